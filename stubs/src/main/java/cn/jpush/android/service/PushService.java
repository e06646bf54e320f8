// Stand-in for JPush's cn.jpush.android.service.PushService (the push connection service the app
// starts to keep push alive). It does nothing: there is no push server here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
