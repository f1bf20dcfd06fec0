package com.valvonor.bizhewan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvonor.bizhewan.kotiln.ui.login.LoginByPhoneActivity;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.utils.ToastUtil;

/**
 * Stands in for the carrier's one-tap sign-in with the phone's own number, which the app lacks: it
 * tells the user so, hands over at once to sign-in by phone number and SMS code, and closes.
 */
public class OneKeyLoginActivity extends BaseActivity {

    public static void goOneKeyLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OneKeyLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.show("一键登录暂不可用，请使用手机号验证码登录");
        // Skips the SIM check of LoginByPhoneActivity.jump, which would send the user back here.
        LoginByPhoneActivity.Companion.jumpSkipOneKey(this);
        finish();
    }
}
