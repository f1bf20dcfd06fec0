package com.valvonor.bizhewan.model.pay;

import java.io.Serializable;
import java.util.List;

/**
 * Title and lines of the VIP service introduction.
 */
public class VipKeFuPageTips implements Serializable {

    private String title;
    private List<String> content_list;

    public String getTitle() {
        return title;
    }

    public List<String> getContent_list() {
        return content_list;
    }
}
