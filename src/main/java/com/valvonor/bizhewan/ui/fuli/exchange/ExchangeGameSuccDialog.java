/*
 * Dialog shown when a code grants a game gift. It displays the gift and game details and drives
 * one button that opens, installs or downloads that game. On creation it finds or builds a
 * DownloadHistory for the game package, gets a download task bound to this dialog's listener, and
 * sets the button from the install and file state. A tap tries, in order: open the installed game,
 * install an APK already on disk, or request permissions and then run a version check or a status
 * report before downloadApk starts or pauses the task. Listener callbacks repaint the button and
 * bar, and dismissal unbinds the listener and drops the task.
 */
package com.valvonor.bizhewan.ui.fuli.exchange;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.download.DownloadListener;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.model.fuli.ExchangeResultGameBean;
import com.valvonor.bizhewan.model.fuli.GiftContent;
import com.valvonor.bizhewan.model.game.ApkUpdateInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.GameApkInfoPreferences;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.down.repository.DownRepository;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGameSuccDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * The owning activity, used for the installed-app checks, installs, permission requests and
     * the destroyed test in refresh.
     */
    private final Activity mActivity;
    private ExchangeResultGameBean content;
    private Button btnUser;
    private ProgressBar progress_download_btn;
    /**
     * Download record for the game package, read from the database or built fresh in onCreate. Its
     * progress and savePath decide which branch downloadGame takes.
     */
    private DownloadHistory history;
    /**
     * Must be called before the first show, because onCreate reads content without a null check.
     */
    public void setContent(ExchangeResultGameBean content) {
        this.content = content;
    }
    public ExchangeGameSuccDialog(Activity activity) {
        super(activity, R.style.common_no_title_dialog);
        mActivity=activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_game_succ);
        // A touch outside does not close the dialog, so the user leaves through the later button
        // or the back key.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        TextView titleTv=findViewById(R.id.exchange_dialog_title);
        TextView moneyTv=findViewById(R.id.exchange_dialog_desc_money);
        TextView extTv=findViewById(R.id.exchange_dialog_desc_ext);

        ImageView iconIv=findViewById(R.id.exchange_game_icon);
        TextView nameTv=findViewById(R.id.exchange_game_name);
        TextView descTv=findViewById(R.id.exchange_game_desc);
        TextView discountTv=findViewById(R.id.exchange_game_discount);

        View gameLayout=findViewById(R.id.gameLayout);
        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Tapping the game card opens its detail page and leaves the dialog open.
               GameDetailActivity.goGameDetails(getContext(),content.getGame_id());
            }
        });

        progress_download_btn=findViewById(R.id.progress_download_btn);

        View discountLayout=findViewById(R.id.exchange_game_discount_ll);
        btnUser=findViewById(R.id.exchange_game_use_btn);
        TextView btnLater=findViewById(R.id.exchange_game_later_btn);

        titleTv.setText(content.getGift_name());

        GiftContent gift_content=content.getGift_content();
        if (gift_content!=null){
            // Concatenating with an empty string turns the money value into text, whatever its
            // numeric type.
            moneyTv.setText(""+gift_content.getMoney());
            extTv.setText(gift_content.getExt());
        }

        GlideUtil.loadCornerImg(getContext(), content.getGame_icon(), 10, iconIv);

        nameTv.setText(content.getGame_name());
        if (!TextUtils.isEmpty(content.getGame_desc())) {
            // The description is rendered as HTML. An empty one leaves the layout's default text.
            descTv.setText(Html.fromHtml(content.getGame_desc()));
        }


        // The discount row shows only when the flag is exactly the string "1". Any other value,
        // including null, hides it.
        if (TextUtils.equals(content.getGame_show_discount(),"1")){
            discountLayout.setVisibility(View.VISIBLE);
            discountTv.setText(""+content.getGame_discount());
        }else{
            discountLayout.setVisibility(View.GONE);
        }
        // Order matters here. history feeds getTask, and initShow reads task.getPath(), so both
        // must exist before the first paint.
        history = getHistoryBean();
        task = DownloadManager.getInstance().getTask(history, listener);

        initShow();
        // Applies the task's current status over the initial label, so a paused or running
        // download shows its progress at once.
        refresh(task);
        btnUser.setOnClickListener(view -> {
            openOrDownload();
        });
        btnLater.setOnClickListener(view -> {
            dismiss();
        });
    }
    /**
     * 用户点击下载
     */
    private void openOrDownload(){
        // The package-name check comes first, so an installed game is opened even if its APK is
        // still on disk.
        if (ApkUtils.isAvailable(mActivity, content.getGame_pkg_name())) {//采用游戏包名检测，如果检测到有该游戏，直接打开
            openGame();
        }else{
            if (ApkUtils.isApkFileExit(task.getPath())) {
                ApkUtils.installApk(mActivity, new File(task.getPath()));
            }else {
                // When the task is already running, this path ends in downloadApk, which pauses
                // the task instead of restarting it.
                downloadGame();
            }
        }
    }
    /**
     * 打开游戏
     */
    private void openGame() {
        ApkUtils.openOtherApp(mActivity, content.getGame_pkg_name());
    }

    /**
     * 下载游戏
     */
    private void downloadGame() {
        String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};
        // The phone-state permission and the storage permissions that AndroidVersionAdaptationUtil
        // returns for this device are requested in one prompt.
        permission = Utils.arrayCopy(permission, AndroidVersionAdaptationUtil.getStoragePermission(mActivity));
        XXPermissions.with(mActivity)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Nothing happens unless every requested permission is granted.
                        if (all) {
                            // The return values of these two identifier getters are discarded
                            // here.
                            MyApplication.getApp().getImei();
                            MyApplication.getApp().getOaid();
                            saveChannelInfo();

                            // Stays 0 when there is no task, so the not-paused branch is taken.
                            byte status = 0;
                            if (task != null) {
                                status = task.getStatus();
                            }
                            int progress = history.progress;
                            boolean availableFlag=ApkUtils.isAvailable(getContext(), content.getGame_pkg_name());
                            if (availableFlag) {  //判断游戏是否已经安装，如果已经安装，则直接启动游戏即可
                                ApkUtils.openOtherApp(mActivity, content.getGame_pkg_name());
                            } else if (history.progress == 100 && ApkUtils.isApkFileExit(history.savePath)) {  //游戏包检测，如果游戏包已经下载好，直接安装游戏包即可
                                ApkUtils.installApk(mActivity, new File(history.savePath));
                            } else if (status != -2) {  //状态不为-2（暂停）
                                // A partial download (progress 1 to 99) first asks the server for
                                // the latest version, so that a newer package can force a fresh
                                // download. Progress 0 or 100 reports the status and starts
                                // directly.
                                if (progress > 0 && progress != 100) {//下载未完成，先检测版本号是否更新

                                    getGamePackageLastUpdate();
                                } else {  //否则直接上报并开始下载
                                    startDownLoad(content.getGame_pkg_download_url(), history);
                                }
                            } else {

                                // A paused task always goes through the version check before
                                // downloadApk resumes it.
                                getGamePackageLastUpdate();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A storage denial gets its own message. Any other denial is reported as
                        // the phone-state permission.
                        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ToastUtil.show("请开启存储权限！");
                        } else {
                            ToastUtil.show("请开启设备信息权限！");
                        }
                    }
                });
    }

    /**
     * 保存渠道信息
     */
    private void saveChannelInfo() {
        String inviteCode = ApkUtils.getInviteApkInfo(getContext());
        // Without invite info, no channel is saved.
        if (inviteCode==null){
            return;
        }
        //有渠道信息
        JSONObject json = null;
        try {
            json = new JSONObject(inviteCode);
            String channel_id = "";
            // A missing channel_id key still saves, with an empty channel id.
            if (json.has("channel_id")) {
                channel_id = json.getString("channel_id");
            }

            FileUtils.saveChannelInfo(getContext(), channel_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*--------------------下载逻辑-----------------------*/
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            refresh(task);

        }
        @Override
        public void completed(BaseDownloadTask task) {
            refresh(task);
        }
    };
    /**
     * Set in onCreate, fetched again in downloadApk when it is null, and cleared on dismiss.
     */
    BaseDownloadTask task=null;
    private DownloadHistory getHistoryBean() {
        // An existing record for this package id is reused, which keeps its saved progress and
        // save path.
        DownloadHistory historyBean= AppDatabase.getInstance(mActivity).downloadHistoryDao().getHistoryByPackageId(content.getGame_pkg_id());

        if (historyBean != null) {
            return historyBean;
        } else {
            DownloadHistory history = new DownloadHistory();
            String downURL=content.getGame_pkg_download_url();
            Uri uri = Uri.parse(downURL);
            // The file name is the URL's last path segment. For example, a URL ending in
            // /pkg/game.apk saves to APK_FILE_DIR/game.apk.
            String savePath = FileUtils.APK_FILE_DIR + File.separator + uri.getLastPathSegment();
            history.downloadUrl =downURL;
            history.savePath = savePath;
            history.icon = content.getGame_icon();
            history.packageId = content.getGame_pkg_id();
            history.packageName = content.getGame_pkg_name();
            history.gameName = content.getGame_name();
            history.gameId = content.getGame_id();
            return history;
        }
    }
    /**
     * 开始下载
     */
    private void downloadApk(DownloadHistory history) {
        // Fetches the task again when it was cleared by onDismiss.
        if (task == null) {
            task = DownloadManager.getInstance().getTask(history, listener);
        }
        //下载中则暂停
        if (task.getStatus() == 3) {
            // A tap on a running download therefore acts as pause, and the return keeps it from
            // restarting.
            task.pause();
            return;
        }
        //不在下载中，重新下载
        if (task.isRunning()) {//可能需要停止
            task.pause();
        }
        if (task.isUsing()) {
            // A task that has already run must be reset by reuse before FileDownloader lets start
            // run it again.
            task.reuse();
        }
        boolean fileExit = ApkUtils.isApkFileExit(history.savePath);
        if (fileExit) {//文件存在，先删除
            com.blankj.utilcode.util.FileUtils.delete(history.savePath);
        }
        task.start();//开始下载
    }


    /**
     * --检测是否有版本更新
     */
    private void getGamePackageLastUpdate() {
        // The package id as a string is both the request argument and the key looked up in the
        // returned map.
        String currentGamePackage = "" + content.getGame_pkg_id();
        DownRepository.getInstance().getGamePackageLastUpdate(currentGamePackage, new ResultCallback<Map<String, ApkUpdateInfoBean>>() {

            @Override
            public void onSuccess(Map<String, ApkUpdateInfoBean> verUpdatesBeanList) {
                if (verUpdatesBeanList != null) {
                    ApkUpdateInfoBean updateInfoBean = verUpdatesBeanList.get(currentGamePackage);
                    // If the map has no entry for this package, no download starts.
                    if (updateInfoBean != null) {
                        int versionCode = updateInfoBean.getAndroid_version();
                        //根据版本号来判断是否需要更新
                        int localVersionCode = GameApkInfoPreferences.getInstance().getGameApkVersion(currentGamePackage);
                        if (versionCode > localVersionCode) {  //本地保存的清单版本号小于服务器的则需要进行升级
                            if (task != null) {
                                // Forcing a re-download makes the task fetch the file afresh
                                // rather than resume the old partial data.
                                task.setForceReDownload(true);//强制重新下载
                            }
                            // The new version is stored at once, so a later check against the same
                            // server version does not force another download.
                            GameApkInfoPreferences.getInstance().putGameApkVersion(currentGamePackage, versionCode);
                        }

                        // The record is read again before downloadApk, which either pauses a
                        // running task or starts it.
                        DownloadHistory downloadHistory = getHistoryBean();
                        downloadApk(downloadHistory);
                    }
                }
            }

            @Override
            public void handleError(int code, String msg) {

            }

            // Network failures show the message in a toast, while handleError stays silent.
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }
    private void startDownLoad(String url, DownloadHistory downloadHistory) {
        // Only URLs that begin with "http" (which includes https) go on; anything else does
        // nothing and shows no message.
        if (url != null && url.length() > 0 && url.startsWith("http")) {
            // The download starts only after the status report succeeds. A failed report leaves
            // the task untouched.
            DownRepository.getInstance().downloadGameStatusReport(content.getGame_pkg_id(), DownRepository.DOWN_STATUS_ING, new ResultCallback<String>() {
                @Override
                public void onSuccess(String dataResponse) {
                    // The status is read before downloadApk starts the task; after start it is
                    // never 0.
                    boolean isNewTask = task == null || task.getStatus() == 0;
                    downloadApk(downloadHistory);
                    if (isNewTask) {
                        ToastUtil.show("已添加到下载管理中");
                    }
                }
                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }
    private void refresh(BaseDownloadTask task){
         // Download callbacks can arrive after the host activity is destroyed, and then the views
         // are left alone.
         if (mActivity.isDestroyed()){
             return;
         }
        if (content==null||TextUtils.isEmpty(content.getGame_pkg_download_url())){
            return;
        }
        long currentSo= task.getLargeFileSoFarBytes();
        long currentTotal= task.getLargeFileTotalBytes();
        int progress = 0;
        if (currentSo != 0) {
            // Progress is in hundredths of a percent to match the bar's max of 10000. For example,
            // 2,500 of 10,000 bytes gives 2500.
            progress = (int) ((float) currentSo * 10000 / currentTotal);
        }
        switch (task.getStatus()) {
            case -3:  //下载完成
                // The task's tag is cast to DownloadHistory to get the package name for the
                // installed check.
                DownloadHistory historyBean = (DownloadHistory) task.getTag();
                boolean availableFlag = ApkUtils.isAvailable(mActivity, historyBean.packageName);
                if (availableFlag) {
                    btnUser.setText("前往游戏使用");
                } else  if (ApkUtils.isApkFileExit(task.getPath())) {
                    btnUser.setText("立即安装");
                }  else {
                    btnUser.setText("立即下载游戏");
                }
                progress_download_btn.setMax(10000);
                progress_download_btn.setProgress(progress);
                break;
            case -2:  //暂停
                if (btnUser != null) {
                    btnUser.setText("继续下载");
                }
                progress_download_btn.setMax(10000);
                progress_download_btn.setProgress(progress);
                break;
            case 1:  //排队
                if (btnUser != null) {
                    btnUser.setText("立即下载游戏");
                }
                break;
            case 3://进行中
                // Shown as a percentage with two decimals. For example, 2,500 of 10,000 bytes
                // reads 25.00%.
                double value = (double) (currentSo * 100) / (double) currentTotal;
                btnUser.setText(String.format("%.2f%%",value));
                progress_download_btn.setMax(10000);
                progress_download_btn.setProgress(progress);
                break;
            case -4:  //警告
            case -1:  //出错
            case 6:  //已开始
                // For these states the label changes only when the byte count is negative;
                // otherwise the earlier text stays.
                if (currentSo < 0) {
                    if (btnUser != null) {
                        btnUser.setText("立即下载游戏");
                    }
                }
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unbinding the listener stops later download events from reaching this dialog's views.
        // Nothing here pauses the download itself.
        if (task != null) {
            DownloadManager.getInstance().clearListener(task, listener);
            task = null;
            listener = null;
        }
    }
    private void initShow(){
        // Checks run in the same order as openOrDownload: installed first, then an APK file on
        // disk, then neither.
        if (ApkUtils.isAvailable(mActivity, content.getGame_pkg_name())) {
            btnUser.setText("前往游戏使用");
            progress_download_btn.setMax(10000);
            progress_download_btn.setProgress(10000);
        } else  if (ApkUtils.isApkFileExit(task.getPath())){
            btnUser.setText("立即安装");
            progress_download_btn.setProgress(10000);
        }else{
            btnUser.setText("立即下载游戏");
        }
    }

    /**
     * Called from the host activity's onResume. It rechecks the install and file state, then
     * reapplies the task's status.
     */
    public void onResume() {
        if (isShowing()){
            initShow();
            refresh(task);
        }
    }


}
