// Stand-in for com.scorpio.frame.view.pulltorefresh.LoadingFooter (in-house "scorpio frame"
// library, not served): a list footer that shows nothing (Idle), a spinner with "loading" text
// (Loading), or an end-of-list note (TheEnd).
package com.scorpio.frame.view.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final LinearLayout view;
    private final ProgressBar progress;
    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state;

    public LoadingFooter(Context context) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        view.addView(progress);
        view.addView(text);
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        text.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        text.setText(state == State.Loading ? "加载中..." : "已经到底了");
    }

    /** Sets the state after delayMillis. */
    public void setState(final State state, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delayMillis);
    }
}
