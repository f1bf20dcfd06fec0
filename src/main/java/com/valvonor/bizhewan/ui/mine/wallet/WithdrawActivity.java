/*
 * Runs the withdraw screen: it shows the withdrawable balance passed in by goWithdrawActivity,
 * lets the user type an amount, and submits it through WalletRepository. loadData has to succeed
 * before submitting works, because the submit listener is attached only in its success callback,
 * using that response's minimum amount. A valid tap then passes a fast double-click guard and an
 * Alipay check on the current user. With an account set, the user confirms and getWithdrawResult
 * sends the request; without one, WithdrawNoAccountDialog opens SaveAlipayActivity, and
 * onActivityResult closes the dialog. checkInput stores the parsed amount in withdrawMoneyLast,
 * which getWithdrawResult subtracts from canMoney after a successful withdrawal.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WithdrawInfoBean;
import com.valvonor.bizhewan.model.mine.WithdrawResultBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.SaveAlipayActivity;
import com.valvonor.bizhewan.ui.mine.wallet.repository.WalletRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog;
import com.valvonor.bizhewan.utils.CashierInputFilter;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WithdrawActivity extends BaseActivity {
    /**
     * Formats balances with exactly two decimals, so 12.5f is shown as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private TextView tv_can_withdraw_money;
    private EditText et_input;
    private TextView tv_withdraw_all;
    private TextView tv_withdraw_tips;
    private ImageView iv_select_alipay;
    private ImageView iv_select_wx;
    private TextView tv_withdraw_submit_btn;

    /**
     * Withdrawable balance, read from the launching intent. It is only lowered locally after a
     * status-2 result and is never refetched on this screen.
     */
    private float canMoney;
    /**
     * Amount parsed by the latest checkInput call. getWithdrawResult subtracts it from canMoney,
     * so it has to match the text that was submitted.
     */
    private float withdrawMoneyLast;

    /**
     * Request code for SaveAlipayActivity; onActivityResult reacts only to results carrying this
     * code.
     */
    public final int WITHDRAW_SAVE_AILPAY_REQUEST_CODE = 0x11;

    /**
     * Kept in a field so a repeated submit can dismiss the previous instance and onActivityResult
     * can close it after an account is saved.
     */
    private WithdrawNoAccountDialog withdrawNoAccountDialog;

    /**
     * The extra key "can_money" must match the one onCreate reads; a missing extra yields a
     * balance of 0.
     */
    public static void goWithdrawActivity(Context context, float money) {
        Intent intent = new Intent();
        intent.putExtra("can_money", money);
        intent.setClass(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        canMoney = getIntent().getFloatExtra("can_money", 0);

        // initView runs first, so the views that loadData's callback writes to (the tips text and
        // the submit button) are already bound.
        initView();
        loadData();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_withdraw_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawRecordActivity.goWithdrawRecordActivity(WithdrawActivity.this);
            }
        });

        tv_can_withdraw_money = (TextView) findViewById(R.id.tv_can_withdraw_money);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_withdraw_all = (TextView) findViewById(R.id.tv_withdraw_all);
        tv_withdraw_tips = (TextView) findViewById(R.id.tv_withdraw_tips);
        iv_select_alipay = (ImageView) findViewById(R.id.iv_select_alipay);
        iv_select_wx = (ImageView) findViewById(R.id.iv_select_wx);
        tv_withdraw_submit_btn = (TextView) findViewById(R.id.tv_withdraw_submit_btn);

        tv_can_withdraw_money.setText(decimalFormat.format(canMoney) + "");

        InputFilter[] inputFilters = {new CashierInputFilter()};
        et_input.setFilters(inputFilters);

        tv_withdraw_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the input with the whole balance and drops a trailing ".0": 50.0f becomes
                // "50", while 12.5f stays "12.5". The cursor is then moved to the end.
                String inputText = canMoney + "";
                if (inputText.endsWith(".0")) {
                    inputText = inputText.replace(".0", "");
                }
                et_input.setText(inputText);
                et_input.setSelection(inputText.length());
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input is drawn at size 20 and bold, empty input at 18 and normal.
                // Clearing the field after a successful withdrawal resets it the same way.
                if (et_input.getText().length() > 0) {
                    et_input.setTextSize(20);
                    et_input.setTypeface(null, Typeface.BOLD);
                } else {
                    et_input.setTextSize(18);
                    et_input.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void loadData() {
        WalletRepository.getInstance().getWithdrawInfo(new ResultCallback<WithdrawInfoBean>() {
            @Override
            public void onSuccess(WithdrawInfoBean withdrawInfoBean) {
                if (withdrawInfoBean != null) {
                    tv_withdraw_tips.setText(withdrawInfoBean.getTips());

                    // The listener is set only on a successful info load, so before that, or after
                    // a failure, tapping submit does nothing. The minimum it enforces comes from
                    // this response.
                    tv_withdraw_submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // checkInput runs on every tap and may show a toast. The double-click
                            // guard is consulted only when the amount is valid, because &&
                            // short-circuits.
                            boolean checkResult = checkInput(withdrawInfoBean.getOnce_min_money());
                            if (checkResult && !DoubleClickCheck.isFastDoubleClick()) {
                                User user = UserManager.getInstance().getCurrentUser();
                                // With no logged-in user the tap does nothing.
                                if (user != null) {
                                    String aliName = user.getAlipay_name();
                                    String aliAccount = user.getAlipay_account();
                                    // An account counts only when both the Alipay name and the
                                    // account are non-null and non-empty; if either is missing,
                                    // the tap goes to the no-account dialog.
                                    boolean hasAli = aliName != null && aliName.length() != 0 && aliAccount != null && aliAccount.length() != 0;
                                    if (hasAli) {
                                        NoTitlePromotionDialog dialoPromotion = new NoTitlePromotionDialog(WithdrawActivity.this);
                                        dialoPromotion.setTitle("提示");
                                        dialoPromotion.showTitleView(true);
                                        dialoPromotion.setContent("确定提现吗？");
                                        dialoPromotion.setOkStr("确定");
                                        dialoPromotion.setCancleStr("取消");
                                        dialoPromotion.setOkBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Confirming closes the prompt and sends the
                                                // withdrawal; cancelling only closes it.
                                                dialoPromotion.dismiss();
                                                getWithdrawResult();
                                            }
                                        });
                                        dialoPromotion.setCancelBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialoPromotion.dismiss();
                                            }
                                        });
                                        dialoPromotion.show();
                                    } else {
                                        // A dialog still showing from an earlier tap is dismissed
                                        // before the field is replaced; otherwise no reference
                                        // would be left to close it.
                                        if (withdrawNoAccountDialog != null && withdrawNoAccountDialog.isShowing()) {
                                            withdrawNoAccountDialog.dismiss();
                                        }
                                        withdrawNoAccountDialog = new WithdrawNoAccountDialog(WithdrawActivity.this);
                                        withdrawNoAccountDialog.setCallback(new WithdrawNoAccountDialog.WithdrawNoAccountCallback() {

                                            @Override
                                            public void onClose() {
                                                withdrawNoAccountDialog.dismiss();
                                            }

                                            @Override
                                            public void onOk() {
                                                // OK does not dismiss the dialog. It stays open
                                                // until SaveAlipayActivity returns RESULT_OK with
                                                // data, and the user must then tap submit again.
                                                Intent intent = new Intent();
                                                intent.setClass(WithdrawActivity.this, SaveAlipayActivity.class);
                                                startActivityForResult(intent, WITHDRAW_SAVE_AILPAY_REQUEST_CODE);
                                            }
                                        });
                                        withdrawNoAccountDialog.show();
                                    }
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * param min_money  单次提现最低金额
     */
    private boolean checkInput(float min_money) {
        String inputText = et_input.getText().toString().trim();
        if (inputText != null && inputText.length() > 0) {
            // BigDecimal parses the text before narrowing it to float. With min_money 10, input
            // "5" fails and the toast shows "10.0" because the float is concatenated; "0" or
            // "0.00" fail the <= 0 check instead.
            float num = new BigDecimal(inputText).floatValue();
            // Stored before the range checks, so a rejected amount still overwrites it; only a
            // passing check leads to a request.
            withdrawMoneyLast = num;
            if (num <= 0) {
                ToastUtil.show("请输入提现金额！");
                return false;
            }

            if (num < min_money) {
                ToastUtil.show("最低提现金额：" + min_money);
                return false;
            }

            return true;
        } else {
            ToastUtil.show("请输入提现金额！");
            return false;
        }
    }


    private void getWithdrawResult() {
        // The type sent is always 1. The amount is re-read from the field as text rather than
        // taken from withdrawMoneyLast.
        int type = 1;
        String inputText = et_input.getText().toString().trim();
        WalletRepository.getInstance().getWithdrawResult(inputText, type, new ResultCallback<WithdrawResultBean>() {
            @Override
            public void onSuccess(WithdrawResultBean withdrawResultBean) {
                // Status 2 updates the local balance, clears the input and shows the server
                // message in WithdrawSuccessDialog. For example, 50.00 minus 20.5 displays
                // "29.50".
                if (withdrawResultBean.getStatus() == 2) {
                    canMoney = canMoney - withdrawMoneyLast;
                    tv_can_withdraw_money.setText(decimalFormat.format(canMoney) + "");
                    et_input.setText("");
                    WithdrawSuccessDialog withdrawSuccessDialog = new WithdrawSuccessDialog(WithdrawActivity.this);
                    withdrawSuccessDialog.setMsg(withdrawResultBean.getMsg());
                    withdrawSuccessDialog.show();
                } else if (withdrawResultBean.getStatus() == 1 || withdrawResultBean.getStatus() == 3) {
                    WithdrawRecordActivity.goWithdrawRecordActivity(WithdrawActivity.this);

                    if (withdrawResultBean.getMsg() != null && withdrawResultBean.getMsg().length() > 0) {
                        ToastUtil.show(withdrawResultBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the no-account dialog only for this request code with RESULT_OK and non-null
        // data. A cancelled or empty result leaves it open so the user can try again.
        if (requestCode == WITHDRAW_SAVE_AILPAY_REQUEST_CODE && data != null && resultCode == Activity.RESULT_OK) {
            if (withdrawNoAccountDialog != null) {
                withdrawNoAccountDialog.dismiss();
            }
        }
    }
}
