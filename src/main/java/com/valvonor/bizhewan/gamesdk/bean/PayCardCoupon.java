/*
 * A bonus coupon attached to a member card, holding description text and an amount as Strings. The
 * amount is never parsed, so formatting and arithmetic are left to callers.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 会员卡附赠的一张券
 */
public class PayCardCoupon implements Serializable {

    private String text;// 券说明
    private String money;// 券金额

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
