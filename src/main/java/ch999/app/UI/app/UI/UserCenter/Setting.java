/*
 * Builds the settings screen. init reads stored flags, wires each row and the exit button to
 * onClick, and binds the push switch so that toggling it both saves the choice and starts or stops
 * push delivery. onClick dispatches on the clicked view id to web pages, other screens, the update
 * check, the share panel, a call prompt or a logout prompt; the cache row goes through
 * showDialog(0), so the platform calls onCreateDialog. For sharing, showShare's two WeChat entries
 * hand off to ShareWX. ShareWX loads a thumbnail on a background thread into the bmp field, writes
 * it to disk, then builds and sends the WeChat request on the UI thread.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UpdateManager;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.NewWebView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.VersionInfo;
import ch999.app.UI.view.Utils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.util.ACache;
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
import java.util.concurrent.ExecutionException;

/**
 * The activity is its own click listener, so every view registered in init routes into the single
 * switch in onClick.
 */
public class Setting extends Activity implements View.OnClickListener {

    /**
     * Clickable rows bound in init; each one's id has a matching case in onClick.
     */
    private RelativeLayout rl_setting_help, rl_setting_fuwuxieyi, rl_setting_yijian, rl_setting_updata, rl_setting_aboutus, rl_setting_huancun, rl_setting_share, ly_setting_call_tel;
    private TextView tv_setting_call_tel;
    Button btn_exit;
    /**
     * Both flags are loaded from stored preferences in init.
     */
    private boolean nopicflag;
    private boolean xiaoxiflag;
    Context context;

    /**
     * WeChat API handle, created and registered with the app id in onCreate; ShareWX's
     * onPostExecute sends through it, so it must exist before any share tap.
     */
    private IWXAPI wxApi;
    /**
     * State shared between ShareWX's two steps: doInBackground assigns bmp and file, and
     * onPostExecute reads bmp for the thumbnail.
     */
    Bitmap bmp = null;
    File file = null;
    /**
     * Directory the share thumbnail is written into; doInBackground creates it on demand.
     */
    String file_path = FileUtil.appSavePath();
    /**
     * Image that Glide loads for the WeChat thumbnail; ShareWX replaces it whenever it is passed a
     * non-empty image, and the value then stays for later shares.
     */
    String share_img = "http://cdn.example/share_logo.png";
    FileOutputStream fOut = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        // The handle is created and registered before init, so it is ready by the time any share
        // click can arrive.
        wxApi = WXAPIFactory.createWXAPI(context, DataControl.WX_APP_ID);
        wxApi.registerApp(DataControl.WX_APP_ID);
        init();
    }

    /**
     * Binds views and listeners, reads the no-picture flags, gives the seven icon labels the same
     * typeface, and shows the exit button only for a logged-in user.
     */
    private void init() {
        TextView headContentText = (TextView) findViewById(R.id.activity_head_centerview);
        headContentText.setText("设置");
        nopicflag = PreferencesProcess.PreGetSettingNopic(this, false);
        xiaoxiflag = PreferencesProcess.preGetISPicture(this);
        tv_setting_call_tel = (TextView) findViewById(R.id.tv_setting_call_tel);

        TextView tv_setting_icon1 = (TextView) findViewById(R.id.tv_setting_icon1);
        tv_setting_icon1.setTypeface(GetResource.getFace(this));

        TextView tv_setting_icon2 = (TextView) findViewById(R.id.tv_setting_icon2);
        tv_setting_icon2.setTypeface(GetResource.getFace(this));

        TextView tv_setting_icon3 = (TextView) findViewById(R.id.tv_setting_icon3);
        tv_setting_icon3.setTypeface(GetResource.getFace(this));

        TextView tv_setting_icon4 = (TextView) findViewById(R.id.tv_setting_icon4);
        tv_setting_icon4.setTypeface(GetResource.getFace(this));

        TextView tv_setting_icon5 = (TextView) findViewById(R.id.tv_setting_icon5);
        tv_setting_icon5.setTypeface(GetResource.getFace(this));

        TextView tv_setting_icon6 = (TextView) findViewById(R.id.tv_setting_icon6);
        tv_setting_icon6.setTypeface(GetResource.getFace(this));

        TextView tv_setting_icon7 = (TextView) findViewById(R.id.tv_setting_icon7);
        tv_setting_icon7.setTypeface(GetResource.getFace(this));

        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(this);

        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);

        rl_setting_aboutus = (RelativeLayout) findViewById(R.id.rl_setting_aboutus);
        rl_setting_aboutus.setOnClickListener(this);

        rl_setting_updata = (RelativeLayout) findViewById(R.id.rl_setting_updata);
        rl_setting_updata.setOnClickListener(this);

        rl_setting_yijian = (RelativeLayout) findViewById(R.id.rl_setting_yijian);
        rl_setting_yijian.setOnClickListener(this);

        rl_setting_help = (RelativeLayout) findViewById(R.id.rl_setting_help);
        rl_setting_help.setOnClickListener(this);

        rl_setting_fuwuxieyi = (RelativeLayout) findViewById(R.id.rl_setting_fuwuxieyi);
        rl_setting_fuwuxieyi.setOnClickListener(this);

        // 清理缓存
        rl_setting_huancun = (RelativeLayout) findViewById(R.id.rl_setting_huancun);
        rl_setting_huancun.setOnClickListener(this);

        ly_setting_call_tel = (RelativeLayout) findViewById(R.id.ly_setting_call_tel);
        ly_setting_call_tel.setOnClickListener(this);

        rl_setting_share = (RelativeLayout) findViewById(R.id.rl_setting_share);
        rl_setting_share.setOnClickListener(this);

        // The switch starts from the stored sendness flag, read through the application context,
        // so the screen reflects the last saved choice.
        boolean flag_xiaoxi = PreferencesProcess.PreGetSettingSendness(getApplicationContext());

        SwitchButton csb_setting_xiaoxi = (SwitchButton) findViewById(R.id.csb_setting_xiaoxi);
        csb_setting_xiaoxi.setChecked(flag_xiaoxi);
        csb_setting_xiaoxi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on resumes push, then saves true; switching off saves false, then
                // stops push. Either way, the stored flag and the push state end up matching the
                // switch.
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                    PreferencesProcess.prePutSettingSendnews(getApplicationContext(), true);
                } else {
                    PreferencesProcess.prePutSettingSendnews(getApplicationContext(), false);
                    JPushInterface.stopPush(getApplicationContext());
                }

            }
        });

        // 如果用户已经登录那么就显示退出选项如果没有则不显示
        if (Tools.isEmpty(PreferencesProcess.preGetUserid(context))) {
            btn_exit.setVisibility(View.GONE);
        } else {
            btn_exit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Configures the one-key share panel with the same title, text, link and image for all
     * platforms. Two custom WeChat entries call ShareWX directly, with isTimeLine false for a chat
     * or true for moments. A callback adjusts the content per platform just before sending.
     */
    private void showShare() {
        final String intenTitle = "买手机，就上" + getResources().getString(R.string.app_name) + "！实体门店，售后保障。新会员下载客户端抽100元优惠券！http://a.app.qq.com/o/simple.jsp?pkgname=ch999.app.UI&from=singlemessage&isappinstalled=0#opened";
        final String content = intenTitle;
        // The SDK is initialised on every share, before the OnekeyShare is built.
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(intenTitle);
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=ch999.app.UI&from=singlemessage&isappinstalled=0#opened");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);

        oks.setImageUrl("http://cdn.example/share_logo.png");

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=ch999.app.UI&from=singlemessage&isappinstalled=0#opened");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=ch999.app.UI&from=singlemessage&isappinstalled=0#opened");
        //添加微信单条点击事件
        Bitmap logo = BitmapFactory.decodeResource(
                getResources(), R.drawable.ssdk_oks_classic_wechat);

        // 为自定义图标添加点击事件
        oks.setCustomerLogo(logo, "微信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat entry: passes the same title, link and logo as the panel, with isTimeLine
                // false.
                ShareWX(intenTitle, content, "http://a.app.qq.com/o/simple.jsp?pkgname=ch999.app.UI&from=singlemessage&isappinstalled=0#opened", "http://cdn.example/share_logo.png", false);
            }
        });

        Bitmap logoFriend = BitmapFactory.decodeResource(
                getResources(), R.drawable.ssdk_oks_classic_wechatmoments);

        // 为自定义图标添加点击事件
        oks.setCustomerLogo(logoFriend, "微信朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moments entry: identical to the chat entry except that isTimeLine is true, which
                // selects the timeline scene in ShareWX.
                ShareWX(intenTitle, content, "http://a.app.qq.com/o/simple.jsp?pkgname=ch999.app.UI&from=singlemessage&isappinstalled=0#opened", "http://cdn.example/share_logo.png", true);
            }
        });

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform,
                                Platform.ShareParams paramsToShare) {
                // When ShortMessage.NAME ends with the platform name, as it does for the
                // short-message platform itself, the text gets the app name appended and the image
                // is cleared. Every other platform gets the logo image URL.
                if (ShortMessage.NAME.endsWith(platform.getName())) {
                    paramsToShare.setText(intenTitle + "\n" + getResources().getString(R.string.app_name) + "\n");
                    paramsToShare.setImageUrl(null);
                } else {
                    paramsToShare.setImageUrl("http://cdn.example/share_logo.png");
                }

            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Shares a web page to WeChat. It loads img, or the previous share_img if img is empty, as a
     * 150x150 bitmap off the UI thread and saves it as share_pro.png. Then, on the UI thread, it
     * builds a page message from title, content and url and sends it to a chat, or to moments when
     * isTimeLine is true.
     */
    private void ShareWX(final String title, final String content, final String url, final String img, final boolean isTimeLine) {
        if (!ToolsUtil.isEmpty(img)) {
            share_img = img;
        }

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {

                try {
                    // Glide's get() blocks until the image is ready, which is why this runs in
                    // doInBackground. On interruption or a failed load the trace is printed and
                    // bmp keeps whatever it held before.
                    bmp = Glide.with(context)
                            .load(share_img)
                            .asBitmap()
                            .into(150, 150)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // 图片加载失败时不写文件
                if (bmp == null) {
                    // onPostExecute still runs after a false result; it checks bmp itself, so with
                    // no bitmap the message is sent without a thumbnail.
                    return false;
                }

                File appDir = new File(file_path);
                // On the first share this creates the save directory and any missing parents.
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }

                // Every share writes to the same file name, replacing the previous thumbnail.
                file = new File(appDir, "share_pro.png");

                try {
                    fOut = new FileOutputStream(file);

                    // PNG is lossless, so the quality value 85 does not change the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aVoid) {
                super.onPostExecute(aVoid);

                // The url is wrapped as a web page object, so the WeChat card opens that link when
                // tapped.
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = url;

                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = title;
                msg.description = content;

                // A thumbnail is attached only when a bitmap is present.
                if (bmp != null) {
                    if (!bmp.isRecycled()) {
                        msg.thumbData = Utils.bmpToByteArray(bmp, false);
                    } else {
                        msg.thumbData = Utils.bmpToByteArray(bmp, true);
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = Tools.buildTransaction("webpage");
                req.message = msg;
                // isTimeLine picks the scene: WXSceneTimeline posts to moments, WXSceneSession
                // sends to a chat.
                req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            // 清理缓存
            case R.id.rl_setting_huancun: {
                // With the platform's managed dialogs, showDialog(0) builds the dialog once
                // through onCreateDialog and reuses it on later taps.
                showDialog(0);
                break;
            }
            case R.id.rl_setting_fuwuxieyi:
                Intent intentfuwuxieyi = new Intent(this,
                        LoadWebActivity.class);
                // The agreement and help rows both open LoadWebActivity with showtype 2 and the
                // setting_url base plus a page path; only type=1 or type=2 and the title differ.
                intentfuwuxieyi.putExtra("showtype", 2);
                intentfuwuxieyi.putExtra("url", getResources().getString(R.string.setting_url) + "m/ClientInfoDisplay.aspx?type=1");
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);
                break;
            case R.id.rl_setting_help:
                Intent intenthelp = new Intent(this,
                        LoadWebActivity.class);
                intenthelp.putExtra("showtype", 2);
                intenthelp.putExtra("url", getResources().getString(R.string.setting_url) + "m/ClientInfoDisplay.aspx?type=2");
                intenthelp.putExtra("activitytitle", "使用帮助");
                startActivity(intenthelp);
                break;
            case R.id.rl_setting_yijian:
                Intent intentyijian = new Intent(this, Suggest.class);
                startActivity(intentyijian);
                break;
            case R.id.rl_setting_updata:
                // Compares the version info that HomeActivity already holds against the installed
                // version code. For example, a fetched 25 against an installed 24 opens
                // UpdateManager's notice dialog, while 24 against 24, or no fetched info at all,
                // shows the up-to-date toast.
                VersionInfo versionInfo = HomeActivity.getVersioninfo();
                int versionCode = CommonFun.getVersionCode(Setting.this);
                if (null != versionInfo && (versionInfo.getVersion() > versionCode)) {
                    UpdateManager updateManager = new UpdateManager(Setting.this, versionInfo, false);
                    updateManager.showNoticeDialog();
                } else {
                    CommonFun.ToastShowLong(Setting.this, "当前版本" + CommonFun.getVersionName(Setting.this) + ",已是最新版本！");
                }
                break;
            case R.id.rl_setting_aboutus:
                Intent intentaboutus = new Intent(this, AboutUs.class);
                startActivity(intentaboutus);
                break;
            case R.id.rl_setting_share:
                showShare();
                break;
            case R.id.ly_setting_call_tel:
                // Asks for confirmation before dialling, since ACTION_CALL places the call
                // straight away and needs the call-phone permission.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("系统提示");
                builder.setMessage("您即将要拨打 400-000-0000,\r\n" + GetResource.getString2resid(this, R.string.DialPrompt));
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:4000000000"));
                        startActivity(phoneIntent);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog noticeDialog = builder.create();
                noticeDialog.setCancelable(true);
                noticeDialog.show();
                break;
            case R.id.btn_exit:
                // Logout confirmation. On yes, it clears cookies and the web cache, blanks
                // dialogid and staffid on the application singleton, removes the three cached
                // login entries, marks user data as absent, clears the push alias and tags, resets
                // the home tab bar, then closes.
                CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
                builder1.setTitle("系统提示");
                builder1.setMessage("您确定要退出" + getResources().getString(R.string.app_name) + "吗？");
                builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CommonFun.removeAllCookie(Setting.this);
                        NewWebView newWebView = new NewWebView(Setting.this,null,null);
                        newWebView.clearCache();
                        Ch999Application cha = Ch999Application.ch999Application;
                        cha.dialogid = "";
                        cha.staffid = "";
                        // Set after removeAllCookie, so the isApp cookie is present again once
                        // everything else is wiped.
                        CommonFun.setCookie(Setting.this, CommonFun.getCookieUrl(), "isApp=1");
                        ACache.get(Setting.this).remove("login");
                        // 清除微信登录
                        ACache.get(Setting.this).remove("loginWX");
                        ACache.get(Setting.this).remove("login_cache");
                        PreferencesProcess.prePutUserdata(Setting.this, false);
                        Tools.setAliasAndTags(Setting.this, "", "");
                        // The tab host instance may not be usable here; any exception is swallowed
                        // so that logout still reaches finish.
                        try {
                            TabHostActivity
                                    ._instance
                                    .ResetHomeBottom(TabHostActivity._instance.home_bottom_lyt_home);
                        } catch (Exception ignored) {
                        }
                        finish();
                    }
                });
                builder1.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                Dialog noticeDialog1 = builder1.create();
                noticeDialog1.setCancelable(true);
                noticeDialog1.show();
                break;
            default:
                CommonFun.ToastShowShort(this, "开发中");
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle("清理缓存")
                .setMessage("确定清理缓存？")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ImageManage imageManage = new ImageManage(Setting.this);
                                imageManage.clearImageCache();
                                FileUtil.cleanInternalCache(Setting.this);
                                CommonFun.ToastShowLong(Setting.this, "清理完成");
                                dialog.cancel();
                            }
                        });
        Dialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager systemService = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

        // dialogWindow and dialog.getWindow() refer to the same window, so p is read from it and
        // written back to it.
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 90% of the screen; for example, a 1080 px wide display gives (int)(1080 * 0.9)
        // = 972 px.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
        return dialog;
    }
}
