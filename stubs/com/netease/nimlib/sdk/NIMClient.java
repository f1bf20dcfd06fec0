// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): keeps the options it is
// initialised with and hands out the in-memory IM service.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {

    private static final LocalImService SERVICE = new LocalImService();

    /** The options given to init, null before it. */
    public static SDKOptions options;

    private NIMClient() {
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.options = options;
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICE);
    }
}
