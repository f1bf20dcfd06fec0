/*
 * Groups coin, sign-in, streak, task text and remind values with two lists of SigninBean and
 * DailyTaskBean entries. Each member is a plain field with a getter and setter that do no checks.
 */
package com.valvonor.bizhewan.model.circle;

import java.util.List;

public class TaskInfoBean {
    /**
     * The coding is inverted: 0 means yes and 1 means no. A new bean, whose int defaults to 0,
     * therefore reads as REMIND_STATUS_YES.
     */
    public static final int REMIND_STATUS_YES = 0; //是
    public static final int REMIND_STATUS_NO = 1; //不是

    private String user_coin;
    /**
     * This is a String, not a boolean, and it stays null until set.
     */
    private String has_signin;
    private int continue_days;
    private String task_random_text;
    private int remind_status;
    private List<SigninBean> signin_day_coin;
    private List<DailyTaskBean> daily_task;

    public String getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(String user_coin) {
        this.user_coin = user_coin;
    }

    public String getHas_signin() {
        return has_signin;
    }

    public void setHas_signin(String has_signin) {
        this.has_signin = has_signin;
    }

    public int getContinue_days() {
        return continue_days;
    }

    public void setContinue_days(int continue_days) {
        this.continue_days = continue_days;
    }

    public String getTask_random_text() {
        return task_random_text;
    }

    public void setTask_random_text(String task_random_text) {
        this.task_random_text = task_random_text;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean. It is null if
     * never set.
     */
    public List<SigninBean> getSignin_day_coin() {
        return signin_day_coin;
    }

    public void setSignin_day_coin(List<SigninBean> signin_day_coin) {
        this.signin_day_coin = signin_day_coin;
    }

    public List<DailyTaskBean> getDaily_task() {
        return daily_task;
    }

    public void setDaily_task(List<DailyTaskBean> daily_task) {
        this.daily_task = daily_task;
    }

    public int getRemind_status() {
        return remind_status;
    }

    public void setRemind_status(int remind_status) {
        this.remind_status = remind_status;
    }
}
