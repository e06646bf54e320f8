/*
 * Turns a list of OrderStatusItem steps into timeline rows for an adapter view. Each row shows an
 * icon, a title and left and right connector lines, blue once a step's status is nonzero and grey
 * while it is 0. Rows are recycled through a view holder kept in the view's tag.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.jishi.model.OrderStatusItem;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

	private  Context mContext;

	/**
	 * The constructor replaces this empty list with the caller's own list object, not a copy, so
	 * the adapter reads whatever that list holds.
	 */
	private List<OrderStatusItem> datas = new ArrayList<OrderStatusItem>();

	public TimeLineAdapter(Context context, List<OrderStatusItem> params) {
		this.mContext = context;
		datas = params;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		// A fresh row is inflated once, and its child views are looked up and stored in the tag;
		// recycled rows skip the lookups and reuse that holder.
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_orderstatus, null);
			item.title = (TextView) convertView.findViewById(R.id.show_title);
			item.lineLeft = convertView.findViewById(R.id.line_left);
			item.lineRight = convertView.findViewById(R.id.line_right);
			item.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		OrderStatusItem os = (OrderStatusItem) getItem(position);

		// status 0: step not reached yet, shown greyed out
		if (os.getStatu() == 0) {
			// Status 0 takes the first icon and any other status takes the second, so every item's
			// icon array needs at least two entries.
			item.image.setImageResource(os.getIconIds()[0]);
			item.lineLeft.setBackgroundResource(R.color.line_background);
			item.title.setTextColor(mContext.getResources().getColorStateList(R.color.line_background));
		} else {
			item.image.setImageResource(os.getIconIds()[1]);
			item.lineLeft.setBackgroundResource(R.color.darker_blue);
			item.title.setTextColor(mContext.getResources().getColorStateList(R.color.darker_blue));
		}
		// The right line takes the next step's color, so with statuses 1, 1, 0 the middle row's
		// right line is grey, matching the last row's grey left line; the index check keeps the
		// last row from reading past the end.
		if(position<datas.size()-1
				&&((OrderStatusItem)getItem(position+1)).getStatu() == 0){
			item.lineRight.setBackgroundResource(R.color.line_background);
		}else{
			item.lineRight.setBackgroundResource(R.color.darker_blue);
		}
		item.title.setText(os.getTitle());
		if (position == 0) {
			item.lineLeft.setVisibility(View.INVISIBLE);
		} else {
			item.lineLeft.setVisibility(View.VISIBLE);
		}
		if (position == datas.size() - 1) {
			item.lineRight.setVisibility(View.INVISIBLE);
		} else {
			item.lineRight.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Item {
		ImageView image;
		TextView title;
		View lineLeft;
		View lineRight;
	}

}
