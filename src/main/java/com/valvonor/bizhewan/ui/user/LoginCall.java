/*
 * Single-method callback that login screens call once login succeeds.
 */
package com.valvonor.bizhewan.ui.user;

/**
 * 登录回调
 */
public interface LoginCall {
    void onSuccess();
}
