/*
 * Lets the user pick a delivery method and then a payment method, and returns both to the calling
 * screen. onCreate reads the city, product ids and preset names from the intent. askData then
 * fills the delivery rows from a local cache and again from the network. Clicking a delivery row
 * rebuilds the payment rows for that method, and the submit button stores the chosen pair in
 * ACache and finishes with RESULT_OK. Store pickup and pickup-point rows open ShopListActivity,
 * and bus events sent to onPostEvent relabel those rows. curDelSelectView, curPaySelectView and
 * isDefault are the selection state that every handler reads.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DelPayJsonManager;
import ch999.app.UI.app.UI.Adapter.AddressInfoAdapter;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.SlidingView;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DB.DelPayJsonModel;
import ch999.app.UI.common.model.DeliveryPayment;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.common.model.PaymentModel;
import ch999.app.UI.common.model.ShopModel;
import ch999.app.UI.common.model.ZitiModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货方式、支付方式
 *
 */
public class DeliveryPaymentActivity extends baseActivity implements View.OnClickListener
{
	/**
	 * Scroll speed passed to SlidingView.scrollToLeftLayout whenever the address panel is closed.
	 */
	int speed = 70;
	/**
	 * These labels belong to rows built by initData: the first row's name and sub text, and the
	 * sub text of the row whose id is 3. onPostEvent writes into them, so they are only usable
	 * after initData has run, and each run of initData reassigns them.
	 */
	private static TextView shop_title;
	private static TextView shop_name;
	private static TextView ZT_name;

	Context context;
	/** 切换城市 */
	TextView activity_head_rightview;
	/** 当前已经选中的方式 */
	View curDelSelectView;
	/** 当前选中的支付方式的 */
	View curPaySelectView;

	/** 地址选中的id */
	int DeliverySubid = -1;
	/** 收货城市id */
	int cityid = 2679;


	/** 配送方式的父布局 */
	LinearLayout delpay_delivery_shell;
	/** 某一配送方式的配送方式、支付方式的父布局 */
	LinearLayout delpay_payment_shell;
	/**
	 * Address list shown in the right-hand panel of the sliding view; each row carries its id as
	 * the tag of its name label.
	 */
	ListView lstAddressInfo;
	AddressInfoAdapter addressInfoAdapter;

	/**
	 * Full-screen wait mask, hidden once delivery data has been shown or its load has failed.
	 */
	View waitmaskid;
	/**
	 * Mask over the address panel, shown while pickup points load; its touch listener swallows
	 * every touch so the list beneath cannot be tapped.
	 */
	View delpay_inp_waitmaskid;

	/**
	 * Persistent key-value cache where the submit button records the chosen delivery and payment
	 * names and ids.
	 */
	ACache aCache;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		layouid = R.layout.activity_deliverypayment;
		super.onCreate(savedInstanceState);
		context = this;
        // All four extras are read together. If reading them throws, a toast is shown and onCreate
        // returns before registering on the bus or loading data, leaving an empty screen.
        try{
            cityid = getIntent().getExtras().getInt("addcityid");
			ppids = getIntent().getExtras().getString("ppids");
			delivery = getIntent().getExtras().getString("delivery");
			pay = getIntent().getExtras().getString("pay");
        }catch(Exception ex)
        {
            CommonFun.ToastShowLong(this,"未获取到收货城市id");
            return;
        }
		// Reached only when the extras were read; the value is forwarded to ShopListActivity for
		// store pickup and to the shop request.
		cidfamilys = getIntent().getExtras().getString("cidfamilys");

		// Registration lets onPostEvent receive pickup-place events; onDestroy unregisters.
		BusProvider.getInstance().register(this);
		aCache = ACache.get(context);

		// The dialog is cancelled by the cache branch of askData or when the network load
		// finishes.
		dialog.show();
		initActivity();
		askData();
	}

	/**
	 * Product ids sent with the delivery request in askData.
	 */
	String ppids;

	/**
	 * Name of the delivery method to preselect; initData auto-clicks the row whose name equals it.
	 */
	String delivery;

	/**
	 * Name of the payment method to preselect; showPayment auto-clicks the matching payment row.
	 */
	String pay;



	/**
	 * Local store for cached JSON responses keyed by a sign and a city id; created in initActivity
	 * and closed in onDestroy.
	 */
	DelPayJsonManager delPayJsonManager;
	/**
	 * 初始化控件
	 */
	private void initActivity()
	{
		delPayJsonManager = new DelPayJsonManager(this);
		activity_head_rightview = (TextView) findViewById(R.id.activity_head_rightview);
		activity_head_rightview.setText(PreferencesProcess.preGetCountyname(context));
		activity_head_rightview.setOnClickListener(this);
		activity_head_rightview.setVisibility(View.GONE);

		waitmaskid = findViewById(R.id.waitmaskid);
		delpay_inp_waitmaskid = findViewById(R.id.delpay_inp_waitmaskid);
		// Returning true consumes every touch, so controls under the mask cannot react while it is
		// visible.
		delpay_inp_waitmaskid.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;// 拦截事件
			}
		});

		ImageView delpay_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
		delpay_title_Revoke.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		TextView tvHeadCenterView = (TextView) findViewById(R.id.activity_head_centerview);
		tvHeadCenterView.setText("配送及支付方式");

		delpay_delivery_shell = (LinearLayout) findViewById(R.id.delpay_delivery_shell);
		delpay_payment_shell = (LinearLayout) findViewById(R.id.delpay_payment_shell);


		lstAddressInfo = (ListView) findViewById(R.id.delpay_lst_addressInfo);
		addressInfoAdapter = new AddressInfoAdapter(this);
		lstAddressInfo.setAdapter(addressInfoAdapter);
		lstAddressInfo.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TextView tempTextView = (TextView) view.findViewById(R.id.item_address_text_name);
				view.findViewById(R.id.item_address_lyt_shell).setBackgroundResource(R.drawable.radius_fff_f90_select);
				// curDelSelectView must already be set here; the picked address name is shown as
				// the sub text of the selected delivery row.
				TextView textView = (TextView) curDelSelectView.findViewById(R.id.delpay_text_sub);
				textView.setText(tempTextView.getText());
				textView.setVisibility(View.VISIBLE);
				// A tag that cannot be converted yields -1, the same value used for no address
				// chosen; the adapter is told which id to highlight.
				DeliverySubid = CommonFun.obj2int(tempTextView.getTag(), -1);
				addressInfoAdapter.setFrontId(DeliverySubid);
				if (slvDeliverypay.isRightLayoutVisible())
				{
					slvDeliverypay.scrollToLeftLayout(speed);
				}
			}
		});

		delpay_rle_slidingview = (RelativeLayout) findViewById(R.id.delpay_rle_slidingview);
		slvDeliverypay = (SlidingView) findViewById(R.id.slvDeliverypay);
		slvDeliverypay.setIsTouchRight(true);
		slvDeliverypay.setScrollEvent(lstAddressInfo);

		View submitView = findViewById(R.id.delpay_text_submit);
		// Submission requires both a delivery row and a payment row; each missing choice gets its
		// own toast and nothing is saved.
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(curDelSelectView==null){
					CommonFun.ToastShowLong(DeliveryPaymentActivity.this,"请选择配送方式！");
				}else {
					DeliveryPayment deliveryPayment = (DeliveryPayment) curDelSelectView.getTag();
					if(curPaySelectView==null){
						CommonFun.ToastShowLong(DeliveryPaymentActivity.this,"请选择支付方式！");
					}else {

						PaymentModel paymentModel=(PaymentModel)curPaySelectView.getTag();
						// Names and ids are cached before returnResult, so they outlive the result
						// intent.
						aCache.put("DeliveryName",deliveryPayment.getName());
						aCache.put("DeliveryId",deliveryPayment.getId());

						aCache.put("PaymentModelName",paymentModel.getPayName());
						aCache.put("PaymentModelId",paymentModel.getId());

						returnResult();
					}

				}
			}
		});
	}


	/**
	 * 接收事件监听
	 *
	 * @param event
	 */
	@Subscribe
	public void onPostEvent(PostEvent event)
	{
		// shop_name is made visible for every action, including ones the switch ignores.
		shop_name.setVisibility(View.VISIBLE);
		switch (event.getAction())
		{
			//门店自取
			case 10004:
				ShopData.ResultEntity data = (ShopData.ResultEntity)event.getObject();
				shop_name.setText(data.getArea_name());
				// The row title is reset to the first delivery method's name, taken from the list
				// askData stored.
				shop_title.setText(lstDeliveryPayment.get(0).getName());
				break;
			case 10005:
				ZTData.ResultEntity Zdata = (ZTData.ResultEntity)event.getObject();
				ZT_name.setText(Zdata.getName());

				break;

			default:
				break;
		}
	}
	/**
	 * 结束Acitvity
	 * 将选中方式的配送方式、支付信息返回上个页面
	 */
	private void returnResult()
	{
		// Both selection views must be non-null; the submit handler checks this before calling.
		DeliveryPayment deliveryPayment = (DeliveryPayment) curDelSelectView.getTag();
		PaymentModel payment = (PaymentModel) curPaySelectView.getTag();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("delid", deliveryPayment.getId());// 配送方式id
		bundle.putString("delname", deliveryPayment.getName());// 配送方式名字
		bundle.putInt("payid", payment.getId());// 支付方式id
		bundle.putString("payname", payment.getPayName());// 支付方式名字
		// Only the text before the first slash is returned: a fee text of "10/order" yields "10",
		// and a text with no slash is returned whole.
		bundle.putString("feedsc", deliveryPayment.getFeeDsc().split("/")[0]);// 配送费
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Delivery methods from the latest cache or network load; a network response replaces the
	 * cached list.
	 */
	List<DeliveryPayment> lstDeliveryPayment;
	/**
	 * 请求配送和支付方式数据
	 */
	private void askData()
	{
		// Cached JSON for this city is rendered at once, so the screen is not empty while the
		// request runs.
		DelPayJsonModel delPayJsonModel = AskJsonCache("delpay", cityid + "");
		if (delPayJsonModel != null)
		{
			dialog.cancel();
			// Cached data populates the lstDeliveryPayment field that onPostEvent reads.
			lstDeliveryPayment = DeliveryPayment.GetLstDeliveryPayment(delPayJsonModel.getJson());
			if (lstDeliveryPayment != null && lstDeliveryPayment.size() > 0)
			{
				initData(lstDeliveryPayment);
				waitmaskid.setVisibility(View.GONE);
			}
		}
		// The request is sent even after a cache hit, so the rows are rebuilt from fresh data when
		// it returns.
		DataControl.loadDelivery(context, cityid + "", ppids,new DataResponse()
		{
			@Override
			public void onSucc(Object obj)
			{
				lstDeliveryPayment = DeliveryPayment.GetLstDeliveryPayment(obj.toString());
				// The response is saved under "delpay" and this city id, so the next visit for the
				// same city can render from cache first.
				delPayJsonManager.Update(new DelPayJsonModel("delpay", cityid + "", obj
						.toString(), CommonFun.getUNIX(), CommonFun.getMillis(7, 0, 0, 0)));
				initData(lstDeliveryPayment);
				waitmaskid.setVisibility(View.GONE);
				dialog.cancel();
			}

			@Override
			public void onFail(String obj){
				CommonFun.ToastShowLong(context, "获取配送方式失败");
				waitmaskid.setVisibility(View.GONE);
				dialog.cancel();
			}
		});

	}

    /**
     * True only during an automatic click from initData. It stops DeliveryOnClick from opening the
     * shop list and PayOnClick from showing its toast. Every new DeliveryOnClick resets it to
     * false.
     */
    boolean isDefault = false;
	private void initData(List<DeliveryPayment> lstDeliveryPayment)
	{
		// Old rows are removed first, so the cache render followed by the network render does not
		// duplicate them.
		delpay_delivery_shell.removeAllViews();
		for (int i = 0; i < lstDeliveryPayment.size(); i++)
		{
			View delpay = LayoutInflater.from(this).inflate(R.layout.item_delpay, null);// 渲染配送方式布局

			View delpay_lin_Pickup = delpay.findViewById(R.id.delpay_lin_Pickup);
			delpay_lin_Pickup.setTag(lstDeliveryPayment.get(i));
			// Each row gets its own listener, and constructing the listener also sets isDefault to
			// false.
			delpay_lin_Pickup.setOnClickListener(new DeliveryOnClick(false));

			if (i == 0)
			{
				shop_title = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_name);
				shop_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_sub);
			}
			if (lstDeliveryPayment.get(i).getId() == 3)
			{
				ZT_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_sub);
			}

			TextView delpay_text_name = (TextView) delpay_lin_Pickup
					.findViewById(R.id.delpay_text_name);
			delpay_text_name.setText(Html.fromHtml(lstDeliveryPayment.get(i).getName()
					+ "&nbsp;&nbsp;<font color='#3399ff'>" + lstDeliveryPayment.get(i).getFeeDsc()
					+ "</font>"));

			// 这些配送方式不显示
			if (!lstDeliveryPayment.get(i).getName().equals("三九快递")
					&& !lstDeliveryPayment.get(i).getName().equals("九机快递")
					&& !lstDeliveryPayment.get(i).getName().equals("加急配送"))
			{
				// Rows left out of the shell still get a listener and can still be auto-clicked
				// below, because the preset check does not depend on whether the row was added.
				delpay_delivery_shell.addView(delpay);
			}

            // isDefault is set just before performClick, so the handler selects the row and shows
            // its payments without starting ShopListActivity; the handler then clears the flag.
            try{
                if(lstDeliveryPayment.get(i).getName().equals(delivery)){
                    isDefault = true;
                    delpay_lin_Pickup.performClick();

                }
            }catch(Exception e){

            }
		}
	}

	/**
	 * Moves the highlight and check mark to the clicked delivery row, opens the place chooser for
	 * ids 1 and 3 unless the click is automatic, and rebuilds the payment rows.
	 */
	private class DeliveryOnClick implements View.OnClickListener {

		public DeliveryOnClick(boolean isDefault){
			DeliveryPaymentActivity.this.isDefault = isDefault;
		}

		@Override
		public void onClick(View v) {
			if (curDelSelectView != null) {
				curDelSelectView.setBackgroundResource(R.drawable.pars_normal_border);
				CheckBox checkBox = (CheckBox) curDelSelectView.findViewById(R.id.check_box);
				checkBox.setChecked(false);
			}
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
			checkBox.setChecked(true);
			v.setBackgroundResource(R.drawable.border_ltrb_f60_select);
			DeliveryPayment deliveryPayment = (DeliveryPayment) v.getTag();
			if(!isDefault) {
				if (deliveryPayment.getId() == 1) {//门店自提
					// onActivityResult handles only 100001; the pickup labels are updated instead
					// in onPostEvent, whose action codes equal these request codes.
					Intent intent = new Intent(context, ShopListActivity.class);
					intent.putExtra("type",10004);
					intent.putExtra("cidfamilys", cidfamilys);
					intent.putExtra("addcityid",PreferencesProcess.preGetCountyid(context));
					startActivityForResult(intent,10004);
				}else if(deliveryPayment.getId() == 3){//到自提点
					Intent intent = new Intent(context,ShopListActivity.class);
					intent.putExtra("type",10005);
					intent.putExtra("addcityid", PreferencesProcess.preGetCountyid(context));
					startActivityForResult(intent,10005);
				}
			}else{
				DeliveryPaymentActivity.this.isDefault=false;
			}
			// Choosing a different row clears the previous row's sub text and the chosen address
			// id; clicking the same row again keeps both.
			if (!v.equals(curDelSelectView) ) {
				if (curDelSelectView != null) {
					curDelSelectView.findViewById(R.id.delpay_text_sub).setVisibility(View.GONE);
				}
				DeliverySubid = -1;

			}
			curDelSelectView = v;
			showPayment(deliveryPayment);

		}
	}

	/**
	 * Set once any payment row is accepted; nothing in this class sets it back to false.
	 */
	boolean isSelected = false;

	/**
	 * 显示支付方式
	 *
	 * @param deliveryPayment
	 */
	private void showPayment(DeliveryPayment deliveryPayment) {
		// The payment selection is cleared along with the old rows, so changing delivery needs a
		// new payment choice unless the preset name matches.
		delpay_payment_shell.removeAllViews();
		curPaySelectView = null;
		List<String> pays = new ArrayList<>();

		PayOnClick payOnClick = new PayOnClick();
		for (int i = 0; i < deliveryPayment.getLstPayment().size(); i++) {
			View delpay = LayoutInflater.from(this).inflate(R.layout.item_delpay, null);// 渲染支付方式布局
			View delpay_lin_Pickup = delpay.findViewById(R.id.delpay_lin_Pickup);
			delpay_lin_Pickup.setTag(deliveryPayment.getLstPayment().get(i));
			delpay_lin_Pickup.setOnClickListener(payOnClick);

			TextView delpay_text_name = (TextView) delpay_lin_Pickup.findViewById(R.id.delpay_text_name);
			delpay_text_name.setText(deliveryPayment.getLstPayment().get(i).getPayName());
			pays.add(deliveryPayment.getLstPayment().get(i).getPayName());
			delpay_payment_shell.addView(delpay);

			try {
				if(deliveryPayment.getLstPayment().get(i).getPayName().equals(pay)){
					// curDelSelectView is already set by the caller, so PayOnClick gets past its
					// null check for this automatic click.
					delpay_lin_Pickup.performClick();
				}
			} catch (Exception e) {

			}

		}

		// If the preset name matches no row, no payment stays selected.
		if(!pays.contains(pay)){
			curPaySelectView = null;
		}
	}

	private class PayOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Guards clicks made before any delivery is chosen; the toast is suppressed during
			// automatic selection.
			if (curDelSelectView == null) {
				if (!isDefault)
					CommonFun.ToastShowLong(DeliveryPaymentActivity.this, "请先选择配送方式");
				return;
			}

			DeliveryPayment deliveryPayment = (DeliveryPayment) curDelSelectView.getTag();
			PaymentModel paymentModel = (PaymentModel) v.getTag();
			// 分期支付只支持配送方式1（门店自提）
			if (deliveryPayment.getId() != 1 && paymentModel.getId() == 7) {
				// For a rejected combination, a dialog explains it and the current payment
				// selection stays as it was.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("只有到店自取支持分期支付");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				Dialog noticeDialog = builder.create();
				noticeDialog.setCancelable(true);
				noticeDialog.show();
				return;
			}

			if (curPaySelectView != null)
			{
				curPaySelectView.setBackgroundResource(R.drawable.pars_normal_border);
				CheckBox checkBox = (CheckBox) curPaySelectView.findViewById(R.id.check_box);
				checkBox.setChecked(false);
			}
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
			v.setBackgroundResource(R.drawable.border_ltrb_f60_select);
			checkBox.setChecked(true);
			isSelected = true;
			curPaySelectView = v;
		}
	}


	/**
	 * Value of the cidfamilys extra, passed unchanged to ShopListActivity and to the shop request.
	 */
	private String cidfamilys;
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.activity_head_rightview:
				startActivityForResult(new Intent(context, AllCityAcitvity.class), 100001);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the city picker result (100001) is handled: the stored county id becomes the city
		// id, and delivery data is reloaded for it.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 100001:
					cityid = PreferencesProcess.preGetCountyid(context);
					activity_head_rightview.setText(PreferencesProcess.preGetCountyname(context));
					askData();
					break;

				default:
					break;
			}
		}
	}




	/**
	 * Fills the address panel. askid 1 loads stores near a known or newly fetched location. askid
	 * 3 takes pickup points from the adapter, the cache or the network, in that order. Other
	 * values do nothing.
	 */
	private void showAddress(final int askid)
	{
		Map<String, String> mapUrlPars = new HashMap<String, String>();
		if (askid == 1)
		{
			Ch999Application ch999Application = (Ch999Application)getApplication();
			// The stored coordinate is used only if latitude and longitude are both non-zero;
			// otherwise Location(1) fetches a position first.
			if (ch999Application.getLocatelat() != 0 && ch999Application.getLocatelng() != 0)
			{
				String latlng = ch999Application.getLocatelat() + "," + ch999Application.getLocatelng();
				LoadShop(latlng);
			} else
				Location(1);
		} else if (askid == 3)
		{
			// Leaving store mode clears the highlighted id, because that id belonged to the store
			// list.
			if (addressInfoAdapter.getLstZiti() != null)
			{
				if (addressInfoAdapter.isShop())
					addressInfoAdapter.setFrontId(-1);
				addressInfoAdapter.setShop(false);
				addressInfoAdapter.notifyDataSetChanged();
			} else
			{
				DelPayJsonModel delPayJsonModel = AskJsonCache("ziti", cityid + "");
				if (delPayJsonModel != null)
				{
					updateAddressInfo(delPayJsonModel.getJson(), askid);
				} else
				{
					mapUrlPars.put("act", "loadziti");
					mapUrlPars.put("cityid", cityid + "");
					// The mask blocks the panel until the response arrives and is hidden on
					// success.
					delpay_inp_waitmaskid.setVisibility(View.VISIBLE);
					DataControl.loadZiti(context, mapUrlPars,new DataResponse()
					{
						@Override
						public void onSucc(Object obj)
						{
							dialog.cancel();
							updateAddressInfo(obj.toString(), askid);
							if (askid == 1)
								delPayJsonManager.Update(new DelPayJsonModel("shop", cityid
										+ "", obj.toString(), CommonFun.getUNIX(), CommonFun
										.getMillis(7, 0, 0, 0)));
							else if (askid == 3)
								delPayJsonManager.Update(new DelPayJsonModel("ziti", cityid
										+ "", obj.toString(), CommonFun.getUNIX(), CommonFun
										.getMillis(7, 0, 0, 0)));
							delpay_inp_waitmaskid.setVisibility(View.GONE);
						}

						@Override
						public void onFail(String obj)
						{
							dialog.cancel();
						}
					});
				}

			}

		}
	}

	/**
	 * Requests stores for the city near latlng. The panel is filled only when stats is 1 and the
	 * result array is non-empty; otherwise a toast says there is no store information.
	 */
	private void LoadShop(final String latlng)
	{
		DataControl.newLoadShop(context, "" + cityid, latlng, cidfamilys,new DataResponse()
		{
			@Override
			public void onSucc(Object obj)
			{
				JSONObject json = JSON.parseObject(obj.toString());
				if (json.getInteger("stats") == 1 && json.getJSONArray("result").size() > 0)
				{
					updateAddressInfo(obj.toString(), 0);
					delpay_inp_waitmaskid.setVisibility(View.GONE);
				}else {
					ToolsUtil.toast(context,"暂时没有门店信息");
				}
			}

			@Override
			public void onFail(String obj)
			{
			}
		});
	}

	/**
	 * On success (what 1), the coordinates and the parsed locate result are saved on the
	 * application so later calls can reuse them, and stores are then loaded for that position.
	 */
	private void Location(final int type)
	{
		LocateManage locate = new LocateManage(this, true, new LocateManage.LocationBack()
		{

			@Override
			public void callBackFunction(Gps gps, int what, String jsonResult)
			{
				if (what == 1)
				{
					Double Latitude = gps.getWgLat();// 纬度
					Double Longitude = gps.getWgLon();// 经度
					Ch999Application ch999Application = (Ch999Application)getApplication();
					ch999Application.setLocatelat(Latitude);
					ch999Application.setLocatelng(Longitude);
					LocateResultModel locateResultModel = LocateResultModel
							.getLocateResult(jsonResult);
					ch999Application.setLocateResultModel(locateResultModel);

					String latlng = Latitude + "," + Longitude;
					LoadShop(latlng);
				} else
				{
					CommonFun.ToastShowLong(context, "定位失败");
					try
					{
						// On failure the progress dialog is closed; an exception from cancel is
						// swallowed.
						dialog.cancel();
					} catch
							(Exception e)
					{

					}

				}
			}
		});
		locate.GetLocation();
	}

	@Override
	protected void onDestroy()
	{
		// Closes the cache database and leaves the bus; neither was set up if onCreate returned early.
		if (delPayJsonManager != null) {
			delPayJsonManager.closeDB();
			BusProvider.getInstance().unregister(this);
		}
		super.onDestroy();
		Log.i("onDestroy__MainActivity", "销毁");
	}

	SlidingView slvDeliverypay;
	RelativeLayout delpay_rle_slidingview;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A first back press closes the address panel if it is open; repeated presses, other keys
		// and presses with the panel closed go to the base handler.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (null == slvDeliverypay)
			{
				handled = super.onKeyDown(keyCode, event);
			} else
			{
				if (slvDeliverypay.isRightLayoutVisible())
				{
					slvDeliverypay.scrollToLeftLayout(speed);
					handled = true;
				} else
				{
					handled = super.onKeyDown(keyCode, event);
				}
			}
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Callers treat a null return as a cache miss for this sign and city.
	 */
	private DelPayJsonModel AskJsonCache(String Sign, String passedcityid)
	{
		return delPayJsonManager.GetJson(Sign, passedcityid);
	}

	/**
	 * Type 1 parses the JSON as stores and switches the adapter to store mode; any other value
	 * parses it as pickup points. A null parse becomes an empty list, so the adapter always
	 * receives a list.
	 */
	private void updateAddressInfo(String json, int type)
	{
		if (type == 1)
		{
			List<ShopModel> lstShop = ShopModel.GetShopModel(json);
			if (lstShop == null)
				lstShop = new ArrayList<ShopModel>();
			addressInfoAdapter.setShop(true);
			addressInfoAdapter.setLstShop(lstShop);
			addressInfoAdapter.notifyDataSetChanged();
		} else
		{
			List<ZitiModel> lstShop = ZitiModel.GetZiti(json);
			if (lstShop == null)
				lstShop = new ArrayList<ZitiModel>();
			addressInfoAdapter.setShop(false);
			addressInfoAdapter.setLstZiti(lstShop);
			addressInfoAdapter.notifyDataSetChanged();
		}
	}

}
