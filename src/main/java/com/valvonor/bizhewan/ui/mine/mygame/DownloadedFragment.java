/*
 * Lists finished downloads in a DownManageAdapter, combining OkDownload tasks restored from
 * DownloadManager's finished records with download history rows from the app database. initView
 * builds the list once; upDateData rebuilds it when the fragment resumes or becomes visible to the
 * user. Each replaced adapter is unregistered first, and the last one is unregistered in
 * onDestroy. Long-click is turned off on every adapter built here.
 */
package com.valvonor.bizhewan.ui.mine.mygame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.game.down.adapter.DownManageAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.List;

public class DownloadedFragment extends BaseLazyFragment {

    private TextView tv_no_data;
    private RecyclerView rv_down_list;
    private DownManageAdapter mAdapter;
    private List<DownloadTask> mListTask;

    public static DownloadedFragment newInstance() {
        return new DownloadedFragment();
    }

    @Override
    protected void initView(View view) {
        rv_down_list = view.findViewById(R.id.rv_down_list);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // Turns the finished download records into DownloadTask objects the adapter can show.
        mListTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        List<DownloadHistory> downloadHistoryList = AppDatabase.getInstance(getContext()).downloadHistoryDao().getAllDownloadHistory();
        mAdapter = new DownManageAdapter(getActivity(), mListTask, downloadHistoryList);
        mAdapter.setCanLongClick(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_down_list.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(1), RecyclerView.VERTICAL));
        rv_down_list.setLayoutManager(layoutManager);
        rv_down_list.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_downloaded;
    }

    @Override
    public void onResume() {
        super.onResume();
        upDateData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the refresh before the fragment is attached, when there is no activity or context
        // to build the adapter with.
        if (isAdded()) {
            if (isVisibleToUser) {
                upDateData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the view was never created, because mAdapter is assigned only in initView
        // and in upDateData.
        if (mAdapter != null) {
            mAdapter.unRegister();
        }
    }

    private void upDateData() {
        // Does nothing until initView has created the first adapter, so a visibility change before
        // the view exists is ignored.
        if (mAdapter != null) {
            // The adapter copies its lists, so a new one is built from the restored tasks.
            mListTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            // Unregisters the outgoing adapter before it is replaced, the same cleanup onDestroy
            // performs for the last one.
            mAdapter.unRegister();
            mAdapter = new DownManageAdapter(getActivity(), mListTask, AppDatabase.getInstance(getContext()).downloadHistoryDao().getAllDownloadHistory());
            mAdapter.setCanLongClick(false);
            rv_down_list.setAdapter(mAdapter);
            // The empty-state text follows the restored task count only; history rows do not
            // affect it.
            if (mListTask.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }
    }
}
