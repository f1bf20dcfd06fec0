/*
 * Holds the settings for a scrolling text bar at the top of the game: two period values, a flag
 * for the right-side panel, an activity id and the list of text items to scroll. It is
 * serializable, so the element type of that list must be serializable too for the whole object to
 * serialize.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * desc 游戏顶部跑马灯文字
 */
public class GameTopRunBean implements Serializable {

    /**
     * post_period : 1
     * close_period : 1
     * activity_id : 3
     * run_content_info : [{"content":"爱限额乐园玩或重有视百你准自千一及"},{"content":"华通联头"},{"content":"商先具般取或度织持"},{"content":"我给意千局导"}]
     * show_window: 1
     */
    private int post_period;
    /**
     * post_period and close_period are plain ints; nothing here checks their range or states their
     * unit.
     */
    private int close_period;
    private int show_window;  // 是否显示右侧功能窗口 0不显示 1 显示
    private String activity_id;
    /**
     * Each entry carries one content string, as in the sample above, and the list stays null until
     * it is set.
     */
    private List<GameTopRunContentBean> run_content_info;

    public int getPost_period() {
        return post_period;
    }

    public void setPost_period(int post_period) {
        this.post_period = post_period;
    }

    public int getClose_period() {
        return close_period;
    }

    public void setClose_period(int close_period) {
        this.close_period = close_period;
    }

    public int getShow_window() {
        return show_window;
    }

    public void setShow_window(int show_window) {
        this.show_window = show_window;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public List<GameTopRunContentBean> getRun_content_info() {
        return run_content_info;
    }

    public void setRun_content_info(List<GameTopRunContentBean> run_content_info) {
        this.run_content_info = run_content_info;
    }
}
