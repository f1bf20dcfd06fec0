package com.valvonor.bizhewan.model.event;

/**
 * Posted after a real-name submission with the submitted data and its status.
 */
public class RealNameEvent {

    private String realname;
    private String id_card_no;
    private String status;

    public RealNameEvent(String realname, String id_card_no, String status) {
        this.realname = realname;
        this.id_card_no = id_card_no;
        this.status = status;
    }

    public String getRealname() {
        return realname;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public String getStatus() {
        return status;
    }
}
