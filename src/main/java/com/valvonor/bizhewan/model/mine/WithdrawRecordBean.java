/*
 * Holds one withdrawal's order number, type, money figures, status, remark and time, all
 * read-only.
 */
package com.valvonor.bizhewan.model.mine;

/**
 * A withdrawal; status_code 1 in progress, 3 failed.
 */
public class WithdrawRecordBean {

    private String order_no;
    private String type;
    /**
     * money, rate_money and receive_money are three separate texts; the class does not compute
     * receive_money from the other two.
     */
    private String money;
    private String rate_money;
    private String receive_money;
    /**
     * status_code is an int for branching, while status_text holds the display text.
     */
    private int status_code;
    private String status_text;
    private String remark;
    private String create_time;

    public String getOrder_no() {
        return order_no;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getRate_money() {
        return rate_money;
    }

    public String getReceive_money() {
        return receive_money;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }
}
