/*
 * Asks the user to confirm the phone number passed in the starting intent by requesting an SMS
 * code for it and then submitting that code. The get-code button starts a one-minute countdown
 * that locks it, and a failed request cancels the countdown and restores the button. The verify
 * button runs local checks before calling UserRepository. A successful check opens the screen for
 * binding a new number and closes this one. The timer is cancelled in onDestroy so no later tick
 * touches the views of a destroyed screen.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

public class VerifyOldPhoneActivity extends BaseActivity {
    /**
     * Number to verify, read from the "mobile" extra; it is null when the extra is missing, and
     * checkOldPhone and checkVerify both reject it then.
     */
    private String mobile;
    private TextView tv_old_phone;
    private EditText ed_msg_code;
    private TextView tv_verify_btn;
    private TextView tv_get_code_btn;
    private CountDownTimer myTimer;
    /**
     * Original text colours of the get-code button, kept so onFinish and a failed request can undo
     * the grey countdown colour.
     */
    private ColorStateList codeBtnColors;
    /**
     * 1 * 60 * 1000 is 60000 ms, which with the 1000 ms step gives about sixty ticks.
     */
    public static final long SMS_CODE_WAIT_TIME = 1 * 60 * 1000;//验证码等待时间
    public static final long SMS_CODE_TICK_TIME = 1 * 1000;//计数器步长

    /**
     * Callers must pass the number to verify; it is stored under the "mobile" key that onCreate
     * reads back.
     */
    public static void goVerifyOldPhoneActivity(Context context,String mobile) {
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.setClass(context, VerifyOldPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_old_phone);
        // Must run before initView, which writes this number into the header text.
        mobile = getIntent().getStringExtra("mobile");
        initView();
    }

    @Override
    protected void onDestroy() {
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_old_phone = findViewById(R.id.tv_old_phone);
        ed_msg_code = findViewById(R.id.ed_msg_code);
        tv_verify_btn = findViewById(R.id.tv_verify_btn);
        tv_get_code_btn = findViewById(R.id.tv_get_code_btn);
        // Read before any countdown recolours the button, so this captures the colours set by the
        // layout.
        codeBtnColors = tv_get_code_btn.getTextColors();

        tv_old_phone.setText("校验原手机："+mobile);

        // One timer is built per screen and reused; each start() restarts the full minute.
        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left: 42750 ms shows as "42s".
                tv_get_code_btn.setText((millisUntilFinished / SMS_CODE_TICK_TIME) + "s");
                tv_get_code_btn.setClickable(false);
                tv_get_code_btn.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
            }

            @Override
            public void onFinish() {
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setTextColor(codeBtnColors);
                tv_get_code_btn.setText("获取验证码");
            }
        };

        tv_get_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request returns, so repeated taps are blocked at
                // once; onFailure in getOldPhoneMsgCode undoes this.
                if (checkOldPhone()) {
                    myTimer.start();
                    tv_get_code_btn.setClickable(false);
                    getOldPhoneMsgCode();
                }
            }
        });

        tv_verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkVerify()){
                    verifyOldPhone();
                }
            }
        });
    }

    private void getOldPhoneMsgCode() {
        UserRepository.getInstance().getMsgCode(mobile, "3", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(int code, String error) {
                // Cancelling first matters, since a pending tick would otherwise turn the button
                // grey and unclickable again after it is restored.
                myTimer.cancel();
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setTextColor(codeBtnColors);
                tv_get_code_btn.setText("获取验证码");
            }
        });
    }

    private void verifyOldPhone() {
        // Trimmed the same way as in checkVerify, so the value checked is the value sent.
        String msgCode = ed_msg_code.getText().toString().trim();
        UserRepository.getInstance().verifyOldPhone(mobile, msgCode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Finishing after starting the next screen removes this step from the back stack,
                // so Back from the binding screen does not return here.
                BindPhoneActivity.goBindNewPhoneActivity(VerifyOldPhoneActivity.this);
                finish();
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    /**
     * Runs before any countdown starts, so an invalid number shows a toast and leaves the button
     * untouched; the local mail holds the phone number.
     */
    private boolean checkOldPhone() {
        final String mail = mobile;
        if (Utils.isNull(mail)) {
            ToastUtil.show("原手机号有误！");
            return false;
        }
        if (!Utils.checkMobile(mail)) {
            ToastUtil.show("原手机号有误！");
            return false;
        }
        return true;
    }


    /**
     * Repeats the phone checks, then requires a trimmed code of at least four characters: "12 "
     * trims to "12" and is rejected, "1234" passes. Only the first failing rule shows its message.
     */
    private boolean checkVerify() {
        final String mail = mobile;
        String msgCode = ed_msg_code.getText().toString().trim();
        if (Utils.isNull(mail)) {
            ToastUtil.show("原手机号有误！");
            return false;
        }
        if (!Utils.checkMobile(mail)) {
            ToastUtil.show("原手机号有误！");
            return false;
        }
        if (Utils.isNull(msgCode)) {
            ToastUtil.show("请输入验证码！");
            return false;
        }

        if (msgCode != null) {
            if (msgCode.length() < 4) {
                ToastUtil.show("请输入有效的验证码！");
                return false;
            }
        }
        return true;
    }
}
