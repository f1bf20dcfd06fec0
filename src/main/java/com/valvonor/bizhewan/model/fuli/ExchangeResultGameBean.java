/*
 * Describes the game shown after an exchange: its ids for following, name, icon, description,
 * package name and download address, discount texts and gift details. Every field is a plain value
 * with a pass-through getter and setter, and the class is not Serializable.
 */
package com.valvonor.bizhewan.model.fuli;

public class ExchangeResultGameBean {

    /**
     * An unset int reads 0, so check both ids against 0 before a follow call uses them.
     */
    private int game_id;//": 111,          // game_id  用于关注游戏
    private int game_pkg_id;//": 111,     //关注游戏时参数
    /**
     * A missing key leaves this null rather than empty, so an emptiness check should cover both
     * cases.
     */
    private String gift_name;//": "",     //礼包名数据类型：String  说明：礼包名称为空时消息也为空
    private String game_name;//": "天下",  //游戏名
    private String game_icon;
    private String game_desc;//": "这么好",  // 游戏介绍
    private String game_pkg_name;
    private String game_pkg_download_url;
    /**
     * The same null-or-empty rule applies here; game_show_discount is a separate string that this
     * class never derives from this field.
     */
    private String game_discount;//":"",     //折扣信息  数据类型：String  说明：无折扣则返回空
    /**
     * Nested object that is null when its key is absent.
     */
    private GiftContent gift_content;//": {},  // 礼包内容
    private String game_show_discount;//":"折扣显示｜"

    public int getGame_pkg_id() {
        return game_pkg_id;
    }

    public void setGame_pkg_id(int game_pkg_id) {
        this.game_pkg_id = game_pkg_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public String getGame_pkg_name() {
        return game_pkg_name;
    }

    public void setGame_pkg_name(String game_pkg_name) {
        this.game_pkg_name = game_pkg_name;
    }

    public String getGame_pkg_download_url() {
        return game_pkg_download_url;
    }

    public void setGame_pkg_download_url(String game_pkg_download_url) {
        this.game_pkg_download_url = game_pkg_download_url;
    }

    public String getGame_discount() {
        return game_discount;
    }

    public void setGame_discount(String game_discount) {
        this.game_discount = game_discount;
    }

    public String getGame_show_discount() {
        return game_show_discount;
    }

    public void setGame_show_discount(String game_show_discount) {
        this.game_show_discount = game_show_discount;
    }

    public GiftContent getGift_content() {
        return gift_content;
    }

    public void setGift_content(GiftContent gift_content) {
        this.gift_content = gift_content;
    }
}
