/*
 * Shows the app's launch screen and then routes the user onward. If any of four permissions (phone
 * state, storage read and write, fine location) is not yet granted, a permission panel is shown
 * first. Once permissions are granted or already present, the FIR SDK and FileUtil are set up and
 * a start-up ad is requested while a 3-second fallback timer runs. A successful reply shows the
 * ad, and a failed one plays a fade-and-slide animation. The timers, the skip button and the
 * animation open GuidePagerActivity when preGetIsfirstAn1 is true and TabHostActivity otherwise,
 * sharing the timer field and the isClick flag.
 */
package ch999.app.UI.app.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.FileUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import im.fir.sdk.FIR;

import java.util.Timer;
import java.util.TimerTask;

import library.Util.Logs;

import rx.functions.Action1;

public class WelcomeActivity extends Activity {
    boolean isJump = false;
    ImageView iv_welcom, iv_adv,iv_adv_1;
    JsonCacheDBManager jsonManager;
    JSONObject json;
    /**
     * Set once the ad link has been opened, so a pending timer task does not also start
     * TabHostActivity.
     */
    boolean isClick = false;
    View next_page;
    Context context;
    TextView tv_miss;
    int miss = 3;
    Button btn_ok;
    /**
     * Holds whichever Timer is current: RunTimer replaces it, and the skip button, the ad
     * callbacks and onDestroy cancel it.
     */
    Timer timer = new Timer();
    /**
     * Points to the most recently created instance of this screen; it is not cleared on destroy.
     */
    public static WelcomeActivity _stance;
    RelativeLayout view_permisson_bg;
    HorizontalScrollView adv_scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        _stance = this;
        iv_welcom = (ImageView) findViewById(R.id.iv_welcom);
        iv_adv = (ImageView) findViewById(R.id.iv_adv);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        adv_scroll = (HorizontalScrollView)findViewById(R.id.adv_scroll);
        view_permisson_bg = (RelativeLayout) findViewById(R.id.bg_content);
        iv_adv_1 = (ImageView) findViewById(R.id.iv_adv_1);
        // Consumes taps on the permission panel so they do not reach the views beneath it while it
        // is visible.
        view_permisson_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.Debug("this this");
            }
        });
        next_page = findViewById(R.id.btn_exit);
        tv_miss = (TextView) findViewById(R.id.time);
        try {
            tv_miss.getText().toString().toUpperCase();
        } catch (Exception e) {

        }

        // The skip button cancels the pending timer so the same screen is not opened twice. On the
        // non-first-run path it does not call finish, so this activity stays on the back stack.
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logs.Debug("next_page===");
                timer.cancel();
                if (PreferencesProcess.preGetIsfirstAn1(WelcomeActivity.this)) {
                    startActivity(new Intent(WelcomeActivity.this, GuidePagerActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, TabHostActivity.class));
                }
            }
        });
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        // Setup is deferred until after the permission dialog when the check fails. The
        // RxPermissions callback ignores the granted Boolean, so the app continues even if the
        // user denies.
        if (!Tools.checkoutPermissions(context, permissions)) {
            view_permisson_bg.setVisibility(View.VISIBLE);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxPermissions.getInstance(context).request(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            initConfig();
                            view_permisson_bg.setVisibility(View.GONE);
                            initAdv();
                            RunTimer2();
                        }
                    });
                }
            });
        } else {
            view_permisson_bg.setVisibility(View.GONE);
            initAdv();
            RunTimer2();
            initConfig();
        }

        // 设置免登录
        if (!PreferencesProcess.Pregetautologin(this)) {
            PreferencesProcess.prePutUserdata(this, false);
        }


        // 指定启动通知
        if (PreferencesProcess.PreGetSettingSendness(getApplicationContext())) {
            // 初始化推送SDK
            JMessageClient.init(getApplicationContext());
            JPushInterface.setDebugMode(true);
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }


        // Marks web requests to the cookie URL as coming from the app and records the device brand
        // and model, for example app_brand=samsung.
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "isApp=1");
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "app_brand="+Build.BRAND);
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "app_type="+Build.MODEL);

    }

    private void initConfig() {
        FIR.init(this);
        // Passes a fixed directory name to FileUtil.init; it runs only after storage permission
        // has been requested or confirmed.
        FileUtil.init("9ji");
    }

    /**
     * Fallback that navigates after 3000 ms if the ad request has not answered by then. Both ad
     * callbacks cancel it.
     */
    private void RunTimer2() {
        TimerTask timerTask2 = new TimerTask() {
            @Override
            public void run() {
                if (PreferencesProcess.preGetIsfirstAn1(WelcomeActivity.this)) {
                    startActivity(new Intent(WelcomeActivity.this, GuidePagerActivity.class));
                    finish();
                } else {
                    if (!isClick)
                        startActivity(new Intent(WelcomeActivity.this, TabHostActivity.class));
                }
            }
        };
        // The task runs on the Timer's background thread rather than the UI thread.
        timer.schedule(timerTask2, 3000);
    }

    /**
     * Cancels the fallback timer as soon as the server answers, then picks a layout from the
     * image's declared size.
     */
    private void initAdv() {
        DataControl.startad(context, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                timer.cancel();
                // The reply is parsed as a JSON object whose "img" holds the image URL and "link"
                // the tap target.
                json = JSON.parseObject(data.toString());
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                try {
                    String url = json.getString("img");
                    // A URL ending in size=1600,900 splits into width 1600 and height 900. A null
                    // img, a non-numeric size or a missing comma throws and lands in the empty
                    // catch, leaving both ad views unloaded and no timer scheduled.
                    if (url.contains("size=")) {
                        String width_height = url.split("size=")[1];
                        int width_image = Integer.parseInt(width_height.split(",")[0]);
                        int height_image = Integer.parseInt(width_height.split(",")[1]);
                        // For a landscape image such as 1600x900, the image is sized to its full
                        // pixel width inside a horizontal scroll view so the user can pan. No
                        // auto-advance timer is set in this branch.
                        if (width_image > height_image) {
                            iv_adv.setVisibility(View.GONE);
                            adv_scroll.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_image, ViewGroup.LayoutParams.MATCH_PARENT);
                            iv_adv_1.setLayoutParams(lp);
                            iv_adv_1.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(context).load(url).into(iv_adv_1);
                        } else {
                            Glide.with(context).load(url).into(iv_adv);
                            RunTimer();
                        }
                    } else {
                        Glide.with(context).load(json.getString("img")).into(iv_adv);
                        RunTimer();
                    }
                } catch (Exception e) {
                }
                // Both ad views get the tap handler whichever one is visible, and this runs even
                // when the try block failed.
                image_click(iv_adv_1);
                image_click(iv_adv);
            }

            @Override
            public void onFail(String error) {
                timer.cancel();
                initAcitvity();
            }
        });
    }

    /**
     * Attaches a tap handler that opens the ad's link in WebViewAcivity and closes this screen.
     */
    public void image_click(ImageView adv) {
        adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // json is null until the ad request succeeds, so taps before then do nothing.
                if (json != null) {
                    String link = json.getString("link");
                    // Only links beginning with "http", which also covers https, are opened;
                    // anything else is ignored.
                    if (link != null && link.startsWith("http")) {
                        Intent intent_ = new Intent(context, WebViewAcivity.class);
                        intent_.putExtra("showtype", 2);
                        intent_.putExtra("targettype", 2);
                        intent_.putExtra("loading", true);
                        intent_.putExtra("url", link);
                        intent_.putExtra("activitytitle", " ");
                        startActivity(intent_);
                        isClick = true;
                        finish();
                    }
                }
            }
        });
    }

    /**
     * A new Timer is needed because onSucc cancelled the previous one, and a cancelled
     * java.util.Timer rejects further schedule calls.
     */
    private void RunTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (PreferencesProcess.preGetIsfirstAn1(WelcomeActivity.this)) {
                    startActivity(new Intent(WelcomeActivity.this, GuidePagerActivity.class));
                    finish();
                } else {
                    if (!isClick)
                        startActivity(new Intent(WelcomeActivity.this, TabHostActivity.class));
                }
            }
        };
        timer.schedule(timerTask, 2000);
    }

    /**
     * Used when the ad request fails: navigation waits for the splash animation to end, and this
     * screen is finished on both paths.
     */
    private void initAcitvity() {
        AnimationSet set = startAnimation();
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PreferencesProcess.preGetIsfirstAn1(WelcomeActivity.this)) {
                    startActivity(new Intent(WelcomeActivity.this, GuidePagerActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, TabHostActivity.class));
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @NonNull
    private AnimationSet startAnimation() {
        // Fades the splash image from transparent to opaque while sliding it up 200 px into place
        // over 1200 ms. setFillAfter keeps the final state once the animation stops.
        iv_welcom.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1200);
        fadeIn.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 200, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(1200);
        // The true argument makes both child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeIn);
        set.addAnimation(translateAnimation);
        set.setFillAfter(true);
        iv_welcom.startAnimation(set);
        return set;
    }

    @SuppressWarnings("deprecation")
    public int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        return screenW;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending timer task from starting an activity after this one is
        // destroyed.
        timer.cancel();
        if (jsonManager != null) {
            jsonManager.closeDB();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reports resume and pause events to JPush in step with the activity lifecycle.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

}
