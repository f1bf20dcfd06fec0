/*
 * Carries a single coin_text string, read and written through one getter and setter.
 */
package com.valvonor.bizhewan.model.circle;

public class SigninResultBean {

    private String coin_text;

    public String getCoin_text() {
        return coin_text;
    }

    public void setCoin_text(String coin_text) {
        this.coin_text = coin_text;
    }
}
