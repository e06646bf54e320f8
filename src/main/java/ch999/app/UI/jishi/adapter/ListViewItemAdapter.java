/*
 * Fills a ListView with check-report rows, each showing an item name and its value. Row 0 is
 * treated as a header: its two top divider lines are shown and the name is drawn in black. Every
 * other row hides those lines and colors its value black when the entry matches and red when it
 * does not.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.jishi.data.CheckReportItemData;

import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

public class ListViewItemAdapter extends BaseAdapter {
    private List<CheckReportItemData> listViewItemData;
    private Context context;

    public ListViewItemAdapter(Context context, List<CheckReportItemData> listViewItemData) {

        this.listViewItemData = listViewItemData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listViewItemData.size();
    }

    @Override
    public Object getItem(int position) {
        return listViewItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapterHelper.get reuses convertView when one is given, so every view property set
        // below must be set on every path.
        View view = BaseAdapterHelper.get(context, convertView, parent, R.layout.lv_check_report_item).getView();
        TextView item = (TextView) view.findViewById(R.id.tv_item);
        TextView itemValue = (TextView) view.findViewById(R.id.tv_item_value);
        View topLine2=view.findViewById(R.id.top_line_2);
        View topLine1=view.findViewById(R.id.top_line_1);
        item.setText(listViewItemData.get(position).getItem());
        itemValue.setText(listViewItemData.get(position).getItemValue());
        // Position 0 is the header row, and only it shows the top lines.
        if (position == 0) {
            topLine2.setVisibility(View.VISIBLE);
            topLine1.setVisibility(View.VISIBLE);
            item.setTextColor(context.getResources().getColor(R.color.black));
        } else{
            topLine2.setVisibility(View.GONE);
            topLine1.setVisibility(View.GONE);
            // The value's color marks whether the reported value matches: black for a match, the
            // red font color for a mismatch.
            if(listViewItemData.get(position).isIsMatch()){
                itemValue.setTextColor(context.getResources().getColor(R.color.black));
            } else{
                itemValue.setTextColor(context.getResources().getColor(R.color.font_red));
            }
        }

        return view;
    }
}
