/*
 * Runs a game top-up screen. It loads recharge data for a package or game and prices the typed
 * amount with the package discount and an optional coupon. It then splits that price across reward
 * money, wallet and cash, and creates an order that goes to the chosen payment channel. loadData
 * feeds setDataView, whose TextWatcher calls setRealMoneyByInput and then
 * setDeductionViewByResult; the computed amounts live only in TextViews, which the pay button and
 * createOrder read back as order parameters. The pay button runs an optional wallet balance check,
 * then getRealNameInfo, then createOrder, and each success path ends in upActionByServerInfo and
 * PaySuccessActivity. Fields such as rechargeInfo, the coupon fields, pay_type, myOrderNo and
 * real_pay_money_amount carry state between these steps, so they must run in that order.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.UploadTuiInfoBean;
import com.valvonor.bizhewan.model.event.PayFinishEvent;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.model.mine.WalletInfoBean;
import com.valvonor.bizhewan.model.pay.CommonPayStatusResult;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.model.pay.PayResult;
import com.valvonor.bizhewan.model.pay.RechargeInfoBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.common.repository.CommonRepository;
import com.valvonor.bizhewan.ui.game.pay.adapter.PayWayAdapter;
import com.valvonor.bizhewan.ui.game.pay.repository.GamePayRepository;
import com.valvonor.bizhewan.ui.mine.recharge.MyRechargeRecordActivity;
import com.valvonor.bizhewan.ui.mine.wallet.WalletRechargeActivity;
import com.valvonor.bizhewan.ui.mine.wallet.repository.WalletRepository;
import com.valvonor.bizhewan.ui.user.UserIdentifyDialog;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.wxapi.WXPayEntryActivity;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zrq.spanbuilder.Spans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields, so a reload through loadData overwrites rechargeInfo and
 * package_id, while the amount watcher resets the coupon fields on each edit.
 */
public class PayActivity extends BaseActivity {
    /**
     * Extra key for the package id; goPay leaves it out when the id is 0, and onCreate and
     * onNewIntent read it with a default of 0, so an absent extra and 0 mean the same.
     */
    private static final String INTENT_PACKAGE_ID = "intent_package_id";
    /**
     * Pay-type strings compared with payWayAdapter.getSelectedPayWay(); the chosen one is also
     * sent as pay_type in the order request and in most analytics calls.
     */
    private static final String PAY_TYPE_WX = "wechat";
    private static final String PAY_TYPE_ZFB = "alipay";
    private static final String PAY_TYPE_QB = "wallet";
    private static final String PAY_TYPE_WX_QRCODE = "wx_qrcode";

    /**
     * Values for the from_page extra; the value is sent to loadRechargeInfoV1, and locally only
     * FROM_PAGE_GAME_DETAILS changes behaviour, by passing the current gameId to the game picker.
     */
    public static final String FROM_PAGE_OUT_JUMP = "out_jump";
    public static final String FROM_PAGE_QUICK_RECHARGE = "quick_recharge";
    public static final String FROM_PAGE_RECHARGE_RECORD = "recharge_record";
    public static final String FROM_PAGE_GAME_DETAILS = "game_details";

    private RecyclerView rv_pay_way;
    private PayWayAdapter payWayAdapter;
    private TextView tv_pay_money;
    private TextView tv_pay_btn;
    private TextView tv_game_name;
    private TextView tv_coupon_name;
    private TextView tv_user_balance;
    private EditText et_money;
    private TextView tv_fulibi_balance;
    private TextView tv_wallet_balance;
    private TextView tv_fulibi_deduction;
    private TextView tv_wallet_deduction;
    private View view_coupon_bg;
    private TextView tv_need_pay_money;

    private Group group_pay;
    private Group group_fulibi;
    private Group group_wallet;

    /**
     * Created on the first WeChat order and reused for later orders during this activity's life.
     */
    private IWXAPI WXapi;

    private CornersGifView iv_game;

    private TextView tv_switch_game;
    private NestedScrollView scroll_content;
    private TextView tv_no_data;
    private TextView tv_off_shelf;

    private ApkDiscountTipsDialog apkDiscountTipsDialog;//充值提示弹框

    /**
     * Read from the intent, then replaced by the gid of each successful loadData response, so
     * later screens get the game the server resolved.
     */
    private int gameId;
    /**
     * Order number from the latest createOrder response; every analytics call and the server
     * upload query use it, so analytics must run after an order exists.
     */
    private String myOrderNo;
    /**
     * 0 means none; loadData sends it, setDataView replaces it with the server's package id, and a
     * game picked in SelectRecentGameActivity changes it before a reload.
     */
    private int package_id;
    /**
     * Captured from the adapter when the pay button is pressed, then read by createOrder and by
     * the analytics calls after payment.
     */
    private String pay_type;
    /**
     * Default used when the intent has no from_page; initParams only overwrites it with a
     * non-empty value.
     */
    private String fromPage = FROM_PAGE_QUICK_RECHARGE;
    /**
     * Request codes that route results from the coupon picker and the game picker in
     * onActivityResult.
     */
    private static final int SELECT_COUPON_REQUEST_CODE = 100;
    private static final int SELECT_GAME_REQUEST_CODE = 101;
    /**
     * Rebuilt on each amount change by setRealMoneyByInput and handed to SelectCouponActivity;
     * they are final and cleared in place instead of reassigned.
     */
    final List<CouponBean> couponListEnable = new ArrayList<>();
    final List<CouponBean> couponListDisable = new ArrayList<>();

    /**
     * Cash still due, copied from tv_need_pay_money when pay is pressed; the QR dialog shows it
     * and upKuaiShouPayAction adds it to the wallet deduction.
     */
    private String real_pay_money_amount;
    /**
     * Coupon flag sent with the order; it is reset together with coupon_id and coupon_money
     * whenever the amount changes or the coupon is cleared.
     */
    private String use_coupon = USE_COUPON_NO;
    private static final String USE_COUPON_YES = "1";
    private static final String USE_COUPON_NO = "0";
    private String coupon_id;
    private String coupon_money;
    /**
     * Typed amount as sent in the order request; set only in createOrder.
     */
    private String pay_amount;
    /**
     * Wallet deduction text sent with the order; upKuaiShouPayAction parses it, so it stays null
     * until createOrder has run.
     */
    private String wallet_deduction;

    /**
     * Formats every displayed amount with two decimals, e.g. 72.5f becomes 72.50; createOrder
     * reads these texts back, so this format shapes the values sent to the server.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    //支付宝支付
    private static final int PAY_ZFB = 1000;

    /**
     * Last loaded package data; initParams sets it to null and setDataView fills it, and the
     * pricing methods, resetView and every success path read it.
     */
    RechargeInfoBean rechargeInfo;

    /**
     * Starts the screen for a game without a package id, so loadData sends package_id 0; gameId is
     * put even when it is 0.
     */
    public static void goPay(Context context, String from_page, int gameId) {
        Intent intent = new Intent();
        intent.putExtra("from_page", from_page);
        intent.putExtra("gameId", gameId);
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reuses an intent the caller built, keeping all its extras and only pointing it at this
     * activity.
     */
    public static void goPay(Context context, Intent intent) {
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts each id only when it is non-zero; both readers default to 0, so the values read are the
     * same, but hasExtra checks would see the difference.
     */
    public static void goPay(Context context, String fromPage, int gameId, int package_id) {
        Intent intent = new Intent();
        intent.putExtra("from_page", fromPage);
        if (gameId != 0) {
            intent.putExtra("gameId", gameId);
        }
        if (package_id != 0) {
            intent.putExtra(INTENT_PACKAGE_ID, package_id);
        }
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives the map returned by PayTask.payV2 on the main looper, because that call runs on a
     * background thread while toasts and activity starts belong on the main thread. msg.what is
     * not checked, so any message sent here is parsed as a pay result.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map of payV2, which PayResult wraps to read the status.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Only the status string 9000 takes the success path; every other status shows the
            // failure toast.
            if (payResult.getResultStatus().equals("9000")) {
                ToastUtil.show("支付成功! ");
                //接入广告商成功图
                upActionByServerInfo();

                // Forwards this screen's current intent so the success screen gets the same extras
                // this screen was started with.
                PaySuccessActivity.goPaySuccessActivity(PayActivity.this, rechargeInfo.getPay_success_text(), getIntent());

            } else {
                ToastUtil.show("支付失败!");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate, so the window is secure from the start, and the
        // system blocks screenshots and screen recording of it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a PayFinishEvent can close this screen
        // while it exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_pay);
        // initParams sets fromPage, which loadData sends, so it must run before loadData; the ids
        // are read right after it.
        initParams();
        gameId = getIntent().getIntExtra("gameId", 0);
        int package_id_intent = getIntent().getIntExtra(INTENT_PACKAGE_ID, 0);
        package_id = package_id_intent;
        // Views must be found before loadData, whose callbacks write to them.
        initView();
        loadData();
    }

    /**
     * Clears rechargeInfo and takes from_page from the current intent; a missing or empty extra
     * keeps the previous fromPage, so a later intent without it does not fall back to the default.
     */
    private void initParams() {
        rechargeInfo = null;
        String fromPage = getIntent().getStringExtra("from_page");
        if (fromPage != null && fromPage.length() > 0) {
            this.fromPage = fromPage;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int package_id_intent = getIntent().getIntExtra(INTENT_PACKAGE_ID, 0);
        int gid_intent = getIntent().getIntExtra("gameId", 0);

        // A successText extra scrolls to the top and disables the button and zeroes the totals;
        // resetView still sees the previous rechargeInfo because initParams runs later.
        if (getIntent().hasExtra("successText")) {
            scroll_content.scrollTo(0, 0);
            resetView();
        }
        // Reloads when the game or package changes, or whenever successText is present, even with
        // the same ids. Clearing et_money fires the watcher's empty branch and resets the totals
        // before the new data arrives.
        if (gameId != gid_intent || package_id != package_id_intent || getIntent().hasExtra("successText")) {
            this.package_id = package_id_intent;
            gameId = gid_intent;
            et_money.setText("");
            et_money.requestFocus();
            initParams();
            loadData();
        }
    }

    /**
     * Disables the pay button, puts the coupon label back to its prompt at 14sp and zeroes every
     * amount view through setDefDeductionView.
     */
    private void resetView() {
        tv_pay_btn.setBackgroundResource(R.drawable.pay_disable_big_corner_bg);
        tv_pay_btn.setClickable(false);
        tv_coupon_name.setText("请选择代金券");
        tv_coupon_name.setTextSize(14);
        tv_coupon_name.setTextColor(getResources().getColor(R.color.color_FF010101));
        setDefDeductionView(rechargeInfo);
    }

    /**
     * Only finds views and wires the back and record buttons; the amount, coupon, switch-game and
     * pay listeners are attached later in setDataView, once data is loaded.
     */
    private void initView() {
        ((ImageView) findViewById(R.id.img_right_back)).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_record)).setOnClickListener(v -> {
            MyRechargeRecordActivity.goMyRechargeRecordActivity(PayActivity.this);
        });
        group_pay = findViewById(R.id.group_pay);
        tv_game_name = findViewById(R.id.tv_game_name);
        // Long game names stop 82dp short of the screen width.
        tv_game_name.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(82));
        et_money = findViewById(R.id.et_money);
        view_coupon_bg = findViewById(R.id.view_coupon_bg);
        tv_coupon_name = findViewById(R.id.tv_coupon_name);
        rv_pay_way = findViewById(R.id.rv_pay_way);
        payWayAdapter = new PayWayAdapter();
        // Nested scrolling is off, so the list scrolls with scroll_content instead of on its own.
        rv_pay_way.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        rv_pay_way.setLayoutManager(linearLayoutManager);
        rv_pay_way.setAdapter(payWayAdapter);

        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_btn = findViewById(R.id.tv_pay_btn);

        tv_fulibi_deduction = findViewById(R.id.tv_fulibi_deduction);
        tv_fulibi_balance = findViewById(R.id.tv_fulibi_balance);
        tv_wallet_deduction = findViewById(R.id.tv_wallet_deduction);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        tv_need_pay_money = findViewById(R.id.tv_need_pay_money);

        group_fulibi = findViewById(R.id.group_fulibi);
        group_wallet = findViewById(R.id.group_wallet);

        iv_game = findViewById(R.id.iv_game);
        tv_switch_game = findViewById(R.id.tv_switch_game);
        tv_user_balance = findViewById(R.id.tv_user_balance);

        scroll_content = findViewById(R.id.scroll_content);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_off_shelf = findViewById(R.id.tv_off_shelf);
    }

    //加载拉起支付的参数
    private void loadData() {
        // Fetches package data for fromPage, package_id and gameId, either of which may be 0. The
        // callbacks choose one of three states: off-shelf view, no-data view, or the pay form.
        GamePayRepository.getInstance().loadRechargeInfoV1(fromPage, package_id, gameId, new ResultCallback<RechargeInfoBean>() {
            @Override
            public void handleError(int errorCode, String msg) {
                // Error code 100 shows the off-shelf view; other codes go to the default handling
                // in ResultCallback.
                if (errorCode == 100) {
                    tv_pay_btn.setVisibility(View.GONE);
                    scroll_content.setVisibility(View.GONE);
                    tv_off_shelf.setVisibility(View.VISIBLE);
                } else {
                    super.handleError(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(RechargeInfoBean response) {
                if (response != null) {
                    // The server's gid replaces gameId, so the coupon picker and game picker get
                    // the resolved game.
                    gameId = response.getGid();
                    // package_status 0 shows the off-shelf view and hides the form and the pay
                    // button.
                    if (response.getPackage_status() == 0) {
                        //已经下架
                        tv_off_shelf.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        tv_pay_btn.setVisibility(View.GONE);
                        scroll_content.setVisibility(View.GONE);
                    } else {
                        tv_off_shelf.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                        scroll_content.setVisibility(View.VISIBLE);
                        // The tips dialog is decided before setDataView; when the dialog is not
                        // shown, the amount field takes focus and the keyboard opens.
                        showApkDiscountTipsDialog(response);
                        setDataView(response);
                    }
                } else {
                    // A null body shows the no-data view and hides the form.
                    tv_off_shelf.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_pay_btn.setVisibility(View.GONE);
                    scroll_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * Keeps at most one tips dialog: any previous one is dismissed first. A new one is shown only
     * when the response asks for it and CommonPreferences still allows it for this user and
     * package.
     */
    private void showApkDiscountTipsDialog(RechargeInfoBean response) {
        if (apkDiscountTipsDialog != null) {
            apkDiscountTipsDialog.dismiss();
        }

        String user_id = UserManager.getInstance().getCurrentUserId();

        if (response.getShow_discount_illustration() == 1
                && CommonPreferences.getInstance().canApkDiscountTips(user_id, package_id)) {
            apkDiscountTipsDialog = new ApkDiscountTipsDialog(this);
            apkDiscountTipsDialog.setPackage_id(package_id);
            apkDiscountTipsDialog.setIs_high_credit(response.getIs_high_credit());
            apkDiscountTipsDialog.setTips(response.getDiscount_illustration());
            // The dialog is built even while the activity is finishing, but show is skipped,
            // because showing a dialog on a finished activity's window throws.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            apkDiscountTipsDialog.show();
        } else {
            // With no dialog, the amount field gets focus and the soft keyboard, so typing can
            // start at once.
            et_money.setFocusable(true);
            et_money.setFocusableInTouchMode(true);
            et_money.requestFocus();
            KeyboardUtils.showSoftInput(et_money);
        }
    }

    /**
     * Asks the server to settle order_no from the wallet; on success it runs the same steps as the
     * other channels: toast, analytics upload, success screen.
     */
    private void rechargeByWallet(String order_no) {
        GamePayRepository.getInstance().rechargeByWallet(order_no, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("支付成功! ");
                //接入广告商成功图
                upActionByServerInfo();
                PaySuccessActivity.goPaySuccessActivity(PayActivity.this, rechargeInfo.getPay_success_text(), getIntent());
            }

            @Override
            public void onFailure(int errorCode, String failureInfo) {

            }
        });
    }

    /**
     * Shows a QR dialog for the order with real_pay_money_amount as the cash amount; the dialog's
     * onSuccess runs the shared success steps and onFailure does nothing.
     */
    private void rechargeByQrCode(String order_no, String qrcodeUrl) {
        QrcodePayDialog qrcodePayDialog = new QrcodePayDialog(PayActivity.this);
        qrcodePayDialog.setUIData(order_no, CommonPayStatusResult.ORDER_GAME_TYPE, qrcodeUrl, real_pay_money_amount);
        qrcodePayDialog.setQrCodePayCallback(new QrcodePayDialog.QrCodePayCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("支付成功! ");
                //接入广告商成功图
                upActionByServerInfo();
                PaySuccessActivity.goPaySuccessActivity(PayActivity.this, rechargeInfo.getPay_success_text(), getIntent());
            }

            @Override
            public void onFailure() {
            }
        });
        qrcodePayDialog.show();
    }

    /**
     * Binds a loaded response: stores it, takes its package id, fills the header and pay ways, and
     * wires the amount watcher and the switch-game, coupon and pay buttons.
     */
    private void setDataView(RechargeInfoBean response) {
        rechargeInfo = response;
        // The server's package id replaces the requested one, which matters when only gameId was
        // sent.
        package_id = response.getPackage_id();
        tv_user_balance.setText(rechargeInfo.getBind_money());
        GlideUtil.loadCornerImg(mActivity, rechargeInfo.getGame_icon(), DisplayUtils.dp2px(8), iv_game);
        tv_game_name.setText(rechargeInfo.getPackage_name());

        // Every edit reprices the form: the text "0" is cleared, empty text resets all amounts,
        // and any other text goes to setRealMoneyByInput.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String money = charSequence.toString();
                // setText("") runs this method again with empty text, so the empty branch below
                // also runs and resets the coupon label.
                if ("0".equals(money)) {
                    et_money.setText("");
                    tv_pay_btn.setBackgroundResource(R.drawable.pay_disable_big_corner_bg);
                    tv_pay_btn.setClickable(false);
                    setDefDeductionView(response);
                } else if (TextUtils.isEmpty(money)) {
                    //清空所有视图状态为0
                    tv_pay_btn.setBackgroundResource(R.drawable.pay_disable_big_corner_bg);
                    tv_pay_btn.setClickable(false);
                    tv_coupon_name.setText("请选择代金券");
                    tv_coupon_name.setTextColor(getResources().getColor(R.color.color_FF010101));
                    setDefDeductionView(response);
                } else {
                    // Non-empty input enables the button, and the raw text goes to
                    // setRealMoneyByInput, which parses it with BigDecimal.
                    tv_pay_btn.setBackgroundResource(R.drawable.pay_type_big_corner_bg);
                    tv_pay_btn.setClickable(true);
                    setRealMoneyByInput(money, response);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tv_game_name.setText(response.getPackage_name());
        // recharge_config lists the pay ways offered; the adapter's selection becomes pay_type
        // when pay is pressed.
        List<String> recharge_config = response.getRecharge_config();
        payWayAdapter.setData(recharge_config);

        // Opens the recent-game picker; the current gameId is passed along only when this screen
        // was opened from game details.
        tv_switch_game.setOnClickListener(v -> {
            Intent intent = new Intent();
            if (FROM_PAGE_GAME_DETAILS.equals(fromPage)) {
                intent.putExtra("intent_gameId", gameId);
            }
            intent.setClass(PayActivity.this, SelectRecentGameActivity.class);
            startActivityForResult(intent, SELECT_GAME_REQUEST_CODE);
        });

        // The picker needs an amount, because the enabled and disabled coupon lists are only built
        // by setRealMoneyByInput for a typed amount.
        view_coupon_bg.setOnClickListener(v -> {
            String moneyStr = et_money.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr)) {
                ToastUtil.show("请输入充值金额！");
            } else {
                Intent intent = new Intent();
                // Both lists are passed as Serializable ArrayLists; the choice comes back in
                // onActivityResult as the selected_coupon extra.
                intent.putExtra("intent_coupons", (Serializable) couponListEnable);
                intent.putExtra("intent_coupons_disable", (Serializable) couponListDisable);
                intent.putExtra("game_id", gameId);
                intent.setClass(PayActivity.this, SelectCouponActivity.class);
                startActivityForResult(intent, SELECT_COUPON_REQUEST_CODE);
            }
        });

        // Reads the cash due from tv_need_pay_money, so it relies on the last repricing. A
        // positive amount paid by wallet checks the live wallet balance first, other channels go
        // straight to getRealNameInfo, and a zero amount asks for confirmation first.
        tv_pay_btn.setOnClickListener(v -> {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                pay_type = payWayAdapter.getSelectedPayWay();
                real_pay_money_amount = tv_need_pay_money.getText().toString().trim();
                // tv_need_pay_money holds a decimalFormat string such as 40.00 after any
                // repricing; the float is used only for the comparisons and the dialog text.
                float need_pay_money = new BigDecimal(real_pay_money_amount).floatValue();
                if (et_money.getText() != null && et_money.getText().toString().length() != 0) {
                    if (need_pay_money > 0) {
                        if (PAY_TYPE_QB.equals(pay_type)) {
                            //钱包支付先查询钱包余额
                            WalletRepository.getInstance().getWalletInfo(new ResultCallback<WalletInfoBean>() {
                                @Override
                                public void onSuccess(WalletInfoBean response) {
                                    rechargeInfo.setWallet_money(response.getAll_money());
                                    // Example: with 40.00 due and a balance of 30, the
                                    // short-balance dialog opens wallet top-up; with a balance of
                                    // 50, a confirm dialog goes on to getRealNameInfo.
                                    if (need_pay_money > response.getAll_money()) {
                                        NoTitlePromotionDialog dialog = new NoTitlePromotionDialog(PayActivity.this);
                                        dialog.showTitleView(true);
                                        dialog.setTitle("您的余额不足");
                                        dialog.setOkStr("去充值");
                                        dialog.show();
                                        dialog.setContent("所需 <font color='#FF0000'>" + "¥" + need_pay_money + "</font>", true);
                                        dialog.setSubContentStr("我的钱包余额" + " <font color='#FF0000'>" + "¥" + response.getAll_money() + "</font>", true);
                                        dialog.setOkBtnListener(v1 -> {
                                            dialog.dismiss();
                                            WalletRechargeActivity.goWalletRechargeActivity(PayActivity.this);
                                        });
                                        dialog.setCancelBtnListener(v1 -> dialog.dismiss());

                                    } else {
                                        NoTitlePromotionDialog dialog = new NoTitlePromotionDialog(PayActivity.this);
                                        dialog.setTitle("钱包支付");
                                        dialog.setOkStr("确认支付");
                                        dialog.showTitleView(true);
                                        dialog.show();
                                        dialog.setContent("所需 <font color='#FF0000'>" + "¥" + need_pay_money + "</font>", true);
                                        dialog.setSubContentStr("我的钱包余额" + " <font color='#FF0000'>" + "¥" + response.getAll_money() + "</font>", true);
                                        dialog.setOkBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getRealNameInfo();
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.setCancelBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String failureInfo) {
                                }
                            });
                        } else {
                            getRealNameInfo();
                        }
                    } else {
                        //如果实付价格为0
                        NoTitlePromotionDialog dialog = new NoTitlePromotionDialog(PayActivity.this);
                        // Nothing left in cash means reward money and wallet cover the price, or
                        // the price is 0, so the order is confirmed in a dialog before
                        // getRealNameInfo.
                        dialog.showTitleView(true);
                        dialog.setTitle("温馨提示");
                        dialog.setContent("是否确定充值？");
                        dialog.setOkStr("确定");
                        dialog.setCancleStr("取消");
                        dialog.setOkBtnListener(v1 -> {
                            dialog.dismiss();
                            getRealNameInfo();
                        });
                        dialog.setCancelBtnListener(v1 -> dialog.dismiss());
                        dialog.show();
                    }
                } else {
                    ToastUtil.show("请输入充值金额！");
                }
            }
        });
        // setOnClickListener makes a view clickable, so the button is disabled again after it; the
        // watcher enables it once an amount is typed.
        tv_pay_btn.setClickable(false);
    }

    /**
     * Prices the typed amount with the package discount, rebuilds both coupon lists, drops any
     * chosen coupon and splits the result across reward money, wallet and cash. The discount works
     * on a base of ten: input 100 with discount "8" gives 100 × 8 / 10 = 80.00, and an empty
     * discount counts as "10", i.e. full price.
     */
    private void setRealMoneyByInput(String input_money, RechargeInfoBean response) {
        String discount = response.getDiscount();
        if (discount == null || "".equals(discount)) {
            discount = "10";
        }
        // Example: 99 with discount "9.5" gives 940.5 / 10 = 94.05 after HALF_UP, stored as the
        // string "94.05". Dividing by 10 always terminates, so divide without a scale cannot throw
        // here.
        String discount_money = new BigDecimal(input_money).multiply(new BigDecimal(discount)).divide(new BigDecimal("10")).setScale(2, RoundingMode.HALF_UP).floatValue() + "";
        tv_pay_money.setText("" + decimalFormat.format(Float.parseFloat(discount_money)));
        List<CouponBean> couponListFromServer = response.getAvailable_coupon_list();
        List<CouponBean> couponListFromServerDisable = response.getAvailable_coupon_list_inverted();
        // Cleared in place because these same list objects are handed to the coupon picker.
        couponListEnable.clear();
        couponListDisable.clear();
        int couponCounts = 0;
        // A coupon is enabled when the input is at least its require_money; e.g. input 50 with
        // coupons needing 30 and 100 enables one and shows a count of 1. The inverted list keeps
        // only coupons needing more than the input, and it is only scanned when the available list
        // is non-empty.
        if (couponListFromServer != null && couponListFromServer.size() > 0) {
            float input = new BigDecimal(input_money).floatValue();
            for (int i = 0; i < couponListFromServer.size(); i++) {
                if (input >= couponListFromServer.get(i).getRequire_money()) {
                    couponCounts++;
                    couponListEnable.add(couponListFromServer.get(i));
                }
            }
            if (couponListFromServerDisable != null) {
                for (int i = 0; i < couponListFromServerDisable.size(); i++) {
                    if (input < couponListFromServerDisable.get(i).getRequire_money()) {
                        couponListDisable.add(couponListFromServerDisable.get(i));
                    }
                }
            }

            if (couponCounts > 0) {
                tv_coupon_name.setText("有" + couponCounts + "张代金券可用");
                tv_coupon_name.setTextColor(getResources().getColor(R.color.pay_red));
            } else {
                tv_coupon_name.setText("暂无可用的代金券");
                tv_coupon_name.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
            }
        } else {
            tv_coupon_name.setText("暂无可用的代金券");
            tv_coupon_name.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
        }

        // Any amount change discards the chosen coupon, so it has to be picked again after
        // editing.
        use_coupon = USE_COUPON_NO;
        coupon_id = null;
        coupon_money = null;
        float discountFloat = Float.parseFloat(discount_money);
        // A price of 0, for instance with discount "0", zeroes every view instead of splitting it.
        if (discountFloat > 0) {
            setDeductionViewByResult(discountFloat);
        } else {
            setDefDeductionView(response);
        }
    }


    /**
     * Gate before ordering. When the cached identity and age flags for this user are both "1", the
     * network is skipped; otherwise the server status decides, and the result is cached for next
     * time.
     */
    final void getRealNameInfo() {
        String user_id = UserManager.getInstance().getCurrentUserId();
        if ("1".equals(UserPreferences.getInstance().getUserIdentify(user_id))
                && "1".equals(UserPreferences.getInstance().getUserAgeOver18(user_id))) {
            createOrder();
            return;
        }
        UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean response) {
                UserPreferences.getInstance().putUserIdentify(user_id, response.getStatus());
                UserPreferences.getInstance().putUserAgeOver18(user_id, response.getIs_over_18());
                // Status "1" and adult creates the order; status "1" and not adult only shows the
                // server message; status "2" or "3" opens the identity dialog; any other status
                // does nothing.
                if ("1".equals(response.getStatus())) {
                    if ("1".equals(response.getIs_over_18())) {
                        createOrder();
                    } else {
                        ToastUtil.showCenterLong(response.getMsg());
                    }
                } else if ("2".equals(response.getStatus()) || "3".equals(response.getStatus())) {
                    UserIdentifyDialog userIdentifyDialog = new UserIdentifyDialog(PayActivity.this);
                    userIdentifyDialog.setRealNameBean(response);
                    userIdentifyDialog.setCallback(new UserIdentifyDialog.OnIdentifyCallback() {
                        @Override
                        public void onClose() {
                            userIdentifyDialog.dismiss();
                        }

                        @Override
                        public void onIdentifyOk(RealNameBean realNameBean) {
                            userIdentifyDialog.dismiss();
                            if ("1".equals(realNameBean.getIs_over_18())) {
                                createOrder();
                            } else {
                                ToastUtil.showCenterLong(realNameBean.getMsg());
                            }
                        }
                    });
                    userIdentifyDialog.show();
                }
            }

            @Override
            public void onFailure(int errorCode, String failureInfo) {
            }
        });
    }

    //创建订单
    private void createOrder() {
        //原价  优惠后的价格pay_amount  需要支付的金额pay_money  代金券的id 余额抵用金额  补充币抵用金额
        pay_amount = et_money.getText().toString().trim();
        // All amounts are read from TextViews, so they are the two-decimal strings the last
        // repricing wrote; a hidden deduction is sent as "0.00".
        String pay_money = tv_pay_money.getText().toString().trim();
        String reward_money = tv_fulibi_deduction.getText().toString().trim();
        wallet_deduction = tv_wallet_deduction.getText().toString().trim();
        // Set when pay was pressed, so the order carries the cash amount the user confirmed.
        String pay_money_amount = real_pay_money_amount;

        //正式创建订单
        GamePayRepository.getInstance().createOrder(package_id, rechargeInfo.getUsername(), pay_amount, pay_money, reward_money, wallet_deduction, pay_money_amount, coupon_id, "1", pay_type, use_coupon, coupon_money, null, null, null, null, null, null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // order_no, is_zero and need_tui_upload must all be present; a missing one
                    // throws JSONException and ends in the format-error toast without opening any
                    // channel.
                    JSONObject object = new JSONObject(response);
                    String order_no = object.getString("order_no");
                    myOrderNo = order_no;
                    String is_zero = object.getString("is_zero");
                    object.getString("need_tui_upload");
                    // is_zero "1" takes the success path at once and opens no payment channel.
                    if ("1".equals(is_zero)) {
                        ToastUtil.show("支付成功! ");
                        //接入广告商成功图
                        upActionByServerInfo();
                        PaySuccessActivity.goPaySuccessActivity(PayActivity.this, rechargeInfo.getPay_success_text(), getIntent());
                        return;
                    }
                    // Dispatch on pay_type; a value matching none of the four constants does
                    // nothing further after the order exists.
                    if (PAY_TYPE_ZFB.equals(pay_type)) {
                        String alipay_pay_data = object.getString("alipay_pay_data");
                        // payV2 blocks until the payment flow returns, so it runs on a new thread
                        // and posts the result map to mHandler on the main looper.
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(PayActivity.this);
                            Map<String, String> result = alipay.payV2(alipay_pay_data, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = PAY_ZFB;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (PAY_TYPE_WX.equals(pay_type)) {
                        // The static callback is set before sendReq, so WXPayEntryActivity can
                        // report the outcome back to this activity; it stays in place until the
                        // next assignment.
                        WXPayEntryActivity.callback = new PayResultCallback() {
                            @Override
                            public void onPaySuccess() {
                                ToastUtil.show("支付成功! ");
                                upActionByServerInfo();
                                PaySuccessActivity.goPaySuccessActivity(PayActivity.this, rechargeInfo.getPay_success_text(), getIntent());
                            }

                            @Override
                            public void onPayFail() {
                                ToastUtil.show("支付失败!");
                            }

                            @Override
                            public void onPayCancel() {
                                ToastUtil.show("您取消了支付!");
                            }
                        };

                        JSONObject wx_pay_data = object.getJSONObject("wx_pay_data");
                        // The app id from the response is stored in MyApplication.WX_APPID before
                        // the API is created, so the stored id and the registered id match.
                        MyApplication.WX_APPID = wx_pay_data.getString("appid");
                        // Created only on the first WeChat order of this activity instance;
                        // registerApp below is still called for each order.
                        if (WXapi == null) {
                            WXapi = WXAPIFactory.createWXAPI(PayActivity.this, MyApplication.WX_APPID, true);
                        }
                        boolean isPaySupported = WXapi.isWXAppInstalled();
                        if (!isPaySupported) {
                            Toast.makeText(PayActivity.this, "请安装微信!", Toast.LENGTH_SHORT).show();
                        } else {
                            WXapi.registerApp(MyApplication.WX_APPID);
                            PayReq request = new PayReq();
                            // A missing field is logged and the fields after it stay unset; if
                            // sendReq returns false, an error toast shows and the screen finishes.
                            try {
                                request.appId = wx_pay_data.getString("appid");
                                request.partnerId = wx_pay_data.getString("partnerid");
                                request.prepayId = wx_pay_data.getString("prepayid");
                                request.nonceStr = wx_pay_data.getString("noncestr");
                                request.timeStamp = wx_pay_data.getString("timestamp");
                                request.packageValue = wx_pay_data.getString("package");
                                request.sign = wx_pay_data.getString("sign");
                                request.extData = "app data"; // optional
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!WXapi.sendReq(request)) {
                                Toast.makeText(PayActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } else if (PAY_TYPE_QB.equals(pay_type)) {
                        // Wallet and QR payments each need the order number for a further step.
                        rechargeByWallet(order_no);
                    } else if (PAY_TYPE_WX_QRCODE.equals(pay_type)) {
                        String qrcodeUrl = object.getString("wx_qrcode_url");
                        rechargeByQrCode(order_no, qrcodeUrl);
                    }
                } catch (JSONException e) {
                    ToastUtil.show("格式错误！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String failureInfo) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A coupon result applies the coupon, or clears it when selected_coupon is null; a game
        // result reloads only when the package id really changes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_COUPON_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                CouponBean coupon = (CouponBean) data.getSerializableExtra("selected_coupon");
                // A null extra clears the current coupon through setRealMoneyByCoupon.
                setRealMoneyByCoupon(coupon);
            }
        }

        if (requestCode == SELECT_GAME_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                RecentGameBean bean = (RecentGameBean) data.getSerializableExtra("selected_game");
                if (bean != null) {
                    // The amount is cleared before loadData so the watcher resets the totals;
                    // loadData then sends the new package_id with the old gameId.
                    if (package_id != bean.getPackage_id()) {
                        package_id = bean.getPackage_id();
                        et_money.setText("");
                        loadData();
                    }
                }
            }
        }
    }

    /**
     * Applies or clears a coupon and reprices, keeping the coupon lists. Example: input 100, a
     * coupon of 10 needing 50, discount "8": (100 − 10) × 8 / 10 = 72.00; with input 40 the
     * requirement fails, so 40 × 8 / 10 = 32.00.
     */
    private void setRealMoneyByCoupon(CouponBean coupon) {

        if (coupon == null) {
            use_coupon = USE_COUPON_NO;
            coupon_id = null;
            coupon_money = null;
            tv_coupon_name.setText("请选择代金券");
            tv_coupon_name.setTextColor(getResources().getColor(R.color.color_FF010101));

        } else {
            use_coupon = USE_COUPON_YES;
            coupon_id = coupon.getUser_coupon_id();
            // coupon_money is the string form of getMoney(), as sent in the order.
            coupon_money = coupon.getMoney() + "";
            tv_coupon_name.setText(Spans.builder()
                    .text("-¥").sizePx(SizeUtils.dp2px(12))
                    .text(String.valueOf(coupon.getMoney())).sizePx(SizeUtils.dp2px(14))
                    .build());
            tv_coupon_name.setTextColor(getResources().getColor(R.color.pay_red));
        }
        // With no amount, only the label changes and pricing is skipped.
        String input_etText = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(input_etText)) {
            return;
        }
        BigDecimal money = new BigDecimal(input_etText);
        //使用代金券后的金额（折扣前）
        BigDecimal money_after_coupon = new BigDecimal(input_etText);
        if (coupon == null || money.floatValue() < coupon.getRequire_money()) {
            //如果没代金券或者不满足代金券 最终价格就是原价
            money_after_coupon = new BigDecimal(input_etText);//原订单价格
        } else if (money.floatValue() >= coupon.getRequire_money()) {
            // The coupon is taken off before the discount is applied, not after.
            money_after_coupon = money.subtract(new BigDecimal("" + coupon.getMoney()));
        }

        String discount = rechargeInfo.getDiscount();
        if (discount == null || "".equals(discount)) {
            discount = "10";
        }
        String discount_money = money_after_coupon.multiply(new BigDecimal(discount)).divide(new BigDecimal("10")).setScale(2, RoundingMode.HALF_UP).floatValue() + "";
        tv_pay_money.setText("" + decimalFormat.format(Float.parseFloat(discount_money)));

        float discountFloat = Float.parseFloat(discount_money);
        if (discountFloat > 0) {
            setDeductionViewByResult(discountFloat);
        } else {
            setDefDeductionView(rechargeInfo);
        }
    }

    /**
     * Zero state: each amount text becomes "0.00" and each deduction view is hidden. The balance
     * texts are still filled with the current reward and wallet balances but stay hidden; response
     * may be null, e.g. from resetView before any load.
     */
    private void setDefDeductionView(RechargeInfoBean response) {
        tv_pay_money.setText("0.00");

        tv_fulibi_balance.setVisibility(View.GONE);
        group_fulibi.setVisibility(View.GONE);
        tv_fulibi_deduction.setText("0.00");

        tv_wallet_balance.setVisibility(View.GONE);

        group_wallet.setVisibility(View.GONE);

        tv_wallet_deduction.setText("0.00");
        group_pay.setVisibility(View.GONE);
        tv_need_pay_money.setText("0.00");
        if (response != null) {
            tv_fulibi_balance.setText("支付后福利币余额" + decimalFormat.format(response.getReward_money()));
            tv_wallet_balance.setText("支付后钱包余额" + decimalFormat.format(response.getWallet_money()));
        }
    }

    //使用福利币 需要考虑福利币 绑定币 的情况
    private void setDeductionViewByResult(float discountFloat) {
        //这里默认福利币优先并且加上 绑定币 后面不用管绑定币
        //如果是 显示负号（-1）说明不使用这项作为支付
        float fulibi_balance = -1;//福利币余额 绑定币 用的福利币字段
        // Splits the price in order: reward money first, then wallet, then cash. -1 marks a part
        // that is not used and hides its view. Example: price 50, reward 20, wallet 100 gives a
        // reward part of 20 with its balance hidden, a wallet part of 30 with balance 70, and cash
        // 0.
        float wallet_balance = -1;//钱包余额
        BigDecimal need_fulibi_balance_bigDecimal;//支付前余额
        BigDecimal wallet_money_need_bigDecimal;//钱包需要支付的金额
        float fulibi_deduction = -1;//福利币抵用
        float wallet_deduction = -1;//钱包抵用
        if (discountFloat > 0) {
            //先按照福利币抵用 后面用钱包 最后用现金
            fulibi_deduction = Math.min(discountFloat, rechargeInfo.getReward_money());
        }
        // The reward balance is shown only when reward money covers the whole price: reward 80 and
        // price 50 give a balance of 30.00, while reward 20 leaves it at -1 and hidden.
        if (fulibi_deduction > 0) {
            if (rechargeInfo.getReward_money() >= discountFloat) {
                need_fulibi_balance_bigDecimal = new BigDecimal(rechargeInfo.getReward_money() + "");
                fulibi_balance = need_fulibi_balance_bigDecimal.subtract(new BigDecimal(discountFloat + "")).setScale(2, RoundingMode.HALF_UP).floatValue();
            }
        }

        // realNeedBigDecimal keeps the full price; the wallet need becomes the price minus the
        // whole reward balance, which is negative when reward money covers the price.
        wallet_money_need_bigDecimal = new BigDecimal(discountFloat + "");
        BigDecimal realNeedBigDecimal = wallet_money_need_bigDecimal;
        wallet_money_need_bigDecimal = wallet_money_need_bigDecimal.subtract(new BigDecimal(rechargeInfo.getReward_money() + ""));
        float need_wallet_amount = wallet_money_need_bigDecimal.setScale(2, RoundingMode.HALF_UP).floatValue();
        //如果用过福利币 且不足 则用钱包
        //如果用过福利币 且  够 则不使用钱包
        //如果没使用过福利但是使用钱包 则用钱包
        if (discountFloat > 0 && rechargeInfo.getReward_money() < discountFloat) {
            // The wallet is used only when reward money falls short, and it pays min(shortfall,
            // wallet balance). Example: reward 0, wallet 10, price 50 gives wallet 10 with its
            // balance hidden, because 10 < 50, and cash 40.00.
            wallet_deduction = Math.min(need_wallet_amount, rechargeInfo.getWallet_money());
            if (wallet_deduction > 0) {
                if (rechargeInfo.getWallet_money() >= need_wallet_amount) {
                    need_fulibi_balance_bigDecimal = new BigDecimal(rechargeInfo.getWallet_money() + "");
                    wallet_balance = need_fulibi_balance_bigDecimal.subtract(wallet_money_need_bigDecimal).setScale(2, RoundingMode.HALF_UP).floatValue();
                }
            }
        }

        // Unused parts count as 0 in the cash sum: cash = price − reward part − wallet part,
        // rounded HALF_UP to two places.
        BigDecimal bigDecimal_fulibi_deduction = new BigDecimal(Math.max(fulibi_deduction, 0) + "");
        BigDecimal bigDecimal_wallet_deduction = new BigDecimal(Math.max(wallet_deduction, 0) + "");
        //需要支付 的 现金
        float need_pay_amount = realNeedBigDecimal.subtract(bigDecimal_fulibi_deduction).subtract(bigDecimal_wallet_deduction).setScale(2, RoundingMode.HALF_UP).floatValue();

        //把计算的结果赋值
        //fulibi_deduction
        if (fulibi_deduction >= 0) {
            // Only the -1 marker hides this group; a reward part of 0 is shown as 0.00.
            group_fulibi.setVisibility(View.VISIBLE);
            tv_fulibi_deduction.setText("" + decimalFormat.format(fulibi_deduction));
        } else {
            group_fulibi.setVisibility(View.GONE);
            tv_fulibi_deduction.setText("0.00");
        }

        //fulibi_balance
        if (fulibi_balance >= 0) {
            tv_fulibi_balance.setVisibility(View.VISIBLE);
            tv_fulibi_balance.setText("支付后福利币余额" + decimalFormat.format(fulibi_balance));
        } else {
            tv_fulibi_balance.setVisibility(View.GONE);
        }

        //wallet_deduction
        if (wallet_deduction >= 0) {
            // The wallet group appears only when reward money fell short of the price.
            group_wallet.setVisibility(View.VISIBLE);
            tv_wallet_deduction.setText("" + decimalFormat.format(wallet_deduction));
        } else {
            group_wallet.setVisibility(View.GONE);
            tv_wallet_deduction.setText("0.00");
        }
        //wallet_balance
        if (wallet_balance >= 0) {
            tv_wallet_balance.setVisibility(View.VISIBLE);
            tv_wallet_balance.setText("支付后钱包余额" + decimalFormat.format(wallet_balance));
        } else {
            tv_wallet_balance.setVisibility(View.GONE);
        }
        //need_pay_amount
        if (need_pay_amount > 0) {
            // With nothing left to pay, the cash group is hidden and tv_need_pay_money reads 0.00,
            // which the pay button treats as the zero-payment confirmation case.
            group_pay.setVisibility(View.VISIBLE);
            tv_need_pay_money.setText("" + decimalFormat.format(need_pay_amount));
        } else {
            group_pay.setVisibility(View.GONE);
            tv_need_pay_money.setText("0.00");
        }
    }

    //在优惠券界面 可能领过的券 所以我们需要维护一下这个现在的对象
    private void updateRechargeInfoByGotCoupon() {
        // Copies claim results from SelectCouponActivity.gotCouponList into matching coupons,
        // matched by id, in both server lists, then clears that static list so each claim is
        // applied once. The enabled and disabled lists are rebuilt from these only on the next
        // amount change.
        if (rechargeInfo != null) {
            List<CouponBean> couponBeanList = SelectCouponActivity.gotCouponList;
            if (couponBeanList != null && couponBeanList.size() > 0) {
                for (int i = 0; i < couponBeanList.size(); i++) {
                    CouponBean couponBean = couponBeanList.get(i);
                    if (rechargeInfo != null) {
                        if (rechargeInfo.getAvailable_coupon_list() != null) {
                            for (int j = 0; j < rechargeInfo.getAvailable_coupon_list().size(); j++) {
                                if (rechargeInfo.getAvailable_coupon_list().get(j).getId().equals(couponBean.getId())) {
                                    rechargeInfo.getAvailable_coupon_list().get(j).setHas_got(couponBean.getHas_got());
                                    rechargeInfo.getAvailable_coupon_list().get(j).setUser_coupon_id(couponBean.getUser_coupon_id());
                                    rechargeInfo.getAvailable_coupon_list().get(j).setEnd_time_text(couponBean.getEnd_time_text());
                                    rechargeInfo.getAvailable_coupon_list().get(j).setLimit_games_text(couponBean.getLimit_games_text());
                                    rechargeInfo.getAvailable_coupon_list().get(j).setValidity_period_text(couponBean.getValidity_period_text());
                                }
                            }
                        }
                        if (rechargeInfo.getAvailable_coupon_list_inverted() != null) {
                            for (int j = 0; j < rechargeInfo.getAvailable_coupon_list_inverted().size(); j++) {
                                if (rechargeInfo.getAvailable_coupon_list_inverted().get(j).getId().equals(couponBean.getId())) {
                                    rechargeInfo.getAvailable_coupon_list_inverted().get(j).setHas_got(couponBean.getHas_got());
                                    rechargeInfo.getAvailable_coupon_list_inverted().get(j).setUser_coupon_id(couponBean.getUser_coupon_id());
                                    rechargeInfo.getAvailable_coupon_list_inverted().get(j).setEnd_time_text(couponBean.getEnd_time_text());
                                    rechargeInfo.getAvailable_coupon_list_inverted().get(j).setLimit_games_text(couponBean.getLimit_games_text());
                                    rechargeInfo.getAvailable_coupon_list_inverted().get(j).setValidity_period_text(couponBean.getValidity_period_text());
                                }
                            }
                        }
                    }
                }
            }
            // Cleared only when rechargeInfo exists; otherwise the claims are kept for a later
            // resume.
            SelectCouponActivity.gotCouponList.clear();
        }

    }

    /**
     * Reports the wallet deduction plus the cash due to TurboAgent, with 1 as the floor: wallet 30
     * and cash 0 give 30, and both 0 give 1. Parse errors, such as a null field before any order,
     * are caught and logged.
     */
    private void upKuaiShouPayAction() {
        try {
            float fulibiDeduction = Float.parseFloat(wallet_deduction);
            float purchaseCny = Float.parseFloat(real_pay_money_amount);
            float totalPayCny = fulibiDeduction + purchaseCny;
            if (totalPayCny <= 0) {
                totalPayCny = 1;
            }
            TurboAgent.onPay(totalPayCny);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upActionByServerInfo() {
        // Asks the server which ad channels to report for myOrderNo, then sends one purchase event
        // per bean. plt_type picks the channel; upload_platform_type 0 uses that channel's SDK and
        // 1 uses Tracking, each gated by an AppConfig flag, and each send is followed by
        // reportTuiStatusCommon. An empty list or onFailure falls back to upDefaultAction, while
        // handleError does neither.
        CommonRepository.getInstance().getUploadMediumInfo(myOrderNo, 1, new ResultCallback<List<UploadTuiInfoBean>>() {
            @Override
            public void onSuccess(List<UploadTuiInfoBean> response) {
                // upload_money above 0 is reported as given, otherwise 1; calls that take cents
                // multiply by 100 and truncate, so 12.5 becomes 1250.
                if (response != null && response.size() > 0) {

                    for (int i = 0; i < response.size(); i++) {
                        UploadTuiInfoBean bean = response.get(i);
                        if (bean != null) {
                            // Each bean has its own try, so a throwing SDK call skips the rest of
                            // that bean but not the beans after it.
                            try {
                                //plt_type: 0 其他 1 百度 2 抖音 3 快手 4 UC 5 麒麟 6 广点通
                                //upload_platform_type: 0 SDK上报 1 tracking上报

                                if (6 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canGDTAction) {
                                            if (bean.getUpload_money() > 0) {
                                                ActionUtils.onPurchase("道具", "道具",
                                                        myOrderNo,
                                                        1,
                                                        pay_type,
                                                        "CNY",
                                                        (int) (bean.getUpload_money() * 100),
                                                        true);
                                            } else {
                                                ActionUtils.onPurchase("道具", "道具",
                                                        myOrderNo,
                                                        1,
                                                        pay_type,
                                                        "CNY",
                                                        1,
                                                        true);
                                            }

                                            // The status report follows the event call, so an
                                            // exception from the SDK skips it.
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    } else if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }

                                }

                                if (3 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canKuaiShouAction) {
                                            if (bean.getUpload_money() > 0) {
                                                TurboAgent.onPay(bean.getUpload_money());
                                            } else {
                                                TurboAgent.onPay(1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    } else if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }
                                }
                                if (2 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canDouYinAction) {
                                            //投放广告
                                            if (bean.getUpload_money() > 1) {
                                                // This call uses a threshold of 1 and truncates
                                                // without scaling: 12.5 is sent as 12, and 0.5 as 1.
                                                GameReportHelper.onEventPurchase("coin", "coin", myOrderNo, 1, pay_type, "¥", true, (int) bean.getUpload_money());
                                            } else {
                                                GameReportHelper.onEventPurchase("coin", "coin", myOrderNo, 1, pay_type, "¥", true, 1);
                                            }

                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    } else if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }
                                }
                                if (1 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canBaiduAction) {
                                            JSONObject json = new JSONObject();
                                            json.put("order_type", "game");
                                            json.put("pay_type", pay_type);
                                            if (bean.getUpload_money() > 0) {
                                                json.put("purchase_money", (int) (bean.getUpload_money() * 100));
                                            } else {
                                                json.put("purchase_money", 1);
                                            }
                                            // purchase_money goes in cents, e.g. 12.5 becomes
                                            // 1250, with 1 as the fallback.
                                            BaiduAction.logAction("PURCHASE", json);
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    } else if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }
                                }
                                if (4 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canUCAction) {
                                            //投放广告
                                            if (bean.getUpload_money() > 0) {
                                                // The amount is passed here without scaling or
                                                // truncation.
                                                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                                        .isPaySuccess(true)//支付是否成功：真表示成功，假表示失败
                                                        .payAmount(bean.getUpload_money())//支付金额：单位：元）
                                                        .build());
                                            } else {
                                                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                                        .isPaySuccess(true)//支付是否成功：真表示成功，假表示失败
                                                        .payAmount(1)//支付金额：单位：元）
                                                        .build());
                                            }

                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    } else if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }
                                }

                                if (5 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 0) {
                                        if (AppConfig.canQiLinAction) {
                                            // The inner try swallows errors without logging, so a
                                            // failed upload also skips the status report.
                                            try {
                                                JSONObject json = new JSONObject();
                                                json.put("bill_id", myOrderNo);
                                                if (bean.getUpload_money() > 0) {
                                                    json.put("money", (int) (bean.getUpload_money() * 100));
                                                } else {
                                                    json.put("money", 1);
                                                }
                                                QiLinTrans.uploadTrans("purchase", json);
                                                CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                            } catch (Exception e) {
                                            }
                                        }
                                    } else if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }
                                }

                                // plt_type 0 has no SDK branch, so only the Tracking route, type
                                // 1, applies.
                                if (0 == bean.getPlt_type() && bean.getNeed_upload() == 1) {
                                    if (bean.getUpload_platform_type() == 1) {
                                        if (AppConfig.canTrackingAction) {
                                            //tracking投放广告
                                            if (bean.getUpload_money() > 0) {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", bean.getUpload_money());
                                            } else {
                                                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
                                            }
                                            CommonRepository.getInstance().reportTuiStatusCommon(myOrderNo, null, 1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // With no instructions from the server, every enabled SDK gets a report with
                    // default amounts.
                    upDefaultAction();
                }
            }

            @Override
            public void onFailure(int errorCode, String failureInfo) {
                upDefaultAction();
            }

            @Override
            public void handleError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Fallback reporting to every SDK enabled in AppConfig with amount 1, except TurboAgent, which
     * gets the computed sum from upKuaiShouPayAction. No reportTuiStatusCommon is sent here, and
     * all calls share one try, so an exception stops the SDKs after it.
     */
    private void upDefaultAction() {
        try {
            if (AppConfig.canBaiduAction) {
                //投放广告 百度投放
                JSONObject json = new JSONObject();
                json.put("order_type", "game");
                json.put("pay_type", pay_type);
                // This BaiduAction event carries no purchase_money field, unlike the server-driven
                // path.
                BaiduAction.logAction("PURCHASE", json);
            }
            if (AppConfig.canDouYinAction) {
                GameReportHelper.onEventPurchase("coin", "coin", myOrderNo, 1, pay_type, "¥", true, 1);
            }
            if (AppConfig.canQiLinAction) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("bill_id", myOrderNo);
                    json.put("money", 1);
                    QiLinTrans.uploadTrans("purchase", json);
                } catch (Exception e) {
                }
            }
            if (AppConfig.canTrackingAction) {
                Tracking.setPayment(myOrderNo, pay_type, "CNY", 1);
            }
            if (AppConfig.canKuaiShouAction) {
                upKuaiShouPayAction();
            }
            if (AppConfig.canUCAction) {
                //投放广告
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        .isPaySuccess(true)//支付是否成功：真表示成功，假表示失败
                        .payAmount(1)//支付金额：单位：元）
                        .build());
            }
            if (AppConfig.canGDTAction) {
                ActionUtils.onPurchase("道具", "道具",
                        myOrderNo,
                        1,
                        pay_type,
                        "CNY",
                        1,
                        true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Applies coupons claimed in the coupon picker when this screen comes back to the front.
        super.onResume();
        updateRechargeInfoByGotCoupon();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the focused EditText, hides the keyboard and clears focus;
        // the event is always passed on, so the tap still reaches its target.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    KeyboardUtils.hideSoftInput(this);
                    et_money.clearFocus();
                }
                //事件再向下传递
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Hit test in raw screen coordinates. For a field at left 100, top 500, size 300×80, a tap
        // hides the keyboard unless x lies strictly between 100 and 400 and y strictly between 500
        // and 580, so taps on the edges count as outside. Focus on a view that is not an EditText
        // never hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayFinishEvent event) {
        if (event != null) {
            if (event.isPay()) {
                finish();
            }
        }
    }


}
