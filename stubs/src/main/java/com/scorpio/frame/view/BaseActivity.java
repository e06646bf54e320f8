// Stand-in for com.scorpio.frame.view.BaseActivity (in-house "scorpio frame" library, not
// served): the support-library activity the market screens extend, adding the screen width.
package com.scorpio.frame.view;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /** The screen width in pixels. */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
