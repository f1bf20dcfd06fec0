/*
 * Holds one page of reply and praise entries plus an int is_last_page flag, which reads 0 when
 * unset; the list may be null and needs a check before iterating.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;
import java.util.List;

public class CommunityReplyPraiseInfoUIBean implements Serializable {

    private List<CommunityReplyPraiseInfoBean> list;
    private int is_last_page;

    public List<CommunityReplyPraiseInfoBean> getList() {
        return list;
    }

    public void setList(List<CommunityReplyPraiseInfoBean> list) {
        this.list = list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(int is_last_page) {
        this.is_last_page = is_last_page;
    }
}
