/*
 * Carries a game's reservation state: whether the user has reserved, whether it can be downloaded,
 * the reservation count and the launch time text. canDownload turns the int download flag into a
 * boolean.
 */
package com.valvonor.bizhewan.model.home;

import java.io.Serializable;

/**
 * 游戏预约信息
 */
public class SubscribeInfo implements Serializable {

    private int had_subscribe;//是否已经点了预约
    private int can_download;//是否可以下载
    private int subscribe_num;//预约数
    private String online_time_text;//上线时间文字

    public String getOnline_time_text() {
        return online_time_text;
    }

    public void setOnline_time_text(String online_time_text) {
        this.online_time_text = online_time_text;
    }

    public int getHad_subscribe() {
        return had_subscribe;
    }

    public void setHad_subscribe(int had_subscribe) {
        this.had_subscribe = had_subscribe;
    }

    public int getSubscribe_num() {
        return subscribe_num;
    }

    public void setSubscribe_num(int subscribe_num) {
        this.subscribe_num = subscribe_num;
    }

    public int getCan_download() {
        return can_download;
    }

    /**
     * True only when can_download equals exactly 1; 0, 2 or a negative value all give false.
     */
    public boolean canDownload() {
        return getCan_download() == 1;
    }

    public void setCan_download(int can_download) {
        this.can_download = can_download;
    }


}
