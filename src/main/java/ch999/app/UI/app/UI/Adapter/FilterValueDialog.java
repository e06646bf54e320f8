/*
 * Adapts a list of filter options to list rows, coloring the option whose id equals selectedId in
 * the highlight color and every other option grey. selectedId is fixed when the adapter is built,
 * so showing a different choice needs a new adapter.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.Key_value_Model;

import java.util.List;

/**
 * The values of one list filter, for the filter dialog's list. Each row carries its
 * Key_value_Model in its tag; the value whose id is selectedId is shown chosen.
 */
public class FilterValueDialog extends BaseAdapter {

    private Context context;
    private List<Key_value_Model> values;
    private int selectedId;

    public FilterValueDialog(Context context, List<Key_value_Model> values, int selectedId) {
        this.context = context;
        this.values = values;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        // The list is required; an empty list gives no rows.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_value, parent, false);
        }
        Key_value_Model model = values.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.item_filter_value_text);
        text.setText(model.getValue());
        // Both colors are set explicitly on every call, so a recycled row does not keep an earlier
        // highlight.
        text.setTextColor(context.getResources().getColor(model.getId() == selectedId
                ? R.color.activity_value_colorf60 : R.color.activity_value_color666));
        // The tag holds the whole model, so a click handler can read both the id and the value
        // from the row view.
        convertView.setTag(model);
        return convertView;
    }
}
