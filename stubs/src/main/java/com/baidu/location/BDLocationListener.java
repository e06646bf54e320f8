// Stand-in for Baidu Location SDK's com.baidu.location.BDLocationListener (old shape, with
// onReceivePoi): receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
