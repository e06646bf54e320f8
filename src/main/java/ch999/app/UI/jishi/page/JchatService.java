/*
 * Keeps a started service alive and triggers a custom broadcast action that other parts of the app
 * can listen for. Creating and starting the service only log messages. Destroying it starts the
 * service again and sends the broadcast. The alarm helper repeats the same broadcast through
 * AlarmManager, and the runnable starts the JPush service and sends the broadcast after a pause.
 */
package ch999.app.UI.jishi.page;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.jpush.android.service.PushService;

import library.Util.Logs;

/**
 * 用于开启定时发送广播的服务
 */
public class JchatService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.Debug("开启服务==4");

        Logs.Debug("开启服务...gg");

    }

    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logs.Debug("开启服务==5");
        Logs.Debug("开启服务。。。。。");
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Intent localIntent = new Intent();
        localIntent.setClass(this, JchatService.class); // 销毁时重新启动Service
        this.startService(localIntent);

        // Uses the same action string as the alarm and the runnable, so one receiver handles all
        // three.
        Intent in = new Intent("com.example.broadcasttest.MY_BROADCAST");
        sendBroadcast(in);
    }

    private void setAlarmTimer(Context context, long timeInMillis ) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.example.broadcasttest.MY_BROADCAST");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action, so the newest one
        // replaces it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The repeat interval is 14,000 milliseconds, which is 14 seconds.
        int timer = 14 * 1000;


        // RTC_WAKEUP reads timeInMillis as wall-clock time and wakes the device when the alarm
        // fires.
        am.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, timer, sender);
    }

    class ThreadShow implements Runnable {
        @Override
        public void run() {
            try {
                // 通过线程让程序暂停2秒

                Thread.sleep(2000);

                Logs.Debug("开启服务。。。。。开始进来了");
                Intent i = new Intent(JchatService.this, PushService.class);
                startService(i);

                Intent in = new Intent("com.example.broadcasttest.MY_BROADCAST");
                sendBroadcast(in);

            } catch (Exception e) {
                // Catches an interrupted sleep or a failed startService, logs it, and ends the
                // run.
                e.printStackTrace();
                System.out.println("thread error...");
            }
        }
    }

}
