/*
 * Both fields are public and non-final, so receivers may read or overwrite token and guid
 * directly.
 */
package com.valvonor.bizhewan.gamesdk.callback;

/**
 * 登录成功时交给游戏的数据：小号的 token 与 guid
 */
public class LoginCallBackInfo {
    public String token;
    public String guid;

    public LoginCallBackInfo(String token, String guid) {
        this.token = token;
        this.guid = guid;
    }
}
