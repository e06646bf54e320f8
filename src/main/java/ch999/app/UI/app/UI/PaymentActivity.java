/*
 * Lets the user choose how to pay for an order and starts that payment. onCreate reads the order
 * id, price, type and crowducid extras. If a serialized PayOrderDataJS is passed, setUpJS fills
 * the summary from it; otherwise loadData fetches the order detail and setUp shows it. The
 * checkboxes, the option rows and the pay button all share the field index: 1 is Alipay, 2 is the
 * WeChat client, and 3 opens WXPayOtherActivity. The pay button picks the JS request variant
 * whenever payOrderDataJS is set. WeChat success reaches this screen as a PAY_WX_SUCCESSED
 * broadcast that finishes it, while Alipay success finishes it from the result handler.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.R;
import ch999.app.UI.app.data.PayOrderData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.alipay.Result;
import ch999.app.UI.jishi.model.PayOrderDataJS;

import com.alipay.sdk.app.PayTask;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 支付界面
 */
public class PaymentActivity extends Activity implements View.OnClickListener,
		IWXAPIEventHandler {

	@ViewInject(click = "onClick", id = R.id.btn_pay)
	Button btn_pay;
	@ViewInject(click = "onClick", id = R.id.payment_text_alipay_client)
	RelativeLayout alipay;
	@ViewInject(click = "onClick", id = R.id.payment_text_weixin_client)
	RelativeLayout weichatpay;
	@ViewInject(click = "onClick", id = R.id.pay_wx_other)
	RelativeLayout weichatother;
	@ViewInject(click = "onClick", id = R.id.pay_apple)
	RelativeLayout pay_apple;
	@ViewInject(id = R.id.check_box)
	CheckBox check_box;
	@ViewInject(id = R.id.check_box_2)
	CheckBox check_box_2;
	@ViewInject(id = R.id.check_box_3)
	CheckBox check_box_3;
	@ViewInject(id = R.id.tv_1)
	TextView tv_1;
	@ViewInject(id = R.id.tv_sub_1)
	TextView tv_sub_1;
	@ViewInject(id = R.id.tv_2)
	TextView tv_2;
	@ViewInject(id = R.id.tv_sub_2)
	TextView tv_sub_2;
	@ViewInject(id = R.id.tv_sub_3)
	TextView tv_sub_3;
	@ViewInject(id = R.id.tv_3)
	TextView tv_3;
	@ViewInject(id = R.id.tv_sub_4)
	TextView tv_sub_4;
	@ViewInject(id = R.id.tv_4)
	TextView tv_4;
	@ViewInject(id = R.id.payment_tips)
	TextView paymentTips;

	@ViewInject(id = R.id.rl_tv2)
	RelativeLayout rl_tv2;
	@ViewInject(id = R.id.rl_tv3)
	RelativeLayout rl_tv3;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
	 * exists.
	 */
	private PayReceiver payReceiver;
	/**
	 * Action the receiver filters on; any broadcast carrying it finishes this activity.
	 */
	public static final String PAY_WX_SUCCESSED="ACTION_PAY_WX_SUCCESSED";

	private String sub_id;
	/**
	 * Starts from the "price" extra, or 0 when the extra is absent. In the non-JS flow setUp
	 * overwrites it with the amount still owed, and aliPay refuses to start while it is 0.
	 */
	private double price;
	/**
	 * Defaults to 1 when the launching intent has no "type" extra; it is sent as a string with the
	 * Alipay and WeChat requests.
	 */
	private int type=1;
	/**
	 * Stays 0 unless the "crowducid" extra is present; it is passed through unchanged to the
	 * payment requests.
	 */
	private int crowducid;

	/**
	 * When non-null, every payment branch uses the JS request variant and ignores sub_id and
	 * price.
	 */
	private PayOrderDataJS payOrderDataJS; // 机市

	MDProgressDialog dialog;
	Context context;
	IWXAPI msgApi;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		FinalActivity.initInjectedView(this);
		context = this;
		dialog = new MDProgressDialog(context);
		intent = getIntent();
		// The app is registered under the same id that each PayReq carries as appId, so the WeChat
		// client accepts the request.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		initActivity();

		// This local shadows the intent field, but both hold the same getIntent() result.
		Intent intent = getIntent();
		sub_id = intent.getStringExtra("sub_id");
		if (intent.hasExtra("price")) {
			price = intent.getDoubleExtra("price", 0.0);
		}
		if (intent.hasExtra("type")) {
			type=intent.getExtras().getInt("type");
		}
		
		if (intent.hasExtra("crowducid")) {
			crowducid=intent.getExtras().getInt("crowducid");
		}
		
		
		// The presence of this extra decides the flow: the order data arrives inline, or it is
		// fetched by sub_id.
		if (intent.hasExtra("payOrderDataJS")) {// payOrderDataJS
			payOrderDataJS = (PayOrderDataJS) intent
					.getSerializableExtra("payOrderDataJS");
			setUpJS();
		} else {
			loadData();
		}
		
		paymentTips.setText(HomeActivity.getHomeBaseInfo().mPayTip);
		
		payReceiver = new PayReceiver();
		IntentFilter intentFilter = new IntentFilter(PAY_WX_SUCCESSED);
		// WeChat success is not handled in onResp; it arrives as this broadcast and closes the
		// screen.
		registerReceiver(payReceiver, intentFilter);

	}

	/**
	 * Shows the progress dialog while fetching. On success the result is cast to PayOrderData for
	 * setUp. On failure only the error is shown, so index stays 0 and the pay button asks for a
	 * method until a row is tapped.
	 */
	private void loadData() {
		dialog.show();
		DataControl.GetMyOrderDetail(context, sub_id,
				new DataResponse() {
					@Override
					public void onSucc(Object result) {
						dialog.dismiss();
						PayOrderData payOrderData = (PayOrderData) result;
						setUp(payOrderData);
					}

					@Override
					public void onFail(String error) {
						dialog.dismiss();
						Tools.showMsg(context, error);
					}
				});
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. Skipping it would leak the receiver once the
		// activity is gone.
		unregisterReceiver(payReceiver);
	}

	/**
	 * 机市订单支付信息
	 */
	private void setUpJS() {// jishi
		// Each paytype shows a different fee breakdown with the total from getPrice(). A paytype
		// other than 1, 2 or 3 keeps the layout's own labels but still preselects Alipay below.
		if (payOrderDataJS.getPaytype() == 1) {
			tv_1.setText("验机费");
			tv_sub_1.setText("￥" + payOrderDataJS.getYanjiM());
			tv_2.setText("邮费");
			tv_sub_2.setText("￥" + payOrderDataJS.getYoufm());
			rl_tv3.setVisibility(View.GONE);
			tv_4.setText("共计");
			tv_sub_4.setText("￥" + payOrderDataJS.getPrice());
		} else if (payOrderDataJS.getPaytype() == 2) {
			tv_1.setText("购机费");
			tv_sub_1.setText("￥" + payOrderDataJS.getSellm());
			rl_tv2.setVisibility(View.GONE);
			rl_tv3.setVisibility(View.GONE);
			tv_4.setText("共计");
			tv_sub_4.setText("￥" + payOrderDataJS.getPrice());
		} else if (payOrderDataJS.getPaytype() == 3) {
			tv_1.setText("购机费");
			tv_sub_1.setText("￥" + payOrderDataJS.getSellm());
			tv_2.setText("邮费");
			tv_sub_2.setText("￥" + payOrderDataJS.getYoufm());
			rl_tv3.setVisibility(View.GONE);
			tv_4.setText("共计");
			tv_sub_4.setText("￥" + payOrderDataJS.getPrice());
		}

		// Alipay is preselected. check_box_3 gets no listener here because the row that selects
		// option 3 is hidden below.
		check_box.setChecked(true);
		index = 1;
		// The isChecked guard keeps the mutual setChecked calls from looping: unchecking the other
		// boxes fires their listeners with false, which do nothing. Unchecking the selected box by
		// hand also leaves index unchanged.
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_box.setChecked(isChecked);
					check_box_2.setChecked(false);
					check_box_3.setChecked(false);
					index = 1;
				}
			}
		});

		check_box_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_box.setChecked(false);
					check_box_2.setChecked(isChecked);
					check_box_3.setChecked(false);
					index = 2;
				}
			}
		});

		weichatother.setVisibility(View.GONE);
		pay_apple.setVisibility(View.GONE);

	}

	/**
	 * 设值
	 */
	private void setUp(PayOrderData payOrderData) {
		// The item count is drawn in a coloured span followed by the fixed label, for example
		// "3件商品共计".
		tv_1.setText(Html.fromHtml("<font color=\"#66aaff\">"
				+ payOrderData.getProductInventory().size() + "</font>"
				+ "件商品共计"));
		tv_sub_1.setText("￥"
				+ CommonFun.valueFormat(payOrderData.getOrderInfo()
						.getAllPrice()));
		tv_sub_2.setText("￥"
				+ CommonFun.valueFormat(payOrderData.getOrderInfo().getReduce()));
		tv_sub_3.setText("￥"
				+ CommonFun.valueFormat(payOrderData.getOrderInfo().getFee()));
		// The amount due is the total minus what has already been paid. For example, 500.0 - 200.0
		// gives 300.0, which is displayed and then sent to both payment requests in place of the
		// intent's price.
		price = payOrderData.getOrderInfo().getAllPrice()
				- payOrderData.getOrderInfo().getHavePrice();
		tv_sub_4.setText("￥" + CommonFun.valueFormat(price));

		// Same selection rules as setUpJS, but with a third listener because option 3 stays
		// visible in this flow.
		check_box.setChecked(true);
		index = 1;
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_box.setChecked(isChecked);
					check_box_2.setChecked(false);
					check_box_3.setChecked(false);
					index = 1;
				}
			}
		});

		check_box_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_box.setChecked(false);
					check_box_2.setChecked(isChecked);
					check_box_3.setChecked(false);
					index = 2;
				}
			}
		});

		check_box_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					check_box.setChecked(false);
					check_box_2.setChecked(false);
					check_box_3.setChecked(isChecked);
					index = 3;
				}
			}
		});
	}

	/**
	 * 0 means no method is chosen yet; setUp and setUpJS set it to 1, and the pay button switches
	 * on it.
	 */
	int index = 0;

	/**
	 * 微信支付
	 */
	protected void payweixin() {
		dialog.show();
		// price and type are sent as text via string concatenation, so a price of 300.0 is sent as
		// "300.0".
		DataControl.PayWeiXin(context, sub_id, "" + price, ""+type,crowducid,
				new DataResponse() {

					@Override
					public void onSucc(Object result) {
						try {
							JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
									result.toString());
							// A stats value of 0 means the server declined; its msg is shown and
							// no request goes to WeChat.
							if (jsonObjInfo.getIntOrNull("stats") == 0) {
								Tools.showMsg(context,
										jsonObjInfo.getString("msg"));
								dialog.cancel();
							} else {
								// Every field except appId comes from the server's signed
								// response. sendReq hands the request to the WeChat client, and
								// the outcome comes back through onResp or the PAY_WX_SUCCESSED
								// broadcast.
								PayReq req = new PayReq();
								req.appId = "YOUR_WECHAT_APP_ID";
								req.partnerId = jsonObjInfo
										.getString("partnerId");
								req.prepayId = jsonObjInfo
										.getString("prepayId");
								req.nonceStr = jsonObjInfo
										.getString("nonceStr");
								req.timeStamp = jsonObjInfo
										.getString("timeStamp");
								req.packageValue = jsonObjInfo
										.getString("packageValue");
								req.sign = jsonObjInfo.getString("sign");
								msgApi.registerApp("YOUR_WECHAT_APP_ID");
								msgApi.sendReq(req);
								dialog.cancel();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 机市微信支付
	 */
	protected void payweixinJS() {
		dialog.show();
		// Same handling as payweixin, but the server derives the signed parameters from
		// payOrderDataJS rather than from sub_id and price.
		DataControl.WeixinPayParamsJS(context, new DataResponse() {

			@Override
			public void onSucc(Object result) {
				try {
					JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
							result.toString());
					if (jsonObjInfo.getIntOrNull("stats") == 0) {
						Tools.showMsg(context, jsonObjInfo.getString("msg"));
						dialog.cancel();
					} else {

						PayReq req = new PayReq();
						req.appId = "YOUR_WECHAT_APP_ID";
						req.partnerId = jsonObjInfo.getString("partnerId");
						req.prepayId = jsonObjInfo.getString("prepayId");
						req.nonceStr = jsonObjInfo.getString("nonceStr");
						req.timeStamp = jsonObjInfo.getString("timeStamp");
						req.packageValue = jsonObjInfo.getString("packageValue");
						req.sign = jsonObjInfo.getString("sign");
						msgApi.registerApp("YOUR_WECHAT_APP_ID");
						msgApi.sendReq(req);
						dialog.cancel();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				dialog.dismiss();
			}
		}, payOrderDataJS);
	}

	/**
	 * 启动支付宝客户端
	 * 
	 * @param requestPars
	 *            支付串
	 */
	private void startAlipayClient(final String requestPars) {
		// The Handler is created on the calling UI thread, so handleMessage runs there and can
		// show toasts and call finish.
		final Handler aliPayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result result = (Result) msg.obj;
				// Only status "9000" closes the screen; every other status just shows its status
				// name.
				if (result.getResultStatusCode().equals("9000")) {
					CommonFun.ToastShowShort(PaymentActivity.this,
							result.getResultStatusName());
					finish();
				} else {
					CommonFun.ToastShowShort(PaymentActivity.this,
							result.getResultStatusName());
				}
			}
		};
		// PayTask.pay blocks until the Alipay flow returns, so it runs on a separate thread and
		// posts its parsed Result back through the handler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PaymentActivity.this);
				String result = alipay.pay(requestPars);

				Result aliPayResult = new Result(result);
				Message msg = new Message();
				msg.obj = aliPayResult;
				aliPayHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void aliPay() {
		// Stops before any request when the order id is empty or the amount is 0, as happens when
		// the intent has no price and no order detail has loaded.
		if (ToolsUtil.isEmpty(sub_id) || price==0) {
			CommonFun.ToastShowLong(this, "无效参数");
			return;
		}
		dialog.show();
		DataControl.AliPayParams(context, sub_id, "" + type, price+"", crowducid, new DataResponse() {

			@Override
			public void onSucc(Object result) {
				dialog.dismiss();
				// The server reply is parsed by IsSuccess, and its mes value is used as the order
				// string for the Alipay client.
				IsSuccess isSuccess = IsSuccess.getIsSuccess(result.toString());
				startAlipayClient(isSuccess.getMes());
			}

			@Override
			public void onFail(String error) {
				Tools.showMsg(context, error);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 机市支付宝支付
	 */
	private void aliPayJS() {
		dialog.show();
		DataControl.AliPayParamsJS(context, new DataResponse() {

			@Override
			public void onSucc(Object result) {
				dialog.dismiss();
				// In the JS flow the response object itself is the order string, with no IsSuccess
				// wrapper.
				startAlipayClient((String) result);
			}

			@Override
			public void onFail(String error) {
				Tools.showMsg(context, error);
				dialog.dismiss();
			}
		}, payOrderDataJS);
	}

	/**
	 * Sets the header title and makes the left header image close the screen.
	 */
	private void initActivity() {
		ImageView payment_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
		TextView textview = (TextView) findViewById(R.id.activity_head_centerview);
		textview.setText("支付方式");
		payment_title_Revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.payment_text_alipay_client:
			check_box.setChecked(true);
			check_box_2.setChecked(false);
			check_box_3.setChecked(false);
			index = 1;
			break;
		case R.id.payment_text_weixin_client:
			check_box.setChecked(false);
			check_box_2.setChecked(true);
			check_box_3.setChecked(false);
			index = 2;
			break;
		case R.id.pay_wx_other:
			check_box.setChecked(false);
			check_box_2.setChecked(false);
			check_box_3.setChecked(true);
			index = 3;
			break;
		// This row only shows a message and never changes index.
		case R.id.pay_apple:
			Tools.showMsg(context, "使用支持Apple Pay的设备才可参与活动哟~");
			break;
		case R.id.btn_pay:
			switch (index) {
			case 0:
				Tools.showMsg(context, "请选择支付方式");
				break;
			case 1:

				if (payOrderDataJS != null) {
					aliPayJS();
				} else {
					aliPay();
				}

				break;
			case 2:
				if (payOrderDataJS != null) {
					payweixinJS();// jishi
				} else {
					payweixin();
				}

				break;
			case 3:
				// Option 3 does no request here. It hands the formatted amount and the order id,
				// under the key "subid", to WXPayOtherActivity.
				Intent intent = new Intent(context, WXPayOtherActivity.class);
				intent.putExtra("price",
						CommonFun.valueFormat(price));// 获取订单金额
				intent.putExtra("subid", sub_id);
				startActivity(intent);
				break;
			}
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Type 5 only builds dialog text from the response fields. Every other type is reported by
		// a toast chosen from errCode.
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(String.valueOf(resp.errCode) + resp.errStr
					+ resp.openId + resp.getType());
		} else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "被拒绝", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			// ERR_OK falls through to share the ERR_USER_CANCEL message.
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "支付取消!", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this, "支付失败!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Closes this activity when the PAY_WX_SUCCESSED action is broadcast while it is registered.
	 */
	class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); // 广播消息的内容
			if (PAY_WX_SUCCESSED.equals(action )) // 判断是否为自己所发的消息
			{
				finish();
			}
		}
	}
}
