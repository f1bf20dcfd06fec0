package com.valvonor.bizhewan.model.home;

/**
 * Coupon shown in the top coupon tips of a game.
 */
public class GameCouponInfokBean {

    private String money;
    private String title;
    private String sub_title;

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }
}
