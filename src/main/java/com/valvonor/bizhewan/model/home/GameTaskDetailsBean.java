/*
 * Combines one GameTaskBean as the task header with the list of its GameSubTaskBean entries; both
 * stay null until set.
 */
package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * 游戏任务中心的任务详情Bean
 */
public class GameTaskDetailsBean {

    private GameTaskBean info;
    private List<GameSubTaskBean> list;

    public GameTaskBean getInfo() {
        return info;
    }

    public void setInfo(GameTaskBean info) {
        this.info = info;
    }
    
    public List<GameSubTaskBean> getList() {
        return list;
    }

    public void setList(List<GameSubTaskBean> list) {
        this.list = list;
    }
}
