/*
 * Builds page views for a pager from an adapter's counts and cells, and sends each cell's touch,
 * long press and click to one listener by cell index. reloadData fills both the cells and pages
 * lists. getPageCount, getViewPage and getCell call it when pages is still null, so whichever of
 * them runs first does the build. Cells are numbered across pages in order, so a page's first
 * index is the sum of the cells on the pages before it. The listener may be set or changed at any
 * time, because each handler reads the field when the event arrives.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's cells out as pages of rows and columns, one view per page (for a ViewPager),
 * and reports touches, long presses and clicks on a cell by its index.
 */
public class MyGridPage {

    public interface MyGridPageAdapter {
        int rowSpacing(MyGridPage mg);

        int colSpacing(MyGridPage mg);

        int topPadding(MyGridPage mg);

        int leftPadding(MyGridPage mg);

        int colCount(MyGridPage mg);

        int rowCount(MyGridPage mg);

        /**
         * The per-page counts are the ones reloadData reads to shape each page's grid.
         */
        int colCount(MyGridPage mg, int page);

        int rowCount(MyGridPage mg, int page);

        /** Height of a row in pixels, or 0 to share the page's height out evenly. */
        int rowHeight(MyGridPage mg);

        int pageWidth(MyGridPage mg);

        int count(MyGridPage mg);

        View cell(int index, MyGridPage mg);

        /** A title shown under the cell, or null for none. */
        View title(int index, MyGridPage mg);

        /** Vertical offset of a title from its cell, in pixels. */
        int titleOffsetY(MyGridPage mg);
    }

    public interface MyGridPageListener {
        void onCellTouchDown(int index);

        void onCellTouchUp(int index);

        void onCellLongPress(int index);

        void onCellClick(int index);
    }

    private Context context;
    private MyGridPageAdapter adapter;
    private MyGridPageListener listener;
    /**
     * Cell views in index order, added by makeCell; the empty fillers on a last page are not in
     * it, so after a build its size equals count.
     */
    private List<View> cells;
    private List<View> pages;

    public MyGridPage(Context context, MyGridPageAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void setCellListener(MyGridPageListener listener) {
        this.listener = listener;
    }

    /** Builds the cells and pages again from the adapter. */
    public void reloadData() {
        // New lists on each call, so a rebuild replaces the views of an earlier build instead of
        // adding to them.
        cells = new ArrayList<View>();
        pages = new ArrayList<View>();
        int count = adapter.count(this);
        int rowHeight = adapter.rowHeight(this);
        int pageWidth = adapter.pageWidth(this);
        int index = 0;
        // The loop stops once every index is placed, so the adapter must give each page at least
        // one row and one column, or index never advances. Example: count 10 with 2 rows of 4 on
        // every page gives two pages, of 8 and 2 cells, and the second is padded with 6 empty
        // views.
        for (int page = 0; index < count; page++) {
            int cols = adapter.colCount(this, page);
            int rows = adapter.rowCount(this, page);
            LinearLayout pageView = new LinearLayout(context);
            pageView.setOrientation(LinearLayout.VERTICAL);
            // leftPadding is used on both sides, so the grid sits between equal side margins;
            // there is no bottom padding.
            pageView.setPadding(adapter.leftPadding(this), adapter.topPadding(this), adapter.leftPadding(this), 0);
            if (pageWidth > 0) {
                pageView.setMinimumWidth(pageWidth);
            }
            for (int r = 0; r < rows; r++) {
                LinearLayout row = new LinearLayout(context);
                // Either the adapter's fixed height, or height 0 with weight 1 so that all rows
                // share the page's height equally.
                LinearLayout.LayoutParams rowParams = rowHeight > 0
                        ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                // Spacing goes only between rows here, and between columns below, never before the
                // first one.
                rowParams.topMargin = r == 0 ? 0 : adapter.rowSpacing(this);
                pageView.addView(row, rowParams);
                for (int c = 0; c < cols; c++) {
                    // Width 0 with weight 1 gives every column an equal share of the width left
                    // after the margins.
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    cellParams.leftMargin = c == 0 ? 0 : adapter.colSpacing(this);
                    // Past the last index an empty View fills the slot, so the last page's columns
                    // keep the same widths as on full pages.
                    View cell = index < count ? makeCell(index++) : new View(context);
                    row.addView(cell, cellParams);
                }
            }
            pages.add(pageView);
        }
    }

    private View makeCell(final int index) {
        View cell = adapter.cell(index, this);
        View title = adapter.title(index, this);
        View view = cell;
        // With a title, the cell and its title are stacked in a vertical box, and the box, not the
        // bare cell, gets the listeners and goes into cells.
        if (title != null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(cell);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = adapter.titleOffsetY(this);
            box.addView(title, titleParams);
            view = box;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onCellTouchDown(index);
                } else if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onCellTouchUp(index);
                }
                // Returning false leaves the event to the view, so its click and long-click
                // handling still run after this.
                return false;
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCellLongPress(index);
                }
                // The long press is consumed only when a listener is set; otherwise the view may
                // still report a click when the finger lifts.
                return listener != null;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCellClick(index);
                }
            }
        });
        cells.add(view);
        return view;
    }

    public int getPageCount() {
        if (pages == null) {
            reloadData();
        }
        return pages.size();
    }

    /** The view of a page, taken out of any parent it had, ready to be added to a pager. */
    public View getViewPage(int page) {
        // Called for its effect only: builds the pages if that has not happened yet.
        getPageCount();
        View view = pages.get(page);
        // A page that is still in a parent, such as a pager that kept it, must be removed first,
        // because a view can have only one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** The view of the cell at an index. */
    public View getCell(int index) {
        getPageCount();
        // index counts cells across all pages, from 0 to count - 1.
        return cells.get(index);
    }
}
