/*
 * Shows one order's details from an OrderData passed in the fragment arguments under "order", and
 * offers the actions that order allows. setUp fills the header fields and builds one row per
 * basket item, with its red-packet button. It then totals the prices and chooses the main button's
 * label. onClick later acts on that label, so button text is the state shared between setup, the
 * network callbacks and the click handler. Confirming receipt and cancelling go through
 * DataControl, and their success callbacks relabel buttons so that later taps take a different
 * path.
 */
package ch999.app.UI.app.UI.Fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.HongBaoActivity;
import ch999.app.UI.app.UI.KaoActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.data.OrderData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.page.JHomeActivity;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.io.Serializable;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements View.OnClickListener; the fields annotated with click = "onClick" name this class's
 * onClick as their handler, so one switch on the view id serves every injected button.
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener {

    @ViewInject(id = R.id.tv_state)
    TextView tv_state;
    @ViewInject(id = R.id.tv_subid)
    TextView tv_subid;
    @ViewInject(id = R.id.tv_time)
    TextView tv_time;
    @ViewInject(id = R.id.tv_jf)
    TextView tv_jf;
    @ViewInject(id = R.id.tv_name)
    TextView tv_name;
    @ViewInject(id = R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(id = R.id.tv_addr)
    TextView tv_addr;
    @ViewInject(id = R.id.tv_pay)
    TextView tv_pay;
    @ViewInject(id = R.id.tv_ps)
    TextView tv_ps;
    @ViewInject(id = R.id.content)
    LinearLayout content;
    @ViewInject(id = R.id.tv_price)
    TextView tv_price_1;
    @ViewInject(id = R.id.tv_price_total)
    TextView tv_price_total;
    @ViewInject(id = R.id.tv_price_yh)
    TextView tv_price_yh;
    @ViewInject(id = R.id.tv_price_yf)
    TextView tv_price_yf;
    @ViewInject(id = R.id.order_msg)
    TextView order_msg;
    @ViewInject(id = R.id.ll_arae)
    LinearLayout ll_arae;
    @ViewInject(click = "onClick", id = R.id.btn_pay)
    TextView btn_pay;
    @ViewInject(click = "onClick", id = R.id.btn_cancel)
    TextView btn_cancel;
    @ViewInject(click = "onClick", id = R.id.btn_chui)
    TextView btn_chui;
    @ViewInject(click = "onClick", id = R.id.ll_three)
    LinearLayout ll_three;
    @ViewInject(click = "onClick", id = R.id.shouhou)
    TextView shouhou;
    @ViewInject(click = "onClick", id = R.id.zhuanshou)
    TextView zhuanshou;
    @ViewInject(click = "onClick", id = R.id.btn_group_buy)
    TextView btn_group_buy;
    /**
     * Set once in setUp from the arguments and read by every handler afterwards, so no click can
     * be served before setUp has run.
     */
    OrderData orderData;
    /**
     * Loaded in setUp; the radio listener in CancalOrder reads up to index 5, so the array needs
     * at least six entries.
     */
    String[] order_cancel;
    /**
     * Stays null until a radio button is checked, and as a field it keeps its value if the cancel
     * popup is opened again.
     */
    String order_cancel_des;
    /**
     * The order id as a string, sent with the payment screen and the confirm-receipt request.
     */
    String subid;
    float t_price = 0;


    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initInjectedView then fills the @ViewInject fields from this
        // view, so those fields are null until it has run.
        View view = inflater.inflate(R.layout.fragment_order_detail, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp runs here because it needs getActivity() to inflate rows and start activities, and
        // by now the injected views exist.
        setUp();
    }

    private void setUp() {
        order_cancel = getResources().getStringArray(R.array.order_cancel);
        // The arguments must carry an OrderData under "order"; a missing bundle or key makes the
        // next line throw.
        orderData = (OrderData) getArguments().getSerializable("order");
        subid = orderData.getSub().getSub_id() + "";
        tv_state.setText(orderData.getSub().getSubCheckName() + "");
        tv_subid.setText("订单编号: " + orderData.getSub().getSub_id());
        tv_time.setText("下单时间: " + orderData.getSub().getSub_date());
        tv_jf.setText("订单积分: " + orderData.getSub().getJifeng());
        tv_name.setText(Html.fromHtml("收货人姓名: <font color=\"#343434\">" + orderData.getSub().getSub_to() + "</font>"));
        tv_phone.setText(Html.fromHtml("收货人手机: <font color=\"#343434\">" + orderData.getSub().getSub_mobile() + "</font>"));
        tv_pay.setText(Html.fromHtml("支付方式: <font color=\"#343434\">" + orderData.getSub().getSubpayName() + "</font>"));
        tv_ps.setText(Html.fromHtml("配送方式: <font color=\"#343434\">" + orderData.getSub().getDeliveryName() + "</font>"));
        // The message view is written twice: the expected-time block further down sets the same
        // view later, so an expected delivery time replaces the order message.
        if (!ToolsUtil.isEmpty(orderData.getSub().getOrdermsg())) {
            order_msg.setVisibility(View.VISIBLE);
            order_msg.setText(orderData.getSub().getOrdermsg());
        }
        if (orderData.getSub().isShowReminder()) {
            btn_chui.setVisibility(View.VISIBLE);
        } else {
            btn_chui.setVisibility(View.GONE);
        }
        if (orderData.getSub().isthree()) {
            ll_three.setVisibility(View.VISIBLE);
        } else {
            ll_three.setVisibility(View.GONE);
        }
        if (!ToolsUtil.isEmpty(orderData.getSub().getExpectedTime())) {
            order_msg.setVisibility(View.VISIBLE);
            order_msg.setText("预计送达时间:" + orderData.getSub().getExpectedTime());
        }
        // getGroupBuyInfo() is dereferenced without a check, so setUp needs it to be non-null; the
        // group-buy button shows only when it has a label.
        if (!ToolsUtil.isEmpty(orderData.getGroupBuyInfo().getButtonName())) {
            btn_group_buy.setVisibility(View.VISIBLE);
        } else {
            btn_group_buy.setVisibility(View.GONE);
        }
        // The delivery code picks the address source: 1 uses the store address, 2 the order's own
        // address and 3 the pickup point; any other code, 4 for example, leaves tv_addr as it was.
        switch (orderData.getSub().getDelivery()) {
            case 1:
                tv_addr.setText(orderData.getAreainfo().getCompany_address());
                break;
            case 2:
                tv_addr.setText(orderData.getSub().getSub_adds());
                break;
            case 3:
                tv_addr.setText(orderData.getZitiinfo().getAddress());
                break;
        }
        // Each basket item gets a freshly inflated row, appended to content in basket order;
        // getSeverce() is dereferenced for every item, so each item needs one.
        for (int i = 0; i < orderData.getBasket().size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listview_item_style_for_pro, null);
            ImageView pic = (ImageView) view.findViewById(R.id.pic);
            TextView tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView btn_get = (TextView) view.findViewById(R.id.btn_get);
            TextView peizhi = (TextView) view.findViewById(R.id.peizhi);
            TextView imie = (TextView) view.findViewById(R.id.tv_imei);
            TextView baoxiuyouxiaoqi = (TextView) view.findViewById(R.id.baoxiuyouxiaoqi);
            TextView tv_jiujiSeverce = (TextView) view.findViewById(R.id.tv_jiujiSeverce);
            TextView whatjiujiSeverce = (TextView) view.findViewById(R.id.whatjiujiSeverce);
            RelativeLayout rl_service = (RelativeLayout) view.findViewById(R.id.rl_service);
            if (!Tools.isEmpty(orderData.getBasket().get(i).getPeizhi())) {
                peizhi.setVisibility(View.VISIBLE);
                peizhi.setText("标准配置：" + orderData.getBasket().get(i).getPeizhi());
            } else {
                peizhi.setVisibility(View.GONE);
            }
            if (!Tools.isEmpty(orderData.getBasket().get(i).getSeverce().getImei())) {
                imie.setVisibility(View.VISIBLE);
                imie.setText("手机IMEI:" + orderData.getBasket().get(i).getSeverce().getImei());
            } else {
                imie.setVisibility(View.GONE);
            }
            if (!Tools.isEmpty(orderData.getBasket().get(i).getSeverce().getYiwaibao())) {
                rl_service.setVisibility(View.VISIBLE);
                tv_jiujiSeverce.setVisibility(View.VISIBLE);
                tv_jiujiSeverce.setText(orderData.getBasket().get(i).getSeverce().getYiwaibao());
            } else {
                rl_service.setVisibility(View.GONE);
                tv_jiujiSeverce.setVisibility(View.GONE);
            }
            // Isbaoxiu is a nullable Boolean: both null and false hide the warranty date, and only
            // true shows it.
            if (orderData.getBasket().get(i).getSeverce().getIsbaoxiu() != null) {
                if (orderData.getBasket().get(i).getSeverce().getIsbaoxiu()) {
                    baoxiuyouxiaoqi.setText(orderData.getBasket().get(i).getSeverce().getBaoxiudate());
                    baoxiuyouxiaoqi.setVisibility(View.VISIBLE);
                } else {
                    baoxiuyouxiaoqi.setVisibility(View.GONE);
                }
            } else {
                baoxiuyouxiaoqi.setVisibility(View.GONE);
            }
            // The service link on every row opens the same fixed service page, whichever item it
            // sits on.
            whatjiujiSeverce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                    intent.putExtra("url", "https://m.shop.example/fuwu.aspx");
                    startActivity(intent);
                }
            });
            AsynImageUtil.display(orderData.getBasket().get(i).getProduct_img(), pic);
            tv_pro_name.setText(orderData.getBasket().get(i).getProduct_name());
            tv_count.setText("x" + orderData.getBasket().get(i).getBasket_count());
            tv_price.setText("￥" + orderData.getBasket().get(i).getPrice());

            // Copies the loop index into a final local so that this row's listener opens the
            // product page with this item's ppid.
            final int finalI1 = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                    Bundle bunPPid = new Bundle();
                    bunPPid.putInt("ppid", orderData.getBasket().get(finalI1).getPpriceid());
                    intent.putExtras(bunPPid);
                    startActivity(intent);
                }
            });

            // Every basket row checks every red packet. A row shows "领取" only when an ungranted
            // packet's basketid, parsed as an int, equals the row's basketid. A granted packet with
            // the row's basketid turns the row's button into "已领取" and hides the price.
            if (orderData.getRedpacket() != null) {
                for (int j = 0; j < orderData.getRedpacket().size(); j++) {
                    if (orderData.getRedpacket().get(j).getIsgrant() == 0) {
                        // Integer.parseInt throws NumberFormatException if a packet's basketid is
                        // not numeric, and that aborts the rest of setUp.
                        if (orderData.getBasket().get(i).getBasketid() == Integer.parseInt(orderData.getRedpacket().get(j).getBasketid())) {
                            btn_get.setVisibility(View.VISIBLE);
                            btn_get.setText("领取");
                            // The packet travels on the button's tag; if several ungranted packets
                            // match one row, the last match overwrites the tag and is the one the
                            // click uses.
                            btn_get.setTag(orderData.getRedpacket().get(j));
                            tv_price.setVisibility(View.GONE);
                        final int finalI = i;
                        btn_get.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = null;
                                OrderData.RedpacketEntity entity = (OrderData.RedpacketEntity) btn_get.getTag();
                                // Type 0 opens HongBaoActivity with the order, the packet and the
                                // basket item; type 1 opens KaoActivity with the order and the
                                // packet's basketid string.
                                switch (entity.getType()) {
                                    case 0:
                                        intent = new Intent(getActivity(), HongBaoActivity.class);
                                        intent.putExtra("data", orderData);
                                        intent.putExtra("basket_entity", entity);
                                        intent.putExtra("basket", (Serializable) orderData.getBasket().get(finalI));
                                        break;
                                    case 1:
                                        intent = new Intent(getActivity(), KaoActivity.class);
                                        intent.putExtra("data", orderData);
                                        intent.putExtra("basketid", entity.getBasketid());
                                        break;
                                }
                                startActivity(intent);
                            }
                        });
                        }
                    } else if (orderData.getBasket().get(i).getBasketid() == Integer.parseInt(orderData.getRedpacket().get(j).getBasketid())) {
                        btn_get.setVisibility(View.VISIBLE);
                        btn_get.setText("已领取");
                        tv_price.setVisibility(View.GONE);
                    }

                }
            }
            content.addView(view);
        }
        // The total uses price1 times count per item. For example, 50 × 2 plus 30 × 1 gives 130;
        // with yingfuM 120 the discount line shows 10; with yifuM 20 the amount to pay shows 100.
        double total_price = 0.0;
        for (int i = 0; i < orderData.getBasket().size(); i++) {
            double price1 = orderData.getBasket().get(i).getPrice1();
            total_price = total_price + price1 * orderData.getBasket().get(i).getBasket_count();
        }
        tv_price_total.setText(Tools.valueFormat(total_price + "", ""));
        tv_price_yh.setText(Tools.valueFormat(total_price - orderData.getSub().getYingfuM(), ""));
        tv_price_yf.setText(Tools.valueFormat(orderData.getSub().getYifuM() + "", ""));
        tv_price_1.setText(Html.fromHtml("需要付款 <font color=\"#f44623\">" + Tools.valueFormat((orderData.getSub().getYingfuM() - orderData.getSub().getYifuM()), "") + "</font>"));
        // This is an exact double comparison, so the pay button is hidden only when the paid
        // amount equals the payable amount exactly.
        if ((orderData.getSub().getYingfuM() - orderData.getSub().getYifuM()) == 0)
            btn_pay.setVisibility(View.GONE);
        if (orderData.getSub().isShowShouhuo()) {
            shouhou.setVisibility(View.VISIBLE);
            zhuanshou.setVisibility(View.VISIBLE);
        }
        // For completed orders the cancel button is hidden and the main button shows "评价" when
        // evaluation is allowed; otherwise it shows "已评价", a label that onClick does not act on.
        if (orderData.getSub().getSubCheckName().equals("已完成")) {
            if (orderData.getSub().isShowEvaluate()) {
                btn_pay.setText("评价");
                btn_pay.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_pay.setText("已评价");
                btn_pay.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
            }
        }
        // This check runs after the completed-order check, so it overrides that label. When
        // delivery is 2 or 4, the order is fully paid and sub_check is 2, the main button becomes
        // confirm receipt. Delivery 1 never enters this branch.
        if (orderData.getSub().getDelivery() != 1)
            if ((orderData.getSub().getDelivery() == 4 ||
                    orderData.getSub().getDelivery() == 2) &&
                    orderData.getSub().getYifuM() == orderData.getSub().getYingfuM() &&
                    orderData.getSub().getSub_check() == 2) {
                btn_pay.setText("确认收货");
                btn_pay.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
            }
    }

    @Override
    public void onClick(View v) {
        // For btn_pay the action depends on the button's current text, so setUp and the
        // confirm-receipt callback decide what a tap does.
        switch (v.getId()) {
            case R.id.btn_pay:
                double price = orderData.getSub().getYingfuM() - orderData.getSub().getYifuM();
                // setUp never writes "去付款", so this branch runs only while the button keeps its
                // text from the layout. Payment starts only if no successful cancel has relabelled
                // btn_cancel and the remaining amount is above zero.
                if (btn_pay.getText().equals("去付款")) {
                    if (btn_cancel.getText().equals("已取消")) {
                        Tools.showMsg(getActivity(), "订单已取消");
                    } else {
                        if (price > 0) {
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);
                            intent.putExtra("sub_id", subid);
                            intent.putExtra("price", price);
                            startActivity(intent);
                        }
                    }
                } else if (btn_pay.getText().toString().equals("确认收货")) {
                    ConfirmRecipient();
                } else if (btn_pay.getText().toString().equals("评价")) {
                    Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    // The review page is opened for this order by passing its sub_id as orderId.
                    intent.putExtra("url", "http://m.shop.example/user/orderassess.aspx?orderId=" + orderData.getSub().getSub_id());
                    intent.putExtra("activitytitle", "商品评价");
                    startActivity(intent);
                }
                break;
            case R.id.btn_cancel:
                // This only opens the reason popup; nothing is sent until its OK button passes the
                // reason check.
                CancalOrder(orderData.getSub().getSub_id());
                break;
            case R.id.btn_chui:
                Intent intent1 = new Intent(getActivity(), WebViewAcivity.class);
                intent1.putExtra("showtype", 2);
                intent1.putExtra("url", orderData.getSub().getReminder());
                startActivity(intent1);
                break;
            case R.id.ll_three:
                Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("activitytitle", "三小时极速达");
                intent.putExtra("url", orderData.getSub().getThreeUrl());
                startActivity(intent);
                break;
            case R.id.zhuanshou:
                // Opens JHomeActivity with no extras; the after-sale case below reuses the same
                // local variable for a web page.
                Intent i = new Intent(getActivity(), JHomeActivity.class);
                startActivity(i);
                break;
            case R.id.shouhou:
                i = new Intent(getActivity(), WebViewAcivity.class);
                i.putExtra("url", orderData.getSub().getShouhuoUrl());
                startActivity(i);
                break;
            case R.id.btn_group_buy:
                i = new Intent(getActivity(), WebViewAcivity.class);
                i.putExtra("showtype", 2);
                i.putExtra("targettype", 2);
                i.putExtra("activitytitle", "优品商城团购");
                i.putExtra("url", orderData.getGroupBuyInfo().getButtonLink());
                startActivity(i);

                break;
        }
    }

    private void ConfirmRecipient() {

        // On success the button is relabelled "评价", so the next tap opens the review page without
        // reloading the order; on failure the server's message appears in a dialog.
        DataControl.ConfirmRecipient(getActivity(), subid, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                ToolsUtil.toast(getActivity(), "成功");
                btn_pay.setText("评价");
            }

            @Override
            public void onFail(String s) {
                ToolsUtil.msgbox(getActivity(), s);
            }
        });

    }

    private void CancalOrder(int sub_id) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.view_cancel, null);
        // The popup is focusable and can be closed by touching outside it. Every way of closing it
        // runs the dismiss listener, which restores the window alpha that the end of this method
        // dims.
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radiogroup.invalidate();
        // Maps the checked radio button id onto the cancel reasons array
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int position) {
                // The value taken modulo 6 is the checked button's view id, not its position. For
                // example, an id leaving remainder 0 selects index 5, and remainder 3 selects
                // index 2; the mapping therefore rests on the generated ids.
                Logs.Debug("===" + position % 6);
                if (position % 6 == 0) {
                    order_cancel_des = order_cancel[5];
                } else {
                    order_cancel_des = order_cancel[position % 6 - 1];
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final EditText et_desc = (EditText) view.findViewById(R.id.et_desc);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason is required before anything is sent. The reason and the free text are
                // joined with a comma, so reason "X" with an empty field sends "X,".
                if (Tools.isEmpty(order_cancel_des)) {
                    Tools.toast(getActivity(), "请选择取消原因");
                } else {
                    String cancelDesc = order_cancel_des + "," + et_desc.getText().toString();
                    // The popup closes before the request is made. On success the cancel button is
                    // relabelled "已取消", the text that the pay branch of onClick checks to refuse
                    // payment.
                    popupWindow.dismiss();
                    DataControl.CancelOrder(getActivity(), sub_id + "", cancelDesc, new DataResponse() {
                        @Override
                        public void onSucc(Object response) {
                            ToolsUtil.toast(getActivity(), "删除成功");
                            btn_cancel.setText("已取消");
                        }

                        @Override
                        public void onFail(String error) {
                            ToolsUtil.toast(getActivity(), error);
                        }
                    });
                }
            }
        });
        // The popup is centred over ll_arae, and the window is dimmed to 0.6 only after it is
        // shown; the dismiss listener sets the alpha back to 1.
        popupWindow.showAtLocation(ll_arae, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
    }
}
