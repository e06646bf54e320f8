package ch999.app.UI;

import static ch999.app.UI.AppTest.clickItem;
import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.focus;
import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.nextStartedPumping;
import static ch999.app.UI.AppTest.openTicking;
import static ch999.app.UI.AppTest.pumpUntil;
import static ch999.app.UI.AppTest.startHome;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.text;
import static ch999.app.UI.AppTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scorpio.frame.view.MDFilterMenuView;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.MsgListActivity;
import ch999.app.UI.app.UI.OrderDetailActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.UserMsgActivity;
import ch999.app.UI.app.data.MsgCenterData;
import ch999.app.UI.app.data.RemarkData;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.ExploreSearchData;
import ch999.app.UI.jishi.data.PublishBrandModelData;
import ch999.app.UI.jishi.model.PayOrderDataJS;
import ch999.app.UI.jishi.page.AllEvaluatesActivity;
import ch999.app.UI.jishi.page.CheckReportActivity;
import ch999.app.UI.jishi.page.ChoseServiceActivity;
import ch999.app.UI.jishi.page.ComplaintsActivity;
import ch999.app.UI.jishi.page.ConfirmOrderActivity;
import ch999.app.UI.jishi.page.DirectMsgAcitivity;
import ch999.app.UI.jishi.page.EvaluationPriceSubmitActivity;
import ch999.app.UI.jishi.page.GoodsDetailActivity;
import ch999.app.UI.jishi.page.JHomeActivity;
import ch999.app.UI.jishi.page.JishiExploreActivity;
import ch999.app.UI.jishi.page.JishiHomeSearchActivity;
import ch999.app.UI.jishi.page.OrderDetailJSActivity;
import ch999.app.UI.jishi.page.SellerInfoActivity;
import ch999.app.UI.jishi.page.VisibleOrderLogActivity;
import ch999.app.UI.jishi.page.WaybillWriteActivity;
import ch999.app.UI.jishi.page.YuyueQujianActivity;
import ch999.app.UI.jishi.page.weixinActivity;
import stub.backend.ShopBackend;
import stub.backend.Store;

/**
 * Jobs M1–M4, M6, M7, M11–M13: the market home, search, the goods page, sellers, buying, market orders,
 * messages with a seller, complaints and check reports; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Store s;

    @Before
    public void setUp() {
        ShopBackend.reset();
        // The store is taken after the reset, so the test's edits and asserts go to the store that
        // the reset leaves.
        s = store();
    }

    @After
    public void tearDown() {
        closeAll();
        // isEnter is static and shared with ChatJobsTest. m11 opens JChatActivity, so it is
        // cleared for the next test.
        JChatActivity.isEnter = false;
    }

    // M1: from the start, the home's 集市 floor lists the items on sale and a cell opens its goods
    // page; the message icon → 订单消息 → the finished order → 我要转售 opens the market home, which
    // lists them newest first, and a row opens its goods page.
    @Test
    public void m1MarketHome() {
        login("1");
        HomeActivity shop = startHome().get();
        View jishiTab = shop.findViewById(R.id.text_jishi);
        jishiTab.performClick();
        // The floor grid is found three parents up from the tab. This depends on the home layout's
        // nesting.
        AdapterView<?> floor = (AdapterView<?>) ((View) jishiTab.getParent().getParent().getParent()).findViewById(R.id.grid);
        assertEquals(4, floor.getAdapter().getCount());
        clickItem(floor, 0);
        assertEquals(1, nextStartedPumping(GoodsDetailActivity.class).getIntExtra("goodsId", 0));

        shop.findViewById(R.id.iv_chat).performClick();
        UserMsgActivity centre = openTicking(UserMsgActivity.class, nextStartedPumping(UserMsgActivity.class));
        ListView kinds = (ListView) centre.findViewById(R.id.listview);
        pumpUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0);
        int at = 0;
        // The scan stops at the first kind whose type is 2, the one the test follows. If there is
        // none it runs past the end and getItem throws.
        while (((MsgCenterData) kinds.getAdapter().getItem(at)).getType() != 2) {
            at++;
        }
        clickItem(kinds, at);
        MsgListActivity messages = openTicking(MsgListActivity.class, nextStartedPumping(MsgListActivity.class));
        ListView rows = ((PullToRefreshListView) messages.findViewById(R.id.list_lst_productList)).getRefreshableView();
        pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        clickItem(rows, 0);
        OrderDetailActivity order = openTicking(OrderDetailActivity.class, nextStartedPumping(OrderDetailActivity.class));
        // The resale button appears only once the order has loaded, so the test waits until it is
        // shown before clicking.
        pumpUntil(() -> order.findViewById(R.id.zhuanshou) != null && order.findViewById(R.id.zhuanshou).isShown());
        order.findViewById(R.id.zhuanshou).performClick();
        JHomeActivity home = openTicking(JHomeActivity.class, nextStartedPumping(JHomeActivity.class));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_fecommend);
        pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        RecyclerView nearby = (RecyclerView) home.findViewById(R.id.rv_nearby);
        pumpUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() == 4);
        // The adapter counts fill before the RecyclerView lays out its children. getChildAt(0)
        // needs this separate wait.
        pumpUntil(() -> list.getChildCount() > 0);
        // Rows are newest first, so child 0 is the item asserted here.
        assertTrue(AppTest.text(list.getChildAt(0)).contains("自用iPhone 6 金色64G 九成新"));
        list.getChildAt(0).performClick();
        assertEquals(1, nextStartedPumping(GoodsDetailActivity.class).getIntExtra("goodsId", 0));
    }

    // M2: from the home's search box, a typed key opens the results (the shop's own phones first),
    // a brand narrows them, and the key shows in the history.
    @Test
    public void m2Search() {
        login("1");
        JHomeActivity home = openTicking(JHomeActivity.class, new Intent());
        home.findViewById(R.id.home_head_txt_search).performClick();
        JishiHomeSearchActivity search = openTicking(JishiHomeSearchActivity.class, nextStartedPumping(JishiHomeSearchActivity.class));
        // The history panel's text signals that the search page has loaded before the key is
        // typed.
        pumpUntil(() -> shows(search, "验机"));
        EditText input = (EditText) search.findViewById(R.id.et_search_input);
        input.setText("iphone");
        enter(search, input);
        Intent results = nextStartedPumping(JishiExploreActivity.class);
        assertEquals("iphone", results.getStringExtra("key"));
        // Enter must start exactly one results screen. A second start would be seen here.
        assertNull(shadowOf(app).peekNextStartedActivity());
        JishiExploreActivity explore = openTicking(JishiExploreActivity.class, results);
        pumpUntil(() -> products(explore).size() == 3);
        // The shop's phone, 501, comes before the market items 1 and 4.
        assertEquals("[501, 1, 4]", products(explore).toString());
        JishiHomeSearchActivity again = openTicking(JishiHomeSearchActivity.class, new Intent());
        pumpUntil(() -> shows(again, "iphone"));

        // 去发现: everything on sale, then the brand tab's 小米
        home.findViewById(R.id.title1).performClick();
        JishiExploreActivity all = openTicking(JishiExploreActivity.class, nextStartedPumping(JishiExploreActivity.class));
        pumpUntil(() -> products(all).toString().equals("[501, 502, 1, 2, 4]"));
        ((MDFilterMenuView) all.findViewById(R.id.pop_area)).getPingpaiTextView().performClick();
        AdapterView<?>[] brands = new AdapterView<?>[1];
        // A one-slot array carries the result out of the lambda, which can only capture
        // effectively final locals. The grid exists only after the brand tab is tapped.
        pumpUntil(() -> (brands[0] = brandGrid(all)) != null);
        clickItem(brands[0], 1);
        // After the brand at position 1 is picked, only 502 and 2 are left of the five.
        pumpUntil(() -> products(all).toString().equals("[502, 2]"));
    }

    // M3: as a list row opens it, the goods page shows the item, its messages and look-alikes; the
    // user wants it, leaves a message and answers another's.
    @Test
    public void m3GoodsDetail() {
        login("1");
        GoodsDetailActivity page = goodsPage(1);
        assertEquals("自用iPhone 6 金色64G 九成新", text(page, R.id.tv_name));
        assertEquals("¥2500.00", text(page, R.id.tv_prise));
        assertEquals("3", text(page, R.id.tv_2));
        assertEquals("留言(2)", text(page, R.id.leave_message_count));
        LinearLayout talk = (LinearLayout) page.findViewById(R.id.ll_talk);
        assertEquals(2, talk.getChildCount());
        pumpUntil(() -> ((LinearLayout) page.findViewById(R.id.ll_tuijian)).getChildCount() == 2);
        assertTrue(shows(page, "iPhone 6s 银色16G 闲置"));

        page.findViewById(R.id.btn_want).performClick();
        // The tap adds user 1 to Interested, and the count shown goes to 2.
        pumpUntil(() -> text(page, R.id.tv_want_count).trim().equals("2"));
        assertTrue(s.find("sellProducts", "Id", 1).getAsJsonArray("Interested").toString().contains("1"));

        page.findViewById(R.id.btn_leave_message).performClick();
        send(page, "还在吗？");
        pumpUntil(() -> talk.getChildCount() == 3);
        assertEquals("留言(3)", text(page, R.id.leave_message_count));
        // newest first: 数码控's message is the last row
        talk.getChildAt(2).performClick();
        send(page, "我也想要");
        pumpUntil(() -> talk.getChildCount() == 4);
        // The reply is newest, so it is now row 0. It carries an @ to the author of the message it
        // answers.
        assertTrue(AppTest.text(talk.getChildAt(0)).contains("@数码控"));
        JsonObject reply = s.find("jsRemarks", "Remark", "我也想要");
        // The reply points at the message it answers, whose Id is 1, and is stored under user 1.
        assertEquals(1, reply.get("RefRemarkId").getAsInt());
        assertEquals(1, reply.get("UserId").getAsInt());
    }

    /** A goods link with more parameters after the id opens that item. */
    @Test
    public void m3GoodsLinkWithMoreParameters() {
        login("1");
        // The link goes through the manifest's resolution. The extra from parameter after id must
        // not stop the item from loading.
        GoodsDetailActivity page = openTicking(GoodsDetailActivity.class, link("ch999jishi://goodsdetail?id=1&from=share"));
        pumpUntil(() -> text(page, R.id.tv_want_count).trim().length() > 0);
        assertEquals("自用iPhone 6 金色64G 九成新", text(page, R.id.tv_name));
    }

    // M4: the goods page's seller row opens the seller, whose evaluations open in full.
    @Test
    public void m4Seller() {
        login("1");
        goodsPage(1).findViewById(R.id.ll_seller_info).performClick();
        Intent toSeller = nextStartedPumping(SellerInfoActivity.class);
        // The seller id travels as an int here, but as the string "2" to the evaluations screen
        // below.
        assertEquals(2, toSeller.getIntExtra("sellerId", 0));
        SellerInfoActivity seller = openTicking(SellerInfoActivity.class, toSeller);
        pumpUntil(() -> text(seller, R.id.tv_fabu_count).length() > 0);
        assertEquals("李四", text(seller, R.id.tv_name));
        assertEquals("卖家宝贝(3)", text(seller, R.id.tv_fabu_count));
        assertTrue(shows(seller, "发货快+1"));
        seller.findViewById(R.id.tl_comment_detail).performClick();
        Intent toAll = nextStartedPumping(AllEvaluatesActivity.class);
        assertEquals("2", toAll.getStringExtra("userId"));
        AllEvaluatesActivity all = openTicking(AllEvaluatesActivity.class, toAll);
        ListView list = (ListView) all.findViewById(R.id.lv_details);
        pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(AppTest.text(list.getAdapter().getView(0, null, list)).contains("手机很好，和描述一致"));
    }

    // M6: from the goods page, with the check service, through the order's confirmation and the
    // WeChat account's, to the order: it waits for the check fee, and 确认付款 goes to payment.
    @Test
    public void m6BuyAnItem() {
        login("1");
        // Without a saved address the confirmation screen refuses to submit (see
        // formsRefuseMissingInput), and the receiver check below would never pass.
        address("1");
        goodsPage(2).findViewById(R.id.btn_buy).performClick();
        ChoseServiceActivity service = openTicking(ChoseServiceActivity.class, nextStartedPumping(ChoseServiceActivity.class));
        pumpUntil(() -> text(service, R.id.tv_csYanjiServicePrice).equals("¥30.00"));
        service.findViewById(R.id.bt_jscsNext).performClick();
        Intent toConfirm = nextStartedPumping(ConfirmOrderActivity.class);
        assertTrue(toConfirm.getBooleanExtra("isChoseService", false));
        ConfirmOrderActivity confirm = openTicking(ConfirmOrderActivity.class, toConfirm);
        pumpUntil(() -> text(confirm, R.id.tv_coBAReciver).contains("张三"));
        confirm.findViewById(R.id.bt_coSubmit).performClick();
        tapDialogButton("确认下单");
        weixinActivity wx = openTicking(weixinActivity.class, nextStartedPumping(weixinActivity.class));
        pumpUntil(() -> text(wx, R.id.weixin_name).equals("张三的微信"));
        wx.findViewById(R.id.btn_ok).performClick();
        Intent toOrder = nextStartedPumping(OrderDetailJSActivity.class);
        // The order id arrives as a string extra but is stored as an int, so it is parsed before
        // the lookup.
        JsonObject order = s.find("jsOrders", "Id", Integer.parseInt(toOrder.getStringExtra("orderId")));
        assertEquals(2, order.get("TradeType").getAsInt());
        assertEquals(2, order.get("SubCheck").getAsInt());
        assertEquals("云南省昆明市五华区示例路9号", order.get("BuyerAddress").getAsString());
        // Status 2 is the same value that order() gives an item in a trade.
        assertEquals(2, s.find("sellProducts", "Id", 2).get("Status").getAsInt());

        OrderDetailJSActivity detail = orderPage(toOrder);
        assertEquals("确认付款", text(detail, R.id.bt_odRight));
        detail.findViewById(R.id.bt_odRight).performClick();
        tapDialogButton("确定");
        PayOrderDataJS pay = (PayOrderDataJS) nextStartedPumping(PaymentActivity.class).getSerializableExtra("payOrderDataJS");
        assertEquals(toOrder.getStringExtra("orderId"), pay.getSub_id());
        // The first payment is the ¥30.00 check fee shown on the service page, not the goods
        // price.
        assertEquals(30.0, pay.getPrice(), 0.001);
    }

    // M7, a trade without the check: the seller changes the price and, once paid, ships; the buyer,
    // through the order's link, follows the parcel and takes delivery: the item is sold.
    @Test
    public void m7OrderWithoutCheck() {
        // Item 3 with trade type 3, so IsBuyYanjiService is false (no check), at step 6.
        JsonObject order = order(3001, 3, 3, 6);
        login("2");
        OrderDetailJSActivity seller = orderPage(new Intent().putExtra("orderId", "3001"));
        assertEquals("修改价格", text(seller, R.id.bt_odRight));
        seller.findViewById(R.id.bt_odRight).performClick();
        EvaluationPriceSubmitActivity price = openTicking(EvaluationPriceSubmitActivity.class, nextStartedPumping(EvaluationPriceSubmitActivity.class));
        ((EditText) price.findViewById(R.id.edt_price)).setText("1500");
        ((EditText) price.findViewById(R.id.edt_yunfei)).setText("8");
        price.findViewById(R.id.submit_price).performClick();
        pumpUntil(price::isFinishing);
        // order is the same object added to jsOrders, so these reads see what the backend wrote
        // into that row.
        assertEquals(1500.0, order.get("Price").getAsDouble(), 0.001);
        assertEquals(8.0, order.get("Postage").getAsDouble(), 0.001);

        order.addProperty("SubCheck", 7); // data setup: paid (billing answers unpaid, no app path pays)
        // The page is reopened so that it loads the new step and shows its button.
        seller = orderPage(new Intent().putExtra("orderId", "3001"));
        assertEquals("发货", text(seller, R.id.bt_odRight));
        seller.findViewById(R.id.bt_odRight).performClick();
        WaybillWriteActivity waybill = openTicking(WaybillWriteActivity.class, nextStartedPumping(WaybillWriteActivity.class));
        pumpUntil(() -> text(waybill, R.id.txt_goodsAddres).equals("张三 13800000001 云南省昆明市五华区示例路9号"));
        waybill.findViewById(R.id.txt_WuliuCompany).performClick();
        // Courier row 0 is stored as 顺丰速运, as asserted below.
        pick(0);
        ((EditText) waybill.findViewById(R.id.edt_Order)).setText("SF123");
        waybill.findViewById(R.id.submit_Wuliu).performClick();
        pumpUntil(waybill::isFinishing);
        assertEquals(8, order.get("SubCheck").getAsInt());
        assertEquals("顺丰速运", order.getAsJsonObject("Express").get("Company").getAsString());

        // The user switches mid-test. The buyer reaches the same order through the orderdetail
        // link.
        login("1");
        OrderDetailJSActivity buyer = orderPage(link("ch999jishi://orderdetail?id=3001"));
        assertEquals("确认收货", text(buyer, R.id.bt_odRight));
        buyer.findViewById(R.id.ll_odProcess).performClick();
        VisibleOrderLogActivity logs = openTicking(VisibleOrderLogActivity.class, nextStartedPumping(VisibleOrderLogActivity.class));
        pumpUntil(() -> shows(logs, "卖家已发货，顺丰速运 运单号：SF123"));
        buyer.findViewById(R.id.bt_odRight).performClick();
        tapDialogButton("确定");
        // Taking delivery moves the order to step 10 and the item to Status 4.
        pumpUntil(() -> text(buyer, R.id.tv_odSubCheckRemark).equals("交易成功"));
        assertEquals(10, order.get("SubCheck").getAsInt());
        assertEquals(4, s.find("sellProducts", "Id", 3).get("Status").getAsInt());
    }

    // M7, a trade by mail with the check: the seller books the courier's pickup; once checked, the
    // buyer reads the report and confirms the purchase, and the goods price is due next.
    @Test
    public void m7OrderWithCheckByMail() {
        // Item 1 with trade type 2, so IsBuyYanjiService is true, at step 3.
        JsonObject order = order(3002, 1, 2, 3); // data setup: the check fee is paid
        login("2");
        OrderDetailJSActivity seller = orderPage(new Intent().putExtra("orderId", "3002"));
        // The tap happens right after loading: the seller's page at this step opens the dialog
        // offering 预约上门 by itself.
        tapDialogButton("预约上门");
        YuyueQujianActivity pickup = openTicking(YuyueQujianActivity.class, nextStartedPumping(YuyueQujianActivity.class));
        pickup.findViewById(R.id.tv_yyTime).performClick();
        pick(1);
        ((EditText) pickup.findViewById(R.id.edt_yyAddress)).setText("五华区示例小区");
        ((EditText) pickup.findViewById(R.id.edt_yyMobile)).setText("13800000002");
        pickup.findViewById(R.id.bt_yySubmit).performClick();
        pumpUntil(pickup::isFinishing);
        assertEquals("五华区示例小区", order.getAsJsonObject("QuJian").get("Address").getAsString());
        seller = orderPage(new Intent().putExtra("orderId", "3002"));
        // Only the prefix is checked, because the rest is the time picked from the list.
        assertTrue(text(seller, R.id.tv_odQujianTime).startsWith("您已预约上门取件时间："));

        order.addProperty("SubCheck", 5); // data setup: the check centre (no screen) has checked it
        login("1");
        OrderDetailJSActivity buyer = orderPage(new Intent().putExtra("orderId", "3002"));
        buyer.findViewById(R.id.tv_odShowYanjibaogao).performClick();
        assertEquals(1, nextStartedPumping(CheckReportActivity.class).getIntExtra("id", 0));
        assertEquals("确认购买", text(buyer, R.id.bt_odRight));
        buyer.findViewById(R.id.bt_odRight).performClick();
        tapDialogButton("确定");
        // Confirming the purchase moves the order to step 6, whose button is 确认付款, as in m6.
        pumpUntil(() -> "确认付款".equals(text(buyer, R.id.bt_odRight)));
        assertEquals(6, order.get("SubCheck").getAsInt());
    }

    // M11: the goods page's 联系卖家 opens the product chat with the seller; the seller finds it
    // among the private messages, and the buyer's item messages among "my messages".
    @Test
    public void m11MessagesWithTheSeller() {
        login("1");
        goodsPage(1).findViewById(R.id.btn_contack).performClick();
        Intent toChat = nextStartedPumping(JChatActivity.class);
        assertEquals(10045, toChat.getIntExtra("action", 0));
        DirectData about = (DirectData) toChat.getSerializableExtra("data");
        assertEquals(1, about.getProductid());
        assertEquals(2, about.getChatUserid());
        JChatActivity chat = openTicking(JChatActivity.class, toChat);
        pumpUntil(() -> text(chat, R.id.tv_name).equals("iPhone 6"));
        assertEquals("立即下单", text(chat, R.id.btn_detail));
        // the history, asked for with the item, comes in before the user writes (its answer, posted
        // once the request ends, runs too)
        pumpUntil(AppTest::requestsEnded);
        // This runs up to 200 main-looper tasks so the history's posted answer lands before the
        // user writes. The bound stops a task that keeps reposting itself.
        for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((EditText) chat.findViewById(R.id.edit_sms)).setText("还能便宜吗");
        chat.findViewById(R.id.btn_send).performClick();
        ListView said = (ListView) chat.findViewById(R.id.listview);
        pumpUntil(() -> s.table("chatMessagesES").size() == 1 && said.getAdapter().getCount() == 1);
        // The field name "messeage" is spelled as the backend stores it.
        assertEquals("还能便宜吗", s.table("chatMessagesES").get(0).get("messeage").getAsString());

        // the seller's 我的私信, as the message centre opens it
        login("2");
        DirectMsgAcitivity dialogs = openTicking(DirectMsgAcitivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) dialogs.findViewById(R.id.pull_to_refresh_listivew)).getRefreshableView();
        pumpUntil(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("还能便宜吗", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The counts badge shows one message from the buyer.
        assertEquals("1", ((TextView) row.findViewById(R.id.counts)).getText().toString());
        clickItem(rows, 0);
        DirectData back = (DirectData) nextStartedPumping(JChatActivity.class).getSerializableExtra("data");
        // From the seller's side, the chat partner is the buyer, user 1, about the same item 1.
        assertEquals(1, back.getChatUserid());
        assertEquals(1, back.getProductid());

        // 我的留言: the message on the seller's item opens its goods page at the messages
        DirectMsgAcitivity remarks = openTicking(DirectMsgAcitivity.class, new Intent().putExtra("type", 10052));
        ListView remarkRows = ((PullToRefreshListView) remarks.findViewById(R.id.pull_to_refresh_listivew)).getRefreshableView();
        // The adapter counts one row beyond the messages, as at 739. Position 0 is the seeded
        // message.
        pumpUntil(() -> remarkRows.getAdapter().getCount() == 1 + 1);
        assertTrue(AppTest.text(remarkRows.getAdapter().getView(0, null, remarkRows)).contains("还能便宜点吗？"));
        clickItem(remarkRows, 0);
        Intent toGoods = nextStartedPumping(GoodsDetailActivity.class);
        assertEquals(1, toGoods.getIntExtra("goodsId", 0));
        assertEquals(1000, toGoods.getIntExtra("type", 0));
    }

    // M12: the goods page's 举报 reports the item with a reason and a description.
    @Test
    public void m12Complaints() {
        login("1");
        goodsPage(1).findViewById(R.id.tv_jb).performClick();
        ComplaintsActivity report = openTicking(ComplaintsActivity.class, nextStartedPumping(ComplaintsActivity.class));
        assertEquals("iPhone 6", text(report, R.id.complaints_content));
        report.findViewById(R.id.complaints_txt2).performClick();
        ((EditText) report.findViewById(R.id.complaints_edt_discrition)).setText("疑似翻新机");
        report.findViewById(R.id.complaints_submit).performClick();
        tapDialogButton("确定");
        pumpUntil(() -> shows(ShadowDialog.getLatestDialog(), "您好，您的举报提交成功"));
        JsonObject complaint = s.table("jsComplaints").get(0);
        assertEquals(0, complaint.get("Type").getAsInt());
        assertEquals(1, complaint.get("SellProductId").getAsInt());
        // The stored reason is the text of the option that was tapped, whatever its wording.
        assertEquals(text(report, R.id.complaints_txt2), complaint.get("Reason").getAsString());
        assertEquals("疑似翻新机", complaint.get("Remark").getAsString());
        // The second 确定 closes the success dialog, and that finishes the report screen.
        tapDialogButton("确定");
        assertTrue(report.isFinishing());
    }

    // M13: a checked item's goods page opens its check report: the engineer and the four tables.
    @Test
    public void m13CheckReport() {
        login("1");
        goodsPage(1).findViewById(R.id.tv_to_check).performClick();
        Intent toReport = nextStartedPumping(CheckReportActivity.class);
        assertEquals(1, toReport.getIntExtra("id", 0));
        CheckReportActivity report = openTicking(CheckReportActivity.class, toReport);
        pumpUntil(() -> shows(report, "王工"));
        String shown = AppTest.text(report.getWindow().getDecorView());
        for (String row : new String[]{"A1586", "轻微划痕", "摄像头", "未拆修", "充电器"}) {
            // The missing string is passed as the failure message.
            assertTrue(row, shown.contains(row));
        }
    }

    // Rule: a next page adds only new rows, in the search results and in my messages; a new search
    // starts again at page 1.
    @Test
    public void nextPagesDoNotRepeatRows() {
        login("2");
        JsonObject like = s.find("sellProducts", "Id", 2);
        // The loop makes 25 copies of item 2, with ids 100–124 and names 测试机0–24. %02d keeps the
        // minutes two digits, 10:00 to 10:24. It also adds 25 messages on item 1 by user 3.
        for (int i = 0; i < 25; i++) {
            JsonObject item = like.deepCopy();
            item.addProperty("Id", 100 + i);
            item.addProperty("Name", "测试机" + i);
            item.addProperty("PublishTime", String.format("2024-02-01 10:%02d:00", i));
            s.table("sellProducts").add(item);
            s.table("jsRemarks").add(JsonParser.parseString("{\"Id\":" + (100 + i) + ",\"SellProductId\":1,\"UserId\":3,"
                    + "\"Remark\":\"留言" + i + "\",\"RefRemarkId\":0,\"RemarkTime\":\"2024-02-01 10:00:00\"}").getAsJsonObject());
        }
        JishiExploreActivity explore = openTicking(JishiExploreActivity.class, new Intent().putExtra("key", "测试机"));
        ListView results = (ListView) explore.findViewById(R.id.listivew);
        // The first page holds at least 20 rows. Scrolling to the last row asks for the next page,
        // which must bring only the other 5, and the set size proves there are no repeats.
        pumpUntil(() -> products(explore).size() >= 20);
        results.setSelection(results.getCount() - 1);
        pumpUntil(() -> products(explore).size() == 25);
        assertEquals(25, new HashSet<>(products(explore)).size());
        // the same key again, once the pages asked for have answered: the first page replaces the
        // list, and the next page follows it
        pumpUntil(AppTest::requestsEnded);
        // A new search installs a new adapter. The old one is kept, so the wait below detects the
        // replacement rather than the old list.
        Object shown = results.getAdapter();
        focus(explore, (EditText) explore.findViewById(R.id.et_search_input));
        explore.findViewById(R.id.tv_cancel).performClick();
        pumpUntil(() -> results.getAdapter() != shown);
        results.setSelection(results.getCount() - 1);
        pumpUntil(() -> products(explore).size() == 25);
        assertEquals(25, new HashSet<>(products(explore)).size());

        // my messages (UserMsgActivity's 我的留言): the seed's one and these 25, 15 a page
        DirectMsgAcitivity mine = openTicking(DirectMsgAcitivity.class, new Intent().putExtra("type", 10052));
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.pull_to_refresh_listivew)).getRefreshableView();
        // The seed's message plus 25 make 26 messages, 15 to a page, so one scroll fetches the
        // second page. The adapter shows one extra row.
        pumpUntil(() -> rows.getAdapter().getCount() > 1);
        rows.setSelection(rows.getCount() - 1);
        pumpUntil(() -> rows.getAdapter().getCount() == 26 + 1);
        Set<String> texts = new HashSet<>();
        // Only the first 26 adapter items are read as RemarkData. The extra row is left out.
        for (int i = 0; i < 26; i++) {
            texts.add(((RemarkData) rows.getAdapter().getItem(i)).getRemark());
        }
        assertEquals(26, texts.size());
    }

    // Rule: only the owner gets the off-shelf bar, and an item off the shelf can no longer be bought.
    @Test
    public void onlyTheOwnerTakesAnItemOffTheShelf() {
        login("2");
        GoodsDetailActivity other = goodsPage(4);
        // A non-owner sees the buy bar (bottom_2). The owner sees the off-shelf bar (bottom_1).
        assertEquals(View.GONE, other.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_bottom_2).getVisibility());

        login("1");
        GoodsDetailActivity own = goodsPage(4);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom_2).getVisibility());
        // the owner only answers messages
        own.findViewById(R.id.btn_leave_message).performClick();
        assertEquals("这是您的商品，还不能留言，可以回复他人留言哦~", ShadowToast.getTextOfLatestToast());
        own.findViewById(R.id.btn_deleate).performClick();
        tapDialogButton("确认");
        pumpUntil(own::isFinishing);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        // Taking the item off the shelf sets its Status to 3. Another user then gets bottom_3
        // instead of the buy bar.
        assertEquals(3, s.find("sellProducts", "Id", 4).get("Status").getAsInt());

        login("2");
        GoodsDetailActivity gone = goodsPage(4);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.ll_bottom_3).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.ll_bottom_2).getVisibility());
    }

    // Rule: an item in a trade cannot be bought again: its goods page has no buy bar, and an order
    // confirmed before the other buyer's is refused.
    @Test
    public void anItemInATradeCannotBeBoughtAgain() {
        login("1");
        address("1");
        goodsPage(3).findViewById(R.id.btn_buy).performClick();
        ConfirmOrderActivity confirm = openTicking(ConfirmOrderActivity.class, nextStartedPumping(ConfirmOrderActivity.class));
        pumpUntil(() -> text(confirm, R.id.tv_coBAReciver).contains("张三"));
        confirm.findViewById(R.id.bt_coSubmit).performClick();
        // Item 3 goes straight to confirmation with no service page, and two 确认下单 dialogs come in
        // turn.
        tapDialogButton("确认下单");
        tapDialogButton("确认下单");
        weixinActivity wx = openTicking(weixinActivity.class, nextStartedPumping(weixinActivity.class));
        pumpUntil(() -> text(wx, R.id.weixin_name).length() > 0);
        // meanwhile another buyer's order takes the item
        order(3001, 3, 3, 6).addProperty("BuyerId", 3);
        wx.findViewById(R.id.btn_ok).performClick();
        pumpUntil(() -> "宝贝已被拍下或已下架".equals(ShadowToast.getTextOfLatestToast()));
        // the seed's order and the other buyer's
        assertEquals(2, s.table("jsOrders").size());

        GoodsDetailActivity page = goodsPage(3);
        // An item in a trade shows bottom_4 in place of the buy bar.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom_4).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom_2).getVisibility());
    }

    // Rule: a paid order is not taken delivery of before it ships, the seller is reminded once a
    // day, and no longer changes the price but may still cancel: the item is on sale again.
    @Test
    public void anOrderGoesStepByStep() {
        // Step 7 is the paid step, as in m7OrderWithoutCheck.
        order(3003, 3, 3, 7);
        login("1");
        OrderDetailJSActivity buyer = orderPage(new Intent().putExtra("orderId", "3003"));
        assertEquals("提醒发货", text(buyer, R.id.bt_odRight));
        buyer.findViewById(R.id.bt_odRight).performClick();
        pumpUntil(() -> "已提醒卖家尽快发货".equals(ShadowToast.getTextOfLatestToast()));
        buyer.findViewById(R.id.bt_odRight).performClick();
        // The second reminder on the same day is refused.
        pumpUntil(() -> "您今天已经提醒过了，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));

        login("2");
        OrderDetailJSActivity seller = orderPage(new Intent().putExtra("orderId", "3003"));
        assertEquals("发货", text(seller, R.id.bt_odRight));
        assertFalse(shows(seller, "修改价格"));
        assertEquals("不想卖了", text(seller, R.id.bt_odLeft));
        seller.findViewById(R.id.bt_odLeft).performClick();
        tapDialogButton("确定");
        pumpUntil(() -> "交易关闭".equals(text(seller, R.id.tv_odSubCheckRemark)));
        // Cancelling closes the order at step 9 and puts item 3 back on sale with Status 1.
        assertEquals(9, s.find("jsOrders", "Id", 3003).get("SubCheck").getAsInt());
        assertEquals(1, s.find("sellProducts", "Id", 3).get("Status").getAsInt());
    }

    // Rule: a form with a required field left empty (or a price of 0) sends nothing.
    @Test
    public void formsRefuseMissingInput() {
        login("1");
        GoodsDetailActivity page = goodsPage(1);
        page.findViewById(R.id.btn_leave_message).performClick();
        send(page, "");
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_jb).performClick();
        ComplaintsActivity report = openTicking(ComplaintsActivity.class, nextStartedPumping(ComplaintsActivity.class));
        report.findViewById(R.id.complaints_submit).performClick();
        assertEquals("您好，请您填写举报内容！", ShadowToast.getTextOfLatestToast());

        // no saved address
        page.findViewById(R.id.btn_buy).performClick();
        ChoseServiceActivity service = openTicking(ChoseServiceActivity.class, nextStartedPumping(ChoseServiceActivity.class));
        service.findViewById(R.id.bt_jscsNext).performClick();
        ConfirmOrderActivity confirm = openTicking(ConfirmOrderActivity.class, nextStartedPumping(ConfirmOrderActivity.class));
        pumpUntil(() -> text(confirm, R.id.tv_coPayWay).length() > 0);
        confirm.findViewById(R.id.bt_coSubmit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // A refused submit starts no screen.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // the seller's price of 0
        order(3001, 3, 3, 6);
        login("2");
        OrderDetailJSActivity seller = orderPage(new Intent().putExtra("orderId", "3001"));
        seller.findViewById(R.id.bt_odRight).performClick();
        EvaluationPriceSubmitActivity price = openTicking(EvaluationPriceSubmitActivity.class, nextStartedPumping(EvaluationPriceSubmitActivity.class));
        ((EditText) price.findViewById(R.id.edt_price)).setText("0");
        ((EditText) price.findViewById(R.id.edt_yunfei)).setText("8");
        price.findViewById(R.id.submit_price).performClick();
        pumpUntil(() -> "您好，价格不能为0".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(price.isFinishing());

        // The seed's three messages are unchanged, so the empty message was not stored.
        assertEquals(3, s.table("jsRemarks").size());
        assertEquals(0, s.table("jsComplaints").size());
        // The price is still item 3's own, the one order() copied, so the 0 was not saved.
        assertEquals(1599.0, s.find("jsOrders", "Id", 3001).get("Price").getAsDouble(), 0.001);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Enter in the field, as the soft keyboard sends it. */
    private static void enter(Activity screen, EditText field) {
        focus(screen, field);
        // A down and an up are sent, as a keyboard does. An editor listener may act on either.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** A saved default address of the user (the address book's). */
    private void address(String user) {
        // userid is stored as a string. The address text joins cityname and address into the buyer
        // address that the orders assert.
        s.table("addresses").add(JsonParser.parseString("{\"id\":1,\"userid\":\"" + user + "\",\"reciver\":\"张三\","
                + "\"mobile\":\"13800000001\",\"cityid\":111,\"pid\":1,\"zid\":11,\"cityname\":\"云南省昆明市五华区\","
                + "\"address\":\"示例路9号\",\"isdefault\":1}").getAsJsonObject());
    }

    /**
     * Data setup: an order of the item by user 1 at this step, one that the app cannot bring there
     * itself (payments never succeed, the check centre has no screen); the item is in a trade.
     */
    private JsonObject order(int id, int item, int tradeType, int subCheck) {
        // The item must exist in sellProducts, or the reads below throw NullPointerException.
        JsonObject product = s.find("sellProducts", "Id", item);
        JsonObject o = JsonParser.parseString("{\"BuyerId\":1,\"PayType\":1,\"Postage\":12.0,\"YanjiPrice\":30,"
                + "\"Remark\":\"\",\"PhotoUris\":[],\"InTime\":\"2024-02-01 10:00:00\",\"Logs\":[],\"RemindTime\":\"\","
                + "\"BuyerContact\":\"张三\",\"BuyerMobile\":\"13800000001\",\"BuyerAddress\":\"云南省昆明市五华区示例路9号\","
                + "\"CityId\":111,\"istuiing\":false,\"iszhongcai\":false}").getAsJsonObject();
        o.addProperty("Id", id);
        o.addProperty("SellProductId", item);
        o.addProperty("SellerId", product.get("UserId").getAsInt());
        o.addProperty("TradeType", tradeType);
        // Only trade type 3 has no check service.
        o.addProperty("IsBuyYanjiService", tradeType != 3);
        o.addProperty("SubCheck", subCheck);
        o.addProperty("Price", product.get("Price").getAsDouble());
        o.addProperty("Name", product.get("Name").getAsString());
        o.addProperty("ProductName", product.get("ProductName").getAsString());
        o.addProperty("ProductColor", product.get("ProductColor").getAsString());
        s.table("jsOrders").add(o);
        // Status 2 marks the item as in a trade, so its goods page no longer offers the buy bar.
        product.addProperty("Status", 2);
        return o;
    }

    /** The screen that a link opens, as the system resolves it through the manifest. */
    private Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no manifest filter matches the link, and this line
        // then throws.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(target.packageName, target.name);
    }

    /** The order page, once it has loaded. */
    private OrderDetailJSActivity orderPage(Intent intent) {
        OrderDetailJSActivity page = openTicking(OrderDetailJSActivity.class, intent);
        // The order number text is the signal that the page has loaded.
        pumpUntil(() -> text(page, R.id.tv_odOrderNo).length() > 0);
        return page;
    }

    /** The goods page of an item, as a list row opens it, once it has loaded. */
    private GoodsDetailActivity goodsPage(int id) {
        GoodsDetailActivity page = openTicking(GoodsDetailActivity.class, new Intent().putExtra("goodsId", id));
        // The want count text is the signal that the goods page has loaded.
        pumpUntil(() -> text(page, R.id.tv_want_count).trim().length() > 0);
        return page;
    }

    /** Types a message into the goods page's message box and sends it. */
    private static void send(GoodsDetailActivity page, String message) {
        EditText box = (EditText) page.findViewById(R.id.et_huifu);
        // The box must already be visible. The message button or the tapped row has to have opened
        // it.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText(message);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The product ids that the explore screen's list shows, in order. */
    private static List<Integer> products(JishiExploreActivity explore) {
        List<Integer> ids = new ArrayList<>();
        ListView list = (ListView) explore.findViewById(R.id.listivew);
        // The adapter is checked on every pass, because the list may have none before the first
        // answer. Rows other than products are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ExploreSearchData.ProductsBean) {
                ids.add(((ExploreSearchData.ProductsBean) item).getProductId());
            }
        }
        return ids;
    }

    /** The brand panel's grid of the explore screen's filter menu. */
    private static AdapterView<?> brandGrid(Activity explore) {
        for (View v : views(explore.findViewById(R.id.pop_area))) {
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                    && ((AdapterView<?>) v).getAdapter().getItem(0) instanceof PublishBrandModelData) {
                return (AdapterView<?>) v;
            }
        }
        return null;
    }

    private static boolean shows(Activity screen, String text) {
        return AppTest.text(screen.getWindow().getDecorView()).contains(text);
    }

    private static boolean shows(Dialog dialog, String text) {
        // A missing dialog counts as not showing the text.
        return dialog != null && AppTest.text(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Taps the button of this label in the dialog on top, and waits for the dialog to close. */
    private static void tapDialogButton(String label) {
        // The dialog is captured before the tap, so the wait is on this dialog even if the tap
        // opens another. That is what lets two taps in a row work.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTest.dialogButton(label).performClick();
        pumpUntil(() -> !dialog.isShowing());
    }

    /** Picks the row of the list dialog on top (the courier, the pickup time). */
    private static void pick(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }
}
