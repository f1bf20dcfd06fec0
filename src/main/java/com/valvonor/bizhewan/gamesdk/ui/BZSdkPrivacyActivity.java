/*
 * Shows a consent dialog that cannot be dismissed, with links to agreements that open in a WebView
 * panel inside the dialog. `jump` stores the caller's listener in a static field and then starts
 * the activity. `onCreate` wires the views with a two-link text, and `loadData` may replace that
 * text with a three-link version once the server replies. Agreeing saves a "1" flag, calls
 * `agree()` once, clears the listener and finishes. Refusing ends the process. `getClickableHtml`
 * turns each HTML link into a `ClickableSpan`, and the span's position picks the panel title.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.PrivacyAgreement;
import com.valvonor.bizhewan.gamesdk.callback.PrivacyCallbackListener;
import com.valvonor.bizhewan.gamesdk.config.HttpUrlConstants;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

/**
 * 隐私说明界面
 */
public class BZSdkPrivacyActivity extends BZSdkBaseActivity {

    /**
     * Kept static because the listener is passed beside the Intent, not inside it. `jump` sets it,
     * and the OK handler reads it and then clears it, so `agree()` fires at most once per `jump`.
     */
    private static PrivacyCallbackListener mPrivacyCallback;// 静态保存回调引用

    /**
     * 启动当前界面
     *
     * @param pContext 上下文
     */
    public static void jump(Context pContext, PrivacyCallbackListener pPrivacyCallback) {

        // Assigned before `startActivity` so that the field is already set when the new activity's
        // OK button can be tapped.
        mPrivacyCallback = pPrivacyCallback;

        Intent mIntent = new Intent(pContext, BZSdkPrivacyActivity.class);
        pContext.startActivity(mIntent);
    }

    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_ok;
    private RelativeLayout rl_web_container;
    private TextView tv_web_title;
    private WebView wv_content;
    private ImageView iv_back;

    /**
     * The empty body swallows the back key, so the dialog stays until OK or cancel is tapped.
     */
    @Override
    public void onBackPressed() {
        // 禁止用户点击返回按钮
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);// 设置点击外部不允许关闭弹窗

        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_privacy"));

        initView();
        loadData();
    }

    private void initView() {
        tv_content = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_content"));
        tv_cancel = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_cancel"));
        tv_ok = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_ok"));
        rl_web_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_web_container"));
        tv_web_title = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_web_title"));
        wv_content = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "wv_content"));
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));

        // In this text the user agreement is link 0 and the privacy policy is link 1. That order
        // must match the title switch in `setLinkClickable`.
        String text = "欢迎下载比折玩游戏，我们非常重视个人信息和隐私保护。在使用比折玩游戏前，请详细阅读并同意"
                + "<font color='#2195f2'><a href= '"
                + HttpUrlConstants.URL_USER_AGREMENT
                + "'>《比折玩手游用户协议》</a ></font>"
                + "和"
                + "<font color='#2195f2'><a href= 'https://www.gamesdk.example/html/app/user_privacy.html'>《比折玩手游隐私政策》</a ></font>"
                + "。";

        tv_content.setText(getClickableHtml(text));
        // The transparent highlight removes the tinted box a tapped link would get. Without
        // `LinkMovementMethod`, the `ClickableSpan`s would never receive taps.
        tv_content.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `System.exit(0)` ends the whole process, not just this screen, so refusing never
                // reaches the listener.
                System.exit(0);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent flag is written before `agree()` is called, so any code run from the
                // callback can already read it from preferences.
                CommonPreferences.getInstance(BZSdkPrivacyActivity.this).putHaveAgreePrivacy("1");
                if (mPrivacyCallback != null) {
                    mPrivacyCallback.agree();
                    mPrivacyCallback = null;
                } else {
                    LogUtils.e("mPrivacyCallback must not null");
                }
                finish();
            }
        });

        // 隐私弹层不允许点击关闭，屏蔽
        rl_web_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below API 18 the page is dropped with `clearView`, and from 18 onward by loading
                // `about:blank`. Either way the old page is gone before the panel hides, so the
                // next link does not flash it.
                if (Build.VERSION.SDK_INT < 18) {
                    wv_content.clearView();
                } else {
                    wv_content.loadUrl("about:blank");
                }
                rl_web_container.setVisibility(View.GONE);
            }
        });
        wv_content.setWebViewClient(new WebViewClient() {
            // The default `WebViewClient` implementation cancels the load, so a page with a
            // certificate error is not shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    /**
     * On success with a non-empty `cp_privacy_url`, the text is rebuilt with a third link (index
     * 2). On failure, a null bean or an empty URL, the two-link text from `initView` stays.
     */
    private void loadData() {
        BZSdkCommonRepository.getInstance().
                getPrivacyAgreement(
                        new ResultCallback<PrivacyAgreement>() {
                            @Override
                            public void onSuccess(PrivacyAgreement bean) {
                                if (bean != null) {
                                    if (bean.getCp_privacy_url() != null && bean.getCp_privacy_url().length() > 0) {
                                        String text = "欢迎下载比折玩游戏，我们非常重视个人信息和隐私保护。在使用比折玩游戏前，请详细阅读并同意"
                                                + "<font color='#2195f2'><a href= '" + HttpUrlConstants.URL_USER_AGREMENT + "'>《比折玩手游用户协议》</a ></font>"
                                                + "、"
                                                + "<font color='#2195f2'><a href= 'https://www.gamesdk.example/html/app/user_privacy.html'>《比折玩手游隐私政策》</a ></font>"
                                                + "和"
                                                + "<font color='#2195f2'><a href= '" + bean.getCp_privacy_url() + "'>《游戏隐私政策》</a ></font>"
                                                + "。";

                                        // The same highlight and movement-method setup is repeated
                                        // because `setText` replaces the spans.
                                        tv_content.setText(getClickableHtml(text));
                                        tv_content.setHighlightColor(getResources().getColor(android.R.color.transparent));
                                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int pCode, String pMsg) {
                            }
                        }
                );
    }

    /**
     * `Html.fromHtml` turns each `<a>` into a `URLSpan`. The builder copy makes the spans mutable.
     * Each span's index in `getSpans` order is passed on, so with the three-link text the indexes
     * are 0, 1 and 2 in text order.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            setLinkClickable(i, clickableHtmlBuilder, urls[i]);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Replaces one `URLSpan` with a `ClickableSpan` on the same range and with the same flags. The
     * tap then loads the URL in the embedded `WebView` instead of the `URLSpan` default of opening
     * it outside the app.
     */
    private void setLinkClickable(final int index, final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The old span is removed first so that only the new span reacts to a tap on this range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                if (urlSpan != null) {
                    String url = urlSpan.getURL();
                    if (url != null) {
                        // Index 0 titles the panel as the user agreement, 1 as the privacy policy
                        // and 2 as the game privacy policy. Any higher index falls back to the
                        // user-agreement title.
                        switch (index) {
                            case 0:
                                tv_web_title.setText("比折玩手游用户协议");
                                break;

                            case 1:
                                tv_web_title.setText("比折玩手游隐私政策");
                                break;

                            case 2:
                                tv_web_title.setText("游戏隐私政策");
                                break;

                            default:
                                tv_web_title.setText("比折玩手游用户协议");
                                break;
                        }
                        wv_content.loadUrl(url);
                        // The panel is shown only after the load has started. The back icon hides
                        // it again.
                        rl_web_container.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void updateDrawState(TextPaint ds) {
                // Matches the colour of the `<font>` tag in the HTML and drops the default link
                // underline.
                ds.setColor(Color.parseColor("#2195f2"));
                ds.setUnderlineText(false);// set to false to remove underline
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

}
