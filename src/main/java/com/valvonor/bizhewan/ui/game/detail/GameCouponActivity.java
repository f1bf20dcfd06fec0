/*
 * Shows a game's coupons in a paged list with pull-to-refresh and automatic load-more. One shared
 * page counter drives every request: refresh sets it to 1, load-more increments it, and loadData
 * asks the repository for 15 items of that page. Results accumulate in dataList, which is handed
 * whole to the adapter after each success.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.adapter.GetCouponAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GameCouponActivity extends BaseActivity {

    private int gameId;
    private GetCouponAdapter getCouponAdapter;
    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private List<CouponBean> dataList =new ArrayList<>();
    /**
     * 1-based page of the request in flight or the last one made; only the refresh and load-more
     * listeners and onFailure change it.
     */
    private int page =1;

    public static void goGameCouponActivity(Context context, int gameId) {
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        intent.setClass(context, GameCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_coupon);
        // A missing gameId extra falls back to 0.
        gameId= getIntent().getIntExtra("gameId",0);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCouponAdapter =new GetCouponAdapter();
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout =findViewById(R.id.refresh_Layout);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12),1));
        recycler_view.setLayoutManager(llm);
        recycler_view.setAdapter(getCouponAdapter);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more fires automatically when scrolling nears the end, and the content may keep
        // scrolling once a load finishes.
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves before the request, so the callback sees the page being
                // fetched; onFailure undoes the move.
                page++;
                loadData();

            }
        });
        // The first page loads at once, without a pull gesture.
        loadData();
    }

    private void loadData() {
        GameDetailRepository.getInstance().loadCouponList(gameId, page, 15, new ResultCallback<List<CouponBean>>() {
            @Override
            public void onFailure(int code, String message) {
                // Both indicators are finished on every reply, whichever one started the request.
                // A failed load-more rolls the page back: a failure on page 3 resets it to 2, so
                // the next load-more asks for page 3 again. A failure on page 1 leaves it at 1.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if(page>1){
                    page--;
                }
            }

            @Override
            public void onSuccess(List<CouponBean> value) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Clearing happens when page 1's answer arrives, so a refresh replaces the old items.
                if(page==1){
                    dataList.clear();
                }
                // An empty later page appends nothing and leaves the no-data view as it was; only
                // an empty first page shows that view.
                if(value!=null&&value.size()>0){
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(value);
                }else if(page==1){
                    tv_no_data.setVisibility(View.VISIBLE);
                }

                // The same list instance is passed every time, holding every page loaded so far.
                getCouponAdapter.setData(dataList);
            }
        });
    }


}
