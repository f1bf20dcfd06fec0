/*
 * Sets a password for a phone number verified by an SMS code. The get-code button checks the
 * phone, starts a 60-second countdown that keeps the button disabled and gray, and requests the
 * code; a failed request ends the countdown early. The submit button checks phone, code and
 * password length, then calls UserRepository.setPassword, flags the user as having a password in
 * UserManager, and finishes with RESULT_OK. One timer instance serves every send and is cancelled
 * in onDestroy.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

@Deprecated
public class SetPasswordActivity extends Activity {
    /**
     * 获取验证码倒计时的总时长
     */
    public final static long SMS_CODE_WAIT_TIME = 60 * 1000;
    /**
     * Interval between countdown ticks, so the label changes once per second.
     */
    public final static long SMS_CODE_TICK_TIME = 1000;
    private EditText ed_password;
    private TextView tv_register_btn;
    private EditText ed_register_msg_code;
    private TextView tv_get_code_btn;
    private EditText ed_phone;
    /**
     * Created once in initView and started again on each accepted send.
     */
    private CountDownTimer myTimer;

    public static void goSetPasswordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageView v = findViewById(R.id.img_right_back);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_phone = findViewById(R.id.ed_phone);
        ed_register_msg_code = findViewById(R.id.ed_register_msg_code);
        ed_password = findViewById(R.id.ed_password);
        tv_register_btn = findViewById(R.id.tv_register_btn);
        tv_get_code_btn = findViewById(R.id.tv_get_code_btn);
        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left; e.g. 42500 ms remaining shows 42.
                tv_get_code_btn.setText(millisUntilFinished / 1000 + "秒后再发送");
                tv_get_code_btn.setClickable(false);
                tv_get_code_btn.setBackgroundResource(R.drawable.get_code_gray_bg_disable);
            }

            @Override
            public void onFinish() {
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setText("获取验证码");
                tv_get_code_btn.setBackgroundResource(R.drawable.get_code_blue_bg_enable);
            }
        };
        tv_get_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkRegisterName()) {
                    // The timer starts before the request, and the click is blocked right away
                    // rather than at the first tick, so a second tap cannot send again while the
                    // request is in flight.
                    myTimer.start();
                    tv_get_code_btn.setClickable(false);
                    getRegisterMsgCode();
                }
            }
        });
        tv_register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkRegister()) {
                    submit();
                }
            }
        });

    }

    private void getRegisterMsgCode() {
        String phone = ed_phone.getText().toString().trim();
        // The second argument is a fixed type code sent with every request from this screen.
        UserRepository.getInstance().getMsgCode(phone, "5", new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // Mirrors onFinish so the user can ask for a new code at once instead of waiting
                // out the countdown.
                myTimer.cancel();
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setText("获取验证码");
                tv_get_code_btn.setBackgroundResource(R.drawable.get_code_blue_bg_enable);
            }
        });
    }

    private void submit() {
        String phone = ed_phone.getText().toString().trim();
        String msgCode = ed_register_msg_code.getText().toString().trim();
        String password = ed_password.getText().toString().trim();
        UserRepository.getInstance().setPassword(phone, password, msgCode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Updates the cached flag in UserManager before returning, so it is already set
                // when the caller handles the result.
                UserManager.getInstance().upDateHasPassword("1");
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Checks only the phone, which is all that a code request needs; an empty entry and a
     * malformed one get different prompts.
     */
    private boolean checkRegisterName() {
        String phone = ed_phone.getText().toString().trim();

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
     * Checks in order phone, phone format, code, password presence and password length, stopping
     * at the first failure with one toast. The password must be 6 to 12 characters after trimming:
     * e.g. 5 characters is rejected as too short and 13 as too long.
     */
    private boolean checkRegister() {

        String phone = ed_phone.getText().toString().trim();
        String msgCode = ed_register_msg_code.getText().toString().trim();
        String password = ed_password.getText().toString().trim();

        if (Utils.isNull(phone)) {
            ToastUtil.show("请输入手机号！");
            return false;
        }
        if (!Utils.checkMobile(phone)) {
            ToastUtil.show("请输入正确的手机号！");
            return false;
        }
        if (Utils.isNull(msgCode)) {
            ToastUtil.show("请输入验证码！");
            return false;
        }
        if (Utils.isNull(password)) {
            ToastUtil.show("请输入密码！");
            return false;
        }
        if (password != null && password.length() < 6) {
            ToastUtil.show("密码至少6位！");
            return false;
        }
        if (password != null && password.length() > 12) {
            ToastUtil.show("密码最多12位！");
            return false;
        }
        return true;
    }


}
