/*
 * Holds invitation figures in two tiers, first and second, along with rules, invite and share
 * material. User counts are int, incomes are float and income rates are String. No method computes
 * anything: each getter returns its field as last set. A rate therefore arrives as text and has to
 * be parsed before any arithmetic with the float incomes.
 */
package com.valvonor.bizhewan.model.mine;

public class InviteInfoBean {

    /**
     * A count that was never set reads 0, which cannot be told apart from a real count of zero.
     */
    private int first_invite_user_num;
    private int second_invite_user_num;
    /**
     * The incomes are float, so sums of them carry binary rounding, and showing them needs an
     * explicit number of decimals.
     */
    private float first_invite_income;
    private float second_invite_income;
    private String rules_pic;
    private String time;
    /**
     * The rates are Strings, unlike the incomes, so no numeric format is enforced; a rate holds
     * whatever text its setter received.
     */
    private String first_invite_income_rate;
    private String second_invite_income_rate;
    private String invite_url;
    private String invite_bg;
    /**
     * share_title, share_desc and share_img are independent of each other and of invite_url, so
     * each has to be set on its own.
     */
    private String share_title;
    private String share_desc;
    private String share_img;

    public int getFirst_invite_user_num() {
        return first_invite_user_num;
    }

    public void setFirst_invite_user_num(int first_invite_user_num) {
        this.first_invite_user_num = first_invite_user_num;
    }

    public int getSecond_invite_user_num() {
        return second_invite_user_num;
    }

    public void setSecond_invite_user_num(int second_invite_user_num) {
        this.second_invite_user_num = second_invite_user_num;
    }

    public float getFirst_invite_income() {
        return first_invite_income;
    }

    public void setFirst_invite_income(float first_invite_income) {
        this.first_invite_income = first_invite_income;
    }

    public float getSecond_invite_income() {
        return second_invite_income;
    }

    public void setSecond_invite_income(float second_invite_income) {
        this.second_invite_income = second_invite_income;
    }

    public String getRules_pic() {
        return rules_pic;
    }

    public void setRules_pic(String rules_pic) {
        this.rules_pic = rules_pic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFirst_invite_income_rate() {
        return first_invite_income_rate;
    }

    public void setFirst_invite_income_rate(String first_invite_income_rate) {
        this.first_invite_income_rate = first_invite_income_rate;
    }

    public String getSecond_invite_income_rate() {
        return second_invite_income_rate;
    }

    public void setSecond_invite_income_rate(String second_invite_income_rate) {
        this.second_invite_income_rate = second_invite_income_rate;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getInvite_bg() {
        return invite_bg;
    }

    public void setInvite_bg(String invite_bg) {
        this.invite_bg = invite_bg;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }
}
