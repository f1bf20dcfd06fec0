/*
 * Lazily created singleton that posts the appid as the only form field to the ticket endpoint and
 * hands the asynchronous response to the caller's ResultCallback.
 */
package com.valvonor.bizhewan.authsdk.repository;

import com.valvonor.bizhewan.authsdk.bean.AuthSDKBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AuthSDKRepository {
    private static volatile AuthSDKRepository authSDKRepository;

    private AuthSDKRepository() {
    }

    /**
     * Double-checked locking: the volatile field ensures a thread that sees a non-null instance
     * also sees it fully constructed.
     */
    public static AuthSDKRepository getInstance() {
        if (authSDKRepository == null) {
            synchronized (AuthSDKRepository.class) {
                if (authSDKRepository == null) {
                    authSDKRepository = new AuthSDKRepository();
                }
            }
        }
        return authSDKRepository;
    }

    public void getSdkTicket(String appid, ResultCallback<AuthSDKBean> callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", appid);
        OkHttpClientManager.postAsyn(HttpUrl.GET_SDK_TICKET, callback, hashMap);
    }
}
