/*
 * Robolectric tests drive the cart, checkout, payment and order-detail screens against the stub
 * ShopBackend, and check both the screen text and the store rows that AppTest.store() exposes.
 * Each test starts from a reset store with user 1 logged in and county 111 chosen. It seeds the
 * cart or an order through DataControl in the add and order helpers, which block on their
 * callbacks. It then opens each screen with open(nextStarted()) and hands activity results back by
 * hand with receiveResult. Store objects are edited in place to put an order into a state, such as
 * paid or shipped, before its screen is opened.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.dialogButton;
import static ch999.app.UI.AppTest.inCounty111;
import static ch999.app.UI.AppTest.launch;
import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.nextStarted;
import static ch999.app.UI.AppTest.open;
import static ch999.app.UI.AppTest.setText;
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
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scorpio.frame.request.DataResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ch999.app.UI.app.UI.CartActivity;
import ch999.app.UI.app.UI.CartStepAddressActivity;
import ch999.app.UI.app.UI.Ch999ser_webActivity;
import ch999.app.UI.app.UI.ConfirmCartActivity;
import ch999.app.UI.app.UI.DeliveryPaymentActivity;
import ch999.app.UI.app.UI.HongBaoActivity;
import ch999.app.UI.app.UI.KaoActivity;
import ch999.app.UI.app.UI.OrderDetailActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.SubmitOrderCompleteActivity;
import ch999.app.UI.app.UI.YueActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.wxapi.WXEntryActivity;
import ch999.app.UI.wxapi.WXPayEntryActivity;
import stub.backend.ShopBackend;

/** Jobs C1–C5: cart, checkout, pay, order detail, red packet and card; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Application context used to build every intent and for the DataControl calls in the helpers.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset comes first, so balances, prices, stock and carts changed by an earlier test do
        // not leak into this one.
        ShopBackend.reset();
        // logged in as user 1 (balance 100), in county 111, as the login and area choice leave it
        login("1");
        inCounty111();
    }

    @After
    public void tearDown() {
        // Closes the activities opened during the test, so none of them lingers into the next
        // test.
        closeAll();
    }

    @Test
    public void c1CartShowsTotalsAndChangesLines() {
        add("1001", 1);
        add("1006", 2);
        final CartActivity cart = open(CartActivity.class, new Intent(ctx, CartActivity.class));
        final LinearLayout lines = (LinearLayout) cart.findViewById(R.id.cart_lyt_content);
        // The cart loads asynchronously, hence the wait: 1999 for the phone plus 2 × 89 for the
        // charger gives 2177, and 1 + 2 items gives 3件商品.
        waitUntil(() -> text(cart, R.id.cart_text_totalPrice).contains("¥2177.00"));
        assertEquals("3件商品", text(cart, R.id.counts));

        // a service on the phone: its page, 购买服务, agree
        ViewGroup services = (ViewGroup) lines.getChildAt(0).findViewById(R.id.ch999_service_area);
        // The first child of the service area is the first service offered for the phone line;
        // clicking it starts the service page, which nextStarted() then hands to open.
        services.getChildAt(0).performClick();
        Ch999ser_webActivity service = open(Ch999ser_webActivity.class, nextStarted());
        service.findViewById(R.id.add_car).performClick();
        dialogButton("确定").performClick();
        // The agreed service adds 99 to the total: 2177 + 99 = 2276, stored as one entry in the
        // phone row's services.
        waitUntil(() -> text(cart, R.id.cart_text_totalPrice).contains("¥2276.00"));
        assertEquals(1, cartRow(1001).getAsJsonArray("services").size());

        // one more phone, then the charger leaves through the swipe's trash
        lines.getChildAt(0).findViewById(R.id.cart_cart_dialog_text_num_Up).performClick();
        // The service follows the phone count: 2 × (1999 + 99) = 4374, and the stored count
        // becomes 2.
        waitUntil(() -> text(cart, R.id.cart_text_totalPrice).contains("¥4374.00"));
        assertEquals(2, cartRow(1001).get("count").getAsInt());
        // Child 1 is the charger's line, because the lines keep the order in which add() created
        // them.
        lines.getChildAt(1).findViewById(R.id.trash).performClick();
        dialogButton("确定").performClick();
        // Removing both chargers takes off 2 × 89: 4374 − 178 = 4196, and the charger's cart row
        // is gone.
        waitUntil(() -> text(cart, R.id.cart_text_totalPrice).contains("¥4196.00"));
        assertNull(cartRow(1006));
    }

    @Test
    public void c2CheckoutWithAddressDeliveryAndBalance() {
        add("1001", 1);
        add("1006", 2);
        final CartActivity cart = open(CartActivity.class, new Intent(ctx, CartActivity.class));
        waitUntil(() -> text(cart, R.id.cart_text_totalPrice).contains("¥2177.00"));
        cart.findViewById(R.id.cart_text_Settled).performClick();
        final ConfirmCartActivity confirm = open(ConfirmCartActivity.class, nextStarted());
        // The confirm page loads the same goods total as the cart it was started from.
        waitUntil(() -> text(confirm, R.id.confirm_text_goodsprice).equals("¥2177.00"));
        // User 1 has no stored address here; moneyRules adds a default address for this reason.
        assertEquals("请添加收货地址", text(confirm, R.id.confirm_text_addr_name));

        // a new address
        confirm.findViewById(R.id.confirm_lyt_address).performClick();
        final CartStepAddressActivity address = open(CartStepAddressActivity.class, nextStarted());
        waitUntil(() -> address.findViewById(R.id.address_form).getVisibility() == View.VISIBLE);
        setText(address, R.id.address_edt_reciver, "张三");
        setText(address, R.id.address_edt_mobile, "13900000000");
        setText(address, R.id.address_edt_detail, "示例路8号");
        address.findViewById(R.id.address_btn_save).performClick();
        // The confirm page shows the saved address without any result being forwarded to it.
        waitUntil(() -> text(confirm, R.id.confirm_text_addr_name).startsWith("张三"));

        // delivery and payment as preselected
        confirm.findViewById(R.id.confirm_lyt_delpay).performClick();
        Intent toDelivery = nextStarted();
        final DeliveryPaymentActivity delivery = open(DeliveryPaymentActivity.class, toDelivery);
        waitUntil(() -> ((ViewGroup) delivery.findViewById(R.id.delpay_payment_shell)).getChildCount() > 0);
        delivery.findViewById(R.id.delpay_text_submit).performClick();
        // Robolectric does not pass results between hand-opened activities, so the delivery page's
        // result intent is handed to confirm under the intent that started it.
        shadowOf(confirm).receiveResult(toDelivery, Activity.RESULT_OK, shadowOf(delivery).getResultIntent());
        assertEquals("快递配送", text(confirm, R.id.confirm_text_delivery));
        assertEquals("网上支付", text(confirm, R.id.confirm_text_pay));

        // the whole balance, with the code sent to the phone
        confirm.findViewById(R.id.confirm_lyt_yue).performClick();
        Intent toYue = nextStarted();
        final YueActivity yue = open(YueActivity.class, toYue);
        yue.findViewById(R.id.btn_code).performClick();
        // The button's countdown label, ending in S, appears once the code request has been
        // answered.
        waitUntil(() -> text(yue, R.id.btn_code).endsWith("S"));
        // The stub keeps the code it issued for user 1 under balanceCodes, so the test types
        // exactly that code.
        setText(yue, R.id.et_ye, store().object("balanceCodes").get("1").getAsString());
        yue.findViewById(R.id.btn_ok).performClick();
        shadowOf(confirm).receiveResult(toYue, Activity.RESULT_OK, shadowOf(yue).getResultIntent());
        // All 100 of user 1's balance is used: 2177 − 100 = 2077. No delivery fee shows at this
        // total, unlike the 10 added in moneyRules.
        assertTrue(text(confirm, R.id.confirm_text_total).contains("¥2077.00"));

        confirm.findViewById(R.id.confirm_text_submit).performClick();
        Intent toDone = nextStarted();
        SubmitOrderCompleteActivity done = open(SubmitOrderCompleteActivity.class, toDone);
        String subId = toDone.getStringExtra("orderNo");
        assertEquals("100002", subId); // the next after the seed's one
        assertEquals("订单编号：" + subId, text(done, R.id.suborderSuccess_text_orderNo));
        assertEquals("去支付", text(done, R.id.btn_ok));
        // The whole balance is booked as paid on the order, leaving the user's balance at zero.
        assertEquals(100.0, store().find("orders", "id", subId).get("paid").getAsDouble(), 0.001);
        assertEquals(0.0, store().find("users", "id", 1).get("balance").getAsDouble(), 0.001);
        // the cart has reloaded, empty
        waitUntil(() -> text(cart, R.id.counts).equals("0件商品"));
        assertTrue(store().table("cart").isEmpty());
    }

    @Test
    public void c3PayingLeavesTheOrderUnpaid() {
        // One charger and no balance: 89 plus the delivery fee of 10 gives the 99.00 the payment
        // page shows.
        String subId = order("0", 1, "1006");
        OrderDetailActivity detail = openOrder(subId);
        detail.findViewById(R.id.btn_pay).performClick();
        final PaymentActivity pay = open(PaymentActivity.class, nextStarted());
        waitUntil(() -> text(pay, R.id.tv_sub_4).contains("99.00"));

        // Alipay (the default) answers unpaid
        pay.findViewById(R.id.btn_pay).performClick();
        // The default Alipay path answers unpaid, so a toast appears and the payment page stays
        // open.
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // WeChat: the pay request goes out; WeChat's answer comes back through WXPayEntryActivity
        pay.findViewById(R.id.payment_text_weixin_client).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Waits until the WeChat pay request has been sent through WXAPIFactory.
        waitUntil(() -> WXAPIFactory.getLastReq() instanceof PayReq);
        // Opening WXPayEntryActivity by hand stands for WeChat's reply, and that reply is a
        // cancel.
        open(WXPayEntryActivity.class, new Intent(ctx, WXPayEntryActivity.class));
        assertEquals("支付取消!", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Neither payment path changes the order: paid stays 0.
        assertEquals(0.0, store().find("orders", "id", subId).get("paid").getAsDouble(), 0.001);
    }

    @Test
    public void c4OrderDetailConfirmsReceipt() {
        String subId = order("0", 2, "1005");
        JsonObject order = store().find("orders", "id", subId);
        // The store row is edited in place to fully paid with check 2, the state in which the
        // detail offers 确认收货.
        order.addProperty("paid", order.get("total").getAsDouble());
        order.addProperty("check", 2);
        final OrderDetailActivity detail = openOrder(subId);
        // 示例路9号 comes from the address that the order() helper submits.
        assertTrue(AppTest.text(detail.getWindow().getDecorView()).contains("示例路9号"));
        assertEquals("确认收货", text(detail, R.id.btn_pay));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay).getVisibility());
        detail.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> text(detail, R.id.btn_pay).equals("评价"));
        // Confirming receipt moves check from 2 to 3, and the button becomes 评价.
        assertEquals(3, store().find("orders", "id", subId).get("check").getAsInt());
    }

    @Test
    public void c5RedPacketAndCard() {
        // The balance is raised so that the 4498 passed as the balance to use can be taken from
        // it.
        store().find("users", "id", 1).addProperty("balance", 5000.0);
        // a phone that gives a red packet and a tablet that gives a card, paid in full
        final String subId = order("4498", 1, "1001", "1004");
        LinearLayout rows = (LinearLayout) openOrder(subId).findViewById(R.id.content);
        TextView packet = (TextView) rows.getChildAt(0).findViewById(R.id.btn_get);
        TextView card = (TextView) rows.getChildAt(1).findViewById(R.id.btn_get);
        assertEquals("领取", packet.getText().toString());
        assertEquals("领取", card.getText().toString());

        packet.performClick();
        Intent toHongBao = nextStarted();
        // Set before launching HongBaoActivity, so the page reads a fixed device id.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ActivityController<HongBaoActivity> hongBao = launch(HongBaoActivity.class, toHongBao);
        final HongBaoActivity hb = hongBao.get();
        assertTrue(text(hb, R.id.tv_hongbao).contains("20.00"));
        // WeChat sign-in answered by the test, by a WeChat user who follows the account
        WXAPIFactory.setNextAuthCode("abc");
        JsonObject follower = new JsonObject();
        follower.addProperty("unionid", "u_abc");
        follower.addProperty("openid", "o_abc");
        store().table("wxfollowers").add(follower);
        hb.findViewById(R.id.btn_ok).performClick();
        // Pausing and resuming around WXEntryActivity plays the app going behind WeChat's sign-in
        // and coming back with its result.
        hongBao.pause();
        open(WXEntryActivity.class, new Intent(ctx, WXEntryActivity.class));
        hongBao.resume();
        // After sign-in the button turns to 确认领取, and a second tap claims the packet.
        waitUntil(() -> text(hb, R.id.btn_ok).equals("确认领取"));
        hb.findViewById(R.id.btn_ok).performClick();
        // The claim is recorded in the order's granted array, one entry per claimed packet.
        waitUntil(() -> store().find("orders", "id", subId).getAsJsonArray("granted").size() == 1);

        // one packet granted, one not: 已领取 opens nothing, 领取 the card
        rows = (LinearLayout) openOrder(subId).findViewById(R.id.content);
        TextView granted = (TextView) rows.getChildAt(0).findViewById(R.id.btn_get);
        assertEquals("已领取", granted.getText().toString());
        // Drains every activity started so far, so the peek below sees only what the 已领取 tap
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        granted.performClick();
        // peek leaves the queue untouched, and null means the tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        rows.getChildAt(1).findViewById(R.id.btn_get).performClick();
        // The card row's 领取 starts KaoActivity, which loads the tablet's card name.
        final KaoActivity kao = open(KaoActivity.class, nextStarted());
        waitUntil(() -> text(kao, R.id.tv_name).equals("示例平板会员卡"));
    }

    /** Rules: totals with two decimals, and the balance only with the code that was issued. */
    @Test
    public void moneyRules() {
        // 3 × 19.9 gives 59.70 once shown with two decimals.
        store().find("products", "ppid", 1006).addProperty("price", 19.9);
        add("1006", 3);
        // a default address, so that only the balance code can stop the order
        store().table("addresses").add(JsonParser.parseString("{\"id\":1,\"userid\":\"1\",\"reciver\":\"张三\",\"mobile\":\"13900000000\","
                + "\"cityid\":530102,\"pid\":53,\"zid\":5301,\"cityname\":\"五华区\",\"address\":\"示例路8号\",\"isdefault\":1}").getAsJsonObject());
        final CartActivity cart = open(CartActivity.class, new Intent(ctx, CartActivity.class));
        // 共计 shows goods only; the confirm page below adds a delivery fee of 10, giving 69.70.
        waitUntil(() -> text(cart, R.id.cart_text_totalPrice).equals("共计：¥59.70"));
        cart.findViewById(R.id.cart_text_Settled).performClick();
        final ConfirmCartActivity confirm = open(ConfirmCartActivity.class, nextStarted());
        waitUntil(() -> text(confirm, R.id.confirm_text_goodsprice).equals("¥59.70"));
        assertEquals("实付：¥69.70", text(confirm, R.id.confirm_text_total));

        confirm.findViewById(R.id.confirm_lyt_yue).performClick();
        Intent toYue = nextStarted();
        final YueActivity yue = open(YueActivity.class, toYue);
        // The balance page offers the whole amount due, 69.70, taken from user 1's balance of 100.
        assertEquals("使用余额69.70元", text(yue, R.id.tv_yue));
        // no code asked for yet
        setText(yue, R.id.et_ye, "");
        yue.findViewById(R.id.btn_ok).performClick();
        // With no code typed, the balance page refuses the code itself and stays open.
        assertEquals("验证码错误,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(yue.isFinishing());
        // a code other than the one sent: the server refuses the order and keeps the balance
        yue.findViewById(R.id.btn_code).performClick();
        waitUntil(() -> text(yue, R.id.btn_code).endsWith("S"));
        String code = store().object("balanceCodes").get("1").getAsString();
        // Whichever code was issued, the other of 0000 and 1111 is typed, so the mismatch is
        // guaranteed.
        setText(yue, R.id.et_ye, code.equals("0000") ? "1111" : "0000");
        yue.findViewById(R.id.btn_ok).performClick();
        // The page accepts the code locally and closes; only the server checks it, at submit.
        assertTrue(yue.isFinishing());
        shadowOf(confirm).receiveResult(toYue, Activity.RESULT_OK, shadowOf(yue).getResultIntent());
        // The balance covers the whole 69.70, so nothing is left to pay.
        assertEquals("实付：¥0.00", text(confirm, R.id.confirm_text_total));
        double balance = store().find("users", "id", 1).get("balance").getAsDouble();
        confirm.findViewById(R.id.confirm_text_submit).performClick();
        waitUntil(() -> "余额验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        // The refused order leaves the balance exactly as it was before the submit.
        assertEquals(balance, store().find("users", "id", 1).get("balance").getAsDouble(), 0.001);
    }

    /** Rules: an order is confirmed received only once shipped; cancelling gives the stock back. */
    @Test
    public void orderRules() {
        String subId = order("0", 2, "1005");
        // Read after the order is placed, so the +2 check measures only what the cancel gives
        // back.
        int stock = store().find("products", "ppid", 1005).get("stock").getAsInt();
        JsonObject order = store().find("orders", "id", subId);
        order.addProperty("paid", order.get("total").getAsDouble());
        // paid, not shipped: nothing to confirm
        OrderDetailActivity paid = openOrder(subId);
        // Paid, but check is not advanced to shipped, so no 确认收货 appears anywhere in the window.
        assertFalse(AppTest.text(paid.getWindow().getDecorView()).contains("确认收货"));

        // Back to unpaid, which the detail shows as 待付款 and which can be cancelled.
        order.addProperty("paid", 0);
        final OrderDetailActivity detail = openOrder(subId);
        assertEquals("待付款", text(detail, R.id.tv_state));
        detail.findViewById(R.id.btn_cancel).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) ((ViewGroup) popup.findViewById(R.id.radiogroup)).getChildAt(2)).performClick();
        // The third reason in the cancel popup is chosen, then confirmed.
        popup.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> text(detail, R.id.btn_cancel).equals("已取消"));
        // Cancelling returns the two units that were ordered to stock.
        assertEquals(stock + 2, store().find("products", "ppid", 1005).get("stock").getAsInt());
        // and a cancelled order cannot be paid
        detail.findViewById(R.id.btn_pay).performClick();
        // The pay tap on a cancelled order starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The order detail as the message centre opens it. */
    private OrderDetailActivity openOrder(String subId) {
        // The order's sub id travels as the "order" extra.
        final OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent(ctx, OrderDetailActivity.class).putExtra("order", subId));
        // A non-empty state text marks the end of the detail's asynchronous load.
        waitUntil(() -> detail.findViewById(R.id.tv_state) != null && text(detail, R.id.tv_state).length() > 0);
        return detail;
    }

    private void add(String ppid, int count) {
        // A one-element array lets the anonymous callback set a flag that the lambda can read.
        final boolean[] added = {false};
        DataControl.addCart(ctx, ppid, "", "", count, new DataResponse() {
            public void onSucc(Object o) {
                added[0] = true;
            }

            public void onFail(String e) {
                // A refused add throws, so the test fails rather than waiting on a flag that never
                // turns true.
                throw new AssertionError(e);
            }
        });
        waitUntil(() -> added[0]);
    }

    /** An order of cart lines (count each), sent to an address by express (delivery 2), paid online. */
    private String order(String useYue, int count, String... ppids) {
        String basketids = "";
        for (String ppid : ppids) {
            add(ppid, count);
            // Collects the basketid of each new cart row into a comma-joined list, such as "a,b"
            // for two products.
            basketids += (basketids.isEmpty() ? "" : ",") + cartRow(Integer.parseInt(ppid)).get("basketid").getAsString();
        }
        String code = "";
        // "0" means no balance is used. Any other value first asks for a code, then submits the
        // code the stub stored for user 1.
        if (!useYue.equals("0")) {
            final boolean[] sent = {false};
            DataControl.GetUseBalanceCode(ctx, "13800000001", new DataResponse() {
                public void onSucc(Object o) {
                    sent[0] = true;
                }

                public void onFail(String e) {
                    throw new AssertionError(e);
                }
            });
            waitUntil(() -> sent[0]);
            code = store().object("balanceCodes").get("1").getAsString();
        }
        final String[] sub = {null};
        // The address lies in county 111, the same county setUp chooses.
        ReceiveAddress address = new ReceiveAddress("王五", "13700000000", 111, "云南省 昆明市 五华区", "示例路9号",
                new ReceiveAddress.CityDegree(1, 11, 111));
        // Delivery 2 and payment 1 give express delivery and online payment, with the balance
        // amount and its code passed through.
        DataControl.SubmitOrder(ctx, basketids, 2, 1, 0, "", address, useYue, code, new DataResponse() {
            public void onSucc(Object o) {
                // The backend answers with a fastjson object whose sub_id is the new order's id,
                // which the caller then looks up in the orders table.
                sub[0] = ((JSONObject) o).getString("sub_id");
            }

            public void onFail(String e) {
                throw new AssertionError(e);
            }
        });
        waitUntil(() -> sub[0] != null);
        return sub[0];
    }

    private static JsonObject cartRow(int ppid) {
        // Returns null when the product has no cart row, which c1 relies on after the trash.
        return store().find("cart", "ppid", ppid);
    }
}
