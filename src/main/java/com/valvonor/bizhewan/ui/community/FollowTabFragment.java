/*
 * Shows a followed-content tab with a horizontal strip of recently followed accounts, a horizontal
 * recommendation strip used when nothing is followed, and a vertical paged post list inside a
 * pull-to-refresh layout. initView wires the views and listeners and starts the first load.
 * Pull-to-refresh, load-more and reloadData all go through loadDataNet, which reads the shared
 * page counter and stamps each request with requestSeq, so only the newest response changes
 * dataList, the adapter or the page. The post filter type is read from the parent
 * CommunityFragment when there is one, otherwise the all type is used.
 */
package com.valvonor.bizhewan.ui.community;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.PostListBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.adapter.FollowRecentlyTopAdapter;
import com.valvonor.bizhewan.ui.community.adapter.FollowRecommendAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.game.zone.adapter.ZonePostCommonAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页签
 */
public class FollowTabFragment extends BaseLazyFragment {
    private int tabId;
    private SmartRefreshLayout refresh_Layout;
    private NestedScrollView nestedScrollView;
    private LinearLayout ll_follow_container;
    private RecyclerView rv_top_follow;
    private RecyclerView rv_follow_flow;
    private TextView tv_no_flow_data;
    private LinearLayout ll_recommend_container;
    private TextView tv_no_recommend_data;
    private RecyclerView rv_recommend;
    private FollowRecentlyTopAdapter mFollowRecentlyTopAdapter;
    private FollowRecommendAdapter mFollowRecommendAdapter;
    private ZonePostCommonAdapter newPostCommonAdapter;
    /**
     * One-based page number of the post list. It is reset to 1 by initView, refresh and
     * reloadData, raised by load-more, and moved back when a later page fails.
     */
    private int page = 1;
    /**
     * Counts post list requests. A response whose number is no longer the latest is ignored.
     */
    private int requestSeq;
    /**
     * Posts from every page loaded so far. It is cleared only on a successful page-1 response and
     * is always handed whole to the adapter through setData.
     */
    private List<PostBean> dataList = new ArrayList<>();
    /**
     * Runs the delayed adapter and footer updates after a load-more page arrives. A no-argument
     * Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Title text of the load-more footer. It is hidden while an appended page is applied and shown
     * again later.
     */
    private TextView mTitleTextClassicsFooter;

    public static FollowTabFragment newInstance() {
        FollowTabFragment fragment = new FollowTabFragment();
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        LogUtils.i("krj-quan", "FollowTabFragment onCreateView getLayoutView");
        return R.layout.fragment_follow_tab;
    }

    /**
     * Left empty; the first network load is started at the end of initView instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void initView(View view) {
        LogUtils.i("krj-quan", "FollowTabFragment onViewCreated initView");
        refresh_Layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_Layout);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        ll_follow_container = (LinearLayout) view.findViewById(R.id.ll_follow_container);
        rv_top_follow = (RecyclerView) view.findViewById(R.id.rv_top_follow);
        rv_follow_flow = (RecyclerView) view.findViewById(R.id.rv_follow_flow);
        tv_no_flow_data = view.findViewById(R.id.tv_no_flow_data);
        ll_recommend_container = (LinearLayout) view.findViewById(R.id.ll_recommend_container);
        tv_no_recommend_data = view.findViewById(R.id.tv_no_recommend_data);
        rv_recommend = (RecyclerView) view.findViewById(R.id.rv_recommend);

        //最近关注
        mFollowRecentlyTopAdapter = new FollowRecentlyTopAdapter();
        // Turning off change animations stops rebinding through setData from cross-fading items.
        if (rv_top_follow.getItemAnimator() != null) {
            ((SimpleItemAnimator) rv_top_follow.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        //默认列表
        LinearLayoutWrapManager mFlexboxLayoutManager = new LinearLayoutWrapManager(getContext(), RecyclerView.HORIZONTAL, false);
        rv_top_follow.setLayoutManager(mFlexboxLayoutManager);
        rv_top_follow.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(19), 2));
        rv_top_follow.setNestedScrollingEnabled(false); //关闭滑动到底
        //默认列表
        rv_top_follow.setAdapter(mFollowRecentlyTopAdapter);
        // Stays hidden until loadTopFollowNet receives a non-empty followed list.
        rv_top_follow.setVisibility(View.GONE); //默认未关注

        //感兴趣推荐
        mFollowRecommendAdapter = new FollowRecommendAdapter();
        if (rv_recommend.getItemAnimator() != null) {
            ((SimpleItemAnimator) rv_recommend.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        //列表
        LinearLayoutWrapManager mRecommendLayoutManager = new LinearLayoutWrapManager(getContext(), RecyclerView.HORIZONTAL, false);
        rv_recommend.setLayoutManager(mRecommendLayoutManager);
        rv_recommend.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(8), 2));
        rv_recommend.setNestedScrollingEnabled(false); //关闭滑动到底
        //默认列表
        rv_recommend.setAdapter(mFollowRecommendAdapter);

        // REFRESH_FOOTER_NOTHING is static, so this changes the no-more-data text of every
        // ClassicsFooter created afterwards in the process, not only this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        // Kept so the load-more paths can hide and show the footer title.
        mTitleTextClassicsFooter = classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(classicsFooter);

        // With auto load-more on, onLoadMore fires when content is scrolled to its end, without a
        // pull.
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Footer跟随内容
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);

        // 列表
        newPostCommonAdapter = new ZonePostCommonAdapter();
        newPostCommonAdapter.setFromCircle(true);
        rv_follow_flow.setAdapter(newPostCommonAdapter);
        LinearLayoutManager dynamicRecyclerViewManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The divider height is truncated to whole pixels by the int cast.
        rv_follow_flow.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.white_f0)));
        rv_follow_flow.setLayoutManager(dynamicRecyclerViewManager);
        // With nested scrolling off, the list does not scroll by itself and the enclosing
        // NestedScrollView moves it.
        rv_follow_flow.setNestedScrollingEnabled(false); //关闭滑动到底

        // Refresh reloads page 1 of the posts and both strips together.
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadDataNet();
                // The strip is scrolled back to its first item before its data is replaced.
                rv_top_follow.scrollToPosition(0);
                loadTopFollowNet();
            }
        });

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A previous append's delayed hide may still have the title hidden, so it is shown
                // again before the next load.
                if (mTitleTextClassicsFooter != null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                // The page is advanced before the request. On failure it is moved back.
                page++;
                loadDataNet();
            }
        });

        // The first load always starts from page 1.
        page = 1;
        loadDataNet(); //加载列表
        loadTopFollowNet(); //加载关注的列表
    }

    //初始化列表&加载分页
    private void loadDataNet() {
        // The list is cleared when page 1 succeeds. The adapter only gets the new list on success.
        final int requestPage = page;
        // Example: a load-more sends seq 4, then a refresh sends seq 5. When reply 4 arrives,
        // requestSeq is 5, so it is dropped. It neither appends a stale page nor moves page back.
        final int seq = ++requestSeq;
        // The filter type is read at request time, so a selection change is picked up by the next
        // request.
        int selectType = getSelectFollowType();
        // On failure the refresh and load-more indicators are finished and the page counter is
        // moved back. The list is left as it is.
        CommunityRepository.getInstance().getSelectFollowPostListByType(selectType, page, new ResultCallback<PostListBean>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (seq != requestSeq) {
                    return;
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 is never moved back. Example: page 3 fails, page becomes 2, and the next
                // load-more asks for page 3 again.
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onSuccess(PostListBean data) {
                if (seq != requestSeq) {
                    return;
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Clearing only here means a failed refresh keeps the old list on screen.
                if (requestPage == 1) {
                    dataList.clear();
                }
                if (data != null) {
                    // A non-empty page is appended and the empty-state text is hidden.
                    if (data.getList() != null && data.getList().size() > 0) {
                        tv_no_flow_data.setVisibility(View.GONE);
                        dataList.addAll(data.getList());
                    } else {
                        if (requestPage == 1) {
                            newPostCommonAdapter.setNoData();
                            tv_no_flow_data.setVisibility(View.VISIBLE);
                        }
                        // Any empty page, first or later, marks the list as finished so load-more
                        // stops asking.
                        refresh_Layout.setNoMoreData(true);
                    }
                } else {
                    if (requestPage == 1) {
                        newPostCommonAdapter.setNoData();
                        tv_no_flow_data.setVisibility(View.VISIBLE);
                    }
                    refresh_Layout.setNoMoreData(true);
                }
                // Page 1 is applied immediately. Later pages are applied after 200 ms with the
                // footer title hidden, and the title comes back at 600 ms.
                if (requestPage == 1) {
                    newPostCommonAdapter.setData(dataList);
                } else {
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
                            //延迟恢复底部文字显示
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 600);
                }
            }
        });
    }

    //初始化加载关注的列表，加感兴趣的列表
    private void loadTopFollowNet() {
        //列表
        CommunityRepository.getInstance().getFollowList(1, new ResultCallback<List<FollowObjectBean>>() {
            @Override
            public void onSuccess(List<FollowObjectBean> list) {
                if (list != null && list.size() > 0) {
                    rv_top_follow.setVisibility(View.VISIBLE);
                    ll_follow_container.setVisibility(View.VISIBLE);
                    ll_recommend_container.setVisibility(View.GONE);
                    mFollowRecentlyTopAdapter.setData(list);
                } else {
                    mFollowRecentlyTopAdapter.setNoData();
                    ll_follow_container.setVisibility(View.GONE);
                    ll_recommend_container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
        //感兴趣推荐列表
        CommunityRepository.getInstance().getRecommendFollowList(new ResultCallback<List<FollowObjectBean>>() {
            @Override
            public void onSuccess(List<FollowObjectBean> list) {
                if (list != null && list.size() > 0) {
                    tv_no_recommend_data.setVisibility(View.GONE);
                    mFollowRecommendAdapter.setData(list);
                } else {
                    // An empty recommendation result shows the empty text, but the adapter keeps
                    // whatever it held before.
                    tv_no_recommend_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    //获取当前选中关注
    private int getSelectFollowType() {
        // Falls back to the all type when the fragment is not hosted by CommunityFragment.
        int selectType = FollowTopSelectPopupWindow.FOLLOW_ALL_TYPE;
        if (getParentFragment() != null && getParentFragment() instanceof CommunityFragment) {
            CommunityFragment communityFragment = (CommunityFragment) getParentFragment();
            selectType = communityFragment.getFollowSelectType();
        }
        return selectType;
    }

    /**
     * 选择回调
     */
    public void reloadData(boolean isNormalSort) {
        if (isAdded()) {
            nestedScrollView.scrollTo(0, 0);
            if (isNormalSort) {
                rv_top_follow.scrollToPosition(0);
                loadTopFollowNet();
            }
            page = 1;
            loadDataNet();
        }
    }
}
