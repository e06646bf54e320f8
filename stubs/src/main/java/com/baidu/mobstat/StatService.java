// Stand-in for Baidu Mobile Statistics' com.baidu.mobstat.StatService (page analytics). Does nothing:
// nothing is reported anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
