package com.dralevex.sdk;

import android.app.Activity;

import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IApiCallback;
import com.dralevex.sdk.interfaces.IChannel;

import java.util.Map;

/**
 * Holds the one channel of this process and turns a channel login into the aggregation user.
 */
public class MultiSdkChannel {
    private static MultiSdkChannel instance;
    private IChannel channel;

    private MultiSdkChannel() {
    }

    public static MultiSdkChannel getInstance() {
        if (instance == null) {
            instance = new MultiSdkChannel();
        }
        return instance;
    }

    /**
     * MultiSDK calls this once, after it holds its first Activity.
     */
    public void initComponent() {
        channel = ReflectFactory.getInstance().createChannel(MultiSDK.getInstance().getContext());
    }

    public IChannel getChannel() {
        return channel;
    }

    public void init(Activity activity) {
        channel.init(activity);
    }

    /**
     * The channel has already checked the account; its guid and token become the aggregation
     * user, which MultiSDK keeps before the callback hears of it.
     */
    public void sdkLogin(Map<String, String> params, Activity activity, IApiCallback callback) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(params.get("guid"));
        userInfo.setToken(params.get("token"));
        MultiSDK.getInstance().setUserInfo(userInfo);
        callback.doSucess(userInfo);
    }
}
