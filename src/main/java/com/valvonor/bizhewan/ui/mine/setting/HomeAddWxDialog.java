/*
 * Shows a full-screen, non-cancelable promo dialog: a remotely loaded picture above an add button,
 * a close button and a "don't show again" checkbox. setHomeAddWxData should run before show, so
 * that the picture view exists when onCreate adds it to fl_pic_container. The Glide callback
 * resizes that view, sets loadSucc and calls showPic, which reveals ll_container whether loading
 * finished before or after onCreate. When the user is logged in, the add button fetches popup info
 * from SettingRepository and opens the returned URL through jump. jump follows redirects in a
 * hidden WebView and hands other schemes to the system. Closing and dismissal record the user's
 * choice in CommonPreferences and notify the registered listeners.
 */
package com.valvonor.bizhewan.ui.mine.setting;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.HomeWxPopBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.mine.setting.repository.SettingRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

public class HomeAddWxDialog extends Dialog {


    /**
     * Called from the dialog's dismiss listener on every dismissal, after the "don't show again"
     * preference has been written.
     */
    public interface OnMyDismissListener {
        public void onDismiss();
    }

    /**
     * Invoked only when the close button is tapped while the checkbox is unchecked.
     */
    public interface ClickLaterCallback {
        public void onLaterCallback();
    }

    /**
     * Signalled by jump once a non-http link has been handed to the system, or 3.5 s after an
     * intercepted navigation.
     */
    public interface WebViewLoadListener{
        public void shouldOverrideUrlLoadingFinished();
    }


    private LinearLayout ll_container;
    private ImageView iv_close;
    private ImageView iv_add_btn;
    private CheckBox cb_not_pop;
    private TextView tv_have_receive;
    private ProgressBar pb_loading;
    /**
     * new Handler() binds to the looper of the thread that constructs the dialog; the image
     * updates and the showPic visibility change run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Set by setHomeAddWxData. When it is null, onCreate does not add the picture and the add
     * button does nothing.
     */
    private HomeWxPopBean mHomeWxPopBean;

    private ClickLaterCallback clickLaterCallback;

    private OnMyDismissListener mOnMyDismissListener;


    private FrameLayout fl_pic_container;
    private ImageView iv_wx_pop_pic;
    /**
     * Needed by jump to start intents and to check isFinishing before it notifies the listener.
     */
    private Activity mActivity;

    public HomeAddWxDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public HomeAddWxDialog(Context context, int theme) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setClickLaterCallback(ClickLaterCallback clickLaterCallback) {
        this.clickLaterCallback = clickLaterCallback;
    }

    public void setmOnMyDismissListener(OnMyDismissListener mOnMyDismissListener) {
        this.mOnMyDismissListener = mOnMyDismissListener;
    }

    /**
     * Only the first call creates the picture view and starts the load. Later calls replace the
     * activity and data but keep the existing view. The view starts at 280x310 dp, centered with a
     * 10 dp top margin.
     */
    public void setHomeAddWxData(Activity activity, final int orientation, HomeWxPopBean data) {
        this.mActivity = activity;
        this.mHomeWxPopBean = data;
        if (iv_wx_pop_pic == null) {
            iv_wx_pop_pic = new ImageView(activity);
            iv_wx_pop_pic.setAdjustViewBounds(true);
            iv_wx_pop_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final int picWidth = DisplayUtils.dp2px(280);
            final int picHeight = DisplayUtils.dp2px(310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
            params.topMargin = DisplayUtils.dp2px(10);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_wx_pop_pic.setLayoutParams(params);
            // Without a pic URL no load starts, so loadSucc stays false and this method never
            // calls showPic.
            if (data != null && data.getPic() != null) {
                GlideUtil.getBitMap(activity, data.getPic(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load still marks loading as done and reveals the container, so
                        // the dialog appears without a picture.
                        loadSucc = true;
                        showPic();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.e("pic.....isFirstResource:" + isFirstResource);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The resize and bitmap assignment are posted through mHandler, so the
                            // view is changed on that handler's thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    // Orientation 1 keeps the 280 dp width and scales the height
                                    // to the bitmap's aspect ratio, capped at 600 dp. For example,
                                    // a 600x900 bitmap at 3x density gives 900*840/600 = 1260 px,
                                    // which is below 1800 px, so 1260 is used. Multiplying before
                                    // dividing keeps integer precision.
                                    if (orientation == 1) {
                                        //竖屏
                                        if (width > 0) {
                                            int showH = height * picWidth / width;
                                            if (showH < DisplayUtils.dp2px(600)) {
                                                iv_wx_pop_pic.getLayoutParams().height = showH;
                                            } else
                                                iv_wx_pop_pic.getLayoutParams().height = DisplayUtils.dp2px(600);
                                        }
                                    } else if (orientation == 2) {
                                        //横屏
                                        if (height > 0) {
                                            int showW = width * picHeight / height;
                                            if (showW < DisplayUtils.dp2px(600)) {
                                                iv_wx_pop_pic.getLayoutParams().width = showW;
                                            } else
                                                iv_wx_pop_pic.getLayoutParams().width = DisplayUtils.dp2px(600);
                                        }
                                    }
                                    // The bitmap is set only after the size is adjusted, so it is
                                    // laid out once at the final size.
                                    iv_wx_pop_pic.setImageBitmap(bitmap);
                                    loadSucc = true;
                                    showPic();
                                }
                            });

                        } else {
                            loadSucc = true;
                            showPic();
                        }
                        // Returning false lets Glide go on to deliver the result to its own
                        // target.
                        return false;
                    }
                });
            }

        }
    }

    /**
     * Set by the load callbacks. onCreate checks it so that a load that finished before the views
     * existed still reveals the container. A load that finishes later calls showPic itself.
     */
    private boolean loadSucc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_add_wx);
        fl_pic_container = (FrameLayout) findViewById(R.id.fl_pic_container);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_add_btn = (ImageView) findViewById(R.id.iv_add_btn);
        cb_not_pop = (CheckBox) findViewById(R.id.cb_not_pop);
        tv_have_receive = (TextView) findViewById(R.id.tv_have_receive);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        //取到Dialog的Window设置成全屏
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions are set to MATCH_PARENT so the dialog window fills the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);


        // Neither the back key nor a touch outside closes the dialog, so iv_close is the only
        // control in this class that dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        GlideUtil.loadImg(getContext(), R.drawable.home_add_wx_btn_bg, iv_add_btn, 0);
        // The picture goes in at index 0, so it is drawn beneath the frame's other children.
        if (mHomeWxPopBean != null && iv_wx_pop_pic != null) {
            fl_pic_container.addView(iv_wx_pop_pic, 0);
        }
        // Covers a load that completed before onCreate had found ll_container.
        if (loadSucc)
            showPic();
        iv_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeWxPopBean != null) {
                    // Repeated taps in quick succession are ignored, so only one popup request
                    // starts.
                    if (DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    // A logged-out user is sent to the login screen while the dialog stays open.
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(getContext());
                    } else {
                        getHomePopupInfo();
                    }
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box checked no "later" flag is stored. Otherwise "1" is stored and the
                // later callback runs before dismissal.
                if (!cb_not_pop.isChecked()) {
                    //勾选了则不需要记录，否则显示稍后再说图标
                    CommonPreferences.getInstance().putClickLaterHomeWxPop("1");
                    if (clickLaterCallback != null) {
                        clickLaterCallback.onLaterCallback();
                    }
                }
                // dismiss fires the dismiss listener below, which writes the checkbox preference.
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, so a checked box disables future popups whichever way
                // the dialog closed.
                if (cb_not_pop.isChecked()) {
                    CommonPreferences.getInstance().putCanHomeWxPop(false);
                }
                if (mOnMyDismissListener != null)
                    mOnMyDismissListener.onDismiss();
            }
        });
    }

    private void showPic() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check matters because showPic can be called from the load callback
                // before onCreate has found ll_container.
                if (ll_container != null)
                    ll_container.setVisibility(View.VISIBLE);
            }
        }, 10);

    }

    private void getHomePopupInfo() {
        // Only qw_url from the response is used. A failure is ignored, and the spinner is never
        // shown.
        SettingRepository.getInstance().getHomePopupInfo(0, 1, new ResultCallback<HomeWxPopBean>() {
            @Override
            public void onSuccess(HomeWxPopBean data) {
                if (data != null) {
                    String qw_url = data.getQw_url();
                    goAddWx(qw_url);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    private void goAddWx(String url) {
        // An empty or null URL does nothing, and the spinner stays hidden.
        if (!TextUtils.isEmpty(url)) {
            try {
                // The spinner is shown before navigation starts and hidden when jump signals
                // through the listener.
                pb_loading.setVisibility(View.VISIBLE);
                jump(mActivity, url, new WebViewLoadListener() {
                    @Override
                    public void shouldOverrideUrlLoadingFinished() {
                        pb_loading.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The WebView is created but never attached to a window. It only loads the URL so that its
     * redirects reach shouldOverrideUrlLoading. Each call has its own handler and task, so calls
     * share no state.
     */
    public static void jump(final Activity context, String url, final WebViewLoadListener listener) {
        WebView webView = new WebView(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable loadFinishTask = new Runnable() {
            @Override
            public void run() {
                // The listener is skipped once the activity is finishing.
                if (listener != null && !context.isFinishing()) {
                    listener.shouldOverrideUrlLoadingFinished();
                }
            }
        };
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so that page scripts can run, including any that
        // trigger a redirect.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Each intercepted navigation posts another copy of the task, so a chain of
                // http(s) redirects can fire the listener once per hop.
                handler.postDelayed(loadFinishTask, 3500);
                // http and https URLs keep loading in the same hidden WebView. Any other scheme is
                // opened with an ACTION_VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // removeCallbacks clears every pending copy of the task, so the listener fires
                    // immediately and only once on this branch.
                    handler.removeCallbacks(loadFinishTask);
                    if (listener != null && !context.isFinishing()) {
                        listener.shouldOverrideUrlLoadingFinished();
                    }
                }
                // Returning true means the WebView never navigates on its own; the code above
                // decides every step.
                return true;
            }
        });
        // If the page never navigates again, shouldOverrideUrlLoading is never called and the
        // listener is never notified.
        webView.loadUrl(url);
    }
}
