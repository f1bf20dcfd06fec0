/*
 * Lists the users invited by the current user, with pull-to-refresh. initView sets up a vertical
 * RecyclerView with spacing and the refresh layout. loadData fetches invitees from
 * InviteRepository, collects them in dataList and hands that list to the adapter. The page field
 * decides whether loadData starts from an empty list, and a refresh sets it back to 1.
 */
package com.valvonor.bizhewan.ui.mine.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.InviteUserBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.invite.adapter.InviteUserAdapter;
import com.valvonor.bizhewan.ui.mine.invite.repository.InviteRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InviteUserActivity extends BaseActivity {
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private InviteUserAdapter inviteUserAdapter;
    private TextView tv_no_data;
    /**
     * Accumulated results for the screen: cleared at the start of each page-1 load and passed
     * whole to the adapter after each successful response.
     */
    private List<InviteUserBean> dataList=new ArrayList<>();
    /**
     * Starts at 1; only the refresh listener writes it.
     */
    private int page = 1;
    public static void goInviteUserActivity(Context context){
        Intent intent=new Intent();
        intent.setClass(context,InviteUserActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        initView();
        loadData();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_no_data=findViewById(R.id.tv_no_data);
        recycler_view=findViewById(R.id.recycler_view);
        refresh_Layout=findViewById(R.id.refresh_Layout);

        inviteUserAdapter=new InviteUserAdapter();
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        // 12 dp of spacing, converted to pixels for the item decoration.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(12),1));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(inviteUserAdapter);

        // Load-more is turned off, so pull-to-refresh is the only way to reload after the first
        // load.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
    }

    private void loadData(){
        // Cleared before the request is sent, so a page-1 response replaces earlier entries
        // instead of adding to them.
        if(page == 1){
            dataList.clear();
        }

        InviteRepository.getInstance().getInviteUsers(new ResultCallback<List<InviteUserBean>>() {
            @Override
            public void onFailure(int code, String message) {
                // Both indicators are stopped on failure as well, so the refresh animation ends
                // either way.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<InviteUserBean> inviteUserBeans) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();

                // Any non-empty result hides the no-data text; a null or empty result shows it
                // only on page 1.
                if (inviteUserBeans != null && inviteUserBeans.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(inviteUserBeans);
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every success, empty or not, so the adapter always receives the current
                // dataList.
                inviteUserAdapter.setData(dataList);
            }
        });
    }
}
