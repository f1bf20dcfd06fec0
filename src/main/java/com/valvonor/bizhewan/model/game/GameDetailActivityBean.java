/*
 * Groups two strings, bonus and daily, with a list of GameActivityBean. The getter returns the
 * stored list reference itself, which is null until set, and changes a caller makes to that list
 * show here.
 */
package com.valvonor.bizhewan.model.game;

import java.util.List;

public class GameDetailActivityBean {

    private String bonus;
    private String daily;
    private List<GameActivityBean> game;

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public List<GameActivityBean> getGame() {
        return game;
    }

    public void setGame(List<GameActivityBean> game) {
        this.game = game;
    }
}
