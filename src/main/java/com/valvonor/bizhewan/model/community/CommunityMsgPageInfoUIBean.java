/*
 * Bundles one page of community messages with an end-of-paging flag and the unread counts held in
 * reddot, all plain fields with pass-through accessors.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;
import java.util.List;

public class CommunityMsgPageInfoUIBean implements Serializable {

    private List<CommunityMsgInfoBean> msg_list;
    /**
     * This is an int rather than a boolean and reads 0 when the key is missing, so compare it with
     * the specific value that marks the last page.
     */
    private int is_last_page;
    private CommunityMsgCountBean reddot;

    public CommunityMsgCountBean getReddot() {
        return reddot;
    }

    public void setReddot(CommunityMsgCountBean reddot) {
        this.reddot = reddot;
    }

    public List<CommunityMsgInfoBean> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<CommunityMsgInfoBean> msg_list) {
        this.msg_list = msg_list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(int is_last_page) {
        this.is_last_page = is_last_page;
    }
}
