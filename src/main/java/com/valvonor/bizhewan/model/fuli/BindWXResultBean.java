/*
 * Holds a binding result as int status flags plus a nickname text. Unlike the community beans it
 * is not Serializable, so it cannot go through Java serialization as it stands.
 */
package com.valvonor.bizhewan.model.fuli;

public class BindWXResultBean {

    /**
     * All five int flags read 0 when their key is missing while the samples show 1, so compare
     * each with its expected value rather than treating any non-zero value as set.
     */
    private int bind_status;//": 1,
    private int is_notice;//": 1,
    private String nickname_text;
    private int gzh_is_followed;//": 1,
    private int qw_is_followed;//": 1,
    private int had_add_vip;//": 1,

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(int is_notice) {
        this.is_notice = is_notice;
    }

    public String getNickname_text() {
        return nickname_text;
    }

    public void setNickname_text(String nickname_text) {
        this.nickname_text = nickname_text;
    }

    public int getGzh_is_followed() {
        return gzh_is_followed;
    }

    public void setGzh_is_followed(int gzh_is_followed) {
        this.gzh_is_followed = gzh_is_followed;
    }

    public int getQw_is_followed() {
        return qw_is_followed;
    }

    public void setQw_is_followed(int qw_is_followed) {
        this.qw_is_followed = qw_is_followed;
    }

    public int getHad_add_vip() {
        return had_add_vip;
    }

    public void setHad_add_vip(int had_add_vip) {
        this.had_add_vip = had_add_vip;
    }
}
