/*
 * Shows one activity notice whose body is a web page, requested from GameDetailRepository by
 * content type and notice id. setWebView gives both WebViews the same settings and clients before
 * loadData runs, and the response decides which one is used. When is_show_all is 1 the page fills
 * the screen under the top-bar title; otherwise a header with title, type tag and date is shown
 * together with the other WebView inside the scroll view. The scroll view stays invisible until a
 * response arrives, so its unfilled header is never seen.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameActivityNoticeBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.utils.LogUtils;

public class ActivityNoticeDetailActivity extends BaseActivity {
    // views
    private TextView tv_top_title;
    private NestedScrollView nested_scrollview;
    private TextView tv_notice_title;
    private TextView tv_type;
    private TextView tv_date;
    /**
     * webview is used with the notice header; full_notice_webview is used when the whole page is
     * shown on its own.
     */
    private WebView webview, full_notice_webview;

    // datas
    private String content_type, notice_id;

    // actions
    public static void goActivityNoticeDetailActivity(Context context, String content_type, String notice_id) {
        // The extra keys are literal strings that onCreate must read back with exactly the same
        // spelling; missing extras reach the repository as null.
        Intent intent = new Intent();
        intent.putExtra("content_type", content_type);
        intent.putExtra("notice_id", notice_id);
        intent.setClass(context, ActivityNoticeDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_activity_detail);

        content_type = this.getIntent().getStringExtra("content_type");
        notice_id = this.getIntent().getStringExtra("notice_id");

        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = (ImageView) findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        nested_scrollview = findViewById(R.id.nested_scrollview);
        tv_notice_title = findViewById(R.id.tv_notice_title);
        tv_type = findViewById(R.id.tv_type);
        tv_date = findViewById(R.id.tv_date);
        webview = findViewById(R.id.notice_webview);
        full_notice_webview = findViewById(R.id.full_notice_webview);

        // Kept invisible until loadData's callback picks a layout, so empty header fields do not
        // flash on screen.
        nested_scrollview.setVisibility(View.INVISIBLE);

        setWebView(webview);
        setWebView(full_notice_webview);
    }

    /**
     * Applies one shared configuration and set of clients to a WebView; initView calls it once for
     * each of the two views.
     */
    private void setWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //允许运行JavaScript去打开新窗体
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持File协议网页文件的运行
        webSettings.setAllowFileAccess(true);
        //布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持缩放
        webSettings.setSupportZoom(false);
        // With wide viewport on, the page's viewport meta tag sets the layout width instead of the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        //开启applicationCache缓存功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        //H5网站使用浏览器的地理位置功能
        webSettings.setGeolocationEnabled(true);
        // Cache, database and geolocation stores go in app-private directories from getDir, which
        // creates each directory if it does not exist.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it; with
        // false, page media may start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // HTTPS环境下按兼容模式加载HTTP资源
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Because the check is strictly greater than LOLLIPOP, this mode is set only on API 22
            // and up.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote inspection of page content is enabled only for debuggable builds on API 19 and
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Page scripts reach BZAppNoticeJSInterface under the global name BzAppCallNative.
        webView.addJavascriptInterface(new BZAppNoticeJSInterface(), "BzAppCallNative");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("WebView shouldOverrideUrlLoading url:" + url);

                // Any scheme other than http or https, such as tel: or an app scheme, goes to the
                // system as ACTION_VIEW and returns true so the WebView does not navigate; if no
                // app handles it, the exception is printed and the link is dropped. Returning
                // false lets the WebView load web links itself.
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // 必须设置setWebChromeClient，才能出现alert
        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 捕捉console打印的消息。
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100 and is only logged; no progress bar is driven from
                // it.
                LogUtils.i("WebView onProgressChanged progress:" + progress);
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
        });
    }

    private void loadData() {
        // Both ids come straight from the intent extras and are passed on unchanged.
        GameDetailRepository.getInstance().getNoticeDetail(content_type, notice_id, new ResultCallback<GameActivityNoticeBean>() {
            @Override
            public void onSuccess(GameActivityNoticeBean bean) {
                // A null bean leaves the scroll view invisible and neither WebView loads anything.
                if (bean != null) {
                    // is_show_all
                    if (bean.isIs_show_all() == 1) {
                        // Full-page mode for is_show_all equal to 1: the header layout is hidden,
                        // and the title moves to the top bar above the full-screen WebView.
                        nested_scrollview.setVisibility(View.GONE);
                        tv_top_title.setText(bean.getTitle());
                        full_notice_webview.loadUrl(bean.getUrl());
                        tv_top_title.setVisibility(View.VISIBLE);
                        full_notice_webview.setVisibility(View.VISIBLE);
                    } else {
                        // Any is_show_all value other than 1, including 0, uses the header layout
                        // and hides the top-bar title.
                        tv_top_title.setVisibility(View.GONE);
                        full_notice_webview.setVisibility(View.GONE);

                        tv_notice_title.setText(bean.getTitle());
                        // Type codes "1", "2" and "3" each pick a tag background and a fixed
                        // label; any other code leaves tv_type as the layout defines it.
                        if ("1".equals(bean.getType())) {
                            tv_type.setBackgroundResource(R.drawable.bg_activity_huodong_tag);
                            tv_type.setText("活动");
                        } else if ("2".equals(bean.getType())) {
                            tv_type.setBackgroundResource(R.drawable.bg_activity_gonggao_tag);
                            tv_type.setText("公告");
                        } else if ("3".equals(bean.getType())) {
                            tv_type.setBackgroundResource(R.drawable.bg_activity_gonglue_tag);
                            tv_type.setText("攻略");
                        }
                        tv_date.setText(bean.getCreate_time());
                        webview.loadUrl(bean.getUrl());
                        // Revealed only after the title, tag and date have been filled in.
                        nested_scrollview.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the header layout is shown with the texts the XML defines, and no
                // page is loaded.
                nested_scrollview.setVisibility(View.VISIBLE);
            }
        });
    }

    public class BZAppNoticeJSInterface {
        /**
         * Called from page script on a WebView background thread, not the UI thread, so any view
         * work added here must be posted to the main thread.
         */
        @JavascriptInterface
        public void previewImage(String url) {
        }
    }
}
