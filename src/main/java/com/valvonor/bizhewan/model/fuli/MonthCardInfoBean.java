/*
 * Holds the month card page state: login and ownership flags, a rules link, and two page payloads,
 * one for users without a card and one for users who have it.
 */
package com.valvonor.bizhewan.model.fuli;

public class MonthCardInfoBean {

    private String rules_url; // 查看规则 url
    /**
     * Both flags use 1 and 2, and an unset field reads 0, so test == 1 for yes; a != 2 test would
     * treat a missing value as yes.
     */
    private int has_login;//": 1, // 1表示用户已登录，2未登录
    private int has_month_card;//": 1,    // 1有月卡，2无月卡
    private MonthCardInfoNotHaveBean  ungotten_data;  // 未领取页面数据
    private MonthCardInfoHaveBean  gotten_data;  // 已经领取页面数据
    public String getRules_url() {
        return rules_url;
    }

    public void setRules_url(String rules_url) {
        this.rules_url = rules_url;
    }

    public int getHas_login() {
        return has_login;
    }

    public void setHas_login(int has_login) {
        this.has_login = has_login;
    }

    public int getHas_month_card() {
        return has_month_card;
    }

    public void setHas_month_card(int has_month_card) {
        this.has_month_card = has_month_card;
    }

    public MonthCardInfoNotHaveBean getUngotten_data() {
        return ungotten_data;
    }

    public void setUngotten_data(MonthCardInfoNotHaveBean ungotten_data) {
        this.ungotten_data = ungotten_data;
    }

    public MonthCardInfoHaveBean getGotten_data() {
        return gotten_data;
    }

    public void setGotten_data(MonthCardInfoHaveBean gotten_data) {
        this.gotten_data = gotten_data;
    }
}
