/*
 * Receives JMessage chat events. Each incoming text message is passed to the open JChatActivity,
 * or it plays a sound, or it posts a system notification that opens JChatActivity. The constructor
 * that takes a context registers the instance with JMessageClient, and onEvent then gets incoming
 * messages. The no-argument constructor does not register, and mContext stays null. onReceive only
 * logs the broadcast extras through printBundle. The routing reads shared static state from
 * JChatActivity: isEnter, sendUserId and _instance.
 */
package ch999.app.UI.app.UI;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.jishi.data.DirectData;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

import library.Util.Logs;

public class MyImReciver extends BroadcastReceiver {
    Context mContext;
    boolean isEnter=false;
    public MyImReciver(Context applicationContext) {
        this.mContext=applicationContext;
        // Registers this object so JMessageClient delivers message events to its onEvent method.
        JMessageClient.registerEventReceiver(this);
        JMessageClient.setNotificationMode(1);//设置接收推送MODE
    }

    public MyImReciver(){};

    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.Debug("MyImReciver===" + printBundle(intent.getExtras()));
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id is read as an int and the connection flag as a boolean, because
        // those extras are not strings; getString gives null for any other non-string value.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }



    public void onEvent(MessageEvent event) {
        Logs.Debug("this this this this===" + event.getMessage().getId());
        Message msg = event.getMessage();
        // Assumes text content; the JSON form of the text content holds an "extras" object that
        // the rest of the method reads.
        TextContent textContent = (TextContent) msg.getContent();
        JSONObject jsonObject = JSON.parseObject(textContent.toJson());
        JSONObject json = jsonObject.getJSONObject("extras");
        // Read fresh on every event, because the chat screen sets it as it opens and closes.
        isEnter=JChatActivity.isEnter;
        Logs.Debug("JSON===" + json.toString());
        ///处理消息
        if (isEnter) {//在会话中
            if (json.containsKey("sendUserid")) {
                int sendUserId = json.getInteger("sendUserid");
                // Only a message from the user the open chat is talking to is handed to
                // initEventMsg.
                if (sendUserId == JChatActivity.sendUserId) {//在同一个会话中
                    Logs.Debug("============1==" + msg.getContentType());
                    switch (msg.getContentType()) {
                        case text://文本消息
                            Logs.Debug("msg content ===" + json);
                            JChatActivity._instance.initEventMsg(json);
                            break;
                    }
                } else  {//只是播放声音,不刷新界面，界面刷新只限于自己与当前用户会话接收到消息的时候进行刷新
                    Logs.Debug("============2==" + msg.getContentType());
                    // A message from another sender while a chat is open only plays the default
                    // notification ringtone and leaves the screen unchanged.
                    try{
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                        r.play();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else {//系统推送过来的消息，都算第一种情况
                // Extras without a sender id are handled like a message in the current
                // conversation.
                switch (msg.getContentType()) {
                    case text://文本消息
                        Logs.Debug("msg content ===" + json);
                        JChatActivity._instance.initEventMsg(json);
                        break;
                }
            }
        } else {//用户不在会话中
            String title = "优品网";
            String content = "您有新消息,来自XXX";
            Intent resultIntent = new Intent(mContext, JChatActivity.class);
            if (JChatActivity.isEnter) {
                resultIntent.putExtra("isPush",false);
            }else {
                resultIntent.putExtra("isPush",true);
            }
            //判断是否是客户聊天消息提示
            if (json.containsKey("dialogKey")) {
                Logs.Debug("text===============" + json.toString());
                resultIntent.putExtra("action", ACTION.JISHI_CHAT);

                DirectData entry = new DirectData();
                entry.setChatUserid(json.getInteger("sendUserid"));
                entry.setDialogKey(json.getString("dialogKey"));
                entry.setProductid(json.getInteger("productid"));

                String nike=json.getString("sendNikeName");
                // The sender's nickname arrives Base64-encoded and is decoded as UTF-8 text.
                byte[] data= Base64.decode(nike,Base64.DEFAULT);
                try {
                    String text=new String(data,"UTF-8");

                    Logs.Debug("text===============" + json.toString());
                    if (json.getString("messeage").contains("https://")&&(json.getString("messeage").contains(".png")||json.getString("messeage").contains(".jpg")||json.getString("messeage").contains(".JPEG"))){
                        content = text+":[图片]";
                    }else {
                        content = text+":" + json.getString("messeage");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                resultIntent.putExtra("data", entry);
            } else {
                content = "您有新消息,来自优品客服";
            }
            Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.logo)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setContentTitle(title).setContentText(content);
            mBuilder.setTicker("您有新消息");
            mBuilder.setLargeIcon(btm);
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setAutoCancel(true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras, so tapping opens the conversation from the latest message.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 0 is used every time, so each new notification replaces the previous
            // one.
            mNotificationManager.notify(0, mBuilder.build());
        }

    }
}
