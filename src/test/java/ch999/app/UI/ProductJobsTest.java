package ch999.app.UI;

import static ch999.app.UI.AppTest.close;
import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.inCounty111;
import static ch999.app.UI.AppTest.launch;
import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.nextStarted;
import static ch999.app.UI.AppTest.pumpUntil;
import static ch999.app.UI.AppTest.requestsEnded;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.text;
import static ch999.app.UI.AppTest.textOf;
import static ch999.app.UI.AppTest.viewWithText;
import static ch999.app.UI.AppTest.viewWithTextOrNull;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import ch999.app.UI.app.UI.DiscusActivity;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.app.UI.PageViewActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.view.WheelView;
import stub.backend.Json;
import stub.backend.ShopBackend;

/** Jobs P6 and P7: the product page and its reviews; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        store(); // starts the stand-in backend before any app class reads the domain
        ShopBackend.reset();
        // logged in as user 1, in county 111, as the login and area choice leave it
        login("1");
        inCounty111();
    }

    @After
    public void tearDown() {
        // the product page is on the otto bus while resumed
        closeAll();
    }

    @Test
    public void p6AddsTheChosenVariantAndQuantityToTheCart() {
        // a white phone A beside the black one, three left
        JsonObject white = store().find("products", "ppid", 1001).deepCopy();
        white.addProperty("ppid", 1007);
        white.addProperty("name", "示例手机 A 64G 白色");
        white.addProperty("price", 2099.0);
        white.addProperty("stock", 3);
        store().table("products").add(white);
        store().table("productExtras").add(Json.obj("ppid", 1007, "color", "白色"));

        final ProductTabActivity page = open(1001);
        assertEquals("¥1999.00", text(page, R.id.detail_price_textprice));
        assertTrue(text(page, R.id.detail_productInfo_pars_text_deliveryinfo).startsWith("现货"));
        waitUntil(() -> text(page, R.id.detail_productInfo_text_stock).equals("五华区(有货)"));

        page.findViewById(R.id.detail_Specifications_lyt_shell).performClick();
        View sheet = dialogWith(R.id.btn_addcart);
        viewWithText(sheet.findViewById(R.id.llayout_product_info), "白色").performClick();
        waitUntil(() -> text(page, R.id.detail_text_productName).contains("白色"));
        waitUntil(() -> text(page, R.id.detail_price_textprice).equals("¥2099.00"));
        // no more than the three left
        TextView count = (TextView) sheet.findViewById(R.id.tv_count);
        for (int i = 0; i < 3; i++) {
            sheet.findViewById(R.id.tv_2).performClick();
        }
        assertEquals("3", count.getText().toString());
        assertEquals("已达到商品可购买量最大值", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.btn_addcart).performClick();
        waitUntil(() -> store().find("cart", "ppid", 1007) != null);
        assertEquals(3, store().find("cart", "ppid", 1007).get("count").getAsInt());
        assertNull(store().find("cart", "ppid", 1001));
        // the picture's flight to the cart ends before the page closes, as it saves the cart count
        pumpUntil(() -> PreferencesProcess.preGetCartNum(ctx) == 3);
    }

    @Test
    public void p6FavouriteCouponNearestStoreAndShare() {
        // a guest is sent to log in
        PreferencesProcess.prePutUserid(ctx, "");
        final ProductTabActivity page = open(1001);
        page.findViewById(R.id.setCollect).performClick();
        assertEquals(Userload.class.getName(), nextStarted().getComponent().getClassName());
        PreferencesProcess.prePutUserid(ctx, "1");
        page.findViewById(R.id.setCollect).performClick();
        waitUntil(() -> store().table("collects").size() == 1);
        // each answer reaches the page (the icon, and its toast) before the next tap
        waitUntil(() -> Integer.valueOf(1).equals(page.findViewById(R.id.detail_icon_Collect).getTag()));
        page.findViewById(R.id.setCollect).performClick();
        waitUntil(() -> store().table("collects").isEmpty());
        waitUntil(() -> Integer.valueOf(0).equals(page.findViewById(R.id.detail_icon_Collect).getTag()));

        // the coupon, once
        View coupon = ((ViewGroup) page.findViewById(R.id.ll_lingquan)).getChildAt(0);
        coupon.performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功"));
        coupon.performClick();
        waitUntil(() -> "您已经领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store().table("couponClaims").size());

        // the nearest store, on the map
        waitUntil(() -> text(page, R.id.tv_shop).startsWith("五华店"));
        page.findViewById(R.id.tv_shop).performClick();
        viewWithText(dialogWith(R.id.custom_dialog_negative), "查看地图").performClick();
        Intent map = nextStarted();
        assertEquals(MapShowActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("id", 0));

        OnekeyShare before = OnekeyShare.getLastShown();
        page.findViewById(R.id.activity_head_rightview).performClick();
        assertNotSame(before, OnekeyShare.getLastShown());
    }

    @Test
    public void p6DeliveryAddressReloadsTheStock() {
        final ProductTabActivity page = open(1001);
        waitUntil(() -> text(page, R.id.province_name).trim().equals("云南省昆明市五华区"));
        waitUntil(() -> text(page, R.id.detail_productInfo_text_stock).equals("五华区(有货)"));

        page.findViewById(R.id.province_name).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the user turns the city wheel to 曲靖市: its counties fill the last wheel
        scrollWheel((WheelView) picker.findViewById(R.id.wheelview2), 1);
        waitUntil(() -> viewWithTextOrNull(picker.findViewById(R.id.wheelview3), "麒麟区") != null);
        picker.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> text(page, R.id.province_name).trim().equals("云南省曲靖市麒麟区"));
        assertEquals(121, PreferencesProcess.preGetCountyid(ctx));
        // no store in that city
        waitUntil(() -> text(page, R.id.detail_productInfo_text_stock).equals("麒麟区(缺货)"));
    }

    /** Rules: out of stock offers the arrival notice instead of the cart; a reservation is made once;
     * a price-drop notice needs a price below today's. */
    @Test
    public void noticeRules() {
        ActivityController<ProductTabActivity> c = openController(1003);
        ProductTabActivity page = c.get();
        waitUntil(() -> text(page, R.id.detail_bottom_text_BuyNow).equals("缺货"));
        assertEquals(View.GONE, page.findViewById(R.id.detail_bottom_text_addcart).getVisibility());
        page.findViewById(R.id.detail_bottom_text_BuyNow).performClick();
        assertEquals("对不起，当前商品不支持购买！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.detail_bottom_text_daohuo).performClick();
        final PopupWindow notice = latestPopup();
        notice.getContentView().findViewById(R.id.bt_ppwindow_ask).performClick();
        waitUntil(() -> store().table("daohuoNotices").size() == 1);
        // the answer reaches the page, which closes the notice, before the page is closed
        waitUntil(() -> !notice.isShowing());
        assertEquals(1003, store().table("daohuoNotices").get(0).get("ppid").getAsInt());
        assertTrue(store().table("cart").isEmpty());
        close(c);

        c = openController(1002);
        final ProductTabActivity reserve = c.get();
        waitUntil(() -> text(reserve, R.id.detail_bottom_text_BuyNow).equals("预约购买"));
        assertEquals(View.INVISIBLE, reserve.findViewById(R.id.detail_bottom_text_addcart).getVisibility());
        reserve.findViewById(R.id.detail_bottom_text_BuyNow).performClick();
        waitUntil(() -> store().table("yuyues").size() == 1);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("预约成功"));
        final PopupWindow before = latestPopup();
        reserve.findViewById(R.id.detail_bottom_text_BuyNow).performClick();
        waitUntil(() -> latestPopup() != before);
        assertTrue(textOf(latestPopup().getContentView().findViewById(R.id.tips)).startsWith("您已经预约过该商品了"));
        assertEquals(1, store().table("yuyues").size());
        latestPopup().getContentView().findViewById(R.id.btn_ok).performClick();

        // 2999 today: a wish of 3000 is refused, 2500 is kept
        reserve.findViewById(R.id.detail_jianjiatognzhi).performClick();
        View drop = latestPopup().getContentView();
        ((EditText) drop.findViewById(R.id.et_ppwindow_price)).setText("3000");
        drop.findViewById(R.id.bt_ppwindow_ask).performClick();
        waitUntil(() -> "期望价格需低于当前价格".equals(ShadowToast.getTextOfLatestToast()));
        reserve.findViewById(R.id.detail_jianjiatognzhi).performClick();
        drop = latestPopup().getContentView();
        ((EditText) drop.findViewById(R.id.et_ppwindow_price)).setText("2500");
        drop.findViewById(R.id.bt_ppwindow_ask).performClick();
        waitUntil(() -> store().table("saleNotices").size() == 1);
        // the answer reaches the page before the test ends
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2500.0, store().table("saleNotices").get(0).get("price").getAsDouble(), 0.001);
    }

    @Test
    public void p7ReviewsLikeReplyAndPhotos() {
        ActivityController<ProductTabActivity> c = openController(1001);
        final ProductTabActivity page = c.get();
        final long clicked = SystemClock.uptimeMillis();
        page.findViewById(R.id.btn_all_review).performClick();
        final ListView list = (ListView) page.findViewById(R.id.pull_to_refresh_listivew);
        final PtrFrameLayout pull = (PtrFrameLayout) page.findViewById(R.id.ptrframeLayout);
        // loaded: the first page twice (at once, and by the pull header 50 ms on) and the empty next
        // page, so that no later answer redraws a row from the list's data
        pumpUntil(() -> list.getChildCount() >= 3 && text(page, R.id.tv_type_1).equals("全部评论(3)")
                && SystemClock.uptimeMillis() > clicked + 100 && !pull.isAutoRefresh() && requestsEnded()
                && text(list).contains("已经到底了"));
        // newest first: 赵六 (1 like), 王五, 张三 (2 photos, 1 reply)
        final View first = row(list, 0);
        assertEquals("赵六", textOf(first.findViewById(R.id.tv_nickname)));
        first.findViewById(R.id.ll_zan).performClick();
        pumpUntil(() -> textOf(first.findViewById(R.id.tv_zan)).equals("2"));
        assertEquals(2, store().find("productReviews", "expid", 3).get("youyong").getAsInt());

        View third = row(list, 2);
        GridView photos = (GridView) third.findViewById(R.id.grid_pic);
        photos.performItemClick(null, 1, 1);
        Intent toPhotos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PageViewActivity.class.getName(), toPhotos.getComponent().getClassName());
        assertEquals(1, toPhotos.getIntExtra("index", 0));
        third.findViewById(R.id.ll_reply).performClick();
        Intent toReply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the page stops while the others are in front
        close(c);

        PageViewActivity viewer = AppTest.open(PageViewActivity.class, toPhotos);
        assertEquals("2/2", textOf(viewer.findViewById(R.id.pageview_index)));

        final DiscusActivity reply = AppTest.open(DiscusActivity.class, toReply);
        final ListView replies = (ListView) reply.findViewById(R.id.listview);
        waitUntil(() -> replies.getAdapter().getCount() == 1);
        ((EditText) reply.findViewById(R.id.et_content)).setText("同款，续航不错");
        reply.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> replies.getAdapter().getCount() == 2);
        JsonObject stored = store().find("productReviews", "expid", 1).getAsJsonArray("replies").get(1).getAsJsonObject();
        assertEquals("同款，续航不错", stored.get("content").getAsString());
        assertEquals("demo", stored.get("username").getAsString());
    }

    /** A guest who replies is sent to log in, and keeps the text. */
    @Test
    public void p7GuestReplyAsksForALogin() {
        ActivityController<ProductTabActivity> c = openController(1001);
        ProductTabActivity page = c.get();
        page.findViewById(R.id.btn_all_review).performClick();
        final ListView list = (ListView) page.findViewById(R.id.pull_to_refresh_listivew);
        pumpUntil(() -> list.getChildCount() >= 3);
        row(list, 2).findViewById(R.id.ll_reply).performClick();
        Intent toReply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        close(c);
        login("");
        DiscusActivity reply = AppTest.open(DiscusActivity.class, toReply);
        ((EditText) reply.findViewById(R.id.et_content)).setText("同款，续航不错");
        reply.findViewById(R.id.tv_send).performClick();
        assertEquals(Userload.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
        assertEquals("同款，续航不错", ((EditText) reply.findViewById(R.id.et_content)).getText().toString());
    }

    /** The product page as the lists and the home page start it, loaded. */
    private ProductTabActivity open(int ppid) {
        return openController(ppid).get();
    }

    private ActivityController<ProductTabActivity> openController(int ppid) {
        Intent intent = new Intent(ctx, ProductTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ppid", ppid);
        intent.putExtras(bundle);
        intent.putExtra("key", "首页+首焦");
        final ActivityController<ProductTabActivity> controller = launch(ProductTabActivity.class, intent);
        final String name = store().find("products", "ppid", ppid).get("name").getAsString();
        waitUntil(() -> text(controller.get(), R.id.detail_text_productName).contains(name));
        return controller;
    }

    /** The review row at a position, scrolled into view as the user would: to the top, or as far as a list
     * at its end goes (its pull-to-refresh scroller reposts itself until its time has passed, so idle()
     * would never return). */
    private static View row(final ListView list, final int position) {
        list.setSelection(position);
        pumpUntil(() -> !list.isLayoutRequested() && list.getFirstVisiblePosition() <= position
                && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The user turns a wheel to a row and lets go. */
    private static void scrollWheel(WheelView wheel, int row) {
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        wheel.scrollTo(0, row * itemHeight);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the shown dialog that holds the view id. */
    private static View dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (found != null) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog");
    }
}
