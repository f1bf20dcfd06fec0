/*
 * Carries one current_coin_num value, kept as a String, and implements Serializable.
 */
package com.valvonor.bizhewan.model.circle.task;

import java.io.Serializable;

public class PlatformTaskPrizeBean implements Serializable {

    private String current_coin_num;

    public String getCurrent_coin_num() {
        return current_coin_num;
    }

    public void setCurrent_coin_num(String current_coin_num) {
        this.current_coin_num = current_coin_num;
    }
}
