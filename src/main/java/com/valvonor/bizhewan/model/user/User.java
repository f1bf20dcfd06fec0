/*
 * Holds one account's identity and credentials (uid, token, ticket and login names), its profile,
 * balances and counts, VIP progress and per-day edit limits. Every field has a getter, and only
 * the fields the app changes locally have setters. It contains no logic. Its flags are ints or
 * strings holding codes, so callers must compare them by value, and a String flag needs equals
 * rather than ==.
 */
package com.valvonor.bizhewan.model.user;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it. Posted on EventBus when set, and kept as Gson JSON in
 * the account history, where useStartTime orders the accounts by last use.
 */
public class User implements Serializable {

    /**
     * UrlUtils reads uid and token from the current user for its shared parameters, and puts "" in
     * their place when there is no user.
     */
    private String uid;
    private String token;
    /**
     * ticket and password have getters only, so they keep whatever values the object was built
     * with.
     */
    private String ticket;
    private String username;
    private String password;
    private String account;
    private String nickname;
    private String avatar_url;
    private String mobile;
    private String birthday;
    private int gender;//1 男 2 女
    /**
     * Unlike the int flags, has_password is a String, so test it with "1".equals(...).
     */
    private String has_password;//"1" 已设置密码
    private int is_reg;//1 新注册
    private int login_status;//1 无需密码登录
    private int is_current;//1 当前账号
    private String last_login_time;
    private String ease_username;
    private String qrcode_url;
    /**
     * money and reward_money are doubles, so adding amounts such as 0.1 and 0.2 gives
     * 0.30000000000000004 rather than 0.3, and the result needs rounding before display.
     */
    private double money;
    private double reward_money;
    private int coin;
    private int available_coupon_num;
    private int credit_point;
    private int message_count;
    private String alipay_name;
    private String alipay_account;
    private String qq_group;
    private String qq_group_key;
    private int is_vip;
    private String vip_tips;
    /**
     * vip_level is kept as a String, unlike the int experience values below it, so compare it with
     * equals.
     */
    private String vip_level;
    private String vip_level_name;
    private String vip_level_url;
    private int vip_now_exp;
    private int vip_now_level_exp;
    /**
     * Both day limits are read-only ints with no setters.
     */
    private int modify_avatar_day_limit;
    private int modify_nickname_day_limit;
    /**
     * Java zero-fills fields, so this is 0 until setUseStartTime is called, and an account that
     * was never stamped compares lower than any positive stamp.
     */
    private long useStartTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * UrlUtils reads the current user's token on every call, so a changed token appears in URLs
     * built after the change, but not in URLs already built.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHas_password() {
        return has_password;
    }

    public void setHas_password(String has_password) {
        this.has_password = has_password;
    }

    public int getIs_reg() {
        return is_reg;
    }

    public int getLogin_status() {
        return login_status;
    }

    public int getIs_current() {
        return is_current;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getEase_username() {
        return ease_username;
    }

    public void setEase_username(String ease_username) {
        this.ease_username = ease_username;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public double getMoney() {
        return money;
    }

    /**
     * money and coin have setters while reward_money has none, so only the first two can be
     * changed locally.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public double getReward_money() {
        return reward_money;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getAvailable_coupon_num() {
        return available_coupon_num;
    }

    public int getCredit_point() {
        return credit_point;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public String getQq_group_key() {
        return qq_group_key;
    }

    public void setQq_group_key(String qq_group_key) {
        this.qq_group_key = qq_group_key;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_tips() {
        return vip_tips;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_level_name() {
        return vip_level_name;
    }

    public void setVip_level_name(String vip_level_name) {
        this.vip_level_name = vip_level_name;
    }

    public String getVip_level_url() {
        return vip_level_url;
    }

    public void setVip_level_url(String vip_level_url) {
        this.vip_level_url = vip_level_url;
    }

    public int getVip_now_exp() {
        return vip_now_exp;
    }

    public void setVip_now_exp(int vip_now_exp) {
        this.vip_now_exp = vip_now_exp;
    }

    public int getVip_now_level_exp() {
        return vip_now_level_exp;
    }

    public void setVip_now_level_exp(int vip_now_level_exp) {
        this.vip_now_level_exp = vip_now_level_exp;
    }

    public int getModify_avatar_day_limit() {
        return modify_avatar_day_limit;
    }

    public int getModify_nickname_day_limit() {
        return modify_nickname_day_limit;
    }

    public long getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(long useStartTime) {
        this.useStartTime = useStartTime;
    }
}
