/*
 * Holds one notice record with a type code, an image link, a target, a second link and image pair,
 * a follow-window flag and a free-form parameter map, exposed through plain getters and setters.
 * It implements Serializable, so the params map and every value put into it must also be
 * serializable, or writing the object fails with NotSerializableException.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class ActivityNotice implements Serializable {
    /**
     * These are the only two type codes hasContent accepts; any other notice_type, including null
     * or empty, counts as no content.
     */
    public static final String TYPE_ACTIVE = "1";
    public static final String TYPE_WX = "2";

    private String notice_type;
    private int is_show_followed;
    private String pic_url;
    private String target;
    private String qw_add_url;
    private String qw_pic_url;
    private Map<String, Object> params;
    // 是否存在公告内容
    public boolean hasContent() {
        // isEmpty first rules out null and "", then the type must exactly equal one of the two
        // codes, so "1" and "2" give true while " 1" or "3" give false.
        return !TextUtils.isEmpty(notice_type) && (TextUtils.equals(TYPE_ACTIVE, getNotice_type())
        || TextUtils.equals(TYPE_WX, getNotice_type()));
    }

    public int getIs_show_followed() {
        return is_show_followed;
    }

    public void setIs_show_followed(int is_show_followed) {
        this.is_show_followed = is_show_followed;
    }

    public String getQw_add_url() {
        return qw_add_url;
    }

    public void setQw_add_url(String qw_add_url) {
        this.qw_add_url = qw_add_url;
    }

    public String getQw_pic_url() {
        return qw_pic_url;
    }

    public void setQw_pic_url(String qw_pic_url) {
        this.qw_pic_url = qw_pic_url;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
