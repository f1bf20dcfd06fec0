/*
 * Holds one list of MineGameBean entries together with an int is_last_page value. The class does
 * not check the list against the flag, and it gives the flag no named values.
 */
package com.valvonor.bizhewan.model.mine;

import java.util.List;

public class MyGameList {

    private int is_last_page;
    private List<MineGameBean> list;

    public List<MineGameBean> getList() {
        return list;
    }

    public void setList(List<MineGameBean> list) {
        this.list = list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(int is_last_page) {
        this.is_last_page = is_last_page;
    }
}
