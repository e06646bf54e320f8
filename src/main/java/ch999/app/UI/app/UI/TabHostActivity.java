/*
 * Runs the app's main screen as a TabHost of four activity tabs (home, login, cart, member centre)
 * driven by a custom bottom bar of image buttons. onCreate builds the tabs, wires the bar, shows
 * the cached centre-button promotion and registers with the Otto bus, JMessageClient and a
 * broadcast receiver. Bus events supply the bar icons as default/selected pairs, the centre
 * promotion and a background colour. ResetHomeBottom swaps the icons and switches the tab; bar
 * clicks, onNewIntent and initBottom all go through it. The static instance and the static cart
 * badge let other code reach this screen; onDestroy undoes the registrations.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.view.Utils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDCoustomDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.blurry.Blurry;

import library.Util.Logs;

public class TabHostActivity extends TabActivity
{
	Context context;
	/**
	 * Assigned in onCreate so other screens can reach the running tab host.
	 */
	public static TabHostActivity _instance;
	public TabHost tabHost;
	public LinearLayout home_bottom_lyt_home;
	LinearLayout home_bottom_lyt_search;
	LinearLayout home_bottom_lyt_cart;
	LinearLayout home_bottom_lyt_user;
	LinearLayout tab_bg;

	ImageView home_bottom_txt_home;
	ImageView home_bottom_txt_search;
	/**
	 * Static so the static UpdataCartNum can update the badge without an instance; it stays null
	 * until onCreate looks it up, and UpdataCartNum checks for that.
	 */
	private static TextView home_bottom_txt_cartNum;
	private static int dip16, dip12;
	ImageView home_bottom_txt_cart;
	ImageView home_bottom_txt_user;
    ImageView home_bottom_txt_win;
	/**
	 * Armed by the first back press and cleared by a delayed handler message 2000 ms later; a
	 * second press while it is set finishes the activity.
	 */
	boolean isExit;
	boolean isShowBottomMenu;
	/**
	 * Records each bar layout switched to, starting with home; bar clicks and onNewIntent append
	 * to it.
	 */
	private List<LinearLayout> browseSequence = new ArrayList<LinearLayout>();
	CustomDialog dialog2 = null;

	/**
	 * Filled by initBottom with one entry per bar icon: position i holds the default icon and the
	 * matching selected array holds the highlighted one, aligned with list.
	 */
	JSONArray json_array_default = new JSONArray();
	JSONArray json_array_selected = new JSONArray();
	private String versionInfo;
	public boolean isFront = false;
	/**
	 * Icon views in fixed order: 0 home, 1 search, 2 cart, 3 user; the icon arrays and
	 * ResetHomeBottom index into this list with the same numbers.
	 */
	List<ImageView> list = new ArrayList<>();
	/**
	 * The bar layout currently shown as selected; the click listener ignores clicks on it.
	 */
	LinearLayout	oldView;
	Window window;
	/**
	 * Link target and title of the current centre promotion, read when the centre button is
	 * tapped; null until a promotion arrives from the cache or the bus.
	 */
	String url,title;
	int ppid;
	JSONArray jsonArray_for_bottom;
	ImageView popupPic;
	MDCoustomDialog adDialog;
	/**
	 * Broadcast action that MainReceiver listens for; its "jsonArray" extra carries the popup ad
	 * entries.
	 */
	public static final String ACTION_SHOWPOPUPAD = "ACTION.SHOWPOPUPAD";
	int csIconNomal,csTextNomal,csSelect;
	private long                mExitTime;
	private MainReceiver mainReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tabhost);
		this.context = this;
		// context must be set on the line above first, because checkNet builds its dialog from it.
		checkNet();

		_instance = this;
		// Paired with unregister in onDestroy; onPostEvent receives the BOTTOM, CENTER and SIDEBAR
		// events through this registration.
		BusProvider.getInstance().register(this);
		window = getWindow();
		Intent parIntent = this.getIntent();
		versionInfo = "";
		// versionInfo stays empty unless the intent, its extras and the string are all present.
		if (parIntent != null && parIntent.getExtras() != null && parIntent.getExtras().getString("versioninfo") != null)
		{
			versionInfo = parIntent.getExtras().getString("versioninfo");
		}
		tabHost = getTabHost();
		// JMessageClient delivers its events to this object's onEvent methods, such as the
		// notification-click handler below.
		JMessageClient.registerEventReceiver(this);
		// 通知栏消息通知展示类型
		JMessageClient.setNotificationMode(0);
		// Adding in this order gives tab indexes 0 home, 1 userload, 2 cart, 3 Usercenter;
		// initBottom compares getCurrentTab against these numbers. A failure here is swallowed so
		// the bar is still set up.
		try
		{
			// 主页
			Intent intent = new Intent().setClass(this, HomeActivity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("home").setIndicator("主页").setContent(intent);
			tabHost.addTab(spec);
			// 登录
			intent = new Intent().setClass(this, Userload.class);
			spec = tabHost.newTabSpec("userload").setIndicator("会员登录").setContent(intent);
			tabHost.addTab(spec);
			// 购物车
			intent = new Intent().setClass(this, CartActivity.class);
			spec = tabHost.newTabSpec("cart").setIndicator("购物车").setContent(intent);
			tabHost.addTab(spec);
			// 会员中心
			intent = new Intent().setClass(this, UserCenterActivity.class);
			spec = tabHost.newTabSpec("Usercenter").setIndicator("Web会员中心").setContent(intent);
			tabHost.addTab(spec);



		}
		catch (Exception ex)
		{

		}
		// Must run before the next two lines, which need the home layout it looks up.
		initHomeBottom();
		browseSequence.add(home_bottom_lyt_home);
		oldView = home_bottom_lyt_home;
		tab_bg= (LinearLayout) findViewById(R.id.tab_bg);
		home_bottom_txt_cartNum = (TextView) findViewById(R.id.home_bottom_txt_cartNum);
        dip16= DisplayUtil.dip2px(this, 16);
		dip12=DisplayUtil.dip2px(this, 12);
		// Runs after the badge lookup above; earlier, the null check in UpdataCartNum would skip
		// the update.
		UpdataCartNum(PreferencesProcess.preGetCartNum(TabHostActivity.this));
		initActivity();
		ACache aCache=ACache.get(context);
		// Key is "CENTER" plus the county id, the same key the CENTER bus event writes, so the
		// last promotion for this county shows before fresh data arrives.
		String result= aCache.getAsString("CENTER"+PreferencesProcess.preGetCountyid(context));
		if(!ToolsUtil.isEmpty(result))
		{
			JSONArray jsonArray=JSON.parseArray(result);
			if(jsonArray.size()>0) {
				JSONObject json=jsonArray.getJSONObject(0);
				AsynImageUtil.display(json.getString("imgurl"),home_bottom_txt_win);
				url=json.getString("url");
				title=json.getString("activitytitle");
				ppid=json.getInteger("ppid");
            }
		}
		popupPic=(ImageView)findViewById(R.id.pic);
		mainReceiver = new MainReceiver();
		IntentFilter filter=new IntentFilter(ACTION_SHOWPOPUPAD);
		// From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts sent from within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mainReceiver, filter);
		}
	}




	//通知
	public void onEvent(NotificationClickEvent event) {
		// Tapping a chat notification opens the chat screen with isPush set to true.
		Intent          notificationIntent = new Intent(this, JChatActivity.class);
		notificationIntent.putExtra("isPush",true);
		startActivity(notificationIntent);

	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An exposed hardware keyboard hides the whole tab host and a hidden one shows it again;
		// any other keyboard state leaves visibility unchanged.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			tabHost.setVisibility(View.GONE);
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			tabHost.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning result, including the settings screen opened by checkNet with
		// request code 100001, so home data reloads after the user fixes the network.
		HomeActivity._stance.refreshData();
	}

	private void checkNet()
	{
		// The dialog appears only when no network is available; the positive button opens system
		// settings for a result so that returning triggers onActivityResult.
		if (!ToolsUtil.isNetworkAvailable(context))
		{
			// 通知用户网络不可用
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle("提醒");
			builder.setMessage("网络连接失败，请检测你的网络设置");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					try
					{
						Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
						startActivityForResult(intent, 100001);
					}
					catch (Exception ex)
					{
					}
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The image cache is cleared before the superclass teardown.
		ImageManage imageManage=new ImageManage(this);
		imageManage.clearImageCache();
		super.onDestroy();
		try
		{
			// Also closes the welcome screen; the exception catch covers the case where its static
			// reference is null.
			WelcomeActivity._stance.finish();
		}
		catch (Exception ex)
		{
		}
		isFront = false;
		// Undoes the receiver and bus registrations made in onCreate.
		unregisterReceiver(mainReceiver);
		BusProvider.getInstance().unregister(this);
	}

	private void initActivity()
	{
		// Consuming every touch here stops the stock tab widget under the custom bar from
		// switching tabs on its own.
		findViewById(R.id.tabhost_lyt_bottom_menu).setOnTouchListener(new View.OnTouchListener()
		{
			/**
			 * 屏蔽下方tabhost的所有事件
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}
	
	/**
	 * Zero hides the badge; any other value is shown capped at 99, e.g. 150 shows "99" and 7 shows
	 * "7".
	 */
	public static void UpdataCartNum(int num)
	{
		if (home_bottom_txt_cartNum != null)
		{
			if (num == 0)
			{
				home_bottom_txt_cartNum.setVisibility(View.GONE);
			}
			else
			{
				home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
				home_bottom_txt_cartNum.setText(""+(num>99?99:num));
			}
		}
	}

	private void initHomeBottom()
	{
		home_bottom_txt_home = (ImageView) this.findViewById(R.id.home_bottom_txt_home);
		home_bottom_txt_search = (ImageView) this.findViewById(R.id.home_bottom_txt_search);
		home_bottom_txt_cart = (ImageView) this.findViewById(R.id.home_bottom_txt_cart);
		home_bottom_txt_user = (ImageView) this.findViewById(R.id.home_bottom_txt_user);
		home_bottom_txt_win= (ImageView) this.findViewById(R.id.home_bottom_txt_win);
		// The insertion order fixes the list indexes 0 to 3 that the icon arrays and
		// ResetHomeBottom rely on.
		list.add(home_bottom_txt_home);
		list.add(home_bottom_txt_search);
		list.add(home_bottom_txt_cart);
		list.add(home_bottom_txt_user);
		home_bottom_lyt_home = (LinearLayout) this.findViewById(R.id.home_bottom_lyt_home);
		home_bottom_lyt_search = (LinearLayout) this.findViewById(R.id.home_bottom_lyt_search);
		home_bottom_lyt_cart = (LinearLayout) this.findViewById(R.id.home_bottom_lyt_cart);
		home_bottom_lyt_user = (LinearLayout) this.findViewById(R.id.home_bottom_lyt_user);
		// The enum tags let ResetHomeBottom and the click listener tell the buttons apart.
		home_bottom_lyt_home.setTag(Enum_HomeBottomMarked.home);
		home_bottom_lyt_search.setTag(Enum_HomeBottomMarked.search);
		home_bottom_lyt_cart.setTag(Enum_HomeBottomMarked.cart);
		home_bottom_lyt_user.setTag(Enum_HomeBottomMarked.user);
		
		home_bottom_lyt_home.setOnClickListener(new HomeBottomClickListener());
		home_bottom_lyt_search.setOnClickListener(new HomeBottomClickListener());
		home_bottom_lyt_cart.setOnClickListener(new HomeBottomClickListener());
		home_bottom_lyt_user.setOnClickListener(new HomeBottomClickListener());
		// Opens the web view with the title and link of the latest centre promotion.
		findViewById(R.id.center_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context, WebViewAcivity.class);
				intent.putExtra("activitytitle",title);
				intent.putExtra("url",url);
				startActivity(intent);

			}
		});
		csIconNomal=GetResource.getColor2resid(this, R.color.tabs_bottom_oncheck_color);
        csTextNomal=GetResource.getColor2resid(this, R.color.home_category_detail_text_color);
		csSelect=GetResource.getColor2resid(this, R.color.activity_value_colorf60);
        
	}

	/**
	 * 两次后退，退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// A new handler is made on each key press; its delayed empty message clears isExit 2
		// seconds after the first back press.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isExit = false;
				Log.e("exit", isExit +"");
			}
		};
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(getBaseContext(), R.string.exit, Toast.LENGTH_SHORT)
						.show();
				mHandler.sendEmptyMessageDelayed(0, 2000);
				try {
					WelcomeActivity._stance.finish();
				}catch (Exception e){}

			} else {
				finish();
			}

		}
		// Returns false for every key, so none is reported as consumed.
		return false;
	}


	public void ResetHomeBottom(LinearLayout currentView)
	{
		// The view's tag chooses the tab below; the view identity chooses which icons are
		// repainted.
		Enum_HomeBottomMarked marked = (Enum_HomeBottomMarked) currentView.getTag();
        try
        {
			// The chosen button gets its selected icon and the other two tab buttons get their
			// default icons; the search icon at index 1 is never repainted here. Before the BOTTOM
			// event fills the arrays this throws, and the catch lets the tab switch go ahead.
			if (currentView == home_bottom_lyt_home)
            {

				Utils.display(context,list.get(0),json_array_selected.getJSONObject(0).getString("imgurl"));
				Utils.display(context,list.get(2),json_array_default.getJSONObject(2).getString("imgurl"));
				Utils.display(context,list.get(3),json_array_default.getJSONObject(3).getString("imgurl"));
            }
            else if (currentView == home_bottom_lyt_cart)
            {
				Utils.display(context,list.get(2),json_array_selected.getJSONObject(2).getString("imgurl"));
				Utils.display(context,list.get(0),json_array_default.getJSONObject(0).getString("imgurl"));
				Utils.display(context,list.get(3),json_array_default.getJSONObject(3).getString("imgurl"));
            }
            else
            {

				Utils.display(context,list.get(3),json_array_selected.getJSONObject(3).getString("imgurl"));
				Utils.display(context,list.get(0),json_array_default.getJSONObject(0).getString("imgurl"));
				Utils.display(context,list.get(2),json_array_default.getJSONObject(2).getString("imgurl"));
            }
        }
        catch (Exception ex)
        {
        	
        }
		// Recorded so a repeat click on the same button is ignored.
		oldView=currentView;
		switch (marked)
		{
		case home:
			tabHost.setCurrentTabByTag("home");
			break;
		case cart:
			tabHost.setCurrentTabByTag("cart");
			break;
		case user:
			tabHost.setCurrentTabByTag("Usercenter");
			break;
		// The login entry opens the member centre if a user is stored as logged in, otherwise the
		// login tab.
		case userload:
            if (PreferencesProcess.preGetUserdata(getApplicationContext())){/*若已登录*/
            	tabHost.setCurrentTabByTag("Usercenter");
            }
            else {
				tabHost.setCurrentTabByTag("userload");
			}
			break;
		// Any other tag, such as search or win, falls back to the home tab.
		default:
			tabHost.setCurrentTabByTag("home");
			break;
		}
	}



	@Subscribe
	public void onPostEvent(PostEvent postEvent)
	{
		try{
			// Any bad cast, parse error or missing view in a handler is swallowed, so one bad
			// event only skips that update.
			switch (postEvent.getAction())
			{
				case ACTION.BOTTOM:
					jsonArray_for_bottom = (JSONArray) postEvent.getObject();
					initBottom(jsonArray_for_bottom);
					break;
				case ACTION.CENTER:
					JSONArray jsonArray= (JSONArray) postEvent.getObject();
					if(jsonArray.size()>0) {
						JSONObject json=jsonArray.getJSONObject(0);
						AsynImageUtil.display(json.getString("imgurl"),home_bottom_txt_win);
						url=json.getString("url");
						title=json.getString("activitytitle");
						ppid=json.getInteger("ppid");
					}
					ACache aCache=ACache.get(context);
					// The whole array is cached under the county key, so the next onCreate can
					// show it straight away.
					aCache.put("CENTER"+PreferencesProcess.preGetCountyid(context),jsonArray.toJSONString());
					break;
				case ACTION.SIDEBAR:
					// Expects "r,g,b" in decimal, e.g. "255,96,0" gives an opaque colour with red
					// 255, green 96, blue 0.
					String color= (String) postEvent.getObject();
					if(!ToolsUtil.isEmpty(color)){
						String[] colors=color.split(",");
						tab_bg.setBackgroundColor(Color.argb(255,Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2])));
					}
					break;
			}
		}catch (Exception e){}

	}

	private void initBottom(JSONArray jsonArray_for_bottom) {

		// The array holds pairs, default at even index and selected at odd; with 8 entries, i runs
		// 0 to 3 taking (0,1), (2,3), (4,5), (6,7), and an odd last entry is ignored. Entries are
		// appended, so after a repeat event the first set stays at indexes 0 to 3.
		if(jsonArray_for_bottom.size()>0){
			for (int i=0;i<jsonArray_for_bottom.size()/2;i++){
				// Home is the starting selection, so its highlighted icon is shown; the other
				// buttons get their default icons.
				if(i==0){
					json_array_default.add(jsonArray_for_bottom.getJSONObject(i));
					json_array_selected.add(jsonArray_for_bottom.getJSONObject(i+1));
					Utils.display(context,list.get(0),json_array_selected.getJSONObject(0).getString("imgurl"));
				}else {
					json_array_default.add(jsonArray_for_bottom.getJSONObject(i*2));
					json_array_selected.add(jsonArray_for_bottom.getJSONObject(i*2+1));
					Utils.display(context,list.get(i),json_array_default.getJSONObject(i).getString("imgurl"));
				}
			}
			// Highlights the icon at the current tab's index unless the cart tab (2) is showing;
			// for the member centre tab (3) ResetHomeBottom also repaints the other icons.
			int index=tabHost.getCurrentTab();
			if(index!=2){
				Utils.display(context,list.get(index),json_array_selected.getJSONObject(index).getString("imgurl"));
				if(index==3){
					ResetHomeBottom(home_bottom_lyt_user);
				}
			}
		}
	}

	/**
	 * Identifies bar buttons through view tags; ResetHomeBottom maps each value to a tab tag.
	 */
	private enum Enum_HomeBottomMarked
	{
		home, search, cart, userload, user,win
	}

	private class HomeBottomClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Clicking the already selected button does nothing.
			if(v.equals(oldView))
				return;
			// Search opens the category screen as a separate activity and leaves the tab and
			// oldView unchanged.
			if ((Enum_HomeBottomMarked) v.getTag() == Enum_HomeBottomMarked.search)
			{
				Intent intent = new Intent(TabHostActivity.this, NewProductCategoryActivity.class);
				startActivity(intent);
				if (isShowBottomMenu)
				{
				}
			}
			else
			{
				LinearLayout curV = (LinearLayout) v;
				browseSequence.add(curV);
				ResetHomeBottom(curV);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		int selIndex = intent.getIntExtra("index", 0);
		switch (selIndex)
		{
		case 0:
			browseSequence.add(home_bottom_lyt_home);
			ResetHomeBottom(home_bottom_lyt_home);
			break;
		case 2:
			browseSequence.add(home_bottom_lyt_cart);
			ResetHomeBottom(home_bottom_lyt_cart);
			break;
		case 3:
			browseSequence.add(home_bottom_lyt_user);
			ResetHomeBottom(home_bottom_lyt_user);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the ad list, picks one entry at random and shows it in a dialog the height of the
	 * visible window, over a blurred screenshot of this screen. adDialog is assigned before the
	 * size check, so MainReceiver's null test lets only the first broadcast through, even one with
	 * an empty list.
	 */
	public void showHomePopupAd(String jsonArrayStr){
		try{
			JSONArray jsonArray=JSONArray.parseArray(jsonArrayStr);
			adDialog=new MDCoustomDialog(context);
			View yanjiView=View.inflate(context, R.layout.dialog_popupad,null);
			ImageView ivClose=(ImageView)yanjiView.findViewById(R.id.iv_close);
			ImageView ivAd=(ImageView)yanjiView.findViewById(R.id.ivAd);
			Random random=new Random();
			if(jsonArray.size()>0){
				// nextInt(size) gives an index from 0 to size-1, e.g. 0, 1 or 2 for three entries.
				final JSONObject json=(JSONObject)jsonArray.get(random.nextInt(jsonArray.size()));
				ivClose.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						adDialog.dismiss();
					}

				});
				adDialog.setCustomView(yanjiView);
				adDialog.setBackgroundColor(0x3C000000);
				Rect rect=new Rect();
				adDialog.setAnim(false);
				// The visible display frame leaves out the system bars, so the dialog covers just
				// the usable area.
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				adDialog.setDialog_height(rect.height());
				adDialog.create();
				adDialog.show(new MDCoustomDialog.OnShowListener() {
					@Override
					public void onShow() {
						Logs.Debug("onSHow");
						// 截屏后模糊作为弹窗背景
						popupPic.setVisibility(View.VISIBLE);
						popupPic.setImageBitmap(Tools.activityShot(TabHostActivity.this));
						Blurry.with(TabHostActivity.this).radius(25).sampling(2).color(Color.argb(0,0,0,0)).async().animate(500).capture(findViewById(R.id.pic)).into((ImageView) findViewById(R.id.pic));
						AsynImageUtil.display(json.getString("imgurl"),ivAd);
					}
				});
				// The listener passed here hides popupPic and drops the screenshot bitmap.
				adDialog.dismiss(new MDCoustomDialog.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupPic.setVisibility(View.GONE);
						popupPic.setImageBitmap(null);
					}
				});
				ivAd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the chosen entry's link in the web view with showtype and
						// targettype both 2, then closes the popup.
						Intent i=new Intent(context,WebViewAcivity.class);
						i.putExtra("showtype", 2);
						i.putExtra("targettype", 2);
						i.putExtra("url",json.getString("url"));
						startActivity(i);
						adDialog.dismiss();
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/*******************************************************************
	 * 广播接收
	 *******************************************************************/
	class MainReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Shows the popup only if none has been built in this activity yet.
			if(ACTION_SHOWPOPUPAD.equals(intent.getAction())){
				if(adDialog == null){
					showHomePopupAd(intent.getStringExtra("jsonArray"));
				}
			}
		}
	}
}
