/*
 * Handles JPush callbacks for the app. A custom message is logged and then shown as a system
 * notification built here, which opens MainActivity when tapped. Opening a pushed notification or
 * an in-app message also starts MainActivity, passing a jump command when the extras carry one.
 * Arrival, registration and command results are just logged, and getNotification returns the SDK's
 * own notification.
 */
package com.valvonor.bizhewan.kotiln.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.data.JPushLocalNotification
import cn.jpush.android.service.JPushMessageService

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.ui.MainActivity
import com.valvonor.bizhewan.utils.LogUtils

import org.json.JSONObject

/**
 * Every override except onCommandResult calls super first, so the SDK's default handling runs
 * before the app's own.
 */
class BzMessageService : JPushMessageService() {

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        LogUtils.e("onMessage : "+customMessage?.message)
        createNotificationForCustom(context, customMessage)
    }

    override fun onInAppMessageClick(context: Context?, notificationMessage: NotificationMessage?) {
        super.onInAppMessageClick(context, notificationMessage)
        handleMsg(context, notificationMessage)
    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageOpened(context, notificationMessage)
        handleMsg(context, notificationMessage)
    }

    private fun handleMsg(context: Context?, notificationMessage: NotificationMessage?) {
        LogUtils.e("onNotifyMessageOpened : "+notificationMessage?.toString())
        // FLAG_ACTIVITY_NEW_TASK is required because the context here belongs to a service, not an
        // activity, and Android only starts an activity from such a context in a new task.
        val intent = Intent(context,MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            // Two JSON layers. notificationExtras is a JSON object whose bz_message field is
            // itself a JSON string; for example, extras
            // {"bz_message":"{\"type\":1,\"content\":\"x\"}"} puts "x" into jump_cmd_info. A
            // missing bz_message yields an empty string, which fails to parse, and any parse
            // failure is caught.
            val bz_message = JSONObject(notificationMessage?.notificationExtras).optString("bz_message")
            val jsonObject = JSONObject(bz_message)
            // optInt gives 0 when type is absent, so only an explicit 1 adds the extra; any other
            // value opens MainActivity without it.
            if(jsonObject.optInt("type") == 1){
                intent.putExtra("jump_cmd_info",jsonObject.optString("content"))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Runs after the try block whatever happened in it, so a bad payload still opens the app.
        context?.startActivity(intent)
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageArrived(context, notificationMessage)
        LogUtils.e("onNotifyMessageArrived : "+notificationMessage?.notificationContent)
    }

    override fun onRegister(context: Context?, regId: String?) {
        super.onRegister(context, regId)
        LogUtils.e("onRegister regId : "+regId)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        LogUtils.e("onCommandResult : "+ cmdMessage)
    }

    override fun getNotification(context: Context?, notificationMessage: NotificationMessage?): Notification {
        return super.getNotification(context, notificationMessage);
    }


    //本地通知
    fun buildLocalNotification(context: Context?, tittle: String?, content: String?) {
        val notification = JPushLocalNotification()

        //设置通知模板
        notification.builderId = 0
        //设置内容
        notification.content = content
        //设置标题
        notification.title = tittle
        //设置id
        notification.notificationId = System.currentTimeMillis() / 1000
        // broadcastTime takes the clock in milliseconds while the id takes it in seconds; for
        // example, 12345 ms gives id 12.
        notification.broadcastTime = System.currentTimeMillis()

        //设置额外消息
        val map = HashMap<String, String>()
        map["name"] = "jpush"
        map["test"] = "111"
        // The extras map is turned into a JSON object string, since the extras field takes text.
        notification.extras = JSONObject(map).toString()
        JPushInterface.addLocalNotification(context, notification)
    }

    private fun createNotificationForCustom(context: Context?, customMessage: CustomMessage?) {
        val manager = context?.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel: NotificationChannel
        // From API 26 a notification is shown only on an existing channel, so the channel is
        // created first. Creating it again with the same id doesn't reset settings the user
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "id_bizhe"
            val channelName = "name_bizhe"
            val importance = NotificationManager.IMPORTANCE_HIGH
            channel = NotificationChannel(channelId, channelName, importance)
            manager.createNotificationChannel(channel)
        }

        val builder: NotificationCompat.Builder
        // The channel id must match the one created above; below API 26 it is ignored.
        builder = NotificationCompat.Builder(
            context,
            "id_bizhe"
        )
            .setSmallIcon(R.drawable.ic_bz_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_bz_launcher))
            .setContentTitle(customMessage?.title)
            .setContentText(customMessage?.message)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // The fixed id 1 makes each new custom message replace the previous one instead of
        // stacking.
        manager.notify(1, builder.build())
    }

}
