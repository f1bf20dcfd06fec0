package com.valvonor.bizhewan.model.mine;

/**
 * An invited user and the income from it; type "1" or "2" is the invite level.
 */
public class InviteUserBean {

    private String username;
    private String type;
    private String income;

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }

    public String getIncome() {
        return income;
    }
}
