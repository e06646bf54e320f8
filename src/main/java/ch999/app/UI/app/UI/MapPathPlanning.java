/*
 * Shows a store's position on a Baidu map. The intent extra "point" is split into longitude and
 * latitude, and the map is centred on that point at zoom 14 with a marker on it. The user's last
 * known position, read from Ch999Application, is drawn as the my-location dot when both of its
 * coordinates are non-zero. The MapView is created in onCreate, and from then on the activity's
 * onResume, onPause and onDestroy are forwarded to it.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ch999.app.UI.R;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * The in-app route to a store: the store (extra "point", "lng,lat") is marked on the map and the
 * user's last known position (kept on the application) is shown as the start.
 */
public class MapPathPlanning extends Activity {
    MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mappathplanning);
        findViewById(R.id.activity_head_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra holds longitude first and latitude second, so index 0 is longitude and index 1
        // is latitude.
        String[] lnglat = getIntent().getStringExtra("point").split(",");
        // LatLng takes latitude first, so the pair is swapped here: "106.55,29.56" becomes
        // LatLng(29.56, 106.55).
        LatLng end = new LatLng(CommonFun.string2double(lnglat[1], 0), CommonFun.string2double(lnglat[0], 0));
        mMapView = (MapView) findViewById(R.id.bmapView);
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(end).zoom(14).build()));
        baiduMap.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_local)));
        Ch999Application application = (Ch999Application) getApplication();
        // A zero coordinate is read as "no fix yet". In that case my-location stays disabled and
        // only the store marker is drawn.
        if (application.getLocatelat() != 0 && application.getLocatelng() != 0) {
            baiduMap.setMyLocationEnabled(true);
            baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(application.getLocatelat())
                    .longitude(application.getLocatelng()).build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to be told about each lifecycle step of its host activity, so each
        // override calls super and then the matching MapView method.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
