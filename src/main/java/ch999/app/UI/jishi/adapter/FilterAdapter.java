/*
 * Feeds a list of price conditions to an Android list or grid, one text cell per condition.
 * getView reuses or inflates grid_view_filter through BaseAdapterHelper and writes the condition
 * text. A checked entry gets orange text on brand_bg, and an unchecked one gets gray text on
 * brand_bg_nol. The adapter keeps the caller's list itself, so a changed checked flag shows on the
 * next redraw.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.jishi.data.SearchData;

import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
    Context context;
    List<SearchData.PriceConditionEntity> list;
    public FilterAdapter(Context context, List<SearchData.PriceConditionEntity> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.grid_view_filter);
        TextView tv_price = helper.getView(R.id.tv_price);
        tv_price.setText(list.get(position).getCondition());
        // Both branches set color and background, because a recycled cell keeps the style of the
        // condition it showed before.
        if(list.get(position).isChecked()){
            tv_price.setTextColor(context.getResources().getColor(R.color.orange));
            tv_price.setBackgroundResource(R.drawable.brand_bg);
        }else{
            tv_price.setTextColor(context.getResources().getColor(R.color.gray));
            tv_price.setBackgroundResource(R.drawable.brand_bg_nol);
        }
        return helper.getView();
    }
}
