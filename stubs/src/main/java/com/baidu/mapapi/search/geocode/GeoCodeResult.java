// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: an address resolved to a
// location. The app creates no geocoder, so only a test builds one (with its location, no error).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng location;

    public GeoCodeResult(LatLng location) {
        this.location = location;
        this.error = ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return location;
    }
}
