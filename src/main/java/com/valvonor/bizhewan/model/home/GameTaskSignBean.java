/*
 * Holds what comes back after submitting a task application: the text to show on success and the
 * account name used to take part.
 */
package com.valvonor.bizhewan.model.home;

import java.io.Serializable;

/**
 * 游戏任务中心的任务的提交信息
 */
public class GameTaskSignBean implements Serializable {

    private String success_text;//提交成功提示 提交申请后提示的文字
    private String game_user_name;//参赛账号

    public String getSuccess_text() {
        return success_text;
    }

    public void setSuccess_text(String success_text) {
        this.success_text = success_text;
    }

    public String getGame_user_name() {
        return game_user_name;
    }

    public void setGame_user_name(String game_user_name) {
        this.game_user_name = game_user_name;
    }
}
