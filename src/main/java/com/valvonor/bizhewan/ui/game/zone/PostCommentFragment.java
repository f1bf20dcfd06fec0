/*
 * Lists the comments for one post, fetched page by page through GamePostRepository and shown by
 * PostCommentAdapter inside a SmartRefreshLayout that supports only load-more. post_id and type
 * come from the arguments bundle built by newInstance, and the sort order is read from the host
 * PostDetailActivity on every request. Because loadData is empty, fetching starts only on a
 * load-more or a call to reloadData. page and loadGeneration together guard the shared
 * postCommentList: reloadData resets page to 1 and bumps the generation so that responses to older
 * requests are dropped. Scroll events are forwarded to the host when it implements
 * RecyclerViewScrollCallback.
 */
package com.valvonor.bizhewan.ui.game.zone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.game.post.PostCommentUI;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.game.zone.adapter.PostCommentAdapter;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.talk.RecyclerViewScrollCallback;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PostCommentFragment extends BaseLazyFragment {

    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_Layout;
    private PostCommentAdapter postCommentAdapter;
    private TextView tv_no_data;
    private String post_id;
    private int type;
    /**
     * Set in onAttach only when the host context implements the callback; it stays null otherwise,
     * and scroll forwarding is then skipped.
     */
    private RecyclerViewScrollCallback mRecyclerViewScrollCallback;
    private TextView mTitleTextClassicsFooter;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs the delayed footer and list updates for later pages.
     */
    private Handler mHandler = new Handler();

    /**
     * Build the fragment through this factory: initView reads type and post_id back from this
     * bundle, and a fragment created without arguments would have none to read.
     */
    public static PostCommentFragment newInstance(String post_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("post_id", post_id);
        PostCommentFragment fragment = new PostCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RecyclerViewScrollCallback) {
            mRecyclerViewScrollCallback = (RecyclerViewScrollCallback) context;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_post_comment;
    }

    @Override
    protected void initView(View view) {
        type = getArguments().getInt("type");
        post_id = getArguments().getString("post_id");
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recycler_view = view.findViewById(R.id.recycler_view);
        refresh_Layout = view.findViewById(R.id.refresh_Layout);

        // The adapter receives the same type and post_id that the fragment loads with.
        postCommentAdapter = new PostCommentAdapter(type);
        postCommentAdapter.setPost_id(post_id);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Adds 18 dp of spacing between rows, converted to pixels for the current display density.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(18), 1));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(postCommentAdapter);

        // This assigns a static field of ClassicsFooter, so the no-more-data text applies to every
        // ClassicsFooter created afterwards, not only this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        // The footer's title view is kept so that the success handler can hide it while new rows
        // are applied and show it again afterwards.
        mTitleTextClassicsFooter = classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_Layout.setEnableLoadMore(true);
        // Pull-to-refresh is disabled, so the list returns to page 1 only through reloadData.
        refresh_Layout.setEnableRefresh(false);
        refresh_Layout.setOnLoadMoreListener(refreshLayout -> {
            if (mTitleTextClassicsFooter != null) {
                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
            }
            // page is incremented before the request, so a load-more after page 1 asks for page 2;
            // onFailure moves it back to 1 if that request fails.
            page++;
            loadCommentData();
        });

        // type selects the empty-state text and icon; any value other than 1 or 2 keeps whatever
        // the layout defines.
        if (type == 1) {
            tv_no_data.setText("快来抢占沙发啦～");
            tv_no_data.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_no_comment_data), null, null);
        } else if (type == 2) {
            tv_no_data.setText("暂无评论～");
            tv_no_data.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_no_self_comment_data), null, null);
        }
        // Scroll state and deltas are passed straight to the host so that it can react to
        // scrolling of the comment list.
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

    @Override
    protected void loadData() {

    }

    /**
     * A single list owned by the fragment and passed to the adapter through setData; a reload
     * clears it in place rather than replacing it.
     */
    List<PostCommentBean> postCommentList = new ArrayList<>();
    private int page = 1;
    /**
     * Incremented only by reloadData; each request captures the current value, and a callback
     * whose captured value no longer matches belongs to a superseded load and leaves the list and
     * page alone.
     */
    private int loadGeneration;

    private void loadCommentData() {
        String sortStr = getSortType();
        // The captured generation and the current page are fixed when the request is sent, but
        // page is read again when the callback runs.
        final int generation = loadGeneration;
        GamePostRepository.getInstance().getPostComment(post_id, type, sortStr, page,
                new ResultCallback<PostCommentUI>() {
                    @Override
                    public void onFailure(int code, String error) {
                        // A failed later page is stepped back so the next load-more asks for it again.
                        refresh_Layout.finishRefresh();
                        // Both spinners are stopped before the generation check, so even a stale
                        // response ends the loading indicator.
                        refresh_Layout.finishLoadMore();
                        if (generation != loadGeneration) {
                            return;
                        }
                        // The check keeps page from dropping below 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(PostCommentUI response) {
                        refresh_Layout.finishRefresh();
                        refresh_Layout.finishLoadMore();
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Page 1 starts fresh once it arrives, so a failed reload keeps the rows.
                        if (page == 1) {
                            postCommentList.clear();
                        }
                        // A null response still reaches the adapter update below; on page 1, that
                        // displays the list that was just cleared as empty.
                        if (response != null) {
                            if (response.getComment_list() != null && response.getComment_list().size() > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                // Rows are appended, so page 3's comments follow those of pages 1
                                // and 2 already in the list.
                                postCommentList.addAll(response.getComment_list());
                            } else {
                                // An empty or missing result shows the empty view only on page 1;
                                // an empty later page leaves the loaded comments visible and ends load-more.
                                if (page == 1) {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    refresh_Layout.setNoMoreData(true);
                                }
                            }
                        } else if (page == 1) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }

                        // Page 1 updates the adapter immediately; for later pages, the rows are
                        // applied after 200 ms with the footer title hidden, and the title is
                        // shown again at 600 ms.
                        if (page == 1) {
                            postCommentAdapter.setData(postCommentList);
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTitleTextClassicsFooter != null) {
                                        mTitleTextClassicsFooter.setVisibility(View.GONE);
                                    }
                                    postCommentAdapter.setData(postCommentList);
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

    /**
     * Falls back to "asc" and logs an error when the host is not a PostDetailActivity; otherwise,
     * whatever getCurrSort returns is sent as the sort.
     */
    private String getSortType() {
        String sortStr = "asc";
        if (getActivity() != null && getActivity() instanceof PostDetailActivity) {
            sortStr = ((PostDetailActivity) getActivity()).getCurrSort();
        } else {
            LogUtils.e("PostCommentFragment must attach PostDetailActivity!!!");
        }
        return sortStr;
    }

    /**
     * Does nothing unless the fragment is added, since the views it touches come from initView.
     */
    public void reloadData() {
        if (isAdded()) {
            page = 1;
            loadGeneration++;
            // Clears any earlier no-more-data state so that load-more works again after the
            // reload.
            refresh_Layout.setNoMoreData(false);
            loadCommentData();
            // The scroll happens before the response arrives; the old rows stay visible until page
            // 1 succeeds and clears them.
            recycler_view.scrollToPosition(0);
        }
    }

    /**
     * Inserts the comment locally at position 0 with no request; a null bean only scrolls to the
     * top, and the next reload replaces the list from the server.
     */
    public void addCommentToFirst(PostCommentBean commentBean) {
        if (isAdded() && postCommentAdapter != null) {
            if (commentBean != null) {
                postCommentList.add(0, commentBean);
                postCommentAdapter.setData(postCommentList);
                tv_no_data.setVisibility(View.GONE);
            }
            recycler_view.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
