/*
 * Holds three int flags, can_add_vip, had_add_vip and is_bind_wx, along with a vip_url String and
 * a nested VipKeFuPageTips object. Because the class is Serializable, an instance serializes only
 * if tips is null or is itself serializable.
 */
package com.valvonor.bizhewan.model.pay;

import java.io.Serializable;

public class VipKeFuInfoBean implements Serializable {

    /**
     * The flags read 0 when unset, and no constants here name their values.
     */
    private int can_add_vip;
    private int had_add_vip;
    private int is_bind_wx;
    private String vip_url;
    private VipKeFuPageTips tips;

    public int getCan_add_vip() {
        return can_add_vip;
    }

    public void setCan_add_vip(int can_add_vip) {
        this.can_add_vip = can_add_vip;
    }

    public int getHad_add_vip() {
        return had_add_vip;
    }

    public void setHad_add_vip(int had_add_vip) {
        this.had_add_vip = had_add_vip;
    }

    public int getIs_bind_wx() {
        return is_bind_wx;
    }

    public void setIs_bind_wx(int is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public VipKeFuPageTips getTips() {
        return tips;
    }

    public void setTips(VipKeFuPageTips tips) {
        this.tips = tips;
    }
}
