// Stand-in for library.Util.Logs (the app's utility library, not served by any registry): debug
// logging under one settable tag, through android.util.Log.
package library.Util;

import android.util.Log;

public class Logs {

    private static String tag = "Logs";

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void Debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
