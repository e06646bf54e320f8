/*
 * Receiver for the MY_BROADCAST action. It logs every action it gets and, only for that exact
 * action string, starts JchatService_protect through JumpStart; it ignores all other actions.
 */
package ch999.app.UI.jishi.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import library.Util.Logs;

public class MyJchatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.Debug("\u5f00\u542f\u670d\u52a1==="+intent.getAction());
        if("com.example.broadcasttest.MY_BROADCAST".equals(intent.getAction())){
            Logs.Debug("\u5f00\u542f\u670d\u52a1==1");
            JumpStart.actionStart_JchatService_protect(context);
        }

    }
}
