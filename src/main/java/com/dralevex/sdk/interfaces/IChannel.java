package com.dralevex.sdk.interfaces;

import android.app.Activity;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;

/**
 * One channel SDK behind the aggregation. MultiSdkChannel creates the implementation by
 * reflection (a public constructor taking the host Activity) and sends every call to it.
 */
public interface IChannel {

    void init(Activity activity);

    void login(Activity activity);

    void pay(OrderInfo orderInfo, Activity activity);

    void setRoleInfo(RoleInfo roleInfo, int roleAction, Activity activity);

    void logout(Activity activity);

    void showFloatWindow(Activity activity);

    void destoryFloatWindow(Activity activity);

    void hideFloatWindow(Activity activity);

    void switchAccount(Activity activity);

    void exit(Activity activity);

    void fcm(IFcmCallback fcmCallback, Activity activity);

    void extendFunction(Activity activity, int functionId, Object params, Object callback);
}
