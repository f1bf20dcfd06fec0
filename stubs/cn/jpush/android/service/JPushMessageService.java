// Stand-in for JPush (not on Maven Central): the service that receives push
// events. The app overrides the handlers; getNotification builds the notification of a message.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return JPushInterface.buildNotification(context, null,
                notificationMessage != null ? notificationMessage.notificationContent : null);
    }
}
