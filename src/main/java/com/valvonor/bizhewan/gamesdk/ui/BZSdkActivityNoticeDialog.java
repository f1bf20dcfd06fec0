/*
 * Shows a full-screen activity notice whose picture is loaded through Glide and resized to keep
 * its aspect ratio. The caller must call setActivityNoticeJson before the first show(), because
 * onCreate adds the picture view only if that call has already built it. Tapping the picture does
 * one of two things. If the box app is installed, it forwards the notice JSON to that app through
 * an intent. If it is not, it checks the user, fetches download info and shows a
 * BZSdkDownAppDialog. On dismissal, a ticked checkbox stores the current user id in
 * CommonPreferences before the registered listener runs. onPageResume closes the download dialog
 * once the app is installed.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.gamesdk.bean.ActivityNotice;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.utils.GlideUtil;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import org.json.JSONObject;

/**
 * 活动公告Dialog
 */
public class BZSdkActivityNoticeDialog extends Dialog {

    /**
     * Called after the dialog closes. The "don't show again" preference is written only when a
     * listener has been registered.
     */
    public interface OnMyDismissListener {
        void onDismiss();
    }

    /**
     * Created in onCreate, so it stays null until the dialog is first shown; onPageResume checks
     * for that.
     */
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    private Activity contextActivity;
    private OnMyDismissListener dismissListener;

    /**
     * Raw notice JSON. After pic_url is removed and sdk_params is added, it becomes the jump
     * command sent to the box app.
     */
    private String activityNoticeJson;
    private ActivityNotice activityNoticeBean;

    private RelativeLayout rl_activity_pic;
    private ImageView iv_activity_pic;
    private ImageView iv_close;
    private LinearLayout ll_cb_container;
    private CheckBox cb_know;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog. The
     * Glide callback posts its view changes here.
     */
    private Handler mHandler = new Handler();
    /**
     * Built only once, by the first setActivityNoticeJson call. Later calls update the JSON and
     * the bean but do not reload the picture.
     */
    private ImageView iv_notice_pic;

    public BZSdkActivityNoticeDialog(Activity context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "BZSDKinsideDialog"));
        contextActivity = context;
    }

    /**
     * ori 1 keeps the width at 280dp and derives the height. ori 2 keeps the height at 270dp and
     * derives the width. Any other value leaves the fixed 280x270dp box.
     */
    public void setActivityNoticeJson(final Context context, final int ori, String activityNoticeJson, ActivityNotice activityNoticeBean) {
        this.activityNoticeJson = activityNoticeJson;
        this.activityNoticeBean = activityNoticeBean;
        if (iv_notice_pic == null) {
            iv_notice_pic = new ImageView(context);
            iv_notice_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            final int picWidth = Utils.dip2px(context, 280);
            final int picHeight = Utils.dip2px(context, 270);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_notice_pic.setLayoutParams(params);
            // With a null pic_url no image is requested. The empty view is still added and made
            // clickable in onCreate.
            if (activityNoticeBean.getPic_url() != null) {
                GlideUtil.getBitMap(context, activityNoticeBean.getPic_url(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure normally; the view simply
                        // stays blank.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The size change and the bitmap assignment run on mHandler's looper
                            // rather than in Glide's callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int bitMapWidth = bitmap.getWidth();
                                    int bitMapHeight = bitmap.getHeight();
                                    // Scale the picture to keep its aspect ratio, capped at 600dp
                                    if (ori == 1) {
                                        if (bitMapWidth > 0) {
                                            // Example: a 1000x500 bitmap with picWidth 840px
                                            // (280dp at density 3) gives 500*840 = 420000, and
                                            // 420000/1000 = 420px. That is below 600dp (1800px),
                                            // so the height becomes 420px.
                                            int numerator = bitMapHeight * picWidth;
                                            // Integer division truncates, so the height can be up
                                            // to one pixel short of the exact ratio.
                                            int scaledHeight = numerator / bitMapWidth;
                                            if (scaledHeight < Utils.dip2px(context, 600)) {
                                                iv_notice_pic.getLayoutParams().height = scaledHeight;
                                            } else {
                                                iv_notice_pic.getLayoutParams().height = Utils.dip2px(context, 600);
                                            }
                                        }
                                    } else if (ori == 2) {
                                        if (bitMapHeight > 0) {
                                            // Example: an 800x400 bitmap with picHeight 810px
                                            // gives 800*810/400 = 1620px. That is below the 1800px
                                            // cap, so the width becomes 1620px.
                                            int bitMapScaleW = bitMapWidth * picHeight / bitMapHeight;
                                            if (bitMapScaleW < Utils.dip2px(context, 600)) {
                                                iv_notice_pic.getLayoutParams().width = bitMapScaleW;
                                            } else {
                                                iv_notice_pic.getLayoutParams().width = Utils.dip2px(context, 600);
                                            }
                                        }
                                    }
                                    iv_notice_pic.setImageBitmap(bitmap);
                                }
                            });
                        }
                        // Returning false lets Glide also deliver the bitmap to its own target as
                        // usual.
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
        // Layouts, ids and styles are looked up by name at runtime through ResourceUtil, not
        // through the generated R class.
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_activity_notice"));
        rl_activity_pic = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_activity_pic"));
        iv_activity_pic = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_activity_pic"));
        iv_close = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_close"));
        ll_cb_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "ll_cb_container"));
        cb_know = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "cb_know"));

        // This dialog owns the download dialog. Because it cannot be cancelled, only its own
        // controls or onPageResume close it.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(contextActivity);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A full-screen window lets the picture's CENTER_IN_PARENT rule center it on the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The whole row toggles the checkbox, so tapping its label works too.
        ll_cb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_know.toggle();
            }
        });

        // If setActivityNoticeJson was not called before show(), neither the picture nor its click
        // handler is set up.
        if (activityNoticeBean != null) {
            activityNoticeBean.getPic_url();
            if (iv_notice_pic != null) {
                rl_activity_pic.addView(iv_notice_pic);
                if (activityNoticeBean.getTarget() != null) {
                    iv_notice_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Branches on whether the box app package is installed on the
                                // device.
                                if (Utils.checkAppExist(getContext(), "com.valvonor.bizhewan")) {
                                    // A parse error here, or a failed startActivity, goes to the
                                    // catch block below and leaves the dialog open.
                                    JSONObject jsonObject = new JSONObject(activityNoticeJson);
                                    // The picture URL is removed from the forwarded command, and
                                    // the SDK parameters are added in its place.
                                    jsonObject.remove("pic_url");
                                    jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(getContext()));
                                    String jumpCmdStr = jsonObject.toString();
                                    LogUtils.i("jumpCmdInfo:" + jumpCmdStr);
                                    Intent intent = new Intent();
                                    intent.setAction("com.bizhe.jump.inner");
                                    intent.setPackage("com.valvonor.bizhewan");
                                    intent.putExtra("jump_cmd_info", jumpCmdStr);
                                    // If no activity of the box app handles the action, the
                                    // exception is caught below and the dialog stays open.
                                    getContext().startActivity(intent);
                                    dismiss();
                                } else {
                                    // If the box app is missing, the user is checked first.
                                    // Download info of type 5 is fetched only after that check
                                    // succeeds.
                                    UserInfoFetcher.getInstance().checkUser(getContext(), new UserInfoFetcher.OnCheckListener() {
                                        @Override
                                        public void onCheckedSuccess() {
                                            getAppDownloadInfo(5);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        }


        // The preference is written before the listener runs, so the listener already sees the
        // stored choice.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    if (cb_know.isChecked()) {
                        String currentUserId = UserManager.getInstance().getCurrentUserId(getContext());
                        CommonPreferences.getInstance(getContext()).putShowActivityNotice(currentUserId);
                    }
                    dismissListener.onDismiss();
                }
            }
        });

    }

    /**
     * Passes the type code through to the repository. This dialog uses 5; the VIP dialog uses 2.
     */
    private void getAppDownloadInfo(int type) {
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int code, String error) {
                // A failure only shows an install prompt; no download dialog is shown.
                ToastUtil.show(contextActivity, "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo data) {
                bZSdkDownAppDialog.setDownAppInfo(data);
                // The download dialog is not shown while the host activity is finishing.
                if (bZSdkDownAppDialog != null && !contextActivity.isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }
        });
    }

    /**
     * The host calls this from its own resume. If the user installed the app meanwhile, the
     * non-cancelable download dialog is closed.
     */
    public void onPageResume() {
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing()) {
            if (Utils.checkAppExist(getContext(), "com.valvonor.bizhewan")) {
                bZSdkDownAppDialog.dismiss();
            }
        }
    }
}
