// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject: app-defined info (extInfo) in a
// message from WeChat. A plain holder.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
