/*
 * Shows one of four fixed menus of the user centre, chosen by the integer extra "type" (0 orders,
 * 1 service, 2 user info, 3 messages/contact), as a list of icon and text rows. The same type
 * value drives the page title, the adapter's row count and row content, and the tap handler's
 * choice of page. Most taps open WebViewAcivity with a page URL and the row text as its title. The
 * online-service row instead opens either the Userload screen or the chat screen, depending on
 * whether a user id is stored.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.common.PreferencesProcess;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.util.ToolsUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户中心二级页面
 *
 */
public class UserCenterSubActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Created in initView. It reads the outer type field and arrays on every call, so changing
	 * type later changes what it reports.
	 */
	MyAdapter adapter;
	@ViewInject(id = R.id.listview)
	ListView listView;
	@ViewInject(id = R.id.close, click = "onClick")
	TextView close;
	@ViewInject(id = R.id.back, click = "onClick")
	ImageView back;
	Context context;
	@ViewInject(id = R.id.title, click = "onClick")
	TextView title;
	/**
	 * Set once from the launching intent. Values 0 to 3 pick a menu; any other value leaves the
	 * title unchanged, the list empty and taps ignored.
	 */
	int type;

	/**
	 * Icon and text arrays are paired by index. getCount uses the icon array's length while
	 * getItem and getView index the text array at the same position, so each pair must be equally
	 * long.
	 */
	int[] icon_user = { R.drawable.ic_user_1, R.drawable.ic_user_2,
			R.drawable.ic_user_3, R.drawable.ic_user_4 };
	/**
	 * A comma splits an entry into title and subtitle in getView. Position 3 shows "会员俱乐部" with
	 * subtitle "签到、积分兑换".
	 */
	String[] str_user = { "我的信息", "收货地址管理", "修改密码", "会员俱乐部,签到、积分兑换" };
	// 消息中心
	int[] icon_msg = { R.drawable.ic_msg_1, R.drawable.ic_msg_2,
			R.drawable.ic_msg_3, R.drawable.ic_msg_4 };
	String[] str_msg = { "我的投诉", "我的咨询", "评价晒单", "在线客服" };
	// 订单中心
	int[] icon_order = { R.drawable.ic_order_1, R.drawable.ic_order_2,
			R.drawable.ic_order_3, R.drawable.ic_order_4,
			R.drawable.ic_service_3, R.drawable.ic_order_5 };
	String[] str_order = { "我的订单", "我秒到的商品", "我的众筹订单", "二手订单", "我的维修订单",
			"我的预约" };
	// 售后中心
	int[] icon_service = { R.drawable.ic_service_1, R.drawable.ic_service_2,
			R.drawable.ic_service_3, R.drawable.ic_service_4 };
	String[] str_service = { "物流查询", "预约贴膜", "维修查询", "报修退换货" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg);
		// Fills the annotated fields and binds their click handlers; it must run before initView
		// touches listView and title.
		FinalActivity.initInjectedView(this);
		context = this;
		// Read before initView because the adapter, title and click mapping all depend on it.
		type = this.getIntent().getExtras().getInt("type");
		initView();
	}

	private void initView() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		switch (type) {
		case 3:
			title.setText("联系我们");
			break;
		case 2:
			title.setText("我的信息");
			break;
		case 1:
			title.setText("服务中心");
			break;
		case 0:
			title.setText("全部订单");
			break;

		default:
			break;
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns the adapter's getItem string for the row, which is reused as the web
				// page title.
				String title = (String) parent.getItemAtPosition(position);
				// Stays null for unmatched positions or types, so the final block starts nothing.
				String url = null;
				switch (type) {
				case 0:

					// Positions follow the str_order order, e.g. position 4 ("我的维修订单") maps to
					// wxlist.aspx, the same page as service position 2.
					switch (position) {
					case 0:
						url = "http://m.shop.example/user/orderlist.aspx";
						break;
					case 4:
						url = "http://m.shop.example/user/wxlist.aspx";
						break;
					case 1:
						url = "http://m.shop.example/user/LimitBuyProduct.aspx";
						break;
					case 2:
						url = "http://m.shop.example/user/crowdlist.aspx";
						break;

					case 5:
						url = "http://m.shop.example/user/mybooking.aspx";
						break;
					case 3:
						url = "http://recycle.shop.example/MHsOrderList/Index";
						break;

					default:
						break;
					}

					break;
				case 1:
					switch (position) {
					case 0:
						url = "http://m.shop.example/user/orderlist.aspx?type=3";
						break;
					case 1:
						url = "http://m.shop.example/pastingAppoint.aspx";
						break;
					case 3:
						url = "http://m.shop.example/user/fixreport.aspx";
						break;
					case 2:
						url = "http://m.shop.example/user/wxlist.aspx";
						break;

					default:
						break;
					}
					break;
				case 2:
					switch (position) {
					case 0:
						url = "https://m.shop.example/user/myinfo.aspx";
						break;
					case 1:
						url = "http://m.shop.example/user/myaddresslist.aspx";
						break;
					case 2:
						url = "https://m.shop.example/user/editinfo.aspx?m=password";
						break;
					case 3:
						url = "http://m.shop.example/vipclub/";
						break;

					default:
						break;
					}
					break;
				case 3:
					switch (position) {
					case 0:
						url = "http://m.shop.example/user/myComplaints.aspx";
						break;
					case 1:
						url = "http://m.shop.example/user/advisory.aspx";
						break;
					// The online-service row sets no URL. With no stored user id it opens Userload
					// with type 10017; otherwise it opens JChatActivity with type "0" and isEnter
					// true. Since url stays null, no web page follows.
					case 3: {
						if (ToolsUtil.isEmpty(PreferencesProcess
								.preGetUserid(context))) {
							Intent intent = new Intent(context, Userload.class);
							intent.putExtra("type", 10017);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									JChatActivity.class);
							intent.putExtra("type", "0");
							intent.putExtra("isEnter", true);
							// 启动客户聊天界面
							startActivity(intent);
						}
						break;

					}
					case 2:
						url = "http://m.shop.example/user/assessList.aspx";
						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
				// Built on every tap but started only when a URL was chosen above.
				Intent intent = new Intent(context, WebViewAcivity.class);
				if (!ToolsUtil.isEmpty(url)) {
					intent.putExtra("url", url);
					intent.putExtra("activitytitle", title);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only back acts; close and title are also bound to this handler but fall to the default
		// branch.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			switch (type) {
			case 0:
				count = icon_order.length;
				break;
			case 1:
				count = icon_service.length;
				break;
			case 2:
				count = icon_user.length;
				break;
			case 3:
				count = icon_msg.length;
				break;

			default:
				break;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			String t = null;
			switch (type) {
			case 0:
				t = str_order[position];
				break;
			case 1:
				t = str_service[position];
				break;
			case 2:
				t = str_user[position];
				break;
			case 3:
				t = str_msg[position];
				break;

			default:
				break;
			}
			return t;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The helper recycles convertView when possible, or else inflates the item layout, and
			// its setters fill that row's views.
			BaseAdapterHelper helper = BaseAdapterHelper.get(context,
					convertView, parent,
					R.layout.listview_item_style_for_u_center_sub);

			switch (type) {
			case 0:
				helper.setImageResource(R.id.icon, icon_order[position]);
				// An entry with no comma yields a one-element array, so only the title is set.
				String[] str = str_order[position].split(",");

				helper.setText(R.id.title, str[0]);
				if (str.length > 1) {
					helper.setText(R.id.subtitle, str[1]);
				}

				break;
			case 1:
				helper.setImageResource(R.id.icon, icon_service[position]);
				String[] str_temp = str_service[position].split(",");

				helper.setText(R.id.title, str_temp[0]);
				if (str_temp.length > 1) {
					helper.setText(R.id.subtitle, str_temp[1]);
				}

				break;
			case 2:
				helper.setImageResource(R.id.icon, icon_user[position]);
				String[] str_u = str_user[position].split(",");
				helper.setText(R.id.title, str_u[0]);
				if (str_u.length > 1) {
					helper.setText(R.id.subtitle, str_u[1]);
				} else {
					// Clears the subtitle when the entry has no comma, so a recycled row does not
					// keep text from an earlier row.
					helper.setText(R.id.subtitle, "");
				}
				break;
			case 3:
				helper.setImageResource(R.id.icon, icon_msg[position]);
				String[] str_m = str_msg[position].split(",");
				helper.setText(R.id.title, str_m[0]);
				if (str_m.length > 1) {
					helper.setText(R.id.subtitle, str_m[1]);
				}
				break;

			default:
				break;
			}

			return helper.getView();
		}
	}
}
