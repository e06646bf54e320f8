// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of map status, either a
// whole MapStatus or a new centre only (keeping the zoom). Made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }
}
