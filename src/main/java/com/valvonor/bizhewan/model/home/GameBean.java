/*
 * Plain data holder for one game: each private field is returned unchanged by its getter, and
 * setHad_subscribe is the only setter, so the reservation state is the one value that code outside
 * the class can change in place.
 */
package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * A game as the game lists show it. AdvanceGameBean, GameHotExplodeBean and other list beans extend it
 * with the fields of their own cards.
 */
public class GameBean {

    /**
     * id and gid are two separate ints with their own getters; nothing here links them, so callers
     * must pick the one their request expects.
     */
    private int id;
    private int gid;
    private String name;
    private String icon;
    private String brief;
    private String category_name;
    private String category_name_text;
    private String type_name_text;
    /**
     * No default list is assigned, so tags stays null unless it is filled; check it before
     * iterating.
     */
    private List<String> tags;
    /**
     * Kept as a String, so test it as text (for example against "1"), not as a number.
     */
    private String is_free;//0:不免费  1:免费
    private String is_bonus;
    private int show_discount;//是否显示折扣信息 0-不显示 1-显示
    /**
     * discount and discount_text are plain texts; neither is derived from show_discount or from
     * each other.
     */
    private String discount;
    private String discount_text;
    /**
     * Kept as text, so any numeric comparison or sum needs parsing first.
     */
    private String online_user_num;
    private String user_num_text;
    private String server_time_text;
    private String server_type_text;
    private String game_start_server_text;
    private String game_start_server_replace;//开服文字中高亮的部分
    /**
     * The four has_* flags are ints that default to 0 when never set.
     */
    private int has_activity;
    private int has_gift;
    private int has_server;
    private int has_vip;
    /**
     * subscribe_num is independent of had_subscribe; setHad_subscribe leaves it unchanged.
     */
    private int subscribe_num;
    private int had_subscribe;//0:没有预约 1:已预约

    public int getId() {
        return id;
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_name_text() {
        return category_name_text;
    }

    public String getType_name_text() {
        return type_name_text;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getIs_bonus() {
        return is_bonus;
    }

    public int getShow_discount() {
        return show_discount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_text() {
        return discount_text;
    }

    public String getOnline_user_num() {
        return online_user_num;
    }

    public String getUser_num_text() {
        return user_num_text;
    }

    public String getServer_time_text() {
        return server_time_text;
    }

    public String getServer_type_text() {
        return server_type_text;
    }

    public String getGame_start_server_text() {
        return game_start_server_text;
    }

    public String getGame_start_server_replace() {
        return game_start_server_replace;
    }

    public int getHas_activity() {
        return has_activity;
    }

    public int getHas_gift() {
        return has_gift;
    }

    public int getHas_server() {
        return has_server;
    }

    public int getHas_vip() {
        return has_vip;
    }

    public int getSubscribe_num() {
        return subscribe_num;
    }

    public int getHad_subscribe() {
        return had_subscribe;
    }

    /**
     * Changes only had_subscribe, so a caller that toggles a reservation must update any shown
     * subscribe count itself.
     */
    public void setHad_subscribe(int had_subscribe) {
        this.had_subscribe = had_subscribe;
    }
}
