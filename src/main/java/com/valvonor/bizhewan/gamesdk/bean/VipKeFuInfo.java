/*
 * Holds customer-service vip data: whether the user can add or has already added the vip contact,
 * the contact URL, a WeChat bind flag, a flag for an I-am-vip entry, and a nested tips object. All
 * flags are ints and read 0 when unset.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 客服
 */
public class VipKeFuInfo implements Serializable {

    private int can_add_vip;
    private int had_add_vip;
    private String vip_url;
    private int is_bind_wx;
    private int is_show_iam_vip;
    /**
     * The tips object stays null until it is set; nothing here creates one.
     */
    private VipKeFuTips tips;

    public int getIs_show_iam_vip() {
        return is_show_iam_vip;
    }

    public void setIs_show_iam_vip(int is_show_iam_vip) {
        this.is_show_iam_vip = is_show_iam_vip;
    }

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

    public VipKeFuTips getTips() {
        return tips;
    }

    public void setTips(VipKeFuTips tips) {
        this.tips = tips;
    }


}
