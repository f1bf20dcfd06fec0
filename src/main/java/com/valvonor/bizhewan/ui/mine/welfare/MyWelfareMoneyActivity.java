/*
 * Shows the user's welfare money total and a paged log of welfare money entries, and links to the
 * rules page and the exchange screen. loadData fetches the page in the page field. Pull-to-refresh
 * sets it to 1 and load-more adds one. The response callback then finishes both refresh
 * indicators, clears the rows on page 1, appends the log and hands the accumulated list to the
 * adapter. On failure a load-more page number is rolled back, so the same page is asked for again.
 */
package com.valvonor.bizhewan.ui.mine.welfare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.ui.fuli.WelfareMoneyCenterActivity;
import com.valvonor.bizhewan.model.mine.WelfareMoneyBean;
import com.valvonor.bizhewan.model.mine.WelfareMoneyUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.welfare.adapter.WelfareMoneyAdapter;
import com.valvonor.bizhewan.ui.mine.welfare.repository.WelfareMoneyRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyWelfareMoneyActivity extends BaseActivity {

    /**
     * 进入币值福利
     *
     * @param mContext mContext
     */
    public static void goMyWelfareMoneyActivity(Context mContext, int coin) {
        // The coin value goes under the "coin" key, which onCreate reads back with a default of 0.
        Intent intent = new Intent();
        intent.putExtra("coin", coin);
        intent.setClass(mContext, MyWelfareMoneyActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * 进入币值福利
     *
     * @param mContext mContext
     */
    public static void goMyWelfareMoneyActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, MyWelfareMoneyActivity.class);
        mContext.startActivity(intent);
    }

    private TextView tv_explain, tv_gold, tv_no_data;
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView recycler_view;
    private WelfareMoneyAdapter welfareMoneyAdapter;
    /**
     * Collects rows across pages and is handed whole to the adapter after every response.
     */
    private List<WelfareMoneyBean> dataList = new ArrayList<>();
    /**
     * The page of the latest request, starting at 1. It is shared by the listeners and the
     * callback, and the callback reads it when the response comes back, not when the request was
     * sent.
     */
    private int page = 1;
    private int coin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_welfare_money);
        // A missing extra yields 0, as when the overload without coin was used.
        coin = getIntent().getIntExtra("coin", 0);
        initView();
        // initView must run first, because the callback uses refresh_Layout, tv_gold and the
        // adapter it sets up.
        loadData();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_explain = findViewById(R.id.tv_explain);
        tv_gold = findViewById(R.id.tv_gold);
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        welfareMoneyAdapter = new WelfareMoneyAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The 0.5dp divider is converted to pixels and cut to an int, so on a density of 3 the
        // result 1.5 becomes a 1px line.
        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.5f), getResources().getColor(R.color.line_common_two)));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(welfareMoneyAdapter);

        //配置刷新
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refresh_Layout.setRefreshFooter(classicsFooter);
        // Auto load-more starts onLoadMore once the list is scrolled near its end, without the
        // footer being pulled.
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Resetting to page 1 makes the success callback clear the accumulated rows before
                // adding the fresh ones.
                page = 1;
                loadData();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // The page is moved forward before the request; onFailure moves it back if the
                // request fails.
                page++;
                loadData();
            }
        });

        findViewById(R.id.tv_exchange_btn).setOnClickListener(view->{
            startActivity(new Intent(this, WelfareMoneyCenterActivity.class));
        });
    }

    private void loadData() {
        WelfareMoneyRepository.getInstance().getWelfareMoneyLog(page, new ResultCallback<WelfareMoneyUIBean>() {
            @Override
            public void onFailure(int requestCode, String errString) {
                // Both indicators are finished because the same callback serves refresh and
                // load-more, and it does not know which one started it.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Rolls back only load-more pages. For example, at page 2 a load-more asks for 3,
                // a failure returns to 2, and the next load-more asks for 3 again. Page 1 is never
                // decreased.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(WelfareMoneyUIBean response) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The list is cleared when the page 1 response returns, not when the request is
                // sent, so it fills from empty and a failed request keeps the rows.
                if (page == 1) {
                    dataList.clear();
                }
                if (response != null) {
                    tv_gold.setText("" + response.getReward_money());
                    // The listener is set again on each response so it opens the latest rules_url,
                    // with the title 说明.
                    tv_explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewSampleActivity.goWebViewSample(MyWelfareMoneyActivity.this, response.getRules_url(), "说明");
                        }
                    });
                }
                // A non-empty log hides the empty-state text and adds its rows. An empty or
                // missing log shows the empty state only on page 1, so later pages that come back
                // empty leave the existing rows.
                if (response != null && response.getLog().size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(response.getLog());
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The same accumulated list is passed on each response, both after clearing and
                // after appending.
                welfareMoneyAdapter.setData(dataList);

            }
        });
    }

    @Override
    protected void onRestart() {
        // Only the base behaviour runs, so coming back from the exchange or rules screen does not
        // reload the list or the total.
        super.onRestart();
    }
}
