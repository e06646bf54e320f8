/*
 * Lets the user confirm or bind the WeChat account that receives payments, then either publishes a
 * seller draft or submits an order. On creation it registers the WeChat API and asks the presenter
 * for the current binding; the presenter answers through the IMainView callbacks Success(code,
 * object) and Failed(msg). The flag bd records whether a binding exists and decides what both
 * buttons do. When there is no binding, a button sends a WeChat authorisation request and sets the
 * static isWXLogin. onResume later exchanges the code in WX_CODE for user info, which the
 * presenter then binds before the view is refreshed.
 */
package ch999.app.UI.jishi.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.WXData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishSharedData;
import ch999.app.UI.jishi.data.weixininforData;
import ch999.app.UI.jishi.model.SubmitOrderData;

import com.google.gson.Gson;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 微信授权登录与收款帐号绑定
 */
public class weixinActivity extends Activity implements IMainView {

    //AppID(应用ID)
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    //AppSecret(应用密钥)
    public static String WX_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Set to the running instance in initData and never cleared here.
     */
    public static weixinActivity _instance;
    /**
     * Created and registered in initData; the button handlers use it to send authorisation
     * requests.
     */
    public static IWXAPI wxApi;
    @ViewInject(id = R.id.weixin_name)
    TextView weixin_name;
    @ViewInject(id = R.id.weixin_content)
    TextView weixin_content;
    @ViewInject(id = R.id.weixin_logo)
    ImageView weixin_logo;
    @ViewInject(click = "onClick", id = R.id.btn_ok)
    Button btn_ok;
    @ViewInject(click = "onClick", id = R.id.btn_updata)
    Button btn_updata;
    private boolean isStartWX = false;
    /**
     * True once a binding is known: set in Success cases 2 and 3, and cleared by judge, by Failed
     * codes 2 to 4, and when a token response lacks an openid.
     */
    private boolean bd;
    private Context context;
    private PublishDraftData draftData;
    /**
     * Read from the intent on every resume; when it is non-null, confirming submits an order
     * instead of publishing the draft.
     */
    private SubmitOrderData submitOrderData;
    private PublishSharedData sharedData;
    public static boolean isWXLogin = false;
    public static String WX_CODE = "";
    private Imainpresenter presenter;
    /**
     * Shown before each network call and dismissed in every callback branch, as well as on resume,
     * so it does not stay up after returning from WeChat.
     */
    MDProgressDialog dialog;
    private String openid;
    private String unionid;
    private String weixin_image;
    private String nickName;
    private WXData result;
    private weixininforData weixinInfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin);
        // Views must be injected before initData and loadData run, because setup and the click
        // bindings use these fields.
        FinalActivity.initInjectedView(this);
        initData();
        loadData();
    }

    private void initData() {
        _instance = this;
        context = this;
        nickName = "";
        weixinInfor = new weixininforData();
        // The four user-info strings start empty rather than null, so setup can call equals on the
        // image URL before any token response arrives.
        weixin_image
                = "";
        openid
                = "";
        unionid
                = "";
        draftData = new PublishDraftData();
        CollectorActivity.addActivity(this);

        dialog = new MDProgressDialog(context);

        // 注册微信API
        wxApi = WXAPIFactory.createWXAPI(this, DataControl.WX_APP_ID, true);
        // The API must be registered with the app id before sendReq can hand authorisation
        // requests to WeChat.
        wxApi.registerApp(DataControl.WX_APP_ID);
        result = new WXData();
        // The presenter calls back into this activity through IMainView, so it is built last,
        // after the dialog and fields it will touch.
        presenter = new Imainpresenter(this);

    }


    private void loadData() {
        //判断
        judge();
    }


    @Override
    protected void onResume() {
        super.onResume();
        dialog.dismiss();
        // Both extras are reread on each resume; exactly one of them is normally set, by
        // actionStart or actionStartForSubmitOrder.
        draftData = (PublishDraftData) getIntent().getSerializableExtra("draftData");
        submitOrderData = (SubmitOrderData) getIntent().getSerializableExtra("submitOrderData");
        // isWXLogin is static and set only after an auth request is sent, so returning here from
        // the WeChat app triggers the token exchange with the code stored in WX_CODE, once.
        if (isWXLogin) {
            loginWX();
        }
    }

    @Override
    public void Success(Integer code, Object object) {
        // The codes come from the presenter, one per request type; each branch dismisses the
        // dialog and updates bd or the view.
        switch (code) {
            case 1://草稿编辑
                // Closes every collected activity before opening the next screen with the
                // sharedData saved by case 5.
                CollectorActivity.finishAll();
                JumpStart.actionStart(
                        context,
                        sharedData
                );
                break;
            case 2://微信绑定信息
                weixinInfor = (weixininforData) object;
                // Shows the bound account's nickname and avatar, with confirm and change buttons,
                // as a prompt to use it as the payee.
                setup(weixinInfor.getNickName(), "是否使用该微信帐号作为收款帐号？", "是", "更换", weixinInfor.getHeadImg());
                bd = true;
                dialog.dismiss();
                break;
            case 3://微信账号绑定后刷新视图
                bd = true;
                dialog.dismiss();
                setup(nickName, "恭喜您，您的微信绑定成功！是否使用该微信作为收款帐号！", "是", "更换", weixin_image);
                break;
            case 4://微信授权登陆返回数据
                dialog.dismiss();
                Logs.Debug(object.toString());
                // The token response arrives as an object whose toString is JSON; a null parse
                // result is replaced by an empty WXData, so the getters below are never called on
                // null.
                result = new Gson().fromJson(object.toString(), WXData.class);
                if (result == null) {
                    result = new WXData();
                }
                openid = result.getOpenid();
                weixin_image = result.getHeadimgurl();
                nickName = result.getNickname();
                unionid = result.getUnionid();
                // Binding proceeds only when the token response carried an openid.
                if (openid != null && !openid.isEmpty()) {
                    dialog.show();
                    // Binds the account using all four values; a successful bind returns as case
                    // 3, which reuses the nickName and weixin_image stored above.
                    presenter.BanWeiXinInfor(context, openid, weixin_image, nickName, unionid);
                } else {
                    bd = false;
                    setup("小九提示", "您好,您的微信号绑定失败，请您重新绑定，谢谢。", "绑定", "否", "");
                }
                break;
            case 5://微信绑定后草稿编辑
                sharedData = (PublishSharedData) object;
                dialog.dismiss();
                // Publishing replaces the draft with an empty one that has an empty photo list, so
                // the saved draft is cleared rather than left as it was.
                draftData = new PublishDraftData();
                draftData.setDraft(new PublishDraftData.DraftBean());
                draftData.getDraft().setPhotos(new ArrayList<>());
                sharedData = (PublishSharedData) object;
                // The trailing 1 is passed to the presenter as is.
                presenter.GetsellerDraftProduct(context, draftData, 1);
                break;


            default:
                break;
        }
    }

    @Override
    public void Failed(String msg) {
        // Codes 2, 3 and 4 all clear bd and show a bind prompt, so the buttons switch to bind and
        // dismiss; any other message is shown to the user as is.
        if (msg.equals("2")) {
            setup("小九提示", "您好,您尚未绑定微信号，请您先对微信号进行绑定，谢谢。", "绑定", "否", "");
            bd = false;
            dialog.dismiss();
        } else if (msg.equals("3")) {
            bd = false;
            dialog.dismiss();
            setup("小九提示", "您好,您的微信号绑定失败，请您重新绑定，谢谢。", "绑定", "否", "");
        } else if (msg.equals("4")) {
            bd = false;
            dialog.dismiss();
            setup("小九提示", "您好,您的微信号绑定失败，请您重新绑定，谢谢。", "绑定", "否", "");
        } else {
            dialog.dismiss();
            Tools.showMsg(context, msg);
        }

    }

    /**
     * url must be non-null because equals is called on it; an empty string falls back to the
     * bundled logo.
     */
    private void setup(String name, String content, String btn_ok, String btn_updata, String url) {
        weixin_name.setText(name);
        weixin_content.setText(content);
        this.btn_updata.setText(btn_updata);
        this.btn_ok.setText(btn_ok);
        if (!url.equals("")) {
            AsynImageUtil.display(url, weixin_logo);
        } else {
            weixin_logo.setImageResource(R.drawable.logo);
        }
    }

    /**
     * Resets bd before the lookup, so until the presenter answers both buttons behave as if no
     * account were bound.
     */
    public void judge() {
        dialog.show();
        bd = false;
        presenter.GetWeiXinInfor(context);
    }


    private void loginWX() {
        dialog.show();
        // The flag is cleared before the exchange starts, so a later resume does not exchange the
        // same code again even if this request fails.
        isWXLogin = false;

        presenter.WeiChatToken(context, WX_APP_ID, WX_SECRET, WX_CODE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                dialog.show();
                if (bd) {
                    if (submitOrderData == null) {
                        // With no order to submit, the seller product is supplied first; only
                        // after it succeeds is an emptied draft saved, and only after that
                        // succeeds does the detail screen open.
                        DataControl.sellerSupplyProduct(context, draftData, new DataResponse() {
                            @Override
                            public void onSucc(Object data) {
                                sharedData = (PublishSharedData) data;
                                dialog.dismiss();
                                draftData = new PublishDraftData();
                                draftData.setDraft(new PublishDraftData.DraftBean());
                                draftData.getDraft().setPhotos(new ArrayList<>());
                                sharedData = (PublishSharedData) data;
                                DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
                                    @Override
                                    public void onSucc(Object data) {
                                        finish();
                                        CollectorActivity.finishAll();
                                        // The outer context is used because this activity has
                                        // already called finish; the two local storage directories
                                        // are then emptied through the presenter.
                                        PublishSharedDetailActivity.actionStart(context, sharedData);
                                        File file = new File("/storage/emulated/0/oa");
                                        File file2 = new File("/storage/emulated/0/ch999");
                                        presenter.deleteFilesByDirectory(file);
                                        presenter.deleteFilesByDirectory(file2);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        Tools.toast(context,msg);
                                        // This specific error text also closes every collected
                                        // activity, so the user does not stay on screens tied to a
                                        // draft that no longer exists.
                                        if(msg.equals("草稿不存在或已被删除"))
                                            CollectorActivity.finishAll();
                                    }
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.dismiss();
                                Tools.showMsg(context, msg);
                                if(msg.equals("草稿不存在或已被删除"))
                                    CollectorActivity.finishAll();
                            }
                        });
                    } else {
                        DataControl.submitorderJS(context, new DataResponse() {
                            @Override
                            public void onSucc(Object data) {
                                dialog.dismiss();
                                // The order id is expected as a String, and it becomes the orderId
                                // extra for the order detail screen.
                                final String orderId = (String) data;
                                Tools.toast(context, "订单提交成功：" + orderId);
                                finish();
                                CollectorActivity.finishAll();
                                //进入订单详情
                                Intent intent = new Intent(context, OrderDetailJSActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.dismiss();
                                Tools.showMsg(context, msg);
                                if(msg.equals("草稿不存在或已被删除"))
                                    CollectorActivity.finishAll();
                            }
                        }, submitOrderData);
                    }
                } else {
                    dialog.show();
                    // With no binding, confirm starts WeChat authorisation with the user-info
                    // scope; isWXLogin is set after sendReq so that the next onResume exchanges
                    // the returned code.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                    isWXLogin = true;
                }
                break;
            case R.id.btn_updata:
                // When bound, this button re-authorises so another account can replace the current
                // one; when unbound it is the decline button and closes the screen.
                if (bd) {
                    dialog.show();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                    isWXLogin = true;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen in publish mode: only draftData is put in the intent, so submitOrderData
     * reads as null in onResume.
     */
    public static void actionStart(Context context, PublishDraftData draftData) {
        final Intent intent = new Intent(context, weixinActivity.class);
        intent.putExtra("draftData", draftData);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in order mode: a non-null submitOrderData makes confirm call submitorderJS
     * instead of publishing a draft.
     */
    public static void actionStartForSubmitOrder(Context context, SubmitOrderData submitOrderData) {
        final Intent intent = new Intent(context, weixinActivity.class);
        intent.putExtra("submitOrderData", submitOrderData);
        context.startActivity(intent);
    }

}
