package com.valvonor.bizhewan.gamesdk.callback;

/**
 * 退出登录回调接口
 *
 */
public interface LogoutCallbackListener {

    /**
     * 退出成功回调
     */
    void onLogoutSuccess();
}
