/*
 * Turns a list of log entries into timeline rows. Each row's line segment and text colour depend
 * only on where the row sits in the list.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch999.app.UI.R;
import ch999.app.UI.jishi.model.OrderLogs;
import ch999.app.UI.view.LineView;

import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

/**
 * Vertical timeline of an order's courier log, newest first: each row is a segment of the line
 * with the entry's text and time beside it.
 */
public class OrderLogsTimeLineAdapter extends BaseAdapter {
    Context context;
    List<OrderLogs> list;

    public OrderLogsTimeLineAdapter(Context context, List<OrderLogs> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.item_order_logs);
        LineView line = helper.getView(R.id.order_logs_line);
        // Row 0 gets state 3, the last row gets 2, and every other row gets 1. For three entries
        // that gives 3, 1, 2. With a single entry, row 0 is also the last, and the first check
        // wins, so it gets 3.
        line.setState(position == 0 ? 3 : position == list.size() - 1 ? 2 : 1);
        helper.setText(R.id.order_logs_content, list.get(position).getContent());
        helper.setText(R.id.order_logs_time, list.get(position).getTime());
        // Only row 0 is drawn orange. Setting the colour on every row stops a recycled view from
        // keeping a previous row's colour.
        helper.setTextColor(R.id.order_logs_content, context.getResources().getColor(
                position == 0 ? R.color.orange : R.color.activity_value_color666));
        return helper.getView();
    }
}
