/*
 * Carries a small set of feature switches: an int flag for speed support and a URL for an HTML
 * page about it, each with a getter and setter.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 公共配置项 部分功能的开关
 */
public class CommonConfig implements Serializable {
    /**
     * The flag is a plain int and reads 0 when unset.
     */
    private int is_support_speed;
    private String speed_info_html_url;

    public int getIs_support_speed() {
        return is_support_speed;
    }

    public void setIs_support_speed(int is_support_speed) {
        this.is_support_speed = is_support_speed;
    }

    public String getSpeed_info_html_url() {
        return speed_info_html_url;
    }

    public void setSpeed_info_html_url(String speed_info_html_url) {
        this.speed_info_html_url = speed_info_html_url;
    }
}
