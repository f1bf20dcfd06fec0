package com.valvonor.bizhewan.net.base;

import com.valvonor.bizhewan.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one request. mType is the type argument of the subclass, e.g. User for
 * new ResultCallback&lt;User&gt;(){...}; OkHttpClientManager decodes "data" into it, or passes the
 * raw text when it is String. handleError runs before onFailure and by default shows the message,
 * unless setCanShowError(false) was called.
 */
public abstract class ResultCallback<T> implements IResultCallback<T> {

    public Type mType;
    private boolean canShowError = true;

    public ResultCallback() {
        Type superType = getClass().getGenericSuperclass();
        mType = ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    public void setCanShowError(boolean canShowError) {
        this.canShowError = canShowError;
    }

    public void handleError(int code, String msg) {
        if (canShowError) {
            ToastUtil.show(msg);
        }
    }

    public void handleSuccessMsg(String msg) {
    }
}
