/*
 * Confirms paying with the account balance by checking a verification code sent to the user's
 * phone. onCreate reads the "yue" and "phone" extras and passes them to setUp. If the phone is
 * empty, setUp asks the user to fill in their profile in a web page. Otherwise it shows the
 * balance and the phone's tail digits. The code button requests a code through DataControl, stores
 * the response in code and starts a 60-second countdown. OK returns the balance and the typed code
 * to the caller only after a request has succeeded.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;

import com.scorpio.frame.request.DataResponse;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class YueActivity extends Activity implements View.OnClickListener {
    Context context;
    @ViewInject(id = R.id.tv_yue)
    TextView tv_yue;
    @ViewInject(id = R.id.et_ye)
    EditText et_ye;
    @ViewInject(id = R.id.product_name)
    TextView product_name;
    @ViewInject(id = R.id.btn_ok, click = "onClick")
    Button btn_ok;

    String yue, phone;
    @ViewInject(id = R.id.bt_ppwindow_cancle, click = "onClick")
    Button btn_cancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_yue_pop);
        // Fills the @ViewInject fields and binds their click handlers to onClick. It must run
        // after setContentView and before setUp touches tv_yue and product_name.
        FinalActivity.initInjectedView(this);
        context = this;
        yue = getIntent().getExtras().getString("yue");
        phone = getIntent().getExtras().getString("phone");

        setUp();

    }


    /**
     * Positive opens WebViewAcivity on the profile page with request code 10028; negative and
     * back-press only dismiss.
     */
    private void ShowInfoDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle("完善信息");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/myinfo.aspx");
                intent.putExtra("activitytitle", "个人信息");
                startActivityForResult(intent, 10028);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(true);
        noticeDialog.show();
    }


    private void setUp() {
        // With no phone the balance text and notice stay unset, since no code can be sent.
        if (Tools.isEmpty(phone)) {
            ShowInfoDialog("您电话号码为空，请先完善个人信息。");
        } else {
            // substring(7) keeps characters from index 7 onward, so an 11-digit number like
            // 13812345678 shows as 5678.
            product_name.setText("为了保证您的财产安全,星河网已经向手机尾号为" + phone.substring(7) + "的手机发送验证码,星河网工作人员不会以任何理由向你索要验证码,请妥善保管,切勿告诉他人。");
            tv_yue.setText("使用余额" + CommonFun.valueFormat(yue) + "元");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The server checks the typed code with the order; code only tells that one was sent.
                if (code != null && !Tools.isEmpty(et_ye.getText().toString())) {
                    // Hands back the same yue string that arrived in the extras, plus the typed
                    // code under "balancecode", for the caller to submit.
                    Intent intent = new Intent();
                    intent.putExtra("yue", yue);
                    intent.putExtra("balancecode", et_ye.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Tools.toast(context, "验证码错误,请重试");
                }


                break;
            case R.id.btn_code:
                // code is assigned only in onSucc, so a failed request leaves OK rejecting input
                // and the button clickable.
                DataControl.GetUseBalanceCode(context, phone, new DataResponse() {
                    @Override
                    public void onSucc(Object response) {
                        buttontime();
                        code = (String) response;
                    }

                    @Override
                    public void onFail(String error) {
                        Tools.toast(context, error);
                    }
                });

                break;
            case R.id.bt_ppwindow_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Null until the first successful code request; afterwards it holds the last response, and OK
     * checks only that it is non-null.
     */
    String code;
    @ViewInject(id = R.id.btn_code, click = "onClick")
    TextView btn_code;

    private void buttontime() {
        // The timer ticks every 1000 ms for 60000 ms, and integer division shows whole seconds, so
        // 59400 ms left displays "59S". Each tick re-disables the button, and onFinish restores
        // the label and clickability.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_code.setText(Html.fromHtml((millisUntilFinished / 1000) + "S"));
                btn_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                btn_code.setText("获取验证码");
                btn_code.setClickable(true);
            }
        };
        timer.start();
    }

}
