package com.valvonor.bizhewan.gamesdk.net;

import com.google.gson.internal.$Gson$Types;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of an SDK request. mType is the type argument of the anonymous subclass, e.g.
 * new ResultCallback<PayInfo>() {...} gives PayInfo; OkHttpClientManager decodes "data" into it,
 * or hands the raw text over when it is String.
 */
public abstract class ResultCallback<T> {
    public Type mType;

    public ResultCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * Runs before onFailure; by default it only logs, since the pages show their own messages.
     */
    public void handleError(int code, String msg) {
        LogUtils.e("request error, code: " + code + ", msg: " + msg);
    }

    /**
     * Runs before onSuccess with the server's msg.
     */
    public void handleSuccessMsg(String msg) {
    }

    public abstract void onFailure(int code, String msg);

    public abstract void onSuccess(T result);
}
