/*
 * Holds the display texts for a user who already has a month card: nickname, avatar, expiry text,
 * notice tips, coupon allowance and title. Every field is a String, including the count, so any
 * numeric use needs parsing first.
 */
package com.valvonor.bizhewan.model.fuli;

public class MonthCardInfoHaveBean {

    private String nickname;  // nickname
    private String avatar; // 头像
    private String end_time_text;// 到期时间
    private String tips;//": "未通知",    // 是否通知
    /**
     * A count held as text like "6"; Integer.parseInt throws NumberFormatException on empty or
     * non-numeric text, so validate it before arithmetic.
     */
    private String coupon_left_num;//": "6",    // 代金卷赠送额度
    private String coupon_daily_num_text;//": "每月限领6张", // 提示
    /**
     * The sample shows this heading changing with the state, so read it from here rather than
     * hard-coding a heading.
     */
    private String title;//": "月卡"  // 月卡or领取成功

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEnd_time_text() {
        return end_time_text;
    }

    public void setEnd_time_text(String end_time_text) {
        this.end_time_text = end_time_text;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCoupon_left_num() {
        return coupon_left_num;
    }

    public void setCoupon_left_num(String coupon_left_num) {
        this.coupon_left_num = coupon_left_num;
    }

    public String getCoupon_daily_num_text() {
        return coupon_daily_num_text;
    }

    public void setCoupon_daily_num_text(String coupon_daily_num_text) {
        this.coupon_daily_num_text = coupon_daily_num_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
