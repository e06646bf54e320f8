/*
 * Shows one product's detail page. onResume reads the ppid from the arguments, and AskData fetches
 * the detail JSON, caches the raw reply, parses it into detailProductInfoModel and basejson, and
 * fills each section (price, gifts, installment tabs, coupons, ads, reviews, parameters,
 * recommendation tabs). It then requests stock, favourite state and cart count. Choosing another
 * variant, in the chooser dialog or on a variant chip, writes reqPPID and calls AskData again;
 * currentPPID follows only once that reply is applied. Gift choices live in gift, gifts and
 * current_count and are announced as event 10036 on BusProvider, chosen services live in
 * selectCh999Server, and AddCart reads both together with the chooser's count. Popups share the
 * ppWindow field and dim the window to 0.6 alpha until dismissed, and several actions reach into
 * ProductTabActivity._instats to scale the page or press its buttons.
 */
package ch999.app.UI.app.UI.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.CityData;
import ch999.app.UI.app.data.GiftData;
import ch999.app.UI.app.data.KVData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.AreaListModel;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.common.model.StoreStatsModel_newjiekou;
import ch999.app.UI.view.WheelView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.Toast;
import ch999.app.UI.app.UI.Adapter.DetailPagerAdapter;
import ch999.app.UI.app.UI.CartActivity;
import ch999.app.UI.app.UI.DialogWebActivity;
import ch999.app.UI.app.UI.ListActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.ListDialog_For_Detail_shopstore;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.app.data.FqiData;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.model.Callback.asyCallback;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.ElementsForFour;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ProductDetail_zengping_fengqi_Model;
import ch999.app.UI.common.model.Value_Value_Model;
import ch999.app.UI.common.model.detailProductImageParsModel;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.picasso.Picasso;
import com.zzhoujay.richtext.RichText;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import library.Util.Logs;
import me.relex.circleindicator.CircleIndicator;

/**
 * Fragment showing the details of a product: prices, gifts, installment plans, coupons,
 * advertisements and comments loaded from the server.
 */
/**
 * 商品详情页面
 */
@SuppressLint("InflateParams")
public class ProductDetailFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onCreate to the most recently created instance. Because it is static it is shared by
	 * every instance, so opening a second detail page replaces it.
	 */
	public static ProductDetailFragment _instance;
	public static Fragment mFragments[];
	/**
	 * Image URLs of the review that initAdvice built last. Each review overwrites it, but the
	 * GridAdapter made for a review keeps its own reference, so later overwrites do not change
	 * grids already built.
	 */
	static JSONArray pics;
	// 请求的商品  颜色 ，尺寸 ，版本
	public int reqPPID;

	/**
	 * Dimming overlay shown behind the specification panel. initActivity makes any touch on it
	 * close the panel through ShowSpecifications(false) and consume the event.
	 */
	View detail_Layer;

	@ViewInject(id = R.id.iv_adDown)
	ImageView iv_adDown;
	@ViewInject(id = R.id.iv_adUp)
	ImageView iv_adUp;

	/**
	 * Product title. initProductInfo either renders the first cue's img into it with RichText or
	 * sets the plain product name.
	 */
	@ViewInject(id = R.id.detail_text_productName)
	TextView detail_text_productName;
	/**
	 * Reminder line. It is shown with a red prefix when the reply's reminder is non-empty and
	 * hidden only when the key is missing; a present but empty reminder leaves it as the previous
	 * load left it.
	 */
	@ViewInject(id = R.id.tv_desc)
	TextView tv_desc;

	@ViewInject(id = R.id.iv_stats)
	ImageView iv_stats;

	/**
	 * Container whose child the recommendation tabs replace with a GridViewFragment. initProMore
	 * sets its height to the screen width plus 50dp.
	 */
	@ViewInject(id = R.id.content)
	FrameLayout content;

	/**
	 * Top margin of the detail content below the picture pager. initActivity computes it as screen
	 * width minus (2 × headHeight − activity_top_scroll_paddingTop), and ScrollTask clamps the
	 * content margin so it does not go below this value.
	 */
	int fristMargin;

	/**
	 * Nearest-store label. showNearbyStore writes the first store into it as name(part) and makes
	 * a click open that store's dialog. ShowParamsDialog later copies the text and splits it at
	 * the parentheses.
	 */
	@ViewInject(id = R.id.tv_shop)
	TextView tv_shop;
	TextView tv_shop_near;
	/**
	 * Hidden as soon as showNearbyStore receives at least one store.
	 */
	LinearLayout shop_area;

	@ViewInject(id = R.id.tv_baozhuagn)
	TextView tv_baozhuagn;
	@ViewInject(id = R.id.tv_es)
	TextView tv_es;
	@ViewInject(id = R.id.tv_ys)
	TextView tv_ys;
	/**
	 * Installment line. AskData fills it from fenqi.tag and fenqi.describe, and initFengQi
	 * attaches the click that opens the installment dialog.
	 */
	@ViewInject(id = R.id.tv_fenqi)
	TextView tv_fenqi;// 分期购
	@ViewInject(id = R.id.tv_pc)
	TextView tv_pc;
	/**
	 * The click attribute routes taps to onClick, which opens the detailed parameter page for
	 * currentPPID.
	 */
	@ViewInject(click = "onClick", id = R.id.pro_pc)
	LinearLayout pro_pc;

	@ViewInject(id = R.id.tv_desc_zp)
	TextView tv_desc_zp;// 赠品
	@ViewInject(id = R.id.tv_type_zp)
	TextView tv_type_zp;// 赠品

	/**
	 * Config text. ShowParamsDialog copies it into the chooser only while this view is shown, so
	 * its visibility decides whether the chooser's config row appears.
	 */
	@ViewInject(id = R.id.tv_config)
	TextView tv_config;// 配置对比
	@ViewInject(id = R.id.tv_yixuan)
	TextView tv_yixuan;// 已选配件

	/**
	 * Toggles the parameter list between MAX_PARAMS lines and all lines; see the tv_more case in
	 * onClick.
	 */
	@ViewInject(click = "onClick", id = R.id.tv_more)
	TextView tv_more;
	/**
	 * Shown or made invisible from the reply's have3Dimg flag; a tap opens the 3D page for the
	 * product's ppid.
	 */
	@ViewInject(click = "onClick", id = R.id.tv_3d)
	TextView tv_3d;
	@ViewInject(click = "onClick", id = R.id.tv_pk)
	TextView tv_pk;
	/**
	 * Shows the total review count; tapping it switches the activity's pager to page 2.
	 */
	@ViewInject(click = "onClick", id = R.id.btn_all_review)
	Button btn_all_review;
	/**
	 * Opens the consultation page with the product's productid and ppid.
	 */
	@ViewInject(click = "onClick", id = R.id.btn_pro_zx)
	Button btn_pro_zx;

	/**
	 * Opens the price-chart page for the product's ppid in DialogWebActivity.
	 */
	@ViewInject(click = "onClick", id = R.id.detail_jiage)
	TextView detail_jiage;
	/**
	 * 已经自动选择：已经选择的商品
	 */
	@ViewInject(id = R.id.tv_product_chossen)
	TextView tv_product_chossen;

	/**
	 * 赠品区域
	 */
	@ViewInject(id = R.id.gift_area)
	LinearLayout gift_area;
	/**
	 * Gift header row. It is hidden when the reply has a giftlist with an empty giftLable, and
	 * left untouched when giftlist is absent.
	 */
	@ViewInject(id = R.id.rl_gift)
	RelativeLayout rl_gift;

	/**
	 * Coupon block, shown only when lingQuan has at least one entry; initLingQuan builds its rows
	 * into ll_lingquan.
	 */
	@ViewInject(id = R.id.lingquan_area)
	LinearLayout lingquan_area;
	@ViewInject(id = R.id.ll_lingquan)
	LinearLayout ll_lingquan;
	/**
	 * Holds the review rows that initAdvice clears and rebuilds on each load.
	 */
	@ViewInject(id = R.id.ll_review)
	LinearLayout ll_review;
	/**
	 * Row for the bargain and second-hand prices, hidden when neither the bargain object nor the
	 * Ershou object carries a price.
	 */
	@ViewInject(id = R.id.ll_yp)
	LinearLayout ll_yp;
	/**
	 * Parameter lines that initParams clears and rebuilds each time the list is loaded, expanded
	 * or collapsed.
	 */
	@ViewInject(id = R.id.params_arae)
	LinearLayout params_arae;
	@ViewInject(id = R.id.params_title)
	TextView params_title;
	/**
	 * Tab strip for the recommendation groups; initProMore empties and refills it.
	 */
	@ViewInject(id = R.id.product_more)
	LinearLayout product_more;
	/**
	 * Favourite icon whose tag holds 1 when the product is a favourite and 0 otherwise.
	 * ProdetailAttach sets it from the server, and isCollect flips it after a successful toggle.
	 */
	@ViewInject(id = R.id.detail_icon_Collect)
	ImageView detail_icon_Collect;

	/**
	 * Row chosen in the installment lists. All three FQAdapters read this one value, so a choice
	 * in one tab marks the same position in the others. The online application link sends it as
	 * the sel value.
	 */
	int select_index;
	/**
	 * Installment tab titles, kept parallel to pages because the pager's getPageTitle indexes this
	 * list by page position.
	 */
	List<String> title;

	String Description;
	/**
	 * Base info values joined with two leading spaces each, rebuilt in initProductInfo;
	 * initSpeInfo appends it to the product name in the specification panel.
	 */
	private String productInfo = "";
	/**
	 * cidfamily of the last reply, sent with the nearby-store request. A reply without the key
	 * leaves the previous product's value in place.
	 */
	private String familys;
	/**
	 * Height of the specification panel in pixels, also the distance it slides. initActivity sets
	 * it to getHeight() / 12 * 7.
	 */
	int Specifications;

	/**
	 * Number of parameter lines shown while the list is collapsed.
	 */
	private static final int MAX_PARAMS = 8;
	private int currentPROID;

	Ch999Application ch999Application;
	Context context;
	/**
	 * Top title height in pixels, read in onActivityCreated; contentScrollMax, topScrollMax and
	 * fristMargin are derived from it.
	 */
	int headHeight;
	/**
	 * Height of the picture pager, equal to the screen width so that the picture area is square,
	 * e.g. 1080 × 1080 px. The add-to-cart animation image uses the same height.
	 */
	int hotH;
	int activity_top_scroll_paddingTop;
	// 当前显示的商品
	public int currentPPID;
	String fq_tips;
	/**
	 * Null until the first detail reply is parsed. onClick cases, the chooser, the popups and the
	 * cart animation dereference it, so they rely on a load having finished.
	 */
	private DetailProductInfoModel detailProductInfoModel = null;
	/**
	 * Stock model from the last askNewKuncun reply. ShowParamsDialog uses it for stock text and
	 * the add button's state, and falls back to the detail model while it is null.
	 */
	private StoreStatsModel_newjiekou model_newjiekou;
	TextView detail_bottom_text_daohuo;
	TextView detail_buyEnabledDes;
	TextView detail_jianjiatognzhi;
	TextView detail_text_productinfo1;
	TextView home_bottom_txt_cartNum;
	public TextView item_cart_count;
	TextView ppwindou_price;
	TextView tv_provincename;
	int ppid_temp;

	/**
	 * 是否允许购买
	 */
	boolean isBuy;
	/**
	 * Installment dialog built by initFengQi; tv_fenqi shows it, and its button closes it.
	 */
	MDCoustomDialog bottomdialog;

	/**
	 * Upper limit for the content height: headHeight + 2 × (headHeight −
	 * activity_top_scroll_paddingTop), e.g. 144 and 24 give 144 + 240 = 384 px.
	 */
	int contentScrollMax;
	// 动画页面，用于相关配件列表隐藏和显示时动画
	LinearLayout.LayoutParams contentLayoutParams;

	boolean isDropdown = true;

	/**
	 * headHeight − activity_top_scroll_paddingTop, e.g. 144 − 24 = 120 px.
	 */
	int topScrollMax;
	TextView productDetail_text_ViewPager_CurIndex,
			productDetail_text_ViewPager_AllIndex;
	/**
	 * Picture pager, created in code by initViewPager rather than inflated, and given a new
	 * DetailPagerAdapter on each load.
	 */
	ViewPager viewPager;
	LinearLayout.LayoutParams viewPagerLayoutParams;
	/**
	 * Lower bound for the pager's top margin in ScrollTask; 0 keeps the pager flush with its
	 * container.
	 */
	int viewPagerFristMargin = 0;
	boolean isFristTouch = true;
	/**
     * 产品图片模块
     */
	List<View> lstHotSpotList;

	ImageManage imgManage;
	/**
	 * Database cache that getAreaCache reads under the key detail_area.
	 */
	JsonCacheDBManager jsonManager;
	CartInfoData cartInfoData;
	/**
	 * Area list of the selected province. The city and county wheels and getCityName index into
	 * its result list, so GetAreaData or loadCache must have filled it first.
	 */
	CityData cityData;
	/**
	 * Last parsed gift list. It is replaced only when a reply has a non-empty giftLable, and
	 * SHowYHDialog rebuilds its gift section from it.
	 */
	GiftData giftData;

	String fristImgUrl;
	float yDown;

	/**
	 * Animations reused by ShowSpecifications; each show or hide creates new instances and
	 * overwrites these fields.
	 */
	TranslateAnimation TranslateAnimation;
	AlphaAnimation alphaAnimation;
	ScaleAnimation scaleAnimation;

	/**
	 * Window attributes captured in initActivity. Several handlers reset its alpha to 1 and
	 * reapply it to undim the window after a popup.
	 */
	public WindowManager.LayoutParams lp;
	String productName="";
	ImageView detail_add_cart_ani_img;// 动画placeImg

	/**
	 * Read from the arguments on each resume and passed to ProdetailAttach.
	 */
	private String key;
	public String click_key;
	/**
	 * Currency text from R.string.priceicon, read in initActivity; every price label puts it
	 * before the formatted number.
	 */
	String priceIcon;
	/**
	 * 临时价格
	 */
	String temppriceforpp = "0.00";

	/**
	 * Page body that ShowSpecifications scales to 0.9 while the specification panel is open.
	 */
	View detail_content_shell;
	FrameLayout.LayoutParams content_shell_LayoutParams;// 维持contentView高度

	FQAdapter adpter;// 分期 adpter

	/**
	 * Image URLs in pager order, handed to DetailPagerAdapter together with the image views.
	 */
	String pics_array[];
	/**
	 * Client-side purchase flag from the detail model. AddCart and the bottom buttons require it
	 * together with isBuy.
	 */
	boolean buyClientEnable;
	String buyEnabledDes;

	FQAdapter adpter2;
	FQAdapter adpter3;
	/**
	 * 规格参数
	 */
	boolean isSpeShow = false;
	/**
	 * Set to true once the product has services, in initSpeInfo or ShowParamsDialog, and reset by
	 * AskData. The base-info tap opens the specification panel only while it is true and shows a
	 * toast otherwise.
	 */
	boolean isShowSpe = false;
	int content_shell_padding = 32;

	// 图片加载时显示的提示
	View productDetail_imgLoad, productDetail_lyt_detail_content,
			detail_Specifications_shell;
	/**
	 * Root view of the variant chooser dialog. It is null until ShowParamsDialog first runs, and
	 * refreshProStats does nothing while it is null.
	 */
	View parasmView;
	View guide = null;
	/**
	 * Chosen service ids, each stored as key and value. Rebuilding a service list clears it, and
	 * AddCart joins the values with commas in the HashMap's iteration order.
	 */
	public Map<Integer, Integer> selectCh999Server = new HashMap<Integer, Integer>();
	ImageView detail_Specifications_img;

	/**
     * Shared by every popup in this fragment; each show method replaces it and the latest one
     * created is the one dismissed.
     */
	// 显示select地址的pop
	public PopupWindow ppWindow;
	/**
	 * Cancel button of the price-drop and arrival popups. Its clicks reach onClick, which
	 * dismisses ppWindow and restores the alpha of the lp field.
	 */
	private Button bt_ppwindow_cancle;
	/**
	 * Chooser's action button; ShowParamsDialog sets its text from the stock state, and the click
	 * handler branches on that text.
	 */
	public Button btn_addcart;
	@ViewInject(id = R.id.ll_review_area)
	LinearLayout ll_review_area;
	@ViewInject(id = R.id.rl_review_title)
	RelativeLayout rl_review_title;
	@ViewInject(id = R.id.tv_review_title)
	TextView tv_review_title;
	@ViewInject(id = R.id.tv_review_hp)
	TextView tv_review_hp;

	@ViewInject(id = R.id.iv_tag)
	ImageView iv_tag;

	/**
	 * Also bound by injection, then looked up again in onActivityCreated from the activity's view
	 * tree; initProMore hides it when there are no recommendation groups.
	 */
	@ViewInject(id = R.id.add_area)
	LinearLayout add_order;

	LinearLayout item_web_detail;
	LinearLayout setCollect;

	Spinner detail_productInfo_pars_spn_City;
	Spinner detail_productInfo_pars_spn_County;
	Spinner detail_productInfo_pars_spn_Province;
	/**
	 * Province, city and county wheels of the address popup, recreated by each ShowAddrPop.
	 * GetAreaData and loadCache fill the second wheel, and the city listener fills the third.
	 */
	WheelView wheelVerticalView;
	WheelView wheelVerticalView2;
	WheelView wheelVerticalView3;

	/**
	 * Provinces from the detail model, used by the address wheels and by getCityName to look up
	 * the stored province's name.
	 */
	List<Key_value_Model> province;
	int provincelocation;
	/**
	 * -1 until initArea reads the stored province; the province wheel and the confirm button
	 * overwrite it with the picked province.
	 */
	int provinceid = -1;
	int cityid = -1;
	int sub_activityId = 1;
	/**
	 * Province names for the first wheel. ShowAddrPop appends to it and loadCache clears it.
	 */
	List<String> items = new ArrayList<String>();
	List<String> city_items = new ArrayList<String>();
	List<String> area_items = new ArrayList<String>();
	/**
	 * Province ids parallel to province. AskData appends one id per province on every load, so
	 * after two loads each id appears twice; indexOf in ShowAddrPop still returns the first
	 * position.
	 */
	List<Integer> provinceIDs = new ArrayList<Integer>();
	// 推荐商品的数据集合
	List<KVData> pro_more = new ArrayList<KVData>();
	//是否有配件维修选项
	boolean hasPartsInfo = false;
	/**
	 * When true, the back button opens TabHostActivity instead of finishing the activity.
	 */
	boolean isPush = false;

	/**
	 * Final, so the constructor has to assign it.
	 */
	final int MIN;
	/**
	 * True while the parameter list is collapsed; the tv_more case flips it.
	 */
	boolean isClosed;
	/**
	 * While true, onResume skips reloading.
	 */
	public boolean isPic;
	/**
	 * Installment pages in tab order, rebuilt by initFengQi and served by its PagerAdapter.
	 */
	List<View> pages;
	/**
	 * Number of gift packages currently selected, reported as the second field of event 10036.
	 */
	public int current_count;
	/**
	 * Limit of selectable packages, equal to giftClass; it is also the first field of event 10036.
	 */
	public int max;
	/**
	 * Gift parameter that AddCart sends: "gift" followed by "-id" for each chosen package id.
	 */
	public String gift;
	/**
	 * Chosen gift package ids in the order they are joined into gift.
	 */
	List<String> gifts;
	/**
	 * Guards the store-stock list dialog so that a second tap does not show it again while it is
	 * open; dismissal and the close icon reset it.
	 */
	boolean isShowlist;

	// 根view.
	View view;

	/**
	 * Sets the defaults, including the final MIN; pro_num and max_num start at 1 so that the
	 * chooser's count starts at one.
	 */
	public ProductDetailFragment() {
		MIN = 1;
		isClosed = true;
		isPic = false;
		pages = new ArrayList<View>();
		select_index = 0;
		title = new ArrayList<String>();
		current_count = 0;
		max = 0;
		gift = "gift";
		gifts = new ArrayList<String>();
		isShowlist = false;
		pro_num = 1;
		max_num = 1;
	}

	/**
	 * Registers this instance in the static _instance field.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_productdetail, null);
		FinalActivity.initInjectedView(this, view);
		return view;
	}

	/**
	 * Runs before the first onResume, so the views, dimensions, progress dialog and ACache that
	 * AskData needs are ready by the time the load starts.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PreferencesProcess.preGetUserid(getActivity());
		context = getActivity();
		add_order = (LinearLayout) getActivity().findViewById(R.id.add_area);
		headHeight = (int) getActivity().getResources().getDimension(
				R.dimen.activity_top_title_height);
		activity_top_scroll_paddingTop = (int) GetResource.getDimension2resid(
				getActivity(), R.dimen.activity_top_scroll_paddingTop);
		// 这是contentView高度的上限，减去padding_top或者padding_bottom
		contentScrollMax = headHeight
				+ (headHeight - activity_top_scroll_paddingTop) * 2;

		// The scroll limits below derive from headHeight and the top padding dimension.
		topScrollMax = headHeight - activity_top_scroll_paddingTop;
		ch999Application = (Ch999Application) getActivity()
				.getApplicationContext();
		item_web_detail = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_basepar1);
				setCollect = (LinearLayout) view.findViewById(R.id.setCollect);
				setCollect.setOnClickListener(this);
		item_web_detail.setOnClickListener(this);
		// initActivity finds the remaining views, sizes the pager and panel, and sets the click
		// listeners.
		initActivity();
		// The progress dialog that AskData and the network handlers show and dismiss.
		dialog = new MDProgressDialog(context);
		aCache = ACache.get(context);


	}

	/**
	 * Runs on every resume, not only the first. It rereads ppid, key and isPush and reloads unless
	 * isPic is set. Without arguments the NullPointerException is swallowed and the previous
	 * reqPPID, 0 on the first run, is requested.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			reqPPID = getArguments().getInt("ppid");
			key = getArguments().getString("key");
			isPush = getArguments().getBoolean("isPush");
		} catch (Exception e) {
		}
		if (!isPic) {
			currentPPID = reqPPID;
			AskData(reqPPID);
		}

	}

	JSONObject basejson;
	AreaListModel lstArea;

	public MDProgressDialog dialog;
	private boolean isFrist = true;

	ACache aCache;

	String new_cityid;
	int new_countyid;

	// 查询附近门店
	private void showNearbyStore(final double Longitude, final double Latitude) {
		// Requests stores near the given coordinates for the current family and reqPPID, with "1"
		// as the fourth argument.
		DataControl.requestNearbyStore(context, familys, Longitude, Latitude,
				"1", "" + reqPPID, new DataResponse() {

					@Override
					public void onSucc(Object json) {
						try {
							lstNearbyStore = StoreModel.getStoreModel(json
									.toString());
							// Only the first store in the list is used; an empty list leaves
							// tv_shop and shop_area unchanged.
							if (lstNearbyStore.size() > 0) {
								final StoreModel tempStore = lstNearbyStore
										.get(0);
								shop_area.setVisibility(View.GONE);

								// The area name must contain a comma: "a,b" is shown as a followed
								// by b in orange parentheses. A name without a comma throws inside
								// the try, which also skips the stock request below.
								String[] str = tempStore.getArea_name().split(
										",");
								tv_shop.setText(Html.fromHtml(str[0]
										+ "(<font color=\"#ff6600\">" + str[1]
										+ "</font>)"));
								tv_shop.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										showShopDetailDialog(tempStore);
									}

								});
							}

							// Requests stock for the stored county after the store line; AskData
							// has already issued the same request with reqPPID.
							askNewKuncun(PreferencesProcess.preGetCountyid(context) + "", currentPPID);
						} catch (Exception ex) {
						}

					}

					@Override
					public void onFail(String errmsg) {

					}
				});
	}

	/**
	 * Builds a dialog titled with the store name and its distance in km, showing address and
	 * hours. The positive button starts an ACTION_CALL intent to the store's first phone number,
	 * which needs the CALL_PHONE permission, and the negative button opens MapShowActivity with
	 * the store's address, name, position and id.
	 */
	private void showShopDetailDialog(final StoreModel tempStore) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(tempStore.getArea_name() + "  (" + tempStore.getDistance()
				+ "km)");
		builder.setMessage("地址：" + tempStore.getCompany_address() + "\n工作时间:"
				+ tempStore.getHours());
		builder.setPositiveButton("拨打电话", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog,
								int which) {
				// 用intent启动拨打电话
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + tempStore.getCompany_tel1()));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("查看地图", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog,
								int which) {

				Intent intent = new Intent(context, MapShowActivity.class);
				intent.putExtra("address", tempStore.getCompany_address());
				intent.putExtra("area_name", tempStore.getArea_name());
				intent.putExtra("position", tempStore.getPosition());
				intent.putExtra("id", tempStore.getId());
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(true);
		noticeDialog.show();
	}

	List<StoreModel> lstNearbyStore;
	LocateManage locate;

	/**
	 * Starts a LocateManage request. what == 1 is the success path, which stores the coordinates
	 * and the parsed location result in the application so that later loads skip locating. Type 1
	 * then also asks for nearby stores when both coordinates are non-zero, and any other result
	 * only dismisses the progress dialog.
	 */
	private void Location(final int type) {
		locate = new LocateManage(getActivity(), true,
				new LocateManage.LocationBack() {

					@Override
					public void callBackFunction(final Gps gps,
												 final int what, String jsonResult) {
						if (what == 1) {
							final Double Latitude, Longitude;// 纬度，经度 保存
							Latitude = gps.getWgLat();
							Longitude = gps.getWgLon();
							// getActivity() returns null if the fragment has been detached before
							// the callback arrives, and the callback then stops here.
							if (getActivity() == null) {
								return;
							}
							Ch999Application ch999Application = (Ch999Application) getActivity()
									.getApplication();
							ch999Application.setLocatelat(Latitude);
							ch999Application.setLocatelng(Longitude);
							final LocateResultModel locateResultModel = LocateResultModel
									.getLocateResult(jsonResult);
							ch999Application
									.setLocateResultModel(locateResultModel);
							// A zero latitude or longitude counts as no position, matching the
							// check in AskData.
							if (Latitude != 0 && Longitude != 0 && type == 1) {
								showNearbyStore(Longitude, Latitude);
							}
						} else {
							try {
								dialog.dismiss();
							} catch (Exception ex) {

							}
						}
					}
				});
		locate.GetLocation();
	}

	int max_num;
	public int pro_num;

    /**
     * Loads one product and rebuilds the whole page from the reply. Variant chips, the chooser,
     * the address popup and onResume all call it. Several sections read optional keys and keep
     * their old state when a key is missing.
     */
    private void AskData(final int reqPPID){
        this.ppid_temp = reqPPID;
        try {
            dialog.show();
        }catch (Exception e){}
        isShowSpe = false;
        // The fetched detail reply is cached under the ppid on success.
        aCache.getAsString("" + reqPPID);
        DataControl.GetDetail(context, "" + reqPPID, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                // Replies that arrive after the fragment is detached are dropped, since
                // getActivity() and the views are needed below.
                if (getActivity() == null) {
                    return;
                }
                // Stock is requested with reqPPID, the product of this reply; reqPPID is only
                // copied into currentPPID further down.
                askNewKuncun(""+ PreferencesProcess.preGetCountyid(context),reqPPID);
                dialog.dismiss();
                // Stores the raw reply under the ppid as text, e.g. key "12345".
                aCache.put("" + reqPPID, object.toString());
                // Parses the reply into the model and publishes its product id through the static
                // ProductTabActivity.productid.
                detailProductInfoModel = DetailProductInfoModel.json2DetailProductInfoModel(object.toString());
                ProductTabActivity.productid=  detailProductInfoModel.getProductid();
                final JSONObject json_temp = JSON.parseObject(object.toString());
                // The data object is kept as basejson because later handlers read Cid, BrandId,
                // RepairAddress, promotions, param and buylimit from it.
                final JSONObject json = json_temp.getJSONObject("data");
                basejson = json;
                // Refreshes the variant rows of an already opened chooser; without a chooser this
                // does nothing.
                refreshProStats(json);
                if (json.containsKey("cidfamily")) {
                    familys = json.getString("cidfamily");
                }

                Ch999Application ch999Application = (Ch999Application) getActivity().getApplication();

                //显示附近门店
                if (ch999Application.getLocatelat() == 0 || ch999Application.getLocatelng() == 0) {
                    Location(1);
                }else {
                    showNearbyStore(ch999Application.getLocatelng(), ch999Application.getLocatelat());
                }

                if (json.containsKey("Img")) {
                    AsynImageUtil.display(json.getString("Img"), iv_tag);
                }

                //设置是否有配件维修
                if (json.containsKey("hasMarkinfo")) {
                    if (json.getInteger("hasMarkinfo") == 1) {
                        hasPartsInfo = true;
                    }
                }


                // An empty config hides the line; a missing key leaves it as the previous product
                // left it.
                if (json.containsKey("config")) {
                    String config = json.getString("config");
                    if (ToolsUtil.isEmpty(config)) {
                        tv_config.setVisibility(View.GONE);
                    } else {
                        tv_config.setVisibility(View.VISIBLE);
                        tv_config.setText(json.getString("config"));
                    }
                }

                // Recommendation groups are collected in the order LikeList, TopList, pjdata, and
                // only non-empty arrays are kept, so MyClick's indexes 0 to 2 refer to positions
                // in this list, not to fixed groups.
                pro_more.clear();
                //猜你喜欢
                if (json.containsKey("LikeList")) {
                    JSONArray jsonArray = json.getJSONArray("LikeList");
                    if (jsonArray.size() > 0) {
                        KVData kvData = new KVData();
                        kvData.setTitle("猜你喜欢");
                        kvData.setJsonArray(jsonArray);
                        pro_more.add(kvData);
                    }
                }

                //排行榜
                if (json.containsKey("TopList")) {
                    JSONArray jsonArray = json.getJSONArray("TopList");
                    if (jsonArray.size() > 0) {
                        KVData kvData = new KVData();
                        kvData.setTitle("排行榜");
                        kvData.setJsonArray(jsonArray);
                        pro_more.add(kvData);
                    }
                }

                //推荐配件
                if (json.containsKey("pjdata")) {
                    JSONArray jsonArray = json.getJSONArray("pjdata");
                    if (jsonArray.size() > 0) {
                        KVData kvData = new KVData();
                        kvData.setTitle("推荐配件");
                        kvData.setJsonArray(jsonArray);
                        pro_more.add(kvData);
                    }
                }

                //优惠券
                if (json.containsKey("lingQuan")) {
                    JSONArray jsonArray = json.getJSONArray("lingQuan");
                    if (jsonArray.size() > 0) {
                        lingquan_area.setVisibility(View.VISIBLE);
                        initLingQuan(jsonArray);
                    } else {
                        lingquan_area.setVisibility(View.GONE);
                    }

                }

                //3d
                if (json.containsKey("have3Dimg")) {
                    if (json.getBoolean("have3Dimg")) {
                        tv_3d.setVisibility(View.VISIBLE);
                    } else {
                        tv_3d.setVisibility(View.INVISIBLE);
                    }
                }

                //评论信息
                if (json.containsKey("Comment")){
                    initAdvice(json.getJSONObject("Comment"));
                }

                //参数信息
                if (json.containsKey("param")){
                    JSONObject json_params = json.getJSONObject("param");
                    initParams(json_params, MAX_PARAMS);
                }

                //提示信息
                if (json.containsKey("reminder")){
                    String reminder = json.getString("reminder");
                    if (!ToolsUtil.isEmpty(reminder)){
                        tv_desc.setVisibility(View.VISIBLE);
                        tv_desc.setText(Html.fromHtml("<font color=\"#ff3333\">温馨提示: </font>"+ reminder));
                    }
                } else {
                    tv_desc.setVisibility(View.GONE);
                }


                //赠品
                // A new product starts with no gift picked, also when it has no gift list.
                gifts.clear();
                gift = "gift";
                // A giftlist with a non-empty giftLable is parsed with Gson into giftData and
                // rendered by initGift, which also publishes the initial gift state.
                if (json.containsKey("giftlist")){
                    if (!ToolsUtil.isEmpty(json.getJSONObject("giftlist").getString("giftLable"))){
                        rl_gift.setVisibility(View.VISIBLE);
                        giftData = new Gson().fromJson(json.getJSONObject("giftlist").toString(), GiftData.class);
                        tv_type_zp.setText(giftData.getGiftLable());
                        tv_desc_zp.setText(giftData.getGiftMsg());
                        initGift(gift_area, giftData);
                    } else {
                        rl_gift.setVisibility(View.GONE);
                    }
                }

                //分期
                if (json.containsKey("fenqi")){
                    JSONObject json_fq = json.getJSONObject("fenqi");
                    if (json_fq.containsKey("tag")) {
                        tv_fenqi.setVisibility(View.VISIBLE);
                        tv_fenqi.setText(Html.fromHtml (json_fq.getString("tag") + "<font color = \"#ff6801\">" + json_fq.getString("describe") + "</font>"));

                        // The three lists become the three possible tabs in this order.
                        List<FqiData> sh_list = new ArrayList<FqiData>();
                        List<FqiData> xs_list = new ArrayList<FqiData>();
                        List<FqiData> zx_list = new ArrayList<FqiData>();
                        Logs.Debug("shehui===" + json_fq.getJSONObject("shehui").containsKey("detail"));
                        if (json_fq.getJSONObject("shehui").containsKey("detail")) {
                            JSONArray jsonArray = json_fq.getJSONObject("shehui").getJSONArray("detail");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FqiData fqiData = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FqiData.class);
                                fqiData.setName(json_fq.getJSONObject("shehui").getString("name"));
                                sh_list.add(fqiData);
                            }
                        }

                        //学生
                        if (json_fq.getJSONObject("xueshen").containsKey("detail")) {
                            JSONArray jsonArray = json_fq.getJSONObject("xueshen").getJSONArray("detail");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FqiData fqiData = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FqiData.class);
                                fqiData.setName(json_fq.getJSONObject("xueshen").getString("name"));
                                xs_list.add(fqiData);
                            }
                        }

                        //在线
                        if (json_fq.getJSONObject("zaixian").containsKey("detail")) {
                            JSONArray jsonArray = json_fq.getJSONObject("zaixian").getJSONArray("detail");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FqiData fqiData = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FqiData.class);
                                fqiData.setName(json_fq.getJSONObject("zaixian").getString("name"));
                                zx_list.add(fqiData);
                            }
                        }


                        initFengQi(sh_list,xs_list,zx_list);
                    } else {
                        tv_fenqi.setVisibility(View.GONE);
                    }
                }

                //一手优品
                if (json.getJSONObject("bargain").containsKey("price")) {
                    tv_ys.setText(Html.fromHtml("一手优品:<font color =\"#ff6600\">" + priceIcon + json.getJSONObject("bargain").getString("price") + "</font>"));
                    // Hides the line when the product's own price is lower, e.g. 2999 against a
                    // bargain price of 3199; an equal or higher product price keeps it. The price
                    // string must parse as a double.
                    if ((detailProductInfoModel.getProductprice() < Double.parseDouble(json.getJSONObject("bargain").getString("price")))) {
                        tv_ys.setVisibility(View.GONE);
                    }
                    // The click reads the url from the JSON captured in this closure, i.e. from
                    // this reply.
                    tv_ys.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, WebViewAcivity.class);
                            i.putExtra("showtype", 2);
                            i.putExtra("url", json.getJSONObject("bargain").getString("url"));
                            startActivity(i);
                        }
                    });
                } else {
                    tv_ys.setVisibility(View.GONE);
                }

                //二手

                if (json.getJSONObject("Ershou").containsKey("price")) {
                    tv_es.setText(Html.fromHtml("二手良品:<font color =\"#ff6600\">" + priceIcon + json.getJSONObject("Ershou").getString("price") + "</font>"));
                    // Same rule as the bargain price: a second-hand price above the product price
                    // hides the line.
                    if (detailProductInfoModel.getProductprice() < Double.parseDouble(json.getJSONObject("Ershou").getString("price"))) {
                        tv_es.setVisibility(View.GONE);
                    }
                    tv_es.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, WebViewAcivity.class);
                            i.putExtra("showtype", 2);
                            i.putExtra("url", json.getJSONObject("Ershou").getString("url"));
                            startActivity(i);
                        }
                    });
                } else {
                    tv_es.setVisibility(View.GONE);
                }

                // The whole row is hidden only when neither object has a price.
                if (!json.getJSONObject("bargain").containsKey("price") && !json.getJSONObject("Ershou").containsKey("price")) {
                    ll_yp.setVisibility(View.GONE);
                } else {
                    ll_yp.setVisibility(View.VISIBLE);
                }

                // Banners are a tenth of the screen width in height, e.g. 1080 px wide gives 108
                // px.
                final int height = getWidth() / 10;
                if (json.containsKey("adup")) {
                    JSONArray adups = json.getJSONArray("adup");
                    if (adups != null && adups.size() > 0) {
                        iv_adUp.setVisibility(View.VISIBLE);
                        Random random = new Random();
                        // nextInt(size) yields 0 to size − 1, so each load can show a different
                        // banner from the array.
                        final JSONObject adup = adups.getJSONObject(random.nextInt(adups.size()));
                        AsynImageUtil.display(adup.getString("img"), iv_adUp);
                        iv_adUp.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), height));
                        iv_adUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, WebViewAcivity.class);
                                i.putExtra("showtype", 2);
                                i.putExtra("targettype", 2);
                                i.putExtra("url", adup.getString("link"));
                                startActivity(i);
                            }
                        });
                    }
                }

                if (json.containsKey("addown")) {
                    JSONArray addowns = json.getJSONArray("addown");
                    if (addowns != null && addowns.size() > 0) {
                        iv_adDown.setVisibility(View.VISIBLE);
                        Random random = new Random();
                        final JSONObject addown = addowns.getJSONObject(random.nextInt(addowns.size()));
                        AsynImageUtil.display(addown.getString("img"), iv_adDown);
                        iv_adDown.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), height));
                        iv_adDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, WebViewAcivity.class);
                                i.putExtra("showtype", 2);
                                i.putExtra("targettype", 2);
                                i.putExtra("url", addown.getString("link"));
                                startActivity(i);
                            }
                        });
                    }
                }

                // Fetches favourite state and cart count for this product.
                ProdetailAttach(reqPPID);

                // currentPPID changes only here, after the sections above are filled and before
                // initProMore, which passes it to the recommendation fragment. The DETAIL event
                // then hands the model to bus listeners.
                currentPPID = reqPPID;
                PostEvent pe = new PostEvent();
                pe.setAction(ACTION.DETAIL);
                pe.setObject(detailProductInfoModel);
                BusProvider.getInstance().post(pe);

                // province is replaced, and its ids are appended to provinceIDs.
                province = detailProductInfoModel.getProvince();
                for (Key_value_Model i : province) {
                    provinceIDs.add(Integer.valueOf(i.getId()));
                }
                // Fills the header, pictures, prices, area, services and specification panel, then
                // the recommendation tabs.
                initProductInfo(detailProductInfoModel,json, true);
                initProMore(pro_more);//设置推荐商品
            }

            @Override
            public void onFail(String reason) {
                dialog.dismiss();

            }
        });

    }


    /**
     * Builds the installment dialog: one tab and list page per non-empty list, in the order
     * shehui, xueshen, zaixian. Each list gets an FQAdapter with index 0, 1 or 2 stored in adpter,
     * adpter2 and adpter3. E.g. list sizes 2, 0 and 3 give two pages, and the online list lands on
     * the last page.
     */
    private void initFengQi(final List<FqiData> sh_list, final List<FqiData> xs_list, final List<FqiData> zx_list) {//分期付款

        // pages and title are both cleared, so a second call does not keep titles from an earlier
        // load.
        pages.clear();
        title.clear();
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.view_fq,null,false);
        TabLayout tab = (TabLayout) inflate.findViewById(R.id.tab_fq) ;
        ViewPager viewpage_fq = (ViewPager) inflate.findViewById(R.id.viewpage_fq);
        // A limit of 4 keeps all pages, at most three, alive, so each list's views and checked row
        // survive tab switches.
        viewpage_fq.setOffscreenPageLimit(4);

        final Button btn = (Button) inflate.findViewById(R.id.btn_get);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text picks the action. "在线办理" opens the online page with
                // currentPPID and select_index and closes the dialog; any other text posts event
                // 10046, presses the activity's buy button and closes the dialog.
                if (btn.getText().toString().trim().equals("在线办理")){//办理分期
                    Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    intent.putExtra("activitytitle", "在线办理");
                    intent.putExtra("url", "http://m.shop.example/goods/jiexin.aspx?ppid="+currentPPID+"&sel="+select_index);
                    startActivity(intent);
                    bottomdialog.dismiss();
                }else { //购买商品
                    PostEvent event = new PostEvent();
                    event.setAction(10046);
                    BusProvider.getInstance().post(event);
                    ProductTabActivity._instats.detail_bottom_text_BuyNow.performClick();
                    bottomdialog.dismiss();
                }
            }
        });

        // When all three lists are empty nothing is rebuilt: the inflated view is discarded, and
        // tv_fenqi keeps any click handler and bottomdialog from an earlier load.
        if (sh_list.size()!=0||xs_list.size()!=0||zx_list.size()!=0) {
            if (sh_list.size()>0){
                tab.addTab(tab.newTab().setText(sh_list.get(0).getName()));
                View page1 =  getActivity().getLayoutInflater().inflate(R.layout.view_listview,null);
                ListView listView = (ListView) page1.findViewById(R.id.listview);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adpter = new FQAdapter(0, sh_list,xs_list,zx_list);
                listView.setAdapter(adpter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps on a list update the shared select_index and redraw that list's
                        // radio images.
                        select_index = position;
                        adpter.notifyDataSetChanged();
                    }
                });
                title.add(sh_list.get(0).getName());
                pages.add(page1);
            }

            if (xs_list.size()>0){
                tab.addTab(tab.newTab().setText(xs_list.get(0).getName()));
                View page2  = getActivity().getLayoutInflater().inflate(R.layout.view_listview,null);
                ListView listView2 = (ListView) page2.findViewById(R.id.listview);
                listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adpter2 = new FQAdapter(1, sh_list,xs_list,zx_list);
                listView2.setAdapter(adpter2);
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_index = position;
                        adpter2.notifyDataSetChanged();
                    }
                });
                title.add(xs_list.get(0).getName());
                pages.add(page2);
            }

            if (zx_list.size()>0){
                tab.addTab(tab.newTab().setText(zx_list.get(0).getName()));
                View page3   = getActivity().getLayoutInflater().inflate(R.layout.view_listview,null);
                ListView listView3 = (ListView) page3.findViewById(R.id.listview);
                listView3.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adpter3 = new FQAdapter(2, sh_list,xs_list,zx_list);
                listView3.setAdapter(adpter3);
                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_index = position;
                        adpter3.notifyDataSetChanged();
                    }
                });
                title.add(zx_list.get(0).getName());
                pages.add(page3);
            }

            // The page views themselves serve as the pager's keys, so isViewFromObject compares by
            // identity and destroyItem removes the stored view.
            viewpage_fq.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(pages.get(position));
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return title.get(position);
                }
            });

            // Links the tabs to the pager so that tab titles come from getPageTitle and tab taps
            // switch pages.
            tab.setupWithViewPager(viewpage_fq);

            bottomdialog = new MDCoustomDialog(getActivity());
            bottomdialog.setCustomView(inflate);
            bottomdialog.create();


            // Showing the dialog also asks the activity to scale its content.
            tv_fenqi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomdialog.show(new MDCoustomDialog.OnShowListener() {
                        @Override
                        public void onShow() {
                            ProductTabActivity._instats.ScaleContent();
                        }
                    });
                }
            });
            // The dialog receives a dismiss listener that asks the activity to restore its
            // content.
            bottomdialog.dismiss(new MDCoustomDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ProductTabActivity._instats.ScaleTContent();
                }
            });

            // With a single page that comes from zx_list no page change fires, so the text is set
            // here; otherwise the button keeps the layout's text until a page is selected.
            if (zx_list.size() > 0 && pages.size() == 1) {
                btn.setText("在线办理");
            }
            viewpage_fq.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The online plans, when present, are always the last page, so the "在线办理"
                    // text follows which list backs the page.
                    if (zx_list.size() > 0 && position == pages.size() - 1){
                        btn.setText("在线办理");
                    }else {
                        btn.setText("到店办理分期");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Rebuilds one row per coupon from Tag and TagDescription.
     */
    private void initLingQuan(JSONArray jsonArray) {
        ll_lingquan.removeAllViews();
        for (int i =0;i<jsonArray.size();i++){
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_lingquan,null);
            TextView tv_quan = (TextView) view.findViewById(R.id.tv_quan);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

            final JSONObject json = jsonArray.getJSONObject(i);
            tv_quan.setText(json.getString("Tag"));
            tv_desc.setText(json.getString("TagDescription"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    // A tap sends the coupon's LinkUrl through SendDIYCode and shows the server's
                    // text, on success or failure, under the progress dialog.
                    DataControl.SendDIYCode(context, json.getString("LinkUrl"), new DataResponse() {
                        @Override
                        public void onSucc(Object obj) {
                            Tools.showMsg(context,obj.toString());
                            dialog.dismiss();
                        }

                        @Override
                        public void onFail(String message) {
                            Tools.showMsg(context,message);
                            dialog.dismiss();
                        }
                    });
                }
            });

            ll_lingquan.addView(view);
        }
    }




    /**
     * Renders one gift area from data and reports the state as event 10036 with content
     * "max,count,gift", e.g. "2,1,gift-15". giftClass picks the mode and also becomes max.
     */
    private void initGift(LinearLayout gift_content, final GiftData data) {
        // Resets the count only; the product load clears gifts and gift.
        current_count = 0;
        gift_content.removeAllViews();
        max = data.getGiftClass();
        switch (data.getGiftClass()){
            // Class 0 includes every gift: each row's checkbox is enabled and checked, with no
            // listener. current_count stays 0 and gift keeps the caller's value. An event is
            // posted for each row as well as the final one.
            case 0:


                for (int i = 0;i<data.getList().size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_gift_item,null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_title);
                    tv.setText(data.getList().get(i).getNameList().get(0).getName());
                    final int finalI = i;
                    // Tapping a gift name opens that gift's own product page in a new
                    // ProductTabActivity.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("ppid",data.getList().get(finalI).getNameList().get(0).getPpid());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    PostEvent event = new PostEvent();
                    event.setAction(10036);
                    event.setContent(max+","+current_count+","+gift);
                    BusProvider.getInstance().post(event);
                    CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
                    cb_box.setEnabled(true);
                    cb_box.setChecked(true);

                    gift_content.addView(view);
                }

                break;
            // Class 1 allows one package. Checking a box unchecks the others, whose own listeners
            // then run with false and drop their ids. gifts.add(0, id) puts the newly checked id
            // first.
            case 1:
                final List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

                for (int i = 0;i<data.getList().size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_gift_item_2,null);
                    LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                    TextView tv_tc = (TextView) view.findViewById(R.id.tv_tc);
                    // Packages are labelled by position through getTC.
                    tv_tc.setText("套餐" + getTC(i));
                    for (int j = 0;j<data.getList().get(i).getNameList().size();j++){
                        final TextView tv = new TextView(getActivity());
                        tv.setText(data.getList().get(i).getNameList().get(j).getName());
                        tv.setPadding(Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2),Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2));
                        final int finalI = i;
                        final int finalJ = j;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ppid",data.getList().get(finalI).getNameList().get(finalJ).getPpid());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        ll_content.addView(tv);
                    }
                    final CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
                    checkBoxes.add(cb_box);
                    final String giftid = (data.getList().get(i).getId()+"");
                    final int finalI1 = i;
                    cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked){
                                for (int j = 0;j<checkBoxes.size();j++){
                                    if (finalI1 == j){
                                        checkBoxes.get(j).setChecked(true);
                                        current_count = 1;
                                        gifts.add(0,giftid);
                                    }else {
                                        checkBoxes.get(j).setChecked(false);
                                    }

                                }
                            }else {
                                current_count = 0;
                                if (gifts.contains(giftid)){
                                    gifts.remove(giftid);
                                }
                            }
                            // gift is rebuilt from scratch, e.g. ids 15 and 22 give "gift-15-22";
                            // this string is what AddCart sends.
                            gift = "gift";
                            for (String s : gifts) {
                                gift += "-" + s;
                            }
                            PostEvent event = new PostEvent();
                            event.setAction(10036);
                            event.setContent(max + "," + current_count + "," + gift);
                            BusProvider.getInstance().post(event);

                        }
                    });
                    gift_content.addView(view);
                }
                break;
            // Any other class allows several packages, up to max. E.g. with giftClass 2, checking
            // a third box raises current_count to 3, which exceeds 2, so the message is shown, the
            // box is unchecked and the count goes back to 2.
            default:
                for (int i = 0;i<data.getList().size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_gift_item_2,null);
                    LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                    TextView tv_tc = (TextView) view.findViewById(R.id.tv_tc);
                    tv_tc.setText("套餐" + getTC(i));
                    for (int j = 0;j<data.getList().get(i).getNameList().size();j++){
                        final TextView tv = new TextView(getActivity());
                        tv.setText(data.getList().get(i).getNameList().get(j).getName());
                        tv.setPadding(Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2),Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2));
                        final int finalI = i;
                        final int finalJ = j;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ppid",data.getList().get(finalI).getNameList().get(finalJ).getPpid());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        ll_content.addView(tv);
                    }
                    final CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
                    final String giftid = (data.getList().get(i).getId()+"");
                    cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked){
                                current_count++;
                                if (current_count>max){
                                    Tools.showMsg(getActivity(),"套餐已经达到上线");
                                    // The listener is detached while unchecking, so it does not
                                    // fire again and decrement the count a second time.
                                    cb_box.setOnCheckedChangeListener(null);
                                    cb_box.setChecked(false);
                                    cb_box.setOnCheckedChangeListener(this);
                                    if (current_count>0){
                                        current_count--;
                                    }else {
                                        current_count = 0;
                                    }
                                }else {
                                    // An id is added only once, and unchecking removes it again.
                                    if (!gifts.contains(giftid))
                                        gifts.add(giftid);
                                }

                            }else {
                                if (current_count>0){
                                    current_count--;
                                }else {
                                    current_count = 0;
                                }
                                gifts.remove(giftid);
                            }
                            gift = "gift";
                            for (String s : gifts) {
                                gift += "-" + s;
                            }
                            PostEvent event = new PostEvent();
                            event.setAction(10036);
                            event.setContent(max + "," + current_count + "," + gift);
                            BusProvider.getInstance().post(event);

                        }
                    });
                    gift_content.addView(view);
                }
                break;
        }
        // Final event with the state after the rebuild, so listeners see the reset count even when
        // no box is touched.
        PostEvent event = new PostEvent();
        event.setAction(10036);
        event.setContent(max+","+current_count+","+gift);
        BusProvider.getInstance().post(event);




    }

    /**
     * Maps a package position to its numeral label: 0 gives the default 一, 1 to 9 give 二 to 十, and
     * any other index, such as 10, also falls back to 一.
     */
    private String getTC(int index) {
        String result = "一";
        switch (index){
            case 1:
                result = "二";
                break;
            case 2:
                result = "三";
                break;
            case 3:
                result = "四";
                break;
            case 4:
                result = "五";
                break;
            case 5:
                result = "六";
                break;
            case 6:
                result = "七";
                break;
            case 7:
                result = "八";
                break;
            case 8:
                result = "九";
                break;
            case 9:
                result = "十";
                break;
        }
        return result;
    }


    /**
     * Fetches favourite state and cart count for the given ppid with the key from the arguments.
     * Failures are ignored, so icon and badge keep their previous state.
     */
    private void ProdetailAttach(int reqPPID) {
        DataControl.ProDetailAttach(getActivity(), reqPPID + "",key, new DataResponse() {//获取，是否收藏和购物车数量
            @Override
            public void onSucc(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                // The tag stored here is what isCollect reads to decide which icon to switch to.
                if (json.getInteger("isCollection")==1) {
                    detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                    detail_icon_Collect.setTag(1);
                } else {
                    detail_icon_Collect.setImageResource(R.drawable.setcollection);
                    detail_icon_Collect.setTag(0);
                }
                Logs.Debug("initCartNum===" + json.toString());
                // The cart count goes to the hosting activity's badge through its static instance.
                ProductTabActivity._instats.initCartNum(json.getInteger("cartCount"));

            }

            @Override
            public void onFail(String message) {

            }
        });

    }

    /**
     * Fills the review summary and up to all returned review rows. Tapping a row or its pictures
     * switches the activity's pager to page 2.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ValidFragment") private void initAdvice (JSONObject advice){

        btn_all_review.setText("全部评论("+advice.getInteger("totalCount")+")");
        tv_review_title.setText("评论("+advice.getInteger("totalCount")+")");

        // A zero total hides the block before the rate is computed, so no rate is derived from a
        // zero total.
        if (advice.getInteger("totalCount") == 0){
            ll_review_area.setVisibility(View.GONE);
            rl_review_title.setVisibility(View.GONE);
        }else {

            // Good-review share rounded to two decimals half up, e.g. goodnum 45 of totalCount 50
            // gives 0.9, kept as 0.90.
            Float hp = Float.parseFloat(""+advice.getInteger("goodnum"))/ Float.parseFloat(""+advice.getInteger("totalCount"));
            BigDecimal bd = new BigDecimal(hp);
            hp = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            // The percentage is converted to a float string such as "90.0", and the part before
            // the first dot is shown, so 0.90 appears as 90%.
            String pre = ""+(hp*100);
            tv_review_hp.setText(Html.fromHtml("好评 <font color=\"#f44623\">"+pre.substring(0,pre.indexOf("."))+"%</font>"));

            final JSONArray jsonArray = advice.getJSONArray("detail");
            ll_review.removeAllViews();
            if (jsonArray.size()>0){
                for (int i =0;i<jsonArray.size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.list_view_for_reivew_df, null);
                    LinearLayout ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
                    // The loop starts at 1 and stops before stars, adding stars − 1 images; e.g. 5
                    // stars add four.
                    for (int k = 1;k<jsonArray.getJSONObject(i).getInteger("stars");k++){
                        ImageView iv = new ImageView(getActivity());
                        iv.setImageResource(R.drawable.xingxing);
                        int pxStar = ToolsUtil.dip2px(context, 15);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(pxStar, pxStar));
                        ll_start.addView(iv);
                    }

                    // Each review's imgStr array feeds its own GridAdapter, which shows at most
                    // four pictures.
                    pics = jsonArray.getJSONObject(i).getJSONArray("imgStr");
                    GridView grid_pic = (GridView) view.findViewById(R.id.grid_pic);
                    TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                    tv_nickname.setText(jsonArray.getJSONObject(i).getString("author"));

                    grid_pic.setAdapter(new GridAdapter(pics));

                    ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
                    AsynImageUtil.display(jsonArray.getJSONObject(i).getString("face"), iv_header);

                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    tv_time.setText(jsonArray.getJSONObject(i).getString("writetime"));
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText(jsonArray.getJSONObject(i).getString("exp"));


                    ll_review.addView(view);


                    grid_pic.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View in, int position, long id) {
                            ProductTabActivity._instats.viewPager.setCurrentItem(2);
                        }
                    });
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductTabActivity._instats.viewPager.setCurrentItem(2);
                        }
                    });

                }

            }else {
                ll_review_area.setVisibility(View.GONE);
                rl_review_title.setVisibility(View.GONE);
            }

        }




    }

    /***
     * 初始化下方分组模块
     **/
    private void initProMore(final List<KVData> list) {
        // Builds one tab per recommendation group and shows the first group. Tab taps go to
        // MyClick with the shared titles list, so the red highlight can be moved between tabs.
        final List<TextView> titles = new ArrayList<>();
        product_more.removeAllViews();
        // With no groups, the block is hidden and the container keeps whatever fragment it held.
        if (list.size() == 0) {
            add_order.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            KVData kvData = list.get(i);
            View _view = getActivity().getLayoutInflater().inflate(R.layout.view_pro_more, null);
            TextView _textView = (TextView) _view.findViewById(R.id.title);
            _textView.setText(kvData.getTitle());

            // Each tab takes an equal share of the screen width, e.g. 1080 px over three groups
            // gives 360 px per tab.
            _textView.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / list.size(), ToolsUtil.dip2px(context, 45)));
            product_more.addView(_view);
            _view.setOnClickListener(new MyClick(i, list, titles));
            _view.setTag(i);
            titles.add(_textView);
            // The first tab starts highlighted because its group is the one shown below.
            if (i == 0){
                _textView.setTextColor(getResources().getColor(R.color.font_red_2));
            }
        }


        // The content container is the screen width plus 50dp tall, e.g. 1080 px plus 50dp.
        int height = getResources().getDisplayMetrics().widthPixels
                + ToolsUtil.dip2px(context, 50);

        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));


            // 参数
            GridViewFragment gridViewFragment = new GridViewFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the group (KVData is passed as Serializable) and the current
            // ppid as text.
            bundle.putSerializable("data", list.get(0));
            bundle.putString("ppid",""+currentPPID);
            gridViewFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.content, gridViewFragment).commit();

    }

    /**
     * Shows the first size parameter lines. Lines naming a brand or a category become links to
     * ListActivity.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetTextI18n")
    private void initParams (JSONObject params, int size){
        /*--------------- 参数配置-----------------*/

        params_title.setText(params.getString("canshu"));

        final JSONArray jsonArray = params.getJSONArray("args");

        // size is cut to the number of args when fewer exist, and tv_more is then hidden. E.g. 5
        // args with size 8 show 5 lines and no toggle, while 12 args show 8 lines with the toggle.
        if (jsonArray.size() < size){
            size = jsonArray.size();
            tv_more.setVisibility(View.GONE);
        }

        params_arae.removeAllViews();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); //控制textview的长宽
        linearParams.setMargins(0, Tools.dip2px(context,5), 0, 0);

        for (int i=0;i<size;i++){
            TextView textView = new TextView(getActivity());

            textView.setText(jsonArray.getJSONObject(i).getString("args"));

            // The brand line keeps its label and shows the value in blue. Its click opens
            // ListActivity with coll set to Cid and BrandId joined by "-", e.g. "2-37".
            if (jsonArray.getJSONObject(i).getString("args").contains("品牌")){
                textView.setLayoutParams(linearParams);

                textView.setText(Html.fromHtml("品牌：<font color=\"#45a1de\">"+jsonArray.getJSONObject(i).getString("args").replace("品牌：","")+"</font>"));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ListActivity.class);
                        Bundle bundle = new Bundle();
                        String coll = basejson.getString("Cid") + "-"
                                + basejson.getString("BrandId");
                        bundle.putString("coll", coll);
                        bundle.putBoolean("isList", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            if (jsonArray.getJSONObject(i).getString("args").contains("分类")){
                textView.setLayoutParams(linearParams);
                textView.setText(Html.fromHtml("分类：<font color=\"#45a1de\">"+jsonArray.getJSONObject(i).getString("args").replace("分类：","")+"</font>"));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ListActivity.class);
                        Bundle bundle = new Bundle();
                        // The category link uses "-0" in place of a brand id.
                        String coll = basejson.getString("Cid") + "-0";
                        bundle.putString("coll", coll);
                        bundle.putBoolean("isList", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            params_arae.addView(textView);

        }


    }



    /**
     * 初始化上方商品信息
     **/
    private void initProductInfo(DetailProductInfoModel detailProductInfoModel, JSONObject object,boolean isShowPicture) {

        // Every step below runs inside one try with an empty catch, so a failure in any section
        // silently leaves the sections after it unfilled.
        try {

            productName = detailProductInfoModel.getProductname();

            currentPROID = detailProductInfoModel.getProductid();
            buyClientEnable=detailProductInfoModel.isBuyClientEnable();
            buyEnabledDes=detailProductInfoModel.getBuyEnabledDes();
            Description=detailProductInfoModel.getDescription();
            // 产品描述
            TextView detail_Description = (TextView) view.findViewById(R.id.detail_Description);
            detail_Description.setText(Description);
            // A non-empty cues array renders the first cue's img as rich text in the title;
            // otherwise the plain product name is shown.
            if (object.containsKey("cues")){
                JSONArray cues = object.getJSONArray("cues");
                if (cues!=null&&cues.size()>0){
                    JSONObject cuesJson = cues.getJSONObject(0);
                    String img  = cuesJson.getString("img");
                    RichText.from(img).autoFix(false).into(detail_text_productName);
                }else {
                    detail_text_productName.setText(productName);
                }

            }else {
                detail_text_productName.setText(productName);
            }

            if (isShowPicture) {
                // 设置轮播图相关
                final List<String> ImgUrl = detailProductInfoModel.getProductimgurl();
                {
                    // The pager is rebuilt through CommonFun.AsyncWait with 30 as its first
                    // argument. Each rebuild creates new image views and a new DetailPagerAdapter,
                    // and shows the loading indicator when there are images and the application's
                    // isPicture() is true.
                    CommonFun.AsyncWait(30, new asyCallback() {
                        @Override
                        public void CallBackFuction() {
                            lstHotSpotList = new ArrayList<View>();
                            detail_Specifications_img.setImageResource(R.drawable.defaultimg);
                            detail_Specifications_img.setScaleType(ScaleType.CENTER);

                            if (ImgUrl.size() > 0) {
                                fristImgUrl = ImgUrl.get(0);
                                if (ch999Application.isPicture())
                                    productDetail_imgLoad.setVisibility(View.VISIBLE);
                            }
                            pics_array = new String[ImgUrl.size()];

                            for (int i = 0; i < ImgUrl.size(); i++) {
                                // Views are created only while attached, because MyImageView needs
                                // the activity as its context.
                                if (getActivity() != null) {
                                    pics_array[i] =ImgUrl.get(i);

                                    MyImageView hotIOSPic = new MyImageView(
                                            getActivity());
                                    hotIOSPic.setImageResource(R.drawable.defaultimg);
                                    hotIOSPic.setScaleType(ScaleType.CENTER);
                                    // The tag carries the URL, a shown flag and the position;
                                    // loadProductImg and the page listener read it.
                                    hotIOSPic.setTag(new detailProductImageParsModel(ImgUrl.get(i),false,i));
                                    lstHotSpotList.add(hotIOSPic);
                                    // Only the first five pictures load at once; later ones load
                                    // when their page settles.
                                    if (i<5) {
                                        loadProductImg(hotIOSPic);
                                    }
                                }
                            }
                            // 设置轮播图片
                            viewPager.setAdapter(new DetailPagerAdapter(getActivity(),
                                    lstHotSpotList,pics_array));


                            CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);

                            indicator.setViewPager(viewPager);

                            viewPager.setOnPageChangeListener(new ProductDetailFragment.MyOnPageChangeListener());
                            viewPager.setCurrentItem(0);
                        }
                    });
                }

                // The counter shows "1/" and the total, e.g. three URLs give "1/" and "3"; an
                // empty list gives "0/" and "0".
                productDetail_text_ViewPager_CurIndex.setText(ImgUrl==null||ImgUrl.size()==0?"0/":"1/");
                productDetail_text_ViewPager_AllIndex.setText(ImgUrl==null?"0":ImgUrl.size()+"");
            } else {
                dialog.dismiss();
            }

            // 设置产品显示信息
            TextView detail_price_textprice = (TextView) view.findViewById(R.id.detail_price_textprice);
            TextView detail_price_textOriginalprice = (TextView) view.findViewById(R.id.detail_price_textOriginalprice);
            // The stock reply from askNewKuncun may overwrite this price later with its own p
            // value.
            detail_price_textprice.setText(priceIcon +CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
            detail_price_textprice.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                    //文本监听
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Text containing the icon directly followed by 0.0 is replaced with the icon
                    // and "-.-". The replacement does not contain 0.0 any more, so the watcher's
                    // own setText does not loop.
                    if(arg0.toString().contains(priceIcon+(0.0))){
                        detail_price_textprice.setText(priceIcon+"-.-");
                    }
                }
            });

            // A market price above 0 is shown struck through; otherwise the line is hidden.
            if(detailProductInfoModel.getMarketprice()>0){
                detail_price_textOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                detail_price_textOriginalprice.setText(priceIcon
                        + CommonFun
                        .valueFormat(detailProductInfoModel.getMarketprice()));
            }else{
                detail_price_textOriginalprice.setVisibility(View.GONE);
            }
            {
                // 基本信息相关信息
                String str = "";
                productInfo = "";
                // Each base info value goes into productInfo and, in brackets, into the HTML
                // selection text.
                for (Value_Value_Model value_Value_Model : detailProductInfoModel.getProductbaseinfo()) {
                    productInfo += "  " + value_Value_Model.getValue();
                    str += "[" + value_Value_Model.getValue() + "]&nbsp;&nbsp;&nbsp;";
                }
                // Both branches end with detail_lyt_baseInfo_shell hidden; the first fills its
                // texts beforehand, and config falls back to 暂无 when empty.
                if ((!str.equals("") && str != null)
                        || (detailProductInfoModel.getConfig() != null && !detailProductInfoModel.getConfig().equals(""))) {
                    // 设置基本信息显示情况
                    TextView detail_text_baseInfo = (TextView) view.findViewById(R.id.detail_text_baseInfo);
                    TextView detail_text_config = (TextView) view.findViewById(R.id.detail_text_config);
                    detail_text_baseInfo.setText(Html.fromHtml("选择：<font color=\"#3399ff\">"+str+"</font>"));
                    detail_text_config.setText(("配置："
                            + ((detailProductInfoModel.getConfig() != null && !detailProductInfoModel
                            .getConfig().equals("")) ? detailProductInfoModel
                            .getConfig() : "暂无")).toString());
                    view.findViewById(R.id.detail_lyt_baseInfo_shell)
                            .setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.detail_lyt_baseInfo_shell)
                            .setVisibility(View.GONE);
                }

            }

            {
                // 设置城市可售显示
                province = detailProductInfoModel.getProvince();
                initArea(province);

                initSpeInfo(detailProductInfoModel);
                // 设置支持服务
                initSupportserver(detailProductInfoModel.getSupportserver());
            }

            {
                // 图文详情
                TextView tv_pj = (TextView)view.findViewById(R.id.tv_pj);
                tv_pj.setText(Html.fromHtml("图文详情  <font color=\"#b2b2b2\">建议在wifi环境使用</font>"));



            }
            // 维修配件
            if (detailProductInfoModel.getFixFittingCount() > 0) {
                TextView detail_productInfo_text_FixFittingCount = (TextView) view.findViewById(R.id.detail_productInfo_text_FixFittingCount);
                detail_productInfo_text_FixFittingCount.setText(Html.fromHtml("维修配件 <font color=\"#b2b2b2\">（"+(detailProductInfoModel.getFixFittingCount())+"）</font>"));
            } else {
                view.findViewById(R.id.detail_productInfo_lyt_FixFittingCount)
                        .setVisibility(View.GONE);
            }

            // 使用心得
            TextView detail_productInfo_text_Experience = (TextView) view.findViewById(R.id.detail_productInfo_text_Experience);
            detail_productInfo_text_Experience.setText(Html.fromHtml("使用心得（<font color=\"#ff3333\">"+detailProductInfoModel.getUseexperiencecount()+"</font>）"));

        } catch (Exception e) {
        }
    }

    /**
     * 产品详情里参数模板点击事件的TAG类
     */
    private class detailParsTextModel {
        /**
         * Variant id that the chip switches to, and whether that variant is available; chips
         * marked unavailable do nothing when tapped.
         */
        private int ppid;
        private boolean Hasproduct;

        public detailParsTextModel(int ppid, boolean Hasproduct) {

            this.ppid = ppid;
            this.Hasproduct = Hasproduct;
        }

        public int getPpid() {
            return ppid;
        }

        public void setPpid(int ppid) {
            this.ppid = ppid;
        }

        public boolean isHasproduct() {
            return Hasproduct;
        }

        public void setHasproduct(boolean hasproduct) {
            Hasproduct = hasproduct;
        }
    }

    /**
     * 产品详情参数界面点击事件
     */
    private class detailParsOnclickListener implements View.OnClickListener {
        /**
         * A tapped chip loads its variant only when it is available and differs from currentPPID,
         * so tapping the selected chip does nothing.
         */
        @Override
        public void onClick(View v) {
            TextView textThisObj = (TextView) v;
            if (textThisObj.getTag() != null) {
                detailParsTextModel textModel = (detailParsTextModel) textThisObj.getTag();
                if (textModel.isHasproduct()) {
                    if (textModel.getPpid() != currentPPID) {
                        reqPPID = textModel.getPpid();
                        AskData(textModel.getPpid());
                    }

                }
            }
        }
    }


    /**
     * Fills the specification panel and builds the service chips. Services are toggled into
     * selectCh999Server, which is cleared first so that it matches the rebuilt chips.
     */
    private void initSpeInfo(DetailProductInfoModel detailProductInfoModel) {
        TextView detail_Specifications_productName = (TextView) view.findViewById(R.id.detail_Specifications_productName);
        TextView detail_Specifications_productPrice = (TextView) view.findViewById(R.id.detail_Specifications_productPrice);
        TextView detail_Specifications_productConfig = (TextView) view.findViewById(R.id.detail_Specifications_productConfig);
        detail_Specifications_productName.setText(productName + productInfo);
        detail_Specifications_productPrice.setText(priceIcon + CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
        detail_Specifications_productConfig.setText(detailProductInfoModel.getConfig());
        LinearLayout detail_productInfo_pars_lyt_top = (LinearLayout) view.findViewById(R.id.detail_Specifications_lyt_shell);
        detail_productInfo_pars_lyt_top.setOnClickListener(this);
        // The chosen label reads productname and product_color from basejson, so AskData must have
        // set basejson first.
        tv_product_chossen.setText(basejson.getString("productname") + basejson.getString("product_color"));
        //优惠
        LinearLayout detail_productInfo_lyt_promotions = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_promotions);
        // Promotions are listed here without links; SHowYHDialog builds the linked version.
        initYHItem(detail_productInfo_lyt_promotions,false);
        detail_productInfo_lyt_promotions.setOnClickListener(this);


        LinearLayout detail_productInfo_lyt_ch999server = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_ch999server);
        final TextView detail_productInfo_visible_ch999server = (TextView) view.findViewById(R.id.detail_productInfo_visible_ch999server);
        detail_productInfo_visible_ch999server.setTextColor(0xff999999);
        view.findViewById(R.id.service_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("activitytitle", "商城服务");
                intent.putExtra("url", "http://m.shop.example/fuwu.aspx");
                startActivity(intent);
            }
        });
        // Without services the block is hidden, and isShowSpe keeps the false that AskData set.
        if (detailProductInfoModel.getCh999server() == null || detailProductInfoModel.getCh999server().size() <= 0) {
            detail_productInfo_lyt_ch999server.setVisibility(View.GONE);

        } else {
            isShowSpe = true;
            // The outer wrapper is hidden in this branch too. The chips are still built into the
            // inner container, whose visibility the 选择服务 text toggles.
            detail_productInfo_lyt_ch999server.setVisibility(View.GONE);
            final LinearLayout detail_productInfo_lyt_content_ch999server = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_content_ch999server);

            detail_productInfo_lyt_content_ch999server.removeAllViews();

            //字体顶部和底部的填充
            int topMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_top);
            //字体左右填充
            int leftMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_left);
            //字体尺寸
            float detail_text_pars_value = GetResource.getDimension2resid(getActivity(), R.dimen.detail_text_baseinfo);


            //更改独占服务可选择的样式
            int topCh999ServerMargin = DisplayUtil.dip2px(getActivity(), 12);
            selectCh999Server.clear();
            // The toggle flips the chip container and swaps the label and its arrow between the up
            // and down drawables.
            detail_productInfo_visible_ch999server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detail_productInfo_lyt_content_ch999server.getVisibility() == View.GONE) {
                        detail_productInfo_lyt_content_ch999server.setVisibility(View.VISIBLE);
                        detail_productInfo_visible_ch999server.setText("收起    ");
                        Drawable drawable = getResources().getDrawable(R.drawable.spinner_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        detail_productInfo_visible_ch999server.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        detail_productInfo_lyt_content_ch999server.setVisibility(View.GONE);
                        detail_productInfo_visible_ch999server.setText("选择服务    ");
                        Drawable drawable = getResources().getDrawable(R.drawable.spinner_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        detail_productInfo_visible_ch999server.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });


            for (int i = 0; i < detailProductInfoModel.getCh999server().size(); i++) {
                TextView tempTextView = new TextView(getActivity());
                LinearLayout.LayoutParams tempLayoutPars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tempLayoutPars.setMargins(0, 0, 0, topCh999ServerMargin);
                tempTextView.setLayoutParams(tempLayoutPars);
                tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
                tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detail_text_pars_value);
                tempTextView.setTextColor(0xff999999);
                tempTextView.setText(detailProductInfoModel.getCh999server().get(i).getValue());
                tempTextView.setTag(detailProductInfoModel.getCh999server().get(i).getId());
                tempTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView objview = (TextView) v;
                        // Chip tags hold service ids, read with obj2int and -1 as the fallback. A
                        // tap adds id → id to selectCh999Server or removes it and switches the
                        // chip's style to match.
                        if (selectCh999Server.containsKey(CommonFun.obj2int(objview.getTag(), -1))) {

                            objview.setBackgroundResource(R.drawable.selector_border_ddd);
                            objview.setTextColor(0xff999999);
                            selectCh999Server.remove(CommonFun.obj2int(objview.getTag(), -1));
                        } else {
                            objview.setBackgroundResource(R.drawable.pars_select_border);
                            objview.setTextColor(0xffffffff);
                            selectCh999Server.put(CommonFun.obj2int(objview.getTag(), -1), CommonFun.obj2int(objview.getTag(), -1));
                        }
                    }
                });
                detail_productInfo_lyt_content_ch999server.addView(tempTextView);
            }

        }
    }

    /**
     * Rebuilds one row per promotion from the model's list. With url true, rows whose LinkUrl is
     * non-empty show an arrow and open that URL titled with LinkName; rows without a link stay
     * inert.
     */
    private void initYHItem(LinearLayout detail_productInfo_lyt_promotions,boolean url) {
        detail_productInfo_lyt_promotions.removeAllViews();
        // No promotions hide the container passed in.
        if (detailProductInfoModel.getPromotion() == null || detailProductInfoModel.getPromotion().size() <= 0) {
            detail_productInfo_lyt_promotions.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < detailProductInfoModel.getPromotion().size(); i++) {
                View view_item = getActivity().getLayoutInflater().inflate(R.layout.view_item_for_yh, null);
                TextView tv1 = (TextView) view_item.findViewById(R.id.tv_1);
                tv1.setText(detailProductInfoModel.getPromotion().get(i).getTag());
                TextView tv2 = (TextView) view_item.findViewById(R.id.tv_2);
                tv2.setText(detailProductInfoModel.getPromotion().get(i).getTagDescription());
                if (url) {
                    ImageView iv = (ImageView) view_item.findViewById(R.id.next);
                    final int finalI = i;
                    if (!Tools.isEmpty(detailProductInfoModel.getPromotion().get(finalI).getLinkUrl())){
                        iv.setVisibility(View.VISIBLE);
                    }else {
                        iv.setVisibility(View.GONE);
                    }
                    view_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = detailProductInfoModel.getPromotion().get(finalI).getLinkUrl();
                            if (!Tools.isEmpty(url)){
                                Intent intent = new Intent(getContext(), WebViewAcivity.class);
                                intent.putExtra("url",url);
                                intent.putExtra("activitytitle",detailProductInfoModel.getPromotion().get(finalI).getLinkName());
                                startActivity(intent);
                            }
                        }
                    });
                }

                detail_productInfo_lyt_promotions.addView(view_item);
            }
        }
    }

    /**
     * Shows a centred installment popup with two links whose tab parameter is 0 or 1, and dims the
     * window to 0.6 until it is dismissed. It assigns the shared ppWindow field.
     */
    private void ShowfengqiDialog(String tagDescription) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        View ppView = inflater.inflate(R.layout.popuwindow_product_fenqi, null);
        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppView.findViewById(R.id.bt_ppwindow_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ppWindow != null) {
                    ppWindow.dismiss();
                    ppWindow = null;
                }
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        ppView.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 10002);
                String url = "http://m.shop.example/goods/fenqi.aspx?pid=" + detailProductInfoModel.getPpid() + "&tab=" + 0;
                intentfuwuxieyi.putExtra("url", url);
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);

            }
        });
        ppView.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 10002);
                String url = "http://m.shop.example/goods/fenqi.aspx?pid=" + detailProductInfoModel.getPpid() + "&tab=" + 1;
                intentfuwuxieyi.putExtra("url", url);
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);
            }
        });
        TextView tips = (TextView) ppView.findViewById(R.id.product_name);
        tips.setText(Html.fromHtml("商城<font color=\"#21CDAB\">免信用卡、免担保</font>分期，进店1小时快速过审取机"));
        TextView tv_info = (TextView) ppView.findViewById(R.id.tv_info);

        // A description containing ￥ is split at it, and the part after the first ￥ is shown in
        // red after a ￥, e.g. "a￥b" shows a, then ￥b in red. Only this branch makes the popup
        // focusable and dismissable by outside taps.
        if (!Tools.isEmpty(tagDescription)&&tagDescription.contains("￥")){
            String[] Tagdes = tagDescription.split("￥");
            tv_info.setText(Html.fromHtml(detailProductInfoModel.getProductname()+"</br>"+
                    Tagdes[0]+"<font color=\"#F44826\">￥"+Tagdes[1]+"</font>"));
            ppWindow.setOutsideTouchable(true);
            ppWindow.setFocusable(true);
        }else {
            tv_info.setText(detailProductInfoModel.getProductname() + "\n" + tagDescription);
        }
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        // Dismissal by any route restores full alpha through the local lp.
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }


    /*
        *    有的产品属于一个选择的样式，一条线下有多个选择
        *   动态生成一条线
        *       @param  title   选择标题
        *
        *       @param  data    选择的数据
        * */
    private View createProductParsLyt(String title, List<Key_value_Model> data, boolean tag) {
        // Builds one titled row of variant chips. Unavailable chips get the unusable border, and
        // the chip whose id equals currentPPID gets the selected style. Each chip is tagged with a
        // detailParsTextModel for its click.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_detail_product_pars_shell, null);
        LinearLayout detail_productInfo_pars_item_shell_lyt = (LinearLayout) view.findViewById(R.id.detail_productInfo_pars_item_shell_lyt);
        TextView detail_productInfo_pars_item_shell_text = (TextView) view.findViewById(R.id.detail_productInfo_pars_item_shell_text);
        detail_productInfo_pars_item_shell_text.setText(title);
        //字体顶部和底部的填充
        int topMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_top);
        //字体左右填充
        int leftMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_left);
        //字体尺寸
        float detail_text_pars_value = GetResource.getDimension2resid(getActivity(), R.dimen.detail_text_baseinfo);
        int detail_product_baseinfo_pars_margin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_title_marginTopAndBottom);

        //循环添加数据
        LineBreakLayout lblProductPars = new LineBreakLayout(getActivity());
        lblProductPars.SetMargin(0, detail_product_baseinfo_pars_margin, detail_product_baseinfo_pars_margin);
        lblProductPars.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView tempTextView = new TextView(getActivity());
            tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);

            //设置背景
            if (!data.get(i).getHasproduct()) {
                //不可用
                tempTextView.setBackgroundResource(R.drawable.pars_unusable_border);
                tempTextView.setTextColor(GetResource.getColorStateList2resid(getActivity(), R.color.detail_productInfo_value));
            } else {
                // Only available chips can show as selected.
                if (data.get(i).getId() == currentPPID) {
                    //选中
                    tempTextView.setBackgroundResource(R.drawable.pars_select_border);
                    tempTextView.setTextColor(GetResource.getColorStateList2resid(getActivity(), R.color.white));
                } else {
                    tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                    tempTextView.setTextColor(GetResource.getColorStateList2resid(getActivity(), R.color.detail_productInfo_value));
                }
            }
            tempTextView.setGravity(Gravity.CENTER);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detail_text_pars_value);
            tempTextView.setText(data.get(i).getValue());
            //设置点击事件
            detailParsTextModel textModel = new detailParsTextModel(data.get(i).getId(), data.get(i).getHasproduct());
            // The tag carries the id and availability that detailParsOnclickListener checks.
            tempTextView.setTag(textModel);
            tempTextView.setOnClickListener(new detailParsOnclickListener());
            lblProductPars.addView(tempTextView);
        }
        detail_productInfo_pars_item_shell_lyt.addView(lblProductPars);
        return view;
    }
    /**
     * Reads the stored province and requests its area list in mode 0, which ends in getCityName. A
     * tap on the location label opens the address picker.
     */
    private void initArea(List<Key_value_Model> province) {
        provinceid = PreferencesProcess.preGetProvinceid(context);
        GetAreaData(0);
        tv_provincename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShowAddrPop();

            }
        });
    }

    /**
     * Builds the location label by appending the city and county names to the province name, and
     * needs cityData loaded. The province name starts from a fixed default that a matching stored
     * province id replaces.
     */
    private void getCityName() {
        provinceid = PreferencesProcess.preGetProvinceid(context);
        String provinceName = "云南省";
        for (int i = 0; i < province.size(); i++) {
            if (provinceid == province.get(i).getId()) {
                provinceName = province.get(i).getValue();
            }
        }


        int index = 0;
        String cityid = PreferencesProcess.preGetCityid(context) + "";
        String cityName = "";

        // The stored city id is compared as text with each result id. If none matches, index stays
        // 0 and the first city's counties are searched below.
        if (!ToolsUtil.isEmpty(cityid)) {
            for (int i = 0; i < cityData.getResult().size(); i++) {
                if (cityid.equals(cityData.getResult().get(i).getId())) {
                    cityName = cityData.getResult().get(i).getName();
                    index = i;
                    provinceName += cityName;
                }

            }
        } else {
            provinceName += cityData.getResult().get(0).getName();
        }
        String countyName = "";
        int countyid = PreferencesProcess.preGetCountyid(context);
        // A stored county of 0 appends the first county of the chosen city.
        if (countyid != 0) {
            for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
                if (countyid == cityData.getResult().get(index).getItems().get(i).getId()) {
                    countyName = cityData.getResult().get(index).getItems().get(i).getName();
                    provinceName += countyName;
                }
            }
        } else {
            provinceName += cityData.getResult().get(index).getItems().get(0).getName();
        }
        tv_provincename.setText(provinceName + "     ");
    }
	
	/**
	 * Reads the area list cached under detail_area. It returns null when the cache is empty or
	 * belongs to a different province than currentProvinceId.
	 */
	private AreaListModel getAreaCache(int currentProvinceId) {
		JsonCacheMode jsonCacheMode = new JsonCacheMode("detail_area", "");
		JsonCacheMode jTemp = jsonManager.GetJson(jsonCacheMode);
		AreaListModel areaListModel = null;
		if (!jTemp.getJson().trim().equals("")) {
			areaListModel = new AreaListModel(jTemp.getJson());
			if (areaListModel.currentProId != currentProvinceId) {
				areaListModel = null;
			}
		}
		return areaListModel;
	}

	/**
	 * Screen width in pixels from the display metrics; it needs an attached activity.
	 */
	public int getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * Screen height in pixels from the display metrics; it needs an attached activity.
	 */
	public int getHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	/**
	 * Shows the store stock text in the chooser as the stored county name followed by shopStore in
	 * parentheses, or hides the view when shopStore is empty.
	 */
	private void CapacityInfo(TextView tc_capa, boolean isBuy,
			String stores, String shopStore, final List<ElementsForFour<String, String, String, String>> modellist) {
		if (ToolsUtil.isEmpty(shopStore)) {
			tc_capa.setVisibility(View.GONE);
		} else {
			tc_capa.setVisibility(View.VISIBLE);
			final String countyname = PreferencesProcess
					.preGetCountyname(context);
			tc_capa.setText(Html.fromHtml(countyname + "<font color=\"#ff6600\">("
					+ shopStore + ")</font>"));
			tc_capa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The store list opens only for a non-empty modellist; ShowParamsDialog passes
					// null, so tapping does nothing there.
					if (modellist != null && modellist.size() > 0) {
						final ListDialog_For_Detail_shopstore listDialog = new ListDialog_For_Detail_shopstore(
								getActivity(), R.style.loading_dialog_bg,
								modellist);
						listDialog.setDialogTitle(countyname + "_门店库存信息");
						listDialog.getDialog_listfilter_img_Cancle()
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										listDialog.cancel();
									}
								});
						listDialog.show();
					}
				}
			});
		}
	}
	
	/**
	 * Updates the delivery line, the store stock row and the bottom buttons from the stock reply,
	 * and stores the buy flag that AddCart checks.
	 */
	private void initDeliveryinfo(boolean isBuy, String delivery,
			String store, String shopStore, final List<ElementsForFour<String, String, String, String>> modellist) {

		// The web stock text in orange, followed by two spaces and the delivery description.
		String Deliveryinfo = "<font color=\"#ff6600\">" + store
				+ "</font>&nbsp;&nbsp;" + delivery;
		Logs.Debug("this this this===11111"+Deliveryinfo+"==111"+modellist.size());
		TextView txtDeliveryinfo = (TextView) view
				.findViewById(R.id.detail_productInfo_pars_text_deliveryinfo);
		txtDeliveryinfo.setText(Html.fromHtml(Deliveryinfo));

		// An empty shop stock hides the stock row; otherwise the row shows the stored county name
		// with the stock in parentheses.
		if (Tools.isEmpty(shopStore)) {
			view.findViewById(R.id.detail_productInfo_lyt_stock_shell)
					.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.detail_productInfo_lyt_stock_shell)
					.setVisibility(View.VISIBLE);
			TextView detail_productInfo_text_stock = (TextView) view
					.findViewById(R.id.detail_productInfo_text_stock);
			final String countyname_final = PreferencesProcess
					.preGetCountyname(context);
			detail_productInfo_text_stock.setText(Html
					.fromHtml(countyname_final
							+ "(<font color=\"#ff6600\">" + shopStore
							+ "</font>)"));
			detail_productInfo_text_stock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (modellist != null && modellist.size() > 0) {
						final ListDialog_For_Detail_shopstore listDialog = new ListDialog_For_Detail_shopstore(
								getActivity(), R.style.loading_dialog_bg,
								modellist);
						listDialog.setDialogTitle(countyname_final + "_门店库存信息");
						listDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(
											DialogInterface dialogInterface) {
										isShowlist = false;
									}
								});
						listDialog.getDialog_listfilter_img_Cancle()
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										listDialog.cancel();
										isShowlist = false;
									}
								});
						// The flag keeps a repeated tap from showing the list twice; dismissal and
						// the close icon both reset it.
						if (!isShowlist) {
							listDialog.show();
							isShowlist = true;
						}
					}
					
				}
			});
		}

		this.isBuy = isBuy;
		TextView detail_bottom_text_addcart = (TextView) view
				.findViewById(R.id.detail_bottom_text_addcart);
		TextView detail_bottom_text_BuyNow = (TextView) view
				.findViewById(R.id.detail_bottom_text_BuyNow);

		// The bottom buttons become active only when both the server's buy flag and
		// buyClientEnable are true.
		if (isBuy && buyClientEnable) {
			try {

				detail_bottom_text_addcart.setShadowLayer(1, 1, 1, 0xff005fbd);

				detail_bottom_text_BuyNow.setBackgroundColor(getActivity()
						.getResources().getColor(R.color.font_red));
				detail_bottom_text_BuyNow.setShadowLayer(1, 1, 1, 0xffad4907);
				detail_jianjiatognzhi.setVisibility(View.VISIBLE);

				// The store text "预约" turns the buy button into "预约购买", which onClick routes to
				// ask_yuyue, and hides add-to-cart. Every other store text gives "预约到店" with
				// add-to-cart visible.
				if (store.equals("预约")) {
					detail_bottom_text_BuyNow.setText("预约购买");
					detail_bottom_text_addcart.setVisibility(View.INVISIBLE);
				} else {
					if (store.equals("现货") || store.equals("有货")
							|| store.equals("预订")) {
						detail_bottom_text_BuyNow.setText("预约到店");
						detail_bottom_text_addcart.setVisibility(View.VISIBLE);
					} else {
						detail_bottom_text_BuyNow.setText("预约到店");
						detail_bottom_text_addcart.setVisibility(View.VISIBLE);
					}
				}

				detail_bottom_text_daohuo.setVisibility(View.GONE);
			} catch (Exception x) {
			}
		} else {
			// Not buyable: both buttons greyed, the buy button reads "缺货", add-to-cart hidden, and
			// the arrival notice shown.
			detail_bottom_text_BuyNow.setBackgroundResource(R.drawable.btn_999);
			detail_bottom_text_BuyNow.setText("缺货");
			detail_bottom_text_BuyNow.setShadowLayer(0, 0, 0, 0);

			detail_bottom_text_addcart.setBackgroundResource(R.drawable.btn_999);
			detail_bottom_text_addcart.setShadowLayer(0, 0, 0, 0);
			detail_bottom_text_addcart.setVisibility(View.GONE);
			detail_bottom_text_daohuo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds one chip per supported service. The service name picks the tap action, and
	 * unmatched names are added hidden.
	 */
	private void initSupportserver(List<Key_value_Model> supportServer) {
		LineBreakLayout lblProductPars = (LineBreakLayout) view
				.findViewById(R.id.detail_productInfo_lyt_supportserver);
		lblProductPars.removeAllViews();

		// A null list leaves the row empty, because the old chips were already removed.
		if (supportServer != null) {

			int topMargin = (int) GetResource
					.getDimension2resid(
							getActivity(),
							R.dimen.detail_product_baseinfo_pars_padding_top);
			int leftMargin = (int) GetResource
					.getDimension2resid(
							getActivity(),
							R.dimen.detail_product_baseinfo_pars_padding_left);

			for (int j = 0; j < supportServer.size(); j++) {

				TextView txtsupportserver = new TextView(getActivity());
				txtsupportserver.setPadding(leftMargin, topMargin, leftMargin,
						topMargin);
				txtsupportserver
						.setBackgroundResource(R.drawable.border_ltrb_ff666);

				txtsupportserver.setTextColor(getResources().getColor(
						R.color.ufo_green));

				txtsupportserver.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						GetResource.getDimension2resid(getActivity(),
								R.dimen.detail_text_baseinfo));

				txtsupportserver.setText(supportServer.get(j).getValue());
				
				if (supportServer.get(j).getValue().equals("分期付款")) {
					txtsupportserver
							.setBackgroundResource(R.drawable.border_ltrb_ff666);
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Promotions are read from the last reply at tap time; each entry
							// tagged "分期购" opens ShowfengqiDialog, and each opening replaces
							// ppWindow.
							JSONArray json_array = basejson.getJSONArray("promotions");
							for (int i = 0; i < json_array.size(); i++) {
								JSONObject j = json_array.getJSONObject(i);
								if (j.getString("Tag").equals("分期购")){
									String TagDescription = j.getString("TagDescription");
									ShowfengqiDialog(TagDescription);
								}
							}						
						}
						
					});
				} else if (supportServer.get(j).getValue().equals("3小时极速达")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "3小时极速达");
							intent.putExtra("url",
									"http://m.store.example/news/4531.html");
							startActivity(intent);
						}
					});
				} else if (supportServer.get(j).getValue().equals("加急配送")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "加急配送");
							intent.putExtra("url",
									"http://m.store.example/news/4483.html#jiajisong");
							startActivity(intent);
						}
					});
				} else if (supportServer.get(j).getValue().equals("九机快递")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "加急配送");
							intent.putExtra("url",
									"http://m.store.example/news/625.html#send999");
							startActivity(intent);
						}
					});
				} else if (supportServer.get(j).getValue().equals("快递运输")) {
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context,
									LoadWebActivity.class);
							intent.putExtra("showtype", 2);
							intent.putExtra("activitytitle", "加急配送");
							intent.putExtra("url",
									"http://m.store.example/news/599.html#kuaidi");
							startActivity(intent);
						}
					});
				} else {
					// Unmatched services are still added to the layout but hidden.
					txtsupportserver.setVisibility(View.GONE);
				}

				lblProductPars.addView(txtsupportserver);
			}
		}
	}

	/**
	 * Creates the picture pager in code with height equal to the screen width and adds it to its
	 * shell. It also looks up the loading indicator and the page counters that initProductInfo and
	 * the page listener update.
	 */
	private void initViewPager() {

		hotH = getWidth();
		LinearLayout productDetail_lyt_ViewPager_shell = (LinearLayout) view
				.findViewById(R.id.productDetail_lyt_ViewPager_shell);
		viewPager = new ViewPager(getActivity());
		viewPagerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, hotH);

		viewPager.setLayoutParams(viewPagerLayoutParams);
		productDetail_lyt_ViewPager_shell.addView(viewPager);
		productDetail_imgLoad = view.findViewById(R.id.productDetail_imgLoad);
		productDetail_text_ViewPager_CurIndex = (TextView) view
				.findViewById(R.id.productDetail_text_ViewPager_CurIndex);
		productDetail_text_ViewPager_AllIndex = (TextView) view
				.findViewById(R.id.productDetail_text_ViewPager_AllIndex);
	}

	/**
	 * Loads the tagged image URL into the view with Picasso unless the tag's isShow() is true,
	 * switches to FIT_CENTER and hides the loading indicator. Views without a tag are skipped.
	 */
	private void loadProductImg(ImageView imageView) {

		if (imageView.getTag() != null) {
			detailProductImageParsModel productModel = (detailProductImageParsModel) imageView
					.getTag();
			if (!productModel.isShow()) {
				Picasso.with(context).load(productModel.getImgUrl())
						.into(imageView);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				productDetail_imgLoad.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wires the fixed views and sizes the layout. Must run after injection and before any load,
	 * because the loaders write into the views found here.
	 */
	private void initActivity() {

		initViewPager();

		// The window attributes object is kept in lp so that the popup handlers can reset its
		// alpha later.
		lp = getActivity().getWindow().getAttributes();
		
		tv_shop_near = (TextView) view.findViewById(R.id.shop_near);
		shop_area = (LinearLayout) view.findViewById(R.id.shop_area);
		tv_3d.setText(Html.fromHtml("<font color =\"#ff3333\">3D</font><br>视图"));
		tv_pk.setText(Html.fromHtml("<font color =\"#ff3333\">PK</font><br>对比"));

		detail_buyEnabledDes = (TextView) view
				.findViewById(R.id.detail_buyEnabledDes);
		priceIcon = GetResource.getString2resid(getActivity(),
				R.string.priceicon);
		GetResource.getFace(getActivity());

		ImageView activity_head_leftview = (ImageView) view
				.findViewById(R.id.activity_head_leftview);
		
		activity_head_leftview.setOnClickListener(this);

		// 右部分view
		view.findViewById(R.id.activity_head_rightview).setOnClickListener(
 				this);
		// 收藏
		view.findViewById(R.id.detail_lyt_Collect).setOnClickListener(this);
		// 基础参数
		view.findViewById(R.id.detail_productInfo_lyt_basepar)
				.setOnClickListener(this);

		// 配件方案
		view.findViewById(R.id.detail_productInfo_lyt_fitting)
				.setOnClickListener(this);
		// 体验门店
		view.findViewById(R.id.detail_productInfo_lyt_Experience)
				.setOnClickListener(this);
		// 点评
		view.findViewById(R.id.detail_productInfo_lyt_comment)
				.setOnClickListener(this);

		view.findViewById(R.id.detail_productInfo_lyt_FixFittingCount)
				.setOnClickListener(this);

		productDetail_lyt_detail_content = (View) view
				.findViewById(R.id.productDetail_lyt_detail_content);
		contentLayoutParams = (LinearLayout.LayoutParams) productDetail_lyt_detail_content
				.getLayoutParams();

		// E.g. width 1080, headHeight 144 and padding 24 give 1080 − (288 − 24) = 816 px.
		fristMargin = getWidth()
				- (headHeight * 2 - activity_top_scroll_paddingTop);
		contentLayoutParams.topMargin = fristMargin;
		productDetail_lyt_detail_content
				.setLayoutParams(contentLayoutParams);
		tv_provincename = (TextView) view.findViewById(R.id.province_name);
		jsonManager = new JsonCacheDBManager(getActivity());

		imgManage = new ImageManage(getActivity());

		detail_jianjiatognzhi = (TextView) view
				.findViewById(R.id.detail_jianjiatognzhi);
		detail_jianjiatognzhi.setOnClickListener(this);

		detail_bottom_text_daohuo = (TextView) view
				.findViewById(R.id.detail_bottom_text_daohuo);
		detail_bottom_text_daohuo.setOnClickListener(this);
		detail_content_shell = view.findViewById(R.id.detail_content_shell);
		content_shell_LayoutParams = (FrameLayout.LayoutParams) detail_content_shell
				.getLayoutParams();
		view.findViewById(R.id.detail_lyt_baseInfo_shell)
				.setOnClickListener(this);		
		detail_Layer = view.findViewById(R.id.detail_Layer);
		// Touching the overlay closes the panel and consumes the event, so touches do not reach
		// the page underneath.
		detail_Layer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				ShowSpecifications(false);
				return true;
			}
		});

		// Integer division comes first: a height of 1920 gives 160 × 7 = 1120 px, and 1000 gives
		// 83 × 7 = 581, slightly under 7/12.
		Specifications = getHeight() / 12 * 7;
		detail_Specifications_shell = view
				.findViewById(R.id.detail_Specifications_shell);
		FrameLayout.LayoutParams SpecificationsLayoutParams = (FrameLayout.LayoutParams) detail_Specifications_shell
				.getLayoutParams();
		SpecificationsLayoutParams.height = Specifications;
		detail_Specifications_shell
				.setLayoutParams(SpecificationsLayoutParams);
		((TextView) view.findViewById(R.id.detail_bottom_text_addcart))
				.setOnClickListener(this);
		((TextView) view.findViewById(R.id.detail_bottom_text_BuyNow))
				.setOnClickListener(this);
		view.findViewById(R.id.detail_frm_cart_info).setOnClickListener(this);
		
		view.findViewById(R.id.detail_text_Specifications_cancle)
				.setOnClickListener(this);
		detail_Specifications_img = (ImageView) view
				.findViewById(R.id.detail_Specifications_img);
		detail_add_cart_ani_img = (ImageView) view
				.findViewById(R.id.detail_add_cart_ani_img);

		FrameLayout.LayoutParams aniImgLayoutParams = (FrameLayout.LayoutParams) detail_add_cart_ani_img
				.getLayoutParams();
		// The flying cart image matches the picture pager's height.
		aniImgLayoutParams.height = hotH;
		detail_add_cart_ani_img.setLayoutParams(aniImgLayoutParams);
		home_bottom_txt_cartNum = (TextView) view
				.findViewById(R.id.home_bottom_txt_cartNum);

		// The badge starts from the cart count stored in preferences until ProdetailAttach or
		// AddCartAni updates it.
		initCartNum(PreferencesProcess.preGetCartNum(getActivity()));
	}

	private void askNewPrice(int index) {

	}
	/**
	 * Requests stock and price (type 4) for the given county and ppid. The kc object drives the
	 * delivery line and buttons and is posted as event 10147, and p updates the shown price.
	 * Failures are ignored.
	 */
	private void askNewKuncun(String cityid, int ppid) {
		DataControl.GetProdKuncunAndPre(context, 4, cityid, ppid + "",
				new DataResponse() {

					@Override
					public void onSucc(Object json) {
						JSONObject jsons = JSON.parseObject(json.toString());
						Logs.Debug("json1111111===" + jsons);
						try {
							model_newjiekou = StoreStatsModel_newjiekou
									.getStoreStatsModel_newjiekou(jsons
											.getJSONObject("kc").toString());

							// Uses detailProductInfoModel's buy flag, so a reply that arrives
							// before any detail model fails inside the try and is only logged.
							initDeliveryinfo(
									detailProductInfoModel.isBuyEnabled(),
									model_newjiekou.getWebStoreDes(),
									CommonFun.Getstoredata(jsons.getJSONObject(
											"kc").getInteger("WebStoreState")),
									CommonFun
											.Getstoredata(jsons
													.getJSONObject("kc")
													.getInteger("ShopStoreState")),
									model_newjiekou.getShopStores());
							// Event 10147 carries WebStoreState, the same value ShowParamsDialog
							// later switches on.
							PostEvent event = new PostEvent();
							event.setAction(10147);
							event.setObject(jsons.getJSONObject("kc").getInteger("WebStoreState"));
							BusProvider.getInstance().post(event);

							if (getActivity() != null) {
								TextView txtPrice = (TextView) view
										.findViewById(R.id.detail_price_textprice);

								// The stock reply's p overrides the detail price on screen and
								// becomes temppriceforpp, the price the price-drop popup shows.
								if (!ToolsUtil.isEmpty(jsons
										.getDouble("p").toString())) {
									txtPrice.setText(GetResource.getString2resid(
											getActivity(), R.string.priceicon)
											+ CommonFun.valueFormat(jsons
													.getDouble("p").toString()));
									  temppriceforpp=CommonFun.valueFormat(jsons
											  .getDouble("p").toString());
								}
							}

						} catch (Exception e) {
							Logs.Debug("get-111kc===" + e.toString() + "=="
									+ jsons.toString());
						}

					}

					@Override
					public void onFail(String error) {
						return;

					}
				});

	}

	/**
	 * Opens or closes the specification panel. The page body scales about its bottom centre (pivot
	 * 0.5, 1), the overlay fades, and the panel slides by Specifications pixels, e.g. 1120 px.
	 * isSpeShow records the state.
	 */
	private void ShowSpecifications(boolean isShow) {
		if (isShow) {
			// Opening shrinks the body to 90% over 1200 ms and keeps that size with fillAfter.
			scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1);
			scaleAnimation.setDuration(1200);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setStartOffset(0);
			detail_content_shell.startAnimation(scaleAnimation);

			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(800);
			alphaAnimation.setFillAfter(true);
			detail_Layer.startAnimation(alphaAnimation);
			detail_Layer.setVisibility(View.VISIBLE);

			// The panel starts one panel height below and slides to its place in 500 ms.
			TranslateAnimation = new TranslateAnimation(0, 0, Specifications, 0);
			TranslateAnimation.setDuration(500);
			TranslateAnimation.setFillAfter(true);

			detail_Specifications_shell.startAnimation(TranslateAnimation);
			detail_Specifications_shell.setVisibility(View.VISIBLE);
			isSpeShow = true;

		} else {
			// Closing reverses each animation. The overlay and panel use fillAfter false because
			// they are set to GONE at once.
			scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1);

			scaleAnimation.setDuration(800);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setStartOffset(0);
			detail_content_shell.startAnimation(scaleAnimation);

			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(false);
			detail_Layer.startAnimation(alphaAnimation);
			detail_Layer.setVisibility(View.GONE);

			TranslateAnimation = new TranslateAnimation(0, 0, 0, Specifications);
			TranslateAnimation.setDuration(500);
			TranslateAnimation.setFillAfter(false);

			detail_Specifications_shell.startAnimation(TranslateAnimation);
			detail_Specifications_shell.setVisibility(View.GONE);
			isSpeShow = false;

		}
	}
	/**
	 * Adds the shown product to the cart with the chosen gifts, services and count; the buy-now
	 * button (tagged "buy") then opens the cart.
	 */
	public void AddCart(final View v) {
		// The progress dialog is shown first and dismissed on every path below.
		dialog.show();
		if(isBuy&&buyClientEnable){
			if(v.getTag()!=null&&v.getTag().toString().equals("buy")){

			}
			//购买商品时传参中的服务ID拼接
			String ch999serviceID="";
			// Joins the chosen service ids with commas, e.g. {3, 7} gives "3,7" in HashMap order;
			// the trailing comma is then cut off.
			Iterator<Map.Entry<Integer, Integer>> iter = selectCh999Server.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> entry = iter.next();
				Integer val = entry.getValue();
				ch999serviceID+=val+",";
			}
			if(ch999serviceID!=null&&ch999serviceID.length()>0){
				ch999serviceID = ch999serviceID.substring(0,ch999serviceID.length()-1);
			}
			// Count comes from the chooser's count view once ShowParamsDialog has run; before that
			// it is 1, and 1 is also passed as string2int's second argument.
			final int num = item_cart_count == null ? 1 : CommonFun.string2int(item_cart_count.getText().toString(), 1);
			DataControl.addCart(context, currentPPID + "", gift, ch999serviceID, num, new DataResponse() {
				@Override
				public void onSucc(Object o) {
					dialog.dismiss();
					// The new badge number is the stored cart count plus num, e.g. 3 stored and 2
					// added gives 5. AddCartAni shows and stores it when the animation ends.
					AddCartAni(PreferencesProcess.preGetCartNum(context) + num);
					// Only a view tagged "buy" goes on to the cart screen after a successful add.
					if (v.getTag() != null && v.getTag().toString().equals("buy")) {
						Intent i = new Intent(context, CartActivity.class);
						i.putExtra("index", 2);
						i.putExtra("home", false);
						startActivity(i);
					}
				}

				@Override
				public void onFail(String message) {
					dialog.dismiss();
					CommonFun.ToastShowLong(context, message);
				}
			});

		}else{
			// Non-buyable products get a toast instead of a request.
			CommonFun.ToastShowLong(getActivity(), "对不起，当前商品不支持购买！");
			dialog.dismiss();
		}

	}

	/**
	 * Animates the first product picture flying into the cart badge, then shows and stores newNum.
	 * It needs a non-empty picture list.
	 */
	public void AddCartAni(int newNum) {

		int[] location = new int[2];
		home_bottom_txt_cartNum.getLocationOnScreen(location);
		int x0 = location[0];
		int y0 = location[1];

		detail_add_cart_ani_img.getLocationOnScreen(location);
		int x1 = location[0];
		int y1 = location[1];

		// The offsets move the image's top-left onto the badge's, e.g. badge at (900, 1800) and
		// image at (0, 200) give (900, 1600).
		int xDelta = x0 - x1;
		int yDelta = y0 - y1;

		TranslateAnimation translateAnimation = new TranslateAnimation(0,
				xDelta, 0, yDelta);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(false);
		// The move waits 600 ms, so it starts after the 500 ms fade-in and most of the 800 ms
		// shrink.
		translateAnimation.setStartOffset(600);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);

		// Shrinks to 20% about the top-left corner, the same point the translation moves.
		ScaleAnimation scaAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		scaAnimation.setDuration(800);
		scaAnimation.setFillAfter(true);
		scaAnimation.setStartOffset(0);

		// true makes the three animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaAnimation);
		animationSet.addAnimation(translateAnimation);

		AsynImageUtil.display(detailProductInfoModel.getProductimgurl().get(0),
				detail_add_cart_ani_img);
		detail_add_cart_ani_img.startAnimation(animationSet);
		detail_add_cart_ani_img.setVisibility(View.VISIBLE);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				detail_add_cart_ani_img.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				detail_add_cart_ani_img.setVisibility(View.VISIBLE);
			}

			// The badge and stored count change only when the animation ends.
			@Override
			public void onAnimationEnd(Animation arg0) {
				detail_add_cart_ani_img.setVisibility(View.GONE);
				initCartNum(newNum);
				PreferencesProcess.prePutCartNum(getActivity(), newNum);
			}
		});

	}

	/**
	 * 0 hides the badge with INVISIBLE, which keeps its space; numbers above 99 show "99", e.g.
	 * 120.
	 */
	private void initCartNum(int num) {
		if (num == 0) {
			home_bottom_txt_cartNum.setVisibility(View.INVISIBLE);
		} else {
			home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
			home_bottom_txt_cartNum.setText(num > 99 ? "99"
					: (num + ""));
		}
	}

	/**
	 * Central click handler for this fragment's views, popup cancel buttons and the injected click
	 * attributes, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Not logged in opens the login screen; otherwise the favourite state is toggled on
			// the server.
			case R.id.setCollect:
				if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
					Intent _register = new Intent(getActivity(), Userload.class);
					startActivity(_register);

				} else {
					isCollect();
				}
				break;
			// 立即购买
			case R.id.detail_bottom_text_BuyNow:
				TextView textView = (TextView) view
						.findViewById(R.id.detail_bottom_text_BuyNow);
				// The buy button's text, set by initDeliveryinfo, decides between reserving and
				// adding to the cart.
				if (textView.getText().toString().equals("预约购买")) {
					ask_yuyue();
				} else {
					AddCart(v);
				}

				break;
			// 加入购物车
			case R.id.detail_bottom_text_addcart:
				TextView textView2 = (TextView) view
						.findViewById(R.id.detail_bottom_text_BuyNow);
				// Add-to-cart also checks the buy button's text, so a reservation-only product
				// reserves from either button.
				if (textView2.getText().toString().equals("预约购买")) {
					ask_yuyue();
				} else {
					AddCart(v);
				}


				break;
			// 到货通知
			case R.id.detail_bottom_text_daohuo:
				ShowDaohuoPop();
				break;
			// 降价通知
			case R.id.detail_jianjiatognzhi:
				JianjiaTz();
				break;
			case R.id.detail_frm_cart_info:
				Intent i = new Intent(getActivity(), CartActivity.class);
				i.putExtra("index", 2);
				i.putExtra("home", false);
				startActivity(i);
				break;

			case R.id.detail_text_Specifications_cancle:

				ShowSpecifications(false);
				break;
			// Scales the activity content, then opens the promotions dialog, whose dismissal
			// scales it back.
			case R.id.detail_productInfo_lyt_promotions:
				ProductTabActivity._instats.ScaleContent();
				SHowYHDialog(detailProductInfoModel.getPromotion());

				break;

			case R.id.detail_Specifications_lyt_shell:
				ProductTabActivity._instats.ScaleContent();
				ShowParamsDialog();
				break;
			// 更多说明
			case R.id.detail_lyt_baseInfo_shell:

				// The panel opens only when services exist; otherwise a toast is shown.
				if (isShowSpe) {
					ShowSpecifications(true);
				} else {
					CommonFun.ToastShowLong(getActivity(), "暂无详细信息!");
				}
				break;
			case R.id.detail_productInfo_lyt_fitting:

				Intent _imgsIntent = new Intent(context,
						LoadWebActivity.class);

				_imgsIntent.putExtra("showtype", 2);
				_imgsIntent.putExtra("activitytitle", "图文详情 ");

				_imgsIntent.putExtra("url",
						"http://m.store.example/product/" + currentPPID + ".html#detail=1");

				startActivity(_imgsIntent);

				break;
			case R.id.detail_productInfo_lyt_comment:

				Intent repairShopIntent = new Intent(context,
						LoadWebActivity.class);
				repairShopIntent.putExtra("showtype", 2);
				repairShopIntent.putExtra("activitytitle", "厂家维修点");
				repairShopIntent.putExtra("url",
						basejson.getString("RepairAddress"));

				startActivity(repairShopIntent);
				break;
			case R.id.detail_productInfo_lyt_FixFittingCount:

				Intent repairPartsIntent = new Intent(context,
						WebViewAcivity.class);
				repairPartsIntent.putExtra("activitytitle", "维修配件");
				repairPartsIntent.putExtra(
						"url",
						"http://m.store.example/wxpeijian.aspx?pro="
								+ detailProductInfoModel.getProductid());

				startActivity(repairPartsIntent);
				break;
			// 详细参数
			case R.id.pro_pc:
				Intent paramsIntent = new Intent(context, WebViewAcivity.class);
				paramsIntent.putExtra("activitytitle", "详细参数");
				paramsIntent.putExtra("url", "http://m.store.example/product/" + currentPPID + ".html#detail=2");
				startActivity(paramsIntent);
				break;
			// Expanding passes the full args count as the limit, and collapsing goes back to
			// MAX_PARAMS.
			case R.id.tv_more:
				if (isClosed) {
					tv_more.setText("收起");
					JSONObject json_params = basejson
							.getJSONObject("param");
					initParams(json_params, json_params.getJSONArray("args")
							.size());
					isClosed = false;

				} else {
					tv_more.setText("显示更多");
					isClosed = true;
					JSONObject json_params = basejson
							.getJSONObject("param");
					initParams(json_params, MAX_PARAMS);
				}

				break;
			case R.id.tv_pk:
				// Comparison needs a logged-in user; otherwise login opens with type 10017.
				if (!PreferencesProcess.preGetUserdata(context)) {
					// 跳转登录
					Intent _Intent = new Intent(context, Userload.class);
					_Intent.putExtra("type", 10017);
					startActivity(_Intent);
				} else {
					Intent intent = new Intent(context, WebViewAcivity.class);
					intent.putExtra("showtype", 2);
					intent.putExtra("targettype", 2);
					intent.putExtra("url", "http://m.store.example/contrast.aspx?priIds="
							+ detailProductInfoModel.getPpid()
					);
					intent.putExtra("activitytitle", "对比");

					startActivity(intent);
				}
				break;

			case R.id.tv_3d:
				Intent mIntent = new Intent(context, DialogWebActivity.class);
				mIntent.putExtra("url", "http://m.store.example/3d.aspx?pid="
						+ detailProductInfoModel.getPpid());
				startActivity(mIntent);
				break;
			case R.id.activity_head_leftview:
				// A detail page opened from a push goes to the home tabs instead of finishing.
				if (isPush){
					Intent homeIntent = new Intent(context, TabHostActivity.class);
					startActivity(homeIntent);
				}else{
					getActivity().finish();
				}

				break;
			case R.id.detail_jiage:
				Intent jiage=new Intent(context,DialogWebActivity.class);
				jiage.putExtra("url","https://m.store.example/goods/chart.aspx?ppid="+detailProductInfoModel.getPpid());
				startActivity(jiage);
				break;
			case R.id.activity_head_rightview:

                // Sharing waits until a detail model exists.
                if (detailProductInfoModel != null){
				showShare();}

				break;
			case R.id.btn_all_review:
				ProductTabActivity._instats.viewPager.setCurrentItem(2);
				break;
			case R.id.btn_pro_zx:
				Intent serviceIntent = new Intent(context, WebViewAcivity.class);
				serviceIntent.putExtra("activitytitle", "商城服务");
				serviceIntent.putExtra("url", " http://m.store.example/productzixun.aspx?proid="
						+ detailProductInfoModel.getProductid()
						+ "&ppid="
						+ detailProductInfoModel.getPpid());

				startActivity(serviceIntent);
				break;
			// Closes whichever popup ppWindow holds and restores the window alpha through the lp
			// field.
			case R.id.bt_ppwindow_cancle:

				if (ppWindow != null) {
					ppWindow.dismiss();
					ppWindow = null;
				}
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a dialog listing linked promotions and, when giftData exists, a gift section rebuilt
	 * by initGift. Rebuilding resets current_count and republishes event 10036, but gifts keeps
	 * its ids.
	 */
	private void SHowYHDialog(List<ProductDetail_zengping_fengqi_Model> promotion) {
		final View view = getActivity().getLayoutInflater().inflate(R.layout.view_yh_content, null);
		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.content);
		initYHItem(ll_content,true);
		LinearLayout gift_content = (LinearLayout) view.findViewById(R.id.gift_area);
		TextView tv_type=(TextView)view.findViewById(R.id.tv_type_zp);
		TextView tv_desc=(TextView)view.findViewById(R.id.tv_desc_zp);
		RelativeLayout rl_gift=(RelativeLayout)view.findViewById(R.id.rl_gift);
		// Without earlier gift data both gift views are hidden.
		if (giftData!=null) {
			gift_content.setVisibility(View.VISIBLE);
			rl_gift.setVisibility(View.VISIBLE);
			tv_type.setText(giftData.getGiftLable());
			tv_desc.setText(giftData.getGiftMsg());

			initGift(gift_content,giftData);
		}else{
			rl_gift.setVisibility(View.GONE);
			gift_content.setVisibility(View.GONE);
		}
		final MDCoustomDialog dialog = new MDCoustomDialog(context);
		dialog.setCustomView(view);
		dialog.create();
		dialog.show();
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog receives a dismiss listener that restores the activity's content scale.
		dialog.dismiss(new MDCoustomDialog.OnDismissListener() {
			@Override
			public void onDismiss() {
				dialog.dismiss();
				ProductTabActivity._instats.ScaleTContent();
			}
		});


    }

    /**
     * Opens the variant chooser. It fills the variant rows, price, product number, config, stock,
     * services and a count stepper limited to buylimit. The action button forwards to the
     * activity's own buttons.
     */
    private void ShowParamsDialog() {

        parasmView = getActivity().getLayoutInflater().inflate(R.layout.popuwindw_product_choosen, null);
        FrameLayout content = (FrameLayout) parasmView.findViewById(R.id.content);
        content.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // parasmView is set just above, so this call now fills the variant rows, which later
        // AskData replies refresh.
        refreshProStats(basejson);

        // buylimit sets the stepper's upper bound, e.g. 3 stops the count at 3.
        max_num = basejson.getInteger("buylimit");
        final MDCoustomDialog config_dialog = new MDCoustomDialog(getActivity());

        config_dialog.setCustomView(parasmView);
        LinearLayout layout = (LinearLayout) parasmView.findViewById(R.id.llayout_num);
        TextView item_cart_add = (TextView) parasmView.findViewById(R.id.tv_2);
        TextView item_cart_less = (TextView) parasmView.findViewById(R.id.tv_1);
        // Stored in the field so that AddCart reads this count even after the dialog closes.
        item_cart_count = (TextView) parasmView.findViewById(R.id.tv_count);
        TextView tv_product_shop = (TextView) parasmView.findViewById(R.id.tv_product_shop);
        parasmView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config_dialog.dismiss();
            }
        });
        tv_product_shop.setTextColor(Color.DKGRAY);
        String str1 = tv_shop.getText().toString();

        // Copies the store label, splitting at the first "(" and the first ")": "A(B)" becomes A
        // followed by (B) in orange.
        if (str1.contains("(")) {

            String tips = str1.substring(str1.indexOf("(") + 1, str1.indexOf(")"));

            tv_product_shop.setText(Html.fromHtml(str1.substring(0, str1.indexOf("(")) + "<font color =\"#ff6600\">(" + tips + ")</font>"));

        }

        item_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro_num = Integer.parseInt(TextUtils.isEmpty(item_cart_count.getText().toString()) ? "1" : item_cart_count.getText().toString());
                // The plus button stops at max_num with a toast, e.g. 3 of 3; an empty count
                // counts as 1.
                if (pro_num < max_num) {
                    item_cart_count.setText(String.valueOf(pro_num + 1));
                }
                else {
                    Toast.makeText(getContext(), "已达到商品可购买量最大值", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });
        item_cart_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro_num = Integer.parseInt(TextUtils.isEmpty(item_cart_count.getText().toString()) ? "1" : item_cart_count.getText().toString());

                int minus = pro_num - 1;
                // The minus button does not go below 1.
                if (minus < 1) {
                    Toast.makeText(getContext(), "不能再少啦!", Toast.LENGTH_SHORT).show();
                } else {
                    item_cart_count.setText(String.valueOf(minus));
                }

            }
        });
        item_cart_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
            }
        });

        TextView product_price = (TextView) parasmView.findViewById(R.id.price);
        product_price.setText(priceIcon + " " + CommonFun.valueFormat(detailProductInfoModel
              .getProductprice()));
        TextView pro_id = (TextView) parasmView.findViewById(R.id.pro_id);
        String.valueOf(detailProductInfoModel.getPpid());
        pro_id.setText("商品编号： " + currentPPID);
        TextView tv_product_bao = (TextView) parasmView.findViewById(R.id.tv_baozhuagn);
        // The config row is copied only while the page's config view is shown.
        if (tv_config.isShown()) {
            parasmView.findViewById(R.id.llayout_product_bao).setVisibility(View.VISIBLE);
            tv_product_bao.setText(tv_config.getText().toString());

        } else {
            parasmView.findViewById(R.id.llayout_product_bao).setVisibility(View.GONE);

        }
        TextView tv_capa = (TextView) parasmView.findViewById(R.id.tv_product_kucun);
        tv_capa.setTextColor(Color.DKGRAY);
        // Stock text prefers the stock reply and falls back to the detail model's delivery info
        // and stock.
        if (model_newjiekou != null) {
            CapacityInfo(tv_capa, detailProductInfoModel.isBuyEnabled(), model_newjiekou.getWebStoreDes(), CommonFun.Getstoredata(model_newjiekou.getShopStoreState()), null);
        }
        else {
            CapacityInfo(tv_capa, detailProductInfoModel.isBuyEnabled(), detailProductInfoModel.getDeliveryinfo(), detailProductInfoModel.getStock(), null);
        }
        LinearLayout product_ch999server = (LinearLayout) parasmView.findViewById(R.id.llayout_9service);
        Logs.Debug("size== " + (detailProductInfoModel.getCh999server() == null ? 0 : detailProductInfoModel.getCh999server().size()));
        // The chips are rebuilt here, and the selection is cleared, so services chosen in the
        // specification panel are dropped.
        if (detailProductInfoModel.getCh999server() != null && detailProductInfoModel.getCh999server().size() > 0) {
            isShowSpe = true;
            //有可选服务时显示服务列表
            product_ch999server.setVisibility(View.VISIBLE);
            LineBreakLayout procudt_context_9service = (LineBreakLayout) parasmView
                  .findViewById(R.id.llayout_tv_9service);
            procudt_context_9service.removeAllViews();
            procudt_context_9service.setX(20);
            //TextView margin 12dp
            int topMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.half_margin);
            int leftMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_left);
            GetResource.getDimension2resid(getActivity(), R.dimen.detail_text_baseinfo);
            int topCh999ServerMargin = DisplayUtil.dip2px(getActivity(), 12);
            selectCh999Server.clear();


            for (int i = 0; i < detailProductInfoModel.getCh999server().size(); i++) {
                TextView tempTextView = new TextView(getActivity());
                LinearLayout.LayoutParams tempLayoutPars = new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.WRAP_CONTENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT);
                tempLayoutPars.setMargins(0, 0, 0, topCh999ServerMargin);
                tempTextView.setLayoutParams(tempLayoutPars);
                tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
                tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                tempTextView.setTextSize(14);
                tempTextView.setTextColor(Color.DKGRAY);
                tempTextView.setText(detailProductInfoModel.getCh999server().get(i).getValue());
                tempTextView.setTag(Integer.valueOf(detailProductInfoModel.getCh999server().get(i).getId()));
                tempTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View obj) {
                        TextView objview = (TextView) obj;

                        if (selectCh999Server.containsKey(CommonFun.obj2int(objview.getTag(), -1))) {
                            objview.setBackgroundResource(R.drawable.selector_border_ddd);
                            objview.setTextColor(Color.DKGRAY);
                            //含有时
                            selectCh999Server.remove(CommonFun.obj2int(objview.getTag(),-1));
                        }
                        else
                        {

                            //不含有时
                            objview.setBackgroundResource(R.drawable.pars_select_border);
                            objview.setTextColor(getResources().getColor(R.color.colorPrimary));
                            selectCh999Server.put(CommonFun.obj2int(objview.getTag(),-1), CommonFun.obj2int(objview.getTag(), -1));
                        }
                    }
                });
                procudt_context_9service.addView(tempTextView);
            }
        } else {
            product_ch999server.setVisibility(View.GONE);
        }
        btn_addcart = (Button) parasmView.findViewById(R.id.btn_addcart);
        // State 6 allows reservation, 4 and 5 disable the button, and any other state adds to the
        // cart. Without a stock reply the button keeps its layout text.
        if (model_newjiekou != null) {
            switch (model_newjiekou.getWebStoreState()) {

                case 6:
                    btn_addcart.setText("预约购买");
                    btn_addcart.setEnabled(true);

                    break;
                case 4:

                    btn_addcart.setText("已下市");
                    btn_addcart.setEnabled(false);
                    break;
                case 5:
                    btn_addcart.setText("缺货");
                    btn_addcart.setEnabled(false);
                    break;

                default:
                    btn_addcart.setText("加入购物车");

                    btn_addcart.setEnabled(true);
                    break;
            }
        }
        // Forwards by the button's text: reservation and adding press the activity's buttons,
        // which reach this fragment's onClick; "缺货" and "已下市" only grey the button. Every branch
        // closes the dialog.
        btn_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入购物车
                if (btn_addcart.getText().toString().equals("预约购买")) {
                    ProductTabActivity._instats.detail_bottom_text_BuyNow.performClick();
                }
               else if (btn_addcart.getText().toString().equals("缺货")) {
                    btn_addcart.setBackgroundColor(Color.GRAY);
                }
                else if (btn_addcart.getText().toString().equals("已下市")) {
                    btn_addcart.setBackgroundColor(Color.GRAY);
                }

                else {
                    ProductTabActivity._instats.detail_bottom_text_addcart.performClick();
                }
                config_dialog.dismiss();
            }
        });
        // Five sixths of the screen height and the full width, e.g. 1600 px for a 1920 px screen.
        config_dialog.setDialog_height(getHeight()*5/6);
        config_dialog.setDialog_width(getWidth() / 1);
        config_dialog.setBackgroundColor(android.R.color.transparent);
        config_dialog.create();
        config_dialog.show();
        config_dialog.dismiss(new MDCoustomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                config_dialog.dismiss();
                ProductTabActivity._instats.ScaleTContent();
            }
        });

    }
    /**
     * Rebuilds the color, capacity and version rows of an open chooser from a detail reply; before
     * ShowParamsDialog has run it does nothing. Each chip is tagged with its ppid and reloads that
     * variant when tapped.
     */
    private void refreshProStats(JSONObject json) {
        if (parasmView != null) {
            max_num = json.getInteger("buylimit");
            int padding = Tools.dip2px(context, 16);

            ImageView iv = (ImageView) parasmView.findViewById(R.id.pro_current_iamge);
            AsynImageUtil.display(detailProductInfoModel.getProductimgurl().get(0), iv);

            TextView product_price = (TextView) parasmView.findViewById(R.id.price);
            product_price.setText(priceIcon + " " + CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
            TextView pro_id = (TextView) parasmView.findViewById(R.id.pro_id);
            pro_id.setText("商品编号： " + currentPPID);
            LinearLayout llayout_product_infom = (LinearLayout) parasmView.findViewById(R.id.llayout_product_info);
            llayout_product_infom.removeAllViews();

            // The productcolor, productcapacity and version arrays are read directly, so each
            // reply is expected to contain them.
            JSONArray jsonCo = json.getJSONArray("productcolor");
            if (jsonCo.size() > 0) {
                LineBreakLayout contentn = new LineBreakLayout(context);
                int detail_product_baseinfo_pars_marginn = (int) GetResource.getDimension2resid(getActivity(), R.dimen.half_margin);
                contentn.SetMargin(5, detail_product_baseinfo_pars_marginn, detail_product_baseinfo_pars_marginn);
                TextView title_Color = new TextView(context);
                title_Color.setPadding(0, padding / 2, 0, padding / 2);

                // The row title is the first entry's name with its spaces removed.
                title_Color.setText(jsonCo.getJSONObject(0).getString("name").replace(" ", ""));
                title_Color.setTextSize(16);
                llayout_product_infom.addView(title_Color);
                for (int j = 0; j < jsonCo.size(); j++) {

                    final TextView textView = new TextView(context);
                    textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                    textView.setText(jsonCo.getJSONObject(j).getString("value"));

                    int ppid = jsonCo.getJSONObject(j).getInteger("ppid");
                    textView.setTag(ppid);
                    // hasProduct is compared as text, and a "false" chip is created but not added,
                    // so unavailable colors do not appear.
                    if (jsonCo.getJSONObject(j).getString("hasProduct").equals("false")) {
                        //没货
                        textView.setBackgroundColor(Color.BLACK);

                    } else {
                        // The selected chip follows reqPPID, the requested variant, not
                        // currentPPID.
                        if (reqPPID == ppid) {
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textView.setBackgroundResource(R.drawable.pars_select_border);
                        }
                        else {
                            textView.setTextColor(Color.DKGRAY);
                            textView.setBackgroundResource(R.drawable.selector_border_ddd);
                        }
                        contentn.addView(textView);
                        textView
                              .setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Logs.Debug("reqPPID1===" + reqPPID);
                                      // Records the chip's ppid as the requested variant before
                                      // loading it.
                                      reqPPID = (int) textView.getTag();

                                      AskData((int) textView.getTag());
                                  }
                              });
                    }

                }
                llayout_product_infom.addView(contentn);
            }

            // Capacity chips follow the same rules; unavailable ones are likewise left out.
            JSONArray jsonCapacity = json.getJSONArray("productcapacity");
            if (jsonCapacity.size() > 0) {

                LineBreakLayout content1 = new LineBreakLayout(context);
                int detail_product_baseinfo_pars_margin1 = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_title_marginTopAndBottom);
                content1.SetMargin(5, detail_product_baseinfo_pars_margin1, detail_product_baseinfo_pars_margin1);
                TextView title_capacity = new TextView(context);
                title_capacity.setPadding(0, padding / 2, 0, padding / 2);
                title_capacity.setTextSize(16);
                title_capacity.setText(jsonCapacity.getJSONObject(0).
                      getString("name"));
                llayout_product_infom.addView(title_capacity);
                for (int j = 0; j < jsonCapacity.size(); j++) {

                    final TextView textView = new TextView(context);
                    textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                    textView.setText(jsonCapacity.getJSONObject(j).getString("value"));

                    int ppid = jsonCapacity.getJSONObject(j).getInteger("ppid");
                    textView.setTag(ppid);
                    Logs.Debug("reqPPID===" + reqPPID);

                    if (jsonCapacity.getJSONObject(j).getString("hasProduct").equals("false")) {
                        //没货
                        textView.setBackgroundColor(Color.WHITE);
                    } else {
                        if (reqPPID == ppid) {
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textView.setBackgroundResource(R.drawable.pars_select_border);
                        } else {
                            textView.setTextColor(Color.DKGRAY);

                            textView.setBackgroundResource(R.drawable.selector_border_ddd);
                        }
                        content1.addView(textView);
                        textView
                              .setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Logs.Debug("reqPPID1===" + reqPPID);
                                      reqPPID = (int) textView.getTag();
                                      AskData((int) textView.getTag());
                                  }
                              });
                    }

                }
                llayout_product_infom.addView(content1);
            }

            // Version chips have no availability check and carry the fixed title 版本.
            JSONArray jsonVersion = json.getJSONArray("version");
            if (jsonVersion.size() > 0) {
                LineBreakLayout content2 = new LineBreakLayout(context);
                int detail_product_baseinfo_pars_margin2 = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_title_marginTopAndBottom);
                content2.SetMargin(5, detail_product_baseinfo_pars_margin2, detail_product_baseinfo_pars_margin2);
                TextView title_version = new TextView(context);
                title_version.setPadding(0, padding / 2, 0, padding / 2);
                title_version.setTextSize(16);
                title_version.setText("版本");
                llayout_product_infom.addView(title_version);
                for (int j = 0; j < jsonVersion.size(); j++) {

                    final TextView textView = new TextView(context);
                    textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                    textView.setText(jsonVersion.getJSONObject(j).getString("value"));

                    int ppid = jsonVersion.getJSONObject(j).getInteger("ppid");
                    textView.setTag(ppid);

                    Logs.Debug("reqPPID===" + reqPPID);
                    if (reqPPID == ppid) {
                        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        textView.setBackgroundResource(R.drawable.pars_select_border);
                    } else {
                        textView.setTextColor(Color.DKGRAY);
                        textView.setBackgroundResource(R.drawable.selector_border_ddd);
                    }
                    content2.addView(textView);
                    textView
                          .setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  Logs.Debug("reqPPID1===" + reqPPID);
                                  reqPPID = (int) textView.getTag();
                                  AskData((int) textView.getTag());
                              }
                          });

                }
                llayout_product_infom.addView(content2);
            }
        }

    }
    /**
     * Toggles the favourite on the server. Only a successful result flips icon and tag, while the
     * server's message is shown either way.
     */
    public void isCollect() {

        DataControl.addCollect(context, currentPPID + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                if (isSuccess.isResult()) {
                    if (CommonFun.obj2int(detail_icon_Collect.getTag(), 0) == 0) {
                        detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                        detail_icon_Collect.setTag(1);
                    } else {
                        detail_icon_Collect.setImageResource(R.drawable.setcollection);
                        detail_icon_Collect.setTag(0);
                    }
                }

                CommonFun.ToastShowLong(getActivity(), isSuccess.getMes());
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Works as a toggle: a showing popup is dismissed and the window undimmed through lp;
     * otherwise the price-drop popup is built and showAsDropDown is called with the top bar as
     * anchor.
     */
    public void JianjiaTz() {
        if (ppWindow != null && ppWindow.isShowing()) {// 如果存在不创建
            ppWindow.dismiss();
            ppWindow = null;
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        } else {
            showPopuwindow();
            int Height = (int) GetResource.getDimension2resid(
                    ch999Application, R.dimen.activity_top_title_height);
            View actView = view.findViewById(R.id.ll_product_top);

            ppWindow.showAsDropDown(actView,
                    0, 0);
        }
    }

    // 弹出选择地址的浮层。
    private void ShowAddrPop() {

        // Opens the province, city and county wheels at the bottom of the screen. Confirming
        // stores the picked area, reloads the product and rebuilds the location label.
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_addr, null);

        wheelVerticalView = (WheelView) ppView.findViewById(R.id.wheelview1);
        wheelVerticalView2 = (WheelView) ppView.findViewById(R.id.wheelview2);
        wheelVerticalView3 = (WheelView) ppView.findViewById(R.id.wheelview3);
        Button btn_ok = (Button) ppView.findViewById(R.id.btn_ok);

        // Province names are appended to items on each opening; loadCache clears the list again.
        for (int i = 0; i < province.size(); i++) {
            items.add(province.get(i).getValue());
        }
        wheelVerticalView.setItems(items);
        wheelVerticalView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // 选取的时候应该把省的位置记录一下
                try {
                    // The wheel listeners subtract one from selectedIndex before indexing, e.g. 1
                    // picks the first province. A new province triggers GetAreaData(1) to refill
                    // the city wheel.
                    provinceid = province.get(selectedIndex - 1).getId();
                    GetAreaData(1);
                } catch (Exception e) {

                }
            }
        });
        wheelVerticalView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                area_items.clear();
                // Picking a city refills the county wheel from that city's items.
                int size = cityData.getResult().get(selectedIndex - 1).getItems().size();
                for (int i = 0; i < size; i++) {
                    area_items.add(cityData.getResult().get(selectedIndex - 1).getItems().get(i).getName());
                }
                wheelVerticalView3.setItems(area_items);
            }
        });
        wheelVerticalView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
            }
        });

        // 目前所选择的省。
        final int SelectPro = PreferencesProcess.preGetProvinceid(getActivity());
        // The province wheel starts at the stored province's position, taken from the first
        // matching id in provinceIDs.
        wheelVerticalView.setSeletion(provinceIDs.indexOf(SelectPro));
        // Fills the city and county wheels from the ten-day cache for provinceid, if present.
        loadCache();

        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A local copy of the window attributes dims to 0.6 and is reset when this popup is
        // dismissed.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        ppWindow.setAnimationStyle(R.style.AnimationIn);
        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0)); // 要为popwindow设置一个背景才有effect．
        View v = view.findViewById(R.id.detail_bottom_text_BuyNow);
        ppWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// 添加pop窗口关闭事件
        {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Reads the wheels' selected indexes directly, without the one-step offset that the
        // listeners use.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                provinceid = province.get(wheelVerticalView.getSeletedIndex()).getId();
                new_cityid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getId();
                try {
                    // Stores the picked county's id and name; the name is what loadCache later
                    // matches.
                    new_countyid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getItems().get(wheelVerticalView3.getSeletedIndex()).getId();
                    String new_countyname = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getItems().get(wheelVerticalView3.getSeletedIndex()).getName();

                    PreferencesProcess.prePutCountyid(context, new_countyid);
                    PreferencesProcess.prePutCountyname(context, new_countyname);

                    AskData(reqPPID);

                } catch (Exception e) {
                    // If the county lookup throws, e.g. because the city has no counties, the city
                    // id is stored as the county id instead.
                    PreferencesProcess.prePutCountyid(context, Integer.parseInt(new_cityid));
                    AskData(reqPPID);
                }
                // Province and city are stored after the county, and getCityName reads these
                // stored values, so it must come after the writes.
                PreferencesProcess.prePutProvinceid(context, provinceid);
                PreferencesProcess.prePutCityid(context, Integer.parseInt(new_cityid));

                AskData(reqPPID);

                getCityName();

                if (ppWindow != null) {
                    ppWindow.dismiss();
                }

            }
        });
    }

    /**
     * Fetches the city and county list for provinceid. Mode 1 refills the city wheel for the
     * address popup, and mode 0 rebuilds the location label.
     */
    private void GetAreaData(final int i) {

        DataControl.getAreaData(context,
                "" + provinceid, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(o.toString());
                            int stats = jsonObject.getInteger("stats");
                            if (stats == 1) {
                                // 获取了响应数据
                                city_items.clear();
                                // Caches the raw reply under provinceid followed by "area" for 60
                                // × 60 × 24 × 10 = 864000 seconds, ten days; loadCache reads it
                                // back.
                                aCache.put(provinceid + "area", o.toString(), 60 * 60 * 24 * 10);// 缓存10天
                                Gson gson = new Gson();
                                cityData = gson.fromJson(o.toString(), CityData.class);
                                for (int i = 0; i < cityData.getResult().size(); i++) {
                                    city_items.add(cityData.getResult().get(i).getName());
                                }
                                if (i == 1) {
                                    wheelVerticalView2.setItems(city_items);
                                    // A province other than the stored one starts at its first
                                    // city; the stored province reselects the stored city.
                                    if (provinceid != PreferencesProcess.preGetProvinceid(context)) {
                                        wheelVerticalView2.setSeletion(0);
                                    } else {
                                        String CityID = "" + PreferencesProcess.preGetCityid(context);
                                        for (int i = 0; i < cityData.getResult().size(); i++) {
                                            if (CityID.equals(cityData.getResult().get(i).getId())) {
                                                wheelVerticalView2.setSeletion(i);
                                            }
                                        }
                                    }
                                } else {
                                    getCityName();
                                }

                            }
                        } catch (Exception e) {
                            // Any parse failure falls back to the cached list for this province.
                            loadCache();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });
    }

    /**
     * Restores the city and county wheels from the cached area list of provinceid. It selects the
     * stored city by id and the stored county by name, and does nothing when there is no cache or
     * the parse fails.
     */
    private void loadCache() {
        // 得到cache的值。
        try {
            String cacheJson = aCache.getAsString(provinceid + "area");
            if (!ToolsUtil.isEmpty(cacheJson)) {
                JSONObject jsonObject = JSON.parseObject(cacheJson);
                city_items.clear();
                // items, the province names, is cleared here together with city_items.
                items.clear();
                Gson gson = new Gson();
                cityData = gson.fromJson(cacheJson, CityData.class);
                for (int i = 0; i < cityData.getResult().size(); i++) {
                    city_items.add(cityData.getResult().get(i).getName());
                }
                wheelVerticalView2.setItems(city_items);
                wheelVerticalView2.setSeletion(0);// 先定在第一个位置。
                String CityID = "" + PreferencesProcess.preGetCityid(context);
                int index = 0;
                // The city wheel first sits at 0 and then moves to the city whose id matches the
                // stored one; the county search uses that city.
                for (int i = 0; i < cityData.getResult().size(); i++) {
                    if (CityID.equals(cityData.getResult().get(i).getId())) {
                        // 获取index的值。根据这个值再更新第三个
                        index = i;
                        wheelVerticalView2.setSeletion(i);
                    }
                }
                // The county is matched by its stored name, not by its id.
                String countyid = "" + PreferencesProcess.preGetCountyname(context);
                for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
                    if (countyid.equals(cityData.getResult().get(index).getItems().get(i).getName())) {
                        wheelVerticalView3.setSeletion(i);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests supported services (type 3) for the stored county and the given ppid. Its parameter
     * shadows the currentPPID field. Stock is requested afterwards on success and on failure
     * alike.
     */
    private void askSuppert(final int currentPPID) {
        DataControl.GetProdKuncunAndPre(context, 3, "" + PreferencesProcess.preGetCountyid(context),
                "" + currentPPID, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {

                        if (getActivity() != null && getActivity() != null) {
                            try {
                                JSONArray jsonArray = JSON.parseObject(o.toString()).getJSONArray("data");
                                List<Key_value_Model> supportServer = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jSONObject = jsonArray.getJSONObject(i);
                                    // Each entry's id is its position, e.g. the third entry gets
                                    // 2, since only value is read from the reply.
                                    Key_value_Model data = new Key_value_Model(i, jSONObject.getString("value"));
                                    supportServer.add(data);
                                }

                                initSupportserver(supportServer);
                            } catch (Exception e) {

                            }
                        }

                        askNewKuncun("" + PreferencesProcess.preGetCountyid(context), currentPPID);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        askNewKuncun("" + PreferencesProcess.preGetCountyid(context), currentPPID);

                    }
                });
    }

    // 到货通知的浮层
    public void ShowDaohuoPop() {
        // Builds the centred arrival-notice popup. Not logged in forces the SMS switch on and
        // locks it, and the phone field is visible; logged in starts with the switch off.
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_daohuo, null);
        bt_ppwindow_cancle = (Button) ppView.findViewById(R.id.bt_ppwindow_cancle);
        bt_ppwindow_cancle.setOnClickListener(this);
        final EditText et_phone = (EditText) ppView.findViewById(R.id.phone);
        SwitchButton csb_setting_sms = (SwitchButton) ppView.findViewById(R.id.csb_setting_sms);
        String userid = PreferencesProcess.preGetUserid(context);
        if (ToolsUtil.isEmpty(userid)) {
            // 未登录时必须填写手机号
            csb_setting_sms.setChecked(true);
            csb_setting_sms.setEnabled(false);
            et_phone.setVisibility(View.VISIBLE);
        } else {
            csb_setting_sms.setChecked(false);
        }
        csb_setting_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on reveals the phone field and prefills the stored mobile
                // number if there is one.
                if (b) {
                    et_phone.setVisibility(View.VISIBLE);
                    String phone = PreferencesProcess.preGetUsermobile(getActivity());
                    if (!ToolsUtil.isEmpty(phone)) {
                        et_phone.setText(phone);
                    }
                } else {
                    et_phone.setVisibility(View.GONE);
                }
            }
        });
        ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String phone = et_phone.getText().toString();
                // Sends the phone text even while the field is hidden, and the ppWindow held at
                // tap time.
                daohuoNotify(ppWindow, phone);
            }
        });
        TextView name = (TextView) ppView.findViewById(R.id.product_name);
        name.setText(detailProductInfoModel.getProductname());

        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0)); // 要为popwindow设置一个背景才有effect．
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// 添加pop窗口关闭事件
        {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Registers the arrival notice for the model's ppid. Both stats outcomes show the server's
     * result text and close the given popup, and a failure shows the error message.
     */
    private void daohuoNotify(final PopupWindow ppWindow, String phone) {
        DataControl.daohuoNotify(context, "" + detailProductInfoModel.getPpid(), phone, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                JSONObject json = JSON.parseObject(o.toString());
                if (json.getInteger("stats") == 1) {
                    dialog.dismiss();
                    ToolsUtil.toast(context, json.getString("result"));
                } else {
                    ToolsUtil.toast(context, json.getString("result"));
                    dialog.dismiss();
                }
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dialog.dismiss();
                ToolsUtil.toast(context, errorMsg);
            }
        });
    }

    // share 分享产品
    private void showShare() {
        // Shares the product through OnekeyShare with its name, description and product page link.
        // The first picture serves as the image, with a fixed logo when there are none.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(detailProductInfoModel.getProductname());
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // text是分享文本
        oks.setText(detailProductInfoModel.getProductname() + detailProductInfoModel.getDescription());
        // imageUrl是图片的网络路径
        if (detailProductInfoModel.getProductimgurl().size() > 0) {
            oks.setImageUrl(detailProductInfoModel.getProductimgurl().get(0));
        } else {
            oks.setImageUrl("http://cdn.shop.example/logo.png");
        }
        // url是分享的链接
        oks.setUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");

        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Reserves the product for a logged-in user, otherwise opens login with type 10003. Status 1
     * shows the server message and sets the push alias to the stored mobile number; any other
     * status shows ShowTipsPop.
     */
    public void ask_yuyue() {
        if (PreferencesProcess.preGetUserdata(ch999Application)) {
            dialog.show();
            String userid = PreferencesProcess.preGetUserid(ch999Application);
            String proid = "" + detailProductInfoModel.getProductid();
            DataControl.yuyueNotify(context, proid, "" + currentPPID, userid, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    // Whatever popup is open is closed and the window undimmed before the result
                    // is read.
                    if (ppWindow != null) {
                        ppWindow.dismiss();
                    }
                    dialog.dismiss();
                    ppWindow = null;
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    com.alibaba.fastjson.JSONObject jSONObject = JSON.parseObject(
                            o.toString());
                    int status = jSONObject.getInteger("status");
                    if (status == 1) {
                        CommonFun.ToastShowLong(ch999Application, jSONObject.getString("msg"));
                        String Uuid = "";
                        if (!PreferencesProcess.preGetUserdata(ch999Application)) {
                            Uuid = PreferencesProcess.preGetUUID(ch999Application);
                            Uuid = Uuid.replace("-", "");
                        }

                        // 调用alias推送接口
                        Tools.setAliasAndTags(context, null,
                                PreferencesProcess.preGetUsermobile(context));
                    } else {
                        ShowTipsPop();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    dialog.dismiss();
                    ToolsUtil.toast(context, errorMsg);
                }
            });
        } else {
            Intent intent = new Intent(context, Userload.class);
            intent.putExtra("type", 10003);
            startActivity(intent);
        }
    }

    /**
     * Shows a centred popup saying the product is already reserved. It dims with its own lp copy,
     * undims on dismiss, and replaces ppWindow.
     */
    private void ShowTipsPop() {
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_tips, null);
        TextView tips = (TextView) ppView.findViewById(R.id.tips);
        tips.setText(Html.fromHtml("您已经预约过该商品了!<br>去“个人中心”-“查看全部订单”-“<font color=\"#477FC1\">我的预约</font>”中查看"));

        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ppView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }
        });
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0)); // 要为popwindow设置一个背景才有effect．
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// 添加pop窗口关闭事件
        {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

	public void showPopuwindow() {
		// Builds the centred price-drop popup. Login state sets up the SMS switch and phone field
		// as in ShowDaohuoPop, and the ask button submits through ask_jiangjia.
		final View ppView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popuwindow_product_jiangjia, null);
		bt_ppwindow_cancle = (Button) ppView
				.findViewById(R.id.bt_ppwindow_cancle);
		bt_ppwindow_cancle.setOnClickListener(this);
		ppwindou_price = (TextView) ppView.findViewById(R.id.ppwindou_price);
		// Shows the price from the last stock reply, or "0.00" before any, after a ￥.
		ppwindou_price.setText("￥" + temppriceforpp);
		final EditText et_phone = (EditText) ppView
				.findViewById(R.id.phone);
		final SwitchButton csb_setting_sms = (SwitchButton) ppView
				.findViewById(R.id.csb_setting_sms);

		String userid = PreferencesProcess.preGetUserid(context);
		if (!ToolsUtil.isEmpty(userid)) {
			csb_setting_sms.setChecked(false);
		} else {
			csb_setting_sms.setChecked(true);
			csb_setting_sms.setEnabled(false);
			et_phone.setVisibility(View.VISIBLE);
		}
		csb_setting_sms
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean b) {
						if (b) {
							et_phone.setVisibility(View.VISIBLE);
							String phone = PreferencesProcess
									.preGetUsermobile(getActivity());
							if (!ToolsUtil.isEmpty(phone)) {
								et_phone.setText(phone);
							}
						} else {
							et_phone.setVisibility(View.GONE);
						}
					}
				});

		ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ask_jiangjia(ppView);
					}
				});
		ppWindow = new PopupWindow(ppView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.6f;
		getActivity().getWindow().setAttributes(lp);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setAnimationStyle(R.style.AnimationFade);
		ppWindow.setBackgroundDrawable(new ColorDrawable(00000000));
		ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp); 
			}
		});
	}

	// 提交降价请求
	protected void ask_jiangjia(View ppView) {
		// Submits the price-drop request. Not logged in requires a phone number and shows a
		// message otherwise; logged in sends whatever the phone field holds, empty included.
		dialog.show();
		final EditText et_ppwindow_price = (EditText) ppView
				.findViewById(R.id.et_ppwindow_price);
		final EditText et_phone = (EditText) ppView
				.findViewById(R.id.phone);
		final String photo = et_phone.getText().toString();
		String userid = PreferencesProcess.preGetUserid(context);
		if (ToolsUtil.isEmpty(userid)) {
			if (!ToolsUtil.isEmpty(photo)) {
				setJJNotify(et_ppwindow_price, photo);
			} else {
				Tools.showMsg(context, "请输入手机号或者进行登录");
				dialog.dismiss();
			}
		} else {
			setJJNotify(et_ppwindow_price, photo);
		}
	}

	/**
	 * Sends currentPPID, the wished price text and the phone. Success closes the popup, undims the
	 * window and registers the phone as push alias; a refused request shows the server's message;
	 * a network failure shows a fixed message.
	 */
	private void setJJNotify(EditText et_ppwindow_price, final String photo) {
		DataControl.addSaleNotify(context, currentPPID + "",
				et_ppwindow_price.getText().toString(), photo,
				new DataResponse() {
					@Override
					public void onSucc(Object data) {
						dialog.dismiss();
						IsSuccess isSuccess = IsSuccess.getIsSuccess(data
								.toString());
						// When the user data check fails, setAliasAndTags runs in the inner branch
						// and again after it.
						if (isSuccess.isResult()) {
							if (ppWindow != null) {
								ppWindow.dismiss();
								ppWindow = null;
							}
							lp.alpha = 1f;
							getActivity().getWindow().setAttributes(lp);
							ToolsUtil.toast(context, "设置成功");
							if (!PreferencesProcess
									.preGetUserdata(ch999Application)) {
								PreferencesProcess.preGetUUID(
										ch999Application).replace("-", "");
								Tools.setAliasAndTags(context, "", photo);
							}
							Tools.setAliasAndTags(context, "", photo);
						} else {
							if (ppWindow != null) {
								ppWindow.dismiss();
							}
							CommonFun.ToastShowLong(ch999Application,
									isSuccess.getMes());
						}
					}

					@Override
					public void onFail(String falseMess) {
						dialog.dismiss();
						if (ppWindow != null) {
							ppWindow.dismiss();
						}
						ppWindow = null;
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
						CommonFun
								.ToastShowLong(ch999Application, "网络连接失败，降价通知设置未成功");
					}
				});
	}

	/**
	 * Registers userid as the JPush alias; the callback's result code is read, but every branch
	 * does nothing.
	 */
	protected void JpushSetAlise(String userid) {
		JPushInterface.setAlias(getActivity().getApplicationContext(), userid,
				new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						switch (arg0) {
						case 0:
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * True once a reply has reported hasMarkinfo 1.
	 */
	public boolean getIsHaveParts() {
		return hasPartsInfo;
	}

	// 图片延迟加载
	private class GridAdapter extends BaseAdapter {
		/**
		 * Picture URLs of one review, kept by reference from initAdvice.
		 */
		JSONArray pics;

		public GridAdapter(JSONArray pics) {
			this.pics = pics;
		}

		/**
		 * At most four cells, e.g. six pictures show four.
		 */
		@Override
		public int getCount() {
			return pics.size() <= 4 ? pics.size() : 4;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * A fifth of the screen width per cell, e.g. 1080 / 5 = 216 px; evaluated when the adapter
		 * is created, so the fragment must be attached then.
		 */
		int size = getResources().getDisplayMetrics().widthPixels / 5;

		/**
		 * Inflates a new cell on each call without reusing the convertView, sizes the picture and
		 * overlay square, and loads the URL.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View pic = getActivity().getLayoutInflater().inflate(
					R.layout.view_for_review_img, null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size,
					size);
			ImageView iv = (ImageView) pic.findViewById(R.id.pic);
			View v = pic.findViewById(R.id.view);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					size, size);
			v.setLayoutParams(lp2);
			iv.setLayoutParams(lp);
			AsynImageUtil.display(pics.get(i).toString(), iv);
			return pic;
		}
	}

	// 图片和详情内容的滚动动画
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Moves the pager up 3 px and the content up 6 px every 10 ms until both reach their
		 * floors. E.g. content at 900 with floor 816 takes 15 steps: the fourteenth lands on 816,
		 * and the fifteenth drops below and is clamped.
		 */
		@Override
		protected Integer doInBackground(Integer... speed) {
			int viewPagerTopMargin = viewPagerLayoutParams.topMargin;
			int contentTopMargin = contentLayoutParams.topMargin;
			while (true) {
				viewPagerTopMargin -= 3;
				contentTopMargin -= 6;
				boolean isViewPagerBreak = false;
				boolean isContentBreak = false;
				// Each margin is clamped to its floor, and the loop ends only when both have hit
				// it.
				if (viewPagerTopMargin < viewPagerFristMargin) {
					viewPagerTopMargin = viewPagerFristMargin;
					isViewPagerBreak = true;
				}
				if (contentTopMargin < fristMargin) {
					contentTopMargin = fristMargin;
					isContentBreak = true;
				}
				publishProgress(viewPagerTopMargin, contentTopMargin);
				if (isViewPagerBreak && isContentBreak) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		/**
		 * Applies the published margins on the main thread, because layout params must not be set
		 * from the background loop.
		 */
		@Override
		protected void onProgressUpdate(Integer... par) {
			viewPagerLayoutParams.topMargin = par[0];
			contentLayoutParams.topMargin = par[1];
			viewPager.setLayoutParams(viewPagerLayoutParams);
			productDetail_lyt_detail_content
					.setLayoutParams(contentLayoutParams);
		}

		/**
		 * Snaps both margins to their floors at the end.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			viewPagerLayoutParams.topMargin = viewPagerFristMargin;
			contentLayoutParams.topMargin = fristMargin;
			viewPager.setLayoutParams(viewPagerLayoutParams);
			productDetail_lyt_detail_content
					.setLayoutParams(contentLayoutParams);
		}
	}

	// 图片viewpager的翻页监听，停止滑动后加载当前图片
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Page chosen by the last selection, loaded once scrolling settles.
		 */
		private int newPosition;
		private boolean isToggle = false;

		/**
		 * Updates the counter at once but defers loading the picture.
		 */
		public void onPageSelected(int newposition) {
			productDetail_text_ViewPager_CurIndex.setText((newposition + 1)
					+ "/");
			isToggle = true;
			newPosition = newposition;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * State 0 is ViewPager.SCROLL_STATE_IDLE. Loading only then avoids fetching every page
		 * swiped past; the indicator shows while an unloaded picture waits and isPicture() is
		 * true.
		 */
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 0 && isToggle) {
				ImageView newImageView = (ImageView) lstHotSpotList
						.get(newPosition);
				detailProductImageParsModel productModel = (detailProductImageParsModel) newImageView
						.getTag();
				if (!productModel.isShow()
						&& ch999Application.isPicture()) {
					productDetail_imgLoad.setVisibility(View.VISIBLE);
				} else {
					productDetail_imgLoad.setVisibility(View.GONE);
				}
				loadProductImg(newImageView);
				isToggle = false;
			}
		}
	}
	
	/**
	 * Opens the address popup for message what 0; other messages are ignored.
	 */
	class DataHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ShowAddrPop();
			}
		}
	};

	private class MyClick implements View.OnClickListener {
		/**
		 * Position of this tab, also the index of its group in list.
		 */
		int index = 0;
		List<KVData> list;
		List<TextView> titles;

		public MyClick(int i, List<KVData> l, List<TextView> title) {
			this.index = i;
			this.list = l;
			this.titles = title;
		}

		/**
		 * Highlights this tab, dims the others, and replaces the content with a GridViewFragment
		 * for the group at this tab's index.
		 */
		@Override
		public void onClick(View view) {

			for (int i = 0; i < titles.size(); i++) {
				if (index == i) {
					titles.get(i).setTextColor(
							getResources().getColor(R.color.font_red_2));
					
				} else {
					titles.get(i).setTextColor(
							getResources()
									.getColor(
											R.color.detail_product_baseinfo_pars_title_textcolor));
				}
			}
			// Only indexes 0 to 2 are handled, matching the at most three groups that AskData
			// collects.
			switch (index) {
			case 0:
				GridViewFragment f1 = new GridViewFragment();
				Bundle b1 = new Bundle();
				b1.putSerializable("data", list.get(0));
				b1.putString("ppid", String.valueOf(currentPPID));
				f1.setArguments(b1);
				getChildFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content,
								f1).commit();
				break;
			case 1:
				GridViewFragment f2 = new GridViewFragment();
				Bundle b2 = new Bundle();
				b2.putSerializable("data", list.get(1));
				b2.putString("ppid", String.valueOf(currentPPID));
				f2.setArguments(b2);
				getChildFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content,
								f2).commit();
				break;
			case 2:
				GridViewFragment f3 = new GridViewFragment();
				Bundle b3 = new Bundle();
				b3.putSerializable("data", list.get(2));
				b3.putString("ppid", String.valueOf(currentPPID));
				f3.setArguments(b3);
				getChildFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content,
								f3).commit();
				break;
			}

		}

	}

	// 分期选项列表的适配器
	private class FQAdapter extends BaseAdapter {
		/**
		 * 0, 1 or 2, choosing the shehui, xueshen or zaixian list; the constructor treats any
		 * value above 1 as the online list.
		 */
		int index;

		public FQAdapter(int i, List<FqiData> sh_list, List<FqiData> xs_list,
				List<FqiData> zx_list) {
			this.index = i;
			if (i == 0) {
				list = sh_list;
			} else if (i == 1) {
				list = xs_list;
			} else {
				list = zx_list;
			}
		}

		List<FqiData> list;
		FqiData data;

		/**
		 * One row per plan in the chosen list.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Row text is the monthly amount followed by the icon text in purple, with explain below.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(getActivity(),
					view, viewGroup,
					R.layout.listview_item_style_for_fenqi);
			TextView tv_desc = helper.getView(R.id.tv_desc);
			switch (index) {
			case 0:
				tv_desc.setText(Html.fromHtml(list.get(i).getYuegong()
						+ "<font color=\"#9935FE\">" + list.get(i).getIcon()
						+ "</font>"));
				helper.setText(R.id.tv_sub_desc, list.get(i).getExplain());
				break;
			case 1:
				tv_desc.setText(Html.fromHtml(list.get(i).getYuegong()
						+ "<font color=\"#9935FE\">" + list.get(i).getIcon()
						+ "</font>"));
				helper.setText(R.id.tv_sub_desc, list.get(i).getExplain());
				break;
			case 2:
				tv_desc.setText(Html.fromHtml(list.get(i).getYuegong()
						+ "<font color=\"#9935FE\">" + list.get(i).getIcon()
						+ "</font>"));
				helper.setText(R.id.tv_sub_desc, list.get(i).getExplain());
				break;
			}
			// The radio image follows the shared select_index, so the same position appears
			// checked in every tab.
			if (select_index == i) {
				helper.setImageResource(R.id.radio, R.drawable.check_true);
			} else {
				helper.setImageResource(R.id.radio, R.drawable.check_false);
			}

			// Each row also gets its own click listener, which updates the selection through the
			// adapter stored for this index.
			switch (index) {
			case 0:
				helper.getView().setOnClickListener(
						new ListItemClickListener(i, adpter));
				break;
			case 1:
				helper.getView().setOnClickListener(
						new ListItemClickListener(i, adpter2));
				break;
			case 2:
				helper.getView().setOnClickListener(
						new ListItemClickListener(i, adpter3));
				break;
			}
			return helper.getView();
		}

		/**
		 * Sets select_index to the row's position and redraws the adapter it was given.
		 */
		private class ListItemClickListener implements View.OnClickListener {
			int index;
			FQAdapter adapter;

			public ListItemClickListener(int i, FQAdapter adpter) {
				index = i;
				adapter = adpter;
			}

			@Override
			public void onClick(View view) {
				select_index = index;
				adapter.notifyDataSetChanged();
			}

		}
	}

}
