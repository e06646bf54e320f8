// Stand-in for com.scorpio.frame.util.SoftKeyboard (in-house "scorpio frame" library, not
// served): reports when the soft keyboard opens or closes over a root layout, judged from how much
// of the layout the window still shows after each layout pass.
package com.scorpio.frame.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboard {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }

    private SoftKeyboardChanged callback;
    private boolean shown;

    public SoftKeyboard(final ViewGroup layout, InputMethodManager im) {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                layout.getWindowVisibleDisplayFrame(visible);
                int screen = layout.getRootView().getHeight();
                // A keyboard covers well over a sixth of the screen; bars alone never do.
                boolean nowShown = screen > 0 && screen - visible.bottom > screen / 6;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (callback != null) {
                        if (shown) callback.onSoftKeyboardShow();
                        else callback.onSoftKeyboardHide();
                    }
                }
            }
        });
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        this.callback = callback;
    }
}
