// Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption (how to locate). The
// stand-in LocationClient gives the same fix whatever is set, so the options are not kept.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMs) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
