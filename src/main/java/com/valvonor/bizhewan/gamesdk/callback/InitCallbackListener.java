/*
 * Callback pair for the initialization outcome; neither method carries a reason or an error code.
 */
package com.valvonor.bizhewan.gamesdk.callback;

public interface InitCallbackListener {

    /**
     * 成功
     */
    void onInitSuccess();

    /**
     * 失败
     */
    void onInitError();

}
