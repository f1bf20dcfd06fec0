/*
 * The registration screen: phone number, SMS code, password, an agreement checkbox and two links
 * to web pages. The get-code button checks the phone number, then starts a 60-second countdown
 * that keeps the button grey and disabled, then requests the code. A failed request cancels the
 * countdown and restores the button. The register button drops fast repeated taps and validates
 * the input. It then submits the trimmed fields together with invite_id, channel_id, addressLine,
 * lat_lng and referer from BaseLoginActivity. Success passes the user to onLoginSuccess and closes
 * the screen.
 */
package com.valvonor.bizhewan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

/**
 * 手机号注册：手机号 + 短信验证码 + 密码，注册成功即登录
 */
public class RegisterActivity extends BaseLoginActivity {
    private EditText ed_phone, ed_msg_code, ed_password;
    private CheckBox cb_agree;
    private TextView tv_get_code_btn, tv_register_btn, tv_notice, tv_license;
    private CountDownTimer myTimer;
    /**
     * 60,000 ms in total. With a tick of 1,000 ms, the button counts down in whole seconds.
     */
    public static final long SMS_CODE_WAIT_TIME = 60 * 1000;
    public static final long SMS_CODE_TICK_TIME = 1000;

    public static void goRegisterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(v -> finish());
        ed_phone = findViewById(R.id.ed_phone);
        ed_msg_code = findViewById(R.id.ed_msg_code);
        ed_password = findViewById(R.id.ed_password);
        cb_agree = findViewById(R.id.cb_agree);
        tv_get_code_btn = findViewById(R.id.tv_get_code_btn);
        tv_register_btn = findViewById(R.id.tv_register_btn);
        tv_notice = findViewById(R.id.tv_notice);
        tv_license = findViewById(R.id.tv_license);
        tv_notice.setOnClickListener(v -> WebViewSampleActivity.goWebViewSample(this, "https://www.portal.example/html/app/protocol.html", "用户协议"));
        tv_license.setOnClickListener(v -> WebViewSampleActivity.goWebViewSample(this, "https://www.portal.example/html/app/user_privacy.html", "隐私政策"));
        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds, so 59,999 ms left shows "59秒后再发送". Each
                // tick sets the disabled look and the non-clickable state again.
                tv_get_code_btn.setText(millisUntilFinished / SMS_CODE_TICK_TIME + "秒后再发送");
                tv_get_code_btn.setClickable(false);
                tv_get_code_btn.setBackgroundResource(R.drawable.get_code_gray_bg_disable);
            }

            @Override
            public void onFinish() {
                // After the countdown ends, the button can be tapped again and gets its blue
                // background back.
                resetGetCodeBtn();
            }
        };
        tv_get_code_btn.setOnClickListener(v -> {
            // An invalid phone number only shows a toast. No countdown starts and nothing is sent.
            if (checkPhone()) {
                // The countdown starts before the request, so the button stays locked while the
                // request runs. onFailure undoes this.
                myTimer.start();
                tv_get_code_btn.setClickable(false);
                getRegisterMsgCode();
            }
        });
        tv_register_btn.setOnClickListener(v -> {
            // The double-tap check runs first, so a second fast tap is dropped before any
            // validation toast appears.
            if (DoubleClickCheck.isFastDoubleClick()) return;
            if (checkRegister()) {
                registerSubmit();
            }
        });
    }

    private void resetGetCodeBtn() {
        tv_get_code_btn.setClickable(true);
        tv_get_code_btn.setText("获取验证码");
        tv_get_code_btn.setBackgroundResource(R.drawable.get_code_blue_bg_enable);
    }

    private void getRegisterMsgCode() {
        String phone = ed_phone.getText().toString().trim();
        UserRepository.getInstance().getMsgCode(phone, "1", new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {

            }

            @Override
            public void onFailure(int code, String msg) {
                // Cancelling stops further ticks. Without the reset, the button would stay locked
                // until the next tick or the end of the countdown.
                myTimer.cancel();
                resetGetCodeBtn();
            }
        });
    }

    private void registerSubmit() {
        String phone = ed_phone.getText().toString().trim();
        String msgCode = ed_msg_code.getText().toString().trim();
        // The password is trimmed here the same way as in checkRegister, so the length that was
        // checked is the length that is sent.
        String psw = ed_password.getText().toString().trim();
        UserRepository.getInstance().register(phone, psw, msgCode, invite_id, channel_id, addressLine, lat_lng, referer, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // A new account is logged in at once; the shared flow reports the registration.
                onLoginSuccess(user, "2");
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void handleError(int errorCode, String errorMsg) {
                // Shows only a non-empty message, centred on the screen.
                if (errorMsg != null && errorMsg.length() > 0) {
                    ToastUtil.showCenter(errorMsg);
                }
            }
        });
    }

    private boolean checkPhone() {
        String phone = ed_phone.getText().toString().trim();
        // The emptiness check comes first, so an empty field gets its own message instead of the
        // format message.
        if (Utils.isNull(phone)) {
            ToastUtil.show("请输入手机号！");
            return false;
        }
        if (!Utils.checkMobile(phone)) {
            ToastUtil.show("请输入正确的手机号！");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and only the first failure is shown.
     */
    private boolean checkRegister() {
        if (!checkPhone()) {
            return false;
        }
        String msgCode = ed_msg_code.getText().toString().trim();
        String psw = ed_password.getText().toString().trim();
        if (Utils.isNull(msgCode)) {
            ToastUtil.show("请输入验证码！");
            return false;
        }
        if (Utils.isNull(psw)) {
            ToastUtil.show("请输入密码！");
            return false;
        }
        // Allows trimmed lengths from 6 to 12. For example, "abc123" (6) passes, and
        // "abc12345678901" (14) fails with the maximum-length message.
        if (psw.length() < 6) {
            ToastUtil.show("密码至少6位！");
            return false;
        }
        if (psw.length() > 12) {
            ToastUtil.show("密码最多12位！");
            return false;
        }
        // The agreement is checked last, so field errors show before the agreement prompt.
        if (!cb_agree.isChecked()) {
            ToastUtil.show("请同意《用户协议》和《隐私政策》！");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback updates views after the screen is
        // destroyed.
        myTimer.cancel();
    }
}
