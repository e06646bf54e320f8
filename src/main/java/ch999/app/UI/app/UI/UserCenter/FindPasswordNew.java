/*
 * Runs a password recovery screen whose steps are driven by network callbacks. init binds the
 * views and at once requests a validation image. Button taps then post the account's code
 * requests, code checks and the new password through DataControl. Each callback parses the reply
 * with IsSuccess, and on failure shows its message. On success a callback starts the resend
 * countdown, opens ResetPwdActivity, or posts a numbered message to mHandler, which swaps the
 * visible step panels or shows the final dialog. The callbacks and handler share the fields
 * username, identifycode, FROMEMAILORMOBILE and action, so later steps depend on values stored by
 * earlier ones.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.IsSuccess;

import com.scorpio.frame.request.DataResponse;

import library.Util.Logs;

public class FindPasswordNew extends baseActivity implements View.OnClickListener {

	private EditText et_findpassword_new_password_again, et_findpassword_new_password_one;
	private TextView tv_mobile_emial_content, tv_mobile_or_email, tv_time_getvialidatacode;
	private TextView tv_findpassword_new_three, tv_findpassword_new_two;
	private TextView tv_subsetpassword, tv_subvialdata_next, tv_subvialdata, tv_findfrommobile, tv_findfromemail;
	private TextView btn_getcode;
	Context context;

	private EditText et_findpassword_new_useraccount, et_findpassword_new_usertel, et_vialidata, et_findpassword_new_mobile;
	private LinearLayout ll_findpassword_new_one;
	private LinearLayout ll_findpassword_new_two, ll_findpassword_new_three, ll_findpassword_new_from;
	/**
	 * username and identifycode are filled by earlier steps and sent by later ones; until a step
	 * has stored them they stay null.
	 */
	private String mail, mobile, identifycode, username;
	private String code;
	/**
	 * Set to 2 only after an email-route request succeeds; it selects the label text in handler
	 * step 1 and what the resend label does.
	 */
	private int FROMEMAILORMOBILE;
	private ValidateImageView view;
	private Integer stats;
	/**
	 * Comes from the "action" extra and stays 0 when that extra is absent; the value 10025
	 * switches the title, button and dialog wording.
	 */
	int action = 0;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the field already holds the layout when the base
		// class's onCreate runs.
		layouid = R.layout.activity_findpassword_new;
		super.onCreate(savedInstanceState);
		context = this;
		// The "str" extra is read only together with "action", so name stays null when "action" is
		// missing.
		if (getIntent().hasExtra("action")) {
			action = getIntent().getExtras().getInt("action");
			name = getIntent().getExtras().getString("str");
		}
		init();
	}

	private void init() {
		// Defaults to 0 when the launching intent carries no "stats" extra.
		stats = getIntent().getIntExtra("stats", 0);
		Logs.Debug("stats=========" + stats);
		TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
		if (action == 10025) {
			activity_head_centerview.setText("修改密码");
		} else {
			activity_head_centerview.setText("找回密码");
		}
		btn_getcode = (TextView) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		tv_subsetpassword = (TextView) findViewById(R.id.tv_subsetpassword);
		tv_subsetpassword.setOnClickListener(this);
		et_findpassword_new_password_one = (EditText) findViewById(R.id.et_findpassword_new_password_one);
		et_findpassword_new_password_again = (EditText) findViewById(R.id.et_findpassword_new_password_again);
		tv_mobile_or_email = (TextView) findViewById(R.id.tv_mobile_or_email);
		tv_mobile_emial_content = (TextView) findViewById(R.id.tv_mobile_emial_content);
		et_vialidata = (EditText) findViewById(R.id.et_vialidata);
		tv_time_getvialidatacode = (TextView) findViewById(R.id.tv_time_getvialidatacode);
		tv_time_getvialidatacode.setOnClickListener(this);
		tv_subvialdata_next = (TextView) findViewById(R.id.tv_subvialdata_next);
		tv_subvialdata_next.setOnClickListener(this);
		tv_findpassword_new_two = (TextView) findViewById(R.id.tv_findpassword_new_two);
		tv_findpassword_new_three = (TextView) findViewById(R.id.tv_findpassword_new_three);
		ll_findpassword_new_one = (LinearLayout) findViewById(R.id.ll_findpassword_new_one);
		ll_findpassword_new_two = (LinearLayout) findViewById(R.id.ll_findpassword_new_two);
		ll_findpassword_new_three = (LinearLayout) findViewById(R.id.ll_findpassword_new_three);
		et_findpassword_new_mobile = (EditText) findViewById(R.id.et_findpassword_new_mobile);
		tv_findfromemail = (TextView) findViewById(R.id.tv_findfromemail);
		tv_findfromemail.setOnClickListener(this);
		tv_findfrommobile = (TextView) findViewById(R.id.tv_findfrommobile);
		tv_findfrommobile.setOnClickListener(this);
		ll_findpassword_new_from = (LinearLayout) findViewById(R.id.ll_findpassword_new_from);
		et_findpassword_new_usertel = (EditText) findViewById(R.id.et_findpassword_new_usertel);
		et_findpassword_new_useraccount = (EditText) findViewById(R.id.et_findpassword_new_useraccount);
		et_findpassword_new_useraccount.setText(name);
		tv_subvialdata = (TextView) findViewById(R.id.tv_subvialdata);
		tv_subvialdata.setOnClickListener(this);
		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		// The image view must exist before ask_getvalidatacode runs, because its success callback
		// draws into it.
		view = new ValidateImageView(this);
		et_findpassword_new_useraccount.setText(name);
		ask_getvalidatacode();
	}

	/**
	 * 获取验证码
	 */
	private void ask_getvalidatacode() {
		dialog.show();
		DataControl.getValidataCode(context, new DataResponse() {

			@Override
			public void onSucc(Object o) {
				dialog.cancel();
				// Every callback parses the raw reply the same way; isResult picks the branch and
				// getMes carries either the payload or the error text.
				IsSuccess iss = IsSuccess.getIsSuccess(o.toString());
				if (iss.isResult()) {
					code = iss.getMes();
					// On success the message is not shown as text; it is split into an array and
					// handed to the validate image view to draw.
					String[] reuestArray = CommonFun.StrToArray(code);
					view.getValidataAndSetImage(reuestArray);
					dialog.cancel();
				} else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(),
							iss.getMes());
				}

			}

			@Override
			public void onFail(String respose) {
				dialog.cancel();
			}

		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_getcode:
			// A blank check on the trimmed account stops a request for a whitespace-only name, but
			// the stored username keeps the untrimmed text.
			if (CommonFun.isBlank(et_findpassword_new_useraccount.getText().toString().trim())) {
				CommonFun.ToastShowShort(getApplicationContext(), "用户名不能为空！");
			}else {
			    username = et_findpassword_new_useraccount.getText().toString();
			    getCode();
		    }
			break;
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.tv_subsetpassword:
			// The checks run in order and stop at the first failure: first field blank, second
			// blank, the two trimmed values differ, then the passwordDecide rule on the second
			// field.
			if (CommonFun.isBlank(et_findpassword_new_password_one.getText().toString().trim())) {
				CommonFun.ToastShowLong(getApplicationContext(), "请输入新密码！");
			} else if (CommonFun.isBlank(et_findpassword_new_password_again.getText().toString().trim())) {
				CommonFun.ToastShowLong(getApplicationContext(), "请再次输入新密码！");
			} else if (!et_findpassword_new_password_one.getText().toString().trim()
					.equals(et_findpassword_new_password_again.getText().toString().trim())) {
				CommonFun.ToastShowLong(getApplicationContext(), "2次密码不一致！");
			} else if (!CommonFun.passwordDecide(et_findpassword_new_password_again.getText().toString().trim())) {
				CommonFun.ToastShowLong(getApplicationContext(), "密码最少为6位！");
			} else {
				ask_setpassword();
			}
			break;
		case R.id.tv_subvialdata_next:
			if (CommonFun.isBlank(et_vialidata.getText().toString())) {
				CommonFun.ToastShowShort(getApplicationContext(), "验证码不能为空！");
			} else {
				ask_subidentifycode();
			}
			break;
		case R.id.tv_time_getvialidatacode:
			// Only route 2 resends here, via the email request; route 1 and the initial 0 leave
			// the tap with no effect.
			switch (FROMEMAILORMOBILE) {
			case 1:
				break;
			case 2:
				ask_findpassworedfromemail();
				break;

			default:
				break;
			}
			break;
		case R.id.tv_subvialdata:
			// This path takes the code from the usertel field, not from et_vialidata, and passes
			// it straight to PostCode with no blank check.
			identifycode = et_findpassword_new_usertel.getText().toString();
			username = et_findpassword_new_useraccount.getText().toString();
            PostCode();
			break;
		case R.id.tv_findfrommobile:
			if (CommonFun.isBlank(et_findpassword_new_mobile.getText().toString())) {
				CommonFun.ToastShowShort(getApplicationContext(), "电话号码不能为空！");
			} else if (!CommonFun.isMobile(et_findpassword_new_mobile.getText().toString())) {
				CommonFun.ToastShowShort(getApplicationContext(), "电话号码格式错误！");
			}
			break;
		case R.id.tv_findfromemail:
			ask_findpassworedfromemail();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交验证码
	 */
	private void PostCode() {
		// PostCode does not call dialog.show, so its cancel calls only close a dialog opened by
		// another request.
		DataControl.PostValidataCode(context, username, identifycode, new DataResponse() {

			@Override
			public void onSucc(Object o) {
				dialog.cancel();
				IsSuccess iss = IsSuccess.getIsSuccess(o.toString());
				if (iss.isResult()) {
					// On success the account name and the code that was checked are handed to
					// ResetPwdActivity as the "name" and "code" extras.
					Intent intent = new Intent(context, ResetPwdActivity.class);
					intent.putExtra("name", username);
					intent.putExtra("code", identifycode);
					startActivity(intent);
				}else {
					Tools.showMsg(context, iss.getMes());
				}
			}

			@Override
			public void onFail(String respose) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 4提交新密码
	 */
	private void ask_setpassword() {
		dialog.show();
		// Sends username and identifycode stored by earlier steps with the first field's raw text;
		// the validation in onClick ran on trimmed copies.
		DataControl.StepSetPwd(context, username, identifycode, et_findpassword_new_password_one.getText().toString(), new DataResponse() {

			@Override
			public void onSucc(Object o) {
				IsSuccess iss = IsSuccess.getIsSuccess(o.toString());
				if (iss.isResult()) {
					// The success reply is routed through mHandler as step 3 rather than opening
					// the dialog from the callback itself.
					Message msg=mHandler.obtainMessage();
					msg.what=3;
					msg.sendToTarget();
					dialog.cancel();
				} else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(),
							iss.getMes());
				}
			}

			@Override
			public void onFail(String respose) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 3验证身份验证码
	 */
	private void ask_subidentifycode() {
		dialog.show();
		// The code is checked with the current username; identifycode is saved only after the
		// server accepts it, so step 3 sends exactly the accepted code.
		DataControl.PostValidataCode(context, username, et_vialidata.getText().toString(), new DataResponse() {
			@Override
			public void onSucc(Object o) {
				dialog.cancel();
				IsSuccess iss = IsSuccess.getIsSuccess(o.toString());
				if (iss.isResult()) {
					Message msg=mHandler.obtainMessage();
					msg.what=2;
					msg.sendToTarget();
					identifycode = et_vialidata.getText().toString();
					dialog.cancel();
				}else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(),
							iss.getMes());
				}
			}

			@Override
			public void onFail(String respose) {
				dialog.cancel();
			}

		});
	}
    
	/**
	 * 2获取验证码
	 */
	private void getCode() {    // 获取验证码
		dialog.show();
		// Asks the server to send a code for username; only a successful reply starts the
		// 60-second resend lock.
		DataControl.PostSubValidataCode(context, username, new DataResponse() {

			@Override
			public void onSucc(Object o) {
				IsSuccess iss = IsSuccess.getIsSuccess(o.toString());
				if (iss.isResult()) {
					dialog.cancel();
					buttontime();
				}else {
					dialog.cancel();
					Tools.showMsg(context, iss.getMes());
				}

			}

			@Override
			public void onFail(String respose) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 请求邮件找回密码
	 */
	private void ask_findpassworedfromemail() {
		dialog.show();
		// Uses FindPwdByMobile with an empty second argument; on success it locks the button,
		// posts step 1, and records route 2.
		DataControl.FindPwdByMobile(context, username, "", new DataResponse() {

			@Override
			public void onSucc(Object o) {
				IsSuccess iss = IsSuccess.getIsSuccess(o.toString());
				if (iss.isResult()) {
					buttontime();
					Message msg=mHandler.obtainMessage();
					msg.what=1;
					msg.sendToTarget();
					FROMEMAILORMOBILE = 2;
					dialog.cancel();
				}else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(),
							iss.getMes());
				}
			}

			@Override
			public void onFail(String respose) {
				dialog.cancel();
			}
		});
	}

	private void buttontime() {
		// A 60000 ms total with 1000 ms ticks gives about one label update per second for a
		// minute.
		CountDownTimer newtime = new CountDownTimer(60000, 1000) {
			@Override	
			public void onTick(long millisUntilFinished) {
				// Whole seconds are found by integer division; with 45300 ms left, 45300 / 1000 =
				// 45, so the label reads "45S".
				btn_getcode.setText(Html
						.fromHtml(millisUntilFinished / 1000 + "S"));
				// Clicks stay blocked on every tick while the countdown runs, so repeated taps
				// cannot start overlapping timers.
				btn_getcode.setClickable(false);

			}

			@Override
			public void onFinish() {
				// Only onFinish restores clickability, so a code can be requested again only after
				// the full minute has passed.
				btn_getcode.setText("再次获取");
				btn_getcode.setClickable(true);
			}
		};
		newtime.start();
	}

	/**
	 * Runs the step changes on the thread that created the activity; the what codes map 0 to the
	 * route choice, 1 to the code entry panel, 2 to the new password panel, and 3 to the success
	 * dialog.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/**请求修改密码**/
			case 0:
				// Fades in from alpha 0 to 1 while sliding up from a 200 px offset over 1200 ms;
				// fillAfter keeps the panel in its final state once the animation ends.
				ll_findpassword_new_from.setVisibility(View.VISIBLE);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
				alphaAnimation.setDuration(1200);
				alphaAnimation.setFillAfter(true);
				TranslateAnimation animation = new TranslateAnimation(0, 0, 200,
						0);
				animation.setFillAfter(true);
				animation.setDuration(1200);
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(alphaAnimation);
				animationSet.addAnimation(animation);
				animationSet.setFillAfter(true);
				ll_findpassword_new_from.startAnimation(animationSet);
				if (action == 10025) {
					tv_subvialdata.setText("选择修改方式");
				} else {
					tv_subvialdata.setText("选择找回方式");
				}

				// Greying and disabling the submit button, and clearing the key listeners below,
				// freeze the entered account so later steps use the same username.
				tv_subvialdata.setBackgroundColor(Color.parseColor("#dddddd"));
				tv_subvialdata.setClickable(false);
				tv_findfromemail.setText(Html.fromHtml(("发送验证码到邮箱<br>" + mail)));
				tv_findfrommobile.setText(Html.fromHtml(("发送验证码到手机<br>" + mobile)));
				username = et_findpassword_new_useraccount.getText().toString().trim();

				et_findpassword_new_useraccount.setKeyListener(null);
				et_findpassword_new_usertel.setKeyListener(null);

				break;
			/**进入验证界面**/ 
			case 1:
				tv_findpassword_new_two.setTextColor(Color.parseColor("#3399ff"));
				ll_findpassword_new_one.setVisibility(View.GONE);
				ll_findpassword_new_two.setVisibility(View.VISIBLE);
				// With route 0 neither branch runs, and the labels keep their layout text.
				if (FROMEMAILORMOBILE == 2) {
					tv_mobile_or_email.setText("已发送验证码到邮箱：");
					tv_mobile_emial_content.setText(mail);
				} else if (FROMEMAILORMOBILE == 1) {
					tv_mobile_or_email.setText("已发送验证码到手机：");
					tv_mobile_emial_content.setText(mobile);
				}
				break;
			/**进入设置密码界面**/
			case 2:
				ll_findpassword_new_two.setVisibility(View.GONE);
				ll_findpassword_new_three.setVisibility(View.VISIBLE);
				tv_findpassword_new_three.setTextColor(Color.parseColor("#3399ff"));

				break;
			/**修改密码成功**/
			case 3:
				// showDialog(0) calls onCreateDialog the first time and reuses the built dialog on
				// later calls with the same id.
				showDialog(0);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public Dialog onCreateDialog(int id) {
		// The id is ignored, so every id produces this same success dialog; only action changes
		// its wording.
		String msg = "";
		if (action == 10025) {
			msg = "修改";
		} else {
			msg = "找回";
		}
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("密码" + msg + "成功")
				.setMessage("恭喜你" + msg + "密码，请重新登录！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// finish comes first, so this screen leaves the back stack and the
								// login screen replaces it.
								finish();
								startActivity(new Intent(getApplicationContext(),
										Userload.class));
							}
						});
		Dialog m = customBuilder.create();
		// It cannot be cancelled, so back or an outside tap cannot dismiss it; only the positive
		// button closes it.
		m.setCancelable(false);
		return m;

	}
}
