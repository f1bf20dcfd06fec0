package com.valvonor.bizhewan.model.game.post;

import java.io.Serializable;
import java.util.List;

/**
 * One page of posts; is_last_page 1 on the last page.
 */
public class PostListBean implements Serializable {

    private int is_last_page;
    private List<PostBean> list;

    public int getIs_last_page() {
        return is_last_page;
    }

    public List<PostBean> getList() {
        return list;
    }
}
