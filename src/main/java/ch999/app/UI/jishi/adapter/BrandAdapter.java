/*
 * Builds one grid cell per brand from the given list, which the adapter shares with its caller
 * rather than copying. Each cell's text colour and background follow that brand's isClick flag.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.jishi.data.PublishBrandModelData;

import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

/**
 * Grid adapter for the brand filter, where the clicked brand is drawn highlighted.
 */
public class BrandAdapter extends BaseAdapter {
    Context context;
    List<PublishBrandModelData> list;

    public BrandAdapter(Context context, List<PublishBrandModelData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives an empty grid.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapterHelper reuses convertView when one is passed in, so a cell may still carry
        // another brand's styling.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.grid_view_brand);
        TextView tv_brand = helper.getView(R.id.tv_brand);
        tv_brand.setText(list.get(position).getBrandName());
        // Both branches set the colour and the background, so a recycled cell never keeps a
        // previous brand's highlight.
        if (list.get(position).isClick()) {
            tv_brand.setTextColor(context.getResources().getColor(R.color.orange));
            tv_brand.setBackgroundResource(R.drawable.brand_bg);
        } else {
            tv_brand.setTextColor(context.getResources().getColor(R.color.gray));
            tv_brand.setBackgroundResource(R.drawable.brand_bg_nol);
        }
        return helper.getView();
    }
}
