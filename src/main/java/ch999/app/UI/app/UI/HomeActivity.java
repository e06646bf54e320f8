/*
 * Drives the app's home tab: it inflates a scrollable page, fills it from the server's home JSON
 * and routes taps on its banners, icons, news lines and product tiles to other screens, mostly
 * WebViewAcivity. refreshData fetches that JSON and hands each key found under "data" to a
 * matching init method, which clears and rebuilds its part of the page. loadLimit, checkUpdata and
 * loadNewsMsg fill the limited-time sale strip, the update prompt and the unread-message badge
 * from their own requests. DataHandler runs on the main thread: message 2 starts a location
 * request whose result reaches refreshLocation and may offer a city switch, and message 3 is the
 * one-second sale countdown tick. State is shared through ACache entries, PreferencesProcess
 * values such as city ids, login flags and prompt times, and the BusProvider event bus, which this
 * activity posts to and, between onCreate and onDestroy, receives from.
 */
package ch999.app.UI.app.UI;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.app.UI.Adapter.hotSpotAdapter;
import ch999.app.UI.app.UI.News.View.NewsActivity;
import ch999.app.UI.app.UI.UserCenter.Suggest;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.HeadViewPager;
import ch999.app.UI.app.UI.controls.MyGridView;
import ch999.app.UI.app.UI.controls.NewWebView;
import ch999.app.UI.app.data.AddrData;
import ch999.app.UI.app.data.FloorData;
import ch999.app.UI.app.data.HomeJishiData;
import ch999.app.UI.app.data.LimitData;
import ch999.app.UI.app.data.MsgCenterData;
import ch999.app.UI.app.data.NewShopData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.MD5;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.FocusImgModel;
import ch999.app.UI.common.model.HomeModel;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.VersionInfo;
import ch999.app.UI.common.model.categoryDetailModel;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.page.GoodsDetailActivity;
import ch999.app.UI.jishi.page.JchatJobService;
import ch999.app.UI.jishi.page.JchatService;
import ch999.app.UI.view.MyGridPage;
import ch999.app.UI.view.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.squareup.otto.Subscribe;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshScrollView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import library.Util.Logs;

/**
 * 首页activity
 */
public class HomeActivity extends baseActivity implements
        android.view.View.OnClickListener {

    private static final String TTAG = "HomeActivity";
    /**
     * Set to the current instance in onCreate, giving other code a static handle on the home
     * screen; nothing in this class clears it.
     */
    public static HomeActivity _stance;
    /**
     * Shared home model exposed through the static getter and setter near the end of the class;
     * refreshData builds its own local HomeModel and does not write this field.
     */
    private static HomeModel homeModel;
    /**
     * Latest version info from the server, stored by checkUpdata through setVersioninfo;
     * PropmtVersionInfo compares it with the installed version code, and CheckVersion uses a null
     * value here to decide whether to listen for connectivity changes.
     */
    private static VersionInfo versioninfo;
    Context context;
    Toolbar toolbar;
    TextView home_head_txt_seach, home_head_txt_city, tv_newShop;
    private TextView tips_inditor;
    ImageView iv_chat, iv_scan, app_active, popupPic, hot_img;
    HeadViewPager viewPager;
    AutoScrollViewPager directionalViewPager;
    View home_scrool_contentView;
    LinearLayout home_category_detail_lby;
    FrameLayout feature_action;
    ViewPager viewPager_action;
    LinearLayout baokuan_area, limitbuy, ll_time;
    RelativeLayout rl_shop;
    TextView item_sub_title, item_title;
    PullToRefreshScrollView mPullRefreshScrollView;
    Timer timer;
    LocateManage locate;
    ImageView action_bg, hot_news_bg, jiange_bg, baokuan_area_bg, iv_hall;
    int changeCityCode = 3, last_cityid;
    ACache aCache;
    JsonCacheDBManager jsonManager;
    private int currentItem;
    /**
     * Dot indicators under the focus carousel, one per focus image; initFocusImg grows or trims
     * this list to match the images, and MyOnPageChangeListener swaps the selected dot by index.
     */
    List<ImageView> cursorList = new ArrayList<ImageView>();
    private ScheduledExecutorService scheduledExecutorService;
    LinearLayout content, limit_content;
    /**
     * Index of the dot currently drawn as selected in cursorList; initFocusImg resets it to 0 when
     * it selects the first dot, and MyOnPageChangeListener updates it on each page change.
     */
    int oldposition = 0;
    /**
     * Pages of the focus carousel. It starts with one untagged placeholder from getFocusImg;
     * initFocusImg keeps a page whose FocusImgModel tag has the same image URL and replaces or
     * trims the rest.
     */
    List<View> lstHotSpotList = new ArrayList<View>();
    hotSpotAdapter hotSpotAdapter;
    private int oldPosition = 0;
    /**
     * Created in onCreate on the main thread, so its messages are handled there: what 2 starts a
     * location request and what 3 advances the sale countdown.
     */
    public DataHandler dataHandler;
    int locateCount = 1;
    /**
     * Hot-news TextViews built by initHotInfo; the ticker's PagerAdapter adds and removes these
     * same views instead of creating new ones per page.
     */
    final List<View> pages = new ArrayList<View>();
    TextView item_sub_title1, tv_title;
    long now, begin;
    TextView tv_time1, tv_time2, tv_time3, tv_next;
    MDProgressDialog dialog;
    ImageManage imgManage;
    public static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Nav icon array and floating icon array from the most recent successful home load.
     */
    JSONArray jsonArray_icon, jsonArray_newch999;
    /**
     * Paged icon grid behind viewPager_action; initAction replaces it on each refresh after
     * calling reloadData on the previous one.
     */
    MyGridPage gridPage;
    /**
     * Null until GetLimitBuy succeeds; the countdown in DataHandler and the sale click listeners
     * read it when they run, not when they are created.
     */
    LimitData limitData;
    MyImReciver myImReciver;
    private NetworkChangeReceiver networkChangeReceiver;
    private TextView limitbuy_item_title2;
    /**
     * service_phone holds the home JSON's freephone value; num is the number the customer-service
     * dialog shows and dials, starting from the built-in default and replaced whenever a non-empty
     * freephone arrives.
     */
    String service_phone, num = "0871-68393939";

    /**
     * Last login state, read from the ACache "login" entry in checkLoginLast; Boolean.parseBoolean
     * leaves it false for any text other than "true" in any letter case.
     */
    boolean isLogin = false;

    /**
     * Set true in LocateAsk when a location result of kind 1 arrives.
     */
    boolean isGps = false;

    /**
     * Builds the screen and starts its requests in a fixed order. Views are bound and dataHandler,
     * dialog and toolbar are assigned before loadLimit, the location message and refreshData run,
     * because their callbacks use those fields. The cookies are written against the shared cookie
     * URL before the first load, and JchatService is started last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = HomeActivity.this;
        dialog = new MDProgressDialog(context);
        dataHandler = new DataHandler();
        _stance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero content insets let the custom header layout start at the toolbar's edge instead of
        // after the default inset.
        toolbar.setContentInsetsAbsolute(0, 0);

        aCache = ACache.get(context);


        // Registers this activity so onPostEvent receives bus events; onDestroy unregisters it.
        BusProvider.getInstance().register(this);

        // Inflated without a parent so it can be added to the pull-to-refresh ScrollView in
        // initPullRefreshScrollView; each findViewById on it below searches this detached tree,
        // while a plain findViewById searches the activity layout.
        home_scrool_contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_home_scroll_content, null);

        jsonManager = new JsonCacheDBManager(this);


        action_bg = (ImageView) home_scrool_contentView.findViewById(R.id.action_bg);

        hot_news_bg = (ImageView) home_scrool_contentView.findViewById(R.id.hot_news_bg);

        jiange_bg = (ImageView) home_scrool_contentView.findViewById(R.id.jiange_bg);

        baokuan_area_bg = (ImageView) home_scrool_contentView.findViewById(R.id.baokuan_area_bg);

        limit_content = (LinearLayout) home_scrool_contentView.findViewById(R.id.limit_content);

        item_sub_title1 = (TextView) home_scrool_contentView.findViewById(R.id.item_sub_title);

        limitbuy_item_title2 = (TextView) home_scrool_contentView.findViewById(R.id.item_title2);

        tv_time1 = (TextView) home_scrool_contentView.findViewById(R.id.tv_time1);
        tv_time2 = (TextView) home_scrool_contentView.findViewById(R.id.tv_time2);
        tv_time3 = (TextView) home_scrool_contentView.findViewById(R.id.tv_time3);

        ll_time = (LinearLayout) home_scrool_contentView.findViewById(R.id.ll_time);

        tv_next = (TextView) home_scrool_contentView.findViewById(R.id.tv_next);

        iv_hall = (ImageView) home_scrool_contentView.findViewById(R.id.iv_hall);

        // Looked up in the activity layout, not in the scroll content, like the header views bound
        // in initHomeHead.
        popupPic = (ImageView) findViewById(R.id.pic);

        limitbuy = (LinearLayout) home_scrool_contentView
                .findViewById(R.id.limitbuy);

        home_category_detail_lby = (LinearLayout) home_scrool_contentView
                .findViewById(R.id.home_category_detail_lby);

        // Binds the header, the focus carousel with its placeholder page and the action pager,
        // which refreshData's callback later fills.
        initHomeHead();

        // Adds the scroll content to the pull-to-refresh view and wires the pull gesture to
        // refreshData.
        initPullRefreshScrollView();

        setUp();

        // Requests version info; its callback also loads the unread-message badge when a user id
        // is stored.
        checkUpdata();

        // Fills the sale strip; if the sale has not started it posts the first countdown message
        // to dataHandler, which must already exist at this point.
        loadLimit();

        // Message 2 makes DataHandler start a LocateManage request; a located result goes to
        // refreshLocation, which may offer to switch the header city.
        dataHandler.obtainMessage(2).sendToTarget();

        // Shows the expired-login dialog when the cached login flag is true but the login_cache
        // entry is empty or absent.
        checkLoginLast();

        // Each cookie is written against CommonFun.getCookieUrl(); the member user name cookie is
        // set to a single space, while ukey carries the stored UUID and versionName the installed
        // version name of this package.
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ch999MemberUserName= ");
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "isApp=1");
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ischecked=1");
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "platform=1");
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ukey=" + PreferencesProcess.preGetUUID(context));
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "versionName=" + ToolsUtil.currentVersion(context,
                getPackageName()));

        // First home load; later loads come from pull-to-refresh and from header city changes
        // caught by the TextWatcher in initHomeHead.
        refreshData();
        Logs.Debug("开启服务========1");
        // Starts the chat service each time this activity is created; the Debug calls around it
        // only log.
        Intent startIntent = new Intent(this, JchatService.class);
        Logs.Debug("开启服务========1");
        startService(startIntent);
        Logs.Debug("开启服务========1");
    }

    /**
     * Schedules JchatJobService through JobScheduler, which exists from API 21 as the annotation
     * marks. Each call takes a new job id from the pre-incremented mJobId, so the first call
     * schedules job 1. The fixed strings give a minimum latency of 1 * 1000 = 1000 ms and an
     * override deadline of 2 * 1000 = 2000 ms. Because requiresUnmetered is true, the job asks for
     * an unmetered network and the NETWORK_TYPE_ANY branch is not taken.
     */
    @TargetApi(21)
    public void onBtnClick() {
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        ComponentName serviceName = new ComponentName(this,
                JchatJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(
                ++mJobId, serviceName);
        String delay = "1";
        if (delay != null && !TextUtils.isEmpty(delay)) {
            builder.setMinimumLatency(Long.valueOf(delay) * 1000);
        }
        String deadline = "2";
        if (deadline != null && !TextUtils.isEmpty(deadline)) {
            builder.setOverrideDeadline(Long.valueOf(deadline) * 1000);
        }
        boolean requiresUnmetered = true;
        boolean requiresAnyConnectivity = true;
        if (requiresUnmetered) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        } else if (requiresAnyConnectivity) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        // Idle and charging are not required, so only the network type and the timing bounds gate
        // the job.
        builder.setRequiresDeviceIdle(false);
        builder.setRequiresCharging(false);
        scheduler.schedule(builder.build());

        Log.i(TAG, "schedule job:" + mJobId);
    }

    /**
     * Job id counter; it starts at 0 and is incremented before use in onBtnClick, so ids begin at
     * 1 and start over for a new activity instance.
     */
    private int mJobId = 0;

    /**
     * Returning to this activity re-runs the location check through message 2, but only when a
     * county id has already been stored; with id 0 nothing is requested.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (PreferencesProcess.preGetCountyid(context) != 0) {
            dataHandler.obtainMessage(2).sendToTarget();
        }

    }

    /**
     * Loads the limited-time sale strip. The strip is hidden when the sale has no goods. Otherwise
     * the server's now and begintime strings go through Utils.getTime and are compared as numbers:
     * now later than begintime shows "正在进行" (in progress) with the timer row hidden, and any other
     * case, equal values included, shows "即将开始" (starting soon) and posts the first what 3
     * countdown tick one second later. Each good becomes a tile opening its own URL, and tv_next
     * opens the sale page.
     */
    private void loadLimit() {

        //获取限时抢购产品
        DataControl.GetLimitBuy(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {

                limitData = (LimitData) response;
                // An empty goods list hides the whole block; a later successful load with goods
                // shows it again.
                if (limitData.getGoods().size() == 0) {
                    limitbuy.setVisibility(View.GONE);
                } else {
                    limitbuy.setVisibility(View.VISIBLE);

                    limitbuy_item_title2.setText(limitData.getTitle());

                    // Utils.getTime returns digits that Long.parseLong turns into comparable
                    // numbers; these locals shadow the now and begin fields, which stay untouched.
                    long now = Long.parseLong(Utils.getTime(limitData.getNow()));
                    long begin = Long.parseLong(Utils.getTime(limitData.getBegintime()));

                    if (now > begin) {
                        item_sub_title1.setText("正在进行");
                        ll_time.setVisibility(View.GONE);
                    } else {
                        item_sub_title1.setText("即将开始");


                        // Starts the countdown; from here DataHandler posts each next tick itself,
                        // recomputing the remaining time from begintime, now and count.
                        Message message = new Message();
                        message.what = 3;
                        dataHandler.sendMessageDelayed(message, 1000);

                    }


                    // 6 dp margin around each tile, converted to pixels for this display.
                    int floor_pading = ToolsUtil.dip2px(context, 6);
                    // Removes tiles of a previous load so repeated calls do not stack duplicates.
                    limit_content.removeAllViews();
                    for (int i = 0; i < limitData.getGoods().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.view_limitbuy_item, null);
                        // Tile width is a third of the screen minus 20 px, and the height adds 64
                        // dp to that width; a 1080 px wide screen at density 3 gives tiles 340 px
                        // wide and 340 + 192 = 532 px tall.
                        int content_height = getWidth() / 3 - 20;
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(content_height, ToolsUtil.dip2px(context, 64) + content_height);
                        lp.setMargins(floor_pading, floor_pading, floor_pading, floor_pading);
                        view.setLayoutParams(lp);
                        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                        AsynImageUtil.display(limitData.getGoods().get(i).getProductImg(), iv_pic);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        tv_title.setText(limitData.getGoods().get(i).getName());
                        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                        tv_tag.setText(limitData.getGoods().get(i).getTag_Text());
                        TextView tv_xprice = (TextView) view.findViewById(R.id.tv_limit_price);
                        // Prices are turned into strings by appending "" before Tools.valueFormat,
                        // then prefixed with the yuan sign.
                        tv_xprice.setText("¥" + Tools.valueFormat(limitData.getGoods().get(i).getXianPrice() + "", ""));
                        TextView tv_yprice = (TextView) view.findViewById(R.id.tv_limit_sub_price);
                        // Strike-through marks the original price shown beside the sale price.
                        tv_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_yprice.setText("¥" + Tools.valueFormat(limitData.getGoods().get(i).getYanPrice() + "", ""));
                        limit_content.addView(view);
                        // The loop index is copied into a final local because the anonymous
                        // listener can only capture effectively final variables.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeActivity.this, WebViewAcivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("targettype", 2);
                                intent.putExtra("activitytitle", "限时抢购");
                                // Reads limitData at click time, so it indexes the goods list of
                                // the most recent load.
                                intent.putExtra("url", limitData.getGoods().get(finalI).getUrl());
                                startActivity(intent);
                            }
                        });
                    }

                    // Opens limitData.getPage() in WebViewAcivity with the same showtype,
                    // targettype and title extras as the tiles.
                    tv_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(HomeActivity.this, WebViewAcivity.class);
                            intent.putExtra("showtype", 2);
                            intent.putExtra("targettype", 2);
                            intent.putExtra("activitytitle", "限时抢购");
                            intent.putExtra("url", limitData.getPage());
                            startActivity(intent);
                        }
                    });
                }


            }

            // A failed request changes nothing, so the strip keeps whatever a previous load
            // showed.
            @Override
            public void onFail(String error) {

            }
        });

    }

    /**
     * Shows the customer-service sheet built from view_kf_mm. The dialog is shown first and its
     * views filled afterwards, which works because the builder holds the same inflated view. The
     * first item dials num, the second opens login with type 10017 when no user id is stored and
     * the chat screen otherwise, and cancel only dismisses.
     */
    private void ShowReviewDialog() {

        View view = getLayoutInflater().inflate(R.layout.view_kf_mm, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.show();

        // A non-empty service_phone overrides num; otherwise num keeps its default or a value set
        // earlier by refreshData, and the result is also cached under "servicephone".
        if (!ToolsUtil.isEmpty(service_phone)) {
         num = service_phone;
        }

        ACache.get(context).put("servicephone", num);

        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setText("拨打客服热线" + num);

        RelativeLayout item_phone = (RelativeLayout) view.findViewById(R.id.item_1);
        item_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL dials directly rather than opening the dialer, which on Android
                // requires the CALL_PHONE permission.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + num));
                context.startActivity(phoneIntent);

                dialog.dismiss();

            }
        });

        RelativeLayout item_kf = (RelativeLayout) view.findViewById(R.id.item_2);
        item_kf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty stored user id is treated as not logged in, so the login screen opens
                // instead of chat.
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent intent = new Intent(context, Userload.class);
                    intent.putExtra("type", 10017);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, JChatActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("isEnter", true);
                    startActivity(intent);
                }
                dialog.dismiss();

            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Bus subscriber, active between onCreate's register and onDestroy's unregister. Action 10023
     * hides the floating app_active icon and stores "show" as "false", which initNewCH999 reads on
     * the next load; 10027 clears the application's dialogid and staffid; 10030 parses the event
     * object's text as JSON and hands it to refreshLocation. Other actions are ignored.
     */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        switch (event.getAction()) {
            case 10023:

                if (app_active != null) {
                    app_active.setVisibility(View.GONE);
                    ACache.get(context).put("show", "false");
                }

                break;
            case 10027:

                Ch999Application mApp = Ch999Application.ch999Application;
                mApp.dialogid = "";
                mApp.staffid = "";
                break;
            case 10030:

                JSONObject json = JSON.parseObject(event.getObject().toString());
                refreshLocation(json);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a location result carrying stats, cityname, pname, zname and didc. Only stats 1 is
     * processed, and cityname, pname and zname are kept in fields for showAddrDialog. Nothing is
     * offered when the header city is empty, when cityname equals the city last declined (ACache
     * "new_city"), or when the header already shows cityname; otherwise a switch dialog opens. For
     * example, header A with located B and no declined city opens the dialog, and after declining
     * B a later B result returns early.
     */
    private void refreshLocation(JSONObject json) {

        Logs.Debug("json===111" + json);

        // A null result is ignored.
        if (json == null) {

        } else {
            // getInteger returns an Integer that is unboxed for the comparison, so a result
            // without a "stats" key throws here.
            if (json.getInteger("stats") == 1) {

                cityname = json.getString("cityname");
                pname = json.getString("pname");
                zname = json.getString("zname");

                String save_city = home_head_txt_city.getText().toString();

                if (!ToolsUtil.isEmpty(save_city)) {
                    // new_city is written when the user cancels a switch, so a declined city is
                    // not offered again until a different city is declined.
                    String last_city = ACache.get(context).getAsString("new_city");
                    if (cityname.equals(last_city)) {
                        return;
                    }

                    String city = home_head_txt_city.getText().toString();

                    if (!ToolsUtil.isEmpty(city)) {
                        if (city.equals(cityname)) {
                            return;
                        } else {
                            // Both zname branches build the same message, asking whether to switch
                            // to cityname.
                            if (zname.equals("市辖区") || zname.equals("县")) {
                                String msg = "系统定位到您在" + cityname + "需要切换至" + cityname + "吗?";
                                showAddrDialog(msg, json);
                            } else {
                                String msg = "系统定位到您在" + cityname + "需要切换至" + cityname + "吗?";
                                showAddrDialog(msg, json);
                            }

                        }
                    } else {
                        home_head_txt_city.setText(city);
                    }

                }


            }
        }
    }

    /**
     * True while a city-switch dialog is visible; it keeps repeated location results from stacking
     * dialogs and is reset by the dialog's dismiss listener.
     */
    boolean city_dialog_show = false;

    /**
     * Builds the switch dialog. Confirming sets the header text to cityname, which fires the
     * header TextWatcher and so refreshData, and stores the county name and the county id parsed
     * from "didc". Cancelling stores cityname as "new_city" so refreshLocation skips that city
     * next time. A dialog is built on every call but shown only when none is showing.
     */
    private void showAddrDialog(String msg, final JSONObject json) {
        CustomDialog.Builder builder1 = new CustomDialog.Builder(context);
        builder1.setTitle("提示");
        builder1.setMessage(msg);
        builder1.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        //保存更换的地址信息
                        home_head_txt_city.setText(cityname);


                        PreferencesProcess.prePutCountyname(context, cityname);
                        // didc arrives as text and is parsed to an int; a non-numeric value throws
                        // NumberFormatException inside the click handler.
                        PreferencesProcess.prePutCountyid(context, Integer.parseInt(json.getString("didc")));

                    }
                });
        builder1.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        ACache.get(context).put("new_city", cityname);
                    }
                });
        Dialog noticeDialog1 = builder1.create();
        noticeDialog1.setCancelable(true);

        if (!city_dialog_show) {
            noticeDialog1.show();
            city_dialog_show = true;
        }

        // Attached after show; it still runs on the later dismissal, whether from a button or from
        // cancelling, and clears the flag.
        noticeDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                city_dialog_show = false;
            }
        });
    }

    /**
     * Detects an expired login at startup. The ACache "login" flag says the user was logged in;
     * when it is true but "login_cache" is empty or absent, all cookies and the WebView cache are
     * cleared and a dialog offers to log in again. The login button switches TabHostActivity's tab
     * to "userload".
     */
    private void checkLoginLast() {

        String login = aCache.getAsString("login");

        if (!ToolsUtil.isEmpty(login)) {
            isLogin = Boolean.parseBoolean(login);
        }

        String login_cache = aCache.getAsString("login_cache");


        if (isLogin && ToolsUtil.isEmpty(login_cache)) {
            CommonFun.removeAllCookie(context);
            // A NewWebView is created only to call its clearCache.
            NewWebView webView = new NewWebView(context, null, null);
            webView.clearCache();
            CustomDialog.Builder builder1 = new CustomDialog.Builder(context);
            builder1.setTitle("提示");
            builder1.setMessage("您当前账号已过期，请重新登录");
            builder1.setPositiveButton("登录",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            TabHostActivity._instance.tabHost.setCurrentTabByTag("userload");

                        }
                    });
            builder1.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Storing "false" makes isLogin false on the next start, so the dialog
                            // is not repeated after a cancel.
                            ACache.get(context).put("login", "false");
                            dialog.dismiss();
                        }
                    });
            Dialog noticeDialog1 = builder1.create();
            noticeDialog1.setCancelable(true);
            noticeDialog1.show();
        }

    }

    /**
     * Shows the shortcut dialog on first install: the stored flag is read, showDialog(0) reaches
     * onCreateDialog, and the flag is then set to false so later launches skip it.
     */
    private void setUp() {
        // 首次安装时提示创建桌面快捷方式
        if (PreferencesProcess
                .preGetInstallAppinfo(getApplicationContext())) {
            showDialog(0);
            PreferencesProcess
                    .prePutInstallAppinfo(getApplicationContext(), false);
        }

    }

    /***
     * 更新首页信息
     */
    public void refreshData() {

        // Fetches the home JSON. On success the toolbar hidden by pull-to-refresh is shown again,
        // the refresh spinner and progress dialog stop, the focus carousel is rebuilt, and each
        // optional key under "data" goes to the init method that rebuilds its section. A missing
        // key leaves that section as a previous load drew it.
        DataControl.getHome(context, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                if (!toolbar.isShown()) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                mPullRefreshScrollView.onRefreshComplete();
                JSONObject json = JSON.parseObject(object.toString());

                // 创建首页对象
                HomeModel tempHomeModel = HomeModel.getHome(object.toString());

                // Stores the payTip text in the static HomeBaseInfo, read through getHomeBaseInfo.
                homeBaseInfo.setInfo(json);
                // 更新ui
                showHomeData(tempHomeModel);
                dialog.dismiss();

                // Nav icons are built inside a try whose empty catch hides any error, so bad icon
                // data leaves the grid partly built or unchanged without stopping the rest of this
                // callback.
                if (json.getJSONObject("data").containsKey("icon")) {
                    jsonArray_icon = json.getJSONObject("data").getJSONArray("icon");

                    try {
                        initAction(jsonArray_icon);

                    } catch (Exception e) {
                    }
                }

                // sidebaricon is not drawn here; initBottom forwards it over the bus.
                if (json.getJSONObject("data").containsKey("sidebaricon")) {
                    initBottom(json.getJSONObject("data").getJSONArray("sidebaricon"));
                }

                // Up to four section backgrounds; see initIconBackground for the order.
                if (json.getJSONObject("data").containsKey("iconbackground")) {
                    initIconBackground(json.getJSONObject("data").getJSONArray("iconbackground"));
                }
                if (json.getJSONObject("data").containsKey("hotinfo")) {
                    JSONArray json_hotinfo = json.getJSONObject("data").getJSONArray("hotinfo");
                    initHotInfo(json_hotinfo);
                }

                //活动大厅
                if (json.getJSONObject("data").containsKey("actMainHall")) {
                    JSONArray jsonArray_hall = json.getJSONObject("data").getJSONArray("actMainHall");
                    // initMainHall reads element 0, so an empty array is skipped.
                    if (jsonArray_hall.size() > 0)  {
                        initMainHall(jsonArray_hall);
                    }
                }


                if (json.getJSONObject("data").containsKey("floaticon")) {
                    jsonArray_newch999 = json.getJSONObject("data").getJSONArray("floaticon");
                    initNewCH999(jsonArray_newch999);
                }

                // An empty freephone leaves num at its previous value.
                if (json.getJSONObject("data").containsKey("freephone")) {
                    service_phone = json.getJSONObject("data").getString("freephone");
                    if (!Tools.isEmpty(service_phone)) {
                        num = service_phone;
                    }

                }


                if (json.getJSONObject("data").containsKey("products")) {

                    if (json.getJSONObject("data").containsKey("jishiProduct")) {
                        initFloor(json.getJSONObject("data").getJSONArray("products"), json.getJSONObject("data").getJSONArray("jishiProduct"));
                    } else {
                        // Without a "jishiProduct" key, the second argument is an empty array, so
                        // initFloor's style-12 tab finds no jishi products.
                        initFloor(json.getJSONObject("data").getJSONArray("products"), new JSONArray());
                    }


                }

                // The hint is prefixed with two spaces, both on screen and in the "searchKey"
                // cache entry.
                if (json.getJSONObject("data").containsKey("searchKey")) {
                    String key = json.getJSONObject("data").getString("searchKey");
                    ACache.get(context).put("searchKey", "  " + key);
                    home_head_txt_seach.setText("  " + key);
                }

                // With stats 1 the "iconlink" array is posted as a CENTER event; a missing key
                // posts null as the object.
                if (json.getInteger("stats") == 1) {

                    JSONArray result = json.getJSONObject("data").getJSONArray("iconlink");
                    PostEvent event = new PostEvent();
                    event.setAction(ACTION.CENTER);
                    event.setObject(result);

                    BusProvider.getInstance().post(event);

                }

                // Also on stats 1, the SIDEBAR event carries only the "activitytitle" string of
                // the first sidebarColor entry, not the array.
                if (json.getInteger("stats") == 1) {

                    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("sidebarColor");


                    PostEvent event = new PostEvent();
                    event.setAction(ACTION.SIDEBAR);
                    event.setObject(jsonArray.getJSONObject(0).getString("activitytitle"));

                    BusProvider.getInstance().post(event);


                }

                // initShopInfo receives the whole data object and reads "newshop" from it.
                if (json.getJSONObject("data").containsKey("newshop")) {

                    initShopInfo(json.getJSONObject("data"));

                }

                // The popup ad is delayed on a plain background thread: after sleeping 2000 ms it
                // broadcasts "ACTION.SHOWPOPUPAD" with the array as JSON text, and an interrupt
                // skips the broadcast.
                if (json.getJSONObject("data").containsKey("homePopupAd")) {
                    final JSONArray jsonArray = json.getJSONObject("data").getJSONArray("homePopupAd");

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();


                            try {
                                sleep(2000);

                                Intent intent = new Intent("ACTION.SHOWPOPUPAD");
                                intent.putExtra("jsonArray", jsonArray.toString());
                                sendBroadcast(intent);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                }


            }

            // On failure the same UI resets happen as on success and the error text is shown as a
            // toast; no section is rebuilt.
            @Override
            public void onFail(String error) {
                toolbar.setVisibility(View.VISIBLE);
                mPullRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
                Tools.toast(context, error);
            }
        });


    }

    /**
     * Shows the first hall entry as a full-width banner 0.3 of the screen width tall, 324 px on a
     * 1080 px screen; other entries are ignored.
     */
    private void initMainHall(final JSONArray jsonArray_hall) {
        AsynImageUtil.display(jsonArray_hall.getJSONObject(0).getString("imgurl"), iv_hall);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(getWidth() * 0.3));
        iv_hall.setLayoutParams(lp);
        iv_hall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is read again when tapped, and an empty one makes the tap do nothing.
                if (!Tools.isEmpty(jsonArray_hall.getJSONObject(0).getString("url"))) {
                    Intent intent = new Intent(context, WebViewAcivity.class);
                    intent.putExtra("showtype", 2);
                    intent.putExtra("url", jsonArray_hall.getJSONObject(0).getString("url"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds the new-shop bar from the activity layout, then shows it only when newshop.show is 1.
     * tv_newShop shows data.getImg() as single-line text, and both it and tv_title open
     * data.getLink() with the title "新店开业".
     */
    private void initShopInfo(JSONObject json_hotinfo) {
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        tv_newShop = (TextView) findViewById(R.id.tv_newShop);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // Hidden first, so a later load whose show is not 1 removes a bar shown earlier.
        rl_shop.setVisibility(View.GONE);

        final NewShopData data = new Gson().fromJson(json_hotinfo.getJSONObject("newshop").toString(), NewShopData.class);
        if (data.getShow() == 1) {
            rl_shop.setVisibility(View.VISIBLE);

            tv_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, WebViewAcivity.class);
                    intent.putExtra("url", data.getLink());
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    intent.putExtra("activitytitle", "新店开业");
                    startActivity(intent);
                }
            });
            Log.i("HomeActivity", data.getImg());
            tv_newShop.setSingleLine();
            tv_newShop.setText(data.getImg());

            tv_newShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(HomeActivity.this, WebViewAcivity.class);
                    intent.putExtra("url", data.getLink());
                    Log.i("HomeActivity", data.getLink());
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    intent.putExtra("activitytitle", "新店开业");
                    startActivity(intent);

                }
            });
        }

    }

    /**
     * Rebuilds the product floors from the products array. The container is cleared, then each
     * entry is parsed into FloorData and drawn by its floorstyle with a layout sized from the
     * screen width; styles 1 and 6 share a layout and unknown styles are skipped. Fixed layouts
     * read a set number of productlist entries: 1 for styles 1, 6 and 7, then 2, 3, 4 and 5 for
     * styles 2 to 5, 6 for style 9, 5 for style 10 and 10 for style 11, so such a floor needs at
     * least that many. Style 8 uses the list's size and style 12 a grid with a second tab fed by
     * jsonArray_jishi.
     */
    private void initFloor(final JSONArray jsonArray, final JSONArray jsonArray_jishi) {
        home_category_detail_lby.removeAllViews();

        // 10 dp vertical gap between floors.
        int floor_pading = ToolsUtil.dip2px(context, 10);

        for (int i = 0; i < jsonArray.size(); i++) {
            final FloorData data = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FloorData.class);

            LinearLayout.LayoutParams lp = null;
            ImageView iv_1 = null,
                    iv_2 = null,
                    iv_3 = null,
                    iv_4 = null,
                    iv_5 = null;
            switch (data.getFloorstyle()) {

                case 1:
                case 6:

                    final View floor6 = getLayoutInflater().inflate(R.layout.floor_style_6, null);

                    lp = new LinearLayout.LayoutParams(getWidth(),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, floor_pading, 0, floor_pading);
                    floor6.setLayoutParams(lp);

                    // Image height is half the width minus 40 dp: 540 - 120 = 420 px on a 1080 px
                    // screen at density 3.
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(getWidth(), getWidth() / 2 - ToolsUtil.dip2px(context, 40));

                    final ImageView pic = (ImageView) floor6.findViewById(R.id.iv_pic);

                    pic.setLayoutParams(lp1);

                    controlItemTitle(data, floor6);
                    // The image call is wrapped so a failure while displaying it is swallowed.
                    try {
                        AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), pic, R.drawable.defaultimg);
                    } catch (Exception e) {

                    }

                    // FloorClickListener receives the raw style and adds 1 for its tracking key.
                    floor6.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor6);

                    break;
                case 2:


                    final View floor2 = getLayoutInflater().inflate(R.layout.floor_style_2, null);
                    // Styles 2 to 5 share a height of half the width plus 40 dp, e.g. 540 + 120 =
                    // 660 px at 1080 px and density 3.
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            getWidth() / 2 + ToolsUtil.dip2px(context, 40));
                    lp.setMargins(0, floor_pading, 0, floor_pading);
                    floor2.setLayoutParams(lp);
                    controlItemTitle(data, floor2);
                    iv_1 = (ImageView) floor2.findViewById(R.id.iv_1);
                    iv_2 = (ImageView) floor2.findViewById(R.id.iv_2);
                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), iv_1, R.drawable.defaultimg);

                    iv_1.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));

                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv_2, R.drawable.defaultimg);

                    iv_2.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor2);

                    break;
                case 3:

                    final View floor3 = getLayoutInflater().inflate(R.layout.floor_style_3, null);
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            getWidth() / 2 + ToolsUtil.dip2px(context, 40));
                    lp.setMargins(0, floor_pading, 0, floor_pading);
                    floor3.setLayoutParams(lp);
                    controlItemTitle(data, floor3);
                    iv_1 = (ImageView) floor3.findViewById(R.id.iv_1);
                    iv_2 = (ImageView) floor3.findViewById(R.id.iv_2);
                    iv_3 = (ImageView) floor3.findViewById(R.id.iv_3);

                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), iv_1, R.drawable.defaultimg);
                    iv_1.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv_2, R.drawable.defaultimg);
                    iv_2.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(2).getImgurl(), iv_3, R.drawable.defaultimg);
                    iv_3.setOnClickListener(new FloorClickListener(data.getProductlist().get(2), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor3);

                    break;
                case 4:

                    final View floor4 = getLayoutInflater().inflate(R.layout.floor_style_4, null);
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            getWidth() / 2 + ToolsUtil.dip2px(context, 40));
                    lp.setMargins(0, floor_pading, 0, floor_pading);
                    floor4.setLayoutParams(lp);
                    controlItemTitle(data, floor4);
                    iv_1 = (ImageView) floor4.findViewById(R.id.iv_1);
                    iv_2 = (ImageView) floor4.findViewById(R.id.iv_2);
                    iv_3 = (ImageView) floor4.findViewById(R.id.iv_3);
                    iv_4 = (ImageView) floor4.findViewById(R.id.iv_4);
                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), iv_1, R.drawable.defaultimg);
                    iv_1.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv_2, R.drawable.defaultimg);
                    iv_2.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(2).getImgurl(), iv_3, R.drawable.defaultimg);
                    iv_3.setOnClickListener(new FloorClickListener(data.getProductlist().get(2), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(3).getImgurl(), iv_4, R.drawable.defaultimg);
                    iv_4.setOnClickListener(new FloorClickListener(data.getProductlist().get(3), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor4);

                    break;
                case 5:

                    final View floor5 = getLayoutInflater().inflate(R.layout.floor_style_5, null);
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            getWidth() / 2 + ToolsUtil.dip2px(context, 40));
                    lp.setMargins(0, floor_pading, 0, floor_pading);
                    floor5.setLayoutParams(lp);
                    controlItemTitle(data, floor5);
                    iv_1 = (ImageView) floor5.findViewById(R.id.iv_1);
                    iv_2 = (ImageView) floor5.findViewById(R.id.iv_2);
                    iv_3 = (ImageView) floor5.findViewById(R.id.iv_3);
                    iv_4 = (ImageView) floor5.findViewById(R.id.iv_4);
                    iv_5 = (ImageView) floor5.findViewById(R.id.iv_5);
                    controlItemTitle(data, floor5);
                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), iv_1, R.drawable.defaultimg);
                    iv_1.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv_2, R.drawable.defaultimg);
                    iv_2.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(2).getImgurl(), iv_3, R.drawable.defaultimg);
                    iv_3.setOnClickListener(new FloorClickListener(data.getProductlist().get(2), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(3).getImgurl(), iv_4, R.drawable.defaultimg);
                    iv_4.setOnClickListener(new FloorClickListener(data.getProductlist().get(3), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(4).getImgurl(), iv_5, R.drawable.defaultimg);
                    iv_5.setOnClickListener(new FloorClickListener(data.getProductlist().get(4), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor5);

                    break;
                case 7:

                    final View floor7 = getLayoutInflater().inflate(R.layout.floor_style_7, null);
                    // Banner height is 0.26125 of the width, truncated: 1080 px gives 282 px; like
                    // styles 10, 11 and 12 it has no top margin.
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            (int)(getWidth() * 0.26125));
                    lp.setMargins(0, 0, 0, floor_pading);
                    floor7.setLayoutParams(lp);
                    final ImageView pic1 = (ImageView) floor7.findViewById(R.id.iv_pic);
                    try {
                        AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), pic1, R.drawable.defaultimg);
                    } catch (Exception e) {

                    }

                    controlItemTitle(data, floor7);
                    floor7.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));


                    home_category_detail_lby.addView(floor7);

                    break;
                case 8:

                    final View floor8 = getLayoutInflater().inflate(R.layout.floor_style_8, null);
                    // content_height is both the tile size and part of the row height: a 1080 px
                    // screen gives 340 px tiles and a row of 340 px plus 40 dp.
                    int content_height = getWidth() / 3 - 20;
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            ToolsUtil.dip2px(context, 40) + content_height);
                    lp.setMargins(0, 0, 0, floor_pading);


                    TextView item_sub_title = (TextView) floor8.findViewById(R.id.item_sub_title);
                    item_sub_title.setVisibility(View.VISIBLE);
                    floor8.findViewById(R.id.next).setVisibility(View.VISIBLE);
                    LinearLayout content = (LinearLayout) floor8.findViewById(R.id.content);

                    controlItemTitle(data, floor8);

                    // item_title here is the activity field bound in initHomeHead from the scroll
                    // content, not a view inside floor8.
                    if (!ToolsUtil.isEmpty(data.getCategoryname())) {
                        item_title.setText(data.getCategoryname());
                    }

                    // The last productlist entry is not a tile: its activitytitle, when not empty,
                    // becomes the clickable subtitle that opens that entry.
                    if (!ToolsUtil.isEmpty(data.getProductlist().get(data.getProductlist().size() - 1).getActivitytitle())) {
                        item_sub_title.setText(data.getProductlist().get(data.getProductlist().size() - 1).getActivitytitle());
                        item_sub_title.setOnClickListener(new FloorClickListener(data.getProductlist().get(data.getProductlist().size() - 1), data.getFloorstyle()));
                    }

                    content.removeAllViews();

                    // Tiles come from every entry but the last; a list of 5 gives 4 image tiles,
                    // and a list of 1 gives none.
                    for (int k = 0; k < data.getProductlist().size() - 1; k++) {
                        ImageView view = new ImageView(context);
                        view.setBackgroundColor(getResources().getColor(android.R.color.white));
                        view.setLayoutParams(new ViewGroup.LayoutParams(content_height,
                                content_height));
                        AsynImageUtil.display(data.getProductlist().get(k).getImgurl(), view, R.drawable.defaultimg);
                        view.setOnClickListener(new FloorClickListener(data.getProductlist().get(k), data.getFloorstyle()));

                        content.addView(view);
                    }

                    home_category_detail_lby.addView(floor8);

                    break;
                case 9:

                    final View floor9 = getLayoutInflater().inflate(R.layout.floor_style_9, null);

                    // Height is 0.91 of the width plus 16 dp: (int)(982.8 + 48) = 1030 px at 1080
                    // px and density 3.
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            (int)(getWidth() * 0.91 + ToolsUtil.dip2px(context, 16)));
                    lp.setMargins(0, floor_pading, 0, floor_pading);
                    floor9.setLayoutParams(lp);

                    final ImageView top = (ImageView) floor9.findViewById(R.id.iv_top);

                    final ImageView iv_s_one = (ImageView) floor9.findViewById(R.id.iv_s_one);
                    final ImageView iv_s_two = (ImageView) floor9.findViewById(R.id.iv_s_two);
                    final ImageView iv_s_three = (ImageView) floor9.findViewById(R.id.iv_s_three);

                    final ImageView iv_h_one = (ImageView) floor9.findViewById(R.id.iv_h_one);
                    final ImageView iv_h_two = (ImageView) floor9.findViewById(R.id.iv_h_two);


                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), top, R.drawable.defaultimg);
                    top.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv_s_one, R.drawable.defaultimg);
                    iv_s_one.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(2).getImgurl(), iv_s_two, R.drawable.defaultimg);
                    iv_s_two.setOnClickListener(new FloorClickListener(data.getProductlist().get(2), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(3).getImgurl(), iv_s_three, R.drawable.defaultimg);
                    iv_s_three.setOnClickListener(new FloorClickListener(data.getProductlist().get(3), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(4).getImgurl(), iv_h_one, R.drawable.defaultimg);
                    iv_h_one.setOnClickListener(new FloorClickListener(data.getProductlist().get(4), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(5).getImgurl(), iv_h_two, R.drawable.defaultimg);
                    iv_h_two.setOnClickListener(new FloorClickListener(data.getProductlist().get(5), data.getFloorstyle()));


                    home_category_detail_lby.addView(floor9);

                    break;
                case 10:

                    final View floor10 = getLayoutInflater().inflate(R.layout.floor_style_10, null);
                    // Square floor, as tall as the screen is wide.
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            getWidth());
                    lp.setMargins(0, 0, 0, floor_pading);
                    floor10.setLayoutParams(lp);
                    iv_1 = (ImageView) floor10.findViewById(R.id.iv_1);
                    iv_2 = (ImageView) floor10.findViewById(R.id.iv_2);
                    iv_3 = (ImageView) floor10.findViewById(R.id.iv_3);
                    iv_4 = (ImageView) floor10.findViewById(R.id.iv_4);
                    iv_5 = (ImageView) floor10.findViewById(R.id.iv_5);

                    controlItemTitle(data, floor10);
                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), iv_1, R.drawable.defaultimg);
                    iv_1.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv_2, R.drawable.defaultimg);
                    iv_2.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(2).getImgurl(), iv_3, R.drawable.defaultimg);
                    iv_3.setOnClickListener(new FloorClickListener(data.getProductlist().get(2), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(3).getImgurl(), iv_4, R.drawable.defaultimg);
                    iv_4.setOnClickListener(new FloorClickListener(data.getProductlist().get(3), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(4).getImgurl(), iv_5, R.drawable.defaultimg);
                    iv_5.setOnClickListener(new FloorClickListener(data.getProductlist().get(4), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor10);

                    break;
                case 11:

                    final View floor11 = getLayoutInflater().inflate(R.layout.floor_style_11, null);
                    // Height is 0.754 of the width, 814 px at 1080 px, holding ten images.
                    lp = new LinearLayout.LayoutParams(getWidth(),
                            (int) (getWidth() * 0.754));
                    lp.setMargins(0, 0, 0, floor_pading);
                    floor11.setLayoutParams(lp);
                    ImageView iv1 = (ImageView) floor11.findViewById(R.id.iv_1);
                    ImageView iv2 = (ImageView) floor11.findViewById(R.id.iv_2);
                    ImageView iv3 = (ImageView) floor11.findViewById(R.id.iv_3);
                    ImageView iv4 = (ImageView) floor11.findViewById(R.id.iv_4);
                    ImageView iv5 = (ImageView) floor11.findViewById(R.id.iv_5);
                    ImageView iv6 = (ImageView) floor11.findViewById(R.id.iv_6);
                    ImageView iv7 = (ImageView) floor11.findViewById(R.id.iv_7);
                    ImageView iv8 = (ImageView) floor11.findViewById(R.id.iv_8);
                    ImageView iv9 = (ImageView) floor11.findViewById(R.id.iv_9);
                    ImageView iv10 = (ImageView) floor11.findViewById(R.id.iv_10);

                    controlItemTitle(data, floor11);
                    AsynImageUtil.display(data.getProductlist().get(0).getImgurl(), iv1, R.drawable.defaultimg);
                    iv1.setOnClickListener(new FloorClickListener(data.getProductlist().get(0), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(1).getImgurl(), iv2, R.drawable.defaultimg);
                    iv2.setOnClickListener(new FloorClickListener(data.getProductlist().get(1), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(2).getImgurl(), iv3, R.drawable.defaultimg);
                    iv3.setOnClickListener(new FloorClickListener(data.getProductlist().get(2), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(3).getImgurl(), iv4, R.drawable.defaultimg);
                    iv4.setOnClickListener(new FloorClickListener(data.getProductlist().get(3), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(4).getImgurl(), iv5, R.drawable.defaultimg);
                    iv5.setOnClickListener(new FloorClickListener(data.getProductlist().get(4), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(5).getImgurl(), iv6, R.drawable.defaultimg);
                    iv6.setOnClickListener(new FloorClickListener(data.getProductlist().get(5), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(6).getImgurl(), iv7, R.drawable.defaultimg);
                    iv7.setOnClickListener(new FloorClickListener(data.getProductlist().get(6), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(7).getImgurl(), iv8, R.drawable.defaultimg);
                    iv8.setOnClickListener(new FloorClickListener(data.getProductlist().get(7), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(8).getImgurl(), iv9, R.drawable.defaultimg);
                    iv9.setOnClickListener(new FloorClickListener(data.getProductlist().get(8), data.getFloorstyle()));
                    AsynImageUtil.display(data.getProductlist().get(9).getImgurl(), iv10, R.drawable.defaultimg);
                    iv10.setOnClickListener(new FloorClickListener(data.getProductlist().get(9), data.getFloorstyle()));

                    home_category_detail_lby.addView(floor11);

                    break;
                case 12:

                    // Floor with a product tab and a second tab. The product adapter is set first
                    // and left_line marks it; tapping text_jishi swaps in the jishi adapter and
                    // moves the marker only when jsonArray_jishi has entries, and tapping
                    // text_product restores the product adapter.
                    final View floor12 = getLayoutInflater().inflate(R.layout.floor_style_12, null);
                    final MyGridView f_content = (MyGridView) floor12.findViewById(R.id.grid);
                    TextView title1 = (TextView) floor12.findViewById(R.id.item_title);
                    final TextView text_product = (TextView) floor12.findViewById(R.id.text_product);
                    final TextView text_jishi = (TextView) floor12.findViewById(R.id.text_jishi);
                    final TextView left_line = (TextView) floor12.findViewById(R.id.left_line);
                    final TextView right_line = (TextView) floor12.findViewById(R.id.right_line);
                    left_line.setVisibility(View.VISIBLE);
                    text_jishi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (jsonArray_jishi.size() > 0) {
                                jishi_dataAdapter(f_content, jsonArray_jishi);
                                right_line.setVisibility(View.VISIBLE);
                                left_line.setVisibility(View.GONE);
                            }

                        }
                    });

                    text_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            floor_tweleveAdapter(f_content, data);
                            right_line.setVisibility(View.GONE);
                            left_line.setVisibility(View.VISIBLE);
                        }
                    });

                    floor_tweleveAdapter(f_content, data);

                    // The category name is wrapped in dashes, so "Name" shows as "-Name-".
                    title1.setText("-" + data.getCategoryname() + "-");

                    LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(getWidth(),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp12.setMargins(0, 0, 0, floor_pading);
                    floor12.setLayoutParams(lp12);

                    home_category_detail_lby.addView(floor12);

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Fills a floor-12 grid from the floor's productlist: one cell per entry with a square image a
     * third of the screen wide, the activitytitle and a "¥" price. A tap opens the entry's URL;
     * the tracking key uses floorstyle as is, so a style-12 floor sends "首页+样式12", whereas
     * FloorClickListener adds 1.
     */
    public void floor_tweleveAdapter(MyGridView myGridView, final FloorData data) {

        myGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.getProductlist().size();
            }

            @Override
            public Object getItem(int i) {
                return data.getProductlist().get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // BaseAdapterHelper.get is handed the recycled view and the item layout, so cells
                // can be reused while scrolling.
                final BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.view_for_floor_12_item);

                ImageView pic_1 = helper.getView(R.id.iv_1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWidth() / 3, getWidth() / 3);

                pic_1.setLayoutParams(lp);

                AsynImageUtil.display(data.getProductlist().get(i).getImgurl(), pic_1);

                helper.setText(R.id.tv_1, data.getProductlist().get(i).getActivitytitle());

                helper.setText(R.id.tv_sub_1, "¥" + data.getProductlist().get(i).getPrice());

                return helper.getView();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HomeActivity.this, WebViewAcivity.class);
                // getItemAtPosition goes through getItem, so the cast matches the
                // ProductlistEntity objects returned above.
                final FloorData.ProductlistEntity entity = (FloorData.ProductlistEntity) adapterView.getItemAtPosition(i);
                intent.putExtra("showtype", 2);
                intent.putExtra("url", entity.getUrl());
                intent.putExtra("activitytitle", entity.getActivitytitle());
                intent.putExtra("key", "首页+样式" + data.getFloorstyle());
                startActivity(intent);

            }
        });
    }

    /**
     * Fills the same grid from the jishi JSON array. Each cell parses its element into
     * HomeJishiData with Gson when drawn and shows the product image, name and a formatted price.
     * A tap opens GoodsDetailActivity with the goods id taken from the link's last path segment.
     */
    public void jishi_dataAdapter(MyGridView myGridView, final JSONArray jsonArray_jishi) {
        myGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {

                Logs.Debug("gggggggggg======size==" + jsonArray_jishi.size());
                return jsonArray_jishi.size();
            }

            @Override
            public Object getItem(int i) {
                return jsonArray_jishi.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                final BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.view_for_floor_12_item);

                ImageView pic_1 = helper.getView(R.id.iv_1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWidth() / 3, getWidth() / 3);

                pic_1.setLayoutParams(lp);

                HomeJishiData data = new Gson().fromJson(jsonArray_jishi.get(i).toString(), HomeJishiData.class);
                AsynImageUtil.display(data.getProductUrl(), pic_1);

                helper.setText(R.id.tv_1, data.getProductName());

                helper.setText(R.id.tv_sub_1, "¥" + Tools.valueFormat(data.getPrice(), ""));

                return helper.getView();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HomeActivity.this, GoodsDetailActivity.class);
                final HomeJishiData entity = new Gson().fromJson(jsonArray_jishi.get(i).toString(), HomeJishiData.class);

                // split drops trailing empty strings, so both "a/b/123" and "a/b/123/" end in
                // "123", giving goodsId 123; a non-numeric last segment makes parseInt throw.
                String[] url_item = entity.getLink().split("/");

                intent.putExtra("goodsId", Integer.parseInt(url_item[url_item.length - 1]));

                startActivity(intent);

            }
        });
    }

    /**
     * Click handler shared by floor tiles: it opens the entry's URL in WebViewAcivity with its
     * activitytitle and tags the visit with a key built from the floor style plus one.
     */
    private class FloorClickListener implements View.OnClickListener {

        FloorData.ProductlistEntity data;
        int index;

        public FloorClickListener(FloorData.ProductlistEntity bean, int i) {
            data = bean;
            // index is style + 1, so a style-2 tile sends the key "首页+样式3".
            index = i + 1;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(HomeActivity.this, WebViewAcivity.class);
            intent.putExtra("showtype", 2);
            intent.putExtra("url", data.getUrl());
            intent.putExtra("activitytitle", data.getActivitytitle());
            intent.putExtra("key", "首页+样式" + index);
            startActivity(intent);
        }
    }

    /**
     * Shows or hides a floor's title bar. A non-empty category name is shown, and fontColor, when
     * present, is read as decimal "r,g,b", so "255,103,0" gives an opaque orange. Color parsing
     * and the title image share one try, so a malformed color string also skips loading the title
     * image. An empty name hides the bar.
     */
    private void controlItemTitle(FloorData data, View floor6) {


        RelativeLayout item_title = (RelativeLayout) floor6.findViewById(R.id.item_home_category_frame_name_shell);
        TextView title = (TextView) floor6.findViewById(R.id.item_title);
        ImageView iv_title = (ImageView) floor6.findViewById(R.id.iv_title);

        if (!ToolsUtil.isEmpty(data.getCategoryname())) {
            title.setText(data.getCategoryname());
            item_title.setVisibility(View.VISIBLE);
            try {
                if (!ToolsUtil.isEmpty(data.getFontColor())) {

                    String[] colors = data.getFontColor().split(",");

                    title.setTextColor(Color.argb(
                            255,
                            Integer.parseInt(colors[0]),
                            Integer.parseInt(colors[1]),
                            Integer.parseInt(colors[2])
                    ));
                }

                AsynImageUtil.display(data.getTitleImg(), iv_title);
            } catch (Exception e) {

            }
        } else {
            item_title.setVisibility(View.GONE);
        }

    }


    /**
     * Posts the sidebar icon array as a BOTTOM event; this activity only forwards it.
     */
    private void initBottom(JSONArray jsonArray_newch999) {

        PostEvent event = new PostEvent();
        event.setAction(ACTION.BOTTOM);
        event.setObject(jsonArray_newch999);
        BusProvider.getInstance().post(event);
    }

    /**
     * Maps 1 to 4 background URLs in a fixed order onto action_bg, hot_news_bg, jiange_bg and
     * baokuan_area_bg; an empty array or more than four entries changes nothing.
     */
    private void initIconBackground(JSONArray jsonArray) {
        switch (jsonArray.size()) {
            case 1:

                AsynImageUtil.display(jsonArray.getJSONObject(0).getString("imgurl"), action_bg);

                break;
            case 2:

                AsynImageUtil.display(jsonArray.getJSONObject(0).getString("imgurl"), action_bg);
                AsynImageUtil.display(jsonArray.getJSONObject(1).getString("imgurl"), hot_news_bg);
                break;
            case 3:

                AsynImageUtil.display(jsonArray.getJSONObject(0).getString("imgurl"), action_bg);
                AsynImageUtil.display(jsonArray.getJSONObject(1).getString("imgurl"), hot_news_bg);
                AsynImageUtil.display(jsonArray.getJSONObject(2).getString("imgurl"), jiange_bg);
                break;
            case 4:
                AsynImageUtil.display(jsonArray.getJSONObject(0).getString("imgurl"), action_bg);
                AsynImageUtil.display(jsonArray.getJSONObject(1).getString("imgurl"), hot_news_bg);
                AsynImageUtil.display(jsonArray.getJSONObject(2).getString("imgurl"), jiange_bg);
                AsynImageUtil.display(jsonArray.getJSONObject(3).getString("imgurl"), baokuan_area_bg);
                break;
            default:
                break;
        }
    }

    /**
     * Drives the floating app_active icon from the first floaticon entry. When the entry has
     * "show", the icon is hidden only if the server says false and the ACache "show" value is not
     * "true"; Boolean.valueOf gives false for a missing entry. Otherwise the image is loaded with
     * Glide and a tap runs ActiveIntent on entry 0. Without "show" the icon is hidden, and an
     * empty array leaves it as it was.
     */
    private void initNewCH999(final JSONArray jsonArray) {

        if (jsonArray.size() > 0) {
            JSONObject json = jsonArray.getJSONObject(0);

            if (json.containsKey("show")) {
                boolean isLogin_show = Boolean.valueOf(ACache.get(context).getAsString("show"));
                if (!json.getBoolean("show") && !isLogin_show) {
                    app_active.setVisibility(View.GONE);
                } else {
                    app_active.setVisibility(View.VISIBLE);

                    Glide.with(context).load(json.getString("imgurl")).into(app_active);

                    app_active.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActiveIntent(0, jsonArray);
                        }
                    });
                }
            } else {
                boolean isLogin = Boolean.valueOf(ACache.get(context).getAsString("show"));
                app_active.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the hot-news icon, which opens NewsActivity, and rebuilds the auto-scrolling news
     * ticker from hotinfo.
     */
    private void initHotInfo(final JSONArray json_hotinfo) {

        hot_img=(ImageView) home_scrool_contentView.findViewById(R.id.hot);
        hot_img.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, NewsActivity.class);
                startActivity(intent);
            }
        });

        // Each hot-news line is a single-line TextView with the category in red before the title.
        // Titles replace the previous set in the field pages. The adapter count is the new array
        // size.
        pages.clear();
        for (int i = 0; i < json_hotinfo.size(); i++) {
            TextView title = new TextView(context);
            title.setSingleLine();
            title.setTextColor(getResources().getColor(
                    R.color.activity_value_color999));

            title.setEllipsize(TextUtils.TruncateAt.END);


            title.setGravity(Gravity.CENTER_VERTICAL);
            String str = json_hotinfo.getJSONObject(i).getString("title");

            title.setText(Html.fromHtml("<font color=\"#ff3333\">"
                    + json_hotinfo.getJSONObject(i).getString("fenglei")
                    + "</font>   " + str));
            pages.add(title);
        }

        directionalViewPager = (AutoScrollViewPager) home_scrool_contentView.findViewById(R.id.pager);

        directionalViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // The count comes from the array captured here; pages was refilled to the same
                // size above.
                return json_hotinfo.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity comparison identifies
                // it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The cached TextView is added directly; destroyItem removes it from the
                // container, which it must leave before being added again because a view has one
                // parent.
                container.addView(pages.get(position));
                pages.get(position).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();   //用来传新闻ID的
                        // The news item's "url" field is passed under the "newId" extra.
                        bundle.putString("newId", json_hotinfo.getJSONObject(position).getString("url"));
                        //调到下一界面并带参数（新闻ID）
                        Intent intent = new Intent(HomeActivity.this,
                                NewsActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Pages advance every 3000 ms.
        directionalViewPager.setInterval(3000);
        directionalViewPager.startAutoScroll();

    }

    /**
     * 导航栏按钮
     */
    private void initAction(final JSONArray jsonArray) {

        // Releases the previous grid; on the first call gridPage is still null and the resulting
        // exception is swallowed by the empty catch.
        try {
            gridPage.reloadData();
        } catch (Exception e) {

        }

        // Describes the icon grid to MyGridPage: 5 columns and 2 rows per page, 10 px row and
        // column spacing, 5 px top and left padding, a page width from getViewWidth and one cell
        // per icon.
        gridPage = new MyGridPage(this, new MyGridPage.MyGridPageAdapter() {
            @Override
            public int rowSpacing(MyGridPage mg) {
                return 10;
            }

            @Override
            public int colSpacing(MyGridPage mg) {
                return 10;
            }

            @Override
            public int topPadding(MyGridPage mg) {
                return 5;
            }

            @Override
            public int leftPadding(MyGridPage mg) {
                return 5;
            }

            @Override
            public int colCount(MyGridPage mg) {
                return 5;
            }

            @Override
            public int rowCount(MyGridPage mg) {
                return 2;
            }

            @Override
            public int colCount(MyGridPage mg, int pageIndex) {
                return 5;
            }

            @Override
            public int rowCount(MyGridPage mg, int pageIndex) {
                return 2;
            }

            @Override
            public int rowHeight(MyGridPage mg) {
                return 0;
            }

            @Override
            public int pageWidth(MyGridPage mg) {
                return getViewWidth();
            }

            @Override
            public int count(MyGridPage mg) {
                return jsonArray.size();
            }

            @Override
            public View cell(int index, MyGridPage mg) {
                View view = getLayoutInflater().inflate(R.layout.item_home_grid, null);

                ImageView icon = (ImageView) view.findViewById(R.id.home_item_featureType_icon);
                TextView view1 = (TextView) view.findViewById(R.id.home_item_featureType_txt_text);

                // Icons are square at a sixth of the screen width, 180 px on a 1080 px screen,
                // centred horizontally in the cell.
                int icon_size = getWidth() / 6;

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(icon_size, icon_size);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                icon.setLayoutParams(lp);
                AsynImageUtil.display(jsonArray.getJSONObject(index).getString("imgurl"), icon);
                view1.setText(jsonArray.getJSONObject(index).getString("activitytitle"));

                return view;
            }

            // Returns null, so no cell has a title; the inflated TextView is discarded.
            @Override
            public View title(int index, MyGridPage mg) {
                TextView title = (TextView) getLayoutInflater().inflate(R.layout.cell_title, null);
                title.setText(jsonArray.getJSONObject(index).getString("activitytitle"));

                return null;
            }

            @Override
            public int titleOffsetY(MyGridPage mg) {
                return -10;
            }
        });

        gridPage.setCellListener(new MyGridPage.MyGridPageListener() {
            @Override
            public void onCellTouchDown(int index) {
            }

            @Override
            public void onCellTouchUp(int index) {
            }

            @Override
            public void onCellLongPress(int index) {
            }

            // A tap routes by the icon's activitytitle through ActiveIntent.
            @Override
            public void onCellClick(int index) {
                ActiveIntent(index, jsonArray);
            }
        });

        viewPager_action.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gridPage.getPageCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // POSITION_NONE makes the pager drop and re-create its pages when notified of a
            // change, instead of keeping old grid pages.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          final int position) {
                View view = gridPage.getViewPage(position);
                // -1 width and height are MATCH_PARENT, so each grid page fills the pager.
                container.addView(view, -1, -1);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(gridPage.getCell(position));
            }
        });

        LinearLayout feature_indicator = (LinearLayout) home_scrool_contentView.findViewById(R.id.feature_indicator);
        final List<ImageView> indicator = new ArrayList<>();

        feature_indicator.removeAllViews();


        // Dots are created only when there is more than one page.
        if (gridPage.getPageCount() > 1) {
            for (int i = 0; i < gridPage.getPageCount(); i++) {
                ImageView imgCursor = new ImageView(this);
                imgCursor.setBackgroundResource(R.drawable.dot_none);
                imgCursor.setScaleType(ImageView.ScaleType.FIT_XY);
                indicator.add(imgCursor);
                feature_indicator.addView(imgCursor);
            }
        }


        viewPager_action.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Only positions 0 and 1 are handled, toggling the first two dots; on later pages
                // the dots are left as they were.
                if (indicator.size() > 1) {

                    switch (position) {
                        case 0:
                            indicator.get(0).setImageResource(R.drawable.dot_selected);
                            indicator.get(1).setImageResource(R.drawable.dot_none);
                            break;
                        case 1:
                            indicator.get(1).setImageResource(R.drawable.dot_selected);
                            indicator.get(0).setImageResource(R.drawable.dot_none);
                            break;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Looks up the entry at index and dispatches on its title through IntentClass.
     */
    public void ActiveIntent(int index, JSONArray jsonArray) {
        JSONObject json = jsonArray.getJSONObject(index);

        IntentClass(json);
    }

    /**
     * Chooses the screen for a nav entry by its activitytitle. The do/while(false) block is a
     * breakable block: a match sets intent and breaks, a few titles break with intent still null
     * so the tap does nothing, and a title containing "客服" shows the customer-service dialog
     * instead. "意见反馈" and titles containing "稀奇集中营" need a stored user id and otherwise start
     * Userload for result code 1000. Unmatched titles fall through to WebViewAcivity with the
     * entry's url.
     */
    private void IntentClass(JSONObject json) {
        String str = json.getString("activitytitle");
        Intent intent = null;

        do {

            if (str.equals("附近门店")) {
                intent = new Intent(context, StoreQueryActivity.class);

                break;
            }
            if (str.equals("自提点查询")) {
                intent = new Intent((Activity) context, ZitiQueryActivity.class);

                break;
            }

            // This title, like "手机充值" and "摇一摇" below, breaks with intent still null, so nothing
            // opens.
            if (str.equals("售后服务")) {
                break;
            }

            // contains rather than equals, so any title with that substring opens the dialog; it
            // is checked after the exact titles above it.
            if (str.contains("客服")) {
                ShowReviewDialog();
                return;
            }


            if (str.equals("手机充值")) {
                break;
            }

            if (str.equals("充值中心")) {

                //充值中心
                intent = new Intent((Activity) context, ZChiCenterActivity.class);

                break;
            }


            if (str.equals("意见反馈")) {

                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {

                    Intent intent2 = new Intent(context, Userload.class);
                    startActivityForResult(intent2, 1000);
                    return;

                }

                intent = new Intent(context, Suggest.class);
                break;
            }


            if (str.equals("摇一摇")) {
                break;
            }


            if (str.equals("一键估价")) {
                intent = new Intent((Activity) context, HuiShouHomeActivity.class);

                break;
            }


            if (str.contains("稀奇集中营")) {

                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {

                    Intent intent2 = new Intent(context, Userload.class);
                    intent2.putExtra("type", 10017);
                    startActivityForResult(intent2, 1000);
                    return;

                }

                intent = new Intent(context, TopListActivity.class);
                break;
            }

            // Default route: the entry's url and title in WebViewAcivity.
            intent = new Intent(this, WebViewAcivity.class);
            intent.putExtra("showtype", 2);
            intent.putExtra("url", json.getString("url"));
            intent.putExtra("activitytitle", json.getString("activitytitle"));

        } while (false);


        // Null here means a title that opens nothing.
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Asks the server for the latest version and stores it. When the server version is higher than
     * the installed code, the ACache "islast" value decides how often to prompt: with "true" the
     * prompt appears only after CommonFun.getMillis(1, 0, 0, 0) has passed since the stored prompt
     * time, and with any other value or none it appears on every check. Each prompt records the
     * new time. Afterwards, on success or failure, loadNewsMsg runs when a user id is stored.
     */
    private void checkUpdata() {
        DataControl.requestVersion(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {

                // Any exception while parsing or prompting is swallowed, so the badge check below
                // still runs.
                try {
                    VersionInfo versionInfo_ = VersionInfo.getVersionInfo(o.toString());


                    if (versionInfo_ != null) {
                        int currentVersion = CommonFun.getVersionCode(context);
                        setVersioninfo(versionInfo_);
                        if (versionInfo_.getVersion() > currentVersion) {
                            Long oldProPmtTime = PreferencesProcess
                                    .preGetVersionPrompt(context);
                            Long newPropmtTime = CommonFun.getUNIX();
                            // 超过一天提示，防止多次提示
                            String caceh = ACache.get(context).getAsString("islast");
                            if (!ToolsUtil.isEmpty(caceh)) {
                                if (ACache.get(context).getAsString("islast").equals("true")) {
                                    if (oldProPmtTime
                                            + CommonFun.getMillis(1, 0, 0, 0) < newPropmtTime) {
                                        // The third argument is true when isforced is 1, marking
                                        // the update as forced.
                                        UpdateManager updateManager = new UpdateManager(
                                                context, versionInfo_,
                                                versionInfo_.getIsforced() == 1);
                                        updateManager.showNoticeDialog();
                                        PreferencesProcess.prePutVersionPrompt(context,
                                                newPropmtTime);
                                    }
                                } else {
                                    UpdateManager updateManager = new UpdateManager(
                                            context, versionInfo_,
                                            versionInfo_.getIsforced() == 1);
                                    updateManager.showNoticeDialog();
                                    PreferencesProcess.prePutVersionPrompt(context, newPropmtTime);
                                }
                            }else {
                                UpdateManager updateManager = new UpdateManager(
                                        context, versionInfo_,
                                        versionInfo_.getIsforced() == 1);
                                updateManager.showNoticeDialog();
                                PreferencesProcess.prePutVersionPrompt(context,
                                        newPropmtTime);
                            }
                        }

                    }


                } catch (Exception e) {
                }

                if (!ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    loadNewsMsg();
                }

            }

            @Override
            public void onFail(String s) {
                if (!ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    loadNewsMsg();
                }
            }
        });
    }

    /**
     * Puts the inflated content into the pull-to-refresh ScrollView and ties the toolbar's opacity
     * to the scroll offset. Pulling shows the progress dialog, hides the toolbar and calls
     * refreshData, whose callbacks restore both.
     */
    private void initPullRefreshScrollView() {
        // 构建首页下拉刷新的scrollview

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_home);

        // Scrolling is blocked while a refresh runs. refreshData calls onRefreshComplete on
        // success and on failure to release it.
        mPullRefreshScrollView.setDisableScrollingWhileRefreshing(true);

        final ScrollView scrollView = mPullRefreshScrollView
                .getRefreshableView();
        scrollView.addView(home_scrool_contentView);

        // Toolbar alpha follows scrollY while it is in 0..255, fading in the colour (255, 103, 0):
        // scrollY 128 gives about half opacity, and offsets past 255 keep the last colour set.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() >= 0 && scrollView.getScrollY() <= 255) {
                    toolbar.setBackgroundColor(Color.argb(scrollView.getScrollY(), 255, 103, 0));
                }
            }
        });

        // DOWN and UP have empty cases without break, so they fall through to the MOVE code; all
        // three update the toolbar the same way.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                    }
                    case MotionEvent.ACTION_UP: {

                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (scrollView.getScrollY() >= 0 && scrollView.getScrollY() <= 255) {
                            toolbar.setBackgroundColor(Color.argb(scrollView.getScrollY(), 255, 103, 0));
                        }
                        break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });


        mPullRefreshScrollView.getRefreshableView();
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        dialog.show();
                        mPullRefreshScrollView.setRefreshing();
                        toolbar.setVisibility(View.GONE);
                        refreshData();

                    }
                });

    }

    /**
     * Passes the model's focus images to initFocusImg, null when there is no model, then turns
     * showPictureToggle off, so a true toggle affects at most one rebuild.
     */
    private void showHomeData(HomeModel homeModel) {
        if (homeModel == null) {
            initFocusImg(null);

        } else {
            initFocusImg(homeModel.getFocusImgList());
        }
        showPictureToggle = false;
    }

    /**
     * Binds the header and sets up the carousels. The city row opens AllCityAcitvity with a fade
     * and the search text opens SerachActivity. A TextWatcher on the city name records the old
     * text and reloads the page when the new text differs. The focus carousel is a HeadViewPager
     * half the width tall holding one placeholder page, and viewPager_action is created for
     * initAction to fill.
     */
    private void initHomeHead() {

        app_active = (ImageView) findViewById(R.id.app_active);
        //扫描二维码
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        iv_chat = (ImageView) findViewById(R.id.iv_chat);
        iv_chat.setOnClickListener(this);
        View home_head_lyl_city = findViewById(R.id.home_head_lyl_city);
        home_head_lyl_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AllCityAcitvity.class);
                startActivity(intent);
                overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        home_head_txt_city = (TextView) findViewById(R.id.home_head_txt_city);

        home_head_txt_seach = (TextView) findViewById(R.id.home_head_txt_search);

        home_head_txt_seach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(HomeActivity.this, SerachActivity.class);
                startActivity(intent);

            }
        });

        home_head_txt_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Stores the old text in befor for the comparison after the change.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                befor = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Setting the same city again does not reload; a new name starts the spinner and
                // refreshData.
                if (!befor.equals(s.toString())) {
                    mPullRefreshScrollView.setRefreshing();
                    refreshData();
                }
            }
        });

        // 加载轮播图
        LinearLayout home_head_lyt_homeFocus = (LinearLayout) home_scrool_contentView
                .findViewById(R.id.home_head_lyt_homeFocus);
        viewPager = new HeadViewPager(this);
        viewPager.setBackgroundColor(Color.WHITE);
        // Carousel height is half the width, 540 px on a 1080 px screen.
        int hotH = (getWidth()) / 2;

        viewPager.setLayoutParams(new ViewGroup.LayoutParams(
                getWidth(), hotH));
        home_head_lyt_homeFocus.addView(viewPager);
        // The placeholder has no tag, so the first initFocusImg call with images replaces it.
        lstHotSpotList.add(getFocusImg());

        viewPager.setAdapter(new hotSpotAdapter(context, lstHotSpotList, null));

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());



        baokuan_area = (LinearLayout) home_scrool_contentView.findViewById(R.id.baokuan_area);
        item_sub_title = (TextView) home_scrool_contentView.findViewById(R.id.item_sub_title);
        item_title = (TextView) home_scrool_contentView.findViewById(R.id.item_title);

        //首页活动区
        feature_action = (FrameLayout) home_scrool_contentView.findViewById(R.id.feature_action);
        viewPager_action = new ViewPager(this);

        // Action pager height is a third of the width plus 40 dp, e.g. 360 + 120 = 480 px at 1080
        // px and density 3.
        viewPager_action.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getWidth() / 3 + Tools.dip2px(context, 40)));

        feature_action.addView(viewPager_action);

    }


    /**
     * Runs on each return to the screen. flage is reset so loadNewsMsg, reached through
     * checkUpdata, recomputes the badge. When a county id is stored the header shows its name,
     * which can fire the TextWatcher reload, the cityid cookie is rewritten, and
     * Tools.setAliasAndTags is called with empty values; it is then called again with the stored
     * user id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        flage = 0;
        StatService.onResume(this);
        // 获取更新
        checkUpdata();

        if (PreferencesProcess.preGetCountyid(context) != 0) {
            Logs.Debug("home===" + PreferencesProcess.preGetCountyname(context));
            home_head_txt_city.setText(PreferencesProcess.preGetCountyname(context));
            CommonFun.setCookie(context, CommonFun.getCookieUrl(), "cityid=" + PreferencesProcess.preGetCountyid(context));
            Tools.setAliasAndTags(context, "", "");
        }
        Tools.setAliasAndTags(context, PreferencesProcess.preGetUserid(context), "");
    }

    private void CheckVersion() {
        // 自动升级程序
        if (versioninfo == null && networkChangeReceiver == null) {
            // Registers a connectivity receiver only when no version info has arrived yet and none
            // is registered; PropmtVersionInfo unregisters it once version info exists.
            networkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkChangeReceiver, filter);
        }
        PropmtVersionInfo();
    }

    /**
     * Prompts for an update from the stored versioninfo when it is newer than the installed code,
     * at most once per CommonFun.getMillis(1, 0, 0, 0) span after the last stored prompt time, and
     * unregisters the connectivity receiver once version info is present.
     */
    private void PropmtVersionInfo() {
        // 获取新版本信息
        if (versioninfo != null) {
            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
            int currentVersion = CommonFun.getVersionCode(HomeActivity.this);
            if (versioninfo.getVersion() > currentVersion) {
                Long oldProPmtTime = PreferencesProcess
                        .preGetVersionPrompt(HomeActivity.this);
                Long newPropmtTime = CommonFun.getUNIX();
                // 超过一天提示，防止多次提示
                if (oldProPmtTime + CommonFun.getMillis(1, 0, 0, 0) < newPropmtTime) {
                    UpdateManager updateManager = new UpdateManager(
                            HomeActivity.this, versioninfo,
                            versioninfo.getIsforced() == 1);
                    updateManager.showNoticeDialog();
                    PreferencesProcess.prePutVersionPrompt(HomeActivity.this,
                            newPropmtTime);
                }
            }
        }
    }

    private static boolean isfrist = true;

    /**
     * Reads the wifi and mobile states on each connectivity broadcast; the three branches (mobile
     * only, neither, wifi) have empty bodies, so a broadcast changes no state.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();

            State mobileState = cm.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();

            if ((wifiState != null && mobileState != null)
                    && State.CONNECTED != wifiState
                    && State.CONNECTED == mobileState) {

            } else if ((wifiState != null && mobileState != null)
                    && State.CONNECTED != wifiState
                    && State.CONNECTED != mobileState) {

            } else if (wifiState != null && State.CONNECTED == wifiState) {
            }
        }
    }

    /**
     * Moves the selected dot: the dot at oldposition is reset, the new one is selected and
     * remembered. The indexes line up because initFocusImg sizes cursorList and the pages from the
     * same focus list.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int newposition) {
            cursorList.get(oldposition).setBackgroundResource(
                    R.drawable.dot_none);
            cursorList.get(newposition).setBackgroundResource(
                    R.drawable.dot_selected);
            oldposition = newposition;// 记录上一次的位置

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Full-size placeholder page showing the default image, used for the initial carousel page and
     * as the base of each focus image view.
     */
    private ImageView getFocusImg() {
        ImageView hotImageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        hotImageView.setLayoutParams(layoutParams);
        hotImageView.setScaleType(ScaleType.CENTER_INSIDE);
        hotImageView.setImageResource(R.drawable.defaultimg);
        return hotImageView;
    }

    /**
     * Syncs the carousel with a new focus list while reusing unchanged pages. A page at the same
     * index whose tag has the same image URL is kept, and its image is reloaded only when
     * showPictureToggle is set; otherwise a new tagged page replaces it and the old page's cached
     * image is released. Dots are then grown, reset or trimmed to the list size with the first
     * selected, extra pages are removed, and a new adapter is set at page 0. For example, 3 old
     * pages and 2 new items whose first URL matches keep page 0, replace page 1 and remove page 2.
     */
    private void initFocusImg(List<FocusImgModel> focusImgList) {
        try {
            // A null or empty list changes nothing; errors anywhere below are swallowed by the
            // outer catch.
            if (focusImgList == null || focusImgList.size() == 0) {
                return;
            }
            int tempI = 0;
            for (int i = 0; i < focusImgList.size(); i++) {
                FocusImgModel tempFocus = focusImgList.get(i);
                int allcount = lstHotSpotList.size();
                // A page is reused only if it exists, has a tag and shows the same image URL, so
                // the untagged placeholder is always replaced.
                if (allcount > i && lstHotSpotList.get(i).getTag() != null
                        && tempFocus.getImgUrl().equals(
                        ((FocusImgModel) lstHotSpotList.get(i).getTag())
                                .getImgUrl())) {
                    if (showPictureToggle) {
                        tempI = i;
                        ImageView tempImage = (ImageView) lstHotSpotList
                                .get(tempI);
                        AsynImageUtil.display(focusImgList.get(i).getImgUrl(), tempImage);
                        tempImage.setScaleType(ScaleType.FIT_XY);
                    }
                } else {
                    ImageView hotImageView = getFocusImg();
                    hotImageView.setTag(tempFocus);
                    hotImageView.setOnClickListener(HomeActivity.this);
                    AsynImageUtil.display(focusImgList.get(i).getImgUrl(), hotImageView);
                    hotImageView.setScaleType(ScaleType.FIT_XY);
                    if (lstHotSpotList.size() > i) {
                        if (lstHotSpotList.get(i).getTag() != null) {
                            // The old page's tag text is the key passed to
                            // ImageCache.releaseImage.
                            ImageCache
                                    .releaseImage(lstHotSpotList.get(i)
                                            .getTag().toString());
                        }
                        lstHotSpotList.remove(i);
                    }
                    lstHotSpotList.add(i, hotImageView);
                }
            }

            LinearLayout home_head_lyt_cursor = (LinearLayout) home_scrool_contentView
                    .findViewById(R.id.home_head_lyt_cursor);
            // Positions below the old dot count are reset to unselected, and positions beyond it
            // get new dots.
            int cursorCount = cursorList.size();
            int i = 0, j;
            while (i < focusImgList.size()) {
                if (i >= cursorCount) {
                    ImageView imgCursor = new ImageView(this);
                    imgCursor.setBackgroundResource(R.drawable.dot_none);
                    imgCursor.setScaleType(ScaleType.FIT_XY);
                    cursorList.add(imgCursor);
                    home_head_lyt_cursor.addView(imgCursor);
                } else {
                    cursorList.get(i).setBackgroundResource(R.drawable.dot_none);
                }
                i++;
            }

            if (cursorCount > i) {
                // Removing from the highest index down keeps the lower indexes valid while the
                // list and the layout shrink together.
                for (j = cursorCount - 1; j >= i; j--) {
                    cursorList.remove(j);
                    home_head_lyt_cursor.removeViewAt(j);
                }
            }
            if (cursorList.size() > 0) {
                cursorList.get(0).setBackgroundResource(R.drawable.dot_selected);
                oldposition = 0;
            }

            if (focusImgList.size() < lstHotSpotList.size()) {
                for (j = lstHotSpotList.size() - 1; j >= focusImgList.size(); j--) {
                    lstHotSpotList.remove(j);
                }
            }
            // A new adapter is set rather than notifying the old one, so the pager rebuilds from
            // the updated list.
            viewPager.setAdapter(new hotSpotAdapter(context, lstHotSpotList,
                    null));
            viewPager.setCurrentItem(0);

        } catch (Exception e) {
        }
    }

    /**
     * Builds category frames from categoryDetailList, alternating the side of the large image.
     * Each frame is tagged with the MD5 of its image URLs joined together, so URLs "a" and "b"
     * hash "ab"; an existing child at the same index with the same tag is kept unless
     * showPictureToggle is set, and otherwise removed and rebuilt. Categories with no content are
     * skipped without flipping the side, and errors are swallowed.
     */
    private void initCategoryDetail(List<categoryDetailModel> categoryDetailList) {
        try {
            if (categoryDetailList == null || categoryDetailList.size() <= 0) {
                return;
            }
            boolean isLeft = true;
            int ChildCount = home_category_detail_lby.getChildCount();

            int childIndex = 0;
            for (int i = 0; i < categoryDetailList.size(); i++) {

                if (categoryDetailList.get(i).getContentList().size() > 0) {
                    String tag = "";
                    for (int j = 0; j < categoryDetailList.get(i)
                            .getContentList().size(); j++) {
                        tag += categoryDetailList.get(i).getContentList()
                                .get(j).getImgUrl();
                    }
                    tag = MD5.getMD5(tag);
                    if (ChildCount > i) {
                        if (showPictureToggle
                                || home_category_detail_lby.getChildAt(i)
                                .getTag() == null
                                || !home_category_detail_lby.getChildAt(i)
                                .getTag().toString().equals(tag)) {
                            home_category_detail_lby.removeViewAt(i);
                        } else {
                            // A kept frame still flips isLeft, so the alternation stays aligned
                            // with the frames that follow.
                            if (isLeft) {
                                isLeft = false;
                            } else {
                                isLeft = true;
                            }
                            continue;
                        }
                    }
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.item_home_category_frame, null);
                    if (categoryDetailList.get(i).getCategoryname() == null
                            || categoryDetailList.get(i).getCategoryname()
                            .equals("")) {
                        view.findViewById(R.id.item_home_category_frame_name_shell).setVisibility(View.GONE);
                    } else {
                        TextView item_home_category_frame_text_name = (TextView) view
                                .findViewById(R.id.item_home_category_frame_text_name);
                        item_home_category_frame_text_name
                                .setText(categoryDetailList.get(i)
                                        .getCategoryname());
                    }
                    LinearLayout item_home_category_frame_lyt_content = (LinearLayout) view
                            .findViewById(R.id.item_home_category_frame_lyt_content);
                    View temp = CreateImgProductFrame(categoryDetailList.get(i)
                            .getContentList(), isLeft);
                    item_home_category_frame_lyt_content.addView(temp);

                    if (isLeft) {
                        isLeft = false;
                    } else {
                        isLeft = true;
                    }

                    view.setTag(tag);
                    home_category_detail_lby.addView(view, childIndex);

                    childIndex++;
                }
            }
        } catch (Exception e) {
        }

    }

    // 创建商品框架
    private View CreateImgProductFrame(List<FocusImgModel> focusImgList,
                                       boolean isLeft) {
        // Builds one category frame half the screen width tall. isLeft puts the large image column
        // on the left, else on the right; its second child is hidden and its first child receives
        // image 0. One image replaces the whole frame content, two to five fill the small column's
        // two rows, and any other count returns null.
        LinearLayout.LayoutParams layoutParams;
        View item_home_img_frame = LayoutInflater.from(this).inflate(
                R.layout.item_home_img_frame, null);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (getWidth()) / 2);
        LinearLayout item_home_img_frame_lyt = (LinearLayout) item_home_img_frame
                .findViewById(R.id.item_home_img_frame_lyt);
        item_home_img_frame_lyt.setLayoutParams(layoutParams);

        LinearLayout storeBigImg;
        LinearLayout storeSmallImg;
        if (isLeft) {
            storeBigImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Left);
            storeSmallImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Right);
        } else {
            storeBigImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Right);
            storeSmallImg = (LinearLayout) item_home_img_frame
                    .findViewById(R.id.item_home_img_frame_lyt_Left);
        }
        storeBigImg.getChildAt(1).setVisibility(View.GONE);
        storeBigImg = (LinearLayout) storeBigImg.getChildAt(0);

        int allImgCount = focusImgList.size();
        switch (allImgCount) {
            case 1:
                item_home_img_frame_lyt.removeAllViews();
                item_home_img_frame_lyt.addView(createFrameImg(
                        focusImgList.get(0), 0));
                break;
            case 2:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));

                storeSmallImg.getChildAt(1).setVisibility(View.GONE);
                storeSmallImg = (LinearLayout) storeSmallImg.getChildAt(0);
                // Border mode 1 gives small images a 1 px left margin when the large image is on
                // the left, and mode 2 a right margin otherwise.
                storeSmallImg.addView(createFrameImg(focusImgList.get(1),
                        isLeft ? 1 : 2));
                break;
            case 3:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                ((LinearLayout) storeSmallImg.getChildAt(0)).addView(createFrameImg(focusImgList.get(1), isLeft ? 1 : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1)).addView(createFrameImg(focusImgList.get(2), isLeft ? 1 : 2));
                break;
            case 4:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                ((LinearLayout) storeSmallImg.getChildAt(0)).addView(createFrameImg(focusImgList.get(1), isLeft ? 1 : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1)).addView(createFrameImg(focusImgList.get(2), isLeft ? 1 : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1)).addView(createFrameImg(focusImgList.get(3), isLeft ? 1 : 2));
                break;
            case 5:
                storeBigImg.addView(createFrameImg(focusImgList.get(0), 0));
                ((LinearLayout) storeSmallImg.getChildAt(0)).addView(createFrameImg(focusImgList.get(1), isLeft ? 1 : 2));
                ((LinearLayout) storeSmallImg.getChildAt(0)).addView(createFrameImg(focusImgList.get(2), isLeft ? 1 : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1)).addView(createFrameImg(focusImgList.get(3), isLeft ? 1 : 2));
                ((LinearLayout) storeSmallImg.getChildAt(1)).addView(createFrameImg(focusImgList.get(4), isLeft ? 1 : 2));
                break;
            default:
                item_home_img_frame = null;
                break;
        }
        return item_home_img_frame;
    }

    // 创建首页商品框架内的图片
    private ImageView createFrameImg(FocusImgModel focusImgModel,
                                     int isShowBorder) {
        // Builds a weighted frame image: width 0 with weight 1 so siblings share the row equally,
        // a 1 px left or right margin for border modes 1 and 2, the model as tag so onClick can
        // route the tap, and this activity as click listener.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (isShowBorder == 1) {
            layoutParams.setMargins(1, 0, 0, 0);
        } else if (isShowBorder == 2) {
            layoutParams.setMargins(0, 0, 1, 0);
        }
        imageView.setTag(focusImgModel);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ScaleType.CENTER);
        imageView.setImageResource(R.drawable.defaultimg);

        AsynImageUtil.display(focusImgModel.getImgUrl(), imageView);

        imageView.setScaleType(ScaleType.FIT_XY);

        imageView.setOnClickListener(HomeActivity.this);

        return imageView;
    }

    /**
     * A first back press returns false without calling super, so this activity's own default back
     * handling is skipped there; repeated presses and other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pairs with StatService.onResume in onResume.
     */
    protected void onPause() {
        super.onPause();

        StatService.onPause(HomeActivity.this);

    }

    /**
     * Releases what this screen holds: the bus registration, the JSON cache database, the timer
     * and the location client when present, and the connectivity receiver when still registered.
     */
    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        if (jsonManager != null) {
            jsonManager.closeDB();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (locate != null) {
            locate.stopLocationClient();
        }
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Waits 50 ms off the main thread, then reports whether no county name is stored yet, and only
     * then onPostExecute starts a location request. Result kind 1 reads a LocateResultModel and
     * kind 2 an AddrData from the JSON's "data"; both store the coordinates on the application,
     * save county, city and province ids, ids and the county name, and set the header city, which
     * fires the reload TextWatcher. Kind 1 also sets isGps.
     */
    class LocateAsk extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (ToolsUtil.isEmpty(PreferencesProcess
                    .preGetCountyname(context))) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                locate = new LocateManage(HomeActivity.this, true,
                        new LocateManage.LocationBack() {
                            @Override
                            public void callBackFunction(Gps gps, int what,
                                                         String jsonResult) {

                                if (what == 1) {
                                    isGps = true;
                                    Double Latitude = gps.getWgLat();
                                    Double Longitude = gps.getWgLon();
                                    Ch999Application aApp = (Ch999Application) HomeActivity.this
                                            .getApplication();
                                    aApp.setLocatelat(Latitude);
                                    aApp.setLocatelng(Longitude);
                                    LocateResultModel locateResultModel = LocateResultModel
                                            .getLocateResult(jsonResult);
                                    aApp.setLocateResultModel(locateResultModel);
                                    PreferencesProcess.prePutCountyid(
                                            HomeActivity.this,
                                            locateResultModel.getDidc());
                                    PreferencesProcess.prePutCityid(
                                            HomeActivity.this,
                                            locateResultModel.getZidc());
                                    PreferencesProcess.prePutProvinceid(
                                            HomeActivity.this,
                                            locateResultModel.getPidc());
                                    PreferencesProcess.prePutids(
                                            HomeActivity.this,
                                            locateResultModel.getIds());
                                    PreferencesProcess.prePutCountyname(
                                            HomeActivity.this,
                                            locateResultModel.getCityname());
                                    home_head_txt_city.setText(locateResultModel
                                            .getCityname());

                                } else if (what == 2) {

                                    Double Latitude = gps.getWgLat();
                                    Double Longitude = gps.getWgLon();
                                    Ch999Application aApp = (Ch999Application) HomeActivity.this
                                            .getApplication();
                                    aApp.setLocatelat(Latitude);
                                    aApp.setLocatelng(Longitude);
                                    com.alibaba.fastjson.JSONObject json = JSON
                                            .parseObject(jsonResult);
                                    AddrData addrData = new Gson().fromJson(json.getJSONObject("data").toString(), AddrData.class);

                                    PreferencesProcess.prePutCountyid(
                                            HomeActivity.this,
                                            addrData.getDidc());
                                    PreferencesProcess.prePutCityid(
                                            HomeActivity.this,
                                            addrData.getZidc());
                                    PreferencesProcess.prePutProvinceid(
                                            HomeActivity.this,
                                            addrData.getPidc());
                                    PreferencesProcess.prePutids(
                                            HomeActivity.this, addrData.getIds());
                                    PreferencesProcess.prePutCountyname(HomeActivity.this, addrData.getCityname());
                                    home_head_txt_city.setText(addrData.getCityname());
                                }
                            }
                        });

                locate.GetLocation();

            }

        }
    }

    public static HomeModel getHomeModel() {
        return homeModel;
    }

    public static void setHomeModel(HomeModel homeModel) {
        HomeActivity.homeModel = homeModel;
    }

    /**
     * When true, initFocusImg reloads images of unchanged pages and initCategoryDetail rebuilds
     * unchanged frames; showHomeData sets it back to false after each carousel rebuild.
     */
    private static boolean showPictureToggle = false;

    public static boolean isShowPictureToggle() {
        return showPictureToggle;
    }

    public static void setShowPictureToggle(boolean showPictureToggle) {
        HomeActivity.showPictureToggle = showPictureToggle;
    }


    /**
     * Handles both tagged image views and header buttons. A view with a tag is treated as carrying
     * a FocusImgModel: targettype 1 with a ppid other than -1 opens ProductTabActivity, and the
     * other cases open its URL in WebViewAcivity, each with the key "首页+首焦". The id switch then
     * handles the scan and message buttons, which carry no tag.
     */
    public void onClick(View v) {

        if (v.getTag() != null) {
            FocusImgModel focusImgModel = (FocusImgModel) v.getTag();
            // A ppid of -1 sends a type-1 banner to the URL branches below.
            if ((focusImgModel.getTargettype() == 1)
                    && (focusImgModel.getPpid() != -1)) {
                Intent intent = new Intent(this, ProductTabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ppid", focusImgModel.getPpid());
                intent.putExtra("key", "首页+首焦");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (focusImgModel.getTargettype() == 2
                    && focusImgModel.getUrl() != null
                    && !focusImgModel.getUrl().equals("")) {
                Intent intent = new Intent(this, WebViewAcivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("targettype", focusImgModel.getTargettype());
                intent.putExtra("url", focusImgModel.getUrl());
                intent.putExtra("activitytitle",
                        focusImgModel.getActivitytitle());
                intent.putExtra("key", "首页+首焦");
                startActivity(intent);
            } else {
                // The remaining case opens WebViewAcivity with the model's URL even when it is
                // null or empty.
                Intent intent = new Intent(this, WebViewAcivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("targettype", focusImgModel.getTargettype());
                intent.putExtra("url", focusImgModel.getUrl());
                intent.putExtra("activitytitle",
                        focusImgModel.getActivitytitle());
                intent.putExtra("key", "首页+首焦");
                startActivity(intent);
            }
        }

        switch (v.getId()) {
            case R.id.iv_scan:
                QRScanActivity.start(context);
                break;
            case R.id.iv_chat:
                // Without a stored user id the login screen opens with the "action" extra 10017;
                // otherwise the message list opens.
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent i = new Intent(context, Userload.class);
                    i.putExtra("action", 10017);
                    startActivity(i);
                } else {

                    Intent intent = new Intent(this, UserMsgActivity.class);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Main-thread handler for the two message kinds this activity posts.
     */
    class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Countdown tick. count grows by one per tick and the gap is begintime minus now
                // minus count seconds, both parsed as "yyyy-MM-dd HH:mm:ss". For begintime
                // 10:00:00 and now 09:58:30 the first tick has count 2, so 90000 - 2000 = 88000 ms
                // shows 00:01:28. When the gap reaches zero the label reads "正在进行" and the timer
                // row is hidden.
                case 3:
                    count++;

                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {

                        Date d1 = df.parse(limitData.getBegintime());
                        Date d2 = df.parse(limitData.getNow());

                        long between = (d1.getTime() - d2.getTime() - count * 1000);

                        if (between <= 0) {
                            item_sub_title1.setText("正在进行");
                            ll_time.setVisibility(View.GONE);
                            timer.cancel();
                            break;

                        } else {
                            // Each unit is the gap in that unit minus what the larger units
                            // already hold: 88000 ms gives day 0, hour 0, min 1, s 28. Days are
                            // not displayed, so 25 hours left shows hour 01, and the leftover
                            // milliseconds in l are not displayed either.
                            long day = between / (24 * 60 * 60 * 1000);
                            long hour = (between / (60 * 60 * 1000) - day * 24);
                            long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
                            long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                            long l = (between - day * 24 * 60 * 60 * 1000
                                    - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);

                            // Values below 10 get a leading zero, so hour 5 shows "05".
                            if (hour < 10) {
                                tv_time1.setText("0" + hour);
                            } else {
                                tv_time1.setText("" + hour);
                            }

                            if (min < 10) {
                                tv_time2.setText("0" + min);
                            } else {
                                tv_time2.setText("" + min);
                            }

                            if (s < 10) {
                                tv_time3.setText("0" + s);
                            } else {
                                tv_time3.setText(s + "");
                            }

                        }

                    } catch (Exception e) {
                    }

                    // The next tick is posted one second later; parse errors are caught above, so
                    // a tick that fails to parse still posts it.
                    Message message = new Message();
                    message.what = 3;
                    dataHandler.sendMessageDelayed(message, 1000);

                    break;
                // Starts a location request; only result kind 1 is used, storing the coordinates
                // on the application and passing the parsed JSON to refreshLocation. The case then
                // falls through to default, which only breaks.
                case 2:

                    locate = new LocateManage(context, true,
                            new LocateManage.LocationBack() {
                                @Override
                                public void callBackFunction(Gps gps, int what,
                                                             String jsonResult) {

                                    if (what == 1) {

                                        Double Latitude = gps.getWgLat();
                                        Double Longitude = gps.getWgLon();
                                        Ch999Application aApp = (Ch999Application) HomeActivity.this
                                                .getApplication();
                                        aApp.setLocatelat(Latitude);
                                        aApp.setLocatelng(Longitude);
                                        com.alibaba.fastjson.JSONObject json = JSON
                                                .parseObject(jsonResult);

                                        if (json != null) {
                                            refreshLocation(json);
                                        }

                                    }
                                }
                            });

                    locate.GetLocation();

                default:
                    break;
            }

        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen shortcut
     * named after the app that opens WelcomeActivity as a launcher MAIN intent in a new task;
     * duplicate false asks for no second copy.
     */
    public void createShortCut() {
        Intent shortcutIntent = new Intent(getApplicationContext(),
                WelcomeActivity.class);
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("android.intent.extra.shortcut.NAME",
                getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra("android.intent.extra.shortcut.INTENT",
                shortcutIntent);

        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.logo));
        sendBroadcast(shortcut);
    }

    /**
     * Builds the shortcut dialog requested by setUp through showDialog(0); the id is not checked.
     * It uses getParent() as its context, and its window is set to 0.9 of the display width, 972
     * px on a 1080 px screen.
     */
    @Override
    public Dialog onCreateDialog(int dialogId) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                getParent());
        customBuilder
                .setTitle("是否创建桌面快捷方式?")
                .setMessage("创建快捷方式之后更加方便使用，建议创建快捷方式.")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                createShortCut();
                                dialog.dismiss();
                            }
                        });
        Dialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        // 定义Dialog布局和参数

        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p); // 设置生效

        return dialog;
    }

    public static VersionInfo getVersioninfo() {
        return versioninfo;
    }

    public static void setVersioninfo(VersionInfo versioninfo) {
        HomeActivity.versioninfo = versioninfo;
    }

    /**
     * Shows the unread badge when something is unread. The badge is hidden first, then the message
     * list is scanned, and a count above zero sets flage to 1 and shows it. If no count is
     * positive or the list is empty, the chat dialog list is checked for a positive unread count
     * the same way. flage already 1 when the scan starts stops it early.
     */
    private void loadNewsMsg() {

        tips_inditor = (TextView) findViewById(R.id.tips_indicator);

        tips_inditor.setVisibility(View.GONE);

        DataControl.UserMSGList(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {

                List<MsgCenterData> list = (List<MsgCenterData>) o;

                for (int i = 0; i < list.size(); i++) {
                    if (flage == 1) {
                        return;
                    }

                    Logs.Debug(list.get(i).getTitle() + "===liaotian====" + list.get(i).getCount());

                    if (list.get(i).getCount() > 0) {
                        flage = 1;
                        tips_inditor.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        flage = 3;
                    }
                }
                if (flage == 3 || flage == 0) {
                    DataControl.GetChatdialogByUserid(context, new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                            List<DirectData> list = null;
                            list = (List<DirectData>) o;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getUnreadCount() > 0) {
                                    flage = 1;
                                    tips_inditor.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    /**
     * Badge state for loadNewsMsg: 0 unchecked (reset in onResume), 1 unread found, 3 message list
     * checked with nothing unread.
     */
    private int flage = 0;

    /**
     * Header city text before its latest change, written by beforeTextChanged.
     */
    String befor = "";
    /**
     * Static holder refilled on each successful home load and exposed through getHomeBaseInfo.
     */
    private static HomeBaseInfo homeBaseInfo = new HomeBaseInfo();

    public static HomeBaseInfo getHomeBaseInfo() {
        return homeBaseInfo;
    }

    /**
     * Holds values from the home JSON for static readers; setInfo copies "payTip" when a "data"
     * object exists, and a missing payTip stores null.
     */
    public static class HomeBaseInfo {
        public String mPayTip = "";

        public void setInfo(com.alibaba.fastjson.JSONObject json) {
            if (json.getJSONObject("data") != null) {
                mPayTip = json.getJSONObject("data").getString("payTip");
            }
        }
    }


    /********************************定位信息*********************************/
    String cityname = null;
    /**
     * pname and zname, with cityname above, hold the last location parsed by refreshLocation; the
     * showAddrDialog buttons read cityname when clicked, so a newer location can change it first.
     */
    String pname = null;
    String zname = null;

    /**
     * Countdown tick counter for DataHandler; it starts at 1 and is incremented before use, so the
     * first tick subtracts 2000 ms.
     */
    int count = 1;
}
