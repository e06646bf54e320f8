package ch999.app.UI.common;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of the given context.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 1dp at density 2.75 gives 3.
        return (int) (dipValue * scale + 0.5f);
    }
}
