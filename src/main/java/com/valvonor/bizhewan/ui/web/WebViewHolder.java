/*
 * Builds a JavaScript-enabled WebView and keeps at most two of them alive in static fields, one
 * for the "chat" type and one shared by every other type string, so a loaded page can be reused.
 * getWebViewInstance either returns the cached view or destroys and rebuilds it, and always
 * detaches it from any old parent before returning it. Page script reaches native code through the
 * BZAppJSInterface bridge, which forwards each call to the WebViewHolderJSCallBack set on that
 * instance. Progress and file-chooser events go to the WebViewHolderWebChromeClientProxyCallBack.
 * A newly built instance has neither callback, so callers must set both after each rebuild; until
 * then these events are only logged.
 */
package com.valvonor.bizhewan.ui.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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

import com.valvonor.bizhewan.utils.LogUtils;

/**
 * 用来提供一个全局的渲染过的WebView
 */
public class WebViewHolder extends WebView {
    /**
     * Holds the "chat" instance; getWebViewInstance replaces it when a rebuild is requested.
     * mNormalWebView holds the instance for every other type value, including null, because only
     * an equals match on WEBVIEW_CHAT selects this slot.
     */
    private static WebViewHolder mWebView;//聊天WebView
    private static WebViewHolder mNormalWebView;//普通WebView
    /**
     * Set per instance, so a rebuilt view starts with null callbacks and every bridge or chrome
     * event on it only logs until the setters are called again.
     */
    private WebViewHolderJSCallBack mWebViewHolderJSCallBack;
    private WebViewHolderWebChromeClientProxyCallBack mWebChromeClientProxyCallBack;

    /**
     * curr_type is stored before the bridge is added. It decides whether loadCompleted and
     * jsCompleted update the static WebViewSampleActivity readiness flags.
     */
    public WebViewHolder(Context context, final String curr_type) {
        super(context);
        this.curr_type = curr_type;
        WebSettings webSettings = this.getSettings();
        // JavaScript must be on for the page to call the BzAppCallNative bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        //        //////设置webview缓存和资源加载属性//////////////
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);
        // 设置可以访问文件

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持内容重新布局
        webSettings.setSupportZoom(false);
        // 不支持缩放
        webSettings.setUseWideViewPort(true);
        // 支持viewport属性，html页面使用该属性设置缩放,步支持可能导致页面显示不全
        webSettings.setSupportMultipleWindows(false);
        // 不支持多窗口
        webSettings.setAppCacheEnabled(true);
        // 开启Application Cache功能
        webSettings.setDomStorageEnabled(true);
        // 开启Dom Storage功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // Long.MAX_VALUE puts no app-side limit on the application cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置Application Caches缓存目录
        webSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());

        // Each storage path comes from context.getDir, which creates the app-private directory if
        // it does not exist yet.
        webSettings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Lets page media start without a tap; the guard keeps the call off platform levels that
        // predate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag. This is a static WebView
            // setting, so it applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Page script calls the public @JavascriptInterface methods of BZAppJSInterface under the
        // global name BzAppCallNative.
        this.addJavascriptInterface(new BZAppJSInterface(), "BzAppCallNative");
        //        //////设置webview缓存和资源加载属性////////////////
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the URL itself; returning true means it
                // was handled here and the WebView does not navigate.
                LogUtils.i("WebView shouldOverrideUrlLoading url:" + url);
                Uri target = Uri.parse(url);
                // The current page's URL is the reference. With no current page it parses "",
                // which gives no host, so the check fails and the URL is handed to another app.
                Uri home = Uri.parse(null != view.getUrl() ? view.getUrl() : "");
                boolean trusted = null != home.getHost() && home.getHost().equalsIgnoreCase(target.getHost())
                        && ("https".equalsIgnoreCase(target.getScheme()) || "http".equalsIgnoreCase(home.getScheme()));
                if ((url.startsWith("http:") || url.startsWith("https:")) && trusted) {
                    // Even when the host check passes, a URL that contains both the marker
                    // substring and ".pdf" goes to an external viewer instead of loading here.
                    if (url.contains("ocpx-devcenter") && url.contains(".pdf")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                } else {
                    // Any other scheme, or any host that fails the check, is sent out as
                    // ACTION_VIEW. A failure such as no matching app is only printed, and true is
                    // still returned, so the WebView stays on its current page.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            //http证书中出现的错误
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calls the platform default for certificate errors without adding any handling of
                // its own.
                super.onReceivedSslError(view, handler, error);
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes only to the proxy; without one the value is dropped after logging.
                if (mWebChromeClientProxyCallBack != null) {
                    mWebChromeClientProxyCallBack.onProgressChanged(view, newProgress);
                } else {
                    LogUtils.e("mWebChromeClientProxyCallBack is null .....");
                }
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
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // These three overloads differ only in how many of the page's accept and capture hints
            // they pass on. Each one forwards to the proxy overload with the same arguments.
            private void openFileChooser(ValueCallback<Uri> uploadFile) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-1");
                if (mWebChromeClientProxyCallBack != null) {
                    mWebChromeClientProxyCallBack.openFileChooser(uploadFile);
                } else {
                    LogUtils.e("mWebChromeClientProxyCallBack is null .....");
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                if (mWebChromeClientProxyCallBack != null) {
                    mWebChromeClientProxyCallBack.openFileChooser(uploadFile, acceptType);
                } else {
                    LogUtils.e("mWebChromeClientProxyCallBack is null .....");
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                LogUtils.e("webFileChooser 运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                if (mWebChromeClientProxyCallBack != null) {
                    mWebChromeClientProxyCallBack.openFileChooser(uploadFile, acceptType, capture);
                } else {
                    LogUtils.e("mWebChromeClientProxyCallBack is null .....");
                }
            }

            // Returning true tells the WebView that the chooser request has been taken, so it
            // waits for filePathCallback to be invoked. The proxy is expected to call it, and its
            // own boolean result is ignored. Without a proxy, nothing here ever invokes the
            // callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.e("webFileChooser 运行方法 onShowFileChooser fileChooserParams：" + fileChooserParams.toString());
                if (mWebChromeClientProxyCallBack != null) {
                    mWebChromeClientProxyCallBack.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    LogUtils.e("mWebChromeClientProxyCallBack is null .....");
                }
                return true;
            }

        });
    }

    /**
     * Must be called again after any rebuild by getWebViewInstance, because the new instance
     * starts with this callback null.
     */
    public void setmWebViewHolderJSCallBack(WebViewHolderJSCallBack mWebViewHolderJSCallBack) {
        this.mWebViewHolderJSCallBack = mWebViewHolderJSCallBack;
    }

    public void setmWebChromeClientProxyCallBack(WebViewHolderWebChromeClientProxyCallBack mWebChromeClientProxyCallBack) {
        this.mWebChromeClientProxyCallBack = mWebChromeClientProxyCallBack;
    }

    /**
     * A one-shot flag that forces the next chat-type request to rebuild, and is cleared once it
     * does. Normal-type requests never read it.
     */
    public static boolean needReloadWebViewByClearLogin = false;

    /**
     * Chat example: the first call builds a view and reports isFromCache(false). A later call with
     * isNeedUpdateWebView false and the flag clear returns the same object and reports true. On
     * rebuild, the old view is destroyed only if it is not attached to a window; an attached one
     * is simply dropped from the static field and left with its window.
     */
    public static WebViewHolder getWebViewInstance(Context context, final String type, boolean isNeedUpdateWebView, IsFromCacheCallBack isFromCacheCallBack) {
        if (WEBVIEW_CHAT.equals(type)) {
            if (mWebView == null || isNeedUpdateWebView || needReloadWebViewByClearLogin) {
                if (mWebView != null && !mWebView.isAttachedToWindow()) {
                    releaseView(mWebView);
                }
                // The readiness flags are reset before the new chat page exists so they reflect
                // only that page. The bridge's loadCompleted and jsCompleted set them back to
                // true.
                WebViewSampleActivity.isHtmlCompleted = false;
                WebViewSampleActivity.isJsCompleted = false;
                LogUtils.i("WEBVIEW_CHAT WebViewHolder getWebViewInstance:  isHtmlCompleted:" + WebViewSampleActivity.isHtmlCompleted + "  isJsCompleted:" + WebViewSampleActivity.isJsCompleted);
                mWebView = new WebViewHolder(context, type);
                needReloadWebViewByClearLogin = false;
                if (isFromCacheCallBack != null) {
                    isFromCacheCallBack.isFromCache(false);
                }
            } else {
                if (isFromCacheCallBack != null) {
                    isFromCacheCallBack.isFromCache(true);
                }
            }

            // A cached view may still sit in an earlier layout. Removing it lets the caller
            // addView it again without the "child already has a parent" error.
            if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            return mWebView;
        } else {
            // The normal slot rebuilds only when empty or when asked to; it does not read
            // needReloadWebViewByClearLogin and does not touch the readiness flags.
            if (mNormalWebView == null || isNeedUpdateWebView) {
                if (mNormalWebView != null && !mNormalWebView.isAttachedToWindow()) {
                    releaseView(mNormalWebView);
                }
                mNormalWebView = new WebViewHolder(context, type);
                if (isFromCacheCallBack != null) {
                    isFromCacheCallBack.isFromCache(false);
                }
            } else {
                if (isFromCacheCallBack != null) {
                    isFromCacheCallBack.isFromCache(true);
                }
            }

            if (mNormalWebView.getParent() != null && mNormalWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mNormalWebView.getParent()).removeView(mNormalWebView);
            }
            return mNormalWebView;
        }
    }

    /**
     * Releases both cached views and nulls them, so the next getWebViewInstance builds fresh ones.
     * A slot that is already null is skipped.
     */
    public static void destroyView() {
        if (mWebView != null) {
            releaseView(mWebView);
            mWebView = null;
        }
        if (mNormalWebView != null) {
            releaseView(mNormalWebView);
            mNormalWebView = null;
        }
    }

    /**
     * The view is detached before destroy(); after destroy() a WebView must not be used again,
     * which is why the callers drop their reference or replace it.
     */
    private static void releaseView(WebViewHolder view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
    }


    /**
     * Each method matches one bridge method of the same name, and string arguments arrive exactly
     * as the page passed them. Bridge calls come on a WebView background thread, so
     * implementations that touch views need to post to the main thread.
     */
    public interface WebViewHolderJSCallBack {
        public void goGameDetail(int appId);

        public void goCoupon();

        public void jumpCmd(String thirdCmd);

        public void goLogin();

        public void contactKeFu();

        public void downGame(String gameInfo);

        public void share(String shareInfo);

        public void pay(String payClientInfo, String payServerInfo);

        public void close();

        public void savePic(String base64String);

        public void openUserHomePage(String userInfo);

        public void openApk(String packageName);

        public void checkApkStatus(String packageName);

        public void loadCompleted();

        public void jsCompleted();
    }

    /**
     * Receives the chrome-client events that this class does not handle itself.
     */
    public interface WebViewHolderWebChromeClientProxyCallBack {
        public void onProgressChanged(WebView view, int newProgress);


        public void openFileChooser(ValueCallback<Uri> uploadFile);


        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType);


        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);


        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    }

    /**
     * An inner class, so each bridge method reads the owning instance's curr_type and current
     * callback at call time. A callback set after the page loads is therefore still used.
     */
    public class BZAppJSInterface {

        /**
         * Only a chat-type view sets the static HTML-ready flag. The callback is notified for both
         * types.
         */
        @JavascriptInterface
        public void loadCompleted() {
            LogUtils.i("js 告诉 比折 html 加载完了");
            //告诉比折 html 加载完了
            if (WEBVIEW_CHAT.equals(curr_type)) {
                WebViewSampleActivity.isHtmlCompleted = true;
                LogUtils.i(" loadCompleted WebViewSampleActivity.isHtmlCompleted :" + WebViewSampleActivity.isHtmlCompleted);
            }
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.loadCompleted();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void jsCompleted() {
            // Mirrors loadCompleted for the script-parsed stage, setting isJsCompleted only for
            // the chat type.
            LogUtils.i("js 告诉 比折 js 解析完了");
            //告诉比折 js 解析完了
            if (WEBVIEW_CHAT.equals(curr_type)) {
                WebViewSampleActivity.isJsCompleted = true;
                LogUtils.i(" jsCompleted WebViewSampleActivity.isJsCompleted :" + WebViewSampleActivity.isJsCompleted);
            }
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.jsCompleted();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void goGameDetail(int appId) {
            LogUtils.i("js 调起 比折 游戏详情！");
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.goGameDetail(appId);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void goCoupon() {
            LogUtils.i("js 调起 比折 我的代金券！");
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.goCoupon();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void goLogin() {
            LogUtils.i("js 调起 比折 登录！");
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.goLogin();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void downGame(String gameInfo) {
            LogUtils.i("js 调起 比折 下载！");
            LogUtils.i("gameInfo:" + gameInfo);
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.downGame(gameInfo);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void share(String shareInfo) {
            LogUtils.i("js 调起 比折 分享！");
            LogUtils.i("shareInfo:" + shareInfo);
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.share(shareInfo);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void pay(String payClientInfo, String payServerInfo) {
            LogUtils.i("js 调起 比折 支付！");
            LogUtils.i("payClientInfo:" + payClientInfo);
            LogUtils.i("payServerInfo:" + payServerInfo);
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.pay(payClientInfo, payServerInfo);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void savePic(String base64String) {
            LogUtils.i("js 调起 比折 savePic");

            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.savePic(base64String);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void close() {
            LogUtils.i("js 调起 比折 关闭！");
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.close();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void openUserHomePage(String userInfo) {
            LogUtils.i("打开个人主页");
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.openUserHomePage(userInfo);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void checkApkStatus(String packageName) {
            LogUtils.i("js 调起 比折 checkApkStatus！ packageInfo:" + packageName);
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.checkApkStatus(packageName);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void openApk(String packageName) {
            LogUtils.i("js 调起 比折 openApk！ packageInfo:" + packageName);
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.openApk(packageName);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }

        @JavascriptInterface
        public void contactKeFu() {
            LogUtils.i("js 调起 比折 联系客服！");
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.contactKeFu();
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }


        @JavascriptInterface
        public void jumpCmd(String thirdCmd) {
            LogUtils.i("js 向 比折发cmd：" + thirdCmd);
            if (mWebViewHolderJSCallBack != null) {
                mWebViewHolderJSCallBack.jumpCmd(thirdCmd);
            } else {
                LogUtils.e("mWebViewHolderJSCallBack is null....");
            }
        }
    }

    /**
     * The initializer runs after super() but before the constructor body, so the constructor's
     * assignment always replaces this default.
     */
    private String curr_type = WEBVIEW_NORMAL;
    /**
     * Compared with equals against the type argument; any other string lands in the normal slot.
     */
    public static final String WEBVIEW_CHAT = "chat";
    public static final String WEBVIEW_NORMAL = "normal";

    /**
     * Told false when getWebViewInstance has just built a new view and true when it reuses the
     * cached one. It is called synchronously before the view is returned.
     */
    public interface IsFromCacheCallBack {
        public void isFromCache(boolean isFromCache);
    }
}
