package com.dralevex.sdk.beans;

/**
 * The client params string a game passes to MultiSDK.init; the H5 game pages pass their 8U game id.
 */
public class ClientParamsInfo {

    private String clientParams;

    public ClientParamsInfo(String clientParams) {
        this.clientParams = clientParams;
    }
}
