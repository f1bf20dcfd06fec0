// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the result of a request, answered as soon as a callback is set (the results are in memory).
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {

    static final int CODE_SUCCESS = 200;
    static final int CODE_EXCEPTION = 1000;

    private final int code;
    private final T result;

    InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (code == CODE_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
