/*
 * Lets a buyer claim an order's red-packet reward through WeChat, driving the flow off the text of
 * btn_ok. onCreate reads the order, red-packet entry and basket from the intent extras. setUp then
 * fills the tip and amount texts. If a WeChat login is cached under "loginWX", it asks the server
 * for that account's attention state to pick the button label. onClick acts on that label:
 * authorize, open WeChat to follow, or claim via GetHongbao. onResume reruns setUp after
 * authorization or after returning from WeChat. A failed claim can lead to a photo appeal (pick,
 * compress, upload) or a staff QR code.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.data.AttentData;
import ch999.app.UI.app.data.OrderData;
import ch999.app.UI.app.data.WXData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.QRCodeDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.PickImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HongBaoActivity extends Activity implements View.OnClickListener{
	@ViewInject(id = R.id.iv_hongbao)ImageView iv_hongbao;
	@ViewInject(id = R.id.tv_desc)TextView tv_desc;
	@ViewInject(id = R.id.tv_desc_2)TextView tv_desc_2;
	@ViewInject(id = R.id.tv_hongbao)TextView tv_hongbao;
	@ViewInject(id = R.id.tv_name)TextView tv_name;
	@ViewInject(id = R.id.iv_header)ImageView iv_header;
	@ViewInject(id = R.id.tv_desc_wx)TextView tv_desc_wx;
	@ViewInject(id = R.id.btn_ok,click = "onClick")Button btn_ok;
	@ViewInject(id = R.id.btn_get,click = "onClick")Button 	  btn_get;
	@ViewInject(id = R.id.view_weichat_info,click ="onClick")RelativeLayout view_weichat_info;
	
	OrderData orderData;
	OrderData.RedpacketEntity redpacketEntity;
	String basketid;
	OrderData.BasketEntity basket;
	/**
	 * Static so the auth flow can continue in onResume: isWXLogin marks that an auth request was
	 * sent, and WX_CODE is the code passed to loginWX.
	 */
	public static IWXAPI wxApi;
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_SECRET = "YOUR_WX_SECRET";
    public static boolean isWXLogin = false;
    public static String WX_CODE = "";
    JSONObject json_wx;
    WXData wxData;
    AttentData attentData;
    Context context;
    /**
     * Set when the user leaves to open WeChat, so onResume reruns setUp and checks the attention
     * state again.
     */
    private boolean isStartWX = false;
    /**
     * Shared progress dialog, shown before the claim, staff-code and appeal steps and dismissed in
     * each of their callbacks and on a cancelled image pick.
     */
    MDProgressDialog dialog;
    Uri uri;
    private ImageData imageData;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao);
		FinalActivity.initInjectedView(this);
		// All three extras must be present: getExtras() and redpacketEntity are used without null
		// checks.
		orderData = (OrderData) getIntent().getExtras().getSerializable("data");
		redpacketEntity = (OrderData.RedpacketEntity) getIntent().getExtras().getSerializable("basket_entity");
		basketid = redpacketEntity.getBasketid();
		basket = (OrderData.BasketEntity) getIntent().getExtras().getSerializable("basket");
		context = this;
		dialog = new MDProgressDialog(context);
		setUp();
	}
	/**
	 * Index of the last tip line that starts with the note marker. The second text block in setUp
	 * starts from this line.
	 */
	int index = 0;
	private void setUp() {
		// Without a device ID the dialog's button closes the activity, but the rest of setUp still
		// runs while the dialog is up.
		if (ToolsUtil.isEmpty(DataControl.getIMEI(context))) {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle("小九提醒");
			builder.setMessage("获取设备信息失败,请允许获取设备信息权限");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.setCancelable(true);
			noticeDialog.show();
		}
		// The app id is registered here, before any sendReq call that onClick may make.
		wxApi = WXAPIFactory.createWXAPI(HongBaoActivity.this, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
		String str = "",str_2="";
		// Lines without the note marker collect in str, and tv_desc is set to str each time a
		// marker line is met. Example: [A, B, 注C, D] sets tv_desc to "A\nB" and index to 2, and
		// the next loop gives tv_desc_2 "注C\nD".
		for(int i = 0;i<orderData.getTip().getRedPacketTip().size();i++){
			if (!orderData.getTip().getRedPacketTip().get(i).startsWith("注")) {
				if (ToolsUtil.isEmpty(str)) {
					str = orderData.getTip().getRedPacketTip().get(i);
				}else{
					str = str +"\n"+ orderData.getTip().getRedPacketTip().get(i);
				}
			}else{
				index = i;
				tv_desc.setText(str);
			}
		}
		
		for(int i = index;i<orderData.getTip().getRedPacketTip().size();i++){
			if (ToolsUtil.isEmpty(str_2)) {
				str_2 = orderData.getTip().getRedPacketTip().get(i);
			}else{
				str_2 = str_2 +"\n"+ orderData.getTip().getRedPacketTip().get(i);
			}
		}
		tv_desc_2.setText(str_2);
		
		// The amount gets a fixed ".00" suffix; for example, 5 is shown as "5.00".
		tv_hongbao.setText(redpacketEntity.getAmount()+".00");
		// Makes the red-packet image a square as wide as the screen.
		int w = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				w,w);
		iv_hongbao.setLayoutParams(lp);
		// The cached login JSON is parsed twice: as a JSONObject for the header fields, and as
		// WXData for the claim and appeal requests.
		String json_str = ACache.get(context).getAsString("loginWX");
		if (!ToolsUtil.isEmpty(json_str)) {
			json_wx = JSON.parseObject(json_str);
			wxData = new Gson().fromJson(json_str, WXData.class);
			tv_desc_wx.setText("当前授权微信账号");
			// The label set here is the state that onClick dispatches on; a failed check also
			// shows the server's error under the account.
			CheckAttention(json_wx.getString("unionid"), new DataResponse() {
				
				@Override
				public void onSucc(Object obj) {
					btn_ok.setText("确认领取");
				}
				
				@Override
				public void onFail(String error) {
					btn_ok.setText("去关注");
					tv_desc_wx.setText(error);
				}
			});
			AsynImageUtil.display(json_wx.getString("headimgurl"), iv_header);
			tv_name.setText(json_wx.getString("nickname"));
		}else{
			// With no cached login, the button starts WeChat authorization.
			btn_ok.setText("微信授权");
			tv_desc_wx.setText("请先进行微信授权操作");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the account info panel if it is shown; otherwise it closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && view_weichat_info.isShown()) {
			view_weichat_info.setVisibility(View.GONE);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Stores the server's AttentData before reporting success. GetHongbao and PostImg read its
	 * token, open id and subscribe date, so they depend on a successful check first.
	 */
	private void CheckAttention(String unionid,final DataResponse dr) {
		DataControl.IsAttention(context, orderData.getSub().getSub_id()+"", unionid, new DataResponse() {
			
			@Override
			public void onSucc(Object obj) {
				attentData = (AttentData) obj;
				dr.onSucc("");
			}
			
			@Override
			public void onFail(String error) {
				dr.onFail(error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The label set in setUp selects the action; any other label, such as one not yet
			// replaced, asks the user to retry.
			if (btn_ok.getText().toString().equals("微信授权")) {
				// Requests user-info authorization; isWXLogin then makes onResume fetch the token
				// when the user comes back.
				SendAuth.Req req = new SendAuth.Req();
	            req.scope = "snsapi_userinfo";
	            req.state = "wechat_sdk_demo_test";
	            wxApi.sendReq(req);
	            isWXLogin = true;
			}else if (btn_ok.getText().equals("去关注")) {
				ToolsUtil.startapp(context, "com.tencent.mm", "");
				view_weichat_info.setVisibility(View.GONE);
				isStartWX = true;
			}else if (btn_ok.getText().toString().equals("确认领取")) {
				// The device ID is checked again right before claiming; if there is none, no claim
				// is sent.
				if (ToolsUtil.isEmpty(DataControl.getIMEI(context))) {
					ToolsUtil.msgbox(context, "获取设备信息失败,请允许获取设备信息权限");
					return;
				}
				dialog.show();
				view_weichat_info.setVisibility(View.GONE);
				GetHongbao();
			}else{
				Tools.showMsg(context, "请重试");
			}
			break;
		// Both the get button and the panel itself toggle the account info panel.
		case R.id.btn_get:
		case R.id.view_weichat_info:
			if (view_weichat_info.isShown()) {
				view_weichat_info.setVisibility(View.GONE);
			}else{
				view_weichat_info.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the claim from the cached WeChat profile, the attention data, the order, basket and
	 * amount. On success the cached login is removed, so a later claim needs authorization again.
	 */
	private void GetHongbao() {
		DataControl.GetRedPacket(context, attentData.getToken(), wxData.getNickname(),
				wxData.getHeadimgurl(), wxData.getSex()+"", attentData.getSubscribeDate()+"", 
				orderData.getSub().getSub_id()+"", basketid, basket.getGiftid()+"", 
				redpacketEntity.getAmount()+"", attentData.getOpenID(),  new DataResponse() {
			@Override
			public void onSucc(Object obj) {
				dialog.dismiss();
				view_weichat_info.setVisibility(View.GONE);
				Tools.showMsg(context, "红包发送成功,请查收");
				ACache.get(context).remove("loginWX");
			}
			
			@Override
			public void onFail(String error) {
				dialog.dismiss();
				view_weichat_info.setVisibility(View.GONE);
				// Errors take the form "message@code". Code 10000 with the device-check message
				// opens the appeal dialog, and 10001 offers a staff-assisted claim. A non-numeric
				// code, other codes and a missing code show nothing.
				if (error.contains("@")) {
					// For example, "blocked@10001" splits to ["blocked", "10001"], so code 10001
					// opens the staff dialog with "blocked".
					String[] str;
					str = error.split("@");
					if (str.length>1) {
						int code;
						try {
							code = Integer.parseInt(str[1]);
						} catch (NumberFormatException e) {
							code = 0;
						}
						switch (code) {
						case 10000:
							if (error.contains("设备信息验证失败")) {
								// Adds step-by-step guidance to the server message before offering
								// the appeal.
								String str_1 = str[0]+"\n1.确保使用该订单中新购买的手机进行领取操作;\n" +
										"2.全网通、电信用户请更换卡槽或者直接移除SIM卡,wifi下进行操作;\n\n" +
										"注: 如果以两步都不成功,请按主页键进入拨号界面,输入 *#06# 查看手机信息并截图,然后切换任务回到此界面点击红包申诉," +
											"选择刚刚的截图完成上传操作,等待审核通过后红包将自动发送到当前授权的微信账户。";
								RedPacketAppeal(str_1);
							}
							break;
						case 10001:
							ShowDailingDialog(str[0]);
							break;

						default:
							break;
						}
					}
					}else{
						Tools.showMsg(context, error);
					}
			}
		});
	}
	
	/**
	 * Offers a staff-assisted claim. Its button shows the progress dialog, which
	 * getRedPacketQRCode dismisses when its request ends.
	 */
	private void ShowDailingDialog(String str){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("小九提醒");
		builder.setMessage(str+"\n此操作被微信系统拦截,请联系工作人员代为领取红包!");
		builder.setPositiveButton("工作人员代领", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				dialog.show();
				getRedPacketQRCode();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(true);
		noticeDialog.show();
	}
	
	/**
	 * The positive button closes the activity, and the negative one starts the appeal by opening
	 * the image picker. The progress dialog stays up until onActivityResult drops it or the upload
	 * responds.
	 */
	private void RedPacketAppeal(String str){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("小九提醒");
		builder.setMessage(str);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("红包申诉", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				PickImageUtil.startPhoto(HongBaoActivity.this);
				dialog.show();
				dialogInterface.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(true);
		noticeDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handleResult gives the picked image's Uri or null; with null, only the progress dialog
		// is dismissed.
		uri = PickImageUtil.handleResult(requestCode, resultCode, data);
		if (uri!=null) {
			imageData = new ImageData(uri);
			// The image is compressed before PostImg uploads it together with the order, basket
			// and WeChat details.
			compressImage(new DataResponse() {
				
				@Override
				public void onSucc(Object obj) {
					PostImg();
				}
				
				@Override
				public void onFail(String error) {
					dialog.dismiss();
				}
			});
		}else{
			dialog.dismiss();
		}
	}
	
	private void PostImg(){
		DataControl.upLoadImgRedPacket(context, orderData.getSub().getSub_id()+"", basketid, wxData.getNickname(),
				wxData.getHeadimgurl(), wxData.getSex()+"", attentData.getSubscribeDate()+"", attentData.getOpenID(),
				imageData, new DataResponse() {
					
					@Override
					public void onSucc(Object response) {
						dialog.dismiss();
						Tools.showMsg(context, "上传成功,审核通过后系统将自动发送红包到该微信账户");
					}
					
					@Override
					public void onFail(String error) {
						dialog.dismiss();
						Tools.showMsg(context, error);
					}
				});
	}
	
	/**
	 * Compresses imageData off the main thread to 600 by 600 under a timestamp file name. It then
	 * calls onSucc on the main thread in every case.
	 */
	private void compressImage(final DataResponse dr) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
					dr.onSucc(null);
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				if (imageData!=null) {
					imageData.compress(context, 600, 600, new Date().getTime()+".jpg");
				}
				return true;
			}
		}.execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After an auth request, returning to the activity exchanges the code for a token and
		// refreshes the screen.
		if (isWXLogin) {
			loginWX();
		}
		// After leaving to follow in WeChat, setUp runs again to check the attention state and
		// update the button.
		if (isStartWX) {
			setUp();
		}
	}
	
	/**
	 * Sends the app id, secret and WX_CODE to DataControl.WeiChatToken. On success setUp rereads
	 * the cache; a failure leaves the screen unchanged.
	 */
	private void loginWX() {
		DataControl.WeiChatToken(context, WX_APP_ID, WX_SECRET, WX_CODE, new DataResponse() {
			@Override
			public void onSucc(Object obj) {
				setUp();
			}
			
			@Override
			public void onFail(String error) {
			}
		});
	}
	
	/**
	 * 获取二维码
	 */
	public void getRedPacketQRCode(){
		// The success object's string form is taken as the URL shown in the QR code dialog.
		DataControl.GetRedPacketByCh999(context, orderData.getSub().getSub_id()+"",basketid, new DataResponse() {
			@Override
			public void onSucc(Object obj) {
				dialog.dismiss();
				String url = obj.toString();
				QRCodeDialog codeDialog = new QRCodeDialog(context);
				codeDialog.setQRCodeUrl(url);
				codeDialog.show();
			}
			
			@Override
			public void onFail(String error) {
				Tools.showMsg(context, error);
				dialog.dismiss();
			}
		});
	}
}
