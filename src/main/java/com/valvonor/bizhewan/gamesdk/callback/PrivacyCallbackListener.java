package com.valvonor.bizhewan.gamesdk.callback;

/**
 * 隐私协议弹窗回调
 *
 */
public interface PrivacyCallbackListener {
    //同意
    void agree();
}
