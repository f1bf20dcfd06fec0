package com.valvonor.bizhewan.kotiln.model.rank;

/**
 * One ranking category tab: cate_id and its name. cate_id -1 is the local "all" tab.
 */
public class SubTabBean {

    private int cate_id;
    private String name;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
