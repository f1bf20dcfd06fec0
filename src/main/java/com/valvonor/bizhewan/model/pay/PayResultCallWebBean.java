package com.valvonor.bizhewan.model.pay;

/**
 * Pay result handed back to the web page.
 */
public class PayResultCallWebBean {

    private String order_no;
    private String error_msg;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
