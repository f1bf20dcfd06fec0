/*
 * Holds the body codes that the request manager compares against the JSON code field.
 */
package com.valvonor.bizhewan.net.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class NetResult<T> {

    public static final int SUCCESS = 1;
    /**
     * A body code of 400 makes deliveryResult broadcast a logout before reporting failure.
     */
    public static final int ERROR_CODE_EXPIRE = 400;
    private int code;
    private String message;
    private T date;


    /**
     * 解析Java实体泛型类型
     */
    private Type getType() {

        Type superType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];

        return type;
    }
}
