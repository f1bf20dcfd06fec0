/*
 * Hosts the app's main screen: a bottom bar of four tabs over a pager that cannot be swiped, a
 * chain of startup popups, an in-app update download and dispatch of incoming jump intents.
 * onCreate builds the tabs, then loadDelay schedules the staged startup: the permission step at
 * 600 ms reaches checkVersion, whose reply opens the update dialog or enters showCouponPop, which
 * runs through showAddWxPop into showExpectGameDialog. A full-screen cover blocks touches until
 * hideCover runs, either from that chain or from a fallback timer. One shared handler carries the
 * delayed tasks and the download's progress messages sent from a worker thread. Static fields
 * (taskId, needShowAdGame, mGlobalJoinTeamCall) expose state to other screens and are reset in
 * onDestroy.
 */
package com.valvonor.bizhewan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.AppUtils;
import com.gism.sdk.GismSDK;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.download.DownloadManager;
import com.valvonor.bizhewan.kotiln.model.rank.SubTabBean;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameServiceController;
import com.valvonor.bizhewan.kotiln.util.TraceUtil;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.model.common.HomeWxPopBean;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.model.mine.HomeNoticeBean;
import com.valvonor.bizhewan.model.mine.UpdateInfoBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.CrashHandler;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.net.down.NewHttpsClient;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.receiver.InstallReceiverManager;
import com.valvonor.bizhewan.sdkextend.account.Sdk2AppLoginActivity;
import com.valvonor.bizhewan.sdkextend.account.callback.Sdk2AppLoginCall;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.chat.GlobalJoinTeamCall;
import com.valvonor.bizhewan.ui.community.CommunityFragment;
import com.valvonor.bizhewan.ui.fuli.WelfareFragment;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.help.BrowseAdGameDialog;
import com.valvonor.bizhewan.ui.help.ExpectGameDialog;
import com.valvonor.bizhewan.ui.home.GameSearchActivity;
import com.valvonor.bizhewan.ui.home.HomeNewFragment;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.mine.MineFragment;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.mine.setting.HomeAddWxDialog;
import com.valvonor.bizhewan.ui.mine.setting.HomeCouponDialog;
import com.valvonor.bizhewan.ui.mine.setting.HomeNoticeDialog;
import com.valvonor.bizhewan.ui.mine.setting.UpdateVersionDialog;
import com.valvonor.bizhewan.ui.mine.setting.repository.SettingRepository;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserFetchInPkg;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.web.WebViewHolder;
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity1;
import com.valvonor.bizhewan.ui.widget.CircleProgressBarView;
import com.valvonor.bizhewan.ui.widget.CustomViewPager;
import com.valvonor.bizhewan.ui.widget.MainDownFloatView;
import com.valvonor.bizhewan.ui.widget.MainNavTabBar;
import com.valvonor.bizhewan.ui.widget.dialog.CommonTipsDialog;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingMagnetView;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;
import com.valvonor.bizhewan.ui.widget.floatingview.MagnetViewListener;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DateUtils;
import com.valvonor.bizhewan.utils.DeviceInfo;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;
import com.kwai.monitor.log.TurboAgent;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.api.Unicorn;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 means no
     * press yet. onKeyDown compares the next press against it using a 2000 ms window.
     */
    private long exitTime = 0;
    private MineFragment mineFragment;
    private MainNavTabBar bottomBar;
    private HomeNewFragment homeFragment;
    private CommunityFragment communityFragment;
    private WelfareFragment welfareFragment;
    private CustomViewPager mainViewPager;
    private UpdateVersionDialog updateDialog;
    /**
     * Read before each showCouponPop call; the popup chain is entered only while this stays false.
     */
    private boolean isCouponPopLoad = false;
    private LoadingProgressDialog loadingProgressDialog;
    private boolean firstCheckHomeGoldGuideDialog = false;
    private InstallReceiverManager mInstallReceiverManager;
    private MainDownFloatView view_down_floating_container;
    /**
     * Index of the third tab added in initView, the one shown or hidden through
     * setTabVisibility(2, ...).
     */
    public static final int WELFARE_FRAGMENT_INDEX = 2;
    /**
     * Static hook for joining a team from outside this screen. initView sets it and onDestroy
     * clears it, so it is null while no MainActivity is alive.
     */
    public static GlobalJoinTeamCall mGlobalJoinTeamCall;
    private BrowseAdGameBean browseAdGameBean;
    /**
     * Read in onResume: when true and browseAdGameBean is set, the download float for the ad game
     * is bound and shown. The float's deleteDown callback and onDestroy reset it to false.
     */
    public static boolean needShowAdGame = false;
    /**
     * Task id of the live MainActivity, or -1 once onDestroy has run.
     */
    public static int taskId = -1;
    /**
     * Full-screen cover that swallows taps during startup; hideCover removes it.
     */
    private RelativeLayout rl_cover_view;
    /**
     * Game id taken from the invite info in onCreate; 0 when it is absent or unparsable. It is
     * sent with the popup requests, and a nonzero value lengthens the cover's fallback timeout in
     * loadDelay.
     */
    private int ad_gid = 0;
    private ImageView iv_game_icon;
    private RelativeLayout layout_movable_game_icon;
    private ImageView iv_game_ball_icon;
    /**
     * Recreated on each showBrowseAdGameDialog call; onResume forwards to it only while it is
     * showing.
     */
    private BrowseAdGameDialog browseAdGameDialog;

    /**
     * The order of steps matters: ad_gid is read before loadDelay because loadDelay uses it to
     * choose the cover timeout, and initView runs after setContentView because it looks views up.
     * parseIntent needs bottomBar from initView. The install receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad_gid = getChanelAdGid();
        DeviceInfo.getInstance().init(this);
        // The controller gets the task id on create and again on destroy.
        H5GameServiceController.INSTANCE.onAppMainCreate(getTaskId());
        taskId = getTaskId();
        // Binds the FileDownloader service early so later downloads started from this screen find
        // it bound.
        FileDownloader.getImpl().bindService();
        setContentView(R.layout.activity_main);
        Unicorn.initSdk();
        initView();
        getCommonConfig();
        DownloadManager.getInstance().setActivity(this);
        loadDelay();
        addFloatingView();
        // true selects the longer first-launch delays in parseIntent, so jumps happen after the
        // startup UI has settled.
        parseIntent(true);
        if (AppConfig.canKuaiShouAction) {
            TurboAgent.onAppActive();
        }
        mInstallReceiverManager = new InstallReceiverManager(this);
        mInstallReceiverManager.registerInstallReceiver();
        EnvironmentUtils.getInstance().addDebugWindow(this);
    }

    @Override
    protected void initImmersionBar() {
        // Transparent status bar with dark icons. The tab listener in initView reapplies the same
        // settings, or a light-icon variant, when tabs change.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
    }

    private void initView() {
        // Spinner-only dialog that cannot be dismissed by an outside tap; handleSyncApkUser shows
        // it while an account sync is slow.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setOnlyProgress(true);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        // Called after loadingProgressDialog exists, because the sync callback and the delayed
        // check both use it.
        handleSyncApkUser();

        //全局遮罩层
        rl_cover_view = findViewById(R.id.rl_cover_view);
        // An empty listener still makes the cover consume clicks, so nothing beneath it reacts
        // until hideCover clears the listener and hides the cover.
        rl_cover_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iv_game_icon = findViewById(R.id.iv_game_icon);

        view_down_floating_container = findViewById(R.id.view_down_floating_container);
        view_down_floating_container.setFromPage("main");
        layout_movable_game_icon = findViewById(R.id.layout_movable_game_icon);
        iv_game_ball_icon = findViewById(R.id.iv_game_ball_icon);



        bottomBar = findViewById(R.id.bottom_bar);
        mainViewPager = findViewById(R.id.act_main_pager);
        // Swiping is turned off; pages change only through bottomBar.
        mainViewPager.setScroll(false);
        homeFragment = new HomeNewFragment();
        communityFragment = new CommunityFragment();
        welfareFragment = new WelfareFragment();
        mineFragment = new MineFragment();
        bottomBar.setTextColor(R.color.menu_new_unselected_color,R.color.menu_new_selected_color);
        // The order of addTab fixes the indices used elsewhere: 0 home, 1 community (parseIntent),
        // 2 trade (WELFARE_FRAGMENT_INDEX), 3 mine (jumpToMine, parseIntent).
        bottomBar.addTab(homeFragment, "首页", R.drawable.icon_home_unselected, R.drawable.icon_home_selected);
        bottomBar.addTab(communityFragment, "社区", R.drawable.icon_community_unselected, R.drawable.icon_community_selected);
        bottomBar.addTab(welfareFragment, "交易", R.drawable.icon_circle_unselected, R.drawable.icon_circle_selected);
        bottomBar.addTab(mineFragment, "我的", R.drawable.icon_mine_2_unselected, R.drawable.icon_mine_2_selected);
        // The trade tab starts hidden and becomes visible only when AppConfig.CURR_SHOW_TRADE is
        // exactly "1"; getCommonConfig checks this again after the server replies.
        bottomBar.setTabVisibility(2,false);
        Log.e("bottom_tab","MainActivity onCreate :"+AppConfig.CURR_SHOW_TRADE);
        if("1".equals(AppConfig.CURR_SHOW_TRADE)){
            bottomBar.setTabVisibility(2,true);
        }else{
            bottomBar.setTabVisibility(2,(false));
        }
        bottomBar.setViewPager(getSupportFragmentManager(), mainViewPager, new MainNavTabBar.OnSelectTabListener() {
            @Override
            public boolean isSelectTab(int position) {
                // On the home tab, status bar icons turn light (statusBarDarkFont false) only
                // while the added home fragment reports its ranking tab as current; every other
                // case uses dark icons.
                if(position == 0){
                    if(homeFragment != null && homeFragment.isAdded() && homeFragment.getCurrentTabIsRanking()){
                        ImmersionBar.with(MainActivity.this)
                                .statusBarColor(R.color.transparent)
                                .fitsSystemWindows(false)
                                .statusBarDarkFont(false)
                                .navigationBarColor(R.color.colorNavigationBar)
                                .init();
                    }else{
                        ImmersionBar.with(MainActivity.this)
                                .statusBarColor(R.color.transparent)
                                .fitsSystemWindows(false)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.colorNavigationBar)
                                .init();
                    }
                }else {
                    ImmersionBar.with(MainActivity.this)
                            .statusBarColor(R.color.transparent)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(true)
                            .navigationBarColor(R.color.colorNavigationBar)
                            .init();
                }

                // This branch only logs; selecting a tab does not open any popup.
                if (position == 0) {
                    if (!MainActivity.this.isCouponPopLoad) {
                        LogUtils.i("kong", "isSelectTab showCouponPop");
                    }
                }
                return true;
            }
        });
        bottomBar.setCurrItem(0);
        // Both overloads end in handleOutLinkJoinTeam; the one-argument form passes a null game
        // name.
        mGlobalJoinTeamCall = new GlobalJoinTeamCall() {
            @Override
            public void onJoinTeam(String tid) {
                handleOutLinkJoinTeam(tid);
            }

            @Override
            public void onJoinTeam(String tid, String game_name) {
                handleOutLinkJoinTeam(tid, game_name);
            }
        };
    }

    /**
     * Switches to the Mine tab (index 3) and asks the fragment to show its played-games view. Each
     * step is null-guarded, so calls made before initView do nothing.
     */
    public void jumpToMine() {
        if (bottomBar != null) {
            bottomBar.setCurrItem(3);
        }
        if (mineFragment != null) {
            mineFragment.changeToPlayedGame();
        }
    }

    /**
     * Double press to exit. The first back press stores the time and shows the toast; a second
     * press within 2000 ms exits. Example: presses at t=0 and t=1500 exit; presses at t=0 and
     * t=2500 show the toast again, because 2500 > 2000, and restart the window at 2500. A repeat
     * count of 0 ignores auto-repeat from a held key. Returning true consumes the key, so the
     * default back handling never finishes the activity on its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (exitTime == 0) {
                exitTime = System.currentTimeMillis();
                ToastUtil.show("再按一次退出程序");
            } else if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // A visible download float is taken as a sign that a download is running, so a
                // confirmation dialog is shown before finishing.
                int visibility = view_down_floating_container.getVisibility();
                if (visibility == View.VISIBLE) {
                    CommonTipsDialog downExitTipsDialog = new CommonTipsDialog(this);
                    downExitTipsDialog.setCancelable(false);
                    downExitTipsDialog.setCanceledOnTouchOutside(true);
                    downExitTipsDialog.setContent("你有正在下载的游戏，确定要退出吗？");
                    downExitTipsDialog.setBtnClickCallback(new CommonTipsDialog.BtnClickCallback() {
                        @Override
                        public void onCancel() {
                            downExitTipsDialog.dismiss();
                        }

                        @Override
                        public void onOk() {
                            downExitTipsDialog.dismiss();
                            // The tracking SDK is told to exit only when its flag is on, both here
                            // and in the direct-exit branch below.
                            if (AppConfig.canTrackingAction) {
                                Tracking.exitSdk();
                            }
                            finish();
                        }
                    });
                    downExitTipsDialog.show();
                } else {
                    if (AppConfig.canTrackingAction) {
                        Tracking.exitSdk();
                    }
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies channel_id from the invite info into AppConfig.APP_CHANNEL_ID. Missing info, a
     * missing key or malformed JSON leaves the current value as it is.
     */
    private void getChannelInfo() {
        String inviteApkInfo = ApkUtils.getInviteApkInfo(this);
        if (inviteApkInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                if (jsonObject.has("channel_id")) {
                    AppConfig.APP_CHANNEL_ID = jsonObject.getString("channel_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each of invite_id, channel_id and referer defaults to "" when the invite info, the key or
     * valid JSON is missing. The server reply decides the next step: update_type "1" or "2" opens
     * the update dialog, whose dismissal continues the popup chain; any other type or a null reply
     * goes straight to showCouponPop. On failure only hideCover runs, so the rest of the popup
     * chain is skipped.
     */
    private void checkVersion() {
        String invite_id = "";
        String channel_id = "";
        String referer = "";
        String inviteApkInfo = ApkUtils.getInviteApkInfo(this);
        if (inviteApkInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                if (jsonObject.has("invite_id")) {
                    invite_id = jsonObject.getString("invite_id");
                }
                if (jsonObject.has("channel_id")) {
                    channel_id = jsonObject.getString("channel_id");
                }
                // Runs whenever the JSON parses, even when channel_id was absent and is still "".
                AndroidVersionAdaptationUtil.setChannelToGameSdk(this, channel_id, null);
                FileUtils.saveChannelInfo(this, channel_id);
                if (jsonObject.has("referer")) {
                    referer = jsonObject.getString("referer");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SettingRepository.getInstance().checkVersion(invite_id, channel_id, referer, new ResultCallback<UpdateInfoBean>() {
            @Override
            public void onSuccess(final UpdateInfoBean updateInfo) {
                if (updateInfo != null) {
                    LogUtils.e("版本更新类型：" + updateInfo.getUpdate_type());
                    if ("1".equals(updateInfo.getUpdate_type()) || "2".equals(updateInfo.getUpdate_type())) {
                        showUpdateVersionDialog(updateInfo);
                    } else {
                        if (!MainActivity.this.isCouponPopLoad) {
                            LogUtils.i("kong", "isSelectTab showCouponPop");
                            showCouponPop();
                        }
                    }
                } else {
                    if (!MainActivity.this.isCouponPopLoad) {
                        LogUtils.i("kong", "isSelectTab showCouponPop");
                        showCouponPop();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideCover();
            }

            @Override
            public void handleError(int code, String msg) {

            }
        });
    }

    /**
     * Type "1" builds an optional dialog that can be cancelled or closed by an outside tap; type
     * "2" builds a forced one that cannot. A dialog already showing is dismissed first, which also
     * fires its dismiss listener and so may enter showCouponPop before the new dialog appears.
     */
    private void showUpdateVersionDialog(final UpdateInfoBean updateInfo) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateVersionDialog(this);
        if ("1".equals(updateInfo.getUpdate_type())) {
            updateDialog.setCanceledOnTouchOutside(true);
            updateDialog.setCancelable(true);
            updateDialog.setTitle("发现新版本");
        } else if ("2".equals(updateInfo.getUpdate_type())) {
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.setTitle("版本更新");
        }
        updateDialog.setUpdate_type(updateInfo.getUpdate_type());
        updateDialog.setClicklistener(new UpdateVersionDialog.ClickListenerInterface() {
            @Override
            public void doInstall() {
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.length() > 0) {
                        ApkUtils.installApk(MainActivity.this, file);
                    }
                }
            }

            @Override
            public void doOk() {
                // The download does blocking network and file I/O, so it runs on a new thread and
                // reports back to the main thread only through handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (updateInfo.getDownload_url() != null) {
                            getDownloadFile2Cache(updateInfo.getDownload_url(), FileUtils.getUpdatePath());
                        }
                    }
                }).start();
            }
        });
        // Closing the update dialog, by any means, moves the startup chain on to the popups.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!MainActivity.this.isCouponPopLoad) {
                    LogUtils.i("kong", "isSelectTab showCouponPop");
                    showCouponPop();
                }
            }
        });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            updateDialog.show();
        }
        if (updateInfo.getText() != null) {
            updateDialog.setTextContent(updateInfo.getText());
        }
    }

    /**
     * Created during construction on the main thread, so it handles messages there. Message codes
     * come from getDownloadFile2Cache: 1 means finished, so mark success and install; 2 means
     * progress, with a Float fraction in obj; anything else (3 is sent) means failure. The same
     * handler also runs every postDelayed task in this class, and onDestroy clears it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateDialog.setDownSuccess();
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.length() > 0) {
                        ApkUtils.installApk(MainActivity.this, file);
                    }
                }
            } else if (msg.what == 2) {
                // obj holds the boxed fraction readByte / fileSize; for example, 512000 of 2048000
                // bytes arrives as 0.25f.
                float f = (Float) msg.obj;
                updateDialog.setDowning(f);
            } else {
                // The partial file is deleted so that doInstall cannot later install a truncated
                // package.
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                updateDialog.setDownFail();
                Toast.makeText(MainActivity.this, "更新失败！", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Written by the download thread once the target name is known and read on the main thread by
     * the handler and doInstall; it stays null until a download begins.
     */
    private String filePath;

    /**
     * Blocking: performs a GET and streams the body into saveDir in chunks of 1024 bytes, posting
     * progress after each read. A Content-Length of 0, or -1 when it is unknown, is treated as a
     * failure, because the progress fraction divides by it. Any exception, from the request or
     * from file I/O, ends in message 3.
     */
    private void getDownloadFile2Cache(String uriString, String saveDir) {
        try {
            HttpClient httpClient = NewHttpsClient.getHttpClient();
            HttpGet get = new HttpGet(uriString);
            HttpResponse response = httpClient.execute(get);
            HttpEntity entity = response.getEntity();
            InputStream input = entity.getContent();
            if (input == null) {
                handler.sendEmptyMessage(3);
                return;
            }
            long fileSize = entity.getContentLength();
            Log.i("KRJ-DOWNLOAD", "start download fileSize：" + fileSize);
            long readByte = 0;
            if (fileSize <= 0) {
                input.close();
                handler.sendEmptyMessage(3);
                return;
            }

            File file = new File(saveDir);

            // Existing files in the update directory are deleted first, so after a success only
            // the newest package remains there.
            FileUtils.deleteFiles(file);

            // The saved name is the current time in milliseconds, an underscore and the URL's last
            // path segment, e.g. "T_v2.apk" for a URL ending "/v2.apk", or "T.apk" when there is
            // no segment. new File(name).getName() keeps only the final name part.
            Uri uri = Uri.parse(uriString);
            String name = uri.getLastPathSegment();
            String saveFileName = System.currentTimeMillis() + ".apk";
            if (name != null) {
                name = new File(name).getName();
                saveFileName = System.currentTimeMillis() + "_" + name;
            }

            filePath = saveDir + "/" + saveFileName;
            try {
                FileOutputStream output = new FileOutputStream(filePath);
                try {
                    byte buffer[] = new byte[1024];
                    int len = 0;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        readByte += len;
                        // One message per read, so a 10 MB file yields about ten thousand or more
                        // progress messages.
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = (readByte * 1.0f) / fileSize;
                        handler.sendMessage(message);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            handler.sendEmptyMessage(1);
            Log.i("KRJ-DOWNLOAD", "download success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("KRJ-DOWNLOAD", "download fail");
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * A notice is shown only when has_notice is "1" and its id differs from the last stored id.
     * The id is stored on dismissal, so each notice appears once. Failures are ignored.
     */
    private void getHomeNotice() {
        SettingRepository.getInstance().getImportantNotice(new ResultCallback<HomeNoticeBean>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void handleError(int code, String msg) {

            }

            @Override
            public void onSuccess(final HomeNoticeBean response) {
                boolean showNotice;
                if (response != null && "1".equals(response.getHas_notice())
                        && !CommonPreferences.getInstance().getHomeNoticeId().equals(response.getId())) {
                    showNotice = true;
                } else {
                    showNotice = false;
                }
                if (showNotice) {
                    HomeNoticeDialog homeNoticeDialog = new HomeNoticeDialog(MainActivity.this);
                    homeNoticeDialog.setCanceledOnTouchOutside(false);
                    homeNoticeDialog.show();
                    // Title and text are filled in after show() on this dialog.
                    homeNoticeDialog.setTitle(response.getTitle());
                    homeNoticeDialog.setTextContent(response.getContent());
                    homeNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            CommonPreferences.getInstance().putHomeNoticeId(response.getId());
                        }
                    });
                }

            }
        });
    }

    /**
     * Schedules three tasks on handler. At 600 ms comes the permission step, which leads into
     * checkVersion. At 1200 ms comes the activity upload and the logged-in flag, plus a second
     * config fetch if the trade flag is still empty because the fetch from onCreate has not filled
     * it yet. Last comes the cover fallback, so the cover goes away even if the popup chain
     * stalls.
     */
    private void loadDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reqPermissions();
                LogUtils.i("kong", "loadDelay showCouponPop");
            }
        }, 600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activeUpload();
                if (UserManager.getInstance().getCurrentUser() != null) {
                    UserCachePreferences.getInstance().putUserHaveLogin("1");
                }
                if (AppConfig.CURR_SHOW_TRADE == null || AppConfig.CURR_SHOW_TRADE.length() == 0) {
                    getCommonConfig();
                }
            }
        }, 1200);
        String haveShowBrowseAdGameGuide = CommonPreferences.getInstance().getHaveShowBrowseAdGameGuide();
        //如果有 gid 不为0并且没显示过 默认给长时间间隔
        int hideCoverDelay;
        if (ad_gid != 0 && !"1".equals(haveShowBrowseAdGameGuide)) {
            // 7000 * 10 = 70000 ms: with an ad game id and no browse-ad guide shown yet, the cover
            // is kept far longer, leaving showExpectGameDialog to remove it.
            hideCoverDelay = 7000 * 10;
        } else {
            hideCoverDelay = 7000;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideCover();
            }
        }, hideCoverDelay);
    }

    /**
     * On the first run (flag not "1") the flag is stored at once, so the explanation dialog
     * appears at most once even if the app is closed during it. Later runs go straight to
     * checkVersion, reading IMEI and OAID only when phone-state and a storage permission are
     * already granted. The privacy status at the end is set on every call, whatever branch ran.
     */
    private void reqPermissions() {
        String haveRequestPermission = CommonPreferences.getInstance().getHaveRequestPermission();
        if ("1".equals(haveRequestPermission)) {
            checkVersion();
            if (XXPermissions.isGranted(this, Permission.READ_PHONE_STATE)) {
                if (AndroidVersionAdaptationUtil.checkHaveStorageManagePermission(MainActivity.this)
                        || AndroidVersionAdaptationUtil.checkHaveMediaStoragePermission(MainActivity.this)) {
                    MyApplication.getApp().getImei();
                    MyApplication.getApp().getOaid();
                }
            }

            if (AppConfig.canUCAction) {
                GismSDK.onLaunchApp();
            }
        } else {
            CommonPreferences.getInstance().putHaveRequestPermission("1");
            // With canKuaiShouAction on, the explanation dialog and the runtime request are both
            // skipped; only the version check and the optional launch event run.
            if (AppConfig.canKuaiShouAction) {
                checkVersion();
                if (AppConfig.canUCAction) {
                    GismSDK.onLaunchApp();
                }
            } else {
                CommonTipsDialog permissionsTipsDialog = new CommonTipsDialog(this);
                permissionsTipsDialog.setCanceledOnTouchOutside(false);
                permissionsTipsDialog.setContent("为了检测程序版本以及您的信息安全，我们将获取外部存储和设备信息权限。");
                permissionsTipsDialog.setBtnClickCallback(new CommonTipsDialog.BtnClickCallback() {
                    @Override
                    public void onCancel() {
                        permissionsTipsDialog.dismiss();
                        checkVersion();
                        if (AppConfig.canUCAction) {
                            GismSDK.onLaunchApp();
                        }
                    }

                    @Override
                    public void onOk() {
                        permissionsTipsDialog.dismiss();
                        XXPermissions.with(MainActivity.this).permission(Permission.READ_PHONE_STATE, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        // Only a full grant also reads the device ids and repeats
                                        // the activity upload; a partial grant does neither.
                                        if (allGranted) {
                                            checkVersion();
                                            MyApplication.getApp().getImei();
                                            MyApplication.getApp().getOaid();
                                            activeUpload();
                                        }
                                        // The launch event needs phone-state among the granted
                                        // permissions as well as its flag.
                                        if (permissions.contains(Permission.READ_PHONE_STATE) && AppConfig.canUCAction) {
                                            GismSDK.onLaunchApp();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                        checkVersion();
                                        if (AppConfig.canUCAction) {
                                            GismSDK.onLaunchApp();
                                        }
                                    }
                                });
                    }
                });
                // A back press on the dialog is handled like Cancel: dismiss, version check,
                // optional launch event. Returning false lets the dialog's default key handling
                // continue.
                permissionsTipsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            permissionsTipsDialog.dismiss();
                            checkVersion();
                            if (AppConfig.canUCAction) {
                                GismSDK.onLaunchApp();
                            }
                        }
                        return false;
                    }
                });
                permissionsTipsDialog.show();
            }

        }
        if (AppConfig.canBaiduAction) {
            BaiduAction.setPrivacyStatus(1);
        }

    }

    /**
     * Both synchronized methods lock on this activity and forward to bottomBar.
     */
    public synchronized void setRedDot(int index, int state) {
        bottomBar.setDot(index, state);
    }

    public synchronized void setTabMsgCount(int index, int count) {
        bottomBar.setTabMsgCount(index, count);
    }

    /**
     * On return from the background, the activity upload runs again and the home fragment reloads,
     * but only once it is attached.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        activeUpload();
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.loadHomePageInfo();
        }
    }

    /**
     * Runs only with a non-empty current user id; on success the current date is stored under that
     * id. uId is captured final so the callback records the user who was current when the request
     * started.
     */
    private void activeUpload() {
        final String uId = UserManager.getInstance().getCurrentUserId();
        if (uId != null && uId.length() > 0) {
            UserRepository.getInstance().activeUpload(new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    CommonPreferences.getInstance().putActiveUploadDate(uId, DateUtils.getCurrentDate());
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

    }

    /**
     * Entry point of the popup chain; it forwards to showAddWxPop.
     */
    private void showCouponPop() {
        showAddWxPop();
    }

    private HomeCouponDialog homeCouponDialog;

    /**
     * The dialog is built once and reused: later calls only show it again and keep the URLs from
     * the first call. Its "later" button moves the offer into a ball on the attached home
     * fragment, and its dismissal moves on to showExpectGameDialog.
     */
    public void showHomeCouponDialog(final String picDialogUrl, final String picBallUrl) {
        LogUtils.i("kong", "showHomeCouponDialog");
        if (homeCouponDialog == null) {
            homeCouponDialog = new HomeCouponDialog(this);
            homeCouponDialog.setCanceledOnTouchOutside(false);
            homeCouponDialog.setCancelable(false);
            homeCouponDialog.setClickLaterCallback(new HomeCouponDialog.ClickLaterCallback() {
                @Override
                public void onLaterCallback() {
                    if (homeFragment != null && homeFragment.isAdded()) {
                        homeFragment.showNewUserCouponBall(picDialogUrl, picBallUrl);
                    }
                }
            });
            homeCouponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showExpectGameDialog();
                }
            });
            homeCouponDialog.show();
            homeCouponDialog.setPicUrl(picDialogUrl, picBallUrl);
        } else {
            if (!homeCouponDialog.isShowing()) {
                homeCouponDialog.show();
            }
        }
    }


    private HomeAddWxDialog homeAddWxDialog;

    /**
     * Goes straight to showExpectGameDialog when the pop is turned off in preferences, or when a
     * logged-out user has registered or logged in before. Otherwise the server decides: is_show 1
     * puts a small ball on the attached home fragment. Every handled reply, success or failure,
     * then continues to showExpectGameDialog.
     */
    private void showAddWxPop() {
        if (!CommonPreferences.getInstance().getCanHomeWxPop()) {
            showExpectGameDialog();
            return;
        }

        if (UserManager.getInstance().isNotLogin()) {
            boolean userHaveRegister = UserCachePreferences.getInstance().getUserHaveRegister();
            boolean userHaveLogin = UserCachePreferences.getInstance().getUserHaveLogin();
            if (userHaveRegister || userHaveLogin) {
                showExpectGameDialog();
                return;
            }
        }

        SettingRepository.getInstance().getHomePopupInfo(ad_gid, 0, new ResultCallback<HomeWxPopBean>() {
            @Override
            public void onFailure(int code, String msg) {
                showExpectGameDialog();
            }

            @Override
            public void onSuccess(HomeWxPopBean homeWxPopBean) {

                if (homeWxPopBean != null) {
                    int isShow = homeWxPopBean.getIs_show();
                    if (isShow == 1) {
                        if (homeFragment != null && homeFragment.isAdded()) {
                            homeFragment.showWxSmallBall(homeWxPopBean);
                        }
                        showExpectGameDialog();
                    } else {
                        showExpectGameDialog();
                    }
                } else {
                    showExpectGameDialog();
                }
            }
        });


    }

    /**
     * Built once with the first bean and the orientation at that moment; later calls only show the
     * same instance again, with its original data.
     */
    public void showHomeAddWxDialog(final HomeWxPopBean homeWxPopBean) {
        if (homeAddWxDialog == null) {
            homeAddWxDialog = new HomeAddWxDialog(MainActivity.this);
            int orientation = getResources().getConfiguration().orientation;

            homeAddWxDialog.setHomeAddWxData(MainActivity.this, orientation, homeWxPopBean);
            homeAddWxDialog.setClickLaterCallback(new HomeAddWxDialog.ClickLaterCallback() {
                @Override
                public void onLaterCallback() {
                    if (homeFragment != null && homeFragment.isAdded()) {
                        homeFragment.showWxSmallBall(homeWxPopBean);
                    }

                }
            });
            homeAddWxDialog.setmOnMyDismissListener(new HomeAddWxDialog.OnMyDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            if (!isFinishing()) {
                homeAddWxDialog.show();
            }
        } else {
            if (!homeAddWxDialog.isShowing()) {
                homeAddWxDialog.show();

            }
        }
    }

    /**
     * Returns ad_gid from the invite info, or 0 when the info is null or empty, lacks the key, or
     * is malformed. org.json's getInt also accepts a numeric string such as "12"; a non-numeric
     * value throws and leaves 0.
     */
    private int getChanelAdGid() {
        int adGid = 0;
        String inviteApkInfo = ApkUtils.getInviteApkInfo(this);
        if (inviteApkInfo != null && inviteApkInfo.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                if (jsonObject.has("ad_gid")) {
                    adGid = jsonObject.getInt("ad_gid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adGid;
    }

    /**
     * Final stage of the chain, active only until the browse-ad guide flag becomes "1". Any
     * success path ends in hideCover, as does failure; once the flag is set, the cover is simply
     * hidden.
     */
    public void showExpectGameDialog() {
        String haveShowBrowseAdGameGuide = CommonPreferences.getInstance().getHaveShowBrowseAdGameGuide();
        if (!"1".equals(haveShowBrowseAdGameGuide)) {
            UserRepository.getInstance().GetGameDetailHomePop(ad_gid, new ResultCallback<BrowseAdGameBean>() {
                @Override
                public void onFailure(int code, String msg) {
                    hideCover();
                }

                @Override
                public void onSuccess(BrowseAdGameBean data) {
                    // Routing for gid > 0: an H5 package opens the H5 game and sets the guide
                    // flag; jump_type 1 or any unlisted type opens game detail; 2 opens search
                    // with the word; 3 opens the browse-ad dialog. Example: gid 5, has_h5 0,
                    // jump_type 2 opens search. Every branch except the H5 one keeps the bean for
                    // onResume.
                    if (data != null) {
                        if (data.getGid() > 0) {
                            ChannelGameBean packageInfo = data.getPackage_info();
                            if (packageInfo != null && packageInfo.getHas_h5() == 1) {
                                H5GameActivity1.goH5GameActivity1(MainActivity.this, data.getGameDetail());
                                CommonPreferences.getInstance().putHaveShowBrowseAdGameGuide("1");
                            } else if (data.getJump_type() == 1) {
                                GameDetailActivity.goGameDetails(MainActivity.this, data.getGid(), data);
                                browseAdGameBean = data;
                            } else if (data.getJump_type() == 2) {
                                GameSearchActivity.goGameSearch(MainActivity.this, "3", data.getWord(), data);
                                browseAdGameBean = data;
                            } else if (data.getJump_type() == 3) {
                                browseAdGameBean = data;
                                showBrowseAdGameDialog();
                            } else {
                                GameDetailActivity.goGameDetails(MainActivity.this, data.getGid(), data);
                                browseAdGameBean = data;
                            }
                        } else {
                            // With no game id, a rank category id of 0 falls back to the search
                            // guide and any other id opens that ranking.
                            int jumpRankCateId = data.getJump_rank_cate_id();
                            if (jumpRankCateId == 0) {
                                showSearchDialog();
                            } else {
                                jump2Rank(jumpRankCateId);
                            }
                        }
                    } else {
                        showSearchDialog();
                    }
                    hideCover();
                }

                @Override
                public void handleError(int code, String msg) {

                }
            });
        } else {
            hideCover();
        }
    }

    /**
     * Runs only until the help-search guide has been shown. The ranking tabs are fetched first; a
     * failure still shows the dialog, with null tags.
     */
    private void showSearchDialog() {
        if (!"1".equals(CommonPreferences.getInstance().getHaveShowHelpSearchGuide())) {
            GameHomeRepository.getInstance().getRankingTabs(1, new ResultCallback<List<SubTabBean>>() {
                @Override
                public void onFailure(int code, String msg) {
                    realShowDialog(null);
                }

                @Override
                public void onSuccess(List<SubTabBean> data) {
                    realShowDialog(data);
                }

                @Override
                public void handleError(int code, String msg) {

                }
            });
        }
    }

    /**
     * Cannot be cancelled, so it closes only through its own controls. A tag tap jumps to that
     * ranking, and dismissal sets the guide flag, so the dialog appears once.
     */
    private void realShowDialog(List<SubTabBean> tabs) {
        ExpectGameDialog expectGameDialog = new ExpectGameDialog(this);
        expectGameDialog.setCanceledOnTouchOutside(false);
        expectGameDialog.setCancelable(false);
        expectGameDialog.setTags(tabs);
        expectGameDialog.setOnTagClickListener(new ExpectGameDialog.OnTagClick() {
            @Override
            public void onClick(SubTabBean tab) {
                jump2Rank(tab.getCate_id());
            }
        });
        expectGameDialog.setCallback(new ExpectGameDialog.NeedCheckNextCallback() {
            @Override
            public void onNext() {

            }
        });
        expectGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonPreferences.getInstance().putHaveShowHelpSearchGuide("1");
            }
        });
        expectGameDialog.show();
    }

    /**
     * homeFragment is created in initView, so it is non-null after onCreate; this call does not
     * check isAdded.
     */
    private void jump2Rank(int cateId) {
        homeFragment.jump2Rank(cateId);
    }

    /**
     * Posted 10 ms later on handler. Clearing the listener and hiding the view together restore
     * touches; further calls from the chain or the fallback timer repeat the same two settings.
     */
    private void hideCover() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_cover_view.setOnClickListener(null);
                rl_cover_view.setVisibility(View.GONE);
            }
        }, 10);
    }

    /**
     * Crash recording is enabled here and disabled in onStop, so it covers only the visible
     * period. Each resume also schedules postStat 10 s later; after one successful upload the
     * guard in postStat makes later runs return early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.canKuaiShouAction) {
            TurboAgent.onPageResume(MainActivity.this);
        }
        if (AppConfig.canGDTAction) {
            GDTAction.logAction("START_APP");
        }
        CrashHandler.getInstance().setCanRecord(true);
        if (browseAdGameDialog!= null && browseAdGameDialog.isShowing()){
            browseAdGameDialog.onResume();
        }

        view_down_floating_container.onLifeCycleResume();

        LogUtils.i("ad_game", "main onResume  needShowAdGame: " + needShowAdGame + "browseAdGameBean: " + browseAdGameBean);
        // Needs both the flag and a bean kept by showExpectGameDialog; the float is given
        // callbacks, bound to the bean's download state and shown.
        if (needShowAdGame && browseAdGameBean != null) {
            view_down_floating_container.setAdGameDownFloatCallback(new MainDownFloatView.AdGameDownFloatCallback() {
                @Override
                public void deleteDown() {
                    // Clearing the flag stops the next onResume from showing the float again.
                    needShowAdGame = false;
                }

                @Override
                public void showAdDialog() {
                    showBrowseAdGameDialog();
                }

                @Override
                public void startDown() {

                }
            });
            view_down_floating_container.bindDataDownProgress(browseAdGameBean);
            view_down_floating_container.setVisibility(View.VISIBLE);
        }

        // While this screen is resumed the chatting account is set to "all"; onPause switches it
        // back to MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount("all",SessionTypeEnum.None);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postStat();
            }
        },10 * 1000);
    }

    /**
     * Skips when the stat is already uploaded or there is no trace id; a success marks it
     * uploaded, so at most one upload succeeds while TraceUtil keeps that state.
     */
    private void postStat() {
        if (TraceUtil.INSTANCE.isUpload() || TextUtils.isEmpty(TraceUtil.INSTANCE.getTraceId())){
            return;
        }
        UserRepository.getInstance().sdkStat(new ResultCallback<String>() {
            @Override
            public void handleError(int code, String msg) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(String s) {
                TraceUtil.INSTANCE.setUpload(true);
            }
        });
    }

    public void handleNimNotify() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,SessionTypeEnum.None);
    }

    @Override
    protected boolean addToRecord() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Margins are set before add() so the view is created with them. The view starts hidden, a
     * click opens QiYuUserUtils.contactKeFu, and onHide hides it again. onStart attaches it,
     * onStop detaches it and onDestroy removes it.
     */
    private void addFloatingView() {
        FloatingView.MARGIN_EDGE = DisplayUtils.dp2px(10);
        FloatingView.BOTTOM_MARGIN = DisplayUtils.dp2px(140);
        FloatingView.get().add();
        FloatingView.get().hide();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                QiYuUserUtils.contactKeFu(MainActivity.this);
            }


            @Override
            public void onHide(FloatingMagnetView magnetView) {
                FloatingView.get().hide();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CrashHandler.getInstance().setCanRecord(false);
        FloatingView.get().detach(this);
    }

    /**
     * Copies server URLs and flags into static AppConfig fields and checks the trade tab's
     * visibility again. It is called from onCreate, again at 1200 ms when CURR_SHOW_TRADE is still
     * empty, and after a global login. A failure or null reply leaves every earlier value in
     * place.
     */
    private void getCommonConfig() {
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                if (data != null) {
                    AppConfig.RECYCLE_CHANGE_GAME_URL = data.getRecycle_url();
                    AppConfig.GIVE_648_GIFT_URL = data.getX648_gift_url();
                    AppConfig.CHANGE_GAME_WELFARE_URL = data.getMovegame_goods_list_url();
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = data.getMovegame_goods_detail_url();
                    AppConfig.BUY_ROLE_WELFARE_URL = data.getBuy_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = data.getSale_game_user();
                    AppConfig.TEAMCHAT_ROOM_URL = data.getTeamchat_room();
                    // +"" turns the numeric show_trade into a string, so 1 becomes "1", which is
                    // the value the visibility checks compare against.
                    AppConfig.SHOW_TRADE = data.getShow_trade() + "";
                    // A null sign-in URL is stored as "" instead of null.
                    AppConfig.SIGNIN_URL = data.getSignin_url() != null ? data.getSignin_url() : "";
                    AppConfig.GOLD_SHOP_URL = data.getShop_url();

                    Log.e("bottom_tab","MainActivity : response Show_trade："+data.getShow_trade());
                    AppConfig.CURR_SHOW_TRADE = data.getShow_trade()+"";
                    if("1".equals(AppConfig.CURR_SHOW_TRADE)){
                        bottomBar.setTabVisibility(2,true);
                    }else{
                        bottomBar.setTabVisibility(2,(false));
                    }
                    // Each flag is true only when the server value is exactly 1.
                    AppConfig.HAS_DOUYIN_SHOW = data.getShow_douyin_follow() == 1;
                    AppConfig.HAS_KWAI_SHOW = data.getShow_kuaishou_follow() == 1;
                    AppConfig.RAKING_JUMP_TAB_ID = data.getJump_rank_cate_id();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Reads jump_sdk2app_type and the jump_cmd_info JSON from the current intent. The delay is
     * 1300 ms on first launch and 10 ms for later intents; the SDK-login path uses 900 ms on first
     * launch. Malformed JSON throws into the catch, so no jump is scheduled for that intent.
     */
    private void parseIntent(final boolean firstTime) {
        final Intent intent = getIntent();
        int delay;
        if (firstTime) {
            delay = 1300;
        } else {
            delay = 10;
        }
        try {
            final int checkType;
            final JSONObject sdkParams;
            if (intent != null) {
                checkType = intent.getIntExtra("jump_sdk2app_type", 0);
                String cmdInfo = intent.getStringExtra("jump_cmd_info");
                if (cmdInfo != null && cmdInfo.length() > 0) {
                    JSONObject jsonObject = new JSONObject(cmdInfo);
                    sdkParams = jsonObject.optJSONObject("sdk_params");
                    boolean isFromKySdk = false;
                    String jumpFrom = null;
                    if (sdkParams != null) {
                        jumpFrom = sdkParams.optString(JumpDispatchUtils.SELF_PARAM_JUMP_FROM_KEY);
                        // A jump_from of "2" or "3" marks the request as coming from the SDK; only
                        // other requests that name a different game package get the floating back
                        // button with that app's icon.
                        if ("3".equals(jumpFrom) || "2".equals(jumpFrom)) {
                            isFromKySdk = true;
                        }
                    }
                    if (!isFromKySdk) {
                        if (sdkParams != null) {
                            String gamePkgName = sdkParams.optString("game_pkg_name");
                            if (gamePkgName != null && gamePkgName.length() > 0 && !TextUtils.equals(gamePkgName, getPackageName())) {
                                Drawable drawable = AppUtils.getAppIcon(gamePkgName);
                                showBackFloatingView(drawable, gamePkgName);
                            }
                        }
                    }
                } else {
                    sdkParams = null;
                }
            } else {
                checkType = 0;
                sdkParams = null;
            }
            // With a nonzero type and sdk_params, the screen switches to Mine and, after the
            // delay, stores a static login callback and starts Sdk2AppLoginActivity. Success and
            // cancel both dispatch the original intent; cancel with type 2 also warns that a
            // different account was used.
            if (checkType != 0 && sdkParams != null) {
                if (bottomBar != null) {
                    bottomBar.setCurrItem(3);
                }
                if (firstTime) {
                    delay = 900;
                }
                handler.postDelayed(() -> {

                    Sdk2AppLoginActivity.mSdk2AppLoginCall = new Sdk2AppLoginCall() {
                        @Override
                        public void onSuccess() {
                            JumpDispatchUtils.jump(MainActivity.this, intent);
                        }

                        @Override
                        public void onCancel() {
                            JumpDispatchUtils.jump(MainActivity.this, intent);
                            if (checkType == 2) {
                                ToastUtil.showLong("你使用了不同的账号进行操作！");
                            }
                        }
                    };
                    Sdk2AppLoginActivity.goSdk2AppLoginActivity(this, checkType, sdkParams.toString());
                }, delay);
            } else {
                // Otherwise the intent is dispatched after the delay; a message-notification
                // intent first switches to the community tab and flags the web view for a reload.
                handler.postDelayed(() -> {
                    if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                        if (bottomBar != null) {
                            WebViewHolder.needReloadWebViewByClearLogin = true;
                            bottomBar.setCurrItem(1);//跳转社区
                        }
                    }
                    JumpDispatchUtils.jump(this, intent);
                }, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Convenience form that passes a null game name.
     */
    public void handleOutLinkJoinTeam(String tid) {
        handleOutLinkJoinTeam(tid, null);
    }

    public void handleOutLinkJoinTeam(String tid, String game_name) {
    }

    /**
     * Only the community header is refreshed, and only when that fragment is attached.
     */
    public void handleUserInfo(User mUser) {
        if (communityFragment != null && communityFragment.isAdded()) {
            communityFragment.setTopHeader();
        }
    }

    /**
     * Fetches the common config again after a login so AppConfig and the trade tab follow the
     * server's latest reply.
     */
    public void handleGlobalLoginSuccess() {
        getCommonConfig();
    }

    public void showHomeGoldGuideDialog() {
    }

    /**
     * Installs a static callback for account sync. If syncUserState is 1 now and still 1 after
     * 1000 ms, the spinner is shown, so short syncs show nothing. On success the spinner is
     * dismissed, and 400 ms later the global login callback and the attached Mine fragment are
     * notified.
     */
    private void handleSyncApkUser() {
        UserFetchInPkg.mSyncApkUserCall = new UserFetchInPkg.SyncApkUserCall() {
            @Override
            public void onSuccess() {
                if (loadingProgressDialog != null && !MainActivity.this.isFinishing()) {
                    loadingProgressDialog.dismiss();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseLoginActivity.myGlobalLoginCall != null) {
                            BaseLoginActivity.myGlobalLoginCall.onSuccess();
                        }
                        if (mineFragment != null && mineFragment.isAdded()) {
                            mineFragment.onSyncApkUser();
                        }
                    }
                }, 400);
            }
        };
        if (UserFetchInPkg.getInstance().syncUserState == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserFetchInPkg.getInstance().syncUserState == 1) {
                        if (loadingProgressDialog != null && !MainActivity.this.isFinishing()) {
                            loadingProgressDialog.show();
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DeviceInfo.getInstance().init(this);
        // setIntent must come before parseIntent, which reads getIntent(); false selects the short
        // 10 ms delay.
        setIntent(intent);
        parseIntent(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending delayed task and queued download message, so no startup step or
        // progress update reaches this destroyed screen. The static fields and registrations set
        // up in onCreate are reset or released below.
        handler.removeCallbacksAndMessages(null);
        taskId = -1;
        H5GameServiceController.INSTANCE.onAppMainDestroy(getTaskId());
        DownloadManager.getInstance().clearActivity();
        if (AppConfig.canKuaiShouAction) {
            TurboAgent.onPagePause(MainActivity.this);
        }
        if (AppConfig.canUCAction) {
            GismSDK.onExitApp();
        }

        if (AppConfig.canQiLinAction) {
            QiLinTrans.onDestroy();
        }
        needShowAdGame = false;
        view_down_floating_container.unRegisterDownloadListener();
        if (mGlobalJoinTeamCall != null) {
            mGlobalJoinTeamCall = null;
        }
        if (mInstallReceiverManager != null) {
            mInstallReceiverManager.unregisterInstallReceiver();
        }
        FloatingView.get().remove();
        Jzvd.releaseAllVideos();
    }

    /**
     * Requires browseAdGameBean to be set. A new dialog is built on each call, and the download
     * float and movable icon are hidden while it is up. Closing it binds and shows the float; only
     * the very first close, tracked by a preference, plays the fly-in animation. Starting a
     * download reads the device ids.
     */
    private void showBrowseAdGameDialog() {
        browseAdGameDialog = new BrowseAdGameDialog(mActivity);
        GlideUtil.loadImg(mActivity, browseAdGameBean.getIcon(), iv_game_ball_icon);
        view_down_floating_container.setVisibility(View.INVISIBLE);
        layout_movable_game_icon.setVisibility(View.INVISIBLE);
        browseAdGameDialog.setBrowseAdGameBean(browseAdGameBean);
        browseAdGameDialog.setCanceledOnTouchOutside(false);
        browseAdGameDialog.setmClickCallback(new BrowseAdGameDialog.ClickCallback() {
            @Override
            public void onCloseCallback(final BrowseAdGameBean c_browseAdGameBean) {
                view_down_floating_container.bindDataDownProgress(c_browseAdGameBean);
                view_down_floating_container.setVisibility(View.VISIBLE);
                view_down_floating_container.setAdGameDownFloatCallback(new MainDownFloatView.AdGameDownFloatCallback() {
                    @Override
                    public void deleteDown() {
                    }

                    @Override
                    public void showAdDialog() {
                        showBrowseAdGameDialog();
                    }

                    @Override
                    public void startDown() {

                    }
                });
                if (!"1".equals(CommonPreferences.getInstance().getHaveAdShowAnim())) {
                    layout_movable_game_icon.setVisibility(View.VISIBLE);
                    setMovableGameIconAnim(layout_movable_game_icon);
                    CommonPreferences.getInstance().putHaveAdShowAnim("1");
                }
            }

            @Override
            public void onDownCallback(BrowseAdGameBean actual_browseAdGameBean) {
                MyApplication.getApp().getImei();
                MyApplication.getApp().getOaid();
            }
        });
        if (!MainActivity.this.isDestroyed()) {
            browseAdGameDialog.show();
        }
    }


    /**
     * Moves the icon to the download float's progress ring using their window positions: x changes
     * linearly and y with acceleration over 800 ms, giving a curved path. Example: icon at (100,
     * 300), ring at (600, 1500) gives offsets x=500 and y=1200. When the animation ends, the float
     * is shown and the icon is hidden.
     */
    public void setMovableGameIconAnim(final View view) {
        int[] location = new int[2];
        int[] location1 = new int[2];
        CircleProgressBarView cpb_down = view_down_floating_container.findViewById(R.id.cpb_down);
        layout_movable_game_icon.getLocationInWindow(location);
        cpb_down.getLocationInWindow(location1);

        int x = location1[0] - location[0];
        int y = location1[1] - location[1];
        System.out.println("=====x===" + x);
        System.out.println("=====y===" + y);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, x, 0, 0);
        //设置匀速
        translateAnimation1.setInterpolator(new LinearInterpolator());
//        动画重复执行的次数
        translateAnimation1.setRepeatCount(0);
        translateAnimation1.setFillAfter(true);


        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, y);
        translateAnimation2.setInterpolator(new AccelerateInterpolator(1.1f));
//        动画重复执行的次数
        translateAnimation2.setRepeatCount(0);
        translateAnimation1.setFillAfter(true);


        // false lets each child keep its own interpolator, and the set's 800 ms duration applies
        // to both. The set does not fill after, so the view snaps back, but the end listener hides
        // it anyway.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(translateAnimation1);

        //执行动画的时间
        animationSet.setDuration(800);
        //将组合动画设置给view执行
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_down_floating_container.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

}
