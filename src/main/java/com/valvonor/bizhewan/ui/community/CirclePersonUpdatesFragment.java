/*
 * Shows a paged, pull-to-refresh list of the latest posts from one followed circle or user, which
 * arrives as a serialized FollowObjectBean under the "tab" argument. initView reads that bean,
 * wires the header buttons by follow type, sets up the refresh layout and list, and fires the
 * first request. loadDataNet asks for whatever page the shared counter holds: refresh resets it to
 * 1, load-more increments it, and a failed load-more rolls the increment back. Results pile up in
 * dataList, which is cleared only when a page-1 answer arrives, and the adapter is handed the
 * whole list each time.
 */
package com.valvonor.bizhewan.ui.community;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.PostListBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.game.zone.adapter.ZonePostCommonAdapter;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的圈子或用户的最新动态页面
 */
public class CirclePersonUpdatesFragment extends BaseLazyFragment {
    /**
     * Read once in initView; loadDataNet dereferences it on every request, so the fragment needs a
     * non-null "tab" argument.
     */
    private FollowObjectBean mTab;
    private ImageView img_right_back;
    private TextView tv_top_title, tv_top_right, tv_no_flow_data;
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_updates;
    private TextView mTitleTextClassicsFooter;
    private ZonePostCommonAdapter newPostCommonAdapter;
    /**
     * 1-based page number of the request in flight or last made, shared by the refresh and
     * load-more listeners and the result callback.
     */
    private int page = 1;
    /**
     * Every page loaded since the last page-1 answer, in arrival order; this same list instance is
     * passed to the adapter on each update.
     */
    private List<PostBean> dataList = new ArrayList<>();
    /**
     * Delays the adapter update after a load-more so the footer text can be hidden first.
     */
    private Handler handler = new Handler();

    /**
     * The bean must be Serializable because it travels through the Bundle, and initView reads it
     * back under the same "tab" key.
     */
    public static CirclePersonUpdatesFragment newInstance(FollowObjectBean tabBean) {
        CirclePersonUpdatesFragment fragment = new CirclePersonUpdatesFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", tabBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty because initView already starts the first request.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_circle_person_updates;
    }

    @Override
    protected void initView(View view) {
        // Assumes arguments were set, as newInstance does.
        mTab = (FollowObjectBean) getArguments().get("tab");
        img_right_back = view.findViewById(R.id.img_right_back);
        tv_top_title = view.findViewById(R.id.tv_top_title);
        tv_top_right = view.findViewById(R.id.tv_top_right);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        rv_updates = view.findViewById(R.id.rv_updates);
        tv_no_flow_data = view.findViewById(R.id.tv_no_flow_data);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only when the host is CirclePersonUpdatesActivity; under any other host
                // the back button does nothing.
                if (getActivity() != null && getActivity() instanceof CirclePersonUpdatesActivity) {
                    ((CirclePersonUpdatesActivity) getActivity()).closePage();
                }
            }
        });
        if (null != mTab) {
            // Follow type 1 links the right button to the circle page by circle_id, and type 2
            // links it to the user's home page by up_uid; any other value leaves the header texts
            // from the layout and the button without a click action.
            if (mTab.getFollow_type() == 1) {
                tv_top_title.setText("最新动态");
                tv_top_right.setText("前往圈子");
                tv_top_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleDetailActivity.goCircleDetailActivity(getContext(), mTab.getCircle_id());
                    }
                });
            } else if (mTab.getFollow_type() == 2) {
                tv_top_title.setText("最新动态");
                tv_top_right.setText("个人主页");
                tv_top_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.startActivity(getContext(), mTab.getUp_uid() + "");
                    }
                });
            }
        }
        // This assigns a static field, so the "no more" text changes for every ClassicsFooter in
        // the process, not just this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        // The footer's title view is kept so load-more and the delayed runnables in loadDataNet
        // can show and hide it.
        mTitleTextClassicsFooter = classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);
        newPostCommonAdapter = new ZonePostCommonAdapter();
        newPostCommonAdapter.setFromCircle(true);
        rv_updates.setAdapter(newPostCommonAdapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecycleViewDivider divider1 = new RecycleViewDivider(getContext(), RecyclerView.VERTICAL, (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.white_f0));
        rv_updates.addItemDecoration(divider1);
        rv_updates.setLayoutManager(linearManager);
        rv_updates.setNestedScrollingEnabled(false);

        // Items already shown stay visible while the page-1 request runs.
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and loadDataNet then empties the list once the
                // answer arrives.
                page = 1;
                loadDataNet();
            }
        });

        // Shows the footer title again before asking for the next page, because a previous delayed
        // update may have hidden it.
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> {
            if (mTitleTextClassicsFooter != null) {
                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
            }
            page++;
            loadDataNet();
        });
        // The first request runs as soon as the views are ready.
        page = 1;
        loadDataNet();
    }

    private void loadDataNet() {
        // Both the user id (made a string) and the circle id are sent whatever the follow type is,
        // together with the current page.
        CommunityRepository.getInstance().getFollowPostListById(mTab.getFollow_type(), mTab.getUp_uid() + "", mTab.getCircle_id(), page, new ResultCallback<PostListBean>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Undoes the load-more increment so the next attempt asks for the same page again;
                // for example, a failed page 3 resets the counter to 2, while a failed page 1
                // stays 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(PostListBean data) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Clearing only once the answer is here, rather than in onRefresh, avoids an empty
                // list while the request is pending.
                if (page == 1) {
                    dataList.clear();
                }
                if (null != data) {
                    // A null or empty page shows the empty hint only on page 1, and on any page
                    // turns load-more into the "no more" state; for example, an empty page 3 keeps
                    // the earlier items and stops further loading.
                    if (data.getList() != null && data.getList().size() > 0) {
                        tv_no_flow_data.setVisibility(View.GONE);
                        dataList.addAll(data.getList());
                    } else {
                        if (page == 1) {
                            tv_no_flow_data.setVisibility(View.VISIBLE);
                        }
                        refresh_Layout.setNoMoreData(true);
                    }
                } else {
                    if (page == 1) {
                        tv_no_flow_data.setVisibility(View.VISIBLE);
                    }
                    refresh_Layout.setNoMoreData(true);
                }
                // Page 1 is shown at once. Later pages wait 200 ms, hide the footer title and then
                // set the data, and at 600 ms the title is shown again.
                if (page == 1) {
                    newPostCommonAdapter.setData(dataList);
                } else {
                    // The runnable reads dataList when it runs, so it shows the list as it is at
                    // that moment.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            newPostCommonAdapter.setData(dataList);
                        }
                    }, 200);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 600);
                }
            }
        });
    }
}
