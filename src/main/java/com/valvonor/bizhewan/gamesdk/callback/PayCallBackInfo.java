/*
 * Carries the platform order number and a message to the game. Both are set independently, and
 * nothing here requires either one to be present.
 */
package com.valvonor.bizhewan.gamesdk.callback;

/**
 * 支付成功时交给游戏的数据
 */
public class PayCallBackInfo {
    private String order_no;// 平台订单号
    private String msg;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
