/*
 * A HorizontalScrollView tab strip tied to a ViewPager. setViewPager registers the strip as the
 * pager's page listener and builds one equal-width CustomIndicator per adapter page, each loading
 * an image through Glide from the "img" field of the JSON object at the same index. setData must
 * therefore come before setViewPager. Page events are forwarded to the listener given to
 * setOnPageChangeListener. On selection, the current tab gets the indicator background, its
 * neighbours are cleared and the strip scrolls to centre it.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ch999.app.UI.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.scorpio.frame.util.ToolsUtil;

public class CustomViewTabIndicator extends HorizontalScrollView implements
        PageIndicator {
    /**
     * Pending centring scroll, kept so that a newer selection can cancel one that has not yet run.
     */
    private Runnable mTabSelector;

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;


    private int mMaxTabWidth;

    /**
     * Holds the most recent tab built by addTab and is returned by getTab.
     */
    CustomIndicator tab;

    public int FocusedColor;


    public CustomIndicator getTab() {
        return tab;
    }

    public int getFocusedColor() {
        return FocusedColor;
    }

    public void setFocusedColor(int focusedColor) {
        FocusedColor = focusedColor;
    }

    public CustomViewTabIndicator(Context context) {
        this(context, null);
    }

    /**
     * Needs at least as many objects as the adapter has pages, because addTab reads index i for
     * each page.
     */
    JSONArray jsonArray;

    public CustomViewTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        // A single row holds every tab; since tabs use weight 1, they share the width when
        // fillViewport is on.
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
    }

    private LinearLayout mTabLayout;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an exact width, fillViewport stretches the row, so the weighted tabs split that
        // width evenly.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With a 1000 px width, three or more tabs give 400 and two give 500; otherwise the limit
        // is -1.
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again does nothing, so tabs are not rebuilt and the listener is
        // not re-registered.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // already set
            mViewPager.setOnPageChangeListener(null);
        }
        // The adapter is required because notifyDataSetChanged reads its count and titles.
        final PagerAdapter adapter = viewPager.getAdapter();

        if (adapter == null) {
            throw new IllegalStateException("ViewPager nend an adpater ");
        }

        mViewPager = viewPager;

        // This replaces the pager's listener with the strip, so outside code should register
        // through this class's setOnPageChangeListener to still get events.
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int i) {
    }

    @Override
    public void setOnPageChangeListener(
            ViewPager.OnPageChangeListener onPageChangeListener) {
        mListener = onPageChangeListener;

    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first lets repeated calls rebuild the tabs without duplicating them.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        final int counts = adapter.getCount();
        for (int i = 0; i < counts; i++) {
            CustomIndicator view = new CustomIndicator(getContext());
            addTab(view, adapter.getPageTitle(i), i);
        }
        requestLayout();
    }

    private void addTab(CustomIndicator tab, CharSequence text, int i) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        this.tab = tab;
        tab.setFocusable(true);
        int padding = ToolsUtil.dip2px(getContext(),6);
        tab.setPadding(padding, padding / 4, padding, padding / 4);
        // The click listener reads this index to choose the page.
        tab.mIndex = i;
        // Image size in pixels from 72 dp, for example 144 px at density 2.
        int size = ToolsUtil.dip2px(getContext(),72);
        Glide.with(getContext())
                .load(jsonObject.getString("img"))
                .override(size, size)
                .into(tab);
        tab.setTag(i);
        tab.setOnClickListener(mTabClickListener);
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1));
        // The child at the current page is null until that many tabs exist. The exception is
        // caught, and the background is set by the call that adds that tab.
        CustomIndicator custom = (CustomIndicator) mTabLayout.getChildAt(mViewPager.getCurrentItem());
        try {
            custom.setBackgroundResource(R.drawable.custom_tab_indicator_bg);
        } catch (Exception e) {

        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        if (mListener != null) {
            mListener.onPageScrolled(i, v, i2);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }

        //改变除position以外其他item的背景色
        CustomIndicator tab = (CustomIndicator) mTabLayout.getChildAt(mViewPager.getCurrentItem());
        tab.setBackgroundResource(R.drawable.custom_tab_indicator_bg);
        //当不是第一个时执行
        if ((mViewPager.getCurrentItem() - 1) >= 0) {
            CustomIndicator tabb = (CustomIndicator) mTabLayout.getChildAt(mViewPager.getCurrentItem() - 1);
            tabb.setBackgroundResource(android.R.color.transparent);
        }
        //当不是最后一个时执行
        if ((mViewPager.getCurrentItem() + 1) <= (mViewPager.getAdapter().getCount()-1)) {
            CustomIndicator tabb = (CustomIndicator) mTabLayout.getChildAt(mViewPager.getCurrentItem() + 1);
            tabb.setBackgroundResource(android.R.color.transparent);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(i);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {

        }
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            // animateToTab runs only for the tab whose index matches the requested item.
            final boolean isSelected = i == item;
            if (isSelected) {
                animateToTab(item);
            }
        }

    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab; with left 600, tab width 200 and strip width 1000, the target
                // is 600 - 400 = 200.
                final int scrollPos = tabView.getLeft()
                        - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared after running, so the next animateToTab has nothing stale to cancel.
                mTabSelector = null;
            }
        };
        // Posting defers the scroll until after pending layout, so getLeft and getWidth hold
        // laid-out values.
        post(mTabSelector);

    }

    private final View.OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomIndicator tabView = (CustomIndicator) v;
            int oldSelected = mViewPager.getCurrentItem();
            int newSelected = tabView.getIndex();
            // When the page changes, the pager calls onPageSelected, which highlights the new tab;
            // here only the old tab is cleared.
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected) {
                return;
            }
            CustomIndicator custom = (CustomIndicator) mTabLayout.getChildAt(oldSelected);
            custom.setBackgroundResource(android.R.color.transparent);
        }
    };

    public void setData(JSONArray array) {
        jsonArray = array;
    }
}
