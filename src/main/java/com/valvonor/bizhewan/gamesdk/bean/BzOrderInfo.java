/*
 * Plain serializable holder for one game order. Every field is a String, read and written only
 * through its getter and setter with no checks, so any field never set stays null. Serializable
 * lets the whole object go into a Bundle or Intent extra.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 游戏下单信息，随支付页面传递
 */
public class BzOrderInfo implements Serializable {

    private String cp_order_no;// CP订单号
    /**
     * Kept as text. Nothing here parses or validates it, so a non-numeric value is stored as
     * given.
     */
    private String money;// 金额（元）
    private String goods_id;// 商品ID
    private String goods_name;// 商品名称
    private String goods_desc;// 商品描述
    private String goods_count;// 商品数量
    /**
     * Stored and returned unchanged; this class never reads it itself.
     */
    private String extra_params;// 透传参数

    public String getCp_order_no() {
        return cp_order_no;
    }

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getExtra_params() {
        return extra_params;
    }

    public void setExtra_params(String extra_params) {
        this.extra_params = extra_params;
    }
}
