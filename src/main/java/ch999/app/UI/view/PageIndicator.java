package ch999.app.UI.view;

import android.support.v4.view.ViewPager;

/**
 * An indicator of a ViewPager's pages; it listens to the pager and passes the events on.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /**
     * Set other listeners here, because the indicator itself receives the pager's page events.
     */
    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
