/*
 * A WebView subclass that sets up scripting, storage, geolocation and caching when it is built,
 * then keeps shop pages inside the app. Every constructor stores the context and calls
 * initControl, which installs a chrome client and a navigation client. The chrome client turns
 * script alerts, confirms and location requests into native dialogs, drives an optional
 * ProgressBar and passes page titles to the host Activity and an optional callback. The navigation
 * client sends matching link URLs to native activities, and page scripts can open a product
 * through the bridge method showProduct.
 */
package ch999.app.UI.app.UI.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.CartActivity;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import com.scorpio.frame.util.ToolsUtil;

public class NewWebView extends WebView {
	private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
	/**
	 * Optional: it can be null or set later, because the chrome client reads this field on each
	 * progress event.
	 */
	private ProgressBar progressbar;
	Context context;
	/**
	 * Created on the thread that builds the view; showProduct posts its work here so it leaves the
	 * script bridge thread.
	 */
	Handler handler = new Handler();

	/**
	 * Optional listener for page titles; it is checked for null before each call.
	 */
	Callback_gettitle callback = null;

	public NewWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initControl(context);

	}

	public NewWebView(Context context, ProgressBar progressbar) {
		super(context);
		this.context = context;
		this.progressbar = progressbar;
		initControl(context);

	}

	public NewWebView(Context context, ProgressBar progressbar, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.progressbar = progressbar;
		initControl(context);

	}

	/**
	 * Passing true also deletes cached files on disk, not only the in-memory cache.
	 */
	public void clearCache() {
		this.clearCache(true);
	}

	public void setCallback(Callback_gettitle callback) {
		this.callback = callback;
	}

	public void SetProgressbar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}

	public void loadUrl(String Url) {

		super.loadUrl(Url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initControl(Context context) {
		final Context myContext = context;
		setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String dir = this.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves cached copies even when they have expired and goes to the
		// network only on a miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置webview优先使用缓存

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Database storage is placed under the app's private files directory, for example
		// <filesDir>/webcache.
		String appCachePath = context.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
		webSettings.setDatabasePath(appCachePath);

		webSettings.setDatabasePath(appCachePath);
		webSettings.setAppCacheEnabled(true);

		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.requestFocus();
		this.getSettings().setDefaultTextEncodingName("utf-8");

		this.getSettings().setBuiltInZoomControls(false);

		this.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle("提示对话框");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();

				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle("待选择的对话框");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();

				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle("位置权限");
				builder.setMessage(origin + " 请求获取您的位置，是否允许？");
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				});
				builder.setCancelable(false);
				builder.show();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressbar != null) {

					if (newProgress == 100) {
						progressbar.setVisibility(View.GONE);
					} else {
						if (progressbar.getVisibility() == View.GONE)
							progressbar.setVisibility(View.VISIBLE);

						progressbar.setProgress(newProgress);
					}
				}

				super.onProgressChanged(view, newProgress);

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

				((Activity) myContext).setTitle(title);
				if (callback != null) callback.Callback_gettaitel(title);
				super.onReceivedTitle(view, title);
			}
		});
		getSettings().setJavaScriptEnabled(true);
		// Before 4.2 page scripts reach every public method of the bridge, reflection included.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) addJavascriptInterface(this, "local_obj");

		this.setWebViewClient(new MyWebViewClient());
	}

	@JavascriptInterface
	public void showProduct(final String ppid) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				int tempPPid = CommonFun.string2int(ppid, 0);
				if (tempPPid == 0)
					CommonFun.ToastShowLong(context, "无商品id");
				else {
					Intent it = new Intent(context, ProductTabActivity.class);
					Bundle bctp = new Bundle();
					bctp.putInt("ppid", tempPPid);
					it.putExtras(bctp);
					context.startActivity(it);
				}
			}

		});
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Handles every link: the first matching branch wins, so the order of the checks matters.
		 * Each branch returns true, meaning the WebView does not load the URL itself; URLs that
		 * match nothing are loaded again into this same view.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String sub_id = null;
			Double price = 0D;

			// Any URL containing login.as outside the vip club pages clears the stored user data
			// flag and opens the tab host at index 3.
			if (url.contains("login.as") && !url.contains("vipclub")) {
				PreferencesProcess.prePutUserdata(context, false);
				Intent it = new Intent(context, TabHostActivity.class);
				it.putExtra("index", 3);
				context.startActivity(it);
			} else if (url.equals("http://m.a.example/") || url.equals("http://m.b.example/")) {
				Intent itt = new Intent(context, TabHostActivity.class);
				itt.putExtra("index", 0);
				context.startActivity(itt);
			} else if (url.contains("chat.a.example") || url.contains("chat.b.example")) {
				Intent itt = new Intent(context, JChatActivity.class);
				itt.putExtra("type", "0");
				itt.putExtra("isEnter", true);
				context.startActivity(itt);
			} else if (url.equals("http://m.a.example/login.aspx")
							|| (url.equals("http://m.b.example/login.aspx") && !url.contains("vipclub"))) {
				PreferencesProcess.prePutUserdata(context, false);
				Intent it = new Intent(context, TabHostActivity.class);
				it.putExtra("index", 3);
				context.startActivity(it);
			} else if (url.startsWith("http://m.a.example/product/")) {
				// 27 is the length of the product prefix checked above, so for
				// .../product/123.html, splitting on .html leaves .../product/123 and
				// substring(27) gives 123. A non-numeric id makes parseInt throw.
				String ppid = url.split("\\.html")[0].substring(27);
				Intent it = new Intent(context, ProductTabActivity.class);
				Bundle bunPPid = new Bundle();
				bunPPid.putInt("ppid", Integer.parseInt(ppid));
				it.putExtras(bunPPid);
				context.startActivity(it);
			} else if (url.startsWith("http://m.b.example/product/")) {
				String ppid = url.split("\\.html")[0].substring(27);
				Intent it = new Intent(context, ProductTabActivity.class);
				Bundle bunPPid = new Bundle();
				bunPPid.putInt("ppid", Integer.parseInt(ppid));
				it.putExtras(bunPPid);
				context.startActivity(it);
			} else if (url.contains("http://www.a.example/notifypay/m/Trade.aspx")
							|| url.contains("http://www.b.example/notifypay/m/Trade.aspx")) {
				// Needs a query string: it takes the part after the first question mark and reads
				// sub_id and price from the name=value pairs. price falls back to 0 through
				// string2double, and sub_id stays null if it is absent.
				String[] pay_two = url.split("\\?")[1].split("&");
				for (int i = 0; i < pay_two.length; i++) {
					if (pay_two[i].contains("sub_id")) {
						sub_id = pay_two[i].split("=")[1];
					} else if (pay_two[i].contains("price")) {
						price = CommonFun.string2double(pay_two[i].split("=")[1], 0D);
					}
				}
				Intent it = new Intent(context, PaymentActivity.class);
				Bundle bunPID = new Bundle();
				bunPID.putString("sub_id", sub_id);
				bunPID.putDouble("price", price);
				it.putExtras(bunPID);
				context.startActivity(it);
			} else if (url.startsWith("http://m.b.example/WapAlipay/")) {
				// Drops the first 30 characters, the 29-character prefix and the character after
				// it, then splits on &. substring(7) and substring(6) keep what follows sub_id=
				// and price= only when a piece starts with that key. Double.valueOf throws on a
				// malformed price.
				String[] s2 = url.substring(30).split("&");
				for (int i = 0; i < s2.length; i++) {
					if (s2[i].contains("sub_id="))
						sub_id = s2[i].substring(7);
					if (s2[i].contains("price="))
						price = Double.valueOf(s2[i].substring(6));
				}
				Intent it = new Intent(context, PaymentActivity.class);
				Bundle bunPID = new Bundle();
				bunPID.putString("sub_id", sub_id);
				bunPID.putDouble("price", price);
				it.putExtras(bunPID);
				context.startActivity(it);
			} else if (url.startsWith("http://m.a.example/login.aspx") || url.startsWith("http://m.b.example/login.aspx")) {
				Intent it = new Intent(context, Userload.class);
				ToolsUtil.toast(context, "请先进行登录");
				context.startActivity(it);
			} else if (url.contains("http://m.a.example/cart/Cart.aspx") || url.contains("http://m.b.example/cart/Cart.aspx")) {
				// Opens the native cart with index 2, home false and action 0 in place of the web
				// cart page.
				final Intent it = new Intent(context, CartActivity.class);
				it.putExtra("index", 2);
				it.putExtra("home", false);
				it.putExtra("action", 0);
				context.startActivity(it);
			} else
				view.loadUrl(url);

			return true;
		}

		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);

		}

		@JavascriptInterface
		public void onPageFinished(WebView view, String url) {

			// After each load, asks the page to pass the inner markup of its html element, wrapped
			// in head tags, to showSource on the object registered as local_obj.
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// A logout URL opens the tab host at index 0, but the page load and the script
			// injection below still go ahead.
			if (url.contains("loginout")) {
				Intent it = new Intent(context, TabHostActivity.class);
				it.putExtra("index", 0);
				context.startActivity(it);
			}
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageStarted(view, url, favicon);
		}
	}
}
