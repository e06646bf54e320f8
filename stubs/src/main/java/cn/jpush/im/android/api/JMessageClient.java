// Stand-in for JMessage's cn.jpush.im.android.api.JMessageClient (the IM service client). Nothing is
// sent anywhere: register answers 0, or 898001 when the name was already registered in this process;
// login answers 0. registerEventReceiver keeps the receivers; a test delivers an event to them with
// postEvent (test hook), which calls each receiver's public onEvent / onEventMainThread method whose
// parameter takes the event, and clears them with clearEventReceivers (test hook).
package cn.jpush.im.android.api;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final Set<String> users = new HashSet<>();
    private static final List<Object> receivers = new ArrayList<>();

    public static void init(Context context) {
    }

    public static void register(String userName, String password, BasicCallback callback) {
        if (users.add(userName)) {
            callback.gotResult(0, "Success");
        } else {
            callback.gotResult(898001, "user exist");
        }
    }

    public static void login(String userName, String password, BasicCallback callback) {
        callback.gotResult(0, "Success");
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void setNotificationMode(int mode) {
    }

    public static void exitConversaion() {
    }

    /** Test hook: delivers event to the registered receivers that take it. */
    public static void postEvent(Object event) {
        for (Object receiver : new ArrayList<>(receivers)) {
            for (Method m : receiver.getClass().getMethods()) {
                // Both onEvent and onEventMainThread run here on the caller's thread; JMessage
                // runs onEvent off the main thread and onEventMainThread on it.
                if ((m.getName().equals("onEvent") || m.getName().equals("onEventMainThread"))
                        && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(receiver, event);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }

    /** Test hook: forgets the registered receivers. */
    public static void clearEventReceivers() {
        receivers.clear();
    }
}
