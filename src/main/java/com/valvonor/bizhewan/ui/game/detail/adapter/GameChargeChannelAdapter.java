/*
 * Lists a game's per-platform packages, each row showing platform icon and name, a scrolling
 * package name, a free or discount mark, and buttons to play in the browser or to download,
 * install and open the APK. Each bind finds or builds a DownloadHistory, gets a BaseDownloadTask
 * for it from DownloadManager with a listener that redraws the row, and records the pair so
 * unRegister can detach it. Download taps pass through installed-app checks, the task status, a
 * permission request and server reports or version checks before downloadApk starts or pauses the
 * task. setGameId, setIconUrl and setGameDetailBean must be called before rows are bound.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.game.ApkUpdateInfoBean;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.GameApkInfoPreferences;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewH5GameActivity;
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity1;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.valvonor.bizhewan.utils.WaterMarkTextUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameChargeChannelAdapter extends RecyclerView.Adapter<GameChargeChannelAdapter.GameItemHolder> {

    List<ChannelGameBean> dataList = new ArrayList<>();
    /**
     * Maps each listener created in onBindViewHolder to the task it was attached to; an entry is
     * added on every bind, and unRegister walks all of them.
     */
    Map<DownloadListener, BaseDownloadTask> listeners = new HashMap<>();
    /**
     * Used for permission requests, the history database, and checking, installing or opening
     * APKs.
     */
    private Activity activity;
    private int gameId;
    private String iconUrl;
    private String brief;
    private GameDetailBean gameDetailBean;

    public GameChargeChannelAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<ChannelGameBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setGameDetailBean(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_channel, parent, false);
        // The holder is built around the view carrying the watermark id, so rootView and every
        // child lookup in GameItemHolder start from that view.
        view = view.findViewById(R.id.layout_water_mark);//给该view设置水印背景
        // The watermark suffix defaults to month, day and minute, e.g. 3 March at 14:05 gives
        // "030305"; when a user is logged in, their uid replaces it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddmm");
        String borderTime = simpleDateFormat.format(new Date());
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            borderTime = user.getUid();
        }
        new WaterMarkTextUtil().setWaterMarkTextBg(view,view.getContext(), "禁止泄露折扣"+borderTime);
        GameItemHolder holder = new GameItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GameItemHolder holder, int position) {
        final ChannelGameBean item = dataList.get(position);
        GlideUtil.loadImg(holder.iv_channel.getContext(), item.getPlatform_icon(), holder.iv_channel);
        holder.tv_channel.setText(item.getPlatform_name());
        holder.tv_channel_game_name.setText(item.getPackage_name());

        // Marquee setup: a repeat limit of -1 loops without end, and setSelected(true) lets the
        // marquee run without the view holding focus.
        holder.tv_channel_game_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.tv_channel_game_name.setMarqueeRepeatLimit(-1);
        holder.tv_channel_game_name.setFocusable(true);
        holder.tv_channel_game_name.setFocusableInTouchMode(true);
        holder.tv_channel_game_name.setHorizontallyScrolling(true);
        holder.tv_channel_game_name.setSelected(true);


        // Free packages ("1") show the free icon and always hide the discount; paid ones show the
        // discount only when show_discount is 1. The discount text is set either way.
        if ("1".equals(item.getIs_free())) {
            holder.iv_free.setVisibility(View.VISIBLE);
            holder.tv_discount.setVisibility(View.GONE);
        } else {
            holder.iv_free.setVisibility(View.GONE);
            if (item.getShow_discount() == 1){
                holder.tv_discount.setVisibility(View.VISIBLE);
            }else {
                holder.tv_discount.setVisibility(View.GONE);
            }
        }
        holder.tv_discount.setText(item.getLater_discount() + "折");
        // Queried from the database on each bind, so a history saved by an earlier download, with
        // its progress and savePath, takes precedence over a freshly built one.
        final DownloadHistory historyBean = getHistoryBean(item);
        final String h5Url = item.getH5_url();
        final String android_download_url = item.getAndroid_download_url();
        // Example on a 1080 px screen at density 3: 185 dp is 555 px, so the name is capped at 525
        // px; when both play and download buttons show, 250 dp is 750 px and the cap drops to 330
        // px. A non-positive cap is ignored and the measured width is kept.
        int channelTextWidth = calTextMaxWidth(holder.tv_channel_game_name);
        int parentTextWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(185);
        if (parentTextWidth > 0 && channelTextWidth > parentTextWidth) {
            channelTextWidth = parentTextWidth;
        }

        // has_h5 of 1 with no download URL shows only the play-online button; with a URL, the play
        // button, progress bar and download button all show. Without H5 only the download controls
        // show.
        if (item.getHas_h5() == 1) {// 有网页游戏
            if (TextUtils.isEmpty(android_download_url)) {
                holder.tv_play_online.setVisibility(View.VISIBLE);
                holder.progress_download_btn.setVisibility(View.GONE);
                holder.tv_down_or_open.setVisibility(View.GONE);
            } else {
                holder.tv_play_online.setVisibility(View.VISIBLE);
                holder.progress_download_btn.setVisibility(View.VISIBLE);
                holder.tv_down_or_open.setVisibility(View.VISIBLE);
                int parentTextWidth2 = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(250);
                if (parentTextWidth2 > 0 && channelTextWidth > parentTextWidth2) {
                    channelTextWidth = parentTextWidth2;
                }
            }
        } else {//无网页游戏
            holder.tv_play_online.setVisibility(View.GONE);
            holder.progress_download_btn.setVisibility(View.VISIBLE);
            holder.tv_down_or_open.setVisibility(View.VISIBLE);
        }
        //给TextView设定固定宽度，确保文字可以滚动
        ViewGroup.LayoutParams layoutParams = holder.tv_channel_game_name.getLayoutParams();
        layoutParams.width = channelTextWidth;//这里给定固定值。
        holder.tv_channel_game_name.setLayoutParams(layoutParams);

        // has_h5 is checked again on click; gameDetailBean gets this channel as its package info
        // before H5GameActivity1 starts, so setGameDetailBean must have been called.
        holder.tv_play_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getHas_h5() == 1) {// 有网页游戏
                    gameDetailBean.setPackage_info(item);
                    H5GameActivity1.goH5GameActivity1(holder.tv_play_online.getContext(), gameDetailBean);
                }
            }
        });

        // A fresh listener is made per bind and tied to this holder; the task comes back from
        // DownloadManager for historyBean, and the pair is kept so unRegister can remove it later.
        DownloadListener downloadListener = getListener(holder);
        BaseDownloadTask task = DownloadManager.getInstance().getTask(historyBean, downloadListener);
        listeners.put(downloadListener, task);
        // Draws the current state at once instead of waiting for the first progress callback.
        holder.refresh(task, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        holder.tv_down_or_open.setOnClickListener(v -> {
            // Rapid repeat taps are dropped, so one burst of taps cannot both start and pause the
            // task.
            if (DoubleClickCheck.isFastDoubleClick2()) {
                return;
            }
            // No APK URL means a browser-only game: the open status is reported first, and the
            // page opens only if that report succeeds.
            if (TextUtils.isEmpty(android_download_url)) {//纯h5游戏 点击直接打开h5游戏
                openH5GameAndReportOpenStatus(holder.tv_down_or_open.getContext(), item.getPackage_id(), h5Url);
            } else {
                // Order of checks: an installed package is opened; a file on disk whose recorded
                // progress is 100 is installed; only otherwise does the task status decide.
                if (ApkUtils.isAvailable(activity, historyBean.packageName)) {
                    ApkUtils.openOtherApp(activity, historyBean.packageName);
                } else if (ApkUtils.isApkFileExit(historyBean.savePath) && historyBean.progress == 100) {
                    ApkUtils.installApk(activity, new File(historyBean.savePath));
                } else {
                    // completed re-checks install and file and downloads again when the file is
                    // gone; progress pauses through downloadApk; paused asks the server for a
                    // newer version before resuming; invalid, warn and error go through the
                    // permission flow. Other states, such as pending, do nothing.
                    switch (task.getStatus()) {
                        case FileDownloadStatus.completed:
                            if (ApkUtils.isAvailable(activity, historyBean.packageName)) {
                                ApkUtils.openOtherApp(activity, historyBean.packageName);
                            } else if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                                ApkUtils.installApk(activity, new File(historyBean.savePath));
                            } else {
                                downloadApk(task, historyBean);
                            }
                            break;
                        case FileDownloadStatus.progress:
                            downloadApk(task, historyBean);
                            break;
                        case FileDownloadStatus.paused:
                            getGamePackageLastUpdate(historyBean, task);
                            break;
                        case FileDownloadStatus.INVALID_STATUS:
                        case FileDownloadStatus.warn:
                        case FileDownloadStatus.error:
                            downBtnClick(historyBean, item, task);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Static, so the listener holds only the holder; progress passes the byte counts the task
     * reports, and completed reads the final counts from the task.
     */
    private static DownloadListener getListener(GameItemHolder holder) {
        return new DownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int progress, int sum) {
                holder.refresh(task, progress, sum);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                holder.refresh(task, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
        };
    }

    /**
     * Acts as a toggle: a task in progress is paused. Otherwise a running task is paused, a used
     * task is reset with reuse so it can start again, any file already at savePath is deleted, and
     * the task is started.
     */
    private void downloadApk(BaseDownloadTask task, DownloadHistory historyBean) {
        if (task.getStatus() == FileDownloadStatus.progress) {
            task.pause();
        } else {
            if (task.isRunning()) { //任务在执行，暂停
                task.pause();
            }

            if (task.isUsing()) { //任务已使用过，重置后再启动
                task.reuse();
            }

            if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                FileUtils.delete(historyBean.savePath);
            }

            task.start();
        }
    }

    /**
     * Returns the stored record for the package id if one exists; otherwise builds a record that
     * is not saved here. The save path is APK_FILE_DIR plus the last URL path segment, e.g. a URL
     * ending in /pkg/game_v2.apk saves to APK_FILE_DIR/game_v2.apk. iconUrl and gameId come from
     * adapter fields, so their setters must run before binding.
     */
    private DownloadHistory getHistoryBean(ChannelGameBean item) {

        AppDatabase db = AppDatabase.getInstance(activity);
        DownloadHistory storedHistory = db.downloadHistoryDao().getHistoryByPackageId(item.getPackage_id());
        if (storedHistory != null) {
            return storedHistory;
        }

        DownloadHistory historyBean = new DownloadHistory();
        Uri uri = Uri.parse(item.getAndroid_download_url());
        String localFile = com.valvonor.bizhewan.utils.FileUtils.APK_FILE_DIR + File.separator + uri.getLastPathSegment();

        historyBean.downloadUrl = item.getAndroid_download_url();
        historyBean.savePath = localFile;
        historyBean.icon = iconUrl;
        historyBean.packageId = item.getPackage_id();
        historyBean.packageName = item.getPackage_apk_name();
        historyBean.gameName = item.getPackage_name();
        historyBean.gameId = gameId;
        return historyBean;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public ChannelGameBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<ChannelGameBean> getList() {
        return dataList;
    }

    /**
     * Asks for READ_PHONE_STATE plus the storage permissions that AndroidVersionAdaptationUtil
     * returns for this device; nothing further happens unless all of them are granted.
     */
    public void downBtnClick(final DownloadHistory historyBean, final ChannelGameBean channel, final BaseDownloadTask task) {
        String[] permissionArr = Utils.arrayCopy(
                new String[]{"android.permission.READ_PHONE_STATE"},
                AndroidVersionAdaptationUtil.getStoragePermission(activity)
        );
        XXPermissions.with(activity)
                .permission(permissionArr)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // getImei and getOaid are called only once every permission is
                            // granted, and before the status report.
                            MyApplication.getApp().getImei();
                            MyApplication.getApp().getOaid();
                            // Only URLs starting with "http" are downloaded, and only after the
                            // server accepts the downloading-status report; a failed report is
                            // silent. With no URL, the channel's own error message is shown if
                            // present, else a generic not-available toast.
                            if (!TextUtils.isEmpty(historyBean.downloadUrl) && historyBean.downloadUrl.startsWith("http")) {
                                DownRepository.getInstance().downloadGameStatusReport(historyBean.packageId, DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String content) {
                                        downloadApk(task, historyBean);
                                        ToastUtil.show("已添加到下载管理中");
                                    }

                                    @Override
                                    public void onFailure(int status, String message) {
                                    }
                                });
                            } else if (TextUtils.isEmpty(historyBean.downloadUrl) && !TextUtils.isEmpty(channel.getError_msg())) {
                                ToastUtil.show(channel.getError_msg());
                            } else {
                                ToastUtil.show("暂不可下载！");
                            }
                        }
                    }

                    // Any denial, including a permanent one, shows the storage-permission toast.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.show("请开启存储权限！");
                    }
                });
    }

    private void getGamePackageLastUpdate(final DownloadHistory historyBean, final BaseDownloadTask task) {
        // The id is made a string because the response map is keyed by the package id as text.
        final String packageId = "" + historyBean.packageId;
        DownRepository.getInstance().getGamePackageLastUpdate(packageId, new ResultCallback<Map<String, ApkUpdateInfoBean>>() {
            @Override
            public void onSuccess(Map<String, ApkUpdateInfoBean> gameApkInfo) {
                if (gameApkInfo != null) {
                    ApkUpdateInfoBean apkUpdateInfoBeanBean = gameApkInfo.get(packageId);
                    if (apkUpdateInfoBeanBean != null) {
                        int androidVersion = apkUpdateInfoBeanBean.getAndroid_version();
                        // A server version higher than the stored one forces a fresh download and
                        // saves the new version; e.g. stored 3 and server 5 forces a re-download
                        // and stores 5. With an equal or lower version the task simply resumes.
                        if (androidVersion > GameApkInfoPreferences.getInstance().getGameApkVersion(packageId)) {//有新版本，强制重新下载
                            task.setForceReDownload(true);
                            GameApkInfoPreferences.getInstance().putGameApkVersion(packageId, androidVersion);
                        }
                        // Runs only when the response holds an entry for this package; a null map
                        // or a missing entry leaves the task paused.
                        downloadApk(task, historyBean);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }

            // handleError is empty, so only onFailure shows a message.
            @Override
            public void handleError(int code, String error) {
            }
        });
    }

    private void openH5GameAndReportOpenStatus(final Context context, int packageId, final String h5url) {
        DownRepository.getInstance().downloadGameStatusReport(packageId, DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
            @Override
            public void onSuccess(String content) {
                WebViewH5GameActivity.goWebViewH5GameActivity(context, h5url, "");
            }

            @Override
            public void onFailure(int status, String message) {
            }
        });
    }

    /**
     * Detaches each listener-task pair recorded during binding from DownloadManager; the map keeps
     * its entries.
     */
    public void unRegister() {
        for (DownloadListener downloadListener : listeners.keySet()) {
            BaseDownloadTask baseDownloadTask = listeners.get(downloadListener);
            DownloadManager.getInstance().clearListener(baseDownloadTask, downloadListener);
        }
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_channel, iv_free;
        TextView tv_channel, tv_channel_game_name, tv_play_online, tv_down_or_open,tv_discount;
        ProgressBar progress_download_btn;
        View rootView;
        /**
         * Context of the holder's view, used by refresh to check whether the package is installed.
         */
        private Context context;

        public GameItemHolder(final View rootView) {
            super(rootView);
            this.context = rootView.getContext();
            this.rootView = rootView;
            this.iv_channel = (ImageView) rootView.findViewById(R.id.iv_channel);
            this.tv_channel = (TextView) rootView.findViewById(R.id.tv_channel);
            this.tv_channel_game_name = (TextView) rootView.findViewById(R.id.tv_channel_game_name);
            this.tv_play_online = (TextView) rootView.findViewById(R.id.tv_play_online);
            this.tv_down_or_open = (TextView) rootView.findViewById(R.id.tv_down_or_open);
            this.progress_download_btn = rootView.findViewById(R.id.progress_download_btn);
            tv_discount = (TextView) rootView.findViewById(R.id.tv_discount);
            iv_free = (ImageView) rootView.findViewById(R.id.iv_free);

        }

        /**
         * Redraws the button label and progress bar from the task's status; the task's tag must be
         * a DownloadHistory, as the cast requires. Progress is scaled to 0..10000 for the bar:
         * 2,500,000 of 10,000,000 bytes gives 2500, and in the progress state the label reads
         * "25.00%".
         */
        public void refresh(BaseDownloadTask task, long smallSoFarBytes, long smallTotalBytes) {
            final DownloadHistory historyBean = (DownloadHistory) task.getTag();
            int stepProgress = 0;
            if (smallSoFarBytes != 0) {
                stepProgress = (int) (smallSoFarBytes * 10000f / smallTotalBytes);
            }
            // Outside active download, an installed package shows Open, and a valid APK file on
            // disk shows Install with a full bar; both return before the status switch.
            if (task.getStatus() != FileDownloadStatus.progress) {
                if (ApkUtils.isAvailable(context, historyBean.packageName)) {
                    tv_down_or_open.setText("打开");
                    return;
                } else {
                    // getApkInfo returning non-null means the file parses as an APK, so a file
                    // that does not parse is not offered for install.
                    if (ApkUtils.isApkFileExit(historyBean.savePath) && AppUtils.getApkInfo(historyBean.savePath) != null) {
                        tv_down_or_open.setText("安装");
                        progress_download_btn.setProgress(10000);
                        return;
                    }
                }
            }

            // Labels: pending shows wait; paused shows continue with partial progress; invalid or
            // error shows download; completed fills the bar and picks open, install or download.
            // warn has no case and leaves the previous label.
            switch (task.getStatus()) {
                case FileDownloadStatus.pending:
                    tv_down_or_open.setText("等待");
                    break;
                case FileDownloadStatus.paused:
                    tv_down_or_open.setText("继续");
                    progress_download_btn.setMax(10000);
                    progress_download_btn.setProgress(stepProgress);
                    break;
                case FileDownloadStatus.INVALID_STATUS:
                case FileDownloadStatus.error:
                    tv_down_or_open.setText("下载");
                    break;
                case FileDownloadStatus.completed:
                    progress_download_btn.setMax(10000);
                    progress_download_btn.setProgress(10000);
                    if (ApkUtils.isAvailable(activity, historyBean.packageName)) {
                        tv_down_or_open.setText("打开");
                    } else if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                        tv_down_or_open.setText("安装");
                    } else {
                        tv_down_or_open.setText("下载");
                    }
                    break;
                case FileDownloadStatus.progress:
                    // Two decimals, with %% giving a literal percent sign.
                    tv_down_or_open.setText(String.format("%.2f%%", smallSoFarBytes * 100f / smallTotalBytes));
                    progress_download_btn.setMax(10000);
                    progress_download_btn.setProgress(stepProgress);
                    break;
            }

        }
    }

    /**
     * 计算textview不受限制时所需的宽度
     *
     * @param textView 要测量的TextView
     * @return 测量得到的宽度
     */
    public int calTextMaxWidth(TextView textView) {
        // Measures with UNSPECIFIED in both directions, so the text is laid out at its natural
        // width; onBindViewHolder calls this after setText and setHorizontallyScrolling, so the
        // result covers the current name on one line.
        int width;
        int specMode = View.MeasureSpec.UNSPECIFIED;
        int specSize = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize, specMode);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize, specMode);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        width = textView.getMeasuredWidth();
        return width;
    }
}
