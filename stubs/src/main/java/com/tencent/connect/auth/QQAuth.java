// Stand-in for the QQ SDK's com.tencent.connect.auth.QQAuth (QQ sign-in session). login answers as
// the stand-in Tencent.login does (cancelled unless a test set a user with Tencent.setNextUser). No
// session is ever kept, so isSessionValid is false.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQAuth {
    private final String appId;
    private final Context context;

    private QQAuth(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId, context);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return Tencent.createInstance(appId, context).login(activity, scope, listener);
    }

    public void logout(Context context) {
    }
}
