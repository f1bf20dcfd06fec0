/*
 * Wraps the payment status of an order; per the note, only 3 means paid, and any other value is
 * treated as unpaid.
 */
package com.valvonor.bizhewan.gamesdk.bean;

public class OrderPayStatusResult {

    /**
     * 除非支付状态是已支付，否则其他状态一律为未支付，返回值：
     * 0: 未支付
     * 3: 已支付.
     */
    public static final int GAME_TYPE = 1;//游戏充值
    /**
     * These recharge-kind constants are separate from the pay_status values and are not stored in
     * any field here.
     */
    public static final int WALLET_TYPE = 2;//钱包充值
    public static final int VIP_TYPE = 3;//VIP充值

    private int pay_status;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
