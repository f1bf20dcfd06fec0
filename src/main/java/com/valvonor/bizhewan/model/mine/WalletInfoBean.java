package com.valvonor.bizhewan.model.mine;

/**
 * Stores two float amounts, all_money and unavailable_money. The class never subtracts one from
 * the other, so any remaining balance has to be computed by the caller.
 */
public class WalletInfoBean {
    private float all_money;
    private float unavailable_money;

    public float getAll_money() {
        return all_money;
    }

    public void setAll_money(float all_money) {
        this.all_money = all_money;
    }

    public float getUnavailable_money() {
        return unavailable_money;
    }

    public void setUnavailable_money(float unavailable_money) {
        this.unavailable_money = unavailable_money;
    }
}
