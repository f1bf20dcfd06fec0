/*
 * A Serializable pair of an online time, kept as an int with no unit shown, and a subscribe text
 * string. It has plain getters and setters only.
 */
package com.valvonor.bizhewan.model.game;

import java.io.Serializable;

public class ReservationBean implements Serializable {

    private int online_time;
    private String subscribe_text;

    public int getOnline_time() {
        return online_time;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public String getSubscribe_text() {
        return subscribe_text;
    }

    public void setSubscribe_text(String subscribe_text) {
        this.subscribe_text = subscribe_text;
    }
}
