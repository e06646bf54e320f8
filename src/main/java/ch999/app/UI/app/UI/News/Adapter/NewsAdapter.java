/*
 * Binds a list of news entries to a ListView using four row layouts. getItemViewType picks the
 * layout for each entry: entries of type 1 are split by their big flag, and other types are used
 * as the view type directly. getView inflates or reuses the row for that view type through
 * BaseAdapterHelper and fills in the text and the image. refresh swaps in a new list and redraws.
 */
package ch999.app.UI.app.UI.News.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import ch999.app.UI.R;
import ch999.app.UI.app.data.HNewsData;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.Utils;

import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

/**
 * 新闻
 */
public class NewsAdapter extends BaseAdapter{
    Context context;
    List<HNewsData.PagelistEntity.ListEntity> list;

    public NewsAdapter(Context context, List<HNewsData.PagelistEntity.ListEntity> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycled-view pools from this count, so every value getItemViewType
        // returns must lie in 0..3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type 1 with big 1 gives view type 1 (the big layout), type 1 with big 0
        // gives view type 0, and type 3 gives view type 3.
        return list.get(position).getType() == 1 ? list.get(position).getBig() : list.get(position).getType();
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
        // The position doubles as the id, so ids are not stable across refresh.
        return  i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        HNewsData.PagelistEntity.ListEntity news = list.get(i);
        BaseAdapterHelper helper = null;

        // ListView only passes back a convertView that was created for the same view type, so the
        // helper reuses a row that was inflated from the layout this branch names.
        switch (getItemViewType(i)){
            case 0:
                helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_news_1);
                helper.setText(R.id.tv_title, news.getTitle());
                helper.setText(R.id.tv_time, news.getDate());
                helper.setText(R.id.tv_author, news.getAuthor());
                helper.setImageUrl(R.id.iv_pic, news.getPic());
                break;
            case 1:
                helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_news_big);
                // The picture fills the width, and its height is half of Utils.getWidth(context)
                // minus Tools.dip2px(context, 24); for example a width of 1080 and a dip2px result
                // of 72 give 468. Cases 2 and 3 compute the height the same way.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Utils.getWidth(context)/2 - Tools.dip2px(context,24));
                helper.getView(R.id.pic).setLayoutParams(lp);
                helper.setText(R.id.title,news.getTitle());
                helper.setImageUrl(R.id.pic, news.getPic());
                break;
            case 2:
                helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_news_2);
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Utils.getWidth(context)/2 - Tools.dip2px(context,24));
                helper.getView(R.id.pic).setLayoutParams(lp1);
                helper.setText(R.id.title,news.getTitle());
                helper.setImageUrl(R.id.pic, news.getPic());
                break;
            case 3:
                helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_news_3);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Utils.getWidth(context)/2 - Tools.dip2px(context,24));
                helper.getView(R.id.pic).setLayoutParams(lp2);
                helper.setText(R.id.title,news.getTitle());
                helper.setImageUrl(R.id.pic, news.getPic());
                break;
            default:
                // This mirrors case 0 for any view type outside 1..3.
                helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_news_1);
                helper.setText(R.id.tv_title, news.getTitle());
                helper.setText(R.id.tv_time, news.getDate());
                helper.setText(R.id.tv_author, news.getAuthor());
                helper.setImageUrl(R.id.iv_pic, news.getPic());
                break;
        }

        return helper.getView();
    }

    public void refresh(List<HNewsData.PagelistEntity.ListEntity> data){
        // The list reference is replaced rather than copied, so later changes to data appear on
        // the next notify.
        this.list = data;
        notifyDataSetChanged();
    }
}
