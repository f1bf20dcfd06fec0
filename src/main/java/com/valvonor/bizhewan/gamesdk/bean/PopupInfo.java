/*
 * Describes one popup to show: a type code choosing between a vip payload and a group-add payload,
 * a backend show flag, and the two payload objects. The SOURCE_ codes name when a popup is
 * requested but are not stored in any field here.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

public class PopupInfo implements Serializable {
    // 来源 1:登录后 2:支付完成弹窗
    public static final int SOURCE_AFTER_LOGIN = 1;
    public static final int SOURCE_PAY_FINISH = 2;

    // 弹窗类型
    public static final int POP_TYPE_VIP = 1;
    public static final int POP_TYPE_ADD_WECHAT = 2;

    // 类型 1:vip弹窗 2:众群弹窗
    private int type;
    /**
     * is_backend_show is a raw int flag, and nothing here ties it to type.
     */
    private int is_backend_show;
    /**
     * This is the payload used when type is POP_TYPE_VIP; qw_popup_info below serves
     * POP_TYPE_ADD_WECHAT.
     */
    private VipKeFuInfo vip_popup_info;
    private QwPopupInfo qw_popup_info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_backend_show() {
        return is_backend_show;
    }

    public void setIs_backend_show(int is_backend_show) {
        this.is_backend_show = is_backend_show;
    }

    public VipKeFuInfo getVip_popup_info() {
        return vip_popup_info;
    }

    public void setVip_popup_info(VipKeFuInfo vip_popup_info) {
        this.vip_popup_info = vip_popup_info;
    }

    public QwPopupInfo getQw_popup_info() {
        return qw_popup_info;
    }

    public void setQw_popup_info(QwPopupInfo qw_popup_info) {
        this.qw_popup_info = qw_popup_info;
    }

}
