/*
 * Runs the phone-number registration screen. The agreement checkbox and the mobile number gate the
 * request for a verification code, and registration then continues in UserRegisterActivity. Other
 * handlers in onClick verify a code by switching panels and submit a password. Each network step
 * goes through DataControl with a DataResponse callback, and most handlers show the shared dialog
 * before validating, then cancel it on each failure path. Once the password is accepted, Login
 * signs in with the same number and password and writes cookies, the JPush alias and the profile
 * into PreferencesProcess, while showDialog(0) raises the non-cancelable success dialog built in
 * onCreateDialog.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.LoginResult;
import ch999.app.UI.common.model.UserInfoModel;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class UserRegister extends baseActivity implements View.OnClickListener {
	private TextView tv_userregister_mobile, tv_findpassword_new_two,
			tv_findpassword_new_three;
	Context context;
	private Ch999Application ch999Application;
	private EditText et_userregister_identifycodeagain,
			et_userregister_password, et_userregister_mobilnum;
	private EditText et_repwd;
	private Button bt_userregister_getidentifycode,
			bt_userregister_getidentifycodeagain, bt_userregister_three_up,
			bt_userregister_two_up;
	/**
	 * The three step panels; only the code-check success handler switches them, hiding the first
	 * two and showing the third (password) panel.
	 */
	private LinearLayout ll_userregister_one, ll_userregister_two,
			ll_userregister_three;
	/**
	 * Member id returned by Login; it is set only on a successful login and then used for the
	 * JPush alias, the device report and the member id cookie.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate, so it is already set when the base
		// activity's onCreate runs.
		layouid = R.layout.activity_userregister;
		super.onCreate(savedInstanceState);
		context = this;
		ch999Application = (Ch999Application) getApplication();
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.activity_head_centerview)).setText("注册");
		et_userregister_password = (EditText) findViewById(R.id.et_userregister_password);
		et_repwd = (EditText) findViewById(R.id.re_pwd);
		// 密码是否可见
		CheckBox ck_userregister_loolpassword = (CheckBox) findViewById(R.id.ck_userregister_loolpassword);
		// Only the first password field is affected; et_repwd keeps whatever display it already
		// has.
		ck_userregister_loolpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A null transformation shows the typed characters; unchecking restores the shared
				// masking instance.
				if (isChecked) {
					et_userregister_password
							.setTransformationMethod(null);
				} else {
					et_userregister_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}
		});
		tv_findpassword_new_two = (TextView) findViewById(R.id.tv_findpassword_new_two);
		tv_findpassword_new_three = (TextView) findViewById(R.id.tv_findpassword_new_three);
		// No listener is attached to the resend button here; it is registered only in buttontime's
		// onFinish.
		bt_userregister_getidentifycodeagain = (Button) findViewById(R.id.bt_userregister_getidentifycodeagain);
		/**
		 * 获取验证码
		 */
		bt_userregister_getidentifycode = (Button) findViewById(R.id.bt_userregister_getidentifycode);
		bt_userregister_three_up = (Button) findViewById(R.id.bt_userregister_three_up);
		bt_userregister_two_up = (Button) findViewById(R.id.bt_userregister_two_up);
		ll_userregister_one = (LinearLayout) findViewById(R.id.ll_userregister_one);
		ll_userregister_two = (LinearLayout) findViewById(R.id.ll_userregister_two);
		ll_userregister_three = (LinearLayout) findViewById(R.id.ll_userregister_three);
		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		TextView activity_head_rightview_text = (TextView) findViewById(R.id.activity_head_rightview_text);
		activity_head_rightview_text.setText("登录");
		activity_head_rightview_text.setVisibility(View.VISIBLE);
		activity_head_rightview_text.setOnClickListener(this);
		// 注册服务协议
		TextView tv_userregist_servicesprotocol = (TextView) findViewById(R.id.tv_userregist_servicesprotocol);
		tv_userregist_servicesprotocol.setOnClickListener(this);
		// setFlags replaces the paint's flags as a whole, so the underline becomes the only flag
		// set.
		tv_userregist_servicesprotocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		et_userregister_mobilnum = (EditText) findViewById(R.id.et_userregister_mobilnum);
		et_userregister_identifycodeagain = (EditText) findViewById(R.id.et_userregister_identifycodeagain);
		tv_userregister_mobile = (TextView) findViewById(R.id.tv_userregister_mobile);
		bt_userregister_three_up.setOnClickListener(this);
		bt_userregister_getidentifycode.setOnClickListener(this);
		bt_userregister_two_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		int id_v = v.getId();
		switch (id_v) {
		// Back arrow and the Login text both open TabHostActivity with index 3 and finish this
		// screen, so it is not left on the back stack.
		case R.id.activity_head_leftview:
			Intent intent = new Intent(this, TabHostActivity.class);
			intent.putExtra("index", 3);
			startActivity(intent);
			this.finish();
			break;
		case R.id.activity_head_rightview_text:
			Intent intent1 = new Intent(this, TabHostActivity.class);
			intent1.putExtra("index", 3);
			startActivity(intent1);
			this.finish();
			break;
		case R.id.tv_userregist_servicesprotocol:
			Intent intentfuwuxieyi = new Intent(this, LoadWebActivity.class);
			intentfuwuxieyi.putExtra("showtype", 2);
			// The agreement page URL is the setting_url string resource with the client info path
			// appended, shown in LoadWebActivity with showtype 2.
			intentfuwuxieyi.putExtra("url", getResources().getString(
					R.string.setting_url)
					+ "m/ClientInfoDisplay.aspx?type=1");
			intentfuwuxieyi.putExtra("activitytitle", "服务协议");
			startActivity(intentfuwuxieyi);
			break;
		case R.id.bt_userregister_two_up:
			// The dialog is shown before validation, so every early exit must cancel it. onFail
			// cancels it and shows the error.
			dialog.show();
			// Only emptiness is checked here; whether the code is right is decided by the server
			// reply.
			if (CommonFun.isBlank(et_userregister_identifycodeagain.getText()
					.toString())) {
				CommonFun.ToastShowShort(getApplicationContext(), "请输入验证码！");
				dialog.cancel();
				break;
			}
			// The mobile number is read from its field again at submit time rather than kept from
			// the earlier step.
			DataControl.SubRegisterCode(context, et_userregister_mobilnum
					.getText().toString(), et_userregister_identifycodeagain
					.getText().toString(), new DataResponse() {
				@Override
				public void onSucc(Object data) {
					IsSuccess iss2 = IsSuccess.getIsSuccess(data.toString());
					if (iss2.isResult()) {
						dialog.cancel();
						// On a true result the view moves straight to the third panel, and the
						// third step label turns blue (#3399ff) to mark progress.
						ll_userregister_one.setVisibility(View.GONE);
						ll_userregister_two.setVisibility(View.GONE);
						ll_userregister_three.setVisibility(View.VISIBLE);
						tv_findpassword_new_three.setTextColor(Color
								.parseColor("#3399ff"));
					} else {
						dialog.cancel();
						CommonFun.ToastShowShort(getApplicationContext(),
								"验证码错误");
					}
				}
				@Override
				public void onFail(String error) {
					dialog.cancel();
					CommonFun.ToastShowShort(getApplicationContext(), error);
				}
			});
			break;
		case R.id.bt_userregister_getidentifycode: // 获取验证码
			dialog.show();
			// The agreement box is checked before the number, so an unchecked box reports the
			// agreement message even when the number is also invalid.
			CheckBox cb_userreg_servicesprotocol = (CheckBox) findViewById(R.id.cb_userreg_servicesprotocol);
			if (!cb_userreg_servicesprotocol.isChecked()) {
				CommonFun.ToastShowShort(getApplicationContext(), "注册前请同意"
						+ getResources().getString(R.string.name) + "协议");
				dialog.cancel();
				break;
			}
			if (CommonFun.isMobile(et_userregister_mobilnum.getText()
					.toString())) {
				// 发请求获取验证码
				DataControl.requestidenfyCode(context, et_userregister_mobilnum
						.getText().toString(), new DataResponse() {
					@Override
					public void onSucc(Object data) {
						IsSuccess iss1 = IsSuccess.getIsSuccess(data
								.toString());
						if (iss1.isResult()) {
							// On success, the flow continues in UserRegisterActivity with the
							// phone number.
							dialog.cancel();
							// This screen stays open underneath; the entered number travels to the
							// next activity as the phone extra.
							Intent intent = new Intent(context,
									UserRegisterActivity.class);
							intent.putExtra("phone", et_userregister_mobilnum
									.getText().toString());
							startActivity(intent);
						} else {
							// A false result shows the server-supplied message from getMes instead
							// of a fixed text.
							dialog.cancel();
							ToolsUtil.toast(context, iss1.getMes());
						}
					}
					@Override
					public void onFail(String error) {
						dialog.cancel();
						CommonFun.ToastShowShort(getApplicationContext(), error);
					}
				});
			} else {
				dialog.cancel();
				CommonFun.ToastShowShort(getApplicationContext(), "请输入注册用手机号码！");
			}
			break;
		// Resend request: no dialog is shown, and only a reply whose stats field equals 1 starts
		// the countdown; any other value, a parse error or a failure leaves the button unchanged
		// with no message.
		case R.id.bt_userregister_getidentifycodeagain:
			// 发请求获取验证码
			DataControl.requestidenfyCodeAgain(context,
					et_userregister_mobilnum.getText().toString(),
					new DataResponse() {
						@Override
						public void onSucc(Object data) {
							try {
								JSONObject object = new JSONObject(data
										.toString());
								// getInt throws JSONException when stats is missing, and the catch
								// below only logs it.
								int i = object.getInt("stats");
								if (i == 1) {
									buttontime();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFail(String error) {
						}
					});

			break;
		case R.id.bt_userregister_three_up:
			dialog.show();
			// The passwordDecide check runs first and equality with the repeat field second, so
			// the mismatch message only appears once passwordDecide accepts the first entry.
			String password
					= et_userregister_password
					.getText().toString();
			String re_pwd_str=et_repwd.getText().toString();
			boolean bl = CommonFun.passwordDecide(password);
			if (!CommonFun.passwordDecide(et_userregister_password.getText()
					.toString())) {
				dialog.cancel();
				Tools.showMsg(context, "密码至少为6位！");
				break;
			}else  if(!password.equals(re_pwd_str)){
				dialog.cancel();
				Tools.showMsg(context, "两次密码输入不一致");
				break;
			}
			// Only the mobile number and the first password field are sent; the repeat field is
			// used just for the local comparison.
			DataControl.SubRegisterPwd(context, et_userregister_mobilnum
					.getText().toString(), et_userregister_password.getText()
					.toString(), new DataResponse() {
				@Override
				public void onSucc(Object data) {
					IsSuccess iss3 = IsSuccess.getIsSuccess(data.toString());
					if (iss3.isResult()) {
						// The mobile number is stored as the user name first; Login later
						// overwrites it with the server's username if the profile parses.
						PreferencesProcess.prePutUserName(
								getApplicationContext(),
								et_userregister_mobilnum.getText().toString());
						// pwd stays null when the reply lacks marked, and that null is what gets
						// passed to prePutUserPwd.
						String pwd = null;
						try {
							JSONObject jsonObject = new JSONObject(
									data.toString());
							pwd = jsonObject.getString("marked");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						PreferencesProcess.prePutUserPwd(
								getApplicationContext(), pwd);
						PreferencesProcess.prePutUserdata(
								getApplicationContext(), true);
						// The success dialog is requested right after the Login call returns
						// rather than from Login's callback, so showing it does not depend on how
						// the login reply turns out.
						Login(et_userregister_mobilnum.getText().toString(),
								et_userregister_password.getText().toString());

						showDialog(0);
					} else {
						// A false result keeps the user on the password panel with a fixed failure
						// message.
						dialog.cancel();
						CommonFun.ToastShowShort(getApplicationContext(),
								"注册失败！");
					}
				}
				@Override
				public void onFail(String error) {
					dialog.cancel();
					CommonFun.ToastShowShort(getApplicationContext(), error);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Signs in after registration and persists the session: on success it sets the JPush alias,
	 * reports device info, writes the four cookies, then the saved password, login type 0 and the
	 * profile fields; on failure it cancels the dialog and toasts the result text.
	 */
	private void Login(String name, String pwd) {
		// app登录
		DataControl.Login(context, name, pwd, new DataResponse() {
			@Override
			public void onSucc(Object data) {
				LoginResult loginResult = LoginResult.GetLoginResult(data
						.toString());
				if (loginResult.isIsssucces()) {
					// On success getResult carries the member id; on failure the same getter is
					// toasted as the error text.
					userid = loginResult.getResult();
					JpushSetAlise(userid);
					CommonFun.SendTelInfo(userid, ch999Application);
					String userName = "";
					// The cookies share one try block: if userinfo or username is missing none are
					// set, and if only signTicket is missing the first three are set.
					try {
						JSONObject jsonObject = new JSONObject(data.toString());
						userName = jsonObject.getJSONObject("userinfo")
								.getString("username");
						// 同步cookie
						CommonFun.setCookie(ch999Application,
								CommonFun.getCookieUrl(), "isApp=1");
						CommonFun.setCookie(ch999Application,
								CommonFun.getCookieUrl(), "ch999MemberID="
										+ userid);
						CommonFun.setCookie(ch999Application,
								CommonFun.getCookieUrl(),
								"ch999MemberUserName=" + userName);
						CommonFun.setCookie(ch999Application,
								CommonFun.getCookieUrl(), "signTicket="
										+ jsonObject.getString("signTicket"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Overwrites the password stored from the registration reply with the marked
					// value from the login reply.
					PreferencesProcess.prePutUserPwd(getApplicationContext(),
							loginResult.getMarked());
					PreferencesProcess.prePutLoginType(
							getApplicationContext(), 0);
					UserInfoModel userInfoModel = getUserInfoModel(data
							.toString());
					// A null profile returns early, so the profile fields, the avatar flags and
					// the second userdata flag below are skipped while the cookies and password
					// stay saved.
					if (userInfoModel == null) {
						return;
					}
					PreferencesProcess.prePutUserName(getApplicationContext(),
							userInfoModel.getUsername());
					PreferencesProcess.prePutUsermobile(
							getApplicationContext(),
							userInfoModel.getUsermobile());
					PreferencesProcess.prePutUserrealname(
							getApplicationContext(),
							userInfoModel.getUserrealname());
					PreferencesProcess.prePutUsertel(getApplicationContext(),
							userInfoModel.getUsertel());
					PreferencesProcess.PreputUserlevel(getApplicationContext(),
							userInfoModel.getUserlevel());
					PreferencesProcess.PreputAccountbalance(
							getApplicationContext(),
							userInfoModel.getAccountbalance());
					PreferencesProcess.PreputUsableintegral(
							getApplicationContext(),
							userInfoModel.getUsableintegral());

					PreferencesProcess.Preputuserface(ch999Application,
							userInfoModel.getFace());
					// The avatar flag follows the face URL: blank stores false; otherwise it
					// stores true plus the login name and the face URL for the user center.
					if (CommonFun.isBlank(userInfoModel.getFace())) {
						PreferencesProcess.prePuthaspic_usercenter(
								ch999Application, false);
					} else {
						PreferencesProcess.prePuthaspic_usercenter(
								ch999Application, true);
						PreferencesProcess.prePutTempUsername(
								ch999Application, name);
						PreferencesProcess.prePutMyfaceurl_new(
								ch999Application, userInfoModel.getFace());
					}
					PreferencesProcess.prePutUserdata(getApplicationContext(),
							true);
				} else {
					dialog.cancel();
					CommonFun.ToastShowShort(getApplicationContext(),
							loginResult.getResult());
				}
			}
			@Override
			public void onFail(String error) {
				dialog.cancel();
				CommonFun.ToastShowShort(getApplicationContext(), error);
			}
		});
	}

	/**
	 * Returns null when the JSON fails to parse, "stats" is not 1, or any userinfo field is
	 * missing. Callers must check for null. Login skips storing the user info on a null
	 * return.
	 */
	public static UserInfoModel getUserInfoModel(String data) {
		// i starts at 0, so a reply with no readable stats field takes the null branch.
		int i = 0;
		JSONObjectProcess jsonObjInfo = null;
		try {
			jsonObjInfo = new JSONObjectProcess(data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			i = jsonObjInfo.getInt("stats");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		UserInfoModel ui = null;
		if (i == 1) {
			JSONObjectProcess result_Json = jsonObjInfo
					.getJSONObjectOrNull("userinfo");
			if (result_Json == null) {
				return null;
			}
			// Every field is required: one missing key throws JSONException, which is logged and
			// falls through to the final return null.
			try {
				String userRealName = result_Json.getString("userrealname");
				int sex = result_Json.getInt("usersex");
				String userLevel = result_Json.getString("userlevel");
				String userName = result_Json.getString("username");
				String userEmail = result_Json.getString("useremail");
				String userBalence = result_Json.getString("accountbalance");
				String userIntegral = result_Json.getString("usableintegral");
				String userPhone = result_Json.getString("usermobile");
				String userTel = result_Json.getString("usertel");
				String userFace = result_Json.getString("face");
				ui = new UserInfoModel(userRealName, sex, userLevel, userName,
						userEmail, userBalence, userIntegral, userPhone,
						userTel, userFace);
				return ui;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Sets the JPush alias to the member id and records the outcome in preferences.
	 */
	protected void JpushSetAlise(String alise) { // 设置jpush推送别名（alise：别名；）
		JPushInterface.setAlias(ch999Application, alise,
				new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String logs,
							Set<String> tags) {
						// Code 0 stores true and 6002 stores false; any other code leaves the
						// stored flag as it was.
						switch (responseCode) { // 返回 0 代表是设置别名成功
						case 0:
							PreferencesProcess.prePutJpushAlise(
									ch999Application, true);
							break;
						case 6002:
							PreferencesProcess.prePutJpushAlise(
									ch999Application, false);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Runs a 120000 ms countdown ticking every 1000 ms, keeping the resend button unclickable
	 * until it finishes.
	 */
	private void buttontime() {
		new CountDownTimer(120000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division gives whole seconds, e.g. 45300 ms left shows 45S under the
				// label.
				bt_userregister_getidentifycodeagain.setText("再次获取"
						+ "\n" + millisUntilFinished / 1000 + "S");
				bt_userregister_getidentifycodeagain.setClickable(false);
			}

			@Override
			public void onFinish() {
				bt_userregister_getidentifycodeagain.setText("再次获取");
				bt_userregister_getidentifycodeagain.setClickable(true);
				// Registering the listener here is what lets a later click on the resend button
				// reach onClick.
				bt_userregister_getidentifycodeagain
						.setOnClickListener(UserRegister.this);
			}
		}.start();
	}

	/**
	 * Builds the same success dialog for any id, since id is ignored; showDialog(0) is the only
	 * call in this class that reaches it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("注册成功")
				.setMessage("恭喜你注册成功，请进一步完善资料！")
				.setNegativeButton("完善资料",
						new DialogInterface.OnClickListener() {
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								// Saves the number typed on this screen as the user's mobile
								// before opening the profile web page.
								PreferencesProcess.prePutUsermobile(getApplicationContext(),
										et_userregister_mobilnum.getText()
												.toString());
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										Usercenter_webview.class);
								startActivity(intent);
							}
						})
				.setPositiveButton("去购物",
						new DialogInterface.OnClickListener() {
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								// Shopping opens TabHostActivity without the index extra that the
								// header buttons pass.
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										TabHostActivity.class);
								startActivity(intent);
							}
						});
		Dialog dialog = customBuilder.create();
		// Non-cancelable, so the back key cannot dismiss it and the user must pick one of the two
		// buttons.
		dialog.setCancelable(false);
		return dialog;

	}

}
