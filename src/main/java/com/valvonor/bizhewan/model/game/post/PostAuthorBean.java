/*
 * Holds a post author's avatar, name, admin and VIP flags and offline text, all read-only.
 */
package com.valvonor.bizhewan.model.game.post;

import java.io.Serializable;

/**
 * Author of a post.
 */
public class PostAuthorBean implements Serializable {

    private String avatar_url;
    private String nickname;
    /**
     * is_admin and is_vip are int flags; a missing value stays 0.
     */
    private int is_admin;
    private int is_vip;
    private String online_time_text;//离线时显示的文字

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getOnline_time_text() {
        return online_time_text;
    }
}
