package com.valvonor.bizhewan.model.mine;

/**
 * Withdraw page data: the tips and the least money of one withdrawal.
 */
public class WithdrawInfoBean {

    private String tips;
    private float once_min_money;

    public String getTips() {
        return tips;
    }

    public float getOnce_min_money() {
        return once_min_money;
    }
}
