package com.valvonor.bizhewan.model.game;

/**
 * A VIP level of a game and the money it takes.
 */
public class VipPriceBean {

    private String name;
    private String money;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }
}
