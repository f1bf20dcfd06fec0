/*
 * Invites the user to join a VIP customer-service page described by a VipKeFuInfoBean, whose tips
 * supply the title and intro list. When the add button is tapped and is_bind_wx is 1, vip_url
 * loads in the embedded WebView. Otherwise WeChat authorization runs first through UMShareAPI, the
 * returned profile is posted as JSON to UserRepository.bindWX, and the reply decides between
 * dismissing and loading the URL. A LoadingProgressDialog covers each page load and is closed when
 * a page finishes or a non-http link is handed to another app. Authorization cancel and error
 * results become toasts through a Handler. setVipKeFuInfo must be called before the first show.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.BindWXResultBean;
import com.valvonor.bizhewan.model.pay.VipKeFuInfoBean;
import com.valvonor.bizhewan.model.pay.VipKeFuPageTips;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.pay.adapter.VipKeFuIntroAdapter;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AddVipKeFuDialog extends Dialog {

    private static final String TAG = "AddVipKeFuDialog";
    private TextView titleTv,tv_add,tv_cancel;
    private WebView webview_join;
    private RecyclerView rv_intro;
    private LoadingProgressDialog loadingJoinProgressDialog;
    private VipKeFuIntroAdapter vipKeFuIntroAdapter;

    /**
     * What-codes for handler: the auth listener sends MSG_CANCEL and MSG_ERROR, and the handler
     * takes no action for codes 3 and 4.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_AUTHORIZE_SUCC = 3;
    private static final int MSG_USER_INFO_SUCC = 4;
    /**
     * Kept as an Activity because UMShareAPI, startActivity and getDir all need it, not just a
     * Context.
     */
    private Activity mActivity;

    public AddVipKeFuDialog(@NonNull Activity context) {
        super(context, R.style.common_no_title_dialog);
        mActivity = context;
    }

    public AddVipKeFuDialog(@NonNull Activity context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
        mActivity = context;
    }

    protected AddVipKeFuDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
        mActivity = context;
    }
    private VipKeFuInfoBean vipKeFuInfo;
    public void setVipKeFuInfo(VipKeFuInfoBean vipKeFuInfo){
        this.vipKeFuInfo = vipKeFuInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_vip_kefu);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        webview_join = (WebView) findViewById(R.id.webview_join);
        rv_intro = (RecyclerView) findViewById(R.id.rv_intro);
        // Touching outside does not close the loading dialog; onPageFinished or the link handoff
        // in shouldOverrideUrlLoading dismisses it.
        loadingJoinProgressDialog = new LoadingProgressDialog(mActivity);
        loadingJoinProgressDialog.setCanceledOnTouchOutside(false);
        vipKeFuIntroAdapter = new VipKeFuIntroAdapter();
        rv_intro.setAdapter(vipKeFuIntroAdapter);
        // A vertical, non-reversed list for the intro lines.
        LinearLayoutWrapManager linearLayoutWrapManager = new LinearLayoutWrapManager(getContext(),LinearLayoutWrapManager.VERTICAL,false);
        rv_intro.setLayoutManager(linearLayoutWrapManager);
        // The WebView is configured here in onCreate, so its settings and clients are in place
        // before any click can call loadUrl.
        setJoinWebView();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without info the add button gets no listener, so tapping it does nothing.
        if(vipKeFuInfo!=null){
            VipKeFuPageTips tips = vipKeFuInfo.getTips();
            // Null tips leave the layout's title and an empty intro list, but the add button still
            // works.
            if(tips != null) {
                titleTv.setText(tips.getTitle());
                vipKeFuIntroAdapter.setData(tips.getContent_list());
            }
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A value of 1 means WeChat is already bound, so the page loads at once; any
                    // other value runs authorization first.
                    if(vipKeFuInfo.getIs_bind_wx()==1) {
                        webview_join.loadUrl(vipKeFuInfo.getVip_url());
                        loadingJoinProgressDialog.show();
                    }else{
                        sendWXAuth(vipKeFuInfo.getVip_url());
                    }
                }
            });
        }
    }
    /**
     * 发现 微信 统一授权方式
     */
    private void sendWXAuth(final String gzhUrl) {
        // Returns early with a toast when WeChat is not installed, so no authorization request is
        // started.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.show("请先安装微信！");
            return;
        }
        // getPlatformInfo performs authorization and returns the user profile, and exactly one of
        // the callbacks below reports the outcome.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Copies the SDK's keys into the names bindWX is given: "name" to "nickname",
                // "iconurl" to "headimgurl", "gender" to "sex". The original keys stay in the map,
                // so {"name":"A"} becomes {"name":"A","nickname":"A",...}.
                if (data != null) {
                    data.put("nickname", data.get("name"));
                    data.put("headimgurl", data.get("iconurl"));
                    data.put("sex", data.get("gender"));
                    Gson gson = new Gson();
                    String jsonAuthData = gson.toJson(data);
                    LogUtils.e("分享 onComplete jsonAuthData received");
                    bindWX(gzhUrl,jsonAuthData);
                } else {
                    LogUtils.e("分享 onComplete jsonAuthData: null");
                    // Failures go through handler so the toast is shown on the thread whose looper
                    // created the dialog.
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.e("分享 onError:" + t.getMessage());
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.e("分享 onCancel:" + action);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_CANCEL);
                }
            }
        });
    }

    private void bindWX(final String gzhUrl,String authData){
         UserRepository.getInstance().bindWX(authData, new ResultCallback<BindWXResultBean>() {
             @Override
             public void onSuccess(final BindWXResultBean response) {

                 // bind_status 1 means the bind succeeded; had_add_vip 1 means the user has
                 // already joined, so the dialog just closes and the page is not loaded.
                 if(response.getBind_status()==1){
                     if(response.getHad_add_vip()==1){
                         dismiss();
                     }else {
                         webview_join.loadUrl(gzhUrl);
                         loadingJoinProgressDialog.show();
                     }
                     // Replaces the add button's listener, so later taps reuse this response
                     // instead of repeating authorization and binding.
                     tv_add.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             if(response.getHad_add_vip()==1){
                                 dismiss();
                             }else {
                                 webview_join.loadUrl(gzhUrl);
                                 loadingJoinProgressDialog.show();
                             }
                         }
                     });
                 }else{
                     ToastUtil.show("操作失败");
                 }
             }

             // A failed bind leaves the dialog open with no message and the old add listener still
             // set.
             @Override
             public void onFailure(int errorCode, String message) {

             }
         });
    }
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes other than the four defined ones are also shown as a failure toast.
            if (msg != null) {
                if (msg.what == MSG_CANCEL) {
                    ToastUtil.show("取消操作");
                } else if (msg.what == MSG_ERROR) {
                    ToastUtil.show("操作失败");
                } else if(msg.what == MSG_AUTHORIZE_SUCC){

                }else if(msg.what == MSG_USER_INFO_SUCC){

                }else{
                    ToastUtil.show("操作失败");
                }
            }
        }
    };

    private void setJoinWebView(){
        WebSettings webSettings = webview_join.getSettings();
        // The join page needs JavaScript and DOM storage, while local file access stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(mActivity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(mActivity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(mActivity.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every load fetch from the network, even though app cache storage
        // paths are set above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // On API 17 and later, page media may start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Remote debugging of WebView contents is enabled only when the app is built debuggable,
        // on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webview_join.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load http and https links itself; any other scheme
            // is opened outside it and true is returned.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Non-http schemes are handed to other apps
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // The intent targets no fixed component or selector, so the system picks an app
                // from the URI alone. The loading dialog is closed because this page will not
                // finish inside the WebView. If no app can handle it, startActivity throws, the
                // trace is printed and true is still returned.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    mActivity.startActivity(intent);
                    if(loadingJoinProgressDialog!=null){
                        loadingJoinProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // Every finished page, including redirects, closes the loading dialog that was
                // shown before loadUrl.
                if(loadingJoinProgressDialog!=null){
                    loadingJoinProgressDialog.dismiss();
                }
            }
        });

        // Both overrides are effectively no-ops: progress is ignored and console messages get the
        // default handling.
        webview_join.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }
}
