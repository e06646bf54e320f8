// Stand-in for com.cpoopc.scrollablelayoutlib.ScrollableHelper (ScrollableLayout library, not
// served by any registry): tracks which inner scrolling view ScrollableLayout follows, and
// whether that view is scrolled to its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    /** A page that shows a vertically scrolling view inside ScrollableLayout. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no inner view or it cannot scroll further up. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
