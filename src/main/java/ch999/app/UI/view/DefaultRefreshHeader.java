/*
 * A pull-to-refresh header that PtrFrameLayout drives through PtrUIHandler callbacks, showing a
 * small spinner while refreshing and changing its label at each stage of the pull.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a spinner and a line of text that follows the pull ("pull", "release",
 * "refreshing", "done").
 */
public class DefaultRefreshHeader extends LinearLayout implements PtrUIHandler {

    private ProgressBar progress;
    private TextView text;

    public DefaultRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 15 dp in pixels, e.g. 30 px at density 2.0; the text gets half of it on its left to keep
        // it apart from the spinner.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        addView(progress);
        text = new TextView(context);
        text.setTextColor(0xff666666);
        text.setPadding(padding / 2, 0, 0, 0);
        addView(text);
        // Sets the starting label; onUIReset does not use its frame argument, so null is accepted.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        text.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        text.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The spinner shows only from refresh begin to refresh complete.
        progress.setVisibility(View.VISIBLE);
        text.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        text.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only while the finger is down in the prepare stage does the label switch, by whether the
        // pull has passed the refresh offset.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            text.setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
