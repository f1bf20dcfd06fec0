/*
 * A full-screen activity that loads a game URL from its intent into a WebView with JavaScript, DOM
 * storage and media autoplay turned on. initImmersionBar is overridden to set the fullscreen and
 * keep-screen-on window flags instead of running the BaseActivity version. The back key first
 * steps back through the WebView's history and leaves only when there is none. The close icon
 * leaves at once. The WebView is resumed, paused and destroyed along with the activity.
 */
package com.valvonor.bizhewan.ui.web;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;

/**
 * 网页版 H5 游戏：全屏 WebView 打开游戏地址，右上角关闭按钮退出；返回键先在游戏网页内后退。
 * Uses the same layout as BaseH5GameActivity (activity_play_h5_game: webview, iv_close).
 */
public class WebViewH5GameActivity extends BaseActivity {

    private WebView mWebView;

    /**
     * @param title shown as the task name in recent apps when not empty
     */
    public static void goWebViewH5GameActivity(Context context, String url, String title) {
        Intent intent = new Intent();
        // The keys "url" and "title" must match the ones onCreate reads.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(context, WebViewH5GameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_h5_game);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A null or empty title leaves the default task description unchanged.
        if (!TextUtils.isEmpty(title)) {
            setTaskDescription(new ActivityManager.TaskDescription(title));
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.webview);
        // Black, so empty areas are dark rather than white before the page draws.
        mWebView.setBackgroundColor(Color.BLACK);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets game audio and video start without a tap from the user.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Game pages navigate inside this WebView instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // A missing URL leaves a black, empty WebView with only the close button working.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true uses up the key, so the activity stays open while the page has history to
        // go back through.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Resume and pause are passed on to the WebView, so the page's extra processing stops
            // while the activity is in the background.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView's resources. It must not be used after this.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
