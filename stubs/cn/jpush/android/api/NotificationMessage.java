// Stand-in for JPush (not on Maven Central): a notification message.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    /** JSON text of the extras. */
    public String notificationExtras;
}
