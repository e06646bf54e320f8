/*
 * Shows one refund request for "orderId" and offers the viewer's next steps as at most two
 * buttons. onResume fetches ReturnInfo each time the screen comes to the front, and setData fills
 * the text and picks the button labels from the viewer's side and the refund state. A tap passes
 * the button's own label to step, which either opens a follow-up screen or, after a confirm dialog
 * where one is needed, hands the label to act, which calls the server and reloads. The labels link
 * setData, step and act, so they must match exactly in all three.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.model.ReturnInfo;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * A refund request (extra "orderId"; its starters may add "userType", "returnId" and "isPush"):
 * reason, state, refund amount, the seller's return address, a refusal and an appeal, and the step
 * the viewer can take next. The seller agrees (SendAddressActivity), refuses
 * (RefuseRefundActivity), sends the address again, confirms the returned phone or appeals that it
 * never came (AppealRefundActivity); the buyer takes the request back, sends the phone back
 * (WaybillWriteActivity), reminds the seller or appeals a refusal. The viewer's side comes from
 * the answer (TuiUserId is the buyer), since pushes and messages open this screen without
 * "userType". With "isPush", back goes to TabHostActivity. The steps, as the "我的退款" lists read
 * them: TuiState 0 asked (SubCheck 12); 1 agreed (SubCheck 11: the buyer sends the phone back, 13
 * sent back, 15 refunded); 2 refused; 3 cancelled; 4 appealed (SubCheck 14).
 */
public class ShowRefundApplyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView activity_head_leftview;
    @ViewInject(id = R.id.tv_srState)
    TextView tv_srState;
    @ViewInject(id = R.id.tv_srReason)
    TextView tv_srReason;
    @ViewInject(id = R.id.tv_srRemark)
    TextView tv_srRemark;
    @ViewInject(id = R.id.tv_srTime)
    TextView tv_srTime;
    @ViewInject(id = R.id.tv_srMoney)
    TextView tv_srMoney;
    @ViewInject(id = R.id.ll_srAddress)
    LinearLayout ll_srAddress;
    @ViewInject(id = R.id.tv_srAddress)
    TextView tv_srAddress;
    @ViewInject(id = R.id.ll_srRefuse)
    LinearLayout ll_srRefuse;
    @ViewInject(id = R.id.tv_srRefuse)
    TextView tv_srRefuse;
    @ViewInject(id = R.id.ll_srAppeal)
    LinearLayout ll_srAppeal;
    @ViewInject(id = R.id.tv_srAppeal)
    TextView tv_srAppeal;
    /**
     * The two step buttons; their visible text is what step dispatches on.
     */
    @ViewInject(click = "onClick", id = R.id.bt_srLeft)
    Button bt_srLeft;
    @ViewInject(click = "onClick", id = R.id.bt_srRight)
    Button bt_srRight;

    private Context context;
    private MDProgressDialog waitDialog;
    private String orderId;
    /**
     * Read only by back: when set, TabHostActivity is started before finishing.
     */
    private boolean isPush;
    /**
     * Null until the first load succeeds; step and act take ids from it.
     */
    private ReturnInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_showrefundapply);
        FinalActivity.initInjectedView(this);
        context = this;
        waitDialog = new MDProgressDialog(context);
        orderId = getIntent().getStringExtra("orderId");
        // Only orderId and isPush are read here; other extras added by starters are not used.
        isPush = getIntent().getBooleanExtra("isPush", false);
    }

    /** Loaded again on each return, as the steps it leads to change the refund. */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        waitDialog.show();
        // A failed load leaves the previous text and buttons on screen.
        DataControl.GetReturnInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                info = (ReturnInfo) response;
                setData();
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                Tools.showMsg(context, error);
            }
        }, orderId);
    }

    private void setData() {
        // The viewer is the buyer when the stored user id equals TuiUserId as text, e.g. "1024"
        // against 1024; any other user id is treated as the seller.
        boolean seller = !PreferencesProcess.preGetUserid(context).equals(info.getTuiUserId() + "");
        tv_srState.setText(info.getHint());
        tv_srReason.setText("退款原因：" + info.getReason());
        tv_srRemark.setText("退款说明：" + (Tools.isEmpty(info.getRemark()) ? "无" : info.getRemark()));
        tv_srTime.setText("申请时间：" + info.getTime());
        tv_srMoney.setText("退款金额：¥" + Tools.valueFormat(info.getBuyerPrice(), ""));
        // Each optional block is hidden when its key field is empty (SellerAddress, ClYuanyin,
        // ZcShijian); the text is set either way.
        ll_srAddress.setVisibility(Tools.isEmpty(info.getSellerAddress()) ? View.GONE : View.VISIBLE);
        tv_srAddress.setText("退货地址：" + info.getSellerAddress());
        ll_srRefuse.setVisibility(Tools.isEmpty(info.getClYuanyin()) ? View.GONE : View.VISIBLE);
        tv_srRefuse.setText("卖家拒绝：" + info.getClYuanyin() + "\n" + info.getClShuoming() + "\n" + info.getClShijian());
        ll_srAppeal.setVisibility(Tools.isEmpty(info.getZcShijian()) ? View.GONE : View.VISIBLE);
        tv_srAppeal.setText(info.getSsyuanyin() + "\n" + info.getSsshuoming() + "\n" + info.getZcShuoming());
        // Null hides a button. The seller's branches are tried in order, so the receive buttons
        // win over the address button, and both win over the state-0 choice.
        String left = null, right = null;
        if (seller) {
            if (info.isIsShowNoTuiButton()) {
                left = "未收到货";
                right = "确认收货";
            } else if (info.isIsShowSubmitAddressButton()) {
                right = "发送地址";
            } else if (info.getTuiState() == 0) {
                left = "拒绝退款";
                right = "同意退款";
            }
        } else if (info.getTuiState() == 0) {
            right = "取消退款";
        } else if (info.getTuiState() == 1 && info.getSubCheck() == 11) {
            right = "退货";
        } else if (info.getTuiState() == 1 && info.getSubCheck() == 13) {
            right = "提醒收货";
        } else if (info.getTuiState() == 2) {
            left = "取消退款";
            right = "申诉";
        }
        // Left is only ever set together with right, so a single step always sits on the right.
        bt_srLeft.setVisibility(left == null ? View.GONE : View.VISIBLE);
        bt_srLeft.setText(left);
        bt_srRight.setVisibility(right == null ? View.GONE : View.VISIBLE);
        bt_srRight.setText(right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                back();
                break;
            case R.id.bt_srLeft:
            case R.id.bt_srRight:
                // The label, not the view id, picks the step, so a change to a string in setData
                // must be made in step too.
                step(((Button) v).getText().toString());
                break;
        }
    }

    /** The step a button names. */
    private void step(String name) {
        Intent intent;
        switch (name) {
            case "同意退款":
            case "发送地址":
                intent = new Intent(context, SendAddressActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("sellId", "" + info.getSellId());
                if (name.equals("发送地址")) {
                    // type 1 marks a resend of the address; an agreement sends no type.
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
                break;
            case "拒绝退款":
                intent = new Intent(context, RefuseRefundActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case "未收到货":
            case "申诉":
                intent = new Intent(context, AppealRefundActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("returnId", "" + info.getReturnId());
                // type 1 is the buyer's appeal against a refusal; 0 is the seller's claim that the
                // phone never came back.
                intent.putExtra("type", name.equals("申诉") ? 1 : 0);
                startActivity(intent);
                break;
            case "退货":
                intent = new Intent(context, WaybillWriteActivity.class);
                intent.putExtra("orderId", orderId);
                // userType 0 puts WaybillWriteActivity into return mode, which hides the delivery
                // address.
                intent.putExtra("userType", 0);
                startActivity(intent);
                break;
            case "确认收货":
                // Only the positive button goes on to act; the negative one passes null and just
                // closes the dialog.
                Tools.showMsgAndClick(context, "小九提醒", "确认收货后，退款将退还买家，请您确认已收到退回的宝贝。", "确认", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                act(name);
                            }
                        }, null);
                break;
            case "取消退款":
                Tools.showMsgAndClick(context, "小九提醒", "取消退款申请后订单将恢复交易状态，您确认取消申请？", "确认", "再想想",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                act(name);
                            }
                        }, null);
                break;
            case "提醒收货":
                act(name);
                break;
        }
    }

    /** The steps answered here: the answer's message is shown and the refund loaded again. */
    private void act(String name) {
        // One handler serves all three calls: the server's message is toasted and loadData redraws
        // the buttons for the new state.
        DataResponse dr = new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                Tools.toast(context, response.toString());
                loadData();
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                Tools.showMsg(context, error);
            }
        };
        waitDialog.show();
        if (name.equals("确认收货")) {
            DataControl.SellerTakeDelivery(context, dr, orderId);
        } else if (name.equals("取消退款")) {
            DataControl.CancelReturnOrder(context, dr, orderId);
        } else {
            // Any other label that reaches act is the reminder, which is sent with the sub id
            // rather than the order id.
            DataControl.GetSellerTakeDelivery(context, info.getSubId(), dr);
        }
    }

    private void back() {
        // Started before finish, so leaving a screen opened from a push lands on the main tabs.
        if (isPush) {
            startActivity(new Intent(context, TabHostActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and takes the same path as the header button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
