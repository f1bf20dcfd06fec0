/*
 * Shows the user's coin balance above the same paged gold-record list used for gold details. The
 * balance first comes from the "coin" Intent extra. On onRestart, a user-info request refreshes
 * the balance and the list is reloaded from page 1. Tapping the task link opens TaskActivity, and
 * returning from it triggers that refresh. page and dataList drive paging as follows: refresh sets
 * page to 1, load-more increments it, a page-1 success clears the rows, and a later page appends
 * to them.
 */
package com.valvonor.bizhewan.ui.mine.gold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.GoldRecordBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.mine.gold.adapter.GoldRecordAdapter;
import com.valvonor.bizhewan.ui.mine.gold.repository.GoldRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyGoldActivity extends BaseActivity {
    private TextView tv_go_task, tv_gold, tv_no_data;

    private RecyclerView recycler_view;

    private SmartRefreshLayout refresh_Layout;
    private GoldRecordAdapter goldRecordAdapter;
    /**
     * Accumulates rows across pages and is passed whole to the adapter after each successful load.
     */
    private List<GoldRecordBean> dataList = new ArrayList<>();

    /**
     * The 1-based page last requested: it is raised before load-more and lowered again when that
     * request fails.
     */
    private int page = 1;
    /**
     * The balance shown in tv_gold, taken first from the launch extra and then from the user
     * record on each successful restart refresh.
     */
    private int coin = 0;

    /**
     * The balance goes under the "coin" extra key, which onCreate reads back with a default of 0.
     */
    public static void goMyGoldActivity(Context context, int coin) {
        Intent intent = new Intent();
        intent.putExtra("coin", coin);
        intent.setClass(context, MyGoldActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold);
        // The extra is read before initView because initView writes coin into tv_gold; when the
        // extra is absent the balance shows 0.
        coin = getIntent().getIntExtra("coin", 0);
        initView();
        loadData();
    }

    private void initView() {
        ImageView back = findViewById(R.id.img_right_back);
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_gold = findViewById(R.id.tv_gold);
        tv_go_task = findViewById(R.id.tv_go_task);
        tv_go_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from TaskActivity runs onRestart, which reloads both the balance and
                // the records.
                TaskActivity.goTaskActivity(MyGoldActivity.this);
            }
        });
        // Concatenating with an empty string gives the decimal text, so 120 is shown as "120".
        tv_gold.setText(coin + "");
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        goldRecordAdapter = new GoldRecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyGoldActivity.this, RecyclerView.VERTICAL, false);
        // DisplayUtils.dp2px gives the 0.5dp divider height, and the int cast drops any fraction.
        recycler_view.addItemDecoration(new RecycleViewDivider(MyGoldActivity.this, LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.5f), getResources().getColor(R.color.line_common_two)));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(goldRecordAdapter);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting page to 1 makes the success callback clear the old rows instead of
                // appending to them.
                page = 1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call so loadData requests the next page, and onFailure lowers
                // it again.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        GoldRepository.getInstance().getWalletInfo(page, new ResultCallback<List<GoldRecordBean>>() {
            @Override
            public void onSuccess(List<GoldRecordBean> list) {
                // Both spinners are finished because either a refresh or a load-more may have
                // started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page == 1) {
                    dataList.clear();
                }
                // The empty-state text is shown only when page 1 is empty; an empty later page
                // keeps the rows and page stays raised, so after an empty page 3 the next
                // load-more asks for page 4.
                if (null != list && list.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(list);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                goldRecordAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the spinners stop and a failed later page is asked for again by the
                // next load-more; the rows and the empty-state text are left unchanged.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // A failed first page keeps page at 1, so the next refresh asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user-info and record requests are both sent at once and neither waits for the other,
        // so they may finish in either order.
        getUserInfo();
        page = 1;
        loadData();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // With no logged-in user, no request is sent and the balance keeps its last shown value.
        if (UserManager.getInstance().isNotLogin()) {
            return;
        }
        UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User datas) {
                UserManager.getInstance().upDateCurrentUserUser(datas);
                // The coin count from the fresh user record replaces the launch value and is shown
                // at once.
                coin = datas.getCoin();
                tv_gold.setText(coin + "");
            }

            // On failure, the last shown balance and the stored user are left as they were.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
