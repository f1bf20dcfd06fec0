/*
 * Shows one list of the user's gift packages, for a type passed in the fragment's arguments. It
 * fetches data through MyGiftRepository and shows it in a vertical RecyclerView through
 * MyGiftCommonAdapter. A no-data text appears when the first page comes back empty.
 * Pull-to-refresh resets to page 1 and reloads, and load-more is turned off. Results collect in
 * giftList, which is cleared before each first-page request, and a sequence number drops success
 * replies from requests that are no longer the latest.
 */
package com.valvonor.bizhewan.ui.mine.mygift;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.MyGiftPackageBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.mine.mygift.adapter.MyGiftCommonAdapter;
import com.valvonor.bizhewan.ui.mine.mygift.repository.MyGiftRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyGiftCommonFragment extends BaseLazyFragment {

    /**
     * Holds every package received since the last first-page request; the adapter is handed this
     * list after each successful reply.
     */
    List<MyGiftPackageBean> giftList = new ArrayList<>();
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView recycler_view;
    private int page = 1;
    private int type;
    private MyGiftCommonAdapter myGiftCommonAdapter;
    private TextView tv_no_data;
    /**
     * Raised once per request. A success reply whose captured number differs comes from an older
     * request and is ignored. Example: two quick refreshes take seq 1 and 2; if reply 1 arrives
     * after request 2 started, 1 != 2 and it is dropped, so it can't add its items on top of the
     * newer load.
     */
    private int requestSeq;

    /**
     * The type goes into the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static MyGiftCommonFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MyGiftCommonFragment myGiftCommonFragment = new MyGiftCommonFragment();
        myGiftCommonFragment.setArguments(bundle);
        return myGiftCommonFragment;
    }

    @Override
    protected void initView(View view) {
        // Requires creation through newInstance; otherwise getArguments returns null.
        type = getArguments().getInt("type");
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        // The adapter receives the same type that is sent with the request.
        myGiftCommonAdapter = new MyGiftCommonAdapter(type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(8), 1));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myGiftCommonAdapter);
        // Only refresh is enabled, so each load in this fragment uses page 1.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadGiftData();
            }
        });
        // The first request starts as soon as the views are ready, not from the empty loadData.
        loadGiftData();
    }

    private void loadGiftData() {
        // Clearing on page 1 makes a refresh replace the list instead of appending to it.
        if (page == 1)
            giftList.clear();
        final int seq = ++requestSeq;
        MyGiftRepository.getInstance().getMyGiftCommon(type, page, new ResultCallback<List<MyGiftPackageBean>>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failure only stops the refresh and load-more indicators, leaving the current
                // rows and the no-data text as they were.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<MyGiftPackageBean> gameBeans) {
                if (seq != requestSeq)
                    return;
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // A non-empty reply hides the no-data text and appends its items. An empty first
                // page shows the text. An empty later page leaves both alone. In every case the
                // adapter then gets the combined list.
                if (gameBeans != null && gameBeans.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    giftList.addAll(gameBeans);
                } else if (page == 1) {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                myGiftCommonAdapter.setData(giftList);
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_my_gift_common;
    }

    @Override
    protected void loadData() {

    }
}
