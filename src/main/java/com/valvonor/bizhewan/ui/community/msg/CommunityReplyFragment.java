package com.valvonor.bizhewan.ui.community.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CommunityReplyPraiseInfoBean;
import com.valvonor.bizhewan.model.community.CommunityReplyPraiseInfoUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.msg.adapter.CommunityReplyAdapter;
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
 * Paged list of reply messages for one type. Page 1 replaces the adapter content and later pages
 * append to it.
 */
public class CommunityReplyFragment extends BaseLazyFragment {


    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_msgs;
    private int page = 1;
    private TextView tv_no_data;
    private int type;
    private CommunityReplyAdapter mCommunityReplyAdapter;

    public static CommunityReplyFragment newInstance(int type) {
        CommunityReplyFragment fragment = new CommunityReplyFragment();
        Bundle bundle = new Bundle();
        // Create this fragment only through here, because initView reads the type back from these
        // arguments. The int is stored boxed, and getInt reads it back.
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_community_reply;
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void initView(View view) {
        type = getArguments().getInt("type");
        refresh_Layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_Layout);
        rv_msgs = (RecyclerView) view.findViewById(R.id.rv_msgs);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        mCommunityReplyAdapter = new CommunityReplyAdapter(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_msgs.setLayoutManager(linearLayoutManager);
        rv_msgs.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(14), LinearLayoutManager.VERTICAL));
        rv_msgs.setAdapter(mCommunityReplyAdapter);

        // This is a static field, so the text applies to every ClassicsFooter built after this
        // point, not only this one. It must be set before the footer below is created.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        refresh_Layout.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//内容加载完成之后是否自动滚动列表内容
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 so the response replaces the list instead
                // of appending to it.
                page = 1;
                loadDataNet();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and onSuccess reads it to choose
                // between append and replace.
                page = page + 1;
                loadDataNet();
            }
        });
        page = 1;
        loadDataNet();
    }

    private void loadDataNet() {
        CommunityRepository.getInstance().getCommunityReplyInfo(type, page, new ResultCallback<CommunityReplyPraiseInfoUIBean>() {
            // The spinners are stopped and a failed later page is rolled back; the shown list is
            // left unchanged.
            @Override
            public void onFailure(int code, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(CommunityReplyPraiseInfoUIBean model) {
                // Both spinners are stopped first so they end even when the model is null or the
                // method returns early.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (null != model) {
                    List<CommunityReplyPraiseInfoBean> list = model.getList();
                    if (null != list && list.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        if (page == 1) {
                            // Re-enabled here because an earlier last page or empty first page
                            // turned load-more off.
                            refresh_Layout.setEnableLoadMore(true);
                            mCommunityReplyAdapter.setData(list, model.getIs_last_page());
                        } else {
                            mCommunityReplyAdapter.addData(list, model.getIs_last_page());
                        }
                        // is_last_page == 1 turns load-more off and shows the no-more footer. Any
                        // other value clears that state so the next pull loads again.
                        if (model.getIs_last_page() == 1) {
                            refresh_Layout.setEnableLoadMore(false);
                            refresh_Layout.setNoMoreData(true);
                        } else {
                            refresh_Layout.resetNoMoreData();
                        }
                    } else {
                        // An empty first page clears the adapter and shows tv_no_data. An empty
                        // later page leaves the list as it is.
                        if (page == 1) {
                            mCommunityReplyAdapter.setNoData();
                            tv_no_data.setVisibility(View.VISIBLE);
                            refresh_Layout.setEnableLoadMore(false);
                            return;
                        }
                    }
                } else {
                    // A null model is handled the same way as an empty list.
                    if (page == 1) {
                        mCommunityReplyAdapter.setNoData();
                        tv_no_data.setVisibility(View.VISIBLE);
                        refresh_Layout.setEnableLoadMore(false);
                        return;
                    }
                }
            }
        });
    }
}
