/*
 * Shows the confirmation screen after an order is submitted, filling its text views from the
 * launching intent's extras: order number, total, delivery and payment method, and a tip. The
 * action button's label is picked from the payment method. Its click handler reads that label back
 * to open either PaymentActivity with the order id and total, or OrderDetailActivity, and finishes
 * this screen in both cases. The header links go back, to the tab host, or to a web order list.
 * Destroying the screen posts an event on the shared bus.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;

public class SubmitOrderCompleteActivity extends baseActivity {

    /**
     * Kept as fields so the button's click listener can forward them after onCreate returns; they
     * stay at 0.0 and "" if the extras are missing.
     */
    Double totalPrice = 0.0;
    String sub_id = "";
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_submitorder_complete;
        super.onCreate(savedInstanceState);

        // Runs before the extras check, so the header title, back and home buttons work even when
        // onCreate returns early.
        initActivity();
        Intent intent = getIntent();
        // With no extras the screen shows a toast and stops here, leaving the order text blank and
        // the action button without a listener.
        if (intent==null || intent.getExtras() == null) {
            CommonFun.ToastShowLong(this, "无效参数！");
            return;
        }
        Bundle bundle = intent.getExtras();
        String priceIcon = GetResource.getString2resid(this, R.string.priceicon);
        // Bundle.getDouble gives 0.0 when the key is absent, so a missing total displays and
        // forwards as zero.
        totalPrice = bundle.getDouble("totalPrice");
        sub_id = bundle.getString("orderNo");
        TextView suborderSuccess_text_orderNo = (TextView) findViewById(R.id.suborderSuccess_text_orderNo);
        TextView suborderSuccess_text_orderPrice = (TextView) findViewById(R.id.suborderSuccess_text_orderPrice);
        TextView suborderSuccess_text_orderDelivery = (TextView) findViewById(R.id.suborderSuccess_text_orderDelivery);
        TextView suborderSuccess_text_orderPay = (TextView) findViewById(R.id.suborderSuccess_text_orderPay);
        TextView desc = (TextView) findViewById(R.id.desc);
        TextView activity_head_rightview_text = (TextView) findViewById(R.id.activity_head_rightview_text);
        activity_head_rightview_text.setText("订单中心");
        activity_head_rightview_text.setVisibility(View.VISIBLE);
        activity_head_rightview_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubmitOrderCompleteActivity.this, WebViewAcivity.class);
                intent.putExtra("url", "http://m.shop.example/user/orderlist.aspx");
                intent.putExtra("activitytitle","我的订单");
                startActivity(intent);
            }
        });
        desc.setText(bundle.getString("ordertip"));
        suborderSuccess_text_orderNo.setText(Html.fromHtml("订单编号：<font color=\"#ff9900\">"+sub_id+"</font>"));
        // Reads the total from the bundle again rather than from the field; both hold the same
        // value.
        suborderSuccess_text_orderPrice.setText(Html.fromHtml("总金额："+"<font color=\"#ff3333\">"+priceIcon+CommonFun.valueFormat(bundle.getDouble("totalPrice"))+"</font>"));
        suborderSuccess_text_orderDelivery.setText("配送方式："+bundle.getString("del"));
        suborderSuccess_text_orderPay.setText("支付方式："+bundle.getString("pay"));

        final Button btn_ok = (Button) findViewById(R.id.btn_ok);
        // The label set here is what the click handler tests later, so the literal in both places
        // must stay identical for the payment branch to be taken.
        if (bundle.getString("pay").equals("网上支付")) {
            btn_ok.setText("去支付");
        }
        else {
            btn_ok.setBackgroundColor(getResources().getColor(R.color.robin_egg_blue));
            btn_ok.setText("查看订单");
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen from the button's current text, not from the payment
                // method, so changing the label above changes the destination.
                if (btn_ok.getText().equals("去支付")) {
                    Intent intent = new Intent(SubmitOrderCompleteActivity.this, PaymentActivity.class);
                    intent.putExtra("sub_id",sub_id);
                    intent.putExtra("price",totalPrice);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(SubmitOrderCompleteActivity.this,OrderDetailActivity.class);
                    intent.putExtra("order",sub_id);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // notify listeners on the event bus that this page is gone
        PostEvent event = new PostEvent();
        // The action code lets bus subscribers tell this event apart from others posted on the
        // same bus.
        event.setAction(10028);
        BusProvider.getInstance().post(event);
    }

    private void initActivity()
    {
        ImageView leftBackView = (ImageView) findViewById(R.id.activity_head_leftview);
        TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        activity_head_centerview.setText("下单成功");
        TextView rightHomeView = (TextView) findViewById(R.id.activity_head_rightview);
        leftBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen and returns to whatever activity launched it.
                SubmitOrderCompleteActivity.this.finish();
            }
        });


        rightHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubmitOrderCompleteActivity.this ,TabHostActivity.class);
                // Passes index 0 so TabHostActivity can pick its starting tab; this screen is not
                // finished.
                intent.putExtra("index",0);
                startActivity(intent);
            }
        });


    }
}
