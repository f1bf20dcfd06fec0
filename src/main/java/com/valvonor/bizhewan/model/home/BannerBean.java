/*
 * Describes one banner: its image url, the linked game's id, name, icon, brief and category, plus
 * a discount text with a separate int switch for showing it. It has no logic; every getter returns
 * its field as stored.
 */
package com.valvonor.bizhewan.model.home;

public class BannerBean {
    private String banner_url;
    private String game_name;
    private String game_brief;
    private String game_category_name;
    /**
     * A string, so any formatting of the discount arrives ready-made and is not computed here.
     */
    private String discount;
    /**
     * Stored apart from discount, so a discount text can be present while this switch says not to
     * show it; the class does not link the two.
     */
    private int show_discount;
    private String game_icon;
    private int game_id;
    public int getGame_id() {
        return game_id;
    }
    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }
    public String getBanner_url() {
        return banner_url;
    }
    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }
    public String getGame_name() {
        return game_name;
    }
    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
    public String getGame_brief() {
        return game_brief;
    }
    public void setGame_brief(String game_brief) {
        this.game_brief = game_brief;
    }
    public String getGame_category_name() {
        return game_category_name;
    }
    public void setGame_category_name(String game_category_name) {
        this.game_category_name = game_category_name;
    }
    public String getGame_icon() {
        return game_icon;
    }
    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }
    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public int getShow_discount() {
        return show_discount;
    }
    public void setShow_discount(int show_discount) {
        this.show_discount = show_discount;
    }
}
