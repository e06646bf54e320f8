package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager for the top of scrolling pages: while it is touched, its parents do not take
 * the swipe away from it.
 */
public class HeadViewPager extends ViewPager {

    public HeadViewPager(Context context) {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Every event but up and cancel asks all ancestors not to intercept. Up and cancel release
        // them, so the page can scroll again on the next gesture.
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
