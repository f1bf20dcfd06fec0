/*
 * Shows a web page as a floating panel. The launch URL gets the companion app's version code and
 * the screen orientation appended, and it loads in a FloatingDetailWebView behind a spinner until
 * the page reports it has loaded. Calls from the page's JavaScript arrive through one
 * FloatingDetailJSCallBack and branch out to logout, deep links into the companion app, image
 * saving, floating ball text and package checks. File pickers opened by the page go out through
 * startActivityForResult and are answered in onActivityResult. An inner keyboard helper resizes
 * the content and reports the keyboard height back to the page.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.Manifest;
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
import android.text.TextUtils;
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
import android.widget.TextView;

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
 * Implements WebViewLoadListener, so a component handed this activity can hide the loading spinner
 * through shouldOverrideUrlLoadingFinished.
 */
public class BZSdkCommonWebActivity extends BZSdkBaseActivity implements WebViewLoadListener {
    /**
     * Request code for every image pick started here, whichever chooser path opened it.
     * onActivityResult ignores results that carry any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    private String TAG = BZSdkCommonWebActivity.class.getSimpleName();
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private FloatingDetailWebView floating_webview;
    private RelativeLayout rl_webview_content;
    /**
     * Pending multi-URI callback from onShowFileChooser. It is held until the pick result or a
     * permission denial answers it, and is then cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private RelativeLayout rl_floating_content;
    /**
     * Overlay shown while a picture downloads. Its empty click listener, set in initView, swallows
     * taps so the views beneath it don't react.
     */
    private RelativeLayout rl_pb_container;
    /**
     * Single-URI callback from the openFileChooser variants. It is answered in onActivityResult
     * only on devices older than Lollipop.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    private String title;
    private int width;
    private int height;
    /**
     * Panel sizes in dp. Each close strip gets the screen size in pixels minus the converted value
     * of its field.
     */
    private int floating_content_portrait_height = 500;
    private int floating_content_landscape_width = 340;
    private Handler mHandler = new Handler();
    /**
     * Static, so the value outlives this instance. This class only ever sets it to true and never
     * reads it.
     */
    public static boolean isJsCompleted = false;//JS执行完成
    /**
     * Static like isJsCompleted, and this class only sets it to true. initView reads it, so once
     * it is true a new instance in the same process shows the web view at once and skips the
     * spinner.
     */
    public static boolean isHtmlCompleted = false;//H5加载完成
    private View ht_floating_close_portrait;
    private View ht_floating_close_landscape;
    private ImageView iv_web_loading;
    /**
     * This class only writes 1 here, when a tap outside the speed-up screen also closes this page.
     */
    public static int isGameSpeedOutsideTouch = 0; //是否点击加速界面外部

    /**
     * Starts the page without a title, so initView hides the title row.
     */
    public static void jump(Context mContext, String url) {
        Intent mIntent = new Intent(mContext, BZSdkCommonWebActivity.class);
        mIntent.putExtra(KEY_URL, url);
        mContext.startActivity(mIntent);
    }

    /**
     * Same as the one-URL jump, but a non-empty title makes initView show the title row with this
     * text.
     */
    public static void jump(Context mContext, String title, String url) {
        Intent mIntent = new Intent(mContext, BZSdkCommonWebActivity.class);
        mIntent.putExtra(KEY_URL, url);
        mIntent.putExtra(KEY_TITLE, title);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at run time, so a resource with exactly this name must
        // exist in the host package.
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_common_web"));
        LogUtils.i("start BZSdkFloatingDetailActivity...");
        // A missing extra gives null here, and it is passed to FloatManager.getRealDetailUrl as
        // is.
        String URL = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        initView(URL);
    }

    private void initView(String URL) {
        ht_floating_close_portrait = findViewById(ResourceUtil.getIdResIDByName(BZSdkCommonWebActivity.this, "ht_floating_close_portrait"));
        ht_floating_close_landscape = findViewById(ResourceUtil.getIdResIDByName(BZSdkCommonWebActivity.this, "ht_floating_close_landscape"));
        rl_floating_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_floating_content"));
        rl_webview_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_webview_content"));
        iv_web_loading = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_web_loading"));
        rl_pb_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_pb_container"));
        View bzsdk_pay_success_title_rl = findViewById(ResourceUtil.getIdResIDByName(BZSdkCommonWebActivity.this, "bzsdk_pay_success_title_rl"));
        TextView bzsdk_pay_success_title = findViewById(ResourceUtil.getIdResIDByName(BZSdkCommonWebActivity.this, "bzsdk_pay_success_title"));
        // A null or empty title hides the whole title row, including its back button.
        if (TextUtils.isEmpty(title)) {
            bzsdk_pay_success_title_rl.setVisibility(View.GONE);
        } else {
            bzsdk_pay_success_title.setText(title);
            bzsdk_pay_success_title_rl.setVisibility(View.VISIBLE);
        }
        // This back button closes the page outright, whereas the hardware back key first steps
        // back through web history in onKeyUp.
        findViewById(ResourceUtil.getIdResIDByName(BZSdkCommonWebActivity.this, "bzsdk_pay_success_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinished();
            }
        });
        // Made non-cancelable, so back presses and outside taps don't close it. onResume dismisses
        // it once the companion app is installed.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        // The empty listener makes the overlay consume clicks while an image is being saved.
        rl_pb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Screen size in pixels at creation time. onConfigurationChanged reads both values again
        // after a rotation.
        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
        int orientation = this.getResources().getConfiguration().orientation;   //获取屏幕方向;
        int versionCode = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
        // Parameters are appended with '&', so the URL returned by getRealDetailUrl must already
        // carry a query. For example, "...?id=7" with version 120 in landscape becomes
        // "...?id=7&bz-version-code=120&orientation=2", because ORIENTATION_LANDSCAPE is 2 and
        // ORIENTATION_PORTRAIT is 1.
        URL = FloatManager.getInstance().getRealDetailUrl(URL) + "&bz-version-code=" + versionCode + "&orientation=" + orientation;
        LogUtils.i(TAG + " URL:" + URL);
        floating_webview = new FloatingDetailWebView(this, URL);
        // Starts with no rounding. The orientation branch below sets a 16dp radius.
        floating_webview.setCorner(0, true, true, true, true);
        // Registers the file-chooser bridge, so the page's file inputs are answered by this
        // activity's picker and onActivityResult.
        setWebProxyFile();
        //点击一系列详情操作
        floating_webview.setmFloatingDetailJSCallBack(new FloatingDetailWebView.FloatingDetailJSCallBack() {
            //加群
            @Override
            public void goAddQwGroup(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null URL does nothing. Otherwise the spinner starts before
                        // the dialog opens, and this activity is passed as the third argument; its
                        // shouldOverrideUrlLoadingFinished hides the spinner again.
                        if (url != null && url.length() > 0) {
                            startRotateAnimation(iv_web_loading);
                            iv_web_loading.setVisibility(View.VISIBLE);
                            BZSdkWxServiceDialog.jump(BZSdkCommonWebActivity.this, url, BZSdkCommonWebActivity.this);
                        }
                    }
                });
            }

            //加速游戏
            @Override
            public void goGameSpeed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When OSUtils reports that speed-up can't run on this device, only a
                        // toast is shown.
                        if (!OSUtils.checkLocalCanSpeed()) {
                            ToastUtil.show(BZSdkCommonWebActivity.this, "请用真机体验加速功能！");
                        } else {
                            // A tap outside the speed-up screen records the touch in the static
                            // flag and closes this page as well.
                            BZSdkGameSpeedActivity.jump(BZSdkCommonWebActivity.this, new BZSdkGameSpeedActivity.OutsideTouchCallBack() {
                                @Override
                                public void onOutsideTouch() {
                                    isGameSpeedOutsideTouch = 1;
                                    beforeFinished();
                                }
                            });
                        }
                    }
                });
            }

            //联系客服
            @Override
            public void onContactKeFu(String jumpCmdInfo) {
                try {
                    // Without the companion app, the user is checked first. The download info for
                    // app type 4 is then fetched to offer an install, and no intent is sent.
                    if (!Utils.checkAppExist(BZSdkCommonWebActivity.this, "com.valvonor.bizhewan")) {
                        UserInfoFetcher.getInstance().checkUser(BZSdkCommonWebActivity.this, new UserInfoFetcher.OnCheckListener() {
                            @Override
                            public void onCheckedSuccess() {
                                getAppDownloadInfo(4);
                            }
                        });
                        return;
                    }
                    // Builds its own command with target kefu and the SDK params, overwriting the
                    // jumpCmdInfo argument before it is logged and sent.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("target", "kefu");
                    jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(BZSdkCommonWebActivity.this));
                    jumpCmdInfo = jsonObject.toString();
                    LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
                    Intent intent = new Intent();
                    // The intent goes to the box app's custom action. If it doesn't handle it,
                    // startActivity throws and the catch below absorbs the error.
                    intent.setAction("com.bizhe.jump.inner");
                    intent.setPackage("com.valvonor.bizhewan");
                    intent.putExtra("jump_cmd_info", jumpCmdInfo);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //外链跳转
            @Override
            public void onJumpCmd(String jumpCmdInfo) {
                try {
                    // A null or empty command is ignored without any check for the companion app.
                    if (jumpCmdInfo != null && jumpCmdInfo.length() > 0) {
                        boolean checkResult = Utils.checkAppExist(BZSdkCommonWebActivity.this, "com.valvonor.bizhewan");
                        if (!checkResult) {
                            UserInfoFetcher.getInstance().checkUser(BZSdkCommonWebActivity.this, new UserInfoFetcher.OnCheckListener() {
                                @Override
                                public void onCheckedSuccess() {
                                    getAppDownloadInfo(4);
                                }
                            });
                            return;
                        }
                        // The page's command must be a JSON object. Invalid JSON throws, lands in
                        // the catch, and nothing opens. sdk_params is added, or replaced if
                        // present, before forwarding.
                        JSONObject jsonObject = new JSONObject(jumpCmdInfo);
                        jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(BZSdkCommonWebActivity.this));
                        jumpCmdInfo = jsonObject.toString();
                        LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
                        Intent intent = new Intent();
                        intent.setAction("com.bizhe.jump.inner");
                        intent.setPackage("com.valvonor.bizhewan");
                        intent.putExtra("jump_cmd_info", jumpCmdInfo);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //保存图片
            @Override
            public void onSavePic(String picUrl) {
                // Posted to the UI thread because saveWebPic shows the progress overlay and
                // requests permissions.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveWebPic(picUrl);
                    }
                });
            }

            //设置悬浮球提示语句
            @Override
            public void onSetFloatMsg(String floatmsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatManager.getInstance().setFloatMsg(floatmsg);
                    }
                });
            }

            //退出当前小号关闭小号然后返回登录界面
            @Override
            public void onChangeSmallAccount(String specify_username) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Login data is cleared and the poll executor stopped even when no
                        // loginCallback is registered. Only the logout notification depends on the
                        // callback.
                        UserManager.getInstance().clearLoginData(BZSdkCommonWebActivity.this);
                        if (BZSDKManager.loginCallback != null) {
                            BZSDKManager.loginCallback.onLogoutSuccess();
                        }
                        PeriodUploadUtils.stopPollExecutor();
                    }
                });
                beforeFinished();
            }

            //切换账号
            @Override
            public void onChangeAccount(String specify_username) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a loginCallback nothing is cleared and only an error is logged,
                        // but beforeFinished below still closes the page.
                        if( BZSDKManager.loginCallback != null){
                            try {
                                // The argument is parsed as JSON, and its specify_username field
                                // goes to setSpecUserName. Parse errors are swallowed and the
                                // logout below still runs.
                                JSONObject jsonObject = new JSONObject(specify_username);

                                UserManager.getInstance().setSpecUserName(
                                        jsonObject.optString("specify_username"), true, BZSdkCommonWebActivity.this);
                            } catch (Exception e) {
                            }
                            UserManager.getInstance().clearLoginData(BZSdkCommonWebActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                        }else{
                            LogUtils.e("onChangeAccount is null....切换失败！");
                        }
                    }
                });
                beforeFinished();
            }

            //JS执行完成
            @Override
            public void jsCompleted() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isJsCompleted = true;
                    }
                });
            }

            //返回重新切换登录操作
            @Override
            public void onSdkLogout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike onChangeAccount, this path also sends the logout broadcast after
                        // stopping the poll executor.
                        if( BZSDKManager.loginCallback != null){
                            UserManager.getInstance().clearLoginData(BZSdkCommonWebActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                            UserManager.getInstance().sendLogoutBroadcast(BZSdkCommonWebActivity.this);
                        }else{
                            LogUtils.e("loginCallback is null....切换失败！");
                        }
                    }
                });
                beforeFinished();
            }


            //H5加载完成
            @Override
            public void onLoadHtmlCompleted() {
                // Set on the calling thread before the UI hop, so a new instance reading it sees
                // true even if the Runnable below hasn't run yet.
                isHtmlCompleted = true;
                if (mHandler != null) {
                    // Drops anything still queued on mHandler, since loading has finished.
                    mHandler.removeCallbacksAndMessages(null);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the spinner and reveals the web view that initView left INVISIBLE.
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

            //检测apk是否可用
            @Override
            public void onCheckApkStatus(String packageInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Replies 1 only when packageInfo parses, has a non-empty packageName,
                            // and ApkUtils.isAvailable returns true. For example, null or
                            // {"packageName":""} yields onCheckApkResult(0). Invalid JSON throws
                            // before any reply, so the page gets no call.
                            String packageName = null;
                            if (packageInfo != null) {
                                JSONObject checkAppObj = new JSONObject(packageInfo);
                                packageName = checkAppObj.optString("packageName");
                            }
                            int apkStatus = 0;
                            if (packageName != null && packageName.length() > 0) {
                                boolean isAvailable = ApkUtils.isAvailable(BZSdkCommonWebActivity.this, packageName);
                                if (isAvailable) {
                                    apkStatus = 1;
                                }
                            }
                            if (floating_webview != null) {
                                floating_webview.loadUrl("javascript:onCheckApkResult(" + apkStatus + ")");
                            }
                            LogUtils.i("apkStatus:" + apkStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The LayoutParams created by addView are changed in place before the first layout pass,
        // so MATCH_PARENT on both axes fills the content area.
        rl_webview_content.addView(floating_webview);
        ViewGroup.LayoutParams params = floating_webview.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Shown at once if a page already completed. Otherwise it stays INVISIBLE, keeping its
        // layout, behind a spinner until onLoadHtmlCompleted.
        if (isHtmlCompleted) {
            floating_webview.setVisibility(View.VISIBLE);
        } else {
            floating_webview.setVisibility(View.INVISIBLE);
            startRotateAnimation(iv_web_loading);
            iv_web_loading.setVisibility(View.VISIBLE);
        }
        // Only landscape and portrait are handled. Any other orientation value leaves both close
        // strips as the layout defines them.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onCreate 横屏 width:" + width + "   height:" + (height));
            if (width > 0) {
                ViewGroup.LayoutParams v_layoutParams = ht_floating_close_landscape.getLayoutParams();
                // Example: a width of 2400px at density 3 makes 340dp equal 1020px, so the strip
                // is 1380px wide.
                v_layoutParams.width = width - Utils.dip2px(this, floating_content_landscape_width);
                ht_floating_close_landscape.setLayoutParams(v_layoutParams);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_right_corner_16_bg"));
            // The rounding flags differ from portrait to match the background drawable chosen on
            // the line before.
            floating_webview.setCorner(Utils.dip2px(this, 16), false, true, false, true);
            ht_floating_close_landscape.setVisibility(View.VISIBLE);
            ht_floating_close_portrait.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onCreate 竖屏 width:" + width + "   height:" + (height));
            if (height > 0) {
                ViewGroup.LayoutParams v_layoutParams = ht_floating_close_portrait.getLayoutParams();
                // Example: a height of 2400px at density 3 makes 500dp equal 1500px, leaving a
                // strip 900px tall.
                v_layoutParams.height = height - Utils.dip2px(this, floating_content_portrait_height);
                ht_floating_close_portrait.setLayoutParams(v_layoutParams);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_top_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(this, 16), true, true, false, false);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.VISIBLE);
        }
        // The strips cover the screen space the panel leaves free, and tapping either one closes
        // the page.
        ht_floating_close_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beforeFinished();
            }
        });
        ht_floating_close_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beforeFinished();
            }
        });
        // Kept in a field so onDestroy can remove its global layout listener.
        mAndroidBug5497Workaround = new AndroidBug5497Workaround(this);
    }

    /**
     * Runs only when the activity handles configuration changes itself instead of being recreated.
     * It repeats initView's orientation layout with fresh screen sizes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read again because the display width and height swap on rotation.
        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onConfigurationChanged 横屏 width:" + width + "   height:" + (height));
            if (width > 0) {
                ViewGroup.LayoutParams v_layoutParams = ht_floating_close_landscape.getLayoutParams();
                v_layoutParams.width = width - Utils.dip2px(this, floating_content_landscape_width);
                ht_floating_close_landscape.setLayoutParams(v_layoutParams);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_right_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(this, 16), false, true, false, true);
            ht_floating_close_landscape.setVisibility(View.VISIBLE);
            ht_floating_close_portrait.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + (height));
            if (height > 0) {
                ViewGroup.LayoutParams v_layoutParams = ht_floating_close_portrait.getLayoutParams();
                v_layoutParams.height = height - Utils.dip2px(this, floating_content_portrait_height);
                ht_floating_close_portrait.setLayoutParams(v_layoutParams);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_top_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(this, 16), true, true, false, false);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.VISIBLE);
        }
    }

    //返回
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back steps through the web history first. With no history left, the key falls through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (floating_webview.canGoBack())) {
            floating_webview.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Requests storage permission, downloads picUrl to a temporary file, decodes it, saves it
     * through BitmapUtils, then reports the outcome with a toast.
     */
    private void saveWebPic(String picUrl) {
        final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(this).unchecked().permission(PERMISSION).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Nothing happens if only part of the permissions is granted.
                if (all) {
                    if (picUrl != null && picUrl.length() > 0) {
                        rl_pb_container.setVisibility(View.VISIBLE);
                        // The timestamp keeps repeated saves from colliding; for example, a time
                        // of 123 gives BZSDK-IMAGE-SHOT123.jpg.
                        final String fileName = "BZSDK-IMAGE-SHOT" + System.currentTimeMillis() + ".jpg";
                        DownloadUtil.get().download(picUrl, FileUtils.getPath(BZSdkCommonWebActivity.this), fileName, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                FileInputStream fis = null;
                                boolean saved = false;
                                try {
                                    // saved stays false if decoding returns null or anything
                                    // throws, so the toast then reports failure.
                                    fis = new FileInputStream(file);
                                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                    if (bitmap != null) {
                                        saved = BitmapUtils.saveBitmap(BZSdkCommonWebActivity.this, bitmap);
                                        // The temporary download is deleted only after a
                                        // successful decode.
                                        file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fis != null) {
                                        try {
                                            fis.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                rl_pb_container.setVisibility(View.GONE);
                                ToastUtil.show(BZSdkCommonWebActivity.this, saved ? "保存成功！" : "保存失败！");
                            }

                            @Override
                            public void onDownloading(float progress) {
                            }

                            @Override
                            public void onDownloadFailed(File file, Exception e) {
                                rl_pb_container.setVisibility(View.GONE);
                                ToastUtil.show(BZSdkCommonWebActivity.this, "保存失败！");
                            }
                        });
                    } else {
                        ToastUtil.show(BZSdkCommonWebActivity.this, "图片url错误，保存失败！");
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtil.show(BZSdkCommonWebActivity.this, "请开启存储权限！");
            }
        });
    }

    /**
     * All three openFileChooser variants behave the same: they ignore acceptType and capture and
     * always open an image picker.
     */
    private void setWebProxyFile() {
        floating_webview.setmProxyFileChooser(new FloatingDetailWebView.ProxyFileChooser() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // A still-pending callback is answered with null first, since WebView expects
                // every chooser callback to be answered once.
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            // Returning true tells WebView that this activity will answer filePathCallback itself,
            // either from onActivityResultAboveL or on permission denial.
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                // This answers the previous callback with null for the same reason.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = filePathCallback;
                chooserFileAboveL(fileChooserParams);
                return true;
            }
        });
    }

    /**
     * Only the multi-URI path asks for storage permission before opening the picker.
     * fileChooserParams is not read.
     */
    private void chooserFileAboveL(WebChromeClient.FileChooserParams fileChooserParams) {
        final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(this).unchecked().permission(PERMISSION).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // If only some permissions are granted, no picker opens and onDenied answers
                // mUploadCallbackAboveL.
                if (all) {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, FILECHOOSER_RESULTCODE);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A denial answers the page with null, which frees its file input for another try.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                ToastUtil.show(BZSdkCommonWebActivity.this, "请开启存储权限！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with other request codes are left to the superclass.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri arg0 = null;
            // A cancelled pick or a missing Intent yields null.
            if (null == intent || resultCode != RESULT_OK) {
                arg0 = null;
            } else {
                arg0 = intent.getData();
            }
            // On Lollipop and later only the multi-URI callback is answered, by delegating to
            // onActivityResultAboveL. arg0 is used only in the older branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadCallbackAboveL == null) return;
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                if (mUploadCallbackBelow == null) return;
                if (arg0 != null) {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI：" + arg0.toString());
                    mUploadCallbackBelow.onReceiveValue(arg0);
                } else {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI： null");
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = null;
            }
        }
    }

    /**
     * Builds the URI array handed to the page. A non-OK result or a null Intent gives null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result arrives as ClipData, with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        Log.e(TAG, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }

                // When getDataString is set, the single data URI replaces any ClipData list. A
                // picker returning both therefore gives an array of length 1.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results != null) {
                    Log.e(TAG, "onActivityResultAboveL: " + results.length);
                }
            }
        }
        // The callback is answered and cleared on every path past the guard, so a later chooser
        // call starts fresh.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Fetches install info for the given app type and shows the download dialog. On failure the
     * user is only asked, by toast, to install the app.
     */
    private void getAppDownloadInfo(int appType) {
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(appType, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(BZSdkCommonWebActivity.this, "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo entity) {
                bZSdkDownAppDialog.setDownAppInfo(entity);
                // The isFinishing check keeps show() from running once the activity is closing.
                if (bZSdkDownAppDialog != null && !isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }
        });
    }

    /**
     * One full turn every 700 ms around the view's center, repeating until clearAnimation is
     * called.
     */
    private void startRotateAnimation(final View image) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(700L);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        image.startAnimation(rotate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back, for example from an installer, with the companion app now present closes
        // the download dialog.
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing()) {
            boolean checkResult = Utils.checkAppExist(this, "com.valvonor.bizhewan");
            if (checkResult) {
                bZSdkDownAppDialog.dismiss();
            }
        }
    }

    /**
     * Removes queued messages, the spinner animation and the global layout listener, so none of
     * them act on the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    /**
     * Only hides the spinner. The web view's visibility is left as it is.
     */
    @Override
    public void shouldOverrideUrlLoadingFinished() {
        if (iv_web_loading != null) {
            iv_web_loading.clearAnimation();
            iv_web_loading.setVisibility(View.GONE);
        }
    }

    private AndroidBug5497Workaround mAndroidBug5497Workaround;
    /**
     * Shrinks the content root to the visible window height while the soft keyboard is up, and
     * reports the keyboard height to the page through JavaScript.
     */
    public class AndroidBug5497Workaround {
        private View mChildOfContent;
        private int keyboardHeight;
        private boolean isShow;
        private int usableHeightPrevious;
        /**
         * 在activity中调用
         * @param activity
         */
        private AndroidBug5497Workaround(Activity activity) {
            // Takes the first child of the window's content frame, which is this activity's layout
            // root, so setContentView must already have run.
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            viewTreeObserverListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                }
            };
            // The listener fires on every layout pass. possiblyResizeChildOfContent does nothing
            // unless the visible height has changed.
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();

            if (usableHeightNow != usableHeightPrevious) {
                // The root view's height serves as the full height without the keyboard.
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // A loss of more than a quarter of the height counts as a keyboard. Example: with
                // a root of 2400px and a visible height of 1400px, the difference of 1000 exceeds
                // 600, so the content becomes 1400px and onKeyboardShow(1000, screenHeight) is
                // sent.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                    keyboardHeight  = heightDifference;
                    isShow = true;
                    if(floating_webview != null){
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;
                        LogUtils.e("krj-keyshow loadUrl javascript:");
                        floating_webview.loadUrl("javascript:onKeyboardShow(" + keyboardHeight + "," + screenHeight + ")");
                    }
                    LogUtils.i("krj-keyheightDifference:" + heightDifference);
                    LogUtils.i("krj-keykeyboard visible");
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightSansKeyboard;
                    // onKeyboardHide is sent only after a show, so the page never gets a hide
                    // without a matching show.
                    if(isShow){
                        if(floating_webview != null){
                            int screenHeight = getResources().getDisplayMetrics().heightPixels;
                            floating_webview.loadUrl("javascript:onKeyboardHide(" + keyboardHeight + "," + screenHeight + ")");
                            LogUtils.e("krj-keyhide loadUrl javascript:");
                        }
                    }
                    isShow = false;
                    LogUtils.i("krj-keyheightDifference:" + heightDifference);
                    LogUtils.i("krj-keykeyboard hidden");
                }
                // requestLayout applies the new height. Storing usableHeightPrevious stops the
                // next layout pass from repeating the work.
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;
        public void destroy(){
            if(mChildOfContent != null && viewTreeObserverListener != null){
                // removeOnGlobalLayoutListener exists from API 16. Older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
                } else {
                    mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
                }
            }
        }

        /**
         * Height in pixels of the visible window frame, which excludes the area the keyboard
         * covers.
         */
        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            return (r.bottom - r.top);
        }

        private FrameLayout.LayoutParams frameLayoutParams;
    }
    /**
     * Closes the activity and ignores its argument.
     */
    private void onActiveDialogFinished(Object object) {
        finish();
    }



    /**
     * The title back button, both close strips, the outside-touch callback and the JS account
     * calls all close through here.
     */
    private void beforeFinished() {
        finish();
    }
}
