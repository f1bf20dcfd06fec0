/*
 * Holds one coupon with its ids, texts, type and scene, money and threshold, limits, times and
 * claim state. user_coupon_id, limit_games_text, end_time_text, validity_period_text, has_got and
 * left_num have setters, so code can update claim state and display texts on the same object; all
 * other fields are read-only.
 */
package com.valvonor.bizhewan.model.pay;

import java.io.Serializable;

/**
 * A coupon, to get or held by the user. type groups coupons under type_title; scene 2 or 3 marks the
 * coupon scene; the *_text fields are display texts.
 */
public class CouponBean implements Serializable {

    private String id;
    private String user_coupon_id;//用户券id
    private String name;
    private String title;
    /**
     * type is an int used to group coupons, and type_title is the shared heading text for each
     * group.
     */
    private int type;
    private String type_title;
    private int scene;
    private String money;//优惠金额
    /**
     * require_money is a float while money is a String, so comparing the two means parsing money
     * first.
     */
    private float require_money;//使用门槛，0表示无限制
    /**
     * limit_platforms and limit_games are raw strings; limit_games_text is the display version and
     * has its own setter.
     */
    private String limit_platforms;
    private String limit_games;
    private String limit_games_text;
    private String start_time;
    private String end_time;
    private String end_time_text;
    private String validity_period_text;
    /**
     * has_got and left_num are separate; setting one never changes the other.
     */
    private int has_got;
    private int left_num;
    private int get_pop_type;//0表示未弹 1表示已弹

    public String getId() {
        return id;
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

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getType_title() {
        return type_title;
    }

    public int getScene() {
        return scene;
    }

    public String getMoney() {
        return money;
    }

    public float getRequire_money() {
        return require_money;
    }

    public String getLimit_platforms() {
        return limit_platforms;
    }

    public String getLimit_games() {
        return limit_games;
    }

    public String getLimit_games_text() {
        return limit_games_text;
    }

    /**
     * Replaces only the display text; limit_games stays unchanged.
     */
    public void setLimit_games_text(String limit_games_text) {
        this.limit_games_text = limit_games_text;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnd_time_text() {
        return end_time_text;
    }

    /**
     * Replaces only end_time_text; end_time keeps its raw value.
     */
    public void setEnd_time_text(String end_time_text) {
        this.end_time_text = end_time_text;
    }

    public String getValidity_period_text() {
        return validity_period_text;
    }

    public void setValidity_period_text(String validity_period_text) {
        this.validity_period_text = validity_period_text;
    }

    public int getHas_got() {
        return has_got;
    }

    /**
     * Claim state only; after a successful claim the caller must also call setLeft_num if the
     * remaining count should drop.
     */
    public void setHas_got(int has_got) {
        this.has_got = has_got;
    }

    public int getLeft_num() {
        return left_num;
    }

    /**
     * Takes any int as given; the class does not derive it from has_got.
     */
    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public int getGet_pop_type() {
        return get_pop_type;
    }
}
