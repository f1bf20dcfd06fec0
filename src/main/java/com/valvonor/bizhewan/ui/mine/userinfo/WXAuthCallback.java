/*
 * Receives the outcome of an authorization: a code on success, otherwise failure or cancellation.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

public interface WXAuthCallback {
    public void onWXAuthSuccess(String code);
    public void onWXAuthFail();

    public void onWXAuthCancel();
}
