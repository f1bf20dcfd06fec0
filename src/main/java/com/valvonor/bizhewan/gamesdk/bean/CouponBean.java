/*
 * Describes a single coupon as a plain serializable record: its identity, amount and spending
 * threshold, usage limits, validity window and claim state. Two ids coexist: one for a coupon the
 * user holds and one for the pool coupon that can still be claimed. Which of these, and which of
 * the period fields, are filled depends on whether the coupon has been claimed. No method here
 * checks or derives anything; every accessor reads or writes one field as is.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
    private int is_valid_after_got; // 领取后生效 0表示生效中直接使用 1表示暂不可使用
    private String user_coupon_id; // 优惠券id,不可用时返回"0"
    private String name; // 优惠券名称
    /**
     * Amounts are whole ints, so a coupon worth 5 off with a threshold of 50 is stored as 5 and
     * 50, and fractional amounts cannot be held.
     */
    private int money; // 优惠金额
    private int require_money; // 使用门槛，0表示无限制
    private String limit_platforms; // 使用平台
    private String limit_games; // 使用游戏/不可用
    /**
     * Both time bounds stay raw strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String start_time; // 使用开始时间
    private String end_time; // 使用结束时间
    private String coupon_id; // 券池券id（用游戏领取时使用）
    /**
     * Under the rule beside it, is_got values of 1 or 2 both mean claimed, while 0 and -1 both
     * mean not claimed.
     */
    private int is_got; // 是否已领取,大于0则为已领取,0及以下表示未领取
    private String validity_period; // 有效期(领取天数),仅未领取时有
    private String dispatch_end_time; // 可领取时间(领取券结束时间),仅未领取时有
    private int get_pop_type; // 是否已弹框(0表示未弹1表示已弹)判断需不需要弹框，预约和h5入口有数据

    public int getIs_valid_after_got() {
        return is_valid_after_got;
    }

    public void setIs_valid_after_got(int is_valid_after_got) {
        this.is_valid_after_got = is_valid_after_got;
    }

    public String getUser_coupon_id() {
        return user_coupon_id;
    }

    public void setUser_coupon_id(String user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRequire_money() {
        return require_money;
    }

    public void setRequire_money(int require_money) {
        this.require_money = require_money;
    }

    public String getLimit_platforms() {
        return limit_platforms;
    }

    public void setLimit_platforms(String limit_platforms) {
        this.limit_platforms = limit_platforms;
    }

    public String getLimit_games() {
        return limit_games;
    }

    public void setLimit_games(String limit_games) {
        this.limit_games = limit_games;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getIs_got() {
        return is_got;
    }

    public void setIs_got(int is_got) {
        this.is_got = is_got;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getDispatch_end_time() {
        return dispatch_end_time;
    }

    public void setDispatch_end_time(String dispatch_end_time) {
        this.dispatch_end_time = dispatch_end_time;
    }

    public int getGet_pop_type() {
        return get_pop_type;
    }

    public void setGet_pop_type(int get_pop_type) {
        this.get_pop_type = get_pop_type;
    }
}
