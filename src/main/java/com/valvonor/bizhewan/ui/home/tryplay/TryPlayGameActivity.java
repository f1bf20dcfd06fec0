/*
 * Lists game trial tasks page by page inside a SmartRefreshLayout. Pull-to-refresh resets the page
 * counter to 1, and load-more advances it before each request. Both paths call loadData, which
 * asks GameHomeRepository for the current page, collects results in the shared dataList and passes
 * the whole list and page number to TryPlayGameAdapter. The page field is the only paging state,
 * and a failed request rolls it back so the next attempt asks for the same page. The top image is
 * revealed and the rule link is wired only after a response comes back.
 */
package com.valvonor.bizhewan.ui.home.tryplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameTaskBean;
import com.valvonor.bizhewan.model.home.GameTaskUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tryplay.adapter.TryPlayGameAdapter;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TryPlayGameActivity extends BaseActivity {

    private TextView tv_rule;
    private ImageView iv_top_bg;
    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private TextView mTitleTextClassicsFooter;
    private TryPlayGameAdapter tryPlayGameAdapter;
    /**
     * Holds the items of every page loaded so far; it is cleared only when a page-1 response
     * succeeds.
     */
    private List<GameTaskBean> dataList = new ArrayList<>();
    /**
     * One-based page number; it is changed before each request and read again inside the response
     * callback.
     */
    private int page = 1;

    /**
     * Posts the delayed footer and adapter updates used when a later page is appended.
     */
    private Handler mHandler = new Handler();

    /**
     * Users who are not logged in are sent to the login screen, and the task list is not opened.
     */
    public static void goTryPlayGameActivity(Context context){
        if (!UserManager.getInstance().isNotLogin()) {
            Intent intent = new Intent();
            intent.setClass(context,TryPlayGameActivity.class);
            context.startActivity(intent);
        } else {
            LoginActivity.goLoginActivity(context);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_play_game);
        // initView must run first because the loadData callbacks use the views and the adapter it
        // creates.
        initView();
        loadData();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBackground)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).navigationBarColor(R.color.colorNavigationBar)
                .init();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_rule = findViewById(R.id.tv_rule);
        iv_top_bg = findViewById(R.id.iv_top_bg);
        // Hidden until the first response, whether it succeeds or fails.
        iv_top_bg.setVisibility(View.INVISIBLE);
        tv_no_data = findViewById(R.id.tv_no_data);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);

        tryPlayGameAdapter = new TryPlayGameAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(tryPlayGameAdapter);

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setPrimaryColorId(R.color.try_play_bg);
        // Keeps the footer's title text view so it can be hidden briefly while a new page is put
        // into the adapter.
        mTitleTextClassicsFooter = classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);

        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                if (mTitleTextClassicsFooter!=null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }

                // Resetting to page 1 makes the next successful response replace the list instead
                // of extending it.
                page = 1;
                loadData();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                if (mTitleTextClassicsFooter!=null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                // Incremented before the request; for example, from page 3 the request asks for
                // page 4, and on failure onFailure returns the counter to 3.
                page++;
                loadData();
            }
        });
    }

    private void loadData(){
        // Page 1 starts over: the list is cleared once its response arrives, and later pages
        // append to it.
        GameHomeRepository.getInstance().getGameTaskInfo(page, new ResultCallback<GameTaskUIBean>() {
            @Override
            public void onFailure(int code, String message) {
                // Rolls back a failed load-more; page 1 is never lowered, so a failed refresh
                // keeps the counter at 1.
                if (page > 1) {
                    page--;
                }
                iv_top_bg.setVisibility(View.VISIBLE);
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(GameTaskUIBean response) {
                iv_top_bg.setVisibility(View.VISIBLE);
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The listener is replaced on every success, so the rule page always opens the URL
                // from the latest response.
                tv_rule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebViewSampleActivity.goWebViewSample(TryPlayGameActivity.this,response.getGame_task_rules_url(),"试玩有奖规则",false);
                    }
                });
                if (page == 1) {
                    dataList.clear();
                }
                // An empty or null list on a later page leaves the earlier items in place; the
                // no-data text is shown only when page 1 is empty.
                if (response.getGame_task_list()!=null && response.getGame_task_list().size()>0){
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(response.getGame_task_list());
                }else {
                    if (page==1){
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }

                // Page 1 goes to the adapter at once. A later page is applied 200 ms after the
                // response with the footer title hidden, and the title comes back at 600 ms. For a
                // response at time t, the data is set at t+200 and the title reappears at t+600.
                if (page==1){
                    tryPlayGameAdapter.setData(dataList,page);
                }else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter!=null) {
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            tryPlayGameAdapter.setData(dataList,page);
                        }
                    },200L);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter!=null) {
                                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                            }
                        }
                    },600L);

                }
            }
        });
    }
}
