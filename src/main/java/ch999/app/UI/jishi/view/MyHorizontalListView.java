/*
 * Lays a grid's items out in one row by giving it one column per adapter item, and it measures its
 * items to find its width when the parent does not fix it.
 */
package ch999.app.UI.jishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A one-row list laid out from left to right: a grid with one column per item, as wide as its
 * items unless its width is fixed.
 */
public class MyHorizontalListView extends GridView {

    public MyHorizontalListView(Context context) {
        super(context);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An empty or missing adapter still gets one column.
        setNumColumns(adapter == null ? 1 : Math.max(1, adapter.getCount()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            int width = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, this);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, item.getMeasuredWidth());
            }
            // Each column takes the widest item's width: 3 items at most 100 px wide, with 10 px
            // spacing and 8 px padding on each side, give 300 + 20 + 16 = 336 px.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width * adapter.getCount() + getHorizontalSpacing() * (adapter.getCount() - 1)
                    + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
