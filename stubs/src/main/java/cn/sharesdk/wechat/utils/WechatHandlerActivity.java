// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the Activity WeChat opens in
// the app (wxapi.WXEntryActivity extends it). No WeChat here, so it never calls the two hooks itself.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
