// Stand-in for ShareSDK's SMS share platform; the app compares its NAME with Platform.getName().
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
