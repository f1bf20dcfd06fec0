/*
 * Describes one module on the home page: its id, category tab id, a style string, title and
 * subtitle, the games it lists and an optional topic. The class only stores these values; it does
 * not choose a layout from view_type or check that the game list and topic fit it.
 */
package com.valvonor.bizhewan.model.home;

import java.util.List;

/**
 * 首页的数据
 */

public class HomeGameDataBean {

    private int game_module_id;//游戏模块id
    private int cate_tab_id;//游戏分类id
    /**
     * A free string, not an enum, so unknown styles pass through unchanged to whatever reads them.
     */
    private String view_type;//专区模块样式
    private String game_module_title;//游戏模块标题
    private String game_module_sub_title;//游戏模块副标题
    private List<GameBean> game_module_detail;//游戏详情列表数据
    /**
     * Stays null unless set; kept next to the game list rather than inside it.
     */
    private TopicBean topic;


    public int getGame_module_id() {
        return game_module_id;
    }

    public void setGame_module_id(int game_module_id) {
        this.game_module_id = game_module_id;
    }

    public int getCate_tab_id() {
        return cate_tab_id;
    }

    public void setCate_tab_id(int cate_tab_id) {
        this.cate_tab_id = cate_tab_id;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getGame_module_title() {
        return game_module_title;
    }

    public void setGame_module_title(String game_module_title) {
        this.game_module_title = game_module_title;
    }

    public String getGame_module_sub_title() {
        return game_module_sub_title;
    }

    public void setGame_module_sub_title(String game_module_sub_title) {
        this.game_module_sub_title = game_module_sub_title;
    }

    public List<GameBean> getGame_module_detail() {
        return game_module_detail;
    }

    public void setGame_module_detail(List<GameBean> game_module_detail) {
        this.game_module_detail = game_module_detail;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }


}
