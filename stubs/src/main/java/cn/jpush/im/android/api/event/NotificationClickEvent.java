// Stand-in for JMessage's cn.jpush.im.android.api.event.NotificationClickEvent: the user tapped an IM
// notification. Delivered to the app's receivers by JMessageClient.postEvent; the app reads nothing
// from it.
package cn.jpush.im.android.api.event;

public class NotificationClickEvent {
}
