/*
 * Shows the wallet balance screen. onCreate binds the views and loadData requests the wallet info,
 * and onRestart repeats that request so the figures update when the user returns from another
 * screen. The recharge and detail buttons open their screens at once. The withdraw button gets its
 * listener only after a successful response, and that listener captures the total amount from the
 * response. Amounts are shown with two decimal places.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WalletInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.wallet.repository.WalletRepository;

import java.text.DecimalFormat;

public class MyWalletActivity extends BaseActivity {
    /**
     * Starts the screen from any context without passing extras.
     */
    public static void goMyWalletActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_total_money;
    private TextView tv_recharge_btn;
    private TextView tv_money_detail;
    private TextView tv_unavailable_money;
    private TextView tv_withdraw_btn;

    /**
     * Pattern "0.00" always prints two decimals, so 12.5 shows as "12.50" and 3 shows as "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_recharge_btn = (TextView) findViewById(R.id.tv_recharge_btn);
        tv_money_detail = (TextView) findViewById(R.id.tv_money_detail);
        tv_unavailable_money = (TextView) findViewById(R.id.tv_unavailable_money);
        tv_withdraw_btn = (TextView) findViewById(R.id.tv_withdraw_btn);

        tv_recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletRechargeActivity.goWalletRechargeActivity(MyWalletActivity.this);
            }
        });

        tv_money_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletMoneyRecordActivity.goWalletMoneyRecordActivity(MyWalletActivity.this);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the balances when coming back, for example after recharging or withdrawing,
        // since onCreate does not run again.
        loadData();
    }

    private void loadData() {
        WalletRepository.getInstance().getWalletInfo(new ResultCallback<WalletInfoBean>() {
            @Override
            public void onFailure(int errorCode, String message) {

            }

            @Override
            public void onSuccess(WalletInfoBean response) {
                tv_total_money.setText(decimalFormat.format(response.getAll_money()) + "");
                tv_unavailable_money.setText(decimalFormat.format(response.getUnavailable_money()) + "");
                // Until the first success the withdraw button has no listener. Each later success
                // replaces the listener, so withdraw always receives the total from the latest
                // response.
                tv_withdraw_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WithdrawActivity.goWithdrawActivity(MyWalletActivity.this, response.getAll_money());
                    }
                });
            }
        });
    }

}
