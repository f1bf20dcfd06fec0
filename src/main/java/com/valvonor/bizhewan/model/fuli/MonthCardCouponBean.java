/*
 * Holds one month-card coupon with its amount, scope and expiry as text; can_use is the only field
 * with a setter.
 */
package com.valvonor.bizhewan.model.fuli;

import java.io.Serializable;

/**
 * A coupon usable when buying a month card; can_use 1 usable, 0 not.
 */
public class MonthCardCouponBean implements Serializable {

    private String id;
    /**
     * money and end_time are text, so any sum or date comparison must parse them first.
     */
    private String money;
    private String use_cards;//适用范围
    private String end_time;
    private int can_use;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getUse_cards() {
        return use_cards;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getCan_use() {
        return can_use;
    }

    /**
     * Lets usability be changed on this object after loading, without fetching the coupon again.
     */
    public void setCan_use(int can_use) {
        this.can_use = can_use;
    }
}
