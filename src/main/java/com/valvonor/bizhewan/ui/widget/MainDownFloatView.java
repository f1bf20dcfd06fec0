/*
 * A floating overlay that shows the download of one advertised game: its icon, a progress ring
 * scaled 0–10000, a state image and a finished label. Callers bind a BrowseAdGameBean in one of
 * two ways. bindDataDownProgress is the main-page, progress-only mode. bindData followed by
 * checkDownload or startDownload is the full mode. Each path loads or builds a DownloadHistory,
 * gets a BaseDownloadTask from DownloadManager with the one shared listener, and routes every
 * progress and completed event into refresh. The fields task, lastStatus, fromPage and
 * isOnlyProgress are shared state read by refresh, refreshByLocal and the click handlers. The host
 * should call onLifeCycleResume on resume and unRegisterDownloadListener when done, and
 * AdGameDownFloatCallback reports dialog, delete and start events outward.
 */
package com.valvonor.bizhewan.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.Common;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.help.DeleteDownGameDialog;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗口的 类
 */
public class MainDownFloatView extends FrameLayout {

    /**
     * These values are assigned to fromPage; only MAIN_PAGE is compared in this class, where it
     * suppresses the pause/start overlays in refresh and the reset in the not-installed completed
     * branch.
     */
    public static final String MAIN_GAME_DETAIL = "game_detail";
    public static final String MAIN_PAGE = "main";
    public static final String MAIN_SEARCH = "search";
    private DeleteDownGameDialog deleteDownGameDialog;
    private ImageView iv_close_game_ad_down;
    private ImageView iv_browse_ad_game_icon;
    private ImageView iv_browse_ad_game_down_state;
    private CircleProgressBarView cpb_down;
    private TextView tv_browse_ad_game_down_state;
    private RelativeLayout rl_down_or_open;
    /**
     * Install times of the already-installed game, captured once in refresh when a completed
     * download is first seen. A later lastUpdateTime greater than oldApkLastUpdateTime means the
     * new package was installed, and the view hides itself; zero means nothing was captured.
     */
    private long oldApkFirstInstallTime;
    private long oldApkLastUpdateTime;

    /**
     * Ensures the snapshot above is taken only once, so later completed refreshes compare against
     * the earlier install time instead of overwriting it with the new one.
     */
    private boolean haveCheckOld = false;

    public void setAdGameDownFloatCallback(AdGameDownFloatCallback downFloatCallback) {
        adGameDownFloatCallback = downFloatCallback;
    }

    private AdGameDownFloatCallback adGameDownFloatCallback;
    /**
     * Set by bindDataDownProgress: the delete dialog then pauses instead of cancelling, and
     * refresh stops after filling the ring on completion, leaving the overlays untouched.
     */
    private boolean isOnlyProgress = false;

    public MainDownFloatView(Context context) {
        this(context, null);
    }

    public MainDownFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDownFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before init, because init looks up the children of this layout by
        // id.
        inflate(context, R.layout.view_main_down_floating, this);
        init(context);
    }

    private void init(Context context) {
        iv_close_game_ad_down = findViewById(R.id.iv_close_game_ad_down);
        rl_down_or_open = findViewById(R.id.rl_down_or_open);
        cpb_down = findViewById(R.id.cpb_down);
        // Progress is kept in hundredths of a percent, e.g. 3,000,000 of 12,000,000 bytes gives
        // 3000000*10000/12000000 = 2500, a quarter of the ring.
        cpb_down.setMax(10000);
        iv_browse_ad_game_icon = findViewById(R.id.iv_browse_ad_game_icon);
        iv_browse_ad_game_down_state = findViewById(R.id.iv_browse_ad_game_down_state);
        tv_browse_ad_game_down_state = findViewById(R.id.tv_browse_ad_game_down_state);

        // Setting any click listener makes the frame clickable, so taps on its empty area are
        // consumed here rather than reaching views underneath.
        setOnClickListener(v -> {

        });

        if (deleteDownGameDialog == null) {
            deleteDownGameDialog = new DeleteDownGameDialog(context);
        }
        // Confirming deletion always hides the view. In progress-only mode the task is paused so
        // its partial file and progress survive; otherwise it is cancelled. deleteDown is reported
        // only when a task exists.
        deleteDownGameDialog.setBtnClickCallback(() -> {
            setVisibility(GONE);
            if (task != null) {
                if (isOnlyProgress) {
                    task.pause();
                } else {
                    task.cancel();
                }
                if (adGameDownFloatCallback != null) {
                    adGameDownFloatCallback.deleteDown();
                }
            }
        });

        iv_close_game_ad_down.setOnClickListener(view -> deleteDownGameDialog.show());

        // This single listener is passed to every getTask call, so events from whichever task is
        // current end in refresh; unRegisterDownloadListener detaches this same instance.
        listener = new DownloadListener() {

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //刷新页面
                refresh(task, soFarBytes, totalBytes);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                //刷新页面
                refresh(task, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
            }
        };
    }

    private BaseDownloadTask task;
    private DownloadListener listener;
    private BrowseAdGameBean browseAdGameBean;
    private String fromPage;

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Returns the stored record for the package id when one exists, so its saved path and progress
     * win. Otherwise it builds an unsaved record whose savePath is the APK directory plus the
     * URL's last path segment, e.g. ".../files/game.apk" gives APK_FILE_DIR/game.apk. Building a
     * new record needs getPackage_info to be non-null.
     */
    private DownloadHistory getHistoryBean(BrowseAdGameBean bean) {
        ChannelGameBean game = bean.getPackage_info();
        DownloadHistory history = AppDatabase.getInstance(getContext()).downloadHistoryDao().getHistoryByPackageId(bean.getPackage_id());
        if (null != history) {
            return history;
        }
        history = new DownloadHistory();
        Uri uri = Uri.parse(game.getAndroid_download_url());
        String name = uri.getLastPathSegment();
        String fullName = FileUtils.APK_FILE_DIR + File.separator + name;

        history.downloadUrl = game.getAndroid_download_url();
        history.savePath = fullName;
        history.icon = bean.getIcon();//图标
        history.packageId = game.getPackage_id();
        history.packageName = game.getPackage_apk_name();
        history.gameName = game.getPackage_name();
        history.gameId = bean.getGid();
        return history;
    }

    /**
     * Last status whose overlay was drawn; refresh redraws images and backgrounds only when the
     * task's status differs. It is reset to -11 by bindData and by each tap in startDownload, so
     * the next refresh compares against that value instead of an older status.
     */
    int lastStatus = 0;

    /**
     * Main-page binding: it turns on progress-only mode and sets fromPage to MAIN_PAGE, and a tap
     * asks the callback to show the ad dialog rather than installing or pausing.
     */
    public void bindDataDownProgress(BrowseAdGameBean browseAdGameBean) {
        this.browseAdGameBean = browseAdGameBean;
        isOnlyProgress = true;
        setFromPage(MainDownFloatView.MAIN_PAGE);
        GlideUtil.loadImg(getContext(), browseAdGameBean.getIcon(), iv_browse_ad_game_icon);
        deleteDownGameDialog.setBrowseAdGameBean(browseAdGameBean);
        saveChannelInfo();
        rl_down_or_open.setOnClickListener(v -> {
            if (adGameDownFloatCallback != null) {
                adGameDownFloatCallback.showAdDialog();
            }
        });
        iv_browse_ad_game_down_state.setVisibility(GONE);
        rl_down_or_open.setBackgroundResource(R.color.transparent);
        // Without package info or a stored record there is no download to show.
        if (browseAdGameBean.getPackage_info() == null && AppDatabase.getInstance(getContext()).downloadHistoryDao().getHistoryByPackageId(browseAdGameBean.getPackage_id()) == null) {
            task = null;
            return;
        }
        DownloadHistory history = getHistoryBean(browseAdGameBean);
        // getTask receives the record and the shared listener; refresh, refreshByLocal and
        // downloadApk read that record back through task.getTag().
        task = DownloadManager.getInstance().getTask(history, listener);
        cpb_down.setProgress((int) (task.getLargeFileSoFarBytes() * 10000.0F / this.task.getLargeFileTotalBytes()));
        refresh(this.task, this.task.getLargeFileSoFarBytes(), this.task.getLargeFileTotalBytes());
        // Runs after refresh so that the install state and the saved percentage in the record can
        // override the byte-based ring, e.g. when the task has no live counters yet.
        refreshByLocal(task);
    }

    /**
     * Sets only the icon, the dialog's bean and the channel info; no task is created, so
     * checkDownload or startDownload must follow for any progress to appear. When hosted by
     * GameDetailActivity the bean is also published in Common.adGameBean.
     */
    public void bindData(BrowseAdGameBean bean) {
        lastStatus = -11;
        if (getContext() instanceof GameDetailActivity) {
            Common.adGameBean = bean;
        }
        GlideUtil.loadImg(getContext(), bean.getIcon(), iv_browse_ad_game_icon);
        deleteDownGameDialog.setBrowseAdGameBean(bean);
        saveChannelInfo();
    }

    /**
     * Resumes display of an existing download. A tap installs the finished APK if it is on disk,
     * or otherwise opens the game's detail page. The download is started automatically unless the
     * task is paused or completed, or the URL is empty or does not start with "http".
     */
    public void checkDownload(BrowseAdGameBean browseAdGameBean) {
        ChannelGameBean game = browseAdGameBean.getPackage_info();
        if (game == null) {
            return;
        }
        DownloadHistory history = getHistoryBean(browseAdGameBean);
        task = DownloadManager.getInstance().getTask(getHistoryBean(browseAdGameBean), listener);
        cpb_down.setProgress((int) (task.getLargeFileSoFarBytes() * 10000.0F / this.task.getLargeFileTotalBytes()));
        refresh(this.task, this.task.getLargeFileSoFarBytes(), this.task.getLargeFileTotalBytes());
        iv_browse_ad_game_down_state.setVisibility(GONE);
        rl_down_or_open.setBackgroundResource(R.color.transparent);
        rl_down_or_open.setOnClickListener(view -> {
            if (ApkUtils.isApkFileExit(history.savePath)) {
                //下载完成直接安装
                ApkUtils.installApk(findActivity(getContext()), new File(history.savePath));
            } else {
                GameDetailActivity.goGameDetails(getContext(), history.gameId);
            }
        });

        // An APK already present at the saved path counts as finished: the ring is full, the mask
        // and finished label show, and no download is started.
        if (ApkUtils.isApkFileExit(history.savePath)) {
            //下载完成 直接安装
            cpb_down.setProgress(10000);
            tv_browse_ad_game_down_state.setVisibility(VISIBLE);
            rl_down_or_open.setBackgroundResource(R.color.mask_translucent);
        } else {
            rl_down_or_open.setBackgroundResource(R.color.transparent);
            // 未暂停且未完成时开始下载
            if (task.getStatus() != FileDownloadStatus.paused && task.getStatus() != FileDownloadStatus.completed) {
                String android_download_url = game.getAndroid_download_url();
                if (!TextUtils.isEmpty(android_download_url) && android_download_url.startsWith("http")) {
                    downloadApk();
                }
            }
        }
    }

    public void startDownload(BrowseAdGameBean browseAdGameBean) {
        if (browseAdGameBean == null) {
            return;
        }
        ChannelGameBean game = browseAdGameBean.getPackage_info();
        if (game == null) {
            return;
        }

        // The handler reads the task field at tap time, not at registration, so it uses the task
        // assigned below.
        rl_down_or_open.setOnClickListener(view -> {
            DownloadHistory history = (DownloadHistory) task.getTag();
            if (ApkUtils.isApkFileExit(history.savePath)) {
                //下载完成直接安装
                ApkUtils.installApk(findActivity(getContext()), new File(history.savePath));
            } else {
                lastStatus = -11;
                // A tap toggles the download: a running task is paused; a warned, paused, failed
                // or never-started one is started. A completed one installs only when the file
                // exists and the record's stored status equals the task's completed status;
                // otherwise it is downloaded again.
                switch (task.getStatus()) {
                    case FileDownloadStatus.progress:
                        task.pause();
                        break;
                    case FileDownloadStatus.warn:
                    case FileDownloadStatus.paused:
                    case FileDownloadStatus.error:
                    case FileDownloadStatus.INVALID_STATUS:
                        downloadApk();
                        break;
                    case FileDownloadStatus.completed:
                        if (ApkUtils.isApkFileExit(history.savePath) && (history.downloadStatus == task.getStatus())) {
                            //下载完成直接安装
                            ApkUtils.installApk(findActivity(getContext()), new File(history.savePath));
                        } else {
                            downloadApk();
                        }
                        break;
                }
            }
        });

        task = DownloadManager.getInstance().getTask(getHistoryBean(browseAdGameBean), listener);
        refresh(this.task, this.task.getLargeFileSoFarBytes(), this.task.getLargeFileTotalBytes());
        // The download starts only after the server accepts the in-progress status report. On
        // failure or error nothing starts and startDown is not called, though the tap handler
        // above is already wired.
        DownRepository.getInstance().downloadHomeAdGameStatusReport(game.getPackage_id(), DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                downloadApk();
                if (adGameDownFloatCallback != null) {
                    adGameDownFloatCallback.startDown();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void handleError(int code, String message) {

            }
        });
    }

    /**
     * Pauses a running task and calls reuse on a task already used, so the same task object can be
     * started again. Both checkDownload and the tap handlers depend on this to restart after a
     * pause, error or earlier completion.
     */
    private void downloadApk() {
        DownloadHistory history = (DownloadHistory) task.getTag();
        if (task.isRunning()) {
            task.pause();
        }
        if (task.isUsing()) {
            task.reuse();
        }

        // An existing file at savePath is deleted, and force re-download is set, so start fetches
        // the APK anew instead of reporting the old file as complete.
        if (ApkUtils.isApkFileExit(history.savePath)) {
            //让路径下的文件可以复写
            task.setForceReDownload(true);
            com.blankj.utilcode.util.FileUtils.delete(history.savePath);
        }
        task.start();
    }

    /**
     * Maps the task status onto the view. Stopped states (warn, paused, error, pending) show the
     * pause image and active states (connected, progress, started) show the start image, each only
     * on a status change and never on the main page. Both update the ring from bytes only when
     * totalBytes is non-zero, so a task with unknown size leaves the ring unchanged.
     */
    private void refresh(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        DownloadHistory history = (DownloadHistory) task.getTag();
        switch (task.getStatus()) {
            case FileDownloadStatus.warn:
            case FileDownloadStatus.paused:
            case FileDownloadStatus.error:
            case FileDownloadStatus.pending:
                if (totalBytes != 0) {
                    // e.g. 512 of 2048 bytes gives 512*10000/2048 = 2500.
                    cpb_down.setProgress((int) (soFarBytes * 10000.0F / totalBytes));
                    if (lastStatus != task.getStatus()) {
                        lastStatus = task.getStatus();
                        if (!MAIN_PAGE.equals(fromPage)) {
                            iv_browse_ad_game_down_state.setVisibility(VISIBLE);
                            rl_down_or_open.setBackgroundResource(R.color.mask_translucent);
                            iv_browse_ad_game_down_state.setImageResource(R.drawable.home_down_floating_pause_ic);
                            tv_browse_ad_game_down_state.setVisibility(GONE);
                        }
                    }
                }

                break;
            case FileDownloadStatus.connected://下载中显示进度
            case FileDownloadStatus.progress:
            case FileDownloadStatus.started:
                if (totalBytes != 0) {
                    cpb_down.setProgress((int) (soFarBytes * 10000.0F / totalBytes));
                    // Per-chunk progress events leave here after moving the ring, so images and
                    // backgrounds are set once per status change, not on every chunk.
                    if (lastStatus == task.getStatus()) {
                        return;
                    }
                    lastStatus = task.getStatus();
                    if (MAIN_PAGE.equals(fromPage)) {
                        return;
                    }
                    iv_browse_ad_game_down_state.setVisibility(VISIBLE);
                    rl_down_or_open.setBackgroundResource(R.color.mask_translucent);
                    iv_browse_ad_game_down_state.setImageResource(R.drawable.home_down_floating_start_ic);
                    tv_browse_ad_game_down_state.setVisibility(GONE);
                }
                break;
            case FileDownloadStatus.completed:
                // Completion ignores the byte arguments and always fills the ring.
                lastStatus = task.getStatus();
                cpb_down.setProgress(10000); //直接下载完 显示100%
                if (isOnlyProgress) {
                    return;//只显示进度
                }
                iv_browse_ad_game_down_state.setVisibility(GONE);
                tv_browse_ad_game_down_state.setVisibility(VISIBLE);
                rl_down_or_open.setBackgroundResource(R.color.mask_translucent);

                // The snapshot is taken only while the APK is still on disk and the game is
                // installed; if the game is not installed, oldApkLastUpdateTime stays 0.
                if (ApkUtils.isApkFileExit(history.savePath)) {
                    // 记录下载完成时已安装版本的时间，用于判断之后是否已更新
                    try {
                        if (!haveCheckOld) {
                            if (ApkUtils.isAvailable(getContext(), history.packageName)) {
                                if (oldApkLastUpdateTime == 0) {
                                    PackageInfo oldPackageInfo = getContext().getPackageManager().getPackageInfo(history.packageName, 0);
                                    oldApkFirstInstallTime = oldPackageInfo.firstInstallTime;
                                    oldApkLastUpdateTime = oldPackageInfo.lastUpdateTime;
                                    Log.i("homedown", "oldApkFirstInstallTime:" + oldApkFirstInstallTime);
                                    Log.i("homedown", "oldApkLastUpdateTime:" + oldApkLastUpdateTime);
                                }
                            }
                            haveCheckOld = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Compares the installed package's update time with the snapshot and hides the
                // view when it is newer. With a zero snapshot, any installed version counts as
                // newer, so the view hides once the game is installed.
                if (ApkUtils.isAvailable(getContext(), history.packageName)) {
                    //用的最新版本
                    try {
                        PackageInfo newPackageInfo = getContext().getPackageManager().getPackageInfo(history.packageName, 0);
                        long newApkFirstInstallTime = newPackageInfo.firstInstallTime;
                        long newApkLastUpdateTime = newPackageInfo.lastUpdateTime;
                        LogUtils.i("homedown", "newApkFirstInstallTime:" + newApkFirstInstallTime);
                        LogUtils.i("homedown", "newApkLastUpdateTime:" + newApkLastUpdateTime);
                        if (newApkLastUpdateTime > oldApkLastUpdateTime) {
                            setVisibility(GONE);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有安装
                    if (ApkUtils.isApkFileExit(history.savePath) || MAIN_PAGE.equals(fromPage)) {
                        //1 安装包存在不作处理 显示已下载完成
                        //2 首页界面不作处理 显示已经完成
                    } else {
                        // The game is not installed and its APK is gone, outside the main page:
                        // the pause image and an empty ring are shown. A tap then reaches the
                        // completed case in startDownload's handler, where the missing file leads
                        // to downloadApk.
                        iv_browse_ad_game_down_state.setImageResource(R.drawable.home_down_floating_pause_ic);
                        iv_browse_ad_game_down_state.setVisibility(VISIBLE);
                        rl_down_or_open.setBackgroundResource(R.color.mask_translucent);
                        tv_browse_ad_game_down_state.setVisibility(GONE);
                        cpb_down.setProgress(0);
                    }
                }
                break;
        }
    }

    /**
     * Overrides the ring from the stored record. If the game is installed, or the progress is 100
     * with the APK present, the ring is full. If the task is not paused and the progress is 0 or
     * below, or 100 without a file, the ring is empty. Otherwise it uses the live byte counts, or
     * falls back to the saved percentage times 100, e.g. 37 gives 3700.
     */
    private void refreshByLocal(BaseDownloadTask task) {
        if (browseAdGameBean == null) {
            return;
        }
        int status = task.getStatus();
        DownloadHistory history = getHistoryBean(browseAdGameBean);
        int progress = history.progress;
        if (ApkUtils.isAvailable(getContext(), history.packageName)) {
            cpb_down.setProgress(10000);
        } else if (progress == 100 && ApkUtils.isApkFileExit(history.savePath)) {
            cpb_down.setProgress(10000);
        } else if (status != FileDownloadStatus.paused && (progress <= 0 || progress == 100)) {
            //无进度 重置进度条
            cpb_down.setProgress(0);
        } else {
            //有进度 重置
            long sofar = task.getLargeFileSoFarBytes();
            long total = task.getLargeFileTotalBytes();
            if (sofar > 0 && total > 0) {
                // Long arithmetic multiplies before dividing, e.g. sofar 300 and total 1200 give
                // 3000000/1200 = 2500.
                cpb_down.setProgress((int) (10000 * sofar / total));
            } else {
                // 按已保存的百分比显示
                cpb_down.setProgress(progress * 100);
            }
        }
    }

    /**
     * Meant for the host's resume: it picks up installs and file deletions that happened while the
     * screen was away, e.g. hiding the view once the newer version is installed. Nothing happens
     * before a task is bound.
     */
    public void onLifeCycleResume() {
        if (task != null) {
            refresh(this.task, this.task.getLargeFileSoFarBytes(), this.task.getLargeFileTotalBytes());
            refreshByLocal(task);
        }
    }

    public void unRegisterDownloadListener() {
        // Detaches the shared listener from the current task, so later download events stop
        // reaching refresh.
        DownloadManager.getInstance().clearListener(task, listener);
    }

    /**
     * Parses the invite info as JSON and stores its channel_id, or an empty id when the key is
     * absent. Malformed JSON is only printed and nothing is stored; a null result skips the save
     * entirely.
     */
    private void saveChannelInfo() {
        String inviteApkInfo = ApkUtils.getInviteApkInfo(getContext());
        if (inviteApkInfo != null) {
            try {
                JSONObject obj = new JSONObject(inviteApkInfo);
                String channelId = "";
                if (obj.has("channel_id")) {
                    channelId = obj.getString("channel_id");
                }
                FileUtils.saveChannelInfo(getContext(), channelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity is found, and
     * returns null if none is found; installApk then receives that null.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Outward events: showAdDialog on a main-page tap, deleteDown after a confirmed delete with a
     * task, and startDown after the server accepts the start report.
     */
    public interface AdGameDownFloatCallback {
        void showAdDialog();

        void deleteDown();

        void startDown();
    }
}
