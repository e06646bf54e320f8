// Stand-in for com.scorpio.frame.util.ToolsUtil (in-house "scorpio frame" library, not served):
// small static helpers for text, sizes, messages, versions, the network and launching apps.
package com.scorpio.frame.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ToolsUtil {

    /** True for null, empty or blank text. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A message box with one OK button. */
    public static void msgbox(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The versionName of the installed package, or "" when it is not installed. */
    public static String currentVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts another installed app: its launcher activity when activityName is empty, otherwise
     * that activity. Does nothing when the app is not installed.
     */
    public static void startapp(Context context, String packageName, String activityName) {
        Intent intent = isEmpty(activityName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, activityName);
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
