package com.valvonor.bizhewan.model.game;

import java.util.List;

/**
 * Accounts the user already has on a platform.
 */
public class PlatformAccountBean {

    private List<String> account_list;

    public List<String> getAccount_list() {
        return account_list;
    }
}
