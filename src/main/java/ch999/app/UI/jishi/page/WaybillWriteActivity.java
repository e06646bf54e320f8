/*
 * Sends one waybill for the order "orderId": the courier is picked from a fixed list, the number
 * is typed, and both go to DataControl.submitOrderInfor. onCreate picks the mode from the
 * "userType" extra, which defaults to 1, the sender's mode, when it is absent. Only that mode
 * loads the order to show the destination address. A successful submit toasts the server's message
 * and closes the screen; a failure keeps the form with its input.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.model.OrderInfo;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发货-填写运单信息: the seller of the order "orderId" enters the courier and the waybill number of
 * the phone sent (to the check centre, or to the buyer); with "userType" 0 the buyer enters those
 * of the phone sent back in a refund. The order screen reloads on return.
 */
public class WaybillWriteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The dialog offers these names, and the chosen one is sent as the company text exactly as
     * shown.
     */
    private static final String[] COMPANIES = {"顺丰速运", "圆通速递", "申通快递", "中通快递", "韵达快递", "EMS"};

    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.ll_waybillAddress)
    LinearLayout ll_waybillAddress;
    @ViewInject(id = R.id.txt_goodsAddres)
    TextView txt_goodsAddres;
    @ViewInject(id = R.id.txt_WuliuCompany, click = "onClick")
    TextView txt_WuliuCompany;
    @ViewInject(id = R.id.edt_Order)
    EditText edt_Order;
    @ViewInject(id = R.id.submit_Wuliu, click = "onClick")
    Button submit_Wuliu;

    private Context context;
    private String orderId;
    private MDProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_write);
        FinalActivity.initInjectedView(this);
        context = this;
        waitDialog = new MDProgressDialog(context);
        orderId = getIntent().getStringExtra("orderId");
        // Any value but 0, a missing extra included, selects the sender's title and address.
        if (getIntent().getIntExtra("userType", 1) == 0) {
            title.setText("退货-填写运单信息");
            ll_waybillAddress.setVisibility(View.GONE);
        } else {
            title.setText("发货-填写运单信息");
            loadAddress();
        }
    }

    /** Where the phone goes: the check centre for a mail-check trade, else the buyer. */
    private void loadAddress() {
        // No wait dialog here; a failure only toasts, and the form stays usable without the
        // address.
        DataControl.getorderInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                OrderInfo orderInfo = (OrderInfo) response;
                // Only TradeType 2 shows DCAddress; every other value shows BuyerAddress.
                txt_goodsAddres.setText(orderInfo.getTradeType() == 2 ? orderInfo.getDCAddress() : orderInfo.getBuyerAddress());
            }

            @Override
            public void onFail(String error) {
                Tools.toast(context, error);
            }
        }, orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt_WuliuCompany:
                new AlertDialog.Builder(context).setTitle("选择快递公司").setItems(COMPANIES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_WuliuCompany.setText(COMPANIES[which]);
                    }
                }).show();
                break;
            case R.id.submit_Wuliu:
                // The company is read back from the label that the dialog sets; both values are
                // trimmed before the empty checks.
                String company = txt_WuliuCompany.getText().toString().trim();
                String number = edt_Order.getText().toString().trim();
                if (Tools.isEmpty(company)) {
                    Tools.toast(context, "请选择快递公司");
                } else if (Tools.isEmpty(number)) {
                    Tools.toast(context, "请填写运单号");
                } else {
                    waitDialog.show();
                    // orderId is parsed to an int for this call; the wait dialog is dismissed on
                    // both outcomes.
                    DataControl.submitOrderInfor(context, Integer.parseInt(orderId), number, company, new DataResponse() {
                        @Override
                        public void onSucc(Object response) {
                            waitDialog.dismiss();
                            Tools.toast(context, (String) response);
                            // Finishing returns to the screen that started this one.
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
