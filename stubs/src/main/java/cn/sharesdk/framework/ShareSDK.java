// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (social sharing). Nothing to set up: no
// share service here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
