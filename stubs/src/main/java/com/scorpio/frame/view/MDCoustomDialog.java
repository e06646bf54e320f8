// Stand-in for com.scorpio.frame.view.MDCoustomDialog (sic; in-house "scorpio frame" library, not
// served): a dialog anchored to the bottom of the screen that hosts a caller-supplied view, with a
// settable size, window background colour and slide-in animation.
// show(OnShowListener) shows the dialog and calls back once it is on screen;
// dismiss(OnDismissListener) only registers the callback run when the dialog closes.
package com.scorpio.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class MDCoustomDialog extends Dialog {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private View customView;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean anim = true;

    public MDCoustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setDialog_width(int px) {
        width = px;
    }

    public void setDialog_height(int px) {
        height = px;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customView != null) {
            setContentView(customView);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(width, height);
        window.setGravity(Gravity.BOTTOM);
        if (anim) {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    public void show(final OnShowListener listener) {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        show();
    }

    public void dismiss(final OnDismissListener listener) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }
}
