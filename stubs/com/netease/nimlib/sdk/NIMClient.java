// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): hands out the in-memory IM service.
package com.netease.nimlib.sdk;

public final class NIMClient {

    private static final LocalImService SERVICE = new LocalImService();

    private NIMClient() {
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICE);
    }
}
