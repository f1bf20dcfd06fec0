/*
 * Describes one level: its number, logo URL, text and experience value, plus two String lists of
 * reward entries and pay entries.
 */
package com.valvonor.bizhewan.model.mine;

import java.util.List;

public class LevelIntroBean {

    private int level;
    private String level_logo_url;
    private String level_text;
    /**
     * level_exp is not checked against level, so any ordering between levels comes from the data
     * that is set.
     */
    private int level_exp;
    /**
     * Both lists are null until set, and their getters return the stored lists themselves, so
     * adding to a returned list changes this bean.
     */
    private List<String> level_reward;
    private List<String> level_pay;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevel_text() {
        return level_text;
    }

    public void setLevel_text(String level_text) {
        this.level_text = level_text;
    }

    public int getLevel_exp() {
        return level_exp;
    }

    public void setLevel_exp(int level_exp) {
        this.level_exp = level_exp;
    }

    public String getLevel_logo_url() {
        return level_logo_url;
    }

    public void setLevel_logo_url(String level_logo_url) {
        this.level_logo_url = level_logo_url;
    }

    public List<String> getLevel_pay() {
        return level_pay;
    }

    public void setLevel_pay(List<String> level_pay) {
        this.level_pay = level_pay;
    }

    public List<String> getLevel_reward() {
        return level_reward;
    }

    public void setLevel_reward(List<String> level_reward) {
        this.level_reward = level_reward;
    }
}
