/*
 * Last registration step: the user sets a password for the phone number passed in the "phone"
 * extra, or skips it, and DataControl.RegisterUser both registers and signs in. Confirm needs two
 * equal entries of at least six characters and sends type "0"; skip sends an empty password with
 * type "1". On success it registers the push alias and sends device info. If the returned userinfo
 * has safety "false", it shows a dialog leading to FindPasswordNew and stops there. Otherwise it
 * sets login cookies, stores the user profile in preferences through LoginSucc, and opens
 * TabHostActivity on tab 0, finishing this screen.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.LoginResult;
import ch999.app.UI.common.model.UserInfoModel;

import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.request.DataResponse;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterNextActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(id = R.id.et_pwd)
	EditText et_pwd;
	@ViewInject(id = R.id.et_pwd_2)
	EditText et_pwd_2;
	@ViewInject(id = R.id.csb_setting_xiaoxi)
	SwitchButton switchButton;
	
	
	//按钮点击监听
	@ViewInject(id = R.id.close,click = "onClick")
	TextView tv_menu;	//右上角
	@ViewInject(id = R.id.btn_into,click = "onClick")
	Button btn_into;	//确定
	@ViewInject(id = R.id.dialog)
	ProgressBar dialog;
	
	String exter_phone;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_reg_next);
		FinalActivity.initInjectedView(this);
		
		//获取上页面传值
		exter_phone = this.getIntent().getExtras().getString("phone");
		context = this;
		initView();
	}
	
	private void initView() {
		title.setText("设置密码");
		tv_menu.setText("跳过");
		
		// A checked switch shows both password fields as plain text; unchecked masks them again.
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
				if(flag){
					et_pwd.setTransformationMethod(null);//输入明文
					et_pwd_2.setTransformationMethod(null);//输入明文
					
				}else{
					//密文显示
					et_pwd.setTransformationMethod(new PasswordTransformationMethod());
					et_pwd_2.setTransformationMethod(new PasswordTransformationMethod());
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// Skip sends an empty password with type "1" and, unlike confirm, does not show the
			// progress bar.
			Login(exter_phone, "","1");
			break;
		case R.id.btn_into:
			//密码是否相同
			if(et_pwd_2.getText().toString().equals(et_pwd.getText().toString())){
				
				// The length is checked only after the equality check, so "abc"/"abd" reports the
				// mismatch, while "abc"/"abc" reports the six-character minimum.
				if(et_pwd.getText().toString().length() >= 6 ){
					// Hidden again in both onSucc and onFail, so the bar never stays visible after
					// a reply.
					dialog.setVisibility(View.VISIBLE);
					Login(exter_phone, et_pwd.getText().toString(),"0");
				}else{
					Tools.showMsg(context, "密码长度至少6位字符");
				}
			}else{
				Tools.showMsg(context, "两次输入不相同");
			}
			break;
		}
	}
	/**
	 * 注册
	 */
	private void Login(final String name,final String pwd,String type) {
		// The phone number is passed as the user name.
		DataControl.RegisterUser(context, name, pwd,type, new DataResponse() {
			
			@Override
			public void onSucc(Object data) {
				dialog.setVisibility(View.GONE);
				
				final LoginResult loginResult =  LoginResult.GetLoginResult(data.toString());
				if(loginResult.isIsssucces())//判断是否成功
				{
					//获取userid
					String myUserID = loginResult.getResult();
					// The returned user id becomes the push alias; no tags are set.
					Tools.setAliasAndTags(context, myUserID, null);
			    	
					CommonFun.SendTelInfo(myUserID, context);
					
				  //赋值cookies,防止赋值过程中出错
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                       // Testing the serialized userinfo text for "safety" serves as a
                       // key-presence check, so getString is only called when the key appears.
                       if(jsonObject.getJSONObject("userinfo").toString().contains("safety")){
                           if(jsonObject.getJSONObject("userinfo").getString("safety").equals("false")){
                               ShowSafeDialog(name);
                               // The early return skips cookies, LoginSucc and navigation, so
                               // nothing is stored and the user stays on this screen behind the
                               // dialog.
                               return;
                           }
                       }
                        // Cookies are written before the profile is stored; if a key such as
                        // "userinfo" or "signTicket" is missing, the catch block still runs
                        // LoginSucc, so the profile is saved even if some cookies were not set.
                        CommonFun.setCookie(context,CommonFun.getCookieUrl(), "isApp=1");
                        CommonFun.setCookie(context,CommonFun.getCookieUrl(), "ch999MemberID="+ myUserID);
                        CommonFun.setCookie(context,CommonFun.getCookieUrl(), "signTicket="+ jsonObject.getString("signTicket"));
                        LoginSucc(data, loginResult);
                    }
                    catch (Exception e) {
                        LoginSucc(data, loginResult);
                    }
					// Navigation runs after the try/catch on either path and finishes this screen
					// so Back does not return to it.
					Intent i = new Intent(context, TabHostActivity.class);
					i.putExtra("index", 0);
					startActivity(i);
					finish();
	
				}else{
					dialog.setVisibility(View.GONE);
					//注册失败 显示原因
					Tools.showMsg(context, loginResult.getResult());
				}
				
			}
			
			@Override
			public void onFail(String reason) {
				dialog.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 注册成功
	 * @param data
	 * @param loginResult
	 */
	private void LoginSucc(Object data, LoginResult loginResult) {
		//持久化密码
		PreferencesProcess.prePutUserPwd(getApplicationContext(), loginResult.getMarked());
		// The login type is stored as 0 whether the account was registered with type "0" or "1".
		PreferencesProcess.prePutLoginType(getApplicationContext(), 0);
		//解析用户信息，并且持久化
		UserInfoModel userInfoModel =  getUserInfoModel(data.toString());
		// When parsing fails, only the password marker and login type are kept, and the user-data
		// flag below stays unset.
		if (userInfoModel == null)
			return;
		PreferencesProcess.prePutUserName(getApplicationContext(), userInfoModel.getUsername());
		PreferencesProcess.prePutUsermobile(getApplicationContext(), userInfoModel.getUsermobile());
		PreferencesProcess.prePutUserrealname(getApplicationContext(), userInfoModel.getUserrealname());
		PreferencesProcess.prePutUsertel(getApplicationContext(), userInfoModel.getUsertel());
		PreferencesProcess.PreputUserlevel(getApplicationContext(), userInfoModel.getUserlevel());
		PreferencesProcess.PreputAccountbalance(getApplicationContext(), userInfoModel.getAccountbalance());
		PreferencesProcess.PreputUsableintegral(getApplicationContext(), userInfoModel.getUsableintegral());
		PreferencesProcess.Preputuserface(context, userInfoModel.getFace());
		// A blank face URL records that there is no picture; otherwise the phone number and face
		// URL are also stored for the user-center avatar.
		if(CommonFun.isBlank(userInfoModel.getFace()))
			PreferencesProcess.prePuthaspic_usercenter(context, false);
		else{
			PreferencesProcess.prePuthaspic_usercenter(context, true);
			PreferencesProcess.prePutTempUsername(context, exter_phone);
			PreferencesProcess.prePutMyfaceurl_new(context, userInfoModel.getFace());
		}
		
		// Written last, only after every profile field has been stored.
		PreferencesProcess.prePutUserdata(getApplicationContext(), true);
	}
	
	
	/**
	 * Returns null unless "stats" is 1, "userinfo" is present and all ten fields read without a
	 * JSONException; errors are printed, not rethrown.
	 */
	public static UserInfoModel getUserInfoModel(String jsonString) {
		UserInfoModel userModel = null;
		JSONObjectProcess jsData = null;
		try {
			jsData = new JSONObjectProcess(jsonString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// Any "stats" other than 1 leaves userModel null.
			if (jsData.getInt("stats") == 1) {
				
				JSONObjectProcess jsuserinfo = jsData.getJSONObjectOrNull("userinfo");
				if (jsuserinfo == null)
					return userModel;
				try {
					
					// The argument order must match the UserInfoModel constructor; "usersex" is
					// the only field read as an int.
					userModel = new UserInfoModel(
							jsuserinfo.getString("userrealname"),
							jsuserinfo.getInt("usersex"),
							jsuserinfo.getString("userlevel"),
							jsuserinfo.getString("username"),
							jsuserinfo.getString("useremail"),
							jsuserinfo.getString("accountbalance"),
							jsuserinfo.getString("usableintegral"),
							jsuserinfo.getString("usermobile"),
							jsuserinfo.getString("usertel"),
							jsuserinfo.getString("face")
							);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userModel;
	}
	
	
	/**
	 * 提示密码是否安全
	 */
	private void ShowSafeDialog(final String name) {
		// The positive button opens FindPasswordNew with action 10025 and the phone number in
		// "str". The dialog can be cancelled, which leaves the user on this screen with nothing
		// stored.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("密码过于简单，可能存在风险，需要修改密码后才能登陆！");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, FindPasswordNew.class);
                         intent.putExtra("action", 10025);
                        intent.putExtra("str", name);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(true);
		noticeDialog.show();
	}

}
