/*
 * Runs an in-game checkout screen. It reads order, role and price data from the launching intent
 * and shows a price breakdown with coupon, bound-coin, welfare-coin, discount and optional VIP
 * card lines. It then submits an order through BZSdkCommonRepository, using the amounts shown in
 * the views. The server reply picks how the order is settled: zero-price and wallet orders succeed
 * at once, Alipay runs PayTask on a worker thread and reports back through mHandler, and WeChat H5
 * loads in a WebView while a scheduled task polls order status. Success goes through
 * onPaySuccessed. Any other exit leaves callBackError, which onDestroy passes to
 * BZSDKManager.payCallback unless isPaySucc is set.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.AliPayResult;
import com.valvonor.bizhewan.gamesdk.bean.BzOrderInfo;
import com.valvonor.bizhewan.gamesdk.bean.BzRoleInfo;
import com.valvonor.bizhewan.gamesdk.bean.CouponBean;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.OrderPayStatusResult;
import com.valvonor.bizhewan.gamesdk.bean.PayCardInfo;
import com.valvonor.bizhewan.gamesdk.bean.PayInfo;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.callback.BaseCallBackError;
import com.valvonor.bizhewan.gamesdk.callback.PayCallBackInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.adapter.BZSdkPayWayAdapter;
import com.valvonor.bizhewan.gamesdk.ui.adapter.BZSdkSelectCouponAdapterNew;
import com.valvonor.bizhewan.gamesdk.ui.adapter.PayVipCardCouponInfoAdapter;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.common.BZSdkCommonTipsDialog;
import com.valvonor.bizhewan.gamesdk.ui.pay.HorizontalListView;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.JumpUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;
import com.valvonor.bizhewan.gamesdk.utils.WaterMarkTextUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for coupon selection, coupon fetching, the VIP card checkbox and the
 * pay-way recharge button. Most of these callbacks end in a recomputation of the amounts shown, or
 * in a jump that finishes the screen.
 */
public class BZSdkPayActivity extends BZSdkBaseActivity implements BZSdkSelectCouponAdapterNew.SelectedCouponCallback, BZSdkSelectCouponAdapterNew.GetCouponCallback, CompoundButton.OnCheckedChangeListener, BZSdkPayWayAdapter.OnRechargeClickListener {

    private static final String PAY_TYPE_WX_QRCODE = "wx_qrcode";
    /**
     * Pay-type strings come from payWayAdapter.getSelectedPayWay() and are sent to the server as
     * pay_type. createOrder's success branch compares against PAY_TYPE_ZFB, PAY_TYPE_WX and
     * PAY_TYPE_WALLET, so a new pay way needs a branch there too.
     */
    private static final String PAY_TYPE_WALLET = "wallet";

    private static final String PAY_TYPE_WX = "wechat";
    private static final String PAY_TYPE_ZFB = "alipay";
    /**
     * Message.what used by the Alipay worker thread to hand its result map to mHandler on the main
     * thread.
     */
    private static final int PAY_ZFB = 1000;
    /**
     * Request code for BZSdkBindMobileActivity. A RESULT_OK reply clears the bind-mobile prompt
     * flag in onActivityResult.
     */
    private static final int REQ_CODE_BIND_MOBILE = 101;

    /**
     * Created in onCreate as non-cancellable, so it only closes by its own buttons or when
     * onResume finds the app now installed.
     */
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    private BzOrderInfo mOrderInfo;
    private BzRoleInfo mRoleInfo;
    private PayInfo mPayInfo;
    private DecimalFormat decimalFormatOne = new DecimalFormat("0.0");
    /**
     * Two-decimal format for every money label. It follows the default locale, so the decimal
     * separator may be a comma; doCreateOrder swaps it back to a dot before parsing.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private ImageView iv_back;
    private TextView tv_goods_name;
    private TextView tv_money;
    private TextView tv_coupon;
    private TextView tv_pay_money;
    private TextView tv_need_pay_money;
    private TextView tv_pay_before_time;
    private TextView tv_pay_btn;
    private TextView tv_bangbi_recharge;
    /**
     * Sent to the server as the coupon flag. setRealMoneyByCoupon always sets it together with
     * user_coupon_id and coupon_money: "0" with both null, or "1" with the chosen coupon's id and
     * amount.
     */
    private String use_coupon = USE_COUPON_NO;
    private static final String USE_COUPON_NO = "0";
    private static final String USE_COUPON_YES = "1";
    /**
     * Tells setDefDeductionView why the price reached zero. Type 1 means bound coins covered it,
     * so their row stays visible. Type 2 means the coupon alone covered it, so the bound-coin row
     * is hidden and its deduction reset to 0.00.
     */
    private static final int REAL_ZERO_BIND_MONEY_TYPE = 1;
    private static final int REAL_ZERO_BIND_COUPON_TYPE = 2;
    private TextView tv_bangbi_deduction;
    private TextView tv_bangbi_balance;
    private LinearLayout ll_bangbi_balance;
    private TextView tv_fulibi_deduction;
    private TextView tv_fulibi_balance;
    private LinearLayout ll_discount_normal_type;
    private LinearLayout ll_discount_bangbi_type;
    private TextView tv_discount;
    /**
     * Coupon face value as a string, null when no coupon is in use. Passed to createOrder as is.
     */
    private String coupon_money;
    private BZSdkSelectCouponView coupon_view;
    private RelativeLayout rl_need_unlock_container;
    private RelativeLayout rl_pay_info_container;
    private TextView tv_unlock_btn;
    /**
     * Length of the discount-statement lock, in milliseconds. The confirm button stays disabled
     * for this long, and the label starts at countdown / 1000 = 5 seconds.
     */
    private int countdown = 5000;
    private String user_coupon_id;
    private TextView tv_cancel;
    private TextView tv_ok;
    private RelativeLayout rl_confirm_container;
    private RelativeLayout rl_discount;
    private RelativeLayout rl_statement_container;
    private LinearLayout ll_statement_cb_container;
    private CheckBox cb_statement_know;
    private Button btn_statement_ok;
    private CountDownTimer myStatementTimer;
    private RelativeLayout rl_bangbi_container;
    private LinearLayout ll_month_card_bottom;
    private TextView tv_mc_pop_buy_btn;
    private TextView tv_mc_pop_buy_cancel;
    /**
     * Created by a field initializer, so it is bound to the looper of the thread that builds the
     * activity (the main thread). That lets the Alipay worker's result, and the delayed runnables
     * posted elsewhere, touch views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZFB:
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        isPaySucc = true;
                        onPaySuccessed();
                    } else {
                        // Any status other than the success code, including a user cancel, only
                        // shows a toast. The screen stays open with isPaySucc false, so the user
                        // can pick another pay way or retry.
                        ToastUtil.show(BZSdkPayActivity.this,"支付失败！");
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Set just before onPaySuccessed on every success path. onDestroy reads it to decide whether
     * to send callBackError to the host's pay callback.
     */
    private boolean isPaySucc = false;
    private LinearLayout ll_pay_way_container;
    private LinearLayout layout_water_mark;
    private TextView tv_tips_content;
    private RelativeLayout rl_tips_container;
    private RelativeLayout rl_common_loading_container;
    private ImageView iv_common_loading;
    private TextView tv_common_loading;
    private RelativeLayout rl_pay_content;
    private ListView lv_pay_way;
    private TextView tv_tips_ok;
    private WebView wv_content;
    private RelativeLayout rl_pay_web_container;
    private TextView tv_wx_pay_tips;
    private TextView tv_wx_pay_cancel;
    private ImageView iv_pay_loading;
    private BZSdkPayWayAdapter payWayAdapter;
    private RelativeLayout rl_fulibi_container;
    private RelativeLayout rl_fulibi;
    private TextView tv_get_fulibi;
    private View ht_pay_close_portrait;
    private View ht_pay_close_landscape;
    /**
     * Screen size in pixels, refreshed in initView, initPop and onConfigurationChanged. It is used
     * to size the transparent close strip beside or above the pay panel.
     */
    private int width;
    private int height;
    /**
     * Panel size in dp: the portrait panel height and the landscape panel width. The close strip
     * gets the screen size minus Utils.dip2px of these values, so it fills the area outside the
     * panel.
     */
    private int pay_content_portrait_height = 500;
    private int pay_content_landscape_width = 340;
    /**
     * Result code set when the user is sent to fetch a coupon elsewhere. It is also accepted from
     * the coupon selection screen in onActivityResult, where it closes this screen too.
     */
    public static final int RESULT_CODE_COUPON = 1016;
    /**
     * Server flag from createOrder. "1" means nothing is left to pay externally, so success is
     * reported at once. It is also forwarded in reportPayByApp.
     */
    private String is_zero;
    /**
     * The last known reason the screen is closing without payment. Handlers overwrite code and msg
     * before finishing, such as 500 for user cancel or server values on failure. onDestroy sends
     * whatever is held at that moment.
     */
    private BaseCallBackError callBackError = new BaseCallBackError();

    /**
     * Starts the screen with the three beans as Serializable extras. The keys must match the ones
     * read in onCreate.
     */
    public static void jump(Context context, BzOrderInfo orderInfo, BzRoleInfo roleInfo, PayInfo payInfo) {
        Intent intent = new Intent(context, BZSdkPayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("roleInfo", roleInfo);
        intent.putExtra("payInfo", payInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this,"activity_bzsdk_pay"));
        LogUtils.i("start Pay...");
        // Each extra is cast without a check. A missing payInfo leaves mPayInfo null, and
        // setViewByPayInfo then skips the whole layout setup.
        mOrderInfo = (BzOrderInfo) getIntent().getSerializableExtra("orderInfo");
        mRoleInfo = (BzRoleInfo) getIntent().getSerializableExtra("roleInfo");
        mPayInfo = (PayInfo) getIntent().getSerializableExtra("payInfo");
        // Default error used if the screen closes without any handler setting a more specific
        // reason.
        callBackError.code = 404;
        callBackError.msg = "未知错误！";
        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        initView();

    }

    /**
     * Binds every view by resource name through ResourceUtil, applies orientation-specific
     * backgrounds, wires close and cancel paths, configures the WebView and fills the layout from
     * mPayInfo. initPop then sets up the month-card popup.
     */
    private void initView() {
        pay_card_price_show = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "pay_card_price_show"));
        ll_pay_card = findViewById(ResourceUtil.getIdResIDByName(this, "ll_pay_card"));
        card_text_desc = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "card_text_desc"));
        card_name = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "card_name"));
        card_coupon_list = (HorizontalListView) findViewById(ResourceUtil.getIdResIDByName(this, "card_coupon_list"));
        bzsdk_pay_recharge = findViewById(ResourceUtil.getIdResIDByName(this, "bzsdk_pay_recharge"));
        // The no-op click listener makes the recharge overlay consume taps, so clicks do not reach
        // the pay controls underneath. The other empty listeners on overlay containers serve the
        // same purpose.
        bzsdk_pay_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        findViewById(ResourceUtil.getIdResIDByName(this, "bzsdk_pay_recharge_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRechargeWallet();
            }
        });
        findViewById(ResourceUtil.getIdResIDByName(this, "bzsdk_pay_recharge_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bzsdk_pay_recharge.setVisibility(View.GONE);
            }
        });
        card_checkbox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(this, "card_checkbox"));
        // Ticking the VIP card box re-runs withVipCardPrice through onCheckedChanged, which adds
        // or removes the card price from the amount due.
        card_checkbox.setOnCheckedChangeListener(this);
        coupon_view = (BZSdkSelectCouponView) findViewById(ResourceUtil.getIdResIDByName(this, "coupon_view"));
        coupon_view.setOnCouponSelectListener(this);
        coupon_view.setOnGetCouponCallback(this);
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this,"iv_back"));
        ht_pay_close_portrait = findViewById(ResourceUtil.getIdResIDByName(this, "ht_pay_close_portrait"));
        ht_pay_close_landscape = findViewById(ResourceUtil.getIdResIDByName(this, "ht_pay_close_landscape"));
        rl_pay_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_pay_content"));
        rl_confirm_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_confirm_container"));
        tv_cancel = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_cancel"));
        tv_ok = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_ok"));
        layout_water_mark = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "layout_water_mark"));
        ll_discount_normal_type = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_discount_normal_type"));
        ll_discount_bangbi_type = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_discount_bangbi_type"));
        rl_bangbi_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_bangbi_container"));
        tv_bangbi_deduction = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_bangbi_deduction"));
        tv_bangbi_balance = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_bangbi_balance"));
        tv_bangbi_recharge = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_bangbi_recharge"));
        ll_bangbi_balance = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_bangbi_balance"));
        tv_get_fulibi = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_get_fulibi"));
        rl_tips_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_tips_container"));
        tv_tips_content = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_tips_content"));
        tv_tips_ok = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_tips_ok"));
        rl_common_loading_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_common_loading_container"));
        iv_common_loading = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_common_loading"));
        tv_common_loading = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_common_loading"));
        tv_goods_name = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_goods_name"));
        tv_money = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_money"));
        findViewById(ResourceUtil.getIdResIDByName(this, "rl_coupon"));
        tv_coupon = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_coupon"));
        tv_pay_money = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_pay_money"));
        rl_discount = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_discount"));
        tv_discount = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_discount"));
        lv_pay_way = (ListView) findViewById(ResourceUtil.getIdResIDByName(this, "lv_pay_way"));
        rl_fulibi_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_fulibi_container"));
        rl_fulibi = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_fulibi"));
        tv_fulibi_deduction = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_fulibi_deduction"));
        tv_fulibi_balance = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_fulibi_balance"));
        ll_pay_way_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_pay_way_container"));
        ll_need_pay_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_need_pay_container"));
        tv_need_pay_money = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_need_pay_money"));
        tv_pay_before_time = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_pay_before_time"));
        tv_pay_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_pay_btn"));
        wv_content = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "wv_content"));
        rl_pay_web_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_pay_web_container"));
        iv_pay_loading = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_pay_loading"));
        tv_wx_pay_tips = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_wx_pay_tips"));
        tv_wx_pay_cancel = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_wx_pay_cancel"));
        rl_pay_info_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_pay_info_container"));
        rl_need_unlock_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_need_unlock_container"));
        tv_unlock_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_unlock_btn"));
        rl_statement_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_statement_container"));
        btn_statement_ok = (Button) findViewById(ResourceUtil.getIdResIDByName(this, "btn_statement_ok"));
        ll_statement_cb_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_statement_cb_container"));
        cb_statement_know = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(this, "cb_statement_know"));

        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // Layout depends on orientation. In landscape the panel sits on the right with a close
        // strip on its left. In portrait it sits at the bottom with a close strip above. Each
        // overlay gets a background with matching rounded corners.
        int ori =  getResources().getConfiguration().orientation;
        if(ori == Configuration.ORIENTATION_LANDSCAPE){//横屏
            Log.e("krj", "onCreate 横屏 width:"+width+"   height:"+height);
            if(width > 0){
                ViewGroup.LayoutParams layoutParams = ht_pay_close_landscape.getLayoutParams();
                // Example: on a 1920 px wide screen, the strip gets 1920 minus the pixel value of
                // 340 dp, leaving the rest of the width for the panel.
                layoutParams.width = width - Utils.dip2px(this, pay_content_landscape_width);
                ht_pay_close_landscape.setLayoutParams(layoutParams);
            }
            rl_pay_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_right_corner_16_bg"));
            rl_confirm_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            bzsdk_pay_recharge.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            rl_common_loading_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            rl_statement_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            ht_pay_close_landscape.setVisibility(View.VISIBLE);
            ht_pay_close_portrait.setVisibility(View.GONE);
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){//竖屏
            Log.e("krj", "onCreate 竖屏 width:"+width+"   height:"+height);
            if(height > 0){
                ViewGroup.LayoutParams layoutParams = ht_pay_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, pay_content_portrait_height);
                ht_pay_close_portrait.setLayoutParams(layoutParams);
            }
            rl_pay_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_top_corner_16_bg"));
            rl_confirm_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            bzsdk_pay_recharge.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            rl_common_loading_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            rl_statement_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            ht_pay_close_landscape.setVisibility(View.GONE);
            ht_pay_close_portrait.setVisibility(View.VISIBLE);
        }

        // Tapping outside the panel marks the exit as a user cancel. It only finishes while
        // neither the WeChat web overlay nor the recharge overlay is visible, so those flows
        // cannot be dropped by a stray tap, though the error code is still overwritten.
        ht_pay_close_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackError.code = 500;
                callBackError.msg = "取消支付！";
                if (rl_pay_web_container.getVisibility() != View.VISIBLE && bzsdk_pay_recharge.getVisibility() != View.VISIBLE){
                    finish();
                }
            }
        });
        ht_pay_close_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackError.code = 500;
                callBackError.msg = "取消支付！";
                if (rl_pay_web_container.getVisibility() != View.VISIBLE && bzsdk_pay_recharge.getVisibility() != View.VISIBLE){
                    finish();
                }
            }
        });

        // The back icon finishes unconditionally, unlike the close strips and onBackPressed, which
        // check the overlays first.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackError.code = 500;
                callBackError.msg = "取消支付！";
                finish();
            }
        });

        rl_confirm_container.setVisibility(View.GONE);
        rl_confirm_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_confirm_container.setVisibility(View.GONE);
            }
        });

        rl_tips_container.setVisibility(View.GONE);
        tv_tips_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_tips_container.setVisibility(View.GONE);
            }
        });

        rl_common_loading_container.setVisibility(View.GONE);
        rl_common_loading_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        // Both spinners start rotating here even though their containers are hidden; onDestroy
        // clears the animations.
        startRotateAnimation(iv_common_loading);

        rl_statement_container.setVisibility(View.GONE);
        rl_statement_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        tv_get_fulibi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGetFulibi();
            }
        });

        if (mOrderInfo != null) {
            tv_money.setText(mOrderInfo.getMoney());
        }

        // Runs before the WebView is configured, so the price breakdown is on screen even though
        // no payment page exists yet.
        setViewByPayInfo();

        // JavaScript and DOM storage are enabled for the WeChat H5 payment page, and the app cache
        // is turned off.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        wv_content.getSettings().setAppCacheEnabled(false);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                // 证书错误时不继续加载
                super.onReceivedSslError(view, handler, e);
            }

            // Plain http and https loads stay in the WebView (returning false). Any other scheme,
            // such as a redirect into an external payment app, goes to the system as ACTION_VIEW
            // and is consumed here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return true;
                    }
                    // Marks that the handoff to the external app happened. From now on each poll
                    // tick sends a status check for the order.
                    haveJumpWx = true;
                    LogUtils.i("haveJumpWx:"+haveJumpWx);
                    LogUtils.i("webView地址:"+url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    LogUtils.i("webView地址"+wv_content.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i("webViewfinish地址"+wv_content.getUrl());
            }

        });

        // The web overlay starts hidden. payByH5WX shows it while the H5 page and the external app
        // handle payment.
        rl_pay_web_container.setVisibility(View.GONE);
        rl_pay_web_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        startRotateAnimation(iv_pay_loading);
        // The only in-panel exit while the web overlay is up. It records a user cancel and
        // finishes; the poll executor is stopped later from onDestroy.
        tv_wx_pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_pay_web_container.setVisibility(View.GONE);
                callBackError.code = 500;
                callBackError.msg = "取消支付！";
                finish();
            }
        });
        // Runs after the orientation setup above, so its own rl_pay_content background replaces
        // the one set in initView.
        initPop();
    }

    /**
     * Single-thread scheduler owned by this activity instance, used only for the WeChat status
     * poll. After shutdownNow it cannot take new tasks, so the poll can be started once per
     * screen.
     */
    private ScheduledExecutorService pollExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Makes sure overlapping poll replies trigger onPaySuccessed only once, even though every
     * successful reply sets isPaySucc.
     */
    private boolean haveGetStatus = false;

    /**
     * Binds the month-card popup and its fade animations. It repeats the orientation sizing of the
     * close strips, but uses the coupon-style background drawables for rl_pay_content and sets the
     * popup's own background.
     */
    private void initPop() {
        rl_month_card_pop = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_month_card_pop"));
        ll_month_card_bottom = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_month_card_bottom"));
        tv_mc_pop_buy_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_mc_pop_buy_btn"));
        tv_mc_pop_buy_cancel = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_mc_pop_buy_cancel"));
        animationIn = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimResIDByName(this, "bzsdk_common_pop_fade_in"));
        animationOut = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimResIDByName(this, "bzsdk_common_pop_fade_out"));
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        int ori =  getResources().getConfiguration().orientation;
        if(ori == Configuration.ORIENTATION_LANDSCAPE){//横屏
            Log.e("krj", "onCreate 横屏 width:"+width+"   height:"+height);
            if(width > 0){
                ViewGroup.LayoutParams layoutParams = ht_pay_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, pay_content_landscape_width);
                ht_pay_close_landscape.setLayoutParams(layoutParams);
            }
            rl_pay_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));
            rl_month_card_pop.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            ht_pay_close_landscape.setVisibility(View.VISIBLE);
            ht_pay_close_portrait.setVisibility(View.GONE);
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){//竖屏
            Log.e("krj", "onCreate 竖屏 width:"+width+"   height:"+height);
            if(height > 0){
                ViewGroup.LayoutParams layoutParams = ht_pay_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, pay_content_portrait_height);
                ht_pay_close_portrait.setLayoutParams(layoutParams);
            }
            rl_pay_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));
            rl_month_card_pop.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            ht_pay_close_landscape.setVisibility(View.GONE);
            ht_pay_close_portrait.setVisibility(View.VISIBLE);
        }
        // Tapping the dimmed popup area fades the popup out. The inner bottom sheet below swallows
        // its own taps so they do not close it.
        rl_month_card_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_month_card_pop.clearAnimation();
                rl_month_card_pop.setAnimation(animationOut);
                rl_month_card_pop.startAnimation(animationOut);
                rl_month_card_pop.setVisibility(View.GONE);
            }
        });
        ll_month_card_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Without the companion app installed, it first runs the user check and then shows the
        // download dialog for type 6. With the app installed, it hides the popup, opens the
        // month-card purchase and finishes, leaving callBackError at its current value.
        tv_mc_pop_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.checkAppExist(BZSdkPayActivity.this, "com.valvonor.bizhewan")){
                    UserInfoFetcher.getInstance().checkUser(BZSdkPayActivity.this, new UserInfoFetcher.OnCheckListener() {
                        @Override
                        public void onCheckedSuccess() {
                            getAppDownloadInfo(6);
                        }
                    });
                }else{
                    rl_month_card_pop.clearAnimation();
                    rl_month_card_pop.setAnimation(animationOut);
                    rl_month_card_pop.startAnimation(animationOut);
                    rl_month_card_pop.setVisibility(View.GONE);
                    JumpUtils.goBuyMonthCard(BZSdkPayActivity.this);
                    finish();
                }
            }
        });
        tv_mc_pop_buy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_month_card_pop.clearAnimation();
                rl_month_card_pop.setAnimation(animationOut);
                rl_month_card_pop.startAnimation(animationOut);
                rl_month_card_pop.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Sends the user to the companion app's wallet. It builds a JSON jump command with a target
     * and the SDK parameters and sends it as an implicit intent limited to that package. When the
     * app is missing, it shows the download dialog (type 7) after the user check. When the
     * installed version code is 51 or less, it asks for an upgrade.
     */
    private void goWallet() {
        try {
            if (!Utils.checkAppExist(this,"com.valvonor.bizhewan")){
                UserInfoFetcher.getInstance().checkUser(this, new UserInfoFetcher.OnCheckListener() {
                    @Override
                    public void onCheckedSuccess() {
                        getAppDownloadInfo(7);
                    }
                });
                return;
            }
            int bz_version_code = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
            LogUtils.i("比折玩versionCode："+bz_version_code);
            // Only versions above 51 get the jump. The activity then finishes with a 500 "wallet
            // recharge" reason, which onDestroy reports as a payment error.
            if (bz_version_code > 51){
                JSONObject object = new JSONObject();
                object.put("target", "my_wallet");
                object.put("sdk_params", BZSDKUtils.getSDKParams(this));
                String jumpCmdInfo = object.toString();
                LogUtils.i("jumpCmdInfo:"+jumpCmdInfo);
                Intent intent = new Intent();
                intent.setAction("com.bizhe.jump.inner");
                intent.setPackage("com.valvonor.bizhewan");
                intent.putExtra("jump_cmd_info",jumpCmdInfo);
                startActivity(intent);
                callBackError.code = 500;
                callBackError.msg = "钱包充值！";
                // Any exception, including JSONException or a missing receiving activity, is
                // printed and dropped, and the screen stays open.
                finish();
            }else{
                ToastUtil.show(this,"请升级比折APP！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as goWallet, but the target is the welfare-coin page, it needs a version code
     * above 56, and the download dialog uses type 8.
     */
    private void goGetFulibi() {
        try {
            if (!Utils.checkAppExist(this,"com.valvonor.bizhewan")){
                UserInfoFetcher.getInstance().checkUser(this, new UserInfoFetcher.OnCheckListener() {
                    @Override
                    public void onCheckedSuccess() {
                        getAppDownloadInfo(8);
                    }
                });
                return;
            }
            int bz_version_code = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
            LogUtils.i("比折玩versionCode："+bz_version_code);
            if (bz_version_code > 56){
                JSONObject object = new JSONObject();
                object.put("target", "welfare_money");
                object.put("sdk_params", BZSDKUtils.getSDKParams(this));
                String jumpCmdInfo = object.toString();
                LogUtils.i("jumpCmdInfo:"+jumpCmdInfo);
                Intent intent = new Intent();
                intent.setAction("com.bizhe.jump.inner");
                intent.setPackage("com.valvonor.bizhewan");
                intent.putExtra("jump_cmd_info",jumpCmdInfo);
                startActivity(intent);
                callBackError.code = 500;
                callBackError.msg = "获取福利币！";
                finish();
            }else{
                ToastUtil.show(this,"请升级比折APP！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Amount still owed after every deduction, not counting the VIP card price. withVipCardPrice
     * stores it before adding the card. createOrder sends it as the real pay amount, and
     * reportPayByApp forwards it.
     */
    private float money_of_real_pay = 0;
    private String pay_type;
    private String orderNo;
    private Animation animationIn;
    private Animation animationOut;
    private RelativeLayout rl_month_card_pop;
    private View bzsdk_pay_recharge;
    private HorizontalListView card_coupon_list;
    private TextView card_name;
    private TextView card_text_desc;
    private View ll_pay_card;
    private TextView pay_card_price_show;
    private CheckBox card_checkbox;
    /**
     * Flag copied from the createOrder reply and passed on as is to reportPayByApp.
     */
    private String need_tui_upload;
    private PayCardInfo vipCardInfo;

    /**
     * Sends the order to the server. It uses the figures currently shown, so setRealMoneyByCoupon
     * and withVipCardPrice must have run first. The reply decides the settlement path, and
     * failures are routed by code.
     */
    private void createOrder() {
        boolean check_card_buy = card_checkbox.isChecked();
        PayCardInfo vipBean = mPayInfo.getVip();
        // The card id is "0" unless the VIP card exists and its box is ticked, so an unticked box
        // buys no card.
        String card_id = "0";
        if(vipBean != null && check_card_buy){
            card_id = vipBean.getCard_id() + "";
        }
        // These amounts are read back from the labels, not recomputed. Whatever
        // setRealMoneyByCoupon and setDeductionViewByResult last displayed is what the server
        // receives.
        String bind_money_deduction_money_amount = tv_bangbi_deduction.getText().toString().trim();
        String real_pay_type_0_show = tv_pay_money.getText().toString().trim();
        String welfare_money_deduction_money_amount = tv_fulibi_deduction.getText().toString().trim();
        BZSdkCommonRepository.getInstance().createOrder(mOrderInfo, mPayInfo.getDiscount_type(), bind_money_deduction_money_amount, mPayInfo.getDiscount(), real_pay_type_0_show, welfare_money_deduction_money_amount, card_id, "" + money_of_real_pay, use_coupon, user_coupon_id, coupon_money, pay_type, mRoleInfo,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            rl_common_loading_container.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(result);
                            orderNo = jsonObject.getString("order_no");
                            // getString throws JSONException when a key is missing. That lands in
                            // the catch below, which records a JSON error and finishes.
                            is_zero = jsonObject.getString("is_zero");
                            need_tui_upload = jsonObject.getString("need_tui_upload");
                            // A zero-amount order needs no external payment, so success is
                            // reported right away whatever pay_type is.
                            if ("1".equals(is_zero)) {
                                isPaySucc = true;
                                onPaySuccessed();
                            } else {
                                if (PAY_TYPE_ZFB.equals(pay_type)) {
                                    final String payInfo = jsonObject.getString("alipay_pay_data");
                                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs
                                    // on its own thread. The result map is posted to mHandler,
                                    // which reads the status on the main thread.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(BZSdkPayActivity.this);
                                            // The second argument asks PayTask to show its own
                                            // loading UI while it works.
                                            Map<String, String> result = alipay.payV2(payInfo, true);
                                            Log.i("msp", result.toString());

                                            Message msg = new Message();
                                            msg.what = PAY_ZFB;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (PAY_TYPE_WX.equals(pay_type)) {
                                    // The reply supplies the H5 URL and a Referer value. payByH5WX
                                    // sends that value as the Referer header on the first page
                                    // load.
                                    JSONObject wx_pay_data = jsonObject.getJSONObject("wx_pay_data");
                                    if (wx_pay_data == null) {
                                        ToastUtil.show(BZSdkPayActivity.this,"生成订单失败！");
                                        return;
                                    }
                                    String h5_url = wx_pay_data.getString("h5_url");
                                    String referer = wx_pay_data.getString("referer");
                                    payByH5WX(orderNo, h5_url, referer);
                                } else if (PAY_TYPE_WALLET.equals(pay_type)) {
                                    isPaySucc = true;
                                    onPaySuccessed();
                                }
                            }
                        } catch (JSONException e) {
                            // Any malformed reply ends the screen with code 404. isPaySucc stays
                            // false, so onDestroy reports this to the host.
                            callBackError.code = 404;
                            callBackError.msg = "json格式错误！";
                            finish();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        rl_common_loading_container.setVisibility(View.GONE);
                        callBackError.code = code;
                        callBackError.msg = msg;
                        // Code 3 opens the wallet recharge overlay and keeps the screen open. The
                        // close strips and back button stay blocked until that overlay is
                        // dismissed.
                        if (code == 3) {
                            onWalletLess();
                        } else if ("1".equals(mPayInfo.getDiscount_type())) {
                            tv_tips_content.setText(msg);
                            rl_tips_container.setVisibility(View.VISIBLE);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv_tips_content.setText("");
                                    rl_tips_container.setVisibility(View.GONE);
                                    finish();
                                }
                            }, 2000);
                        } else {
                            if (msg != null && msg.length() > 0) {
                                ToastUtil.show(BZSdkPayActivity.this,msg);
                            }
                            finish();
                        }
                    }
                });
    }

    private LinearLayout ll_need_pay_container;

    public static final long CODE_TICK_TIME = 1000L;


    /**
     * Shows the recharge overlay. Its buttons either go to the wallet recharge screen or hide it
     * again.
     */
    private void onWalletLess() {
        bzsdk_pay_recharge.setVisibility(View.VISIBLE);
    }

    /**
     * The overlay is hidden before jumping, and this screen stays open. onResume then refreshes
     * the wallet balance when the user comes back.
     */
    private void goRechargeWallet(){
        bzsdk_pay_recharge.setVisibility(View.GONE);
        BZSdkWalletRechargeActivity.jump(BZSdkPayActivity.this);
    }

    /**
     * Written by the WebView client and read by the poll task on the executor thread. Cleared in
     * onDestroy.
     */
    private boolean haveJumpWx = false;
    /**
     * Shows the web overlay first, then loads the H5 page with the Referer header and starts
     * polling for that order. With an empty URL, only a toast is shown and the overlay stays up,
     * leaving the cancel button as the way out.
     */
    private void payByH5WX(String orderNo, String h5_url, String referer) {
        rl_pay_web_container.setVisibility(View.VISIBLE);
        if (h5_url != null && h5_url.length() > 0) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", referer);
            wv_content.loadUrl(h5_url, extraHeaders);
            startPollExecutor(orderNo);
        } else {
            ToastUtil.show(this,"生成订单失败！");
        }
    }

    /**
     * First tick after 1 second, then every 2 seconds. Ticks before haveJumpWx is set do nothing,
     * so the server is only queried once the external app has been opened.
     */
    private void startPollExecutor(final String orderNo) {
        pollExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (haveJumpWx) {
                    checkOrderStatus(orderNo);
                }
            }
        }, 1, 2, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow interrupts a running tick and drops queued ones. The scheduler cannot be reused
     * afterwards.
     */
    private void stopPollExecutor() {
        if (pollExecutorService != null) {
            pollExecutorService.shutdownNow();
        }
    }

    /**
     * Failures are ignored, so the next tick simply asks again. Success is acted on only once,
     * through haveGetStatus.
     */
    private void checkOrderStatus(String orderNo) {
        BZSdkCommonRepository.getInstance().checkOrderStatus(orderNo, new ResultCallback<OrderPayStatusResult>() {
            @Override
            public void onSuccess(OrderPayStatusResult result) {
                // Only pay_status 1 counts as paid. Any other value leaves the poll running until
                // the screen is destroyed.
                if (result.getPay_status() == 1) {
                    isPaySucc = true;
                    if (!haveGetStatus) {
                        haveGetStatus = true;
                        onPaySuccessed();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Request 100 returns the coupon picked elsewhere under "selected_coupon". A null extra resets
     * to no coupon through setRealMoneyByCoupon. RESULT_CODE_COUPON closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if(data != null){
                    CouponBean selected_coupon = (CouponBean) data.getSerializableExtra("selected_coupon");
                    setRealMoneyByCoupon(selected_coupon);
                }

            } else if (resultCode == RESULT_CODE_COUPON) {
                callBackError.code = 500;
                callBackError.msg = "领取代金券";
                finish();
            }
        } else if (requestCode == REQ_CODE_BIND_MOBILE) {
            if (resultCode == RESULT_OK) {
                // Once a mobile number is bound, the prompt flag is cleared locally, so the next
                // pay tap skips the dialog and creates the order.
                mPayInfo.setShow_bind_mobile_pop("0");
            }
        }
    }

    /**
     * Recomputes every deduction for the given coupon, or for none when null. Order: coupon, then
     * bound coins, then the discount rate. The result is written to tv_pay_money and handed to the
     * welfare-coin step, or to setDefDeductionView when nothing is left to pay.
     */
    private void setRealMoneyByCoupon(CouponBean couponBean) {
        if(couponBean == null){
            use_coupon = USE_COUPON_NO;
            user_coupon_id = null;
            coupon_money = null;
            tv_coupon.setText("请选择代金券");
            if (mPayInfo != null){
                List<CouponBean> available_coupon_list = mPayInfo.getAvailable_coupon_list();
                int availableCouponCount = 0;
                if(available_coupon_list != null){
                    availableCouponCount = available_coupon_list.size();
                }
                //隐藏代金券列表显示
                if ((mPayInfo.getAvailable_coupon_list() != null && mPayInfo.getAvailable_coupon_list().size() > 0)
                        || (mPayInfo.getUnavailable_coupon_list() != null && mPayInfo.getUnavailable_coupon_list().size() > 0)){
                    tv_coupon.setText("请选择代金券");
                    coupon_view.setVisibility(View.VISIBLE);
                }else{
                    tv_coupon.setText("暂无代金券");
                    coupon_view.setVisibility(View.GONE);
                }
            }
            tv_coupon.setTextColor(Color.parseColor("#66010101"));
        }else{
            use_coupon = USE_COUPON_YES;
            user_coupon_id = couponBean.getUser_coupon_id();
            coupon_money = "" + couponBean.getMoney();
            tv_coupon.setText("-¥"+couponBean.getMoney());
            tv_coupon.setTextColor(Color.parseColor("#DC6138"));
        }
        // The bound-coin row shows when there is a balance, or when support_dai is "1" (which also
        // shows the recharge link). With a zero balance, the balance-after-pay line is hidden.
        if (mPayInfo.getBind_money() > 0){
            rl_bangbi_container.setVisibility(View.VISIBLE);
            if("1".equals(mPayInfo.getSupport_dai())){
                tv_bangbi_recharge.setVisibility(View.VISIBLE);
            }else{
                tv_bangbi_recharge.setVisibility(View.GONE);
            }
        }else{
            //绑币数为0时
            if("1".equals(mPayInfo.getSupport_dai())){
                rl_bangbi_container.setVisibility(View.VISIBLE);
                tv_bangbi_recharge.setVisibility(View.VISIBLE);
                ll_bangbi_balance.setVisibility(View.GONE);
            }else{
                rl_bangbi_container.setVisibility(View.GONE);
            }
        }
        // Both values start as the order money parsed from its string. A non-numeric money string
        // makes the BigDecimal constructor throw here.
        BigDecimal real_order_money = new BigDecimal(mOrderInfo.getMoney());
        BigDecimal real_direct_pay_money = new BigDecimal(mOrderInfo.getMoney());
        float bang_bi_deduiction_amount = -1;
        float using_bang_bi_number = -1;
        // The coupon counts only if the order meets its require_money. Otherwise the else branch
        // prices the order as if no coupon were chosen, while use_coupon and user_coupon_id still
        // hold the coupon.
        if (couponBean != null && real_order_money.floatValue() >= couponBean.getRequire_money()) {
            //订单金额满足使用优惠券，则直接收款金额需要减去优惠券
            real_direct_pay_money = real_direct_pay_money.subtract(new BigDecimal("" + couponBean.getMoney()));
            if (real_direct_pay_money.floatValue() > 0) {
                // Coins applied are the smaller of the amount left and the balance. Example: order
                // 100 with a 20 coupon leaves 80; with 30 coins, 30 are applied.
                bang_bi_deduiction_amount = Math.min(real_direct_pay_money.floatValue(), mPayInfo.getBind_money());
                if (bang_bi_deduiction_amount > 0) {
                    //可用绑币金额大于额可抵用绑币金额
                    if (mPayInfo.getBind_money() >= real_direct_pay_money.floatValue()) {
                        // A remaining balance is only computed when the coins cover the whole
                        // amount. Example: 120 coins against 80 leaves 40.00. Otherwise
                        // using_bang_bi_number stays -1 and the balance line is hidden.
                        float using_bang_bi_numberf = new BigDecimal("" + mPayInfo.getBind_money()).subtract(real_direct_pay_money).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        using_bang_bi_number = using_bang_bi_numberf;
                    }
                }
                tv_bangbi_deduction.setText("" + decimalFormat.format(bang_bi_deduiction_amount));
                if (using_bang_bi_number >= 0) {
                    ll_bangbi_balance.setVisibility(View.VISIBLE);
                    tv_bangbi_balance.setText("支付后绑币余额" + decimalFormat.format(using_bang_bi_number));
                } else {
                    ll_bangbi_balance.setVisibility(View.GONE);
                    tv_bangbi_balance.setText("绑币余额不足");
                }
                //优惠后的价格
                if (mPayInfo.getBind_money() > 0) {
                    // The whole balance is subtracted, not only the part applied, so the result
                    // can go negative. Example: 80 - 120 = -40, which the check below then sends
                    // to the zero-price view.
                    real_direct_pay_money = real_direct_pay_money.subtract(new BigDecimal("" + mPayInfo.getBind_money()));
                }
                String discount = mPayInfo.getDiscount();
                if (discount == null || "".equals(discount)) {
                    // An empty discount defaults to "10", and the multiply-then-divide-by-10 below
                    // then leaves the amount unchanged. A discount of 9.5 turns 50 into 47.50.
                    discount = "10";
                }
                BigDecimal mul = new BigDecimal(discount);
                real_direct_pay_money = real_direct_pay_money.multiply(mul);
                // Dividing by 10 always ends in finitely many digits, so BigDecimal.divide does
                // not throw here. setScale then rounds half-up to cents.
                real_direct_pay_money = real_direct_pay_money.divide(new BigDecimal("10"));
                real_direct_pay_money = real_direct_pay_money.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_pay_money.setText("" + decimalFormat.format(real_direct_pay_money.floatValue()));
                if (real_direct_pay_money.floatValue() > 0) {
                    setDeductionViewByResult(real_direct_pay_money.floatValue());
                } else {
                    // Bound coins (plus the discount) cover the whole price, so nothing goes to
                    // welfare coins or external pay.
                    setDefDeductionView(mPayInfo, REAL_ZERO_BIND_MONEY_TYPE);
                }
            } else {
                //优惠券刚好抵用金额
                setDefDeductionView(mPayInfo, REAL_ZERO_BIND_COUPON_TYPE);
            }
        } else {
            //没有优惠券使用，则减去绑币还有多少
            bang_bi_deduiction_amount = Math.min(real_direct_pay_money.floatValue(), mPayInfo.getBind_money());
            // Same coin, discount and zero checks as the coupon branch above, starting from the
            // full order money. Example: order 100, 30 coins, discount 9.5 gives (100 - 30) × 9.5
            // / 10 = 66.50.
            if (bang_bi_deduiction_amount > 0) {
                //可用绑币金额大于额可抵用绑币金额
                if (mPayInfo.getBind_money() >= real_direct_pay_money.floatValue()) {
                    float using_bang_bi_numberf = new BigDecimal("" + mPayInfo.getBind_money()).subtract(real_direct_pay_money).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    using_bang_bi_number = using_bang_bi_numberf;
                }
            }
            tv_bangbi_deduction.setText("" + decimalFormat.format(bang_bi_deduiction_amount));
            if (using_bang_bi_number >= 0) {
                ll_bangbi_balance.setVisibility(View.VISIBLE);
                tv_bangbi_balance.setText("支付后绑币余额" + decimalFormat.format(using_bang_bi_number));
            } else {
                ll_bangbi_balance.setVisibility(View.GONE);
                tv_bangbi_balance.setText("绑币余额不足");
            }
            //优惠后的价格
            if (mPayInfo.getBind_money() > 0) {
                real_direct_pay_money = real_direct_pay_money.subtract(new BigDecimal("" + mPayInfo.getBind_money()));
            }
            String discount = mPayInfo.getDiscount();
            if (discount == null || "".equals(discount)) {
                discount = "10";
            }
            BigDecimal mul = new BigDecimal(discount);
            real_direct_pay_money = real_direct_pay_money.multiply(mul);
            real_direct_pay_money = real_direct_pay_money.divide(new BigDecimal("10"));
            real_direct_pay_money = real_direct_pay_money.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_pay_money.setText("" + decimalFormat.format(real_direct_pay_money.floatValue()));
            if (real_direct_pay_money.floatValue() > 0) {
                setDeductionViewByResult(real_direct_pay_money.floatValue());
            } else {
                setDefDeductionView(mPayInfo, REAL_ZERO_BIND_MONEY_TYPE);
            }
        }
    }

    /**
     * Zero-price layout: shows 0.00 to pay, sets the bound-coin row by type, shows the untouched
     * welfare balance, and hides the pay-way list.
     */
    private void setDefDeductionView(PayInfo payInfo, int type) {
        tv_pay_money.setText("0.00");
        if (REAL_ZERO_BIND_MONEY_TYPE == type) {
            rl_bangbi_container.setVisibility(View.VISIBLE);
        } else if (REAL_ZERO_BIND_COUPON_TYPE == type) {
            rl_bangbi_container.setVisibility(View.GONE);
            tv_bangbi_deduction.setText("0.00");
        }
        //显示比折立减
        if (payInfo.getShow_discount() == 1) {
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }
        rl_fulibi_container.setVisibility(View.GONE);
        rl_fulibi.setVisibility(View.VISIBLE);
        tv_fulibi_deduction.setText("0.00");
        tv_fulibi_balance.setText("支付后福利币余额" + decimalFormat.format(payInfo.getReward_money()));
        tv_fulibi_balance.setVisibility(View.VISIBLE);
        ll_pay_way_container.setVisibility(View.GONE);
        // Passing 0 lets withVipCardPrice re-show the pay-way list when the card box is ticked,
        // since the card price alone is then still owed.
        withVipCardPrice(0);
    }

    /**
     * Applies welfare coins to the amount left after coupon, coins and discount, updates the
     * discount and welfare labels, then hands the rest to withVipCardPrice.
     */
    private void setDeductionViewByResult(float real_direct_pay_money) {
        String discount = mPayInfo.getDiscount();
        if (discount == null || "".equals(discount)) {
            discount = "10";
        }
        // The label is capped at "10.0" when the discount is 10 or more. A lower value is shown as
        // the raw server string.
        if (new BigDecimal(discount).floatValue() >= 10) {
            tv_discount.setText("10.0");
        } else {
            tv_discount.setText(discount);
        }
        //显示比折立减
        if (mPayInfo.getShow_discount() == 1) {
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }
        float using_welfare_money_number = -1;
        if (real_direct_pay_money > 0) {
            // Welfare coins applied are the smaller of the amount and the balance. Example: 47.50
            // owed with 10 welfare coins applies 10.
            using_welfare_money_number = Math.min(real_direct_pay_money, mPayInfo.getReward_money());
        }
        float using_welfare_money_remain = -1;
        if (using_welfare_money_number > 0) {
            // The remaining welfare balance is only known when it covers the whole amount.
            // Example: 60 against 47.50 leaves 12.50. Otherwise it stays -1 and the balance line
            // is hidden.
            if (mPayInfo.getReward_money() >= real_direct_pay_money) {
                using_welfare_money_remain = new BigDecimal("" + mPayInfo.getReward_money()).subtract(new BigDecimal("" + real_direct_pay_money)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        }
        //使用福利币抵用后的金额
        BigDecimal bigDecimal = new BigDecimal("" + real_direct_pay_money);
        // Clamping at 0 keeps the -1 marker from being added back. Example: 47.50 - 10 = 37.50 is
        // passed on.
        float welfare_deduction = Math.max(using_welfare_money_number, 0);
        BigDecimal welfare_money_number = new BigDecimal("" + welfare_deduction);
        real_direct_pay_money = bigDecimal.subtract(welfare_money_number).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        // The welfare row shows whenever this method runs. It is hidden only in
        // setDefDeductionView, when nothing is owed.
        rl_fulibi_container.setVisibility(View.VISIBLE);
        if (using_welfare_money_number >= 0) {
            rl_fulibi.setVisibility(View.VISIBLE);
            tv_fulibi_deduction.setText("" + decimalFormat.format(using_welfare_money_number));
        } else {
            rl_fulibi.setVisibility(View.GONE);
            tv_fulibi_deduction.setText("0.00");
        }
        if (using_welfare_money_remain >= 0) {
            tv_fulibi_balance.setVisibility(View.VISIBLE);
            tv_fulibi_balance.setText("支付后福利币余额" + decimalFormat.format(using_welfare_money_remain));
        } else {
            tv_fulibi_balance.setVisibility(View.GONE);
        }
        withVipCardPrice(real_direct_pay_money);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            Log.e("krj", "onConfigurationChanged 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_pay_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, pay_content_landscape_width);
                ht_pay_close_landscape.setLayoutParams(layoutParams);
            }
            rl_pay_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_right_corner_16_bg"));
            rl_confirm_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            bzsdk_pay_recharge.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            rl_common_loading_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            rl_statement_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_right_corner_16_bg"));
            ht_pay_close_landscape.setVisibility(View.VISIBLE);
            ht_pay_close_portrait.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_pay_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, pay_content_portrait_height);
                ht_pay_close_portrait.setLayoutParams(layoutParams);
            }
            rl_pay_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_top_corner_16_bg"));
            rl_confirm_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            bzsdk_pay_recharge.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            rl_common_loading_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            rl_statement_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_pay_dark_transparent_top_corner_16_bg"));
            ht_pay_close_landscape.setVisibility(View.GONE);
            ht_pay_close_portrait.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The field keeps the amount without the card. The card price is added only to the local copy
     * that is displayed, so re-running this from onCheckedChanged never adds the card twice.
     */
    private void withVipCardPrice(float money_of_real_pay) {
        this.money_of_real_pay = money_of_real_pay;
        if (card_checkbox.isChecked()) {
            if(mPayInfo.getVip() != null){
                String price = mPayInfo.getVip().getPrice();
                // Example: 37.50 owed plus a card price of "15" displays 52.50. new
                // BigDecimal(float) takes the float's exact binary value, and setScale(2) rounds
                // it back to cents.
                money_of_real_pay = new BigDecimal(price).add(new BigDecimal(money_of_real_pay)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                pay_card_price_show.setText("含开通会员卡" + price + "元");
            }

        }
        // A positive total shows the pay-way list and the amount due. A zero or negative total
        // hides the list and shows 0.00, which doCreateOrder treats as needing only confirmation.
        if (money_of_real_pay > 0) {
            ll_pay_way_container.setVisibility(View.VISIBLE);
            tv_need_pay_money.setText("" + decimalFormat.format(money_of_real_pay));
        } else {
            ll_pay_way_container.setVisibility(View.GONE);
            tv_need_pay_money.setText("0.00");
        }
    }

    /**
     * Merges coupons claimed on the coupon selection screen, read from its static gotCouponList,
     * into both of mPayInfo's lists. Matching is by coupon_id, and the claim state, user coupon id
     * and validity fields are copied over. The static list is cleared afterwards so the same
     * coupons are not merged twice.
     */
    private void updatePayInfoByGotCoupon(){
        if(mPayInfo != null){
            List<CouponBean> gotCouponList = BZSdkSelectCouponActivity.gotCouponList;
            if(gotCouponList != null && gotCouponList.size() > 0){
                for (int i = 0; i < gotCouponList.size(); i++) {
                    CouponBean gotCoupon = gotCouponList.get(i);
                    if(mPayInfo != null){
                        if(mPayInfo.getAvailable_coupon_list() != null){
                            for (int j = 0; j < mPayInfo.getAvailable_coupon_list().size(); j++) {
                                String coupon_id = mPayInfo.getAvailable_coupon_list().get(j).getCoupon_id();
                                // A duplicate coupon_id in either list gets the same claimed data
                                // on every match, not only the first.
                                if(coupon_id.equals(gotCoupon.getCoupon_id())){
                                    mPayInfo.getAvailable_coupon_list().get(j).setIs_got(1);
                                    mPayInfo.getAvailable_coupon_list().get(j).setUser_coupon_id(gotCoupon.getUser_coupon_id());
                                    mPayInfo.getAvailable_coupon_list().get(j).setStart_time(gotCoupon.getStart_time());
                                    mPayInfo.getAvailable_coupon_list().get(j).setEnd_time(gotCoupon.getEnd_time());
                                    mPayInfo.getAvailable_coupon_list().get(j).setValidity_period(gotCoupon.getValidity_period());
                                    mPayInfo.getAvailable_coupon_list().get(j).setDispatch_end_time(gotCoupon.getDispatch_end_time());
                                }
                            }
                        }
                        if(mPayInfo.getUnavailable_coupon_list() != null){
                            for (int j = 0; j < mPayInfo.getUnavailable_coupon_list().size(); j++) {
                                String coupon_id = mPayInfo.getUnavailable_coupon_list().get(j).getCoupon_id();
                                if(coupon_id.equals(gotCoupon.getCoupon_id())){
                                    mPayInfo.getUnavailable_coupon_list().get(j).setIs_got(1);
                                    mPayInfo.getUnavailable_coupon_list().get(j).setUser_coupon_id(gotCoupon.getUser_coupon_id());
                                    mPayInfo.getUnavailable_coupon_list().get(j).setStart_time(gotCoupon.getStart_time());
                                    mPayInfo.getUnavailable_coupon_list().get(j).setEnd_time(gotCoupon.getEnd_time());
                                    mPayInfo.getUnavailable_coupon_list().get(j).setValidity_period(gotCoupon.getValidity_period());
                                    mPayInfo.getUnavailable_coupon_list().get(j).setDispatch_end_time(gotCoupon.getDispatch_end_time());
                                }
                            }
                        }
                    }
                }
            }
            BZSdkSelectCouponActivity.gotCouponList.clear();
        }
    }

    /**
     * Shows the loading overlay and hides both the lock panel and the pay panel while the unlock
     * request runs. Success re-fetches pay info; failure brings back the lock panel and shows the
     * message in the tips box.
     */
    private void goUnlockZheKou() {
        rl_common_loading_container.setVisibility(View.VISIBLE);
        tv_common_loading.setVisibility(View.VISIBLE);
        rl_need_unlock_container.setVisibility(View.GONE);
        rl_pay_info_container.setVisibility(View.GONE);
        BZSdkCommonRepository.getInstance().unLockZheKou(new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo afterOpenDiscountInfo) {
                getPayInfo(afterOpenDiscountInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                setUnlockFailureView();
                showMyToast(msg);
            }
        });
    }

    /**
     * Sends the user to the companion app's bound-coin recharge page, passing the game's appid as
     * package_id. Unlike goWallet, it has no version check. A missing app leads to the user check
     * and the type 3 download dialog.
     */
    private void goRechargeBangBi() {
        try {
            if(!Utils.checkAppExist(this,"com.valvonor.bizhewan")){
                UserInfoFetcher.getInstance().checkUser(this, new UserInfoFetcher.OnCheckListener() {
                    @Override
                    public void onCheckedSuccess() {
                        getAppDownloadInfo(3);
                    }
                });
                return;
            }
            JSONObject object = new JSONObject();
            object.put("target", "recharge");
            JSONObject param = new JSONObject();
            param.put("package_id", ConfigInfo.appid);
            object.put("params", param);
            object.put("sdk_params", BZSDKUtils.getSDKParams(this));
            String jumpCmdInfo = object.toString();
            LogUtils.i("jumpCmdInfo:"+jumpCmdInfo);
            Intent intent = new Intent();
            intent.setAction("com.bizhe.jump.inner");
            intent.setPackage("com.valvonor.bizhewan");
            intent.putExtra("jump_cmd_info",jumpCmdInfo);
            startActivity(intent);
            callBackError.code = 500;
            callBackError.msg = "请充绑币！";
            // After the jump this screen finishes with a 500 reason, which is reported to the host
            // as a payment error.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reports the pay to the companion app, then tells the host through
     * BZSDKManager.payCallback.onPaySuccess with the server order number and an optional message.
     */
    private void paySuccessResult(String message) {
        reportPayByApp();
        PayCallBackInfo callBackInfo = new PayCallBackInfo();
        callBackInfo.setOrder_no(orderNo);
        if(message != null){
            callBackInfo.setMsg(message);
        }
        BZSDKManager.payCallback.onPaySuccess(callBackInfo);
    }

    /**
     * Re-fetches pricing for the same order money after an unlock. Either reply waits 500 ms on
     * mHandler before rebuilding the layout, so the loading overlay stays visible briefly.
     */
    private void getPayInfo(PayInfo afterOpenDiscountInfo) {
        BZSdkCommonRepository.getInstance().getPayInfo(mOrderInfo.getMoney(), new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo result) {
                // On success the fresh PayInfo replaces the old one, so every view is rebuilt from
                // the server's post-unlock values.
                mPayInfo = result;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setUnlockSuccessView();
                        if (mPayInfo != null) {
                            setViewByPayInfo();
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(int code, String msg) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setUnlockSuccessView();
                        if (mPayInfo != null) {
                            // If the re-fetch fails, the old PayInfo is kept, but its lock flag is
                            // cleared and it takes the discount returned by the unlock call, so
                            // the pay panel opens with the new rate.
                            mPayInfo.setShow_need_lock(0);
                            //比折立减本地更新
                            mPayInfo.setDiscount(afterOpenDiscountInfo.getDiscount());
                            setViewByPayInfo();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Restores the locked state: loading hidden, unlock panel shown, pay panel still hidden.
     */
    private void setUnlockFailureView() {
        rl_common_loading_container.setVisibility(View.GONE);
        tv_common_loading.setVisibility(View.GONE);
        rl_need_unlock_container.setVisibility(View.VISIBLE);
        rl_pay_info_container.setVisibility(View.GONE);
    }

    private void setUnlockSuccessView() {
        rl_common_loading_container.setVisibility(View.GONE);
        tv_common_loading.setVisibility(View.GONE);
    }

    /**
     * Builds the whole pay panel from mPayInfo. It can run again after an unlock. Listeners are
     * reattached each time, and the price is first computed with no coupon, then with the first
     * available coupon if it is already claimed.
     */
    private void setViewByPayInfo() {
        if (mPayInfo != null) {
            if((mPayInfo.getAvailable_coupon_list() != null && mPayInfo.getAvailable_coupon_list().size() > 0)
                    ||
                    (mPayInfo.getUnavailable_coupon_list() != null && mPayInfo.getUnavailable_coupon_list().size() > 0)
            ){
                tv_coupon.setText("请选择代金券");
                coupon_view.setVisibility(View.VISIBLE);
            }else{
                tv_coupon.setText("暂无代金券");
                coupon_view.setVisibility(View.GONE);
            }

            tv_coupon.setTextColor(Color.parseColor("#66010101"));
            // The coupon view gets both lists plus the gid. Selections come back through
            // onSelected, and fetch requests through onNeedMonthCard and onNeedAppJump.
            coupon_view.onCreate(this, mPayInfo.getAvailable_coupon_list(), mPayInfo.getUnavailable_coupon_list(), mPayInfo.getGid());



            // Falls back to a fixed placeholder name when the order has no goods name. A non-empty
            // goods_ext is then appended after an underscore.
            String goods_name = mOrderInfo != null && mOrderInfo.getGoods_name() != null && mOrderInfo.getGoods_name().length() > 0 ?  mOrderInfo.getGoods_name() : "游戏物品";
            tv_goods_name.setText(goods_name);
            String goods_ext = mPayInfo.getGoods_ext();
            if(goods_ext != null && goods_ext.length() > 0){
                goods_name += ("_"+goods_ext);
            }
            tv_goods_name.setText(goods_name);
            tv_pay_before_time.setText(mPayInfo.getLimit_time_text());
            // show_need_lock 1 hides the pay panel behind the unlock button, and goUnlockZheKou
            // takes over from there.
            if (mPayInfo.getShow_need_lock() == 1) {
                rl_need_unlock_container.setVisibility(View.VISIBLE);
                rl_pay_info_container.setVisibility(View.GONE);
                tv_unlock_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUnlockZheKou();
                    }
                });
            } else {
                rl_need_unlock_container.setVisibility(View.GONE);
                rl_pay_info_container.setVisibility(View.VISIBLE);
            }
            //比折立减添加水印
            if ("1".equals(mPayInfo.getDiscount_type())) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
                // Watermark id falls back to the current month, day and minute when no user is
                // signed in. Otherwise the signed-in uid is used.
                String userId = new SimpleDateFormat("MMddmm").format(new Date());
                UserInfo currentUser = UserManager.getInstance().getCurrentUser(this);
                if (currentUser != null) {
                    userId = currentUser.getUid();
                }
                new WaterMarkTextUtil().setWaterMarkTextBg(layout_water_mark, this, "禁止泄露折扣" + userId);
                if (mPayInfo.getShow_need_lock() == 1) {
                    rl_statement_container.setVisibility(View.GONE);
                    tv_pay_before_time.setVisibility(View.GONE);
                } else {
                    tv_pay_before_time.setVisibility(View.VISIBLE);
                    final String currentUserId = UserManager.getInstance().getCurrentUserId(this);
                    // The statement is shown unless it was dismissed earlier with the "don't show
                    // again" box ticked, which is stored per user id in CommonPreferences.
                    if (CommonPreferences.getInstance(this).canShowDiscountStatement(currentUserId)) {
                        btn_statement_ok.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_gray_disable_corner_big_bg"));
                        btn_statement_ok.setText("我已知晓(" + countdown / 1000 + "s)");
                        btn_statement_ok.setClickable(false);
                        // A timer left over from an earlier build of the panel is cancelled, so
                        // only one countdown updates the button.
                        if (myStatementTimer != null) {
                            myStatementTimer.cancel();
                        }

                        myStatementTimer = new CountDownTimer(countdown, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Adding 1 makes the label read 5, 4, 3, 2, 1 seconds. Example:
                                // 4998 ms left gives 4 + 1 = 5. The onFinish callback then enables
                                // the button.
                                long i = (millisUntilFinished / 1000) + 1;
                                if (i > countdown) {
                                    i = countdown;
                                }
                                btn_statement_ok.setText("我已知晓(" + i + "s)");
                                btn_statement_ok.setClickable(false);
                                btn_statement_ok.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkPayActivity.this, "bzsdk_gray_disable_corner_big_bg"));

                            }

                            @Override
                            public void onFinish() {
                                btn_statement_ok.setClickable(true);
                                btn_statement_ok.setText("我已知晓");
                                btn_statement_ok.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkPayActivity.this, "bzsdk_blue_common_corner_big_bg"));
                            }
                        };
                        ll_statement_cb_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cb_statement_know.toggle();
                            }
                        });
                        btn_statement_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preference is stored only when the box is ticked. Either
                                // way, the confirm button closes the statement for now.
                                if (cb_statement_know.isChecked()) {
                                    CommonPreferences.getInstance(BZSdkPayActivity.this).putShowDiscountStatement(currentUserId);
                                }
                                rl_statement_container.setVisibility(View.GONE);
                            }
                        });
                        myStatementTimer.start();
                        rl_statement_container.setVisibility(View.VISIBLE);
                    } else {
                        rl_statement_container.setVisibility(View.GONE);
                    }
                }
            } else {
                tv_pay_before_time.setVisibility(View.GONE);
                rl_statement_container.setVisibility(View.GONE);
            }

            // Always switches to the normal discount layout and shows the pay-way list.
            // setRealMoneyByCoupon below may hide the list again when nothing is owed.
            ll_discount_bangbi_type.setVisibility(View.GONE);
            ll_discount_normal_type.setVisibility(View.VISIBLE);
            ll_pay_way_container.setVisibility(View.VISIBLE);

            List<CouponBean> availableCouponList = mPayInfo.getAvailable_coupon_list();
            mPayInfo.getUnavailable_coupon_list();
            if (availableCouponList != null) {
                availableCouponList.size();
            }
            tv_bangbi_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRechargeBangBi();
                }
            });
            BigDecimal real_order_money = new BigDecimal(mOrderInfo.getMoney());
            // Same bound-coin row visibility rules as in setRealMoneyByCoupon, applied here before
            // any coupon is chosen.
            if (mPayInfo.getBind_money() > 0) {
                float bang_bi_deduiction_amount = Math.min(real_order_money.floatValue(), mPayInfo.getBind_money());

                rl_bangbi_container.setVisibility(View.VISIBLE);
                if ("1".equals(mPayInfo.getSupport_dai())) {
                    tv_bangbi_recharge.setVisibility(View.VISIBLE);
                } else {
                    tv_bangbi_recharge.setVisibility(View.GONE);
                }
            } else {
                if ("1".equals(mPayInfo.getSupport_dai())) {
                    rl_bangbi_container.setVisibility(View.VISIBLE);
                    tv_bangbi_recharge.setVisibility(View.VISIBLE);
                    ll_bangbi_balance.setVisibility(View.GONE);
                } else {
                    rl_bangbi_container.setVisibility(View.GONE);
                }
            }
            String discount = mPayInfo.getDiscount();
            if (discount == null || "".equals(discount)) {
                discount = "10";
            }
            if (new BigDecimal(discount).floatValue() >= 10) {
                tv_discount.setText("10.0");
            } else {
                tv_discount.setText(discount);
            }
            //显示比折立减
            if (mPayInfo.getShow_discount() == 1) {
                rl_discount.setVisibility(View.VISIBLE);
            } else {
                rl_discount.setVisibility(View.GONE);
            }
            // Reset to no coupon first, so every label and the coupon flags start from a known
            // state before any auto-selection.
            setRealMoneyByCoupon(null);

            if(availableCouponList != null
                    && availableCouponList.size() > 0){
                // Only the first available coupon is considered, and only if it is already claimed
                // (is_got 1). Unclaimed ones wait for the user to pick.
                if(availableCouponList.get(0).getIs_got() == 1){
                    setRealMoneyByCoupon(availableCouponList.get(0));
                }
            }

            // A new adapter is built on each pass, with the current wallet balance. It reports
            // recharge taps back through onRechargeClick.
            if (mPayInfo.getRecharge_config() != null) {
                payWayAdapter = new BZSdkPayWayAdapter(BZSdkPayActivity.this, this);
                lv_pay_way.setAdapter(payWayAdapter);
                payWayAdapter.setData(mPayInfo.getRecharge_config(), mPayInfo.getWallet_money());
            }
            tv_pay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DoubleClickCheck drops a fast second tap so one press cannot create two
                    // orders.
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        // When the server asks for a bound mobile number, a dialog offers binding
                        // (opening the bind screen for a result) or continuing to pay without it.
                        if (TextUtils.equals(mPayInfo.getShow_bind_mobile_pop(), "1")) {
                            BZSdkCommonTipsDialog dialog = new BZSdkCommonTipsDialog(BZSdkPayActivity.this);
                            dialog.setContent(mPayInfo.getBind_mobile_pop_text());
                            dialog.setOkContent("绑定手机");
                            dialog.setNavContent("继续支付");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setBtnClickCallback(new BZSdkCommonTipsDialog.BtnClickCallback() {
                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                    doCreateOrder();
                                }

                                @Override
                                public void onOk() {
                                    dialog.dismiss();
                                    BZSdkBindMobileActivity.jump(BZSdkPayActivity.this, REQ_CODE_BIND_MOBILE);
                                }
                            });
                            dialog.show();
                        } else {
                            doCreateOrder();
                        }
                    }
                }
            });

            // The VIP card section is shown only when pay info carries a card. Its coupons are
            // listed in a horizontal list.
            vipCardInfo = mPayInfo.getVip();
            if(vipCardInfo == null){
                ll_pay_card.setVisibility(View.GONE);
            }else{
                ll_pay_card.setVisibility(View.VISIBLE);
                card_name.setText(vipCardInfo.getCard_name());
                setCardDesc();
                PayVipCardCouponInfoAdapter payVipCardCouponInfoAdapter = new PayVipCardCouponInfoAdapter(BZSdkPayActivity.this);
                card_coupon_list.setAdapter(payVipCardCouponInfoAdapter);
                payVipCardCouponInfoAdapter.setData(vipCardInfo.getCoupon_list());
            }
        }
    }

    /**
     * Appends a clickable "more benefits" suffix after the card text. Tapping it opens the
     * month-card purchase in the companion app, or the download flow (type 6) when the app is
     * missing.
     */
    private void setCardDesc() {
        if(vipCardInfo == null){
            return;
        }
        String cardText = vipCardInfo.getText() + " ";
        String fullText = cardText + "查看更多权益>>";
        SpannableString ss = new SpannableString(fullText);
        //设置点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(!Utils.checkAppExist(BZSdkPayActivity.this, "com.valvonor.bizhewan")){
                    UserInfoFetcher.getInstance().checkUser(BZSdkPayActivity.this, new UserInfoFetcher.OnCheckListener() {
                        @Override
                        public void onCheckedSuccess() {
                            getAppDownloadInfo(6);
                        }
                    });
                }else{
                    JumpUtils.goBuyMonthCard(BZSdkPayActivity.this);
                    finish();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#DBA767"));
                ds.setUnderlineText(false);
            }
        }, cardText.length(), fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        card_text_desc.setText(ss);
        // LinkMovementMethod is what delivers the clicks to a ClickableSpan in a TextView. The
        // highlight is made transparent so no colored box flashes on tap.
        card_text_desc.setMovementMethod(LinkMovementMethod.getInstance());
        card_text_desc.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Decides whether an order needs explicit confirmation. Orders that are free, or fully covered
     * by the wallet, go through the confirm overlay. The rest go straight to createOrder, and
     * WeChat first requires the app to be installed.
     */
    private void doCreateOrder(){
        pay_type = payWayAdapter != null ? payWayAdapter.getSelectedPayWay() : null;
        // The label was written with a locale-dependent format, so a comma separator is turned
        // into a dot before BigDecimal parses it.
        String real_pay_money_amount = tv_need_pay_money.getText().toString().trim().replace(',', '.');
        BigDecimal bigDecimal_money = new BigDecimal(real_pay_money_amount);
        float real_pay_money_number = bigDecimal_money.floatValue();
        // Example: 52.50 due with wallet selected and a balance of 60 goes to the confirm overlay.
        // With a balance of 40, the order goes straight to createOrder, and the server may then
        // answer with the insufficient-wallet code.
        if (real_pay_money_number <= 0 || (PAY_TYPE_WALLET.equals(pay_type) && mPayInfo.getWallet_money() >= real_pay_money_number)) {
            rl_confirm_container.setVisibility(View.VISIBLE);
            // The OK listener is replaced on every call, so confirming always uses the latest
            // amounts. It shows the loading overlay before the request starts.
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_confirm_container.setVisibility(View.GONE);
                    rl_common_loading_container.setVisibility(View.VISIBLE);
                    createOrder();
                }
            });
        } else {
            if (PAY_TYPE_WX.equals(pay_type)) {
                if (!ApkUtils.isWeixinAvilible(BZSdkPayActivity.this)) {
                    ToastUtil.show(BZSdkPayActivity.this,"请安装微信后再付款！");
                    return;
                }
            }
            createOrder();
        }
    }
    private void showMyToast(String msg) {
        tv_tips_content.setText(msg);
        rl_tips_container.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_tips_content.setText("");
                rl_tips_container.setVisibility(View.GONE);
            }
        }, 2500);
    }

    /**
     * Tells the companion app about the payment by opening an explicit activity with the order
     * number, amounts, discount and pay type. Nothing happens when the app is missing or its
     * version code is 52 or less, and exceptions are printed and ignored.
     */
    private void reportPayByApp() {
        try {

            if (!Utils.checkAppExist(this, "com.valvonor.bizhewan")) {
                return;
            }
            int bz_version_code = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
            LogUtils.i("比折玩versionCode："+bz_version_code);
            if(bz_version_code > 52){
                ComponentName componetName = new ComponentName(
                        "com.valvonor.bizhewan",
                        "com.valvonor.bizhewan.sdkextend.HelpReportActivity");
                Intent intent = new Intent();
                intent.putExtra("sdk_report_type","sdk_report_pay");
                intent.putExtra("is_zero",is_zero);
                intent.putExtra("need_tui_upload",need_tui_upload);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("cp_order_money",mOrderInfo.getMoney());
                intent.putExtra("discount",mPayInfo.getDiscount());
                // Sends money_of_real_pay, the amount owed without the VIP card price.
                intent.putExtra("real_pay_money_amount",money_of_real_pay);
                intent.putExtra("pay_type",pay_type);
                intent.setComponent(componetName);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches download details for the given type and shows the download dialog, unless the
     * activity is already finishing. On failure, a toast asks the user to install the app.
     */
    private void getAppDownloadInfo(int type) {
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onSuccess(DownAppInfo result) {
                bZSdkDownAppDialog.setDownAppInfo(result);
                if(bZSdkDownAppDialog != null && !isFinishing()){
                    bZSdkDownAppDialog.show();
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(BZSdkPayActivity.this,"请安装比折APP！");
            }

        });
    }

    /**
     * Re-fetches pay info only to refresh the wallet balance in mPayInfo and the pay-way adapter.
     * All other fields of the new reply are ignored, and failures leave the old balance.
     */
    private void updateWalletMoney(){
        BZSdkCommonRepository.getInstance().getPayInfo(mOrderInfo.getMoney(), new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo result) {
                if (result != null) {
                    if(mPayInfo != null){
                        mPayInfo.setWallet_money(result.getWallet_money());
                        if (payWayAdapter != null) {
                            payWayAdapter.updateWalletMoney(result.getWallet_money());
                        }
                    }
                }
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
    /**
     * Endless linear spin around the view's center, one full turn every 700 ms, used for both
     * loading icons.
     */
    private void startRotateAnimation(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Back does nothing while the web overlay or recharge overlay is visible. Otherwise the
     * activity finishes, and the cancel reason is set in the same call, before onDestroy reads it.
     */
    @Override
    public void onBackPressed() {
        if (rl_pay_web_container.getVisibility() != View.VISIBLE && bzsdk_pay_recharge.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            callBackError.code = 500;
            callBackError.msg = "取消支付！";
        }
    }

    /**
     * Runs on every return to the screen, for example after a wallet recharge, so the pay-way list
     * shows the current balance. A download dialog still open is dismissed once the app is found
     * installed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateWalletMoney();
        if (bZSdkDownAppDialog != null) {
            if(bZSdkDownAppDialog.isShowing()){
                if (Utils.checkAppExist(BZSdkPayActivity.this, "com.valvonor.bizhewan")) {
                    bZSdkDownAppDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shared success path: toast, host callback, result screen for the order number, then finish.
     * Callers set isPaySucc first, so onDestroy does not also report an error.
     */
    private void onPaySuccessed() {
        ToastUtil.show(BZSdkPayActivity.this,"支付成功！");
        paySuccessResult(null);
        BZSdkPaySuccessResultActivity.jump(BZSdkPayActivity.this, orderNo);
        finish();
    }

    /**
     * Reports the failure reason to the host only when no success was recorded. It then cancels
     * the statement timer, stops the spinners, and schedules the poll shutdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!isPaySucc){
            if(BZSDKManager.payCallback != null){
                BZSDKManager.payCallback.onPayError(callBackError);
            }
        }
        haveJumpWx = false;
        if (myStatementTimer != null) {
            myStatementTimer.cancel();
        }
        if(mHandler == null){
            stopPollExecutor();
        }else{
            // Shutdown is delayed by one second on mHandler, so a status check already in flight
            // has a moment to finish before the executor is stopped.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopPollExecutor();
                }
            },1000);
        }
        if(iv_pay_loading != null){
            iv_pay_loading.clearAnimation();
        }
        if(iv_common_loading != null){
            iv_common_loading.clearAnimation();
        }
    }

    @Override
    public void onSelected(CouponBean selectCouponBean) {
        setRealMoneyByCoupon(selectCouponBean);
    }

    @Override
    public void onNeedMonthCard() {
        rl_month_card_pop.clearAnimation();
        rl_month_card_pop.setVisibility(View.VISIBLE);
        rl_month_card_pop.setAnimation(animationIn);
        rl_month_card_pop.startAnimation(animationIn);
    }

    @Override
    public void onNeedAppJump(CouponBean couponBean) {
        jumpToAppGetCoupon(couponBean);
    }

    /**
     * Without the companion app, it runs the user check and shows the type 5 download dialog. With
     * the app, it asks JumpUtils to open the coupon page for this game's gid, and closes this
     * screen only if that jump succeeds.
     */
    private void jumpToAppGetCoupon(CouponBean couponBean) {
        if(!Utils.checkAppExist(BZSdkPayActivity.this, "com.valvonor.bizhewan")){
            UserInfoFetcher.getInstance().checkUser(BZSdkPayActivity.this, new UserInfoFetcher.OnCheckListener() {
                @Override
                public void onCheckedSuccess() {
                    getAppDownloadInfo(5);
                }
            });
        }else{
            boolean result = JumpUtils.jumpToGetCoupon(BZSdkPayActivity.this, mPayInfo.getGid());
            if(result){
                // Leaves RESULT_CODE_COUPON for the caller. callBackError is not changed here, so
                // onDestroy reports whatever reason it still holds.
                setResult(RESULT_CODE_COUPON);
                finish();
            }
        }
    }

    @Override
    public void onGetCouponBean(CouponBean couponBean) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pay_card_price_show.setVisibility(View.VISIBLE);
        } else {
            pay_card_price_show.setVisibility(View.GONE);
        }
        withVipCardPrice(money_of_real_pay);
    }

    @Override
    public void onRechargeClick() {
        goRechargeWallet();
    }
}
