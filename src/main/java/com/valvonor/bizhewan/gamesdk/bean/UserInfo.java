/*
 * Logged-in platform user, Serializable so the whole object can be stored or passed as one value.
 * UrlUtils reads uid, token, username, nickname, avatar, app_ticket and real_username from the
 * current user and turns each null into "" for request headers. Most fields have a getter and a
 * setter. is_reg and realname_info have getters only, so outside code cannot change them through
 * this class.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 登录的平台用户，以JSON保存在UserPreferences
 */
public class UserInfo implements Serializable {

    private String uid;// 用户ID
    private String username;// 账号名
    private String nickname;// 昵称
    private String token;// 登录凭证
    private String avatar;// 头像
    private String mobile;// 手机号
    /**
     * A String flag, not a boolean or int, so callers must compare text. Without a setter it stays
     * null unless filled by other means.
     */
    private String is_reg;// 1 本次为注册
    private String app_ticket;// 平台票据
    private String real_username;// 真实登录用户名
    /**
     * Nested real-name data with no setter. getRealname_info returns null when it was never
     * filled.
     */
    private RealNameInfo realname_info;// 实名信息

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public String getApp_ticket() {
        return app_ticket;
    }

    public void setApp_ticket(String app_ticket) {
        this.app_ticket = app_ticket;
    }

    public String getReal_username() {
        return real_username;
    }

    public void setReal_username(String real_username) {
        this.real_username = real_username;
    }

    public RealNameInfo getRealname_info() {
        return realname_info;
    }
}
