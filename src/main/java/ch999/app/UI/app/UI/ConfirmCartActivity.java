/*
 * onCreate joins the checked lines' basket and price ids, counts the items, registers on the bus
 * and calls loadInfo. The fields hold the current choices. Each screen opened from here feeds one
 * of them back, either through onActivityResult (delivery and payment, balance) or through bus
 * events (address, pickup shop, pickup point). Every update redraws through show(). A new delivery
 * choice also reloads the amounts from the server. submit() checks the choices and sends them. On
 * success it opens the completion screen, posts CLEAR and closes.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.ReceiveAddress;

import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.squareup.otto.Subscribe;

/**
 * The order confirmation of the cart lines the user checked ("data1"; "data" is the whole cart and
 * "action" the cart's own action). The address (CartStepAddressActivity, bus 10006), the delivery
 * and payment methods (DeliveryPaymentActivity, with the pickup shop or point on bus 10004/10005),
 * the balance to use (YueActivity) and the goods list (CartListActivity) are each chosen on their
 * own screen. Submitting makes the order from those lines, opens SubmitOrderCompleteActivity and
 * tells the cart to reload (bus 10016).
 */
public class ConfirmCartActivity extends baseActivity implements View.OnClickListener {

    /**
     * Holds only the lines the user checked, not the whole cart.
     */
    CartInfoData cartData;
    /**
     * basketids and ppids are joined with commas in line order, so baskets 11 and 12 become
     * "11,12". balancecode stays empty until a balance is applied.
     */
    String basketids = "", ppids = "", cidfamilys = "", phone = "", balancecode = "", priceIcon;
    ReceiveAddress address;
    /**
     * -1 means not chosen yet, and loadInfo fills in the server defaults only while delid is -1.
     * shopid 0 means no pickup shop.
     */
    int delid = -1, payid = -1, shopid = 0;
    String delname = "", payname = "", shopname = "", zitiname = "", zitiid = "";
    /**
     * goodsPrice, fee and yue come from the server. useYue is the part of the balance applied to
     * this order, and show() caps it at goodsPrice + fee.
     */
    double goodsPrice, fee, yue, useYue;
    TextView tv_addr_name, tv_addr_detail, tv_delivery, tv_pay, tv_goods, tv_yue;
    TextView tv_goodsprice, tv_fee, tv_yueprice, tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_confirm_cart;
        super.onCreate(savedInstanceState);
        cartData = (CartInfoData) getIntent().getSerializableExtra("data1");
        int counts = 0;
        for (CartInfoData.DataEntity line : cartData.getData()) {
            basketids = basketids + (basketids.length() == 0 ? "" : ",") + line.getBasket_id();
            ppids = ppids + (ppids.length() == 0 ? "" : ",") + line.getPriceid();
            // counts adds up quantities, not lines, so two lines of 1 and 3 give 4 items.
            counts += line.getNum();
        }
        priceIcon = GetResource.getString2resid(this, R.string.priceicon);
        ((TextView) findViewById(R.id.activity_head_centerview)).setText("确认订单");
        findViewById(R.id.activity_head_leftview).setOnClickListener(this);
        findViewById(R.id.confirm_lyt_address).setOnClickListener(this);
        findViewById(R.id.confirm_lyt_delpay).setOnClickListener(this);
        findViewById(R.id.confirm_lyt_goods).setOnClickListener(this);
        findViewById(R.id.confirm_lyt_yue).setOnClickListener(this);
        findViewById(R.id.confirm_text_submit).setOnClickListener(this);
        tv_addr_name = (TextView) findViewById(R.id.confirm_text_addr_name);
        tv_addr_detail = (TextView) findViewById(R.id.confirm_text_addr_detail);
        tv_delivery = (TextView) findViewById(R.id.confirm_text_delivery);
        tv_pay = (TextView) findViewById(R.id.confirm_text_pay);
        tv_goods = (TextView) findViewById(R.id.confirm_text_goods);
        tv_yue = (TextView) findViewById(R.id.confirm_text_yue);
        tv_goodsprice = (TextView) findViewById(R.id.confirm_text_goodsprice);
        tv_fee = (TextView) findViewById(R.id.confirm_text_fee);
        tv_yueprice = (TextView) findViewById(R.id.confirm_text_yueprice);
        tv_total = (TextView) findViewById(R.id.confirm_text_total);
        tv_goods.setText(cartData.getData().get(0).getProductName() + (cartData.getData().size() > 1 ? " 等" : "")
                + "  共" + counts + "件");
        // Registered before anything can be chosen, so that later address and pickup events reach
        // onPostEvent. It is unregistered in onDestroy.
        BusProvider.getInstance().register(this);
        // The dialog is dismissed in either loadInfo callback. Reloads started from
        // onActivityResult do not show it again.
        dialog.show();
        loadInfo();
    }

    /**
     * The amounts for the current delivery method; the first answer also gives the default
     * address, delivery and payment, the balance and the phone the balance code goes to.
     */
    private void loadInfo() {
        // Sends the delivery id once one is chosen and an empty string before that, so the first
        // call asks for the server's defaults.
        DataControl.confirmOrderInfo(this, basketids, delid == -1 ? "" : delid + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                dialog.dismiss();
                JSONObject json = (JSONObject) o;
                goodsPrice = json.getDoubleValue("goodsPrice");
                fee = json.getDoubleValue("fee");
                yue = json.getDoubleValue("yue");
                phone = json.getString("phone");
                cidfamilys = json.getString("cidfamilys");
                // Defaults are applied only while delid is -1, so later replies refresh the
                // amounts but keep the user's choices. If a reply has no delivery, delid stays -1
                // and the next reply applies the defaults again, address included.
                if (delid == -1) {
                    JSONObject del = json.getJSONObject("delivery");
                    JSONObject pay = json.getJSONObject("pay");
                    if (del != null) {
                        delid = del.getIntValue("id");
                        delname = del.getString("name");
                    }
                    if (pay != null) {
                        payid = pay.getIntValue("id");
                        payname = pay.getString("name");
                    }
                    JSONObject a = json.getJSONObject("address");
                    if (a != null) {
                        JSONObject degree = a.getJSONObject("citydegree");
                        address = new ReceiveAddress(a.getString("reciver"), a.getString("mobile"), a.getIntValue("cityid"),
                                a.getString("cityname"), a.getString("address"), new ReceiveAddress.CityDegree(
                                degree.getIntValue("pid"), degree.getIntValue("zid"), degree.getIntValue("did")));
                    }
                }
                // Every successful reply is redrawn here, whether or not defaults were taken.
                show();
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Tools.toast(ConfirmCartActivity.this, error);
            }
        });
    }

    private void show() {
        if (address == null) {
            tv_addr_name.setText("请添加收货地址");
            tv_addr_detail.setVisibility(View.GONE);
        } else {
            tv_addr_name.setText(address.getReciver() + "    " + address.getMobile());
            tv_addr_detail.setVisibility(View.VISIBLE);
            tv_addr_detail.setText(Html.fromHtml(address.getCityname() + " " + address.getAddress()));
        }
        // Only delivery 1 (shop) and 3 (pickup point) add a place name. With delid 1 and a shop
        // name, the text becomes the delivery name, a full-width colon, then the shop.
        String pick = delid == 1 ? shopname : delid == 3 ? zitiname : "";
        tv_delivery.setText(Tools.isEmpty(delname) ? "请选择配送方式" : delname + (Tools.isEmpty(pick) ? "" : "：" + pick));
        tv_pay.setText(payname);
        // Caps the applied balance at the current amount due. For example, 50 applied with goods
        // 30 and fee 5 becomes 35. This matters after a reload changes the fee.
        useYue = Math.min(useYue, goodsPrice + fee);
        // Shows the amount in use while a balance is applied, and the available balance otherwise.
        tv_yue.setText(useYue > 0 ? "使用余额 " + priceIcon + CommonFun.valueFormat(useYue)
                : "可用余额 " + priceIcon + CommonFun.valueFormat(yue));
        tv_goodsprice.setText(priceIcon + CommonFun.valueFormat(goodsPrice));
        tv_fee.setText("+" + priceIcon + CommonFun.valueFormat(fee));
        tv_yueprice.setText("-" + priceIcon + CommonFun.valueFormat(useYue));
        // The amount to pay is goods plus fee minus the balance used, so 30 + 5 − 10 shows 25, in
        // red.
        tv_total.setText(Html.fromHtml("实付：<font color='#ff3333'>" + priceIcon
                + CommonFun.valueFormat(goodsPrice + fee - useYue) + "</font>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.confirm_lyt_address:
                // Opened without a request code, because the chosen address comes back as a bus
                // event, not as a result.
                startActivity(new Intent(this, CartStepAddressActivity.class));
                break;
            case R.id.confirm_lyt_delpay:
                Intent intent = new Intent(this, DeliveryPaymentActivity.class);
                // Uses the chosen address's city id, or the county in preferences when there is
                // none, so that the delivery options fit the destination.
                intent.putExtra("addcityid", address != null ? address.getCityid() : PreferencesProcess.preGetCountyid(this));
                intent.putExtra("ppids", ppids);
                intent.putExtra("delivery", delname);
                intent.putExtra("pay", payname);
                intent.putExtra("cidfamilys", cidfamilys);
                // The request code ACTION.SET_DELIVERY is matched in onActivityResult.
                startActivityForResult(intent, ACTION.SET_DELIVERY);
                break;
            case R.id.confirm_lyt_goods:
                Intent goods = new Intent(this, CartListActivity.class);
                goods.putExtra("data", cartData);
                goods.putExtra("Ma", false);
                startActivity(goods);
                break;
            case R.id.confirm_lyt_yue:
                // A tap while a balance is in use clears it, along with its code, without opening
                // the balance screen.
                if (useYue > 0) {
                    useYue = 0;
                    balancecode = "";
                    show();
                } else if (yue <= 0) {
                    Tools.toast(this, "没有可用余额");
                } else {
                    Intent y = new Intent(this, YueActivity.class);
                    // Offers at most what the order costs, formatted as text. A balance of 100 on
                    // a 35 order offers 35.
                    y.putExtra("yue", CommonFun.valueFormat(Math.min(yue, goodsPrice + fee)));
                    y.putExtra("phone", phone);
                    startActivityForResult(y, ACTION.SET_CODE);
                }
                break;
            case R.id.confirm_text_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Both methods must be set, whether from the server defaults or from the user's pick.
        if (delid == -1 || payid == -1) {
            Tools.toast(this, "请选择配送方式和支付方式");
            return;
        }
        // Picking up at a shop (1) or a pickup point (3) needs no address.
        if (address == null && delid != 1 && delid != 3) {
            Tools.toast(this, "请选择收货地址");
            return;
        }
        dialog.show();
        // The shop id is sent only for delivery 1 and the pickup point id only for delivery 3;
        // other methods send 0 and "". The balance used is sent as the string form of the double.
        DataControl.SubmitOrder(this, basketids, delid, payid, delid == 1 ? shopid : 0, delid == 3 ? zitiid : "", address, useYue + "", balancecode,
                new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        dialog.dismiss();
                        JSONObject json = (JSONObject) o;
                        Intent intent = new Intent(ConfirmCartActivity.this, SubmitOrderCompleteActivity.class);
                        intent.putExtra("totalPrice", json.getDoubleValue("total"));
                        intent.putExtra("orderNo", json.getString("sub_id"));
                        intent.putExtra("ordertip", json.getString("ordertip"));
                        intent.putExtra("del", delname);
                        // Paid in full by the balance: nothing is left to pay online.
                        intent.putExtra("pay", json.getDoubleValue("total") > 0 ? payname : "余额支付");
                        startActivity(intent);
                        PostEvent event = new PostEvent();
                        // CLEAR goes out after the completion screen starts, so the cart reloads,
                        // and then this screen closes.
                        event.setAction(ACTION.CLEAR);
                        BusProvider.getInstance().post(event);
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        dialog.dismiss();
                        Tools.showMsg(ConfirmCartActivity.this, error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves every choice as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ACTION.SET_DELIVERY) {
            // A missing delid or payid reads as -1, which submit() then rejects.
            delid = data.getIntExtra("delid", -1);
            delname = data.getStringExtra("delname");
            payid = data.getIntExtra("payid", -1);
            payname = data.getStringExtra("payname");
            show();
            // Redraws at once with the new names, then reloads the amounts for the new delivery
            // id. Since delid is no longer -1, the reload keeps these choices.
            loadInfo();
        } else if (requestCode == ACTION.SET_CODE) {
            // The balance comes back as numeric text. The next show() caps it at the amount due.
            useYue = Double.parseDouble(data.getStringExtra("yue"));
            balancecode = data.getStringExtra("balancecode");
            show();
        }
    }

    /** The chosen address (10006), pickup shop (10004) or pickup point (10005). */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        // Actions other than these three are ignored.
        switch (event.getAction()) {
            case ACTION.SET_ADDR:
                address = (ReceiveAddress) event.getObject();
                show();
                break;
            case ACTION.SHOP:
                // A shop event is applied only when its payload is a ShopData.ResultEntity.
                if (event.getObject() instanceof ShopData.ResultEntity) {
                    ShopData.ResultEntity shop = (ShopData.ResultEntity) event.getObject();
                    shopid = shop.getId();
                    shopname = shop.getArea_name();
                    show();
                }
                break;
            case ACTION.ZTD:
                ZTData.ResultEntity ziti = (ZTData.ResultEntity) event.getObject();
                // The pickup point id is a string and is sent as such in submit().
                zitiid = ziti.getId();
                zitiname = ziti.getName();
                show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from calling onPostEvent on a destroyed screen.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
