package com.valvonor.bizhewan.model.fuli;

/**
 * Gift content of a game exchange reward.
 */
public class GiftContent {

    private String money;
    private String ext;

    public String getMoney() {
        return money;
    }

    public String getExt() {
        return ext;
    }
}
