/*
 * Shows web pages inside the app and lets page scripts drive native actions such as opening
 * screens, logging in, downloading, sharing and paying. Static launchers pack the URL and display
 * flags into an Intent. onCreate reads them and builds modifyUrl, then initView gets the WebView
 * from WebViewHolder: either a fresh one or, for chat pages, a cached one whose completion state
 * lives in the static isHtmlCompleted and isJsCompleted flags. Page requests come back through the
 * WebViewHolder callbacks and the BZAppJSInterface bridge, which mostly hop to the UI thread
 * before acting. Results go back to the page by loading javascript: URLs such as onPaySuccess,
 * onPayFail, onCheckApkResult and onJumpTeam.
 */
package com.valvonor.bizhewan.ui.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ProcessUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.model.pay.PayResult;
import com.valvonor.bizhewan.model.pay.PayResultCallWebBean;
import com.valvonor.bizhewan.net.UrlUtils;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.pay.PayResultCallback;
import com.valvonor.bizhewan.ui.mine.coupon.MyCouponActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.LoginCall;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.wxapi.WXPayEntryActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity. Its mActivity field serves below as the Context for the WebView directory
 * setup, package checks and user home page launches, and its initImmersionBar hook is overridden
 * empty.
 */
public class WebViewSampleActivity extends BaseActivity {

    /**
     * Request code for every image-pick Intent started here. onActivityResult sends only results
     * with this code to the pending upload callbacks.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    private WebViewHolder webview_sample;
    /**
     * Reassigned from the Intent in onCreate, and getStringExtra gives null when no title extra
     * was sent. initView checks for null before setting the title text.
     */
    private String title = "";
    private String url = "";
    /**
     * URL actually loaded: url plus an orientation parameter when needParams is set. goLogin's
     * success hook rebuilds it after a login.
     */
    private String modifyUrl = "";
    /**
     * Holds the URL reloaded after a successful login. onBackPressed finishes the activity when
     * the current history item equals it, and clears it at that point.
     */
    private String needFinishUrl = null;
    private boolean showProgress = true;
    private ProgressBar progressBar;
    private TextView tv_title;
    private ImageView iv_img_right_back;
    private RelativeLayout rl_web_nar;
    private RelativeLayout rl_webview_content;
    private boolean isFullscreen = false;
    private boolean showFullscreenBackIcon = false;
    private boolean needParams = false;
    private boolean needLoading = false;
    private ImageView iv_loading;
    /**
     * Carries only the delayed spinner check posted in initView. loadCompleted clears every
     * pending message on it, which cancels that check.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending answers owed to the page's file input: the single-Uri form for the pre-Lollipop
     * openFileChooser overloads, and the array form for onShowFileChooser. Each is answered once
     * and then set to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private HandleWebEventUtils mHandleWebEventUtils;
    /**
     * Values of pay_type sent by the page. Only the alipay and wechat values are dispatched in
     * pay; any other type only records the order number.
     */
    private static final String PAY_TYPE_WX_QRCODE = "wx_qrcode";
    private static final String PAY_TYPE_WX = "wechat";
    private static final String PAY_TYPE_QB = "wallet";
    private static final String PAY_TYPE_ZFB = "alipay";
    /**
     * Message.what that routes the Alipay result from the payment worker thread to mPayHandler.
     */
    private static final int PAY_ZFB = 1000;
    private String pay_type;
    /**
     * Created on the first WeChat payment, using the app id from the order data, and reused for
     * later payments in this activity.
     */
    private IWXAPI WXapi;
    /**
     * Created only for chat pages. onDestroy removes its layout listener through destroy.
     */
    private AndroidBug5497Workaround mAndroidBug5497Workaround;
    private boolean isChatPage = false;
    private String nimTeamId;
    private int unreadNum;
    private String giftCode;
    /**
     * Set by the callback from getIsFromCacheCallBack, which tells whether WebViewHolder returned
     * a cached view. onCreate and initView read it right after getWebViewInstance returns; if it
     * is true, loadUrl is skipped and the loading UI is decided by the static flags.
     */
    private boolean isFromCacheWebView = false;
    /**
     * Per-instance completion flag, set by the holder's loadCompleted callback. The delayed check
     * in initView reads it to choose between the spinner and the page.
     */
    private boolean isCurrHtmlCompleted = false;
    /**
     * Static, so it outlives this activity together with the cached chat WebView.
     * BZAppJSInterface.loadCompleted sets it to true, and getIsFromCacheCallBack resets it when a
     * fresh chat view is built.
     */
    public static boolean isHtmlCompleted = false;
    /**
     * Static for the same reason. onCreate reads it to decide whether the team jump script can be
     * sent at once to a cached chat page; getIsFromCacheCallBack resets it to false for a fresh
     * chat view.
     */
    public static boolean isJsCompleted = false;

    /**
     * Carries order_no and error_msg to the page, serialized by Gson in callH5PaySuccess and
     * callH5PayFail. One instance is reused across payments, so a field keeps its value until a
     * later payment overwrites it.
     */
    private PayResultCallWebBean payResultCallWebBean = new PayResultCallWebBean();
    private Gson mGson = new Gson();

    /**
     * 支付宝支付回调
     */
    private Handler mPayHandler = new Handler() {

        // The Handler is built with the activity, which happens on the main thread, so this method
        // runs there even though the Alipay result is sent from a worker thread. That lets the
        // callH5 methods call loadUrl on the WebView.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZFB:
                    // msg.obj is the Map returned by PayTask.payV2. PayResult parses it to expose
                    // the status code that is compared below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        callH5PaySuccess();
                    } else {
                        // Any status other than the success code gives the page one generic
                        // failure message.
                        payResultCallWebBean.setError_msg("支付失败！");
                        callH5PayFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Plain launcher with only the URL. onCreate then falls back to showProgress true, a visible
     * title bar, and no URL params or loading spinner.
     */
    public static void goWebViewSample(Context activity, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same as the plain launcher, plus a title shown in the title bar.
     */
    public static void goWebViewSample(Context activity, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Lets the caller turn off the progress bar in the non-fullscreen layout.
     */
    public static void goWebViewSample(Context activity, String url, String title, boolean showProgress) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showProgress", showProgress);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Fullscreen without URL params. It hides the title bar and progress bar but keeps the
     * floating back icon, which is then the on-screen way out.
     */
    public static void goWebViewSampleFullscreen(Context activity, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("isFullscreen", true);
        intent.putExtra("showFullscreenBackIcon", true);
        intent.putExtra("showProgress", false);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * needParams does two things: it decorates the URL here through getUrlWithParams, and it tells
     * onCreate to append the orientation parameter. The final URL carries both.
     */
    public static void goWebViewSampleFullscreen(Context activity, String url, boolean showFullscreenBackIcon, boolean needParams, boolean needLoading, boolean showProgress) {
        Intent intent = new Intent();
        if (needParams) {
            intent.putExtra("url", UrlUtils.getUrlWithParams(url));
        } else {
            intent.putExtra("url", url);
        }
        intent.putExtra("isFullscreen", true);
        intent.putExtra("showFullscreenBackIcon", showFullscreenBackIcon);
        intent.putExtra("needParams", needParams);
        intent.putExtra("needLoading", needLoading);
        intent.putExtra("showProgress", showProgress);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Fullscreen page opened from another H5 page: params and loading spinner on, back icon and
     * progress bar off.
     */
    public static void goWebViewSampleCommonFromH5App(Context activity, String url) {
        goWebViewSampleFullscreen(activity, url, false, true, true, false);
    }

    /**
     * Same flags as goWebViewSampleCommonFromH5App, with the URL decorated here by
     * getUrlWithParams.
     */
    public static void goWebViewSample648Gift(Context activity, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", UrlUtils.getUrlWithParams(url));
        intent.putExtra("isFullscreen", true);
        intent.putExtra("showFullscreenBackIcon", false);
        intent.putExtra("needParams", true);
        intent.putExtra("needLoading", true);
        intent.putExtra("showProgress", false);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Example: gameId 12, exchangeId 3 and isInstallApp 1 append &gid=12&active=3&isApp=1 after
     * the decorated URL. onCreate then adds &orientation= because needParams is true.
     */
    public static void goWebViewRecycleChangeGameDetail(Context activity, String url, int gameId, int exchangeId, int isInstallApp) {
        Intent intent = new Intent();
        intent.putExtra("url", UrlUtils.getUrlWithParams(url) + "&gid=" + gameId + "&active=" + exchangeId + "&isApp=" + isInstallApp);
        intent.putExtra("isFullscreen", true);
        intent.putExtra("showFullscreenBackIcon", false);
        intent.putExtra("needParams", true);
        intent.putExtra("needLoading", true);
        intent.putExtra("showProgress", false);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Chat launcher. The team id goes both into the URL and into nimTeamId, which feeds the
     * messaging session and the onJumpTeam script. isChatPage makes initView ask for the shared
     * chat WebView.
     */
    public static void goWebViewChat(Context activity, String url, String teamId, int unreadNum, String giftCode) {
        Intent intent = new Intent();
        intent.putExtra("url", UrlUtils.getUrlWithParams(url) + "&teamId=" + teamId);
        intent.putExtra("isFullscreen", true);
        intent.putExtra("showFullscreenBackIcon", false);
        intent.putExtra("needParams", true);
        intent.putExtra("needLoading", true);
        intent.putExtra("showProgress", false);
        intent.putExtra("isChatPage", true);
        intent.putExtra("nimTeamId", teamId);
        intent.putExtra("unreadNum", unreadNum);
        intent.putExtra("giftCode", giftCode);
        intent.setClass(activity, WebViewSampleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reads the launch extras, sets up the status bar, builds modifyUrl and then the view.
     * initView must run before the load and the chat setup, because it creates webview_sample and
     * sets isFromCacheWebView, which both of them use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_sample);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        showProgress = getIntent().getBooleanExtra("showProgress", true);
        isFullscreen = getIntent().getBooleanExtra("isFullscreen", false);
        showFullscreenBackIcon = getIntent().getBooleanExtra("showFullscreenBackIcon", false);
        needParams = getIntent().getBooleanExtra("needParams", false);
        needLoading = getIntent().getBooleanExtra("needLoading", false);
        isChatPage = getIntent().getBooleanExtra("isChatPage", false);
        nimTeamId = getIntent().getStringExtra("nimTeamId");
        unreadNum = getIntent().getIntExtra("unreadNum", 0);
        giftCode = getIntent().getStringExtra("giftCode");
        // Replaced by an empty string so buildJumpTeamScript quotes "" instead of working with a
        // null gift code.
        if (giftCode == null) giftCode = "";
        // Fullscreen draws under a transparent status bar. Otherwise the bar gets a solid colour
        // and fitsSystemWindows keeps the content below it.
        if (isFullscreen) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.colorNavigationBar)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.colorPrimaryDark)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.colorNavigationBar)
                    .init();
        }
        int orientation = getResources().getConfiguration().orientation;
        // Example: url page?uid=5 in portrait gives page?uid=5&orientation=1, since Configuration
        // uses 1 for portrait and 2 for landscape.
        if (needParams) {
            modifyUrl = url + "&orientation=" + orientation;
        } else {
            modifyUrl = url;
        }
        LogUtils.i("WebView modifyUrl:" + modifyUrl);
        initView();
        // A cached view already holds its page, so it is not reloaded.
        if (!isFromCacheWebView) {
            webview_sample.loadUrl(modifyUrl);
        }
        // Handles the download, share, picture-save and open-apk requests coming from the page.
        mHandleWebEventUtils = new HandleWebEventUtils(this);
        if (isChatPage) {
            mAndroidBug5497Workaround = new AndroidBug5497Workaround(this);
            // Marks the team session as the one being viewed in the messaging SDK. onResume
            // repeats this and onPause clears it.
            NIMClient.getService(MsgService.class).setChattingAccount(nimTeamId, SessionTypeEnum.Team);
            // A cached chat page is not reloaded. If its scripts were already ready, the team
            // switch is sent immediately. A freshly loaded chat page gets it from the jsCompleted
            // callback instead.
            if (isFromCacheWebView) {
                if (isJsCompleted) {
                    String jumpTeamScript = buildJumpTeamScript();
                    webview_sample.loadUrl(jumpTeamScript);
                    LogUtils.i(jumpTeamScript);
                    LogUtils.i("nimTeamId:" + nimTeamId + "---unreadNum:" + unreadNum + "---giftCode:" + giftCode);
                }
            }
        }
        LogUtils.i("WebViewSampleActivity：" + this);
    }

    /**
     * JSONObject.quote wraps and escapes the two strings, so quotes inside them stay inside the
     * script's string literals. Example: team 778, 3 unread and gift code AB1 give
     * javascript:onJumpTeam("778",3,"AB1").
     */
    private String buildJumpTeamScript() {
        return "javascript:onJumpTeam(" + JSONObject.quote(nimTeamId) + "," + unreadNum + "," + JSONObject.quote(giftCode) + ")";
    }

    /**
     * finalType is captured so the callback knows whether the view is the chat one. When a chat
     * view had to be created fresh, the static completion flags left by an earlier page are reset
     * so the new page is not treated as loaded.
     */
    private WebViewHolder.IsFromCacheCallBack getIsFromCacheCallBack(String finalType) {
        return new WebViewHolder.IsFromCacheCallBack() {
            @Override
            public void isFromCache(boolean isFromCache) {
                if (!isFromCache && "chat".equals(finalType)) {
                    isHtmlCompleted = false;
                    isJsCompleted = false;
                    LogUtils.i("getWebViewInstance isFromCache: " + " isHtmlCompleted:" + isHtmlCompleted + "  isJsCompleted:" + isJsCompleted);
                }
                isFromCacheWebView = isFromCache;
            }
        };
    }

    /**
     * Builds the screen and attaches the WebView. handleWebviewDir runs before getWebViewInstance
     * because WebView.setDataDirectorySuffix must be called before the first WebView in the
     * process is created.
     */
    private void initView() {
        iv_img_right_back = findViewById(R.id.iv_img_right_back);
        // Both the title-bar back button and the fullscreen back icon close the activity outright,
        // without walking the page history.
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_web_nar = findViewById(R.id.rl_web_nar);
        rl_webview_content = findViewById(R.id.rl_webview_content);
        String type;
        boolean isCreateNew;
        // Chat pages ask the holder for the shared "chat" view without forcing a new one. Every
        // other page forces a new "normal" view.
        if (isChatPage) {
            type = "chat";
            isCreateNew = false;
        } else {
            type = "normal";
            isCreateNew = true;
        }
        handleWebviewDir(mActivity);
        String finalType = type;
        webview_sample = WebViewHolder.getWebViewInstance(this, type, isCreateNew, getIsFromCacheCallBack(finalType));
        // Callbacks are attached before onCreate calls loadUrl, so early progress and completion
        // events reach this activity.
        setWebViewProxyCallBack();
        rl_webview_content.addView(webview_sample);
        // The params object that addView supplied is edited in place, so the WebView fills
        // rl_webview_content in both directions.
        ViewGroup.LayoutParams layoutParams = webview_sample.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        progressBar = findViewById(R.id.pb_progress);
        tv_title = findViewById(R.id.tv_title);
        iv_loading = findViewById(R.id.iv_loading);
        if (this.title != null) {
            tv_title.setText(title);
        }
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Fullscreen overrides showProgress: the progress bar and the title bar are both hidden.
        if (isFullscreen) {
            progressBar.setVisibility(View.GONE);
            rl_web_nar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            rl_web_nar.setVisibility(View.VISIBLE);
        }
        if (showFullscreenBackIcon) {
            iv_img_right_back.setVisibility(View.VISIBLE);
        } else {
            iv_img_right_back.setVisibility(View.GONE);
        }
        LogUtils.i("isFromCacheWebView:" + isFromCacheWebView + "  isHtmlCompleted:" + isHtmlCompleted + "  isJsCompleted:" + isJsCompleted);
        // The WebView stays hidden until the page reports completion. Chat pages wait 200 ms and
        // others 2000 ms before the spinner may appear, so a page that finishes sooner never shows
        // it. loadCompleted cancels this runnable and reveals the view.
        if (needLoading) {
            long delayedTime;
            if (isChatPage) {
                delayedTime = 200L;
            } else {
                delayedTime = 2000L;
            }
            if (!isFromCacheWebView) {
                webview_sample.setVisibility(View.INVISIBLE);
                LogUtils.i("webview 直接不不见！");
                // If the page is done when this fires, the page is revealed. Otherwise the spinner
                // starts and keeps turning until loadCompleted hides it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCurrHtmlCompleted) {
                            LogUtils.i("iv_loading 可见了！");
                            iv_loading.setVisibility(View.VISIBLE);
                            startRotateAnimation(iv_loading);
                        } else {
                            LogUtils.i("webview 可见了！");
                            iv_loading.clearAnimation();
                            iv_loading.setVisibility(View.GONE);
                            webview_sample.setVisibility(View.VISIBLE);
                        }
                    }
                }, delayedTime);
            } else {
                // A cached view is not reloaded, so no timer is set. The static isHtmlCompleted
                // left by the earlier page decides at once between page and spinner.
                if (isHtmlCompleted) {
                    LogUtils.i("webview 可见了！");
                    iv_loading.clearAnimation();
                    iv_loading.setVisibility(View.GONE);
                    webview_sample.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.i("iv_loading 可见了！");
                    webview_sample.setVisibility(View.INVISIBLE);
                    iv_loading.setVisibility(View.VISIBLE);
                    startRotateAnimation(iv_loading);
                }
            }
        }
    }

    /**
     * Routes image-pick results to the upload callback that matches the platform level. An early
     * return when that callback is null also skips the UMShareAPI forwarding at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri uri = null;
            // A cancelled pick or a missing Intent leaves uri null. The null is still passed on,
            // so the pending pre-Lollipop callback is answered.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadCallbackAboveL == null) {
                    return;
                }
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                if (mUploadCallbackBelow == null) {
                    return;
                }
                if (uri != null) {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI： null");
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = null;
            }
        }
        // Results reaching this point are also handed to the Umeng share API, whatever their
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back walks the page history first and leaves the activity only when there is no earlier
     * entry.
     */
    @Override
    public void onBackPressed() {
        if (webview_sample.canGoBack()) {
            WebBackForwardList webBackForwardList = webview_sample.copyBackForwardList();
            WebHistoryItem currentWebHistoryItem = webBackForwardList.getCurrentItem();
            if (currentWebHistoryItem != null) {
                // After a login reload, the earlier history entries belong to the page from before
                // login. If the user is on the reloaded URL, back closes the activity instead of
                // stepping into them.
                if (needFinishUrl != null && needFinishUrl.equals(currentWebHistoryItem.getUrl())) {
                    needFinishUrl = null;
                    LogUtils.i("onBackPressed WebView : canGoBack finish by needFinishUrl");
                    finish();
                    return;
                }
            }
            webview_sample.goBack();
        } else {
            LogUtils.i("onBackPressed WebView : not canGoBack");
            super.onBackPressed();
        }
    }

    /**
     * Restores the open team session whenever the chat page returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isChatPage) {
            NIMClient.getService(MsgService.class).setChattingAccount(nimTeamId, SessionTypeEnum.Team);
        }
    }

    /**
     * Clears the session while the page is not visible, using the SDK's no-account constant and no
     * session type.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isChatPage) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
    }

    /**
     * Releases what can outlive the activity: the layout listener, the spinner animation, and the
     * static login hook that holds a callback to this activity. Setting webview_sample to null
     * makes the null checks in late callbacks skip their work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAndroidBug5497Workaround != null) {
            mAndroidBug5497Workaround.destroy();
        }
        if (iv_loading != null) {
            iv_loading.clearAnimation();
        }
        BaseLoginActivity.loginCall = null;
        webview_sample = null;
    }

    /**
     * Left empty because onCreate configures ImmersionBar itself, based on isFullscreen.
     */
    @Override
    protected void initImmersionBar() {
    }

    /**
     * Turns the view once every 700 ms around its own centre, at constant speed and with no end,
     * until clearAnimation is called.
     */
    private void startRotateAnimation(View image) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        image.startAnimation(rotateAnimation);
    }

    /**
     * Asks for storage read and write first. The image-pick Intent opens only when all were
     * granted. A denial answers the pending callback with null so the page's file input is
     * released.
     */
    private void chooserFileAboveL(WebChromeClient.FileChooserParams fileChooserParams) {
        String[] permission = new String[]{
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE,
        };
        XXPermissions.with(this).unchecked().permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Intent i = new Intent(Intent.ACTION_PICK);
                            i.setType("image/*");
                            startActivityForResult(i, FILECHOOSER_RESULTCODE);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtil.show(WebViewSampleActivity.this, "请开启存储权限！");
                    }
                });
    }

    /**
     * Builds the Uri array for onShowFileChooser. A multi-item pick arrives in ClipData and gives
     * one Uri per item; a single pick without ClipData falls back to the data string, so one
     * content Uri gives an array of length 1. A cancel or no data gives null. A pending callback
     * is answered exactly once and then cleared.
     */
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
                        results[i] = item.getUri();
                        LogUtils.e("onActivityResultAboveL: " + results[i].getPath());
                    }
                }
                if (results == null && dataString != null)
                    results = ( new Uri[]{Uri.parse(dataString)} );
                LogUtils.e("onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Installs both holder callback sets: chrome events (progress, file choosers) and requests
     * from page scripts. The request handlers post to the UI thread before touching views or
     * starting activities.
     */
    private void setWebViewProxyCallBack() {
        webview_sample.setmWebChromeClientProxyCallBack(new WebViewHolder.WebViewHolderWebChromeClientProxyCallBack() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar. Any lower value shows it again, for example when a
                // later navigation starts.
                if (showProgress) {
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // A callback that is still pending is answered with null first, so the WebView is
                // not left waiting on it once the new one replaces it.
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = valueCallback;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = valueCallback;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = valueCallback;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            // Returning true tells the WebView the app will answer filePathCallback. The answer
            // comes from the denial branch in chooserFileAboveL or from onActivityResultAboveL.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = filePathCallback;
                chooserFileAboveL(fileChooserParams);
                return true;
            }
        });
        webview_sample.setmWebViewHolderJSCallBack(new WebViewHolder.WebViewHolderJSCallBack() {
            @Override
            public void loadCompleted() {
                isCurrHtmlCompleted = true;
                if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iv_loading != null) {
                            LogUtils.i("加载完了 iv_loading  不可见了！");
                            iv_loading.clearAnimation();
                            iv_loading.setVisibility(View.GONE);
                        }
                        if (webview_sample != null) {
                            webview_sample.setVisibility(View.VISIBLE);
                            LogUtils.i("webview 可见了！");
                        }
                    }
                });
            }

            // A freshly loaded chat page gets onJumpTeam here, once its scripts are ready. The
            // isFinishing and null checks keep scripts away from a view that is being torn down.
            @Override
            public void jsCompleted() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isChatPage) {
                            if (!isFinishing() && webview_sample != null) {
                                String jumpTeamScript = buildJumpTeamScript();
                                webview_sample.loadUrl(jumpTeamScript);
                                LogUtils.i(jumpTeamScript);
                                LogUtils.i("nimTeamId:" + nimTeamId + "---unreadNum:" + unreadNum + "---giftCode:" + giftCode);
                            }
                        }
                    }
                });
            }

            @Override
            public void goGameDetail(int gid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameDetailActivity.goGameDetails(WebViewSampleActivity.this, gid);
                    }
                });
            }

            // Coupons need a signed-in user, so a guest is sent to login instead. No callback is
            // set, so the page does not reload afterwards.
            @Override
            public void goCoupon() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UserManager.getInstance().isNotLogin()) {
                            LoginActivity.goLoginActivity(WebViewSampleActivity.this);
                        } else {
                            MyCouponActivity.goMyCouponActivity(WebViewSampleActivity.this);
                        }
                    }
                });
            }

            // Stores a one-shot LoginCall in the static BaseLoginActivity.loginCall, then opens
            // login. On success the URL is rebuilt with updateUrlParam so the refreshed params
            // reach the page. The page is reloaded and recorded in needFinishUrl for
            // onBackPressed, and the hook is cleared; onDestroy also clears it if the activity
            // goes first.
            @Override
            public void goLogin() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseLoginActivity.loginCall = new LoginCall() {
                            @Override
                            public void onSuccess() {
                                if (webview_sample != null) {
                                    if (needParams) {
                                        int orientation = getResources().getConfiguration().orientation;
                                        String tempUrl = UrlUtils.updateUrlParam(url);
                                        modifyUrl = tempUrl + "&orientation=" + orientation;
                                    } else {
                                        modifyUrl = url;
                                    }
                                    LogUtils.i("WebView after login modifyUrl:" + modifyUrl);
                                    needFinishUrl = modifyUrl;
                                    webview_sample.loadUrl(modifyUrl);
                                    BaseLoginActivity.loginCall = null;
                                }
                            }
                        };
                        LoginActivity.goLoginActivity(WebViewSampleActivity.this);
                    }
                });
            }

            @Override
            public void downGame(String gameInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandleWebEventUtils.handleH5DownGame(gameInfo);
                    }
                });
            }

            @Override
            public void share(String shareInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandleWebEventUtils.handleShare(WebViewSampleActivity.this, shareInfo);
                    }
                });
            }

            // Takes pay_type from payInfo, and order_no plus the channel data from payOrderInfo. A
            // parse error outside the inner try lands in the outer catch, which sends 参数格式错误！ to
            // the page through onPayFail.
            @Override
            public void pay(String payInfo, String payOrderInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject info = new JSONObject(payInfo);
                            pay_type = info.getString("pay_type");
                            JSONObject infoData = new JSONObject(payOrderInfo);
                            String order_no = infoData.getString("order_no");
                            payResultCallWebBean.setOrder_no(order_no);
                            // PayTask.payV2 blocks until the user finishes paying, so it runs on
                            // its own thread. The result Map travels back through mPayHandler to
                            // the main thread.
                            if (PAY_TYPE_ZFB.equals(pay_type)) {
                                String payInfo = infoData.getString("alipay_pay_data");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(WebViewSampleActivity.this);
                                        Map<String, String> result = alipay.payV2(payInfo, true);
                                        LogUtils.i("alipay result: ", result.toString());
                                        Message msg = new Message();
                                        msg.what = PAY_ZFB;
                                        msg.obj = result;
                                        mPayHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (PAY_TYPE_WX.equals(pay_type)) {
                                // The static callback is set before the request is sent, so
                                // WXPayEntryActivity has somewhere to report the result for this
                                // page when it arrives.
                                WXPayEntryActivity.callback = new PayResultCallback() {
                                    @Override
                                    public void onPaySuccess() {
                                        callH5PaySuccess();
                                    }

                                    @Override
                                    public void onPayFail() {
                                        payResultCallWebBean.setError_msg("支付失败！");
                                        callH5PayFail();
                                    }

                                    @Override
                                    public void onPayCancel() {
                                        payResultCallWebBean.setError_msg("您取消了支付！");
                                        callH5PayFail();
                                    }
                                };
                                JSONObject wxPayDataInfo = infoData.getJSONObject("wx_pay_data");
                                // The app id from the order data becomes the application-wide
                                // WX_APPID. The same id creates the API object and registers the
                                // app before the request is sent.
                                MyApplication.WX_APPID = wxPayDataInfo.getString("appid");
                                if (WXapi == null) {
                                    WXapi = WXAPIFactory.createWXAPI(WebViewSampleActivity.this, MyApplication.WX_APPID, true);
                                }
                                // 检查微信是否安装
                                boolean isWXAppInstalled = WXapi.isWXAppInstalled();
                                if (!isWXAppInstalled) {
                                    payResultCallWebBean.setError_msg("请安装微信！");
                                    callH5PayFail();
                                    return;
                                }
                                //注册支付AppId
                                WXapi.registerApp(MyApplication.WX_APPID);
                                PayReq req = new PayReq();
                                try {
                                    req.appId = wxPayDataInfo.getString("appid");
                                    req.partnerId = wxPayDataInfo.getString("partnerid");//商户号
                                    req.prepayId = wxPayDataInfo.getString("prepayid");//预支付订单
                                    req.nonceStr = wxPayDataInfo.getString("noncestr");//随机字符串
                                    req.timeStamp = wxPayDataInfo.getString("timestamp");//时间戳
                                    req.packageValue = wxPayDataInfo.getString("package");
                                    req.sign = wxPayDataInfo.getString("sign");//签名
                                    req.extData = "app data";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A false return from sendReq is reported to the page as a
                                // signature failure. On true, the outcome arrives later through
                                // the callback set above.
                                boolean isSign = WXapi.sendReq(req);
                                if (!isSign) {
                                    payResultCallWebBean.setError_msg("验证签名失败！");
                                    callH5PayFail();
                                }
                            }
                        } catch (Exception e) {
                            payResultCallWebBean.setError_msg("参数格式错误！");
                            callH5PayFail();
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void savePic(String picUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandleWebEventUtils.handleSaveWebPic(picUrl);
                    }
                });
            }

            // Replies onCheckApkResult(1) only when the JSON holds a non-empty packageName that
            // ApkUtils reports available, and 0 otherwise. optString gives "" for a missing key,
            // so {} yields onCheckApkResult(0). Malformed JSON is caught and no reply is sent.
            @Override
            public void checkApkStatus(String packageInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String packageName = null;
                            if (packageInfo != null) {
                                JSONObject object = new JSONObject(packageInfo);
                                packageName = object.optString("packageName");
                            }
                            int apkStatus = 0;//apk 不可用
                            //包名不空 并且 是可用的 即 apk 存在
                            if (packageName != null && packageName.length() > 0) {
                                if (ApkUtils.isAvailable(mActivity, packageName)) {
                                    apkStatus = 1;//apk 可用
                                }
                            }
                            if (webview_sample != null) {
                                webview_sample.loadUrl("javascript:onCheckApkResult(" + apkStatus + ")");
                            }
                            LogUtils.i("apkStatus:" + apkStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void openApk(String packageInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandleWebEventUtils.handleOpenApk(packageInfo);
                    }
                });
            }

            @Override
            public void contactKeFu() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QiYuUserUtils.contactKeFu(WebViewSampleActivity.this);
                    }
                });
            }

            @Override
            public void close() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            // Opens the given user's home page, using the base class's mActivity as the context.
            @Override
            public void openUserHomePage(String uid) {
                runOnUiThread(() -> UserHomePageActivity.startActivity(WebViewSampleActivity.this.mActivity, uid));
            }

            @Override
            public void jumpCmd(String cmd) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToByCmd(cmd);
                    }
                });
            }
        });
    }

    /**
     * Parsing first rejects text that is not a JSON object; such input is dropped silently. The
     * re-serialized object goes to JumpDispatchUtils under the jump_cmd_info extra.
     */
    private void jumpToByCmd(String cmd) {
        try {
            JSONObject jObj = new JSONObject(cmd);
            String jumpCmdInfo = jObj.toString();
            LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
            Intent intent = new Intent();
            intent.putExtra("jump_cmd_info", jumpCmdInfo);
            JumpDispatchUtils.jump(WebViewSampleActivity.this, intent);
        } catch (Exception e) {
        }
    }

    /**
     * 支付结果 失败回调讯发
     */
    private void callH5PayFail() {
        // Serializes the shared bean and hands it to onPayFail as a single-quoted string literal,
        // for example javascript:onPayFail('<bean JSON>'). The callers here reach it from the main
        // thread: mPayHandler and the pay runnables.
        String resultCallWeb = mGson.toJson(payResultCallWebBean);
        webview_sample.loadUrl("javascript:onPayFail('" + resultCallWeb + "')");
        LogUtils.i("resultCallWeb:" + resultCallWeb);
    }

    /**
     * 支付结果 成功回调讯发
     */
    private void callH5PaySuccess() {
        // Same serialization as the failure path, sent to onPaySuccess. It carries the order
        // number recorded when the payment began.
        String resultCallWeb = mGson.toJson(payResultCallWebBean);
        webview_sample.loadUrl("javascript:onPaySuccess('" + resultCallWeb + "')");
        LogUtils.i("resultCallWeb:" + resultCallWeb);
    }

    public class BZAppJSInterface {
        @JavascriptInterface
        public void jumpCmd(String cmd) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpToByCmd(cmd);
                }
            });
        }

        /**
         * The static flag is set directly on the bridge thread. A later initView on the cached
         * view reads it to skip the spinner.
         */
        @JavascriptInterface
        public void loadCompleted() {
            LogUtils.i("js 告诉 比折 html 加载完了");
            isHtmlCompleted = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void goGameDetail(int gid) {
            LogUtils.i("js 调起 比折 游戏详情！");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameDetailActivity.goGameDetails(WebViewSampleActivity.this, gid);
                }
            });
        }

        @JavascriptInterface
        public void goCoupon() {
            LogUtils.i("js 调起 比折 我的代金券！");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(WebViewSampleActivity.this);
                    } else {
                        MyCouponActivity.goMyCouponActivity(WebViewSampleActivity.this);
                    }
                }
            });
        }

        /**
         * Uses the same one-shot login hook as the holder's goLogin. Whichever of the two was
         * registered last is the one left in the static field.
         */
        @JavascriptInterface
        public void goLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseLoginActivity.loginCall = new LoginCall() {
                        @Override
                        public void onSuccess() {
                            if (webview_sample != null) {
                                if (needParams) {
                                    int orientation = getResources().getConfiguration().orientation;
                                    String tempUrl = UrlUtils.updateUrlParam(url);
                                    modifyUrl = tempUrl + "&orientation=" + orientation;
                                } else {
                                    modifyUrl = url;
                                }
                                LogUtils.i("WebView after login modifyUrl:" + modifyUrl);
                                needFinishUrl = modifyUrl;
                                webview_sample.loadUrl(modifyUrl);
                                BaseLoginActivity.loginCall = null;
                            }
                        }
                    };
                    LoginActivity.goLoginActivity(WebViewSampleActivity.this);
                }
            });
        }

        /**
         * Logs the raw game info, then lets HandleWebEventUtils parse and act on it on the UI
         * thread.
         */
        @JavascriptInterface
        public void downGame(String gameInfo) {
            LogUtils.i("js 调起 比折 下载！");
            LogUtils.i("gameInfo:" + gameInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandleWebEventUtils.handleH5DownGame(gameInfo);
                }
            });
        }

        @JavascriptInterface
        public void share(String shareInfo) {
            LogUtils.i("js 调起 比折 分享！");
            LogUtils.i("shareInfo:" + shareInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandleWebEventUtils.handleShare(WebViewSampleActivity.this, shareInfo);
                }
            });
        }

        /**
         * Same flow as the holder's pay handler: Alipay on a worker thread with the result sent
         * back through mPayHandler, WeChat through the static WXPayEntryActivity callback, and
         * every failure reported through onPayFail.
         */
        @JavascriptInterface
        public void pay(String payInfo, String payOrderInfo) {
            LogUtils.i("js 调起 比折 支付！");
            LogUtils.i("payClientInfo:" + payInfo);
            LogUtils.i("payServerInfo:" + payOrderInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject info = new JSONObject(payInfo);
                        pay_type = info.getString("pay_type");
                        JSONObject infoData = new JSONObject(payOrderInfo);
                        String order_no = infoData.getString("order_no");
                        payResultCallWebBean.setOrder_no(order_no);
                        if (PAY_TYPE_ZFB.equals(pay_type)) {
                            String payInfo = infoData.getString("alipay_pay_data");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(WebViewSampleActivity.this);
                                    Map<String, String> result = alipay.payV2(payInfo, true);
                                    LogUtils.i("alipay result: ", result.toString());
                                    Message msg = new Message();
                                    msg.what = PAY_ZFB;
                                    msg.obj = result;
                                    mPayHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (PAY_TYPE_WX.equals(pay_type)) {
                            WXPayEntryActivity.callback = new PayResultCallback() {
                                @Override
                                public void onPaySuccess() {
                                    callH5PaySuccess();
                                }

                                @Override
                                public void onPayFail() {
                                    payResultCallWebBean.setError_msg("支付失败！");
                                    callH5PayFail();
                                }

                                @Override
                                public void onPayCancel() {
                                    payResultCallWebBean.setError_msg("您取消了支付！");
                                    callH5PayFail();
                                }
                            };
                            JSONObject wxPayDataInfo = infoData.getJSONObject("wx_pay_data");
                            MyApplication.WX_APPID = wxPayDataInfo.getString("appid");
                            if (WXapi == null) {
                                WXapi = WXAPIFactory.createWXAPI(WebViewSampleActivity.this, MyApplication.WX_APPID, true);
                            }
                            // 检查微信是否安装
                            boolean isWXAppInstalled = WXapi.isWXAppInstalled();
                            if (!isWXAppInstalled) {
                                payResultCallWebBean.setError_msg("请安装微信！");
                                callH5PayFail();
                                return;
                            }
                            //注册支付AppId
                            WXapi.registerApp(MyApplication.WX_APPID);
                            PayReq req = new PayReq();
                            try {
                                req.appId = wxPayDataInfo.getString("appid");
                                req.partnerId = wxPayDataInfo.getString("partnerid");//商户号
                                req.prepayId = wxPayDataInfo.getString("prepayid");//预支付订单
                                req.nonceStr = wxPayDataInfo.getString("noncestr");//随机字符串
                                req.timeStamp = wxPayDataInfo.getString("timestamp");//时间戳
                                req.packageValue = wxPayDataInfo.getString("package");
                                req.sign = wxPayDataInfo.getString("sign");//签名
                                req.extData = "app data";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            boolean isSign = WXapi.sendReq(req);
                            if (!isSign) {
                                payResultCallWebBean.setError_msg("验证签名失败！");
                                callH5PayFail();
                            }
                        }
                    } catch (Exception e) {
                        payResultCallWebBean.setError_msg("参数格式错误！");
                        callH5PayFail();
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void savePic(String picUrl) {
            LogUtils.i("js 调起 比折 savePic");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandleWebEventUtils.handleSaveWebPic(picUrl);
                }
            });
        }

        /**
         * Same rule as the holder version: status 1 only for a non-empty, available packageName,
         * and 0 for everything else.
         */
        @JavascriptInterface
        public void checkApkStatus(String packageInfo) {
            LogUtils.i("js 调起 比折 checkApkStatus！ packageInfo:" + packageInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String packageName = null;
                        if (packageInfo != null) {
                            JSONObject object = new JSONObject(packageInfo);
                            packageName = object.optString("packageName");
                        }
                        int apkStatus = 0;//apk 不可用
                        //包名不空 并且 是可用的 即 apk 存在
                        if (packageName != null && packageName.length() > 0) {
                            if (ApkUtils.isAvailable(mActivity, packageName)) {
                                apkStatus = 1;//apk 可用
                            }
                        }
                        webview_sample.loadUrl("javascript:onCheckApkResult(" + apkStatus + ")");
                        LogUtils.i("apkStatus:" + apkStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openApk(String packageInfo) {
            LogUtils.i("js 调起 比折 openApk！ packageInfo:" + packageInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandleWebEventUtils.handleOpenApk(packageInfo);
                }
            });
        }

        /**
         * Closes the activity on the UI thread, as the page requested.
         */
        @JavascriptInterface
        public void close() {
            LogUtils.i("js 调起 比折 关闭！");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Shrinks the activity's content view to the visible window area while the soft keyboard is
     * up, and restores it afterwards. The work is driven by a global layout listener on the
     * content's first child.
     */
    public class AndroidBug5497Workaround {

        private View mChildOfContent;
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;
        private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;
        private int mNavigationHeight;
        private int keyboardHeight;
        private boolean isShow;

        /**
         * Must be built after setContentView so android.R.id.content has a child. Its FrameLayout
         * params are kept for possiblyResizeChildOfContent to edit, and the navigation bar height
         * is kept for restoring the height when the keyboard hides.
         */
        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            viewTreeObserverListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            };
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
            ImmersionBar immersionBar = ImmersionBar.with(activity);
            mNavigationHeight = immersionBar.getNavigationBarHeight(activity);
            int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
            int screenHeight = DisplayUtils.getScreenHeight();
        }

        /**
         * Acts only when the visible bottom edge has moved. A drop of more than a quarter of the
         * root height counts as a keyboard: with root 2000 px and visible bottom 1200 px the drop
         * is 800 > 500, so the content becomes 1200 px and keyboardHeight 800. A visible bottom of
         * 1900 px gives 100 ≤ 500, so the height becomes 2000 minus the navigation bar height.
         */
        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;

                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                    keyboardHeight = heightDifference;
                    isShow = true;
                    if (webview_sample != null) {
                        int screenH = getResources().getDisplayMetrics().heightPixels;
                    }
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightSansKeyboard - mNavigationHeight;
                    if (isShow) {
                        if (webview_sample != null) {
                            int screenH = getResources().getDisplayMetrics().heightPixels;
                        }
                    }
                    isShow = false;
                }
                // requestLayout applies the changed params. Storing the new value stops the next
                // layout pass from repeating the same resize.
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        /**
         * Uses the bottom edge of the visible frame rather than its height, so the value includes
         * the area above the frame, such as the status bar.
         */
        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            return r.bottom;
        }

        /**
         * Called from onDestroy. The removal method was renamed in API 16, so the older name is
         * used below that level.
         */
        public void destroy() {
            if (mChildOfContent != null && viewTreeObserverListener != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
                } else {
                    mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
                }
            }
        }
    }

    /**
     * @param context
     * @desc Android 9.0 起多个进程不能共用同一个 WebView 数据目录，
     * 所以这里为非主进程手动指定数据目录后缀
     */
    private static void handleWebviewDir(Context context) {
        // WebView.setDataDirectorySuffix exists only from Android P, so earlier versions skip this
        // setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            String suffix = "";
            String pName = ProcessUtils.getCurrentProcessName();
            // A process other than the main one gets its own suffix: process pkg:web gives data
            // suffix pkg:web and lock suffix _pkg:web. An empty process name falls back to the
            // package name. The main process keeps an empty suffix.
            if (!TextUtils.equals(context.getPackageName(), pName)) {//判断不等于默认进程名称
                suffix = TextUtils.isEmpty(pName) ? context.getPackageName() : pName;
                WebView.setDataDirectorySuffix(suffix);
                suffix = "_" + suffix;
            }
            //在切换 主进程 和其他 子进程 app 不崩溃解决方法
            tryLockOrRecreateFile(context, suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks at the lock file in the WebView directory that matches suffix, for example
     * dataDir/app_webview_pkg:web/webview_data.lock. If another process holds it, tryLock returns
     * null, and the file is deleted and recreated. Nothing is done when the file is absent.
     */
    private static void tryLockOrRecreateFile(Context context, String suffix) {
        String dataDir = context.getDataDir().getAbsolutePath();
        String webViewDirPath = dataDir + "/app_webview" + suffix + "/webview_data.lock";
        File webViewDir = new File(webViewDirPath);
        if (webViewDir.exists()) {
            try {
                //尝试锁定一个文件
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(webViewDir, "rw")) {
                    // A lock that is obtained is released straight away; the call only checks
                    // whether the file is free.
                    FileLock lock = randomAccessFile.getChannel().tryLock();
                    if (lock != null) {
                        lock.close();
                    } else {
                        boolean isDeleteSucceed = webViewDir.delete();
                        createFile(webViewDir, isDeleteSucceed);
                    }
                }
            } catch (Exception e) {
                // Any exception while opening or locking, such as OverlappingFileLockException
                // from tryLock, takes the same delete-and-recreate path.
                e.printStackTrace();
                boolean isDeleteSucceed = false;
                if (webViewDir.exists()) {
                    isDeleteSucceed = webViewDir.delete();
                }
                createFile(webViewDir, isDeleteSucceed);
            }
        }
    }

    /**
     * Creates an empty file only when the delete succeeded and no file remains. After a failed
     * delete the existing file is left in place.
     */
    private static void createFile(File webViewDir, boolean isDeleteSucceed) {
        try {
            if (isDeleteSucceed && !webViewDir.exists()) {
                webViewDir.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
