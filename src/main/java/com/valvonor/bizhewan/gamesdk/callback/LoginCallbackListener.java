package com.valvonor.bizhewan.gamesdk.callback;

/**
 * sdk 处理用户信息成功后，登录回调接口
 *
 */
public interface LoginCallbackListener {

    /**
     * 登录成功，返回登录成功的数据
     *
     * @param loginCallBackInfo
     */
    void onLoginSuccess(LoginCallBackInfo loginCallBackInfo);

    /**
     * 登录失败，返回登录错误
     *
     * @param baseCallBackError
     */
    void onLoginError(BaseCallBackError baseCallBackError);


    /**
     * 退出成功回调
     */
    void onLogoutSuccess();
}
