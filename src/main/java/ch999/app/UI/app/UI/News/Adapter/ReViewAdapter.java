/*
 * Binds news comments to list rows and lets the user like a comment by tapping its icon. The like
 * is sent through whichever of the two presenters are non-null. The liked set remembers successful
 * likes, so a row shows the filled icon when either the server flag zan is 1 or the entry is in
 * the set. Both the click guard and the icon choice read the same two sources.
 */
package ch999.app.UI.app.UI.News.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.News.Model.DetailData;
import ch999.app.UI.app.UI.News.Presenter.DetailPresenter;
import ch999.app.UI.app.UI.News.Presenter.ReViewPresenter;
import ch999.app.UI.app.utils.Tools;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新闻评论
 */
public class ReViewAdapter extends BaseAdapter{

    List<DetailData.ReviewsEntity.ListEntity> list;
    Context context;
    ReViewPresenter presenter;
    DetailPresenter detailPresenter;
    /**
     * Membership follows the entity's equals and hashCode, and refresh does not clear this set.
     */
    private final Set<DetailData.ReviewsEntity.ListEntity> liked = new HashSet<DetailData.ReviewsEntity.ListEntity>();

    public ReViewAdapter(Context context, List<DetailData.ReviewsEntity.ListEntity> list, ReViewPresenter presenter,DetailPresenter detailPresenter){
        this.list = list;
        this.context = context;
        // A null presenter leaves its field null, which switches off that request in the click
        // handler.
        if (presenter != null){
            this.presenter = presenter;
        }
        if (detailPresenter != null){
            this.detailPresenter = detailPresenter;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_review);

        helper.setText(R.id.tv_name, list.get(i).getUsername());
        helper.setText(R.id.tv_content, list.get(i).getContent());
        helper.setText(R.id.tv_time, list.get(i).getTime());

        final DetailData.ReviewsEntity.ListEntity entity = list.get(i);
        // The else branch must reset the icon, because a recycled row may still show the filled
        // icon from an entry it displayed earlier.
        if (entity.getZan() == 1 || liked.contains(entity)){
            helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav_s);
        }else {
            helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav);
        }

        helper.setImageUrl(R.id.iv_head, list.get(i).getUserface());

        helper.setOnClickListener(R.id.iv_pirse, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the entry is recorded as liked, so a second tap sends nothing and a
                // rebind shows the liked icon.
                if(entity.getZan() != 1 && !liked.contains(entity)){
                    // Each non-null presenter sends its own request, so with both set one tap
                    // posts twice and each success shows its own toast.
                    if (presenter != null){
                        presenter.postZan(list.get(i).getId(), new DataResponse() {
                            @Override
                            public void onSucc(Object object) {
                                liked.add(entity);
                                Tools.toast(context, "赞+1");
                                // This updates the icon through the helper captured for this bind,
                                // without waiting for a rebind.
                                helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav_s);
                            }

                            @Override
                            public void onFail(String bussinessError) {}
                        });
                    }
                    if (detailPresenter != null){
                        detailPresenter.postZan(list.get(i).getId(), new DataResponse() {
                            @Override
                            public void onSucc(Object object) {
                                liked.add(entity);
                                Tools.toast(context, "赞+1");
                                helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav_s);
                            }

                            @Override
                            public void onFail(String bussinessError) {}
                        });
                    }
                }
            }
        });
        return helper.getView();
    }

    public void refresh(List<DetailData.ReviewsEntity.ListEntity> list){
        // The new list keeps the existing liked set, so entries equal to ones already liked still
        // show the filled icon.
        this.list = list;
        notifyDataSetChanged();
    }
}
