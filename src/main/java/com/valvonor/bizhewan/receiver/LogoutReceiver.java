/*
 * Handles the app's logout broadcast by clearing login data through UserManager and, unless told
 * not to, opening a login screen. sendLogoutBroadcast sends an explicit broadcast that only this
 * receiver in the app's own package gets. onReceive accepts at most one logout every 5 seconds,
 * using the static lastLogoutTime that all instances share.
 */
package com.valvonor.bizhewan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.kotiln.ui.login.LoginCenterActivity;
import com.valvonor.bizhewan.kotiln.ui.login.RandomLoginActivity;
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.List;

public class LogoutReceiver extends BroadcastReceiver {
    //退出app的指令？
    public static final String ACTION_LOGOUT = "com.valvonor.bizhewan.LogoutReceiver.ACTION_LOGOUT";

    /**
     * Static so the throttle holds across receiver instances; it starts at 0, so the first
     * broadcast always passes.
     */
    private static long lastLogoutTime;//上一次接收到退出指令的事件戳

    @Override
    public void onReceive(Context context, Intent intent) {
        // Example: a logout at time t is handled, one at t+3000 ms is ignored, and one at t+6000
        // ms is handled again.
        boolean canOperation = (System.currentTimeMillis() - lastLogoutTime) > 5000;
        if (intent != null && intent.getAction() == ACTION_LOGOUT && canOperation) {
            lastLogoutTime = System.currentTimeMillis();
            // 清除用户登录信息
            UserManager.getInstance().clearLoginData();
            // A value of "1" clears the data without opening a login screen; any other value,
            // including a missing extra, opens one.
            String goLogin = intent.getStringExtra("goLogin");
            LogUtils.e("收到退出指令。。。。 goLogin = " + goLogin);
            if (!TextUtils.equals("1", goLogin)) {
                LogUtils.e("收到退出指令。。。。 唤起登录页");
                goLoginActivity(context);
            }
        }
    }

    /**
     * 跳转登录页面
     *
     * @param context
     */
    private void goLoginActivity(Context context) {
        // 已在登录页，不再跳转
        if (BaseLoginActivity.loginActivityCreated == true)//当前是登录页了，没有准则跳转登录页
            return;
        // Users with saved login history go to LoginCenterActivity, and everyone else goes to
        // RandomLoginActivity.
        Intent intent = new Intent();
        List<User> userTempHistoryList = UserHistoryManager.Companion.getInstance().getHistories(context);
        if (userTempHistoryList != null && userTempHistoryList.size() > 0) {
            intent.setClass(context, LoginCenterActivity.class);
        } else {
            intent.setClass(context, RandomLoginActivity.class);
        }
        // NEW_TASK is needed because a receiver's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 发出退出登录指令
     */
    public static void sendLogoutBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setPackage(MyApplication.getApp().getPackageName());
            // Setting the class name makes the broadcast explicit, so no other receiver gets
            // ACTION_LOGOUT.
            intent.setClassName(MyApplication.getApp(), LogoutReceiver.class.getName());
            intent.setAction(ACTION_LOGOUT);
            MyApplication.getApp().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
