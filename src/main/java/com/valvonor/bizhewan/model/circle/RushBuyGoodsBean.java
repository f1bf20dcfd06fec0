/*
 * Mutable holder for one rush-buy card: title, price, consume text and picture URL can be read and
 * set, while id and tags have setters only.
 */
package com.valvonor.bizhewan.model.circle;

import java.util.List;

/**
 * One rush-buy goods card of the circle page.
 */
public class RushBuyGoodsBean {

    private int id;
    private String title;
    private String price;
    private String consume;
    private String picUrl;
    private List<String> tags;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTags(List<String> tags) {
        // Keeps the caller's list reference, so later changes to that list show through this bean.
        this.tags = tags;
    }
}
