/*
 * Holds the refund page data for one package: its id, name and type, the platform's name and icon,
 * the game icon, a protocol page url, a coin guide picture and text, and a list of illustration
 * lines, all read-only.
 */
package com.valvonor.bizhewan.model.mine.refund;

import java.util.List;

/**
 * Refund page data of a channel package.
 */
public class RefundBean {

    private int package_id;
    private String package_name;
    /**
     * package_type is a String, so compare its values as text.
     */
    private String package_type;
    private String platform_name;
    private String platform_icon;
    private String game_icon;
    private String refund_protocol_html_url;
    private String coin_guide_pic_url;
    private String coin_guide_text;
    /**
     * refund_illustration stays null unless it is filled, so check it before iterating.
     */
    private List<String> refund_illustration;

    public int getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_type() {
        return package_type;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform_icon() {
        return platform_icon;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getRefund_protocol_html_url() {
        return refund_protocol_html_url;
    }

    public String getCoin_guide_pic_url() {
        return coin_guide_pic_url;
    }

    public String getCoin_guide_text() {
        return coin_guide_text;
    }

    public List<String> getRefund_illustration() {
        return refund_illustration;
    }
}
