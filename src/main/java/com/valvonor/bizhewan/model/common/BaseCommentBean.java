/*
 * Holds one comment's data: ids, author and target names, avatar, content, up counts, floor, time,
 * and flags for comment and toast display. Most int fields are flags or counters that default to
 * 0. The uid field is stored as an int but read back as a String, so its getter and setter types
 * differ.
 */
package com.valvonor.bizhewan.model.common;

import java.io.Serializable;

/**
 * 通用评论对象
 */
public class BaseCommentBean implements Serializable {

    /**
     * comment_id and to_uid are Strings while uid is an int, so convert before comparing these
     * ids.
     */
    private String comment_id;
    private String avatar_url;
    private String from_nickname;
    private String to_nickname;
    private String to_uid;
    /**
     * These is_* values are ints, not booleans, and an unset one reads as 0.
     */
    private int is_win;
    private int is_vip;
    private int is_admin;
    private String content_text;
    /**
     * up_num and had_up are separate ints, and neither setter changes the other. Updating an up
     * therefore needs both to be set.
     */
    private int up_num;
    private int had_up;
    private String floor;
    private String create_time;
    /**
     * show_comment and show_toast each pair with a text field below it. That text stays null until
     * it is set on its own.
     */
    private int show_comment;
    private String not_show_comment_text;
    private int show_toast;
    private String toast_text;
    private int uid;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public int getIs_win() {
        return is_win;
    }

    public void setIs_win(int is_win) {
        this.is_win = is_win;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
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

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getShow_comment() {
        return show_comment;
    }

    public void setShow_comment(int show_comment) {
        this.show_comment = show_comment;
    }

    public String getNot_show_comment_text() {
        return not_show_comment_text;
    }

    public void setNot_show_comment_text(String not_show_comment_text) {
        this.not_show_comment_text = not_show_comment_text;
    }

    public int getShow_toast() {
        return show_toast;
    }

    public void setShow_toast(int show_toast) {
        this.show_toast = show_toast;
    }

    public String getToast_text() {
        return toast_text;
    }

    public void setToast_text(String toast_text) {
        this.toast_text = toast_text;
    }

    /**
     * Converts the int on each call, so it never returns null. For example, setUid(42) then
     * getUid() gives "42", and an unset bean gives "0".
     */
    public String getUid() {
        return String.valueOf(uid);
    }

    /**
     * Takes an int even though the getter returns a String. A value read from getUid must be
     * parsed before it is passed back here.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }
}
