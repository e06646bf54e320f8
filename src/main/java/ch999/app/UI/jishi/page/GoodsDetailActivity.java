/*
 * Shows one marketplace listing, found by goodsId, and lets the viewer act on it. onCreate takes
 * the id from a deep-link data string or from intent extras, shows a progress dialog and calls
 * initData. initData fetches the detail into data and then builds the photo pager, bottom bar,
 * recommendations and text fields. It then chains the remark list request and the want-state
 * request, and the end of that chain closes the dialog. The click handlers read data, userId and
 * goodsId, and only the detail response fills the first two. Keyboard show and hide, and the
 * optional scroll to the remarks, go through Mhandler messages.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Adapter.hotSpotAdapter;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.PageViewActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.HeadViewPager;
import ch999.app.UI.app.data.RemarkData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.data.getpartproductData;
import ch999.app.UI.jishi.data.isWantData;
import ch999.app.UI.jishi.data.lookandlookData;
import ch999.app.UI.jishi.view.MyHorizontalListView;
import ch999.app.UI.view.KeyBoradLayout;
import ch999.app.UI.view.Utils;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.SoftKeyboard;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsDetailActivity extends baseActivity {


    /**
     * Latest page of remarks from GetRemarkList. Each response replaces the whole list, and
     * intRemarkList draws from whatever it holds at that moment.
     */
    List<RemarkData> remarkDatas = new ArrayList<>();

    /**
     * Detail for goodsId, null until the first success in initData. leaveMessage and the tv_jb,
     * btn_contack and btn_buy branches of onClick read it, so they depend on that response having
     * arrived.
     */
    GoodsDetailData data;
    /**
     * Fields tagged ViewInject are bound by FinalActivity.initInjectedView in onCreate, which must
     * follow setContentView. A click attribute names the method called on tap; here it is onClick.
     */
    @ViewInject(id = R.id.content_area, click = "")
    KeyBoradLayout content_area;
    @ViewInject(id = R.id.sl_total)
    ScrollView sl_total;
    /**
     * Message codes for Mhandler. The first two come from the SoftKeyboard callback in
     * initSoftKeyBord. The third is posted by the want-state response when type is 1000.
     */
    private static final int KEYBOARD_HIDE = 1;
    private static final int KEYBOARD_SHOW = 2;
    private static final int SCROLE_SHOW = 3;
    @ViewInject(id = R.id.iv_little)
    ImageView iv_little;
    /**
     * 头像
     */
    ImageView ivHeader;
    TextView tvCheckPerson;
    TextView tvCheckTime;
    MyHorizontalListView gdFeatures;
    /**
     * 用户名称
     */
    TextView tvUserName;
    /**
     * 所在地区
     */
    TextView tvLocation;
    /**
     * 商品详细描述
     */
    TextView tvProductDetail;

    /**
     * 上架商品总数
     */
    TextView saleGoodsCount;
    /**
     * 成功交易数
     */
    TextView saleSucessCount;
    /**
     * 商品价格
     */
    TextView tvPrise;
    /**
     * 邮寄价格
     */
    TextView tvSendPrise;
    /**
     * 发布时间
     */
    TextView tvWatchCount;
    /**
     * 商品描述
     */
    TextView tvProductName;
    /**
     * 留言个数
     */
    TextView tvMessage;
    /**
     * 评论区域
     */
    LinearLayout llTalk;
    @ViewInject(id = R.id.et_huifu)
    EditText etHuifu;
    @ViewInject(id = R.id.close)
    TextView tvShare;
    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.iv_header_message)
    ImageView iv_header_message;
    @ViewInject(id = R.id.yanjimiaoshu)
    RelativeLayout yanjimiaoshu;

    @ViewInject(id = R.id.home_head_lyt_homeFocus)
    LinearLayout home_head_lyt_homeFocus;

    @ViewInject(id = R.id.btn_want, click = "onClick")
    ImageView btnWant;

    @ViewInject(id = R.id.btn_deleate, click = "onClick")
    Button btnDeleate;
    @ViewInject(id = R.id.btn_bianji, click = "onClick")
    Button btnBianji;
    @ViewInject(id = R.id.ll_bottom_1)
    LinearLayout llBottom_1;
    @ViewInject(id = R.id.ll_bottom_2)
    LinearLayout llBottom_2;

    @ViewInject(id = R.id.ll_bottom_3)
    RelativeLayout ll_bottom_3;
    @ViewInject(id = R.id.ll_bottom_4)
    RelativeLayout ll_bottom_4;
    /**
     * Inspector row, looked up in initView; initData shows it only when the yanji info reports
     * isIsYanji.
     */
    RelativeLayout rlIsSurpotCheck;
    @ViewInject(id = R.id.ll_seller_info, click = "onClick")
    RelativeLayout ll_seller_info;
    @ViewInject(id = R.id.ll_tuijian)
    LinearLayout ll_tuijian;
    /**
     * 商品ID
     */
    private int goodsId;
    /**
     * Recommendation entries from lookandlook. Row listeners read entries by a captured index, and
     * each response swaps the list and rebuilds every row together, so those indexes stay in step
     * with the list.
     */
    List<lookandlookData> tuijianDatas;
    /**
     * Created in onCreate before initData and initSoftKeyBord, so the want-state and keyboard
     * callbacks always find it set.
     */
    private Mhandler handler;
    private Context context;
    /**
     * Seller user id copied from the detail response and passed to SellerInfoActivity by the
     * ll_seller_info click. It stays 0 until that response arrives.
     */
    private int sellerId;
    MyFeaturesAdapter featuresAdapter;
    List<String> features = new ArrayList<String>();
    Intent i;
    /**
     * Progress dialog created in initView and shown in onCreate. The detail failure, the remark
     * failure and both outcomes of the want-state request dismiss it.
     */
    MDProgressDialog waite;
    /**
     * 留言数量
     */
    private int leaveMessageNumber;
    /**
     * 想要数量
     */
    private int wantNumber;
    private HeadViewPager viewPager;
    List<View> lstHotSpotList;
    @ViewInject(click = "onClick", id = R.id.tv_jb)
    TextView tv_jb;
    @ViewInject(id = R.id.tv_name)
    TextView tv_name;
    @ViewInject(id = R.id.line1)
    View line1;
    @ViewInject(id = R.id.line2)
    View line2;
    /**
     * Starts true and is overwritten by the want-state response and by each toggle reply.
     */
    Boolean isWant = true;
    InputMethodManager inputMethodManager;
    /**
     * 监控软盘的工具类
     */
    SoftKeyboard softKeyboard;
    @ViewInject(click = "onClick", id = R.id.tv_to_check)
    TextView tv_to_check;
    @ViewInject(id = R.id.tv_1)
    TextView tv_1;
    @ViewInject(id = R.id.tv_2)
    TextView tv_2;

    TextView tv_is_pass;

    /**
     * Seller user id as a string, from the detail response. It is compared with the stored
     * logged-in id to choose owner or visitor behaviour in the bottom bar, the share text, the
     * remark menus and the message button.
     */
    String userId;
    private int liuyanCount;
    /**
     * Remark page number passed to GetRemarkList. onCreate sets it to 1.
     */
    int nowPage;//记录评论列表当前的页码
    /**轮播图数组*/
    String[] pic_array;
    /**
     * Read from extras only on a non-deep-link launch, so a deep link leaves it 0. The value 1000
     * makes the page scroll to the remarks once the want state has loaded.
     */
    int type;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.tv_want_count)
    TextView tv_want_count;
    /**
     * Data string of the launch intent. When it is non-empty the page came from a deep link: the
     * id is parsed from it, and back goes to TabHostActivity.
     */
    String schemeData;
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Must come after setContentView so the injected ids resolve, and before initView, which
        // writes to the injected tvShare.
        FinalActivity.initInjectedView(this);
        context = this;
        i = getIntent();
        schemeData=i.getDataString();
        if (getIntent().hasExtra("isPush")) {
          isPush=  getIntent().getExtras().getBoolean("isPush");
        }
        if (!Tools.isEmpty(schemeData)){
            Logs.Debug("goodId："+schemeData);
            try {
                // Takes the text between the first "id=" and the next & or #. Example:
                // "...?id=42&from=x" splits to "42&from=x", then "42", so goodsId is 42. A string
                // with nothing after "id=" throws ArrayIndexOutOfBoundsException, and "id=&x"
                // gives "" and a NumberFormatException. Either one closes the activity before any
                // view setup.
                goodsId = Integer.parseInt(schemeData.split("id=")[1].split("[&#]")[0]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                finish();
                return;
            }
        }else {
            // getInt returns 0 when the key is absent, so a launch without a type, such as
            // actionStart, gets type 0.
            goodsId = i.getExtras().getInt("goodsId");
            type = i.getExtras().getInt("type");
        }
        // The first remark load uses page 1; GetRemarList and the load-more row read this value.
        nowPage = 1;
        initView();
        // The handler must exist before initData, because the want-state success posts SCROLE_SHOW
        // to it.
        handler = new Mhandler();
        // The progress dialog is dismissed when the want-state request finishes, or when a
        // request earlier in the chain fails.
        waite.show();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Starts the detail request; everything else on the page waits on its response.
        initData();
        initSoftKeyBord();
        CollectorActivity.addActivity(this);
    }
    /**
     * Set from the isPush extra in onCreate. When true, back and the back button open
     * TabHostActivity before finishing.
     */
    boolean isPush=false;
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back reloads the whole page.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean d ;
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (isPush||!Tools.isEmpty(schemeData))
            {

                Intent i = new Intent(context, TabHostActivity.class);
                startActivity(i);
                finish();
            }
            else
            {
                finish();
            }

            d = true;
        }else {
            d = super.onKeyDown(keyCode, event);
        }
        return d;
    }

    /**
     * Hides the soft keyboard through the focused view's window token, unless the window's soft
     * input mode equals SOFT_INPUT_STATE_HIDDEN. With no focused view there is no token, and
     * nothing is done.
     */
    public void hideKeyboard() {
        if (this.getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * SoftKeyboard watches content_area and reports when the keyboard opens or closes. The
     * callbacks become messages, so Mhandler shows etHuifu while the keyboard is up and hides it
     * when the keyboard closes.
     */
    private void initSoftKeyBord() {
        softKeyboard = new SoftKeyboard(content_area, inputMethodManager);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged()
        {
            @Override
            public void onSoftKeyboardHide() {
                handler.obtainMessage(KEYBOARD_HIDE).sendToTarget();
            }
            @Override
            public void onSoftKeyboardShow() {
                handler.obtainMessage(KEYBOARD_SHOW).sendToTarget();
            }
        });
    }

    private void initScrollView() {
        sl_total.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (sl_total.getChildAt(0).getMeasuredHeight() <= (sl_total.getScrollY() +sl_total.getHeight())) {
                            nowPage++;
                            if (llTalk.getChildCount()==data.getMessageCount()){
                                return false;
                            }
                            DataControl.GetRemarkList(context, goodsId + "", nowPage, new DataResponse() {
                                @Override
                                public void onSucc(Object obj) {
                                    remarkDatas = (List<RemarkData>) obj;
                                    intRemarkList();

                                }

                                @Override
                                public void onFail(String msg) {
                                    Tools.toast(context, msg);
                                }
                            });
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * head头
     */
    private void initHeadView() {

        // Rebuilds the photo header from data.getPhotoUris; it is called on every load, including
        // reloads from onRestart.
        title.setText("宝贝详情");
        lstHotSpotList = new ArrayList<View>();
        // Clearing first stops a reload from stacking a second pager under the first.
        home_head_lyt_homeFocus.removeAllViews();
        // pic_array has one slot per photo uri and is filled at the same index as the pager view,
        // so a tap on photo n opens PageViewActivity at index n over the full array.
        pic_array =new String[data.getPhotoUris().size()];
        for (int i = 0; i < data.getPhotoUris().size(); i++) {
            // Each view starts with the placeholder from getFocusImg; AsynImageUtil then loads the
            // real photo into it, and the scale type switches to CENTER_CROP.
            ImageView hotImageView = getFocusImg();
            AsynImageUtil.display(data.getPhotoUris().get(i), hotImageView);
            hotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lstHotSpotList.add(hotImageView);
            pic_array[i]=data.getPhotoUris().get(i);
            // The anonymous listener needs a final copy of the loop index to pass as the starting
            // index.
            final int finalI = i;
            hotImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pic_array!=null){
                        Intent intent = new Intent(context,PageViewActivity.class);
                        intent.putExtra("array",pic_array);
                        intent.putExtra("index", finalI);
                        context.startActivity(intent);
                    }
                }
            });
        }
        viewPager = new HeadViewPager(this);
        viewPager.setBackgroundColor(Color.WHITE);
        // tv_2 holds the photo total and tv_1 the current page number, which
        // MyOnPageChangeListener updates.
        tv_2.setText(String.valueOf(lstHotSpotList.size()));
        // The pager is two-thirds as tall as it is wide, with integer arithmetic. A width of 1080
        // gives 720, and 1000 gives 666 because 2000/3 is truncated.
        int hotH = getWidth() *2/3;
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(getWidth(),
                hotH));
        home_head_lyt_homeFocus.addView(viewPager);
        viewPager.setAdapter(new hotSpotAdapter(context, lstHotSpotList, null));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * On success this fills the product, seller and yanji fields and installs the share and yanji
     * description handlers. It then calls GetRemarList, which in turn requests the want state.
     * initTuijian runs alongside and does not touch the dialog. On failure the dialog closes and
     * the message is shown.
     */
    private void initData() {
        //获取商品详情
        DataControl.GetProductDetail(GoodsDetailActivity.this, goodsId + "", new DataResponse() {

            @Override
            public void onSucc(Object obj) {

                data = (GoodsDetailData) obj;
                // userId must be set before iniBottomView and before any later comparison with the
                // stored logged-in id.
                userId = data.getSeller().getUserId() + "";
                // MyFeaturesAdapter reads this list in getCount, so it is assigned before the
                // adapter is attached below.
                TroubleTagsEntitys=data.getTroubleTags();
                initHeadView();
                iniBottomView();
                initTuijian();
                // Shows the logged-in user's own avatar from preferences, not the seller's.
                AsynImageUtil.display(PreferencesProcess.Pregetuserface(context), iv_header_message);
                AsynImageUtil.display(data.getSeller().getAvatarUri(), ivHeader);
                AsynImageUtil.display(data.getSeller().getAvatarUri(), iv_little);
                tvUserName.setText(data.getSeller().getName());
                saleGoodsCount.setText("发布宝贝" + data.getSeller().getProductCount() + "");
                saleSucessCount.setText("交易成功" + data.getSeller().getTradeCompleteCount() + "");
                tvPrise.setText("¥" + Tools.valueFormat(data.getPrice(),""));
                tvSendPrise.setText("运费: " + Tools.valueFormat(data.getPostage(),""));
                // Elapsed time is measured against the server's systemTime in the same response,
                // not the device clock.
                tvWatchCount.setText(Tools.getTimeMinuteDiffer(data.getPublishTime(), data.getSystemTime()));
                tv_name.setText(data.getName());
                tvProductName.setText(data.getProductName() + "  " + data.getProductColor() + "");
                sellerId = data.getSeller().getUserId();
                tvLocation.setText(data.getDistrict());

                //商品描述
                if (Tools.isEmpty(data.getRemark())) {
                    tvProductDetail.setVisibility(View.VISIBLE);
                    tvProductDetail.setText(data.getTroubleRemark());
                } else {
                    tvProductDetail.setVisibility(View.VISIBLE);
                    tvProductDetail.setText(data.getRemark() + "  " + data.getTroubleRemark() + "");
                }
                //留言数量

                tvMessage.setText("留言(" + data.getMessageCount() + ")");
                leaveMessageNumber = data.getMessageCount();
                //加特征标签


                features = data.getFeatures();
                // A new adapter is attached on each load, so gdFeatures redraws from the
                // TroubleTagsEntitys just assigned.
                featuresAdapter = new MyFeaturesAdapter();
                gdFeatures.setAdapter(featuresAdapter);
                // Yanji service support decides whether the pass label and the description row
                // appear; without it, line2 is also hidden.
                if (data.getYanjiInfo().isIsSupportYanjiService()) {
                    tv_is_pass.setVisibility(View.VISIBLE);
                    yanjimiaoshu.setVisibility(View.VISIBLE);
                } else {
                    tv_is_pass.setVisibility(View.GONE);
                    yanjimiaoshu.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
                // isIsYanji fills the inspector name and time; when it is false, the inspector row
                // and line1 are hidden.
                if (data.getYanjiInfo().isIsYanji()) {
                    tvCheckPerson.setText("验机工程师" + data.getYanjiInfo().getYanjiUser());
                    tvCheckTime.setText("检验时间" + data.getYanjiInfo().getYanjiTime());
                } else {
                    rlIsSurpotCheck.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
                // This second check makes the row VISIBLE again when a later load reports
                // isIsYanji true. The check above only hides it, and the same views are reused
                // across reloads.
                if (data.getYanjiInfo().isIsYanji()){
                    rlIsSurpotCheck.setVisibility(View.VISIBLE);
                }
                else {
                    rlIsSurpotCheck.setVisibility(View.GONE);
                }
                // The share listener is replaced on each load, so it always reads the newest data.
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logs.Debug("=========v");
                        // The owner and other users get different share texts. Both forms use the
                        // first photo, or none when the list is empty.
                        if (userId.equals(PreferencesProcess.preGetUserid(context).toString())) {
                            new Utils().share(context,"我在九机集市发布了一个宝贝，速度扩散，只要"+data.getPrice()+"元。" ,data.getShareUri(), data.getPhotoUris().isEmpty() ? "" : data.getPhotoUris().get(0),data.getProductName()+" "+data.getProductColor()+" "+data.getRemark());
                        } else {
                            new Utils().share(context,"这个宝贝不错哦，快来看看吧，只要"+data.getPrice()+"元。" , data.getShareUri(), data.getPhotoUris().isEmpty() ? "" : data.getPhotoUris().get(0),data.getProductName()+" "+data.getProductColor()+" "+data.getRemark());
                        }
                    }
                });
                yanjimiaoshu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, WebViewAcivity.class);
                        i.putExtra("showtype", 2);
                        i.putExtra("targettype", 2);
                        i.putExtra("url",PersonHelperActivity.JISHIURL+"jydb");
                        startActivity(i);
                    }
                });
                // Remarks are requested only after the detail succeeds, because intRemarkList
                // compares userId from that response.
                GetRemarList();
            }

            @Override
            public void onFail(String msg) {
                waite.dismiss();
                Tools.showMsg(context, msg);
            }
        });


    }


    /**
     * Chooses the bottom bar from data.getStatus. Status 3 shows ll_bottom_3, and any status other
     * than 1 or 3 shows ll_bottom_4 (for example 2). For status 1, the owner, whose stored id
     * equals the seller id, gets llBottom_1 without tv_jb. Everyone else gets llBottom_2 with
     * tv_jb.
     */
    private void iniBottomView() {
        if (data.getStatus() == 3) {
            ll_bottom_3.setVisibility(View.VISIBLE);
        } else {
            if (data.getStatus() != 1) {
                ll_bottom_4.setVisibility(View.VISIBLE);
            } else {
                if (data.getStatus() == 3) {
                } else {
                    if (userId == null) {
                        llBottom_2.setVisibility(View.VISIBLE);
                    } else {
                        if (userId.equals(PreferencesProcess.preGetUserid(context).toString())) {
                            tv_jb.setVisibility(View.GONE);
                            llBottom_1.setVisibility(View.VISIBLE);
                        } else {
                            tv_jb.setVisibility(View.VISIBLE);
                            llBottom_2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void initTuijian() {
        // Loads the recommendation list for goodsId and rebuilds ll_tuijian with one tuijian_item
        // per entry. A failure leaves the rows from before.
        DataControl.lookandlook(GoodsDetailActivity.this, goodsId, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                tuijianDatas = (List<lookandlookData>) obj;
                // Clearing first lets a reload from onRestart replace the rows instead of adding
                // to them.
                ll_tuijian.removeAllViews();
                for (int i = 0; i < tuijianDatas.size(); i++) {

                    View tuijianView = LayoutInflater.from(context).inflate(R.layout.tuijian_item, null);

                    //头像
                    ImageView ivHeader = (ImageView) tuijianView.findViewById(R.id.iv_header_icon);
                    //标题
                    TextView tvDetail = (TextView) tuijianView.findViewById(R.id.tv_detail);
                    //售价
                    TextView tvPrice = (TextView) tuijianView.findViewById(R.id.tv_price);
                    //良品标示
                    TextView tv_liangping = (TextView) tuijianView.findViewById(R.id.tv_liangping);
                    AsynImageUtil.display(tuijianDatas.get(i).getPic(), ivHeader);
                    // Entries flagged isIsLiangPin show the tv_liangping badge, pad the title with
                    // leading spaces, and open getLiangPinDetailUrl in WebViewAcivity. Other
                    // entries open another GoodsDetailActivity for getSellProductId.
                    if (tuijianDatas.get(i).isIsLiangPin() == true) {
                        tv_liangping.setVisibility(View.VISIBLE);
                        tvDetail.setText("           " + tuijianDatas.get(i).getTitle());
                        // A final copy of the loop index for the listener, which reads
                        // tuijianDatas when tapped.
                        final int finalI1 = i;
                        tuijianView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, WebViewAcivity.class);
                                i.putExtra("showtype", 2);
                                i.putExtra("targettype", 2);
                                i.putExtra("url", tuijianDatas.get(finalI1).getLiangPinDetailUrl());
                                startActivity(i);
                            }
                        });

                    } else {
                        tv_liangping.setVisibility(View.GONE);
                        tvDetail.setText(tuijianDatas.get(i).getTitle());
                        final int finalI = i;
                        tuijianView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, GoodsDetailActivity.class);
                                i.putExtra("goodsId", tuijianDatas.get(finalI).getSellProductId());
                                startActivity(i);
                            }
                        });
                    }
                    tvPrice.setText("¥" + Tools.valueFormat(tuijianDatas.get(i).getPrice(),null));
                    ll_tuijian.addView(tuijianView);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * 查看评论列表
     */
    private void GetRemarList() {
        // Loads remark page nowPage and draws it, then asks getpartproductinfo for the viewer's
        // want state. Every outcome of this chain dismisses waite: a remark failure, a want
        // failure or a want success.
        DataControl.GetRemarkList(context, goodsId + "", nowPage, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                remarkDatas = (List<RemarkData>) obj;
                intRemarkList();
                //是否想要
                DataControl.getpartproductinfo(context, goodsId, new DataResponse() {

                    @Override
                    public void onSucc(Object obj) {
                        // This local data shadows the detail field only inside this callback.
                        getpartproductData data = (getpartproductData) obj;
                        isWant = data.isIsInterested();
                        if (isWant) {
                            btnWant.setImageBitmap(Tools.readBitMap(context, R.drawable.want_click));
                        }
                        else {
                            btnWant.setImageBitmap(Tools.readBitMap(context, R.drawable.want_unclick));
                        }
                        wantNumber = data.getInterestedCount();
                        // The count is padded with leading spaces, the same way as after a toggle
                        // in onClick.
                        tv_want_count.setText("       " + wantNumber);
                        if (type==1000){
                            // Only pages opened with type 1000 jump to the remarks. The scroll is
                            // posted to Mhandler, so it runs as a later message on the main
                            // looper.
                            handler.obtainMessage(SCROLE_SHOW).sendToTarget();
                        }
                        waite.dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
                        waite.dismiss();
                        Tools.toast(context, msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                waite.dismiss();
                Tools.toast(context, msg);
            }
        });
    }

    /***
     * 留言列表
     */
    public void intRemarkList() {
        //只显示5条
        if (remarkDatas.size() < 5) {
            // Caps the rows at five. With 3 remarks liuyanCount is 3; with 8 it is 5, and the
            // load-more row is added below.
            liuyanCount = remarkDatas.size();
        } else {
            liuyanCount = 5;
        }
        // Clearing first makes every call replace all rows, which lets the reload after a new
        // remark or reply redraw cleanly.
        llTalk.removeAllViews();
        for (int i = 0; i < liuyanCount; i++) {
            final RemarkData remarkData = remarkDatas.get(i);
            View rlTalk = LayoutInflater.from(context).inflate(R.layout.ll_talk, null);
            //头像
            ImageView ivHeader = (ImageView) rlTalk.findViewById(R.id.iv_header);
            //更多菜单
            final ImageView iv_moremenu = (ImageView) rlTalk.findViewById(R.id.iv_moremenu);
            // The extra menu appears only when the logged-in user is the seller, and only on rows
            // written by someone else. Other viewers never get it.
            if (userId.equals(PreferencesProcess.preGetUserid(context).toString())) {
                if (!userId.equals(String.valueOf(remarkData.getUserId()))) {
                    iv_moremenu.setVisibility(View.VISIBLE);
                    iv_moremenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final MDCoustomDialog dialog = new MDCoustomDialog(context);
                            View dview = LayoutInflater.from(context).inflate(R.layout.dialog_chosemenu, null);
                            final TextView tv1= (TextView) dview.findViewById(R.id.tv_cm1);
                            tv1.setText("发私信");
                            TextView tv2= (TextView) dview.findViewById(R.id.tv_cm2);
                            tv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The login is checked again here, because the stored id may
                                    // have been cleared since the list was drawn.
                                    if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                                        Intent i = new Intent(context, Userload.class);
                                        i.putExtra("type", 10017);
                                        startActivity(i);
                                        return;
                                    }
                                    // The chat goes to the remark's author, not the seller,
                                    // because only the seller sees this menu. The author's name is
                                    // passed as the chat nickname.
                                    DirectData directData = new DirectData();
                                    directData.setProductid(goodsId);
                                    directData.setChatUserid(remarkData.getUserId());
                                    directData.setChatNikeName(remarkData.getUserName());
                                    directData.setDialogKey("");
                                    JChatActivity.actionStart(context.getApplicationContext(), directData);
                                }
                            });
                            tv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCustomView(dview);
                            // Fixes the menu dialog's height at 120 dp, converted to pixels for
                            // this device.
                            dialog.setDialog_height(Tools.dip2px(context,120));
                            dialog.create();
                            dialog.show();
                        }
                    });
                } else {
                    iv_moremenu.setVisibility(View.GONE);
                }
            } else {
                iv_moremenu.setVisibility(View.GONE);
            }
            // Tapping a row's avatar opens that poster's SellerInfoActivity.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, SellerInfoActivity.class);
                    i.putExtra("sellerId", remarkData.getUserId());
                    startActivity(i);
                }
            });
            //用户姓名
            TextView tvName = (TextView) rlTalk.findViewById(R.id.tv_name);
            //留言内容
            TextView tvRemarkContext = (TextView) rlTalk.findViewById(R.id.tv_remak_content);
            //留言时间
            TextView tvTime = (TextView) rlTalk.findViewById(R.id.tv_time);


            AsynImageUtil.display(remarkData.getUserAvatarUri(), ivHeader);
            tvName.setText(remarkData.getUserName());
            String content = remarkData.getRemark();
            // A non-empty getRefRemarkUserName marks a reply. The text gets a reply prefix with
            // the referenced name in a colored font tag, and Html.fromHtml renders it.
            if (!remarkData.getRefRemarkUserName().equals("")) {
                content ="回复"+" <font color=\"#496ea3\"> @" + remarkData.getRefRemarkUserName() + " </font>" + remarkData.getRemark();

            }
            tvRemarkContext.setText(Html.fromHtml(content));

            // Uses the server time carried in each remark for the elapsed-time label.
            String timeAgo = Tools.getTimeMinuteDiffer(remarkData.getRemarkTime(), remarkData.getServerTime());
            tvTime.setText(timeAgo);
            /**
             * 回复按钮的点击事件
             */
            rlTalk.setOnClickListener(new MyClick(remarkData));
            llTalk.addView(rlTalk);
        }
        // The load-more row appears only when the page held more remarks than were drawn.
        if (remarkDatas.size() > 5) {
            //加载更多
            View loadMore = LayoutInflater.from(context).inflate(R.layout.item_read_more, null);
            TextView tv_load_more = (TextView) loadMore.findViewById(R.id.tv_load_more);
            tv_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Fetches page nowPage again and draws every returned remark with no five-row
                    // cap. These rows have no owner menu and no load-more row; replies and avatar
                    // taps work as above.
                    DataControl.GetRemarkList(context, goodsId + "", nowPage, new DataResponse() {
                        @Override
                        public void onSucc(Object obj) {
                            remarkDatas = (List<RemarkData>) obj;
                            llTalk.removeAllViews();
                            for (int i = 0; i < remarkDatas.size(); i++) {
                                final RemarkData remarkData = remarkDatas.get(i);
                                View rlTalk = LayoutInflater.from(context).inflate(R.layout.ll_talk, null);
                                //头像
                                ImageView ivHeader = (ImageView) rlTalk.findViewById(R.id.iv_header);
                                ivHeader.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(context, SellerInfoActivity.class);
                                        i.putExtra("sellerId", remarkData.getUserId());
                                        startActivity(i);
                                    }
                                });
                                //用户姓名
                                TextView tvName = (TextView) rlTalk.findViewById(R.id.tv_name);
                                //留言内容
                                TextView tvRemarkContext = (TextView) rlTalk.findViewById(R.id.tv_remak_content);
                                //留言时间
                                TextView tvTime = (TextView) rlTalk.findViewById(R.id.tv_time);


                                AsynImageUtil.display(remarkData.getUserAvatarUri(), ivHeader);
                                tvName.setText(remarkData.getUserName());
                                String content = remarkData.getRemark();
                                if (!remarkData.getRefRemarkUserName().equals("")) {
                                    content = "回复"+" <font color=\"#496ea3\" size = \"24\"> @" + remarkData.getRefRemarkUserName() + " </font>" + remarkData.getRemark();
                                }
                                tvRemarkContext.setText(Html.fromHtml(content));

                                String timeAgo = Tools.getTimeMinuteDiffer(remarkData.getRemarkTime(), remarkData.getServerTime());
                                tvTime.setText(timeAgo);
                                /**
                                 * 回复按钮的点击事件
                                 */
                                rlTalk.setOnClickListener(new MyClick(remarkData));
                                llTalk.addView(rlTalk);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Tools.toast(context, msg);
                        }
                    });

                }
            });
            llTalk.addView(loadMore);
        }

    }

    /**
     * 初始化控件
     *
     */

    private void initView() {
        // Looks up the views that ViewInject does not cover and creates the progress dialog that
        // onCreate shows next. The tvShare write depends on initInjectedView having run first.
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        tvUserName = (TextView) findViewById(R.id.tv_saler_name);
        saleGoodsCount = (TextView) findViewById(R.id.tv_sale_goods_count);
        saleSucessCount = (TextView) findViewById(R.id.tv_sucess_count);
        tvPrise = (TextView) findViewById(R.id.tv_prise);
        tvSendPrise = (TextView) findViewById(R.id.tv_send_prise);
        tvWatchCount = (TextView) findViewById(R.id.tv_watch_count);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvProductDetail = (TextView) findViewById(R.id.tv_remark);
        tvMessage = (TextView) findViewById(R.id.leave_message_count);
        llTalk = (LinearLayout) findViewById(R.id.ll_talk);
        gdFeatures = (MyHorizontalListView) findViewById(R.id.gv_features);
        waite = new MDProgressDialog(context);
        rlIsSurpotCheck = (RelativeLayout) findViewById(R.id.rl_is_checkd);
        tvCheckTime = (TextView) findViewById(R.id.tv_time);
        tvCheckPerson = (TextView) findViewById(R.id.tv_check_person);
        tv_is_pass = (TextView) findViewById(R.id.tv_is_pass);
        tvShare.setText("分享");

    }


    /**
     * 获取轮播图的图片控件的方法
     * @return
     */
    private ImageView getFocusImg() {
        // Placeholder that fills its parent and shows defaultimg centered. initHeadView switches
        // it to CENTER_CROP and loads the real photo over it.
        ImageView hotImageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        hotImageView.setLayoutParams(layoutParams);
        hotImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hotImageView.setImageResource(R.drawable.defaultimg);
        return hotImageView;

    }

    /**
     * Shared click target named by the ViewInject click attributes; it switches on the view id.
     * The message, tv_jb, want, contact and buy actions send a user with no stored id to Userload
     * with type 10017 and stop.
     */
    public void onClick(View view) {

        Intent i;
        switch (view.getId()) {

            case R.id.back:
                // Same routing as onKeyDown: a push or deep-link launch opens TabHostActivity
                // before finishing.
                if (isPush||!Tools.isEmpty(schemeData))
                {

                    Intent i2 = new Intent(context, TabHostActivity.class);
                    startActivity(i2);
                    finish();
                }
                else
                {
                    finish();
                }
                break;

            case R.id.tv_to_check:
                //查看检验报告
                i = new Intent(context, CheckReportActivity.class);
                i.putExtra("id", goodsId);
                startActivity(i);
                break;
            case R.id.ll_seller_info:
                Logs.Debug("ll_seller_info===click");
                i = new Intent(context, SellerInfoActivity.class);
                i.putExtra("sellerId", sellerId);
                startActivity(i);
                break;
            case R.id.btn_leave_message:
                // Anyone but the seller may leave a message. If userId is empty or differs from
                // the stored id, a logged-out user is sent to log in, and otherwise leaveMessage
                // opens the box. The seller gets a notice instead.
                if (Tools.isEmpty(userId) || !userId.equals(PreferencesProcess.preGetUserid(context).toString())) {
                    if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                        Intent i1 = new Intent(context, Userload.class);
                        i1.putExtra("type", 10017);
                        startActivity(i1);
                        return;
                    }
                    leaveMessage();
                } else {
                    //卖家无法留言
                    Tools.showMsg(context, "这是您的商品，还不能留言，可以回复他人留言哦~");
                }
                break;
            case R.id.tv_jb:
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent i1 = new Intent(context, Userload.class);
                    i1.putExtra("type", 10017);
                    startActivity(i1);
                    return;
                }
                JumpStart.actionStart(context, data, goodsId, 0, 0);
                break;
            case R.id.btn_deleate://商品下架
                // Takes the listing off sale only after confirmation. The page closes only when
                // the server reports success; on failure the message is shown and the page stays.
                Tools.showMsgAndClick(context, "小九提醒", "你确认要下架宝贝吗?", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataControl.OffShelfProduct(context, goodsId + "", new DataResponse() {
                            @Override
                            public void onSucc(Object obj) {
                                Tools.showMsg(context, obj.toString());
                                GoodsDetailActivity.this.finish();
                            }

                            @Override
                            public void onFail(String msg) {
                                Tools.showMsg(context, msg);
                            }
                        });
                    }
                },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.btn_bianji:
                JumpStart.Publish_Bianji(context, goodsId);

                break;
            case R.id.btn_want://想要
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent i1 = new Intent(context, Userload.class);
                    i1.putExtra("type", 10017);
                    startActivity(i1);
                    return;
                }
                // The reply carries the new state, and the local count moves one step that way.
                // Example: a count of 4 and a reply of true gives 5; a second tap that returns
                // false gives 4 again.
                DataControl.ToggleInterestSellProduct(context, goodsId, new DataResponse() {
                    @Override
                    public void onSucc(Object obj) {
                        isWantData data = (isWantData) obj;
                        isWant = data.isIsIntersted();
                        if (isWant) {
                            btnWant.setImageBitmap(Tools.readBitMap(context, R.drawable.want_click));

                        } else {
                            btnWant.setImageBitmap(Tools.readBitMap(context, R.drawable.want_unclick));


                        }

                        if (isWant) {
                            wantNumber++;

                        } else {
                            wantNumber--;
                        }
                        tv_want_count.setText("       " + wantNumber);
                    }

                    @Override
                    public void onFail(String msg) {
                        Tools.showMsg(context, msg);
                    }
                });
                break;
            case R.id.btn_contack://联系卖家
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent i1 = new Intent(context, Userload.class);
                    i1.putExtra("type", 10017);
                    startActivity(i1);
                    return;
                }
                // Opens a chat with the seller about this product. Unlike the remark menu, no
                // nickname is set.
                DirectData directData = new DirectData();
                directData.setProductid(goodsId);
                directData.setChatUserid(data.getSeller().getUserId());
                directData.setDialogKey("");
                JChatActivity.actionStart(context.getApplicationContext(), directData);
                break;
            case R.id.btn_buy:

                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent i1 = new Intent(context, Userload.class);
                    i1.putExtra("type", 10017);
                    startActivity(i1);
                    return;
                }
                // Items with yanji service support go through ChoseServiceActivity first. Others
                // go straight to ConfirmOrderActivity with isChoseService false. Both pass the
                // whole detail object as an extra, which needs GoodsDetailData to be Serializable
                // or Parcelable.
                if (data.getYanjiInfo().isIsSupportYanjiService()) {
                    i = new Intent(context, ChoseServiceActivity.class);
                    i.putExtra("goodsId", goodsId);
                    i.putExtra("goodsDetail", data);
                    startActivity(i);
                } else {
                    i = new Intent(context, ConfirmOrderActivity.class);
                    i.putExtra("isChoseService", false);
                    i.putExtra("goodsId", goodsId);
                    i.putExtra("goodsDetail", data);
                    startActivity(i);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the top-level message box aimed at the seller. It shows and focuses etHuifu and
     * installs a send-action listener. It posts with -1 in the argument where a reply passes the
     * target remark's id. Each call replaces any listener that MyClick installed earlier.
     */
    private void leaveMessage() {
        etHuifu.setVisibility(View.VISIBLE);

        etHuifu.setFocusable(true);
        etHuifu.requestFocus();
        etHuifu.setHint("回复" + data.getSeller().getName());
        etHuifu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //判断是否是“发送”键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String remark = etHuifu.getText().toString();
                    // An empty box only shows a toast; nothing is sent.
                    if (Tools.isEmpty(remark)) {
                        Tools.toast(context, "留言不能为空");
                    } else {

                        //发送留言;

                        DataControl.RemarkProduct(context, goodsId, remark, -1, new DataResponse() {
                            @Override
                            public void onSucc(Object obj) {
                                // After a successful post the box is cleared, the local count goes
                                // up by one, and page 1 of the remarks is reloaded and drawn
                                // through intRemarkList.
                                etHuifu.setText("");
                                leaveMessageNumber++;
                                tvMessage.setText("留言(" + leaveMessageNumber + ")");
                                //留言后再主动挤下大家的留言
                                llTalk.removeAllViews();

                                DataControl.GetRemarkList(context, goodsId + "", 1, new DataResponse() {
                                    @Override
                                    public void onSucc(Object obj) {
                                        remarkDatas = (List<RemarkData>) obj;
                                        //调用listView的更新操作
                                        intRemarkList();
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        Tools.toast(context, msg);
                                    }
                                });

                            }

                            @Override
                            public void onFail(String msg) {
                                Tools.toast(context, msg);
                            }
                        });
                    }
                }
                // Returning false leaves the send action unconsumed, so the input method's default
                // handling still runs.
                return false;
            }
        });

        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Adapter for gdFeatures over TroubleTagsEntitys. Each row shows the tag name in gray, with
     * the gantan2 marker when isIsSelected and gou otherwise. BaseAdapterHelper.get reuses the
     * recycled view when one is given and inflates gridview_filter_item otherwise.
     */
    private class MyFeaturesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows TroubleTagsEntitys, which the detail response replaces before this
            // adapter is attached.
            return TroubleTagsEntitys.size();
        }

        @Override
        public Object getItem(int i) {
            return TroubleTagsEntitys.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Items have no stable ids, so the position is used.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.gridview_filter_item);
            view = helper.getView();
            TextView tv = (TextView) view.findViewById(R.id.tv_type);
            tv.setTextColor(getResources().getColor(R.color.gray));
            helper.setText(R.id.tv_type, TroubleTagsEntitys.get(i).getName());
            if (TroubleTagsEntitys.get(i).isIsSelected()) {
                helper.setBackgroundRes(R.id.iv_wrong_right, R.drawable.gantan2);
            } else {
                helper.setBackgroundRes(R.id.iv_wrong_right, R.drawable.gou);
            }
            return view;

        }
    }

    /**
     * Starts empty and is replaced by the trouble tags from each detail response.
     */
    private List<GoodsDetailData.TroubleTagsEntity> TroubleTagsEntitys = new ArrayList<GoodsDetailData.TroubleTagsEntity>();


    /**
     * Opens the page for a listing id with no type extra, so the type read in onCreate is 0 and no
     * automatic scroll to the remarks happens.
     */
    public static void actionStart(Context context, int id) {

        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", id);
        context.startActivity(intent);
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Positions are zero-based, so the counter shows one more: selecting the third photo gives
         * position 2, and tv_1 reads 3.
         */
        @Override
        public void onPageSelected(int newposition) {
            tv_1.setText(String.valueOf(newposition + 1));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * 点击留言后回复该留言
     */
    private class MyClick implements View.OnClickListener {
        /**
         * The remark this row stands for. Inside this class, data means the remark and hides the
         * activity's detail field.
         */
        RemarkData data;

        /**
         * Each drawn row gets its own instance, so a reply always targets the remark it was made
         * for.
         */
        public MyClick(RemarkData remarkData) {
            data = remarkData;
        }

        /**
         * Starts a reply unless the remark was written by the logged-in user, comparing the author
         * id as a string with the stored id. The flow follows leaveMessage but sends data.getId()
         * as the reference and uses the author's name in the hint. Its failure branches also
         * dismiss waite.
         */
        @Override
        public void onClick(View v) {

            if (!String.valueOf(data.getUserId()).equals(PreferencesProcess.preGetUserid(context))) {
                etHuifu.setVisibility(View.VISIBLE);
                etHuifu.setFocusable(true);
                etHuifu.requestFocus();
                Logs.Debug("finalI" + data.getRemark() + "--remarkDatas.size()" + remarkDatas.size());
                etHuifu.setHint("回复" + data.getUserName());
                etHuifu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        //判断是否是“发送”键
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            String remark = etHuifu.getText().toString();
                            if (Tools.isEmpty(remark)) {
                                Tools.toast(context, "留言不能为空");
                            } else {
                                //回复留言
                                //发送留言;
                                DataControl.RemarkProduct(context, goodsId, remark, data.getId(), new DataResponse() {
                                    @Override
                                    public void onSucc(Object obj) {
                                        etHuifu.setText("");
                                        leaveMessageNumber++;
                                        tvMessage.setText("留言(" + leaveMessageNumber + ")");
                                        //回复留言后再主动挤下大家的留言
                                        llTalk.removeAllViews();
                                        // Reloads page 1 after a successful reply, so the new
                                        // reply shows among the first five rows when the server
                                        // orders it there.
                                        DataControl.GetRemarkList(context, goodsId + "", 1, new DataResponse() {
                                            @Override
                                            public void onSucc(Object obj) {
                                                remarkDatas = (List<RemarkData>) obj;
                                                intRemarkList();
                                            }

                                            @Override
                                            public void onFail(String msg) {
                                                waite.dismiss();

                                                Tools.toast(context, msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        waite.dismiss();
                                        Tools.toast(context, msg);
                                    }
                                });
                            }
                        }
                        return false;
                    }
                });
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }
    /**
     * Made in onCreate on the main thread, so the no-argument Handler binds to that looper and
     * these view changes run on the UI thread.
     */
    private class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case KEYBOARD_HIDE:
                    // The reply box is visible only while the keyboard is up; closing the keyboard
                    // hides it again.
                    etHuifu.setVisibility(View.GONE);
                    break;
                case KEYBOARD_SHOW:
                    etHuifu.setVisibility(View.VISIBLE);
                    break;
                case SCROLE_SHOW:
                    // Scrolls the page to llTalk's top offset within its parent, which brings the
                    // remark list into view.
                    sl_total.scrollTo(0,llTalk.getTop());
                    break;
            }
        }
    }
}
