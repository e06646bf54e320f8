package ch999.app.UI;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;
import stub.backend.ShopBackend;
import stub.backend.Store;

/** What the app's tests share: the stand-in backend, the user's state, screens, waiting, reading a screen. */
public final class AppTest {

    static {
        // before any app class reads AskUrl's domain
        ShopBackend.start();
    }

    /** The screens that open(), launch() and track() started, for closeAll(). */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AppTest() {
    }

    public static Store store() {
        return ShopBackend.start().store();
    }

    /** As the login stores the user: the user id and the logged-in flag ("" is a guest). */
    public static void login(String userid) {
        // The user id and the logged-in flag are written together, so a test can never be logged
        // in with an empty id or be a guest with an id.
        PreferencesProcess.prePutUserid(RuntimeEnvironment.getApplication(), userid);
        // An empty id stores false, which makes the user a guest; any other id stores true.
        PreferencesProcess.prePutUserdata(RuntimeEnvironment.getApplication(), !userid.isEmpty());
    }

    /** County 111 (五华区) in city 11 of province 1, as the area choice leaves it. */
    public static void inCounty111() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesProcess.prePutProvinceid(ctx, 1);
        PreferencesProcess.prePutCityid(ctx, 11);
        PreferencesProcess.prePutCountyid(ctx, 111);
        PreferencesProcess.prePutCountyname(ctx, "五华区");
    }

    /** The user grants what the welcome screen asks for. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 20 seconds of wall-clock time, not of the shadow clock.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Answers from the request threads are posted to the main looper, so it must run
                // before each check or they would never arrive.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // fail() throws an AssertionError, which is an Error, so it passes through the
                // catch below unwrapped.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // The sleep gives the request threads time to answer between rounds.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition, and an interrupt of the sleep, become test failures.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper a frame at a time until the condition holds: the tasks now due (a bounded
     * number: an animation that reposts itself never lets idle() return), then the clock 16 ms on.
     */
    public static void pumpUntil(Callable<Boolean> condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        try {
            // The condition is checked before anything runs, so a condition that already holds
            // returns at once.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // The 200 cap keeps this from spinning forever while an animation keeps posting
                // tasks.
                for (int i = 0; i < 200 && !main.isIdle(); i++) {
                    main.runOneTask();
                }
                // Moving the shadow clock one frame makes the next delayed task and animation
                // frame due.
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                // The real sleep lets request threads make progress while the clock is only
                // simulated.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets answers still on their way arrive (a page loaded twice, a refusal the screen does not show). */
    public static void settle() {
        // The wait is 500 ms of wall-clock time, during which waitUntil keeps running the main
        // looper.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A started daemon thread that moves the clock 16 ms every 5 ms until interrupted. */
    public static Thread ticker() {
        // This thread moves only the shadow clock. It never runs the looper itself.
        Thread ticker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon thread, a ticker left running cannot keep the test JVM alive.
        ticker.setDaemon(true);
        ticker.start();
        return ticker;
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    public static Intent nextStarted() {
        return nextStarted(null);
    }

    /** Waits (as waitUntil) for the next started activity of this class; others before it are dropped. */
    public static Intent nextStarted(Class<?> activity) {
        // A one-element array lets the lambda hand back the intent it took; a local variable would
        // have to be effectively final.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = takeStarted(activity)) != null);
        return next[0];
    }

    /** Waits (as pumpUntil) for the next started activity of this class; others before it are dropped. */
    public static Intent nextStartedPumping(Class<?> activity) {
        final Intent[] next = new Intent[1];
        pumpUntil(() -> (next[0] = takeStarted(activity)) != null);
        return next[0];
    }

    /** The first started activity of this class (null: of any class) that is still untaken, or null. */
    private static Intent takeStarted(Class<?> activity) {
        Intent next;
        // getNextStartedActivity removes each intent from the queue. Intents skipped here, those
        // without a component or of another class, are gone for good.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && (activity == null || next.getComponent().getClassName().equals(activity.getName()))) {
                return next;
            }
        }
        return null;
    }

    /** Keeps the controller for closeAll(). */
    public static <C extends ActivityController<?>> C track(C controller) {
        STARTED.add(controller);
        return controller;
    }

    /** Starts the activity (create to visible) and keeps it for closeAll(). */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        // setup() takes the activity from create through resume to visible.
        return track(Robolectric.buildActivity(activity, intent).setup());
    }

    /** launch()'s activity. */
    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return launch(activity, intent).get();
    }

    /** open() while a ticker moves the clock: setup() idles the looper, which a running animation never lets be. */
    public static <T extends Activity> T openTicking(Class<T> activity, Intent intent) {
        Thread ticker = ticker();
        try {
            // The finally block stops the ticker even if setup throws, so it cannot move the clock
            // during later tests.
            return open(activity, intent);
        } finally {
            ticker.interrupt();
        }
    }

    /** A plain screen to start others from. */
    public static Activity host() {
        return open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    /** Pauses, stops and destroys the activity unless it is destroyed already. */
    public static void close(ActivityController<?> controller) {
        // The check skips screens the test already destroyed, so they are not driven through their
        // lifecycle a second time.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** No request is on its way: each answer has been posted to the main looper. */
    public static boolean requestsEnded() {
        // This reads DataControl's private POOL field by name, so renaming or retyping that field
        // breaks this check.
        return ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(DataControl.class, "POOL")).getActiveCount() == 0;
    }

    /**
     * Closes what was kept for it: the screens leave static state (the otto bus, _stance, the collector).
     * First the requests on their way end: an answer that came in the next test would reach a closed screen.
     */
    public static void closeAll() {
        try {
            // After 10 seconds the screens are closed anyway, without failing the test.
            long end = System.currentTimeMillis() + 10000;
            while (!requestsEnded() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            for (ActivityController<?> c : STARTED) {
                close(c);
            }
            // as Android removes the windows that destroyed screens leave (dialogs, popups): a late
            // answer or image on one would lay it out in the next test
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            // The window list is copied first because removeView changes the list while it is
            // being walked.
            for (View window : new ArrayList<>(windows.getWindowViews())) {
                windows.removeView(window, true);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            // Clearing in finally means a failed close cannot leave controllers behind for the
            // next test.
            STARTED.clear();
        }
    }

    /** The tab shell's current tab, started inside it: Robolectric does not start a TabHost's content. */
    public static ActivityController<HomeActivity> homeTab(TabHostActivity tabs) {
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, content);
        // The parent is set before setup(), so the tab sees the tab shell as its parent from
        // onCreate on.
        shadowOf(c.get()).setParent(tabs);
        return c.setup();
    }

    /** The tab shell and its home tab (kept for closeAll()), as README's start opens them, once the page is filled. */
    public static ActivityController<HomeActivity> startHome() {
        Intent shell = new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class);
        TabHostActivity tabs = open(TabHostActivity.class, shell);
        ActivityController<HomeActivity> c = track(homeTab(tabs));
        final HomeActivity home = c.get();
        // The three sections are filled by separate answers, so all three are waited for.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.home_category_detail_lby)).getChildCount() > 0
                && ((ViewGroup) home.findViewById(R.id.limit_content)).getChildCount() > 0
                && ((ViewGroup) home.findViewById(R.id.feature_action)).getChildCount() > 0);
        // what else the start started (the chat service's screens, none) is not the test's
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return c;
    }

    /** The texts that the screen shows. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static String text(View root) {
        // The result reads like "[a, b]". Tests use it for contains() checks and in failure
        // messages.
        return texts(root).toString();
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, including children that are themselves
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of the TextView (visible or not). */
    public static String textOf(View textView) {
        // A view that is not a TextView throws ClassCastException.
        return ((TextView) textView).getText().toString();
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity screen, int id) {
        return textOf(screen.findViewById(id));
    }

    /** Sets the screen's EditText with this id to the text. */
    public static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The user taps into the field. */
    public static void focus(Activity screen, EditText field) {
        field.requestFocus();
        // This also makes getCurrentFocus() on the screen return the field.
        shadowOf(screen).setCurrentFocus(field);
    }

    /** The user taps into the screen's EditText with this id and types the text. */
    public static void type(Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        // The field is focused before the text is set, in the order a user's tap and typing would
        // come.
        focus(screen, field);
        field.setText(text);
    }

    /** The view and all views below it. */
    public static List<View> views(View root) {
        // The list is in pre-order with the root first, and hidden views are included.
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The first TextView below root (visible or not) whose text passes the test, or null. */
    private static View find(View root, Predicate<String> shown) {
        // Because the search is pre-order, the outermost, earliest match wins.
        for (View view : views(root)) {
            if (view instanceof TextView && shown.test(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The TextView below root whose text is exactly text, or null. */
    public static View viewWithTextOrNull(View root, String text) {
        return find(root, text::equals);
    }

    /** The TextView below root whose text is exactly text; fails, telling what is shown, if none. */
    public static View viewWithText(View root, String text) {
        View view = viewWithTextOrNull(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + text(root));
        }
        return view;
    }

    /** The clickable cell (an icon, a row) that shows exactly this text. */
    public static View cellOf(View root, String text) {
        return clickable(viewWithText(root, text));
    }

    /** The clickable cell that shows a text containing part (e.g. after a label). */
    public static View cellContaining(View root, String part) {
        View found = find(root, s -> s.contains(part));
        if (found == null) {
            throw new AssertionError("no " + part + " in " + text(root));
        }
        return clickable(found);
    }

    private static View clickable(View view) {
        // The view or one of its ancestors must have a click listener. The walk has no other stop.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The button of this label in the dialog on top. */
    public static Button dialogButton(String label) {
        // This is the most recently created dialog, which is not necessarily the one on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Taps the item at the position, as the user taps its view. */
    public static void clickItem(AdapterView<?> view, int position) {
        // A fresh item view is built (no convertView), and the position also serves as the item
        // id.
        view.performItemClick(view.getAdapter().getView(position, null, (ViewGroup) view), position, position);
    }
}
