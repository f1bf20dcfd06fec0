/*
 * Holds a flat set of configuration values: several URL strings, a teamchat_room string, two
 * game-user strings, a rank category id, and int switches for the trade and follow entries. Unlike
 * the other beans here, it does not implement Serializable. Every member is a plain getter and
 * setter with no checks.
 */
package com.valvonor.bizhewan.model.common;

public class CommonConfigBean {

    /**
     * URL fields are stored as given, with no format check, and each is null until set.
     */
    private String shop_url;
    private String signin_url;
    private String teamchat_room;
    private int show_trade;//是否显示卖号
    private String sale_game_user;
    private String buy_game_user;

    private String movegame_goods_list_url;//商品列表链接


    private String movegame_goods_detail_url;


    /**
     * The show_* fields here are int switches rather than booleans, so an unset one reads 0.
     */
    private int show_douyin_follow;

    private String x648_gift_url;
    /**
     * This int id defaults to 0 when never set, so a stored 0 cannot be told apart from unset.
     */
    private int jump_rank_cate_id;

    private int show_kuaishou_follow;
    private String recycle_url;

    public int getShow_kuaishou_follow() {
        return show_kuaishou_follow;
    }

    public void setShow_kuaishou_follow(int show_kuaishou_follow) {
        this.show_kuaishou_follow = show_kuaishou_follow;
    }

    public int getShow_douyin_follow() {
        return show_douyin_follow;
    }

    /**
     * This accessor pair sits between the getter and setter of the switch above, so find accessors
     * by name rather than by position.
     */
    public int getJump_rank_cate_id() {
        return jump_rank_cate_id;
    }

    public void setJump_rank_cate_id(int jump_rank_cate_id) {
        this.jump_rank_cate_id = jump_rank_cate_id;
    }

    public void setShow_douyin_follow(int show_douyin_follow) {
        this.show_douyin_follow = show_douyin_follow;
    }

    public String getRecycle_url() {
        return recycle_url;
    }

    public void setRecycle_url(String recycle_url) {
        this.recycle_url = recycle_url;
    }

    public String getX648_gift_url() {
        return x648_gift_url;
    }

    public void setX648_gift_url(String x648_gift_url) {
        this.x648_gift_url = x648_gift_url;
    }

    public String getMovegame_goods_list_url() {
        return movegame_goods_list_url;
    }

    public void setMovegame_goods_list_url(String movegame_goods_list_url) {
        this.movegame_goods_list_url = movegame_goods_list_url;
    }

    public String getMovegame_goods_detail_url() {
        return movegame_goods_detail_url;
    }

    public void setMovegame_goods_detail_url(String movegame_goods_detail_url) {
        this.movegame_goods_detail_url = movegame_goods_detail_url;
    }

    public String getBuy_game_user() {
        return buy_game_user;
    }

    public void setBuy_game_user(String buy_game_user) {
        this.buy_game_user = buy_game_user;
    }

    public String getSale_game_user() {
        return sale_game_user;
    }

    public void setSale_game_user(String sale_game_user) {
        this.sale_game_user = sale_game_user;
    }

    public String getTeamchat_room() {
        return teamchat_room;
    }

    public void setTeamchat_room(String teamchat_room) {
        this.teamchat_room = teamchat_room;
    }

    public int getShow_trade() {
        return show_trade;
    }

    public void setShow_trade(int show_trade) {
        this.show_trade = show_trade;
    }

    public String getSignin_url() {
        return signin_url;
    }

    public void setSignin_url(String signin_url) {
        this.signin_url = signin_url;
    }

    /**
     * shop_url is the first field declared, but its accessors close the class.
     */
    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
