/*
 * Shows one circle tab's posts: a pinned list on top and a paged feed of newer posts below, both
 * inside one scroll view with pull-to-refresh and load-more. initView reads the tab from the
 * fragment arguments, wires both lists and the refresh layout, then requests page 1. Refresh,
 * load-more and reloadData all go through loadDataNet. loadDataNet and its network callback share
 * pageNewPost and newPostList, so the page number at callback time decides whether the feed is
 * replaced or extended.
 */
package com.valvonor.bizhewan.ui.community;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CirclePostBean;
import com.valvonor.bizhewan.model.community.CircleTabBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.game.zone.adapter.TopPostAdapter;
import com.valvonor.bizhewan.ui.game.zone.adapter.ZonePostCommonAdapter;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CircleTabSubFragment extends BaseLazyFragment {

    /**
     * Its circle id and tab id select the feed in every request. loadDataNet dereferences it
     * without a null check.
     */
    private CircleTabBean mTab;

    private SmartRefreshLayout refresh_Layout;
    private NestedScrollView nestedScrollView;
    /**
     * Title text of the load-more footer, hidden and shown again around the display of each
     * appended page.
     */
    private TextView mTitleTextClassicsFooter;

    private LinearLayout ll_no_post_data_container;
    private LinearLayout ll_top_post_container;

    private RecyclerView rv_top_post;
    private RecyclerView rv_new_post;

    private TopPostAdapter topPostAdapter;
    private ZonePostCommonAdapter newPostCommonAdapter;

    /**
     * Posts collected over all loaded pages. The same list instance is passed to the adapter after
     * every response.
     */
    private List<PostBean> newPostList = new ArrayList<>();

    /**
     * Page of the most recent feed request, starting at 1. Load-more raises it before requesting,
     * and a failed request lowers it again.
     */
    private int pageNewPost = 1;

    /**
     * Runs the delayed adapter update and footer text toggles for appended pages.
     */
    private Handler handler = new Handler();

    /**
     * Puts the tab under the "tab" key, which initView reads back; a fragment built without it
     * would have no arguments to read.
     */
    public static CircleTabSubFragment newInstance(CircleTabBean tempTab) {
        CircleTabSubFragment fragment = new CircleTabSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tempTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        LogUtils.i("krj-quan","CircleTabSubFragment onCreateView getLayoutView");
        return R.layout.fragment_circle_tab_sub;
    }

    @Override
    protected void initView(View view) {
        // The cast assumes the stored value is a CircleTabBean, as newInstance guarantees.
        mTab = (CircleTabBean) getArguments().get("tab");
        LogUtils.i("krj-quan","CircleTabSubFragment onViewCreated initView "+(mTab!=null?("Circle_id:"+mTab.getCircle_id()+mTab.getTab_title()):""));

        refresh_Layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_Layout);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        ll_no_post_data_container = (LinearLayout) view.findViewById(R.id.ll_no_post_data_container);
        ll_top_post_container = (LinearLayout) view.findViewById(R.id.ll_top_post_container);

        rv_top_post = (RecyclerView) view.findViewById(R.id.rv_top_post);
        rv_new_post = (RecyclerView) view.findViewById(R.id.rv_new_post);

        // Both containers stay hidden until the first page-1 response decides which one to show.
        ll_no_post_data_container.setVisibility(View.GONE);
        ll_top_post_container.setVisibility(View.GONE);

        /********************************************置顶帖子************************************************/
        topPostAdapter = new TopPostAdapter();
        topPostAdapter.setFromCircle(true);
        rv_top_post.setAdapter(topPostAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_top_post.setLayoutManager(layoutManager);
        // Nested scrolling is off so the outer NestedScrollView scrolls this list together with
        // the feed.
        rv_top_post.setNestedScrollingEnabled(false);
        /********************************************最新帖子************************************************/
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter mClassicsFooter = new ClassicsFooter(getContext());
        // Kept so the footer title can be toggled while appended posts are shown.
        mTitleTextClassicsFooter = (TextView) mClassicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(mClassicsFooter);
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setEnableRefresh(true);
        newPostCommonAdapter = new ZonePostCommonAdapter();
        newPostCommonAdapter.setFromCircle(true);
        rv_new_post.setAdapter(newPostCommonAdapter);
        LinearLayoutManager newPostLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_new_post.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.white_f0)));
        rv_new_post.setLayoutManager(newPostLinearLayoutManager);
        rv_new_post.setNestedScrollingEnabled(false);

        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and re-enables load-more, which an empty first page
                // may have turned off.
                pageNewPost = 1;
                refresh_Layout.setEnableLoadMore(true);
                loadDataNet();
            }
        });
        // Shows the footer title again and moves to the next page before requesting it.
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> {
            if (mTitleTextClassicsFooter != null) {
                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
            }
            pageNewPost++;
            loadDataNet();
        });

        // First fetch happens here, not in loadData, so it runs as soon as the views exist.
        loadDataNet();
    }

    private void loadDataNet() {
        //排序类型（默认:hot）
        String sort_type = getSortType();

        CommunityRepository.getInstance().getCirclePostFlows(mTab.getCircle_id(), mTab.getTab_id(), sort_type, pageNewPost, new ResultCallback<CirclePostBean>() {
            @Override
            public void onFailure(int code, String msg) {
                // Rolls back the page a load-more advanced. For example, a failed page 3 sets the
                // counter back to 2, so the next load-more asks for 3 again. Page 1 is never
                // lowered.
                if (pageNewPost > 1) {
                    pageNewPost--;
                }
                // Both calls are made because either the refresh or the load-more indicator may be
                // running.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
            }

            @Override
            public void onSuccess(CirclePostBean result) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 starts a fresh list. Both refresh and reloadData reset pageNewPost to 1
                // before calling loadDataNet, so they replace the list instead of appending to it.
                if (pageNewPost == 1) {
                    newPostList.clear();
                }
                if (result != null) {
                    if (pageNewPost == 1) {
                        // When pinned posts exist, the empty view stays hidden even if the feed
                        // page itself is empty.
                        if (result.getTop_list() != null && result.getTop_list().size() > 0) {
                            ll_no_post_data_container.setVisibility(View.GONE);
                            ll_top_post_container.setVisibility(View.VISIBLE);
                            topPostAdapter.setData(result.getTop_list());
                        } else {
                            ll_top_post_container.setVisibility(View.GONE);
                            // With no pinned posts, the empty view appears only when the feed page
                            // is empty too, and load-more is then switched off.
                            if (result.getPost_list() != null && result.getPost_list().getList() != null && result.getPost_list().getList().size() > 0) {
                                ll_no_post_data_container.setVisibility(View.GONE);
                            } else {
                                ll_no_post_data_container.setVisibility(View.VISIBLE);
                                refresh_Layout.setEnableLoadMore(false);
                            }
                        }
                    }

                    // Any page without posts marks the end of the feed. For example, an empty page
                    // 4 sets no-more-data while the list keeps pages 1 to 3.
                    if (result.getPost_list() != null && result.getPost_list().getList() != null && result.getPost_list().getList().size() > 0) {
                        newPostList.addAll(result.getPost_list().getList());
                    } else {
                        refresh_Layout.setNoMoreData(true);
                    }

                } else if (pageNewPost == 1) {
                    // A null result on page 1 shows the empty view and stops loading. A null
                    // result on a later page changes nothing, so the page counter stays advanced.
                    ll_no_post_data_container.setVisibility(View.VISIBLE);
                    refresh_Layout.setNoMoreData(true);
                    refresh_Layout.setEnableLoadMore(false);
                }

                // Page 1 updates the adapter immediately. Later pages hide the footer title and
                // update the adapter after 200 ms, then show the title again at 600 ms.
                if (pageNewPost == 1) {
                    newPostCommonAdapter.setData(newPostList);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            newPostCommonAdapter.setData(newPostList);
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

    /**
     * Asks the parent CircleTabFragment first, then a host CircleDetailActivity, and falls back to
     * "hot". It is called on every request, so a changed sort applies on the next fetch.
     */
    private String getSortType() {
        if (getParentFragment() != null && getParentFragment() instanceof CircleTabFragment) {
            CircleTabFragment fragment = (CircleTabFragment) getParentFragment();
            return fragment.getTabIdSort();
        } else if (getActivity() != null && getActivity() instanceof CircleDetailActivity) {
            CircleDetailActivity activity = (CircleDetailActivity) getActivity();
            return activity.getTabIdSort();
        } else {
            return "hot";
        }

    }

    /**
     * Left empty; initView already starts the first fetch.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Returns early when the fragment is not attached, since its views may not exist yet.
     * Otherwise it scrolls to the top, restarts at page 1 and re-enables load-more so the new
     * response replaces the feed.
     */
    public void reloadData() {
        if (!isAdded()) return;

        nestedScrollView.scrollTo(0, 0);
        pageNewPost = 1;
        refresh_Layout.setEnableLoadMore(true);
        loadDataNet();
    }
}
