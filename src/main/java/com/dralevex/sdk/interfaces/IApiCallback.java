package com.dralevex.sdk.interfaces;

/**
 * Result of an aggregation API call such as the channel login.
 */
public interface IApiCallback {

    void doSucess(Object result);
}
