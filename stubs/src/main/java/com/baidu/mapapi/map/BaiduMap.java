// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (the map controller). Draws nothing; it
// records the map status, the overlays and the my-location data for tests to read (getMapStatus,
// getOverlays, getMyLocationData, isMyLocationEnabled), and clickMarker (test hook) taps the marker of
// the index-th overlay.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus mapStatus;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status != null ? update.status
                : new MapStatus(update.target, mapStatus != null ? mapStatus.zoom : MapStatus.DEFAULT_ZOOM);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /** Test hook: taps the marker added by the index-th overlay. */
    public boolean clickMarker(int index) {
        return markerClickListener.onMarkerClick(new Marker(((MarkerOptions) overlays.get(index)).getPosition()));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
