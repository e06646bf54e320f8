/*
 * Receives JPush broadcasts and branches in onReceive on the intent action. Registration,
 * notification arrival, rich push and connection changes are only logged. Custom messages go to
 * processCustomMessage, which turns their JSON payload into event bus posts. An opened
 * notification is first reported to JPush, and then the JSON payload's type and value pick the
 * activity to start. Missing, unknown or unparsable payloads open WelcomeActivity. printBundle
 * only builds the log text for the extras.
 */
package ch999.app.UI.app.UI.JPush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.UI.MsgListActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.WelcomeActivity;
import ch999.app.UI.jishi.page.CheckReportActivity;
import ch999.app.UI.jishi.page.DirectMsgAcitivity;
import ch999.app.UI.jishi.page.EvaluationActivity;
import ch999.app.UI.jishi.page.GoodsDetailActivity;
import ch999.app.UI.jishi.page.OrderDetailJSActivity;
import ch999.app.UI.jishi.page.ShowRefundApplyActivity;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;

import java.util.List;

import library.Util.Logs;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The registration id is only logged here and is not stored.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			// Custom messages carry their JSON payload in EXTRA_EXTRA, and processCustomMessage
			// converts it into bus events.
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// The open is reported with the message id before any navigation, so the report goes
			// out even when the payload later fails to parse.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

			//跳转代码
			try {

				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);

				List<ActivityManager.RunningTaskInfo> list = am
						.getRunningTasks(100);
				String MY_PKG_NAME = "ch999.app.UI";
				for (ActivityManager.RunningTaskInfo info : list) {
					if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
							|| info.baseActivity.getPackageName().equals(
							MY_PKG_NAME)) {
						break;
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}

			// i is the fallback target, used when there is no payload, when type is unknown, and
			// from the catch block when parsing or an id conversion throws.
			Intent i = new Intent(context, WelcomeActivity.class);
			// The "error" default marks an absent EXTRA_EXTRA, so a notification without a payload
			// takes the first branch.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA,"error");
			/**
			 * 没有附加数据时直接打开app
			 */
			if (extras.equals("error")) {
				i.putExtra("ispush", true);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
				// receiver's Context rather than from an Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}else {
				try {
					JSONObject jsonObject=new JSONObject(extras);
					Logs.Debug("jsonObje====="+jsonObject.toString());
					// getInt throws JSONException when type is missing or not numeric, which lands
					// in the catch and opens WelcomeActivity; for example
					// {"type":1,"value":"1024"} opens ProductTabActivity with ppid 1024.
					switch (jsonObject.getInt("type")) {
						case 1:
							//商品详情页
							Intent i1 = new Intent(context, ProductTabActivity.class);
							// value arrives as text, so a non-numeric one throws
							// NumberFormatException here and ends in the catch below.
							i1.putExtra("ppid",Integer.parseInt(jsonObject.getString("value")));
							i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i1.putExtra("isPush", true);
							i1.putExtra("key", "推送");
							context.startActivity(i1);
							break;
						case 2:
							//公告链接页
							Intent i2 = new Intent(context, WebViewAcivity.class);
							i2.putExtra("showtype", 2);
							i2.putExtra("isPush", true);
							i2.putExtra("url",jsonObject.getString("value"));
							i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The key extra carries the push label followed by the URL itself.
							i2.putExtra("key","推送+"+jsonObject.getString("value"));
							context.startActivity(i2);
							break;
						case 3:
							//value 形如 "类型-ID" 时跳转对应页面，否则打开消息中心
							Logs.Debug("jsonObje====="+jsonObject.toString());
							// Without a value, or with a value that has no dash, type 3 opens the
							// message list instead.
							if (jsonObject.has("value") && jsonObject.getString("value").contains("-")){
								// The first character is taken as the page type and everything
								// from index 2 on as the id, so the format expects a one-digit
								// type and a single separator. For example "3-5012" gives type "3"
								// and id "5012" and opens EvaluationActivity with orderId 5012.
								String type = jsonObject.getString("value").substring(0, 1);
								String id = jsonObject.getString("value").substring(2,jsonObject.getString("value").length());
								Logs.Debug("jsonObje=====id=="+id);
								Logs.Debug("jsonObje=====type=="+type);
								Intent intent1;
								// Types 2, 3 and 5 parse the id as an int, while 1 and 4 pass it
								// on as text and 6 ignores it. An unknown type starts nothing.
								switch (Integer.parseInt(type)) {
									case 1:
										// 订单详情页
										intent1 = new Intent(context, OrderDetailJSActivity.class);
										intent1.putExtra("orderId", String.valueOf(id));
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent1.putExtra("isPush", true);
										context.startActivity(intent1);
										break;
									case 2:
										//商品详情页
										intent1 = new Intent(context, GoodsDetailActivity.class);
										intent1.putExtra("goodsId", Integer.parseInt(id));
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent1.putExtra("isPush", true);
										context.startActivity(intent1);
										break;
									case 3:
										//去评价页
										intent1 = new Intent(context, EvaluationActivity.class);
										intent1.putExtra("biaoshi", 3);
										intent1.putExtra("orderId",Integer.parseInt(id));
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent1.putExtra("isPush", true);
										context.startActivity(intent1);
										break;
									case 4:
										//退款申请页
										intent1 = new Intent(context, ShowRefundApplyActivity.class);
										intent1.putExtra("orderId", id);
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent1.putExtra("isPush", true);
										context.startActivity(intent1);
										break;
									case 5:
										//检测页面
										intent1 = new Intent(context, CheckReportActivity.class);
										intent1.putExtra("id", Integer.parseInt(id));
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent1.putExtra("isPush", true);
										context.startActivity(intent1);
										break;
									case 6:
										//下单指引
										intent1 = new Intent(context, DirectMsgAcitivity.class);
										intent1.putExtra("type",ACTION.REMARK);
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent1.putExtra("isPush", true);
										context.startActivity(intent1);
										break;
									default:
										break;
								}
							}else{
								Intent i3=new Intent(context, MsgListActivity.class);
								i3.putExtra("kind", "2");
								i3.putExtra("title","消息中心");
								i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i3.putExtra("isPush", true);
								context.startActivity(i3);
							}
							break;
						default:
							i.putExtra("ispush", true);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							break;
					}
				}catch(Exception e){
					// This path starts WelcomeActivity without the ispush extra, unlike the other
					// fallbacks.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					e.printStackTrace();
				}
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		    Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state is false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id and the connection state are stored as int and boolean, so they are
		// read with their typed getters, and every other key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//将自定义消息通过事件总线分发
	private void processCustomMessage(Context context, Bundle bundle) {
		// A parse that throws or yields null ends here without posting anything.
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		com.alibaba.fastjson.JSONObject json;
		try {
			json = JSON.parseObject(extras);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (json == null) {
			return;
		}

		// Keys are tested in the order show, close, input, topicInfo, and only the first one
		// present is posted; for example {"close":1,"input":true} posts only action 10027 with no
		// object. A payload with none of these keys posts nothing.
		PostEvent postEvent = new PostEvent();
		if (json.containsKey("show")) {
			postEvent.setAction(10023);
			// show sends the raw payload string, while topicInfo below sends the re-serialized
			// object.
			postEvent.setObject(extras);
			BusProvider.getInstance().post(postEvent);
		} else if (json.containsKey("close")) {
			postEvent.setAction(10027);
			BusProvider.getInstance().post(postEvent);
		} else if (json.containsKey("input")) {
			postEvent.setAction(10037);
			// getBoolean converts the value, so subscribers receive a Boolean rather than JSON
			// text.
			postEvent.setObject(json.getBoolean("input"));
			BusProvider.getInstance().post(postEvent);
		} else if (json.containsKey("topicInfo")) {
			postEvent.setAction(ACTION.SEND_COMMENT);
			postEvent.setObject(json.toString());
			BusProvider.getInstance().post(postEvent);
		}
	}
}
