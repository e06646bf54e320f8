/*
 * Shows an order's status timeline in a pull-to-refresh list, with a map above it that marks the
 * order's reported position and the device's own location. onActivityCreated reads the order from
 * the fragment arguments, starts location updates, then requests the order position. When that
 * request ends, whether it succeeds or fails, the fragment fetches delivery photos and inserts
 * them as an extra first log entry marked "PIC". MyAdapter draws each log row, turning phone
 * numbers into call actions, and GridAdpter draws that entry's photo thumbnails. Pull-to-refresh
 * replaces orderData with a fresh copy from the server.
 */
package ch999.app.UI.app.UI.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.OrderData;
import ch999.app.UI.app.data.PSPicData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.PositionUtil;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.LineView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderStateFragment extends Fragment {

    @ViewInject(id = R.id.listview)
    PullToRefreshListView pullToRefreshListView;

    @ViewInject(id = R.id.mapView)
    MapView mapView;

    MyAdapter adapter;

    ListView listView;
    OrderData orderData;
    /**
     * Raw "lat,lng" pieces split from the position response in loadData.
     */
    String[] latlng;
    Double lat, lng;
    PSPicData psPicData;
    /**
     * Thumbnail edge in pixels, one fifth of the screen width; set in onCreateView and read by
     * GridAdpter.
     */
    int size;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_state, null);
        // Injection fills the @ViewInject fields from this view, so it must come before
        // pullToRefreshListView is used on the next line.
        FinalActivity.initInjectedView(this, view);
        listView = pullToRefreshListView.getRefreshableView();
        // For example, a screen 1080 px wide gives 216 px thumbnails.
        size = getResources().getDisplayMetrics().widthPixels / 5;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp must run first because it reads orderData from the arguments, and loadData and
        // loadPSPic both need it.
        setUp();
        location();
        loadData();
    }


    /**
     * Wraps each picture string as {"pic": value} in a JSON array and stores the array's text as
     * the comment of a new log entry. The user field is set to "PIC", which MyAdapter checks to
     * draw a photo grid instead of text. The entry goes in at index 0 so it shows at the top of
     * the timeline.
     */
    private void loadPSPic() {

        DataControl.GetOrderPaisongPic(getActivity(), orderData.getSub().getSub_id() + "", new DataResponse() {
            @Override
            public void onSucc(Object response) {
                psPicData = (PSPicData) response;
                JSONArray jsonArray=new JSONArray();
                // For two pictures a and b this builds [{"pic":a},{"pic":b}].
                for (int i=0;i<psPicData.getData().size();i++){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("pic",psPicData.getData().get(i));
                    jsonArray.add(jsonObject);
                }
                OrderData.LogsEntity logsEntity=new OrderData.LogsEntity();
                logsEntity.setComment(jsonArray.toString());
                logsEntity.setDTime(psPicData.getCtime());
                logsEntity.setInUser("PIC");
                // With no pictures no entry is added and the list is left unchanged.
                if (jsonArray.size()>0){
                    orderData.getLogs().add(0,logsEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Starts a Baidu location client that asks for a fix about every 1000 ms. It requests "bd09ll"
     * coordinates, the same system the map uses, so each fix is passed to the map's my-location
     * layer without conversion.
     */
    private void location() {

        LocationClient locationClient = new LocationClient(getActivity());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                MyLocationData locationData =
                        new MyLocationData.Builder()
                                .accuracy(bdLocation.getRadius())
                                .direction(100)
                                .latitude(bdLocation.getLatitude())
                                .longitude(bdLocation.getLongitude())
                                .build();
                // Turning the layer on inside the callback means the location dot only appears
                // once the first fix arrives.
                mapView.getMap().setMyLocationEnabled(true);
                mapView.getMap().setMyLocationData(locationData);

            }

            @Override
            public void onReceivePoi(BDLocation bdLocation) {

            }
        });
        locationClient.start();
    }

    /**
     * Expects the response text as "lat,lng", for example "25.04,102.71", which gives lat 25.04
     * and lng 102.71. The point is treated as WGS-84, converted to GCJ-02 and then to BD-09 so it
     * lines up on the Baidu map. The map is centered there at zoom 16 with a marker. Both outcomes
     * end by calling loadPSPic, so the photo request always follows the position request.
     */
    private void loadData() {
        DataControl.GetLocation(getActivity(),orderData.getSub().getSub_id()+"",new DataResponse() {
            @Override
            public void onSucc(Object response) {
                latlng = response.toString().split(",");
                lat = Double.parseDouble(latlng[0]);
                lng = Double.parseDouble(latlng[1]);

                // The map is only made visible once a position has been parsed, and it is hidden
                // again on failure.
                mapView.setVisibility(View.VISIBLE);

	            Gps gps =PositionUtil.gps84_To_Gcj02(lat, lng);

	            // The second conversion takes the GCJ-02 result from the line above, so the two
	            // steps must stay in this order.
	            Gps gps_bd= PositionUtil.gcj02_To_Bd09(gps.getWgLat(),gps.getWgLon());



                LatLng point = new LatLng(gps_bd.getWgLat(),gps_bd.getWgLon());
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_local);

                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);

                MapStatus ms=new MapStatus.Builder()
                        .zoom(16)
                        .target(new LatLng(gps_bd.getWgLat(),gps_bd.getWgLon()))
                        .build();
                MapStatusUpdate update=MapStatusUpdateFactory.newMapStatus(ms);
                mapView.getMap().setMapStatus(update);
                mapView.getMap().addOverlay(option);
                loadPSPic();

            }

            @Override
            public void onFail(String error) {
                mapView.setVisibility(View.GONE);
                loadPSPic();

            }
        });
    }


    /**
     * Reads the Serializable "order" argument, which the caller must supply. It then attaches the
     * adapter, the refresh handler and the row click handler that dials a number found in a log.
     */
    private void setUp() {
        orderData = (OrderData) getArguments().getSerializable("order");
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {

                DataControl.OrderDetail(getActivity(), orderData.getSub().getSub_id() + "", new DataResponse() {
                    @Override
                    public void onSucc(Object response) {

                        // Ends the refresh animation before the data is swapped, so the spinner
                        // stops whatever the response holds.
                        pullToRefreshListView.onRefreshComplete();

                        // MyAdapter reads orderData on every call, so replacing the reference and
                        // notifying is enough to show the new logs.
                        orderData = (OrderData) response;
                        adapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onFail(String error) {
                        pullToRefreshListView.onRefreshComplete();
                        Tools.showMsg(getActivity(), error);

                    }
                });

            }
        });

        // Looks in the tapped log's comment for full-width brackets "（" and "）". The text between
        // the first "（" and the next "）" is dialed directly with ACTION_CALL if it is numeric. For
        // example, "...（12345）" dials 12345.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String log =orderData.getLogs().get(i).getComment();
                // indexOf returns -1 when there is no closing bracket after the opening one, so
                // this check skips comments with an unclosed bracket.
                if (log.contains("（") && log.indexOf("）", log.indexOf("（")) > 0){
                    String phone =log.substring(log.indexOf("（")+1,log.indexOf("）", log.indexOf("（")));
                    if (Tools.isNumeric(phone)){
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));
                        getActivity().startActivity(intent);
                    }

                }
            }
        });

    }

    /**
     * Reads orderData.getLogs() on every call instead of holding a copy. getItem and getItemId
     * return placeholders because nothing looks rows up by item or id.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderData.getLogs().size();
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

            // The helper reuses the recycled convertView when one is given. That is why the click
            // listener and clickable flag are reset below before this row's content is applied.
            BaseAdapterHelper helper = BaseAdapterHelper
                    .get(getActivity(), view, viewGroup, R.layout.list_style_for_log);

            TextView content = helper.getView(R.id.content);

            LineView lineView = helper.getView(R.id.line);

            content.setOnClickListener(null);
            content.setClickable(false);
            // Timeline line states: a lone entry or the first entry gets state 3 with the top
            // marker shown, the last entry gets 2, and middle entries get 1. The single-entry
            // check comes first because index 0 would otherwise also match the last-entry branch.
            if (orderData.getLogs().size() == 1) {
                helper.setVisible(R.id.top, true);
                lineView.setState(3);
            } else if (i == 0) {
                helper.setVisible(R.id.top, true);
                lineView.setState(3);
            } else if (i == orderData.getLogs().size() - 1) {
                helper.setVisible(R.id.top, false);
                lineView.setState(2);
            } else {
                helper.setVisible(R.id.top, false);
                lineView.setState(1);
            }
            // The comment of a "PIC" entry is the JSON text built in loadPSPic. It is parsed back
            // into a grid of thumbnails under the fixed label "签收照片".
            if (orderData.getLogs().get(i).getInUser().equals("PIC")){
                GridView gridView=helper.getView(R.id.grid);
                JSONArray jsonArray = JSON.parseArray(orderData.getLogs().get(i).getComment());
                if (jsonArray.size()>0){
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.GONE);
                }
                gridView.setAdapter(new GridAdpter(jsonArray));
                content.setText("签收照片");
                helper.setText(R.id.tv_time, orderData.getLogs().get(i).getDTime());
            }else {
                // Plain log rows hide the grid, which may still be visible on a recycled photo
                // row.
                helper.setVisible(R.id.grid, false);
                helper.setText(R.id.tv_time, orderData.getLogs().get(i).getDTime());
		        final String phone=orderData.getLogs().get(i).getPhone();
                // An empty phone string is contained in every comment, so it always takes this
                // branch. The empty check below then skips highlighting.
                if (orderData.getLogs().get(i).getComment().contains(phone)) {
                    String comment=orderData.getLogs().get(i).getComment();
		            if (ToolsUtil.isEmpty(phone)) {
		                content.setText(Html.fromHtml(comment));
		            } else {
		                // Every occurrence of the number is wrapped in a blue font tag that
		                // Html.fromHtml renders. Tapping anywhere on the text calls the number.
		                content.setText(Html.fromHtml(comment.replace(phone, "<font color=\"#45a1de\">" + phone + "</font>")));
		            }
	                content.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                        Intent phoneIntent = new Intent(
	                                "android.intent.action.CALL", Uri.parse("tel:"
	                                + phone));
	                        startActivity(phoneIntent);
	                    }
	                });
                }else {
                    // A comment without the phone is rendered as HTML and left unclickable.
                    content.setText(Html.fromHtml(orderData.getLogs().get(i).getComment()));
                }
            }
            

            return helper.getView();
        }
    }

    /**
     * Shows one square thumbnail per element of the JSON array built in loadPSPic, passing each
     * element's "pic" string to AsynImageUtil.displayBase64.
     */
    private class GridAdpter extends BaseAdapter {
        JSONArray jsonArray;

        public GridAdpter(JSONArray Array) {

            jsonArray = Array;

        }

        @Override
        public int getCount() {
            return jsonArray.size();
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

            BaseAdapterHelper helper = BaseAdapterHelper.get(getActivity(), view, viewGroup, R.layout.view_for_review_img);
            ImageView iv = helper.getView(R.id.pic);
            // Each image gets fixed size × size layout params, so thumbnails stay square at one
            // fifth of the screen width.
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size, size);
            iv.setLayoutParams(lp2);
            AsynImageUtil.displayBase64(iv, jsonArray.getJSONObject(i).getString("pic"), getActivity());

            return helper.getView();
        }
    }
}
