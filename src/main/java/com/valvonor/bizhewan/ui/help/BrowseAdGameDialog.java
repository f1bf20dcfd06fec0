/*
 * Shows a promoted game in a dialog with one action button whose label and progress bar follow the
 * game's state: installed, downloaded, partly downloaded or not started. onCreate fills the views
 * from the BrowseAdGameBean and builds a DownloadHistory for the package. It also gets a download
 * task from DownloadManager, whose listener sends progress to refresh. A tap asks for permissions,
 * then opens, installs, resumes or starts the download. The bean must be set before show, and the
 * host should call onResume when it resumes.
 */
package com.valvonor.bizhewan.ui.help;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.List;

public class BrowseAdGameDialog extends Dialog {

    /**
     * Shared by onCreate, the button handler, refresh, downloadApk and the dismiss listener; it
     * stays null when the bean or its package info is missing, so every later use of the package
     * info is reached only when it exists.
     */
    private BaseDownloadTask task = null;
    private Activity mActivity;
    private ImageView iv_close;
    private ImageView ic_game_icon;
    private TextView tv_game_name;
    private TextView tv_content_text;
    private TextView tv_start_game;
    private RelativeLayout rl_start_game;
    private RelativeLayout rl_bg;
    private BrowseAdGameBean browseAdGameBean;
    private ClickCallback mClickCallback;
    /**
     * Compared with "game_detail"; that value stops taps on the icon, name or text from opening
     * the detail page the user is already on.
     */
    private String fromPage = "";
    /**
     * Created in onCreate before any early return, handed to DownloadManager.getTask and removed
     * again in the dismiss listener so a closed dialog stops receiving progress.
     */
    private DownloadListener listener;
    private TextView tv_ad_discount;
    private RelativeLayout rl_ad_discount;
    /**
     * The code treats 10000 as a full bar: percentages are multiplied by 100, and byte ratios are
     * multiplied by 10000.
     */
    private ProgressBar progress_download_btn;

    public BrowseAdGameDialog(Activity mActivity) {
        super(mActivity, R.style.common_no_title_dialog);
        this.mActivity = mActivity;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Must be called before show, because onCreate reads the bean once and returns early when it
     * is null.
     */
    public void setBrowseAdGameBean(BrowseAdGameBean browseAdGameBean) {
        this.browseAdGameBean = browseAdGameBean;
    }

    public void setmClickCallback(ClickCallback mClickCallback) {
        this.mClickCallback = mClickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_browse_ad_game);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        iv_close = findViewById(R.id.iv_close);
        ic_game_icon = findViewById(R.id.ic_game_icon);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_content_text = findViewById(R.id.tv_content_text);
        rl_start_game = findViewById(R.id.rl_start_game);
        tv_start_game = findViewById(R.id.tv_start_game);
        rl_bg = findViewById(R.id.rl_bg);
        rl_ad_discount = findViewById(R.id.rl_ad_discount);
        tv_ad_discount = findViewById(R.id.tv_ad_discount);
        RelativeLayout rl_bottom = findViewById(R.id.rl_bottom);
        RelativeLayout rl_ad_text = findViewById(R.id.rl_ad_text);
        ImageView iv_dot = findViewById(R.id.iv_dot);
        progress_download_btn = (ProgressBar) findViewById(R.id.progress_download_btn);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Both callbacks only call refresh, so the button text and bar track the task live while
        // the dialog is open.
        listener = new DownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int currentBytes, int totalBytes) {
                refresh(task);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                refresh(task);
            }
        };

        // Without a bean only the close button is wired; without package info (below) the action
        // button, dismiss listener and guide are all skipped.
        if (null == browseAdGameBean) {
            return;
        }

        GlideUtil.loadCornerImg(getContext(), browseAdGameBean.getIcon(),
                DisplayUtils.dp2px(16), ic_game_icon);
        tv_game_name.setText(browseAdGameBean.getGamename());
        tv_content_text.setText(browseAdGameBean.getContent_text());

        if (browseAdGameBean.getPackage_info() != null) {
            ChannelGameBean packageInfo = browseAdGameBean.getPackage_info();
            if (packageInfo.getShow_discount() == 1) {
                rl_ad_discount.setVisibility(View.VISIBLE);
                // Prefixing with an empty string makes a CharSequence; passing the number directly
                // would pick the setText overload that treats an int as a string resource id.
                tv_ad_discount.setText("" + packageInfo.getLater_discount());
            } else {
                rl_ad_discount.setVisibility(View.GONE);
            }
        } else {
            rl_ad_discount.setVisibility(View.GONE);
        }

        ic_game_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"game_detail".equals(fromPage)) {
                    GameDetailActivity.goGameDetails(getContext(), browseAdGameBean.getGid());
                }
            }
        });


        tv_game_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"game_detail".equals(fromPage)) {
                    GameDetailActivity.goGameDetails(getContext(), browseAdGameBean.getGid());
                }
            }
        });

        tv_content_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"game_detail".equals(fromPage)) {
                    GameDetailActivity.goGameDetails(getContext(), browseAdGameBean.getGid());
                }
            }
        });

        if (null == browseAdGameBean.getPackage_info()) {
            return;
        }

        // Taken from the database when the package has a stored record, otherwise freshly built,
        // so its progress is 0 for a game never downloaded.
        DownloadHistory historyBean = getHistoryBean(browseAdGameBean);
        task = DownloadManager.getInstance().getTask(historyBean, listener);
        byte status = task.getStatus();
        int progress = historyBean.progress;
        // Order matters: an installed app always shows the open label, then a finished file with
        // progress 100 shows install, then a paused or partial download shows continue, and
        // anything else shows download now.
        if (ApkUtils.isAvailable(getContext(), browseAdGameBean.getPackage_info().getPackage_apk_name())) {
            tv_start_game.setText("打开");
        } else {
            if (progress == 100 && ApkUtils.isApkFileExit(historyBean.savePath)) {
                tv_start_game.setText("安装");
            } else {
                // Partial means a stored progress from 1 to 99; a task reported as paused counts
                // even when the stored progress is 0.
                if (status == FileDownloadStatus.paused || (progress > 0 && progress != 100)) {
                    tv_start_game.setText("继续");
                    long largeFileSoFarBytes = task.getLargeFileSoFarBytes();
                    long largeFileTotalBytes = task.getLargeFileTotalBytes();
                    if (largeFileSoFarBytes > 0 && largeFileTotalBytes > 0) {

                        // Bytes give a finer fill than the stored percent: 2,500,000 of 10,000,000
                        // bytes gives 25,000,000,000 / 10,000,000 = 2500, a quarter of the bar;
                        // the multiply runs in long, so large files do not overflow.
                        progress_download_btn.setProgress((int) ((largeFileSoFarBytes * 10000) / largeFileTotalBytes));
                    } else {
                        // Fallback when the task has no byte counts yet: a stored progress of 40
                        // becomes 4000.
                        progress_download_btn.setProgress((progress * 100));
                    }
                } else {
                    tv_start_game.setText("立即下载");
                    progress_download_btn.setProgress(10000);
                }
            }
        }

        tv_start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone-state permission is merged with whatever storage permissions
                // AndroidVersionAdaptationUtil returns for this Android version.
                String[] permition = Utils.arrayCopy(new String[]{"android.permission.READ_PHONE_STATE"},
                        AndroidVersionAdaptationUtil.getStoragePermission(getContext()));
                XXPermissions.with(getContext())
                        .permission(permition)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Acts only when every requested permission was granted; a partial
                                // grant does nothing here.
                                if (all) {
                                    // The history is read again at tap time, not reused from
                                    // onCreate, so a download that finished or was recorded
                                    // meanwhile is taken into account.
                                    DownloadHistory historyBean = getHistoryBean(browseAdGameBean);
                                    byte status = 0;
                                    if (task != null) {
                                        status = task.getStatus();
                                    }
                                    int progress = historyBean.progress;
                                    if (ApkUtils.isAvailable(getContext(), historyBean.packageName)) {
                                        ApkUtils.openOtherApp(getContext(), historyBean.packageName);
                                    } else if (historyBean.progress == 100 && ApkUtils.isApkFileExit(historyBean.savePath)) {
                                        ApkUtils.installApk(mActivity, new File(historyBean.savePath));
                                    } else if (status == FileDownloadStatus.paused || (progress > 0 && progress != 100)) {
                                        downloadApk(historyBean);
                                    } else if (null == historyBean.downloadUrl || 0 >= historyBean.downloadUrl.length()) {
                                        ToastUtil.show("下载地址异常！");
                                    } else {
                                        startDownLoad(historyBean);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // The storage message is chosen only when WRITE_EXTERNAL_STORAGE
                                // is among the denied permissions; any other denial gets the
                                // device-information message.
                                if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    ToastUtil.show("请开启存储权限！");
                                } else {
                                    ToastUtil.show("请开启设备信息权限！");
                                }
                            }
                        });
            }
        });


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The guide flag is written only here, so until the dialog is dismissed once,
                // every new dialog shows the guide again.
                CommonPreferences.getInstance().putHaveShowBrowseAdGameGuide("1");
                rl_bg.clearAnimation();
                if (mClickCallback != null) {
                    mClickCallback.onCloseCallback(browseAdGameBean);
                }
                // Detaches this dialog's listener from the shared task so later progress does not
                // touch views of a dismissed dialog.
                DownloadManager.getInstance().clearListener(task, listener);
            }
        });

        // The pulse runs while nothing is downloading; refresh stops it when the task reports
        // progress and restarts it afterwards.
        if (status != FileDownloadStatus.progress) {
            startRotateAnimation(rl_bg);
        }

        String haveShowBrowseAdGameGuide = CommonPreferences.getInstance().getHaveShowBrowseAdGameGuide();
        if (!"1".equals(haveShowBrowseAdGameGuide)) {
            rl_ad_text.setVisibility(View.VISIBLE);
            iv_dot.setVisibility(View.VISIBLE);

            // When the app is installed or its file is fully downloaded the guide only appears;
            // otherwise the button is clicked automatically.
            if (ApkUtils.isAvailable(getContext(), browseAdGameBean.getPackage_info().getPackage_apk_name())
                    || (progress == 100 && ApkUtils.isApkFileExit(historyBean.savePath))) {
            } else {
                // The click runs on the main thread 20 ms later, after onCreate has returned, and
                // goes through the same permission request as a real tap.
                tv_start_game.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_start_game.performClick();
                    }
                }, 20);
            }
        } else {
            rl_ad_text.setVisibility(View.GONE);
            iv_dot.setVisibility(View.GONE);
        }


    }

    /**
     * Left empty so the back key does not close the dialog; only the close icon or a call to
     * dismiss does.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Not tied to any lifecycle on its own; the host calls it. refreshByLocal runs last, so where
     * both set the label its choice is the one shown.
     */
    public void onResume() {
        if (isShowing()) {
            if (task != null) {
                refresh(task);
                refreshByLocal(task);
            }
        }
    }

    private void startRotateAnimation(View view) {
        // Despite the method's name this is a pulse, not a rotation: the view grows to 1.189 times
        // its width and 1.36 times its height around its centre while fading to 10% opacity. The
        // set's 1100 ms duration is applied to both parts.
        final AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.189f, 1, 1.36f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1100);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        // Each child repeats without end; the pulse stops only through clearAnimation in refresh
        // or on dismiss.
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 无限重复
        scaleAnimation.setRepeatMode(Animation.RESTART);// 重复模式
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(1100);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        set.setDuration(1100);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }

    /**
     * A stored record is returned unchanged, so its URL and save path are the ones saved with it.
     * A new record saves into APK_FILE_DIR under the URL's last path segment: a URL ending in
     * /files/game.apk gives APK_FILE_DIR/game.apk.
     */
    private DownloadHistory getHistoryBean(BrowseAdGameBean dataBean) {
        ChannelGameBean packageInfo = dataBean.getPackage_info();
        DownloadHistory historyBean = AppDatabase.getInstance(getContext()).downloadHistoryDao().getHistoryByPackageId(dataBean.getPackage_id());
        String filePath;
        if (historyBean != null) {
            return historyBean;
        } else {
            historyBean = new DownloadHistory();
            Uri uri = Uri.parse(packageInfo.getAndroid_download_url() == null ? "" : packageInfo.getAndroid_download_url());
            filePath = FileUtils.APK_FILE_DIR + File.separator + uri.getLastPathSegment();
        }
        historyBean.downloadUrl = packageInfo.getAndroid_download_url();
        historyBean.savePath = filePath;
        historyBean.icon = dataBean.getIcon();
        historyBean.packageId = packageInfo.getPackage_id();
        historyBean.packageName = packageInfo.getPackage_apk_name();
        historyBean.gameName = packageInfo.getPackage_name();
        historyBean.gameId = dataBean.getGid();
        return historyBean;
    }


    /**
     * Follows live task state, unlike refreshByLocal, which works from the stored history.
     */
    private void refresh(BaseDownloadTask task) {
        if (null == task) {
            return;
        }
        if (task.getStatus() == FileDownloadStatus.progress) {
            rl_bg.clearAnimation();
        } else {
            // Checking for an existing animation keeps repeated progress callbacks from restarting
            // the pulse on every update.
            if (rl_bg.getAnimation() == null) {
                startRotateAnimation(rl_bg);
            }
        }
        long soFarBytes = task.getLargeFileSoFarBytes();
        long totalBytes = task.getLargeFileTotalBytes();
        int status = task.getStatus();
        switch (status) {
            case FileDownloadStatus.warn:
            case FileDownloadStatus.error:
            case FileDownloadStatus.started:
                // For warn, error and started states the label resets to download now only when
                // the task reports a negative byte count; otherwise the current text stays.
                if (soFarBytes < 0) {
                    tv_start_game.setText("立即下载");
                    progress_download_btn.setProgress(10000);
                }
                break;
            case FileDownloadStatus.paused:
            case FileDownloadStatus.pending:
                tv_start_game.setText("继续");
                // A total of 0 means the size is not known yet: the label has already changed to
                // continue, but the bar keeps its old value and the division is skipped.
                if (totalBytes == 0) {
                    return;
                }
                progress_download_btn.setProgress((int) ((soFarBytes * 10000) / totalBytes));
                break;
            case FileDownloadStatus.completed:
                progress_download_btn.setProgress(10000);
                // Expects the task's tag to hold the DownloadHistory; its package name decides
                // between the open and install labels.
                DownloadHistory downloadBean = (DownloadHistory) task.getTag();
                String packageName = downloadBean.packageName;
                if (ApkUtils.isAvailable(getContext(), packageName)) {
                    tv_start_game.setText("打开");
                } else if (ApkUtils.isApkFileExit(task.getPath())) {
                    tv_start_game.setText("安装");
                } else {
                    tv_start_game.setText("立即下载");
                }
                break;
            case FileDownloadStatus.progress:
                if (totalBytes == 0) {
                    return;
                }
                progress_download_btn.setProgress((int) ((soFarBytes * 10000) / totalBytes));
                // The label shows a percentage with two decimals: 2,500,000 of 10,000,000 bytes
                // reads "25.00%".
                tv_start_game.setText(String.format("%.2f%%", ((soFarBytes * 100.0d) / totalBytes)));
                break;
        }
    }

    /**
     * Repeats the label and bar choice made in onCreate against a freshly read history, so
     * returning from an install or uninstall shows the right action.
     */
    private void refreshByLocal(BaseDownloadTask task) {
        if (null == browseAdGameBean) {
            return;
        }
        DownloadHistory historyBean = getHistoryBean(browseAdGameBean);
        byte status = task.getStatus();
        int progress = historyBean.progress;

        if (ApkUtils.isAvailable(getContext(), browseAdGameBean.getPackage_info().getPackage_apk_name())) {
            tv_start_game.setText("打开");
        } else {
            if (progress == 100 && ApkUtils.isApkFileExit(historyBean.savePath)) {
                tv_start_game.setText("安装");

            } else {
                if (status == FileDownloadStatus.paused || (progress > 0 && progress != 100)) {
                    tv_start_game.setText("继续");
                    long largeFileSoFarBytes = task.getLargeFileSoFarBytes();
                    long largeFileTotalBytes = task.getLargeFileTotalBytes();
                    if (largeFileSoFarBytes > 0 && largeFileTotalBytes > 0) {
                        progress_download_btn.setProgress((int) ((largeFileSoFarBytes * 10000) / largeFileTotalBytes));
                    } else {
                        progress_download_btn.setProgress((progress * 100));
                    }
                } else {
                    tv_start_game.setText("立即下载");
                    progress_download_btn.setProgress(10000);
                }
            }
        }
    }

    /**
     * Acts as a toggle: a task that is downloading is paused; any other task is restarted.
     */
    private void downloadApk(DownloadHistory historyBean) {
        if (task.getStatus() == FileDownloadStatus.progress) {
            task.pause();
        } else {
            if (task.isRunning()) {
                task.pause();
            }
            // A FileDownloader task that has already been started must be reused before start can
            // be called on it again.
            if (task.isUsing()) {
                task.reuse();
            }
            // When a file already exists at the save path, the task is forced to download again
            // and the file is deleted first, so the download starts from zero.
            if (ApkUtils.isApkFileExit(historyBean.savePath)) {
                task.setForceReDownload(true);
                com.blankj.utilcode.util.FileUtils.delete(historyBean.savePath);
            }
            task.start();
        }
    }

    /**
     * The download starts only after the server accepts the status report; failure and error
     * callbacks are empty, so a failed report leaves nothing started and nothing reported to the
     * host.
     */
    private void startDownLoad(DownloadHistory historyBean) {
        DownRepository.getInstance().downloadHomeAdGameStatusReport(historyBean.packageId, DownRepository.DOWN_STATUS_ING,
                new ResultCallback<String>() {
                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void handleError(int code, String msg) {

                    }


                    @Override
                    public void onSuccess(String data) {
                        downloadApk(historyBean);
                        // onDownCallback fires only for a fresh start here, not when a partial
                        // download resumes.
                        if (mClickCallback != null) {
                            mClickCallback.onDownCallback(browseAdGameBean);
                        }
                    }
                });
    }

    public interface ClickCallback {
        void onCloseCallback(BrowseAdGameBean browseAdGameBean);

        void onDownCallback(BrowseAdGameBean browseAdGameBean);

    }

    /**
     * Grows the view to twice its size on both axes and fades it to 10% opacity over 1100 ms with
     * deceleration, playing once.
     */
    private void setAlphaAnimation(View viewAlpha) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewAlpha, "scaleX", 1, 2);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewAlpha, "scaleY", 1, 2);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewAlpha, "alpha", 1f, 0.1f);
        animatorSet.setDuration(1100);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        animatorSet.start();
    }
}
