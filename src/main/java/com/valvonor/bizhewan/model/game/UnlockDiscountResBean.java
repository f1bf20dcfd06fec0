/*
 * Carries an unlock discount result as three strings: the discount, a tip and a button text.
 * Unlike ChannelGameBean's discounts, nothing in this class converts the discount to a number.
 */
package com.valvonor.bizhewan.model.game;

// 解锁折扣
public class UnlockDiscountResBean {
    private String discount;// 解锁折扣
    private String tips;// 天/次
    private String btn_text;// 再接再厉

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }
}
