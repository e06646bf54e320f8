package ch999.app.UI.app.UI.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.CartActivity;
import ch999.app.UI.app.UI.DialogWebActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.data.GiftData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.ProductDetail_zengping_fengqi_Model;
import ch999.app.UI.common.model.StoreStatsModel_newjiekou;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import library.Util.Logs;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 商品详情页面
 */
public class ProductDetailFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * 是否允许购买
	 */
	boolean isBuy;
	public int currentPPID;
	Context context;
	TranslateAnimation TranslateAnimation;

	AlphaAnimation alphaAnimation;
	ScaleAnimation scaleAnimation;

	TextView home_bottom_txt_cartNum;
	ImageView detail_add_cart_ani_img;
	View view;
	JSONObject basejson;
	GiftData giftData;
	private StoreStatsModel_newjiekou model_newjiekou;
	public PopupWindow ppWindow;
	private DetailProductInfoModel detailProductInfoModel = null;
	/**
	 * 临时价格
	 */
	String temppriceforpp = "0.00";
	boolean isShowSpe = false;
	boolean isPush = false;
	/**
	 * 规格参数
	 */

	boolean isSpeShow = false;
	@ViewInject(id=R.id.tv_more,click = "onClick")
	TextView tv_more;
	public MDProgressDialog dialog;
	public Map<Integer, Integer> selectCh999Server = new HashMap<Integer, Integer>();




	public WindowManager.LayoutParams lp;
	boolean isClosed;
	/**
	 * Fetches stock and price for ppid in cityid. On success, refreshes delivery info, broadcasts
	 * the web stock state and updates the shown price.
	 */
	private void askNewKuncun(String cityid, int ppid) {
		DataControl.GetProdKuncunAndPre(context, 4, cityid, ppid + "",
				new DataResponse() {

					@Override
					public void onSucc(Object json) {
						// Every field below is read from the "kc" object except the price, which
						// sits at top level under "p".
						JSONObject jsons = JSON.parseObject(json.toString());
						Logs.Debug("json1111111===" + jsons);
						try {
							model_newjiekou = StoreStatsModel_newjiekou
									.getStoreStatsModel_newjiekou(jsons
											.getJSONObject("kc").toString());

							// detailProductInfoModel must already be loaded, or this throws. The
							// catch below then only logs it and leaves the page as it was.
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
							// Action 10147 carries the raw WebStoreState integer to other bus
							// subscribers.
							PostEvent event = new PostEvent();
							event.setAction(10147);
							event.setObject(jsons.getJSONObject("kc").getInteger("WebStoreState"));
							BusProvider.getInstance().post(event);

							// The request can finish after the fragment is detached, so the price
							// view is touched only while an activity is attached.
							if (getActivity() != null) {
								TextView txtPrice = (TextView) view
										.findViewById(R.id.detail_price_textprice);

								if (!ToolsUtil.isEmpty(jsons
										.getDouble("p").toString())) {
									txtPrice.setText(GetResource.getString2resid(
											getActivity(), R.string.priceicon)
											+ CommonFun.valueFormat(jsons
													.getDouble("p").toString()));
									  // Keeps the same formatted price that is shown, for later
									  // use, without the currency sign.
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
						// On failure nothing changes; the previously shown stock and price stay.
						return;

					}
				});

	}
	int Specifications;
	View detail_content_shell;

	View detail_Layer;

	View detail_Specifications_shell;

	/**
	 * Shows or hides the specifications panel; content and panel animations run together. The
	 * shown state is recorded in isSpeShow.
	 */
	private void ShowSpecifications(boolean isShow) {
		if (isShow) {
			// Pivot at horizontal centre and bottom edge, so the page shrinks to 90% towards its
			// bottom. fillAfter keeps it at 0.9 while the panel is open.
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

			// The panel slides up from Specifications pixels below its resting place to 0 over 500
			// ms, while the layer fades in over 800 ms.
			TranslateAnimation = new TranslateAnimation(0, 0, Specifications, 0);
			TranslateAnimation.setDuration(500);
			TranslateAnimation.setFillAfter(true);

			detail_Specifications_shell.startAnimation(TranslateAnimation);
			detail_Specifications_shell.setVisibility(View.VISIBLE);
			isSpeShow = true;

		} else {
			// Reverses the shrink from 0.9 back to 1.0 around the same bottom-centre pivot.
			scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1);

			scaleAnimation.setDuration(800);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setStartOffset(0);
			detail_content_shell.startAnimation(scaleAnimation);

			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(500);
			// fillAfter is false here and on the slide-out because both views are set to GONE
			// right after starting.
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
	boolean buyClientEnable;
	/**
	 * The progress dialog is shown first. Only the refusal branch below dismisses it here.
	 */
	public void AddCart(View v) {
		dialog.show();
		if(isBuy&&buyClientEnable){
			if(v.getTag()!=null&&v.getTag().toString().equals("buy")){

			}
			//购买商品时传参中的服务ID拼接
			String ch999serviceID="";
			Iterator<Map.Entry<Integer, Integer>> iter = selectCh999Server.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> entry = iter.next();
				Integer val = entry.getValue();
				ch999serviceID+=val+",";
			}
			if(ch999serviceID!=null&&ch999serviceID.length()>0){
				ch999serviceID.substring(0,ch999serviceID.length()-1);
			}

		}else{
			CommonFun.ToastShowLong(getActivity(), "对不起，当前商品不支持购买！");
			dialog.dismiss();
		}

	}

	/**
	 * Flies a copy of the product image to the cart badge, then shows and stores newNum.
	 */
	public void AddCartAni(int newNum) {

		int[] location = new int[2];
		home_bottom_txt_cartNum.getLocationOnScreen(location);
		int x0 = location[0];
		int y0 = location[1];

		detail_add_cart_ani_img.getLocationOnScreen(location);
		int x1 = location[0];
		int y1 = location[1];

		// Offset from the image to the badge in screen pixels. For example, a badge at (600, 1200)
		// and an image at (100, 400) give (500, 800).
		int xDelta = x0 - x1;
		int yDelta = y0 - y1;

		TranslateAnimation translateAnimation = new TranslateAnimation(0,
				xDelta, 0, yDelta);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(false);
		// Starts after 600 ms, so the image first shrinks, then moves for 500 ms. The whole set
		// lasts about 1100 ms.
		translateAnimation.setStartOffset(600);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);

		// Pivot at the top-left corner, the same point the translation offset was measured from,
		// so that corner lands on the badge.
		ScaleAnimation scaAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		scaAnimation.setDuration(800);
		scaAnimation.setFillAfter(true);
		scaAnimation.setStartOffset(0);

		// true makes all three animations share one interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaAnimation);
		animationSet.addAnimation(translateAnimation);

		// Requires at least one product image URL; an empty list throws here.
		AsynImageUtil.display((String) detailProductInfoModel.getProductimgurl().get(0),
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

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The count is shown and saved only after the flight ends, so the badge changes
				// when the image arrives.
				detail_add_cart_ani_img.setVisibility(View.GONE);
				initCartNum(newNum);
				PreferencesProcess.prePutCartNum(getActivity(), newNum);
			}
		});

	}

	private void initCartNum(int num) {
		// INVISIBLE rather than GONE keeps the badge's layout space when the cart is empty.
		if (num == 0) {
			home_bottom_txt_cartNum.setVisibility(View.INVISIBLE);
		} else {
			home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
			// Counts above 99 show as "99".
			home_bottom_txt_cartNum.setText(num > 99 ? "99"
					: (num + ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setCollect:
				// Collecting needs a logged-in user id; without one the login screen opens
				// instead.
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
				if (textView.getText().toString().equals("预约购买")) {
					ask_yuyue();
				} else {
					AddCart(v);
				}

				break;
			// 加入购物车
			case R.id.detail_bottom_text_addcart:
				// Reads the BuyNow button's text, not the add-cart button's, so reservation mode
				// sends both buttons to ask_yuyue.
				TextView textView2 = (TextView) view
						.findViewById(R.id.detail_bottom_text_BuyNow);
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

				Intent i14 = new Intent(context,
						LoadWebActivity.class);
				i14.putExtra("showtype", 2);
				i14.putExtra("activitytitle", "厂家维修点");
				i14.putExtra("url",
						basejson.getString("RepairAddress"));

				startActivity(i14);
				break;
			case R.id.detail_productInfo_lyt_FixFittingCount:

				Intent i13 = new Intent(context,
						WebViewAcivity.class);
				i13.putExtra("activitytitle", "维修配件");
				i13.putExtra(
						"url",
						"http://m.store.example/wxpeijian.aspx?pro="
								+ detailProductInfoModel.getProductid());

				startActivity(i13);
				break;
			// 详细参数
			case R.id.pro_pc:
				Intent i2 = new Intent(context, WebViewAcivity.class);
				i2.putExtra("activitytitle", "详细参数");
				i2.putExtra("url", "http://m.store.example/product/" + currentPPID + ".html#detail=2");
				startActivity(i2);
				break;
			case R.id.tv_more:
				// isClosed true means the parameter list is collapsed. Expanding shows every entry
				// of "args"; collapsing shows the first 8.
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
					initParams(json_params, 8);
				}

				break;
			case R.id.tv_pk:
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
				// Pages opened from a push have no detail-page caller behind them, so back opens
				// the tab host instead of finishing.
				if (isPush){
					Intent _Intent1 = new Intent(context, TabHostActivity.class);
					startActivity(_Intent1);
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

                // Sharing needs the loaded product model; the tap is ignored until it exists.
                if (detailProductInfoModel != null){
				showShare();}

				break;
			case R.id.btn_all_review:
				// Switches the parent pager to its third page, index 2.
				ProductTabActivity._instats.viewPager.setCurrentItem(2);
				break;
			case R.id.btn_pro_zx:
				Intent i3 = new Intent(context, WebViewAcivity.class);
				i3.putExtra("activitytitle", "商城服务");
				i3.putExtra("url", " http://m.store.example/productzixun.aspx?proid="
						+ detailProductInfoModel.getProductid()
						+ "&ppid="
						+ detailProductInfoModel.getPpid());

				startActivity(i3);
				break;
			case R.id.bt_ppwindow_cancle:

				if (ppWindow != null) {
					ppWindow.dismiss();
					ppWindow = null;
				}
				// Restores full window opacity after the popup is closed.
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the promotions dialog. The parent content is scaled down before it opens and restored
	 * with ScaleTContent when it is dismissed.
	 */
	private void SHowYHDialog(List<ProductDetail_zengping_fengqi_Model> promotion) {
		final View view = getActivity().getLayoutInflater().inflate(R.layout.view_yh_content, null);
		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.content);
		initYHItem(ll_content,true);
		LinearLayout gift_content = (LinearLayout) view.findViewById(R.id.gift_area);
		TextView tv_type=(TextView)view.findViewById(R.id.tv_type_zp);
		TextView tv_desc=(TextView)view.findViewById(R.id.tv_desc_zp);
		RelativeLayout rl_gift=(RelativeLayout)view.findViewById(R.id.rl_gift);
		// The gift label, message and list appear only when giftData is set; otherwise both gift
		// areas are hidden.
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
		dialog.dismiss(new MDCoustomDialog.OnDismissListener() {
			@Override
			public void onDismiss() {
				dialog.dismiss();
				ProductTabActivity._instats.ScaleTContent();
			}
		});


    }
}
