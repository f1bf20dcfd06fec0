/*
 * Carries a circle's post feed in two parts: pinned posts as a plain PostBean list, and the
 * remaining posts wrapped in a PostListBean. Either part is null when its key is absent.
 */
package com.valvonor.bizhewan.model.community;

import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.PostListBean;

import java.io.Serializable;
import java.util.List;

public class CirclePostBean implements Serializable {

    private List<PostBean> top_list;
    private PostListBean post_list;

    public List<PostBean> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<PostBean> top_list) {
        this.top_list = top_list;
    }

    public PostListBean getPost_list() {
        return post_list;
    }

    public void setPost_list(PostListBean post_list) {
        this.post_list = post_list;
    }
}
