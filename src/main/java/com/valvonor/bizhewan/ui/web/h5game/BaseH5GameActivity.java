/*
 * Runs an HTML5 game in a full-screen WebView inside its own task, tied to a game SDK reached
 * through Game8USDK. goH5GameActivity checks H5GamePageController.beforeCreate and then starts the
 * chosen subclass in a fresh task. onCreate reads the GameDetailBean, binds AppService, sets
 * orientation and immersive mode, and registers the SDK listener before initialising the SDK. The
 * WebView is configured and the login page loaded only from the listener's onInitSuccess, and
 * later login, switch-account and logout results are handed to the page as calls to loginCallback,
 * switchAccountCallback and logoutCallback. Lifecycle callbacks are forwarded to Game8USDK, and
 * the Back key is routed to one of three exit flows.
 */
package com.valvonor.bizhewan.ui.web.h5game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.gamesdk.IAppConnection;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.ui.base.BzActivityRecord;
import com.valvonor.bizhewan.gamesdk.utils.BiZheAppUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.kotiln.ui.h5game.AppService;
import com.valvonor.bizhewan.kotiln.ui.h5game.GameTask;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GamePageController;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.WebViewUtil;
import com.dralevex.sdk.Game8USDK;
import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.ReflectFactory;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.ISdkResultListener;
import com.dralevex.sdk.thirdSdk.MultiThirdSdk;
import com.dralevex.sdk.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseH5GameActivity extends BaseActivity {

    /**
     * Static reference to the most recently created instance; onDestroy clears it only while it
     * still points at that same activity, so destroying an older instance does not wipe a newer
     * one.
     */
    public static Activity mInstance;
    private WebView mWebView;
    /**
     * Bridge object exposed to page JavaScript under the name Game8UAPP; created in initView.
     */
    private JSInterface jSInterface;
    private ImageView iv_close;

    /**
     * Intent extra keys written by goH5GameActivity; onCreate reads back only the game info extra.
     */
    public static final String KEY_EXTRA_GAME_INFO = "gameDetailBean";
    public static final String KEY_EXTRA_TARGET_PROCESS_ID = "bz_app_target_running_process";
    public static final String KEY_EXTRA_TARGET_CLASS = "bz_app_target_game_class";
    private String title = "";
    private String url = "";
    /**
     * String form of the package's gid_8u, set in onCreate and used for the SDK config, the
     * GameTask, the login URL and the destroy notification.
     */
    protected String gid = "";
    /**
     * Fixed values passed to SDKUtils.putConfigInfo and placed as path segments in the login URL.
     */
    private String agent = "bizhe";
    private String sdk_id = "935";
    /**
     * Set to "landscape" for orientation 1 and "portrait" for 2; any other value leaves it empty,
     * and onCreate then requests landscape because only "portrait" selects portrait.
     */
    private String orientation = "";
    private String bz_appid = "";
    /**
     * True from onStart until onStop; decides whether a logout reaches the page at once or waits
     * in mIsTriggerLogout.
     */
    private boolean mIsVisible = true;
    /**
     * Set when a logout arrives while the activity is stopped; onStart then sends logoutCallback
     * once and clears it.
     */
    private boolean mIsTriggerLogout;
    /**
     * Created on the first Back press in the app environment, then reused; onDestroy dismisses it
     * and drops the reference.
     */
    private H5GameBackTipsDialog mH5GameBackTipsDialog;

    public BaseH5GameActivity() {
    }

    /**
     * Returns without launching when the page controller rejects this gid. The gid int is turned
     * into a String by concatenation, e.g. 123 becomes "123".
     */
    public static void goH5GameActivity(Context context, GameDetailBean gameDetailBean, Class target_running_process_name, int target_process_id) {
        if (!H5GamePageController.INSTANCE.beforeCreate(gameDetailBean.getPackage_info().getGid_8u() + "")) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_EXTRA_GAME_INFO, gameDetailBean);
        intent.putExtra(KEY_EXTRA_TARGET_CLASS, target_running_process_name.getName());
        intent.putExtra(KEY_EXTRA_TARGET_PROCESS_ID, target_process_id);
        intent.setClass(context, target_running_process_name);
        // NEW_TASK lets a non-activity context start this, and CLEAR_TASK removes whatever the
        // target task already holds, so the game starts fresh instead of stacking on an earlier
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Left empty; this activity sets its own full-screen flags in onCreate and hideVirtualButton.
     */
    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected boolean addToRecord() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the early-finish check, so it is set even when the intent is rejected.
        mInstance = this;

        // Runs before setContentView, which inflates the WebView from the layout.
        WebViewUtil.handleWebViewDir(this);
        setContentView(R.layout.activity_play_h5_game);
        GameDetailBean gameDetailBean = (GameDetailBean) getIntent().getSerializableExtra(KEY_EXTRA_GAME_INFO);
        // Without game or package info the activity finishes before binding the service or
        // touching the SDK.
        if (gameDetailBean == null || gameDetailBean.getPackage_info() == null) {
            finish();
            return;
        }
        /**
         * 绑定服务
         */
        bindService(new Intent(this, AppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        String intentTaskName = gameDetailBean.getName();
        // An empty game name keeps the default task label in the recents list.
        if (!TextUtils.isEmpty(intentTaskName)) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(intentTaskName);
            // 设置 对应 的 TaskDescription
            this.setTaskDescription(taskDescription);
        }

        int gid8u = gameDetailBean.getPackage_info().getGid_8u();
        int appId = gameDetailBean.getPackage_info().getPackage_id();
        int orientation = gameDetailBean.getPackage_info().getOrientation();

        gid = gid8u + "";
        bz_appid = appId + "";

        // Example: orientation 2 gives "portrait" and SCREEN_ORIENTATION_PORTRAIT; 1, 0 or 3 all
        // end in landscape.
        if (orientation == 1) {
            this.orientation = "landscape";
        } else if (orientation == 2) {
            this.orientation = "portrait";
        }

        // Registers this activity under its gid with the page controller;
        // H5GamePageController.onDestroy in onDestroy is the matching release.
        H5GamePageController.INSTANCE.onCreate(new GameTask(gid, this));
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing runs onDestroy, which releases the SDK, WebView, controller and
                // service binding.
                finish();
            }
        });
        // Looked up here so that listener callbacks posting to mWebView have a view before
        // initView runs; initView looks it up again.
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.BLACK);
        if (this.orientation.equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Keeps the screen awake while the game is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        hideVirtualButton();
        // Whenever the status bar comes back, which clears SYSTEM_UI_FLAG_FULLSCREEN, the bars are
        // hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideVirtualButton();
                }
            }
        });
        // ADJUST_RESIZE shrinks the window for the keyboard, and STATE_HIDDEN keeps the keyboard
        // closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        UserManager.getInstance().clearLoginDataInMemory(BaseH5GameActivity.this);
        // The listener must be registered before the SDK calls below, since the WebView is built
        // only from its onInitSuccess callback.
        init8UNotifiers();
        // Stores gid, agent, sdk_id and the orientation string for the SDK before it is
        // initialised.
        SDKUtils.putConfigInfo(gid, agent, sdk_id, this.orientation);
        ConfigInfo.appid = bz_appid;
        // The channel defaults to "bizheapp" and is replaced by AppConfig.APP_CHANNEL_ID when that
        // is non-empty.
        ConfigInfo.channel_id = "bizheapp";
        if (!TextUtils.isEmpty(AppConfig.APP_CHANNEL_ID)){
            ConfigInfo.channel_id = AppConfig.APP_CHANNEL_ID;
        }
        // Initialisation order: reflection factory, third-party plugins, then Game8USDK.onCreate
        // followed by init with the gid.
        ReflectFactory.getInstance().init(this);
        MultiThirdSdk.getInstance().init();
        MultiThirdSdk.getInstance().sendPluginThemes("initApplication", "");
        Game8USDK.getInstance().onCreate(this);
        Game8USDK.getInstance().init(gid, this);
        LogUtils.i("krj-h5game", getClass().getSimpleName() + " TaskId：" + getTaskId());
    }

    /**
     * On API 19 and above it hides the status and navigation bars with sticky immersive mode and
     * lays content out as if the bars were absent. On every version it swaps
     * FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN.
     */
    protected void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * WebView初始化
     */
    private void initView() {
        // Called only from onInitSuccess. It sets the clients, JavaScript bridge and settings,
        // then loads the login page, whose path carries agent, gid and sdk_id after their labels.
        Log.i("8USDK", "调起WebView界面");
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView; returning true stops the system
                // from handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载
                super.onReceivedSslError(view, handler, error);
            }

        });
        // Page scripts reach the activity through window.Game8UAPP.
        jSInterface = new JSInterface(this, mWebView);
        mWebView.addJavascriptInterface(jSInterface, "Game8UAPP");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                return super.onConsoleMessage(cmsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启application Cache功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // App cache, database and geolocation storage all live in private app directories created
        // by getDir.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCacheDir = getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        String databaseDir = getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databaseDir);
        String geolocationDir = getDir("geolocation", 0).getPath();
        webSettings.setGeolocationDatabasePath(geolocationDir);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE bypasses the HTTP cache, so each resource is fetched from the network on
        // every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game audio and video start without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        String loginUrl = "http://h5game.example/juhe/android/login/agent/" + agent + "/8u_gid/" + gid + "/8u_sdk_id/" + sdk_id + "/";
        mWebView.loadUrl(loginUrl);
    }

    /**
     * 初始化8U的通知接口
     */
    private void init8UNotifiers() {
        // Callbacks that touch the page go through mWebView.post, which runs them on the UI
        // thread.
        Game8USDK.getInstance().setSDKListener(new ISdkResultListener() {

            @Override
            public void onInitSuccess() {
                // sdk初始化成功后才初始化WebView
                Log.i("8USDK", "初始化成功!");
                initView();
            }

            @Override
            public void onInitFailed(String errMsg) {
                // On failure only a log line is written; no page is loaded and the black WebView
                // background stays on screen.
                Log.i("8USDK", "初始化失败!,errMsg=" + errMsg);
            }

            @Override
            public void onLoginSuccess(final UserInfo userInfo) {
                // The status comes from whether MultiSDK holds a user, while uid and token come
                // from the callback argument. Example: success gives
                // {"status":1,"data":{"uid":..,"token":..}}, otherwise {"status":0}. The JSON text
                // is passed inside single quotes to loginCallback.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> resultMap = null;
                        if (MultiSDK.getInstance().getUserInfo() != null) {
                            resultMap = new HashMap();
                            resultMap.put("status", 1);
                            Map<String, String> dataMap = new HashMap();
                            dataMap.put("uid", userInfo.getUid());
                            dataMap.put("token", userInfo.getToken());
                            resultMap.put("data", dataMap);
                        } else {
                            resultMap = new HashMap();
                            resultMap.put("status", 0);
                        }
                        JSONObject jSONObject = new JSONObject(resultMap);
                        String result = jSONObject.toString();
                        mWebView.loadUrl("javascript:loginCallback('" + result + "')");
                    }
                });
                // The float window is shown after every login success, whatever status was sent to
                // the page.
                Game8USDK.getInstance().showFloatWindow(BaseH5GameActivity.this);
            }

            @Override
            public void onLoginCancel() {
                Log.i("8USDK", "登陆取消!");
                // A cancelled or failed login starts the login flow again right away, so the
                // player stays there until a login succeeds.
                Game8USDK.getInstance().login(BaseH5GameActivity.this);
            }

            @Override
            public void onLoginFailed(String errMsg) {
                Log.i("8USDK", "登陆失败!,errMsg=" + errMsg);
                Game8USDK.getInstance().login(BaseH5GameActivity.this);
            }

            @Override
            public void onSetRoleInfoSuccess() {
                Log.i("8USDK", "提交角色信息成功!");
            }

            @Override
            public void onSetRoleInfoFailed(String errMsg) {
                Log.i("8USDK", "提交角色信息失败!,errMsg=" + errMsg);
            }

            @Override
            public void onPaySuccess(String orderId, String cpOrderId, String extString) {
                Log.i("8USDK", "支付成功!,orderId=" + orderId + ",cpOrderId=" + cpOrderId
                        + ",extString=" + extString);

            }

            @Override
            public void onPayCancel(String cpOrderId) {
                Log.i("8USDK", "支付取消!cpOrderId:" + cpOrderId);
            }

            @Override
            public void onPayFailed(String cpOrderId, String errMsg) {
                Log.i("8USDK", "支付失败!,cpOrderId=" + cpOrderId + ",errMsg=" + errMsg);
            }

            @Override
            public void onSwitchAccountSuccess(final UserInfo userInfo) {
                Log.i("8USDK", "切换账号成功!");
                // Unlike login, the status here depends only on whether the callback's userInfo is
                // null.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> resultMap = null;
                        if (userInfo != null) {
                            resultMap = new HashMap<String, Object>();
                            resultMap.put("status", 1);
                            Map<String, String> dataMap = new HashMap<String, String>();
                            dataMap.put("uid", userInfo.getUid());
                            dataMap.put("token", userInfo.getToken());
                            resultMap.put("data", dataMap);
                        } else {
                            resultMap = new HashMap<String, Object>();
                            resultMap.put("status", 0);
                        }
                        JSONObject jSONObject = new JSONObject(resultMap);
                        String result = jSONObject.toString();
                        mWebView.loadUrl("javascript:switchAccountCallback('" + result + "')");
                    }
                });
            }

            @Override
            public void onSwitchAccountCancel() {
                Log.i("8USDK", "切换用户取消!");
            }

            @Override
            public void onSwitchAccountFailed(String errMsg) {
                Log.i("8USDK", "切换用户失败!,errMsg=" + errMsg);
            }

            /**
             * 退出登录回调
             */
            @Override
            public void onLogoutSuccess() {
                Log.i("8USDK", "退出登录");
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // BzActivityRecord.finish runs first. The page is then told about the
                        // logout now if visible, or else on the next onStart.
                        BzActivityRecord.finish();

                        if (mIsVisible){
                            mWebView.loadUrl("javascript:logoutCallback()");
                        }else {
                            mIsTriggerLogout = true;
                        }
                    }
                });

            }

            @Override
            public void onLogoutFailed(String errMsg) {
                Log.i("8USDK", "注销失败!,errMsg=" + errMsg);
            }

            @Override
            public void onExitSuccess() {
                // Reached after Game8USDK.exit, which the Back key paths call.
                BaseH5GameActivity.this.finish();
                Log.i("8USDK", "退出游戏成功!");
            }

            @Override
            public void onExitFailed(String errMsg) {
                Log.i("8USDK", "退出游戏失败!,errMsg=" + errMsg);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method forwards to the matching Game8USDK method.
        mIsVisible = true;
        Game8USDK.getInstance().onStart(this);
        LogUtils.i("krj-h5game", "onStart = " + mIsTriggerLogout);
        // Replays a logout that arrived while stopped, exactly once.
        if (mIsTriggerLogout){
            mWebView.loadUrl("javascript:logoutCallback()");
            mIsTriggerLogout = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Game8USDK.getInstance().onRestart(this);
        LogUtils.i("krj-h5game", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Game8USDK.getInstance().onPause(this);
        LogUtils.i("krj-h5game", "onPause");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Game8USDK.getInstance().onResume(this);
        LogUtils.i("krj-h5game", "onResume");
        // Refreshes an open exit dialog so its buttons match the controller's current state.
        if (mH5GameBackTipsDialog != null && mH5GameBackTipsDialog.isShowing()){
            mH5GameBackTipsDialog.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsVisible = false;
        Game8USDK.getInstance().onStop(this);
        LogUtils.i("krj-h5game", "onStop");

    }



    /**
     * Publishes the AppService binder as IAppConnection in the static BiZheAppUtils.appConnection
     * and resets it to null on disconnect. It is bound in onCreate with BIND_AUTO_CREATE and
     * unbound in onDestroy.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            BiZheAppUtils.appConnection = IAppConnection.Stub.asInterface(service);

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            BiZheAppUtils.appConnection = null;
            Log.e("krj-h5game", "appConnection : onServiceDisconnected ClassName: " + (className == null ? "" : className.getClassName())
                    + " ，processId : " + android.os.Process.myPid());
        }
    };

    @Override
    protected void onDestroy() {
        // Teardown order: SDK, dialog, WebView, page controller, BiZheAppUtils notice with class
        // name and gid, unbind, static instance, and super last.
        Game8USDK.getInstance().onDestroy(this);
        LogUtils.i("krj-h5game", "onDestroy");
        LogUtils.i("krj-h5game","H5 TaskId" + getTaskId());

        if (mH5GameBackTipsDialog != null) {
            // The dialog is dismissed before the activity goes away so its window is not leaked.
            if (mH5GameBackTipsDialog.isShowing()) {
                mH5GameBackTipsDialog.dismiss();
            }
            mH5GameBackTipsDialog = null;
        }
        mWebView.destroy();
        H5GamePageController.INSTANCE.onDestroy();
        BiZheAppUtils.onGameActivityDestroy(getLocalClassName() + "", gid + "");
        unbindService(serviceConnection);
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("krj-h5game", "onNewIntent");
        Game8USDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Game8USDK.getInstance().onActivityResult(BaseH5GameActivity.this, requestCode, resultCode, data);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both DOWN and UP, so the WebView never receives it, but only UP
        // acts, so one press opens one flow.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                final boolean newUI = Game8USDK.getInstance().isSupportExitDialog();
                // When the SDK supports its exit dialog, the app environment shows the back-tips
                // dialog and any other environment hands exit to the SDK. Without that support, a
                // confirm dialog calls Game8USDK.exit, which ends in onExitSuccess.
                if (newUI) {
                    if (ConfigInfo.isAppEnv()){
                        if (mH5GameBackTipsDialog == null) {
                            mH5GameBackTipsDialog = new H5GameBackTipsDialog(this);
                        }
                        mH5GameBackTipsDialog.show();
                        // show has run the dialog's onCreate, so its views exist; onActivityResume
                        // re-runs setView against the current controller state.
                        if (mH5GameBackTipsDialog != null && mH5GameBackTipsDialog.isShowing()){
                            mH5GameBackTipsDialog.onActivityResume();
                        }
                    }else {
                        Game8USDK.getInstance().exit(this);
                    }
                } else {
                    new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Game8USDK.getInstance().exit(BaseH5GameActivity.this);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
