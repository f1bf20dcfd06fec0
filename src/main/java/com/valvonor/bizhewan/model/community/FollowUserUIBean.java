/*
 * Holds one page of FollowUserBean entries with an int is_last_page flag. Both fields are plain,
 * and list may be null when its key is absent.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;
import java.util.List;

public class FollowUserUIBean implements Serializable {
    private List<FollowUserBean> list;
    private int is_last_page;

    public List<FollowUserBean> getList() {
        return list;
    }

    public void setList(List<FollowUserBean> list) {
        this.list = list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(int is_last_page) {
        this.is_last_page = is_last_page;
    }
}
