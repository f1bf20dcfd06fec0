/*
 * Acts on requests that arrive as JSON or plain strings from a web page: download, install or open
 * a game, show a share dialog, save a picture to the device, or open an installed app. The
 * download path asks for storage permission and checks login. It then finds or builds a
 * DownloadHistory record, gets a download task for it, and picks an action from the task status,
 * sometimes after a server status report succeeds. The activity, Gson, loading dialog, handler and
 * the last download task are shared by all calls on one instance.
 */
package com.valvonor.bizhewan.ui.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.model.transaction.ShareInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.net.down.DownloadUtil;
import com.valvonor.bizhewan.ui.game.down.DownManageActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareDialog;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONObject;

public class HandleWebEventUtils {
    /**
     * Host used for permission requests, database access, dialogs, toasts and starting other
     * screens or apps.
     */
    private Activity activity;
    private Gson mGson = new Gson();
    /**
     * Set by each handleH5DownGame call and read later by downloadReport's success callback, so
     * that callback starts whichever task was stored most recently.
     */
    private BaseDownloadTask task;
    /**
     * Built once in the constructor; only handleSaveWebPic shows and dismisses it.
     */
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so the
     * delayed install-or-open step runs on that thread.
     */
    private Handler mHandler = new Handler();

    public HandleWebEventUtils(Activity activity) {
        this.activity = activity;
        loadingProgressDialog = new LoadingProgressDialog(activity);
        // The user cannot close the saving dialog by tapping outside it; it closes only when the
        // download finishes or fails.
        loadingProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * gameInfo is JSON for a BrowseAdGameBean whose package_info holds the game to download. All
     * work happens in the permission callback, after the user answers.
     */
    public void handleH5DownGame(final String gameInfo) {
        try {
            // 获取需要申请的权限
            String[] storagePermission = AndroidVersionAdaptationUtil.getStoragePermission(activity);
            XXPermissions.with(activity)
                    .unchecked()
                    .permission(storagePermission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // If only some permissions are granted, nothing happens and no message
                            // is shown.
                            if (!all) return;
                            if (DoubleClickCheck.isFastDoubleClick()) return;
                            // A user who is not logged in goes to the login screen; the download
                            // is not resumed after login.
                            if (UserManager.getInstance().isNotLogin()) {
                                LoginActivity.goLoginActivity(activity);
                                return;
                            }
                            // Gson returns null for empty input, which gets the failure toast
                            // below.
                            BrowseAdGameBean browseAdGameBean = mGson.fromJson(gameInfo, BrowseAdGameBean.class);
                            if (browseAdGameBean == null) {
                                ToastUtil.show("\u4e0b\u8f7d\u5931\u8d25\uff01");
                                return;
                            }
                            ChannelGameBean channelGameBean = browseAdGameBean.getPackage_info();
                            // A package id of 0 counts as missing, because the id is the key for
                            // the database lookup and the status reports.
                            if (channelGameBean == null || channelGameBean.getPackage_id() == 0) {
                                ToastUtil.show("\u4e0b\u8f7d\u5931\u8d25\uff01");
                                return;
                            }
                            DownloadHistory historyBean = getHistoryBean(channelGameBean, browseAdGameBean);
                            String h5_url = channelGameBean.getH5_url();
                            String android_download_url = channelGameBean.getAndroid_download_url();
                            // The listener does nothing, so this code shows no progress; progress
                            // is left to the download manager screen opened next.
                            task = DownloadManager.getInstance().getTask(historyBean, new DownloadListener() {
                                @Override
                                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                public void completed(BaseDownloadTask task) {
                                }
                            });
                            // The download manager screen opens in every branch below, including
                            // the ones that only show a toast or open an H5 game.
                            DownManageActivity.goDownManage(activity);
                            // Both completed and blockComplete count as finished. The 220 ms
                            // delayed step then tries, in order: open the installed app, install
                            // the saved APK, or report and download again.
                            if (task.getStatus() == FileDownloadStatus.completed || task.getStatus() == FileDownloadStatus.blockComplete) {
                                //下载已完成、直接打开或安装APP
                                mHandler.postDelayed(() -> {
                                    if (ApkUtils.isAvailable(activity, historyBean.packageName)) {
                                        // 有这个APP,那就打开应用
                                        ApkUtils.openOtherApp(activity, historyBean.packageName);
                                    } else if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                                        // 有安装包，但还未安装
                                        ApkUtils.installApk(activity, new File(historyBean.savePath));
                                    } else {
                                        // 没有安装包及没有APP, 重新下载之
                                        downloadReport(channelGameBean, historyBean);
                                    }
                                }, 220);
                            } else if (task.getStatus() == FileDownloadStatus.paused) {
                                //重新开启下载
                                downloadApk(task, historyBean);
                            } else if (task.getStatus() == FileDownloadStatus.pending
                                    || task.getStatus() == FileDownloadStatus.started
                                    || task.getStatus() == FileDownloadStatus.progress
                                    || task.getStatus() == FileDownloadStatus.connected
                                    || task.getStatus() == FileDownloadStatus.retry
                                    || task.getStatus() == FileDownloadStatus.error
                                    || task.getStatus() == FileDownloadStatus.warn) {
                                //正在下载，无需处理
                            } else {
                                // 此操作为新下载操作
                                if (!TextUtils.isEmpty(android_download_url) && android_download_url.startsWith("http")) {
                                    // The download starts only when the status report succeeds; if
                                    // the report fails, nothing happens and no message is shown.
                                    downloadReport(channelGameBean, historyBean);
                                } else if (TextUtils.isEmpty(android_download_url) && channelGameBean.getError_msg() != null && channelGameBean.getError_msg().length() > 0) {
                                    ToastUtil.show(channelGameBean.getError_msg());
                                } else if (!TextUtils.isEmpty(h5_url)) {
                                    // H5 游戏上报-游戏跳转
                                    openH5GameAndReportOpenStatus(activity, channelGameBean.getPackage_id(), h5_url);
                                } else {
                                    // Reached when there is no download URL, no error message and
                                    // no H5 URL.
                                    ToastUtil.show("\u6682\u4e0d\u53ef\u4e0b\u8f7d\uff01");
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtil.show(activity, "\u8bf7\u5f00\u542f\u5b58\u50a8\u6743\u9650\uff01");
                        }
                    });
        } catch (Exception e) {
            ToastUtil.show("\u4e0b\u8f7d\u5931\u8d25\uff01");
            e.printStackTrace();
        }
    }

    /**
     * Reports DOWN_STATUS_ING for the package to the server, then starts the download and shows a
     * toast only if the report succeeds. A failed report is ignored.
     */
    private void downloadReport(ChannelGameBean channelGameBean, DownloadHistory historyBean) {
        DownRepository.getInstance().downloadGameStatusReport(channelGameBean.getPackage_id(), DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Passes the task field, not a parameter, so the task is the one stored by the
                // latest handleH5DownGame call when the response arrives.
                downloadApk(task, historyBean);
                ToastUtil.show("\u5df2\u6dfb\u52a0\u5230\u4e0b\u8f7d\u7ba1\u7406\u4e2d");
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private DownloadHistory getHistoryBean(ChannelGameBean mChannelGameBean, BrowseAdGameBean browseAdGameBean) {
        DownloadHistory downloadHistory = AppDatabase.getInstance(activity).downloadHistoryDao().getHistoryByPackageId(mChannelGameBean.getPackage_id());
        // A stored record keeps its earlier URL and save path, even if the server now sends a
        // different download URL.
        if (downloadHistory != null) {
            return downloadHistory;
        }
        DownloadHistory history = new DownloadHistory();
        Uri uri = Uri.parse(mChannelGameBean.getAndroid_download_url());
        String savePath = FileUtils.APK_FILE_DIR + File.separator + apkFileName(uri.getLastPathSegment());
        history.downloadUrl = mChannelGameBean.getAndroid_download_url();
        history.savePath = savePath;
        history.icon = browseAdGameBean.getIcon();
        history.packageId = mChannelGameBean.getPackage_id();
        history.packageName = mChannelGameBean.getPackage_apk_name();
        history.gameName = mChannelGameBean.getPackage_name();
        history.gameId = browseAdGameBean.getGid();
        return history;
    }

    /**
     * Turns a URL path segment into a single file name, so the save path stays inside the APK
     * directory.
     */
    private static String apkFileName(String segment) {
        if (segment == null) {
            return null;
        }
        // getLastPathSegment returns the decoded segment, so "a%2Fb.apk" arrives as "a/b.apk" and
        // becomes "a_b.apk".
        String name = segment.replace('/', '_').replace('\\', '_');
        // "." and ".." would point at the directory itself or its parent, so they become "_" and
        // "__".
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Restarts the task from scratch unless it is already in progress. The caller must pass a
     * non-null task.
     */
    private void downloadApk(BaseDownloadTask task, DownloadHistory downloadHistory) {
        if (task.getStatus() != FileDownloadStatus.progress) {
            // A running task is paused first so that reuse and start act on a stopped task.
            if (task.isRunning()) {
                task.pause();
            }
            if (task.isUsing()) {
                // With FileDownloader, a task that has already been used must be reused before it
                // can be started again.
                task.reuse();
            }
            // Any file already at the save path is deleted, so the new download does not build on
            // an old APK.
            if (ApkUtils.isApkFileExit(downloadHistory.savePath)) {
                com.blankj.utilcode.util.FileUtils.delete(downloadHistory.savePath);
            }
            // 开始一个重新下载
            task.start();
        }
    }


    /**
     * 跳转至H5游戏并上报跳转状态
     *
     * @param context     Context
     * @param packageId   包ID
     * @param gameH5Url   游戏H5地址
     */
    private void openH5GameAndReportOpenStatus(Context context, int packageId, String gameH5Url) {
        // Sends the same DOWN_STATUS_ING report as a download. The H5 game screen opens only when
        // the report succeeds, with an empty third argument.
        DownRepository.getInstance().downloadGameStatusReport(packageId, DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                WebViewH5GameActivity.goWebViewH5GameActivity(context, gameH5Url, "");
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * Uses the FragmentActivity passed in, not the stored activity. A null string, or JSON that
     * parses to null, shows nothing.
     */
    public void handleShare(FragmentActivity activity, String shareInfo) {
        if (shareInfo != null) {
            ShareInfoBean shareInfoBean = mGson.fromJson(shareInfo, ShareInfoBean.class);
            if (shareInfoBean != null) {
                ShareDialog mShareDialog = new ShareDialog(activity);
                mShareDialog.setTitle(shareInfoBean.getShare_title())
                        .setDescribe(shareInfoBean.getShare_desc())
                        .setImgUrl(shareInfoBean.getShare_img())
                        .setUrl(shareInfoBean.getShare_url())
                        .show();
            }
        }
    }

    public void handleSaveWebPic(String picUrl) {
        // The dialog text is set before the permission request, but the dialog is shown only after
        // permission is granted and the URL is non-empty.
        loadingProgressDialog.setLoadStr("\u4fdd\u5b58\u4e2d...");
        // Asks for the two storage permissions by name here, while the download path gets its list
        // from AndroidVersionAdaptationUtil.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        XXPermissions.with(activity)
                .unchecked()
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) return;
                        if (picUrl != null && picUrl.length() > 0) {
                            loadingProgressDialog.show();
                            // The millisecond timestamp keeps repeated saves from overwriting each
                            // other, for example "BZW-IMAGE-SHOT123456.jpg".
                            String fileName = "BZW-IMAGE-SHOT" + System.currentTimeMillis() + ".jpg";
                            DownloadUtil.get().download(picUrl, FileUtils.getPath(), fileName, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    // Stays false if decoding or saving throws, so the failure
                                    // toast is shown.
                                    boolean saved = false;
                                    try (FileInputStream fis = new FileInputStream(file)) {
                                        // decodeStream returns null for data that is not an image;
                                        // that null goes on to BitmapUtils.saveBitmap.
                                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                        saved = BitmapUtils.saveBitmap(activity, bitmap);
                                        // The downloaded file is deleted once saveBitmap returns,
                                        // whatever it returns. An exception before this line
                                        // leaves the file in place.
                                        file.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog is dismissed and a toast is shown whether the
                                    // save worked or not.
                                    loadingProgressDialog.dismiss();
                                    ToastUtil.show(activity, saved ? "\u4fdd\u5b58\u6210\u529f\uff01" : "\u4fdd\u5b58\u5931\u8d25\uff01");
                                }

                                @Override
                                public void onDownloading(float progress) {

                                }

                                @Override
                                public void onDownloadFailed(File file, Exception e) {
                                    // On download failure the dialog closes and the save failure
                                    // toast is shown.
                                    loadingProgressDialog.dismiss();
                                    ToastUtil.show(activity, "\u4fdd\u5b58\u5931\u8d25\uff01");
                                }
                            });
                        } else {
                            ToastUtil.show(activity, "\u56fe\u7247url\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25\uff01");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.show(activity, "\u8bf7\u5f00\u542f\u5b58\u50a8\u6743\u9650\uff01");
                    }
                });
    }

    /**
     * 处理H5打开应用
     *
     * @param extraInfo 数据集
     */
    public void handleOpenApk(String extraInfo) {
        try {
            // Only the "packageName" key is read; optString returns an empty string when the key
            // is missing, which skips the launch below.
            String packageName = null;
            if (extraInfo != null) {
                JSONObject jsonObject = new JSONObject(extraInfo);
                packageName = jsonObject.optString("packageName");
            }
            if (packageName != null && packageName.length() > 0) {
                // If the package is not installed, nothing happens and no message is shown.
                if (ApkUtils.isAvailable(activity, packageName)) {
                    // 有这个APP,那就打开应用
                    ApkUtils.openOtherApp(activity, packageName);
                }
            }
        } catch (Exception e) {
            // Malformed JSON throws JSONException, which is only logged here.
            e.printStackTrace();
        }
    }
}
