/*
 * Walks the app's start-up screens under Robolectric: it builds each activity from the intent the
 * previous one started until the tab host appears, then gets the home tab, waits for its content
 * and renders the window to a PNG. Every screen reached is printed with its class name and the
 * text AppTest.text gives for its window.
 */
package ch999.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import ch999.app.UI.app.UI.GuidePagerActivity;
import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.WelcomeActivity;

/**
 * README's start command: the app under Robolectric, from its launcher to the home page, against
 * the stand-in backend. It prints each screen it reaches and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + AppTest.store().base());
        // the user grants what the welcome screen asks for
        AppTest.grantAll();
        // setup() takes the activity through create, start and resume until it is visible.
        Activity screen = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        // Each pass moves on by one screen; the loop ends only when a TabHostActivity has been
        // built.
        while (!(screen instanceof TabHostActivity)) {
            if (screen instanceof GuidePagerActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guidepager);
                // Jumps to the last guide page, where tv_go is clicked to leave the guide.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                AppTest.waitUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return true;
                    }
                });
                screen.findViewById(R.id.tv_go).performClick();
            }
            // The next screen comes from the intent the app started, so that intent must name its
            // component for classOf.
            Intent next = AppTest.nextStarted();
            screen = show(Robolectric.buildActivity(classOf(next), next).setup().get());
        }
        // TabActivity's content is not started by Robolectric: start the current tab's activity
        final HomeActivity homeActivity = AppTest.homeTab((TabHostActivity) screen).get();
        // Waits until the home page's floor container has children, so the picture shows loaded
        // content.
        AppTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup floors = (ViewGroup) homeActivity.findViewById(R.id.home_category_detail_lby);
                return floors != null && floors.getChildCount() > 0;
            }
        });
        show(homeActivity);
        View root = homeActivity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; target/start.png is a path relative to the working
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Loads the started activity's class by the name in the intent's component; getComponent
        // returns null for an intent that names none.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static Activity show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": "
                + AppTest.text(screen.getWindow().getDecorView()));
        return screen;
    }
}
