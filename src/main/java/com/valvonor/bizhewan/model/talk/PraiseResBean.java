package com.valvonor.bizhewan.model.talk;

/**
 * Result of a praise; status 1 praised, otherwise praise taken back.
 */
public class PraiseResBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
