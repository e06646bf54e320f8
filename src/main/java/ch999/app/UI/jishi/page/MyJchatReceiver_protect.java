/*
 * Receiver for the MY_BROADCAST_protect action that JchatService_protect sends. It logs each
 * action and, only on that exact string, starts JchatService through JumpStart, which closes the
 * restart loop.
 */
package ch999.app.UI.jishi.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import library.Util.Logs;

public class MyJchatReceiver_protect extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.Debug("\u5f00\u542f\u670d\u52a1==="+"protect=="+intent.getAction());
        if("com.example.broadcasttest.MY_BROADCAST_protect".equals(intent.getAction())){
            Logs.Debug("\u5f00\u542f\u670d\u52a1==2");
            JumpStart.actionStart_JchatService(context);
        }

    }
}
