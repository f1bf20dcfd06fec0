/*
 * Receives either typed result data or a failure code and message.
 */
package com.valvonor.bizhewan.net.base;

public interface IResultCallback<T> {
    void onSuccess(T data);
    void onFailure(int code, String msg);
}
