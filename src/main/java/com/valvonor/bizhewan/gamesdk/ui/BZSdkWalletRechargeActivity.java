/*
 * Runs the wallet top-up screen: a bottom sheet in portrait or a right-side panel in landscape,
 * where the user picks or types an amount and a payment method. On create it builds the views,
 * then fetches the balance, preset amounts and payment methods, and only that reply arms the
 * recharge button. A click creates a server order and hands off either to the Alipay SDK on a
 * worker thread, with the result posted back through mHandler, or to an H5 WeChat page shown in an
 * overlay WebView. For WeChat, a scheduled task polls the order status every two seconds once the
 * page has opened an external app. It finishes the activity on the first paid status, and the
 * overlay blocks back and close until the user cancels it.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvonor.bizhewan.gamesdk.bean.AliPayResult;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.OrderPayStatusResult;
import com.valvonor.bizhewan.gamesdk.bean.WalletRechargeInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.adapter.BZSdkPayWayAdapter;
import com.valvonor.bizhewan.gamesdk.ui.adapter.BZSdkWalletRechargeAmountAdapter;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：钱包充值
 */
public class BZSdkWalletRechargeActivity extends BZSdkBaseActivity implements BZSdkPayWayAdapter.OnRechargeClickListener {


    /**
     * Transparent strips outside the content panel (above it in portrait, left of it in
     * landscape); tapping one closes the screen, and only the one matching the current orientation
     * is visible.
     */
    private View ht_coupon_close_portrait,ht_coupon_close_landscape;
    /**
     * Height in dp reserved for the panel in portrait; the portrait strip gets the rest of the
     * screen height.
     */
    private int coupon_content_portrait_height = 500;
    private RelativeLayout rl_coupon_content;
    /**
     * Width in dp reserved for the panel in landscape; the landscape strip gets the rest of the
     * screen width.
     */
    private int coupon_content_landscape_width = 340;

    private ImageView iv_back;

    private TextView tv_wallet_record;
    /**
     * Screen size in pixels, read in initView and read again on every configuration change before
     * the strips are resized.
     */
    private int width,height;
    private TextView tv_wallet_balance;
    private EditText et_input_money;
    private GridView gv_money;
    private ListView lv_pay_way;
    private BZSdkPayWayAdapter payWayAdapter;
    private TextView tv_recharge_btn;
    private BZSdkWalletRechargeAmountAdapter mBZSdkWalletRechargeAmountAdapter;
    /**
     * Amount sent with the order, as a string. The amount grid, the text watcher and the recharge
     * click each write it, so its value depends on which of them ran last.
     */
    private String pay_money;
    /**
     * Payment method key from the pay-way adapter, compared against PAY_TYPE_ZFB and PAY_TYPE_WX;
     * createWalletOrder assigns it.
     */
    private String pay_type;

    /**
     * Plain launcher with no extras; all data is fetched after the activity starts.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkWalletRechargeActivity.class);
        context.startActivity(intent);
    }

    private BZSdkDownAppDialog bZSdkDownAppDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_wallet_recharge"));
        LogUtils.i("start recharge wallet...");
        // Prompt to install the companion app. It ignores outside taps and back, so onResume
        // closes it once the package is detected.
        bZSdkDownAppDialog=new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);

        // initView must run first: the info callback fills adapters that initView creates.
        initView();

        getWalletRechargeInfo();
    }

    /**
     * Views of the payment overlay that hosts the H5 WeChat page, its spinner, a tip text and a
     * cancel button.
     */
    private WebView wv_content;
    private RelativeLayout rl_pay_web_container;
    private ImageView iv_pay_loading;
    private TextView tv_wx_pay_tips;
    private TextView tv_wx_pay_cancel;
    private void initView() {

        iv_back = findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));
        ht_coupon_close_portrait = findViewById(ResourceUtil.getIdResIDByName(this, "ht_coupon_close_portrait"));
        ht_coupon_close_landscape = findViewById(ResourceUtil.getIdResIDByName(this, "ht_coupon_close_landscape"));
        rl_coupon_content = findViewById(ResourceUtil.getIdResIDByName(this, "rl_coupon_content"));


        tv_wallet_record = findViewById(ResourceUtil.getIdResIDByName(this, "tv_wallet_record"));

        tv_wallet_balance = findViewById(ResourceUtil.getIdResIDByName(this, "tv_wallet_balance"));
        gv_money = findViewById(ResourceUtil.getIdResIDByName(this, "gv_money"));

        et_input_money = findViewById(ResourceUtil.getIdResIDByName(this, "et_input_money"));
        lv_pay_way = findViewById(ResourceUtil.getIdResIDByName(this, "lv_pay_way"));
        tv_recharge_btn = findViewById(ResourceUtil.getIdResIDByName(this, "tv_recharge_btn"));



        wv_content = findViewById(ResourceUtil.getIdResIDByName(this, "wv_content"));
        rl_pay_web_container = findViewById(ResourceUtil.getIdResIDByName(this, "rl_pay_web_container"));
        iv_pay_loading = findViewById(ResourceUtil.getIdResIDByName(this, "iv_pay_loading"));
        tv_wx_pay_tips = findViewById(ResourceUtil.getIdResIDByName(this, "tv_wx_pay_tips"));
        tv_wx_pay_cancel = findViewById(ResourceUtil.getIdResIDByName(this, "tv_wx_pay_cancel"));


        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        int orientation = getResources().getConfiguration().orientation;
        // Example: on a 2400 px wide landscape screen, if dip2px turns 340 dp into 1020 px, the
        // left strip is 1380 px wide and the panel keeps the right 1020 px.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            //处理横屏
            Log.e("krj", "onCreate 横屏 width:" + width + "   height:" + height);


            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);
                ht_coupon_close_landscape.setLayoutParams(layoutParams);
            }

            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_coupon_right_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_pay_dark_transparent_right_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.VISIBLE);
            ht_coupon_close_portrait.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onCreate 竖屏 width:" + width + "   height:" + height);

            // Same sizing along the height: a 2000 px tall screen with 500 dp mapped to 1500 px
            // leaves a 500 px strip above the panel.
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);
                ht_coupon_close_portrait.setLayoutParams(layoutParams);
            }

            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_coupon_top_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_pay_dark_transparent_top_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.GONE);
            ht_coupon_close_portrait.setVisibility(View.VISIBLE);

        }

        // Closing is ignored while the payment overlay is shown, so an open WeChat payment can
        // only be left through the cancel button.
        ht_coupon_close_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rl_pay_web_container.getVisibility()!= View.VISIBLE) {
                    finish();
                }
            }
        });

        ht_coupon_close_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rl_pay_web_container.getVisibility()!= View.VISIBLE) {
                    finish();
                }
            }
        });

        // The back icon finishes the screen whether or not the overlay is visible.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // JavaScript and DOM storage are enabled because the H5 payment page runs scripts; app
        // cache is turned off.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setLoadsImagesAutomatically(true);
        wv_content.getSettings().setAppCacheEnabled(false);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.setWebViewClient(new WebViewClient(){

            // Decides which URLs stay in the WebView. http and https load in place; any other
            // scheme is sent to the system as an ACTION_VIEW intent, which is how the page hands
            // off to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 非 http(s) 链接交给系统打开（如拉起微信）
                if(url.startsWith("http:") || url.startsWith("https:") ) {
                    return false;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // No app can handle the scheme: the load is still swallowed, but haveJumpWx
                    // stays false, so polling keeps skipping the status check.
                    return true;
                }
                // A successful hand-off turns on the status checks that startPollExecutor has
                // already scheduled.
                haveJumpWx = true;//跳转到微信
                LogUtils.i("haveJumpWx:"+haveJumpWx);
                LogUtils.i("webView地址:"+url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    LogUtils.i("webView地址"+wv_content.getUrl());


                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtils.i("webViewfinish地址"+wv_content.getUrl());



            }

            // Defers to the default WebViewClient handling, which cancels the request on a
            // certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        // The overlay starts hidden; payByH5WX is the only place that shows it.
        rl_pay_web_container.setVisibility(View.GONE);

        // An empty listener makes the overlay consume taps, so the panel underneath cannot be
        // clicked while a payment is open.
        rl_pay_web_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免穿透到下层
            }
        });

        // The spinner starts once here and keeps turning while hidden; onDestroy clears it.
        startRotateAnimation(iv_pay_loading);

        // Hides the overlay, stops the status checks and cancels the task pollFuture refers to,
        // which is the one scheduled most recently. A run already in progress is not interrupted.
        tv_wx_pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭微信支付界面
                rl_pay_web_container.setVisibility(View.GONE);
                haveJumpWx = false;
                if (pollFuture != null) {
                    pollFuture.cancel(false);
                }
            }
        });
        tv_wallet_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the companion app installed, the user is checked first and then shown
                // the download dialog for entry type 7; with it installed, the wallet record opens
                // inside that app.
                if(!Utils.checkAppExist(BZSdkWalletRechargeActivity.this,"com.valvonor.bizhewan")){
                    UserInfoFetcher.getInstance().checkUser(BZSdkWalletRechargeActivity.this, new UserInfoFetcher.OnCheckListener() {
                        @Override
                        public void onCheckedSuccess() {
                            //登录成功
                            getAppDownloadInfo(7);
                        }
                    });
                    return;
                }

                goAppWalletRecord();

            }
        });
        // Picking a preset stores it in pay_money and clears the text field. Clearing runs the
        // watcher's empty branch, which resets pay_money to "0" and input mode to false, so the
        // click handler later reads the grid's selected amount instead.
        mBZSdkWalletRechargeAmountAdapter = new BZSdkWalletRechargeAmountAdapter(this);
        mBZSdkWalletRechargeAmountAdapter.setmSelectAmountCallback(new BZSdkWalletRechargeAmountAdapter.SelectAmountCallback() {
            @Override
            public void onSelect(String amount) {
                pay_money = amount;
                et_input_money.setText("");

            }
        });
        gv_money.setAdapter(mBZSdkWalletRechargeAmountAdapter);
        payWayAdapter = new BZSdkPayWayAdapter(this, this);
        lv_pay_way.setAdapter(payWayAdapter);

        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The watcher converts typed text into pay_money and tells the grid whether a
                // typed amount is active. Calling setText here runs this method again with the new
                // text before the outer call continues.
                String text = s.toString(); //获取输入框内容
                // A lone "0" is erased; the erase re-enters with "" and takes the empty branch.
                if("0".equals(text)){
                    et_input_money.setText("");
                    pay_money = "0";
                    mBZSdkWalletRechargeAmountAdapter.setInput(false);
                }else {

                    if (text != null && text.length() > 0) {

                        float f;
                        try {
                            // Text that is not a number, such as ".", throws and counts as 0,
                            // which gives pay_money "0.00" with input mode on; the recharge click
                            // then rejects it.
                            f = new BigDecimal(text).floatValue();
                        } catch (NumberFormatException e) {
                            f = 0f;
                        }

                        // Cap example: typing "60000" rewrites the field to "50000", which
                        // re-enters the watcher, skips the cap and formats pay_money as
                        // "50000.00". The outer call then stores "50000" and moves the cursor to
                        // the end.
                        if (f > 50000.00f) {
                            et_input_money.setText("50000");
                            et_input_money.setSelection(et_input_money.getText().length());
                            pay_money = "50000";
                        } else {
                            // Formats to two decimals: "12.5" becomes "12.50" and "7" becomes
                            // "7.00".
                            pay_money = decimalFormat.format(f);
                        }

                        mBZSdkWalletRechargeAmountAdapter.setInput(true);
                    } else {
                        pay_money = "0";
                        mBZSdkWalletRechargeAmountAdapter.setInput(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads the balance, preset amounts and payment methods. On failure only a toast is shown and
     * the recharge button stays unarmed.
     */
    private void getWalletRechargeInfo() {
        BZSdkCommonRepository.getInstance().getWalletRechargeInfo(new ResultCallback<WalletRechargeInfo>() {
            @Override
            public void onSuccess(WalletRechargeInfo walletRechargeInfo) {
                if (walletRechargeInfo != null) {
                    tv_wallet_balance.setText(walletRechargeInfo.getUser_money());
                    List<String> specify_money_list = walletRechargeInfo.getSpecify_money_list();
                    if (specify_money_list != null) {
                        mBZSdkWalletRechargeAmountAdapter.setData(specify_money_list);
                    }
                    List<String> pay_type_config = walletRechargeInfo.getPay_type_config();
                    if (pay_type_config != null) {
                        // The pay-way list gets the server's order of methods; createWalletOrder
                        // reads the chosen one from this adapter.
                        payWayAdapter.setData(pay_type_config,0);
                    }
                    // The recharge listener is attached only after the info arrives, so taps
                    // before the reply do nothing.
                    tv_recharge_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When no typed amount is active, the grid's selection is used.
                            if(!mBZSdkWalletRechargeAmountAdapter.isInput()){
                                pay_money = mBZSdkWalletRechargeAmountAdapter.getSelectedAmount();
                            }

                            // Catches an empty amount and every zero form the code produces: "0",
                            // "0.0" and "0.00".
                            if (pay_money == null || pay_money.length() <= 0 || "0".equals(pay_money)||"0.0".equals(pay_money)||"0.00".equals(pay_money)) {
                                ToastUtil.showCenter(BZSdkWalletRechargeActivity.this, "请选择充值金额！");
                                return;
                            }

                            // Repeated taps within the double-click window are dropped, so only
                            // one order is created per burst.
                            if (!DoubleClickCheck.isFastDoubleClick()) {

                                if (PAY_TYPE_WX.equals(pay_type) && !ApkUtils.isWeixinAvilible(BZSdkWalletRechargeActivity.this)) {
                                    ToastUtil.show(BZSdkWalletRechargeActivity.this, "请安装微信后再付款！");
                                    return;
                                }

                                createWalletOrder();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showCenter(BZSdkWalletRechargeActivity.this, errorMessage);

            }
        });
    }

    private static final String PAY_TYPE_ZFB = "alipay";
    private static final String PAY_TYPE_WX = "wechat";
    /**
     * Asks the server for an order with the chosen method and amount. Both branches below read
     * "order_no", and a missing key ends in the JSONException toast. A method other than the two
     * constants gets an order but nothing further happens.
     */
    private void createWalletOrder() {
        pay_type = payWayAdapter.getSelectedPayWay();

        BZSdkCommonRepository.getInstance().getWalletRechargeCreateOrder(pay_type, pay_money, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String orderNo = json.getString("order_no");
                    if (PAY_TYPE_ZFB.equals(pay_type)) {
                        String alipayPayInfo = json.getString("alipay_pay_data");
                        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new
                        // thread. Its result map is passed to mHandler, which runs on the main
                        // thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(BZSdkWalletRechargeActivity.this);
                                Map<String, String> result = alipay.payV2(alipayPayInfo,true);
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
                        // getJSONObject throws when the key is absent, which ends in the catch
                        // toast.
                        JSONObject wx_pay_data = json.getJSONObject("wx_pay_data");
                        if (wx_pay_data == null) {
                            ToastUtil.show(BZSdkWalletRechargeActivity.this, "生成订单失败！");
                            return;
                        }
                        String h5_url = wx_pay_data.getString("h5_url");
                        String referer = wx_pay_data.getString("referer");
                        // The h5 URL and referer from the order response drive the overlay
                        // WebView; the order number keys the polling.
                        payByH5WX(orderNo,h5_url,referer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(BZSdkWalletRechargeActivity.this, "生成订单失败！");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showCenter(BZSdkWalletRechargeActivity.this, errorMessage);

            }
        });
    }

    /**
     * Shows the overlay before validating the URL, so with an empty URL the overlay stays up with
     * only a toast and the cancel button to leave it.
     */
    private void payByH5WX(String orderNo,String h5_url,String referer){
        rl_pay_web_container.setVisibility(View.VISIBLE);
        if (h5_url == null || h5_url.length() <= 0) {
            ToastUtil.show(BZSdkWalletRechargeActivity.this, "生成订单失败！");
            return;
        }

        // The page is loaded with the server-supplied Referer header.
        Map<String,String> map = new HashMap<>();
        map.put("Referer",referer);
        wv_content.loadUrl(h5_url, map);
        startPollExecutor(orderNo);
    }

    /**
     * Message code used to hand Alipay results from the worker thread to mHandler.
     */
    private static final int PAY_ZFB = 1000;
    /**
     * This no-argument Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can show toasts and finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZFB:
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        ToastUtil.show(BZSdkWalletRechargeActivity.this, "充值成功！");
                        finish();
                    } else {
                        ToastUtil.show(BZSdkWalletRechargeActivity.this, "支付失败！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One scheduler thread for the whole activity; every startPollExecutor call adds another
     * periodic task to it, and onDestroy shuts it down.
     */
    private ScheduledExecutorService pollExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pollFuture;
    /**
     * Example timing: the first check runs 1 s after scheduling and then every 2 s, at 3 s, 5 s
     * and so on. Each tick does nothing until haveJumpWx is true, so checks begin only after the
     * page has opened the external app.
     */
    private void startPollExecutor(String orderNo) {
        pollFuture = pollExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                if(haveJumpWx){
                    checkOrderStatus(orderNo);

                }

            }

        },1,2, TimeUnit.SECONDS);
    }

    private void stopPollExecutor() {
        if (pollExecutorService != null) {
            pollExecutorService.shutdownNow();
        }
    }

    /**
     * Guards the success path so that if several polls report payment, the toast and finish happen
     * once.
     */
    private boolean haveGetStatus = false;//是否已经获取到订单状态

    /**
     * Queries the order's payment status with the code 2. A pay_status of 1 ends the screen; any
     * other status or a failure leaves the next tick to try again.
     */
    private void checkOrderStatus(String orderNo) {
        BZSdkCommonRepository.getInstance().commonCheckOrderStatus(orderNo, 2, new ResultCallback<OrderPayStatusResult>() {
            @Override
            public void onSuccess(OrderPayStatusResult orderPayStatusResult) {

                if (orderPayStatusResult.getPay_status() == 1) {//支付成功

                    if( !haveGetStatus){
                        haveGetStatus = true;
                        ToastUtil.show(BZSdkWalletRechargeActivity.this, "充值成功！");
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }


    /**
     * Two-decimal pattern shared by the text watcher for every typed amount.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public void onRechargeClick() {

    }

    /**
     * Set when the WebView hands a URL to another app; the cancel button and onDestroy clear it.
     */
    private boolean haveJumpWx = false;

    /**
     * After the user leaves to install the companion app and comes back, the download dialog
     * closes once the package is detected.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(bZSdkDownAppDialog!=null && bZSdkDownAppDialog.isShowing()&&Utils.checkAppExist(this,"com.valvonor.bizhewan")) {
            bZSdkDownAppDialog.dismiss();
        }
    }

    /**
     * Fetches download details for the given entry type and shows the dialog if the activity is
     * not finishing; a failure only toasts an install prompt.
     */
    private void getAppDownloadInfo(int entryType) {

        BZSdkCommonRepository.getInstance().getAppDownloadInfo(entryType,new ResultCallback<DownAppInfo>() {
            @Override
            public void onSuccess(DownAppInfo downAppInfo) {

                bZSdkDownAppDialog.setDownAppInfo(downAppInfo);

                if (bZSdkDownAppDialog != null && !isFinishing()) {
                    bZSdkDownAppDialog.show();
                }


            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                ToastUtil.show(BZSdkWalletRechargeActivity.this,"请安装比折APP！");
            }
        });
    }

    /**
     * Opens the wallet page inside the companion app with an explicit intent, passing the target
     * and the SDK parameters as a JSON string extra. Any exception, including no matching
     * activity, is only printed.
     */
    private void goAppWalletRecord(){

        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("target", "my_wallet");
            jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(this));
            final String jumpCmdInfo = jsonObject.toString();

           LogUtils.i("jumpCmdInfo:"+jumpCmdInfo);

            Intent intent = new Intent();
            intent.setAction("com.bizhe.jump.inner");
            intent.setPackage("com.valvonor.bizhewan");
            intent.putExtra("jump_cmd_info", jumpCmdInfo);
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Spins the view around its center one full turn every 700 ms at constant speed, restarting
     * endlessly.
     */
    private void startRotateAnimation(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Back is ignored while the payment overlay is visible, the same rule the close strips follow.
     */
    @Override
    public void onBackPressed() {

        if(rl_pay_web_container.getVisibility()!=View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so that any tick running before shutdown skips the status check.
        haveJumpWx = false;

        if (mHandler != null) {
            // The scheduler is shut down one second later through mHandler; shutdownNow interrupts
            // a running tick and cancels every pending one.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopPollExecutor();
                }
            }, 1000);
        } else {
            stopPollExecutor();
        }


        if(iv_pay_loading!=null) {iv_pay_loading.clearAnimation();}
    }



    //当横竖屏切换时才触发下面的方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repeats the orientation layout from initView with fresh screen metrics. Android calls
        // this instead of recreating the activity only when orientation changes are declared as
        // handled.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        // Landscape: the left strip takes the width beyond the 340 dp panel, and the panel gets
        // right-corner backgrounds.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //处理横屏

            Log.e("krj", "onConfigurationChanged 横屏 width:" + width + "   height:" + height);

            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);
                ht_coupon_close_landscape.setLayoutParams(layoutParams);
            }

            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_coupon_right_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_pay_dark_transparent_right_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.VISIBLE);
            ht_coupon_close_portrait.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: the top strip takes the height beyond the 500 dp panel, and the panel gets
            // top-corner backgrounds.
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);

            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_coupon_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);
                ht_coupon_close_portrait.setLayoutParams(layoutParams);
            }

            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_coupon_top_corner_16_bg"));
            rl_pay_web_container.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this,"bzsdk_pay_dark_transparent_top_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.GONE);
            ht_coupon_close_portrait.setVisibility(View.VISIBLE);
        }
    }

}
