/*
 * Holds a single int flag for today's sign-in state, with a plain getter and setter.
 */
package com.valvonor.bizhewan.model.home;

public class HomePageInfo {
    private int today_had_signin;//今日是否签到

    public int getToday_had_signin() {
        return today_had_signin;
    }

    public void setToday_had_signin(int today_had_signin) {
        this.today_had_signin = today_had_signin;
    }
}
