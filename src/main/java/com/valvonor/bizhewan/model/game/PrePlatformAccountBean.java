package com.valvonor.bizhewan.model.game;

/**
 * A platform account prepared by the server for the user.
 */
public class PrePlatformAccountBean {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
