package com.valvonor.bizhewan.model.circle;

/**
 * Coins given on one day of the sign-in week.
 */
public class SigninBean {

    private int day;
    private String coin;

    public int getDay() {
        return day;
    }

    public String getCoin() {
        return coin;
    }
}
