/*
 * Collects what a payment screen needs in one serializable record: balances, discount text and its
 * display type, recharge amount options, vip card info, coupon lists split into usable and
 * unusable, and several display flags and texts. Nothing is computed here; every accessor reads or
 * writes one field. Some switches are strings such as "0" and "1" while others are ints, so each
 * must be compared with a value of its own type.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付信息的bean  代充的时候只需要关注卡密价格+代充价格  不需要显示其中的折扣和钱包余额
 */
public class PayInfo implements Serializable {

    /**
     * These are the values for discount_type: "1" shows the discount in the wallet but not in the
     * game recharge code, and "2" does the reverse, per the field note.
     */
    public static final String DISCOUNT_HIDDEN_TYPE                = "1";
    public static final String DISCOUNT_PUBLIC_TYPE                = "2";

    /**
     * The money fields are floats, so a value such as 0.1 is held only approximately, and sums of
     * them can drift slightly.
     */
    private float              wallet_money;
    private float              reward_money;
    //是否支持后台配置
    private int                show_need_lock;
    private String             discount;
    /**
     * Recharge options arrive as strings rather than numbers, so they must be parsed before any
     * arithmetic.
     */
    private List<String>       recharge_config;
    private PayCardInfo        vip;

    /**
     * Unlike the string flags below, this flag is an int and reads 0 when unset.
     */
    private int                show_discount;
    /**
     * Coupons come split by availability into two lists; nothing here gives either a default, so
     * either can be null.
     */
    private List<CouponBean>   available_coupon_list;
    private List<CouponBean>   unavailable_coupon_list;
    /**
     * The game id is a plain int and reads 0 when never set.
     */
    private int                gid;
    private String             discount_type;   // 1、折扣信息游戏充值折扣码里边不显示，钱包里显示； 2、折扣信息游戏充值折扣码里边显示，钱包里面不显示
    private float              bind_money; // 绑定金额,如果剩余金额绑定金额则跳转到充值钱包界面
    /**
     * This flag and the other string switches below hold text such as "1" or "0", so test them by
     * string equality, not as ints.
     */
    private String             show_bind_mobile_pop; // 是否弹授权弹框 '1'弹 '0'不弹
    private String             bind_mobile_pop_text; // 授权弹框文本
    private String             limit_time_text;   // 限时优惠文本域
    private String             goods_ext; // 是否显示领取优惠券按钮0不显示 1显示
    private String             support_dai; // 是否支持代充 0：不支持 1：支持

    public PayCardInfo getVip() {
        return vip;
    }

    public void setVip(PayCardInfo vip) {
        this.vip = vip;
    }

    public String getBind_mobile_pop_text() {
        return bind_mobile_pop_text;
    }

    public void setBind_mobile_pop_text(String bind_mobile_pop_text) {
        this.bind_mobile_pop_text = bind_mobile_pop_text;
    }

    public String getShow_bind_mobile_pop() {
        return show_bind_mobile_pop;
    }

    public void setShow_bind_mobile_pop(String show_bind_mobile_pop) {
        this.show_bind_mobile_pop = show_bind_mobile_pop;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public float getBind_money() {
        return bind_money;
    }

    public void setBind_money(float bind_money) {
        this.bind_money = bind_money;
    }

    public List<CouponBean> getAvailable_coupon_list() {
        return available_coupon_list;
    }

    public void setAvailable_coupon_list(List<CouponBean> available_coupon_list) {
        this.available_coupon_list = available_coupon_list;
    }

    public List<CouponBean> getUnavailable_coupon_list() {
        return unavailable_coupon_list;
    }

    public void setUnavailable_coupon_list(List<CouponBean> unavailable_coupon_list) {
        this.unavailable_coupon_list = unavailable_coupon_list;
    }

    public List<String> getRecharge_config() {
        return recharge_config;
    }

    public void setRecharge_config(List<String> recharge_config) {
        this.recharge_config = recharge_config;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public float getWallet_money() {
        return wallet_money;
    }

    public void setWallet_money(float wallet_money) {
        this.wallet_money = wallet_money;
    }

    public float getReward_money() {
        return reward_money;
    }

    public void setReward_money(float reward_money) {
        this.reward_money = reward_money;
    }

    public int getShow_need_lock() {
        return show_need_lock;
    }

    public void setShow_need_lock(int show_need_lock) {
        this.show_need_lock = show_need_lock;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getShow_discount() {
        return show_discount;
    }

    public void setShow_discount(int show_discount) {
        this.show_discount = show_discount;
    }

    public String getLimit_time_text() {
        return limit_time_text;
    }

    public void setLimit_time_text(String limit_time_text) {
        this.limit_time_text = limit_time_text;
    }

    public String getGoods_ext() {
        return goods_ext;
    }

    public void setGoods_ext(String goods_ext) {
        this.goods_ext = goods_ext;
    }

    public String getSupport_dai() {
        return support_dai;
    }

    public void setSupport_dai(String support_dai) {
        this.support_dai = support_dai;
    }
}
