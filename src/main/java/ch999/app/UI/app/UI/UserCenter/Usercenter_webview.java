/*
 * Shows the personal-centre web page in a MyWebView and keeps the header title in step with the
 * loaded page. The network check runs at creation and again on every resume. When getNetState
 * returns 3 it shows a toast and starts TabHostActivity, without finishing this screen. Page
 * titles arrive through Callback_gettitle, are stored in temp_title and posted through handler to
 * runnableUi, which writes them to the header. The back key first walks the web history; when
 * there is none and the stored user-data flag is true, it opens the tab screen at index 0.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

public class Usercenter_webview extends baseActivity {
	Context context;
	MyWebView loadWeb;
	private TextView payment_title_text;
	Handler handler;
	String temp_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.layouid = R.layout.activity_usercenter_webview;
		super.onCreate(savedInstanceState);
		context = this;
		// Setup continues after this check, because it starts another screen but does not return
		// or finish.
		initIsOpen();
		
		TextView tv_us=(TextView)findViewById(R.id.tv_us);
		tv_us.setText(PreferencesProcess.preGetopenidd(this));
		
		handler = new Handler();
		initActivity();
		loadWeb = (MyWebView) findViewById(R.id.loadWeb);
		payment_title_text = (TextView) findViewById(R.id.activity_head_centerview);
		payment_title_text.setText("个人中心");
		loadWeb.loadWebUrl("https://m.shop.example/user/index.aspx");
		loadWeb.setNewWebViewCall(new Callback_gettitle() {

			@Override
			public void Callback_gettaitel(String title) {
				// A null or empty page title falls back to "个人中心".
				if (title == null || title.equals("")) {
					title = "个人中心";
				}
				temp_title = title;
				// The handler was created in onCreate on the main thread, so the header is updated
				// there, whichever thread calls this callback.
				handler.post(runnableUi);
			}
		});
	}

	private void initIsOpen() {
		// State 3 is the case answered with the no-connection toast.
		if (CommonFun.getNetState(Usercenter_webview.this) == 3) {
			CommonFun.ToastShowLong(Usercenter_webview.this, "当前无网络连接.");
			Intent intent = new Intent(this, TabHostActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CommonFun.getNetState(this) == 3) {
			CommonFun.ToastShowShort(Usercenter_webview.this, CommonFun.GetNetPrompt());// 网络提示
			Intent intent = new Intent(this, TabHostActivity.class);
			this.startActivity(intent);
		}
	}

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			payment_title_text.setText(temp_title);
		}
	};

	private void initActivity() {
		ImageView payment_title_Revoke = (ImageView) findViewById(R.id.iv_back);
		payment_title_Revoke.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v){
				// Does not finish this screen; it relies on the static TabHostActivity._instance
				// being set.
				TabHostActivity._instance.ResetHomeBottom(TabHostActivity._instance.home_bottom_lyt_home);
			}
		});
		TextView payment_title_Home = (TextView) findViewById(R.id.activity_head_rightview);
		payment_title_Home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, Setting.class));
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Web history comes first, so back leaves the page only when nothing is left to go back
		// to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWeb.canGoBack()) {
			loadWeb.goBack();
			return true;
		}else if ((keyCode == KeyEvent.KEYCODE_BACK)&&PreferencesProcess.preGetUserdata(getApplicationContext())) {
			Intent intent=new Intent(this,TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
