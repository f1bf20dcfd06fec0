package com.dralevex.sdk.beans;

/**
 * The aggregation user handed to the game after a channel login.
 */
public class UserInfo {

    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
