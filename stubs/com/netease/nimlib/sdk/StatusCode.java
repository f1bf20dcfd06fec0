// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the online state of the account.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED("logined", false),
    LOGOUT("logout", true);

    private final String desc;
    private final boolean wontAutoLogin;

    StatusCode(String desc, boolean wontAutoLogin) {
        this.desc = desc;
        this.wontAutoLogin = wontAutoLogin;
    }

    public String getDesc() {
        return desc;
    }

    public boolean wontAutoLogin() {
        return wontAutoLogin;
    }
}
