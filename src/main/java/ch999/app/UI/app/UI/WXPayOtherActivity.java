/*
 * Lets the user ask a WeChat contact to pay for an order. The screen shows the price passed in as
 * an extra and requests a payment link for the given order id. The pay button shares that link as
 * a WeChat webpage card in a chat. url is the only shared state: the asynchronous token callback
 * sets it, and while it is still null the button asks for it again instead of sharing.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.Utils;

import com.scorpio.frame.request.DataResponse;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  选择代付
 */
public class WXPayOtherActivity extends Activity implements View.OnClickListener {
	
	Context context;
	String sub_id;
	String price;

	IWXAPI wxApi;
	/**
	 * The app id comes from DataControl and is used both to create the API and to register it.
	 */
	private static final String WX_APP_ID = DataControl.WX_APP_ID;
	
	@ViewInject(id = R.id.title)
	TextView title;
	
	@ViewInject(id = R.id.btn_pay, click = "onClick")
	Button btn_pay;
	
	@ViewInject(id = R.id.tv_price)
	TextView tv_price;
	
	@ViewInject(click = "onClick", id = R.id.back)
	ImageView back;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_other);
		FinalActivity.initInjectedView(this);
		context = this;

		// The API is created and registered with the same id in onCreate, before any share from
		// onClick can call sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
		
		title.setText("发送代付请求");
		// Both values are read straight from the extras. price is shown after a "￥" sign, and
		// subid picks the order for the token request.
		price = getIntent().getExtras().getString("price");
		sub_id = getIntent().getExtras().getString("subid");
		tv_price.setText("￥"+price);
		loadData();
	}
	
	private void loadData() {
		DataControl.GetPayToken(context, sub_id, new DataResponse() {
			@Override
			public void onSucc(Object result) {
			    // The share link arrives asynchronously. Tapping pay before this callback, or
			    // after it fails, requests the link again instead of sharing.
			    url = result.toString();
			}

			@Override
			public void onFail(String error) {
				Tools.showMsg(context, error);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_pay:
			// url stays null until GetPayToken succeeds, so this tap only retries the request.
			if (url == null) {
				loadData();
				break;
			}
			// false selects WXSceneSession, which sends the card to a chat rather than the
			// timeline.
			ShareWeiChat(url,false);
			break;
		}
	}
	
	/**
	 * 弹出分享框
	 */
	private void ShareWeiChat(String url, boolean isTimeLine) {
		// initialize a new object
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// set some attributes
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "快来帮我付款";
		msg.description = "见证友谊的时刻到了，曾经有一份真挚的友谊放在你面前，你没有珍惜，现在你的机会来了...";
		
		// The app logo is decoded and turned into bytes to serve as the card's thumbnail.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
		msg.thumbData = Utils.bmpToByteArray(bitmap,true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request with a transaction string built from the message kind.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Returns "webpage" followed by the current milliseconds, so requests get distinct tags
		// unless two are sent in the same millisecond. A null type yields the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
