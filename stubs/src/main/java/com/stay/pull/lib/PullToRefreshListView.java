// Stand-in for com.stay.pull.lib.PullToRefreshListView (a pull-to-refresh widget library, not
// served by any registry): PullToRefreshBase around a ListView. Once setAllPages has given the
// paging, pulling up at the end of the list also refreshes (the footer shows the page count).
// OnLastItemVisibleListener is told once each time the list's last row comes into view.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private int notifiedCount = -1;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (onLastItemVisibleListener != null && total > 0 && first + visible >= total && total != notifiedCount) {
                    notifiedCount = total;
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }
        });
        return list;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = refreshableView;
        View first = list.getChildAt(0);
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = refreshableView;
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /** Gives the paging: pulling up is allowed from now on, and the footer shows current/all. */
    public void setAllPages(int allPages, int currentPage) {
        pullUpEnabled = true;
        footerText = currentPage < allPages ? "上拉加载更多 (" + currentPage + "/" + allPages + ")" : "已经是最后一页";
        footer.setText(footerText);
    }
}
