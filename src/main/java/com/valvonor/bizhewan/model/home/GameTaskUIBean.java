/*
 * Wraps a task list response: a url for the task rules page and the list of GameTaskBean items,
 * stored without checks.
 */
package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * 游戏任务中心的任务列表请求返回实体的封装
 */
public class GameTaskUIBean {

    private String game_task_rules_url;
    /**
     * May be null or empty; nothing here fills in a default.
     */
    private List<GameTaskBean> game_task_list;

    public String getGame_task_rules_url() {
        return game_task_rules_url;
    }

    public void setGame_task_rules_url(String game_task_rules_url) {
        this.game_task_rules_url = game_task_rules_url;
    }

    public List<GameTaskBean> getGame_task_list() {
        return game_task_list;
    }

    public void setGame_task_list(List<GameTaskBean> game_task_list) {
        this.game_task_list = game_task_list;
    }
}
