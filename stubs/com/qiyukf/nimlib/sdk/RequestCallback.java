// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the answer to a request.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
