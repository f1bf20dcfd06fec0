/*
 * Runs the SMS-code login screen: the user enters a phone number, asks for a code, then logs in
 * with both values. The send button starts a countdown timer shared between its click handler, the
 * code-request failure path and onDestroy. A successful login stores the user and cached account,
 * notifies the companion app when present, reports the login, opens the sub-account or real-name
 * screen and closes itself. The back key is ignored, so the screen is left only through the
 * quick-login link or a successful login.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.UserCachePreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

/**
 * 手机号登录
 */
public class BZSdkLoginActivity extends BZSdkBaseActivity {

    private EditText ed_phone;
    private EditText et_msg_code;
    private TextView tv_code_btn;
    private TextView tv_login_btn;
    private TextView tv_quick_login;

    /**
     * Built in initView and used by the send-code button; it is cancelled when the code request
     * fails and in onDestroy.
     */
    private CountDownTimer myTimer;
    /**
     * The countdown lasts 60000 ms and ticks every 1000 ms, so the button shows about sixty
     * seconds before it can be tapped again.
     */
    public static final long SMS_CODE_WAIT_TIME = 60000;
    public static final long SMS_CODE_TICK_TIME = 1000;

    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_login"));
        initView();
    }

    private void initView() {
        ed_phone = findViewById(ResourceUtil.getIdResIDByName(this, "ed_phone"));
        et_msg_code = findViewById(ResourceUtil.getIdResIDByName(this, "et_msg_code"));
        tv_code_btn = findViewById(ResourceUtil.getIdResIDByName(this, "tv_code_btn"));
        tv_login_btn = findViewById(ResourceUtil.getIdResIDByName(this, "tv_login_btn"));
        tv_quick_login = findViewById(ResourceUtil.getIdResIDByName(this, "tv_quick_login"));

        // The cached account is filled in only when it passes the mobile-number check, so a cached
        // non-phone username leaves the field empty.
        String userCacheAccount = UserCachePreferences.getInstance(this).getUserCacheAccount();
        if (userCacheAccount != null && Utils.checkMobile(userCacheAccount)) {
            ed_phone.setText(userCacheAccount);
        }

        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 59999 ms shows "59s". A final tick under 1000 ms
                // would give 0 and is raised to 1, so the button never shows "0s".
                long time = l / 1000;
                if (time == 0) {
                    time = 1;
                }
                tv_code_btn.setText(time + "s");
                tv_code_btn.setClickable(false);
                tv_code_btn.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkLoginActivity.this, "bz_sdk_gray_a8")));
            }

            @Override
            public void onFinish() {
                tv_code_btn.setClickable(true);
                tv_code_btn.setText("重新发送");
                tv_code_btn.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkLoginActivity.this, "bz_sdk_blue_common")));
            }
        };

        tv_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkPhone()) {
                    return;
                }
                // The timer starts and the button is disabled before the request is sent. If the
                // request fails, getMsgCode's failure path undoes both.
                myTimer.start();
                tv_code_btn.setClickable(false);
                getMsgCode();
            }
        });

        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is validated before the double-click guard, so invalid input always shows
                // its toast and returns without reaching the guard.
                if (!checkLogin()) {
                    return;
                }

                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }

                loginByCode();
            }
        });

        tv_quick_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BZSdkLoginQuickActivity.jump(BZSdkLoginActivity.this);
                finish();
            }
        });
    }

    private void loginByCode() {
        String phoneNo = ed_phone.getText().toString().trim();
        String msgCode = et_msg_code.getText().toString().trim();

        // Uses the trimmed phone and code values that checkLogin has already validated. The other
        // two arguments are fixed literals.
        BZSdkCommonRepository.getInstance().login("1", phoneNo, msgCode, "", new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The companion-app report runs before the user is stored. Its exceptions are
                // caught inside, so a failed report does not block the login.
                reportRegisterLoginByApp(data.getIs_reg(), data.getUid());
                UserManager.getInstance().setUser(BZSdkLoginActivity.this, data);
                UserCachePreferences.getInstance(BZSdkLoginActivity.this).putUserCacheAccount(data.getUsername());
                // A real-name status of "1" opens the sub-account screen. Any other value,
                // including null, opens the real-name screen with the returned info.
                if ("1".equals(data.getRealname_info().getStatus())) {
                    BZSdkSubAccountActivity.jump(BZSdkLoginActivity.this);
                } else {
                    "3".equals(data.getRealname_info().getStatus());
                    BZSdkRealNameActivity.jump(BZSdkLoginActivity.this, data.getRealname_info());
                }
                // The report is fire-and-forget, and its callbacks ignore both outcomes. finish()
                // then removes the login screen from the back stack.
                reportLogin();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(BZSdkLoginActivity.this, msg);
            }
        });
    }


    // 上报登录
    private void reportLogin() {
        BZSdkCommonRepository.getInstance().reportLogin(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 比折玩app上报注册和登录（只做比折玩app版本号大于52的，否则不处理）
     *
     * @param isReg 是否是注册登录
     */
    private void reportRegisterLoginByApp(String isReg, String uid) {
        try {
            // Runs only if the companion package is installed and its version code is above 52. A
            // version of 52 does nothing, while 53 launches the report screen. Any exception is
            // printed and swallowed.
            if (!Utils.checkAppExist(this, "com.valvonor.bizhewan")) { //比折玩app
                return;
            }
            int versionCode = ApkUtils.getVersionCode(this, "com.valvonor.bizhewan");
            LogUtils.i("比折玩versionCode：" + versionCode);
            if (versionCode > 52) {
                ComponentName componetName = new ComponentName(
                        "com.valvonor.bizhewan",
                        "com.valvonor.bizhewan.sdkextend.HelpReportActivity"
                );
                Intent intent = new Intent();
                // An isReg value of "1" marks a registration plus login. Every other value,
                // including null, is reported as a plain login.
                if ("1".equals(isReg)) {
                    intent.putExtra("sdk_report_type", "sdk_report_register_and_login");
                } else {
                    intent.putExtra("sdk_report_type", "sdk_report_login");
                }
                intent.putExtra("app_uid", uid);
                intent.setComponent(componetName);
                startActivity(intent);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getMsgCode() {
        String phoneNo = ed_phone.getText().toString().trim();
        // The success callback is empty because the running countdown already reflects a sent
        // code.
        BZSdkCommonRepository.getInstance().getMsgCode(phoneNo, "1", new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the countdown stops and the button returns to its first label and
                // active colour. onFinish uses the resend label instead.
                ToastUtil.show(BZSdkLoginActivity.this, msg);
                myTimer.cancel();
                tv_code_btn.setClickable(true);
                tv_code_btn.setText("获取验证码");

                tv_code_btn.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkLoginActivity.this, "bz_sdk_blue_common")));
            }
        });
    }

    /**
     * Used before requesting a code. It checks only the phone field and shows a toast naming the
     * first rule that fails.
     */
    private boolean checkPhone() {
        String phoneNo = ed_phone.getText().toString().trim();
        if (Utils.isNull(phoneNo)) {
            ToastUtil.show(this, "请输入手机号！");
            return false;
        }
        if (!Utils.checkMobile(phoneNo)) {
            ToastUtil.show(this, "请输入正确的手机号！");
            return false;
        }
        return true;
    }

    /**
     * Repeats checkPhone's checks and also requires a non-empty code. The code's length or format
     * is not checked.
     */
    private boolean checkLogin() {
        String phoneNo = ed_phone.getText().toString().trim();
        String msgCode = et_msg_code.getText().toString().trim();
        if (Utils.isNull(phoneNo)) {
            ToastUtil.show(this, "请输入手机号！");
            return false;
        }
        if (!Utils.checkMobile(phoneNo)) {
            ToastUtil.show(this, "请输入正确的手机号！");
            return false;
        }
        if (Utils.isNull(msgCode)) {
            ToastUtil.show(this, "请输入验证码！");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick from updating the button after the activity is destroyed. The
        // null check covers a destroy that happens before initView created the timer.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
