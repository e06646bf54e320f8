// Stand-in for JMessage's cn.jpush.im.android.api.model.Conversation; the app only names the type.
package cn.jpush.im.android.api.model;

public class Conversation {
}
