// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory (marker images from a
// resource or a view). Nothing is drawn, so the image is not made.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
