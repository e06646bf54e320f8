/*
 * Collects a name, phone number, area and street address and sends them for an order, starting
 * from the seller's default address. onCreate reads orderId, sellId and type from the intent.
 * getdefaultselleraddress then fills the three text fields and, on success, calls getAreaList,
 * whose success builds the three-wheel area popup in ShowAddrPop. The popup's listeners rebuild
 * the city and district lists from the shared areaData and index_p. Its OK button writes the
 * chosen area into tv_saArea and stores pid, zid and did. Submitting validates the fields and
 * calls SetSellerAddress when type is 1, otherwise AgreeReturnOrder.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.AreaData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.jishi.model.DefaultSellAddress;
import ch999.app.UI.view.WheelView;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SendAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Each click attribute names onClick, so taps on the back, area, clear and submit views all go
	 * to the single switch in onClick below.
	 */
	@ViewInject(id = R.id.activity_head_leftview, click = "onClick")
	ImageView activity_head_leftview;
	@ViewInject(click = "onClick", id = R.id.tv_saArea)
	TextView tv_saArea;
	@ViewInject(click = "onClick", id = R.id.iv_clearName)
	ImageView iv_clearName;
	@ViewInject(click = "onClick", id = R.id.iv_clearAddress)
	ImageView iv_clearAddress;
	@ViewInject(click = "onClick", id = R.id.iv_clearMobile)
	ImageView iv_clearMobile;
	@ViewInject(click = "onClick", id = R.id.bt_saSubmit)
	Button bt_saSubmit;
	@ViewInject(id = R.id.et_saName)
	TextView et_saName;
	@ViewInject(id = R.id.et_saPhone)
	TextView et_saPhone;
	@ViewInject(id = R.id.et_saAddress)
	TextView et_saAddress;
	/**
	 * Obtained in init and used only by hideKeyboard.
	 */
	private InputMethodManager imm;
	private WindowManager.LayoutParams lp;
	ReceiveAddress address_for_ppwindows;
	/**
	 * Province, city and district tree returned by requestAreaList. It is set before ShowAddrPop
	 * runs and is read by both wheel listeners, the OK button and the area-field branch of
	 * onClick.
	 */
	AreaData areaData;
	private Context context;
	private MDProgressDialog waitDialog;
	private String orderId, sellId;
	/**
	 * Copied from the form on each submit before validation. They are then passed unchanged to the
	 * request.
	 */
	private String name, mobile, area, address;
	/**
	 * Comes from the intent extra and defaults to 0. Only the value 1 selects SetSellerAddress;
	 * any other value selects AgreeReturnOrder.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sendaddress);
		init();
	}

	/**
	 * initInjectedView binds the annotated fields and their click handlers by id. It has to run
	 * after setContentView, which onCreate calls first, and before any of those fields is used.
	 */
	private void init() {
		FinalActivity.initInjectedView(this);
		context = this;
		waitDialog = new MDProgressDialog(context);
		orderId = getIntent().getStringExtra("orderId");
		sellId = getIntent().getStringExtra("sellId");
		type = getIntent().getIntExtra("type", 0);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The area picker is built only after the default seller address has loaded, so a failed
		// first request leaves ppWindow null and a tap on the area field does nothing.
		getdefaultselleraddress();
	}

	/**
	 * Loads the default address for sellId and fills name, address and phone, which the user can
	 * still edit or clear. The area list is requested only after this succeeds. A failure is
	 * toasted and nothing further is requested.
	 */
	private void getdefaultselleraddress() {
		DataControl.getdefaultselleraddress(context, sellId,
				new DataResponse() {

					@Override
					public void onSucc(Object response) {
						DefaultSellAddress sellAddress = (DefaultSellAddress) response;
						et_saName.setText(sellAddress.getSellerName());
						et_saAddress.setText(sellAddress.getAddress());
						et_saPhone.setText(sellAddress.getMobile());
						getAreaList();
					}

					@Override
					public void onFail(String error) {
						Tools.toast(context, error);
					}
				});
	}

	/**
	 * On success, the area tree is stored and the popup is built from it. A failure is only
	 * toasted, which leaves ppWindow null.
	 */
	private void getAreaList() {
		DataControl.requestAreaList(context, new DataResponse() {

			@Override
			public void onSucc(Object o) {
				areaData = (AreaData) o;
				ShowAddrPop();
			}

			@Override
			public void onFail(String s) {
				Tools.toast(context, s);
			}
		});
	}

	/**
	 * Ids of the area last confirmed with the popup's OK button; they stay 0 until then. The
	 * submit requests take the area text from tv_saArea, not these ids.
	 */
	int pid = 0, zid = 0, did = 0;
	/**
	 * index_p and index_n start at 1; index_p is set to the shown province's citylist entry when
	 * the picker is built and is read by the second wheel's listener.
	 */
	int index_p = 1, index_n = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.iv_clearName:
			et_saName.setText("");
			break;
		case R.id.iv_clearMobile:
			et_saPhone.setText("");
			break;
		case R.id.iv_clearAddress:
			et_saAddress.setText("");
			break;
		case R.id.tv_saArea:
			tv_saArea.setSelectAllOnFocus(true);
			hideKeyboard();
			if (ppWindow == null) {
				break;
			}
			// With a saved address, each wheel is moved to the entry whose id matches that address
			// before the popup is shown. The province match sets index_p, and the city and
			// district searches index into that province. For example, if citylist entry 4 has the
			// saved pid, the first wheel is set to 4 and the city search scans citylist[4]'s
			// cities.
			if (address_for_ppwindows != null) {
				View view = findViewById(R.id.ll_bottom);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the activity to 60% opacity behind the popup. The dismiss listener set in
				// ShowAddrPop puts alpha back to 1.
				lp.alpha = 0.6f;
				getWindow().setAttributes(lp);

				int pid_temp = address_for_ppwindows.getCityDegree().getPid();
				// The loop does not stop at a match, so when several entries share the id, the
				// last one decides the selection.
				for (int i = 0; i < areaData.getCitylist().size(); i++) {
					if (areaData.getCitylist().get(i).getPid() == pid_temp) {
						wheelVerticalView.setSeletion(i);
						index_p = i;
					}
				}
				int zid_temp = address_for_ppwindows.getCityDegree().getZid();
				for (int i = 0; i < areaData.getCitylist().get(index_p).getC()
						.size(); i++) {
					if (areaData.getCitylist().get(index_p).getC().get(i)
							.getNid() == zid_temp) {
						wheelVerticalView2.setSeletion(i);
						index_n = i;
					}
				}
				int did_temp = address_for_ppwindows.getCityDegree().getDid();
				for (int i = 0; i < areaData.getCitylist().get(index_p).getC()
						.get(index_n).getA().size(); i++) {
					if (areaData.getCitylist().get(index_p).getC()
							.get(index_n).getA().get(i).getSid() == did_temp) {
						wheelVerticalView3.setSeletion(i);
					}
				}
				// 在底部显示
				ppWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			} else {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.6f;
				getWindow().setAttributes(lp);

				View view = findViewById(R.id.ll_bottom);
				ppWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.bt_saSubmit:
			name = et_saName.getText().toString();
			mobile = et_saPhone.getText().toString();
			area = tv_saArea.getText().toString();
			address = et_saAddress.getText().toString();
			// The checks run in this order, and the first failure toasts its message and returns.
			// isMobile runs only once the phone is known to be non-empty.
			if (Tools.isEmpty(name)) {
				Tools.toast(context, "姓名不能为空");
				return;
			} else if (Tools.isEmpty(mobile)) {
				Tools.toast(context, "手机号码不能为空");
				return;
			} else if (!Tools.isMobile(mobile)) {
				Tools.toast(context, "请输入正确的手机号码");
				return;
			} else if (Tools.isEmpty(area)) {
				Tools.toast(context, "请选择所在地区");
				return;
			} else if (Tools.isEmpty(address)) {
				Tools.toast(context, "详细地址不能为空");
				return;
			}
			// Both branches send the same orderId and form values and differ only in the
			// DataControl call. On success, the response string is toasted and the activity
			// closes. On failure, the dialog is dismissed and the error is shown, and the form
			// stays as it was for another attempt.
			if (type == 1) {
				waitDialog.show();
				DataControl.SetSellerAddress(context, new DataResponse() {

					@Override
					public void onSucc(Object response) {
						waitDialog.dismiss();
						Tools.toast(context, (String) response);
						finish();
					}

					@Override
					public void onFail(String error) {
						waitDialog.dismiss();
						Tools.showMsg(context, error);
					}
				}, orderId, name, mobile, area, address);
			} else {
				waitDialog.show();
				DataControl.AgreeReturnOrder(context, new DataResponse() {

					@Override
					public void onSucc(Object response) {
						waitDialog.dismiss();
						Tools.toast(context, (String) response);
						finish();
					}

					@Override
					public void onFail(String error) {
						waitDialog.dismiss();
						Tools.showMsg(context, error);
					}
				}, orderId, name, mobile, area, address);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created once in ShowAddrPop and left null until the area list has loaded; onClick checks for
	 * null before showing it.
	 */
	private PopupWindow ppWindow;
	WheelView wheelVerticalView;
	WheelView wheelVerticalView2;
	WheelView wheelVerticalView3;

	/**
	 * Inflates the picker, fills the three wheels from areaData, and wires the province and city
	 * listeners to refill the wheels below them. It creates the PopupWindow without showing it; a
	 * tap on the area field shows it.
	 */
	private void ShowAddrPop() {

		// 创建一个PopuWidow对象
		View ppView = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_product_addr, null);
		wheelVerticalView = (WheelView) ppView.findViewById(R.id.wheelview1);
		wheelVerticalView2 = (WheelView) ppView.findViewById(R.id.wheelview2);
		wheelVerticalView3 = (WheelView) ppView.findViewById(R.id.wheelview3);
		Button btn_ok = (Button) ppView.findViewById(R.id.btn_ok);

		List<String> items = new ArrayList<String>();
		items.add("1");
		items.add("2");
		items.add("3");
		// p_items holds the shown province names and p_index holds each name's position in
		// citylist. The two differ because entries named 全国 are left out. For example, if citylist
		// is [全国, A, B], p_items is [A, B] and p_index is [1, 2].
		final List<String> p_items = new ArrayList<String>();
		final List<Integer> p_index = new ArrayList<Integer>();
		for (int i = 0; i < areaData.getCitylist().size(); i++) {
			String p = areaData.getCitylist().get(i).getP();
			if (!p.equals("全国")) {
				p_items.add(p);// 省份的list
				p_index.add(i);
			}
		}
		wheelVerticalView.setItems(p_items);
		index_p = p_index.get(wheelVerticalView.getSeletedIndex());

		final List<String> n_items = new ArrayList<String>();
		final List<Integer> n_index = new ArrayList<Integer>();

		// The first city and district lists are read from the shown province and the city
		// wheel's starting selected index, before any listener is attached.
		for (int i = 0; i < areaData.getCitylist()
				.get(index_p).getC().size(); i++) {
			String p = areaData.getCitylist()
					.get(index_p).getC().get(i)
					.getN();
			n_items.add(p);
			// Unlike the province listener's refill, this first fill keeps every city, so n_index
			// here is simply 0, 1, 2 and so on.
			n_index.add(i);
		}
		wheelVerticalView2.setItems(n_items);

		final List<String> s_items = new ArrayList<String>();

		for (int i = 0; i < areaData.getCitylist()
				.get(index_p).getC()
				.get(wheelVerticalView2.getSeletedIndex()).getA().size(); i++) {
			String p = areaData.getCitylist()
					.get(index_p).getC()
					.get(wheelVerticalView2.getSeletedIndex()).getA().get(i)
					.getS();
			s_items.add(p);
		}
		wheelVerticalView3.setItems(s_items);

		// Picking a province swaps in its city list and resets the city wheel to its first
		// position. Any exception thrown while rebuilding is caught and ignored, so the lists stay
		// as far as they got.
		wheelVerticalView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

					@Override
					public void onSelected(int selectedIndex, String item) {
						super.onSelected(selectedIndex, item);
						try {
							// selectedIndex is taken as one higher than the list position, so 1
							// maps to the first wheel entry; the same offset is used for the city
							// wheel below.
							index_p = p_index.get(selectedIndex - 1);
							n_items.clear();
							n_index.clear();
							for (int i = 0; i < areaData.getCitylist()
									.get(index_p).getC().size(); i++) {
								String p = areaData.getCitylist()
										.get(index_p).getC().get(i)
										.getN();
								// Cities named 全国 are skipped here, so n_index maps each wheel
								// position back to the city's index in the province. The city
								// listener and the OK button both read through that mapping.
								if (!p.equals("全国")) {
									n_items.add(p);
									n_index.add(i);
								}
							}
							wheelVerticalView2.setItems(n_items);
							wheelVerticalView2.setSeletion(0);
						} catch (Exception e) {

						}
					}
				});
		// Picking a city refills the district wheel from that city, found under index_p through
		// n_index, and moves the district wheel to its first entry.
		wheelVerticalView2
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

					@Override
					public void onSelected(int selectedIndex, String item) {
						super.onSelected(selectedIndex, item);
						try {
							s_items.clear();
							for (int i = 0; i < areaData.getCitylist()
									.get(index_p).getC().get(n_index.get(selectedIndex - 1))
									.getA().size(); i++) {
								String p = areaData.getCitylist().get(index_p)
										.getC().get(n_index.get(selectedIndex - 1)).getA()
										.get(i).getS();
								s_items.add(p);
							}
							wheelVerticalView3.setItems(s_items);
							wheelVerticalView3.setSeletion(0);
						} catch (Exception e) {

						}
					}
				});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the wheels' selected indexes to list indexes, without the minus-one
				// offset used in the listeners.
				int provinceIndex = p_index.get(wheelVerticalView.getSeletedIndex());
				int cityIndex = n_index.get(wheelVerticalView2.getSeletedIndex());
				String provinceName = areaData.getCitylist()
						.get(provinceIndex).getP();
				String cityName = areaData.getCitylist()
						.get(provinceIndex).getC()
						.get(cityIndex).getN();
				String districtName = areaData.getCitylist()
						.get(provinceIndex).getC()
						.get(cityIndex).getA()
						.get(wheelVerticalView3.getSeletedIndex()).getS();
				// Html.fromHtml turns each &nbsp; into a non-breaking space, so a choice of A, B
				// and C shows as A, two spaces, B, two spaces, C.
				tv_saArea.setText(Html.fromHtml(provinceName + "&nbsp;&nbsp;" + cityName
						+ "&nbsp;&nbsp;" + districtName));
				// The ids are read from the same nodes as the names, so the stored ids match the
				// area text just shown.
				pid = areaData.getCitylist()
						.get(provinceIndex).getPid();
				zid = areaData.getCitylist()
						.get(provinceIndex).getC()
						.get(cityIndex).getNid();
				did = areaData.getCitylist()
						.get(provinceIndex).getC()
						.get(cityIndex).getA()
						.get(wheelVerticalView3.getSeletedIndex()).getSid();
				ppWindow.dismiss();
			}
		});

		// The popup is full width and wraps its content in height. A background drawable is set
		// because outside touches only dismiss a PopupWindow that has one on older platform
		// versions.
		ppWindow = new PopupWindow(ppView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ppWindow.setAnimationStyle(R.style.AnimationIn); // 设置动画
		ppWindow.setOutsideTouchable(true); // 设置可允许在外点击消失
		ppWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		ppWindow.setBackgroundDrawable(dw);
		ppWindow.update();

		// The attributes object is captured once here. On every dismissal, whether from OK or an
		// outside tap, its alpha is reset to 1, which undoes the dimming set in onClick.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * The keyboard is hidden only when the soft input mode is not SOFT_INPUT_STATE_HIDDEN and some
	 * view has focus, because the window token comes from the focused view.
	 */
	public void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
