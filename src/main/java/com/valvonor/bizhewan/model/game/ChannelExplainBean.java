/*
 * Holds the text and flags that describe a recharge channel: package and platform names, recharge
 * success timing and text, voucher naming and rules, a recharge type, an account guide with a
 * picture address, and an illustration text. Every member is a plain field with a getter and
 * setter. Nothing is checked or derived, so any mix of null strings and zero ints can be held and
 * returned unchanged.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

public class ChannelExplainBean implements Serializable {

    private String package_name;
    private String platform_name;
    /**
     * The success time is kept as a String, so no time parsing or format check happens in this
     * class.
     */
    private String recharge_success_time;
    private String recharge_success_text;
    private String account_nickname;
    private String voucher_nickname;
    private String voucher_valid_period;
    /**
     * Both voucher rules are ints rather than booleans, and nothing limits them to 0 or 1. A
     * reader that treats them as flags must decide what other numbers mean.
     */
    private int voucher_can_split;
    private int voucher_can_superpose;
    /**
     * ChannelGameBean declares RECHARGE_* constants 1 to 3 for its own recharge_type field.
     * Nothing here ties this field to those values or limits its range.
     */
    private int recharge_type;
    private String account_guide_text;
    /**
     * Stored as given; the value is not checked to be a valid address.
     */
    private String account_guide_pic_url;
    private String recharge_illustration;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getRecharge_success_time() {
        return recharge_success_time;
    }

    public void setRecharge_success_time(String recharge_success_time) {
        this.recharge_success_time = recharge_success_time;
    }

    public String getRecharge_success_text() {
        return recharge_success_text;
    }

    public void setRecharge_success_text(String recharge_success_text) {
        this.recharge_success_text = recharge_success_text;
    }

    public String getAccount_nickname() {
        return account_nickname;
    }

    public void setAccount_nickname(String account_nickname) {
        this.account_nickname = account_nickname;
    }

    public String getVoucher_nickname() {
        return voucher_nickname;
    }

    public void setVoucher_nickname(String voucher_nickname) {
        this.voucher_nickname = voucher_nickname;
    }

    public String getVoucher_valid_period() {
        return voucher_valid_period;
    }

    public void setVoucher_valid_period(String voucher_valid_period) {
        this.voucher_valid_period = voucher_valid_period;
    }

    public int getVoucher_can_split() {
        return voucher_can_split;
    }

    public void setVoucher_can_split(int voucher_can_split) {
        this.voucher_can_split = voucher_can_split;
    }

    public int getVoucher_can_superpose() {
        return voucher_can_superpose;
    }

    public void setVoucher_can_superpose(int voucher_can_superpose) {
        this.voucher_can_superpose = voucher_can_superpose;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getAccount_guide_text() {
        return account_guide_text;
    }

    public void setAccount_guide_text(String account_guide_text) {
        this.account_guide_text = account_guide_text;
    }

    public String getAccount_guide_pic_url() {
        return account_guide_pic_url;
    }

    public void setAccount_guide_pic_url(String account_guide_pic_url) {
        this.account_guide_pic_url = account_guide_pic_url;
    }

    public String getRecharge_illustration() {
        return recharge_illustration;
    }

    public void setRecharge_illustration(String recharge_illustration) {
        this.recharge_illustration = recharge_illustration;
    }
}
