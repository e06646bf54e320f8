// Stand-in for Baidu Map SDK's com.baidu.mapapi.SDKInitializer. Nothing to set up: there is no map
// engine here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
