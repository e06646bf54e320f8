/*
 * Shows a web page in MyWebView, choosing the URL and title from the "showtype" extra. The choices
 * are a payment page, a campaign page with an optional share button, a parking report page, or a
 * raw URL. For campaign pages, the page title reported through Callback_gettitle is posted to the
 * main thread via handler and runnableUi. Sharing goes through the ShareSDK one-key panel, whose
 * two WeChat entries are replaced by ShareWX; it fetches a thumbnail in the background and sends a
 * request through the wxApi registered in onCreate. The back key and the header's left button
 * return to TabHostActivity for push-launched pages; otherwise they step back through web history
 * or close.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.view.Utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;

import com.bumptech.glide.Glide;
import com.scorpio.frame.util.FileUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class LoadWebActivity extends baseActivity {
    MyWebView loadWeb;
    TextView payment_title_text;
    private IWXAPI wxApi;
    //是不是推送
    boolean isPush = false;
    //是否只有一个网页
    boolean isOne = false;
    Context context;
    Handler handler;
    TextView tv_share;
    /**
     * Default thumbnail source for ShareWX. Any non-empty image URL passed in replaces it, and the
     * replacement persists for later calls.
     */
    String share_img = "http://cdn.shop.example/share.png";
    /**
     * bmp, file and fOut are written by ShareWX's background task, and bmp is read again in
     * onPostExecute. A failed load leaves whatever an earlier share stored there, or null.
     */
    Bitmap bmp = null;
    File file = null;
    /**
     * Directory for the saved share image, created on demand in ShareWX.
     */
    String file_path = FileUtil.appSavePath();
    FileOutputStream fOut = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.layouid = R.layout.activity_loadweb;
        super.onCreate(savedInstanceState);
        // Wires the header buttons before the content views are looked up. Their listeners read
        // isPush, isOne and loadWeb only when clicked, by which time those are set.
        initActivity();
        context = this;
        // The WeChat API is created and registered with the app id before any share happens, since
        // ShareWX sends through this instance.
        wxApi = WXAPIFactory.createWXAPI(context, DataControl.WX_APP_ID);
        wxApi.registerApp(DataControl.WX_APP_ID);

        loadWeb = (MyWebView) findViewById(R.id.loadWeb);
        payment_title_text = (TextView) findViewById(R.id.activity_head_centerview);
        tv_share = (TextView) findViewById(R.id.action_menu);
        setUp();

        // isPush takes the extra's boolean value, while isOne is set by the mere presence of
        // "one", whatever its value.
        if (getIntent().hasExtra("isPush")) {
            isPush = getIntent().getExtras().getBoolean("isPush");
        }
        if (getIntent().hasExtra("one")) {
            isOne = true;
        }
        // Runs last because it needs loadWeb, the title view and tv_share found above.
        initShowType();

    }

    private void setUp() {

    }

    /**
     * Written by the title callback and applied by runnableUi through handler, which initShowType
     * creates on the main thread, so the TextView is only touched there.
     */
    String temp_title;
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            payment_title_text.setText(temp_title);
        }
    };

    private void initShowType() {
        Intent curIntent = getIntent();
        // The caller must set "showtype". An unknown value, including the 0 that getInt returns
        // for a missing key, loads nothing and leaves the page blank.
        int showType = curIntent.getExtras().getInt("showtype");
        switch (showType) {
            case 1:
                String sub_id = curIntent.getStringExtra("sub_id");
                double price = curIntent.getDoubleExtra("price", 0d);
                // Both a non-empty order id and a non-zero price are required. Otherwise the page
                // stays empty and the activity stays open, unlike case 2, which closes on bad
                // input.
                if (!sub_id.equals("") && price != 0d) {
                    payment_title_text.setText("支付宝网页端");
                    // The price is formatted by CommonFun.valueFormat before being appended as a
                    // query parameter.
                    loadWeb.loadWebUrl("http://www.shop.example/notifypay/m/Trade.aspx?sub_id=" + sub_id + "&price=" + CommonFun.valueFormat(price));
                }
                break;
            //活动
            case 2:
                final String url = curIntent.getStringExtra("url");
                if (url != null && !url.equals("")) {
                    //是否显示分享按钮
                    if (curIntent.getExtras().getInt("targettype") == 2) {
                        tv_share.setVisibility(View.VISIBLE);
                        tv_share.setText("分享");
                        tv_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showShare();
                            }
                        });
                    } else {
                        tv_share.setVisibility(View.GONE);
                    }
                    final String intenTitle = curIntent.getStringExtra("activitytitle");
                    // Falls back to the app's name string plus 活动 when no title extra is given.
                    payment_title_text.setText(intenTitle != null && !intenTitle.equals("") ? intenTitle : getResources().getString(R.string.name) + "活动");
                    loadWeb.loadWebUrl(url);
                    // Created here on the main thread, so anything the title callback posts runs
                    // on the main thread.
                    handler = new Handler();
                    loadWeb.setNewWebViewCall(new Callback_gettitle() {
                        @Override
                        public void Callback_gettaitel(String title) {
                            // Preference order is the page's own title, then the intent title,
                            // then app_name. For example, an empty page title with activitytitle
                            // "Sale" shows "Sale".
                            String s = title != null && !title.equals("") ? title : intenTitle != null && !intenTitle.equals("") ? intenTitle : getResources().getString(R.string.app_name);
                            temp_title = s;
                            handler.post(runnableUi);
                        }
                    });
                } else {
                    CommonFun.ToastShowLong(this, "参数无效");
                    finish();
                }
                break;
            //停车报告专用
            case 10001:
                // index becomes the file name in the report URL; for example, index "42" loads the
                // page 42.html under ParkingTrack.
                String title = getIntent().getExtras().getString("title");
                payment_title_text.setText(title);
                String index = getIntent().getExtras().getString("index");
                loadWeb.loadWebUrl("http://m.shop.example/location/ParkingTrack/" + index + ".html");
                break;
            case 10002:
                // Loads the given URL as is and leaves the title unchanged.
                final String purl = curIntent.getStringExtra("url");
                loadWeb.loadWebUrl(purl);
                break;
            default:
                break;
        }
    }

    private void showShare() {
        // Title and URL are read straight from the intent, so the share uses the raw extras, not
        // the fallback title shown in the header.
        final String intenTitle = getIntent().getStringExtra("activitytitle");
        final String url = getIntent().getStringExtra("url");
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(intenTitle);
        oks.setTitleUrl(url);
        oks.setText(intenTitle);
        oks.setImageUrl("http://cdn.shop.example/share.png");
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        //自定义微信图标
        final String finalIntenTitle = intenTitle;
        final String finalUrl = url;
        final String finalContent = getResources().getString(R.string.app_name);
        final String finalUrl1 = url;
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_wechat);
        // Custom WeChat entry that bypasses ShareSDK's own WeChat handling and calls ShareWX as a
        // chat share (isTimeLine false).
        oks.setCustomerLogo(enableLogo, "微信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareWX(finalIntenTitle, finalContent, finalUrl, "http://cdn.shop.example/share.png", false);
            }
        });
        Bitmap enableLogo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_wechatmoments);
        // Same as the entry above, but posts to Moments (isTimeLine true).
        oks.setCustomerLogo(enableLogo2, "微信朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareWX(finalIntenTitle, finalContent, finalUrl, "http://cdn.shop.example/share.png", true);
            }
        });
        //重写分享
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //判断当前分享类型
                if (ShortMessage.NAME.endsWith(platform.getName())) {
                    if (finalContent.equals(finalIntenTitle)) {
                        paramsToShare.setText(finalIntenTitle + "\n" + getResources().getString(R.string.app_name) + "\n" + finalUrl1);
                    } else {
                        paramsToShare.setText(finalIntenTitle + "\n" + finalContent + "\n" + finalUrl1);
                    }
                    paramsToShare.setImageUrl(null);
                } else {
                    // Every other platform gets the fixed share image.
                    paramsToShare.setImageUrl("http://cdn.shop.example/share.png");
                }
            }
        });
        oks.show(context);
        oks.setCallback(new ShareCallBack());
    }

    //微信
    private void ShareWX(final String title, final String content, final String url, String img, final boolean isTimeLine) {
        // An empty img keeps the current share_img.
        if (!ToolsUtil.isEmpty(img)) {
            share_img = img;
        }
        //载入图片
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Requests a 150x150 bitmap. On interruption or load failure the exception is
                    // only printed and bmp is left unchanged.
                    bmp = Glide.with(context).load(share_img).asBitmap().into(150, 150).get();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                //新建文件夹
                File appdirs = new File(file_path);
                if (!appdirs.exists()) {
                    appdirs.mkdirs();
                }
                // The file name is fixed, so each share overwrites the previous image.
                file = new File(appdirs, "share_web.png");
                try {
                    //存储图片
                    fOut = new FileOutputStream(file);
                    if (bmp != null && !bmp.isRecycled()) {
                        // The image is written only when a usable bitmap exists; otherwise the
                        // opened file is left empty.
                        bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                    }
                    fOut.flush();
                    fOut.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Always returns true; onPostExecute decides from bmp alone whether to attach a
                // thumbnail.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aVoid) {
                super.onPostExecute(aVoid);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = content;
                //图片，加载失败时不带缩略图
                if (bmp != null) {
                    // Scaled to 150x150 before conversion to bytes for thumbData. With no bitmap,
                    // the message is sent without a thumbnail.
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    msg.thumbData = Utils.bmpToByteArray(thumb, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = Tools.buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
                req.message = msg;
                // Timeline posts to Moments; session sends to a chat.
                req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                //分享
                wxApi.sendReq(req);
            }
        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPres = false;
        // Back is always consumed here. Push-launched pages go to TabHostActivity; others step
        // back in web history if possible and otherwise close, and isOne makes no difference for
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPush) {
                startActivity(new Intent(context, TabHostActivity.class));
                this.finish();
            } else {
                if (loadWeb.canGoBack()) {
                    loadWeb.goBack();
                } else if (isOne) {
                    this.finish();
                } else {
                    this.finish();
                }
            }
            isPres = true;
        } else {
            // Other keys keep the default behavior.
            isPres = super.onKeyDown(keyCode, event);
        }

        return isPres;
    }

    /**
     * Wires the header buttons. The left button differs from the back key: with isOne it closes
     * immediately, even if the page has history.
     */
    private void initActivity() {
        //标题
        ImageView payment_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        payment_title_Revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isPush) {
                    startActivity(new Intent(context, TabHostActivity.class));
                    LoadWebActivity.this.finish();
                } else {
                    if (isOne) {
                        LoadWebActivity.this.finish();

                    } else {
                        if (loadWeb.canGoBack()) {
                            loadWeb.goBack();
                        } else {
                            LoadWebActivity.this.finish();
                        }
                    }
                }
            }
        });
//首页
        TextView payment_title_Home = (TextView) findViewById(R.id.activity_head_rightview);
        payment_title_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the home tab (index 0) without finishing this activity.
                Intent intent = new Intent(LoadWebActivity.this, TabHostActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Listener handed to the share panel; completion, error and cancel are all ignored.
     */
    private class ShareCallBack implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }
}
