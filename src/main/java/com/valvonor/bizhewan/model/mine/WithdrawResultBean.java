package com.valvonor.bizhewan.model.mine;

/**
 * Result of a withdrawal; status 2 success, 1 or 3 failure (msg).
 */
public class WithdrawResultBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
