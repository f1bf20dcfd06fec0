/*
 * Represents one login account entry: its ticket and token credentials, display data, and flags
 * marking the last-used and the preselected account. Every field is a plain value with a getter
 * and setter and no checks, so the fallback for an empty nickname and the reading of the flag
 * strings happen in the code that uses this object.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

public class SubAccount implements Serializable {
    private String app_ticket;// app_ticket
    private String avatar;// 用户头像
    private String real_username;//用户真实的登录用户名
    private String mobile;// 手机号
    private String guid;// guid
    private String nickname;// 昵称 当昵称为空时，用手机号或者用户名替代展示
    /**
     * is_last_login and is_check are strings, so "1" and the int 1 are different things; compare
     * them as text.
     */
    private String is_last_login;// 是否为最后登录账号
    private String is_check;// 是否为默认选中账号
    private String token;// 证书
    private String float_ball_url;// 浮动球icon
    /**
     * upload_period is the only int field here; it reads 0 when unset, and nothing bounds it or
     * states its unit.
     */
    private int    upload_period;

    public String getApp_ticket() {
        return app_ticket;
    }

    public void setApp_ticket(String app_ticket) {
        this.app_ticket = app_ticket;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReal_username() {
        return real_username;
    }

    public void setReal_username(String real_username) {
        this.real_username = real_username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIs_last_login() {
        return is_last_login;
    }

    public void setIs_last_login(String is_last_login) {
        this.is_last_login = is_last_login;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFloat_ball_url() {
        return float_ball_url;
    }

    public void setFloat_ball_url(String float_ball_url) {
        this.float_ball_url = float_ball_url;
    }

    public int getUpload_period() {
        return upload_period;
    }

    public void setUpload_period(int upload_period) {
        this.upload_period = upload_period;
    }
}
