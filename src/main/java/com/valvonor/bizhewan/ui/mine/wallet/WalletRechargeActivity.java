/*
 * Wallet top-up screen: the user picks a preset amount (200, 500 or 1000) or types a custom one,
 * and picks a payment method from a list loaded from the server. Pressing pay checks the amount
 * and runs a real-name and age check. Only then does it ask the server for an order, whose JSON
 * reply starts an Alipay, WeChat app or WeChat QR-code payment. The pay button's click handler
 * stores pay_type and real_pay_amount. Both later steps read these fields, so they must be set
 * before paySubmit or rechargeByQrCode runs.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.PayConfigBean;
import com.valvonor.bizhewan.model.pay.CommonPayStatusResult;
import com.valvonor.bizhewan.model.pay.PayResult;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.pay.PayResultCallback;
import com.valvonor.bizhewan.ui.game.pay.QrcodePayDialog;
import com.valvonor.bizhewan.ui.game.pay.adapter.PayWayAdapter;
import com.valvonor.bizhewan.ui.mine.wallet.repository.WalletRepository;
import com.valvonor.bizhewan.ui.user.UserIdentifyDialog;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.valvonor.bizhewan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包充值
 */
public class WalletRechargeActivity extends BaseActivity {
    /**
     * Launches the screen with no extras, so every recharge starts from the default 200.00 preset.
     */
    public static void goWalletRechargeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WalletRechargeActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_money_one;
    private TextView tv_money_two;
    private TextView tv_money_three;
    private TextView tv_money_custom;
    private EditText et_input;
    private RecyclerView rv_pay_way;
    private TextView tv_pay_money;
    private TextView tv_pay_btn;
    private PayWayAdapter payWayAdapter;
    private List<String> payWay = new ArrayList<>();
    /**
     * Pattern "0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Created lazily on the first WeChat payment and reused for later ones in the same activity.
     */
    private IWXAPI WXapi;
    /**
     * Set on each pay click from the adapter's selection and compared with the three PAY_TYPE
     * constants in paySubmit; a value matching none of them does nothing after the order is
     * created.
     */
    private String pay_type;
    private static final String PAY_TYPE_WX = "wechat";
    private static final String PAY_TYPE_WX_QRCODE = "wx_qrcode";
    private static final String PAY_TYPE_ZFB = "alipay";
    /**
     * Message code that the Alipay worker thread uses to tag its result for mHandler.
     */
    private static final int PAY_ZFB = 1000;
    /**
     * Text of tv_pay_money, read when pay is clicked. It is the amount sent to the server and
     * shown in the QR dialog.
     */
    private String real_pay_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_money_one = findViewById(R.id.tv_money_one);
        tv_money_two = findViewById(R.id.tv_money_two);
        tv_money_three = findViewById(R.id.tv_money_three);
        tv_money_custom = findViewById(R.id.tv_money_custom);
        et_input = findViewById(R.id.et_input);
        rv_pay_way = findViewById(R.id.rv_pay_way);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_btn = findViewById(R.id.tv_pay_btn);

        payWayAdapter = new PayWayAdapter();
        rv_pay_way.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_pay_way.setLayoutManager(linearLayoutManager);
        rv_pay_way.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(1), 1));
        rv_pay_way.setAdapter(payWayAdapter);
        // Starts with the first preset selected and its amount shown, so a user who changes
        // nothing pays 200.00.
        tv_money_one.setSelected(true);
        tv_pay_money.setText("200.00");
        // The three preset handlers share one pattern. Each hides the custom input, leaves only
        // its own option selected and writes its fixed amount into tv_pay_money, which the pay
        // button later reads.
        tv_money_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setVisibility(View.GONE);
                tv_money_one.setSelected(true);
                tv_money_two.setSelected(false);
                tv_money_three.setSelected(false);
                tv_money_custom.setSelected(false);
                tv_pay_money.setText("200.00");
                Utils.hideInput(WalletRechargeActivity.this);
            }
        });

        tv_money_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setVisibility(View.GONE);
                tv_money_one.setSelected(false);
                tv_money_two.setSelected(true);
                tv_money_three.setSelected(false);
                tv_money_custom.setSelected(false);
                tv_pay_money.setText("500.00");
                Utils.hideInput(WalletRechargeActivity.this);
            }
        });

        tv_money_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setVisibility(View.GONE);
                tv_money_one.setSelected(false);
                tv_money_two.setSelected(false);
                tv_money_three.setSelected(true);
                tv_money_custom.setSelected(false);
                tv_pay_money.setText("1000.00");
                Utils.hideInput(WalletRechargeActivity.this);
            }
        });
        tv_money_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_money_one.setSelected(false);
                tv_money_two.setSelected(false);
                tv_money_three.setSelected(false);
                tv_money_custom.setSelected(true);
                // Clears any earlier custom text. When the watcher runs on this change, its
                // empty-input branch sets the shown amount to "0", so pay is refused until a
                // number is typed.
                et_input.setText("");
                et_input.setVisibility(View.VISIBLE);
                Utils.showInputMethod(et_input);
            }
        });

        // Keeps tv_pay_money in step with the custom input, because the pay button reads the
        // amount from that view rather than from et_input.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                // A lone "0" is wiped so the field cannot start with zero. The nested setText
                // re-enters this watcher with an empty string, which then shows "0".
                if("0".equals(inputStr)){
                    et_input.setText("");
                    return;
                }else if(inputStr != null && inputStr.length() > 0 && !".".equals(inputStr)){
                    // Goes through BigDecimal to parse the text, then compares as a float against
                    // the 50000 cap.
                    float inputMoney = new BigDecimal(inputStr).floatValue();
                    // Over the cap, both views are forced to 50000.00. Because setText re-enters
                    // the watcher, the second pass sees exactly 50000, not above it, and takes the
                    // else branch; the cursor is then moved to the end of the replaced text.
                    if(inputMoney > 50000){
                        et_input.setText("50000.00");
                        tv_pay_money.setText("50000.00");
                        et_input.setSelection(et_input.getText().length());
                    }else{
                        // Under the cap the typed value is shown with two decimals, e.g. "88.5"
                        // shows "88.50".
                        tv_pay_money.setText(""+ decimalFormat.format(inputMoney));
                    }
                }else{
                    // Reached for empty text or a lone "."; showing "0" makes the pay button
                    // reject the amount.
                    tv_pay_money.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Loads the payment methods last, once all views and listeners are in place.
        getWalletRechargePayWay();
    }

    private void getWalletRechargePayWay() {
        WalletRepository.getInstance().getWalletRechargePayWay(new ResultCallback<PayConfigBean>() {
            @Override
            public void onSuccess(PayConfigBean result) {
                // On a missing config the list stays as laid out and no pay listener is attached
                // here.
                if(result == null || result.getPay_config() == null){
                    return;
                }
                payWayAdapter.setData(result.getPay_config());
                rv_pay_way.setVisibility(View.VISIBLE);
                // The pay click handler is attached only after a usable config arrives, so the
                // button can only submit once methods are loaded.
                tv_pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay_type = payWayAdapter.getSelectedPayWay();
                        // The amount comes from the displayed text, which is either a preset such
                        // as "500.00", a formatted custom value, or "0".
                        real_pay_amount = tv_pay_money.getText().toString().trim();

                        // Zero or less shows a prompt. Otherwise repeated fast taps are dropped by
                        // DoubleClickCheck, so only one check-then-order chain starts.
                        if(new BigDecimal(real_pay_amount).floatValue() <= 0){
                            ToastUtil.show("请输入充值金额！");
                        }else if(!DoubleClickCheck.isFastDoubleClick()){
                            getRealNameInfo();
                        }

                    }
                });
            }

            @Override
            public void onFailure(int type, String desc) {

            }
        });
    }

    private void paySubmit() {
        // Asks the server to create a recharge order. The reply is raw JSON whose fields depend on
        // the chosen pay_type, while order_no is required for every type.
        WalletRepository.getInstance().rechargeWallet(pay_type, real_pay_amount, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // A missing order_no throws JSONException, so no payment starts and the
                        // format-error toast is shown.
                        String order_no = resObj.getString("order_no");
                        if (PAY_TYPE_ZFB.equals(pay_type)) {
                            String alipayPayInfo = resObj.getString("alipay_pay_data");

                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its result map is then posted through mHandler back to the
                            // thread that created the handler.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(WalletRechargeActivity.this);
                                    Map<String, String> result = alipay.payV2(alipayPayInfo, true);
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
                            // Registered in the static field before sendReq, so the WeChat result
                            // activity can report success, failure or cancel back to this screen.
                            WXPayEntryActivity.callback = new PayResultCallback() {
                                @Override
                                public void onPaySuccess() {
                                    ToastUtil.show("支付成功!");
                                    finish();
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
                            JSONObject wxPayData = resObj.getJSONObject("wx_pay_data");
                            // The app id is taken from each order reply and stored
                            // application-wide before the API object is built and registered with
                            // it.
                            MyApplication.WX_APPID = wxPayData.getString("appid");
                            if (WXapi == null) {
                                WXapi = WXAPIFactory.createWXAPI(WalletRechargeActivity.this, MyApplication.WX_APPID, true);
                            }
                            // Without the WeChat app installed, the order is left as created and
                            // only a toast is shown.
                            if (!WXapi.isWXAppInstalled()) {
                                Toast.makeText(WalletRechargeActivity.this, "请安装微信!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            WXapi.registerApp(MyApplication.WX_APPID);
                            PayReq req = new PayReq();
                            // If any field is missing, the exception is only printed and the
                            // request is still sent with the fields filled so far.
                            try {
                                req.appId = wxPayData.getString("appid");
                                req.partnerId = wxPayData.getString("partnerid");
                                req.prepayId = wxPayData.getString("prepayid");
                                req.nonceStr = wxPayData.getString("noncestr");
                                req.timeStamp = wxPayData.getString("timestamp");
                                req.packageValue = wxPayData.getString("package");
                                req.sign = wxPayData.getString("sign");
                                req.extData = "app data"; // optional
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                            // A false return from sendReq shows a signing-failure toast and closes
                            // the screen.
                            if (!WXapi.sendReq(req)) {
                                Toast.makeText(WalletRechargeActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (PAY_TYPE_WX_QRCODE.equals(pay_type)) {
                            // The QR flow needs only the code URL; order_no lets the dialog track
                            // this order's status.
                            String qrcodeUrl = resObj.getString("wx_qrcode_url");
                            rechargeByQrCode(order_no, qrcodeUrl);
                        }

                    } catch (JSONException e) {
                        ToastUtil.show("格式错误！");
                        e.printStackTrace();
                    }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZFB:
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(resultMap);
                    @SuppressWarnings("unused")
                    final String resultInfo = payResult.getResult();
                    final String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        ToastUtil.show("支付成功!");
                        finish();
                    } else {
                        ToastUtil.show("支付失败!");
                    }
                    break;
            }
        }
    };

    /**
     * Gates every payment on real-name verification plus age 18 or over, checking cached flags
     * first so a verified adult skips the network call.
     */
    private void getRealNameInfo() {
        final String uId = UserManager.getInstance().getCurrentUserId();
        String user_identify = UserPreferences.getInstance().getUserIdentify(uId);
        String user_age_over_18 = UserPreferences.getInstance().getUserAgeOver18(uId);
        // Both cached flags must equal "1". A missing or different value falls back to asking the
        // server.
        if ("1".equals(user_identify) && "1".equals(user_age_over_18)) {
            paySubmit();
        } else {
            UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
                @Override
                public void onSuccess(RealNameBean result) {
                    // The server's answer is cached per user id before branching, so the next
                    // attempt can take the fast path once both values are "1".
                    UserPreferences.getInstance().putUserIdentify(uId, result.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(uId, result.getIs_over_18());
                    if("1".equals(result.getStatus())){//已认证
                        if("1".equals(result.getIs_over_18())){//已满18岁
                            paySubmit();
                        }else{//未满18岁
                            // A verified user under 18 gets the server's message and no order is
                            // created.
                            ToastUtil.showCenterLong(result.getMsg());
                        }
                    }else if("2".equals(result.getStatus()) || "3".equals(result.getStatus())){//未认证或认证失败
                        final UserIdentifyDialog userIdentifyDialog = new UserIdentifyDialog(WalletRechargeActivity.this);
                        userIdentifyDialog.setRealNameBean(result);
                        userIdentifyDialog.setCallback(new UserIdentifyDialog.OnIdentifyCallback() {
                            @Override
                            public void onClose() {
                                userIdentifyDialog.dismiss();
                            }

                            @Override
                            public void onIdentifyOk(RealNameBean realNameBean) {
                                userIdentifyDialog.dismiss();
                                // After verification in the dialog, only the age flag decides
                                // whether the order is created; it is not written to the cache
                                // here.
                                if("1".equals(realNameBean.getIs_over_18())){
                                    paySubmit();
                                }else{
                                    ToastUtil.showCenterLong(realNameBean.getMsg());
                                }
                            }
                        });
                        userIdentifyDialog.show();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    private void rechargeByQrCode(String order_no, String qrcodeUrl) {
        QrcodePayDialog qrcodePayDialog = new QrcodePayDialog(this);
        // Passes the wallet order type and the amount saved at click time, so the dialog shows the
        // same amount that was sent to the server.
        qrcodePayDialog.setUIData(order_no, CommonPayStatusResult.ORDER_WALLET_TYPE, qrcodeUrl, real_pay_amount);
        qrcodePayDialog.setQrCodePayCallback(new QrcodePayDialog.QrCodePayCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("支付成功!");
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
        qrcodePayDialog.show();
    }
}
