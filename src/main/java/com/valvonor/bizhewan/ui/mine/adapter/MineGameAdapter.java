/*
 * Binds a list of the user's games to rows whose single button both shows and drives each game's
 * install and download state. Each bind loads the stored download record for the game or builds an
 * unsaved one from the row data, labels the button from installed state, file presence and
 * progress, and attaches a fresh download listener that relabels the button as the task reports
 * progress. Tapping the button opens, installs, pauses, resumes or restarts the download; a task
 * that was never started first asks for permissions and reports the start to the server. The
 * listener map is shared by all rows, and unRegister detaches every listener it holds.
 */
package com.valvonor.bizhewan.ui.mine.adapter;

import android.Manifest;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.download.DownloadUtils;
import com.valvonor.bizhewan.model.game.ApkModel;
import com.valvonor.bizhewan.model.mine.MineGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineGameAdapter extends BottomAdapter<MineGameBean, MineGameAdapter.GameHolder> {

    /**
     * Chooses the play-time label: 1 shows the within-two-weeks label, any other value the
     * total-duration label; changed through setType.
     */
    private int type = 1;

    /**
     * Each bind adds a new listener and task entry and clears the holder's previous one.
     */
    Map<DownloadListener, BaseDownloadTask> listeners = new HashMap<>();

    public MineGameAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    protected GameHolder onCreateItemHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_game_layout, parent, false);

        return new GameHolder(view);
    }

    @Override
    protected void onBindItemHolder(GameHolder holder, int position) {

        MineGameBean data = getItemData(position);

        // The stored record for this package if there is one, otherwise an unsaved record built
        // from the row, so the checks below always have a URL and save path.
        DownloadHistory history = getHistoryBean(data);

        // Label priority: an installed package reads 打开 (open), a completed file on disk reads 安装
        // (install), any recorded progress defers to the live status in refresh, and everything
        // else reads 下载 (download).
        if (ApkUtils.isAvailable(mContext, data.getPackage_name())) {
            openAPK(holder.btnConfirm);
        } else if (ApkUtils.isApkFileExit(history.savePath) && history.downloadStatus == FileDownloadStatus.completed) {
            downloadApk(holder.btnConfirm, "安装");
        } else if (history.progress > 0) {
            refresh(holder.btnConfirm, history);
        } else {
            downloadApk(holder.btnConfirm, "下载");
        }

        holder.tvGameName.setText(data.getGame_name());

        // TextUtils.isEmpty treats null and an empty string alike, so either hides the play-time
        // line.
        if (!TextUtils.isEmpty(data.getOnline_time())) {
            if (type == 1) {
                holder.tvGameTips.setText("两周内: ");
            } else {
                holder.tvGameTips.setText("总时长: ");
            }
            holder.tvGameTips.append(" ");
            holder.tvGameTips.append(data.getOnline_time());
            holder.tvGameTips.setVisibility(View.VISIBLE);
        } else {
            holder.tvGameTips.setVisibility(View.GONE);
        }

        GlideUtil.loadCornerImg(mContext, data.getIcon(), DisplayUtils.dp2px(10), holder.ivGameIcon);

        // Runs on every bind so a recycled holder drops the listener from its previous row before
        // getting one tied to this row's record.
        BaseDownloadTask task = getDownloadTask(holder, history);

        holder.itemView.setOnClickListener(v -> GameDetailActivity.goGameDetails(holder.rootView.getContext(), data.getGid()));

        holder.btnConfirm.setOnClickListener(v -> {

            // Drops taps that DoubleClickCheck reports as a fast repeat, so one quick double tap
            // does not start and then pause the same task.
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (ApkUtils.isAvailable(mContext, data.getPackage_name())) {
                ApkUtils.openOtherApp(mContext, data.getPackage_name());
            } else {
                // These checks run at tap time, so an app installed or a file finished since the
                // row was bound is picked up here.
                if (ApkUtils.isApkFileExit(history.savePath)) {
                    ApkUtils.installApk(mContext, new File(history.savePath));
                } else if (task != null) {
                    byte status = task.getStatus();
                    ApkModel apkModel = data.getApkModel();
                    // FileDownloader status codes: -3 completed, 0 invalid (not yet started)
                    switch (status) {
                        case FileDownloadStatus.completed:
                            if (ApkUtils.isAvailable(mContext, apkModel.apkPackageName)) {
                                ApkUtils.openOtherApp(mContext, apkModel.apkPackageName);
                            } else {
                                if (ApkUtils.isApkFileExit(history.savePath)) {
                                    ApkUtils.installApk(mContext, new File(history.savePath));
                                } else {
                                    // A task marked completed whose file has since gone is run
                                    // again through the task version of downloadApk.
                                    downloadApk(task, history);
                                }
                            }

                            break;
                        // A task that was never started goes through the permission request and
                        // the server report; the download begins only after both succeed.
                        case FileDownloadStatus.INVALID_STATUS:
                            getPermissions(task, data);
                            break;
                        // Any other status toggles: an active task is paused, while a paused or
                        // failed one is restarted.
                        default:
                            downloadApk(task, history);
                            break;
                    }

                    // Relabels straight after the action instead of waiting for the listener's
                    // next callback.
                    refresh(holder.btnConfirm, history);
                }
            }
        });
    }

    /**
     * Pauses a task that is pending, started, connected or in progress; otherwise pauses it if
     * still running, resets it if already used, deletes any file at the save path and starts it
     * again.
     */
    private void downloadApk(BaseDownloadTask task, DownloadHistory history) {

        // 1 pending, 6 started, 2 connected, 3 progress: the button reads 等待 or 暂停
        byte current = task.getStatus();
        if (current == FileDownloadStatus.progress || current == FileDownloadStatus.connected || current == FileDownloadStatus.pending || current == FileDownloadStatus.started) {
            task.pause();
        } else {
            if (task.isRunning()) {
                task.pause();
            }

            // FileDownloader does not start a task object that has already been used until reuse
            // resets it.
            if (task.isUsing()) {
                task.reuse();
            }

            if (ApkUtils.isApkFileExit(history.savePath)) {
                FileUtils.delete(history.savePath);
            }

            task.start();
        }
    }

    /**
     * Lookup is by package id, so rows with the same package id share one record.
     */
    private DownloadHistory getHistoryBean(MineGameBean data) {
        DownloadHistory his2Local = AppDatabase.getInstance(mContext).downloadHistoryDao()
                .getHistoryByPackageId(data.getPackage_id());
        if (his2Local != null) {
            return his2Local;
        } else {
            DownloadHistory history = new DownloadHistory();
            history.downloadUrl = data.getDownload_url();
            // The file name is the URL's last path segment: a download URL whose path ends in
            // /apk/game.apk saves to APK_FILE_DIR/game.apk.
            Uri uri = Uri.parse(data.getDownload_url());
            history.savePath = com.valvonor.bizhewan.utils.FileUtils.APK_FILE_DIR + File.separator + uri.getLastPathSegment();

            history.icon = data.getIcon();
            history.packageId = data.getPackage_id();
            history.packageName = data.getPackage_name();
            history.gameName = data.getGame_name();
            history.gameId = data.getGid();
            return history;
        }
    }


    /**
     * Each call builds a listener that captures this holder and record. The holder's previous
     * listener is removed from the shared map and detached from its old task before the new one is
     * registered with DownloadManager and recorded, so a recycled row gets callbacks only for the
     * game it now shows.
     */
    private BaseDownloadTask getDownloadTask(GameHolder ho, DownloadHistory history) {
        DownloadListener l = new DownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                refresh(ho.btnConfirm, history);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                refresh(ho.btnConfirm, history);
            }
        };

        if (ho.boundListener != null) {
            BaseDownloadTask oldTask = listeners.remove(ho.boundListener);
            if (oldTask != null) {
                DownloadManager.getInstance().clearListener(oldTask, ho.boundListener);
            }
        }
        BaseDownloadTask task = DownloadManager.getInstance().getTask(history, l);
        listeners.put(l, task);
        ho.boundListener = l;

        return task;
    }

    private void getPermissions(BaseDownloadTask task, MineGameBean data) {
        // Phone-state is asked for together with whatever storage permissions
        // AndroidVersionAdaptationUtil returns for this device.
        String[] permissions = Utils.arrayCopy(new String[]{Manifest.permission.READ_PHONE_STATE}, AndroidVersionAdaptationUtil.getStoragePermission(mContext));
        XXPermissions.with(mContext)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant starts nothing; the download waits until every requested
                        // permission is granted.
                        if (all) {
                            newDownLoad(data, task);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // One toast per denial: the storage message whenever write-storage is
                        // among those denied, otherwise the device-information message.
                        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ToastUtil.show("请开启存储权限！");
                        } else {
                            ToastUtil.show("请开启设备信息权限！");
                        }
                    }
                });
    }

    private void newDownLoad(MineGameBean data, BaseDownloadTask task) {
        // The downloading status is reported to the server first; the task starts only on a
        // successful reply, and a failed report leaves it unstarted without a message.
        DownRepository.getInstance().downloadGameStatusReport(data.getPackage_id(), DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The record is read again here, so one stored after the bind supplies the save
                // path.
                downloadApk(task, getHistoryBean(data));
                ToastUtil.show("已添加到下载管理中");
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Overload of the task version above that only styles the button in the download look with the
     * given label.
     */
    private void downloadApk(Button button, String text) {
        button.setText(text);
        button.setTextColor(ColorUtils.getColor(R.color.white));
        button.setBackgroundResource(R.drawable.btn_mine_game_states_download);
    }

    private void openAPK(Button button) {
        button.setText("打开");
        button.setBackgroundResource(R.drawable.btn_mine_game_states_open);
        button.setTextColor(ColorUtils.getColor(R.color.color_FF218AE7));
    }

    private static void alreadyRemoved(Button button) {
        button.setTextColor(ColorUtils.getColor(R.color.white));
        button.setBackgroundResource(R.drawable.btn_mine_game_states_cant_download);
        button.setText("已下架");
    }

    private void refresh(Button button, DownloadHistory history) {
        // Status comes from DownloadUtils by URL and save path rather than from a task object, so
        // the same call serves binding, taps and listener callbacks.
        int downloadStatus = DownloadUtils.getDownloadStatus(history.downloadUrl, history.savePath);

        // FileDownloader status codes: -3 completed, -2 paused, 1 pending, 6 started, 2 connected, 3 progress
        switch (downloadStatus) {
            case FileDownloadStatus.completed:
                // A completed status still checks install state and the file on disk, because the
                // file may have been removed after it finished.
                if (ApkUtils.isAvailable(mContext, history.packageName)) {
                    openAPK(button);
                } else if (ApkUtils.isApkFileExit(history.savePath)) {
                    downloadApk(button, "安装");
                } else {
                    downloadApk(button, "下载");
                }
                break;
            // Pending and started read 等待 (waiting), connected and progress read 暂停 (pause),
            // paused reads 继续 (continue), and any other status reads 下载.
            case FileDownloadStatus.pending:
            case FileDownloadStatus.started:
                downloadApk(button, "等待");
                break;
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress:
                downloadApk(button, "暂停");
                break;
            case FileDownloadStatus.paused:
                downloadApk(button, "继续");
                break;
            default:
                downloadApk(button, "下载");
                break;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void unRegister() {

        // 解绑监听
        for (DownloadListener next : listeners.keySet()) {
            BaseDownloadTask task = listeners.get(next);
            DownloadManager.getInstance().clearListener(task, next);
        }
    }

    public static class GameHolder extends RecyclerView.ViewHolder {

        View rootView;

        CornersGifView ivGameIcon;

        TextView tvGameName;

        TextView tvGameTips;

        Button btnConfirm;

        /**
         * Listener last attached for this row, looked up on the next bind to detach it from its
         * old task.
         */
        DownloadListener boundListener;

        public GameHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            ivGameIcon = (CornersGifView) rootView.findViewById(R.id.iv_mine_game_icon);
            tvGameName = (TextView) rootView.findViewById(R.id.tv_mine_game_name);
            tvGameTips = (TextView) rootView.findViewById(R.id.tv_mine_game_tips);
            btnConfirm = (Button) rootView.findViewById(R.id.btn_mine_game_status);
        }
    }
}
