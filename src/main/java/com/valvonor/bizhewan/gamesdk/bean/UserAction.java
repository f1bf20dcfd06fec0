/*
 * Defines only string constants for recording a user's action on an add-WeChat prompt and where
 * that prompt came from; it has no fields or instance state.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

public class UserAction implements Serializable {

    // 1 点击关闭按钮 2 点击所有的右侧的加微信按钮
    public static final String ACTION_CLOSE = "1";
    public static final String ACTION_CLICK_ADD = "2";

    // 来源 1:申请入群公告 2:支付加微信按钮 3:退出登录加微信按钮
    public static final String SOURCE_NOTICE_ADD_WECHAT = "1";
    public static final String SOURCE_PAY_ADD_WECHAT = "2";
    public static final String SOURCE_BACK_ADD_WECHAT = "3";
}
