/*
 * Describes one followable target, either a game circle or a user, with its kind, both ids, a
 * title, an icon and the follow state. All fields are plain, with pass-through accessors.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

public class FollowObjectBean implements Serializable {
    public static final int GAME_TYPE = 1;
    public static final int PERSON_TYPE = 2;
    /**
     * -1 lies outside both concrete kinds, so it can stand for all kinds without colliding with
     * GAME_TYPE or PERSON_TYPE.
     */
    public static final int ALL_TYPE = -1;
    /**
     * Compare this field against GAME_TYPE and PERSON_TYPE rather than literal numbers, so the two
     * stay in step.
     */
    private int follow_type;//": 1, // 1游戏，2用户
    private int circle_id;//": 1111,
    private int up_uid;    //": 111,                  // 被关注用户id
    private String title;      //数据类型：String  说明：圈子名
    private String icon;
    /**
     * FollowStatusBean also defines 3 for mutual follow, so a check for 1 alone misses that case.
     */
    private int follow_status;//和
    // FollowStatusBean.UNFOLLOW_STATUS_TYPE或FollowStatusBean.FOLLOW_STATUS_TYPE比较，判断真正的状态

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public int getUp_uid() {
        return up_uid;
    }

    public void setUp_uid(int up_uid) {
        this.up_uid = up_uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(int follow_type) {
        this.follow_type = follow_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

}
