/*
 * Lets a user set a new password after a verification step, using the account "name" and "code"
 * passed in the launching Intent's extras. On confirm, the two entries must match and be at least
 * six characters long before DataControl.StepSetPwd sends the name, code and password to the
 * server. A successful reply is handled as a login: the returned user id goes to
 * Tools.setAliasAndTags and CommonFun.SendTelInfo, cookies are set for the web pages, and
 * credentials and profile fields are saved to preferences. The app then returns to the home tab,
 * while any failure shows a message and keeps this screen open.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.LoginResult;
import ch999.app.UI.common.model.UserInfoModel;

import com.scorpio.frame.request.DataResponse;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class ResetPwdActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds this activity; it is set in onCreate and used by the callbacks as the context for
	 * messages, cookies and preferences.
	 */
	Context context;
	
	@ViewInject(id = R.id.et_pwd) EditText et_pwd;
	@ViewInject(id = R.id.et_pwd_2) EditText et_pwd_2;
	@ViewInject(click = "onClick", id = R.id.btn_ok) Button btn_ok;
	
	String pwd,pwd2,name,code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		// Must run after setContentView so the @ViewInject fields can find their views; before
		// this call, et_pwd, et_pwd_2 and btn_ok are null.
		FinalActivity.initInjectedView(this);
		context=this;
		setUp();
	}
	
	private void setUp() {
		// Expects the launching Intent to carry "name" and "code" extras; with no extras at all,
		// bundle is null and getString throws.
		Bundle bundle=getIntent().getExtras();
		name=bundle.getString("name");
		code=bundle.getString("code");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			pwd=et_pwd.getText().toString();
			pwd2=et_pwd_2.getText().toString();
			// Mismatch is checked before length, so "abc" and "abd" report the mismatch, while
			// "abc12" typed twice reports the six-character minimum.
			if (!pwd2.equals(pwd)) {
				Tools.showMsg(context, "两次输入不相同");
			} else if (pwd2.length()<6) {
				Tools.showMsg(context, "密码长度至少6位字符");
			} else {
				SetPwd(pwd2);
			}
			break;
		default:
			break;
		}

	}
	
	private void SetPwd(String pwd) {
		// The reply arrives in the DataResponse callbacks; onFail only shows the message, and the
		// user stays on this screen to retry.
		DataControl.StepSetPwd(context, name, code, pwd, new DataResponse() {
			
			@Override
			public void onSucc(Object data) {
				LoginResult loginResult = LoginResult.GetLoginResult(data.toString());
				
				// When the reset is not successful, the server's reason is shown.
				if(loginResult.isIsssucces())
				{
					String userId = loginResult.getResult();
					
			    	Tools.setAliasAndTags(context, userId, null);
			    	
			    	//发送登录成功的用户信息
			    	CommonFun.SendTelInfo(userId, context);
			    	
			    	//发送登录标识到H5
			    	try {
						// If the reply cannot be parsed or lacks "signTicket", the catch still
						// calls LoginSucc, so preferences are saved either way; only the cookies
						// set before the failure remain.
						JSONObject obj=new JSONObject(data.toString());
						CommonFun.setCookie(context, CommonFun.getCookieUrl(), "isApp=1");
						CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ch999MemberID="+userId);
						CommonFun.setCookie(context, CommonFun.getCookieUrl(), "signTicket="+obj.getString("signTicket"));
						LoginSucc(data,loginResult);
					} catch (Exception e) {
						LoginSucc(data,loginResult);
					}
					
					// 返回首页
					Intent intent=new Intent(context, TabHostActivity.class);
					// Index 0 selects the first tab of TabHostActivity; finish removes this screen
					// from the back stack.
					intent.putExtra("index", 0);
					startActivity(intent);
					finish();
				} else {
					Tools.showMsg(context, loginResult.getResult());
				}
			}
			
			@Override
			public void onFail(String msg) {
				Tools.showMsg(context, msg);
			}
			
		});
	}
	
	
	private void  LoginSucc(Object data,LoginResult loginResult)
	{
		// The value from getMarked and login type 0 are stored before the profile fields, so these
		// two are kept even when no user info follows.
		PreferencesProcess.prePutUserPwd(getApplicationContext(), loginResult.getMarked());
		PreferencesProcess.prePutLoginType(getApplicationContext(), 0);
		// getUserInfoModel returns null unless "stats" is 1 and "userinfo" parses, and then no
		// user info is stored.
		UserInfoModel infoModel =  getUserInfoModel(data.toString());
		if (infoModel == null) {
			return;
		}
		PreferencesProcess.prePutUserName(getApplicationContext(), infoModel.getUsername());
		PreferencesProcess.prePutUsermobile(getApplicationContext(), infoModel.getUsermobile());
		PreferencesProcess.prePutUserrealname(getApplicationContext(), infoModel.getUserrealname());
		PreferencesProcess.prePutUsertel(getApplicationContext(), infoModel.getUsertel());
		PreferencesProcess.PreputUserlevel(getApplicationContext(), infoModel.getUserlevel());
		PreferencesProcess.PreputAccountbalance(getApplicationContext(), infoModel.getAccountbalance());
		PreferencesProcess.PreputUsableintegral(getApplicationContext(), infoModel.getUsableintegral());
		PreferencesProcess.Preputuserface(context, infoModel.getFace());
		
		// Only a non-blank face URL marks the user center as having a picture and saves the
		// temporary username and the face URL.
		if (CommonFun.isBlank(infoModel.getFace())) {
			PreferencesProcess.prePuthaspic_usercenter(context, false);
		} else {
			PreferencesProcess.prePuthaspic_usercenter(context, true);
			PreferencesProcess.prePutTempUsername(context, name);
			PreferencesProcess.prePutMyfaceurl_new(context, infoModel.getFace());
		}
		
		// The user-data flag is set last, after all profile fields have been stored.
		PreferencesProcess.prePutUserdata(getApplicationContext(), true);
		
	}
	
	/**
	 * Static; it parses the whole reply and builds a UserInfoModel from its "userinfo" object, and
	 * a JSONException while reading any field ends in null.
	 */
	public static UserInfoModel getUserInfoModel(String jsonStr)
	{

		JSONObjectProcess jsonObjInfo = null;
		try {
			jsonObjInfo = new JSONObjectProcess(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			int stats = jsonObjInfo.getInt("stats");
			if(stats == 1)
			{

				JSONObjectProcess innerInfo = jsonObjInfo.getJSONObjectOrNull("userinfo");
				if (innerInfo == null) {
					return null;
				}

				try {
					UserInfoModel modelResult = new UserInfoModel(
							innerInfo.getString("userrealname"),
							innerInfo.getInt("usersex"),
							innerInfo.getString("userlevel"),
							innerInfo.getString("username"),
							innerInfo.getString("useremail"),
							innerInfo.getString("accountbalance"),
							innerInfo.getString("usableintegral"),
							innerInfo.getString("usermobile"),
							innerInfo.getString("usertel"),
							innerInfo.getString("face")
							);
					return modelResult;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	
}
