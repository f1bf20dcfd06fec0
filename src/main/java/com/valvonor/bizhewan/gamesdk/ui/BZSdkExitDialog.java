/*
 * Shows an exit confirmation dialog whose body is a WebView page, with a cancel button that only
 * closes the dialog and a confirm button that closes it, notifies the exit listener and then ends
 * the process. The caller creates the dialog, sets the exit listener, JS callback and file-chooser
 * proxy, shows it, and then calls loadWebUrl, because the WebView is looked up and configured only
 * in onCreate. Page script reaches native code through the BzSdkCallNative bridge, whose methods
 * forward to the shared JS callback. File pickers opened by the page go to the proxy chooser. The
 * two completion calls also set static flags on BZSdkFloatingDetailActivity, state shared with
 * that class.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.callback.ExitCallbackListener;
import com.valvonor.bizhewan.gamesdk.ui.widget.FloatingDetailWebView;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.PeriodUploadUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class BZSdkExitDialog extends Dialog {
    /**
     * Notified just before the process exits. It may stay null, in which case the confirm button
     * skips both the notification and the poll-executor stop.
     */
    private ExitCallbackListener exitCallback;

    private TextView tv_cancel;

    private TextView tv_ok;

    /**
     * Null until onCreate runs, which is why loadWebUrl checks it.
     */
    private WebView web_content;

    public void setExitCallback(ExitCallbackListener exitCallback) {
        this.exitCallback = exitCallback;
    }

    /**
     * Receives every call that page script makes through BZSdkJSInterface. When it is null, each
     * bridge method only logs an error.
     */
    private FloatingDetailWebView.FloatingDetailJSCallBack mFloatingDetailJSCallBack;

    /**
     * Handles file pickers opened by the page. When it is null, onShowFileChooser returns false
     * and the openFileChooser overloads do nothing.
     */
    private FloatingDetailWebView.ProxyFileChooser mProxyFileChooser;

    public void setmFloatingDetailJSCallBack(FloatingDetailWebView.FloatingDetailJSCallBack jsCallBack) {
        mFloatingDetailJSCallBack = jsCallBack;
    }

    public void setmProxyFileChooser(FloatingDetailWebView.ProxyFileChooser mProxyFileChooser) {
        this.mProxyFileChooser = mProxyFileChooser;
    }

    public BZSdkExitDialog(Context context) {
        // Applies the theme whose id ResourceUtil resolves from the name BZSDKinsideDialog.
        super(context, ResourceUtil.getStyleResIDByName(context, "BZSDKinsideDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View ids are resolved by name at runtime, so the layout found under this name must
        // define tv_cancel, tv_ok and web_content.
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "activity_bzsdk_exit"));
        tv_cancel = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_cancel"));
        tv_ok = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_ok"));
        web_content = findViewById(ResourceUtil.getIdResIDByName(getContext(), "web_content"));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies the listener and stops the period-upload poller,
                // but only when a listener is set. System.exit(0) runs in either case, so nothing
                // after this handler executes.
                dismiss();
                if (exitCallback != null) {
                    exitCallback.onExitSuccess();
                    LogUtils.i("onExitSuccess...");
                    PeriodUploadUtils.stopPollExecutor();
                }
                System.exit(0);
            }


        });
        // Must run after the lookups above, because setWebView configures web_content.
        setWebView();
    }

    private void setWebView() {
        // The background is fully transparent, so the dialog's own styling shows behind the page.
        web_content.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings settings = web_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        // Fixed at 100 so the page's text size does not follow the system font scale.
        settings.setTextZoom(100);

        // Each store gets its own private directory under the app's data; getDir creates it if it
        // is missing.
        String appCachePath = getContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        String databasePath = getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        String geoLocationPath = getContext().getDir("geolocation",
                Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(geoLocationPath);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // With LOAD_NO_CACHE the page is fetched from the network on every load, even though app
        // cache and storage paths are set above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Exposes BZSdkJSInterface to page script as window.BzSdkCallNative; only its
        // @JavascriptInterface methods can be reached from the page.
        web_content.addJavascriptInterface(new BZSdkJSInterface(), "BzSdkCallNative");
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link stays in this WebView only if it is http(s), its host matches the current
                // page's host ignoring case, and either the link is https or the current page is
                // http. Example: from an http page on host A, an http link on host A stays here.
                // From an https page on host A, an http link on host A fails both scheme tests and
                // goes to the intent below. With no current URL the home host is null, so every
                // link leaves.
                Uri target = Uri.parse(url);
                Uri home = Uri.parse(null != view.getUrl() ? view.getUrl() : "");
                boolean trusted = null != home.getHost() && home.getHost().equalsIgnoreCase(target.getHost())
                        && ("https".equalsIgnoreCase(target.getScheme()) || "http".equalsIgnoreCase(home.getScheme()));
                if ((url.startsWith("http:") || url.startsWith("https:")) && trusted) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Everything else, including other hosts and non-http schemes, is handed to
                    // whichever app handles ACTION_VIEW. A missing handler or a bad URI is caught
                    // and only printed, and returning true keeps the WebView from loading the link
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 默认处理会取消加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

        });
        // Apart from the file-chooser methods, each override here only calls the superclass.
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // The three openFileChooser overloads carry no @Override. They only forward to the
            // proxy with the same arguments and do nothing if it is null; this first one is
            // private.
            private void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-1");
                if (mProxyFileChooser != null) {
                    mProxyFileChooser.openFileChooser(uploadMsgs);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                if (mProxyFileChooser != null) {
                    mProxyFileChooser.openFileChooser(uploadMsgs, acceptType);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType,
                                        String capture) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                if (mProxyFileChooser != null) {
                    mProxyFileChooser.openFileChooser(uploadMsgs, acceptType, capture);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                LogUtils.e("webFileChooser 运行方法 onShowFileChooser fileChooserParams：" + fileChooserParams.toString());
                if (mProxyFileChooser != null) {
                    mProxyFileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // Returning true tells the WebView that the proxy now holds filePathCallback and
                // will invoke it; false means no chooser is shown.
                return mProxyFileChooser != null;
            }
        });
    }

    /**
     * Has no effect until onCreate has assigned web_content, which for a Dialog happens on the
     * first show or create call. Call it after showing.
     */
    public void loadWebUrl(String url) {
        if (web_content != null) {
            web_content.loadUrl(url);
        }
    }

    /**
     * Each bridge method runs on the WebView's JavaScript thread, not the UI thread. It forwards
     * its argument unchanged to mFloatingDetailJSCallBack, or logs an error instead when that
     * callback is null.
     */
    public class BZSdkJSInterface {
        /**
         * 切换小号
         */
        @JavascriptInterface
        public void changeSubUser(String userName) {
            LogUtils.i("js 调起 BZSDK changeSubUserName : " + userName);
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.onChangeAccount(userName);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....切换失败！");
            }
        }

        /**
         * 注销登录
         */
        @JavascriptInterface
        public void logout() {
            LogUtils.i("js 调起 BZSDK 注销登录");
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.onSdkLogout();
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....切换失败！");
            }
        }

        /**
         * 联系客服
         */
        @JavascriptInterface
        public void contact() {
            LogUtils.i("js 调起 BZSDK 联系客服");
            if (mFloatingDetailJSCallBack != null) {
                // Passes an empty string, since the page call supplies no argument.
                mFloatingDetailJSCallBack.onContactKeFu("");
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起客服失败！");
            }
        }

        /**
         * html 加载完成回调
         */
        @JavascriptInterface
        public void loadCompleted() {
            LogUtils.i("js 告诉 BZSDK html 加载完了");
            // Sets the static flag before the null check, so BZSdkFloatingDetailActivity sees
            // completion even when no callback is registered.
            BZSdkFloatingDetailActivity.isHtmlCompleted = true;
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.onLoadHtmlCompleted();
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....无法告诉html加载完了！");
            }
        }

        /**
         * js 加载完成回调
         */
        @JavascriptInterface
        public void jsCompleted() {
            LogUtils.i("js 告诉 BZSDK js 加载完了");
            // As in loadCompleted, the static flag is set whether or not a callback is registered.
            BZSdkFloatingDetailActivity.isJsCompleted = true;
            LogUtils.i(" jsCompleted BZSdkFloatingDetailActivity.isJsCompleted :" + BZSdkFloatingDetailActivity.isJsCompleted);
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.jsCompleted();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....无法告诉js加载完了！");
            }
        }

        @JavascriptInterface
        public void jumpCmd(String msg) {
            LogUtils.i("js 调起 BZSDK cmd");
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.onJumpCmd(msg);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK cmd失败！");
            }
        }

        /**
         * 保存图片
         */
        @JavascriptInterface
        public void savePic(String picData) {
            LogUtils.i("js 调起 BZSDK savePic");
            if (mFloatingDetailJSCallBack != null) {
                // picData is forwarded exactly as received; this class neither decodes nor stores
                // it.
                mFloatingDetailJSCallBack.onSavePic(picData);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK savePic 失败！");
            }
        }

        /**
         * 设置悬浮球消息
         */
        @JavascriptInterface
        public void setFloatMsg(String msg) {
            LogUtils.i("js 调起 BZSDK setFloatMsg");
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.onSetFloatMsg(msg);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK onSetFloatMsg 失败！");
            }
        }

        /**
         * 检查安装包状态
         */
        @JavascriptInterface
        public void checkApkStatus(String packageInfo) {
            LogUtils.i("js 调起 比折 checkApkStatus！ packageInfo:" + packageInfo);
            if (mFloatingDetailJSCallBack != null) {
                // packageInfo reaches the callback as the raw string from the page, unparsed here.
                mFloatingDetailJSCallBack.onCheckApkStatus(packageInfo);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....checkApkStatus！");
            }
        }

        /**
         * 加群
         */
        @JavascriptInterface
        public void goAddQwGroup(String key) {
            LogUtils.i("js 调起 BZSDK goAddQwGroup");
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.goAddQwGroup(key);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK goAddQwGroup 失败！");
            }
        }

        /**
         * 游戏加速
         */
        @JavascriptInterface
        public void goGameSpeed() {
            LogUtils.i("js 调起 BZSDK goGameSpeed");
            if (mFloatingDetailJSCallBack != null) {
                // Takes no argument from the page; only the callback's own code runs.
                mFloatingDetailJSCallBack.goGameSpeed();
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK goGameSpeed 失败！");
            }
        }
    }
}
