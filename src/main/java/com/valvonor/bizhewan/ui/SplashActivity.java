/*
 * Runs the launch screen. It may first show a privacy consent dialog, then either waits briefly or
 * fetches a splash ad, and finally hands off to the guide screen or MainActivity through goNext.
 * The Handler queue carries the timing: delayed tasks reveal the ad image, check after 1200 ms
 * whether the ad request came back empty, or run delayedTask. The ad callbacks and the countdown
 * timer can also call goNext. Shared flags (isSplashOver, isHaveAdFromNet) decide which path hands
 * off, and the paths other than delayedTask remove delayedTask or all pending posts before calling
 * goNext.
 */
package com.valvonor.bizhewan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.ad.SplashAdBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.guide.GuideActivity;
import com.valvonor.bizhewan.ui.mine.setting.repository.SettingRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserFetchInPkg;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

    /**
     * Countdown interval in milliseconds, so the 3000 ms timer ticks about six times.
     */
    public static final long COUNTDOWN_TICK_TIME = 500;
    private boolean needShowGuide = false;
    private boolean needLoadAd = true;
    /**
     * Chooses the tall ad image over the regular one; set once in onCreate from the screen aspect
     * ratio.
     */
    private boolean pic_1560 = false;
    private FrameLayout fl_ad;
    private ImageView iv_ad;
    /**
     * Handler on the main thread that holds every delayed step, so
     * removeCallbacksAndMessages(null) cancels them all at once.
     */
    private Handler handler = new Handler();
    private TextView tv_jump;
    private RelativeLayout rl_privacy_container;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_ok;
    /**
     * Set by the first tap on the ad so later taps launch nothing, even when that first tap
     * matched no ad type.
     */
    private boolean isClickedAd = false;
    /**
     * Becomes true once the ad image is revealed; a failed or empty ad response arriving after
     * that hands off at once instead of waiting for the 1200 ms check.
     */
    private boolean isSplashOver = false;
    /**
     * Starts true so the 1200 ms check does nothing unless a failure or an empty ad response has
     * cleared it first.
     */
    private boolean isHaveAdFromNet = true;
    private CountDownTimer myTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher intent reaching a splash that is not the task root means the app is already
        // running, so finishing returns the user to the existing task instead of restarting the
        // flow.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        setContentView(R.layout.activity_splash);

        // Height over width, for example 2340/1080 ≈ 2.17 picks the 1560 image, while 1920/1080 ≈
        // 1.78 picks the 1280 one.
        double k = DisplayUtils.getScreenHeight() * 1.0 / DisplayUtils.getScreenWidth();
        if (k > 1.90) {
            pic_1560 = true;
        } else {
            pic_1560 = false;
        }

        tv_jump = (TextView) findViewById(R.id.tv_jump);
        fl_ad = findViewById(R.id.fl_ad);
        iv_ad = findViewById(R.id.iv_ad);
        rl_privacy_container = findViewById(R.id.rl_privacy_container);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);

        String isSyncFlag = CommonPreferences.getInstance().haveSyncUserFromApk();
        // Fetches the user only when nobody is logged in and the stored sync flag is not "1".
        if (UserManager.getInstance().isNotLogin() && !"1".equals(isSyncFlag)) {
            UserFetchInPkg.getInstance().fetchUser(this);
        }

        needShowGuide = CommonPreferences.getInstance().canShowGuide();

        // Read before putFirstOpenFlag runs further down, so the first launch skips the ad and
        // later launches load it.
        needLoadAd = !CommonPreferences.getInstance().isFirstOpen();

        rl_privacy_container.setVisibility(View.GONE);

        // Swallow clicks so they don't reach views beneath the privacy dialog
        rl_privacy_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the privacy terms ends the whole process, not just this screen.
                System.exit(0);
            }
        });

        String content = "点击“同意”即视为同意上述内容。详情请查阅<font color='#2195f2'><a href= '"
                + "https://www.app.example/html/app/protocol.html" + "'>《用户协议》</a ></font>、<font color='#2195f2'><a href='"
                + "https://www.app.example/html/app/user_privacy.html" + "'>《隐私政策》</a ></font>和<font color='#2195f2'><a href='"
                + "https://www.app.example/html/app/third_sdk_list.html" + "'>《第三方信息共享清单》</a ></font>";
        // The HTML anchors are rewritten into in-app click handlers by getClickableHtml.
        tv_content.setText(getClickableHtml(content));
        // A transparent highlight stops a coloured block flashing over a link when it is tapped.
        tv_content.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without a link movement method the ClickableSpans in the text would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // While the consent dialog is pending, nothing moves on until tv_ok is tapped, so the ad
        // fetch and timers start inside that listener rather than here.
        if(CommonPreferences.getInstance().canPrivacyPopShow()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_privacy_container.setVisibility(View.VISIBLE);
                }
            }, 900);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonPreferences.getInstance().putPrivacyPopShow("1");
                    rl_privacy_container.setVisibility(View.GONE);
                    MyApplication.getApp().needAfterPolicyInit(SplashActivity.this);
                    // The user has already waited on the dialog, so the delays here are 100 ms,
                    // against 600 ms on the path without a dialog.
                    if (!needLoadAd) {
                        handler.postDelayed(delayedTask, 100);
                    } else {
                        getSplashAdData();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isSplashOver = true;
                                iv_ad.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only a failure or an empty ad response clears the flag; a real
                                // ad leaves it true, so hand-off is left to the countdown or to a
                                // tap.
                                if (!isHaveAdFromNet) {
                                    LogUtils.e("SplashActivity After 2s ( no Ad or Ad failure )  goNext....");
                                    handler.removeCallbacks(delayedTask);
                                    goNext();
                                }
                            }
                        }, 1200);
                    }
                }
            });
        } else {
            rl_privacy_container.setVisibility(View.GONE);
            // Same sequence as the consent path, but started straight away: with no ad,
            // delayedTask hands off after 600 ms.
            if (!needLoadAd) {
                handler.postDelayed(delayedTask, 600);
            } else {
                getSplashAdData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSplashOver = true;
                        iv_ad.setVisibility(View.VISIBLE);
                    }
                }, 600);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isHaveAdFromNet) {
                            LogUtils.e("SplashActivity After 2s ( no Ad or Ad failure )  goNext....");
                            handler.removeCallbacks(delayedTask);
                            goNext();
                        }
                    }
                }, 1200);
            }
        }

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every pending post stops delayedTask, the reveal and the 1200 ms check
                // from calling goNext a second time.
                handler.removeCallbacksAndMessages(null);
                goNext();
            }
        });

        CommonPreferences.getInstance().putHistoryOpen();
        // Stored after needLoadAd has been read, so it affects only later launches.
        CommonPreferences.getInstance().putFirstOpenFlag("1");

        // This is a 3 s countdown ticking every 500 ms, started only once the ad image has loaded
        // or failed to.
        // The label is whole seconds left plus one: 2990 ms shows 3s, 1500 shows 2s and 400 shows
        // 1s.
        myTimer=new CountDownTimer(3000,COUNTDOWN_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                long xms= (millisUntilFinished / 1000) + 1;
                tv_jump.setText("跳过 " + (xms) + "s");
            }

            @Override
            public void onFinish() {
                tv_jump.setText("跳过");
                handler.removeCallbacks(delayedTask);
                // Removing delayedTask keeps it from starting the next screen again if it is still
                // queued.
                goNext();
            }
        };
    }

    /**
     * The guide screen takes priority over MainActivity whenever canShowGuide was true at
     * start-up; either way this screen finishes.
     */
    private void goNext() {
        if (needShowGuide) {
            GuideActivity.goGuideActivity(this);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Posted with a delay by the no-ad paths and removed by the others before they call goNext.
     */
    private final Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the posts and the timer stops goNext from running after the activity is gone,
        // for example when an ad tap finishes it while the countdown is still live.
        handler.removeCallbacksAndMessages(null);
        if (myTimer!=null) myTimer.cancel();
    }

    // 获取闪屏广告
    private void getSplashAdData() {
        // The callback either lays out the ad or marks it missing; if the image is not yet
        // revealed, the 1200 ms check does the hand-off instead.
        SettingRepository.getInstance().getSplashAd(new ResultCallback<SplashAdBean>() {
            @Override
            public void onSuccess(SplashAdBean splashAdBean) {
                setSplashAdView(splashAdBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                isHaveAdFromNet = false;
                if (isSplashOver) {
                    LogUtils.e("SplashActivity Ad failure  goNext....");
                    handler.removeCallbacksAndMessages(null);
                    goNext();
                }
                tv_jump.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleError(int code, String msg) {

            }
        });
    }

    // 设置开屏广告
    private void setSplashAdView(final SplashAdBean splashAdBean) {
        // A null bean or type 0 counts as no ad; otherwise the matching image is loaded and a
        // click handler is attached.
        if (splashAdBean == null || splashAdBean.getType() == 0) {
            isHaveAdFromNet = false;
            if (isSplashOver) {
                LogUtils.e("SplashActivity no Ad goNext ....");
                handler.removeCallbacksAndMessages(null);
                goNext();
            }
        } else {
            // Either load outcome reveals the skip button and starts the countdown that hands on.
            GlideUtil.loadImgNoDef(this, pic_1560 ? splashAdBean.getPic_1560() : splashAdBean.getPic_1280(), iv_ad, new GlideUtil.OnImageLoadListener() {
                @Override
                public void onLoadFailed() {
                    tv_jump.setVisibility(View.VISIBLE);
                    myTimer.start();
                }

                @Override
                public void onResourceReady() {
                    tv_jump.setVisibility(View.VISIBLE);
                    myTimer.start();
                }
            });

            // Placed under the ad target in startActivities so that going back from the target
            // lands on MainActivity rather than leaving the app.
            final Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickedAd) {
                        return;
                    }
                    isClickedAd = true;

                    // Type 1 with a positive game id opens the game detail; type 2 with a URL
                    // opens a fullscreen web page; any other bean opens nothing.
                    if (1 == splashAdBean.getType() && splashAdBean.getGid() > 0) {
                        handler.removeCallbacks(delayedTask);
                        Intent intent = new Intent(SplashActivity.this, GameDetailActivity.class);
                        intent.putExtra("intent_game_id", splashAdBean.getGid());
                        Intent[] intents = {mainIntent, intent};
                        startActivities(intents);
                        finish();
                    } else if (2 == splashAdBean.getType() && splashAdBean.getUrl() != null) {
                        handler.removeCallbacks(delayedTask);
                        Intent intent2 = new Intent(SplashActivity.this, WebViewSampleActivity.class);
                        intent2.putExtra("intent_game_id", splashAdBean.getGid());
                        intent2.putExtra("url", splashAdBean.getUrl());
                        intent2.putExtra("isFullscreen", true);
                        Intent[] intents2 = {mainIntent, intent2};
                        startActivities(intents2);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Html.fromHtml turns the anchors into URLSpans, and each one is swapped for a ClickableSpan
     * so taps open the in-app web view instead of the default link handling.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * The new span copies the start, end and flags of the URLSpan it replaces, so the same
     * characters stay linked.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (urlSpan != null) {
                    String url = urlSpan.getURL();

                    if (url != null) {
                        // The page title is picked by URL substring; any URL matching neither
                        // substring gets the user agreement title.
                        if (url.contains("user_privacy.html")) {
                            WebViewSampleActivity.goWebViewSample(SplashActivity.this, url, "隐私政策");
                        } else if (url.contains("third_sdk_list.html")) {
                            WebViewSampleActivity.goWebViewSample(SplashActivity.this, url, "比折玩第三方信息共享清单");
                        } else {
                            WebViewSampleActivity.goWebViewSample(SplashActivity.this, url, "用户协议");
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Keeps the links in the same blue as the font tags and drops the default
                // underline.
                textPaint.setColor(Color.parseColor("#2195f2"));
                textPaint.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of this page for analytics; onPause ends it, so the two calls stay
        // paired.
        MobclickAgent.onPageStart("SplashActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
    }
}
