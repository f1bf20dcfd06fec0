// Stand-in for JPush (not on Maven Central): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String title;
}
