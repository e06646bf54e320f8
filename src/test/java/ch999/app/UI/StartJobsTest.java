/*
 * Robolectric tests that drive the app's start-up screens, area choice, tab shell and home page
 * against the ShopBackend stub. Each test opens screens through the AppTest helpers, clicks views,
 * follows the intents a screen starts, and checks the views and the PreferencesProcess values the
 * screens leave behind. Because preferences and backend data outlive a single screen, a test sets
 * them before opening the screen that reads them. Screens opened separately do not deliver results
 * to each other, so a test passes a result on by hand where needed.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.cellOf;
import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.grantAll;
import static ch999.app.UI.AppTest.launch;
import static ch999.app.UI.AppTest.nextStarted;
import static ch999.app.UI.AppTest.open;
import static ch999.app.UI.AppTest.startHome;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.text;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.app.UI.AllCityAcitvity;
import ch999.app.UI.app.UI.GuidePagerActivity;
import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.HuiShouHomeActivity;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.app.UI.NewProductCategoryActivity;
import ch999.app.UI.app.UI.StoreQueryActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.WelcomeActivity;
import ch999.app.UI.app.UI.ZChiCenterActivity;
import ch999.app.UI.app.UI.ZitiQueryActivity;
import ch999.app.UI.common.PreferencesProcess;
import stub.backend.ShopBackend;

/** Jobs S1–S4, P1 and P12: start, first run, area choice, tab shell, home page and its services. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Application context used to build every intent and to read and write the same
     * PreferencesProcess values the screens use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        store(); // starts the stand-in backend before any app class reads the domain
        // Called after store() in every setUp, so each test starts from the backend's reset state
        // rather than from what an earlier test changed, such as p1's version entry.
        ShopBackend.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so screens opened by one test
        // are closed before the next starts.
        closeAll();
    }

    @Test
    public void s1WelcomeAsksForPermissionsThenOpensTheGuideOrTheTabs() {
        // first run, nothing granted: the permission notice, then after the ad's timer the guide
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(ctx, WelcomeActivity.class));
        // Nothing is granted yet, so the permission notice is shown.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.bg_content).getVisibility());
        // Permissions are granted before OK is pressed, so the welcome screen finds them granted
        // and hides the notice.
        grantAll();
        welcome.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, welcome.findViewById(R.id.bg_content).getVisibility());
        // The first-run flag is still unset here, so the guide opens rather than the tabs.
        assertEquals(GuidePagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a later start: "skip" once the ad is shown opens the tabs at once
        PreferencesProcess.prePutIsfirstAn1(ctx, false);
        // The first-run flag is now false and permissions were granted above, so this start skips
        // both the notice and the guide.
        final WelcomeActivity again = open(WelcomeActivity.class, new Intent(ctx, WelcomeActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.bg_content).getVisibility());
        // A click listener on the ad image marks that the ad is showing; skip is only tested after
        // that.
        waitUntil(() -> again.findViewById(R.id.iv_adv).hasOnClickListeners());
        // Nothing has started yet, so the tabs seen below come from the skip button and not from
        // the ad's timer.
        assertNull(shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.btn_exit).performClick();
        assertEquals(TabHostActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s2FirstRunGoesFromTheGuideThroughTheLocatedAreaToTheTabs() {
        // Granted before the guide so the area screen later in this test can take the located
        // area.
        grantAll();
        GuidePagerActivity guide = open(GuidePagerActivity.class, new Intent(ctx, GuidePagerActivity.class));
        ((ViewPager) guide.findViewById(R.id.vp_guidepager)).setCurrentItem(2);
        // Idling the main looper lets the switch to the third page settle before its button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_go).performClick();
        Intent toCity = shadowOf(guide).getNextStartedActivity();
        assertEquals(AllCityAcitvity.class.getName(), toCity.getComponent().getClassName());
        // The extra "first" set to 1 tells the area screen this is the first run.
        assertEquals(1, toCity.getIntExtra("first", 0));
        // Leaving the guide has already cleared the first-run flag.
        assertFalse(PreferencesProcess.preGetIsfirstAn1(ctx));

        // on the first run the located area is taken at once and the tabs open
        AllCityAcitvity city = open(AllCityAcitvity.class, toCity);
        // No area is clicked: on the first run the area screen starts the tabs and finishes by
        // itself.
        assertEquals(TabHostActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(city.isFinishing());
        // The located county ends up as id 111, the same county inCounty111 sets in the other
        // tests.
        assertEquals(111, PreferencesProcess.preGetCountyid(ctx));
        assertEquals("五华区", PreferencesProcess.preGetCountyname(ctx));
    }

    @Test
    public void s3AreaChosenFromTheHomeHeaderOrThePickupPointsIsWhatRequestsSend() {
        // The home header starts out showing county 111.
        inCounty111();
        ActivityController<HomeActivity> home = startHome();
        home.get().findViewById(R.id.home_head_lyl_city).performClick();
        Intent toCity = nextStarted();
        assertEquals(AllCityAcitvity.class.getName(), toCity.getComponent().getClassName());

        // province, city, county: 贵州省 > 贵阳市 > 南明区
        final AllCityAcitvity city = open(AllCityAcitvity.class, toCity);
        final GridView provinces = (GridView) city.findViewById(R.id.grid_1);
        // Provinces load asynchronously; two entries mean the list is in, and position 1 is the
        // second province.
        waitUntil(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 2);
        // Position 1 with id 1 picks the second province; the city and county grids then take
        // their first entries.
        provinces.performItemClick(null, 1, 1);
        ((GridView) city.findViewById(R.id.grid_2)).performItemClick(null, 0, 0);
        ((GridView) city.findViewById(R.id.grid_3)).performItemClick(null, 0, 0);
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        // Choosing the county stores its id, 211, before the screen finishes with RESULT_OK.
        assertEquals(211, PreferencesProcess.preGetCountyid(ctx));
        // Cycling home through stop and restart makes it show the new county in its header.
        home.pause().stop().restart().start().resume();
        assertEquals("南明区", ((TextView) home.get().findViewById(R.id.home_head_txt_city)).getText().toString());

        // the pickup points are asked for the chosen county; their header changes it again
        cellOf(home.get().findViewById(R.id.feature_action), "自提点查询").performClick();
        // The pickup screen is opened with the intent the home icon started.
        final ZitiQueryActivity ziti = open(ZitiQueryActivity.class, shadowOf(home.get()).getNextStartedActivity());
        // The list holds the 南明区 point, so the request carried county 211.
        waitUntil(() -> text(ziti.findViewById(R.id.front_list)).contains("南明自提点"));
        // The list header starts the area screen for a result.
        ziti.findViewById(R.id.front_list_header).performClick();
        Intent forResult = shadowOf(ziti).getNextStartedActivityForResult().intent;
        final AllCityAcitvity again = open(AllCityAcitvity.class, forResult);
        final GridView hot = (GridView) again.findViewById(R.id.top_area);
        // Three hot areas loaded; position 1 is 盘龙区, which stores id 112.
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        hot.performItemClick(null, 1, 1);
        assertEquals(112, PreferencesProcess.preGetCountyid(ctx));
        assertEquals("盘龙区", PreferencesProcess.preGetCountyname(ctx));
        // The area screen was opened separately, so its result code is handed to the pickup screen
        // here.
        shadowOf(ziti).receiveResult(forResult, shadowOf(again).getResultCode(), null);
        waitUntil(() -> text(ziti.findViewById(R.id.front_list)).contains("盘龙自提点"));
        // The old county's points are replaced, not kept alongside the new ones.
        assertFalse(text(ziti.findViewById(R.id.front_list)).contains("南明自提点"));
    }

    @Test
    public void s4TabsSwitchAndSearchOpensTheCategories() {
        inCounty111();
        // launch returns the controller so a new intent can be sent to the same shell later.
        ActivityController<TabHostActivity> c = launch(TabHostActivity.class, new Intent(ctx, TabHostActivity.class));
        TabHostActivity tabs = c.get();
        // The home tab is shown first.
        assertEquals("home", tabs.tabHost.getCurrentTabTag());
        tabs.findViewById(R.id.home_bottom_lyt_cart).performClick();
        assertEquals("cart", tabs.tabHost.getCurrentTabTag());
        tabs.findViewById(R.id.home_bottom_lyt_user).performClick();
        assertEquals("Usercenter", tabs.tabHost.getCurrentTabTag());
        // Search opens the category screen instead of switching tabs, so the user tab stays
        // current.
        tabs.findViewById(R.id.home_bottom_lyt_search).performClick();
        assertEquals(NewProductCategoryActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Usercenter", tabs.tabHost.getCurrentTabTag());
        // another screen sends the shell back with "index" (e.g. the empty cart's 去逛逛)
        c.newIntent(new Intent(ctx, TabHostActivity.class).putExtra("index", 0));
        // An "index" of 0 in a new intent switches the running shell back to the home tab.
        assertEquals("home", tabs.tabHost.getCurrentTabTag());
    }

    @Test
    public void p1HomeShowsFloorsSaleNewsIconsAndOffersANewVersion() {
        inCounty111();
        ActivityController<HomeActivity> c = startHome();
        HomeActivity home = c.get();
        assertEquals("五华区", ((TextView) home.findViewById(R.id.home_head_txt_city)).getText().toString());
        // Three floors, three sale items, and two cursor dots matching the two banner pages.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_category_detail_lby)).getChildCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.limit_content)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_head_lyt_cursor)).getChildCount());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        String shown = text(home.findViewById(R.id.home_category_detail_lby))
                + text(home.findViewById(R.id.limit_content)) + text(home.findViewById(R.id.feature_action));
        // Floor names, a sale label and price, and icon names, all from backend data, must appear
        // in the text of those three areas.
        for (String s : new String[] {"热销手机", "平板与配件", "直降200", "¥1799", "附近门店", "在线客服"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // a sale item opens its product page
        ((ViewGroup) home.findViewById(R.id.limit_content)).getChildAt(0).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        // The first sale item's page URL ends with its product id, 1001.
        assertTrue(product.getStringExtra("url").endsWith("/product/1001.html"));

        // the server now offers version 2: coming back to the home page tells so
        store().object("version").addProperty("version", 2);
        store().object("version").addProperty("name", "2.0");
        c.pause().resume();
        // The dialog may appear asynchronously, so the test waits for one showing with the new
        // version's name.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 2.0"));
    }

    @Test
    public void p12HomeIconsOpenStoresPickupPointsRechargeAndTradeIn() {
        inCounty111();
        HomeActivity home = startHome().get();
        // Pairs of icon label and the screen it is expected to open.
        String[][] icons = {{"附近门店", StoreQueryActivity.class.getName()}, {"自提点查询", ZitiQueryActivity.class.getName()},
                {"充值中心", ZChiCenterActivity.class.getName()}, {"一键估价", HuiShouHomeActivity.class.getName()},
                {"意见反馈", Userload.class.getName()}};
        List<Intent> opened = new ArrayList<>();
        for (String[] icon : icons) {
            cellOf(home.findViewById(R.id.feature_action), icon[0]).performClick();
            // Intents are kept in icon order, so index 0 is the stores screen and index 2 the
            // recharge screen.
            opened.add(shadowOf(home).getNextStartedActivity());
            // The icon label is the assertion message, naming which icon failed.
            assertEquals(icon[0], icon[1], opened.get(opened.size() - 1).getComponent().getClassName());
        }

        // nearby stores, nearest first; a store opens the map
        final StoreQueryActivity stores = open(StoreQueryActivity.class, opened.get(0));
        final ListView storeList = (ListView) stores.findViewById(R.id.front_list);
        waitUntil(() -> storeList.getAdapter() != null);
        assertEquals("离您最近的3家门店", ((TextView) stores.findViewById(R.id.front_list_header)).getText().toString());
        // Populating the items creates the list's row views, so getChildAt(0) returns the first
        // row.
        shadowOf(storeList).populateItems();
        // The first row is 五华店, the store nearest county 111.
        assertTrue(text(storeList), text(storeList.getChildAt(0)).contains("五华店"));
        shadowOf(storeList).performItemClick(0);
        Intent map = shadowOf(stores).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the tapped store's id, 1.
        assertEquals(1, map.getIntExtra("id", 0));

        // recharge: the number's carrier and what it can buy; a number no carrier serves
        ZChiCenterActivity recharge = open(ZChiCenterActivity.class, opened.get(2));
        final TextView carrier = (TextView) recharge.findViewById(R.id.front_cz_name);
        final GridView credit = (GridView) recharge.findViewById(R.id.front_cz_phone_grid);
        ((EditText) recharge.findViewById(R.id.front_cz_mobile)).setText("13800000000");
        // Typing the number looks up its carrier and credit options; the adapter appears when that
        // answer arrives.
        waitUntil(() -> credit.getAdapter() != null);
        assertEquals("中国移动", carrier.getText().toString());
        // Six credit amounts are offered; position 2 is the third.
        assertEquals(6, credit.getAdapter().getCount());
        credit.performItemClick(null, 2, 2);
        // Picking an amount shows its price with the 话费 prefix.
        assertTrue(((TextView) recharge.findViewById(R.id.front_cz_price)).getText().toString().startsWith("话费"));
        ((EditText) recharge.findViewById(R.id.front_cz_mobile)).setText("10000000000");
        // A number no carrier serves replaces the carrier name with the unsupported message.
        waitUntil(() -> carrier.getText().toString().equals("暂不支持该号码充值"));
    }

    /** The county the first run or an earlier choice left. */
    private void inCounty111() {
        // Marks the first run as done, so no screen sends the test through the guide.
        PreferencesProcess.prePutIsfirstAn1(ctx, false);
        // AppTest's method of the same name sets the county itself.
        AppTest.inCounty111();
        // Granted last, so screens opened afterwards find every permission already held.
        grantAll();
    }
}
