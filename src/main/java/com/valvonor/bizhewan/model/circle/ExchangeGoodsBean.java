/*
 * Read-only holder for one gold-shop goods item: its fields have getters but no setters, and
 * money, thresholds, coin counts and times are strings, so any comparison or arithmetic needs
 * parsing first.
 */
package com.valvonor.bizhewan.model.circle;

/**
 * A goods item that can be exchanged for gold coins in the gold shop.
 */
public class ExchangeGoodsBean {

    /**
     * int fields stay 0 and String fields stay null when the source gives no value for them.
     */
    private int id;
    private String title;
    private String icon;
    private String money;//减免金额
    private String require_money;//使用门槛，"0" 无门槛
    private String coin;//所需金币
    /**
     * Carried on each item, so once both are parsed it can be compared with coin for that item.
     */
    private String user_coin;//用户金币
    private String limit_platforms;
    private String limit_games;
    private String start_time;
    private String end_time;
    private String display_start_time;
    private String display_end_time;
    private int limit_num;//每人限兑换次数
    private int left_num;
    private int total_num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getMoney() {
        return money;
    }

    public String getRequire_money() {
        return require_money;
    }

    public String getCoin() {
        return coin;
    }

    public String getUser_coin() {
        return user_coin;
    }

    public String getLimit_platforms() {
        return limit_platforms;
    }

    public String getLimit_games() {
        return limit_games;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDisplay_start_time() {
        return display_start_time;
    }

    public String getDisplay_end_time() {
        return display_end_time;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public int getLeft_num() {
        return left_num;
    }

    public int getTotal_num() {
        return total_num;
    }
}
