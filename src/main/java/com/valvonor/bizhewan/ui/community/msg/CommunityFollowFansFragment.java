/*
 * Shows one page-by-page list of users inside a SmartRefreshLayout, filled from
 * CommunityRepository into CommunityFollowFansAdapter. The list type comes from the fragment
 * arguments set by newInstance and is sent with every request. The page field is shared state.
 * Pull to refresh resets it to 1, load more raises it before the request, and a failed request
 * lowers it again. The response handler reads page to choose between replacing and appending rows
 * and to decide when the empty view appears.
 */
package com.valvonor.bizhewan.ui.community.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowUserBean;
import com.valvonor.bizhewan.model.community.FollowUserUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.msg.adapter.CommunityFollowFansAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CommunityFollowFansFragment extends BaseLazyFragment {

    /**
     * Read from the arguments in initView and passed unchanged to every list request.
     */
    private int type;

    public static CommunityFollowFansFragment newInstance(int type) {
        CommunityFollowFansFragment commentMsgFragment = new CommunityFollowFansFragment();
        Bundle args = new Bundle();
        // The int is boxed to an Integer here, and getInt in initView still reads it back because
        // the stored object is an Integer.
        args.putSerializable("type", type);
        commentMsgFragment.setArguments(args);
        return commentMsgFragment;
    }

    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_msgs;
    private TextView tv_no_data;
    private CommunityFollowFansAdapter mCommunityFollowFansAdapter;
    /**
     * One-based page number of the request in progress or last made; the callbacks in loadDataNet
     * read and adjust it.
     */
    private int page = 1;

    @Override
    protected void initView(View root) {
        // getArguments is only set when the fragment is built through newInstance; created any
        // other way this line throws a NullPointerException.
        type = getArguments().getInt("type");
        refresh_Layout = root.findViewById(R.id.refresh_Layout);
        rv_msgs = root.findViewById(R.id.rv_msgs);
        tv_no_data = root.findViewById(R.id.tv_no_data);
        mCommunityFollowFansAdapter = new CommunityFollowFansAdapter(getActivity());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_msgs.setLayoutManager(mLinearLayoutManager);
        rv_msgs.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(20), 1));
        rv_msgs.setAdapter(mCommunityFollowFansAdapter);
        // This is a static field of the library footer, so the new text applies to every
        // ClassicsFooter created afterwards in the app, not just this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);//是否启用上拉加载功能
        refresh_Layout.setEnableRefresh(true);//是否启用下拉刷新功能
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the rows instead of appending to them.
                page = 1;
                loadDataNet();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request so the response knows it is a later page;
                // if the request fails, onFailure lowers it again.
                page++;
                loadDataNet();
            }
        });
        // The first load runs as soon as the views are set up, always as page 1.
        page = 1;
        loadDataNet();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_community_follow_fans;
    }


    private void loadDataNet() {
        // One callback serves both the first load and the refresh and load-more gestures, so it
        // stops both indicators on every answer, whichever one is showing.
        CommunityRepository.getInstance().getCommunityFansFollowInfo(type, page, new ResultCallback<FollowUserUIBean>() {
            @Override
            public void onFailure(int code, String errMsg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The page only goes back when it was raised. For example, a failed load of page 3
                // returns page to 2, so the next load more asks for page 3 again; a failed first
                // page stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(FollowUserUIBean result) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (result != null) {
                    List<FollowUserBean> groupRoomList = result.getList();
                    if (groupRoomList != null && groupRoomList.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        // A first page replaces the rows and turns load more back on, since an
                        // earlier empty or last page may have turned it off.
                        if (page == 1) {
                            refresh_Layout.setEnableLoadMore(true);
                            mCommunityFollowFansAdapter.setData(groupRoomList, result.getIs_last_page());
                        } else {
                            mCommunityFollowFansAdapter.addData(groupRoomList, result.getIs_last_page());
                        }
                        // When is_last_page is 1, load more is turned off and the footer shows the
                        // no-more text; any other value clears that no-more state so later pages
                        // can be loaded.
                        if (result.getIs_last_page() == 1) {
                            refresh_Layout.setEnableLoadMore(false);//是否启用上拉加载功能
                            refresh_Layout.setNoMoreData(true);
                        } else {
                            refresh_Layout.resetNoMoreData();
                        }
                    } else {
                        // An empty list on a later page leaves the rows and the load-more state
                        // unchanged; only an empty first page clears the list and shows the empty
                        // view.
                        if (page == 1) {
                            mCommunityFollowFansAdapter.setNoData();
                            tv_no_data.setVisibility(View.VISIBLE);
                            refresh_Layout.setEnableLoadMore(false);//是否启用上拉加载功能
                        }
                    }
                } else {
                    // A null result is handled like an empty first page, and on a later page it
                    // changes nothing.
                    if (page == 1) {
                        mCommunityFollowFansAdapter.setNoData();
                        tv_no_data.setVisibility(View.VISIBLE);
                        refresh_Layout.setEnableLoadMore(false);//是否启用上拉加载功能
                    }
                }
            }
        });
    }

}
