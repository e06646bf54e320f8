/*
 * Pads the items with OFFSET blank rows at each end, fixes its own height to 2 * OFFSET + 1 rows,
 * and colors whichever row is in the middle of the window. The selection is settled only after the
 * user lifts a finger: onTouchEvent starts scrollStopCheck, which waits for the scroll position to
 * stop changing, snaps to the nearest row and reports it. setSeletion moves the wheel and sets the
 * selection without calling the listener.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: a column of items three rows tall, where the middle row is the selection. A
 * scroll by the user snaps to a row and reports it to the listener. The listener's index counts
 * the blank row above the first item (item 0 is index 1); getSeletedIndex() gives the list index.
 */
public class WheelView extends ScrollView {

    /** Told of the item the user scrolled to; selectedIndex is the list index plus one. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /** Blank rows above the first and below the last item. */
    private static final int OFFSET = 1;

    /**
     * One TextView per entry of items, in the same order, so child i shows items.get(i).
     */
    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    /**
     * Height of one row in pixels, measured from the first row ever created and reused for all
     * rows; 0 until setItems first runs.
     */
    private int itemHeight;
    /**
     * An index into the padded items, not into the caller's list.
     */
    private int selectedIndex = OFFSET;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollStopCheck = new Runnable() {
        // Scroll position at the previous poll; -1 means there was none, so the first run always
        // polls once more.
        int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // The wheel is still moving, as in a fling, so check again in 50 ms.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // Reset so that the next finger lift starts a fresh comparison.
            lastY = -1;
            if (itemHeight == 0) {
                return;
            }
            // Row nearest the top of the window. Example: itemHeight 60 and y 95 give round(1.58)
            // = 2, so the wheel scrolls to 120 and selectedIndex becomes 3, the third item of the
            // list.
            int row = Math.round((float) y / itemHeight);
            // Clamps to the row that puts the last real item in the middle: a list of 5 gives 7
            // entries and rows 0 to 4. With an empty list the bound is -1, row becomes 0 and the
            // blank trailing row is reported.
            row = Math.max(0, Math.min(row, items.size() - OFFSET * 2 - 1));
            smoothScrollTo(0, row * itemHeight);
            selectedIndex = row + OFFSET;
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        items.clear();
        // Blank entries at both ends let the first and the last item reach the middle row.
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        selectedIndex = OFFSET;
        // Starts at the top, where the first real item is in the middle.
        scrollTo(0, 0);
        refreshItemView(0);
        // The measured height depends on itemHeight, which createView may have just set.
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setText(item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Measured once, without limits, so itemHeight is the natural height of the first row: one
        // line of text plus padding.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return tv;
    }

    private void refreshItemView(int y) {
        // The window's top row is y / itemHeight, and the middle row lies OFFSET below it.
        int middle = (itemHeight == 0 ? 0 : Math.round((float) y / itemHeight)) + OFFSET;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? 0xffff6600 : Color.GRAY);
        }
    }

    /** Moves the wheel to the item at a list position. */
    public void setSeletion(final int position) {
        // The selection is set at once; the scroll is posted so it runs after layout, when the
        // rows exist and itemHeight is known.
        selectedIndex = position + OFFSET;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    /** List index of the selected item. */
    public int getSeletedIndex() {
        return selectedIndex - OFFSET;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Exactly three rows tall once the row height is known; before that the parent's spec
            // is used.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Drops any pending check, so only one poll loop runs after each lift.
            removeCallbacks(scrollStopCheck);
            post(scrollStopCheck);
        }
        return super.onTouchEvent(ev);
    }
}
