/*
 * Holds an account, a reward amount and a dyh_uid, all as strings with pass-through accessors.
 */
package com.valvonor.bizhewan.model.fuli;

public class DouKaiDataBean {
    private String account;//":"xxxxx",  // 抖音号
    /**
     * Stored as text such as "26"; Integer.parseInt throws NumberFormatException on empty or
     * non-numeric text, so validate before doing arithmetic.
     */
    private String reward_money;//":"26",
    private String dyh_uid;//":"xxxxx"

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getDyh_uid() {
        return dyh_uid;
    }

    public void setDyh_uid(String dyh_uid) {
        this.dyh_uid = dyh_uid;
    }
}
