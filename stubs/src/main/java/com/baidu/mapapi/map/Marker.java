// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Marker: a marker on the map, handed to
// BaiduMap.OnMarkerClickListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
