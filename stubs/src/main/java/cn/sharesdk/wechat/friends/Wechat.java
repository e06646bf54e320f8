// Stand-in for ShareSDK's WeChat (chat) share platform; the app compares its NAME with
// Platform.getName().
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
