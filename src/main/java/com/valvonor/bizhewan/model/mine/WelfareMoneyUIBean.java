/*
 * Combines a reward_money text and a rules_url with a log list of WelfareMoneyBean entries.
 */
package com.valvonor.bizhewan.model.mine;

import java.util.List;

public class WelfareMoneyUIBean {

    /**
     * reward_money is text rather than a number, so it must be parsed before any arithmetic.
     */
    private String reward_money;
    private String rules_url;
    /**
     * log is null until set, and its getter returns the stored list itself.
     */
    private List<WelfareMoneyBean> log;

    public List<WelfareMoneyBean> getLog() {
        return log;
    }

    public void setLog(List<WelfareMoneyBean> log) {
        this.log = log;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getRules_url() {
        return rules_url;
    }

    public void setRules_url(String rules_url) {
        this.rules_url = rules_url;
    }
}
