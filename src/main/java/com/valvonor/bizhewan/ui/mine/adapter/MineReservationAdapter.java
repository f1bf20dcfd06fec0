/*
 * Shows the user's reserved games in a list, where each row's action button reflects whether the
 * game is installed, its APK is downloaded, a download is running, or the game cannot be
 * downloaded. On bind, the row's DownloadHistory is read from the database or built from the bean,
 * and a fresh DownloadListener is attached through DownloadManager to obtain the row's task and
 * repaint the button on progress and completion. A button tap opens the app, installs the file, or
 * toggles the download. A task with no status first asks for phone-state and storage permissions
 * and reports the download to the server before it starts. The listeners map pairs each attached
 * listener with its task, so a rebound holder detaches its old listener and unRegister detaches
 * every tracked one.
 */
package com.valvonor.bizhewan.ui.mine.adapter;

import android.Manifest;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public class MineReservationAdapter extends BottomAdapter<MineGameBean, MineReservationAdapter.GameHolder> {

    /**
     * Receives remove-icon taps; it is used without a null check, so setCallback must run before
     * any row's remove icon is tapped.
     */
    private Callback callback;
    private int type = 1;
    /**
     * Key is a listener this adapter attached, value is the task it was attached to; both are
     * needed to detach it later.
     */
    Map<DownloadListener, BaseDownloadTask> listeners = new HashMap<>();
    public MineReservationAdapter(FragmentActivity mContext) {
        super(mContext);
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    @Override
    protected GameHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_game_layout, parent, false);
        return new GameHolder(rootView);
    }

    @Override
    protected void onBindItemHolder(GameHolder holder, final int position) {
        final MineGameBean gameBean = getItemData(position);
        // Never null: when the database has no record, an unsaved one is built from the bean.
        final DownloadHistory historyBean = getHistoryBean(gameBean);

        // Initial button state, checked in order: installed app shows open; a finished file on
        // disk shows install; partial progress defers to the live status; otherwise download. Any
        // can_download other than 1 shows the reserved style.
        if (gameBean.getCan_download() == 1) {
            if (ApkUtils.isAvailable(mContext, gameBean.getPackage_name())) {//可以打开
                openAPK(holder.btnConfirm);
            } else {//打开不了Apk
                // Both conditions are required; a file whose recorded status is not completed
                // falls through to the progress check.
                if (ApkUtils.isApkFileExit(historyBean.savePath) && historyBean.downloadStatus == FileDownloadStatus.completed) {//安装包存在且下载状态为 -3
                    downloadApk(holder.btnConfirm, "安装");
                } else {//其它状态
                    if (historyBean.progress > 0) {
                        refresh(holder.btnConfirm, historyBean);
                    } else {
                        downloadApk(holder.btnConfirm, "下载");
                    }
                }
            }
        } else {//不能下载
            alreadyRemoved(holder.btnConfirm);
        }
        holder.tvGameName.setText(gameBean.getGame_name());
        // Tips are hidden only when both texts are empty; otherwise the time text is shown
        // followed directly by the type text.
        if (TextUtils.isEmpty(gameBean.getServer_time_text()) && TextUtils.isEmpty(gameBean.getServer_type_text())) {
            holder.tvGameTips.setVisibility(View.GONE);
        } else {
            holder.tvGameTips.setText(gameBean.getServer_time_text());
            holder.tvGameTips.append(gameBean.getServer_type_text());
            holder.tvGameTips.setVisibility(View.VISIBLE);
        }
        GlideUtil.loadCornerImg(mContext, gameBean.getIcon(), DisplayUtils.dp2px(10), holder.ivGameIcon);
        // Runs on every bind, replacing whatever listener this holder carried before, so the click
        // lambda below always captures the current row's task.
        BaseDownloadTask task = getDownloadTask(holder, historyBean);
        //打开游戏详情
        holder.itemView.setOnClickListener(v -> {
            GameDetailActivity.goGameDetails(holder.rootView.getContext(), gameBean.getGid());
        });
        holder.btnConfirm.setOnClickListener(v -> {
            // A value of 0 makes the button do nothing.
            if (gameBean.getCan_download() == 0) {
                return;
            }
            // Rapid repeated taps are dropped so a download is not started and paused in one
            // gesture.
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (ApkUtils.isAvailable(mContext, gameBean.getPackage_name())) {
                ApkUtils.openOtherApp(mContext, gameBean.getPackage_name());
            } else {
                // An existing file at savePath is installed whatever the task status is.
                if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                    ApkUtils.installApk(mContext, new File(historyBean.savePath));
                } else {
                    // With no task the tap has no effect and the button is not refreshed.
                    if (task != null) {
                        byte status = task.getStatus();
                        ApkModel apkModel = gameBean.getApkModel();
                        switch (status) {
                            // Re-checks installation under the ApkModel's package name; if the
                            // file is gone, the download is restarted.
                            case FileDownloadStatus.completed: {
                                if (ApkUtils.isAvailable(mContext, apkModel.apkPackageName)) {//可以打开
                                    ApkUtils.openOtherApp(mContext, apkModel.apkPackageName);
                                } else {//打开不了Apk
                                    if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                                        ApkUtils.installApk(mContext, new File(historyBean.savePath));
                                    } else {
                                        downloadApk(task, historyBean);
                                    }
                                }
                            }
                            break;
                            // Only this status goes through permissions and the server report;
                            // every other non-completed status goes straight to the start/pause
                            // toggle.
                            case FileDownloadStatus.INVALID_STATUS:
                                //申请权限后开始新下载
                                getPermissions(task, gameBean);
                                break;
                            default: {
                                downloadApk(task, historyBean);
                            }
                            break;
                        }
                        // Repaints right after the action rather than waiting for a listener
                        // callback; on the permission path this runs before the permission result
                        // arrives.
                        refresh(holder.btnConfirm, historyBean);
                    }
                }
            }
        });
        holder.ivRemove.setOnClickListener(v -> {
            // Passes the position captured when this row was bound.
            callback.unReservation(gameBean, position);
        });
    }

    /**
     * Statuses 1, 2, 3 and 6 only pause. Any other status restarts: running tasks are paused, and
     * a used FileDownloader task must be reused before start can be called again.
     */
    private void downloadApk(BaseDownloadTask task, DownloadHistory history) {
        byte current = task.getStatus();
        if (current == FileDownloadStatus.progress || current == FileDownloadStatus.connected || current == FileDownloadStatus.pending || current == FileDownloadStatus.started) {
            task.pause();
        } else {
            if (task.isRunning()) {//下载中 -- 暂停
                task.pause();
            }
            if (task.isUsing()) {
                task.reuse();
            }
            // A leftover file is removed before the restart so the new download writes from
            // scratch.
            if (ApkUtils.isApkFileExit(history.savePath)) {
                FileUtils.delete(history.savePath);
            }
            task.start();
        }
    }

    /**
     * Looks the record up by package id. The fallback is not saved here, and its savePath is
     * APK_FILE_DIR plus the last segment of the download URL; for example, a URL ending in
     * /dl/game.apk gives APK_FILE_DIR/game.apk.
     */
    private DownloadHistory getHistoryBean(MineGameBean gameBean) {
        DownloadHistory historyBean = AppDatabase.getInstance(mContext).downloadHistoryDao().getHistoryByPackageId(gameBean.getPackage_id());
        if (historyBean != null) {//下载列表中已经存在
            return historyBean;
        }
        historyBean = new DownloadHistory();
        Uri parse = Uri.parse(gameBean.getDownload_url());
        String path = com.valvonor.bizhewan.utils.FileUtils.APK_FILE_DIR + File.separator + parse.getLastPathSegment();
        historyBean.downloadUrl = gameBean.getDownload_url();
        historyBean.savePath = path;
        historyBean.icon = gameBean.getIcon();
        historyBean.packageId = gameBean.getPackage_id();
        historyBean.packageName = gameBean.getPackage_name();
        historyBean.gameName = gameBean.getGame_name();
        historyBean.gameId = gameBean.getGid();
        return historyBean;
    }

    private BaseDownloadTask getDownloadTask(GameHolder holder, final DownloadHistory historyBean) {
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                refresh(holder.btnConfirm, historyBean);
            }
            @Override
            public void completed(BaseDownloadTask task) {
                refresh(holder.btnConfirm, historyBean);
            }
        };
        // Detaching the previous listener stops a recycled holder's button from being repainted by
        // another row's download.
        if (holder.boundListener != null) {
            BaseDownloadTask oldTask = listeners.remove(holder.boundListener);
            if (oldTask != null) {
                DownloadManager.getInstance().clearListener(oldTask, holder.boundListener);
            }
        }
        // The same task instance is returned to onBindItemHolder and used by its click handler.
        BaseDownloadTask task = DownloadManager.getInstance().getTask(historyBean, downloadListener);
        listeners.put(downloadListener,task);
        holder.boundListener = downloadListener;
        return task;
    }


    /**
     * 申请权限 -- 下载文件读写权限
     */
    private void getPermissions(BaseDownloadTask task, final MineGameBean bean) {
        // Phone-state permission is requested together with whatever storage permissions the
        // version helper returns for this device.
        String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};
        String[] storagePermission = AndroidVersionAdaptationUtil.getStoragePermission(mContext);
        String[] xmPermissions = Utils.arrayCopy(permission, storagePermission);
        XXPermissions.with(mContext).permission(xmPermissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The download starts only when every requested permission is granted; a partial
                // grant does nothing further.
                if (all) {
                    newDownLoad(bean, task);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The storage message is shown only when WRITE_EXTERNAL_STORAGE is among the
                // denied ones; any other denial shows the device-information message.
                if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.show("请开启存储权限！");
                } else {
                    ToastUtil.show("请开启设备信息权限！");
                }
            }
        });
    }

    private void newDownLoad(MineGameBean bean, BaseDownloadTask task) {
        //先向服务器上报下载状态, 上报成功后开始下载
        DownRepository.getInstance().downloadGameStatusReport(bean.getPackage_id(), DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Looks the history up again from the bean instead of reusing the record captured
                // at bind time.
                downloadApk(task, getHistoryBean(bean));
                ToastUtil.show("已添加到下载管理中");
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 待下载样式
     */
    private void downloadApk(Button btnConfirm, String txt) {
        // Install, pause, continue, wait and download labels all share this style; only the text
        // differs.
        btnConfirm.setText(txt);
        btnConfirm.setTextColor(ColorUtils.getColor(R.color.white));
        btnConfirm.setBackgroundResource(R.drawable.btn_mine_game_states_download);
    }

    /**
     * 打开样式
     */
    private void openAPK(Button btnConfirm) {
        btnConfirm.setText("打开");
        btnConfirm.setBackgroundResource(R.drawable.btn_mine_game_states_open);
        btnConfirm.setTextColor(ColorUtils.getColor(R.color.color_FF218AE7));
    }

    /**
     * 已预约样式
     */
    private static void alreadyRemoved(Button btnConfirm) {
        btnConfirm.setTextColor(ColorUtils.getColor(R.color.white));
        btnConfirm.setBackgroundResource(R.drawable.btn_mine_game_states_cant_download);
        btnConfirm.setText("已预约");
    }


    /**
     * 刷新文件下载状态
     */
    private void refresh(Button btnConfirm, final DownloadHistory data) {
        // Status comes from DownloadUtils by URL and save path, not from the task object, so it
        // works for rows whose task was never started here.
        int status = DownloadUtils.getDownloadStatus(data.downloadUrl, data.savePath);
        switch (status) {
            // Completed maps to open, install or download depending on whether the app is
            // installed and whether the file still exists.
            case FileDownloadStatus.completed:
                if (ApkUtils.isAvailable(mContext, data.packageName)) {
                    openAPK(btnConfirm);
                } else {
                    if (ApkUtils.isApkFileExit(data.savePath)) {
                        downloadApk(btnConfirm, "安装");
                    } else {
                        downloadApk(btnConfirm, "下载");
                    }
                }
                break;
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress: {
                downloadApk(btnConfirm, "暂停");
            }
            break;
            case FileDownloadStatus.paused: {
                downloadApk(btnConfirm, "继续");
            }
            break;
            case FileDownloadStatus.pending:
            case FileDownloadStatus.started: {
                downloadApk(btnConfirm, "等待");
            }
            break;
            // Any status not listed above, such as an error, offers a fresh download.
            default: {
                downloadApk(btnConfirm, "下载");
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }
    public void unRegister() {
        // Each tracked listener is detached from the task it was registered on.
        for (DownloadListener downloadListener : listeners.keySet()) {
            BaseDownloadTask task = listeners.get(downloadListener);
            DownloadManager.getInstance().clearListener(task, downloadListener);
        }
    }

    public interface Callback {
        void unReservation(MineGameBean gameModel, int position);
    }

    public static class GameHolder extends RecyclerView.ViewHolder {
        CornersGifView ivGameIcon;
        TextView tvGameName;
        TextView tvGameTips;
        Button btnConfirm;
        View rootView;
        ImageView ivRemove;
        /**
         * Listener currently attached for this row; getDownloadTask uses it to find and detach the
         * old registration on rebind.
         */
        DownloadListener boundListener;

        public GameHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivGameIcon = rootView.findViewById(R.id.iv_mine_game_icon);
            tvGameName = rootView.findViewById(R.id.tv_mine_game_name);
            tvGameTips = rootView.findViewById(R.id.tv_mine_game_tips);
            btnConfirm = rootView.findViewById(R.id.btn_mine_game_status);
            ivRemove = rootView.findViewById(R.id.iv_game_remove);
            // The remove icon is always shown in rows of this adapter.
            ivRemove.setVisibility(View.VISIBLE);
        }
    }
}
