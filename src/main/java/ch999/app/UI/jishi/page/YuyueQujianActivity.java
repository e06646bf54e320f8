/*
 * Books a courier pickup for the order in the "orderInfo" extra. The user picks a slot from
 * timeSlots and types an address and a phone, and the three go with the order's sub id to
 * DataControl.YuyueQujian. The slot list is rebuilt from the current time on each tap, so it
 * starts with today. Submit checks the time first, then the address and phone together; success
 * toasts the server's message and finishes, while failure keeps the form.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.model.OrderInfo;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 预约上门取件: for the mail-check order "orderInfo" the seller books a courier (Kunming, 10 元) to
 * fetch the phone for the check: a time over the next three days, the address and a phone. The
 * order screen reloads on return and shows the booking.
 */
public class YuyueQujianActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.tv_yyGoods)
    TextView tv_yyGoods;
    @ViewInject(id = R.id.tv_yyTime, click = "onClick")
    TextView tv_yyTime;
    @ViewInject(id = R.id.edt_yyAddress)
    EditText edt_yyAddress;
    @ViewInject(id = R.id.edt_yyMobile)
    EditText edt_yyMobile;
    @ViewInject(id = R.id.bt_yySubmit, click = "onClick")
    Button bt_yySubmit;

    private Context context;
    /**
     * onCreate needs it for the product name and colour, and submit for the sub id.
     */
    private OrderInfo orderInfo;
    private MDProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_qujian);
        FinalActivity.initInjectedView(this);
        context = this;
        waitDialog = new MDProgressDialog(context);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        title.setText("预约上门取件");
        tv_yyGoods.setText(orderInfo.getProductName() + " " + orderInfo.getProductColor());
    }

    /** Morning and afternoon of today and the next two days. */
    private String[] timeSlots() {
        // Index 2i is the morning and 2i+1 the afternoon of day i, so for today D the list runs D
        // morning, D afternoon, D+1 morning, up to D+2 afternoon.
        String[] slots = new String[6];
        Calendar day = Calendar.getInstance();
        // The date carries no year; the whole slot text, date and hours, is what is sent as the
        // time.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // Both of today's slots are offered whatever the current hour.
        for (int i = 0; i < 3; i++) {
            slots[i * 2] = format.format(day.getTime()) + " 09:00-12:00";
            slots[i * 2 + 1] = format.format(day.getTime()) + " 14:00-18:00";
            // Calendar rolls the day over month and year ends.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return slots;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_yyTime:
                // Final so that the listener indexes the same array the dialog shows.
                final String[] slots = timeSlots();
                new AlertDialog.Builder(context).setTitle("选择取件时间").setItems(slots, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice lives only as this view's text and is read back on submit.
                        tv_yyTime.setText(slots[which]);
                    }
                }).show();
                break;
            case R.id.bt_yySubmit:
                String time = tv_yyTime.getText().toString().trim();
                String address = edt_yyAddress.getText().toString().trim();
                String mobile = edt_yyMobile.getText().toString().trim();
                if (Tools.isEmpty(time)) {
                    Tools.toast(context, "请选择取件时间");
                } else if (Tools.isEmpty(address) || Tools.isEmpty(mobile)) {
                    Tools.toast(context, "请填写取件地址和联系电话");
                } else {
                    waitDialog.show();
                    // The sub id is sent as a string; the wait dialog closes on both outcomes.
                    DataControl.YuyueQujian(context, orderInfo.getSubId() + "", time, address, mobile, new DataResponse() {
                        @Override
                        public void onSucc(Object response) {
                            waitDialog.dismiss();
                            Tools.toast(context, (String) response);
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            waitDialog.dismiss();
                            Tools.showMsg(context, error);
                        }
                    });
                }
                break;
        }
    }
}
