/*
 * Debug IChannel that passes each game request unchanged to the SDKAdpater singleton and keeps a
 * running text log of results for the debug panel. init registers the private resultLog listener
 * with MultiSDK before starting SDKAdpater. Each resultLog callback turns one result into a line,
 * which showLog appends to a shared buffer and pushes in full to DebugFloatLog. Float window
 * teardown is handled here by closing both debug windows, and extendFunction supports no function
 * at all. One lazily built instance serves the process.
 */
package com.dralevex.sdk.debug;

import android.app.Activity;
import android.widget.Toast;

import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.SDKAdpater;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.interfaces.IFcmCallback;
import com.dralevex.sdk.interfaces.ISdkResultListener;

/**
 * The channel work behind DebugChannel: every call runs through the same SDKAdpater as the BiZhe
 * channel, and each result the game hears is also written to the Log tab of DebugFloatLog.
 */
public class DebugAdapter implements IChannel {
    private static DebugAdapter adapter;
    /**
     * Never cleared, so the Log tab shows every result recorded since this instance was made.
     */
    private final StringBuilder log = new StringBuilder();

    private DebugAdapter() {
    }

    public static DebugAdapter getInstance() {
        if (adapter == null) {
            adapter = new DebugAdapter();
        }
        return adapter;
    }

    @Override
    public void init(Activity activity) {
        // Registered before SDKAdpater.init so that results raised during that call already have a
        // listener to record them.
        MultiSDK.getInstance().setDebugListener(resultLog);
        SDKAdpater.getInstance().init(activity);
    }

    @Override
    public void login(Activity activity) {
        SDKAdpater.getInstance().login(activity);
    }

    @Override
    public void pay(OrderInfo orderInfo, Activity activity) {
        SDKAdpater.getInstance().pay(orderInfo, activity);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo, int roleAction, Activity activity) {
        SDKAdpater.getInstance().setRoleInfo(roleInfo, roleAction, activity);
    }

    @Override
    public void logout(Activity activity) {
        SDKAdpater.getInstance().logout(activity);
    }

    @Override
    public void showFloatWindow(Activity activity) {
        SDKAdpater.getInstance().showFloatWindow(activity);
    }

    @Override
    public void destoryFloatWindow(Activity activity) {
        // Both debug windows go, without the panel handing over to the switcher button.
        if (DebugFloatLog.popupWindow != null && DebugFloatLog.popupWindow.isShowing()) {
            DebugFloatLog.popupWindow.dismiss();
        }
        DebugSwitcherPopupWindow.getInstance().hideFloatWindow();
    }

    @Override
    public void hideFloatWindow(Activity activity) {
        SDKAdpater.getInstance().hideFloatWindow(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        SDKAdpater.getInstance().switchAccount(activity);
    }

    @Override
    public void exit(Activity activity) {
        SDKAdpater.getInstance().exit(activity);
    }

    @Override
    public void fcm(IFcmCallback fcmCallback, Activity activity) {
        SDKAdpater.getInstance().fcm(fcmCallback, activity);
    }

    @Override
    public void extendFunction(Activity activity, int functionId, Object params, Object callback) {
        // Ignores functionId, params and callback: each request only shows a short toast saying
        // the feature is not supported, and the callback is never called.
        Toast.makeText(activity, "不支持该功能", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call sends the whole buffer, not just the new line; after onInitSuccess and then
     * onLoginCancel, the panel text is "onInitSuccess\nonLoginCancel\n".
     */
    private void showLog(String msg) {
        log.append(msg).append("\n");
        DebugFloatLog.setLogText(log.toString());
    }

    /**
     * Records results only; each method formats its arguments into one line, and string
     * concatenation writes a null argument as "null".
     */
    private final ISdkResultListener resultLog = new ISdkResultListener() {
        @Override
        public void onInitSuccess() {
            showLog("onInitSuccess");
        }

        @Override
        public void onInitFailed(String errMsg) {
            showLog("onInitFailed: " + errMsg);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // Only the uid is written, so the token stays out of the log; a null userInfo would
            // throw here.
            showLog("onLoginSuccess: uid=" + userInfo.getUid());
        }

        @Override
        public void onLoginCancel() {
            showLog("onLoginCancel");
        }

        @Override
        public void onLoginFailed(String errMsg) {
            showLog("onLoginFailed: " + errMsg);
        }

        @Override
        public void onSetRoleInfoSuccess() {
            showLog("onSetRoleInfoSuccess");
        }

        @Override
        public void onSetRoleInfoFailed(String errMsg) {
            showLog("onSetRoleInfoFailed: " + errMsg);
        }

        @Override
        public void onPaySuccess(String orderId, String cpOrderId, String extString) {
            // With orderId and cpOrderId both "A1" and extString null, the line reads
            // "onPaySuccess: orderId=A1, cpOrderId=A1, ext=null".
            showLog("onPaySuccess: orderId=" + orderId + ", cpOrderId=" + cpOrderId + ", ext=" + extString);
        }

        @Override
        public void onPayCancel(String cpOrderId) {
            showLog("onPayCancel: cpOrderId=" + cpOrderId);
        }

        @Override
        public void onPayFailed(String cpOrderId, String errMsg) {
            // The error message follows the id after a comma with no label, for example
            // "onPayFailed: cpOrderId=A1, timeout".
            showLog("onPayFailed: cpOrderId=" + cpOrderId + ", " + errMsg);
        }

        @Override
        public void onSwitchAccountSuccess(UserInfo userInfo) {
            // Uses the same uid-only format as a login, so the log shows which account is active
            // after the switch.
            showLog("onSwitchAccountSuccess: uid=" + userInfo.getUid());
        }

        @Override
        public void onSwitchAccountCancel() {
            showLog("onSwitchAccountCancel");
        }

        @Override
        public void onSwitchAccountFailed(String errMsg) {
            showLog("onSwitchAccountFailed: " + errMsg);
        }

        @Override
        public void onLogoutSuccess() {
            showLog("onLogoutSuccess");
        }

        @Override
        public void onLogoutFailed(String errMsg) {
            showLog("onLogoutFailed: " + errMsg);
        }

        @Override
        public void onExitSuccess() {
            showLog("onExitSuccess");
        }

        @Override
        public void onExitFailed(String errMsg) {
            showLog("onExitFailed: " + errMsg);
        }
    };
}
