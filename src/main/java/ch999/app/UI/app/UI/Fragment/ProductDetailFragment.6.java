package ch999.app.UI.app.UI.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.ListDialog_For_Detail_shopstore;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.AreaListModel;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.ElementsForFour;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.detailProductImageParsModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.picasso.Picasso;
import java.util.List;

import library.Util.Logs;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {

	JSONObject basejson;
	JsonCacheDBManager jsonManager;
	public WindowManager.LayoutParams lp;
	View detail_Layer;
	View detail_Specifications_shell;
	int Specifications;
	ImageManage imgManage;
	TextView tv_shop_near;
	LinearLayout shop_area;
	TextView tv_provincename;
	int headHeight;
	int hotH;
	LinearLayout.LayoutParams contentLayoutParams;
	int fristMargin;
	boolean isBuy;
	boolean buyClientEnable;
	String priceIcon;
	TextView detail_jianjiatognzhi;
	TextView detail_bottom_text_daohuo;
	TextView detail_buyEnabledDes;
	View detail_content_shell;
	FrameLayout.LayoutParams content_shell_LayoutParams;
	int activity_top_scroll_paddingTop;
	TextView home_bottom_txt_cartNum;
	Context context;
	View productDetail_imgLoad;
	View productDetail_lyt_detail_content;
	View view;
	ViewPager viewPager;
	@ViewInject(id = R.id.tv_pk, click = "onClick")
	TextView tv_pk;
	@ViewInject(id = R.id.tv_3d, click="onClick")
	TextView tv_3d;
	
	TextView productDetail_text_ViewPager_CurIndex;
	TextView productDetail_text_ViewPager_AllIndex;
	LinearLayout.LayoutParams viewPagerLayoutParams;
	ImageView detail_Specifications_img;
	ImageView detail_add_cart_ani_img;
	
	/**
	 * Reads the cached area list stored under the "detail_area" key and returns it only when its
	 * currentProId matches currentProvinceId; returns null when the cache is blank or belongs to
	 * another province, so callers must treat null as "reload the area list".
	 */
	private AreaListModel getAreaCache(int currentProvinceId) {
		JsonCacheMode jsonCacheMode = new JsonCacheMode("detail_area", "");
		JsonCacheMode jTemp = jsonManager.GetJson(jsonCacheMode);
		AreaListModel areaListModel = null;
		// The cached text is trimmed first, so a cache entry holding only whitespace counts as
		// empty and yields null.
		if (!jTemp.getJson().trim().equals("")) {
			areaListModel = new AreaListModel(jTemp.getJson());
			// A cache built for a different province is dropped rather than returned, so the area
			// list shown always matches the requested province.
			if (areaListModel.currentProId != currentProvinceId) {
				areaListModel = null;
			}
		}
		return areaListModel;
	}

	/**
	 * Returns the width of the default display in pixels; needs the fragment to be attached,
	 * because getActivity() is used directly.
	 */
	public int getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * Returns the height of the default display in pixels; it has the same attached-fragment
	 * precondition as getWidth().
	 */
	public int getHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	/**
	 * Shows the store stock text as the county name followed by shopStore in orange brackets, and
	 * hides the view entirely when shopStore is empty; the isBuy and stores parameters are not
	 * read here.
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
					// Tapping does nothing when there are no store rows, so an empty or null list
					// never opens an empty dialog.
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
	 * Set while the store stock dialog from initDeliveryinfo is open, so repeated taps do not
	 * stack several dialogs on top of each other.
	 */
	boolean isShowlist;
	
	/**
	 * Fills the delivery line, the stock entry and the bottom buy buttons; modellist must not be
	 * null here, because the debug log reads its size before any null check.
	 */
	private void initDeliveryinfo(boolean isBuy, String delivery,
			String store, String shopStore, final List<ElementsForFour<String, String, String, String>> modellist) {

		// Example: store "现货" and delivery "今天发货" render as an orange "现货", two non-breaking
		// spaces, then "今天发货".
		String Deliveryinfo = "<font color=\"#ff6600\">" + store
				+ "</font>&nbsp;&nbsp;" + delivery;
		Logs.Debug("this this this===11111"+Deliveryinfo+"==111"+modellist.size());
		TextView txtDeliveryinfo = (TextView) view
				.findViewById(R.id.detail_productInfo_pars_text_deliveryinfo);
		txtDeliveryinfo.setText(Html.fromHtml(Deliveryinfo));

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
						// Both the dismiss listener and the cancel button clear isShowlist, so the
						// next tap can open the dialog again whichever way it was closed.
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
						// The dialog is built on every tap, but it is shown only when none is
						// already open.
						if (!isShowlist) {
							listDialog.show();
							isShowlist = true;
						}
					}
					
				}
			});
		}

		// Keeps the latest purchasable state on the fragment so other handlers can read it after
		// this call returns.
		this.isBuy = isBuy;
		TextView detail_bottom_text_addcart = (TextView) view
				.findViewById(R.id.detail_bottom_text_addcart);
		TextView detail_bottom_text_BuyNow = (TextView) view
				.findViewById(R.id.detail_bottom_text_BuyNow);

		// The buy buttons are enabled only when both the product data (isBuy) and the client flag
		// buyClientEnable allow it; in every other case the out-of-stock layout is used.
		if (isBuy && buyClientEnable) {
			try {

				detail_bottom_text_addcart.setShadowLayer(1, 1, 1, 0xff005fbd);

				detail_bottom_text_BuyNow.setBackgroundColor(getActivity()
						.getResources().getColor(R.color.font_red));
				detail_bottom_text_BuyNow.setShadowLayer(1, 1, 1, 0xffad4907);
				detail_jianjiatognzhi.setVisibility(View.VISIBLE);

				// A reservation-only product hides add-to-cart and shows only the reservation
				// purchase button; every other store value keeps add-to-cart visible.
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
			// Out-of-stock layout: both buttons turn grey and lose their shadow, add-to-cart is
			// removed from the layout, and the arrival notice is shown instead.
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
	 * Rebuilds the service tag row from scratch, so calling it again does not add duplicate tags;
	 * a null list leaves the row empty.
	 */
	private void initSupportserver(List<Key_value_Model> supportServer) {
		LineBreakLayout lblProductPars = (LineBreakLayout) view
				.findViewById(R.id.detail_productInfo_lyt_supportserver);
		lblProductPars.removeAllViews();

		if (supportServer != null) {

			// The same padding dimensions are used for every tag; leftMargin is applied to both
			// the left and right sides, and topMargin to both the top and bottom.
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
				
				// Only the known service names get a click action; any other value is still added
				// to the layout but set to GONE, so it takes up no space.
				if (supportServer.get(j).getValue().equals("分期付款")) {
					txtsupportserver
							.setBackgroundResource(R.drawable.border_ltrb_ff666);
					txtsupportserver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Opens one dialog for every promotion whose Tag is "分期购"; if there
							// are several matches, several dialogs open, and if there are none,
							// nothing happens.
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
					txtsupportserver.setVisibility(View.GONE);
				}

				lblProductPars.addView(txtsupportserver);
			}
		}
	}

	/**
	 * The image pager is created in code as a square: its height is the screen width, which is
	 * also kept in hotH for the add-to-cart animation image.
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
	 * Loads an image only when its tag holds a model that has not been shown yet; untagged views
	 * are left alone, and a successful load hides the shared loading placeholder.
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
	 * Binds views and click handlers and sizes the layout; initViewPager must run first because it
	 * sets hotH, which is used further down for the animation image height.
	 */
	private void initActivity() {

		initViewPager();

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

		// The content starts just below the square image, minus the header overlap. Example: width
		// 1080, headHeight 100, paddingTop 40 gives 1080 - (200 - 40) = 920 px.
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
		// A touch anywhere on the dim layer closes the specifications panel and consumes the
		// event, so touches never reach the views underneath.
		detail_Layer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				ShowSpecifications(false);
				return true;
			}
		});

		// The specifications panel is 7/12 of the screen height. Integer division happens first,
		// so 1920 gives 1920 / 12 * 7 = 1120 px; the remainder of the division is dropped.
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
		// The fly-to-cart image uses the pager height, so the animation starts at the same size as
		// the product image.
		aniImgLayoutParams.height = hotH;
		detail_add_cart_ani_img.setLayoutParams(aniImgLayoutParams);
		home_bottom_txt_cartNum = (TextView) view
				.findViewById(R.id.home_bottom_txt_cartNum);

		// Initialises the cart badge from the stored count, so it is correct before any network
		// data arrives.
		initCartNum(PreferencesProcess.preGetCartNum(getActivity()));
	}

	private void askNewPrice(int index) {

	}

}
