/*
 * Binds download rows that come from two download stacks. Positions below historyList.size() are
 * DownloadHistory rows driven by the app's DownloadManager over FileDownloader tasks; later
 * positions are OkDownload tasks, each mapped to a DownloadHistory taken from the database or
 * built from its ApkModel. Each bind fetches a FileDownloader task with a fresh listener, which
 * writes progress into the row's history and redraws the holder through refresh; the holder's
 * previous listener is detached first. The action button opens, installs, pauses, resumes or
 * re-downloads based on install state, file presence and task status, and a long press offers
 * deletion. unRegister must be called when the screen ends, to detach every listener still
 * recorded.
 */
package com.valvonor.bizhewan.ui.game.down.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.game.ApkModel;
import com.valvonor.bizhewan.model.game.ApkUpdateInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.GameApkInfoPreferences;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownManageAdapter extends RecyclerView.Adapter<DownManageAdapter.MyHolder> {
    /**
     * History rows fill positions 0 to historyList.size()-1 and OkDownload tasks follow, so a
     * task's index in dataList is position minus historyList.size().
     */
    private List<DownloadHistory> historyList = new ArrayList<>();
    private List<DownloadTask> dataList = new ArrayList<>();
    private Activity activity;
    /**
     * Read at bind time: while it is false, newly bound rows get no long-press delete listener.
     */
    private boolean canLongClick = true;

    /**
     * Each bind adds one listener and clears the holder's previous one. The remaining entries
     * stay here until unRegister() clears them from DownloadManager.
     */
    Map<DownloadListener, BaseDownloadTask> listeners = new HashMap<>();

    /**
     * Copies both lists into the adapter's own ArrayLists, so deletions here leave the caller's
     * lists unchanged, though the element objects are shared.
     */
    public DownManageAdapter(Activity activity, List<DownloadTask> list, List<DownloadHistory> all1) {
        this.activity = activity;
        dataList.addAll(list);
        historyList.addAll(all1);
    }


    public void setCanLongClick(boolean canLongClick) {
        this.canLongClick = canLongClick;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_down_manage, parent, false);
        return new MyHolder(view);
    }

    /**
     * Resolves the row's history and, for OkDownload rows, its task, then wires the click,
     * long-press and draw logic to them; the lambdas capture these values and the position of this
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DownloadHistory clickHistory;
        DownloadTask clickTask;
        // Example: with 3 history rows and 2 tasks, positions 0-2 are history rows, and positions
        // 3 and 4 map to dataList indices 0 and 1.
        if (position < historyList.size()) {
            clickHistory = historyList.get(position);
            clickTask = null;
        } else {
            clickTask = dataList.get(position - historyList.size());
            // An OkDownload task carries its ApkModel in progress.extra1; the model's package_id
            // looks up the saved history, and if none exists an unsaved one is built from the
            // model.
            ApkModel apkModel = (ApkModel) clickTask.progress.extra1;
            clickHistory = getHistoryBean(apkModel);
        }

        // Every row gets a FileDownloader task, OkDownload rows included; for those rows it is
        // used once the history shows soFarBytes above zero, or for a forced re-download.
        BaseDownloadTask baseDownloadTask = getDownloadTask(holder, clickHistory);
        GlideUtil.loadCornerImg(activity, clickHistory.icon, DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(clickHistory.gameName);
        //title走马灯
        holder.tv_game_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 keeps a long name scrolling without end; setSelected(true) below is
        // what starts the marquee.
        holder.tv_game_name.setMarqueeRepeatLimit(-1);
        //获得焦点
        holder.tv_game_name.setFocusable(true);
        holder.tv_game_name.setFocusableInTouchMode(true);
        holder.tv_game_name.setHorizontallyScrolling(true);
        //请求获得焦点
        holder.tv_game_name.setSelected(true);
        //跳转游戏详情
        holder.rootView.setOnClickListener(v -> GameDetailActivity.goGameDetails(activity, clickHistory.gameId));

        holder.tv_button.setOnClickListener(view -> {
            // A tap arriving too soon after the previous one is dropped, so a double tap doesn't
            // start a download and then pause it at once.
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }

            // A history without a package name takes it from the downloaded APK, so the installed
            // check can work; the value is stored on the shared history object, and later binds
            // reuse it.
            if (TextUtils.isEmpty(clickHistory.packageName) && ApkUtils.isApkFileExit(clickHistory.savePath)) {
                clickHistory.packageName = ApkUtils.getPackageName(activity, clickHistory.savePath);
            }
            //是否安装应用
            boolean available = ApkUtils.isAvailable(activity, clickHistory.packageName);
            if (available) {
                //启动APP
                ApkUtils.openOtherApp(activity, clickHistory.packageName);
            } else {
                //需要判断本地历史是否存在的情况下 进行后续操作
                if (clickTask != null && clickHistory.soFarBytes == 0) {
                    // This branch covers OkDownload rows whose history has no FileDownloader
                    // progress: a finished OkDownload file that still exists is installed, and
                    // anything else starts a forced FileDownloader re-download.
                    String filePath = clickTask.progress.filePath;
                    if (clickTask.progress.status == Progress.FINISH && ApkUtils.isApkFileExit(filePath)) {
                        //本地存在进行安装
                        ApkUtils.installApk(activity, new File(filePath));
                    } else {
                        //强制重新下载
                        baseDownloadTask.setForceReDownload(true);
                        holder.downloadApk(baseDownloadTask, clickHistory);
                    }

                } else {
                    // History rows, and OkDownload rows that already have FileDownloader progress,
                    // install at once when the file exists and progress is 100; otherwise the
                    // FileDownloader status picks the action.
                    boolean apkFileExit = ApkUtils.isApkFileExit(clickHistory.savePath);
                    if (apkFileExit && clickHistory.progress == 100) {
                        ApkUtils.installApk(activity, new File(clickHistory.savePath));
                    } else {
                        byte status = baseDownloadTask.getStatus();
                        switch (status) {
                            // Completed but not installed: the file is installed if it still
                            // exists, and downloaded again if it is gone.
                            case FileDownloadStatus.completed:
                                //下载完成
                                boolean available1 = ApkUtils.isAvailable(activity, clickHistory.packageName);
                                if (available1) {
                                    ApkUtils.openOtherApp(activity, clickHistory.packageName);
                                } else {
                                    //是否存在文件
                                    boolean reuseApkFileExit = ApkUtils.isApkFileExit(clickHistory.savePath);
                                    if (reuseApkFileExit) {
                                        //存在则安装
                                        ApkUtils.installApk(activity, new File(clickHistory.savePath));
                                    } else {
                                        //重新下载
                                        holder.downloadApk(baseDownloadTask, clickHistory);
                                    }
                                }
                                break;
                            // For this status the server is asked for a newer version before
                            // anything downloads.
                            case FileDownloadStatus.INVALID_STATUS:
                                //检查更新后下载
                                holder.getGamePackageLastUpdate(baseDownloadTask, clickHistory);
                                break;
                            default:
                                // Any other status goes to downloadApk, which pauses a running
                                // task and starts the others.
                                holder.downloadApk(baseDownloadTask, clickHistory);
                                break;
                        }
                    }
                }
            }
        });

        if (canLongClick) {
            // The dialog deletes the row this listener was bound with, using the position captured
            // at bind time.
            holder.rootView.setOnLongClickListener(view -> {
                NoTitlePromotionDialog noTitlePromotionDialog = new NoTitlePromotionDialog(activity);
                noTitlePromotionDialog.showTitleView(true);
                noTitlePromotionDialog.setTitle("温馨提示");
                noTitlePromotionDialog.setContent("是否删除该游戏？");
                noTitlePromotionDialog.setOkStr("删除");
                noTitlePromotionDialog.setCancelBtnListener(v -> noTitlePromotionDialog.dismiss());
                noTitlePromotionDialog.setOkBtnListener(v -> {
                    // History rows are paused and removed through DownloadManager, while
                    // OkDownload rows remove their OkDownload task; in both cases the row leaves
                    // this adapter's list.
                    if (position < historyList.size()) {
                        baseDownloadTask.pause();
                        DownloadManager.getInstance().remove(clickHistory);
                        historyList.remove(position);
                    } else {
                        if (clickTask != null) {
                            clickTask.remove();
                        }
                        dataList.remove(position - historyList.size());
                    }

                    // A full refresh rebinds each visible row, so each new listener captures its
                    // shifted position.
                    notifyDataSetChanged();
                    noTitlePromotionDialog.dismiss();
                });
                noTitlePromotionDialog.show();

                return true;
            });
        }

        // Drawing follows the same split as the click handler: untouched OkDownload rows draw from
        // OkDownload progress, and all other rows draw from their history and FileDownloader
        // state.
        if (clickTask != null && clickHistory.soFarBytes == 0) {
            holder.updateUI(clickTask.progress);
        } else {
            if (TextUtils.isEmpty(clickHistory.packageName) && ApkUtils.isApkFileExit(clickHistory.savePath)) {
                clickHistory.packageName = ApkUtils.getPackageName(activity, clickHistory.savePath);
            }
            // 10000 is treated as a full bar throughout, the same scale refresh and updateUI use;
            // refresh overwrites it when the row falls through to it.
            holder.progressbar.setProgress(10000);
            // Shows total bytes first, then downloaded bytes: for example, 20 MB total with 5 MB
            // fetched reads as 20 MB/5 MB.
            holder.tv_size.setText(String.format("%s/%s", formatSize(clickHistory.totalBytes), formatSize(clickHistory.soFarBytes)));

            // An installed app always gets 打开, and the status line only tells whether the APK is
            // still on disk.
            if (ApkUtils.isAvailable(activity, clickHistory.packageName)) {
                holder.tv_button.setText("打开");
                boolean apkFileExit = ApkUtils.isApkFileExit(clickHistory.savePath);
                if (apkFileExit) {
                    holder.tv_status.setText("下载完成");
                } else {
                    holder.tv_status.setText("文件已删除");
                }
            } else {
                boolean apkFileExit = ApkUtils.isApkFileExit(clickHistory.savePath);
                if (apkFileExit) {
                    holder.tv_status.setText("下载完成");
                    holder.tv_button.setText("安装");
                } else {
                    // 已下载完成但安装包不存在,重新下载
                    if (clickHistory.totalBytes == clickHistory.soFarBytes && FileDownloadStatus.completed == clickHistory.downloadStatus) {
                        holder.tv_button.setText("重下");
                        holder.tv_status.setText("文件已删除");
                    }
                    holder.refresh(baseDownloadTask, clickHistory.soFarBytes, clickHistory.totalBytes);
                }
            }
        }
    }

    /**
     * Builds a listener tied to this holder and history, unhooks the holder's previous listener,
     * then asks DownloadManager for this history's task with the new listener attached. Both
     * callbacks store byte counts on the history object before redrawing, so later binds and
     * clicks see the latest values.
     */
    private BaseDownloadTask getDownloadTask(MyHolder holder, DownloadHistory download) {
        DownloadListener listener = new DownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                download.soFarBytes = soFarBytes;
                download.totalBytes = totalBytes;
                holder.refresh(task, soFarBytes, totalBytes);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                download.soFarBytes = task.getLargeFileSoFarBytes();
                download.totalBytes = task.getLargeFileTotalBytes();
                holder.refresh(task, download.soFarBytes, download.totalBytes);
            }
        };
        // Without this step a recycled holder would keep receiving updates for the game it showed
        // before, and would redraw with that game's progress.
        if (holder.boundListener != null) {
            BaseDownloadTask oldTask = listeners.remove(holder.boundListener);
            if (oldTask != null) {
                DownloadManager.getInstance().clearListener(oldTask, holder.boundListener);
            }
        }
        BaseDownloadTask downloadTask = DownloadManager.getInstance().getTask(download, listener);
        // Recording the pair lets a later bind, or unRegister, detach it.
        listeners.put(listener, downloadTask);
        holder.boundListener = listener;
        return downloadTask;
    }

    /**
     * Returns the saved history for the package id when there is one; otherwise builds one that is
     * never written to the database, with its save path in APK_FILE_DIR.
     */
    private DownloadHistory getHistoryBean(ApkModel apkModel) {
        DownloadHistory downloadBean = AppDatabase.getInstance(activity).downloadHistoryDao().getHistoryByPackageId(apkModel.package_id);
        if (downloadBean != null) {
            return downloadBean;
        }
        DownloadHistory download = new DownloadHistory();
        Uri uri = Uri.parse(apkModel.android_download_url);
        // The file name is the URL's last path segment: a URL ending in /files/game.apk is saved
        // as game.apk in APK_FILE_DIR.
        String filename = FileUtils.APK_FILE_DIR + File.separator + uri.getLastPathSegment();
        download.downloadUrl = apkModel.android_download_url;//下载链接
        download.savePath = filename;//保存路径
        download.icon = apkModel.getIconUrl();
        download.packageId = apkModel.package_id;
        download.packageName = apkModel.apkPackageName;
        download.gameName = apkModel.package_name;
        return download;
    }


    @Override
    public int getItemCount() {
        // Counts rows from both sources, with history rows first.
        return dataList.size() + historyList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name, tv_size, tv_status, tv_button;

        ProgressBar progressbar;
        /**
         * The listener attached on this holder's latest bind, kept so it can be detached when the
         * holder is rebound.
         */
        DownloadListener boundListener;

        public MyHolder(View view) {
            super(view);
            rootView = view;
            iv_game = view.findViewById(R.id.iv_game);
            tv_game_name = view.findViewById(R.id.tv_game_name);
            progressbar = view.findViewById(R.id.progressbar);
            tv_size = view.findViewById(R.id.tv_size);
            tv_status = view.findViewById(R.id.tv_status);
            tv_button = view.findViewById(R.id.tv_button);
        }

        /**
         * Draws a FileDownloader task. The task's tag is expected to be a DownloadHistory and is
         * read only for the completed status; statuses not handled in the switch leave the labels
         * as they were.
         */
        public void refresh(BaseDownloadTask task, long progressB, long totalB) {
            DownloadHistory history = (DownloadHistory) task.getTag();
            tv_size.setText(String.format("%s/%s", formatSize(totalB), formatSize(progressB)));
            // Example: 5,000,000 of 20,000,000 bytes gives 2500, a quarter of the 10000 scale;
            // with both counts at 0 the float result is NaN, which casts to 0.
            progressbar.setProgress((int) (progressB * 10000.0f / totalB));
            byte status = task.getStatus();
            switch (status) {
                case FileDownloadStatus.warn:
                case FileDownloadStatus.error:
                case FileDownloadStatus.INVALID_STATUS:
                    tv_status.setText("停止");
                    tv_button.setText("下载");
                    break;
                case FileDownloadStatus.completed:
                    progressbar.setProgress(10000);
                    boolean apkFileExit = ApkUtils.isApkFileExit(history.savePath);
                    if (apkFileExit) {
                        tv_status.setText("下载完成");
                        boolean available = ApkUtils.isAvailable(activity, history.packageName);
                        if (available) {
                            tv_button.setText("打开");
                        } else {
                            tv_button.setText("安装");
                        }
                    } else {
                        tv_status.setText("文件已删除");
                        boolean available = ApkUtils.isAvailable(activity, history.packageName);
                        if (available) {
                            tv_button.setText("打开");
                        } else {
                            tv_button.setText("重下");
                        }
                    }
                    break;
                case FileDownloadStatus.pending:
                    tv_status.setText("等待中");
                    tv_button.setText("等待");
                    break;
                case FileDownloadStatus.progress:
                    // The task speed is multiplied by 1000 before being formatted as a per-second
                    // byte size.
                    String speed = formatSize(task.getSpeed() * 1000L);
                    tv_status.setText(String.format("%s/s", speed));
                    tv_button.setText("暂停");
                    break;
                case FileDownloadStatus.paused:
                    tv_status.setText("暂停中");
                    tv_button.setText("继续");
                    break;
            }
        }

        /**
         * Draws an OkDownload task from its Progress; extra1 must be the ApkModel, which supplies
         * the package name for the installed check when the status is FINISH.
         */
        public void updateUI(Progress progress) {
            ApkModel extra1 = (ApkModel) progress.extra1;
            tv_size.setText(String.format("%s/%s", formatSize(progress.currentSize), formatSize(progress.totalSize)));
            switch (progress.status) {
                case Progress.NONE:
                    tv_status.setText("停止");
                    tv_button.setText("下载");
                    break;
                case Progress.FINISH:
                    boolean apkFileExit = ApkUtils.isApkFileExit(progress.filePath);
                    if (apkFileExit) {
                        tv_status.setText("下载完成");
                        if (ApkUtils.isAvailable(activity, extra1.apkPackageName)) {
                            tv_button.setText("打开");
                        } else {
                            tv_button.setText("安装");
                        }
                    } else {
                        tv_status.setText("文件已删除");
                        boolean available = ApkUtils.isAvailable(activity, extra1.apkPackageName);
                        if (available) {
                            tv_button.setText("打开");
                        } else {
                            tv_button.setText("重下");
                        }
                    }
                    break;
                case Progress.ERROR:
                    tv_status.setText("下载出错");
                    tv_button.setText("重试");
                    break;
                case Progress.LOADING:
                    tv_status.setText(String.format("%s/s", formatSize(progress.speed)));
                    tv_button.setText("暂停");
                    break;
                case Progress.PAUSE:
                    tv_status.setText("暂停中");
                    tv_button.setText("继续");
                    break;
                case Progress.WAITING:
                    tv_status.setText("等待中");
                    tv_button.setText("等待");
                    break;
            }
            // fraction runs from 0 to 1, so 0.42 becomes 4200 on the 10000 scale.
            progressbar.setProgress((int) (progress.fraction * 10000.0f));
        }

        /**
         * Asks the server for the package's latest Android version and compares it with the one
         * stored in GameApkInfoPreferences. A higher server version forces a fresh download and
         * stores the new number, and in both cases the download then starts. If the call fails,
         * returns no map, or has no entry for this package, nothing starts.
         */
        public void getGamePackageLastUpdate(BaseDownloadTask task, DownloadHistory download) {
            String packageId = download.packageId + "";
            DownRepository.getInstance().getGamePackageLastUpdate(packageId, new ResultCallback<Map<String, ApkUpdateInfoBean>>() {
                @Override
                public void onSuccess(Map<String, ApkUpdateInfoBean> tag) {
                    if (tag != null) {
                        ApkUpdateInfoBean apkUpdateInfoBean = tag.get(packageId);
                        if (apkUpdateInfoBean != null) {
                            int newVersion = apkUpdateInfoBean.getAndroid_version();
                            int oldVersion = GameApkInfoPreferences.getInstance().getGameApkVersion(packageId);
                            if (newVersion > oldVersion) {
                                task.setForceReDownload(true);
                                GameApkInfoPreferences.getInstance().putGameApkVersion(packageId, newVersion);
                            }
                            downloadApk(task, download);
                        }
                    }
                }

                @Override
                public void handleError(int errorCode, String err) {
                }

                @Override
                public void onFailure(int httpCode, String error) {
                }
            });
        }

        /**
         * Works as a toggle: a task in progress or warn state is paused. Any other task is paused
         * if running, reset with reuse if already used so start can run it again, has any existing
         * file at the save path deleted, and then starts.
         */
        private void downloadApk(BaseDownloadTask task, DownloadHistory download) {
            byte status = task.getStatus();
            if (status == FileDownloadStatus.progress || status == FileDownloadStatus.warn) {
                task.pause();
            } else {
                if (task.isRunning()) {
                    task.pause();
                }
                if (task.isUsing()) {
                    task.reuse();
                }

                boolean apkFileExit = ApkUtils.isApkFileExit(download.savePath);
                if (apkFileExit) {
                    com.blankj.utilcode.util.FileUtils.delete(download.savePath);
                }
                task.start();
            }
        }
    }

    /**
     * 格式化
     */
    private String formatSize(long size) {
        // Formatter picks the units and number format from the activity's locale.
        return Formatter.formatFileSize(activity, size);
    }

    /**
     * Walks every recorded listener and task pair and clears each one from DownloadManager.
     */
    public void unRegister() {
        for (Map.Entry<DownloadListener, BaseDownloadTask> entry : listeners.entrySet()) {
            BaseDownloadTask task = entry.getValue();
            DownloadManager.getInstance().clearListener(task, entry.getKey());
        }
    }


}
