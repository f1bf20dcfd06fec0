/*
 * Payment result callback: success receives a PayCallBackInfo, and failure receives a
 * BaseCallBackError with a code and a message.
 */
package com.valvonor.bizhewan.gamesdk.callback;

public interface PayCallbackListener {


    /**
     * 支付成功
     */
    void onPaySuccess(PayCallBackInfo baseCallBackError);


    /**
     * 支付失败
     */
    void onPayError(BaseCallBackError baseCallBackError);

}
