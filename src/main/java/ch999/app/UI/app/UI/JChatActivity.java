/*
 * Runs one chat screen in two modes: a buyer–seller chat about a listed product, chosen by the
 * ACTION.JISHI_CHAT extra that actionStart puts on the intent together with a DirectData, and a
 * customer-service chat that is used otherwise and needs a queue entry (dialogid and staffid,
 * shared through the application object). onCreate checks login, and a product chat loads the
 * product info before its history so the history request carries the user's role. Messages live in
 * jChatDataList and MyAdapter draws them. Sent rows are appended locally, pushed rows come in
 * through initEventMsg, and older pages are put in front on pull-to-refresh. List refreshes from
 * background threads go through DataHandler, and the service evaluation popup opens on bus event
 * 10027.
 */
package ch999.app.UI.app.UI;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.data.EvaluaData;
import ch999.app.UI.app.data.JChatData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.data.ProChatData;
import ch999.app.UI.jishi.page.ChoseServiceActivity;
import ch999.app.UI.jishi.page.GoodsDetailActivity;
import ch999.app.UI.jishi.page.IMainView;
import ch999.app.UI.jishi.page.Imainpresenter;
import ch999.app.UI.jishi.page.OrderDetailJSActivity;
import ch999.app.UI.view.DefaultRefreshHeader;
import ch999.app.UI.view.KeyBoradLayout;
import ch999.app.UI.view.MyGridPage;
import ch999.app.UI.view.Utils;
import ch999.app.UI.view.imagepicker.ScanImageActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;
import cn.sharesdk.framework.authorize.ResizeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.Access;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.PickImageUtil;
import com.scorpio.frame.util.SoftKeyboard;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.Util.Logs;

import me.relex.circleindicator.CircleIndicator;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.functions.Action1;

public class JChatActivity extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener, IMainView {
    private boolean firstlode;
    /**
     * Row count after the last history load plus each message sent or received since then. setData
     * compares it with imagelistSize1 to decide which rows may hide their time label.
     */
    private int imagelistSize;//消息总数
    /**
     * Counts messages sent or received since onCreate, and reloads never reset it. Example: 10
     * history rows and then two sends give imagelistSize 12 and imagelistSize1 2. The threshold is
     * 12 - 2 = 10, so rows after position 10 hide their time when flage is false.
     */
    private int imagelistSize1;//消息总数
    /**
     * Result of juagetime for the latest send or receive. True when more than three minutes passed
     * since the previous one, and then setData shows row times.
     */
    private boolean flage;//true显示时间

    List<Conversation> conversationList = new ArrayList<>();
    /**
     * Backing list that MyAdapter reads on every call. Page 1 replaces it, older pages are
     * inserted at index 0, and each sent or pushed message is appended.
     */
    List<JChatData> jChatDataList = new ArrayList<>();
    MyAdapter adapter;
    /**
     * calstart holds the time of the previous message event and calend the current one. calstart
     * is reset right after each comparison, so each gap is measured from the last message only.
     */
    private Calendar calstart;
    private Calendar calend;

    private boolean pic_Isyasuo;


    @ViewInject(id = R.id.pick_img, click = "onClick")
    ImageView pick_img;
    @ViewInject(id = R.id.edit_sms, click = "onClick")
    EditText edit_sms;
    @ViewInject(id = R.id.toolbar)
            Toolbar toolbar;

    @ViewInject(id = R.id.btn_send, click = "onClick")
    Button btn_send;
    @ViewInject(id = R.id.btn_detail, click = "onClick")
    Button btn_detail;
    @ViewInject(id = R.id.ptrframeLayout)
    PtrFrameLayout ptrframeLayout;


    @ViewInject(id = R.id.iv_menu, click = "onClick")
    ImageView iv_menu;

    @ViewInject(id = R.id.content_area)
    KeyBoradLayout content_area;


    @ViewInject(id = R.id.title, click = "onClick")
    TextView title;

    @ViewInject(id = R.id.indicator)
    CircleIndicator indicator;
    @ViewInject(id = R.id.view_biaoqing)
    ViewPager viewPager;
    @ViewInject(id = R.id.iv_pic_pro)
    ImageView iv_pic_pro;
    @ViewInject(id = R.id.biaoqing, click = "onClick")
    ImageView iv_biaoqing;
    @ViewInject(id = R.id.tv_name)
    TextView tv_name;
    @ViewInject(id = R.id.tv_price)
    TextView tv_price;
    @ViewInject(id = R.id.tv_support)
    TextView tv_support;
    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.close, click = "onClick")
    TextView close;

    @ViewInject(id = R.id.biaoqing_area)
    FrameLayout biaoqing_area;
    @ViewInject(id = R.id.listview)
    ListView listView;
    MyGridPage gridPage;
    @ViewInject(id = R.id.pro_area)
    RelativeLayout pro_area;

    private LinearLayout loadLayout;
    private ProgressBar loadInfo;
    private PickImageUtil pickImageUtil;
    /**
     * Read from the "action" extra. It stays 0 when the extra is absent, which selects the
     * service-chat branches everywhere ACTION.JISHI_CHAT is tested.
     */
    int action;
    SoftKeyboard softKeyboard;
    /**
     * Set only in product mode. The product-mode branches of PostMsg, LoadMsgRecodr, initProInfo
     * and the back handling dereference it.
     */
    DirectData directData;
    String productid;
    /**
     * sendUserId mirrors chatUserid for other screens, and dialogkey goes with every product-chat
     * request.
     */
    String chatUserid;
    String dialogkey;
    /**
     * Holds the logged-in user id from preferences. RegisertJChat uses it as both the JMessage
     * user name and password.
     */
    String name;

    @ViewInject(id = R.id.pic)
    ImageView pic;
    Context context;
    Uri uri;
    ImageData imageData;
    private Imainpresenter presenter;

    InputMethodManager imm;
    Ch999Application app;
    MDProgressDialog dialog;
    private VoiceRecorder voiceRecorder;
    private String voice_file_path;
    /**
     * Each thread gets its own formatter because SimpleDateFormat keeps mutable parse state and is
     * not thread-safe. toDate can therefore be called from any thread.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    /**
     * Built in onCreate on the main thread, so messages that background threads post to it are
     * handled on the main thread.
     */
    DataHandler dataHandler;
    /**
     * type and ppid are forwarded to AddQueue. They default to "0" and "" unless initChat finds
     * the matching intent extras.
     */
    String type = "0";
    String ppid = "";
    /**
     * When true, leaving the screen opens TabHostActivity first if it is not already in front, so
     * a screen opened from a notification does not close into nothing.
     */
    boolean isPush = false;
    /**
     * Kept in a field so the AddQueue callback in PostImg can still send the uploaded image result
     * after the queue entry arrives.
     */
    String uploadResult;
    /**
     * Stays 0 until the product info loads. After that it is 2 when the current user is the seller
     * and 1 otherwise, and it goes with product-chat history and send requests. Pull-to-refresh in
     * product mode does nothing while it is 0.
     */
    private Integer Role_identification = 0;
    ProChatData proChatData;
    /**
     * Avatar URL for the user's own rows, read in initChat and drawn into to_icon by setData.
     */
    private String user_face;
    /**
     * False until the blacklist check succeeds. While true, the send button and the image picker
     * only show blacklistTip.
     */
    private boolean isInBlackList = false;
    private String blacklistTip;

    /**
     * IMainView callbacks from the presenter. This screen takes nothing from them.
     */
    @Override
    public void Success(Integer code, Object obj) {
    }

    @Override
    public void Failed(String msg) {

    }

    /**
     * Static flag that other classes can read. It is true while this screen is in the foreground:
     * onCreate, onRestart and initListView set it, and onPause clears it.
     */
    public static boolean isEnter = false;

    /**
     * Static id of the other party. A product chat sets it from DirectData, and a loaded history
     * sets it from its first record.
     */
    public static int sendUserId;//获取接收人id

    List<EvaluaData> evaluaDatas = new ArrayList<>();

    PopupWindow popupWindow;
    GridView gridView2;
    /**
     * The first evaluation level starts out selected. GridAaapter writes evalua when it draws the
     * selected row, so submitting without a tap still sends that level.
     */
    int selected_index = 0;
    /**
     * Index of the highlighted reason in the second grid. It is not reset when the level changes.
     */
    int selected_index_2;

    GridAaapter gridAaapter;
    GridAapter griadAdapter_2;
    EditText et_content;

    /**
     * Sends the UserMSGList request when the user leaves the screen. Both callbacks are empty, so
     * the result is not used here.
     */
    private void updataCustomerSeverce() {
        DataControl.UserMSGList(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * -1 until the first scroll callback, then the index of the first visible row.
     */
    int firstItem = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItem = firstVisibleItem;
    }

    String comment_str;
    /**
     * evalua holds the chosen evaluation level's value and evalua_vale the chosen reason's value.
     * The grid clicks and adapter drawing fill both, and the OK button sends them with
     * comment_str.
     */
    String evalua;
    String evalua_vale;
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    public static JChatActivity _instance;
    /**
     * Message type passed to product-chat sends: 3 for text, 1 for an image.
     */
    int msgType = 0;
    /**
     * staffid and dialogid identify the service conversation. They start from the application
     * object, AddQueue replaces them, and a pushed staffId replaces staffid.
     */
    String staffid;
    String dialogid;
    /**
     * Taken from the first record of a freshly loaded history.
     */
    String lastDialogId;

    /**
     * setContentView must come before initInjectedView so the annotated views exist. dataHandler
     * must exist before initChat, which posts to it. Without a stored user id the login screen
     * opens for request 10001, and initChat waits for onActivityResult. The product or service
     * branch below runs either way, and loadProInfo returns early while no user id is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jchat);
        context = this;
        // Fills every @ViewInject field from the inflated layout and wires its click= handler to
        // onClick.
        FinalActivity.initInjectedView(this);
        // Registration lets onPostEvent receive bus events. onDestroy undoes it.
        BusProvider.getInstance().register(this);
        dataHandler = new DataHandler();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        name = PreferencesProcess.preGetUserid(context);
        _instance = this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        PickImageUtil.init();
        flage = true;
        imagelistSize1 = 0;
        firstlode = true;
        isEnter = true;
        pic_Isyasuo = true;
        presenter = new Imainpresenter(this);
        calstart = Calendar.getInstance();
        app = Ch999Application.ch999Application;
        // Reading the ids kept on the application object lets a reopened service screen continue
        // the same dialog instead of queuing again.
        dialogid = app.dialogid;
        staffid = app.staffid;
        checkUserIsInBlackList();
        if (ToolsUtil.isEmpty(name)) {  //是否已经登录
            Intent intent = new Intent(context, Userload.class);
            intent.putExtra("type", 10017);
            startActivityForResult(intent, 10001);
        } else {
            initChat();
        }


        // Product mode: the DirectData extra names the product, the other user and the dialog key.
        // The product info is loaded before the history, and the phone menu is hidden.
        if (getIntent().hasExtra("action")) {
            action = getIntent().getExtras().getInt("action");
            directData = (DirectData) getIntent().getExtras().getSerializable("data");
            productid = String.valueOf(directData.getProductid());
            chatUserid = String.valueOf(directData.getChatUserid());
            sendUserId = directData.getChatUserid();
            dialogkey = directData.getDialogKey();
            loadProInfo(Integer.parseInt(productid));
            iv_menu.setVisibility(View.GONE);
            title.setText(directData.getChatNikeName());
        } else {
            iv_menu.setVisibility(View.VISIBLE);
            LoadMsgRecodr();
        }
        initRefresView();
        // Builds the evaluation popup up front so bus event 10027 can show it at any time.
        ShowEvalueInfo();

    }

    /**
     * 查询用户是否能使用聊天功能
     */
    private void checkUserIsInBlackList() {
        // The response is a JSON string with IsInBlackList and Tip. If the request fails, the flag
        // keeps its false default and chatting stays allowed.
        DataControl.CheckUserIsInBlackList(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                JSONObject json = JSON.parseObject((String) o);
                isInBlackList = json.getBoolean("IsInBlackList");
                blacklistTip = json.getString("Tip");
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so that it runs after the list has been laid out, moving it toward its last rows
        // when the screen returns.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getBottom());
            }
        });
    }

    /**
     * 判断是否售出下架
     *
     * @param productid
     */
    private void loadProInfo(int productid) {
        // On success, proChatData is stored, the role is fixed, and then initProInfo and
        // LoadMsgRecodr run in that order, so the history request sends the resolved role. On
        // failure only a message is shown and no history loads.
        DataControl.GetSellProductInfo(context, productid, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                proChatData = (ProChatData) o;
                // Comparing the seller with the current user fixes the role: 2 for the seller, 1
                // otherwise. With no stored user id this waits until the login screen returns.
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    return;
                }
                if (proChatData.getSellerId() == Integer.parseInt(PreferencesProcess.preGetUserid(context))) {
                    Role_identification = 2;
                } else {
                    Role_identification = 1;
                }
                initProInfo();
                LoadMsgRecodr();
            }

            @Override
            public void onFail(String s) {
                Tools.showMsg(context, s);
            }
        });
    }

    /**
     * Runs once a user id exists, right away or after the login screen returns. It rereads the id
     * and avatar because login may have just stored them. setUp creates the adapter before
     * anything posts list refreshes. GetNewsList then triggers JMessage registration through the
     * handler.
     */
    private void initChat() {
        name = PreferencesProcess.preGetUserid(context);
        user_face = PreferencesProcess.Pregetuserface(context);
        setUp();
        if (getIntent().hasExtra("isPush")) {
            isPush = getIntent().getExtras().getBoolean("isPush");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getExtras().getString("type");
        }
        if (getIntent().hasExtra("ppid")) {
            ppid = getIntent().getExtras().getString("ppid");
        }

        // Starts JMessage registration and login. It goes through a thread and the handler, so
        // RegisertJChat itself runs on the main thread.
        GetNewsList();
        initBiaoqing();
        // Message 2 has no action in DataHandler.
        dataHandler.obtainMessage(2).sendToTarget();
        content_area.getInsets();
        // The keyboard show and hide callbacks are empty. Hiding the emoji panel is done by the
        // resize and touch listeners in setUp.
        softKeyboard = new SoftKeyboard(content_area, imm);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
            }

            @Override
            public void onSoftKeyboardShow() {
            }
        });

    }

    /**
     * The thread only posts message 0, and DataHandler turns that into RegisertJChat on the main
     * thread.
     */
    private void GetNewsList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataHandler.obtainMessage(0).sendToTarget();
            }
        }).start();
    }

    /**
     * Builds the emoji pager. MyGridPage lays out Utils.bq.length icons, 7 columns by 4 rows, so
     * each page holds 28 icons, and each page is as wide as the visible window.
     */
    private void initBiaoqing() {
        gridPage = new MyGridPage(this, new MyGridPage.MyGridPageAdapter() {
            @Override
            public int rowSpacing(MyGridPage mgp) {
                return 10;
            }

            @Override
            public int colSpacing(MyGridPage mgp) {
                return 10;
            }

            @Override
            public int colCount(MyGridPage mgp) {
                return 7;
            }

            @Override
            public int rowCount(MyGridPage mgp) {
                return 4;
            }

            @Override
            public int colCount(MyGridPage mgp, int pos) {
                return 7;
            }

            @Override
            public int rowCount(MyGridPage mgp, int pos) {
                return 4;
            }

            @Override
            public int rowHeight(MyGridPage mgp) {
                return 0;
            }

            @Override
            public int pageWidth(MyGridPage mgp) {
                return getViewWidth();
            }

            @Override
            public int topPadding(MyGridPage mgp) {
                return 10;
            }

            @Override
            public int leftPadding(MyGridPage mgp) {
                return 10;
            }

            @Override
            public int count(MyGridPage mp) {
                return Utils.bq.length;
            }

            @Override
            public View cell(int pos, MyGridPage mgp) {
                ImageView biaoqing = new ImageView(context);
                int padding = ToolsUtil.dip2px(context, 10);
                biaoqing.setPadding(padding, padding, padding, padding);
                Drawable drawable = Utils.getBiaoqing(context, pos);
                biaoqing.setImageDrawable(drawable);
                return biaoqing;
            }

            @Override
            public View title(int pos, MyGridPage mgp) {
                return null;
            }

            @Override
            public int titleOffsetY(MyGridPage mgp) {
                return -10;
            }
        });

        gridPage.setCellListener(new MyGridPage.MyGridPageListener() {

            @Override
            public void onCellTouchDown(int pos) {
            }

            @Override
            public void onCellTouchUp(int pos) {
            }

            @Override
            public void onCellLongPress(int pos) {
            }

            // Appends the token "[pos]" drawn as the icon, which is decoded with inSampleSize 2
            // (half width and half height). The text that is sent is still the plain token,
            // because getText().toString() drops spans. Example: cell 5 appends "[5]", and setData
            // turns "[5]" back into that icon when drawing.
            @Override
            public void onCellClick(int pos) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        Utils.bq[pos], opts);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);

                String phrase = "[" + pos + "]";
                SpannableString spannableString = new SpannableString(phrase);
                spannableString.setSpan(imageSpan, 0, phrase.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                edit_sms.append(spannableString);
            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gridPage.getPageCount();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = gridPage.getViewPage(position);
                // addView throws when the page view already has a parent. That exception is
                // ignored, and the same view is returned as the page key.
                try {
                    container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT);
                } catch (Exception e) {
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(gridPage.getCell(position));
            }
        });
        // Binds the dot indicator to the pager's page count and current page.
        indicator.setViewPager(viewPager);
    }

    /**
     * 获取消息
     */
    private void LoadMsgRecodr() {

        switch (action) {
            case ACTION.JISHI_CHAT:
                DataControl.GetChatHistory(context, Role_identification, String.valueOf(directData.getProductid()),
                        String.valueOf(directData.getChatUserid()), directData.getDialogKey(), currentPage, new DataResponse() {
                            @Override
                            public void onSucc(Object o) {
                                initListView((List<JChatData>) o);
                            }

                            @Override
                            public void onFail(String s) {
                                ptrframeLayout.refreshComplete();
                                if (currentPage > 1) currentPage--;
                            }
                        });
                break;
            default:
                DataControl.ChatRecord(context, currentPage, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        initListView((List<JChatData>) o);
                    }

                    @Override
                    public void onFail(String s) {
                        ptrframeLayout.refreshComplete();
                        if (currentPage > 1) currentPage--;
                    }
                });
                break;
        }
    }

    /**
     * The header view doubles as the UI handler that draws the pull states.
     * checkContentCanBePulledDown lets a pull start only when the list is scrolled to its top.
     */
    private void initRefresView() {
        DefaultRefreshHeader header = new DefaultRefreshHeader(context);
        ptrframeLayout.setHeaderView(header);
        ptrframeLayout.addPtrUIHandler(header);
        ptrframeLayout.disableWhenHorizontalMove(false);
        ptrframeLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // In product mode, loading waits until Role_identification is known, so no page is
                // fetched with role 0.
                if (Role_identification != 0 || action != ACTION.JISHI_CHAT) {
                    // Each pull asks for the next older page: 2, 3, and so on.
                    currentPage++;
                    LoadMsgRecodr();
                }
            }
        });
    }

    /**
     * Converts the gap to whole minutes by integer division, and raises it to at least 1, which
     * covers a negative gap too. Gaps over three minutes return true. Example: 250 s gives 4
     * minutes, so true; 200 s gives 3 minutes, so false.
     */
    private boolean juagetime(Calendar calstart, Calendar calend) {
        int secondsPerMinute = 60;    // 一分钟60秒钟
        long diff;      //时间差
        diff = calend.getTimeInMillis() - calstart.getTimeInMillis();  //获得两个时间的毫秒时间差异

        long sec = diff / 1000;         //计算差多少秒
        long min = sec / secondsPerMinute;

        long min_actual = Math.max(min, 1);
        if (min_actual > 3)
            return true;
        else
            return false;

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with the calling thread's own formatter. A string that does not
     * fit gives null rather than an exception.
     */
    public static Date toDate(String sdate) {
        Date d = null;
        try {
            d = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
        }
        return d;
    }

    /**
     * Asks the server for a service queue entry using type and ppid. The response's Data field is
     * itself a JSON string holding QueueID and StaffID, and both are stored on the screen and on
     * the application object so later screens reuse the dialog. Only then does dr.onSucc run. On
     * failure a non-empty message is toasted and dr is not called, so the caller's follow-up step
     * does not happen.
     */
    private void AddQueue(final DataResponse dr) {

        DataControl.AddQueue(context, type, ppid, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                JSONObject json = JSON.parseObject(o.toString());
                JSONObject queue = JSON.parseObject(json.getString("Data"));
                dialogid = queue.getInteger("QueueID") + "";
                staffid = queue.getInteger("StaffID") + "";
                app.dialogid = dialogid;
                app.staffid = staffid;
                dr.onSucc("");
            }

            @Override
            public void onFail(String s) {
                if (!ToolsUtil.isEmpty(s)) {
                    ToolsUtil.toast(context, s);
                }
            }
        });

    }

    /**
     * Opens a product chat for the given DirectData. FLAG_ACTIVITY_NEW_TASK lets callers start it
     * from a context that is not an activity.
     */
    public static void actionStart(Context context, DirectData directData) {
        Intent intent = new Intent(context, JChatActivity.class);
        intent.putExtra("type", "0");
        intent.putExtra("isEnter", true);
        intent.putExtra("action", ACTION.JISHI_CHAT);
        intent.putExtra("data", directData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setUp() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // TRANSCRIPT_MODE_NORMAL scrolls to new rows on data changes only when the last row is
        // already in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                view.requestFocus();
                return true;
            }
        });
        // Hides the keyboard while the user drags the list. Returning false leaves the scroll
        // itself to the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideKeyboard();
                }
                return false;
            }
        });

        // A service chat restores its unsent draft from ACache key "chat_str", and a product chat
        // always starts empty. The text is set before the watcher is added, so restoring does not
        // write the cache again.
        if (action != ACTION.JISHI_CHAT) {
            String chat_str = ACache.get(context).getAsString("chat_str");
            edit_sms.setText(chat_str);
        } else {
            edit_sms.setText("");
        }


        edit_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the draft on every keystroke in service mode only.
                if (action != ACTION.JISHI_CHAT) {
                    ACache.get(context).put("chat_str", charSequence.toString());
                }
                if (i > 0) {
                    btn_send.setTextColor(Color.WHITE);
                    btn_send.setBackgroundResource(R.drawable.bg_blue_selected);
                } else {
                    btn_send.setTextColor(Color.GRAY);
                    btn_send.setBackgroundResource(R.drawable.bg_blue);
                }
            }

            // Runs after onTextChanged, so the button style shown is the one decided here: active
            // for any non-empty text and grey for empty text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    btn_send.setTextColor(Color.WHITE);
                    btn_send.setBackgroundResource(R.drawable.bg_blue_selected);
                } else {
                    btn_send.setTextColor(Color.GRAY);
                    btn_send.setBackgroundResource(R.drawable.bg_blue);
                }
            }
        });
        content_area.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {

                // A shrinking height means the keyboard opened. The emoji panel is hidden and its
                // height set to 0 so the two never stack.
                if (h < oldh) {
                    biaoqing_area.setVisibility(View.GONE);
                    biaoqing_area.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0));
                }
            }
        });
        // Touching the input closes the emoji panel and focuses the field. Returning false lets
        // the EditText still place the cursor and open the keyboard.
        edit_sms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                biaoqing_area.setVisibility(View.GONE);
                biaoqing_area.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0));
                edit_sms.setSelected(true);

                edit_sms.setFocusable(true);
                edit_sms.setFocusableInTouchMode(true);
                edit_sms.requestFocus();

                return false;
            }
        });
    }

    /**
     * Fills the product bar in product mode. The title falls back to the other party's name: the
     * buyer's when the current user is the seller, otherwise the seller's. The detail button's
     * label carries the trade state that onClick later reads.
     */
    private void initProInfo() {
        if (action == ACTION.JISHI_CHAT) {
            toolbar.setBackgroundColor(Color.WHITE);
            pro_area.setVisibility(View.VISIBLE);
            if (proChatData != null) {
                if (proChatData.getPhotoUris().size() > 0) {
                    AsynImageUtil.display(proChatData.getPhotoUris().get(0), iv_pic_pro);
                }
                tv_name.setText(proChatData.getProductName());
                //运费元
                tv_price.setText(Html.fromHtml("￥" + CommonFun.valueFormat(proChatData.getPrice()) + "   <font color=\"#9E9E9E\">运费" + CommonFun.valueFormat(proChatData.getPostage()) + "元</font>"));
                if (Tools.isEmpty(directData.getChatNikeName())) {
                    if (proChatData.getSellerId() == Integer.parseInt(PreferencesProcess.preGetUserid(context)))
                        title.setText(proChatData.getBuyerName());
                    else
                        title.setText(proChatData.getSellerName());
                }

                if (proChatData.isSupportYanji()) {
                    tv_support.setVisibility(View.VISIBLE);
                } else {
                    tv_support.setVisibility(View.GONE);
                }

                // ProductStats picks the label. For 1 and 2 with an order (SubId not 0), the buyer
                // gets "查看详情" and others "交易中". For 1 and 2 without an order, anyone but the
                // seller gets a red "立即下单". 3 gives "已下架" and 4 gives "已出售". Example: stats 2,
                // SubId 0, viewed by a buyer gives "立即下单"; 0, 10, 11 and other values leave the
                // label unchanged.
                switch (proChatData.getProductStats()) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        if (proChatData.getSubId() != 0) {
                            if (proChatData.getBuyerId() == Integer.parseInt(PreferencesProcess.preGetUserid(context))) {
                                btn_detail.setText("查看详情");
                            } else {
                                btn_detail.setText("交易中");
                            }
                        } else {
                            if (proChatData.getSellerId() != Integer.parseInt(PreferencesProcess.preGetUserid(context))) {
                                //不是自己上架商品，可以看到立即下单
                                btn_detail.setText("立即下单");
                                btn_detail.setBackgroundColor(getResources().getColor(R.color.font_red_2));
                            }
                        }

                        break;
                    case 3:
                        btn_detail.setText("已下架");
                        break;
                    case 4:
                        btn_detail.setText("已出售");
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                }
            }
        }
    }

    /**
     * Width of the window's visible frame, which excludes system decorations. It is used as the
     * emoji page width.
     */
    public int getViewWidth() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = frame.width();
        return width;
    }

    /**
     * Called from outside this class with a pushed message. Product mode maps the push fields and
     * marks the row 0 when the current user sent it and 1 otherwise; the receiver face it sets is
     * then blanked. Service mode always makes an incoming row (1) with a local timestamp, and
     * stores the pushed "time" under "chat_time". Both then update the time-gap flag and counters
     * and post message 1, so the list refreshes on the main thread.
     */
    public void initEventMsg(JSONObject jsonObject2) {
        if (action == ACTION.JISHI_CHAT) {
            JChatData data = new JChatData();
            data.setUserId(jsonObject2.getInteger("receiveUserid"));
            data.setServiceStaffId(jsonObject2.getInteger("sendUserid"));
            data.setInsertDateCh(jsonObject2.getString("addtime"));
            data.setType(jsonObject2.getInteger("messeageType"));
            data.setMsgText(jsonObject2.getString("messeage"));
            data.setStaffHeadImg(jsonObject2.getString("sendHeaderPic"));
            data.setUserFace(jsonObject2.getString("receiveHeaderPic"));
            data.setUserFace("");
            String toUserId = jsonObject2.getInteger("sendUserid") + "";
            if (toUserId.equals(PreferencesProcess.preGetUserid(context))) {
                //自己发的消息
                data.setUserType(0);
            } else {
                //别人发的
                data.setUserType(1);
            }
            jChatDataList.add(data);
        } else {
            // A pushed staffId arrives as a number that may carry a fraction. It is rounded, for
            // example 12.0 becomes "12", and shared through the application object.
            if (jsonObject2.containsKey("staffId")) {
                staffid = Math.round(jsonObject2.getFloat("staffId")) + "";
                app.staffid = staffid;
            }
            JChatData jChatData = new JChatData();
            jChatData.setType(jsonObject2.getInteger("msgType"));
            jChatData.setUserType(1);
            jChatData.setInsertDateCh(new Access().getTimestamp());
            jChatData.setMsgText(jsonObject2.getString("content"));
            jChatData.setStaffHeadImg(jsonObject2.getString("StaffHeadImg"));
            jChatDataList.add(jChatData);
            ACache.get(context).put("chat_time", jsonObject2.getString("time"));
        }

        calend = Calendar.getInstance();
        flage = juagetime(calstart, calend);
        calstart = Calendar.getInstance();
        imagelistSize1++;
        imagelistSize++;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dataHandler.obtainMessage(1).sendToTarget();
                    }
                }).start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stores the leave time under "chat_time" and, in product mode, hands the dialog id
        // to UserMsgActivity before anything else. If the emoji panel is open, back only closes it
        // and the key is consumed. Otherwise the screen finishes, going to TabHostActivity first
        // for a push-opened screen whose tab host is not in front.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String date = formatter.format(curDate);
            ACache.get(context).put("chat_time", date);
            if (action == ACTION.JISHI_CHAT) {
                Logs.Debug("dialogid===========1=" + directData.getId());
                UserMsgActivity.dialogId = directData.getId();
            }
            updataCustomerSeverce();
            if (biaoqing_area.isShown()) {
                biaoqing_area.setVisibility(View.GONE);
                return true;
            }
            if (isPush) {
                if (TabHostActivity._instance == null || !TabHostActivity._instance.isFront) {
                    startActivity(new Intent(context, TabHostActivity.class));
                    finish();
                } else
                    finish();
            } else
                finish();

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page of history to request. It starts at 1, each pull adds one, and a failed load takes one
     * back.
     */
    private int currentPage = 1;

    /**
     * Page 1 replaces the list and reads lastDialogId and the other party from the first record.
     * If the current user is that record's staff id, the other party is its user id, otherwise its
     * staff id. An empty page throws on get(0), which is caught and logged, skipping the rest of
     * the try block. Later pages go in front of the existing rows, and the list jumps to position
     * 7 whatever the size of that page.
     */
    private void initListView(List<JChatData> o) {
        isEnter = true;
        ptrframeLayout.refreshComplete();
        if (currentPage == 1) {
            jChatDataList = o;
            try {
                lastDialogId = jChatDataList.get(0).getLastDialogId();
                if (jChatDataList.get(0).getServiceStaffId() == Integer.parseInt(PreferencesProcess.preGetUserid(context))) {
                    sendUserId = jChatDataList.get(0).getUserId();//获取接收人id
                } else {
                    sendUserId = jChatDataList.get(0).getServiceStaffId();//获取接收人id
                }
                adapter.notifyDataSetChanged();
                if (null != listView.getChildAt(0)) {
                    listView.getChildAt(0).setVisibility(View.INVISIBLE);
                }
                listView.smoothScrollToPosition(listView.getCount() - 1);
            } catch (Exception e) {
                Logs.Debug("==e==" + e.toString());
            }
            dataHandler.obtainMessage(3).sendToTarget();
        } else {
            List<JChatData> addList = o;
            jChatDataList.addAll(0, addList);
            adapter.notifyDataSetInvalidated();
            listView.setSelection(7);
        }

        // Resets the baseline used by setData's time-hiding rule to the new row count.
        imagelistSize = jChatDataList.size();
    }


    /**
     * 注册登陆
     */
    private void RegisertJChat() {
        // Registers with JMessage using the user id as both name and password. Result 0 and result
        // 898001 both lead to a login with the same pair, and any other code does nothing. Login
        // results are ignored.
        JMessageClient.register(name, name, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                switch (i) {
                    case 0:
                        JMessageClient.login(name, name, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                            }
                        });
                        break;
                    case 898001:
                        JMessageClient.login(name, name, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Request 10001 is the return from login: initChat runs now, and a product chat loads the
     * product info it skipped earlier. JMessage registration is attempted after every result.
     * Request 1002 brings gallery paths, and any other code goes to PickImageUtil for the camera.
     * A null uri means nothing was picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            initChat();
            if (action == ACTION.JISHI_CHAT)
                loadProInfo(Integer.parseInt(productid));
        }

        RegisertJChat();
        Boolean isMultiSelect = false;
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            isMultiSelect = true;
            List<String> imalist = (List<String>) data.getSerializableExtra("filepaths");
            // The picker was asked for one image. With more paths, uri and imageData end up
            // holding the last one.
            for (String ima : imalist) {
                File f = new File(ima);
                uri = Uri.fromFile(f);
                imageData = new ImageData(uri);
            }

        } else {
            uri = PickImageUtil.handleResult(requestCode, resultCode, data);
        }
        if (null != uri) {
            if (!isMultiSelect)
                imageData = new ImageData(uri);
            if (imageData != null) {
                presenter.compressImage_two(context, imageData, new DataResponse() {
                    @Override
                    public void onSucc(Object response) {
                        String info = response.toString();
                        String height = info.split(",")[2];
                        String width = info.split(",")[1];
                        String filepath = info.split(",")[0];
                        imageData = new ImageData(filepath, 0);
                        imageData.setHeight(height);
                        imageData.setWidth(width);
                        pic_Isyasuo = true;
                        msgType = 1;
                        JChatData jChatData = new JChatData();
                        jChatData.setUserType(0);
                        jChatData.setType(1);
                        jChatData.setInsertDateCh(new Access().getTimestamp());
                        jChatData.setMsgText(uri.toString());
                        File file = new File(filepath);
                        uri = Uri.fromFile(file);
                        jChatData.setMsgText(uri.toString());
                        jChatData.setStaffHeadImg(PreferencesProcess.Pregetuserface(context));
                        jChatDataList.add(jChatData);
                        refreshListView();

                        if (action == ACTION.JISHI_CHAT)
                            PostMsg("", false);
                        else
                            PostImg();

                    }

                    @Override
                    public void onFail(String error) {
                        pic_Isyasuo = false;
                    }
                });

            }
        }
    }

    /**
     * 上传图片
     */
    private void PostImg() {
        if (!imageData.filepath.equals("")) {
            DataControl.uploadimg(context, imageData, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    uploadResult = o.toString();
                    if (ToolsUtil.isEmpty(dialogid)) {
                        AddQueue(new DataResponse() {
                            @Override
                            public void onSucc(Object object) {
                                PostMsg(uploadResult, true);
                            }

                            @Override
                            public void onFail(String s) {

                            }
                        });
                    } else {
                        PostMsg(uploadResult, true);
                    }

                }

                @Override
                public void onFail(String s) {

                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        //这里处理各种点击事件
        switch (view.getId()) {
            // Mirrors the back key without the emoji-panel check: records the leave time,
            // refreshes the message list, and closes the screen.
            case R.id.back:
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String date = formatter.format(curDate);
                ACache.get(context).put("chat_time", date);
                updataCustomerSeverce();
                if (action == ACTION.JISHI_CHAT) {
                    Logs.Debug("dialogid===========1=" + directData.getId());
                    UserMsgActivity.dialogId = directData.getId();
                }
                if (isPush) {
                    if (TabHostActivity._instance == null || !TabHostActivity._instance.isFront) {
                        startActivity(new Intent(context, TabHostActivity.class));
                        finish();
                    } else
                        finish();
                } else
                    finish();
                break;
            case R.id.iv_menu:
                // Calls the cached service phone number straight away with ACTION_CALL rather than
                // opening the dialer. A fixed number is used when none is cached.
                String num = ACache.get(context).getAsString("servicephone");
                if (Tools.isEmpty(num))
                    num = "000-00000000";
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + num));
                //启动
                startActivity(phoneIntent);

                break;
            case R.id.btn_detail:
                // The branch depends on whether the current user is the seller, and then on the
                // label initProInfo set. The seller's order view opens with userType 1 and the
                // buyer's with userType 0. "立即下单" for a buyer passes the product data to
                // ChoseServiceActivity, or to login when no user id is stored. Labels other than
                // "立即下单" and "查看详情" do nothing.
                if (proChatData.getSellerId() == Integer.parseInt(PreferencesProcess.preGetUserid(context))) {
                    if (btn_detail.getText().toString().equals("立即下单")) {
                        if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                            Intent intent = new Intent(context, Userload.class);
                            intent.putExtra("type", 10017);
                            startActivity(intent);
                        } else {
                            GoodsDetailActivity.actionStart(context, proChatData.getSellProductId());
                        }
                    } else if (btn_detail.getText().toString().equals("查看详情")) {
                        if (proChatData.getSubId() == 0) {
                            GoodsDetailActivity.actionStart(context, proChatData.getSellProductId());
                        } else {
                            Intent intent = new Intent(context, OrderDetailJSActivity.class);
                            intent.putExtra("userType", 1);
                            intent.putExtra("orderId", proChatData.getSubId() + "");
                            startActivity(intent);
                        }
                    }
                } else {
                    if (btn_detail.getText().toString().equals("立即下单")) {
                        if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                            Intent intent = new Intent(context, Userload.class);
                            intent.putExtra("type", 10017);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ChoseServiceActivity.class);
                            GoodsDetailData goodsDetailData = new GoodsDetailData();
                            goodsDetailData.setPrice(proChatData.getPrice());
                            goodsDetailData.setPostage(proChatData.getPostage());
                            GoodsDetailData.SellerEntity entity = new GoodsDetailData.SellerEntity();
                            entity.setAvatarUri(proChatData.getSellerAvatarUri());
                            entity.setName(proChatData.getSellerName());
                            goodsDetailData.setPhotoUris(proChatData.getPhotoUris());
                            goodsDetailData.setProductName(proChatData.getProductName());
                            goodsDetailData.setProductColor(proChatData.getProductColor());
                            goodsDetailData.setRemark(proChatData.getRemark());
                            goodsDetailData.setSeller(entity);
                            intent.putExtra("goodsId", proChatData.getSellProductId());
                            intent.putExtra("goodsDetail", goodsDetailData);
                            startActivity(intent);
                        }
                    } else if (btn_detail.getText().toString().equals("查看详情")) {
                        Intent intent = new Intent(context, OrderDetailJSActivity.class);
                        intent.putExtra("userType", 0);
                        intent.putExtra("orderId", proChatData.getSubId() + "");
                        startActivity(intent);
                    }
                }
                break;
            // Toggles the emoji panel. Opening sets its height to 220 dp after hiding the
            // keyboard, so the panel takes the keyboard's place.
            case R.id.biaoqing://表情
                hideKeyboard();
                if (biaoqing_area.isShown())
                    biaoqing_area.setVisibility(View.GONE);
                else {
                    biaoqing_area.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, ToolsUtil.dip2px(context, 220)));
                    biaoqing_area.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pick_img://图片
                if (isInBlackList) {
                    Tools.showMsg(context, blacklistTip);
                } else {
                    hideKeyboard();
                    ShowPickerDialog();
                }
                break;
            case R.id.btn_send:
                if (isInBlackList) {
                    Tools.showMsg(context, blacklistTip);
                } else {
                    // msgType 3 marks a text message for product-chat sends. The counters and the
                    // time-gap flag are updated before the text is checked.
                    msgType = 3;
                    imagelistSize1++;
                    imagelistSize++;
                    calend = Calendar.getInstance();
                    flage = juagetime(calstart, calend);
                    calstart = Calendar.getInstance();
                    // The text is captured before the field is cleared, and it is final so the
                    // AddQueue callback can still send it.
                    final String text = edit_sms.getText().toString();
                    if (!ToolsUtil.isEmpty(text)) {
                        // A product chat sends immediately. A service chat first asks for its
                        // queue entry (the open dialog, or a new one once the last was evaluated),
                        // and the message row appears only after that succeeds.
                        if (action == ACTION.JISHI_CHAT) {
                            edit_sms.setText("");
                            JChatData jChatData = new JChatData();
                            jChatData.setUserType(0);
                            jChatData.setType(3);
                            jChatData.setInsertDateCh(new Access().getTimestamp());
                            jChatData.setMsgText(text);
                            jChatDataList.add(jChatData);
                            refreshListView();
                            PostMsg(text, false);
                        } else {
                            AddQueue(new DataResponse() {
                                @Override
                                public void onSucc(Object o) {
                                    edit_sms.setText("");
                                    JChatData jChatData = new JChatData();
                                    jChatData.setUserType(0);
                                    jChatData.setType(3);
                                    jChatData.setInsertDateCh(new Access().getTimestamp());
                                    jChatData.setMsgText(text);
                                    jChatDataList.add(jChatData);
                                    refreshListView();
                                    PostMsg(text, false);
                                }

                                @Override
                                public void onFail(String s) {

                                }
                            });
                        }

                    }
                }
                break;
        }
    }

    /**
     * The camera needs the CAMERA permission. When it is missing, RxPermissions asks for it and
     * the camera opens only if it is granted; a refusal does nothing. The gallery picker is asked
     * for one image, its static selection is cleared first so earlier picks are not carried over,
     * and the result comes back as request 1002.
     */
    private void ShowPickerDialog() {
        new BottomSheet.Builder(this).title("选择图片").sheet(R.menu.pick_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera:
                        if (Tools.checkoutPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                            PickImageUtil.startCamera(JChatActivity.this);
                        } else {
                            RxPermissions.getInstance(context).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean)
                                        PickImageUtil.startCamera(JChatActivity.this);
                                }
                            });
                        }
                        break;
                    case R.id.photo:
                        Intent selectIntent = new Intent(context, ScanImageActivity.class);
                        selectIntent.putExtra("count", 1);
                        ch999.app.UI.view.imagepicker.MyAdapter.setSelectedImage(new ArrayList<String>());
                        startActivityForResult(selectIntent, 1002);
                        break;
                }
            }
        }).show();
    }

    @Subscribe
    public void onPostEvent(PostEvent event) {
        Logs.Debug("================gg");
        switch (event.getAction()) {
            // 10027 opens the evaluation popup only in a service chat that has a staff member
            // (staffid not "0"). It dims the window to 0.6 alpha, which the popup's dismiss
            // listener restores. Errors while showing are ignored.
            case 10027:
                if (!staffid.equals("0") && (action != ACTION.JISHI_CHAT)) {
                    try {
                        popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.6f;
                        getWindow().setAttributes(lp);
                    } catch (Exception e) {

                    }
                }
                break;
            case 10037:
                // 10037 shows the typing notice by appending the suffix to the title when the
                // event carries true, and removes every copy of it when it carries false.
                if (action != ACTION.JISHI_CHAT) {
                    boolean input = (boolean) event.getObject();
                    if (input) {
                        title.setText(title.getText() + "正在输入,请稍候..");
                    } else {
                        title.setText(title.getText().toString().replace("正在输入,请稍候..", ""));
                    }
                }

                break;
        }
    }


    /**
     * 传输信息
     *
     * @param msg_str
     * @param isImage
     */
    private void PostMsg(String msg_str, boolean isImage) {
        if (action == ACTION.JISHI_CHAT) {
            DataControl.PostMsgES(context, Role_identification, directData.getProductid(), directData.getChatUserid(),
                    msg_str, msgType, directData.getDialogKey(), imageData, new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
        } else {
            DataControl.SendMessage(context, staffid, dialogid, msg_str, isImage, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    JSONObject json = JSON.parseObject(o.toString());
                    ACache.get(context).put("chat_time", json.getJSONObject("Data").getString("MsgDate"));
                }

                @Override
                public void onFail(String s) {
                    ToolsUtil.toast(context, s);
                }
            });
        }
    }

    /**
     * Waits about 200 ms on a background thread, then posts message 1 so the list refreshes and
     * scrolls to its last row on the main thread.
     */
    public void refreshListView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dataHandler.obtainMessage(1).sendToTarget();
            }
        }).start();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        JChatActivity.isEnter = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JChatActivity.isEnter = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed screen. The presenter then
        // deletes the files under the fixed app directory on external storage.
        BusProvider.getInstance().unregister(this);
        JMessageClient.exitConversaion();
        File f = new File("/storage/emulated/0/ch999");
        presenter.deleteFilesByDirectory(f);
    }

    /**
     * Builds the evaluation popup once. The first grid lists levels from GetEvaluateInfo, and the
     * reason grid and comment box appear only for a level that has reasons.
     */
    private void ShowEvalueInfo() {

        View view = getLayoutInflater().inflate(R.layout.view_jchat_evalue, null);
        final GridView gridView1 = (GridView) view.findViewById(R.id.grid);
        gridView1.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView2 = (GridView) view.findViewById(R.id.grid_2);
        et_content = (EditText) view.findViewById(R.id.et_content);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);// 设置SelectPicPopupWindow弹出窗体的视图
        popupWindow.setOutsideTouchable(true);// 设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);// 设置SelectPicPopupWindow弹出窗体可获取焦点
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // The popup closes first, then the progress dialog stays up until AddComment answers. It
        // is dismissed on success and failure alike. The request sends dialogid, staffid, the
        // level, the comment and the reason value.
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                comment_str = et_content.getText().toString();
                dialog = new MDProgressDialog(context);
                dialog.show();
                DataControl.AddComment(context, dialogid, staffid, evalua, comment_str, evalua_vale, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(String s) {
                        dialog.dismiss();
                    }
                });
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The level grid gets its adapter only when the request succeeds. Until then it shows
        // nothing.
        DataControl.GetEvaluateInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                evaluaDatas = (List<EvaluaData>) o;
                gridAaapter = new GridAaapter();
                gridView1.setAdapter(gridAaapter);
            }

            @Override
            public void onFail(String s) {

            }
        });

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a level rebuilds the reason grid from that level's reasons and uses the
                // first reason's text as the comment hint. selected_index_2 keeps its old value,
                // so the reason at that index in the new list is highlighted and written to
                // evalua_vale when drawn.
                selected_index = i;
                gridAaapter.notifyDataSetChanged();
                EvaluaData data = (EvaluaData) adapterView.getItemAtPosition(i);
                evalua = String.valueOf(data.getEvaluateValue());
                if (data.getReson().size() > 0) {
                    gridView2.setVisibility(View.VISIBLE);
                    et_content.setVisibility(View.VISIBLE);
                    griadAdapter_2 = new GridAapter(data.getReson());
                    gridView2.setAdapter(griadAdapter_2);
                    et_content.setHint(data.getReson().get(0).getCommont());
                } else {
                    gridView2.setVisibility(View.GONE);
                    et_content.setVisibility(View.GONE);
                }

            }
        });

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the chosen reason and redraws the grid so only that row is checked. The
                // hint changes only when the reason has a comment text.
                selected_index_2 = i;
                EvaluaData.ResonEntity entity = (EvaluaData.ResonEntity) adapterView.getItemAtPosition(i);
                evalua_vale = String.valueOf(entity.getValue());
                griadAdapter_2.notifyDataSetChanged();
                if (!ToolsUtil.isEmpty(entity.getCommont())) {
                    et_content.setHint(entity.getCommont());
                }
            }
        });
    }

    /**
     * Draws the evaluation levels. The selected row gets the selected icon, check mark and theme
     * color. Drawing it also writes evalua, so the value tracks the selection even without a tap.
     */
    private class GridAaapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaluaDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return evaluaDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.view_for_jchat_evlua);
            TextView tv = helper.getView(R.id.tv_name);
            tv.setText(evaluaDatas.get(position).getDescribe());
            ImageView iv = helper.getView(R.id.iv);
            ImageView check = helper.getView(R.id.check);

            if (selected_index == position) {
                AsynImageUtil.display(evaluaDatas.get(position).getSelicon(), iv);
                check.setImageResource(R.drawable.check_true);
                tv.setTextColor(getResources().getColor(R.color.home_nav_theme_1));
                evalua = String.valueOf(evaluaDatas.get(position).getEvaluateValue());

            } else {
                AsynImageUtil.display(evaluaDatas.get(position).getIcon(), iv);
                check.setImageResource(R.drawable.check_false);
                tv.setTextColor(getResources().getColor(R.color.font_dark));
            }


            return helper.getView();
        }
    }

    /**
     * Draws one level's reasons. It keeps its own reference to the list it was given and, like the
     * level grid, writes evalua_vale when it draws the highlighted row.
     */
    private class GridAapter extends BaseAdapter {

        List<EvaluaData.ResonEntity> entities;

        public GridAapter(List<EvaluaData.ResonEntity> reson) {
            entities = reson;
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int i) {
            return entities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.view_gridview_evlua);
            ImageView iv = helper.getView(R.id.check);
            TextView name = helper.getView(R.id.tv_name);
            name.setText(entities.get(position).getDescribe());
            if (selected_index_2 == position) {
                iv.setImageResource(R.drawable.check_true);
                name.setTextColor(getResources().getColor(R.color.home_nav_theme_1));
                evalua_vale = String.valueOf(entities.get(position).getValue());
            } else {
                iv.setImageResource(R.drawable.check_false);
                name.setTextColor(getResources().getColor(R.color.font_dark));
            }
            return helper.getView();
        }
    }

    /**
     * Does nothing when the window's soft input mode is STATE_HIDDEN or no view has focus, since
     * the keyboard is hidden through the focused view's window token.
     */
    public void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Message 0 runs RegisertJChat, and message 1 refreshes the adapter and scrolls to the last
     * row. Messages 2 and 3, posted by initChat and initListView, have no action.
     */
    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    RegisertJChat();
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    listView.smoothScrollToPosition(listView.getCount() - 1);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Which fields are filled depends on the row type: to_icon only for the user's own rows (0),
     * from_icon only for rows from the other side (1), and only msg for tip rows (2).
     */
    private class ViewHolder {
        public TextView time;
        public TextView msg;
        public ImageView img;
        public ImageView from_icon;
        public ImageView to_icon;
    }

    /**
     * Each row's user type is also its view type: 0 for the user's own message, 1 for the other
     * side, 2 for a centered tip. getViewTypeCount returns 3, so a type outside 0–2 breaks the
     * list's view recycling.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getItemViewType(int position) {
            //个人重写该方法声明你的listview的种类
            return jChatDataList.get(position).getUserType();
        }

        @Override
        public int getViewTypeCount() {
            //这里声明需要几种类型的viewitem
            return 3;
        }

        @Override
        public int getCount() {
            return jChatDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return jChatDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on every call, without reusing convertView, so no state
            // carries over from a recycled row.
            ViewHolder holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case 0:
                    convertView = View.inflate(context, R.layout.listview_item_style_for_jchat_t, null);
                    holder.msg = (TextView) convertView.findViewById(R.id.t_content);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.img = (ImageView) convertView.findViewById(R.id.t_img);
                    holder.to_icon = (ImageView) convertView.findViewById(R.id.to_icon);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.listview_item_style_for_jchat_f, null);
                    holder.img = (ImageView) convertView.findViewById(R.id.f_img);
                    holder.msg = (TextView) convertView.findViewById(R.id.f_content);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.from_icon = (ImageView) convertView.findViewById(R.id.from_icon);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.listview_item_style_for_jchat_k, null);
                    holder.msg = (TextView) convertView.findViewById(R.id.tips);
                    holder.msg.setText(jChatDataList.get(position).getMsgText());
                    break;
            }
            if (getItemViewType(position) != 2)
                setData(position, holder);
            return convertView;
        }

        public void setData(final int position, ViewHolder holder) {

            // Message type decides the content: 1 is an image, 2 a link opened in WebViewAcivity,
            // 3 text with emoji tokens. Time label and avatar are handled after the switch for
            // every type.
            switch (jChatDataList.get(position).getType()) {
                case 1://图片
                    holder.msg.setVisibility(View.GONE);
                    holder.img.setVisibility(View.VISIBLE);
                    final String url = jChatDataList.get(position).getMsgText();
                    //表情
                    if (url.split("js/chat/ueditor/dialogs/emotion/images/face").length > 1) {
                        int size = ToolsUtil.dip2px(context, 20);
                        Glide.with(context).load(url).override(size, size).into(holder.img);
                    }
                    //加载本地图片
                    else if (url.contains("content://")) {
                        Uri uri = Uri.parse(url);
                        holder.img.setVisibility(View.VISIBLE);
                        Glide.with(context).load(uri).into(holder.img);
                    }
                    //网络图片
                    else {
                        holder.img.setVisibility(View.VISIBLE);
                        AsynImageUtil.display(url, holder.img);
                        holder.img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, CommonDialog.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                case 2:
                    holder.msg.setText(jChatDataList.get(position).getMsgText());
                    holder.msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WebViewAcivity.class);
                            intent.putExtra("showtype", 3);
                            intent.putExtra("activitytitle", jChatDataList.get(position).getMsgText());
                            intent.putExtra("url", jChatDataList.get(position).getMsgText());
                            startActivity(intent);
                        }
                    });
                    break;
                case 3:

                    final String text = jChatDataList.get(position).getMsgText();
                    // Scans for "[n]" tokens and replaces each valid one with its emoji image.
                    // Example: "hi[5]x" finds '[' at 2 and ']' at 4, spans 2–5 with icon 5, then
                    // steps past and stops at the end. In "a]b[1]", the ']' before the '[' is
                    // skipped by moving end up to starts.
                    int len = 0;
                    int starts = 0;
                    int end = 0;
                    SpannableString ss = new SpannableString(text);
                    while (len < text.length()) {
                        if (text.indexOf("[", starts) == -1 || text.indexOf("]", end) == -1) {
                            starts++;
                            end++;
                            len = end;
                            continue;
                        }
                        starts = text.indexOf("[", starts);
                        end = text.indexOf("]", end);
                        if (end < starts) {
                            end = starts;
                            continue;
                        }
                        String phrase = text.substring(starts, end + 1);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        int index;
                        try {
                            // A bracket pair that is not a number, such as "[ab]", gets -1 and is
                            // left as text.
                            index = Integer.parseInt(phrase.replace("[", "").replace("]", ""));
                        } catch (NumberFormatException e) {
                            // 括号内不是表情序号,按普通文字处理
                            index = -1;
                        }
                        // Only 0–69 is treated as an icon index, so "[70]" stays plain text. A
                        // match advances past its ']'; a miss advances one character.
                        if (index >= 0 && index < 70) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Utils.bq[index], opts);

                            ImageSpan imageSpan = new ImageSpan(context, bitmap);
                            ss.setSpan(imageSpan, starts, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            starts = end;
                            len = end;
                            end++;
                        } else {
                            starts++;
                            end++;
                            len = end;
                        }
                    }
                    holder.msg.setText(ss);
                    holder.msg.setTextIsSelectable(true);
                    break;
            }
            // When the last event was within three minutes, rows beyond the threshold
            // imagelistSize - imagelistSize1 hide their time. A longer gap shows every time label,
            // and other rows keep the layout's default visibility.
            if (!flage && (imagelistSize - imagelistSize1 < position)) {
                holder.time.setVisibility(View.GONE);
            }
            if (flage) {
                holder.time.setVisibility(View.VISIBLE);
            }
            // An empty time hides the label. A value with 'T', '+' and '.' keeps only the part
            // before the first '.', with the 'T' replaced by a space, so time zone and fraction
            // are dropped. Any other string is shown as it is.
            if (jChatDataList.get(position).getInsertDateCh().equals("")) {
                holder.time.setVisibility(View.GONE);
            } else if (jChatDataList.get(position).getInsertDateCh().contains("T")
                    && jChatDataList.get(position).getInsertDateCh().contains("+")
                    && jChatDataList.get(position).getInsertDateCh().contains(".")) {
                String time = jChatDataList.get(position).getInsertDateCh().substring(0, jChatDataList.get(position).getInsertDateCh().indexOf(".")).replace("T", " ");
                holder.time.setText(time);
            } else {
                Logs.Debug("time========" + jChatDataList.get(position).getInsertDateCh());
                holder.time.setText(jChatDataList.get(position).getInsertDateCh());
            }
            // Own rows show the user's avatar in to_icon, and other rows show the sender's head
            // image in from_icon. setData runs only for types 0 and 1, so the icon needed by each
            // row exists.
            if (jChatDataList.get(position).getUserType() == 0) {
                Glide.with(context).load(user_face).into(holder.to_icon);
            } else {
                Glide.with(context).load(jChatDataList.get(position).getStaffHeadImg()).into(holder.from_icon);
            }
        }
    }
}
