package com.valvonor.bizhewan.model.game.unlock;

/**
 * Answer to an urge on a discount application.
 */
public class UrgeApplyDiscountBean {

    private String tips;

    public String getTips() {
        return tips;
    }
}
