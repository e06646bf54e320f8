/*
 * Shows a store on a map and offers to launch a route to it in a chosen navigation app. onCreate
 * first runs initActivity, which reads the intent extras, builds the marker view and centers the
 * map on the application's stored location. It then fetches the list of map apps in the background
 * and, when a store id is present, posts a request whose returned "lng,lat" string becomes the
 * shared field point that showMap, ShowMapTools, NavGaoDe and NavTengxun all split. Tapping the
 * marker opens a popup listing the apps. Picking one either builds a deep-link intent or, when no
 * location is stored yet, locates first and then navigates.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.app.data.AppData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.LocateResultModel;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives geocode results, which only recenter the map. The MapView lifecycle is forwarded
 * from this activity's own callbacks.
 */
public class MapShowActivity extends Activity implements
		OnGetGeoCoderResultListener {
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	int id = 0;
	/**
	 * Holds the map center: first the stored device location, then the store position once point
	 * is parsed.
	 */
	LatLng shopPoint = null;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Store position as "lng,lat" text returned by the server; empty until that request succeeds,
	 * and every navigation path splits it.
	 */
	String point = "";
	String area_name = "";
	String address;
	LinearLayout StoreQuery_web_shell;
	RelativeLayout StoreQuery_rel_shell;
	ListView list_map;
	Context context;
	MyAdapter adapter;
	private PopupWindow ppWindow;
	private WindowManager.LayoutParams lp;
	/**
	 * Map apps shown in the popup; replaced wholesale by LoadMapApp, with a default entry appended
	 * last.
	 */
	List<AppData> adlist = new ArrayList<AppData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		context = this;

		// Must run before the request below, because showMap uses mBaiduMap and mCurrentMarker,
		// which initActivity creates.
		initActivity();
		new AsyncTask<Void, Void, Integer>() {
			protected Integer doInBackground(Void... p) {
				LoadMapApp();
				return null;
			}
		}.execute();

		// Without a store id nothing is requested, so point stays empty and no store marker is
		// drawn.
		if (id != 0) {
			CommonFun.ToastShowShort(this, "请稍后...");
			Map<String, String> mapUrl = new HashMap<String, String>();
			mapUrl.put("act", "LoadDianpuInfo");
			mapUrl.put("id", id + "");
			DataControl.requestDataFromPost(context, Ch999Application.BASE_URL, mapUrl,
					new DataResponse() {
						public void onSucc(Object obj) {
							IsSuccess result = IsSuccess.getIsSuccess(obj
									.toString());
							if (result.isResult()) {
								point = result.getMes();
								// A success with an empty message leaves the map on the stored
								// location with no marker.
								if (!point.equals("")) {
									showMap();
								}
							}
						}

						@Override
						public void onFail(String err) {
							
						}
					});
		}
	}
	
	
	/**
	 * Gets a fresh fix, stores it on the application and then dispatches on type. 10011 goes to
	 * NavGaoDe and 10012 to NavTengxun; any other value only stores the location.
	 */
	private void Location(final  int type) {
		// 开始定位
		LocateManage locate = new LocateManage(MapShowActivity.this, true,
				new LocateManage.LocationBack() {

					public void callBackFunction(Gps gps, int what,
							String locateResult) {

						if (what == 1) {
							// 获取到经纬度啦
							Double Latitude = gps.getWgLat();
							Double Longitude = gps.getWgLon();
							Ch999Application application = (Ch999Application) getApplication();
							// Storing the fix makes later picks in ShowMapTools see nonzero
							// coordinates and skip locating again.
							application.setLocatelat(Latitude);
							application.setLocatelng(Longitude);
							LocateResultModel model = LocateResultModel
									.getLocateResult(locateResult);
							application.setLocateResultModel(model);
						

							// Built but not read; the switch passes the two numbers directly.
							String lnglat = Longitude + "," + Latitude;
							switch (type) {
								case 10011:
									NavGaoDe(Longitude,Latitude);
									break;
								case 10012:
									NavTengxun(Longitude,Latitude);
									break;
							}
							
						} else {
							CommonFun.ToastShowLong(context, "定位失败");
						}
					}
				});
		locate.GetLocation();
	}

	/**
	 * The response is cast to the app list, and a default-map entry is appended, so a successful
	 * fetch always yields at least one row. The adapter is refreshed only if a popup has already
	 * created one.
	 */
	private void LoadMapApp(){
		DataControl.getMapAppInfo(context, new DataResponse() {
			@Override
			public void onSucc(Object o) {
				adlist = (List<AppData>)o;
				AppData  data = new AppData();
				data.setAppname("默认地图");
				adlist.add(data);
				if(adapter!=null)
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(String s) {

			}
		});

	}
	
	private void initActivity() {
		// id 0 means no store id was passed; it disables the store request and the guidance page.
		id = getIntent().getIntExtra("id", 0);
		area_name = getIntent().getStringExtra("area_name");
		if(getIntent().hasExtra("address")){
			address = getIntent().getStringExtra("address");
		}
		TextView activity_head_title = (TextView) findViewById(R.id.activity_head_centerview);
		activity_head_title.setText("地图详情");
		ImageView StoreQuery_map_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
		TextView StoreQuery_map_title_Home = (TextView) findViewById(R.id.activity_head_rightview);
		// Left header button closes the screen; the right one opens TabHostActivity on tab index
		// 1.
		StoreQuery_map_title_Revoke.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				finish();
			}
		});
		StoreQuery_map_title_Home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(MapShowActivity.this,
						TabHostActivity.class);
				intent.putExtra("index", 1);
				startActivity(intent);
			}
		});
		StoreQuery_rel_shell = (RelativeLayout) findViewById(R.id.StoreQuery_rel_shell);
		TextView StoreQuery_map_RoutePlan = (TextView) findViewById(R.id.StoreQuery_map_RoutePlan);
		// Route-plan and guidance buttons toggle between the map shell and the web shell, with
		// only one visible at a time.
		StoreQuery_map_RoutePlan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				StoreQuery_rel_shell.setVisibility(View.VISIBLE);
				StoreQuery_web_shell.setVisibility(View.GONE);
			}
		});
		StoreQuery_web_shell = (LinearLayout) findViewById(R.id.StoreQuery_web_shell);
		final MyWebView StoreQuery_web_guidance = (MyWebView) findViewById(R.id.StoreQuery_web_guidance);

		View StoreQuery_map_poiSerach = findViewById(R.id.StoreQuery_map_poiSerach);
		StoreQuery_map_poiSerach.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (id == 0) {
					CommonFun.ToastShowLong(MapShowActivity.this,
							"对不起,未获取到门店id!");
					return;
				}
				StoreQuery_rel_shell.setVisibility(View.GONE);
				StoreQuery_web_shell.setVisibility(View.VISIBLE);
				// The guidance page URL is the configured base setting plus the store id as a
				// query parameter.
				StoreQuery_web_guidance
						.loadWebUrl(getResources().getString(R.string.setting_url)
								+ "m/ClientShopGuidance.aspx?ID=" + id);
			}
		});
		// The marker is drawn from an inflated layout carrying the store name and address, not
		// from an image resource.
		View view = LayoutInflater.from(this).inflate(R.layout.baidu_marker,
				null);

		TextView item_StoreQuery_map_storename = (TextView) view
				.findViewById(R.id.item_StoreQuery_map_storename);
		TextView tv_address = (TextView) view
				.findViewById(R.id.address);

		// Only the first comma part is shown as the name: "A,B" splits into two parts and shows
		// "A", while "A" is shown as is.
		if (area_name.split(",").length > 1) {
			item_StoreQuery_map_storename.setText(area_name.split(",")[0]);
		} else {
			item_StoreQuery_map_storename.setText(area_name);
		}
		tv_address.setText(address);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The running application instance holds the stored location used as the initial center.
		Ch999Application app = (Ch999Application) getApplication();
		// Until the store position arrives, the map centers on the last stored device location at
		// zoom 16.
		shopPoint = new LatLng(app.getLocatelat(), app.getLocatelng());
		MapStatus mMapStatus = new MapStatus.Builder().target(shopPoint)
				.zoom(16).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// Any marker tap opens the app picker; returning false lets the map's own marker
				// handling run as well.
				ShowMapTools();
				return false;
			}
		});

		mCurrentMarker = BitmapDescriptorFactory.fromView(view);
	}
	
	/**
	 * point is "lng,lat", so index 1 is the latitude: "106.55,29.56" gives LatLng(29.56, 106.55).
	 * Unparsable parts fall back to 0, and any exception, such as a missing comma, is printed and
	 * the map is left unchanged.
	 */
	private void showMap() {
		try {
			String[] lnglats = point.split(",");
			shopPoint = new LatLng(CommonFun.string2double(lnglats[1], 0), CommonFun.string2double(
					lnglats[0], 0));
			MapStatus mMapStatus = new MapStatus.Builder().target(shopPoint)
					.zoom(16).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			OverlayOptions option = new MarkerOptions().position(shopPoint)
					.icon(mCurrentMarker);
			mBaiduMap.addOverlay(option);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void ShowMapTools() {
		// Split once and captured by the item listener, so taps use the store position as it was
		// when the popup opened.
		final String[] lnglats = point.split(",");
		View ppView = LayoutInflater.from(this).inflate(R.layout.popuwindow_maptools,
				null);
		list_map = (ListView) ppView.findViewById(R.id.listview_map);
		adapter = new MyAdapter();
		list_map.setAdapter(adapter);
		list_map.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int i, long l) {

				// The entry is matched by its display name, and list order does not matter.
				if(adlist.get(i).getAppname().equals("百度地图") ) {
					final String city = PreferencesProcess.preGetCountyname(context);
					// The origin takes index 1 then index 0, i.e. lat,lng, and the region comes
					// from the saved county preference.
					String result =  "intent://map/direction?" + //协议
							"origin=latlng:" + lnglats[1]+ ","+lnglats[0] +"|name:我的位置" +
							"&destination=" +getResources().getString(R.string.name) + "" + area_name +
							"&mode=driving" +    //导航类型（驾车）
							"&region=" +city+            //区域
							"&src=ch999|ch999" +         //调用来源信息
							"#Intent;" +                //协议结尾
							"scheme=bdapp;" +           //协议
							"package=com.baidu.BaiduMap;" +//包名
							"end";

					Intent intent = null;
					try {
						intent = Intent.getIntent(result);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}else if(adlist.get(i).getAppname().split("高德地图").length>1){
					Ch999Application application = (Ch999Application) getApplication();
					// A zero latitude or longitude counts as "no stored location", which triggers
					// a fresh fix with code 10011.
					if (application.getLocatelat() != 0
							&& application.getLocatelng() != 0) {

						NavGaoDe(application.getLocatelng(), application.getLocatelat());
					} else {
						Location(10011);
					}

				}else if(adlist.get(i).getAppname().equals("腾讯地图") ){
					Ch999Application application = (Ch999Application) getApplication();
					if (application.getLocatelat() != 0
							&& application.getLocatelng() != 0) {

						NavTengxun(application.getLocatelng(), application.getLocatelat());
					} else {
						Location(10012);
					}
				}else {
					if (point == null || point.equals("")) {
						CommonFun.ToastShowLong(MapShowActivity.this,
								"对不起，未找到门店地址信息!");
						return;
					}
					Intent intent = new Intent(MapShowActivity.this,
							MapPathPlanning.class);
					intent.putExtra("point", point);
					startActivity(intent);
				}
			}
		});
		ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout bg = (RelativeLayout) ppView.findViewById(R.id.bg);
		bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ppWindow.dismiss();
			}

		});
		ppWindow.setAnimationStyle(R.style.AnimationIn);
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0));
		View parent =  findViewById(R.id.bmapView);
		// With an empty list the popup is not shown; a reload starts and the user must tap the
		// marker again once it finishes.
		if(adlist.size()>0){
			ppWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}else {
			LoadMapApp();
			ToolsUtil.toast(context,"正在加载地图，请稍后...");
		}
		ppWindow.update();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

	}

	/**
	 * Both ends are converted before building the URI: the store from point (lat at index 1) and
	 * the device from the arguments. Callers pass longitude first, but the converter takes
	 * latitude first.
	 */
	private void NavTengxun(Double locatelng,Double locatelat){
		final String[] lnglats = point.split(",");

		String lnglat_temp =  Convert_BD09_To_GCJ02(Double.parseDouble(lnglats[1]),Double.parseDouble( lnglats[0]));

		String slatlng = Convert_BD09_To_GCJ02(locatelat,locatelng);

		String result = "qqmap://map/routeplan&from=我的位置" + //起点名称
				"&type=drive" + //导航类型（驾车）
				"&fromcoord=" +slatlng +  //起点经纬度
				"&tocoord=" + lnglat_temp +  //终点经纬度
				"&to=" + getResources().getString(R.string.name) + "(" + area_name + ")" + //终点名称
				"&policy=0" ;

		Uri uri = Uri.parse(result);
		//然后创建一个动作是ACTION_VIEW的intent
		Intent mapintent = new Intent(Intent.ACTION_VIEW,uri);
		// 限定由腾讯地图打开
		mapintent.setPackage("com.tencent.map");
		startActivity(mapintent);
	}
	
	private void NavGaoDe(Double locatelng,Double locatelat){
		final String[] lnglats = point.split(",");

		// The converter returns "lat,lng", so index 0 is the latitude and index 1 the longitude
		// for both dlat/dlon and slat/slon.
		String[] lnglats_result =  Convert_BD09_To_GCJ02(Double.parseDouble(lnglats[1]),Double.parseDouble( lnglats[0])).split(",");

		String[] slatlngs = Convert_BD09_To_GCJ02(locatelat,locatelng).split(",");


		String str = "androidamap://route?" +
				"sourceApplication=ch999&" +
				"slat=" + slatlngs[0] +
				"&slon=" + slatlngs[1] +
				"&sname=我的位置&" +
				"dlat=" + lnglats_result[0] +
				"&dlon=" + lnglats_result[1]+
				"&dname="+getResources().getString(R.string.name) + "(" + area_name + ")"+/*终点名称*/
				"&dev=0&m=0&t=2";

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
		// 限定由高德地图打开
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}
	
	/**
	 * Takes latitude then longitude and returns "lat,lng" text. It shifts the point by fixed
	 * offsets, converts it to polar form with small sine and cosine corrections, then converts it
	 * back. For example, inputs giving x=106 and y=29 yield z about 109.9 and theta about 0.267
	 * rad, so the result is close to (29, 106).
	 */
	public static String Convert_BD09_To_GCJ02(double lat, double lng) {
		// π * 3000 / 180
		double Pi = 52.35987755982988;
		double x = lng - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Pi);
		double gc_lng = z * Math.cos(theta);
		double gc_lat = z * Math.sin(theta);
		return gc_lat+","+gc_lng;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行
		try {
			// Any exception from the map view is ignored so the activity lifecycle still
			// completes; onResume and onPause do the same.
			mMapView.onDestroy();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行
		try {
			mMapView.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行
		try {
			mMapView.onPause();
		} catch (Exception e) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		// Only an error-free result moves the center, and the zoom is kept as it is.
		if (geoCodeResult != null
				&& geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(geoCodeResult.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult reverseGeoCodeResult) {
	}

	/**
	 * Reads adlist on every call, so replacing the list and calling notifyDataSetChanged is enough
	 * to refresh the popup rows.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return adlist.size();
		}

		@Override
		public Object getItem(int position) {

			return adlist.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Row ids are just positions, because entries carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_item_style_for_map);

			helper.setText(R.id.title,adlist.get(position).getAppname());
			return  helper.getView();
		}
	}
}
