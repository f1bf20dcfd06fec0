/*
 * Plain data holder that pairs an int process id with a game detail bean and an H5GameConn object.
 * Each is read and replaced through getter and setter pairs with no checks, so any of them may be
 * null.
 */
package com.valvonor.bizhewan.ui.web.h5game;

import com.valvonor.bizhewan.H5GameConn;
import com.valvonor.bizhewan.model.game.GameDetailBean;

public class H5GameServiceInfo {
    private int processId;
    private GameDetailBean gameDetailBean;
    /**
     * This field is public and also has getBinder and setBinder, so callers can change it directly
     * without going through the setter.
     */
    public H5GameConn binder;

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public GameDetailBean getGameDetailBean() {
        return gameDetailBean;
    }

    public void setGameDetailBean(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }

    public H5GameConn getBinder() {
        return binder;
    }

    public void setBinder(H5GameConn binder) {
        this.binder = binder;
    }
}
