// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the account and token to log in with.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    @Override
    public String toString() {
        // The token is a credential and stays out of the text.
        return "LoginInfo{account=" + account + "}";
    }
}
