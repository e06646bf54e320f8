package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.sharesdk.framework.authorize.ResizeLayout;

/**
 * Root layout of the screens with an input box: it reports its size changes (the soft keyboard
 * opening or closing) and keeps the window insets it was given.
 */
public class KeyBoradLayout extends LinearLayout {

    /**
     * Null until set; size changes are then simply not reported.
     */
    private ResizeLayout.OnResizeListener onResizeListener;
    /**
     * Owned copy, refilled on each fitSystemWindows, so getInsets() always returns this same
     * object.
     */
    private Rect insets = new Rect();

    public KeyBoradLayout(Context context) {
        super(context);
    }

    public KeyBoradLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(ResizeLayout.OnResizeListener listener) {
        onResizeListener = listener;
    }

    /** The system window insets last given to this layout. */
    public Rect getInsets() {
        return insets;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Values are copied before the super call, so anything the superclass does with the passed
        // Rect leaves them unchanged.
        this.insets.set(insets);
        return super.fitSystemWindows(insets);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            // Called after super, so this view's own size handling is done before the listener
            // runs.
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }
}
