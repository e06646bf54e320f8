package ch999.app.UI.app.UI.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.FqiData;
import ch999.app.UI.app.data.KVData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.detailProductImageParsModel;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.alibaba.fastjson.JSONArray;
import com.joanzapata.android.BaseAdapterHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import java.util.List;
import java.util.Set;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProductDetailFragment extends Fragment implements
		View.OnClickListener {
	Context context;
	@ViewInject(id = R.id.content)
	FrameLayout content;
	public int currentPPID;
	// 动画页面，用于相关配件列表隐藏和显示时动画
	LinearLayout.LayoutParams contentLayoutParams;
	private Button bt_ppwindow_cancle;
	TextView ppwindou_price;

	public WindowManager.LayoutParams lp;

	View productDetail_lyt_detail_content;

	// 图片加载时显示的提示
	View productDetail_imgLoad;

	@ViewInject(id = R.id.tv_desc)
	TextView tv_desc;
	FQAdapter adpter;
	FQAdapter adpter2;
	FQAdapter adpter3;
	View view;
	public MDProgressDialog dialog;

	Ch999Application ch999Application;
	int select_index;
	TextView productDetail_text_ViewPager_CurIndex;

	public int reqPPID;

	public PopupWindow ppWindow;

	int fristMargin;
	List<View> lstHotSpotList;
	ViewPager viewPager;
	LinearLayout.LayoutParams viewPagerLayoutParams;
	int viewPagerFristMargin = 0;
	String temppriceforpp = "0.00";
	boolean hasPartsInfo = false;

	public void showPopuwindow() {
		final View ppView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popuwindow_product_jiangjia, null);
		bt_ppwindow_cancle = (Button) ppView
				.findViewById(R.id.bt_ppwindow_cancle);
		bt_ppwindow_cancle.setOnClickListener(this);
		ppwindou_price = (TextView) ppView.findViewById(R.id.ppwindou_price);
		// Shows the last value stored in temppriceforpp, which starts as "0.00" until another part
		// of the class changes it.
		ppwindou_price.setText("￥" + temppriceforpp);
		final EditText et_phone = (EditText) ppView
				.findViewById(R.id.phone);
		final SwitchButton csb_setting_sms = (SwitchButton) ppView
				.findViewById(R.id.csb_setting_sms);

		// A non-empty userid means logged in: the SMS switch starts off and the phone field keeps
		// its layout visibility. Without a userid, SMS is forced on and locked, and the phone
		// field is shown, because a phone number is the only way to reach the user.
		String userid = PreferencesProcess.preGetUserid(context);
		if (!ToolsUtil.isEmpty(userid)) {
			csb_setting_sms.setChecked(false);
		} else {
			csb_setting_sms.setChecked(true);
			csb_setting_sms.setEnabled(false);
			et_phone.setVisibility(View.VISIBLE);
		}
		csb_setting_sms
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean b) {
						// Turning SMS on shows the phone field and pre-fills it with the stored
						// mobile number, if there is one. Turning it off only hides the field; its
						// text is kept and is still sent by ask_jiangjia.
						if (b) {
							et_phone.setVisibility(View.VISIBLE);
							String phone = PreferencesProcess
									.preGetUsermobile(getActivity());
							if (!ToolsUtil.isEmpty(phone)) {
								et_phone.setText(phone);
							}
						} else {
							et_phone.setVisibility(View.GONE);
						}
					}
				});

		ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ask_jiangjia(ppView);
					}
				});
		ppWindow = new PopupWindow(ppView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This is the activity window's own attributes object, not a copy. The dismiss listener
		// reuses it to restore alpha to 1, so every way of closing the popup must run that
		// restore.
		final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.6f;
		getActivity().getWindow().setAttributes(lp);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setAnimationStyle(R.style.AnimationFade);
		// The popup gets a transparent background. A PopupWindow needs a background drawable for
		// outside touches to dismiss it.
		ppWindow.setBackgroundDrawable(new ColorDrawable(00000000));
		ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
		// The dim is undone here instead of where the popup is closed, so it also clears after an
		// outside tap or the back key.
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp); 
			}
		});
	}

	// 提交降价请求
	protected void ask_jiangjia(View ppView) {
		dialog.show();
		final EditText et_ppwindow_price = (EditText) ppView
				.findViewById(R.id.et_ppwindow_price);
		final EditText et_phone = (EditText) ppView
				.findViewById(R.id.phone);
		final String photo = et_phone.getText().toString();
		String userid = PreferencesProcess.preGetUserid(context);
		// A guest must type a phone number. A logged-in user may submit with the field empty, and
		// the request then carries an empty phone.
		if (ToolsUtil.isEmpty(userid)) {
			if (!ToolsUtil.isEmpty(photo)) {
				setJJNotify(et_ppwindow_price, photo);
			} else {
				Tools.showMsg(context, "请输入手机号或者进行登录");
			}
		} else {
			setJJNotify(et_ppwindow_price, photo);
		}
	}

	/**
	 * Sends the price-drop request for currentPPID with the typed price and phone. On success the
	 * popup is closed and the push alias is set to the phone number.
	 */
	private void setJJNotify(EditText et_ppwindow_price, final String photo) {
		DataControl.addSaleNotify(context, currentPPID + "",
				et_ppwindow_price.getText().toString(), photo,
				new DataResponse() {
					@Override
					public void onSucc(Object data) {
						dialog.dismiss();
						IsSuccess isSuccess = IsSuccess.getIsSuccess(data
								.toString());
						if (isSuccess.isResult()) {
							if (ppWindow != null) {
								ppWindow.dismiss();
								ppWindow = null;
							}
							// This writes the field lp, not the local lp in showPopuwindow. The
							// field is only set outside the code shown, so it may be null here.
							lp.alpha = 1f;
							getActivity().getWindow().setAttributes(lp);
							ToolsUtil.toast(context, "设置成功");
							if (!PreferencesProcess
									.preGetUserdata(ch999Application)) {
								// The result of replace is discarded, so this line has no effect.
								// The alias call below then runs a second time when user data is
								// missing.
								PreferencesProcess.preGetUUID(
										ch999Application).replace("-", "");
								Tools.setAliasAndTags(context, "", photo);
							}
							Tools.setAliasAndTags(context, "", photo);
						} else {
							if (ppWindow != null) {
								ppWindow.dismiss();
							}
							CommonFun.ToastShowLong(ch999Application,
									isSuccess.getMes());
						}
					}

					@Override
					public void onFail(String falseMess) {
						dialog.dismiss();
						if (ppWindow != null) {
							ppWindow.dismiss();
						}
						// ppWindow is only cleared on success and on failure. The server-reject
						// branch dismisses the popup but keeps the reference.
						ppWindow = null;
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
						CommonFun
								.ToastShowLong(ch999Application, "网络连接失败，降价通知设置未成功");
					}
				});
	}

	/**
	 * The callback ignores the result code, so a failed alias registration is never reported.
	 */
	protected void JpushSetAlise(String userid) {
		JPushInterface.setAlias(getActivity().getApplicationContext(), userid,
				new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						switch (arg0) {
						case 0:
							break;
						default:
							break;
						}
					}
				});
	}

	public boolean getIsHaveParts() {
		return hasPartsInfo;
	}

	// 图片延迟加载
	private class GridAdapter extends BaseAdapter {
		JSONArray pics;

		public GridAdapter(JSONArray pics) {
			this.pics = pics;
		}

		@Override
		public int getCount() {
			// Shows at most 4 pictures. For example, 7 URLs give 4 cells and 2 URLs give 2.
			return pics.size() <= 4 ? pics.size() : 4;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Each picture is a square one fifth of the screen wide. For example, a 1080 px wide
		 * screen gives 216 px squares.
		 */
		int size = (int) getResources().getDisplayMetrics().widthPixels / 5;

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Convert views are never reused, so a new cell is inflated each time.
			View pic = getActivity().getLayoutInflater().inflate(
					R.layout.view_for_review_img, null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size,
					size);
			ImageView iv = (ImageView) pic.findViewById(R.id.pic);
			View v = pic.findViewById(R.id.view);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					size, size);
			v.setLayoutParams(lp2);
			iv.setLayoutParams(lp);
			AsynImageUtil.display(pics.get(i).toString(), iv);
			return pic;
		}
	}

	// 用于进入重复进入详情商品数据的model
	private class detailParsTextModel {
		private int ppid;
		private boolean Hasproduct;

		public detailParsTextModel(int ppid, boolean Hasproduct) {
			this.ppid = ppid;
			this.Hasproduct = Hasproduct;
		}

		public int getPpid() {
			return ppid;
		}

		public void setPpid(int ppid) {
			this.ppid = ppid;
		}

		public boolean isHasproduct() {
			return Hasproduct;
		}

		public void setHasproduct(boolean hasproduct) {
			Hasproduct = hasproduct;
		}
	}

	// 点击事件，进入其它商品详情
	private class detailParsOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView textThisObj = (TextView) v;
			// Only tagged views for an existing product that differs from the one shown trigger a
			// reload. reqPPID records the requested id before AskData runs.
			if (textThisObj.getTag() != null) {

				detailParsTextModel textModel = (detailParsTextModel) textThisObj
						.getTag();
				if (textModel.isHasproduct()) {

					if (textModel.getPpid() != currentPPID) {
						reqPPID = textModel.getPpid();
						AskData(textModel.getPpid());
					}

				}
			}
		}
	}

	// 图片和详情内容的滚动动画
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			int viewPagerTopMargin = viewPagerLayoutParams.topMargin;
			int contentTopMargin = contentLayoutParams.topMargin;
			// The loop ends only when both margins have reached their floors. Starting margins
			// already at or below the floors give a single update.
			while (true) {
				viewPagerTopMargin -= 3;
				contentTopMargin -= 6;
				boolean isViewPagerBreak = false;
				boolean isContentBreak = false;
				if (viewPagerTopMargin < viewPagerFristMargin) {
					viewPagerTopMargin = viewPagerFristMargin;
					isViewPagerBreak = true;
				}
				if (contentTopMargin < fristMargin) {
					contentTopMargin = fristMargin;
					isContentBreak = true;
				}
				publishProgress(viewPagerTopMargin, contentTopMargin);
				if (isViewPagerBreak && isContentBreak) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... par) {
			viewPagerLayoutParams.topMargin = par[0];
			contentLayoutParams.topMargin = par[1];
			viewPager.setLayoutParams(viewPagerLayoutParams);
			productDetail_lyt_detail_content
					.setLayoutParams(contentLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Sets the final margins directly so the layout ends exact even if a progress update
			// was skipped.
			viewPagerLayoutParams.topMargin = viewPagerFristMargin;
			contentLayoutParams.topMargin = fristMargin;
			viewPager.setLayoutParams(viewPagerLayoutParams);
			productDetail_lyt_detail_content
					.setLayoutParams(contentLayoutParams);
		}
	}

	// 图片viewpager的翻页监听，停止滑动后加载当前图片
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private int newPosition;
		private boolean isToggle = false;

		/**
		 * Only the index and a flag are recorded here. The image load waits for the scroll to
		 * reach idle (state 0), so quick flings across several pages load only the page they land
		 * on.
		 */
		public void onPageSelected(int newposition) {
			productDetail_text_ViewPager_CurIndex.setText((newposition + 1)
					+ "/");
			isToggle = true;
			newPosition = newposition;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 0 && isToggle) {
				ImageView newImageView = (ImageView) lstHotSpotList
						.get(newPosition);
				detailProductImageParsModel productModel = (detailProductImageParsModel) newImageView
						.getTag();
				// The loading hint shows only when this image is not yet shown and picture loading
				// is enabled in the application.
				if (!productModel.isShow()
						&& ch999Application.isPicture()) {
					productDetail_imgLoad.setVisibility(View.VISIBLE);
				} else {
					productDetail_imgLoad.setVisibility(View.GONE);
				}
				loadProductImg(newImageView);
				isToggle = false;
			}
		}
	}

	List<String> title;
	
	class DataHandler extends Handler {
		/**
		 * Message 0 opens the address popup; other values are ignored.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ShowAddrPop();
			}
		}
	};

	private class MyClick implements View.OnClickListener {
		int index = 0;
		List<KVData> list;
		List<TextView> titles;

		public MyClick(int i, List<KVData> l, List<TextView> title) {
			this.index = i;
			this.list = l;
			this.titles = title;
		}

		@Override
		public void onClick(View view) {

			// Highlights the tapped tab in red and resets the others. Tab index i also picks
			// list.get(i), so the list must hold at least index+1 entries.
			for (int i = 0; i < titles.size(); i++) {
				if (index == i) {
					titles.get(i).setTextColor(
							getResources().getColor(R.color.font_red_2));
					
				} else {
					titles.get(i).setTextColor(
							getResources()
									.getColor(
											R.color.detail_product_baseinfo_pars_title_textcolor));
				}
			}
			switch (index) {
			case 0:
				GridViewFragment f1 = new GridViewFragment();
				Bundle b1 = new Bundle();
				b1.putSerializable("data", list.get(0));
				b1.putString("ppid", String.valueOf(currentPPID));
				f1.setArguments(b1);
				getChildFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content,
								f1).commit();
				break;
			case 1:
				GridViewFragment f2 = new GridViewFragment();
				Bundle b2 = new Bundle();
				b2.putSerializable("data", list.get(1));
				b2.putString("ppid", String.valueOf(currentPPID));
				f2.setArguments(b2);
				getChildFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content,
								f2).commit();
				break;
			case 2:
				GridViewFragment f3 = new GridViewFragment();
				Bundle b3 = new Bundle();
				b3.putSerializable("data", list.get(2));
				b3.putString("ppid", String.valueOf(currentPPID));
				f3.setArguments(b3);
				getChildFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content,
								f3).commit();
				break;
			}

		}

	}

	// 分期选项列表的适配器
	private class FQAdapter extends BaseAdapter {
		/**
		 * 0, 1 or 2 selects sh_list, xs_list or zx_list. Any other value falls back to zx_list.
		 */
		int index;

		public FQAdapter(int i, List<FqiData> sh_list, List<FqiData> xs_list,
				List<FqiData> zx_list) {
			this.index = i;
			if (i == 0) {
				list = sh_list;
			} else if (i == 1) {
				list = xs_list;
			} else {
				list = zx_list;
			}
		}

		List<FqiData> list;
		FqiData data;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(getActivity(),
					view, viewGroup,
					R.layout.listview_item_style_for_fenqi);
			TextView tv_desc = helper.getView(R.id.tv_desc);
			switch (index) {
			case 0:
				tv_desc.setText(Html.fromHtml(list.get(i).getYuegong()
						+ "<font color=\"#9935FE\">" + list.get(i).getIcon()
						+ "</font>"));
				helper.setText(R.id.tv_sub_desc, list.get(i).getExplain());
				break;
			case 1:
				tv_desc.setText(Html.fromHtml(list.get(i).getYuegong()
						+ "<font color=\"#9935FE\">" + list.get(i).getIcon()
						+ "</font>"));
				helper.setText(R.id.tv_sub_desc, list.get(i).getExplain());
				break;
			case 2:
				tv_desc.setText(Html.fromHtml(list.get(i).getYuegong()
						+ "<font color=\"#9935FE\">" + list.get(i).getIcon()
						+ "</font>"));
				helper.setText(R.id.tv_sub_desc, list.get(i).getExplain());
				break;
			}
			// select_index belongs to the fragment and is shared by all three adapters. A selected
			// row index therefore shows as checked in every list that has that many rows.
			if (select_index == i) {
				helper.setImageResource(R.id.radio, R.drawable.check_true);
			} else {
				helper.setImageResource(R.id.radio, R.drawable.check_false);
			}

			// The click listener gets the matching adapter field, so it refreshes the list that
			// was tapped. Those fields must be set before rows are clicked.
			switch (index) {
			case 0:
				helper.getView().setOnClickListener(
						new ListItemClickListener(i, adpter));
				break;
			case 1:
				helper.getView().setOnClickListener(
						new ListItemClickListener(i, adpter2));
				break;
			case 2:
				helper.getView().setOnClickListener(
						new ListItemClickListener(i, adpter3));
				break;
			}
			return helper.getView();
		}

		private class ListItemClickListener implements View.OnClickListener {
			int index;
			FQAdapter adapter;

			public ListItemClickListener(int i, FQAdapter adpter) {
				index = i;
				adapter = adpter;
			}

			@Override
			public void onClick(View view) {
				select_index = index;
				adapter.notifyDataSetChanged();
			}

		}
	}

}
