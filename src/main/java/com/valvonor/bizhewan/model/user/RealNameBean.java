/*
 * Holds the user's real-name data as strings: name, ID card number, status and the age value, plus
 * a message. Only the name, the ID number and the status have setters, so is_over_18 and msg stay
 * as parsed.
 */
package com.valvonor.bizhewan.model.user;

import java.io.Serializable;

/**
 * Real-name data of the user; status "1" verified, "2" verifying.
 */
public class RealNameBean implements Serializable {

    private String realname;
    private String id_card_no;
    /**
     * status is a String, so compare it with equals("1") and not with ==.
     */
    private String status;
    private String is_over_18;//"1" 满18岁
    private String msg;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_over_18() {
        return is_over_18;
    }

    public String getMsg() {
        return msg;
    }
}
