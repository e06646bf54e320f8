// Stand-in for com.stay.pull.lib.PullToRefreshBase (a pull-to-refresh widget library, not served
// by any registry). A vertical layout wrapping the refreshable view between a header and a footer
// label that sit just outside the visible area (negative padding). Pulling down at the top scrolls
// the header into view (scrollY < 0); pulling up at the bottom, where allowed, scrolls the footer
// into view (scrollY > 0). Released past the label's height it starts refreshing and calls the
// OnRefreshListener; onRefreshComplete scrolls back. setRefreshing() shows the refreshing state
// without calling the listener.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    static final String PULL_DOWN = "下拉刷新";
    static final String RELEASE = "松开刷新";
    static final String REFRESHING = "正在刷新...";

    protected final T refreshableView;
    protected final TextView header;
    protected final TextView footer;
    private final int labelHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean pullToRefreshEnabled = true;
    private boolean disableScrollingWhileRefreshing;
    boolean pullUpEnabled;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullingUp;
    private float startY;
    String footerText = "上拉加载更多";

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context, PULL_DOWN);
        footer = label(context, footerText);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        setPadding(0, -labelHeight, 0, -labelHeight);
    }

    private static TextView label(Context context, String text) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setText(text);
        return v;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its very bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    /** Shows the refreshing state (on the side being pulled, else the header). */
    public void setRefreshing() {
        refreshing = true;
        header.setText(REFRESHING);
        footer.setText(REFRESHING);
        scrollTo(0, getScrollY() > 0 ? labelHeight : -labelHeight);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText(PULL_DOWN);
        footer.setText(footerText);
        scrollTo(0, 0);
    }

    /** Starts a pull when the finger has moved dy from the start towards a side that allows it. */
    private boolean startPull(float dy) {
        if (pullToRefreshEnabled && !refreshing) {
            if (dy > touchSlop && isReadyForPullDown()) {
                pullingUp = false;
                dragging = true;
            } else if (dy < -touchSlop && pullUpEnabled && isReadyForPullUp()) {
                pullingUp = true;
                dragging = true;
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startPull(ev.getY() - startY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                return pullToRefreshEnabled;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (dragging || startPull(dy)) {
                    // Half the finger's travel, and never past the side the pull began on.
                    int y = pullingUp ? Math.max((int) (-dy / 2), 0) : Math.min((int) (-dy / 2), 0);
                    scrollTo(0, y);
                    boolean past = Math.abs(y) >= labelHeight;
                    if (pullingUp) footer.setText(past ? RELEASE : footerText);
                    else header.setText(past ? RELEASE : PULL_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (Math.abs(getScrollY()) >= labelHeight && onRefreshListener != null) {
                    setRefreshing();
                    onRefreshListener.onRefresh();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }
}
