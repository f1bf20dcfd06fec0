/*
 * Runs a VIP customer-service join page. It fetches page info from UserRepository, fills an intro
 * list from its tips and wires the add button. A tap either loads the VIP URL in an embedded
 * WebView when WeChat is already bound, or first runs WeChat authorization through UMShareAPI and
 * binds the account with bindWX before loading it. The first tap also starts a poll every 2
 * seconds that closes the page with a toast once the server reports the VIP service added or no
 * longer addable. Authorization results reach a main-thread Handler as message codes, and the
 * polling executor is shut down in onDestroy.
 */
package com.valvonor.bizhewan.sdkextend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.BindWXResultBean;
import com.valvonor.bizhewan.model.pay.VipKeFuInfoBean;
import com.valvonor.bizhewan.model.pay.VipKeFuPageTips;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.sdkextend.adapter.VipKeFuPageIntroAdapter;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VIPKeFuActivity extends BaseActivity {
    private static final String TAG = "VIPKeFuActivity";
    /**
     * Message codes sent to the handler; each maps to a toast or to no action in handleMessage.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_AUTHORIZE_SUCC = 3;
    private static final int MSG_USER_INFO_SUCC = 4;

    private WebView webview_join;
    private LoadingProgressDialog loadingJoinProgressDialog;
    private RecyclerView rv_intro;
    private TextView tv_add;
    private VipKeFuPageIntroAdapter vipKeFuPageIntroAdapter;

    /**
     * Starts this activity with an explicit intent that carries no extras.
     */
    public static void goVIPKeFuActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VIPKeFuActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overridden with an empty body; the status and navigation bars are configured directly in
     * onCreate instead.
     */
    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.colorNavigationBar).init();
        setContentView(R.layout.activity_vip_kefu);
        initView();
        // Initial non-polling fetch, which fills the intro list and binds the add button.
        loadData(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetches in non-polling mode when the user comes back, so the add button is rebound
        // with the current bind state and URL.
        loadData(false);
    }

    private void initView() {
        loadingJoinProgressDialog = new LoadingProgressDialog(this);
        // Outside taps cannot close the dialog; it is dismissed only by the WebView callbacks in
        // setJoinWebView.
        loadingJoinProgressDialog.setCanceledOnTouchOutside(false);
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_add = findViewById(R.id.tv_add);
        webview_join = findViewById(R.id.webview_join);
        rv_intro = findViewById(R.id.rv_intro);
        vipKeFuPageIntroAdapter = new VipKeFuPageIntroAdapter();
        rv_intro.setAdapter(vipKeFuPageIntroAdapter);
        LinearLayoutWrapManager linearLayoutManager = new LinearLayoutWrapManager(this, RecyclerView.VERTICAL, false);
        rv_intro.setLayoutManager(linearLayoutManager);
        // Must run after webview_join is assigned above, since it configures that view.
        setJoinWebView();
    }

    /**
     * With isLoop false the call sets up the page and reports errors; with isLoop true it is a
     * poll tick that only checks whether adding is finished.
     */
    private void loadData(boolean isLoop) {
        UserRepository.getInstance().getVipWechatEnterpriseKeFuPageInfo(new ResultCallback<VipKeFuInfoBean>() {
            @Override
            public void handleError(int code, String msg) {
                // Poll ticks skip the default error handling, so a failing request every 2 seconds
                // does not keep producing error feedback.
                if (isLoop == false) {
                    super.handleError(code, msg);
                }
            }

            @Override
            public void onSuccess(VipKeFuInfoBean vipKeFuInfoBean) {
                if (vipKeFuInfoBean != null) {
                    if (isLoop) {
                        // Polling ends once the VIP service can no longer be added or was already added
                        if (vipKeFuInfoBean.getCan_add_vip() != 1 || vipKeFuInfoBean.getHad_add_vip() == 1) {
                            // Example: a tick returning can_add_vip 1 and had_add_vip 0 does
                            // nothing and the next tick runs 2 seconds later; had_add_vip 1 or
                            // can_add_vip 0 reaches here and closes the page.
                            ToastUtil.show("添加成功！");
                            finish();
                        }
                    } else {
                        // A null tips object leaves the list with whatever data it already had.
                        VipKeFuPageTips tips = vipKeFuInfoBean.getTips();
                        if (tips != null) {
                            vipKeFuPageIntroAdapter.setData(tips.getContent_list());
                        }
                        // The listener is replaced on every non-polling load and captures that
                        // load's bean, so a tap uses the most recently fetched bind state and URL.
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // is_bind_wx 1 loads the VIP URL at once; otherwise authorization
                                // runs first and bindWX loads the URL after a successful bind.
                                if (vipKeFuInfoBean.getIs_bind_wx() == 1) {
                                    webview_join.loadUrl(vipKeFuInfoBean.getVip_url());
                                    loadingJoinProgressDialog.show();
                                } else {
                                    sendWXAuth(vipKeFuInfoBean.getVip_url());
                                }
                                // The flag keeps repeated taps from scheduling extra repeating
                                // tasks; nothing resets it, so polling starts at most once per
                                // activity.
                                if (!startLooper) {
                                    startLooper = true;
                                    startPollExecutor();
                                }
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Set by the first add-button tap; guards startPollExecutor.
     */
    private boolean startLooper = false;
    /**
     * One background thread per activity instance runs the poll ticks off the main thread.
     */
    private ScheduledExecutorService pollExecutorService = Executors.newSingleThreadScheduledExecutor();

    private void startPollExecutor() {
        // First tick 1 second after the first tap, then every 2 seconds at a fixed rate until the
        // executor is shut down.
        pollExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 1, 2, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow cancels the repeating tick; an executor cannot be restarted afterwards, so this
     * is only done at teardown.
     */
    private void stopPollExecutor() {
        if (pollExecutorService != null) {
            pollExecutorService.shutdownNow();
        }
    }

    /**
     * gzhUrl is only carried through to bindWX, which loads it once the account is bound; without
     * WeChat installed a toast is shown and nothing else happens.
     */
    private void sendWXAuth(final String gzhUrl) {
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int arg1, Map<String, String> data) {
                    if (data != null) {
                        // Copies the library's name, iconurl and gender values under nickname,
                        // headimgurl and sex in the same map, so the JSON carries both key sets;
                        // for example name "A" also appears as nickname "A".
                        data.put("nickname", data.get("name"));
                        data.put("headimgurl", data.get("iconurl"));
                        data.put("sex", data.get("gender"));
                        Gson gson = new Gson();
                        String jsonAuthData = gson.toJson(data);//获取授权成功后的用户信息
                        LogUtils.e("分享 onComplete jsonAuthData received");
                        bindWX(gzhUrl, jsonAuthData);
                    } else {
                        LogUtils.e("分享 onComplete jsonAuthData: null");
                        // Failures go through the handler so their toast is shown from the main
                        // thread's message queue.
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int arg1, Throwable arg2) {
                    LogUtils.e("分享 onError:" + arg2.getMessage());
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int arg1) {
                    LogUtils.e("分享 onCancel:" + arg1);
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_CANCEL);
                    }
                }
            });
        } else {
            ToastUtil.show("请先安装微信！");
        }
    }

    /**
     * Sends the authorization JSON to the server; a bind_status of 1 means the account is now
     * bound.
     */
    private void bindWX(final String gzhUrl, String jsonAuthData) {
        UserRepository.getInstance().bindWX(jsonAuthData, new ResultCallback<BindWXResultBean>() {
            @Override
            public void onSuccess(BindWXResultBean response) {
                if (response.getBind_status() == 1) {
                    // An account that already has the VIP service closes the page; otherwise the
                    // join page is loaded with the loading dialog shown.
                    if (response.getHad_add_vip() == 1) {
                        ToastUtil.show("添加成功！");
                        finish();
                    } else {
                        webview_join.loadUrl(gzhUrl);
                        loadingJoinProgressDialog.show();
                    }
                    // Replaces the listener set in loadData so later taps reuse this bind result
                    // instead of authorizing again, until a later non-polling load replaces it
                    // once more.
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (response.getHad_add_vip() == 1) {
                                ToastUtil.show("添加成功！");
                                finish();
                            } else {
                                webview_join.loadUrl(gzhUrl);
                                loadingJoinProgressDialog.show();
                            }
                        }
                    });
                } else {
                    // Any bind_status other than 1 counts as failure.
                    ToastUtil.show("操作失败");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and can show
     * toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CANCEL) {
                ToastUtil.show("取消操作");
            } else if (msg.what == MSG_ERROR) {
                ToastUtil.show("操作失败");
            } else if (msg.what == MSG_AUTHORIZE_SUCC) {
                // success messages need no feedback
            } else if (msg.what == MSG_USER_INFO_SUCC) {
                // success messages need no feedback
            } else {
                // Unknown codes get the same failure toast as MSG_ERROR.
                ToastUtil.show("操作失败");
            }

        }
    };

    private void setJoinWebView() {
        WebSettings settings = webview_join.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.mActivity.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.mActivity.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.mActivity.getDir("geolocation", 0)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are fetched from the network each time rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // These calls exist only from the API levels checked, so they are skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webview_join.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView itself load http and https links.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle things like tel, mailto, etc.
                try {
                    // Any other scheme goes to the system as an ACTION_VIEW intent; the dialog is
                    // dismissed in both outcomes because no page load will finish inside the
                    // WebView to dismiss it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(intent);
                    if (loadingJoinProgressDialog != null) {
                        loadingJoinProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingJoinProgressDialog != null) {
                        loadingJoinProgressDialog.dismiss();
                    }
                }
                // True tells the WebView not to load this URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog shown when a load was started from the add button.
                if (loadingJoinProgressDialog != null) {
                    loadingJoinProgressDialog.dismiss();
                }
            }
        });

        // Default console handling; the progress callback takes no action.
        webview_join.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the repeating poll so no new loadData(true) ticks start after the activity is
        // destroyed.
        stopPollExecutor();
    }
}
