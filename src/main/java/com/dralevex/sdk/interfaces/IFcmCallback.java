/*
 * Single-method callback through which IChannel.fcm returns an FcmInfo.
 */
package com.dralevex.sdk.interfaces;

import com.dralevex.sdk.beans.FcmInfo;

/**
 * 防沉迷查询结果
 */
public interface IFcmCallback {

    void onSuccess(FcmInfo fcmInfo);
}
