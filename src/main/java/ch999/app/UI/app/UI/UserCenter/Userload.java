/*
 * Runs the sign-in screen: an account with a password or dynamic code, or sign-in through QQ or
 * WeChat, and it stores the signed-in user's profile before routing to the next screen. A password
 * sign-in goes onClick → Login → LoginSucc. QQ goes loadQQ → BaseUiListener → getuserinfofromqq →
 * login. WeChat sends an auth request, then onResume → loadWXUserInfo → DataHandler → PostSnsInfo
 * → login. Each success path writes the same set of preference keys and cookies and then opens the
 * application's pending front class, or a tab of TabHostActivity. The static WeChat fields and the
 * instance fields nickname, headurl, temp, stats and type are shared between these asynchronous
 * callbacks.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.MyUserload;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.LoginResult;
import ch999.app.UI.common.model.UserInfoModel;

import com.alibaba.fastjson.JSON;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that handles every sign-in method; it is also the click listener for all of its own
 * tappable views, and onClick picks the action by view id.
 */
public class Userload extends baseActivity implements View.OnClickListener {

    private ImageView username_icon_cancle;
    private ImageView password_icon_cancle;

    ImageManage imgManage;

    private CheckBox cb_userload_autoload;// 自动登录CheckBox

    boolean isChat = false;

    private Button bt_userload_sinna;

    private Button bt_userload_tencent;

    private Button bt_userload_appliy;

    private Button btn_code_reg;

    private TextView tv_code;// 发送验证码

    Context context;

    MDProgressDialog dialog;

    private EditText et_userload_username;

    private EditText et_userload_password;

    private MyUserload myview_userload_one;

    private MyUserload myview_userload_two;

    private TextView text_info;

    private ImageView ll_userload_qq;

    private ImageView ll_userload_weichat;

    private ImageView ll_userload_alipay;

    RadioButton btn_1, btn_2;

    /**
     * Static, so other classes can reach the WeChat API handle; it is recreated and registered in
     * every onCreate.
     */
    public static IWXAPI wxApi;

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static String WX_SECRET = "YOUR_WX_SECRET";

    /**
     * Set to true once a WeChat auth request has been sent, and cleared in loadWXUserInfo;
     * onResume uses it to decide whether to exchange WX_CODE for a token.
     */
    public static boolean isWXLogin = false;

    /**
     * Read by loadWXUserInfo when the token is requested; this class only gives it the empty
     * initial value.
     */
    public static String WX_CODE = "";

    public static QQAuth mQQAuth;

    /**
     * Assigned in init before the QQ auth objects are created from it.
     */
    public static String mAppid;

    public static String tempinfo;

    private Tencent mTencent;

    ImageCache imageCache;

    private String userid;

    private Button bt_userregister_two_up;// 登陆按钮

    private Ch999Application ch999Application;

    /**
     * Sets the layout id, creates the progress dialog and WeChat API, reads the entry mode into
     * type, then wires the views in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of it during the base class's onCreate
        // already sees this layout.
        layouid = R.layout.activity_userload;
        super.onCreate(savedInstanceState);
        context = this;
        dialog = new MDProgressDialog(this);
        // The third argument asks the SDK to check the app signature; registerApp must follow
        // before sendReq in askdata_wx_load is used.
        wxApi = WXAPIFactory.createWXAPI(Userload.this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);

        // The "type" extra wins when both are present; with neither, type stays 0, which sends
        // finishType and LoginSucc down their default branches.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getExtras().getInt("type");
        } else if (getIntent().hasExtra("action")) {
            type = getIntent().getExtras().getInt("action");
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        init();
    }

    /**
     * The screen comes back to the front after an external QQ or WeChat auth screen, so this is
     * where a pending WeChat login continues.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any progress dialog left showing by a third-party flow that was cancelled or
        // that failed while another screen was on top.
        dialog.dismiss();
        if (isWXLogin) {
            loadWXUserInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Finds and wires every view, creates the QQ objects, and sets the initial state of the clear
     * icons; it must run after the layout is set in onCreate.
     */
    private void init() {
        // stats starts at 0 and only becomes 2 when the server returns the bare "2" reply in
        // Login; ShowSafeDialog forwards whatever value it holds.
        stats = 0;
        username_icon_cancle = ((ImageView) findViewById(R.id.username_icon_cancle));
        password_icon_cancle = ((ImageView) findViewById(R.id.password_icon_cancle));
        username_icon_cancle.setOnClickListener(this);
        password_icon_cancle.setOnClickListener(this);

        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_1 = (RadioButton) findViewById(R.id.button21);
        btn_2 = (RadioButton) findViewById(R.id.button22);
        tv_code.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);

        btn_code_reg = (Button) findViewById(R.id.btn_code_reg);
        btn_code_reg.setOnClickListener(this);

        imageCache = new ImageCache();
        imgManage = new ImageManage(getApplicationContext());

        ll_userload_qq = (ImageView) findViewById(R.id.ll_userload_qq);
        ll_userload_weichat = (ImageView) findViewById(R.id.ll_userload_weichat);
        ll_userload_alipay = (ImageView) findViewById(R.id.ll_userload_alipay);
        ll_userload_weichat.setOnClickListener(this);
        ll_userload_alipay.setOnClickListener(this);
        // While the QQNOTE preference is true, the server decides whether the QQ button is shown;
        // once askforqqinit gets a true result it stores false, so later launches show the button
        // without asking.
        if (PreferencesProcess.preGetQQNOTE(this)) {
            askforqqinit();
        } else {
            ll_userload_qq.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ll_userload_alipay).setOnClickListener(this);
        ll_userload_qq.setOnClickListener(this);
        mAppid = "YOUR_QQ_APP_ID";
        // Both QQAuth and Tencent are built from the same app id; loadQQ calls login on both.
        mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
        mTencent = Tencent.createInstance(mAppid, Userload.this);
        ((TextView) findViewById(R.id.activity_head_centerview)).setText("登录");
        ch999Application = (Ch999Application) getApplication();
        bt_userregister_two_up = (Button) findViewById(R.id.bt_userregister_two_up);
        bt_userregister_two_up.setOnClickListener(this);
        ImageView tv_usercenter_come = (ImageView) findViewById(R.id.activity_head_leftview);
        tv_usercenter_come.setOnClickListener(this);
        TextView tv_userload_forgetpassword = (TextView) findViewById(R.id.tv_userload_forgetpassword);
        tv_userload_forgetpassword.setOnClickListener(this);
        et_userload_password = (EditText) findViewById(R.id.et_userload_password);
        et_userload_password.setOnClickListener(this);
        // Sets the clear icon for any text already in the field, because the watcher only reacts
        // to later edits.
        if (et_userload_password.getText().toString().trim().length() == 0) {
            password_icon_cancle.setVisibility(View.GONE);
        } else {
            password_icon_cancle.setVisibility(View.VISIBLE);
        }

        // Shows the clear icon only when the trimmed text is non-empty; for example, typing three
        // spaces still leaves it GONE.
        et_userload_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (et_userload_password.getText().toString().trim().length() == 0) {
                    password_icon_cancle.setVisibility(View.GONE);
                } else {
                    password_icon_cancle.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        et_userload_username = (EditText) findViewById(R.id.et_userload_username);
        // Prefills the account field with the username that was saved on an earlier sign-in whose
        // profile had a face image.
        String tempU = PreferencesProcess.preGetTempUsername(ch999Application);
        et_userload_username.setText(tempU);
        et_userload_username.setOnClickListener(this);
        if (et_userload_username.getText().toString().trim().length() == 0) {
            username_icon_cancle.setVisibility(View.GONE);
        } else {
            username_icon_cancle.setVisibility(View.VISIBLE);
        }

        et_userload_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                if (et_userload_username.getText().toString().trim().length() == 0) {
                    username_icon_cancle.setVisibility(View.GONE);
                } else {
                    username_icon_cancle.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // The header's right text is labelled and given a listener but is hidden, so its register
        // action is unreachable until the view is made visible.
        cb_userload_autoload = (CheckBox) findViewById(R.id.cb_userload_autoload);
        TextView activity_head_rightview_text = ((TextView) findViewById(R.id.activity_head_rightview_text));
        activity_head_rightview_text.setText("注册");
        activity_head_rightview_text.setVisibility(View.GONE);
        activity_head_rightview_text.setOnClickListener(this);
    }

    public Userload() {

    }

    /**
     * Posts act=ExpandLogin to the user-center endpoint; a successful result reveals the QQ button
     * and clears the preference, while a failure changes nothing.
     */
    private void askforqqinit() {
        Map<String, String> urlParsMap = new HashMap<String, String>();
        urlParsMap.put("act", "ExpandLogin");
        DataControl.requestDataFromPost(context, AskUrl.Getusercenterregist(), urlParsMap, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(object.toString());
                if(isSuccess.isResult()){
                    ll_userload_qq.setVisibility(View.VISIBLE);
                    PreferencesProcess.prePutQQNOTE(Userload.this, false);
                }
            }

            @Override
            public void onFail(String e) {

            }
        });
    }

    /**
     * Entry mode taken from the launching intent's "type" or "action" extra; finishType and
     * LoginSucc compare it with fixed codes.
     */
    int type;

    /**
     * Passed as oauth_consumer_key in the QQ user-info request; init sets mAppid to the same
     * literal.
     */
    private final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * One switch over the id of every view given this listener; ids with no case fall to default
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finishType();
                break;
            case R.id.username_icon_cancle:
                et_userload_username.setText("");
                break;
            case R.id.password_icon_cancle:
                et_userload_password.setText("");
                break;

            // Switches the password hint to the code prompt and requests a dynamic password for
            // whatever is in the account field; an empty field only shows a toast.
            case R.id.tv_code:
                et_userload_password.setHint("验证码");
                String phone = et_userload_username.getText().toString();
                if (!ToolsUtil.isEmpty(phone)) {
                    GetDynamicPWD(phone);
                } else {
                    ToolsUtil.toast(context, "手机号不能为空");
                }
                break;
            // Password mode: clears the code link text and checks this button by hand, so the pair
            // acts as mutually exclusive even when they share no RadioGroup.
            case R.id.button22:
                et_userload_password.setHint("密码");
                tv_code.setText("");
                btn_1.setChecked(false);
                btn_2.setChecked(true);
                break;
            // Code mode: restores the code link text and checks this button. Login still sends the
            // field through the same Login call in either mode.
            case R.id.button21:
                et_userload_password.setHint("验证码");
                tv_code.setText("获取动态密码");
                btn_1.setChecked(true);
                btn_2.setChecked(false);
                break;
            case R.id.tv_userload_forgetpassword:
                startActivity(new Intent(Userload.this, FindPasswordNew.class));
                break;
            case R.id.bt_userregister_two_up:
                // The auto-login choice is saved before the credentials are checked, so it is
                // stored even when the fields are empty.
                if (cb_userload_autoload.isChecked()) {
                    PreferencesProcess.Preputautologin(Userload.this, true);
                } else {
                    PreferencesProcess.Preputautologin(Userload.this, false);
                }
                // Shown before validation; the else branch dismisses it again, and on the request
                // path it is closed by the Login callbacks.
                dialog.show();
                String name = et_userload_username.getText().toString();
                String pwd = et_userload_password.getText().toString();
                if (!ToolsUtil.isEmpty(name) && !ToolsUtil.isEmpty(pwd)) {
                    Login(name, pwd);
                } else {
                    ToolsUtil.toast(context, "账号或密码不能为空");
                    dialog.dismiss();
                }
                break;
            case R.id.btn_code_reg:
                Intent regIntent = new Intent(getApplicationContext(), UserRegister.class);
                startActivity(regIntent);
                break;
            // The dialog is shown first; loadQQ dismisses it at once if a QQ session is already
            // valid, and otherwise it waits until a callback or onResume.
            case R.id.ll_userload_qq:
                dialog.show();
                loadQQ();
                break;
            // After the WeChat request is sent, onResume continues the flow when this screen
            // returns.
            case R.id.ll_userload_weichat:
                dialog.show();
                askdata_wx_load();
                break;
            case R.id.activity_head_rightview_text:
                startActivity(new Intent(getApplicationContext(), UserRegisterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * On success the server's message is shown as a toast and the 60-second countdown on the code
     * link is started; on failure only the message is shown.
     */
    private void GetDynamicPWD(String phone) {
        DataControl.GetDynamicPWD(context, phone, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                    ToolsUtil.toast(context, o.toString());
                    buttontime();
            }

            @Override
            public void onFail(String msg) {
                ToolsUtil.toast(context, msg);
            }
        });
    }

    /**
     * Starts a 60 s countdown with a 1 s interval that replaces the link text with the remaining
     * seconds and blocks taps until onFinish restores both.
     */
    private void buttontime() {
        CountDownTimer cdt = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the millis: for example, 59400 ms left shows "59S".
                tv_code.setText(Html.fromHtml((millisUntilFinished / 1000) + "S"));
                tv_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_code.setText("获取动态密码");
                tv_code.setClickable(true);

            }
        };
        cdt.start();
    }

    /**
     * Sends the credentials and branches on the raw reply: "2" asks for a password change, a
     * successful LoginResult signs in, and anything else shows the server's result text.
     */
    private void Login(String name, String pwd) {
        DataControl.Login(context, name, pwd, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // The bare reply "2" is checked before any JSON parsing; stats becomes 2 and is
                // forwarded to the password-change screen.
                if (o.toString().equals("2")) {
                    dialog.dismiss();
                    stats = Integer.parseInt(o.toString());
                    ShowSafeDialog(name);
                } else {
                    // The same reply string is parsed twice, once into LoginResult for the success
                    // flag and result, and once below as a JSONObject for userinfo and signTicket.
                    LoginResult loginResult = LoginResult.GetLoginResult(o.toString());
                    if (loginResult.isIsssucces()) {
                        dialog.dismiss();
                        userid = loginResult.getResult();
                        // The push alias, the cached login flags and the telephone info are sent
                        // as soon as the server reports success, before the safety check below can
                        // stop the sign-in.
                        JpushSetAlise(userid);
                        CommonFun.SendTelInfo(userid, ch999Application);
                        try {
                            JSONObject json = new JSONObject(
                                    o.toString());
                            // Only a userinfo object that contains "safety" with the string value
                            // "false" stops the sign-in; in that case ShowSafeDialog runs, stats
                            // keeps its current value (0 unless set earlier), and no cookies or
                            // preferences are written.
                            if (json.getJSONObject("userinfo").toString()
                                    .contains("safety")) {
                                if (json.getJSONObject("userinfo")
                                        .getString("safety")
                                        .equals("false")) {

                                    ShowSafeDialog(name);
                                    return;

                                }
                            }
                            // The value is discarded; the read only throws when username is
                            // missing, and that jump to the catch skips the cookies.
                            json.getJSONObject("userinfo")
                                    .getString("username");
                            // Three cookies are set on the same URL before LoginSucc; a missing
                            // signTicket throws after the first two are already set.
                            CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "isApp=1");
                            CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "ch999MemberID=" + userid);
                            CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "signTicket=" + json.getString("signTicket"));
                            LoginSucc(o, loginResult);
                        } catch (Exception e) {

                            // Any parse failure still reaches LoginSucc, so preferences are saved
                            // and navigation happens without the cookies that were not yet set.
                            e.printStackTrace();
                            LoginSucc(o, loginResult);
                        }
                    } else {
                        // LoginResult reported failure; its result string is shown as the reason.
                        dialog.cancel();
                        CommonFun.ToastShowShort(getApplicationContext(),
                                loginResult.getResult());
                    }
                }
            }

            @Override
            public void onFail(String s) {
                dialog.cancel();
                ToolsUtil.toast(context, s);
            }
        });
        // Runs right after the request is queued, before any callback, and hides the keyboard of
        // whichever view has focus.
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Boxed Integer set to 0 in init and to 2 by Login; it is sent as the "stats" extra of the
     * password-change intent.
     */
    private Integer stats;

    /**
     * Modal notice whose only button opens FindPasswordNew with action 10025, the account name and
     * stats; the notice can also be dismissed with back.
     */
    private void ShowSafeDialog(final String name) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("密码过于简单，可能存在风险，需要修改密码后才能登陆！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, FindPasswordNew.class);
                intent.putExtra("action", 10025);
                intent.putExtra("str", name);
                intent.putExtra("stats", stats);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(true);
        noticeDialog.show();

    }

    /**
     * Persists the profile from a password sign-in and leaves the screen; if the reply has no
     * usable userinfo, it stops after saving the password marker and login type 0, and the screen
     * stays open.
     */
    public void LoginSucc(Object result, LoginResult loginResult) {
        PreferencesProcess.prePutUserPwd(getApplicationContext(),
                loginResult.getMarked());
        PreferencesProcess.prePutLoginType(getApplicationContext(), 0);
        UserInfoModel userInfoModel = getUserInfoModel(result.toString());
        if (userInfoModel == null) {
            return;
        }
        PreferencesProcess.prePutUserName(getApplicationContext(),
                userInfoModel.getUsername());
        PreferencesProcess.prePutUsermobile(getApplicationContext(),
                userInfoModel.getUsermobile());
        PreferencesProcess.prePutUserrealname(getApplicationContext(),
                userInfoModel.getUserrealname());
        PreferencesProcess.prePutUsertel(getApplicationContext(),
                userInfoModel.getUsertel());
        PreferencesProcess.PreputUserlevel(getApplicationContext(),
                userInfoModel.getUserlevel());
        PreferencesProcess.PreputAccountbalance(getApplicationContext(),
                userInfoModel.getAccountbalance());
        PreferencesProcess.PreputUsableintegral(getApplicationContext(),
                userInfoModel.getUsableintegral());

        PreferencesProcess.Preputuserface(ch999Application,
                userInfoModel.getFace());
        // The temp username and face URL are saved only when a face is present; for example, a
        // user without a face is not prefilled in the account field next time.
        if (CommonFun.isBlank(userInfoModel.getFace())) {
            PreferencesProcess.prePuthaspic_usercenter(
                    ch999Application, false);
        } else {
            PreferencesProcess.prePuthaspic_usercenter(
                    ch999Application, true);
            PreferencesProcess.prePutTempUsername(
                    ch999Application, et_userload_username
                            .getText().toString().trim());
            PreferencesProcess.prePutMyfaceurl_new(
                    ch999Application,
                    userInfoModel.getFace());

        }
        // Sets the user-data flag that onKeyDown checks, so back then no longer goes through
        // finishType.
        PreferencesProcess.prePutUserdata(getApplicationContext(),
                true);

        // finish() is called before the next screen is picked, so in every branch this screen is
        // gone once the new activity starts.
        dialog.cancel();
        finish();

        // A front class stored in the application takes priority and receives this screen's
        // extras; onDestroy clears it afterwards.
        Class tempObject = ch999Application.getforntClass();
        if (tempObject != null) {
            Intent intent = new Intent(getApplicationContext(), tempObject);
            if (this.getIntent().getExtras() != null) {
                intent.putExtras(this.getIntent().getExtras());
            }
            startActivity(intent);
        } else if (type == 10017) {
            // When type is 10017 the screen just closes; when type is 10022 nothing is started,
            // and only the finish above applies.
            btn_code_reg.setFocusable(true);
            btn_code_reg.setFocusableInTouchMode(true);
            finish();
        } else if (type != 10022) {
            // Any other type opens the tab host at index 3.
            Intent intent = new Intent(getApplicationContext(),
                    TabHostActivity.class);
            intent.putExtra("index", 3);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Writes "login" with no expiry and "login_cache" with a lifetime of 2592000 (30 days if read
     * as seconds).
     */
    private void saveUserInfo(){
        ACache.get(context).put("login","true");
        ACache.get(context).put("login_cache","true",2592000);

    }

    /**
     * Asks the WeChat app for user-info scope authorization; the result comes back outside this
     * class, and onResume resumes the flow through isWXLogin.
     */
    private void askdata_wx_load() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
        isWXLogin = true;
    }

    /**
     * Asks the server whether this third-party account is new; status 0 opens the account-binding
     * screen with the profile, and any other status signs in through login.
     */
    private void PostSnsInfo(String nikename, String openid, final String loginType) {
        DataControl.IsFirstHeZuoLogin(context, loginType, nikename, openid, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                dialog.cancel();
                // Parsed with fastjson, unlike the org.json parsing used elsewhere in this class.
                com.alibaba.fastjson.JSONObject temp = JSON.parseObject(object.toString());
                if (temp.getInteger("status") == 0) {
                    PreferencesProcess.prePutUserdata(ch999Application, true);
                    Intent intent = new Intent(Userload.this, UseraccountBangding.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openid);
                    bundle.putString("nickname", nikename);
                    bundle.putString("loginType", loginType);
                    bundle.putString("headurl", headurl);

                    // Stores nickname and openid joined by a literal "++++++" separator.
                    PreferencesProcess.prePutopenidd(ch999Application, nikename + "++++++" + openid);

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    PreferencesProcess.prePutUserdata(ch999Application, true);
                    login(openid, loginType);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
        // Runs right after the request is queued, so the dialog closes before the server answers.
        dialog.cancel();
    }

    /**
     * Intercepts back only while the user-data flag is false; otherwise the default handling
     * closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && PreferencesProcess
                .preGetUserdata(getApplicationContext()) == false) {
            finishType();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * For types 10003 and 10017 it only closes; for any other type it opens the tab host at index
     * 0 and leaves this activity in place.
     */
    private void finishType(){
        switch (type) {
            case 10003:
                finish();
                break;
            case 10017:
                finish();
                break;
            default:
                Intent intentBase = new Intent(
                        Userload.this, TabHostActivity.class);
                intentBase.putExtra("index", 0);
                startActivity(intentBase);
                break;
        }
    }

    /**
     * Caches the login flags first, then registers the push alias as the user id with an empty tag
     * string.
     */
    protected void JpushSetAlise(String name) {
        saveUserInfo();
        Tools.setAliasAndTags(context, name, "");
    }

    private void PostTag(String TagName) {
        DataControl.PostJpusAlais(context, TagName, new DataResponse() {
            @Override
            public void onSucc(Object object) {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * With no valid session it starts QQ login; with a valid session it logs out instead and
     * closes the dialog, so a second tap is needed to sign in.
     */
    private void loadQQ() {

        if (!mQQAuth.isSessionValid()) {

            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    getuserinfofromqq(values);
                }
            };
            // Both auth objects get the same listener, and each completion routes into
            // getuserinfofromqq.
            mQQAuth.login(this, "get_simple_userinfo", listener);
            mTencent.login(this, "get_simple_userinfo", listener);
        } else {
            mQQAuth.logout(this);
            dialog.dismiss();
        }

    }

    /**
     * onComplete hands the response straight to getuserinfofromqq, so a doComplete override is
     * never reached through it; error and cancel do nothing, and the dialog is left for onResume
     * to dismiss.
     */
    private class BaseUiListener implements IUiListener {

        public void onError(UiError e) {
            return;

        }

        public void onCancel() {

        }

        /**
         * The cast assumes the SDK delivers a JSONObject; anything else throws ClassCastException
         * here.
         */
        public void onComplete(Object response) {
            getuserinfofromqq((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }
    }// 基类

    /**
     * Reads access_token and openid from the QQ auth result and requests the QQ profile; with ret
     * 0 it stores the nickname and asks the server whether this openid is new, then binds or signs
     * in.
     */
    protected void getuserinfofromqq(JSONObject response) {
        JSONObjectProcess tempobj = new JSONObjectProcess(response);
        String access_token = tempobj.getStringOrNull("access_token");
        final String openid = tempobj.getStringOrNull("openid");
        Map<String, String> urlParsMap = new HashMap<>();
        urlParsMap.put("access_token",access_token);
        urlParsMap.put("oauth_consumer_key", APP_ID);
        urlParsMap.put("openid",openid);
        urlParsMap.put("format","json");
        DataControl.requestDataFromPost(context, AskUrl.getinfofromqq(), urlParsMap, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                try {
                    JSONObjectProcess tempobj = new JSONObjectProcess(object.toString());
                    // ret 0 means the profile was returned; any other value is shown in front of
                    // the failure message.
                    int ret = tempobj.getInt("ret");
                    if (ret == 0) {
                        // Stored in the field, because login later sends the field value and not a
                        // parameter.
                        nickname = tempobj.getString("nickname");
                        PreferencesProcess.prePutnickname(ch999Application, nickname);

                        DataControl.IsFirstHeZuoLogin(context,"qq",nickname,openid,new DataResponse() {
                            @Override
                            public void onSucc(Object object) {
                                dialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // Written to the field temp, so a parse failure leaves the
                                    // previous value in place; on the first run that is 0, which
                                    // opens the binding screen.
                                    temp = jsonObject.getInt("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only 0 (bind) and 1 (sign in) are handled; any other status
                                // closes the dialog and does nothing else.
                                switch (temp){
                                    case 0:
                                        dialog.cancel();
                                        PreferencesProcess.prePutUserdata(ch999Application, true);
                                        Intent intent = new Intent(Userload.this, UseraccountBangding.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("openid", openid);
                                        bundle.putString("nickname", nickname);
                                        bundle.putString("loginType", "qq");
                                        bundle.putString("headurl", headurl);

                                        PreferencesProcess.prePutopenidd(ch999Application, nickname + "++++++" + openid);

                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        dialog.cancel();
                                        PreferencesProcess.prePutUserdata(ch999Application, true);
                                        login(openid, "qq");
                                        break;
                                }

                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.dismiss();
                                Tools.showMsg(context, msg);
                            }
                        });
                    } else {
                        dialog.cancel();
                        CommonFun.ToastShowShort(ch999Application, ret
                                + "第三方基本资料读取失败！");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Holds the last status from the QQ first-login check; being a field, it keeps its value
     * across calls.
     */
    int temp = 0;

    /**
     * Profile image URL, set only by the WeChat handler; the QQ flow passes its current value,
     * which starts as empty.
     */
    String headurl = "";

    /**
     * Signs in a third-party account using the nickname and headurl fields, and on stats 1 repeats
     * the cookie, preference and navigation steps of LoginSucc with its own differences.
     */
    private void login(String openid, String loginType) {
        DataControl.hezuoLogin(context, loginType, nickname, openid,headurl, new DataResponse() {
            @Override
            public void onSucc(Object jsonObject) {
                LoginResult loginResult = LoginResult.GetLoginResult(jsonObject.toString());
                JSONObject json = null;
                try {
                    // An unparseable reply returns quietly, leaving the progress dialog as it is.
                    json = new JSONObject(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    if (json.getInt("stats") == 1) {
                        // The user id comes from "data" here, whereas the password flow takes it
                        // from LoginResult.getResult.
                        userid = json.getString("data");
                        JpushSetAlise(userid);
                        CommonFun.SendTelInfo(userid, ch999Application);
                            // The result is unused; a missing username throws into the
                            // JSONException catch, which skips every step after it in this branch.
                            json.getJSONObject("userinfo")
                                    .getString("username");
                            CommonFun.setCookie(ch999Application, CommonFun.cookieUrl, "isApp=1");
                            // This path also sets a versionName cookie with the installed app
                            // version, and it uses the cookieUrl field rather than getCookieUrl().
                            CommonFun.setCookie(ch999Application, CommonFun.cookieUrl, "versionName=" + ToolsUtil.currentVersion(context, getPackageName()));
                            CommonFun.setCookie(ch999Application, CommonFun.cookieUrl, "ch999MemberID=" + userid);
                            CommonFun.setCookie(ch999Application, CommonFun.cookieUrl, "signTicket=" + json.getString("signTicket"));

                            // From here on the steps match LoginSucc: password marker, login type
                            // 0, then the profile fields.
                            PreferencesProcess.prePutUserPwd(getApplicationContext(),
                                    loginResult.getMarked());
                            PreferencesProcess.prePutLoginType(getApplicationContext(), 0);
                            UserInfoModel userInfoModel = getUserInfoModel(jsonObject.toString());
                            if (userInfoModel == null) {
                                return;
                            }
                            PreferencesProcess.prePutUserName(getApplicationContext(),
                                    userInfoModel.getUsername());
                            PreferencesProcess.prePutUsermobile(getApplicationContext(),
                                    userInfoModel.getUsermobile());
                            PreferencesProcess.prePutUserrealname(getApplicationContext(),
                                    userInfoModel.getUserrealname());
                            PreferencesProcess.prePutUsertel(getApplicationContext(),
                                    userInfoModel.getUsertel());
                            PreferencesProcess.PreputUserlevel(getApplicationContext(),
                                    userInfoModel.getUserlevel());
                            PreferencesProcess.PreputAccountbalance(getApplicationContext(),
                                    userInfoModel.getAccountbalance());
                            PreferencesProcess.PreputUsableintegral(getApplicationContext(),
                                    userInfoModel.getUsableintegral());

                            PreferencesProcess.Preputuserface(ch999Application,
                                    userInfoModel.getFace());
                            if (CommonFun.isBlank(userInfoModel.getFace())) {
                                PreferencesProcess.prePuthaspic_usercenter(ch999Application, false);
                            } else {
                                PreferencesProcess.prePuthaspic_usercenter(ch999Application, true);
                                PreferencesProcess.prePutTempUsername(ch999Application, et_userload_username.getText().toString().trim());
                                PreferencesProcess.prePutMyfaceurl_new(ch999Application, userInfoModel.getFace());
                            }

                            PreferencesProcess.prePutUserdata(getApplicationContext(),
                                    true);

                            dialog.cancel();

                            // With a front class it only starts that screen and does not call
                            // finish; otherwise it finishes and opens the tab host.
                            Class tempClass = ch999Application.getforntClass();
                            Intent intent = null;
                            if (tempClass != null) {
                                intent = new Intent(getApplicationContext(), tempClass);
                                if (getIntent().getExtras() != null) {
                                    intent.putExtras(Userload.this.getIntent().getExtras());
                                }
                                startActivity(intent);
                            } else {
                                // When extras exist they are forwarded and no index is added;
                                // without extras, index 0 is set.
                                if (getIntent().getExtras() != null) {
                                    intent = new Intent(
                                            Userload.this,
                                            TabHostActivity.class);
                                    intent.putExtras(Userload.this.getIntent().getExtras());
                                } else {
                                    intent = new Intent(
                                            Userload.this,
                                            TabHostActivity.class);
                                    intent.putExtra("index", 0);
                                }
                                finish();
                                startActivity(intent);
                            }
                    } else {
                        // A stats other than 1 shows the result text from LoginResult.
                        dialog.cancel();
                        CommonFun.ToastShowShort(getApplicationContext(),
                                loginResult.getResult());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void loadmyface(String path) {
    }

    /**
     * Nickname shared between the QQ profile step and login; the WeChat path does not assign it.
     */
    String nickname = "";

    /**
     * Clears the application's front class so a later sign-in does not redirect to a stale target.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ch999Application.setClass(null);
    }

    /**
     * Static parser: it returns a UserInfoModel only when "stats" is 1 and "userinfo" holds all
     * ten fields, with usersex read as an int; any missing field, or another stats value, gives
     * null.
     */
    public static UserInfoModel getUserInfoModel(String result) {
        JSONObjectProcess jsonObjInfo = null;
        JSONObjectProcess jsonUserInfo = null;
        try {
            jsonObjInfo = new JSONObjectProcess(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            if (jsonObjInfo.getInt("stats") == 1) {

                // A missing userinfo object returns null, and callers then stop before saving the
                // profile.
                jsonUserInfo = jsonObjInfo.getJSONObjectOrNull("userinfo");
                if (jsonUserInfo == null) {
                    return null;
                }
                try {
                    return new UserInfoModel(jsonUserInfo
                            .getString("userrealname"), jsonUserInfo
                            .getInt("usersex"), jsonUserInfo
                            .getString("userlevel"), jsonUserInfo
                            .getString("username"), jsonUserInfo
                            .getString("useremail"), jsonUserInfo
                            .getString("accountbalance"), jsonUserInfo
                            .getString("usableintegral"), jsonUserInfo
                            .getString("usermobile"), jsonUserInfo
                            .getString("usertel"), jsonUserInfo
                            .getString("face"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Exchanges WX_CODE for a token and user data, and passes the result to dataHandler; the flag
     * is cleared right away, so only the onResume that first sees it makes the request.
     */
    private void loadWXUserInfo(){
        DataControl.WeiChatToken(this, WX_APP_ID, WX_SECRET, WX_CODE, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                // The response object is sent through the handler as message 1001 and handled in
                // handleMessage.
                dataHandler.obtainMessage(1001,object).sendToTarget();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
            }
        });
        isWXLogin = false;
    }
    /**
     * Created in a field initializer of the activity, so it is bound to the looper of the thread
     * that builds the activity.
     */
    class DataHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001: WeChat user info received after the token request
            if(msg.what==1001){
                // headimgurl is kept for the binding screen and for login; unionid, not openid, is
                // passed as the account id with login type "wx".
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(msg.obj.toString());
                headurl = json.getString("headimgurl");
                PostSnsInfo(json.getString("nickname"), json.getString("unionid"), "wx");
            }
        }
    }
    /**
     * Must exist before loadWXUserInfo posts to it; the field initializer creates it when the
     * activity is constructed.
     */
    DataHandler dataHandler = new DataHandler();
    /**
     * Posts the access token and openid to WeChat's user-info endpoint and shows a toast when the
     * reply has no openid; the dialog is cancelled as soon as the request is queued.
     */
    protected void Getuserinfo_Wx(final String acctoken, final String openid) {
        dialog.show();
        Map<String, String> urlParsMap = new HashMap<String, String>();
        urlParsMap.put("access_token", acctoken);
        urlParsMap.put("openid", openid);
        DataControl.requestDataFromPost(context, "https://api.weixin.qq.com/sns/userinfo", urlParsMap, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                try {
                    JSONObjectProcess jsonObj = new JSONObjectProcess(object.toString());
                    String openid1 = jsonObj.getStringOrNull("openid");
                    if (openid1 == null) {
                        CommonFun.ToastShowShort(ch999Application,
                                "获取微信个人信息失败，请重试或联系客服，谢谢！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String msg) {

            }
        });
        dialog.cancel();

    }
}
