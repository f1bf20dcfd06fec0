/*
 * Shows a full-screen dialog with a notice picture and a button that opens an add-contact URL,
 * then polls the server until it reports that the contact was added. setActivityNoticeJson and
 * setShowNotPop must be called before the dialog is first shown, because onCreate reads the
 * prepared ImageView, the bean and the checkbox flag only once. Tapping the button loads the URL
 * through jump, which calls back through shouldOverrideUrlLoadingFinished to hide the spinner. It
 * then starts a polling loop built from monitorTask, _onMonitorResult and the shared monitorGen
 * counter. Dismissal by any path stops polling, stores the do-not-pop choice and forwards to
 * OnMyDismissListener.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.gamesdk.bean.ActivityNotice;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.BZSdkPopPreferences;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.widget.WebViewLoadListener;
import com.valvonor.bizhewan.gamesdk.utils.GlideUtil;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import org.json.JSONObject;

/**
 * Implements WebViewLoadListener so that jump can pass this dialog as its listener.
 */
public class BZSdkWxServiceDialog extends Dialog implements WebViewLoadListener {

    private FrameLayout rl_activity_pic;
    private ImageView iv_activity_pic;
    private ImageView iv_notice_pic;
    private ImageView iv_close;
    private View ll_cb_container;
    private CheckBox notPopCheckbox;
    private OnMyDismissListener dismissListener;
    /**
     * Uses the looper of the thread that constructs the dialog, so the image sizing, every poll
     * and every removeCallbacks all run on that one queue.
     */
    private Handler mHandler = new Handler();
    private ActivityNotice activityNoticeBean;
    private Activity mActivity;
    private String from;
    /**
     * Read only in onCreate; the default of false keeps the checkbox hidden.
     */
    private boolean mIsShowNotPop = false;
    private ProgressBar progressLoading;

    public BZSdkWxServiceDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "BZSDKinsideDialog"));

    }

    /**
     * Stores the notice, source tag and activity on every call, but builds the ImageView and
     * starts the picture load only on the first call, because later calls find iv_notice_pic
     * already set. ori picks the fixed side: 1 keeps the 280dp width and adapts the height, and 2
     * keeps the 310dp height and adapts the width.
     */
    public void setActivityNoticeJson(Activity context, int ori, String from, ActivityNotice activityNoticeBean) {
        this.activityNoticeBean = activityNoticeBean;
        this.from = from;
        this.mActivity = context;
        if (this.iv_notice_pic == null) {
            this.iv_notice_pic = new ImageView(context);
            iv_notice_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int picWidth = Utils.dip2px(context, 280);
            int picHeight = Utils.dip2px(context, 310);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_notice_pic.setLayoutParams(layoutParams);
            // With no picture URL no load starts, and onCreate still adds the empty ImageView.
            if(activityNoticeBean.getQw_pic_url()!=null){
                GlideUtil.getBitMap(context, activityNoticeBean.getQw_pic_url(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the view stays
                        // blank.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int w = bitmap.getWidth();
                                    int h = bitmap.getHeight();
                                    if (ori == 1) {
                                        // The guard avoids dividing by zero; without it the view
                                        // would stay at 280x310dp.
                                        if (w > 0) {
                                            // Height follows the bitmap's aspect ratio at the
                                            // fixed width and is capped at 600dp. A 1000x1500
                                            // bitmap gives 280dp*1.5 = 420dp, which is used as is,
                                            // while 1000x3000 gives 840dp and is cut to 600dp.
                                            // Integer division truncates.
                                            int newHeight = picWidth * h / w;
                                            if (newHeight < Utils.dip2px(context, 600)) {
                                                iv_notice_pic.getLayoutParams().height = newHeight;
                                            } else {
                                                iv_notice_pic.getLayoutParams().height = Utils.dip2px(context, 600);
                                            }
                                        }
                                    } else if (ori == 2) {
                                        if (h > 0) {
                                            // Width follows the ratio at the fixed 310dp height. A
                                            // 2000x1000 bitmap gives 620dp, which is over the cap,
                                            // so 600dp is used.
                                            int newWidth = picHeight * w / h;
                                            if (newWidth < Utils.dip2px(context, 600)) {
                                                iv_notice_pic.getLayoutParams().width = newWidth;
                                            } else {
                                                iv_notice_pic.getLayoutParams().width = Utils.dip2px(context, 600);
                                            }
                                        }
                                    }
                                    // The bitmap is set in the same posted run as the size change,
                                    // so it appears at the new size.
                                    iv_notice_pic.setImageBitmap(bitmap);
                                }
                            });
                        }
                        return false;
                    }
                });
            }
        }
    }

    public void setMyDismissListener(OnMyDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_wx_service"));
        this.rl_activity_pic = findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_activity_pic"));
        this.iv_activity_pic = findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_activity_pic"));
        this.iv_close = findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_close"));
        this.ll_cb_container = findViewById(ResourceUtil.getIdResIDByName(getContext(), "ll_cb_container"));
        this.progressLoading = findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_pb"));
        this.notPopCheckbox = findViewById(ResourceUtil.getIdResIDByName(getContext(), "notPopCheckbox"));
        // Visibility is decided only here, so calling setShowNotPop after the first show does not
        // change it.
        if (mIsShowNotPop) {
            notPopCheckbox.setVisibility(View.VISIBLE);
        } else {
            notPopCheckbox.setVisibility(View.GONE);
        }

        ImageView bzsdk_wx_dialog_click_icon = findViewById(ResourceUtil.getIdResIDByName(getContext(), "bzsdk_wx_dialog_click_icon"));
        GlideUtil.loadImg(getContext(), ResourceUtil.getDrawableResIDByName(getContext(), "bz_sdk_wx_active_click"), bzsdk_wx_dialog_click_icon, 0);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度充满屏幕
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; //高度充满屏幕
        window.setAttributes(lp);
        // This blocks only outside taps; the back key goes through the key listener below and the
        // dialog's default handling.
        setCanceledOnTouchOutside(false);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs the dismiss listener before action "1" is reported, and the
                // upload's result is ignored.
                BZSdkWxServiceDialog.this.dismiss();
                uploadUserAction("1");
            }
        });

        ll_cb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != activityNoticeBean) {
                    String qw_add_url = activityNoticeBean.getQw_add_url();
                    if (!TextUtils.isEmpty(qw_add_url)) {
                        try {
                            // The spinner stays until jump calls shouldOverrideUrlLoadingFinished.
                            progressLoading.setVisibility(View.VISIBLE);
                            jump(mActivity, qw_add_url, BZSdkWxServiceDialog.this);
                            uploadUserAction("2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Polling starts even if jump or the upload threw, because this call is
                        // outside the try.
                        _monitorStart();
                    }
                }

            }
        });

        // Index 0 makes the picture the first child drawn, so the layout's own views draw over it.
        // It is added only if setActivityNoticeJson ran before the first show.
        if (activityNoticeBean != null) {
            if (iv_notice_pic != null) {
                rl_activity_pic.addView(iv_notice_pic, 0);
            }
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A checked box writes false to the wx pop preference; an unchecked box leaves the
                // stored value as it was.
                if (notPopCheckbox.isChecked()) {
                    BZSdkPopPreferences.getInstance(getContext()).putWxPop(false);
                }
                // Bumping the counter makes any reply still in flight fail the gen check, and
                // removing callbacks drops a queued poll, so polling ends with the dialog.
                monitorGen++;
                if (monitorTask != null) {
                    mHandler.removeCallbacks(monitorTask);
                }
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    // Only source "3" dismisses here explicitly. Returning false passes the key on
                    // to the dialog's default handling in every case.
                    if ("3".equals(from)) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }


    /**
     * Time of the latest _monitorStart, 0 before the first one; it bounds the 120 s polling
     * window.
     */
    long monitorTimeStart = 0;
    /**
     * Generation shared by _monitorStart, the dismiss listener and monitorTask; a success reply is
     * used only if this value is unchanged since its request.
     */
    int monitorGen = 0;

    /**
     * A restart cancels any queued poll, invalidates in-flight replies through the generation,
     * resets the 120 s window and polls at once.
     */
    private void _monitorStart() {
        if (monitorTimeStart > 0) {
            mHandler.removeCallbacks(monitorTask);
        }
        monitorGen++;
        monitorTimeStart = System.currentTimeMillis();
        mHandler.post(monitorTask);
    }

    /**
     * Does nothing once the activity is finishing. Only a JSON reply whose had_qw is the string
     * "1" dismisses; a null or unparsable reply, or any other value, keeps polling.
     */
    private void _onMonitorResult(String json) {
        if (mActivity != null && !mActivity.isFinishing()) {
            boolean had_qw = false;
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    String had_qw_str = object.optString("had_qw");
                    if (TextUtils.equals(had_qw_str, "1")) {
                        had_qw = true;
                    } else {
                        had_qw = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (had_qw) {
                this.dismiss();
            } else {
                // The next poll is posted 4 s after each reply, but only while under 120000 ms
                // have passed since _monitorStart. After that the loop stops and the dialog stays
                // open.
                if (System.currentTimeMillis() - monitorTimeStart < 1000 * 120) {
                    mHandler.postDelayed(monitorTask, 4000);
                }
            }
        }
    }


    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // Captured before the request so onSuccess can tell whether a restart or dismissal
            // happened while it waited.
            final int gen = monitorGen;
            BZSdkCommonRepository.getInstance().getWxMonitor(new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (gen == monitorGen) {
                        _onMonitorResult(data);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Any failure dismisses the dialog, with no generation check.
                    BZSdkWxServiceDialog.this.dismiss();
                }
            });
        }
    };

    @Override
    public void shouldOverrideUrlLoadingFinished() {
        // jump calls this on the main looper, after a non-web redirect or 3.5 s after a web
        // redirect.
        progressLoading.setVisibility(View.GONE);
    }


    /**
     * 是否显示不在弹出提示框
     *
     * @param isShowNotPop
     */
    public void setShowNotPop(boolean isShowNotPop) {
        this.mIsShowNotPop = isShowNotPop;
    }

    /**
     * 上传用户的关闭类型，主要为区分微信活动入口从哪里点击
     *
     * @param action 1 -- 关闭
     *               2 -- 添加客服
     */
    private void uploadUserAction(String action) {

        // Sends the source tag and action with an empty third argument. Both callbacks are empty,
        // so the upload's outcome never affects the dialog.
        BZSdkCommonRepository.getInstance().commonUploadAction(from, action, "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Called by the dismiss listener after the preference write and the polling cleanup.
     */
    public interface OnMyDismissListener {
        public void onDismiss();
    }


    /**
     * Loads url in a WebView that is created here and never added to a layout, so only its
     * redirects matter. Redirects to http or https stay in the WebView, other schemes go to the
     * system, and listener hears when the load counts as finished.
     */
    public static void jump(final Activity context, String url, final WebViewLoadListener listener) {
        final WebView webView = new WebView(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable loadFinishTask = new Runnable() {
            @Override
            public void run() {
                // Skips the callback once the activity is finishing.
                if (listener != null && !context.isFinishing()) {
                    listener.shouldOverrideUrlLoadingFinished();
                }
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);  //支持js
        webView.getSettings().setLoadsImagesAutomatically(true);  //支持自动加载图片
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果url是http、https协议头的，那么还是在WebView中加载。否则调用系统浏览器
                handler.postDelayed(loadFinishTask, 3500);
                // Each redirect, web or not, schedules the finish callback for 3.5 s later. An
                // http or https redirect is then loaded in the same WebView, and returning true
                // stops WebView's own handling.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        // Any other scheme is handed to whatever app handles ACTION_VIEW; a failed
                        // launch is only logged.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Once the URL is handed off, the pending delayed callback is removed and the
                    // listener is told at once.
                    handler.removeCallbacks(loadFinishTask);
                    if (listener != null && !context.isFinishing()) {
                        listener.shouldOverrideUrlLoadingFinished();
                    }
                    return true;
                }
            }
        });
        // The listener is notified only from shouldOverrideUrlLoading, that is, after the page
        // navigates onward.
        webView.loadUrl(url);
    }

}
