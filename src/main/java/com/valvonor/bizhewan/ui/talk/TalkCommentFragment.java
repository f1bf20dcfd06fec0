/*
 * Shows a paged list of comments for one topic (issue_id) in a RecyclerView wrapped by
 * SmartRefreshLayout. Pull-to-refresh is off and only load-more is on. initView reads the
 * arguments, wires the adapter, the footer and the scroll forwarding, then requests page 1; each
 * load-more raises the page and requests again. Every request gets a new sequence number, and any
 * reply whose number is no longer the latest is dropped, so an old page cannot land after a
 * reload. The sort order is read from the hosting TalkActivity at the moment each request is sent.
 */
package com.valvonor.bizhewan.ui.talk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;
import com.valvonor.bizhewan.model.talk.TalkCommentUI;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.talk.adapter.TalkCommentAdapter;
import com.valvonor.bizhewan.ui.talk.repository.TalkRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TalkCommentFragment extends BaseLazyFragment {

    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private TextView mTitleTextClassicsFooter, tv_no_data;
    /**
     * Uses the looper of the thread that builds the fragment. It runs the delayed footer and list
     * updates that follow pages after the first.
     */
    private Handler mHandler = new Handler();

    private TalkCommentAdapter talkCommentAdapter;
    /**
     * This is the single list the adapter is given. A page-1 reply clears it, later pages append
     * to it, and addCommentToFirst inserts at index 0.
     */
    List<TalkCommentBean> talkCommentList = new ArrayList<>();
    private int type;
    private String issue_id;

    private RecyclerViewScrollCallback mRecyclerViewScrollCallback;

    /**
     * Pages are 1-based. Page 1 is the only value that replaces the list rather than appending to
     * it.
     */
    private int page = 1;
    /**
     * Raised before every request. Only the reply carrying the current value is applied.
     */
    private int requestSeq;

    /**
     * Stores type and issue_id in the arguments Bundle, which initView reads back, so the values
     * survive the fragment being recreated.
     */
    public static TalkCommentFragment newInstance(String issue_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("issue_id", issue_id);
        TalkCommentFragment talkCommentFragment = new TalkCommentFragment();
        talkCommentFragment.setArguments(bundle);

        return talkCommentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scroll events are forwarded only when the host activity implements
        // RecyclerViewScrollCallback. Otherwise the field stays null and the events are simply not
        // passed on.
        if (context instanceof RecyclerViewScrollCallback) {
            mRecyclerViewScrollCallback = (RecyclerViewScrollCallback) context;
        }
    }

    @Override
    protected void initView(View view) {
        // Assumes the fragment was built through newInstance, so the arguments are present.
        type = getArguments().getInt("type");
        issue_id = getArguments().getString("issue_id");

        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);

        talkCommentAdapter = new TalkCommentAdapter(type);
        talkCommentAdapter.setIssue_id(issue_id);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(18), RecyclerView.VERTICAL));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(talkCommentAdapter);
        //设置 Footer 为 经典样式
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        // The footer's title view is kept so it can be hidden while a later page is inserted and
        // then shown again.
        mTitleTextClassicsFooter = classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(classicsFooter);

        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        // With refresh turned off, reloadData is the only way back to page 1.
        refresh_Layout.setEnableRefresh(false);
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mTitleTextClassicsFooter != null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                // page advances before the request. onFailure steps it back.
                page++;
                loadCommentData();
            }
        });
        // The first page is loaded here, once, when the view is set up. That is why loadData is
        // empty.
        loadCommentData();
        // type 1: all comments, type 2: current user's comments
        if (type == 1) {
            tv_no_data.setText("快来抢占沙发啦～");
            tv_no_data.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_no_comment_data), null, null);
        } else if (type == 2) {
            tv_no_data.setText("您还未回复该话题");
            tv_no_data.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_no_self_comment_data), null, null);
        }
        // Passes both scroll callbacks straight to the host activity, if it registered one in
        // onAttach.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mRecyclerViewScrollCallback != null) {
                    mRecyclerViewScrollCallback.onCommentScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerViewScrollCallback != null) {
                    mRecyclerViewScrollCallback.onCommentScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    private void loadCommentData() {
        String currSort = getSortType();
        // Example: a load-more sends seq 3 for page 2, then reloadData sends seq 4 for page 1.
        // When the seq 3 reply arrives, 3 != 4, so it is ignored.
        final int seq = ++requestSeq;
        TalkRepository.getInstance().getTalkComment(issue_id, type, currSort, page, new ResultCallback<TalkCommentUI>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                // Stale failures are dropped as well, so they cannot step back a page that belongs
                // to a newer request.
                if (seq != requestSeq) {
                    return;
                }
                // Both indicators are finished because the same method serves the first load and
                // load-more.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again. For example, if page 3 fails, page goes back to 2 and the next
                // load-more requests page 3 again. Page never falls below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(TalkCommentUI response) {
                if (seq != requestSeq) {
                    return;
                }
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 starts from an empty list once it arrives. Later pages append to the same
                // list.
                if (page == 1) {
                    // The list is cleared only when the page-1 reply arrives, so the old rows stay
                    // on screen until then.
                    talkCommentList.clear();
                }
                if (response != null) {
                    // An empty or null reply shows the empty view only on page 1. On any page it
                    // ends load-more, and the footer says there is no more.
                    if (response.getComment_list() != null && response.getComment_list().size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        talkCommentList.addAll(response.getComment_list());
                    } else {
                        if (page == 1) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        refresh_Layout.setNoMoreData(true);
                    }
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    refresh_Layout.setNoMoreData(true);
                }
                // Page 1 hands the list to the adapter at once. Later pages do it after a 200 ms
                // delay, first hiding the footer title, and then show the title again at 600 ms.
                // The same talkCommentList object is passed each time.
                if (page == 1) {
                    talkCommentAdapter.setData(talkCommentList);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            talkCommentAdapter.setData(talkCommentList);
                        }
                    }, 200);
                    mHandler.postDelayed(new Runnable() {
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

    private String getSortType() {
        // Falls back to "asc" and logs an error when the fragment is detached (getActivity is
        // null) or its host is not a TalkActivity.
        if (getActivity() != null && getActivity() instanceof TalkActivity) {
            return ((TalkActivity) getActivity()).getCurrSort();
        }
        LogUtils.e("TalkCommentFragment must attach TalkActivity!!!");
        return "asc";
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_talk_comment;
    }

    /**
     * Left empty because initView already requests page 1.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Ignored until the fragment is added. It goes back to page 1 and scrolls to the top now, before
     * the reply arrives.
     */
    public void reloadData() {
        if (isAdded()) {
            page = 1;
            // Clears the no-more-data flag that an earlier empty page may have set, so load-more
            // works again after the reload.
            refresh_Layout.setNoMoreData(false);
            loadCommentData();
            // The scroll happens now, while the old rows are still shown. The new page-1 rows
            // replace them when the reply arrives.
            recycler_view.scrollToPosition(0);
        }
    }

    /**
     * 添加评论
     *
     * @param talkCommentBean
     */
    public void addCommentToFirst(TalkCommentBean talkCommentBean) {
        // Does nothing before the fragment is added or before initView has created the adapter. A
        // null comment still scrolls the list to the top. The inserted comment disappears the next
        // time a page-1 reply clears the list, while later pages append after it.
        if (isAdded()) {
            if (talkCommentAdapter != null) {
                if (talkCommentBean != null) {
                    talkCommentList.add(0, talkCommentBean);
                    talkCommentAdapter.setData(talkCommentList);
                    tv_no_data.setVisibility(View.GONE);
                }
                recycler_view.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
