/*
 * Receives WeChat payment results. In onCreate and onNewIntent it builds or reuses an IWXAPI for
 * the app id and lets it dispatch the intent. Pay responses are then turned into calls on the
 * static PayResultCallback.
 */
package com.valvonor.bizhewan.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.ui.game.pay.PayResultCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付 结果回调 Activity 用于与微信交互
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so it is shared by every instance. It is read when a response arrives and is never
     * cleared here, so it keeps whatever was assigned last.
     */
    public static PayResultCallback callback;

    private Context mContext = this;
    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calls setIntent so getIntent reflects the newest intent before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    //android客户端发起支付到微信，微信会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        // Only pay responses are handled and close the activity; a response of any other type
        // returns and leaves it open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // User cancel maps to onPayCancel and success to onPaySuccess. ERR_COMM and every
            // other error code map to onPayFail; for example, an auth-denied code takes the
            // default branch.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (callback != null)
                        callback.onPayCancel();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    if (callback != null)
                        callback.onPayFail();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (callback != null)
                        callback.onPaySuccess();
                    break;
                default:
                    if (callback != null)
                        callback.onPayFail();
                    break;
            }
            finish();
        }
    }
}
