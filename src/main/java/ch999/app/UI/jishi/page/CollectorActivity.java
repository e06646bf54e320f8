package ch999.app.UI.jishi.page;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one flow (publishing or buying an item) so that they can all be closed
 * together once the flow ends.
 */
public class CollectorActivity {
    /**
     * Static, so kept screens stay referenced until finishAll; adding one screen twice keeps it
     * twice, and the isFinishing check stops it being finished twice.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every kept screen that is still open and forgets them all.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
