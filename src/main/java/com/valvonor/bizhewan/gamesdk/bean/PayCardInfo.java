/*
 * Member card offered on the pay page. card_id, card_name and coupon_list have no setters, so
 * outside code can only read them. Only price and text can be changed through this class.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付页可加购的会员卡
 */
public class PayCardInfo implements Serializable {

    private String card_id;
    private String card_name;
    private String price;// 价格
    private String text;// 说明
    /**
     * getCoupon_list returns this same list object, not a copy, so changing the returned list
     * changes the card. It is null when never filled.
     */
    private List<PayCardCoupon> coupon_list;// 附赠券

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PayCardCoupon> getCoupon_list() {
        return coupon_list;
    }
}
