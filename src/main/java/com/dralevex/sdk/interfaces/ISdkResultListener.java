/*
 * Game-facing result callbacks: one success method per operation, a failure variant carrying an
 * error message for each, and a cancel variant for login, pay and account switch.
 */
package com.dralevex.sdk.interfaces;

import com.dralevex.sdk.beans.UserInfo;

/**
 * Results the aggregation reports to the game; MultiSDK calls them on the main thread.
 */
public interface ISdkResultListener {

    void onInitSuccess();

    void onInitFailed(String errMsg);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    void onLoginFailed(String errMsg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String errMsg);

    /**
     * Carries both ids, which can be equal because Game8USDK.pay fills an empty orderId from
     * cpOrderId; cancel and failure report cpOrderId alone.
     */
    void onPaySuccess(String orderId, String cpOrderId, String extString);

    void onPayCancel(String cpOrderId);

    void onPayFailed(String cpOrderId, String errMsg);

    void onSwitchAccountSuccess(UserInfo userInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(String errMsg);

    void onExitSuccess();

    void onExitFailed(String errMsg);
}
