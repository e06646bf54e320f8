// Stand-in for JMessage's message content type enum; the app switches on its constant text.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text
}
