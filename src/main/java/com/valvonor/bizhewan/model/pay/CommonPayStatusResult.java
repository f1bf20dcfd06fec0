/*
 * Wraps one int pay_status and offers three order type codes, 1, 2 and 3, as static ints.
 */
package com.valvonor.bizhewan.model.pay;

public class CommonPayStatusResult {

    public static int ORDER_GAME_TYPE = 1;//游戏充值
    public static int ORDER_WALLET_TYPE = 2;//余额充值
    public static int ORDER_MOUTH_CARD_TYPE = 3;//月卡充值

    /**
     * pay_status reads 0 until set, and this class gives names only to the order types, not to any
     * status value.
     */
    private int pay_status;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
