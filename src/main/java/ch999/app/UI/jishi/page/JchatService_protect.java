/*
 * Keeps JchatService running from a separate service. Each start command spawns a thread that,
 * after two seconds, starts the JPush PushService and broadcasts the protect action, which
 * MyJchatReceiver_protect turns into a start of JchatService. onDestroy sends the same broadcast
 * and also starts JchatService directly.
 */
package ch999.app.UI.jishi.page;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.service.PushService;

import library.Util.Logs;

/**
 * 保护JchatService进程，销毁时重新启动JchatService
 */
public class JchatService_protect extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by startService.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Logs.Debug("\u5f00\u542f\u670d\u52a1...gg");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Logs.Debug("\u5f00\u542f\u670d\u52a1\u3002\u3002\u3002\u3002\u3002");
        new Thread(new ThreadShow()).start();
        // START_STICKY asks the system to recreate the service after it is killed, and every
        // start, that one included, spawns another ThreadShow.
        return START_STICKY;
    }

    class ThreadShow implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(2000);
                Logs.Debug("\u5f00\u542f\u670d\u52a1\u3002\u3002protect\u3002\u3002\u3002\u5f00\u59cb\u8fdb\u6765\u4e86");
                Intent in = new Intent(JchatService_protect.this, PushService.class);
                startService(in);
                Intent i = new Intent("com.example.broadcasttest.MY_BROADCAST_protect");
                sendBroadcast(i);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("thread error...");
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        Intent localIntent = new Intent();
        localIntent.setClass(this, JchatService.class);
        Intent i = new Intent("com.example.broadcasttest.MY_BROADCAST_protect");
        this.sendBroadcast(i);
        startService(localIntent);
    }
}
