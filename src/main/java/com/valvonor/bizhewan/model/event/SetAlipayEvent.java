/*
 * Carries the saved Alipay name and account to its listeners; both are fixed at construction,
 * since there are no setters.
 */
package com.valvonor.bizhewan.model.event;

/**
 * Posted after the Alipay account has been saved.
 */
public class SetAlipayEvent {

    private String alipayName;
    private String alipayAccount;

    public SetAlipayEvent(String alipayName, String alipayAccount) {
        this.alipayName = alipayName;
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }
}
