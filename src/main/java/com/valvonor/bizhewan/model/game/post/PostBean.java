/*
 * Carries one game post: identity, title, game and circle references, counters, author details,
 * body content in several forms and attached comment lists. The body appears as HTML, as plain
 * text with pictures, and as a list of structured PostContentBean blocks, and this class neither
 * picks between them nor keeps them in step. Every accessor stores or returns its field as is,
 * except getUid, which turns the numeric user id into a string.
 */
package com.valvonor.bizhewan.model.game.post;

import com.valvonor.bizhewan.model.common.BaseCommentBean;
import com.valvonor.bizhewan.model.common.PicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏帖子-基础帖子字段
 */

public class PostBean implements Serializable {

    private String post_id;
    private String title;
    private int gid;
    private String gamename;
    /**
     * Held on the post itself and never computed from admin_comment_list or my_comment_list, so it
     * can differ from their sizes.
     */
    private int comment_num;
    private int up_num;
    private int had_up;//用户是否已经点赞
    private int view_users_num;
    private String create_time;//帖子发布时间
    /**
     * Stored as an int; getUid hands it out as a String while setUid still takes an int.
     */
    private int uid;//帖子用户id
    private PostAuthorBean author_info;//帖子用户信息
    private String html_content;
    private String content_text;
    private List<PicBean> content_pics;

    //楼主回复列表
    private List<PostCommentBean> admin_comment_list;
    //我的帖子回复列表
    private List<BaseCommentBean> my_comment_list;

    private int circle_id;
    private String circle_name;
    /**
     * Structured body made of PostContentBean blocks, each able to hold a custom card; kept
     * alongside html_content and content_text rather than replacing them here.
     */
    private List<PostContentBean> content;//新的结构化数据
    /**
     * A plain string with no check in this class; PostCommentUI declares the constants "asc" and
     * "desc" for comment ordering.
     */
    private String comment_sort;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getUp_num() {
        return up_num;
    }

    public void setUp_num(int up_num) {
        this.up_num = up_num;
    }

    public int getHad_up() {
        return had_up;
    }

    public void setHad_up(int had_up) {
        this.had_up = had_up;
    }

    public int getView_users_num() {
        return view_users_num;
    }

    public void setView_users_num(int view_users_num) {
        this.view_users_num = view_users_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public PostAuthorBean getAuthor_info() {
        return author_info;
    }

    public void setAuthor_info(PostAuthorBean author_info) {
        this.author_info = author_info;
    }

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public List<PicBean> getContent_pics() {
        return content_pics;
    }

    public void setContent_pics(List<PicBean> content_pics) {
        this.content_pics = content_pics;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this post.
     */
    public List<PostCommentBean> getAdmin_comment_list() {
        return admin_comment_list;
    }

    public void setAdmin_comment_list(List<PostCommentBean> admin_comment_list) {
        this.admin_comment_list = admin_comment_list;
    }

    /**
     * Converts the stored int with String.valueOf, so an unset uid comes back as "0" and a uid of
     * 1024 as "1024"; callers get a String even though setUid takes an int.
     */
    public String getUid() {
        return String.valueOf(uid);
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public List<BaseCommentBean> getMy_comment_list() {
        return my_comment_list;
    }

    public void setMy_comment_list(List<BaseCommentBean> my_comment_list) {
        this.my_comment_list = my_comment_list;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public List<PostContentBean> getContent() {
        return content;
    }

    public void setContent(List<PostContentBean> content) {
        this.content = content;
    }

    public String getComment_sort() {
        return comment_sort;
    }

    public void setComment_sort(String comment_sort) {
        this.comment_sort = comment_sort;
    }
}
