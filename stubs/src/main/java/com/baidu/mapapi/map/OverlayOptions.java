// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions: the description of something to
// draw on the map (here only MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
