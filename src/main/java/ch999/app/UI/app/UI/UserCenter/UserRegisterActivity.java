/*
 * Screen where the user enters the verification code sent to the phone number in the launching
 * Intent's "phone" extra. On creation it shows that number and starts a 60-second countdown that
 * locks the resend button. The code is submitted when the input reaches four characters, or when
 * the next button is pressed. A successful check opens UserRegisterNextActivity with the same
 * phone extra, and a rejected one shows the server's message. Once the countdown ends, resend
 * requests a new code and restarts the countdown on success.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.view.PinEntryView;

import com.scorpio.frame.request.DataResponse;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 验证码activity
 */
public class UserRegisterActivity extends Activity implements View.OnClickListener{

    @ViewInject(id = R.id.title)
    TextView title;
	@ViewInject(id = R.id.desc)
	TextView tv_desc;
	@ViewInject(id = R.id.pinview)
	PinEntryView pinEntryView;
	@ViewInject(id = R.id.btn_code,click = "onClick")
	Button btn_code;
	@ViewInject(id = R.id.btn_next,click = "onClick")
	Button btn_next;
    Context context;
	/**
	 * Set once in initView; the launching Intent must carry extras with a "phone" string, since
	 * getExtras() is dereferenced directly.
	 */
	String exter_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_reg);
		FinalActivity.initInjectedView(this);
		context = this;
		initView();
		// The countdown starts at once because the description already says a code was sent, so
		// resend stays locked for the first 60 seconds.
		buttontime();
	}
	
	private void initView() {
		title.setText("填写验证码");
		//获取上页面传来的手机号
		exter_phone = this.getIntent().getExtras().getString("phone");
		
		tv_desc.setText(Html.fromHtml("验证码已经发送 <font color =\"#000000\">+86 "+ exter_phone +"</font>"));

		pinEntryView.setFocusable(true);
		pinEntryView.setSelected(true);
		pinEntryView.setFocusableInTouchMode(true);
		pinEntryView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				//输满4位后自动提交
				if(editable.toString().length() == 4 ){
					// Runs on every edit that leaves exactly four characters, so deleting and
					// retyping the last digit submits again.
					SubRegisterCode(pinEntryView.getText().toString());
				}
			}
		});

	}
	/**
	 * 验证码获取按钮
	 */
	private void buttontime() {
		// 60000 ms in total with 1000 ms ticks; the label shows whole seconds left, e.g. 59999 ms
		// gives 59999/1000 = "59S".
		new CountDownTimer(60000, 1000) { 
			public void onTick(long millisUntilFinished) { 
				btn_code.setBackgroundResource(R.drawable.btn_code_start);  
				btn_code.setText(Html.fromHtml(millisUntilFinished / 1000 + "S"));
				btn_code.setTextColor(getResources().getColor(R.color.hometop_backcolor));
				// Re-applied on every tick so resend cannot be pressed until onFinish makes it
				// clickable again.
				btn_code.setClickable(false);
			} 

			public void onFinish() { 
				btn_code.setText("重新获取");
				btn_code.setBackgroundResource(R.drawable.btn_39f_1_selected);  
				btn_code.setTextColor(getResources().getColor(R.color.white));
				btn_code.setClickable(true);
			} 
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next://下一步
			// Submits whatever has been typed, even fewer than four characters, and leaves the
			// length check to the server.
			SubRegisterCode(pinEntryView.getText().toString());
			break;
		case R.id.btn_code://获取验证码
			getRegCode();
			break;
		}
	}

	/**
	 * 验证注册验证码
	 */
	private void SubRegisterCode(String code) {
		
    	// The code is checked against exter_phone; onFail is empty, so a network failure gives the
    	// user no feedback.
    	DataControl.SubRegisterCode(context, exter_phone, code, new DataResponse() {
			@Override
			public void onSucc(Object data) {
				IsSuccess iss = IsSuccess.getIsSuccess(data.toString());
				if(iss.isResult()){
					//进入下一页面
					Intent intent = new Intent(context, UserRegisterNextActivity.class);
					intent.putExtra("phone", exter_phone);
					startActivity(intent);
				}else{
					Tools.showMsg(context,iss.getMes());
				}
				
			}
			@Override
			public void onFail(String reason) {
			}
		});
	}
	
	//获取验证码
    private void getRegCode() {
        DataControl.requestidenfyCode(context,exter_phone, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                final IsSuccess iss2 = IsSuccess.getIsSuccess(data.toString());
                if (iss2.isResult()) {// 执行倒计时
                    // Only reachable after the previous timer has finished, because the button is
                    // not clickable while ticks run, so only one countdown is active at a time.
                    buttontime();
                } else {
                	 CommonFun.ToastShowShort(getApplicationContext(), "验证码错误");
                }
            }

            @Override
            public void onFail(String reason) {
            }
        });
    }
}
