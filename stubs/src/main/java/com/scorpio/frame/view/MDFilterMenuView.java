// Stand-in for com.scorpio.frame.view.MDFilterMenuView (in-house "scorpio frame" library, not
// served): a drop-down filter bar. A row of tabs (each tab's tag is its Integer index) sits above
// a panel area that shows at most one of the caller's panels over a dimmed mask.
package com.scorpio.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MDFilterMenuView extends LinearLayout {

    public interface MDFilterMenuListener {
        void onTabClick(TextView tab);
    }

    private final LinearLayout tabBar;
    private final FrameLayout panels;
    private MDFilterMenuListener listener;
    private TextView openTab;

    public MDFilterMenuView(Context context) {
        this(context, null);
    }

    public MDFilterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panels = new FrameLayout(context);
        panels.setBackgroundColor(0x88000000);
        panels.setVisibility(GONE);
        panels.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(panels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTitles, List<View> panelViews) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTitles.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(tabTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClick(tab);
                    } else {
                        switchMenu(tab);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View panel = panelViews.get(i);
            panel.setVisibility(GONE);
            panels.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setMDFiltMenuListener(MDFilterMenuListener listener) {
        this.listener = listener;
    }

    /** Opens the panel of this tab, or closes it when it is the one already open. */
    public void switchMenu(TextView tab) {
        if (tab == openTab && isShowing()) {
            closeMenu();
            return;
        }
        int index = (Integer) tab.getTag();
        for (int i = 0; i < panels.getChildCount(); i++) {
            panels.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            tabBar.getChildAt(i).setSelected(i == index);
        }
        panels.setVisibility(VISIBLE);
        openTab = tab;
    }

    public void closeMenu() {
        panels.setVisibility(GONE);
        if (openTab != null) {
            openTab.setSelected(false);
        }
        openTab = null;
    }

    public boolean isShowing() {
        return panels.getVisibility() == VISIBLE;
    }

    /** The label of the brand tab (the second tab). */
    public TextView getPingpaiTextView() {
        return (TextView) tabBar.getChildAt(1);
    }
}
