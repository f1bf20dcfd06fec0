/*
 * Shows a floating detail panel that hosts a shared web page over the game and turns the page's
 * JavaScript requests into native actions. On creation it builds the page URL, obtains a web view
 * that may be reused from an earlier launch, and registers a JS callback object and a file-chooser
 * proxy on it. It then sizes a transparent close strip so the panel keeps a fixed size along one
 * screen edge. Static fields carry state across launches: the last close time decides whether the
 * page reloads, two load flags decide whether a reused page can be shown at once, and a speed flag
 * reopens the speed screen. A nested helper watches layout changes to detect the soft keyboard and
 * report it to the page.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.DownloadUtil;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.ui.widget.FloatingDetailWebView;
import com.valvonor.bizhewan.gamesdk.ui.widget.WebViewLoadListener;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.BitmapUtils;
import com.valvonor.bizhewan.gamesdk.utils.FileUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.OSUtils;
import com.valvonor.bizhewan.gamesdk.utils.PeriodUploadUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as a WebViewLoadListener, so the dialog opened from goAddQwGroup can call
 * shouldOverrideUrlLoadingFinished here to stop the spinner.
 */
public class BZSdkFloatingDetailActivity extends BZSdkBaseActivity implements WebViewLoadListener {
    private String TAG = BZSdkFloatingDetailActivity.class.getSimpleName();
    /**
     * Tappable areas outside the panel. Only one is visible per orientation, and each finishes the
     * activity when clicked.
     */
    private View ht_floating_close_portrait, ht_floating_close_landscape;
    private RelativeLayout rl_floating_content;
    /**
     * Panel height in dp in portrait. The portrait close strip gets whatever screen height is
     * left. For example, if dip2px turns 500 into 1500 px, a 2000 px tall screen leaves a 500 px
     * strip.
     */
    private int floating_content_portrait_height = 500;
    /**
     * Panel width in dp in landscape. The landscape close strip gets the screen width minus this
     * value after dip2px conversion.
     */
    private int floating_content_landscape_width = 340;
    /**
     * Screen size in pixels, read in initView and read again in onConfigurationChanged before the
     * close strip is resized.
     */
    private int width, height;
    private FloatingDetailWebView floating_webview;
    private RelativeLayout rl_webview_content;
    private ImageView iv_web_loading;
    private RelativeLayout rl_pb_container;
    /**
     * Created once in initView and shown only when the companion package is missing and download
     * info was fetched.
     */
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    /**
     * Starts true and becomes false once the page reports its HTML loaded. The delayed spinner
     * task checks it, so the spinner never appears after the page is already visible.
     */
    private boolean canShowLoadingProgress = true;
    /**
     * Runs the 2 second delayed spinner task. All pending posts are removed when the HTML finishes
     * loading and in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Page route from the launching intent. 0 means no routing; any other value is passed to the
     * page's routerPage function. setNeedJumpSpeed can replace it with 6.
     */
    private int mFloatDotType;
    /**
     * Set by the web view factory callback: true when the factory reports a reused web view, false
     * for a newly built one.
     */
    private boolean isFromCacheWebView = false;
    /**
     * Static so they live as long as the shared web view rather than this activity. They are reset
     * to false here whenever the factory builds a new web view. initView reads them to decide
     * between showing the page at once, showing a spinner, and routing immediately.
     */
    public static boolean isHtmlCompleted = false;//html是否加载完成
    public static boolean isJsCompleted = false;

    /**
     * Opens the panel without the floatDotType extra, so mFloatDotType defaults to 0 and no route
     * is sent to the page.
     */
    public static void jump(Context context) {
        context.startActivity(new Intent(context, BZSdkFloatingDetailActivity.class));
    }

    /**
     * dotType is sent as the floatDotType extra and later becomes the argument of routerPage, e.g.
     * 3 becomes routerPage('3').
     */
    public static void jump(Context context, int dotType) {
        Intent intent = new Intent(context, BZSdkFloatingDetailActivity.class);
        intent.putExtra("floatDotType", dotType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_floating_detail"));
        LogUtils.i("start BZSdkFloatingDetailActivity...");
        // Defaults to 0 when the extra is absent, which turns off routing.
        mFloatDotType = getIntent().getIntExtra("floatDotType", 0);
        // Must run before initView so that a route override to 6 is already in place when the
        // routing checks read mFloatDotType.
        setNeedJumpSpeed();
        initView();

    }

    /**
     * Time of the last onDestroy. It is static so it survives between instances. It is 0 before
     * the first close, so the first interval is far above 60000 and the page reloads.
     */
    private static long closeTime;

    /**
     * Looks up views by resource name, prepares the install dialog, gets the web view with its
     * callbacks, picks the visibility state for the page and spinner, lays out the close strip for
     * the current orientation, and finally attaches the keyboard watcher.
     */
    private void initView() {
        ht_floating_close_portrait = findViewById(ResourceUtil.getIdResIDByName(BZSdkFloatingDetailActivity.this, "ht_floating_close_portrait"));
        ht_floating_close_landscape = findViewById(ResourceUtil.getIdResIDByName(BZSdkFloatingDetailActivity.this, "ht_floating_close_landscape"));
        rl_floating_content = findViewById(ResourceUtil.getIdResIDByName(this, "rl_floating_content"));
        rl_webview_content = findViewById(ResourceUtil.getIdResIDByName(this, "rl_webview_content"));
        iv_web_loading = findViewById(ResourceUtil.getIdResIDByName(this, "iv_web_loading"));
        rl_pb_container = findViewById(ResourceUtil.getIdResIDByName(this, "rl_pb_container"));

        // Cannot be cancelled by the back key or outside taps. onResume dismisses it once the
        // companion package is installed.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        //网络状态弹窗点击事件
        rl_pb_container.setOnClickListener(v -> {

        });
        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
        int mScreenState = this.getResources().getConfiguration().orientation;
        // Example: closed 30 s ago gives 30000, so the cached page is kept; closed 90 s ago gives
        // 90000, which is above 60000, so the page reloads.
        long intervalTime = System.currentTimeMillis() - closeTime;
        LogUtils.i(TAG + " intervalTime:" + intervalTime);
        boolean reloadWebView = false;
        if (intervalTime > 60000) {
            reloadWebView = true;
        } else {
            reloadWebView = false;
        }
        LogUtils.i(TAG + " reloadWebView:" + reloadWebView);
        // The installed version code of the companion package is sent to the page with the
        // orientation value: 1 for portrait, 2 for landscape, following the Configuration
        // constants.
        int oldVersionCode = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
        // The page receives a URL such as <detail url>&bz-version-code=<code>&orientation=1. It is
        // built once per creation and is not rebuilt on rotation.
        final String baseUrl = FloatManager.getInstance().getRealDetailUrl(FloatManager.float_ball_url) + "&bz-version-code=" + oldVersionCode + "&orientation=" + mScreenState;
        LogUtils.i(TAG + " URL:" + baseUrl);
        // The callback reports whether the instance was reused. A new instance clears both static
        // load flags, so values left over from an earlier page cannot skip the spinner. The
        // visibility branch below reads isFromCacheWebView and so relies on this callback having
        // run before it.
        floating_webview = FloatingDetailWebView.getInstance(this, baseUrl, reloadWebView, isFromCache -> {
            if (!isFromCache) {
                isHtmlCompleted = false;
                isJsCompleted = false;
            }
            isFromCacheWebView = isFromCache;
            LogUtils.i("isFromCacheWebView:" + isFromCacheWebView);
        });

        // Installs the upload handlers before any page request can reach the web view.
        setWebProxyFile();
        // Bridge from the page to native code. Most handlers post their work with runOnUiThread
        // before they touch views, SDK callbacks or the float manager.
        floating_webview.setmFloatingDetailJSCallBack(new FloatingDetailWebView.FloatingDetailJSCallBack() {

            // Clears stored login data, notifies the game, stops periodic uploads and broadcasts
            // the logout, but only when the game registered a login callback. finish() is called
            // right after the work is posted, whether or not the callback exists.
            @Override
            public void onSdkLogout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BZSDKManager.loginCallback != null) {
                            UserManager.getInstance().clearLoginData(BZSdkFloatingDetailActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                            UserManager.getInstance().sendLogoutBroadcast(BZSdkFloatingDetailActivity.this);
                        } else {
                            LogUtils.e("loginCallback is null....切换失败！");
                        }
                    }
                });
                finish();
            }

            @Override
            public void onChangeAccount(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BZSDKManager.loginCallback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                //切换小号，拿到带过来的小号信息
                                UserManager.getInstance().setSpecUserName(jsonObject.optString("specify_username"), true, BZSdkFloatingDetailActivity.this);
                            } catch (Exception e) {
                            }
                            UserManager.getInstance().clearLoginData(BZSdkFloatingDetailActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();

                        } else {
                            LogUtils.e("onChangeAccount is null....切换失败！");
                        }
                    }
                });
                finish();
            }

            @Override
            public void onChangeSmallAccount(String smallAccount) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().clearLoginData(BZSdkFloatingDetailActivity.this);
                        if (BZSDKManager.loginCallback != null) {
                            BZSDKManager.loginCallback.onLogoutSuccess();
                        }
                        PeriodUploadUtils.stopPollExecutor();
                    }
                });
                finish();
            }

            @Override
            public void onContactKeFu(String params) {

                try {
                    if (!Utils.checkAppExist(BZSdkFloatingDetailActivity.this, "com.valvonor.bizhewan")) {
                        UserInfoFetcher.getInstance().checkUser(BZSdkFloatingDetailActivity.this, () -> {
                            getAppDownloadInfo(4);
                        });
                        return;
                    }

                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("target", "kefu");
                    mJsonObject.put("sdk_params", BZSDKUtils.getSDKParams(BZSdkFloatingDetailActivity.this));
                    String jumpCmdInfo = mJsonObject.toString();
                    LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
                    Intent intent = new Intent();
                    intent.setAction("com.bizhe.jump.inner");
                    intent.setPackage("com.valvonor.bizhewan");
                    intent.putExtra("jump_cmd_info", jumpCmdInfo);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSetFloatMsg(String str) {
                //设置浮球提示文案
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatManager.getInstance().setFloatMsg(str);
                    }
                });
            }

            @Override
            public void onJumpCmd(String jumpCmdInfo) {

                try {
                    if (jumpCmdInfo != null && jumpCmdInfo.length() > 0) {

                        if (!Utils.checkAppExist(BZSdkFloatingDetailActivity.this, "com.valvonor.bizhewan")) {
                            UserInfoFetcher.getInstance().checkUser(BZSdkFloatingDetailActivity.this, new UserInfoFetcher.OnCheckListener() {
                                @Override
                                public void onCheckedSuccess() {
                                    getAppDownloadInfo(4);
                                }
                            });
                            return;
                        }
                        JSONObject mJsonObject = new JSONObject(jumpCmdInfo);
                        //加上sdk的参数
                        mJsonObject.put("sdk_params", BZSDKUtils.getSDKParams(BZSdkFloatingDetailActivity.this));
                        String jumpCmdInfoAdd = mJsonObject.toString();
                        LogUtils.i("jumpCmdInfo:" + jumpCmdInfoAdd);
                        Intent intent = new Intent();
                        intent.setAction("com.bizhe.jump.inner");
                        intent.setPackage("com.valvonor.bizhewan");
                        intent.putExtra("jump_cmd_info", jumpCmdInfoAdd);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void goAddQwGroup(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (url != null && url.length() > 0) {
                            startRotateAnimation(iv_web_loading);
                            iv_web_loading.setVisibility(View.VISIBLE);
                            BZSdkWxServiceDialog.jump(BZSdkFloatingDetailActivity.this, url, BZSdkFloatingDetailActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onCheckApkStatus(String cmd) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String pck = null;
                            if (cmd != null) {
                                JSONObject cmdObj = new JSONObject(cmd);
                                pck = cmdObj.optString("packageName");
                            }
                            int state = 0;
                            if (pck != null && pck.length() > 0) {
                                boolean isAvailable = ApkUtils.isAvailable(BZSdkFloatingDetailActivity.this, pck);
                                if (isAvailable) {
                                    state = 1;
                                }
                            }

                            if (floating_webview != null) {
                                floating_webview.loadUrl("javascript:onCheckApkResult(" + state + ")");
                            }
                            LogUtils.i("apkStatus:" + state);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void goGameSpeed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!OSUtils.checkLocalCanSpeed()) {
                            ToastUtil.show(BZSdkFloatingDetailActivity.this, "请用真机体验加速功能！");
                            return;
                        }
                        BZSdkGameSpeedActivity.jump(BZSdkFloatingDetailActivity.this, new BZSdkGameSpeedActivity.OutsideTouchCallBack() {
                            @Override
                            public void onOutsideTouch() {
                                isGameSpeedOutsideTouch = 1;
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onSavePic(String picUrl) {//保存图片
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveWebPic(picUrl);
                    }
                });
            }

            @Override
            public void onLoadHtmlCompleted() {
                //网络状态消失
                canShowLoadingProgress = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iv_web_loading != null) {
                            LogUtils.i("html结束了");
                            iv_web_loading.clearAnimation();
                            iv_web_loading.setVisibility(View.GONE);
                        }
                        if (floating_webview != null) {
                            floating_webview.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void jsCompleted() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {//根据type加载不同url
                        if (!isFinishing() && floating_webview != null && mFloatDotType != 0) {
                            floating_webview.loadUrl("javascript:routerPage('" + mFloatDotType + "')");
                            LogUtils.i("javascript:routerPage('" + mFloatDotType + "')");
                        }
                    }
                });
            }
        });

        // addView gives the web view layout params, which are then changed in place to fill the
        // container before the first layout pass.
        rl_webview_content.addView(floating_webview);
        ViewGroup.LayoutParams webParams = floating_webview.getLayoutParams();
        webParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        webParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        LogUtils.i("isFromCacheWebView:" + isFromCacheWebView + "  isHtmlCompleted:" + isHtmlCompleted);
        // Three cases. A new web view starts hidden, and the spinner appears only if loading takes
        // longer than 2 s. A reused, fully loaded page shows at once. A reused page that is still
        // loading stays hidden with the spinner running right away.
        if (!isFromCacheWebView) {//没有缓存  必须加载页面  缓存隐藏
            floating_webview.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {// 延迟2000毫秒执行
                @Override
                public void run() {
                    if (!canShowLoadingProgress) {
                        return;
                    }
                    startRotateAnimation(iv_web_loading);
                    iv_web_loading.setVisibility(View.VISIBLE);
                }
            }, 2000);

        } else {
            if (isHtmlCompleted) {//加载完成了 显示出来
                floating_webview.setVisibility(View.VISIBLE);
            } else {
                floating_webview.setVisibility(View.INVISIBLE);
                startRotateAnimation(iv_web_loading);
                iv_web_loading.setVisibility(View.VISIBLE);
            }
        }
        //如果有缓存  加载完毕  跳转指定页面
        if (isFromCacheWebView && isJsCompleted && mFloatDotType != 0) {
            floating_webview.loadUrl("javascript:routerPage('" + mFloatDotType + "')");
            LogUtils.i("javascript:routerPage('" + mFloatDotType + "')");
        }

        // Landscape: the close strip takes the width the 340 dp panel leaves free. Portrait: it
        // takes the height the 500 dp panel leaves free. Each branch also picks a background and
        // corner flags for the web view. Any other orientation value leaves the layout as
        // declared.
        if (mScreenState == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            Log.e("krj", "onCreate 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams params = ht_floating_close_landscape.getLayoutParams();
                params.width = width - Utils.dip2px(this, floating_content_landscape_width);
                ht_floating_close_landscape.setLayoutParams(params);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_right_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(this, 16), false, true, false, true);
            ht_floating_close_landscape.setVisibility(View.VISIBLE);
            ht_floating_close_portrait.setVisibility(View.GONE);
        } else if (mScreenState == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            Log.e("krj", "onCreate 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams params = ht_floating_close_portrait.getLayoutParams();
                params.height = height - Utils.dip2px(this, floating_content_portrait_height);
                ht_floating_close_portrait.setLayoutParams(params);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_top_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(this, 16), true, true, false, false);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.VISIBLE);
        }
        // Both close areas simply finish the activity. closeTime is then recorded in onDestroy.
        ht_floating_close_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ht_floating_close_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created last, after setContentView, because its constructor reads the first child of the
        // content frame and that child's layout params.
        mAndroidBug5497Workaround = new AndroidBug5497Workaround(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        width = this.getResources().getDisplayMetrics().widthPixels;//获取屏幕宽
        height = this.getResources().getDisplayMetrics().heightPixels;//获取屏幕高
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            Log.e("krj", "onConfigurationChanged 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams params = ht_floating_close_landscape.getLayoutParams();
                params.width = width - Utils.dip2px(BZSdkFloatingDetailActivity.this, floating_content_landscape_width);
                ht_floating_close_landscape.setLayoutParams(params);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkFloatingDetailActivity.this, "bzsdk_floating_right_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(BZSdkFloatingDetailActivity.this, 16), false, true, false, true);
            ht_floating_close_landscape.setVisibility(View.VISIBLE);
            ht_floating_close_portrait.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams params = ht_floating_close_portrait.getLayoutParams();
                params.height = height - Utils.dip2px(BZSdkFloatingDetailActivity.this, floating_content_portrait_height);
                ht_floating_close_portrait.setLayoutParams(params);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkFloatingDetailActivity.this, "bzsdk_floating_top_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(BZSdkFloatingDetailActivity.this, 16), true, true, false, false);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (floating_webview.canGoBack()){
                floating_webview.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 保存图片
     */
    private void saveWebPic(final String picUrl) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(this)
                .unchecked()
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        if (all) {
                            if (picUrl != null && picUrl.length() > 0) {
                                // The overlay stays up while the download runs and is hidden again
                                // on both success and failure.
                                rl_pb_container.setVisibility(View.VISIBLE);
                                String picName = "BZSDK-IMAGE-SHOT" + System.currentTimeMillis() + ".jpg";
                                DownloadUtil.get().download(picUrl, FileUtils.getPath(BZSdkFloatingDetailActivity.this), picName, new DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {

                                        boolean saved = false;
                                        // try-with-resources closes the stream even when decoding
                                        // or saving throws. The downloaded file is deleted only if
                                        // saveBitmap returned without throwing.
                                        try (FileInputStream input = new FileInputStream(file)) {
                                            Bitmap bit = BitmapFactory.decodeStream(input);
                                            saved = BitmapUtils.saveBitmap(BZSdkFloatingDetailActivity.this, bit);
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        rl_pb_container.setVisibility(View.GONE);
                                        ToastUtil.show(BZSdkFloatingDetailActivity.this, saved ? "保存成功！" : "保存失败！");
                                    }

                                    @Override
                                    public void onDownloading(float progress) {

                                    }

                                    @Override
                                    public void onDownloadFailed(File file, Exception e) {
                                        rl_pb_container.setVisibility(View.GONE);
                                        ToastUtil.show(BZSdkFloatingDetailActivity.this, "保存失败！");
                                    }
                                });
                            } else {
                                ToastUtil.show(BZSdkFloatingDetailActivity.this, "图片url错误，保存失败！");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, boolean never) {
                        ToastUtil.show(BZSdkFloatingDetailActivity.this, "请开启存储权限！");
                    }
                });
    }


    /**
     * Pending web upload callbacks: the single Uri form for the openFileChooser variants and the
     * array form for onShowFileChooser. At most one of each is kept. A new request first answers
     * the old one with null, because WebView opens no further chooser while an earlier callback is
     * still unanswered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * All four entry points open the system picker for images under the same request code. Only
     * onShowFileChooser asks for storage permission first.
     */
    private void setWebProxyFile() {
        floating_webview.setmProxyFileChooser(new FloatingDetailWebView.ProxyFileChooser() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = valueCallback;
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = valueCallback;
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, FILECHOOSER_RESULTCODE);

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = valueCallback;
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, FILECHOOSER_RESULTCODE);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {


                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = valueCallback;

                chooserFileAboveL(fileChooserParams);
                return true;
            }
        });
    }

    /**
     * fileChooserParams is not read; the picker is always ACTION_PICK for images. On denial the
     * callback is answered with null and cleared, so the page is not left waiting.
     */
    private void chooserFileAboveL(WebChromeClient.FileChooserParams fileChooserParams) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(BZSdkFloatingDetailActivity.this)
                .unchecked()
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        if (all) {
                            Intent pickIntent = new Intent(Intent.ACTION_PICK);
                            pickIntent.setType("image/*");
                            startActivityForResult(pickIntent, FILECHOOSER_RESULTCODE);
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, boolean b) {
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtil.show(BZSdkFloatingDetailActivity.this, "请开启存储权限！");
                    }
                });
    }

    /**
     * Shared by every chooser path, so onActivityResult can tell picker results apart from any
     * other result.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // 选择H5的文件失败或取消
            if (data == null || resultCode != RESULT_OK) {
                result = null;
            } else {
                result = data.getData();
            }
        } else {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadCallbackAboveL == null) {
                return;
            }
            onActivityResultAboveL(requestCode, resultCode, data);
        } else {
            if (mUploadCallbackBelow == null) {
                return;
            }
            if (result != null) {
                LogUtils.e("webFileChooser  < 5.0  系统返回URI：" + result.toString());
                mUploadCallbackBelow.onReceiveValue(result);
            } else {
                LogUtils.e("webFileChooser  < 5.0  系统返回URI： null");
                mUploadCallbackBelow.onReceiveValue(result);
            }
            mUploadCallbackBelow = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                        Log.e(TAG, "onActivityResultAboveL: " + uri.getPath());
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Fetches download info for the given type. On failure it shows an install toast. On success
     * it fills the dialog and shows it unless the activity is finishing. Both callers pass 4.
     */
    private void getAppDownloadInfo(int type) {
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(BZSdkFloatingDetailActivity.this, "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo localData) {
                bZSdkDownAppDialog.setDownAppInfo(localData);
                if (bZSdkDownAppDialog != null && !BZSdkFloatingDetailActivity.this.isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }
        });
    }

    /**
     * Uses up the static flag. When the last panel closed because of a touch outside the speed
     * screen, the route becomes 6 and the speed screen reopens over this panel. The flag is reset
     * first, and the new callback sets it again if the user touches outside once more.
     */
    private void setNeedJumpSpeed() {
        if (isGameSpeedOutsideTouch == 1) {
            mFloatDotType = 6;
            isGameSpeedOutsideTouch = 0;
            BZSdkGameSpeedActivity.jump(BZSdkFloatingDetailActivity.this, new BZSdkGameSpeedActivity.OutsideTouchCallBack() {
                @Override
                public void onOutsideTouch() {
                    isGameSpeedOutsideTouch = 1;
                    finish();
                }
            });
        }
    }

    /**
     * Spins the view around its centre once every 700 ms, at constant speed and without end.
     * Callers stop it with clearAnimation.
     */
    private void startRotateAnimation(View v) {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(700);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        v.startAnimation(rotate);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing()) {
            if (Utils.checkAppExist(this, "com.valvonor.bizhewan")) {
                bZSdkDownAppDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保存退出时间，用来退出以后再进，是否要刷新html页面
        closeTime = System.currentTimeMillis();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (iv_web_loading != null) {
            iv_web_loading.clearAnimation();
        }
        if (mAndroidBug5497Workaround != null) {
            mAndroidBug5497Workaround.destroy();
        }
    }

    @Override
    public void shouldOverrideUrlLoadingFinished() {
        if (iv_web_loading != null) {
            iv_web_loading.clearAnimation();
            iv_web_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 1 when the last panel closed because of a touch outside the speed screen, otherwise 0. Read
     * and reset in setNeedJumpSpeed.
     */
    public static int isGameSpeedOutsideTouch = 0;
    /**
     * Created at the end of initView and detached in onDestroy.
     */
    private AndroidBug5497Workaround mAndroidBug5497Workaround;

    /**
     * 监听软键盘的显示和隐藏，调整内容高度并通知页面
     */
    public class AndroidBug5497Workaround {
        /**
         * Params of the content child. They are changed in place to the visible height and then
         * applied with requestLayout.
         */
        private FrameLayout.LayoutParams frameLayoutParams;
        /**
         * Last measured visible height. It starts at 0, so the first layout pass always runs the
         * keyboard check.
         */
        private int usableHeightPrevious;
        /**
         * Gap measured when the keyboard appeared. It is sent again with onKeyboardHide.
         */
        private int keyboardHeight;
        /**
         * Ensures onKeyboardHide goes to the page only after an onKeyboardShow.
         */
        private boolean isShow;
        private View mChildOfContent;
        private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;

        /**
         * Must run after setContentView, because it needs the content frame's first child and that
         * child's params.
         */
        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            /**
             * 直接得到底层的“content”所对应的那个View。
             *
             */
            mChildOfContent = content.getChildAt(0);

            /**
             * 布局变化（包括键盘的显示和隐藏）时重新计算高度
             */
            viewTreeObserverListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            };
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
            /**
             * 在setContentView之后调用，可以得到相应的LayoutParams
             *
             */


            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            // Acts only when the visible height has changed. A gap larger than a quarter of the
            // root height counts as a keyboard. Example: root 2400, visible 1400 gives a gap of
            // 1000, which is above 600, so the child becomes 1400 tall and the page gets
            // onKeyboardShow(1000, screenHeight). Visible 2300 gives a gap of 100, so the child
            // returns to 2400 and onKeyboardHide is sent if the keyboard had been shown.
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                // The root view height is taken as the full height without a keyboard.
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                    keyboardHeight = heightDifference;
                    isShow = true;
                    if (floating_webview != null) {
                        // The second argument is the display height in pixels, not the root view
                        // height used for the gap.
                        int height = getResources().getDisplayMetrics().heightPixels;
                        LogUtils.e("krj-keyshow loadUrl javascript:");
                        floating_webview.loadUrl("javascript:onKeyboardShow(" + keyboardHeight + "," + height + ")");
                    }

                    LogUtils.i("krj-key" + "heightDifference:" + heightDifference);
                    LogUtils.i("krj-key" + "keyboard visible");
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard;
                    if (isShow && floating_webview != null) {
                        int height = getResources().getDisplayMetrics().heightPixels;
                        floating_webview.loadUrl("javascript:onKeyboardHide(" + keyboardHeight + "," + height + ")");
                        LogUtils.e("krj-keyhide loadUrl javascript:");
                    }

                    isShow = false;
                    LogUtils.i("krj-key" + "heightDifference:" + heightDifference);
                    LogUtils.i("krj-key" + "keyboard hidden");
                }
                // Needed because the params were changed in place. The previous height is stored
                // only after a change was handled.
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        // 可见区域的高度，会随键盘的显示和隐藏而改变
        private int computeUsableHeight() {
            Rect rect = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(rect);
            // 应用可以显示的高度
            return rect.bottom - rect.top;
        }

        /**
         * removeOnGlobalLayoutListener exists from API 16 on; older versions use the deprecated
         * removeGlobalOnLayoutListener. Nothing is removed if construction never completed.
         */
        public void destroy() {
            if (mChildOfContent != null && viewTreeObserverListener != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
                } else {
                    mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
                }
            }
        }
    }
}
