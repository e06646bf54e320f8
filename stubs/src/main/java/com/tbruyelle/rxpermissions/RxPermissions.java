// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions, old getInstance API on
// RxJava 1; not served by any registry). request() emits at once whether every permission is
// already granted (ContextCompat.checkSelfPermission). When some are not and the context is an
// Activity, the system is asked for them, so a later request can succeed; this one emits false.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
        // Emits before asking; RxPermissions itself waits for the user's answer.
        return Observable.just(granted);
    }
}
