/*
 * Extends BaseCommentBean with post-specific comment data: attached pictures, the commenter's
 * nickname, an author flag, offline text and nested replies. Replies are held as a list of the
 * same PostCommentBean type, so comments can nest inside comments to any depth the data carries.
 */
package com.valvonor.bizhewan.model.game.post;

import com.valvonor.bizhewan.model.common.BaseCommentBean;
import com.valvonor.bizhewan.model.common.PicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏帖子评论
 */
public class PostCommentBean extends BaseCommentBean implements Serializable {

    /**
     * Not computed from commentin_list, so the two can disagree, for example a count of 5 with a
     * list of 2 entries.
     */
    private int commentin_num;//回复的评论楼层数量
    private List<PicBean> content_pics;
    private String nickname;
    private List<PostCommentBean> commentin_list;//回复的评论楼层列表
    /**
     * Only the int is kept; nothing here restricts it to 0 or 1.
     */
    private int is_author;//是否是帖子发布者的评论， 1-是。 0-不是
    private String online_time_text;//上次登录时间 （离线时显示的文字）

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<PicBean> getContent_pics() {
        return content_pics;
    }

    public void setContent_pics(List<PicBean> content_pics) {
        this.content_pics = content_pics;
    }

    public int getCommentin_num() {
        return commentin_num;
    }

    public void setCommentin_num(int commentin_num) {
        this.commentin_num = commentin_num;
    }

    public List<PostCommentBean> getCommentin_list() {
        return commentin_list;
    }

    public void setCommentin_list(List<PostCommentBean> commentin_list) {
        this.commentin_list = commentin_list;
    }

    public int getIs_author() {
        return is_author;
    }

    public void setIs_author(int is_author) {
        this.is_author = is_author;
    }

    public String getOnline_time_text() {
        return online_time_text;
    }

    public void setOnline_time_text(String online_time_text) {
        this.online_time_text = online_time_text;
    }
}
