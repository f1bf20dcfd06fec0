/*
 * A screen with a back button and a tab strip above a ViewPager. The pages come from
 * WalletMoneyPagerAdapter, and binding the tab strip to the pager keeps tab taps and swipes in
 * step. Everything is set up once in onCreate.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.wallet.adapter.WalletMoneyPagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

/**
 * 钱包明细：收入、支出两个标签页，每页是分页加载的 MoneyRecordCommonFragment
 */
public class WalletMoneyRecordActivity extends BaseActivity {

    private SlidingTabLayout tab_layout;
    private ViewPager view_pager;

    private WalletMoneyPagerAdapter walletMoneyPagerAdapter;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so pass an Activity as the context.
     */
    public static void goWalletMoneyRecordActivity(Context context) {
        // An explicit intent with no extras, so the screen always opens the same way.
        Intent intent = new Intent();
        intent.setClass(context, WalletMoneyRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_money_record);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        // The pages are fragments held by this activity's support fragment manager.
        walletMoneyPagerAdapter = new WalletMoneyPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(walletMoneyPagerAdapter);
        // Both pages stay alive, so switching back does not reload the list.
        view_pager.setOffscreenPageLimit(2);
        // Bound after setAdapter, so the pager already has its pages when the tab strip is
        // attached.
        tab_layout.setViewPager(view_pager);
    }
}
