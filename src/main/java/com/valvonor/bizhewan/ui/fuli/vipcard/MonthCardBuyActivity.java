/*
 * Shows the month-card purchase screen: it loads card goods, the wallet balance, coupons and
 * payment methods, works out the split between wallet, coupon and extra payment, and submits the
 * order. loadData fills the goods adapter, and setViewBySelectGoods then reads the selected card
 * back from it. setViewBySelectGoods picks a default coupon, calls setRealMoneyView and rebinds
 * the coupon and buy listeners to the latest response. setRealMoneyView writes the amounts into
 * TextViews and sets show_pay_type, and paySubmit later reads those same values back. paySubmit
 * creates the order and then hands off to Alipay on a worker thread, to the WeChat SDK, or to a
 * QR-code dialog, depending on pay_type.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.MonthCardBuyPageInfoBean;
import com.valvonor.bizhewan.model.fuli.MonthCardCouponBean;
import com.valvonor.bizhewan.model.fuli.MonthCardCouponListBean;
import com.valvonor.bizhewan.model.fuli.VipCardGoodsBean;
import com.valvonor.bizhewan.model.pay.CommonPayStatusResult;
import com.valvonor.bizhewan.model.pay.PayResult;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.fuli.vipcard.adapter.VipCardBuyGoodsAdapter;
import com.valvonor.bizhewan.ui.fuli.vipcard.adapter.VipPayWayAdapter;
import com.valvonor.bizhewan.ui.game.pay.PayResultCallback;
import com.valvonor.bizhewan.ui.game.pay.QrcodePayDialog;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.dialog.CommonTipsDialog;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zrq.spanbuilder.Spans;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月卡购买页面
 * */
public class MonthCardBuyActivity extends BaseActivity {
    private static final String TAG = "MonthCardBuyActivity";

    /**
     * Starts this screen from any Context with an explicit Intent and no extras, so the screen
     * always loads its data itself.
     */
    public static void goMonthCardBuyActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MonthCardBuyActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView rv_card_goods;
    private TextView tv_card_coupon;
    private RelativeLayout mine_center_wallet;
    private TextView tv_wallet_pay_money;
    private TextView tv_wallet_balance;
    private LinearLayout ll_pay_extra;
    private TextView tv_pay_extra_money;
    private RecyclerView rv_pay_way;

    private TextView tv_buy_goods_btn;

    private final DecimalFormat decimalFormatCommon = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    private VipCardBuyGoodsAdapter vipCardBuyGoodsAdapter;

    private VipPayWayAdapter vipPayWayAdapter;

    /**
     * Set in paySubmit and read again inside the order callback to choose the payment SDK, so it
     * must not change between the request and the response.
     */
    private String pay_type;//支付方式

    /**
     * The coupon applied to the price; null means no coupon. It feeds both the amount calculation
     * in setRealMoneyView and the coupon_id sent with the order.
     */
    private MonthCardCouponBean use_coupon = null;


    /**
     * Written only by setRealMoneyView and read by paySubmit and the pay-way list, so it stays
     * null until the first page response has been shown.
     */
    private String show_pay_type;//是否补差价  0不补差价   1补差价

    /**
     * Shown when a different card is tapped and dismissed in both callbacks of changeVipCard, so
     * it stays up only while the price is being fetched again.
     */
    private LoadingProgressBuyVipDialog loadingProgressBuyVipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_month_card_buy);

        // Must run before loadData, because the network callbacks use the adapters and views
        // created in initView.
        initView();

        loadData();
    }


    private void initView() {
        loadingProgressBuyVipDialog = new LoadingProgressBuyVipDialog(this);

        ImageView img_right_back = findViewById(R.id.img_right_back);

        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rv_card_goods = findViewById(R.id.rv_card_goods);
        tv_card_coupon = findViewById(R.id.tv_card_coupon);
        mine_center_wallet = findViewById(R.id.mine_center_wallet);
        tv_wallet_pay_money = findViewById(R.id.tv_wallet_pay_money);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        ll_pay_extra = findViewById(R.id.ll_pay_extra);
        tv_pay_extra_money = findViewById(R.id.tv_pay_extra_money);
        rv_pay_way = findViewById(R.id.rv_pay_way);

        tv_buy_goods_btn = findViewById(R.id.tv_buy_goods_btn);

        vipCardBuyGoodsAdapter = new VipCardBuyGoodsAdapter();
        // Tapping a card fetches the page data again for that card id instead of recomputing
        // locally, because the coupon list and wallet data can differ for each card.
        vipCardBuyGoodsAdapter.setCardCallback(new VipCardBuyGoodsAdapter.SelectedVipCardCallback() {
            @Override
            public void onSelectedVipCard(VipCardGoodsBean vipCardGoodsBean) {
                loadingProgressBuyVipDialog.show();

                changeVipCard(vipCardGoodsBean);
            }
        });

        rv_card_goods.setAdapter(vipCardBuyGoodsAdapter);
        rv_card_goods.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The spacing is converted from dp to pixels so the gap between card items looks the same
        // at any screen density.
        rv_card_goods.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), 2));
        rv_card_goods.setLayoutManager(manager);


        // Starts empty and is filled only when setRealMoneyView decides that an extra payment is
        // needed.
        vipPayWayAdapter = new VipPayWayAdapter();
        rv_pay_way.setNestedScrollingEnabled(false);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_pay_way.setLayoutManager(manager1);
        rv_pay_way.setAdapter(vipPayWayAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void initImmersionBar() {
        //重写避免重复设置状态栏
    }

    private void loadData() {
        // Fetches the initial page data. A failure is ignored, so the screen simply stays empty.
        WelfareRepository.getInstance().getPayInfo(new ResultCallback<MonthCardBuyPageInfoBean>() {
            @Override
            public void onSuccess(MonthCardBuyPageInfoBean data) {
                if (data != null) {
                    // The card list goes into the adapter first, because setViewBySelectGoods
                    // reads the current selection back from the adapter.
                    if (data.getMonth_card_list() != null) {
                        vipCardBuyGoodsAdapter.setData(data.getMonth_card_list());
                    }

                    // Runs even when the card list is null; setViewBySelectGoods then finds no
                    // selection and leaves the screen unchanged.
                    setViewBySelectGoods(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 根据选中是什么商品设置界面
     * */
    private void setViewBySelectGoods(MonthCardBuyPageInfoBean response) {
        // Without both a response and a selected card, nothing is rebuilt, including the
        // listeners, so the buy button keeps whatever handler it had before.
        VipCardGoodsBean vipCardGoodsBean = vipCardBuyGoodsAdapter.getSelectedVipCardGoods();

        if (response != null && vipCardGoodsBean != null) {
            // Any coupon chosen for the previous card is dropped, because coupons are matched per
            // card and the new response carries its own list.
            use_coupon = null;
            MonthCardCouponListBean deduction_list = response.getDeduction_list();

            if (deduction_list != null) {
                List<MonthCardCouponBean> match = deduction_list.getMatch();

                if (match != null && match.size() > 0) {
                    // The first matching coupon is applied automatically. The coupon row then
                    // shows its amount, for example "-¥5.00", with the sign small and the amount
                    // bold.
                    MonthCardCouponBean monthCardCouponBean = match.get(0);
                    if (monthCardCouponBean != null) {
                        use_coupon = monthCardCouponBean;
                        String couponAmount = monthCardCouponBean.getMoney();

                        BigDecimal couponAmountDecimal =new BigDecimal(couponAmount);

                        SpannableStringBuilder stringBuilder = Spans.builder()
                                .text("-¥").size(11).style(Typeface.NORMAL)
                                .text(couponAmount).size(16).style(Typeface.BOLD).build();
                        tv_card_coupon.setText(stringBuilder);
                        tv_card_coupon.setTextColor(getResources().getColor(R.color.red_text));
                    }
                } else {
                    tv_card_coupon.setText("暂无可用抵扣券");
                    tv_card_coupon.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
                }
            } else {
                tv_card_coupon.setText("暂无可用抵扣券");
                tv_card_coupon.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
            }

            // Must run after use_coupon is set, because the payable amount subtracts that coupon.
            setRealMoneyView(response);

            // The listeners are recreated on each call and capture this response, so the coupon
            // dialog and the recalculations always use the most recently fetched data.
            tv_card_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择抵扣券
                    MonthCardCouponDialog monthCardCouponDialog = new MonthCardCouponDialog(MonthCardBuyActivity.this);

                    monthCardCouponDialog.setmSelectCouponCallback(new MonthCardCouponDialog.SelectCouponCallback() {
                        @Override
                        public void onSelectCoupon(MonthCardCouponBean monthCardCouponBean) {
                            // A null selection means the user chose no coupon. The row then shows
                            // how many matching coupons exist instead of an amount, for example
                            // "有3张可用".
                            if (monthCardCouponBean == null) {
                                //不用任何抵扣券
                                monthCardCouponDialog.dismiss();

                                use_coupon = null;

                                MonthCardCouponListBean deduction_list = response.getDeduction_list();

                                if (deduction_list != null) {
                                    List<MonthCardCouponBean> match = deduction_list.getMatch();

                                    if (match != null && match.size() > 0) {
                                        // The count comes from the size of the match list, so a
                                        // list with two entries shows "有2张可用".
                                        tv_card_coupon.setText("有" + match.size() + "张可用");
                                        tv_card_coupon.setTextColor(getResources().getColor(R.color.red_text));
                                    } else {
                                        tv_card_coupon.setText("暂无可用抵扣券");
                                        tv_card_coupon.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
                                    }
                                } else {
                                    tv_card_coupon.setText("暂无可用抵扣券");
                                    tv_card_coupon.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
                                }

                                setRealMoneyView(response);
                            } else {
                                // Only coupons with can_use equal to 1 are applied. Otherwise a
                                // toast is shown and the dialog stays open so another coupon can
                                // be picked.
                                if (monthCardCouponBean.getCan_use() == 1) {
                                    monthCardCouponDialog.dismiss();

                                    //选择抵扣券成功
                                    use_coupon = monthCardCouponBean;

                                    String couponAmount = monthCardCouponBean.getMoney();
                                    BigDecimal couponAmountDecimal =new BigDecimal(couponAmount);

                                    SpannableStringBuilder stringBuilder = Spans.builder()
                                            .text("-¥").size(11).style(Typeface.NORMAL)
                                            .text(couponAmount).size(16).style(Typeface.BOLD).build();
                                    tv_card_coupon.setText(stringBuilder);
                                    tv_card_coupon.setTextColor(getResources().getColor(R.color.red_text));

                                    setRealMoneyView(response);
                                } else {
                                    ToastUtil.show("不符合使用条件！");
                                }
                            }
                        }
                    });
                    // The full deduction list is handed over, so the dialog can also show coupons
                    // that cannot be used, and the can_use check above rejects them.
                    monthCardCouponDialog.setDataList(response.getDeduction_list());
                    monthCardCouponDialog.show();
                }
            });

            // Rebinds the buy action. A fast second tap is dropped by DoubleClickCheck, so one
            // burst of taps creates at most one order.
            tv_buy_goods_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        VipCardGoodsBean item = vipCardBuyGoodsAdapter.getSelectedVipCardGoods();

                        if (item == null) {
                            ToastUtil.show("请选择购买的类型！");
                        } else {
                            //补差价为0时需先确认
                            String need_pay_money = tv_pay_extra_money.getText().toString();
                            // The extra amount is read back from the TextView that
                            // setRealMoneyView filled, and is compared as text in each zero form
                            // it might take. When nothing is left to pay beyond the wallet or
                            // coupon, the user must confirm first, because the purchase then
                            // completes without any payment screen.
                            if ("0".equals(need_pay_money) || "0.0".equals(need_pay_money) || "0.00".equals(need_pay_money)) {

                                final CommonTipsDialog commonTipsDialog = new CommonTipsDialog(MonthCardBuyActivity.this);
                                commonTipsDialog.setCanceledOnTouchOutside(false);
                                commonTipsDialog.setContent("确认支付？");

                                commonTipsDialog.setBtnClickCallback(new CommonTipsDialog.BtnClickCallback() {
                                    @Override
                                    public void onCancel() {
                                        commonTipsDialog.dismiss();
                                    }

                                    @Override
                                    public void onOk() {
                                        commonTipsDialog.dismiss();

                                        // The order is only submitted from the OK button.
                                        // Cancelling just closes the dialog.
                                        paySubmit();
                                    }
                                });
                                commonTipsDialog.show();
                            } else {
                                paySubmit();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据抵扣券来设置界面
     * */
    private void setRealMoneyView(MonthCardBuyPageInfoBean response) {
        // Expects a selected card, which setViewBySelectGoods has already checked. Prices and the
        // wallet balance come as strings and are parsed with BigDecimal, so a non-numeric value
        // throws NumberFormatException.
        VipCardGoodsBean vipCardGoodsBean = vipCardBuyGoodsAdapter.getSelectedVipCardGoods();

        String goodsMoney = vipCardGoodsBean.getPrice();
        BigDecimal goodsMoneyDecimal = new BigDecimal(goodsMoney);

        // Defaults to zero so that the same subtraction works with or without a coupon.
        BigDecimal couponAmount = new BigDecimal("" + 0f);
        float couponAmountFloat = 0f;
        if (use_coupon != null) {
            couponAmount = new BigDecimal(use_coupon.getMoney());
            couponAmountFloat = couponAmount.floatValue();
        }

        // The wallet balance is used both as a number and, unchanged, as the text shown when the
        // wallet pays all it has.
        String wallet_total_money = response.getWallet_total_money();
        BigDecimal walletTotalAmount = new BigDecimal(wallet_total_money);

        //实际支付
        if (goodsMoneyDecimal.floatValue() - couponAmountFloat > 0) {
            BigDecimal realGoodsMoneyDecimal = goodsMoneyDecimal.subtract(couponAmount);
            // Example: 25.00 to pay with a wallet of 10.00 leaves 15.00 uncovered, so the whole
            // wallet is used and the remainder becomes the extra payment.
            if (realGoodsMoneyDecimal.floatValue() - walletTotalAmount.floatValue() > 0) {

                // The remainder is rounded half-up to two decimals before display, so 15.005 shows
                // as 15.01.
                BigDecimal pay_extra_money = realGoodsMoneyDecimal.subtract(walletTotalAmount).setScale(2, RoundingMode.HALF_UP);

                float pay_extra_money_float = pay_extra_money.floatValue();

                // Here the wallet pays its full balance, so the raw server string is shown and the
                // remaining balance is zero.
                tv_wallet_pay_money.setText(wallet_total_money);
                tv_wallet_balance.setText("支付后钱包余额：0.00");
                tv_pay_extra_money.setText(""+ decimalFormatCommon.format(pay_extra_money_float));

                // The wallet row is hidden when the balance is zero, because only the extra
                // payment applies.
                if (walletTotalAmount.floatValue() > 0) {
                    mine_center_wallet.setVisibility(View.VISIBLE);
                } else {
                    mine_center_wallet.setVisibility(View.GONE);
                }
                tv_wallet_balance.setVisibility(View.GONE);
                // Marks that an external payment method is needed, which shows the pay-way list
                // and makes paySubmit use the adapter's selection.
                show_pay_type = "1";
            } else {
                // Example: 25.00 to pay with a wallet of 40.00 makes the wallet pay 25.00 and
                // leaves 15.00, and the extra payment is 0.00.
                BigDecimal wallet_pay_money = realGoodsMoneyDecimal.setScale(2, RoundingMode.HALF_UP);
                BigDecimal wallet_left_money = walletTotalAmount.subtract(realGoodsMoneyDecimal).setScale(2, RoundingMode.HALF_UP);

                float wallet_pay_money_float = wallet_pay_money.floatValue();
                float wallet_left_money_float = wallet_left_money.floatValue();

                tv_wallet_pay_money.setText("" + decimalFormatCommon.format(wallet_pay_money_float));
                tv_wallet_balance.setText("支付后钱包余额：" + decimalFormatCommon.format(wallet_left_money_float));
                tv_pay_extra_money.setText("0.00");

                mine_center_wallet.setVisibility(View.VISIBLE);
                tv_wallet_balance.setVisibility(View.VISIBLE);
                // The wallet covers everything, so paySubmit sends the wallet pay type.
                show_pay_type = "0";
            }
        } else {
            // The coupon covers the full price, so neither the wallet nor an extra payment is
            // used.
            mine_center_wallet.setVisibility(View.GONE);
            tv_wallet_balance.setVisibility(View.GONE);
            tv_wallet_pay_money.setText("0.00");
            tv_wallet_balance.setText("支付后钱包余额：" + wallet_total_money);
            tv_pay_extra_money.setText("0.00");
            show_pay_type = "0";
        }

        // The pay-way list is filled only when an extra payment is due, and it is cleared
        // otherwise, so a stale selection cannot appear for a wallet-only order.
        if ("1".equals(show_pay_type)) {
            vipPayWayAdapter.setData(response.getPay_type_config());

            ll_pay_extra.setVisibility(View.VISIBLE);
        } else {
            ll_pay_extra.setVisibility(View.GONE);

            vipPayWayAdapter.clearData();
        }
    }

    /**
     * 重新查询金额
     * */
    private void changeVipCard(VipCardGoodsBean vipCardGoodsBean) {
        // Loads the page data again for the chosen card id. The loading dialog is dismissed on
        // success and on failure alike, and a null response leaves the old view as it was.
        WelfareRepository.getInstance().getPayMoney(vipCardGoodsBean.getId(), new ResultCallback<MonthCardBuyPageInfoBean>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingProgressBuyVipDialog.dismiss();
            }

            @Override
            public void onSuccess(MonthCardBuyPageInfoBean response) {
                loadingProgressBuyVipDialog.dismiss();

                if (response != null) {
                    setViewBySelectGoods(response);
                }
            }
        });
    }

    /**
     * 提交支付
     * */
    private void paySubmit() {
        // Reads the same selection that setRealMoneyView used, so the amounts sent below belong to
        // this card.
        VipCardGoodsBean vipCardGoodsBean = vipCardBuyGoodsAdapter.getSelectedVipCardGoods();

        if (vipCardGoodsBean == null) {
            ToastUtil.show("请选择购买的类型！");
            return;
        }

        //支付方式
        if ("1".equals(show_pay_type)) {
            pay_type = vipPayWayAdapter.getSelectedPayWay();
        } else {
            pay_type = PAY_TYPE_QB;
        }
        //钱包支付
        String wallet_pay_money = tv_wallet_pay_money.getText().toString();
        //补差价
        String need_pay_money = tv_pay_extra_money.getText().toString();
        //抵扣券
        String coupon_id = "";
        // With no coupon, an empty string is sent as the coupon id.
        if (use_coupon != null) {
            coupon_id = use_coupon.getId();
        }

        // The wallet and extra amounts are sent as the text shown on screen, so they match what
        // the user saw. A failure is not reported to the user.
        WelfareRepository.getInstance().createMonthCardOrder(vipCardGoodsBean.getId(), pay_type, wallet_pay_money, need_pay_money, coupon_id, new ResultCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    // The response is parsed as JSON. getString throws when a key is missing, so a
                    // missing no_cash_pay_status or order_no ends in the format-error toast below.
                    JSONObject jsonObject = new JSONObject(data);

                    String no_cash_pay_status = jsonObject.getString("no_cash_pay_status"); // 1表示0元支付成功

                    // When the order needs no cash, it is already complete, so the screen closes
                    // without calling any payment SDK.
                    if ("1".equals(no_cash_pay_status)) {
                        ToastUtil.show("支付成功! ");
                        finish();
                    } else {
                        String orderNo = jsonObject.getString("order_no");

                        // Only the three external types have branches, so a wallet order whose
                        // status is not 1 ends here without further action.
                        if (PAY_TYPE_ZFB.equals(pay_type)) {
                            final String alipayPayInfo = jsonObject.getString("alipay_pay_data");

                            // payV2 is a blocking call, so it runs on a new thread and hands its
                            // result map to mHandler, which processes it on the main thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MonthCardBuyActivity.this);
                                    Map<String, String> result = alipay.payV2(alipayPayInfo, true);
                                    Log.i("msp", result.toString());

                                    // The message code PAY_ZFB lets handleMessage tell this result
                                    // apart from other messages.
                                    Message msg = new Message();
                                    msg.what = PAY_ZFB;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (PAY_TYPE_WX.equals(pay_type)) {
                            // The result callback is stored in the static field before the request
                            // is sent, so it is already in place when the WeChat result comes
                            // back.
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

                            // The app id from the server is also stored globally in MyApplication
                            // and used to create and register the API object.
                            JSONObject param = jsonObject.getJSONObject("wx_pay_data");
                            MyApplication.WX_APPID = param.getString("appid");

                            // The API object is created once per activity instance and reused on
                            // later purchases.
                            if (WXapi == null) {
                                WXapi = WXAPIFactory.createWXAPI(MonthCardBuyActivity.this, MyApplication.WX_APPID, true);
                            }

                            // Without the WeChat app, the user is told to install it and no
                            // request is sent; the order created above stays as it is.
                            if (!WXapi.isWXAppInstalled()) {
                                Toast.makeText(MonthCardBuyActivity.this, "请安装微信!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The app is registered with the SDK before a request is sent.
                            WXapi.registerApp(MyApplication.WX_APPID);

                            PayReq req = new PayReq();

                            // A missing field here is only logged, and the request is still sent
                            // with that field left empty.
                            try {
                                req.appId = param.getString("appid");
                                req.partnerId = param.getString("partnerid");
                                req.prepayId = param.getString("prepayid");
                                req.nonceStr = param.getString("noncestr");
                                req.timeStamp = param.getString("timestamp");
                                req.packageValue = param.getString("package");
                                req.sign = param.getString("sign");
                                req.extData = "app data";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //发送调起微信的请求
                            boolean isWxPay = WXapi.sendReq(req);
                            // If sendReq returns false, the user sees a toast and the screen
                            // closes.
                            if (!isWxPay) {
                                Toast.makeText(MonthCardBuyActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (PAY_TYPE_WX_QRCODE.equals(pay_type)) {
                            // The QR dialog is given the order number and the extra amount, which
                            // is the sum the scan must pay.
                            String wx_qrcode_url = jsonObject.getString("wx_qrcode_url");

                            rechargeByQrCode(orderNo, wx_qrcode_url, need_pay_money);
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.show("格式错误！");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Message code that marks an Alipay result posted from the payment thread.
     */
    private static final int PAY_ZFB = 1000;
    /**
     * These pay-type strings are sent to the server and are also compared with the pay-way
     * adapter's selection.
     */
    private static final String PAY_TYPE_ZFB = "alipay";
    private static final String PAY_TYPE_WX = "wechat";
    private static final String PAY_TYPE_QB = "wallet";
    private static final String PAY_TYPE_WX_QRCODE = "wx_qrcode";
    /**
     * Created lazily in paySubmit with the app id returned by the server.
     */
    private IWXAPI WXapi;

    /**
     * Created on the main thread as a field, so handleMessage runs on the main thread and can
     * update the UI and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZFB: {
                    // The object is the result map from payV2, wrapped in PayResult to read its
                    // status.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        ToastUtil.show("支付成功!");
                        // Closing the screen on success means the purchase page is not left open
                        // after the card has been bought.
                        finish();
                    } else {
                        ToastUtil.show("支付失败!");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows a QR code to scan for payment. On success the screen closes; on failure nothing
     * happens here, so the user stays on the purchase page.
     */
    private void rechargeByQrCode(String orderNoStr, String qrCode, String money) {
        QrcodePayDialog qrcodePayDialog = new QrcodePayDialog(this);

        // The order type constant tells the dialog which kind of order it is polling the payment
        // status for.
        qrcodePayDialog.setUIData(orderNoStr, CommonPayStatusResult.ORDER_MOUTH_CARD_TYPE, qrCode, money);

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
