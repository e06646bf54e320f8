/*
 * Robolectric tests for login, QQ and WeChat binding, registration, password reset, the user
 * centre, settings, messages and web pages. Each test starts from a reset backend and no WebView
 * cookies, and closes every opened activity afterwards. Tests drive screens through the local
 * click helpers, read SMS codes the backend issued from its smsCodes object, and check both the
 * store's rows and the user id in preferences, where an empty id means logged out. The register
 * helper walks the three registration screens in order and leaves the last one open for the test
 * to check.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.text;
import static ch999.app.UI.AppTest.type;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.stay.pull.lib.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.app.UI.MsgListActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.FindPasswordNew;
import ch999.app.UI.app.UI.UserCenter.ResetPwdActivity;
import ch999.app.UI.app.UI.UserCenter.Setting;
import ch999.app.UI.app.UI.UserCenter.Suggest;
import ch999.app.UI.app.UI.UserCenter.UseraccountBangding;
import ch999.app.UI.app.UI.UserCenter.UserRegister;
import ch999.app.UI.app.UI.UserCenter.UserRegisterActivity;
import ch999.app.UI.app.UI.UserCenter.UserRegisterNextActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.UserCenterActivity;
import ch999.app.UI.app.UI.UserMsgActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.data.MsgCenterData;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.wxapi.WXEntryActivity;
import stub.backend.ShopBackend;
import stub.backend.Store;

/** Jobs U1–U7 and U10: login, QQ / WeChat binding, register, reset password, user centre, settings, messages, web pages. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Handle to the backend store, taken after the reset so it reflects the seed.
     */
    private Store s;
    private Context ctx;

    @Before
    public void fresh() {
        ShopBackend.reset();
        s = AppTest.store();
        ctx = RuntimeEnvironment.getApplication();
        // Clears cookies so a session from an earlier test cannot keep the user logged in.
        CookieManager.getInstance().removeAllCookie();
    }

    @After
    public void tearDown() {
        AppTest.closeAll();
    }

    // U1: the user centre's login picture opens Userload; the password logs in and the centre shows the card.
    @Test
    public void passwordLoginFromUserCentre() {
        final UserCenterActivity center = AppTest.open(UserCenterActivity.class, null);
        // The default login picture is the user centre's entry point while nobody is logged in.
        click(center, R.id.iv_default);
        // Login is started for a result, so its intent is read from the for-result record.
        Intent toLogin = shadowOf(center).getNextStartedActivityForResult().intent;
        final Userload load = AppTest.open(Userload.class, toLogin);
        type(load, R.id.et_userload_username, "demo");
        type(load, R.id.et_userload_password, "demo123456");
        click(load, R.id.bt_userregister_two_up);
        waitUntil(load::isFinishing);
        // A successful login stores the user id "1" in preferences before the screen finishes.
        assertEquals("1", PreferencesProcess.preGetUserid(ctx));
        // The finished login's result is delivered to the centre by hand; Robolectric does not
        // pass it back on its own.
        shadowOf(center).receiveResult(toLogin, Activity.RESULT_OK, null);
        // Waits for the refreshed card, whose balance reads "100.00".
        waitUntil(() -> text(center, R.id.u_center_ye).equals("100.00"));
        assertEquals("持卡人:张三", text(center, R.id.u_center_name));
        // The login picture is hidden once someone is logged in.
        assertEquals(View.GONE, center.findViewById(R.id.iv_default).getVisibility());
    }

    // U1 rules: an empty password, a wrong password and a code never issued are refused; the issued code logs in.
    @Test
    public void loginRefusalsThenDynamicCode() {
        final Userload load = AppTest.open(Userload.class, null);
        type(load, R.id.et_userload_username, "demo");
        // An empty password is refused on the device, so the toast appears with no wait.
        click(load, R.id.bt_userregister_two_up);
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(load, R.id.et_userload_password, "wrong1");
        click(load, R.id.bt_userregister_two_up);
        // A wrong password is refused by the backend, so the test waits for the toast.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast record so the next wait cannot match the earlier toast with the same
        // text.
        ShadowToast.reset();
        // After button21, the same two fields take a mobile number and a code.
        click(load, R.id.button21);
        type(load, R.id.et_userload_username, "13800000001");
        // "0000" was never issued, so it is refused like a wrong password.
        type(load, R.id.et_userload_password, "0000");
        click(load, R.id.bt_userregister_two_up);
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PreferencesProcess.preGetUserid(ctx));
        // tv_code has the backend issue a code, stored under the mobile in smsCodes.
        click(load, R.id.tv_code);
        waitUntil(() -> code("13800000001") != null);
        type(load, R.id.et_userload_password, code("13800000001"));
        click(load, R.id.bt_userregister_two_up);
        waitUntil(load::isFinishing);
        assertEquals("1", PreferencesProcess.preGetUserid(ctx));
        // Logging in by code starts a screen with index 3.
        assertEquals(3, AppTest.nextStarted().getIntExtra("index", 0));
    }

    // U2: QQ answers cancelled until a user is set; then binding to demo logs in, and the next QQ login goes straight in.
    @Test
    public void qqLoginBindsThenLogsIn() {
        final Userload load = AppTest.open(Userload.class, null);
        // The QQ entry becomes visible only after the screen has finished setting up, so the test
        // waits for it.
        waitUntil(() -> load.findViewById(R.id.ll_userload_qq).getVisibility() == View.VISIBLE);
        click(load, R.id.ll_userload_qq);
        // With no Tencent user set, the QQ login ends with nothing started and nobody logged in.
        assertNull(shadowOf(load).getNextStartedActivity());
        assertEquals("", PreferencesProcess.preGetUserid(ctx));

        // This openid is not bound to any user yet, so the binding screen starts.
        Tencent.setNextUser("qqopenid1", "token1");
        click(load, R.id.ll_userload_qq);
        Intent toBind = AppTest.nextStarted();
        assertEquals(UseraccountBangding.class.getName(), toBind.getComponent().getClassName());
        final UseraccountBangding bind = AppTest.open(UseraccountBangding.class, toBind);
        type(bind, R.id.et_userload_username, "demo");
        type(bind, R.id.et_userload_password, "demo123456");
        click(bind, R.id.btn_ok);
        waitUntil(bind::isFinishing);
        assertEquals("1", PreferencesProcess.preGetUserid(ctx));

        // Cookies are cleared again so the second QQ login cannot reuse the first session; with a
        // new token but the same openid it logs in directly, so the binding is found by openid.
        CookieManager.getInstance().removeAllCookie();
        Tencent.setNextUser("qqopenid1", "token2");
        final Userload again = AppTest.open(Userload.class, null);
        click(again, R.id.ll_userload_qq);
        waitUntil(again::isFinishing);
        assertEquals("1", PreferencesProcess.preGetUserid(ctx));
    }

    // U2: a WeChat sign-in not yet bound is bound to a new mobile by its SMS code, which makes the user.
    @Test
    public void weChatLoginBindsByPhone() {
        WXAPIFactory.setNextAuthCode("wxc1");
        // launch returns the controller so Userload can be paused while WXEntryActivity handles
        // the auth code and then resumed, the order in which it learns of the WeChat answer.
        ActivityController<Userload> c = AppTest.launch(Userload.class, null);
        click(c.get(), R.id.ll_userload_weichat);
        c.pause();
        AppTest.launch(WXEntryActivity.class, null);
        c.resume();
        Intent toBind = AppTest.nextStarted();
        final UseraccountBangding bind = AppTest.open(UseraccountBangding.class, toBind);
        // button2 switches the binding screen to a mobile number and SMS code.
        click(bind, R.id.button2);
        type(bind, R.id.et_userload_username, "13700000000");
        click(bind, R.id.tv_code);
        waitUntil(() -> code("13700000000") != null);
        type(bind, R.id.et_userload_password, code("13700000000"));
        click(bind, R.id.btn_ok);
        waitUntil(bind::isFinishing);
        // Binding made a user row with this mobile, and that user is the one logged in.
        JsonObject u = s.find("users", "mobile", "13700000000");
        assertEquals(u.get("id").getAsString(), PreferencesProcess.preGetUserid(ctx));
    }

    // U3: Userload's register button, the SMS code and the password make a user for the phone, logged in.
    @Test
    public void registerNewPhone() {
        UserRegisterNextActivity last = register("13912345678", "newpass1");
        waitUntil(last::isFinishing);
        JsonObject u = s.find("users", "mobile", "13912345678");
        // The password is stored as typed.
        assertEquals("newpass1", u.get("pwd").getAsString());
        assertEquals(u.get("id").getAsString(), PreferencesProcess.preGetUserid(ctx));
    }

    // U3 rule: a phone that already has an account is refused at the last step; no user is added.
    @Test
    public void registerExistingPhoneRefused() {
        int users = s.table("users").size();
        // 13800000001 is already a seeded user's mobile.
        UserRegisterNextActivity last = register("13800000001", "newpass1");
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The last step stays open when refused.
        assertFalse(last.isFinishing());
        assertEquals(users, s.table("users").size());
        assertEquals("", PreferencesProcess.preGetUserid(ctx));
    }

    // U1 → U4: a too weak password leads to FindPasswordNew; a wrong code is refused, the SMS code resets it.
    @Test
    public void weakPasswordReset() {
        final Userload load = AppTest.open(Userload.class, null);
        // The seeded user "weak" has a password the login treats as too weak, so a warning dialog
        // appears instead of a login.
        type(load, R.id.et_userload_username, "weak");
        type(load, R.id.et_userload_password, "123456");
        click(load, R.id.bt_userregister_two_up);
        // the warning, not the progress dialog shown while the login is on its way
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null);
        assertEquals("", PreferencesProcess.preGetUserid(ctx));
        // Confirming the warning opens FindPasswordNew with the account filled in.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive));
        final FindPasswordNew find = AppTest.open(FindPasswordNew.class, AppTest.nextStarted());
        assertEquals("weak", text(find, R.id.et_findpassword_new_useraccount));
        click(find, R.id.btn_getcode);
        waitUntil(() -> code("13800000002") != null);
        // Picks a code that differs from the issued one: 9998 if 9999 was issued, otherwise 9999.
        type(find, R.id.et_findpassword_new_usertel, "9999".equals(code("13800000002")) ? "9998" : "9999");
        click(find, R.id.tv_subvialdata);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_findpassword_new_usertel, code("13800000002"));
        click(find, R.id.tv_subvialdata);
        // The right code moves on to ResetPwdActivity.
        final ResetPwdActivity reset = AppTest.open(ResetPwdActivity.class, AppTest.nextStarted());
        type(reset, R.id.et_pwd, "better789");
        type(reset, R.id.et_pwd_2, "better789");
        click(reset, R.id.btn_ok);
        waitUntil(reset::isFinishing);
        // After the reset, user 2 is logged in and stored with the new password.
        assertEquals("2", PreferencesProcess.preGetUserid(ctx));
        assertEquals("better789", s.find("users", "id", 2).get("pwd").getAsString());
    }

    // U5: a user-centre tile opens its page in the web view; back returns RESULT_OK for the refresh.
    @Test
    public void userCentreTileOpensPage() {
        login("1");
        UserCenterActivity center = AppTest.open(UserCenterActivity.class, null);
        click(center, R.id.u_center_my_fav);
        Intent web = shadowOf(center).getNextStartedActivityForResult().intent;
        WebViewAcivity page = AppTest.open(WebViewAcivity.class, web);
        // The favourites tile's page is loaded into the inner WebView returned by web.
        assertEquals("https://m.shop.example/user/collection.aspx", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("我的收藏", text(page, R.id.activity_head_centerview));
        click(page, R.id.activity_head_leftview);
        assertTrue(page.isFinishing());
        // RESULT_OK lets the user centre refresh when it gets the result.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    // U6: feedback (refused without a contact) is stored with the user; clear cache; log out clears the login.
    @Test
    public void settingsFeedbackCacheAndLogout() {
        login("1");
        Setting set = AppTest.open(Setting.class, null);
        click(set, R.id.rl_setting_yijian);
        final Suggest suggest = AppTest.open(Suggest.class, shadowOf(set).getNextStartedActivity());
        type(suggest, R.id.et_suggest_content, "希望增加夜间模式");
        click(suggest, R.id.bt_suggest_submit);
        // The contact is checked on the device, so the toast appears before anything is sent.
        assertEquals("请输入您的联系方式！", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.et_suggest_contact, "13800000001");
        click(suggest, R.id.bt_suggest_submit);
        waitUntil(suggest::isFinishing);
        JsonObject sent = s.table("suggestions").get(0);
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals("1", sent.get("userid").getAsString());

        click(set, R.id.rl_setting_huancun);
        // Clearing the cache waits for the confirm dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        click(set, R.id.btn_exit);
        // Logging out is also confirmed; it clears both the user id and the flag read by
        // preGetUserdata.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive));
        assertTrue(set.isFinishing());
        assertEquals("", PreferencesProcess.preGetUserid(ctx));
        assertFalse(PreferencesProcess.preGetUserdata(ctx));
    }

    // U7: the message centre's order row opens its list; a row opens its page and is read; pulls page without repeats.
    @Test
    public void messageCentreListsAndPaging() {
        login("1");
        // The added messages get ids 100 to 111, all of kind "2" and unread.
        for (int i = 0; i < 12; i++) { // with the seed's two: 14, two pages
            s.table("messages").add(message(100 + i, "2"));
        }
        UserMsgActivity msg = AppTest.open(UserMsgActivity.class, null);
        final ListView centre = (ListView) msg.findViewById(R.id.listview);
        waitUntil(() -> centre.getAdapter() != null && centre.getAdapter().getCount() > 0);
        int at = 0;
        // Finds the message-centre row of type 2, the one the added messages belong to.
        while (((MsgCenterData) centre.getAdapter().getItem(at)).getType() != 2) {
            at++;
        }
        // populateItems lays out the child views, so getChildAt returns a row to click.
        shadowOf(centre).populateItems();
        centre.performItemClick(centre.getChildAt(at), at, at);
        Intent toList = shadowOf(msg).getNextStartedActivity();
        assertEquals("2", toList.getStringExtra("kind"));

        MsgListActivity ml = AppTest.open(MsgListActivity.class, toList);
        final PullToRefreshListView pull = (PullToRefreshListView) ml.findViewById(R.id.list_lst_productList);
        final ListView rows = pull.getRefreshableView();
        // The first page holds at least ten rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        // The first pull loads the rest, making 14; later pulls find nothing new, and the count
        // staying at 14 shows no page was added twice.
        for (int k = 0; k < 3; k++) {
            pullDown(pull);
            // While refreshing, the header keeps the list scrolled above its top.
            assertTrue(pull.getScrollY() < 0); // refreshing
            waitUntil(() -> pull.getScrollY() == 0); // the refresh has answered
        }
        assertEquals(14, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        // Row 0 is message 111; opening it passes its page URL to LoadWebActivity and marks it
        // read in the store.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent page = shadowOf(ml).getNextStartedActivity();
        assertEquals(LoadWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.shop.example/msg111.aspx", page.getStringExtra("url"));
        assertTrue(s.find("messages", "id", 111).get("read").getAsBoolean());
    }

    // U7: a long press deletes a chat dialog, in the store and the list.
    @Test
    public void messageCentreDeletesDialog() {
        login("1");
        JsonObject d = new JsonObject();
        d.addProperty("id", 7);
        d.addProperty("userid", 1);
        d.addProperty("chatUserid", 9);
        d.addProperty("chatNikeName", "卖家");
        d.addProperty("messeage", "你好");
        d.addProperty("unreadCount", 0);
        d.addProperty("isdelete", false);
        d.addProperty("lasttime", "2024-01-02 10:00:00");
        d.addProperty("SystemTime", "2024-01-02 10:05:00");
        d.addProperty("addtime", "2024-01-02 10:00:00");
        s.table("chatDialogs").add(d);
        // dialogId is static, so it keeps its value from earlier tests unless reset here.
        UserMsgActivity.dialogId = 0;
        ActivityController<UserMsgActivity> c = AppTest.launch(UserMsgActivity.class, null);
        final ListView dialogs = (ListView) c.get().findViewById(R.id.pull_to_refresh_listivew);
        waitUntil(() -> dialogs.getAdapter() != null && dialogs.getAdapter().getCount() == 1);
        shadowOf(dialogs).populateItems();
        // The long click is sent to the listener directly, with the first laid-out row.
        dialogs.getOnItemLongClickListener().onItemLongClick(dialogs, dialogs.getChildAt(0), 0, 0);
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> dialogs.getAdapter().getCount() == 0);
        // d itself was added to the table, so the flag the backend sets on it can be read from d.
        assertTrue(d.get("isdelete").getAsBoolean());
        c.destroy();
    }

    // U10: a pushed page shares and goes home on back; a store page opens its map; a product link opens the product.
    @Test
    public void webPages() {
        // showtype 2, targettype 2 and isPush mark a pushed page.
        Intent in = new Intent(ctx, WebViewAcivity.class).putExtra("showtype", 2).putExtra("targettype", 2)
                .putExtra("isPush", true).putExtra("url", "http://m.shop.example/notice.aspx");
        WebViewAcivity pushed = AppTest.open(WebViewAcivity.class, in);
        assertEquals("http://m.shop.example/notice.aspx", shadowOf(web(pushed)).getLastLoadedUrl());
        // A pushed page shows the action menu for sharing.
        assertEquals(View.VISIBLE, pushed.findViewById(R.id.action_menu).getVisibility());
        // Back on a pushed page finishes it and starts TabHostActivity.
        pushed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pushed.isFinishing());
        assertEquals(TabHostActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());

        in = new Intent(ctx, WebViewAcivity.class).putExtra("showtype", 2).putExtra("data", new StoreModel(3, "示例路1号", "一号店,五华区"))
                .putExtra("url", "http://m.shop.example/store/shopdetail.aspx?id=3").putExtra("activitytitle", "一号店");
        WebViewAcivity store = AppTest.open(WebViewAcivity.class, in);
        click(store, R.id.activity_head_rightview);
        Intent map = shadowOf(store).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(3, map.getIntExtra("id", 0));
        WebView wv = web(store);
        // The link is passed to the WebViewClient directly; a product link opens
        // ProductTabActivity with the ppid taken from the path, here 1002.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://m.a.example/product/1002.html");
        Intent product = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductTabActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1002, product.getIntExtra("ppid", 0));
    }

    // ---- helpers ----

    /** UserRegister → UserRegisterActivity → UserRegisterNextActivity for phone, the password typed and sent. */
    private UserRegisterNextActivity register(String phone, String pwd) {
        // Each screen is opened from the intent the previous one started.
        Userload load = AppTest.open(Userload.class, null);
        click(load, R.id.btn_code_reg);
        UserRegister reg = AppTest.open(UserRegister.class, shadowOf(load).getNextStartedActivity());
        type(reg, R.id.et_userregister_mobilnum, phone);
        click(reg, R.id.bt_userregister_getidentifycode);
        UserRegisterActivity codePage = AppTest.open(UserRegisterActivity.class, AppTest.nextStarted());
        ((EditText) codePage.findViewById(R.id.pinview)).setText(code(phone));
        UserRegisterNextActivity next = AppTest.open(UserRegisterNextActivity.class, AppTest.nextStarted());
        type(next, R.id.et_pwd, pwd);
        type(next, R.id.et_pwd_2, pwd);
        click(next, R.id.btn_into);
        return next;
    }

    private String code(String mobile) {
        // smsCodes maps each mobile to the code last issued; null means none has been issued yet.
        JsonObject codes = s.object("smsCodes");
        return codes.has(mobile) ? codes.get(mobile).getAsString() : null;
    }

    /**
     * Builds an unread message row for user 1, with its title, content and page URL made from its
     * id.
     */
    private static JsonObject message(int id, String kind) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("userid", 1);
        m.addProperty("kind", kind);
        m.addProperty("title", "消息" + id);
        m.addProperty("content", "内容" + id);
        m.addProperty("time", "2024-02-01T10:00:00");
        m.addProperty("read", false);
        m.addProperty("url", "http://m.shop.example/msg" + id + ".aspx");
        return m;
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        // One touch down at y 10, moves to 40 and then 600, and up at 600: a drag of 590 pixels in
        // 20 ms steps.
        float[] ys = {10, 40, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        waitUntil(() -> true);
    }

    private static WebView web(Activity a) {
        // newWebView is the real WebView inside MyWebView, whose shadow records the loaded URLs.
        return ((MyWebView) a.findViewById(R.id.loadWeb)).newWebView;
    }
}
