/*
 * Carries a single follow-state code and names its three values as constants; an unset field reads
 * 0, which matches none of them, so checks should test specific constants.
 */
package com.valvonor.bizhewan.model.community;

import java.io.Serializable;

public class FollowStatusBean implements Serializable {
    public static final int FOLLOW_STATUS_TYPE = 1;  //关注状态
    public static final int UNFOLLOW_STATUS_TYPE = 2;  //取消关注状态
    public static final int EACH_OTHER_FOLLOW_TYPE = 3;//互相关注状态
    private int follow_status; //1已关注 2未关注 3互相关注

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }
}
