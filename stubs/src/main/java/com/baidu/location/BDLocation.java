// Stand-in for Baidu Location SDK's com.baidu.location.BDLocation: a position fix (latitude,
// longitude, accuracy radius in metres, and the kind of fix). TypeGpsLocation and TypeNetWorkLocation
// are the kinds the app accepts as a real fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    float radius;
    int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }
}
