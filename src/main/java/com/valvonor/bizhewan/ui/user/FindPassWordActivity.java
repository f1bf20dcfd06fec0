/*
 * Password-reset screen where the user enters a phone number, an SMS code and the new password
 * twice. The get-code button checks the phone, starts a 60-second countdown that locks the button,
 * and requests a code with type "2". If that request fails, the countdown is cancelled and the
 * button unlocked. The submit button validates every field, then sends the phone, password and
 * code, and closes the screen on success.
 */
package com.valvonor.bizhewan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

/**
 * 找回密码
 */

public class FindPassWordActivity extends BaseActivity {
    
    private EditText ed_phone, ed_msg_code, ed_password, ed_password_two;
    private TextView tv_get_code_btn, tv_find_pass_btn, tv_contact;
    
    /**
     * Countdown of 60000 ms ticking every 1000 ms. onTick shows millisUntilFinished / 1000 with
     * integer division, so 59400 ms left is shown as 59.
     */
    public final static long SMS_CODE_WAIT_TIME = 60000;
    public final static long SMS_CODE_TICK_TIME = 1000;
    private CountDownTimer myTimer;
    
    public static void goFindPassWordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FindPassWordActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
        
    }
    
    @Override
    protected void onDestroy() {
        // myTimer is built in initView during onCreate, so it exists here. Cancelling it stops
        // ticks that would otherwise update the button after the activity is gone.
        myTimer.cancel();
        super.onDestroy();
    }
    
    private void initView() {
        ImageView img_right_back = (ImageView) findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(view1 -> finish());
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_msg_code = (EditText) findViewById(R.id.ed_msg_code);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_password_two = (EditText) findViewById(R.id.ed_password_two);
        tv_get_code_btn = (TextView) findViewById(R.id.tv_get_code_btn);
        tv_find_pass_btn = (TextView) findViewById(R.id.tv_find_pass_btn);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        // Built once and reused; each valid tap calls start() on this same timer.
        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                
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
        tv_get_code_btn.setOnClickListener(view -> {
            if (checkName()) {
                myTimer.start();
                // The button is locked at once rather than at the first tick, which blocks a
                // second tap in between.
                tv_get_code_btn.setClickable(false);
                getFindPassMsgCode();
            }
        });
        tv_find_pass_btn.setOnClickListener(view -> {
            if (checkFindPass()) {
                submitFindPassword();
            }
        });
        tv_contact.setOnClickListener(view -> QiYuUserUtils.contactKeFu(mActivity, "我的"));
    }
    
    private void submitFindPassword() {
        String phone = ed_phone.getText()
                .toString()
                .trim();
        String sms_code = ed_msg_code.getText()
                .toString()
                .trim();
        String psw = ed_password.getText()
                .toString()
                .trim();
        UserRepository.getInstance()
                .findPassword(phone, psw, sms_code, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("找回密码成功");
                        finish();
                    }
                    
                    @Override
                    public void onFailure(int errorType, String msg) {
                    
                    }
                });
    }
    
    private void getFindPassMsgCode() {
        String phone = ed_phone.getText()
                .toString()
                .trim();
        UserRepository.getInstance()
                .getMsgCode(phone, "2", new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    
                    }
                    
                    @Override
                    public void onFailure(int errorType, String msg) {
                        // Restores the same state as onFinish, so the user can ask for a code
                        // again at once.
                        myTimer.cancel();
                        tv_get_code_btn.setClickable(true);
                        tv_get_code_btn.setText("获取验证码");
                        tv_get_code_btn.setBackgroundResource(R.drawable.get_code_blue_bg_enable);
                    }
                });
        
    }
    
    /**
     * Checks only the phone number: it must be non-empty and pass Utils.checkMobile.
     */
    private boolean checkName() {
        String phone = ed_phone.getText()
                .toString()
                .trim();
        if (Utils.isNull(phone)) {
            ToastUtil.show("请输入手机号！");
            return false;
        } else if (!Utils.checkMobile(phone)) {
            ToastUtil.show("请输入正确的手机号！");
            return false;
        }
        return true;
        
    }
    
    private boolean checkFindPass() {
        String phone = ed_phone.getText()
                .toString()
                .trim();
        String sms_code = ed_msg_code.getText()
                .toString()
                .trim();
        String psw = ed_password.getText()
                .toString()
                .trim();
        String psw2 = ed_password_two.getText()
                .toString()
                .trim();
        if (Utils.isNull(phone)) {
            ToastUtil.show("请输入手机号！");
            return false;
        } else if (!Utils.checkMobile(phone)) {
            ToastUtil.show("请输入正确的手机号！");
            return false;
        }
        if (Utils.isNull(sms_code)) {
            ToastUtil.show("请输入验证码！");
            return false;
        }
        // Length is measured after trimming and must be 6 to 12 characters inclusive. For example,
        // "12345" is rejected and a 13-character password is too. The two entries are compared
        // last, and both are trimmed, so trailing spaces alone cause no mismatch.
        if (Utils.isNull(psw)) {
            ToastUtil.show("请输入密码！");
            return false;
        } else if (psw.length() < 6) {
            ToastUtil.show("密码至少6位！");
            return false;
        } else if (psw.length() > 12) {
            ToastUtil.show("密码最多12位！");
            return false;
        } else if (!psw.equals(psw2)) {
            ToastUtil.show("两次密码不一致！");
            return false;
        }
        
        return true;
        
    }
}
