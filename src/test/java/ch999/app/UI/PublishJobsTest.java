/*
 * Robolectric tests that drive the second-hand market screens end to end against the backend of
 * ShopBackend, then check toasts, view text and the JSON rows of its Store. Each test logs in as a
 * user, starts a screen, and opens every following screen with AppTest.open from the intent the
 * previous one started. Screens started for a result are opened through forResult, which records
 * their intent in the results map. giveBack later uses that map to hand the result to the caller
 * by hand, so the two must be called in that order. The Pictures provider serves the static list
 * of PNG files that setUp writes to the image picker as the phone's media store.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.clickItem;
import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.dialogButton;
import static ch999.app.UI.AppTest.host;
import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.nextStarted;
import static ch999.app.UI.AppTest.open;
import static ch999.app.UI.AppTest.setText;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.text;
import static ch999.app.UI.AppTest.views;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.jishi.model.PayOrderDataJS;
import ch999.app.UI.jishi.page.AppealRefundActivity;
import ch999.app.UI.jishi.page.ApplyRefundActivity;
import ch999.app.UI.jishi.page.EvaluationActivity;
import ch999.app.UI.jishi.page.EvaluationItemActivity;
import ch999.app.UI.jishi.page.IWantActivity;
import ch999.app.UI.jishi.page.JchatService;
import ch999.app.UI.jishi.page.JchatService_protect;
import ch999.app.UI.jishi.page.JumpStart;
import ch999.app.UI.jishi.page.MyPillActivity;
import ch999.app.UI.jishi.page.PersonCenterActivity;
import ch999.app.UI.jishi.page.PublishAddImageActivity;
import ch999.app.UI.jishi.page.PublishBaseAttrActivity;
import ch999.app.UI.jishi.page.PublishGetAddressActivity;
import ch999.app.UI.jishi.page.PublishGetDetailActivity;
import ch999.app.UI.jishi.page.PublishSelectMobileActivity;
import ch999.app.UI.jishi.page.PublishSharedDetailActivity;
import ch999.app.UI.jishi.page.PublishTroubletagActivity;
import ch999.app.UI.jishi.page.PublishVerifyInfoActivity;
import ch999.app.UI.jishi.page.RefuseRefundActivity;
import ch999.app.UI.jishi.page.SendAddressActivity;
import ch999.app.UI.jishi.page.ShowRefundApplyActivity;
import ch999.app.UI.jishi.page.WaybillWriteActivity;
import ch999.app.UI.jishi.page.weixinActivity;
import ch999.app.UI.view.WheelView;
import ch999.app.UI.view.imagepicker.ScanImageActivity;
import stub.backend.ShopBackend;
import stub.backend.Store;

/** Jobs M5, M8–M10, M14, M15: publish an item, my lists, refunds, evaluate, keep-alive, pick images; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * The Robolectric application: it gives the files directory for the pictures and the context
     * for intents, and m14KeepAlive casts it to Application to read its started services.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Taken in setUp after the reset. Tests add and read JsonObject rows through it, and many
     * assertions read the very object they added (an order, an item), so they depend on the
     * backend changing those rows in place.
     */
    private Store s;

    @Before
    public void setUp() {
        // The reset comes before store() is read, so every test starts from the same rows. The
        // counts asserted later (six sellProducts, one or two items per user) hold only on that
        // fresh data.
        ShopBackend.reset();
        s = store();
        // the phone's pictures, as the media store lists them to the picker
        Pictures.paths.clear();
        // Ten pictures, p0.png to p9.png. m15PickImages relies on this count of ten and on indexes
        // 7 to 9.
        for (int i = 0; i < 10; i++) {
            Pictures.paths.add(picture("p" + i + ".png"));
        }
        // Registering under the media store's authority routes the picker's image query to
        // Pictures, so it lists exactly the files above.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Every screen opened by a test is closed, so none is left running into the next test.
        closeAll();
    }

    // M5: as the market home starts it, four photos and a name, the model, attributes and a feature tag, price,
    // place and condition, the WeChat account, then the share screen; the item is on sale as entered.
    @Test
    public void m5PublishAnItem() {
        // User 1 is the seller here; the published row is later checked for UserId 1.
        login("1");
        // what the market home's publish button starts when there is no draft
        JumpStart.actionStart(host());
        // nextStarted gives the intent the publish button started, and the screen is opened from
        // it as the app would open it.
        PublishAddImageActivity add = open(PublishAddImageActivity.class, nextStarted(PublishAddImageActivity.class));
        // The screen starts with only its add tile, so pickPictures takes pictures 0 to 3.
        pickPictures(add, 4);
        setText(add, R.id.et_name, "测试发布的iPhone 6");
        add.findViewById(R.id.btn_add_submit_next).performClick();

        PublishGetDetailActivity detail = open(PublishGetDetailActivity.class, nextStarted(PublishGetDetailActivity.class));
        AdapterView<?> tags = (AdapterView<?>) detail.findViewById(R.id.gv_tab);
        // The feature tags load asynchronously; clicking before the adapter has rows would hit
        // nothing.
        waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        // The first tag is the one stored later as FeatureTags "无拆修".
        clickItem(tags, 0);
        detail.findViewById(R.id.tv_select_brand).performClick();
        // forResult checks that the brand screen was started for a result and keeps its intent for
        // giveBack.
        PublishSelectMobileActivity brand = forResult(detail, PublishSelectMobileActivity.class);
        AdapterView<?> models = (AdapterView<?>) brand.findViewById(R.id.lv_mobile_model);
        waitUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        clickItem(models, 0);
        // giveBack waits until the brand screen finishes and then delivers its result, which is
        // what fills tv_select_brand with the model name.
        giveBack(detail, brand);
        assertEquals("iPhone 6", text(detail, R.id.tv_select_brand));
        detail.findViewById(R.id.tv_select_attr).performClick();
        PublishBaseAttrActivity attr = forResult(detail, PublishBaseAttrActivity.class);
        AdapterView<?> colors = (AdapterView<?>) attr.findViewById(R.id.gv_color);
        AdapterView<?> roms = (AdapterView<?>) attr.findViewById(R.id.gv_rom);
        waitUntil(() -> colors.getAdapter() != null && colors.getAdapter().getCount() > 0);
        // The adapter before any colour is picked is kept, so the wait below can see it being
        // replaced.
        Object anyColour = roms.getAdapter();
        clickItem(colors, 0);
        // the storage sizes of that colour replace the model's
        waitUntil(() -> roms.getAdapter() != anyColour);
        // The second storage size of the chosen colour, taken from the replaced adapter.
        clickItem(roms, 1);
        clickItem((AdapterView<?>) attr.findViewById(R.id.gv_insource), 0);
        // Submitting finishes the attribute screen with its result, which giveBack then passes to
        // the detail screen.
        attr.findViewById(R.id.btn_submit).performClick();
        giveBack(detail, attr);
        setText(detail, R.id.et_remark, "自用，成色很好");
        detail.findViewById(R.id.btn_submit_next).performClick();

        // a price, a right phone number and a place are required
        PublishVerifyInfoActivity verify = open(PublishVerifyInfoActivity.class, nextStarted(PublishVerifyInfoActivity.class));
        // With nothing filled in, the price is the first field checked.
        verify.findViewById(R.id.btn_submit_next).performClick();
        assertEquals("请填写宝贝价格", ShadowToast.getTextOfLatestToast());
        setText(verify, R.id.et_price, "2000");
        setText(verify, R.id.et_postage, "10");
        // A five-digit number passes the price check but fails the phone number check.
        setText(verify, R.id.et_mobile, "12345");
        verify.findViewById(R.id.btn_submit_next).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        setText(verify, R.id.et_mobile, "13800000001");
        verify.findViewById(R.id.btn_submit_next).performClick();
        // Price and number are now accepted, so the missing place is the next refusal.
        assertEquals("请选择宝贝所在地", ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.tv_address).performClick();
        PublishGetAddressActivity address = forResult(verify, PublishGetAddressActivity.class);
        AdapterView<?> places = (AdapterView<?>) address.findViewById(R.id.gv_address);
        // More than one place must be loaded, because the second entry is clicked.
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
        clickItem(places, 1);
        giveBack(verify, address);
        verify.findViewById(R.id.tv_trouble).performClick();
        PublishTroubletagActivity trouble = forResult(verify, PublishTroubletagActivity.class);
        AdapterView<?> troubles = (AdapterView<?>) trouble.findViewById(R.id.gv_tab);
        waitUntil(() -> troubles.getAdapter() != null && troubles.getAdapter().getCount() > 0);
        clickItem(troubles, 0);
        // Even the cancel button returns the ticked tag: the item is later stored with TroubleTags
        // "屏幕划痕".
        trouble.findViewById(R.id.btn_publish_cancel).performClick();
        waitUntil(trouble::isFinishing);
        giveBack(verify, trouble);
        verify.findViewById(R.id.btn_submit_next).performClick();

        weixinActivity wx = open(weixinActivity.class, nextStarted(weixinActivity.class));
        // The WeChat account name loads asynchronously; confirming before that would move on
        // without it.
        waitUntil(() -> text(wx, R.id.weixin_name).length() > 0);
        wx.findViewById(R.id.btn_ok).performClick();
        PublishSharedDetailActivity shared = open(PublishSharedDetailActivity.class, nextStarted(PublishSharedDetailActivity.class));
        // The share screen's whole view tree is searched, so the price may appear in any of its
        // views.
        assertTrue(AppTest.text(shared.getWindow().getDecorView()).contains("2000"));
        JsonObject item = s.find("sellProducts", "Name", "测试发布的iPhone 6");
        // Status 1 is the on-sale state, the same value a reshelved item returns to in
        // m8OffTheShelfAndBack.
        assertEquals(1, item.get("Status").getAsInt());
        assertEquals(1, item.get("UserId").getAsInt());
        // Exactly the four pictures picked on the first screen.
        assertEquals(4, item.getAsJsonArray("PhotoUris").size());
        assertEquals(2000, item.get("Price").getAsInt());
        assertEquals("iPhone 6", item.get("ProductName").getAsString());
        assertEquals("无拆修", item.get("FeatureTags").getAsString());
        assertEquals("屏幕划痕", item.get("TroubleTags").getAsString());
    }

    // M5 rules: a title and at least four photos before the details, a model before the next step;
    // nothing is published.
    @Test
    public void m5PublishRefusesMissingInput() {
        login("1");
        JumpStart.actionStart(host());
        PublishAddImageActivity add = open(PublishAddImageActivity.class, nextStarted(PublishAddImageActivity.class));
        // Three pictures, one short of the minimum of four.
        pickPictures(add, 3);
        add.findViewById(R.id.btn_add_submit_next).performClick();
        // The missing title is reported before the photo count, even though both are wrong.
        assertEquals("检查一下，是不是没填标题呀", ShadowToast.getTextOfLatestToast());
        setText(add, R.id.et_name, "三张图的宝贝");
        add.findViewById(R.id.btn_add_submit_next).performClick();
        assertEquals("至少需要上传四张图片！", ShadowToast.getTextOfLatestToast());
        // have is 3 here, so the fourth picture picked is p3, not a repeat.
        pickPictures(add, 1);
        add.findViewById(R.id.btn_add_submit_next).performClick();
        PublishGetDetailActivity detail = open(PublishGetDetailActivity.class, nextStarted(PublishGetDetailActivity.class));
        detail.findViewById(R.id.btn_submit_next).performClick();
        assertEquals("品牌型号必填！", ShadowToast.getTextOfLatestToast());
        // Still the six rows the reset leaves: no refused step published anything.
        assertEquals(6, s.table("sellProducts").size());
    }

    // M5 edit: the seller's on-sale row "编辑" reloads the item, a photo is added and the price
    // changed; the same item is saved, not a new one.
    @Test
    public void m5EditAnItemFromMyList() {
        login("1");
        PersonCenterActivity pc = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        // User 1 has one item on sale at the start.
        waitUntil(() -> rows(pc) == 1);
        row(pc, 0).findViewById(R.id.btn_bianji).performClick();
        PublishAddImageActivity add = open(PublishAddImageActivity.class, nextStarted(PublishAddImageActivity.class));
        // The edit screen reloads the stored title asynchronously.
        waitUntil(() -> text(add, R.id.et_name).equals("iPhone 6s 银色16G 闲置"));
        // One picture is added to the item's three, giving the four asserted at the end.
        pickPictures(add, 1);
        add.findViewById(R.id.btn_add_submit_next).performClick();
        PublishGetDetailActivity detail = open(PublishGetDetailActivity.class, nextStarted(PublishGetDetailActivity.class));
        // The detail screen has loaded once its tag grid has an adapter; going on sooner could
        // send before the item's details are back.
        waitUntil(() -> ((AdapterView<?>) detail.findViewById(R.id.gv_tab)).getAdapter() != null);
        detail.findViewById(R.id.btn_submit_next).performClick();
        PublishVerifyInfoActivity verify = open(PublishVerifyInfoActivity.class, nextStarted(PublishVerifyInfoActivity.class));
        // The verify screen is filled with the stored price of 2899.
        assertEquals("2899", text(verify, R.id.et_price));
        setText(verify, R.id.et_price, "2699");
        verify.findViewById(R.id.btn_submit_next).performClick();
        weixinActivity wx = open(weixinActivity.class, nextStarted(weixinActivity.class));
        waitUntil(() -> text(wx, R.id.weixin_name).length() > 0);
        wx.findViewById(R.id.btn_ok).performClick();
        nextStarted(PublishSharedDetailActivity.class);
        // Item 4 is the row that was edited; the unchanged table size shows no new row was added.
        JsonObject item = s.find("sellProducts", "Id", 4);
        assertEquals(2699, item.get("Price").getAsInt());
        assertEquals(4, item.getAsJsonArray("PhotoUris").size());
        assertEquals(6, s.table("sellProducts").size());
    }

    // M8: "我的" as the market home opens it: the header, my items on sale, my finished sales, the
    // wish list and the bill.
    @Test
    public void m8MyListsWishListAndBill() {
        // User 2 is added to item 2's Interested list before login, which makes the wish-list
        // count one.
        s.find("sellProducts", "Id", 2).getAsJsonArray("Interested").add(2);
        login("2");
        PersonCenterActivity pc = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        waitUntil(() -> text(pc, R.id.tv_pc_name).equals("李四"));
        // The income comes from user 2's finished sale.
        assertEquals("累计收入：¥1299.00", text(pc, R.id.tv_pc_income));
        assertEquals("我想要的（1）", text(pc, R.id.tv_pc_want));
        // User 2 has two items on sale in the default tab.
        waitUntil(() -> rows(pc) == 2);
        pc.findViewById(R.id.tv_pc_sell).performClick();
        // tv_pc_sell switches to the sold list and tv_pc_right to its second sub-tab, which holds
        // the one finished sale.
        pc.findViewById(R.id.tv_pc_right).performClick();
        waitUntil(() -> rows(pc) == 1);
        assertTrue(AppTest.text(row(pc, 0)).contains("荣耀8"));
        assertEquals("在线支付", AppTest.textOf(row(pc, 0).findViewById(R.id.tv_trde_type)));
        pc.findViewById(R.id.tv_pc_want).performClick();
        // The wish list lists item 2, the one marked above.
        Activity want = open(IWantActivity.class, nextStarted(IWantActivity.class));
        waitUntil(() -> rows(want) == 1);
        assertTrue(AppTest.text(row(want, 0)).contains("小米5"));
        pc.findViewById(R.id.tv_pc_bill).performClick();
        MyPillActivity bill = open(MyPillActivity.class, nextStarted(MyPillActivity.class));
        waitUntil(() -> text(bill, R.id.tv_total_incom).length() > 0);
        assertEquals("1299元", text(bill, R.id.tv_total_incom));
        // One sale, matching the single row in the finished tab.
        assertEquals("1", text(bill, R.id.tv_sell_number));
    }

    // M8 rule: an item taken off the shelf leaves "出售中" for "已下架", and going back on sale returns it.
    @Test
    public void m8OffTheShelfAndBack() {
        login("2");
        PersonCenterActivity pc = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        waitUntil(() -> rows(pc) == 2);
        // Taking the first item off the shelf drops it from the on-sale list.
        row(pc, 0).findViewById(R.id.btn_xiajia).performClick();
        waitUntil(() -> rows(pc) == 1);
        // Status 3 marks an item off the shelf; the one found belongs to user 2.
        JsonObject off = s.find("sellProducts", "Status", 3);
        assertEquals(2, off.get("UserId").getAsInt());
        // The right sub-tab lists off-shelf items, where the row button reads "重新上架".
        pc.findViewById(R.id.tv_pc_right).performClick();
        waitUntil(() -> rows(pc) == 1);
        Button reshelf = (Button) row(pc, 0).findViewById(R.id.btn_xiajia);
        assertEquals("重新上架", reshelf.getText().toString());
        reshelf.performClick();
        // After reshelving, the off-shelf list is empty.
        waitUntil(() -> rows(pc) == 0);
        // The row object found before now holds Status 1 again.
        assertEquals(1, off.get("Status").getAsInt());
        // Back on the left sub-tab, both items are on sale again.
        pc.findViewById(R.id.tv_pc_left).performClick();
        waitUntil(() -> rows(pc) == 2);
    }

    // M8 rule: in 我买到的, 确认付款 of a trade without a check pays the goods and the postage.
    @Test
    public void m8BoughtTradeWithoutCheckPaysGoodsAndPostage() {
        // Trade 2002 at step 6, bought by user 1 and not yet paid.
        order(2002, 6);
        login("1");
        PersonCenterActivity buyer = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        buyer.findViewById(R.id.tv_pc_buy).performClick();
        waitUntil(() -> rows(buyer) == 1);
        Button pay = (Button) row(buyer, 0).findViewById(R.id.btn_sub_check);
        assertEquals("确认付款", pay.getText().toString());
        pay.performClick();
        PayOrderDataJS data = (PayOrderDataJS) nextStarted(PaymentActivity.class).getSerializableExtra("payOrderDataJS");
        // The payment screen gets pay type 3 for this trade.
        assertEquals(3, data.getPaytype());
        // 1611 = price 1599 + postage 12; YanjiPrice is 0, as the order has IsBuyYanjiService
        // false.
        assertEquals(1611.0, data.getPrice(), 0.001);
    }

    // M9: the buyer asks for a refund of a shipped phone from "我买到的", cannot ask twice; the seller
    // agrees with a return address, the buyer sends the phone back from "我的退款", the seller confirms:
    // refunded and the item is on sale again. SubCheck as the app's lists read it: 12 asked, 11 agreed
    // (the buyer sends the phone back), 13 sent back, 15 refunded.
    @Test
    public void m9RefundOfAShippedPhone() {
        // Trade 2001 at step 8: the phone has been shipped.
        JsonObject order = order(2001, 8);
        login("1");
        PersonCenterActivity buyer = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        buyer.findViewById(R.id.tv_pc_buy).performClick();
        waitUntil(() -> rows(buyer) == 1);
        Button dontWant = (Button) row(buyer, 0).findViewById(R.id.btn_dont_want);
        assertEquals("不想要了", dontWant.getText().toString());
        dontWant.performClick();
        Intent toApply = nextStarted(ApplyRefundActivity.class);
        ApplyRefundActivity apply = open(ApplyRefundActivity.class, toApply);
        waitUntil(() -> text(apply, R.id.tv_arReturnType).equals("退货退款"));
        // The refund shows the same 1611 as the payment: goods plus postage.
        assertEquals("￥1611.00", text(apply, R.id.tv_arPaymoney));
        apply.findViewById(R.id.bt_arSubmit).performClick();
        // A successful request finishes the screen, so waiting for that means the backend has
        // answered.
        waitUntil(apply::isFinishing);
        // 12: the refund has been asked for.
        assertEquals(12, order.get("SubCheck").getAsInt());
        // while the seller decides, the purchase row offers nothing (its "发货" is for the agreed step)
        buyer.findViewById(R.id.tv_pc_buy).performClick();
        // The row is read only once the list has reloaded with the new state text.
        waitUntil(() -> rows(buyer) == 1 && ((TextView) row(buyer, 0).findViewById(R.id.tv_sub_check_remark)).getText()
                .toString().equals("退款申请中，等待卖家处理"));
        assertEquals(View.GONE, row(buyer, 0).findViewById(R.id.btn_dont_want).getVisibility());
        assertEquals(View.GONE, row(buyer, 0).findViewById(R.id.btn_sub_check).getVisibility());
        // the same screen opened again refuses a second request
        ApplyRefundActivity again = open(ApplyRefundActivity.class, toApply);
        // At step 12 the screen refuses as soon as it opens, before any tap.
        waitUntil(() -> "当前订单状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The toast from opening is cleared, so the next wait can only pass on a toast raised by
        // the submit.
        ShadowToast.reset();
        again.findViewById(R.id.bt_arSubmit).performClick();
        waitUntil(() -> "当前订单状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the screen open.
        assertFalse(again.isFinishing());
        // PrevSubCheck still holds 8, the step before the first request; the second attempt did
        // not overwrite it.
        assertEquals(8, order.get("PrevSubCheck").getAsInt());

        // the seller agrees from "买家退款"
        login("2");
        PersonCenterActivity seller = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        seller.findViewById(R.id.tv_pc_tuikuan).performClick();
        // The refunds tab, then its right sub-tab, which lists this request with "同意退单".
        seller.findViewById(R.id.tv_pc_right).performClick();
        waitUntil(() -> rows(seller) == 1);
        Button agree = (Button) row(seller, 0).findViewById(R.id.btn_sub_check);
        assertEquals("同意退单", agree.getText().toString());
        agree.performClick();
        SendAddressActivity address = open(SendAddressActivity.class, nextStarted(SendAddressActivity.class));
        // The seller's phone number is filled in from the backend.
        waitUntil(() -> text(address, R.id.et_saPhone).equals("13800000002"));
        // the area wheel is ready once the areas have loaded
        waitUntil(() -> ReflectionHelpers.getField(address, "ppWindow") != null);
        address.findViewById(R.id.tv_saArea).performClick();
        // OK on the wheel popup accepts the area at the wheels' first positions.
        shadowOf((Application) ctx).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        setText(address, R.id.et_saAddress, "示例路8号");
        address.findViewById(R.id.bt_saSubmit).performClick();
        waitUntil(address::isFinishing);
        // 11: the refund is agreed and the buyer is to send the phone back; TuiState 1 records the
        // agreement.
        assertEquals(11, order.get("SubCheck").getAsInt());
        assertEquals(1, order.getAsJsonObject("Return").get("TuiState").getAsInt());

        // the buyer sees the address on the refund's page and sends the phone back from "我的退款"
        login("1");
        // The refund page opened for the buyer, with userType 0 and the order id as a string.
        Intent show = new Intent(ctx, ShowRefundApplyActivity.class).putExtra("userType", 0).putExtra("orderId", "2001");
        ShowRefundApplyActivity page = open(ShowRefundApplyActivity.class, show);
        waitUntil(() -> text(page, R.id.bt_srRight).equals("退货"));
        assertTrue(text(page, R.id.tv_srAddress).contains("示例路8号"));
        // The buyer's screen from before switches to its refunds tab.
        buyer.findViewById(R.id.tv_pc_tuikuan).performClick();
        waitUntil(() -> rows(buyer) == 1 && ((Button) row(buyer, 0).findViewById(R.id.btn_sub_check)).getText().toString().equals("退货"));
        row(buyer, 0).findViewById(R.id.btn_sub_check).performClick();
        WaybillWriteActivity waybill = open(WaybillWriteActivity.class, nextStarted(WaybillWriteActivity.class));
        waybill.findViewById(R.id.txt_WuliuCompany).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        setText(waybill, R.id.edt_Order, "SF123456");
        waybill.findViewById(R.id.submit_Wuliu).performClick();
        waitUntil(waybill::isFinishing);
        // 13: the phone has been sent back.
        assertEquals(13, order.get("SubCheck").getAsInt());

        // the seller confirms the returned phone
        login("2");
        // Tapping left and then right in the refunds tab reloads the right sub-tab, which now
        // offers "确认收货".
        seller.findViewById(R.id.tv_pc_left).performClick();
        seller.findViewById(R.id.tv_pc_right).performClick();
        waitUntil(() -> rows(seller) == 1 && ((Button) row(seller, 0).findViewById(R.id.btn_sub_check)).getText().toString().equals("确认收货"));
        row(seller, 0).findViewById(R.id.btn_sub_check).performClick();
        // The confirmation dialog must be accepted before the request is sent.
        dialogButton("确认").performClick();
        waitUntil(() -> order.get("SubCheck").getAsInt() == 15);
        // Item 3 is on sale again: Status 1, where order() had set 2.
        assertEquals(1, s.find("sellProducts", "Id", 3).get("Status").getAsInt());
    }

    /** The return address's district wheel lists the districts of the city picked. */
    @Test
    public void m9AreaWheelFollowsTheShownProvince() {
        login("2");
        // The return address screen is opened directly, with the trade and item ids as strings.
        SendAddressActivity address = open(SendAddressActivity.class, new Intent(ctx, SendAddressActivity.class)
                .putExtra("orderId", "2001").putExtra("sellId", "3"));
        waitUntil(() -> ReflectionHelpers.getField(address, "ppWindow") != null);
        address.findViewById(R.id.tv_saArea).performClick();
        // the second province's city turned to on the city wheel
        WheelView cities = ReflectionHelpers.getField(address, "wheelVerticalView2");
        ((WheelView.OnWheelViewListener) ReflectionHelpers.getField(cities, "onWheelViewListener")).onSelected(1, "昆明市");
        // The district list is read from the third wheel's private items field.
        List<String> districts = ReflectionHelpers.getField(ReflectionHelpers.getField(address, "wheelVerticalView3"), "items");
        // After that city is chosen, the second district is 五华区.
        assertEquals("五华区", districts.get(1));
    }

    // M9 rules: a refused refund goes back to the trade and can be appealed by the buyer from "我的退款".
    @Test
    public void m9RefusedRefundIsAppealed() {
        // paid, not shipped, and the buyer has asked for a refund
        JsonObject order = order(2002, 12);
        // PrevSubCheck 7 is the step that a refusal returns the trade to; SubCheck is asserted to
        // be 7 after it.
        order.addProperty("PrevSubCheck", 7);
        // istuiing and the Return object below make up the pending request, with TuiState 0 for
        // asked.
        order.addProperty("istuiing", true);
        order.add("Return", JsonParser.parseString("{\"Reason\":\"卖家未发货\",\"Remark\":\"\",\"FileIds\":\"\","
                + "\"Time\":\"2024-02-02 10:00:00\",\"TuiState\":0}"));
        // the seller refuses, from the refund's page as a message or a push opens it
        login("2");
        // Unlike the buyer's page in m9RefundOfAShippedPhone, this intent has no userType extra.
        Intent show = new Intent(ctx, ShowRefundApplyActivity.class).putExtra("orderId", "2002");
        ShowRefundApplyActivity seller = open(ShowRefundApplyActivity.class, show);
        waitUntil(() -> text(seller, R.id.bt_srLeft).equals("拒绝退款"));
        seller.findViewById(R.id.bt_srLeft).performClick();
        RefuseRefundActivity refuse = open(RefuseRefundActivity.class, nextStarted(RefuseRefundActivity.class));
        setText(refuse, R.id.et_rrRemark, "已经发货了");
        refuse.findViewById(R.id.bt_rrSubmit).performClick();
        // The refusal is sent only after the confirmation dialog is accepted.
        dialogButton("确认").performClick();
        waitUntil(refuse::isFinishing);
        // TuiState 2 records the refusal, and SubCheck is back at the PrevSubCheck of 7.
        assertEquals(2, order.getAsJsonObject("Return").get("TuiState").getAsInt());
        assertEquals(7, order.get("SubCheck").getAsInt());

        login("1");
        PersonCenterActivity buyer = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        buyer.findViewById(R.id.tv_pc_tuikuan).performClick();
        waitUntil(() -> rows(buyer) == 1);
        // A refused refund offers "申诉" in the buyer's refunds tab.
        Button appealButton = (Button) row(buyer, 0).findViewById(R.id.btn_sub_check);
        assertEquals("申诉", appealButton.getText().toString());
        appealButton.performClick();
        AppealRefundActivity appeal = open(AppealRefundActivity.class, nextStarted(AppealRefundActivity.class));
        setText(appeal, R.id.et_arRemark, "卖家没有发货");
        appeal.findViewById(R.id.bt_arSubmit).performClick();
        waitUntil(appeal::isFinishing);
        // 14: the appeal has been made.
        assertEquals(14, order.get("SubCheck").getAsInt());
        // The seller's intent is reopened as user 1, and the page now shows both the appeal and
        // the refusal text.
        ShowRefundApplyActivity shown = open(ShowRefundApplyActivity.class, show);
        waitUntil(() -> text(shown, R.id.tv_srAppeal).contains("卖家没有发货"));
        assertTrue(text(shown, R.id.tv_srRefuse).contains("已经发货了"));
    }

    // M10: the seller rates the buyer of a finished sale from "我卖出的 / 已完成"; a remark and a label are
    // required; the evaluation page then shows it.
    @Test
    public void m10SellerEvaluatesTheBuyer() {
        // Step 10 is a finished sale; order() also sets item 3 to Status 4 for it.
        JsonObject order = order(2003, 10);
        login("2");
        PersonCenterActivity pc = open(PersonCenterActivity.class, new Intent(ctx, PersonCenterActivity.class));
        pc.findViewById(R.id.tv_pc_sell).performClick();
        pc.findViewById(R.id.tv_pc_right).performClick();
        // Two finished sales for user 2: the one from the reset data and trade 2003.
        waitUntil(() -> rows(pc) == 2);
        Button rate = (Button) row(pc, 0).findViewById(R.id.btn_dont_want);
        assertEquals("评价", rate.getText().toString());
        rate.performClick();
        EvaluationItemActivity item = open(EvaluationItemActivity.class, nextStarted(EvaluationItemActivity.class));
        AdapterView<?> labels = (AdapterView<?>) item.findViewById(R.id.gv_type);
        // Three rating labels must be loaded before submitting.
        waitUntil(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 3);
        item.findViewById(R.id.btn_submitEvalution).performClick();
        // The empty remark is checked first, before the label.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        setText(item, R.id.edt_tst, "买家付款很快");
        item.findViewById(R.id.btn_submitEvalution).performClick();
        assertEquals("请选择评价项", ShadowToast.getTextOfLatestToast());
        // Neither refused submit stored an evaluation.
        assertFalse(order.has("SellerEvaluation"));
        // The first label, stored as the tag "付款爽快".
        clickItem(labels, 0);
        item.findViewById(R.id.btn_submitEvalution).performClick();
        EvaluationActivity view = open(EvaluationActivity.class, nextStarted(EvaluationActivity.class));
        assertEquals("付款爽快", order.getAsJsonObject("SellerEvaluation").getAsJsonArray("Tags").get(0).getAsString());
        waitUntil(() -> AppTest.text(view.getWindow().getDecorView()).contains("买家付款很快"));
    }

    // M14: the chat service started by the home page comes back when it is destroyed, through its
    // protecting service and the two broadcasts.
    @Test
    public void m14KeepAlive() {
        Application app = (Application) ctx;
        // The chat service is created and started like a started service, then destroyed to see
        // what it restarts.
        ServiceController<JchatService> chat = Robolectric.buildService(JchatService.class).create().startCommand(0, 1);
        chat.destroy();
        // Idling the main looper runs the work and broadcasts posted while it was destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // Started services are taken in the order they were started: the chat service comes first,
        // then its protecting service.
        assertEquals(JchatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(JchatService_protect.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A separate protecting service is destroyed to check the second path.
        Robolectric.buildService(JchatService_protect.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> restarted = new ArrayList<>();
        // The queue is drained until it returns null, which collects every service started on that
        // path.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            restarted.add(i.getComponent().getClassName());
        }
        // directly and through MyJchatReceiver_protect
        assertEquals(2, java.util.Collections.frequency(restarted, JchatService.class.getName()));
    }

    // M15: the picker lists the phone's pictures, allows only the room left (nine photos in all), and
    // hands the chosen ones back to the publish screen.
    @Test
    public void m15PickImages() {
        login("1");
        // as the share screen's "again" starts it: the picker opens at once
        JumpStart.actionStart(host(), 0);
        // The extra 0 opens the picker at once, so its intent is already waiting as started for a
        // result.
        PublishAddImageActivity add = open(PublishAddImageActivity.class, nextStarted(PublishAddImageActivity.class));
        Intent toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
        // count is the room left: nine with no photos yet.
        assertEquals(9, toPicker.getIntExtra("count", 0));
        ScanImageActivity picker = open(ScanImageActivity.class, toPicker);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.scan_image_grid);
        // One tile for each of the ten pictures in Pictures.paths.
        assertEquals(10, grid.getAdapter().getCount());
        // Pictures 0 to 6 are picked.
        for (int i = 0; i < 7; i++) {
            clickItem(grid, i);
        }
        assertEquals("完成(7/9)", text(picker, R.id.scan_image_done));
        picker.findViewById(R.id.scan_image_done).performClick();
        // The picker's result is handed to the publish screen by hand, with the intent it was
        // started with.
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AdapterView<?> photos = (AdapterView<?>) add.findViewById(R.id.gv_add_image);
        // Eight tiles: seven photos and the add tile.
        assertEquals(8, photos.getAdapter().getCount());

        // two more fit: a third is refused, and taking one back makes room again
        Intent more = openPicker(add);
        // 9 - 7 = 2 places are left.
        assertEquals(2, more.getIntExtra("count", 0));
        ScanImageActivity second = open(ScanImageActivity.class, more);
        AdapterView<?> grid2 = (AdapterView<?>) second.findViewById(R.id.scan_image_grid);
        clickItem(grid2, 7);
        clickItem(grid2, 8);
        // With 7 and 8 picked, picking 9 goes over the room of two and is refused.
        clickItem(grid2, 9);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // Tapping 8 again unpicks it, which frees one place.
        clickItem(grid2, 8);
        assertEquals("完成(1/2)", text(second, R.id.scan_image_done));
        clickItem(grid2, 9);
        second.findViewById(R.id.scan_image_done).performClick();
        shadowOf(add).receiveResult(more, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        // nine photos and no "add" tile
        assertEquals(9, photos.getAdapter().getCount());
        // The photos keep the order of picking: 7 stays in place and 9 takes the slot 8 left.
        assertEquals(Pictures.paths.get(7), photos.getAdapter().getItem(7));
        assertEquals(Pictures.paths.get(9), photos.getAdapter().getItem(8));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A trade of item 3 (seller 2, buyer 1, no check, paid online) at the given step. */
    private JsonObject order(int id, int subCheck) {
        // Price 1599 and Postage 12 give the 1611 that the payment and refund tests expect.
        JsonObject o = JsonParser.parseString("{\"SellProductId\":3,\"SellerId\":2,\"BuyerId\":1,\"TradeType\":3,"
                + "\"PayType\":1,\"IsBuyYanjiService\":false,\"Price\":1599.0,\"Postage\":12.0,\"YanjiPrice\":0,"
                + "\"Name\":\"华为P9 灰色64G 急出\",\"ProductName\":\"华为P9\",\"ProductColor\":\"灰色\",\"Remark\":\"急出\","
                + "\"PhotoUris\":[],\"InTime\":\"2024-02-01 10:00:00\",\"Logs\":[],\"istuiing\":false,\"iszhongcai\":false}")
                .getAsJsonObject();
        o.addProperty("Id", id);
        o.addProperty("SubCheck", subCheck);
        s.table("jsOrders").add(o);
        // Item 3 is set to Status 4 for a step-10 trade and to 2 for any other step, as the lists
        // read it.
        s.find("sellProducts", "Id", 3).addProperty("Status", subCheck == 10 ? 4 : 2);
        return o;
    }

    /** Opens the screen that the caller started for a result. */
    private <T extends Activity> T forResult(Activity caller, Class<T> activity) {
        // Takes the caller's next intent started for a result and fails at once if it is for a
        // different screen.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        T screen = open(activity, intent);
        // The request intent is kept under the screen, so giveBack can return the result against
        // it.
        results.put(screen, intent);
        return screen;
    }

    /**
     * Filled by forResult and read by giveBack; JUnit makes a new test instance for each test, so
     * it never spans tests.
     */
    private final java.util.Map<Activity, Intent> results = new java.util.HashMap<>();

    /** Hands the finished screen's result to its caller. */
    private void giveBack(Activity caller, Activity screen) {
        // A result is set before the screen finishes, so waiting for that means the code and data
        // are final.
        waitUntil(screen::isFinishing);
        // The result is delivered with the original request intent, as the caller's
        // onActivityResult expects.
        shadowOf(caller).receiveResult(results.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The publish screen's "add" tile, then "相册" in its sheet: the picker's intent. */
    private static Intent openPicker(PublishAddImageActivity add) {
        AdapterView<?> photos = (AdapterView<?>) add.findViewById(R.id.gv_add_image);
        // The add tile is always the last one in the photo grid.
        int last = photos.getAdapter().getCount() - 1;
        // A fresh tile view is built from the adapter and clicked, which runs its click handler
        // without laying out the grid.
        photos.getAdapter().getView(last, null, (ViewGroup) photos).performClick();
        AdapterView<?> sheet = null;
        // The last AdapterView in the sheet dialog's view tree is kept as the menu list.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof AdapterView) {
                sheet = (AdapterView<?>) v;
            }
        }
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            Object item = sheet.getAdapter().getItem(i);
            // The entry is matched by menu item id R.id.photo rather than by position or text.
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == R.id.photo) {
                sheet.performItemClick(sheet.getAdapter().getView(i, null, sheet), i, i);
            }
        }
        // Choosing the album starts the picker for a result; its intent is what the callers open.
        return shadowOf(add).getNextStartedActivityForResult().intent;
    }

    /** Picks the next n pictures in the picker opened from the publish screen and returns them. */
    private void pickPictures(PublishAddImageActivity add, int n) {
        Intent toPicker = openPicker(add);
        ScanImageActivity picker = open(ScanImageActivity.class, toPicker);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.scan_image_grid);
        // have leaves out the add tile, so each call picks the pictures after those already
        // picked: with three photos it picks from index 3.
        int have = ((AdapterView<?>) add.findViewById(R.id.gv_add_image)).getAdapter().getCount() - 1;
        // Indexes run from have to have + n - 1, so the grid must list at least that many
        // pictures.
        for (int i = have; i < have + n; i++) {
            clickItem(grid, i);
        }
        // Done ends the picker with the chosen paths as its result.
        picker.findViewById(R.id.scan_image_done).performClick();
        // The result goes back with the same intent the picker was opened from.
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private String picture(String name) {
        // Files are written to the app's files directory, so their paths are readable by the
        // picker and by the publish screen.
        File file = new File(ctx.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 40 bitmap written as PNG gives each picture a real decodable file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A failed write stops setUp with an AssertionError instead of leaving a missing
            // picture.
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** The list that PersonCenterActivity's current tab shows. */
    private static ListView list(Activity pc) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter is swapped as the
        // tabs change.
        return ((PullToRefreshListView) pc.findViewById(R.id.top_listview)).getRefreshableView();
    }

    private static int rows(Activity pc) {
        ListView list = list(pc);
        // -1 before any adapter, so a wait for 0 rows cannot pass before the first load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(Activity pc, int position) {
        ListView list = list(pc);
        // A new row view is built from the adapter with no recycled view, so rows can be read and
        // clicked whether or not they are on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The phone's media store as the picker queries it: the test's pictures, newest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because the provider instance is made by Robolectric; setUp fills it and the
         * tests read it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One DATA column and one row per path in list order; the projection, selection and
            // sort order are not used.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The remaining operations only answer: no type, nothing inserted, deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
