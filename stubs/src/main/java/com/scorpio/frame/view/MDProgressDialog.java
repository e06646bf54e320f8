// Stand-in for com.scorpio.frame.view.MDProgressDialog (in-house "scorpio frame" library, not
// served): a borderless dialog holding only a spinning progress indicator. show/dismiss/cancel/
// isShowing/setCancelable are android.app.Dialog's own.
package com.scorpio.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class MDProgressDialog extends Dialog {

    public MDProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
