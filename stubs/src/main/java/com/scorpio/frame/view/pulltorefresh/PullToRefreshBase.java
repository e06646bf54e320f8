// Stand-in for com.scorpio.frame.view.pulltorefresh.PullToRefreshBase (in-house "scorpio frame"
// library, not served). The app uses only its refresh callback type.
package com.scorpio.frame.view.pulltorefresh;

public final class PullToRefreshBase {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private PullToRefreshBase() {
    }
}
