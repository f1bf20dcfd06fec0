/*
 * Hosts one shared web page that talks to native code in both directions. getInstance keeps a
 * static instance and reuses it unless asked to rebuild. The building constructor configures
 * settings, registers the BZSdkJSInterface bridge as BzSdkCallNative, installs navigation and
 * chrome clients, and then loads the URL. Page script calls bridge methods, which forward to one
 * static FloatingDetailJSCallBack or log when none is set; loadCompleted and jsCompleted also set
 * flags on BZSdkFloatingDetailActivity, which getInstance clears whenever it builds a new view.
 * File picker requests from the page go to an optional ProxyFileChooser.
 */
package com.valvonor.bizhewan.gamesdk.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvonor.bizhewan.gamesdk.ui.BZSdkFloatingDetailActivity;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;

public class FloatingDetailWebView extends CornersWebView {

    /**
     * Cached instance handed out by getInstance; held statically so the loaded page persists
     * between showings until destroyView or a rebuild.
     */
    private static FloatingDetailWebView mFloatingDetailWebView;
    /**
     * Static, so the callback set through any instance is the one every bridge call uses, and it
     * outlives the view it was set on.
     */
    private static FloatingDetailJSCallBack mFloatingDetailJSCallBack;
    private ProxyFileChooser mProxyFileChooser;

    public void setmFloatingDetailJSCallBack(FloatingDetailJSCallBack mFloatingDetailJSCallBack) {
        this.mFloatingDetailJSCallBack = mFloatingDetailJSCallBack;
    }

    public void setmProxyFileChooser(ProxyFileChooser mProxyFileChooser) {
        this.mProxyFileChooser = mProxyFileChooser;
    }

    /**
     * Receives the page's file selection requests. The chrome client only forwards them, so the
     * implementer is the one that must answer the passed ValueCallback.
     */
    public interface ProxyFileChooser {
        public void openFileChooser(ValueCallback<Uri> uploadMsg);

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Only this constructor sets the page up. The AttributeSet constructors below leave settings,
     * clients and bridge at WebView defaults and load nothing.
     */
    public FloatingDetailWebView(Activity context, String url) {
        super(context);
        // A fully transparent background lets the views behind show through outside the rounded
        // clip and wherever the page paints nothing.
        setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        ws.setSupportZoom(false);
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(false);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        ws.setTextZoom(100);
        ws.setAppCachePath(context.getDir("appcache", 0).getPath());
        ws.setDatabasePath(context.getDir("databases", 0).getPath());
        ws.setGeolocationDatabasePath(context.getDir("geolocation", 0)
                .getPath());
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Always fetches from the network and ignores cached responses, even though app cache is
        // enabled above.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Lets page audio and video start without a tap.
        if (Build.VERSION.SDK_INT >= 17) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }

        // Remote content debugging is turned on only for debuggable builds on API 19 and up. It is
        // a process-wide static switch, not a per-view one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        addJavascriptInterface(new BZSdkJSInterface(), "BzSdkCallNative");

        // The host and scheme of the first URL decide which later navigations stay in this view.
        // With a null url both are null, and every link is handed to the system.
        final String homeHost = null != url ? Uri.parse(url).getHost() : null;
        final String homeScheme = null != url ? Uri.parse(url).getScheme() : null;

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                boolean trusted = null != homeHost && homeHost.equalsIgnoreCase(target.getHost())
                        && ("https".equalsIgnoreCase(target.getScheme()) || "http".equalsIgnoreCase(homeScheme));
                if ((url.startsWith("http:") || url.startsWith("https:")) && trusted) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // Any other URL, including non-web schemes, goes to an ACTION_VIEW intent, and
                    // if no app accepts it the exception is only printed. Returning true in both
                    // branches means WebView never loads a URL on its own; in-view loads happen
                    // only through view.loadUrl.
                    try {
                        // Otherwise allow the OS to handle it
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
            }
        });

        // The overrides that only call super change nothing; the file chooser hooks are what this
        // client adds.
        setWebChromeClient(new WebChromeClient() {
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

            // None of these three openFileChooser forms overrides a WebChromeClient method. Each
            // passes its arguments to the proxy method of the same shape when a proxy is set, and
            // otherwise leaves the callback unanswered.
            private void openFileChooser(ValueCallback<Uri> uploadMsg) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-1");
                if (null != mProxyFileChooser)
                    mProxyFileChooser.openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                if (null != mProxyFileChooser)
                    mProxyFileChooser.openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                if (null != mProxyFileChooser)
                    mProxyFileChooser.openFileChooser(uploadMsg, acceptType, capture);
            }

            // Returning true tells WebView the request is being handled, so the page waits on
            // filePathCallback even when no proxy is set.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.e("webFileChooser 运行方法 onShowFileChooser fileChooserParams：" + fileChooserParams.toString());
                if (null != mProxyFileChooser)
                    mProxyFileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
        });

        // Clients and bridge are installed first so the very first load already goes through them.
        loadUrl(url);
    }

    public FloatingDetailWebView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingDetailWebView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a new view when none is cached or isClearWebviewCache is true, clearing the
     * activity's completion flags first so they reflect only the new page; otherwise it reuses the
     * cached view. The callback receives false for a new view and true for a reused one. Either
     * way the view is removed from any current parent, because adding a child that still has a
     * parent to a ViewGroup throws.
     */
    public static FloatingDetailWebView getInstance(Activity mContext, String url,
                                                    boolean isClearWebviewCache, final IsFromCacheCallBack isFromCacheCallBack) {
        if (null == mFloatingDetailWebView || isClearWebviewCache) {
            BZSdkFloatingDetailActivity.isHtmlCompleted = false;
            BZSdkFloatingDetailActivity.isJsCompleted = false;
            mFloatingDetailWebView = new FloatingDetailWebView(mContext, url);
            if (null != isFromCacheCallBack)
                isFromCacheCallBack.isFromCache(false);
        } else {
            if (null != isFromCacheCallBack)
                isFromCacheCallBack.isFromCache(true);
        }
        if (null != mFloatingDetailWebView.getParent() && mFloatingDetailWebView.getParent() instanceof ViewGroup)
            ((ViewGroup) mFloatingDetailWebView.getParent()).removeView(mFloatingDetailWebView);
        return mFloatingDetailWebView;
    }

    public interface IsFromCacheCallBack {
        void isFromCache(boolean isFromCache);
    }

    /**
     * Only drops the static reference, so the next getInstance builds a fresh view.
     */
    public static void destroyView() {
        if (null != mFloatingDetailWebView) {
            mFloatingDetailWebView = null;
        }
    }

    /**
     * Native side of the bridge. Each method is reached from exactly one BZSdkJSInterface method,
     * and most of the names match.
     */
    public interface FloatingDetailJSCallBack {
        void onCheckApkStatus(String packageName);
        void onChangeAccount(String name);
        void onChangeSmallAccount(String name);
        void onSdkLogout();
        void onContactKeFu(String msg);
        void jsCompleted();
        void onLoadHtmlCompleted();
        void onJumpCmd(String name);
        void onSavePic(String base64);

        void onSetFloatMsg(String name);

        void goAddQwGroup(String key);

        void goGameSpeed();
    }

    public class BZSdkJSInterface {

        @JavascriptInterface
        public void checkApkStatus(String packageName) {
            LogUtils.i("js 调起 比折 checkApkStatus！ packageInfo:" + packageName);
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onCheckApkStatus(packageName);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....checkApkStatus！");
            }
        }

        /**
         * The page-side name differs from the callback: changeSubUser arrives as onChangeAccount.
         */
        @JavascriptInterface
        public void changeSubUser(String name) {
            LogUtils.i("js 调起 BZSDK changeSubUserName : " + name);
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onChangeAccount(name);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....切换失败！");
            }
        }

        @JavascriptInterface
        public void logout() {
            LogUtils.i("js 调起 BZSDK 注销登录");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onSdkLogout();
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....切换失败！");
            }
        }

        @JavascriptInterface
        public void contact() {
            LogUtils.i("js 调起 BZSDK 联系客服");
            if (null != mFloatingDetailJSCallBack) {
                // Takes no argument from the page and always passes an empty message.
                mFloatingDetailJSCallBack.onContactKeFu("");
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起客服失败！");
            }
        }

        @JavascriptInterface
        public void loadCompleted() {
            LogUtils.i("js 告诉 BZSDK html 加载完了");
            // The flag is set before the callback check, so it records completion even when no
            // callback is registered.
            BZSdkFloatingDetailActivity.isHtmlCompleted = true;
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.onLoadHtmlCompleted();
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....无法告诉html加载完了！");
            }
        }

        @JavascriptInterface
        public void jsCompleted() {
            LogUtils.i("js 告诉 BZSDK js 加载完了");
            // As with loadCompleted, the flag is set whether or not a callback exists.
            BZSdkFloatingDetailActivity.isJsCompleted = true;
            LogUtils.i(" jsCompleted BZSdkFloatingDetailActivity.isJsCompleted :" + BZSdkFloatingDetailActivity.isJsCompleted);
            if (mFloatingDetailJSCallBack != null) {
                mFloatingDetailJSCallBack.jsCompleted();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....无法告诉js加载完了！");
            }
        }

        @JavascriptInterface
        public void jumpCmd(String cmd) {
            LogUtils.i("js 调起 BZSDK cmd");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onJumpCmd(cmd);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK cmd失败！");
            }
        }

        @JavascriptInterface
        public void savePic(String base64) {
            LogUtils.i("js 调起 BZSDK savePic");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onSavePic(base64);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK savePic 失败！");
            }
        }

        @JavascriptInterface
        public void setFloatMsg(String name) {
            LogUtils.i("js 调起 BZSDK setFloatMsg");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onSetFloatMsg(name);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK onSetFloatMsg 失败！");
            }
        }

        @JavascriptInterface
        public void goAddQwGroup(String key) {
            LogUtils.i("js 调起 BZSDK goAddQwGroup");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.goAddQwGroup(key);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK goAddQwGroup 失败！");
            }
        }

        @JavascriptInterface
        public void goGameSpeed() {
            LogUtils.i("js 调起 BZSDK goGameSpeed");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.goGameSpeed();
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起ZSDK goGameSpeed 失败！");
            }
        }

        @JavascriptInterface
        public void onChangeSmallAccount(String account) {
            LogUtils.i("js 调起 切换小号 onChangeSmallAccount ");
            if (null != mFloatingDetailJSCallBack) {
                mFloatingDetailJSCallBack.onChangeSmallAccount(account);
            } else {
                LogUtils.e("mFloatingDetailJSCallBack is null....调起切换小号失败！");
            }
        }
    }

}
