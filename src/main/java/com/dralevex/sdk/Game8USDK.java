package com.dralevex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.ISdkResultListener;

/**
 * What the H5 game pages call: lifecycle, init and listener go to MultiSDK, the game's requests
 * go to the channel that MultiSdkChannel holds.
 */
public class Game8USDK {
    private static Game8USDK instance;

    private Game8USDK() {
    }

    public static Game8USDK getInstance() {
        if (instance == null) {
            instance = new Game8USDK();
        }
        return instance;
    }

    public void setSDKListener(ISdkResultListener listener) {
        MultiSDK.getInstance().setSDKListener(listener);
    }

    public void init(String gid, Activity activity) {
        MultiSDK.getInstance().init(gid, activity);
    }

    public void login(Activity activity) {
        MultiSdkChannel.getInstance().getChannel().login(activity);
    }

    public void logout(Activity activity) {
        MultiSdkChannel.getInstance().getChannel().logout(activity);
    }

    /**
     * There is no separate aggregation order here, so an order without one pays under the game's
     * own order id.
     */
    public void pay(OrderInfo orderInfo, Activity activity) {
        if (TextUtils.isEmpty(orderInfo.getOrderId())) {
            orderInfo.setOrderId(orderInfo.getCpOrderId());
        }
        MultiSdkChannel.getInstance().getChannel().pay(orderInfo, activity);
    }

    public void setRoleInfo(RoleInfo roleInfo, int type, Activity activity) {
        MultiSdkChannel.getInstance().getChannel().setRoleInfo(roleInfo, type, activity);
    }

    public void showFloatWindow(Activity activity) {
        MultiSdkChannel.getInstance().getChannel().showFloatWindow(activity);
    }

    public boolean isSupportExitDialog() {
        return MultiSDK.getInstance().getIsSupportExitDialog();
    }

    /**
     * A channel with its own exit dialog asks the player; otherwise the game has asked already and
     * the exit succeeds at once.
     */
    public void exit(Activity activity) {
        if (isSupportExitDialog()) {
            MultiSdkChannel.getInstance().getChannel().exit(activity);
        } else {
            MultiSDK.getInstance().onExitSuccess();
        }
    }

    public void onCreate(Activity activity) {
        MultiSDK.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        MultiSDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        MultiSDK.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        MultiSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        MultiSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        MultiSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MultiSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        MultiSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
