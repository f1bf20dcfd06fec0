/*
 * Holds one month-card goods item as read-only values except is_default.
 */
package com.valvonor.bizhewan.model.fuli;

/**
 * A month-card goods item; is_default "1" marks the preselected one.
 */
public class VipCardGoodsBean {

    private int id;
    private String name;
    private String price;
    private String days;
    /**
     * is_default is a String, so the check must compare it with "1" by equals, not as an int.
     */
    private String is_default;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDays() {
        return days;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * Rewriting is_default here is how another item becomes preselected; nothing in this class
     * keeps only one item at "1".
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
