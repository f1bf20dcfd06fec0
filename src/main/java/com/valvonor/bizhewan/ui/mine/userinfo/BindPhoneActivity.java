/*
 * Binds a phone number to the account, or changes it, after SMS verification. One of two static
 * starters opens the screen, and the isBindNewPhone extra picks the title, hint, tip and success
 * toast. Tapping get code validates the number, starts a 60-second countdown that locks the button
 * and requests a code. Tapping verify checks the number and the code, then binds. On success the
 * number is stored in UserManager as both account and mobile, a BindEvent is posted and the screen
 * closes.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.BindEvent;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {

    public static final long SMS_CODE_TICK_TIME = 1000;
    /**
     * The countdown runs 60000 ms with a tick every 1000 ms, so the code button stays locked for
     * about one minute.
     */
    public static final long SMS_CODE_WAIT_TIME = 1000 * 60;

    private EditText ed_phone;
    private EditText ed_msg_code;
    private TextView tv_get_code_btn,tv_verify_btn,tv_top_title,tv_new_phone_tips;

    private CountDownTimer myTimer;

    private ColorStateList codeBtnColors;

    /**
     * False when the screen was opened through goBindPhoneActivity, true when opened through
     * goBindNewPhoneActivity.
     */
    private boolean isBindNewPhone;

    public static void goBindPhoneActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    public static void goBindNewPhoneActivity(Context context){
        Intent intent = new Intent();
        intent.putExtra("isBindNewPhone",true);
        intent.setClass(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Without the extra the flag stays false, which gives the plain bind wording.
        if(getIntent()!=null){
            isBindNewPhone = getIntent().getBooleanExtra("isBindNewPhone",false);
        }
        initView();
    }

    private void initView(){

        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_top_title = findViewById(R.id.tv_top_title);
        tv_new_phone_tips = findViewById(R.id.tv_new_phone_tips);
        ed_phone = findViewById(R.id.ed_phone);
        ed_msg_code = findViewById(R.id.ed_msg_code);
        tv_verify_btn = findViewById(R.id.tv_verify_btn);
        tv_get_code_btn = findViewById(R.id.tv_get_code_btn);
        // Captured before any tick recolors the button, so onFinish and the code-request failure
        // can restore the original colors.
        codeBtnColors = tv_get_code_btn.getTextColors();

        if(isBindNewPhone){
            tv_top_title.setText("换绑手机");
            tv_new_phone_tips.setVisibility(View.VISIBLE);
            ed_phone.setHint("请输入新手机号");
        }else{
            tv_top_title.setText("绑定手机");
            tv_new_phone_tips.setVisibility(View.GONE);
            ed_phone.setHint("请输入手机号");
        }

        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME,SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, e.g. 42750 ms shows as 42s.
                tv_get_code_btn.setText((millisUntilFinished/1000)+"s");
                tv_get_code_btn.setClickable(false);
                tv_get_code_btn.setTextColor(getResources().getColor(R.color.color_FFA8A8A8));
            }

            @Override
            public void onFinish() {
                // Unlocks the button once the minute is up so a new code can be requested.
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setTextColor(codeBtnColors);
                tv_get_code_btn.setText("获取验证码");
            }
        };

        tv_get_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始获取验证码
                if(checkOldPhone()){
                    // The timer starts before the request so the button locks at once; if the
                    // request fails, the callback in getPhoneMsgCode cancels the timer and unlocks
                    // the button.
                    myTimer.start();
                    tv_get_code_btn.setClickable(false);
                    getPhoneMsgCode();
                }
            }
        });

        tv_verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid number and a code of at least four characters reach the bind
                // request.
                if(checkVerify()){
                    //点击换绑按钮
                    bindNewPhone();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the views after the activity is destroyed.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    private void getPhoneMsgCode(){
        String phone = ed_phone.getText().toString().trim();
        UserRepository.getInstance().getMsgCode(phone, "4", new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onFailure(int code,String msg) {
                // Cancelling does not run onFinish, so the button reset is repeated here by hand.
                myTimer.cancel();
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setTextColor(codeBtnColors);
                tv_get_code_btn.setText("获取验证码");
            }
        });
    }

    private void bindNewPhone(){

        // Final so the success callback can reuse the same trimmed number after the request
        // completes.
        final String userName = ed_phone.getText().toString().trim();
        String msgCode = ed_msg_code.getText().toString().trim();

        UserRepository.getInstance().bindNewPhone(userName,msgCode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if(isBindNewPhone){
                    ToastUtil.show("换绑成功！");
                }else{
                    ToastUtil.show("绑定成功！");
                }
                // The same number updates both the stored account and the mobile, and the
                // BindEvent carries it to other subscribers.
                UserManager.getInstance().upDateUserAccount(userName);
                UserManager.getInstance().upDateUserMobile(userName);

                EventBus.getDefault().post(new BindEvent(true,userName));

                finish();
            }

            @Override
            public void onFailure(int code,String msg) {

            }
        });
    }

    /**
     * Checks only the phone field: empty input, or input that fails Utils.checkMobile, shows a
     * toast and returns false.
     */
    private boolean checkOldPhone() {
        // 验证手机号
        String userName = ed_phone.getText().toString().trim();
        if (Utils.isNull(userName)) {
            ToastUtil.show("请输入手机号！");
            return false;
        }

        // 判断用户账号
        if (!Utils.checkMobile(userName)) {
            ToastUtil.show("请输入正确的手机号！");
            return false;
        }
        return true;
    }

    /**
     * Runs the same phone checks as checkOldPhone, then requires the code to be non-empty and at
     * least four characters long.
     */
    private boolean checkVerify() {
        // 验证手机号
        String userName = ed_phone.getText().toString().trim();
        String msgCode = ed_msg_code.getText().toString().trim();

        if (Utils.isNull(userName)) {
            ToastUtil.show("请输入手机号！");
            return false;
        }

        // 判断用户账号
        if (!Utils.checkMobile(userName)) {
            ToastUtil.show("请输入正确的手机号！");
            return false;
        }

        if (Utils.isNull(msgCode)) {
            ToastUtil.show("请输入验证码！");
            return false;
        }

        // E.g. "123" is rejected while "1234" passes; longer codes are not limited here.
        if (msgCode != null && msgCode.length() < 4) {
            ToastUtil.show("请输入有效的验证码！");
            return false;
        }

        return true;
    }

}
