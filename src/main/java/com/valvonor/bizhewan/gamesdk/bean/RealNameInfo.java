/*
 * Holds a user's real-name verification result: the name, an ID number, a status code, an over-18
 * flag and a server message. Status is a string, so it is compared against the three STATUS_
 * constants by string equality, and a null or unknown status matches none of them.
 */
package com.valvonor.bizhewan.gamesdk.bean;

import java.io.Serializable;

/**
 * 实名认证的结构体对象
 */
public class RealNameInfo implements Serializable {


    public static final String STATUS_OK         = "1";// 当前状态是已通过实名认证
    public static final String STATUS_ING        = "2";// 当前状态是实名认证中
    public static final String STATUS_FAIL       = "3";// 当前状态是实名认证失败

    private String realname;// 用户实名
    private String id_card_no;// 用户实名的身份证
    private String status;// 实名认证的状态。1-已认证通过，2-实名认证ing，3-实名认证失败
    /**
     * is_over_18 is also a string holding "0" or "1", not a boolean, and it is null until set.
     */
    private String is_over_18;// 是否满18岁。0-不满18岁，1-满18岁
    private String msg;// 实名认证的描述提示信息接口返回的提示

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

    public void setIs_over_18(String is_over_18) {
        this.is_over_18 = is_over_18;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
