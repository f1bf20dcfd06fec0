/*
 * Collects the app's push helpers in one singleton: binding the JPush alias to the signed-in user,
 * setting launcher badge counts, and prompting for notification permission. bind sets the current
 * user id as alias and unBind deletes it, both on the application context. The private helpers
 * post counts by other routes: a launcher broadcast, or a notification whose count is also written
 * by reflection into an extraNotification object. Exceptions in the badge and reflection code are
 * caught, so devices lacking those hooks don't crash.
 */
package com.valvonor.bizhewan.kotiln.push

import android.annotation.TargetApi
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.RomUtils
import com.valvonor.bizhewan.MyApplication
import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.ui.MainActivity
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuKeFuCache
import com.valvonor.bizhewan.ui.user.manager.UserManager
import com.valvonor.bizhewan.ui.widget.dialog.CommonTipsDialog

/**
 * 功能描述: 推送管理者
 **/
object BzPushManager {

    fun bind(){
        // While isNotLogin() is true, no alias is set.
        if(!UserManager.getInstance().isNotLogin()){
            JPushInterface.setAlias(MyApplication.getApp(),0,UserManager.getInstance().getCurrentUserId())
        }
    }

    fun unBind(){
        // Deletes the alias whether or not a user is logged in.
        JPushInterface.deleteAlias(MyApplication.getApp(),0)
    }

    fun badge(number:Int){
        try {
            // Only devices where RomUtils.isHuawei() is true get a badge here. Elsewhere the call
            // does nothing, and any SDK exception is dropped silently.
            if (RomUtils.isHuawei()) {
                JPushInterface.setBadgeNumber(MyApplication.getApp(), number)
            }
        }catch (e:Exception){

        }
    }


    //8.0以上渠道
    @TargetApi(26)
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        // getNotificationChannel exists only from API 26, hence the TargetApi(26) marker; callers
        // must check the version.
        val manager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = manager.getNotificationChannel(channelId)
        // A channel counts as enabled unless its importance is IMPORTANCE_NONE.
        return notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun showPermissionIfNecessary(activity: Activity){
        // Any result other than 1 shows the dialog.
        if(JPushInterface.isNotificationEnabled(activity) != 1){
            val dialog = CommonTipsDialog(activity)
            dialog.setContent("为了您能及时接收到推送消息，请开启通知权限")
            dialog.setBtnClickCallback(object : CommonTipsDialog.BtnClickCallback{
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onOk() {
                    dialog.dismiss()
                    JPushInterface.goToAppNotificationSettings(activity)
                }
            })
            dialog.show()
        }
    }

    /**
     * Sends the launcher badge broadcast with the count, the package and the launcher activity
     * class. With no launcher class name it returns without sending.
     */
    private fun setBadgeForSamsung(number: Int) {
        try {
            val launcherClassName = getLauncherClassName()
            if (TextUtils.isEmpty(launcherClassName)) {
                return
            }
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", number)
            intent.putExtra("badge_count_package_name", QiYuKeFuCache.context.packageName)
            intent.putExtra("badge_count_class_name", launcherClassName)
            QiYuKeFuCache.context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts a notification on a "badge" channel that allows badges, with setNumber(number) as the
     * platform count. Before posting it also writes the count into the notification's
     * extraNotification object.
     */
    private fun setBadgeForMi(number: Int) {
        val app = MyApplication.getApp()
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: Notification.Builder
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel: NotificationChannel
            mChannel = NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_DEFAULT)
            mChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(mChannel)
        }
        builder = Notification.Builder(app, "badge")

        val pendingIntent: PendingIntent
        pendingIntent = PendingIntent.getActivity(app, 0, Intent(app, MainActivity::class.java), 0)
        notification = builder.setContentTitle("应用角标")
            .setContentText("您有" + number + "条未读消息")
            .setLargeIcon(BitmapFactory.decodeResource(app.resources, R.drawable.ic_bz_launcher))
            .setSmallIcon(R.drawable.ic_bz_launcher)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setChannelId("badge")
            .setNumber(number)
            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
            .build()
        try {
            // The extraNotification field exists only on some ROMs' Notification class. Elsewhere
            // getDeclaredField throws, and the catch leaves the plain notification, which is still
            // posted below.
            val extraNotificationField = notification.javaClass.getDeclaredField("extraNotification")
            val extraNotification = extraNotificationField[notification]
            // Int::class.javaPrimitiveType is the primitive int, so the lookup matches
            // setMessageCount(int), not a method taking Integer.
            val method = extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
            method.invoke(extraNotification, number)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each call replaces the previous notification posted with id 0.
        notificationManager.notify(0, notification)
    }

    private fun getLauncherClassName(): String {
        val componentName = launcherComponentName
        // Empty when there is no launch intent or it has no component; setBadgeForSamsung treats
        // this as a reason to skip.
        return componentName?.className ?: ""
    }

    private val launcherComponentName: ComponentName?
        private get() {
            // getLaunchIntentForPackage returns null when the package has no launcher activity, so
            // the getter yields null then.
            val launchIntent =
                MyApplication.getApp().packageManager.getLaunchIntentForPackage(MyApplication.getApp().packageName)
            return launchIntent?.component
        }

    /**
     * Posts a count notification on the id_bizhe high-importance channel, with the number in both
     * the text and setNumber. When RomUtils.isXiaomi() is true it calls setXiaomiBadge before
     * posting.
     */
    private fun createNotificationForCustom(number: Int) {
        val app = MyApplication.getApp()
        val manager:NotificationManager  = app?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel: NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "id_bizhe"
            val channelName = "name_bizhe"
            val importance = NotificationManager.IMPORTANCE_HIGH
            channel = NotificationChannel(channelId, channelName, importance)
            manager.createNotificationChannel(channel)
        }

        val builder: NotificationCompat.Builder
        builder = NotificationCompat.Builder(
            app,
            "id_bizhe"
        )
            .setContentTitle("应用角标")
            .setContentText("您有" + number + "条未读消息")
            .setSmallIcon(R.drawable.ic_bz_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(app.resources, R.drawable.ic_bz_launcher))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setNumber(number)
        val notification = builder.build()
        if(RomUtils.isXiaomi()){
            setXiaomiBadge(100,notification)
        }
        manager.notify(1, notification)
    }

    /**
     * Changes the built Notification in place, so it has to run before notify. Any reflection
     * failure is printed and the notification stays as built.
     */
    private fun setXiaomiBadge(count: Int, notification: Notification) {
        try {
            val localField = notification.javaClass.getDeclaredField("extraNotification")
            val localObject = localField[notification]
            val localClass: Class<*> = localObject.javaClass
            // In Kotlin, Int::class.java is also the primitive int class, so this looks up the
            // same setMessageCount(int) as setBadgeForMi.
            val localClassArray: Array<Class<*>> = arrayOf(Int::class.java)
            val localMethod = localClass.getDeclaredMethod("setMessageCount", *localClassArray)
            localMethod.invoke(localObject, count)
        } catch (localException: Exception) {
            localException.printStackTrace()
        }
    }


}
