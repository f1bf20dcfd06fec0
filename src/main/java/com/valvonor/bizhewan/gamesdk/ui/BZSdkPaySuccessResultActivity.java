/*
 * Shows a post-payment page in a web view, loaded from a URL the repository returns for an order
 * number, and maps the page's JavaScript bridge calls to native actions such as logout, account
 * switching, jumping into the com.valvonor.bizhewan package, saving an image, picking files and
 * opening the game speed screen. The flow is jump, then onCreate, then loadData. A successful
 * fetch runs initView, which builds the web view and lays it out for the current orientation,
 * while a failed fetch goes straight to the closing path. The closing path is beforeFinished and
 * then getPopupInfo. It shows a VIP customer-service dialog (polled every two seconds), a
 * service-group dialog or nothing, and every branch ends in onActiveDialogFinished, which calls
 * finish(). The static flags outlive each instance and carry load and speed-screen state into the
 * next launch.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import com.valvonor.bizhewan.gamesdk.bean.ActivityNotice;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.PaySuccessActiveBean;
import com.valvonor.bizhewan.gamesdk.bean.PopupInfo;
import com.valvonor.bizhewan.gamesdk.bean.QwPopupInfo;
import com.valvonor.bizhewan.gamesdk.bean.VipKeFuInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.DownloadUtil;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.BZSdkPopPreferences;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements WebViewLoadListener so that a dialog opened from the page can stop this screen's
 * loading spinner through shouldOverrideUrlLoadingFinished.
 */
public class BZSdkPaySuccessResultActivity extends BZSdkBaseActivity implements WebViewLoadListener {
    private String TAG = BZSdkPaySuccessResultActivity.class.getSimpleName();
    /**
     * Intent extra key that jump writes and onCreate reads back to get the order number passed to
     * loadData.
     */
    private static final String KEY_ORDER_NO = "key_order_no";
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    private FloatingDetailWebView floating_webview;
    private WebView bzsdk_pay_success_webView;
    /**
     * Values in dp, converted with Utils.dip2px. In portrait the web content is 500dp tall, so the
     * close area takes the rest of the screen height. In landscape the content is 340dp wide, so
     * the close area takes the rest of the width.
     */
    private int floating_content_portrait_height = 500;
    private int floating_content_landscape_width = 340;
    private ImageView iv_web_loading;

    private View ht_floating_close_portrait;
    private View ht_floating_close_landscape;
    private RelativeLayout rl_floating_content;
    private RelativeLayout rl_webview_content;

    /**
     * Static, so it survives this instance. Once true, a later initView shows the web view at once
     * with no spinner, and nothing in this class sets it back to false.
     */
    public static boolean isHtmlCompleted;         // 用于判断html是否已经加载好！
    /**
     * Set by the jsCompleted bridge callback. Being static, it keeps its value for later
     * instances.
     */
    public static boolean isJsCompleted;
    /**
     * Read from the intent with default 0, and forced to 6 by setNeedJumpSpeed when the speed
     * screen is reopened.
     */
    private int mFloatDotType;
    private int width;
    private int height;

    /**
     * Built during construction on the main thread, so it posts to the main looper. Its queue is
     * cleared when the HTML finishes loading and again in onDestroy.
     */
    private Handler mHandler = new Handler();

    private BZSdkAddVipKeFuDialog mBZSdkAddVipKeFuDialog;

    private RelativeLayout rl_pb_container;//载入布局
    /**
     * One request code is shared by every file-chooser launch, so onActivityResult can tell these
     * results apart from any others.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;

    /**
     * A single thread, so at most one poll task runs at a time. After shutdownNow in
     * stopVipKePollExecutor the service accepts no new tasks, so polling can run for only one
     * dialog per activity instance.
     */
    private ScheduledExecutorService pollVipKeFuExecutorService = Executors.newSingleThreadScheduledExecutor();//轮询
    //安卓5.0以上
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    //安卓5.0以下
    private ValueCallback<Uri> mUploadCallbackBelow;

    /**
     * Created at the end of initView and torn down in onDestroy. It stays null if the URL fetch
     * fails.
     */
    private AndroidBug5497Workaround mAndroidBug5497Workaround;
    /**
     * Static 0/1 flag. It is set to 1 when the speed screen reports a touch outside it, and read
     * and cleared by setNeedJumpSpeed in the next instance's onCreate so that the speed screen
     * opens again.
     */
    public static int isGameSpeedOutsideTouch;

    /**
     * Static entry point. The order number travels as the KEY_ORDER_NO extra and is all the screen
     * needs to fetch its page.
     */
    public static void jump(Context context, String orderNo) {
        Intent intent = new Intent(context, BZSdkPaySuccessResultActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are resolved by name through ResourceUtil. The views are
        // only looked up later in initView, which runs only after the URL fetch succeeds.
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_pay_success_detail"));
        LogUtils.i("start BZSdkFloatingDetailActivity...");
        mFloatDotType = getIntent().getIntExtra("floatDotType", 0);
        //初始化VIP添加客服Dialog
        mBZSdkAddVipKeFuDialog = new BZSdkAddVipKeFuDialog(this);
        // The VIP dialog can be closed neither by back nor by an outside touch. Only an explicit
        // dismiss reaches the listener set in goVipKeFuPop, which ends the activity.
        mBZSdkAddVipKeFuDialog.setCanceledOnTouchOutside(false);
        mBZSdkAddVipKeFuDialog.setCancelable(false);

        String mOrderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        // Runs before the page fetch, so a speed screen closed by an outside touch in the previous
        // instance is reopened at once, whatever the fetch returns.
        setNeedJumpSpeed();
        loadData(mOrderNo);
    }

    /**
     * Asks the repository for the "pay" page URL of this order. handleError does nothing,
     * onFailure starts the closing path, and onSuccess builds the UI with the returned URL.
     */
    private void loadData(String mOrderNo) {
        BZSdkCommonRepository.getInstance().getActivityUrl("pay", mOrderNo, new ResultCallback<PaySuccessActiveBean>() {
            @Override
            public void handleError(int errorCode, String message) {

            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                // initView has not run at this point, so rl_floating_content is still null.
                // beforeFinished then skips hiding views and only fetches the popup info that
                // decides when to finish.
                beforeFinished();
            }

            @Override
            public void onSuccess(PaySuccessActiveBean paySuccessActiveBean) {
                String url = paySuccessActiveBean.getUrl();
                initView(url);
            }
        });
    }


    /**
     * Builds the whole UI once the URL is known: it finds views, creates the download dialog,
     * decorates the URL, creates the web view and wires its bridge callbacks, sizes the close area
     * for the orientation and installs the keyboard workaround.
     */
    private void initView(String url) {
        ht_floating_close_portrait = findViewById(ResourceUtil.getIdResIDByName(this, "ht_floating_close_portrait"));
        ht_floating_close_landscape = findViewById(ResourceUtil.getIdResIDByName(this, "ht_floating_close_landscape"));
        rl_floating_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_floating_content"));
        rl_webview_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_webview_content"));
        iv_web_loading = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_web_loading"));
        rl_pb_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_pb_container"));
        // The title bar is hidden in the layout until here. Its back button uses the same closing
        // path as the close areas.
        findViewById(ResourceUtil.getIdResIDByName(this, "bzsdk_pay_success_title_rl")).setVisibility(View.VISIBLE);

        findViewById(ResourceUtil.getIdResIDByName(this, "bzsdk_pay_success_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinished();
            }
        });

        // Created here, not in onCreate, so onResume must null-check it, because onResume can run
        // before the fetch succeeds. getAppDownloadInfo, reached only from bridge callbacks,
        // relies on it existing.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(BZSdkPaySuccessResultActivity.this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        // An empty click listener makes the progress overlay clickable, so it takes the taps and
        // the views under it cannot be pressed while an image is being saved.
        rl_pb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Screen size is read once here for the first layout and read again in
        // onConfigurationChanged.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        int orientation = getResources().getConfiguration().orientation;

        int version_code = ApkUtils.getVersionCode(BZSdkPaySuccessResultActivity.this, "com.valvonor.bizhewan");
        // The appended parameters assume the base URL already has a query string. For example, if
        // getRealDetailUrl returns "P?a=1", the version code is 120 and the device is in portrait
        // (ORIENTATION_PORTRAIT is 1), the result is "P?a=1&bz-version-code=120&orientation=1".
        url = FloatManager.getInstance().getRealDetailUrl(url) + "&bz-version-code=" + version_code + "&orientation=" + orientation;
        LogUtils.i(TAG + " URL:" + url);
        floating_webview = new FloatingDetailWebView(BZSdkPaySuccessResultActivity.this, url);
        // The initial corner setting is replaced below by the orientation branch.
        floating_webview.setCorner(0, true, true, true, true);
        // Must come after the web view is created, because it installs the file chooser on
        // floating_webview.
        setWebProxyFile();
        // Bridge callbacks from the page. Those that touch views or user state post their work
        // with runOnUiThread, so they do not depend on the thread the bridge calls from.
        floating_webview.setmFloatingDetailJSCallBack(new FloatingDetailWebView.FloatingDetailJSCallBack() {

            @Override
            public void onSdkLogout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Logout happens only when the game registered a login callback. It then
                        // clears stored login data, notifies the game, stops periodic uploads and
                        // broadcasts the logout.
                        if (BZSDKManager.loginCallback != null) {
                            UserManager.getInstance().clearLoginData(BZSdkPaySuccessResultActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                            //发广播，游戏注销登录
                            UserManager.getInstance().sendLogoutBroadcast(BZSdkPaySuccessResultActivity.this);
                        } else {
                            LogUtils.e("loginCallback is null....切换失败！");
                        }
                    }
                });
                beforeFinished();
            }

            @Override
            public void onChangeAccount(String accountInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BZSDKManager.loginCallback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(accountInfo);
                                String specUserName = jsonObject.optString("specify_username");
                                UserManager.getInstance().setSpecUserName(specUserName, true, BZSdkPaySuccessResultActivity.this);
                            } catch (Exception e) {
                            }
                            UserManager.getInstance().clearLoginData(BZSdkPaySuccessResultActivity.this);

                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                        } else {
                            LogUtils.e("onChangeAccount is null....切换失败！");
                        }
                    }
                });
                beforeFinished();
            }

            @Override
            public void onContactKeFu(String info) {
                try {
                    //判断比折app是否安装，安装则跳转到比折APP，然后发送跳转指令
                    boolean checkAppExist = Utils.checkAppExist(BZSdkPaySuccessResultActivity.this, "com.valvonor.bizhewan");
                    // When the app is not installed, the user is checked first, and then the
                    // download dialog is offered. Otherwise the jump is sent to the box app. A
                    // missing handler throws, and the exception is caught below.
                    if (!checkAppExist) {
                        UserInfoFetcher.getInstance().checkUser(BZSdkPaySuccessResultActivity.this, new UserInfoFetcher.OnCheckListener() {
                            @Override
                            public void onCheckedSuccess() {
                                getAppDownloadInfo(4);
                            }
                        });
                    } else {
                        //发送跳转指令
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("target", "kefu");
                        //接口取参数
                        jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(BZSdkPaySuccessResultActivity.this));

                        String jumpCmdInfo = jsonObject.toString();
                        LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
                        Intent intent = new Intent();
                        // The explicit action plus setPackage limits delivery to activities of
                        // that package.
                        intent.setAction("com.bizhe.jump.inner");
                        intent.setPackage("com.valvonor.bizhewan");
                        intent.putExtra("jump_cmd_info", jumpCmdInfo);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onLoadHtmlCompleted() {
                // Recorded statically so that a later instance of this screen skips the spinner.
                isHtmlCompleted = true;

                if (mHandler != null) {
                    // Clears anything queued on mHandler once the page is ready.
                    mHandler.removeCallbacksAndMessages(null);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reverses the initView state, where the web view was made INVISIBLE and
                        // the spinner started.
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
                // Only records the flag. The posted runnable does nothing.
                isJsCompleted = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onJumpCmd(String cmdInfo) {
                //发送跳转指令,跳转到比折APP开始游戏
                try {

                    if (cmdInfo != null && cmdInfo.length() > 0) {
                        //判断比折app是否安装
                        boolean checkAppExist = Utils.checkAppExist(BZSdkPaySuccessResultActivity.this, "com.valvonor.bizhewan");
                        if (!checkAppExist) {
                            UserInfoFetcher.getInstance().checkUser(BZSdkPaySuccessResultActivity.this, new UserInfoFetcher.OnCheckListener() {
                                @Override
                                public void onCheckedSuccess() {
                                    getAppDownloadInfo(4);
                                }
                            });
                        } else {

                            JSONObject jsonObject = new JSONObject(cmdInfo);
                            //接口取参数
                            jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(BZSdkPaySuccessResultActivity.this));

                            String jumpCmdInfo = jsonObject.toString();
                            LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);

                            Intent intent = new Intent();
                            intent.setAction("com.bizhe.jump.inner");
                            intent.setPackage("com.valvonor.bizhewan");
                            intent.putExtra("jump_cmd_info", jumpCmdInfo);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSavePic(String pic_url) {
                // Moved to the UI thread because saveWebPic starts a permission request and
                // changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //截屏分享、保存图片
                        saveWebPic(pic_url);
                    }
                });
            }

            @Override
            public void onSetFloatMsg(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置下红点
                        FloatManager.getInstance().setFloatMsg(msg);
                    }
                });

            }

            @Override
            public void goAddQwGroup(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url != null && url.length() > 0) {
                            //显示进度
                            startRotateAnimation(iv_web_loading);
                            iv_web_loading.setVisibility(View.VISIBLE);

                            BZSdkWxServiceDialog.jump(BZSdkPaySuccessResultActivity.this, url, BZSdkPaySuccessResultActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onChangeSmallAccount(String accountInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //清除小号本地数据
                        UserManager.getInstance().clearLoginData(BZSdkPaySuccessResultActivity.this);
                        if (BZSDKManager.loginCallback != null) {
                            BZSDKManager.loginCallback.onLogoutSuccess();
                        }
                        PeriodUploadUtils.stopPollExecutor();
                    }
                });
                onActiveDialogFinished(null);
            }

            @Override
            public void onCheckApkStatus(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = null;
                            String packageName = null;
                            if (msg != null) {
                                jsonObject = new JSONObject(msg);
                                packageName = jsonObject.optString("packageName");
                            }
                            if (packageName != null && packageName.length() > 0) {
                                boolean available = ApkUtils.isAvailable(BZSdkPaySuccessResultActivity.this, packageName);
                                int status = (available) ? 1 : 0;
                                if (floating_webview != null) {
                                    floating_webview.loadUrl("javascript:onCheckApkResult(" + status + ")");
                                }
                                LogUtils.i("apkStatus:" + status);
                            } else {
                                if (floating_webview != null) {
                                    floating_webview.loadUrl("javascript:onCheckApkResult(" + 0 + ")");
                                }
                                LogUtils.i("apkStatus:" + 0);
                            }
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
                            ToastUtil.show(BZSdkPaySuccessResultActivity.this, "请用真机体验加速功能！");
                        } else {
                            BZSdkGameSpeedActivity.jump(BZSdkPaySuccessResultActivity.this,
                                    new BZSdkGameSpeedActivity.OutsideTouchCallBack() {
                                        @Override
                                        public void onOutsideTouch() {
                                            //标记需要
                                            isGameSpeedOutsideTouch = 1;
                                            beforeFinished();
                                        }
                                    });
                        }
                    }
                });
            }
        });

        // addView attaches default layout params. Changing that params object to MATCH_PARENT
        // takes effect at the next layout pass, which is why no setLayoutParams call follows.
        rl_webview_content.addView(floating_webview);
        ViewGroup.LayoutParams bzsdk_pay_success_webViewLayoutParams = floating_webview.getLayoutParams();
        bzsdk_pay_success_webViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bzsdk_pay_success_webViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Because isHtmlCompleted is static, a page loaded by an earlier instance makes this one
        // show the web view at once. Otherwise it stays invisible behind the spinner until
        // onLoadHtmlCompleted.
        if (isHtmlCompleted) {
            floating_webview.setVisibility(View.VISIBLE);
        } else {
            floating_webview.setVisibility(View.INVISIBLE);
            //显示进度
            startRotateAnimation(iv_web_loading);
            iv_web_loading.setVisibility(View.VISIBLE);
        }

        // In landscape the close strip fills the width left of the content. For example, with a
        // width of 2340px and dip2px at density 3, 340dp is 1020px, so the strip is 1320px wide.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("devlog", "onCreate 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams portrait_layoutParams = ht_floating_close_landscape.getLayoutParams();
                portrait_layoutParams.width = width - Utils.dip2px(BZSdkPaySuccessResultActivity.this, floating_content_landscape_width);
                ht_floating_close_landscape.setLayoutParams(portrait_layoutParams);
            }
            //设置圆角
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_right_corner_16_bg"));
            // Uses a 16dp radius with only the last of the four corner flags set, to match the
            // right-corner background. Portrait uses radius 0 with all flags set.
            floating_webview.setCorner(Utils.dip2px(BZSdkPaySuccessResultActivity.this, 16), false, false, false, true);
            ht_floating_close_landscape.setVisibility(View.VISIBLE);
            ht_floating_close_portrait.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("devlog", "onCreate 竖屏 width:" + width + "   height:" + height);
            //设置圆角
            if (height > 0) {
                ViewGroup.LayoutParams portrait_layoutParams = ht_floating_close_portrait.getLayoutParams();
                portrait_layoutParams.height = height - Utils.dip2px(BZSdkPaySuccessResultActivity.this, floating_content_portrait_height);
                ht_floating_close_portrait.setLayoutParams(portrait_layoutParams);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_top_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(BZSdkPaySuccessResultActivity.this, 0), true, true, true, true);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.VISIBLE);
        }

        // Both close areas start the same closing path as the back button.
        ht_floating_close_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinished();
            }
        });
        ht_floating_close_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeFinished();
            }
        });

        // Created last so that the content view's first child exists. Its constructor registers
        // the global layout listener at once.
        mAndroidBug5497Workaround = new AndroidBug5497Workaround(BZSdkPaySuccessResultActivity.this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("devlog", "onConfigurationChanged 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams portrait_layoutParams = ht_floating_close_landscape.getLayoutParams();
                portrait_layoutParams.width = width - Utils.dip2px(BZSdkPaySuccessResultActivity.this, floating_content_landscape_width);
                ht_floating_close_landscape.setLayoutParams(portrait_layoutParams);
            }
            //设置圆角
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_right_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(BZSdkPaySuccessResultActivity.this, 16), false, false, false, true);
            ht_floating_close_landscape.setVisibility(View.VISIBLE);
            ht_floating_close_portrait.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("devlog", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);
            //设置圆角
            if (height > 0) {
                ViewGroup.LayoutParams portrait_layoutParams = ht_floating_close_portrait.getLayoutParams();
                portrait_layoutParams.height = height - Utils.dip2px(BZSdkPaySuccessResultActivity.this, floating_content_portrait_height);
                ht_floating_close_portrait.setLayoutParams(portrait_layoutParams);
            }
            rl_floating_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_floating_top_corner_16_bg"));
            floating_webview.setCorner(Utils.dip2px(BZSdkPaySuccessResultActivity.this, 0), true, true, true, true);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (floating_webview != null && floating_webview.canGoBack()) {
                floating_webview.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Needs both storage permissions. If only some are granted, nothing happens, and a denial only
     * shows a toast. The image is downloaded to FileUtils.getPath, decoded and saved through
     * BitmapUtils, and the overlay stays up until either outcome.
     */
    private void saveWebPic(String pic_url) {
        //申请文件下载权限
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        XXPermissions.with(BZSdkPaySuccessResultActivity.this).unchecked().permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {

                    // An empty or null URL gives an error toast and no download.
                    if (pic_url != null && pic_url.length() > 0) {
                        rl_pb_container.setVisibility(View.VISIBLE);

                        // The timestamp keeps names unique between saves. A time of 12345 ms gives
                        // "BZSDK-IMAGE-SHOT12345.jpg".
                        String fileName = "BZSDK-IMAGE-SHOT" + System.currentTimeMillis() + ".jpg";

                        DownloadUtil.get().download(pic_url, FileUtils.getPath(BZSdkPaySuccessResultActivity.this), fileName,
                                new DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        // A false return from saveBitmap is turned into an
                                        // exception, so decode and save failures share one failure
                                        // path. The downloaded temp file is deleted only after a
                                        // successful save.
                                        try (FileInputStream fis = new FileInputStream(file)) {
                                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                            if (!BitmapUtils.saveBitmap(BZSdkPaySuccessResultActivity.this, bitmap)) {
                                                throw new IllegalStateException("save failed");
                                            }
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            rl_pb_container.setVisibility(View.GONE);
                                            ToastUtil.show(BZSdkPaySuccessResultActivity.this, "保存失败！");
                                            return;
                                        }
                                        rl_pb_container.setVisibility(View.GONE);
                                        ToastUtil.show(BZSdkPaySuccessResultActivity.this, "保存成功！");
                                    }

                                    @Override
                                    public void onDownloading(float progress) {

                                    }

                                    @Override
                                    public void onDownloadFailed(File file, Exception e) {
                                        // A failed download hides the overlay and shows the same
                                        // failure toast as a failed save.
                                        rl_pb_container.setVisibility(View.GONE);
                                        ToastUtil.show(BZSdkPaySuccessResultActivity.this, "保存失败！");
                                    }
                                });
                    } else {
                        ToastUtil.show(BZSdkPaySuccessResultActivity.this, "图片url错误，保存失败！");
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                ToastUtil.show(BZSdkPaySuccessResultActivity.this, "请开启存储权限！");
            }
        });

    }

    /**
     * 设置Web代理操作文件选择
     */
    private void setWebProxyFile() {
        // Installs the file-chooser hooks the web view forwards to. The three legacy overloads
        // behave the same: they ignore acceptType and capture, always pick images, and request no
        // permissions, while the 5.0+ path goes through chooserFileAboveL.
        floating_webview.setmProxyFileChooser(new FloatingDetailWebView.ProxyFileChooser() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Answers any still-pending earlier request with null before it is replaced, so
                // the page is not left waiting on it.
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                BZSdkPaySuccessResultActivity.this.startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                BZSdkPaySuccessResultActivity.this.startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                BZSdkPaySuccessResultActivity.this.startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            //Android 5.0+
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Same replacement rule as the legacy hooks, but for the multi-URI callback.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = filePathCallback;

                chooserFileAboveL(fileChooserParams);
                // Returning true tells the WebView that this code will deliver the result to
                // filePathCallback.
                return true;
            }
        });
    }

    /**
     * Always opens an image picker. fileChooserParams is passed in but not consulted. The result
     * reaches the page through onActivityResult and then onActivityResultAboveL.
     */
    private void chooserFileAboveL(WebChromeClient.FileChooserParams fileChooserParams) {
        //判断是否有文件读写权限
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(BZSdkPaySuccessResultActivity.this).unchecked().permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");

                    BZSdkPaySuccessResultActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE);

                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                // Answering with null on denial releases the page's file input, and clearing the
                // field stops a stale callback from being reused.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                ToastUtil.show(BZSdkPaySuccessResultActivity.this, "请开启存储权限！");
            }
        });

    }

    /**
     * Routes the picker result to whichever callback matches the running SDK level. That is the
     * same one the WebView filled through the matching chooser hook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri uri = null;
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            //上传图片兼容安卓5.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadCallbackAboveL == null) {
                    return;
                }
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                //上传图片兼容安卓5.0以下
                if (mUploadCallbackBelow == null) {
                    return;
                }
                // A cancelled or failed pick delivers null, which the page treats as no file
                // chosen.
                if (uri != null) {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI： null");
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                // Cleared after one delivery, so each legacy callback is answered once.
                mUploadCallbackBelow = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        Log.e(TAG, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                Log.e(TAG, "onActivityResultAboveL: " + (results != null ? results.length : 0));
            }
        }

        // Always answers and clears the callback, so the next chooser starts from an empty slot.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Used when the target package is not installed. On success the download dialog is shown
     * unless the activity is finishing, and a failure only shows an install toast.
     */
    private void getAppDownloadInfo(int type) {
        //需要联网请求，当前app下载链接
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int errorCode, String errMsg) {
                ToastUtil.show(BZSdkPaySuccessResultActivity.this, "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo downAppInfo) {
                bZSdkDownAppDialog.setDownAppInfo(downAppInfo);
                if (bZSdkDownAppDialog != null && !isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }
        });


    }

    /**
     * Reopens the speed screen when the previous instance was closed by an outside touch on it.
     * The flag is cleared first, so it fires once per such close. The new callback arms it again.
     */
    private void setNeedJumpSpeed() {
        if (isGameSpeedOutsideTouch == 1) {
            mFloatDotType = 6;
            isGameSpeedOutsideTouch = 0;
            BZSdkGameSpeedActivity.jump(BZSdkPaySuccessResultActivity.this,
                    new BZSdkGameSpeedActivity.OutsideTouchCallBack() {
                        @Override
                        public void onOutsideTouch() {
                            //标记需要
                            isGameSpeedOutsideTouch = 1;
                            beforeFinished();
                        }
                    });
        }
    }


    /**
     * Spins the view around its own centre, one full turn every 700 ms, forever. It must be
     * stopped with clearAnimation, which happens on HTML completion, in
     * shouldOverrideUrlLoadingFinished and in onDestroy.
     */
    private void startRotateAnimation(View view) {
        float fromDegrees = 0f;
        float toDegrees = 360f;
        float pivotX = 0.5f;
        float pivotY = 0.5f;

        RotateAnimation rotateAnimation = new RotateAnimation(
                fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);

        // 设置动画时长，单位为毫秒
        rotateAnimation.setDuration(700);

        // 设置动画插值器，LinearInterpolator为匀速运动
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // 设置动画的循环次数，-1表示无限循环
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // 设置动画的重复模式，RESTART表示从头开始重复执行
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // 开始执行动画
        view.startAnimation(rotateAnimation);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing()) {
            if (Utils.checkAppExist(BZSdkPaySuccessResultActivity.this, "com.valvonor.bizhewan")) {
                bZSdkDownAppDialog.dismiss();
            }
        }

        if (mBZSdkAddVipKeFuDialog != null) {
            //检测是否添加了权益客服微信
            mBZSdkAddVipKeFuDialog.onPageResume();
        }
    }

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
        stopVipKePollExecutor();
    }

    @Override
    public void shouldOverrideUrlLoadingFinished() {
        // 取消动画，结束动画效果
        if (iv_web_loading != null) {
            iv_web_loading.clearAnimation();
            iv_web_loading.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, not static, because it reads the outer floating_webview and resources to
     * report keyboard changes to the page.
     */
    public class AndroidBug5497Workaround {

        // Resizes the content view when the soft keyboard shows or hides and notifies the web page.

        private View mChildOfContent;
        /**
         * Starts at 0, so the first layout pass always counts as a change and sets the content
         * height.
         */
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;

        /**
         * The first child of android.R.id.content is the root view set by setContentView. Its
         * params are cast to FrameLayout.LayoutParams because its parent is a FrameLayout.
         */
        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            viewTreeObserverListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            };
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        /**
         * Runs on every global layout but acts only when the visible height changes. For example,
         * with a root of 2400px and a visible height of 1500px, the difference of 900px is above
         * 600px (a quarter), so the keyboard counts as shown. The content is set to 1500px and
         * onKeyboardShow(900, heightPixels) is sent. A later visible height of 2300px gives 100px,
         * which counts as hidden, and onKeyboardHide(900, ...) follows.
         */
        private void possiblyResizeChildOfContent() {

            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;

                // A difference of up to a quarter of the root height is treated as system bars,
                // not a keyboard.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                    keyboardHeight = heightDifference;
                    isShow = true;
                    if (floating_webview != null) {
                        //软键盘弹出
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int screenHeight = dm.heightPixels;
                        LogUtils.e("devlog-keyshow loadUrl javascript:");
                        floating_webview.loadUrl("javascript:onKeyboardShow(" + keyboardHeight + "," + screenHeight + ")");
                    }
                    LogUtils.i("devlog-keyheightDifference:" + heightDifference);
                    LogUtils.i("devlog-keykeyboard visible");
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightSansKeyboard;
                    // The hide event reaches the page only after a show, so repeated hidden
                    // layouts send nothing.
                    if (isShow) {
                        if (floating_webview != null) {
                            //软键盘隐藏
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            int screenHeight = dm.heightPixels;
                            floating_webview.loadUrl("javascript:onKeyboardHide(" + keyboardHeight + "," + screenHeight + ")");
                            LogUtils.e("devlog-keyhide loadUrl javascript:");
                        }
                    }
                    isShow = false;
                    LogUtils.i("devlog-keyheightDifference:" + heightDifference);
                    LogUtils.i("devlog-keykeyboard hidden");
                }

                // requestLayout applies the new height. Recording the height afterwards keeps the
                // same size from triggering this work again.
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        /**
         * Height of the window area not covered by system windows such as the soft keyboard.
         */
        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            return (r.bottom - r.top);
        }

        /**
         * Keeps the last shown keyboard height, so the hide call reports the same value the show
         * call did.
         */
        private int keyboardHeight;
        private boolean isShow;

        private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;

        /**
         * removeOnGlobalLayoutListener exists from API 16. Older levels use the deprecated name
         * with the same effect.
         */
        public void destroy() {
            if (mChildOfContent != null && viewTreeObserverListener != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
                } else {
                    mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
                }
            }
        }
    }


    /**
     * The single exit point for every closing path. The argument is ignored.
     */
    private void onActiveDialogFinished(Object data) {
        finish();
    }

    /**
     * Hides the page and close areas at once. Finishing is left to the popup result, so a dialog
     * can appear over the empty screen first.
     */
    private void beforeFinished() {
        getPopupInfo();
        if (rl_floating_content != null) {
            //隐藏界面里面的内容
            rl_floating_content.setVisibility(View.GONE);
            ht_floating_close_landscape.setVisibility(View.GONE);
            ht_floating_close_portrait.setVisibility(View.GONE);

        }
    }

    /**
     * Asks for popup kind "2". Type 1 opens the VIP dialog if VIP info is present. Type 2 opens
     * the service-group dialog only when is_show is 1 and the stored preference allows it. Any
     * other case, and any failure, finishes at once. !(is_show_followed != 1) is simply
     * is_show_followed == 1, so 1 gives true and 0 gives false.
     */
    private void getPopupInfo() {
        BZSdkCommonRepository.getInstance().getPopupInfo("2", new ResultCallback<PopupInfo>() {
            @Override
            public void onFailure(int errorCode, String errMsg) {
                onActiveDialogFinished(null);
            }

            @Override
            public void onSuccess(PopupInfo popupInfo) {
                if (popupInfo != null) {
                    if (popupInfo.getType() == 1) {
                        VipKeFuInfo vipKeFuInfo = popupInfo.getVip_popup_info();
                        if (vipKeFuInfo != null) {
                            goVipKeFuPop(vipKeFuInfo);
                        } else {
                            onActiveDialogFinished(null);
                        }
                    } else if (popupInfo.getType() == 2) {
                        QwPopupInfo qwPopupInfo = popupInfo.getQw_popup_info();

                        if (qwPopupInfo != null && qwPopupInfo.getIs_show() == 1 && BZSdkPopPreferences.getInstance(BZSdkPaySuccessResultActivity.this).isWxPopShow()) {
                            int orientation = getResources().getConfiguration().orientation;

                            ActivityNotice activityNotice = new ActivityNotice();
                            activityNotice.setNotice_type("2");
                            activityNotice.setQw_pic_url(qwPopupInfo.getQw_pic_url());
                            activityNotice.setQw_add_url(qwPopupInfo.getQw_add_url());

                            goWxNoticePop(orientation, activityNotice, !(qwPopupInfo.getIs_show_followed() != 1));
                        } else {
                            onActiveDialogFinished(null);
                        }
                    } else {
                        onActiveDialogFinished(null);
                    }
                } else {
                    onActiveDialogFinished(null);
                }

            }
        });
    }


    /**
     * Hides the dialog's navigation bar and makes it non-cancelable. Its dismiss listener finishes
     * the activity. If the activity is already finishing, the dialog is not shown, and nothing
     * here calls finish().
     */
    private void goWxNoticePop(int orientation, ActivityNotice mActiveNotice, boolean isShowNotPop) {
        BZSdkWxServiceDialog dialog = new BZSdkWxServiceDialog(BZSdkPaySuccessResultActivity.this);
        Utils.hideDialogBottomNav(dialog);

        dialog.setActivityNoticeJson(BZSdkPaySuccessResultActivity.this, orientation, "2", mActiveNotice);
        dialog.setCancelable(false);
        dialog.setShowNotPop(isShowNotPop);
        dialog.setMyDismissListener(new BZSdkWxServiceDialog.OnMyDismissListener() {
            @Override
            public void onDismiss() {
                //dialog消失feedback
                onActiveDialogFinished(null);
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * In loop mode, a response showing the user cannot add, or has already added, dismisses the
     * dialog. Its dismiss listener then stops polling and finishes. A failure with the dialog
     * showing dismisses it the same way, otherwise it finishes directly. A null body finishes.
     */
    private void getVipKeFuInfo(boolean isLoop) {
        BZSdkCommonRepository.getInstance().getVipKeFuInfo(new ResultCallback<VipKeFuInfo>() {
            @Override
            public void onFailure(int errorCode, String errMsg) {
                if (mBZSdkAddVipKeFuDialog != null && mBZSdkAddVipKeFuDialog.isShowing()) {
                    mBZSdkAddVipKeFuDialog.dismiss();
                } else {
                    onActiveDialogFinished(null);
                }
            }

            @Override
            public void onSuccess(VipKeFuInfo vipKeFuInfo) {
                if (vipKeFuInfo != null) {
                    if (isLoop) {
                        if (vipKeFuInfo.getCan_add_vip() != 1 || vipKeFuInfo.getHad_add_vip() == 1) {
                            if (mBZSdkAddVipKeFuDialog != null) {
                                //成功关闭弹窗并提示
                                ToastUtil.show(BZSdkPaySuccessResultActivity.this, "添加成功！");
                                mBZSdkAddVipKeFuDialog.dismiss();
                            }
                        }
                    }
                } else {
                    onActiveDialogFinished(null);
                }
            }
        });
    }

    /**
     * Skips the dialog and finishes when adding is not allowed, is already done, or is turned off
     * in preferences. Otherwise dismissal runs the dialog's own cleanup, stops polling and
     * finishes. Polling starts only if the dialog is actually shown.
     */
    private void goVipKeFuPop(VipKeFuInfo vipKeFuInfo) {
        if (vipKeFuInfo.getCan_add_vip() != 1 || vipKeFuInfo.getHad_add_vip() == 1 || BZSdkPopPreferences.getInstance(BZSdkPaySuccessResultActivity.this).isVipPopShow() ==
                false) {
            onActiveDialogFinished(null);
        } else {
            if (mBZSdkAddVipKeFuDialog != null) {
                mBZSdkAddVipKeFuDialog.setVipKeFuInfo(vipKeFuInfo);
                mBZSdkAddVipKeFuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //dialog消失feedback
                        mBZSdkAddVipKeFuDialog.onDismiss();
                        stopVipKePollExecutor();
                        onActiveDialogFinished(null);
                    }
                });

                if (!isFinishing()) {
                    mBZSdkAddVipKeFuDialog.show();
                    startVipKeFuPollExecutor();
                }
            }
        }
    }

    /**
     * Fixed-rate schedule: the first check runs 1 second after start, then every 2 seconds (at 1,
     * 3, 5 s and so on) until the executor is shut down.
     */
    private void startVipKeFuPollExecutor() {
        pollVipKeFuExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getVipKeFuInfo(true);
            }
        }, 1, 2, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow discards queued runs and interrupts a running one. It is reached both from the
     * dialog's dismiss listener and from onDestroy, and a second call does nothing more.
     */
    private void stopVipKePollExecutor() {
        if (pollVipKeFuExecutorService != null) {
            pollVipKeFuExecutorService.shutdownNow();
        }
    }

}
