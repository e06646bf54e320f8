package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.model.StoreModel;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The shop's web pages in a MyWebView under a title bar, opened from about seventy places with the
 * page in "url". "activitytitle" is the title until the page names its own; "showtype" (2 a page,
 * 3 a link sent in a chat) both load url; "targettype" 2 adds a share button; "one" makes the back
 * arrow close the screen rather than go back in the page's history; "isPush" and "loading" (opened
 * by a push or from the start-up ad, with nothing behind it) make closing go to TabHostActivity;
 * "data", a StoreModel, is the store a store page shows, and the right button then shows it on
 * the map. A caller waiting for a result (10028: refresh) gets RESULT_OK when the page closes.
 * wxApi sends the WeChat shares; WXEntryActivity hands WeChat's answers to it.
 */
public class WebViewAcivity extends baseActivity {

    /**
     * Static and replaced on every onCreate, because WXEntryActivity hands WeChat's answers to
     * this instance.
     */
    public static IWXAPI wxApi;

    MyWebView loadWeb;
    TextView titleView;
    boolean isPush;
    boolean isOne;
    String url;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no setContentView here. The views found below come from this layout, so it is
        // set before super.onCreate.
        this.layouid = R.layout.activity_loadweb;
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, DataControl.WX_APP_ID);
        wxApi.registerApp(DataControl.WX_APP_ID);
        // Set first, so every way of leaving, including an invalid url, returns RESULT_OK.
        setResult(RESULT_OK);
        Intent in = getIntent();
        url = in.getStringExtra("url");
        title = in.getStringExtra("activitytitle");
        // A push and the start-up ad are handled alike: there is nothing behind the page.
        isPush = in.getBooleanExtra("isPush", false) || in.getBooleanExtra("loading", false);
        // Only the presence of "one" counts, whatever its value.
        isOne = in.hasExtra("one");
        loadWeb = (MyWebView) findViewById(R.id.loadWeb);
        titleView = (TextView) findViewById(R.id.activity_head_centerview);
        titleView.setText(Tools.isEmpty(title) ? getString(R.string.app_name) : title);
        findViewById(R.id.activity_head_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow honours "one", but the back key in onKeyDown does not. The back key
                // still walks the page history unless isPush is set.
                if (!isOne && !isPush && loadWeb.canGoBack()) {
                    loadWeb.goBack();
                } else {
                    close();
                }
            }
        });
        TextView right = (TextView) findViewById(R.id.activity_head_rightview);
        final StoreModel store = (StoreModel) in.getSerializableExtra("data");
        right.setText(store != null ? "地图" : "首页");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (store != null) {
                    intent = new Intent(WebViewAcivity.this, MapShowActivity.class);
                    intent.putExtra("id", store.getId());
                    intent.putExtra("area_name", store.getArea_name());
                    intent.putExtra("address", store.getCompany_address());
                } else {
                    intent = new Intent(WebViewAcivity.this, TabHostActivity.class);
                    intent.putExtra("index", 0);
                }
                startActivity(intent);
            }
        });
        TextView share = (TextView) findViewById(R.id.action_menu);
        if (in.getIntExtra("targettype", 0) == 2) {
            share.setVisibility(View.VISIBLE);
            share.setText("分享");
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare();
                }
            });
        } else {
            share.setVisibility(View.GONE);
        }
        // Checked after the header is set up. An empty url shows the toast and closes before
        // anything loads.
        if (Tools.isEmpty(url)) {
            Tools.toast(this, "参数无效");
            finish();
            return;
        }
        final Handler handler = new Handler();
        loadWeb.setNewWebViewCall(new Callback_gettitle() {
            @Override
            public void Callback_gettaitel(final String pageTitle) {
                // The handler was made on the UI thread, so the title changes there whatever
                // thread calls back. An empty page title keeps the current one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!Tools.isEmpty(pageTitle)) {
                            titleView.setText(pageTitle);
                        }
                    }
                });
            }
        });
        loadWeb.loadWebUrl(url);
    }

    /** Leaves the page; with nothing behind it (push, start-up ad) the app's tabs open. */
    private void close() {
        if (isPush) {
            // Opens the tabs before finishing, so the user does not leave the app.
            startActivity(new Intent(this, TabHostActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!isPush && loadWeb.canGoBack()) {
            loadWeb.goBack();
        } else {
            close();
        }
        // The back key is always consumed here, even when it only goes back in the page.
        return true;
    }

    /** The share sheet, with WeChat friends and moments sent through wxApi. */
    private void showShare() {
        final String text = Tools.isEmpty(title) ? getString(R.string.app_name) : title;
        // The SDK is started before the share sheet is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(text);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setCustomerLogo(android.graphics.BitmapFactory.decodeResource(getResources(),
                R.drawable.ssdk_oks_classic_wechat), "微信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWX(text, false);
            }
        });
        oks.setCustomerLogo(android.graphics.BitmapFactory.decodeResource(getResources(),
                R.drawable.ssdk_oks_classic_wechatmoments), "微信朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWX(text, true);
            }
        });
        oks.show(this);
    }

    private void shareWX(String text, boolean isTimeLine) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = text;
        msg.description = getString(R.string.app_name);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request so WeChat's answer can be matched to it.
        req.transaction = Tools.buildTransaction("webpage");
        req.message = msg;
        // true shares to moments, false to a friend chat.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
