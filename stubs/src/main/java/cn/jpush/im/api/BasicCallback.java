// Stand-in for JMessage's cn.jpush.im.api.BasicCallback: the answer (code, message) to a register or
// login call; 0 is success, 898001 "user already exists".
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
