// Stand-in for JPush (not on Maven Central): the result of a push command (the app only logs it).
package cn.jpush.android.api;

public class CmdMessage {
}
