/*
 * Stands between an order and the payment screen while payment options load: it reads the order
 * and role from Intent extras and asks BZSdkCommonRepository.getPayInfo for options matching the
 * order's money. On success all three go to BZSdkPayActivity; on failure the code and message go
 * to BZSDKManager.payCallback. It finishes in both cases and ignores back presses meanwhile.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.BzOrderInfo;
import com.valvonor.bizhewan.gamesdk.bean.BzRoleInfo;
import com.valvonor.bizhewan.gamesdk.bean.PayInfo;
import com.valvonor.bizhewan.gamesdk.callback.BaseCallBackError;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class BZSdkPayLoadingActivity  extends BZSdkBaseActivity{

    private Handler mHandler = new Handler();
    private LinearLayout ll_pb_container;
    private BzOrderInfo mOrderInfo;
    private BzRoleInfo mRoleInfo;

    /**
     * Both objects travel as Serializable extras, and onCreate reads them back under the same
     * keys.
     */
    public static void jump(Context context, BzOrderInfo orderInfo, BzRoleInfo roleInfo) {
        Intent intent = new Intent(context, BZSdkPayLoadingActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("roleInfo", roleInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("start load pay info...");
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_pay_loading"));
        // A tap outside the window does not finish it, so the pay request can't be abandoned by
        // accident.
        setFinishOnTouchOutside(false);
        // Expects a start via jump; without the "orderInfo" extra mOrderInfo is null and initView
        // fails on getMoney.
        mOrderInfo = (BzOrderInfo) getIntent().getSerializableExtra("orderInfo");
        mRoleInfo = (BzRoleInfo) getIntent().getSerializableExtra("roleInfo");
        initView();
    }

    private void initView() {
        ll_pb_container = findViewById(ResourceUtil.getIdResIDByName(this, "ll_pb_container"));
        // The progress container appears only after 350 ms, so a quick reply finishes the screen
        // before any spinner shows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_pb_container.setVisibility(View.VISIBLE);
            }
        }, 350);
        // 获取支付信息
        BZSdkCommonRepository.getInstance().getPayInfo(mOrderInfo.getMoney(), new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo info) {
                // Passes the fetched PayInfo along with the original order and role, then finishes
                // so this screen leaves the back stack.
                BZSdkPayActivity.jump(BZSdkPayLoadingActivity.this, mOrderInfo, mRoleInfo, info);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                // Wraps the failure's code and message in a BaseCallBackError for the game's pay
                // callback.
                BaseCallBackError error = new BaseCallBackError();
                error.code = code;
                error.msg = message;
                BZSDKManager.payCallback.onPayError(error);
                finish();
            }
        });
    }

    /**
     * Back presses are ignored; the screen closes only when the pay request returns.
     */
    @Override
    public void onBackPressed() {

    }
}
