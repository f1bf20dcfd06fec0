package com.valvonor.bizhewan.authsdk.bean;

/**
 * Ticket returned by the server for an app that asks for authorisation.
 */
public class AuthSDKBean {

    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
