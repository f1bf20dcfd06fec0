/*
 * Shows one list of the user's coupons for the status passed in as type, fetched from
 * MyCouponRepository and drawn by CouponCommonNewAdapter inside a pull-to-refresh layout.
 * newInstance stores type in the arguments, and initView reads it back, wires the views and starts
 * the first fetch. A fetch with page 1 empties couponList before the request. On success it
 * appends the returned coupons and hands the whole list to the adapter, showing the empty label
 * only when the first page comes back empty. Success and failure both end the refresh indicator.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.mine.coupon.adapter.CouponCommonNewAdapter;
import com.valvonor.bizhewan.ui.mine.coupon.repository.MyCouponRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券公共页
 */
public class CouponCommonFragment extends BaseLazyFragment {

    private TextView tv_no_data;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;

    private CouponCommonNewAdapter couponCommonAdapter;
    /**
     * Holds the coupons gathered across fetches; the adapter copies it in setData rather than
     * keeping this list, so later changes here show only after another setData call.
     */
    List<CouponBean> couponList = new ArrayList<>();

    /**
     * Starts at 1 and is set back to 1 by pull-to-refresh, which is the value that makes
     * loadCouponData clear couponList.
     */
    private int page = 1;
    private int type;   //1:可使用 2：已使用 3：已过期


    /**
     * Keeping type in the argument Bundle rather than a field lets it survive when the system
     * re-creates the fragment and calls the no-argument constructor.
     */
    public static CouponCommonFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CouponCommonFragment fragment = new CouponCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_coupon_common;
    }


    @Override
    protected void initView(View view) {
        // Needs the fragment to have been built through newInstance, because getArguments returns
        // null when no arguments were set.
        type = getArguments().getInt("type");
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        // The adapter gets the same type so that every row's backgrounds and colors match this
        // tab's status.
        couponCommonAdapter = new CouponCommonNewAdapter(type);
        //默认就是垂直
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(15), 1));
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(couponCommonAdapter);

        // With load-more off, pull-to-refresh is the only gesture that triggers a fetch after the
        // first one.
        refresh_Layout.setEnableLoadMore(false);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to the first page makes the refresh replace the list instead of
                // appending to it.
                page = 1;
                loadCouponData();
            }
        });

        // The first fetch runs here, during view setup, and not in loadData.
        loadCouponData();

    }


    @Override
    protected void loadData() {

    }

    /**
     * Requests one page for this fragment's type and merges it into couponList. It relies on page
     * having been set by the caller first.
     */
    private void loadCouponData() {
        // Clearing before the request, not inside the callback, ties the reset to the page asked
        // for and not to when the answer arrives.
        if (page == 1) {
            couponList.clear();
        }
        MyCouponRepository.getInstance().getMyCouponCommon(type, page, new ResultCallback<List<CouponBean>>() {
            @Override
            public void onSuccess(List<CouponBean> response) {
                // Both indicators are finished whichever gesture started the fetch, so neither
                // keeps spinning.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // A null response and an empty list are treated alike.
                if (response != null && response.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    couponList.addAll(response);
                } else {
                    // Only an empty first page shows the label; an empty later page keeps the rows
                    // already shown.
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Runs in both branches. For example, a refresh that returns an empty list first
                // clears couponList, then pushes an empty list, so the adapter drops its old rows
                // while the label appears.
                couponCommonAdapter.setData(couponList);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only stops the indicators; the label and the adapter's rows keep what
                // they had.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }
        });

    }

}
