/*
 * Pairs a gift type title with its list of GiftPackageBean. The list is stored and returned by
 * reference and stays null until setGift_list is called.
 */
package com.valvonor.bizhewan.model.game;

import java.util.List;

public class GiftPackageUIBean {
    /**
     * type_title 礼包类型名称
     * gift_list 礼包列表
     */
    private String type_title;
    private List<GiftPackageBean> gift_list;

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public List<GiftPackageBean> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<GiftPackageBean> gift_list) {
        this.gift_list = gift_list;
    }
}
