/*
 * Links an outside login identity, given as openid, nickname, headurl and loginType intent extras,
 * to a user account in one of two modes chosen by the radio buttons: account with password, or
 * phone with a verification code. On every tap, onClick reads both text fields. The confirm button
 * then validates them, shows the progress dialog and calls LoginWithUse or LoginSNSWithPhone. On a
 * "stats" of 1, those callbacks save login state through setcookieandjpush, ACache and
 * PreferencesProcess, then finish and open TabHostActivity at index 0. The code link asks the
 * server for a code and, on success, locks itself behind a 60-second countdown.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 绑定账号
 */
public class UseraccountBangding extends Activity implements View.OnClickListener{
	/**
	 * The annotated views stay null until FinalActivity.initInjectedView runs in onCreate; those
	 * with click="onClick" send their taps to onClick below.
	 */
	@ViewInject(id=R.id.title)
	TextView title;
	@ViewInject(click="onClick",id=R.id.back)
	ImageView back;
	
	@ViewInject(id=R.id.et_userload_username)
	EditText et_name;
	
	@ViewInject(id=R.id.et_userload_password)
	EditText et_pwd;
	
	@ViewInject(click="onClick",id=R.id.button1)
	RadioButton btn_1;
	
	@ViewInject(click="onClick",id=R.id.button2)
	RadioButton btn_2;
	
	@ViewInject(click="onClick",id=R.id.btn_ok)
	Button btn_ok;
	
	@ViewInject(click="onClick",id=R.id.tv_code)
	TextView tv_code;
	
	Context context;
	
	MDProgressDialog dialog;
	
	/**
	 * Filled once from the intent extras in setUp and sent unchanged with both bind requests.
	 */
	String openid;
	String nick_name;
	
	/**
	 * Refreshed from the two text fields at the start of every onClick, so they hold the text as
	 * of the latest tap.
	 */
	String pwd;
	String name;
	String headurl;
	
	/**
	 * Only LoginWithUse sends this; the phone path does not.
	 */
	String loginType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangding);
		// Injection must come before setUp, which writes to tv_code and title.
		FinalActivity.initInjectedView(this);
		context=this;
		dialog=new MDProgressDialog(context);
		setUp();
	}
	
	private void setUp(){
		tv_code.setText("");
		this.title.setText("账号绑定");
		// The launching intent must carry extras: with none, getExtras returns null and the first
		// getString throws.
		Bundle bundle=getIntent().getExtras();
		openid=bundle.getString("openid");
		nick_name=bundle.getString("nickname");
		loginType=bundle.getString("loginType");
		headurl=bundle.getString("headurl");
	}
	/**
	 * 点击事件
	 * @param v
	 */
	
	@Override
	public void onClick(View v) {
		// Read before the switch so the btn_ok branch validates the current text.
		name=et_name.getText().toString();
		pwd=et_pwd.getText().toString();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Password mode clears the code link's text, so it shows nothing to tap, and lets the
		// account field take any text.
		case R.id.button1:
			tv_code.setText("");
			btn_ok.setText("绑定并登录");
			et_pwd.setHint("密码");
			et_name.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		// Code mode shows the code link and switches the account field to a phone keypad.
		case R.id.button2:
			tv_code.setText("获取动态密码");
			btn_ok.setText("授权登录并绑定");
			et_pwd.setHint("验证码");
			et_name.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case R.id.tv_code:
			getCode();
			break;
		case R.id.btn_ok:
		
			// The mode comes from btn_1's checked state, not from the last tap; any state other
			// than btn_1 checked takes the phone path.
			if(btn_1.isChecked()){
				if(ToolsUtil.isEmpty(name)){
					Tools.showMsg(context, "请输入账号");
					// Each break leaves the switch early, so no request is sent and the dialog
					// stays hidden.
					break;
				}
				if(ToolsUtil.isEmpty(pwd)){
					Tools.showMsg(context, "请输入密码");
					break;
				}
				// Both callbacks of the request dismiss this dialog again.
				dialog.show();
				LoginWithUse();
			}else {
				if(ToolsUtil.isEmpty(name)){
					Tools.showMsg(context, "请输入正确的手机号码");
					break;
				}
				if(ToolsUtil.isEmpty(pwd)){
					Tools.showMsg(context, "请输入验证码");
					break;
				}
				dialog.show();
				LoginSNSWithPhone();
			}
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void getCode(){
		// Sends the phone field's text as it is now, with no emptiness check.
		DataControl.requestidenfyCode(context, et_name.getText().toString(), new DataResponse() {
			@Override
			public void onSucc(Object model) {
				IsSuccess is = IsSuccess.getIsSuccess(model.toString());

				// The countdown starts only when the server reports success; otherwise its message
				// is shown.
				if (is.isResult()) {

					buttontime();
				} else {
					ToolsUtil.toast(context,is.getMes());
				}
			}
			@Override
			public void onFail(String message) {
				ToolsUtil.toast(context, message);
			}
		});
	}
	/**
	 * 倒计时
	 */
	private void buttontime(){

		// 60000 ms in all, one tick per 1000 ms; with 42500 ms left, integer division shows "42S".
		// The link stays disabled until onFinish, so repeat taps cannot request another code.
		CountDownTimer cdt  = new CountDownTimer(60000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tv_code.setText(millisUntilFinished / 1000 + "S");
				tv_code.setEnabled(false);
			}
			@Override
			public void onFinish() {
				tv_code.setText("获取验证码");
				tv_code.setEnabled(true);
			}
		};
		cdt.start();
	}
	
	/**
	 * 使用手机号码登录
	 */
	private void LoginSNSWithPhone(){
		// The phone is sent as name and the code as pwd, with the identity values from setUp.
		DataControl.LoginQQWithPhone(context, name, pwd, openid, nick_name, headurl, new DataResponse() {
			@Override
			public void onSucc(Object model) {
				dialog.dismiss();
				JSONObject result = JSON.parseObject(model.toString());
				if(result.getInteger("stats") == 1){
					// The "data" value serves as both the member id and the push alias.
					setcookieandjpush(UseraccountBangding.this, result.getString("data"), result.getString("signTicket"), result.getString("data"), result.getJSONObject("userinfo").getString("username"));//登录相关（存cookie、设置推送别名）
					CommonFun.SendTelInfo(result.getString("data"), UseraccountBangding.this);
					CommonFun.ToastShowLong(getApplicationContext(), "绑定成功！");
					
					String user_name = result.getJSONObject("userinfo").getString("userrealname");
					ACache.get(context).put("show", result.getJSONObject("userinfo").getBoolean("showicon"));
					PreferencesProcess.prePutUserid(getApplicationContext(), result.getString("data"));
					PreferencesProcess.prePutUserdata(getApplicationContext(), true);
					PreferencesProcess.prePutUsermobile(context, result.getJSONObject("userinfo").getString("usermobile"));
					PreferencesProcess.Preputuserface(context, result.getJSONObject("userinfo").getString("face"));
					// This screen finishes before the tab screen opens on tab 0.
					finish();
					Intent intent=new Intent(UseraccountBangding.this,TabHostActivity.class);
					intent.putExtra("index", 0);
					startActivity(intent);
				}else{
					Tools.showMsg(context, result.getString("data"));
				}
			}

			@Override
			public void onFail(String message) {
				// Failure only closes the dialog; no message is shown.
				dialog.dismiss();
			}
		});
	}
	/**
	 * 处理绑定
	 */
	
	private void LoginWithUse(){
		// The account is read again from the text field here rather than from name.
		DataControl.BangdingQQ(context, et_name.getText().toString(), pwd, openid,nick_name, loginType, headurl, new DataResponse() {
			@Override
			public void onSucc(Object model) {
				dialog.dismiss();
				JSONObject result = JSON.parseObject(model.toString());
				// A "status" of 0 shows the server message and stops before the "stats" check below.
				if(result.containsKey("status") && result.getInteger("status") == 0){
					Tools.showMsg(context, result.getString("data"));
					return;
				}
				if(result.getInteger("stats") == 1){
					CommonFun.ToastShowLong(getApplicationContext(), "绑定成功！");
					// Unlike the phone path, this path also sets the push alias here and stores
					// signTicket in preferences.
					CommonFun.JpushSetAlise(result.getString("data"), UseraccountBangding.this);
					CommonFun.SendTelInfo(result.getString("data"), UseraccountBangding.this);
					setcookieandjpush(UseraccountBangding.this, result.getString("data"), result.getString("signTicket"), result.getString("data"), result.getJSONObject("userinfo").getString("username"));
					ACache.get(context).put("show", result.getJSONObject("userinfo").getBoolean("showicon"));
					String user_name = result.getJSONObject("userinfo").getString("userrealname");
					
					PreferencesProcess.prePutUserid(getApplicationContext(), result.getString("data"));
					PreferencesProcess.prePutUserdata(getApplicationContext(), true);
					PreferencesProcess.prePutUsermobile(context, result.getJSONObject("userinfo").getString("usermobile"));
					PreferencesProcess.Preputuserface(context, result.getJSONObject("userinfo").getString("face"));
					PreferencesProcess.prePutsignTicket(getApplicationContext(), result.getString("signTicket"));
					PreferencesProcess.prePutUserdata(getApplicationContext(), true);
					finish();
					Intent intent=new Intent(UseraccountBangding.this,TabHostActivity.class);
					intent.putExtra("index", 0);
					startActivity(intent);
				}else {
					Tools.showMsg(context, result.getString("data"));
				}
				
			}

			@Override
			public void onFail(String message) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Marks the user as logged in within ACache and keeps "login_cache" for 60*60*24*30 =
	 * 2,592,000 seconds (thirty days). It then sets four cookies on the common cookie URL and
	 * registers the alias with empty tags; both callers pass "data" as the member id and as the
	 * alias.
	 */
	private void setcookieandjpush(Context mContext , String ch999memberId , String signTicket , String Alise ,String userName  ){
		//cookie
		ACache.get(mContext).put("login", "true");//登录
		ACache.get(mContext).put("login_cache", "true", (60*60*24*30));
		CommonFun.setCookie(mContext, CommonFun.getCookieUrl(), "isApp=1");
		CommonFun.setCookie(mContext, CommonFun.getCookieUrl(), "versionName="+ToolsUtil.currentVersion(mContext, getPackageName()));
		CommonFun.setCookie(mContext, CommonFun.getCookieUrl(), "ch999MemberID="+ch999memberId);
		CommonFun.setCookie(mContext, CommonFun.getCookieUrl(), "signTicket="+signTicket);
		Tools.setAliasAndTags(mContext,Alise, "");
	}
}
