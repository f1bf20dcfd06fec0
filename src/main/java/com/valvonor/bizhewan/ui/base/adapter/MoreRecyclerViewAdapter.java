/*
 * Adds a trailing footer row to a RecyclerView adapter. The footer shows the load-more state and
 * asks a listener for the next page when rows near the end are bound or the footer is tapped.
 * getItemCount, getItemViewType and onCreateViewHolder reserve the last position for a
 * LoadMoreHolder, and every other position goes to the subclass's onCreateItemHolder and
 * onBindItemHolder. Binding drives loading: onBindViewHolder calls loadMoreData(position), which
 * checks isMayLoadMore, moves moreLoadState to MORELOAD_STATE_ING and posts onLoadMore. The caller
 * then ends the cycle with loadMoreDataDone, loadMoreSucNoData or resetLoadMoreState, each of
 * which clears the loading flag and re-binds only the footer through changedLoadMoreItem.
 */
package com.valvonor.bizhewan.ui.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.List;

/**
 * The footer appears only when both isCanLoadMore and isLoadMoreView are true. isCanLoadMore
 * starts false, so nothing is shown until a load-more listener is set or setCanLoadMore(true) is
 * called.
 */
public abstract class MoreRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH> {
    public static final String TAG = "MoreRecyclerViewAdapter";
    /**
     * View type returned for the footer row; any type a subclass returns from getRecyclerItemType
     * must differ from it, or that row would be built as a footer.
     */
    private static final int MORELOAD_RECYCLERVIEW = 291; //加载更多

    /**
     * 上拉加载、状态、刷新
     */
    // 是否可以加载更多
    private boolean isCanLoadMore = false;
    // 加载更多view个数
    private static final int MORELOAD_MORECOUNT = 1;
    // 是否显示加载更多view
    private boolean isLoadMoreView = true;
    /**
     * How close to the end a bound row must be to start a load: with getTatolCount() of 10,
     * binding position 8 or 9 triggers it, since 8 >= 10 - 2.
     */
    private static final int MOREING_COUNT = 2;
    // 加载更多回调
    private OnLoadMoreListener loadMoreListener;
    /**
     * While true, isMayLoadMore refuses to start a load, but setting it does not redraw the list.
     */
    private boolean mRefreshing = false;    //正在刷新
    /**
     * Set true by loadMoreData and false by the three finishing methods, always together with a
     * change to moreLoadState.
     */
    private boolean mLoadMoreing = false;    //正在加载更多
    /**
     * DEFAULT and DONE both fall into the default branch of loadMoreState, so they draw the same
     * footer.
     */
    private MoreLoadState moreLoadState = MoreLoadState.MORELOAD_STATE_DEFAULT; //加载更多状态
    /**
     * Only used to post work onto the view's message queue; when it is null, a main-thread Handler
     * is used instead.
     */
    private RecyclerView recyclerView;
    private boolean mNoMoreDataGuideShow = false;    //无更多数据时显示引导按钮开关
    private OnNoMoreDataGuideListener noMoreDataGuideListener;//无更多数据时点击引导按钮监听

    private boolean isAllFinishStyle = false;//加载完成样式

    /**
     * Callback for the button in the guide row shown under the no-more-data footer.
     */
    public interface OnNoMoreDataGuideListener {
        void onNoMoreDataGuide();
    }

    /**
     * 一共有四种加载更多的状态
     *
     */
    public enum MoreLoadState {
        // 默认状态重置状态！！！！！！！！！！！！！！
        MORELOAD_STATE_DEFAULT,
        // 加载更多中
        MORELOAD_STATE_ING,
        // 已经加载完成更多一次
        MORELOAD_STATE_DONE,
        // 没有更多数据了
        MORELOAD_STATE_NODATA
    }


    public MoreRecyclerViewAdapter(Context context){
        super(context);
    }

    public MoreLoadState getMoreLoadState() {
        return moreLoadState;
    }
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    /**
     * Also resets the state to DEFAULT and clears the loading flag, so setting a listener again
     * lifts a MORELOAD_STATE_NODATA block; setCanLoadMore(true) refreshes the whole list only if
     * loading was off before.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        moreLoadState = MoreLoadState.MORELOAD_STATE_DEFAULT;
        setLoadMoreing(false);
        setCanLoadMore(true);
    }

    /**
     * Stores the view first so that loadMoreData and changedLoadMoreItem post through it.
     */
    public void setOnLoadMoreListener(RecyclerView recyclerView, OnLoadMoreListener listener) {
        setRecyclerScrollListenter(recyclerView);
        setOnLoadMoreListener(listener);
    }
    /**
     * 是否可以加载更多
     *
     * @return
     */
    public boolean isCanLoadMore() {
        return isCanLoadMore;
    }

    /**
     * 设置是否可以加载更多，状态变化时刷新列表
     *
     * @param isCanLoadMore 可以加载更多
     */
    public void setCanLoadMore(boolean isCanLoadMore) {
        // Unchanged values return early to avoid a full refresh; a real change adds or removes the
        // footer row, so notifyDataSetChanged is used.
        if (this.isCanLoadMore == isCanLoadMore) {
            return;
        }
        this.isCanLoadMore = isCanLoadMore;
        notifyDataSetChanged();
    }

    /**
     * Item UI中是否显示LoadMoreView
     *
     * @return
     */
    public boolean isLoadMoreView() {
        return isLoadMoreView;
    }

    /**
     * 设置是否显示LoadMore，状态变化时刷新列表
     *
     * @param isLoadMoreView 显示LoadMore
     */
    public void setLoadMoreView(boolean isLoadMoreView) {
        // Same early return as setCanLoadMore; toggling this changes getItemCount by one.
        if (this.isLoadMoreView == isLoadMoreView) {
            return;
        }
        this.isLoadMoreView = isLoadMoreView;
        notifyDataSetChanged();
    }

    /**
     * 设置刷新中状态
     */
    public void setRefreshing(boolean isRefreshing) {
        this.mRefreshing = isRefreshing;
    }

    /**
     * 加载更多中
     *
     * @return
     */
    public boolean isLoadMoreing() {
        return mLoadMoreing;
    }

    /**
     * 设置加载更多中状态（退出前切记设置reset，此过程不要保存mLoadMoreing状态，表达的就是加载中，或者没有加载）
     */
    public void setLoadMoreing(boolean isLoadMoreing) {
        // Only the flag changes here: there is no redraw, and moreLoadState is left as it was.
        this.mLoadMoreing = isLoadMoreing;
    }

    /**
     * Stores the view for posting; unlike setOnLoadMoreListener, this leaves loading switched off.
     */
    public MoreRecyclerViewAdapter(Context mContext, RecyclerView recyclerView) {
        this(mContext);
        setRecyclerScrollListenter(recyclerView);
    }
    public MoreRecyclerViewAdapter(Context context, List<T> list) {
        super(context,list);
    }

    public MoreRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<T> list) {
        this(context,list);
        setRecyclerScrollListenter(recyclerView);
    }

    @Override
    public int getItemCount() {
        // With getTatolCount() of 10 and the footer on, this returns 11, leaving position 10 for
        // the footer; with an empty list and the footer on, it returns 1.
        return isHasMoreLoadView() ? getTatolCount() + MORELOAD_MORECOUNT : getTatolCount();
    }

    /**
     * item类型
     *
     * @param position
     * @return 自定义不重复
     */
    public int getRecyclerItemType(int position) {
        // Subclasses override this for several row kinds; it is consulted only for non-footer
        // positions.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isMoreLoadHolder(position)) {
            return MORELOAD_RECYCLERVIEW;
        }
        return getRecyclerItemType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MORELOAD_RECYCLERVIEW) {
            View view = mInflater.inflate(R.layout.recyclerview_loadmore, parent, false);
            MoreRecyclerViewAdapter<T, VH>.LoadMoreHolder loadMoreHolder = new LoadMoreHolder(view);
            // The cast relies on the footer position always being bound with this holder type,
            // since onBindViewHolder casts it back to LoadMoreHolder.
            return (VH) loadMoreHolder;
        }
        return onCreateItemHolder(parent, viewType);
    }

    protected abstract VH onCreateItemHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Runs before binding so that showing one of the last rows can start the next page; the
        // listener call and the footer refresh are posted, so they do not run inside this bind.
        loadMoreData(position);
        if (isMoreLoadHolder(position)) {
            Log.e(TAG, "onBindViewHolder==加载更多position==" + position + "==holder==" + holder);
            if (holder == null) {
                return;
            }
            loadMoreState((LoadMoreHolder) holder);
        } else {
            onBindItemHolder(holder, position);
        }
    }

    /**
     * Redraws the footer from moreLoadState. ING shows the spinner and loading text. NODATA shows
     * the end text, or with isAllFinishStyle the finish label, plus the optional guide row. Any
     * other state shows the idle prompt, or makes the layout INVISIBLE, keeping its space, when
     * the list is empty.
     */
    private void loadMoreState(MoreRecyclerViewAdapter<T, VH>.LoadMoreHolder moreHolder) {
        Log.e(TAG, "loadMoreState==getMoreLoadState()==" + getMoreLoadState() + "==moreHolder==" + moreHolder);
        if (moreHolder == null) {
            return;
        }
        switch (getMoreLoadState()) {
            case MORELOAD_STATE_ING:
                moreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                moreHolder.progressBar.setVisibility(View.VISIBLE);
                moreHolder.tv_load_finish.setVisibility(View.GONE);
                moreHolder.textView.setVisibility(View.VISIBLE);
                moreHolder.textView.setText(R.string.a_0350);
                moreHolder.ll_no_more_guide_layout.setVisibility(View.GONE);
                break;
            case MORELOAD_STATE_NODATA:
                moreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                moreHolder.progressBar.setVisibility(View.GONE);
                moreHolder.textView.setText(R.string.a_2542);
                if (isAllFinishStyle) {
                    moreHolder.textView.setVisibility(View.GONE);
                    moreHolder.tv_load_finish.setVisibility(View.VISIBLE);
                } else {
                    moreHolder.textView.setVisibility(View.VISIBLE);
                    moreHolder.tv_load_finish.setVisibility(View.GONE);
                }
                if (mNoMoreDataGuideShow) {
                    moreHolder.ll_no_more_guide_layout.setVisibility(View.VISIBLE);
                } else {
                    moreHolder.ll_no_more_guide_layout.setVisibility(View.GONE);
                }
                break;
            default:
                moreHolder.ll_no_more_guide_layout.setVisibility(View.GONE);
                if (getTatolCount() > 0) {
                    moreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                    moreHolder.progressBar.setVisibility(View.GONE);
                    moreHolder.tv_load_finish.setVisibility(View.GONE);
                    moreHolder.textView.setVisibility(View.VISIBLE);
                    moreHolder.textView.setText(R.string.a_0037);
                } else {
                    moreHolder.loadMoreLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 加载更多
     *
     * @param position
     */
    private void loadMoreData(final int position) {
        // Position 0 never triggers a load, so a one-row list cannot start loading from binding
        // alone; only a footer tap can.
        if (position <= 0) {
            return;
        }
        if (!isMayLoadMore()) {
            return;
        }
        // The footer itself is excluded: with 10 rows the footer at position 10 passes the
        // distance test but must not trigger a load.
        if (position >= getTatolCount() - MOREING_COUNT && !isMoreLoadHolder(position)) {
            loadMoreData();
        }
    }


    /**
     * 保存RecyclerView
     * @param recyclerView
     */
    private void setRecyclerScrollListenter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * 加载更多View判断
     *
     * @return
     */
    private boolean isMayLoadMore() {
        // Loading is blocked by a disabled footer, an end-of-data state, an active load or
        // refresh, or an empty list.
        if (!isCanLoadMore) {
            return false;
        }
        if (getMoreLoadState() == MoreLoadState.MORELOAD_STATE_NODATA) {
            return false;
        }
        if (getMoreLoadState() == MoreLoadState.MORELOAD_STATE_ING) {
            return false;
        }
        if (mRefreshing || mLoadMoreing) {
            return false;
        }
        if (getTatolCount() > 0) {
            return true;
        }
        return false;
    }


    /**
     * 加载更多
     */
    public void loadMoreData() {
        Log.e(TAG, "loadMoreData==getRecyclerView()==" + getRecyclerView());
        // Without a listener nothing changes: the state stays as it was and no footer refresh
        // happens.
        if (loadMoreListener == null) {
            return;
        }
        // The state is switched before the listener runs, so rows bound in the meantime see
        // MORELOAD_STATE_ING and do not start a second load.
        moreLoadState = MoreLoadState.MORELOAD_STATE_ING;
        setLoadMoreing(true);//加载更多中
        changedLoadMoreItem();
        if (getRecyclerView() != null) {
            // Posting defers onLoadMore until after the current bind or layout pass; without a
            // view, the listener is called synchronously on the caller's thread.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        } else {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 重置加载更多状态（recyclerView中item状态）
     */
    public void resetLoadMoreState() {
        // Returns the footer to its idle look and re-enables automatic loading, leaving
        // MORELOAD_STATE_ING without marking a page as done.
        moreLoadState = MoreLoadState.MORELOAD_STATE_DEFAULT;
        setLoadMoreing(false);//取消加载更多中
        changedLoadMoreItem();
    }

    /**
     * 加载更多结束（recyclerView中item状态）
     */
    public void loadMoreDataDone() {
        // An empty list falls back to DEFAULT so the footer layout stays invisible; otherwise the
        // state becomes DONE, which draws the same idle prompt and allows the next load.
        if (getTatolCount() <= 0) {
            moreLoadState = MoreLoadState.MORELOAD_STATE_DEFAULT;
        } else {
            moreLoadState = MoreLoadState.MORELOAD_STATE_DONE;
        }
        setLoadMoreing(false);//取消加载更多中
        changedLoadMoreItem();
    }

    /**
     * 加载更多成功，但无数据（recyclerView中item状态）
     */
    public void loadMoreSucNoData() {
        // NODATA is kept only when rows exist; it stops further loads until resetLoadMoreState or
        // setOnLoadMoreListener changes the state.
        if (getTatolCount() <= 0) {
            moreLoadState = MoreLoadState.MORELOAD_STATE_DEFAULT;
        } else {
            moreLoadState = MoreLoadState.MORELOAD_STATE_NODATA;
        }
        setLoadMoreing(false);//取消加载更多中
        changedLoadMoreItem();
    }

    /**
     * 局部刷新加载更多部分
     */
    private void changedLoadMoreItem() {
        // RecyclerView rejects change notifications while it is computing a layout, so the footer
        // refresh is posted to run after the current pass rather than from inside
        // onBindViewHolder.
        if (getRecyclerView() != null) {
            Log.e(TAG, "changedLoadMoreItem**null!=recyclerView**");
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "changedLoadMoreItem==ScrollState==" + (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
                    Log.e(TAG, "changedLoadMoreItem==! isComputingLayout==" + (!getRecyclerView().isComputingLayout()));
                    // RecyclerView.SCROLL_STATE_IDLE==滑动停止或者没有滑动行为
                    //!getRecyclerView().isComputingLayout()==界面不在计算布局中
                    //滑动停止或者界面不在计算布局时，可以刷新界面
                    if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !getRecyclerView().isComputingLayout()) {
                        // getMoreLoadViewPos returns -1 when the footer is off; position 0 is also
                        // skipped, so the footer of an empty list is not refreshed here.
                        int position = getMoreLoadViewPos();
                        if (position > 0) {
                            notifyItemChanged(position);
                        }
                        Log.e(TAG, "changedLoadMoreItem**null!=recyclerView**position==" + position);
                    }
                }
            });
        } else {
            // Without a stored view, the main Looper's Handler is used so that notifyItemChanged
            // still runs on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int position = getMoreLoadViewPos();
                    if (position > 0) {
                        notifyItemChanged(position);
                    }
                    Log.e(TAG, "changedLoadMoreItem**null==recyclerView**position==" + position);
                }
            });
        }
    }

    private int getMoreLoadViewPos() {
        // The footer is always the last position, getItemCount() minus one: position 10 with 10
        // rows.
        return isHasMoreLoadView() ? getItemCount() - MORELOAD_MORECOUNT : -1;
    }

    /**
     * 是否是加载更多Holder
     *
     * @param position
     * @return
     */
    private boolean isMoreLoadHolder(int position) {
        // Uses the same last-position rule as getMoreLoadViewPos, and is false whenever the footer
        // is hidden.
        return isHasMoreLoadView() ? position == getItemCount() - MORELOAD_MORECOUNT : false;
    }

    private boolean isHasMoreLoadView() {
        return isCanLoadMore && isLoadMoreView;
    }

    /**
     * Receives only non-footer positions; since the footer comes last, they are numbered as in the
     * data list.
     */
    protected abstract void onBindItemHolder(VH holder, final int position);

    /**
     * Automatic and tap-triggered calls are held back until the state leaves MORELOAD_STATE_ING;
     * direct calls to the public loadMoreData skip that check.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    /**
     * Inner, not static, so its click handlers read and change the adapter's state directly.
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {
        LinearLayout loadMoreLayout;
        ProgressBar progressBar;
        TextView textView;
        TextView tv_load_finish;
        TextView tv_no_more_guide;
        LinearLayout ll_no_more_guide_layout;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadMoreLayout = itemView.findViewById(R.id.load_more_layout);
            progressBar = itemView.findViewById(R.id.load_more_progress);
            textView = itemView.findViewById(R.id.load_more_text);
            tv_load_finish = itemView.findViewById(R.id.tv_load_finish);
            tv_no_more_guide = itemView.findViewById(R.id.tv_no_more_guide);
            ll_no_more_guide_layout = itemView.findViewById(R.id.ll_no_more_guide_layout);
            // Tapping the footer goes through the same isMayLoadMore checks, so it can start a
            // load after DONE but not while loading or after NODATA.
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMayLoadMore()) {
                        loadMoreData();
                    }
                }
            });
            // The guide button is visible only in the NODATA state with mNoMoreDataGuideShow on;
            // with a null listener, the tap does nothing.
            tv_no_more_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != noMoreDataGuideListener) {
                        noMoreDataGuideListener.onNoMoreDataGuide();
                    }
                }
            });
        }
    }

    /**
     * 设置无更多数据时，引导按钮监听器
     *
     * @param noMoreDataGuideListener
     */
    public void setNoMoreDataGuideListener(OnNoMoreDataGuideListener noMoreDataGuideListener) {
        this.noMoreDataGuideListener = noMoreDataGuideListener;
    }

    /**
     * 设置无更多数据时，显示是否显示引导按钮
     *
     * @param noMoreDataGuideShow
     */
    public void setNoMoreDataGuideShow(boolean noMoreDataGuideShow) {
        // Takes effect on the next footer bind; no refresh is triggered here.
        mNoMoreDataGuideShow = noMoreDataGuideShow;
    }

    public boolean isAllFinishStyle() {
        return isAllFinishStyle;
    }

    public void setAllFinishStyle(boolean allFinishStyle) {
        // Only read in the NODATA branch of loadMoreState, and like the guide switch it needs a
        // later footer bind to show.
        isAllFinishStyle = allFinishStyle;
    }
}
