/*
 * Holds a game's post section: a comment count plus three separate PostBean lists for pinned,
 * recommended and newest posts, along with an int flag about further recommendations. It only
 * stores values through getters and setters, with no checks, so any list is null until set.
 */
package com.valvonor.bizhewan.model.game.post;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏帖子-小游戏详情返回的数据-推荐帖子、最新帖子
 */

public class GamePostBaseBean implements Serializable {

    private int comment_num;
    private List<PostBean> top_list;//置顶帖子
    private List<PostBean> recommend_list;
    /**
     * Kept as an int rather than a boolean; nothing in this class interprets its values, so
     * readers decide what counts as true.
     */
    private int has_more_recommend;
    private List<PostBean> new_list;

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public List<PostBean> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<PostBean> top_list) {
        this.top_list = top_list;
    }

    public List<PostBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<PostBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public int getHas_more_recommend() {
        return has_more_recommend;
    }

    public void setHas_more_recommend(int has_more_recommend) {
        this.has_more_recommend = has_more_recommend;
    }

    public List<PostBean> getNew_list() {
        return new_list;
    }

    public void setNew_list(List<PostBean> new_list) {
        this.new_list = new_list;
    }
}
