/*
 * Shows one list of game downloads drawn from two sources: rows in the app database's download
 * history, and tasks restored from OkDownload's own store. Before the restore, any OkDownload task
 * keyed by a history row's packageId is removed, so that game appears once, as a history row. The
 * adapter receives both lists. On resume it is asked to redraw so install and file states are
 * checked again, and on destroy it detaches its download listeners. A help popup, built once in
 * onCreate, tells the user that a long press deletes an entry.
 */
package com.valvonor.bizhewan.ui.game.down;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.down.adapter.DownManageAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.Collections;
import java.util.List;

public class DownManageActivity extends BaseActivity {

    private RecyclerView rv_down_list;
    private DownManageAdapter mAdapter;
    private List<DownloadTask> mListTask;
    //帮助的popupwindow
    private PopupWindow popupWindowDownHelp;
    private TextView tv_no_data;

    /**
     * Starts this screen from any Context with no extras, so initView loads all the data itself.
     */
    public static void goDownManage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownManageActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_manage);
        // initView runs before initPopupWindowHelp, but the help click handler reads
        // popupWindowDownHelp only when tapped, and both methods have run by then.
        initView();
        initPopupWindowHelp();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView iv_down_help = findViewById(R.id.iv_down_help);
        iv_down_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Through the TOP|RIGHT gravity these become offsets from the top-right corner:
                // the popup sits the status bar height plus 36dp down and 10dp in from the right
                // edge.
                int dp2px = DisplayUtils.getStatusBarHeight(DownManageActivity.this) + DisplayUtils.dp2px(36);
                int dp25px = DisplayUtils.dp2px(10);
                popupWindowDownHelp.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, dp25px, dp2px);

            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        rv_down_list = (RecyclerView) findViewById(R.id.rv_down_list);
        // The whole history is read on the main thread, and these rows become the first items of
        // the list.
        List<DownloadHistory> allDownloadHistory = AppDatabase.getInstance(mActivity).downloadHistoryDao().getAllDownloadHistory();

        // Removing the OkDownload task keyed by each packageId stops a game from showing both as a
        // history row and as a restored task; from here on those games are handled only through
        // their history row.
        for (DownloadHistory history : allDownloadHistory) {
            DownloadTask downloadTask = OkDownload.getInstance().getTask("" + history.packageId);
            if (downloadTask != null) {
                downloadTask.remove();
            }
        }

        // restore rebuilds a task for every record still in OkDownload's database, and the list is
        // then reversed to show the opposite of the stored order; an empty list is left as it is.
        mListTask = OkDownload.restore(DownloadManager.getInstance().getAll());
        if (!mListTask.isEmpty()) {
            Collections.reverse(mListTask);
        }

        mAdapter = new DownManageAdapter(this, mListTask, allDownloadHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv_down_list.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(1), 1));
        rv_down_list.setLayoutManager(linearLayoutManager);
        rv_down_list.setAdapter(mAdapter);

        // The empty-state text depends on the combined count of history rows and restored tasks.
        if (mAdapter.getItemCount() == 0) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on return reads installed-app and file state again, since either can change
        // while this screen is in the background.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getItemCount() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches every listener the adapter attached to download tasks, so the tasks stop
        // calling into this screen's views.
        if (mAdapter != null) {
            mAdapter.unRegister();
        }
    }

    private void initPopupWindowHelp() {
        // Inflated with a null parent because the PopupWindow, not a view tree, hosts this
        // content.
        View popupWindowContent = getLayoutInflater().inflate(R.layout.pop_dwon_manage_help, null);
        TextView tv_help_content = popupWindowContent.findViewById(R.id.tv_help_content);
        tv_help_content.setText("长按进行删除操作");
        popupWindowDownHelp = new PopupWindow(popupWindowContent,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background and outside touch enabled closes on a tap outside it
        // or on back; tapping the popup itself also closes it, through the click listener below.
        popupWindowDownHelp.setFocusable(true);
        popupWindowDownHelp.setBackgroundDrawable(new BitmapDrawable());
        popupWindowDownHelp.setOutsideTouchable(true);
        popupWindowContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowDownHelp.dismiss();
            }
        });

        popupWindowDownHelp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
