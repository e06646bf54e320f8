// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker image. Nothing is drawn,
// so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
