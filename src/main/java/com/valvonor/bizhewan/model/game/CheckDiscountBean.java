/*
 * Carries the result of checking whether a discount can be opened: an int flag, tip and button
 * texts, and an int cost. It has only plain getters and setters and, unlike several sibling beans,
 * does not implement Serializable.
 */
package com.valvonor.bizhewan.model.game;

public class CheckDiscountBean {
    /**
     * The comment gives 1 or 0, but any int is stored. A check such as == 1 treats every other
     * value as not allowed.
     */
    private int can_open_discount;// 整数，1：可以开启 0：不可开启
    private String tips; // 兑换说明
    private String under_btn_text; // 领取按钮下方文案
    private String open_discount_btn_text;/*开启折扣按钮文案*/
    /**
     * The cost is a plain int with no range check, so zero or negative values pass through
     * unchanged.
     */
    private int open_discount_need_qw;/*开启折扣消耗的球王*/

    public int getCan_open_discount() {
        return can_open_discount;
    }

    public void setCan_open_discount(int can_open_discount) {
        this.can_open_discount = can_open_discount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUnder_btn_text() {
        return under_btn_text;
    }

    public void setUnder_btn_text(String under_btn_text) {
        this.under_btn_text = under_btn_text;
    }

    public String getOpen_discount_btn_text() {
        return open_discount_btn_text;
    }

    public void setOpen_discount_btn_text(String open_discount_btn_text) {
        this.open_discount_btn_text = open_discount_btn_text;
    }

    public int getOpen_discount_need_qw() {
        return open_discount_need_qw;
    }

    public void setOpen_discount_need_qw(int open_discount_need_qw) {
        this.open_discount_need_qw = open_discount_need_qw;
    }
}
