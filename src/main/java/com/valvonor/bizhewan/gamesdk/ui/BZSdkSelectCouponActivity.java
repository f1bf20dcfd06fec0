/*
 * Shows a full-screen coupon picker and returns the user's choice to the calling activity as a
 * result. onCreate reads the usable and disabled coupon lists and a game id from the launching
 * intent, then initView binds views, lays out the panel for the current orientation and fills two
 * list adapters. Picking a coupon or "don't use" returns RESULT_OK and finishes. A coupon that
 * must be claimed in the companion app either opens that app or, if the app is missing, fetches
 * download info and shows a download dialog. onResume dismisses that dialog once the app is
 * installed. The month-card prompt is an overlay shown and hidden with fade animations.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.CouponBean;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.adapter.BZSdkSelectCouponAdapter;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.utils.JumpUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BZSdkSelectCouponActivity extends BZSdkBaseActivity {

    /**
     * Extra key for the Serializable list of usable coupons read in onCreate; if the extra is
     * absent the list is null and the usable list is hidden.
     */
    public static final String INTENT_COUPONS = "intent_coupons";
    /**
     * Extra key for coupons shown greyed out; if present and non-empty, their section becomes
     * visible.
     */
    public static final String INTENT_COUPONS_DISABLE = "intent_coupons_disable";
    /**
     * Extra key for the game id passed to JumpUtils.jumpToGetCoupon; it defaults to 0 when absent.
     */
    public static final String INTENT_GID = "intent_gid";
    /**
     * Result extra holding the chosen CouponBean; a null value means the user chose not to use a
     * coupon.
     */
    public static final String SELECTED_COUPON = "selected_coupon";

    private ImageView iv_back;
    /**
     * Tap-to-close strip above the panel in portrait; its height is set from the screen height so
     * it fills the space the panel leaves.
     */
    private View ht_coupon_close_portrait;
    /**
     * Tap-to-close strip beside the panel in landscape; its width is set from the screen width.
     */
    private View ht_coupon_close_landscape;
    private RelativeLayout rl_coupon_content;
    private TextView tv_not_use_btn;
    private TextView tv_no_data;
    private LinearLayout ll_coupon_disable;
    private ListView rv_coupon;
    private ListView rv_coupon_disable;
    private TextView tv_load_finish;
    /**
     * Month-card overlay; tapping its backdrop hides it, while taps on ll_month_card_bottom are
     * absorbed.
     */
    private RelativeLayout rl_month_card_pop;
    private LinearLayout ll_month_card_bottom;
    private TextView tv_mc_pop_buy_btn;
    private TextView tv_mc_pop_buy_cancel;

    private int gid;

    /**
     * Either list may be null when the intent lacks the extra, so every use below checks for null
     * first.
     */
    List<CouponBean> dataList;
    List<CouponBean> couponListDisable;

    private BZSdkSelectCouponAdapter disableCouponAdapter;
    private BZSdkSelectCouponAdapter selectCouponAdapter;

    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkSelectCouponActivity.class);
        context.startActivity(intent);
    }

    private BZSdkDownAppDialog bZSdkDownAppDialog;

    /**
     * Static, so it is shared by all instances and outlives this activity; this class only appends
     * coupons claimed through the adapter and never reads or clears the list.
     */
    public static List<CouponBean> gotCouponList = new ArrayList<>();

    /**
     * Panel sizes in dp. The close strip gets the remaining screen space after the dp value is
     * converted to pixels.
     */
    private int coupon_content_portrait_height = 500;
    private int coupon_content_landscape_width = 340;

    private Animation animationIn;
    private Animation animationOut;

    /**
     * Screen size in pixels, re-read in onConfigurationChanged so the close-strip size follows
     * rotation.
     */
    private int width;
    private int height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_select_coupon"));
        LogUtils.i("start select coupon...");
        // Unchecked cast of the Serializable extra; null if the caller did not supply it.
        dataList = (List<CouponBean>) getIntent().getSerializableExtra(INTENT_COUPONS);
        couponListDisable = (List<CouponBean>) getIntent().getSerializableExtra(INTENT_COUPONS_DISABLE);

        gid = getIntent().getIntExtra(INTENT_GID, 0);

        // The dialog cannot be dismissed by the user; onResume closes it once the companion app is
        // found installed.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));
        ht_coupon_close_portrait = findViewById(ResourceUtil.getIdResIDByName(this, "ht_coupon_close_portrait"));
        ht_coupon_close_landscape = findViewById(ResourceUtil.getIdResIDByName(this, "ht_coupon_close_landscape"));
        rl_coupon_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_coupon_content"));
        tv_not_use_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_not_use_btn"));
        tv_no_data = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_no_data"));
        rv_coupon = (ListView) findViewById(ResourceUtil.getIdResIDByName(this, "rv_coupon"));
        ll_coupon_disable = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_coupon_disable"));
        rv_coupon_disable = (ListView) findViewById(ResourceUtil.getIdResIDByName(this, "rv_coupon_disable"));
        tv_load_finish = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_load_finish"));
        rl_month_card_pop = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_month_card_pop"));
        ll_month_card_bottom = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_month_card_bottom"));
        tv_mc_pop_buy_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_mc_pop_buy_btn"));
        tv_mc_pop_buy_cancel = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_mc_pop_buy_cancel"));

        animationIn = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimResIDByName(this, "bzsdk_common_pop_fade_in"));
        animationOut = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimResIDByName(this, "bzsdk_common_pop_fade_out"));

        // Passing null returns RESULT_OK with no coupon, which is how "don't use a coupon" is
        // reported.
        tv_not_use_btn.setOnClickListener(view -> setSelectResult(null));

        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        // Only landscape and portrait are handled; any other orientation value leaves both close
        // strips and backgrounds as the layout defines them.
        int ori = getResources().getConfiguration().orientation;

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onCreate 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_landscape.getLayoutParams();
                // Example: a 1920 px wide screen at density 3 turns 340 dp into 1020 px, so the
                // strip is 900 px wide.
                layoutParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);
                ht_coupon_close_landscape.setLayoutParams(layoutParams);
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));
            rl_month_card_pop.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.VISIBLE);
            ht_coupon_close_portrait.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onCreate 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_portrait.getLayoutParams();
                // Example: a 2340 px tall screen at density 3 turns 500 dp into 1500 px, so the
                // strip is 840 px tall.
                layoutParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);
                ht_coupon_close_portrait.setLayoutParams(layoutParams);
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));
            rl_month_card_pop.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.GONE);
            ht_coupon_close_portrait.setVisibility(View.VISIBLE);
        }


        // Closing without setResult leaves the default RESULT_CANCELED for the caller.
        ht_coupon_close_landscape.setOnClickListener(view -> finish());

        ht_coupon_close_portrait.setOnClickListener(view -> finish());

        iv_back.setOnClickListener(view -> finish());

        // The out animation plays while the view is set GONE, so the fade still runs before it
        // disappears.
        rl_month_card_pop.setOnClickListener(view -> {
            rl_month_card_pop.clearAnimation();
            rl_month_card_pop.setAnimation(animationOut);
            rl_month_card_pop.startAnimation(animationOut);
            rl_month_card_pop.setVisibility(View.GONE);
        });
        // An empty listener makes this area consume clicks, so taps on the card do not reach the
        // backdrop listener and close the overlay.
        ll_month_card_bottom.setOnClickListener(view -> {
            //点击不消失
        });
        // If the companion app is missing, the user is checked first and the month-card download
        // info is fetched, per the getAppDownloadInfo javadoc. The overlay stays open in that
        // case. Otherwise the purchase screen is opened and the overlay fades out.
        tv_mc_pop_buy_btn.setOnClickListener(view -> {
            if (!Utils.checkAppExist(this, "com.valvonor.bizhewan")) {
                UserInfoFetcher.getInstance().checkUser(this, new UserInfoFetcher.OnCheckListener() {
                    @Override
                    public void onCheckedSuccess() {
                        getAppDownloadInfo(6);
                    }
                });
                return;
            }

            goBuyMonthCard();
            rl_month_card_pop.clearAnimation();
            rl_month_card_pop.setAnimation(animationOut);
            rl_month_card_pop.startAnimation(animationOut);
            rl_month_card_pop.setVisibility(View.GONE);
        });
        tv_mc_pop_buy_cancel.setOnClickListener(view -> {
            rl_month_card_pop.clearAnimation();
            rl_month_card_pop.setAnimation(animationOut);
            rl_month_card_pop.startAnimation(animationOut);
            rl_month_card_pop.setVisibility(View.GONE);
        });

        selectCouponAdapter = new BZSdkSelectCouponAdapter(this);
        // Choosing a usable coupon returns it immediately as the result.
        selectCouponAdapter.setSelectedCouponCallback(couponBean -> setSelectResult(couponBean));
        selectCouponAdapter.setGetCouponCallback(new BZSdkSelectCouponAdapter.GetCouponCallback() {
            @Override
            public void onGetCouponBean(CouponBean bean) {
                // Claimed coupons are only recorded here; the usable list is not refreshed.
                gotCouponList.add(bean);
            }

            @Override
            public void onNeedMonthCard() {
                // The view is made VISIBLE before the in animation starts, so the fade-in is
                // actually drawn.
                rl_month_card_pop.clearAnimation();
                rl_month_card_pop.setVisibility(View.VISIBLE);
                rl_month_card_pop.setAnimation(animationIn);
                rl_month_card_pop.startAnimation(animationIn);
            }

            @Override
            public void onNeedAppJump(CouponBean bean) {
                jumpToAppGetCoupon(bean);
            }
        });
        rv_coupon.setAdapter(selectCouponAdapter);
        if (dataList != null) {
            selectCouponAdapter.setData(dataList);
        }


        // The disabled adapter gets no callbacks, so its items cannot be selected or claimed from
        // here.
        disableCouponAdapter = new BZSdkSelectCouponAdapter(this);
        disableCouponAdapter.setCanUse(false);
        rv_coupon_disable.setAdapter(disableCouponAdapter);
        if (couponListDisable != null) {
            disableCouponAdapter.setData(couponListDisable);
        }

        // The "loaded" footer shows if either list has entries; the empty-state text shows only
        // when both lists are null or empty.
        if (dataList != null && dataList.size() > 0) {
            tv_load_finish.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else if (couponListDisable != null && couponListDisable.size() > 0) {
            tv_load_finish.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_load_finish.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }


        if (couponListDisable != null && couponListDisable.size() > 0) {
            ll_coupon_disable.setVisibility(View.VISIBLE);
        } else {
            ll_coupon_disable.setVisibility(View.GONE);
        }

        // "Don't use" is offered only when there is at least one usable coupon.
        if (dataList != null && dataList.size() > 0) {
            tv_not_use_btn.setVisibility(View.VISIBLE);
            rv_coupon.setVisibility(View.VISIBLE);
        } else {
            tv_not_use_btn.setVisibility(View.GONE);
            rv_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * 点击跳转到比折app领优惠券
     */
    private void jumpToAppGetCoupon(CouponBean bean) {
        //检查是否安装了比折app
        if (!Utils.checkAppExist(this, "com.valvonor.bizhewan")) {
            // The download dialog appears only after the user check reports success; otherwise
            // nothing further happens here.
            UserInfoFetcher.getInstance().checkUser(this, new UserInfoFetcher.OnCheckListener() {
                @Override
                public void onCheckedSuccess() {
                    getAppDownloadInfo(5);

                }
            });
            return;
        }

        // Only a successful jump returns RESULT_CODE_COUPON and closes the screen. On failure the
        // picker stays open.
        if (JumpUtils.jumpToGetCoupon(this, gid)) {
            setResult(BZSdkPayActivity.RESULT_CODE_COUPON);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the user leaves to install the app and comes back, the dialog closes automatically
        // if the app is now present.
        if (bZSdkDownAppDialog != null) {
            if (bZSdkDownAppDialog.isShowing()) {
                if (Utils.checkAppExist(this, "com.valvonor.bizhewan")) {
                    bZSdkDownAppDialog.dismiss();
                }
            }
        }
    }

    /**
     * @param type 5:从比折APP领券  6:比折APP月卡专享
     */
    private void getAppDownloadInfo(int type) {
        // The callback touches the dialog and shows a toast; on failure it only tells the user to
        // install the app. On success it skips show() when the activity is finishing, which avoids
        // showing a dialog on a window that is closing.
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(BZSdkSelectCouponActivity.this, "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo info) {
                bZSdkDownAppDialog.setDownAppInfo(info);
                if (bZSdkDownAppDialog != null && !BZSdkSelectCouponActivity.this.isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }
        });
    }

    /**
     * 购买月卡
     */
    private void goBuyMonthCard() {
        // Sends an explicit intent, with the companion app's package and an internal action, that
        // carries a JSON command such as {"target":"month_card","sdk_params":...} as the
        // jump_cmd_info extra. JSON errors and a missing target activity are both caught by the
        // Exception handler and only printed.
        try {
            JSONObject object = new JSONObject();
            object.put("target", "month_card");
            object.put("sdk_params", BZSDKUtils.getSDKParams(this));
            String jumpCmdInfo = object.toString();

            LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);

            Intent intent = new Intent();
            intent.setAction("com.bizhe.jump.inner");
            intent.setPackage("com.valvonor.bizhewan");
            intent.putExtra("jump_cmd_info", jumpCmdInfo);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        int ori = newConfig.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onConfigurationChanged 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);
                ht_coupon_close_landscape.setLayoutParams(layoutParams);
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));
            rl_month_card_pop.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.VISIBLE);
            ht_coupon_close_portrait.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);
                ht_coupon_close_portrait.setLayoutParams(layoutParams);
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));
            rl_month_card_pop.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.GONE);
            ht_coupon_close_portrait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every path that reports a choice ends here, setting RESULT_OK with the coupon, or null, and
     * then closing the picker.
     */
    private void setSelectResult(CouponBean bean) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_COUPON, bean);
        setResult(RESULT_OK, intent);
        finish();
    }

}
