// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ sign-in). There is no QQ here: login answers
// IUiListener.onCancel(), unless a test's own call set a user with setNextUser; then that one login
// answers onComplete with a JSONObject holding "openid" and "access_token" (what the app reads).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String nextOpenId;
    private static String nextAccessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Test hook: the next login (of Tencent or QQAuth) signs in as this user. */
    public static void setNextUser(String openId, String accessToken) {
        nextOpenId = openId;
        nextAccessToken = accessToken;
    }

    /**
     * Answers before returning; the QQ SDK answers only after its own sign-in screen.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (nextOpenId == null) {
            listener.onCancel();
            return 0;
        }
        JSONObject values = new JSONObject();
        try {
            values.put("openid", nextOpenId);
            values.put("access_token", nextAccessToken);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        nextOpenId = null;
        nextAccessToken = null;
        listener.onComplete(values);
        return 0;
    }
}
