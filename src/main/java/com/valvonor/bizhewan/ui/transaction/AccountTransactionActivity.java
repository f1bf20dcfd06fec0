/*
 * Hosts the account trading screen: a ViewPager driven by AccountTransactionAdapter under a
 * SlidingTabLayout strip, plus a back button that finishes the activity. initView builds three
 * tabs with ids 1 to 3 and hands them to the adapter, and onCreate runs initView before loadData.
 * goAccountTransactionActivity starts the screen with an explicit intent.
 */
package com.valvonor.bizhewan.ui.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.transaction.TabBean;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.transaction.adapter.AccountTransactionAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AccountTransactionActivity extends BaseActivity {
    private ViewPager view_pager;
    private SlidingTabLayout tab_layout;
    private AccountTransactionAdapter accountTransactionAdapter;

    public static void goAccountTransactionActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountTransactionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transaction);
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

        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        accountTransactionAdapter = new AccountTransactionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(accountTransactionAdapter);
        // Keeps up to three pages on each side of the current one, so with three tabs every page
        // stays in memory once it has been created.
        view_pager.setOffscreenPageLimit(3);
        tab_layout.setViewPager(view_pager);

        // The tab ids use the same id-to-label pairing as AccountBuyFragment.initView: 1 buy, 2
        // sell, 3 record.
        TabBean tabBean1 = new TabBean(1, "购买");
        TabBean tabBean2 = new TabBean(2, "出售");
        TabBean tabBean3 = new TabBean(3, "记录");
        List<TabBean> tabBeanList = new ArrayList<>();
        tabBeanList.add(tabBean1);
        tabBeanList.add(tabBean2);
        tabBeanList.add(tabBean3);

        accountTransactionAdapter.setData(tabBeanList);
        // Called after the adapter receives its tabs, because the strip was bound to the pager
        // before any tabs existed.
        tab_layout.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void loadData() {

    }
}
