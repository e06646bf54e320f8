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

public class ProductDetailFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onCreate to the most recently created instance, so other classes reach the live
	 * fragment through it. Creating a second instance replaces the reference.
	 */
	public static ProductDetailFragment _instance;
	public static Fragment mFragments[];
	static JSONArray pics;
	public int reqPPID;

	View detail_Layer;

	@ViewInject(id = R.id.iv_adDown)
	ImageView iv_adDown;
	@ViewInject(id = R.id.iv_adUp)
	ImageView iv_adUp;

	@ViewInject(id = R.id.detail_text_productName)
	TextView detail_text_productName;
	@ViewInject(id = R.id.tv_desc)
	TextView tv_desc;

	@ViewInject(id = R.id.iv_stats)
	ImageView iv_stats;

	@ViewInject(id = R.id.content)
	FrameLayout content;

	int fristMargin;

	@ViewInject(id = R.id.tv_shop)
	TextView tv_shop;
	TextView tv_shop_near;
	LinearLayout shop_area;

	@ViewInject(id = R.id.tv_baozhuagn)
	TextView tv_baozhuagn;
	@ViewInject(id = R.id.tv_es)
	TextView tv_es;
	@ViewInject(id = R.id.tv_ys)
	TextView tv_ys;
	@ViewInject(id = R.id.tv_fenqi)
	TextView tv_fenqi;// 分期购
	@ViewInject(id = R.id.tv_pc)
	TextView tv_pc;
	@ViewInject(click = "onClick", id = R.id.pro_pc)
	LinearLayout pro_pc;

	@ViewInject(id = R.id.tv_desc_zp)
	TextView tv_desc_zp;// 赠品
	@ViewInject(id = R.id.tv_type_zp)
	TextView tv_type_zp;// 赠品

	@ViewInject(id = R.id.tv_config)
	TextView tv_config;// 配置对比
	@ViewInject(id = R.id.tv_yixuan)
	TextView tv_yixuan;// 已选配件

	@ViewInject(click = "onClick", id = R.id.tv_more)
	TextView tv_more;
	@ViewInject(click = "onClick", id = R.id.tv_3d)
	TextView tv_3d;
	@ViewInject(click = "onClick", id = R.id.tv_pk)
	TextView tv_pk;
	@ViewInject(click = "onClick", id = R.id.btn_all_review)
	Button btn_all_review;
	@ViewInject(click = "onClick", id = R.id.btn_pro_zx)
	Button btn_pro_zx;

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
	@ViewInject(id = R.id.rl_gift)
	RelativeLayout rl_gift;

	@ViewInject(id = R.id.lingquan_area)
	LinearLayout lingquan_area;
	@ViewInject(id = R.id.ll_lingquan)
	LinearLayout ll_lingquan;
	@ViewInject(id = R.id.ll_review)
	LinearLayout ll_review;
	@ViewInject(id = R.id.ll_yp)
	LinearLayout ll_yp;
	@ViewInject(id = R.id.params_arae)
	LinearLayout params_arae;
	@ViewInject(id = R.id.params_title)
	TextView params_title;
	@ViewInject(id = R.id.product_more)
	LinearLayout product_more;
	@ViewInject(id = R.id.detail_icon_Collect)
	ImageView detail_icon_Collect;

	int select_index;
	List<String> title;

	String Description;
	private String productInfo = "";
	private String familys;
	int Specifications;

	private static final int MAX_PARAMS = 8;
	private int currentPROID;

	Ch999Application ch999Application;
	Context context;
	int headHeight;
	int hotH;
	int activity_top_scroll_paddingTop;
	public int currentPPID;
	String fq_tips;
	private DetailProductInfoModel detailProductInfoModel = null;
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

	boolean isBuy;
	MDCoustomDialog bottomdialog;

	int contentScrollMax;
	LinearLayout.LayoutParams contentLayoutParams;

	boolean isDropdown = true;

	int topScrollMax;
	TextView productDetail_text_ViewPager_CurIndex,
			productDetail_text_ViewPager_AllIndex;
	ViewPager viewPager;
	LinearLayout.LayoutParams viewPagerLayoutParams;
	int viewPagerFristMargin = 0;
	boolean isFristTouch = true;
	List<View> lstHotSpotList;

	ImageManage imgManage;
	JsonCacheDBManager jsonManager;
	CartInfoData cartInfoData;
	CityData cityData;
	GiftData giftData;

	String fristImgUrl;
	float yDown;

	TranslateAnimation TranslateAnimation;
	AlphaAnimation alphaAnimation;
	ScaleAnimation scaleAnimation;

	public WindowManager.LayoutParams lp;
	String productName="";
	ImageView detail_add_cart_ani_img;// 动画placeImg

	private String key;
	public String click_key;
	String priceIcon;
	String temppriceforpp = "0.00";

	View detail_content_shell;
	FrameLayout.LayoutParams content_shell_LayoutParams;// 维持contentView高度

	FQAdapter adpter;// 分期 adpter

	String pics_array[];
	boolean buyClientEnable;
	String buyEnabledDes;

	FQAdapter adpter2;
	FQAdapter adpter3;
	boolean isSpeShow = false;
	boolean isShowSpe = false;
	int content_shell_padding = 32;

	View productDetail_imgLoad, productDetail_lyt_detail_content,
			detail_Specifications_shell;
	View parasmView;
	View guide = null;
	public Map<Integer, Integer> selectCh999Server = new HashMap<Integer, Integer>();
	ImageView detail_Specifications_img;

	public PopupWindow ppWindow;
	private Button bt_ppwindow_cancle;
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

	@ViewInject(id = R.id.add_area)
	LinearLayout add_order;

	LinearLayout item_web_detail;
	LinearLayout setCollect;

	Spinner detail_productInfo_pars_spn_City;
	Spinner detail_productInfo_pars_spn_County;
	Spinner detail_productInfo_pars_spn_Province;
	WheelView wheelVerticalView;
	WheelView wheelVerticalView2;
	WheelView wheelVerticalView3;

	List<Key_value_Model> province;
	int provincelocation;
	int provinceid = -1;
	int cityid = -1;
	int sub_activityId = 1;
	List<String> items = new ArrayList<String>();
	List<String> city_items = new ArrayList<String>();
	List<String> area_items = new ArrayList<String>();
	List<Integer> provinceIDs = new ArrayList<Integer>();
	List<KVData> pro_more = new ArrayList<KVData>();
	boolean hasPartsInfo = false;
	boolean isPush = false;

	final int MIN;
	boolean isClosed;
	public boolean isPic;
	List<View> pages;
	public int current_count;
	public int max;
	public String gift;
	List<String> gifts;
	boolean isShowlist;

	View view;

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

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the root come from the layout file
		// alone. The view is kept in a field because onActivityCreated looks up children through
		// it.
		view = inflater.inflate(R.layout.fragment_productdetail, null);
		// Must run before any injected field is read. It also wires the click = "onClick" bindings
		// to this fragment.
		FinalActivity.initInjectedView(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The return value is ignored.
		PreferencesProcess.preGetUserid(getActivity());
		context = getActivity();
		// add_area is looked up again in the hosting activity, which overrides the injected view
		// from the fragment layout. If the activity has no such id, add_order becomes null.
		add_order = (LinearLayout) getActivity().findViewById(R.id.add_area);
		headHeight = (int) getActivity().getResources().getDimension(
				R.dimen.activity_top_title_height);
		activity_top_scroll_paddingTop = (int) GetResource.getDimension2resid(
				getActivity(), R.dimen.activity_top_scroll_paddingTop);
		// 这是contentView高度的上限，减去padding_top或者padding_bottom
		contentScrollMax = headHeight
				+ (headHeight - activity_top_scroll_paddingTop) * 2;

		// The top area may scroll by at most the title height minus its top padding, e.g. 48 - 8 =
		// 40.
		topScrollMax = headHeight - activity_top_scroll_paddingTop;
		ch999Application = (Ch999Application) getActivity()
				.getApplicationContext();
		item_web_detail = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_basepar1);
				setCollect = (LinearLayout) view.findViewById(R.id.setCollect);
				setCollect.setOnClickListener(this);
		item_web_detail.setOnClickListener(this);
		// initActivity runs before dialog and aCache are assigned, so anything it calls
		// synchronously must not touch them.
		initActivity();
		dialog = new MDProgressDialog(context);
		aCache = ACache.get(context);


	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing arguments Bundle throws here and is swallowed, so reqPPID keeps its previous
		// value, 0 on first use. getInt returns 0 when the key "ppid" is absent.
		try {
			reqPPID = getArguments().getInt("ppid");
		} catch (Exception e) {
		}
		// While isPic is set, returning to the fragment does not reload data, so the current PPID
		// and its content are kept.
		if (!isPic) {
			currentPPID = reqPPID;
			// Runs on every resume, so the product is fetched again each time the fragment comes
			// back to the foreground.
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
		// The "1" argument and reqPPID are sent as strings. reqPPID is used here, not currentPPID,
		// although the stock query after success uses currentPPID.
		DataControl.requestNearbyStore(context, familys, Longitude, Latitude,
				"1", "" + reqPPID, new DataResponse() {

					@Override
					public void onSucc(Object json) {
						try {
							lstNearbyStore = StoreModel.getStoreModel(json
									.toString());
							// Only the first, nearest-returned store is shown. With an empty list
							// the shop text and its click handler are left unchanged, but the
							// stock query below still runs.
							if (lstNearbyStore.size() > 0) {
								final StoreModel tempStore = lstNearbyStore
										.get(0);
								shop_area.setVisibility(View.GONE);

								// Area names are expected as "name,extra". Without a comma, str[1]
								// throws and the catch below swallows it, which also skips the
								// stock query.
								String[] str = tempStore.getArea_name().split(
										",");
								// The second part is rendered in orange through Html.fromHtml, so
								// any markup in the area name is interpreted.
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

							// Stock is queried for the county saved in preferences, not for the
							// located position.
							askNewKuncun(PreferencesProcess.preGetCountyid(context) + "", currentPPID);
						} catch (Exception ex) {
						}

					}

					// Failures are ignored, so the shop area keeps whatever it showed before.
					@Override
					public void onFail(String errmsg) {

					}
				});
	}

	private void showShopDetailDialog(final StoreModel tempStore) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		// Distance is shown as given, with "km" appended.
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
				// These four extras are the keys MapShowActivity receives for the chosen store.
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
	 * Only type 1 goes on to the nearby-store lookup. Any other type just stores the location on
	 * the application object.
	 */
	private void Location(final int type) {
		locate = new LocateManage(getActivity(), true,
				new LocateManage.LocationBack() {

					@Override
					public void callBackFunction(final Gps gps,
												 final int what, String jsonResult) {
						// what == 1 means a fix was obtained. Any other value only closes the
						// progress dialog; its exceptions are swallowed because the dialog may
						// already be gone or may not exist yet.
						if (what == 1) {
							final Double Latitude, Longitude;// 纬度，经度 保存
							Latitude = gps.getWgLat();
							Longitude = gps.getWgLon();
							// getActivity() returns null if the fragment has been detached before
							// the callback arrives, and this line then throws.
							Ch999Application ch999Application = (Ch999Application) getActivity()
									.getApplication();
							ch999Application.setLocatelat(Latitude);
							ch999Application.setLocatelng(Longitude);
							final LocateResultModel locateResultModel = LocateResultModel
									.getLocateResult(jsonResult);
							ch999Application
									.setLocateResultModel(locateResultModel);
							// A coordinate of exactly 0 is treated as no fix, so no store lookup
							// is made.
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

}
