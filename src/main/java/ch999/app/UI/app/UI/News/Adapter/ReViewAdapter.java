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

import java.util.List;

/**
 * 新闻评论
 */
public class ReViewAdapter extends BaseAdapter{

    List<DetailData.ReviewsEntity.ListEntity> list;
    Context context;
    ReViewPresenter presenter;
    DetailPresenter detailPresenter;

    public ReViewAdapter(Context context, List<DetailData.ReviewsEntity.ListEntity> list, ReViewPresenter presenter,DetailPresenter detailPresenter){
        this.list = list;
        this.context = context;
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

        // The icon is reset on every bind, since a recycled row may carry another comment's liked
        // state.
        if (list.get(i).getZan() == 1){
            helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav_s);
        }else {
            helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav);
        }

        helper.setImageUrl(R.id.iv_head, list.get(i).getUserface());

        helper.setOnClickListener(R.id.iv_pirse, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the icon changes on success; the entry's zan stays unchanged, so a second
                // tap sends the request again and a rebind shows the unliked icon.
                if(list.get(i).getZan() != 1){
                    if (presenter != null){
                        presenter.postZan(list.get(i).getId(), new DataResponse() {
                            @Override
                            public void onSucc(Object object) {
                                Tools.toast(context, "赞+1");
                                // helper is the recycled row, so a reply arriving after scrolling
                                // can mark whichever comment that row now shows.
                                helper.setImageResource(R.id.iv_pirse, R.drawable.comment_fav_s);
                            }

                            @Override
                            public void onFail(String bussinessError) {}
                        });
                    }
                    // If both presenters are set, one tap posts the like twice and shows two
                    // toasts.
                    if (detailPresenter != null){
                        detailPresenter.postZan(list.get(i).getId(), new DataResponse() {
                            @Override
                            public void onSucc(Object object) {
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
        this.list = list;
        notifyDataSetChanged();
    }
}
