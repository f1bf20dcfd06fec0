package com.valvonor.bizhewan.model.chat;

/**
 * IM account of the current user (account id and its token).
 */
public class ChatAccountBean {

    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
