package com.valvonor.bizhewan.ui.community.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CommunityReplyPraiseInfoBean;
import com.valvonor.bizhewan.model.community.CommunityReplyPraiseInfoUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.msg.adapter.CommunityPraiseAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Paged list of praise messages with pull-to-refresh and load-more. Paging follows the same rules
 * as CommunityMsgActivity's message list.
 */
public class CommunityPraiseActivity extends BaseActivity {

    private CommunityPraiseAdapter mCommunityPraiseAdapter;
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_msgs;
    private TextView tv_no_data;
    private int page = 1;

    public static void goCommunityPraiseActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommunityPraiseActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_praise);
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_Layout = findViewById(R.id.refresh_Layout);
        rv_msgs = findViewById(R.id.rv_msgs);
        tv_no_data = findViewById(R.id.tv_no_data);

        mCommunityPraiseAdapter = new CommunityPraiseAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_msgs.setLayoutManager(mLayoutManager);
        rv_msgs.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(14), LinearLayoutManager.VERTICAL));
        rv_msgs.setAdapter(mCommunityPraiseAdapter);

        // This is a static field, so the text applies to every ClassicsFooter created after this
        // line, app-wide.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request. loadData sends the field's current
                // value.
                page++;
                loadData();
            }
        });
        page = 1;
        loadData();
    }

    /**
     * Both spinners are stopped on every result, success or failure. The callbacks read page as it
     * is when the response arrives.
     */
    private void loadData() {
        CommunityRepository.getInstance().getCommunityPraiseInfo(page, new ResultCallback<CommunityReplyPraiseInfoUIBean>() {
            @Override
            public void onFailure(int errCode, String showMsg) {
                if (page > 1) {
                    page--;
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(CommunityReplyPraiseInfoUIBean data) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (data != null) {
                    List<CommunityReplyPraiseInfoBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        if (page == 1) {
                            // Load-more is turned back on because an earlier empty or last first
                            // page may have turned it off.
                            refresh_Layout.setEnableLoadMore(true);
                            mCommunityPraiseAdapter.setData(list, data.getIs_last_page());
                        } else {
                            mCommunityPraiseAdapter.addData(list, data.getIs_last_page());
                        }
                        // Only is_last_page == 1 stops paging. Any other value resets the no-more
                        // state.
                        if (data.getIs_last_page() == 1) {
                            refresh_Layout.setEnableLoadMore(false);
                            refresh_Layout.setNoMoreData(true);
                        } else {
                            refresh_Layout.resetNoMoreData();
                        }
                    } else {
                        // An empty later page leaves the current list as it is. Only an empty
                        // first page shows tv_no_data.
                        if (page == 1) {
                            mCommunityPraiseAdapter.setNoData();
                            tv_no_data.setVisibility(View.VISIBLE);
                            refresh_Layout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    if (page == 1) {
                        mCommunityPraiseAdapter.setNoData();
                        tv_no_data.setVisibility(View.VISIBLE);
                        refresh_Layout.setEnableLoadMore(false);
                    }
                }
            }
        });
    }
}
