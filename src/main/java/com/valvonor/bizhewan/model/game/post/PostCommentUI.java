/*
 * Bundles a comment count with a list of post comments for one screen state, and declares "asc"
 * and "desc" string constants for comment ordering.
 */
package com.valvonor.bizhewan.model.game.post;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏帖子评论 - 用于顶部状态整合UI实体
 */
public class PostCommentUI implements Serializable {
    public static final String COMMENT_SORT_ASC = "asc";
    public static final String COMMENT_SORT_DESC = "desc";
    /**
     * Kept apart from comment_list, so it can differ from the list's size.
     */
    private int comment_num;
    private List<PostCommentBean> comment_list;

    public List<PostCommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<PostCommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }
}
