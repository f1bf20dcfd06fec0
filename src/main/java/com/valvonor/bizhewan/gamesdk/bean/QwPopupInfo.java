/*
 * Carries the data for the group-add popup: a show flag, an image URL, the join URL and a
 * follow-window flag. The last three mirror the qw_ fields and is_show_followed in ActivityNotice.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

public class QwPopupInfo implements Serializable {
    /**
     * Both flags here are ints with no value check, and they read 0 when unset.
     */
    private int is_show; // 是否展示众群
    private String qw_pic_url; // 众群弹窗图片
    private String qw_add_url; // 众群地址
    private int is_show_followed; // 是否展示跟随窗口 1展示 0不展示

    public int getIs_show_followed() {
        return is_show_followed;
    }

    public void setIs_show_followed(int is_show_followed) {
        this.is_show_followed = is_show_followed;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getQw_pic_url() {
        return qw_pic_url;
    }

    public void setQw_pic_url(String qw_pic_url) {
        this.qw_pic_url = qw_pic_url;
    }

    public String getQw_add_url() {
        return qw_add_url;
    }

    public void setQw_add_url(String qw_add_url) {
        this.qw_add_url = qw_add_url;
    }
}
