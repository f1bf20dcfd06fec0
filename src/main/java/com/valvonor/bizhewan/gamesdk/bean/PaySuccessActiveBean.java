/*
 * Pairs an activity page URL with marquee data. game_top_run has a getter but no setter, so it
 * stays null until filled by something outside this class's methods.
 */
package com.valvonor.bizhewan.gamesdk.bean;

/**
 * 活动页地址与跑马灯
 */
public class PaySuccessActiveBean {

    private String url;// 活动页地址
    private GameTopRunBean game_top_run;// 跑马灯

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GameTopRunBean getGame_top_run() {
        return game_top_run;
    }
}
