/*
 * SMS verification-code login screen that also registers new phone numbers. The user enters a
 * phone number and requests a code (type "6"), which starts a 60-second countdown that blocks
 * further requests until it ends or the request fails. Login calls UserRepository.login with type
 * "3" after phone, code and agreement checks. On success, is_reg decides whether register or login
 * events are reported, and the same follow-up requests, cache updates, finish and callbacks as the
 * password screen follow. Links switch to one-key or password login, each finishing this screen;
 * onDestroy cancels the timer and clears the inherited loginActivityCreated flag.
 */
package com.valvonor.bizhewan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 */
public class MsgCodeLoginActivity extends BaseLoginActivity {
    /**
     * tv_psw_btn and tv_one_key_btn switch to the other login modes; both finish this screen after
     * starting the target.
     */
    private TextView tv_psw_btn, tv_one_key_btn;
    private EditText ed_phone, ed_register_msg_code;
    private CheckBox cb_agree;
    private TextView tv_get_code_btn, tv_code_login_btn, tv_notice, tv_license;
    /**
     * Shared by the get-code button, the code-request failure path and onDestroy, which all cancel
     * or start the same instance.
     */
    private CountDownTimer myTimer;
    /**
     * Total wait before another code can be requested: 60000 ms counted down in 1000 ms ticks.
     */
    public static final long SMS_CODE_WAIT_TIME = 60 * 1000;//60000ms
    public static final long SMS_CODE_TICK_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_code_login);
        initView();
        reqPermissions();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(v -> {
            finish();
            if (myGlobalLoginCall != null){
                myGlobalLoginCall.onCancel();
            }
        });
        ed_phone = findViewById(R.id.ed_phone);
        ed_register_msg_code = findViewById(R.id.ed_register_msg_code);
        tv_code_login_btn = findViewById(R.id.tv_code_login_btn);
        tv_get_code_btn = findViewById(R.id.tv_get_code_btn);
        cb_agree = findViewById(R.id.cb_agree);
        tv_notice = findViewById(R.id.tv_notice);
        tv_license = findViewById(R.id.tv_license);
        tv_one_key_btn = findViewById(R.id.tv_one_key_btn);
        tv_psw_btn = findViewById(R.id.tv_psw_btn);
        // The login button always looks enabled; validation happens on tap in checkRegister.
        tv_code_login_btn.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
        // The agreement and privacy labels open their documents in the in-app web view with the
        // given titles.
        tv_notice.setOnClickListener(v -> WebViewSampleActivity.goWebViewSample(this, "https://www.portal.example/html/app/protocol.html", "用户协议"));
        tv_license.setOnClickListener(v -> WebViewSampleActivity.goWebViewSample(this, "https://www.portal.example/html/app/user_privacy.html", "隐私政策"));
        // Each tick shows the remaining whole seconds and keeps the button grey and unclickable;
        // for example 42500 ms left / 1000 shows "42秒后再发送". onFinish makes it clickable again and
        // restores the label and blue background.
        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code_btn.setText(millisUntilFinished / SMS_CODE_TICK_TIME + "秒后再发送");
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
        // Only a valid phone number triggers a request. The countdown starts and the button is
        // disabled before the network call, so taps during the request cannot send a second code.
        tv_get_code_btn.setOnClickListener(v -> {
            if (checkRegisterName()){
                myTimer.start();
                tv_get_code_btn.setClickable(false);
                getRegisterMsgCode();
            }
        });
        // Login is attempted only when all checks in checkRegister pass.
        tv_code_login_btn.setOnClickListener(v -> {
            if (checkRegister()) {
                loginByCode();
            }
        });
        // Switches to one-key login and finishes this screen.
        tv_one_key_btn.setOnClickListener(v -> {
            OneKeyLoginActivity.goOneKeyLoginActivity(this);
            finish();
        });
        // Switches to password login and finishes this screen.
        tv_psw_btn.setOnClickListener(v -> {
            LoginActivity.goPSWLoginActivity(this);
            finish();
        });
        // Prefills the phone field with the cached account. The password screen writes a mobile
        // number or an empty string there, so a non-phone value only comes from other writers.
        String name = UserCachePreferences.getInstance().getUserCacheAccount();
        if (name != null) {
            ed_phone.setText(name);
        }
    }

    private void getRegisterMsgCode() {
        String phone = ed_phone.getText().toString().trim();
        // Requests a code of type "6" for the trimmed phone; success needs no action because the
        // countdown is already running.
        UserRepository.getInstance().getMsgCode(phone, "6", new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request stops the countdown and restores the button so the user can ask
                // again at once instead of waiting 60 seconds.
                myTimer.cancel();
                tv_get_code_btn.setClickable(true);
                tv_get_code_btn.setText("获取验证码");
                tv_get_code_btn.setBackgroundResource(R.drawable.get_code_blue_bg_enable);
            }
        });
    }

    private void loginByCode() {
        String name = ed_phone.getText().toString().trim();
        String msgCode = ed_register_msg_code.getText().toString().trim();
        // Login type "3" sends the phone and the code in the fourth argument, with an empty
        // password; the remaining inherited values match the password screen.
        UserRepository.getInstance().login("3", name, "", msgCode, "", "", "", "", addressLine, lat_lng, invite_id, channel_id, referer, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                ToastUtil.show(user.getNickname() + "登录成功！");
                user.setAccount(user.getAccount());
                UserManager.getInstance().setUser(user);
                // Unlike the password screen, the typed phone is cached as the account on every
                // successful code login.
                UserCachePreferences.getInstance().putUserCacheAccount(name);
                getUserInfo();
                getRealNameInfo();
                try {
                    // is_reg of 1 means this login created the account. Each enabled SDK then gets
                    // a register event with type "3", Baidu also gets a login event, and the
                    // register marker is set. Any other value sets the login marker and sends only
                    // login events.
                    if (user.getIs_reg() == 1) {
                        if (AppConfig.canBaiduAction) {
                            JSONObject obj = new JSONObject();
                            obj.put("register_type", "3");
                            BaiduAction.logAction("REGISTER", obj);
                            JSONObject obj2 = new JSONObject();
                            obj2.put("login_type", "3");
                            BaiduAction.logAction("LOGIN", obj2);
                        }
                        if (AppConfig.canDouYinAction) {
                            GameReportHelper.onEventRegister("3", true);
                        }
                        if (AppConfig.canQiLinAction) {
                            JSONObject obj = new JSONObject();
                            obj.put("register_type", "3");
                            QiLinTrans.uploadTrans("register", obj);
                        }
                        if (AppConfig.canTrackingAction) {
                            Tracking.setRegisterWithAccountID(user.getUid());
                            Tracking.setLoginSuccessBusiness(user.getUid());
                        }
                        if (AppConfig.canKuaiShouAction) {
                            TurboAgent.onRegister();
                        }
                        if (AppConfig.canUCAction) {
                            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                    .isRegisterSuccess(true)
                                    .registerType("3")
                                    .build());
                        }
                        if (AppConfig.canGDTAction) {
                            ActionUtils.onRegister("3", true);
                        }
                        // Only the register marker is written on this path; the login marker is
                        // not set here.
                        UserCachePreferences.getInstance().putUserHaveRegister("1");
                    } else {
                        // Existing-account path: sets the login marker, then reports type "3"
                        // login events.
                        UserCachePreferences.getInstance().putUserHaveLogin("1");
                        if (AppConfig.canBaiduAction) {
                            JSONObject obj = new JSONObject();
                            obj.put("login_type", "3");
                            BaiduAction.logAction("LOGIN", obj);
                        }
                        if (AppConfig.canDouYinAction) {
                        }
                        if (AppConfig.canQiLinAction) {
                            JSONObject obj = new JSONObject();
                            obj.put("login_type", "3");
                            QiLinTrans.uploadTrans("login", obj);
                        }
                        if (AppConfig.canTrackingAction) {
                            Tracking.setLoginSuccessBusiness(user.getUid());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loginQiYuKeFu(user);
                // Finishes before notifying loginCall and then myGlobalLoginCall, each only if
                // set.
                finish();
                if (loginCall != null) {
                    loginCall.onSuccess();
                }
                if (myGlobalLoginCall != null) {
                    myGlobalLoginCall.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            // Server errors show the message centred, and empty messages show nothing; onFailure
            // above does nothing.
            @Override
            public void handleError(int errorCode, String errorMsg) {
                if (errorMsg != null && errorMsg.length() > 0) {
                    ToastUtil.showCenter(errorMsg);
                }
            }
        });
    }


    private void loginQiYuKeFu(User user) {
        QiYuUserUtils.setUserInfo(user);
    }

    /**
     * Refreshes the full profile after login; failures leave the user from the login response
     * unchanged.
     */
    private void getUserInfo() {
        UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                UserManager.getInstance().upDateCurrentUserUser(user);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Saves real-name status and the over-18 flag under the current user id; a null result or a
     * failure writes nothing.
     */
    private void getRealNameInfo() {
        UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean realNameBean) {
                if (realNameBean != null) {
                    String uid = UserManager.getInstance().getCurrentUserId();
                    UserPreferences.getInstance().putUserIdentify(uid, realNameBean.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(uid, realNameBean.getIs_over_18());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Phone-only check used before requesting a code; the agreement checkbox is not required at
     * this step.
     */
    private boolean checkRegisterName(){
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
     * 校验验证码登录输入
     */
    private boolean checkRegister() {
        // Same phone checks as checkRegisterName, then the code must be non-empty (its length is
        // not checked), and the agreement box must be ticked before login.
        String phone = ed_phone.getText().toString().trim();
        String msgCode = ed_register_msg_code.getText().toString().trim();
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
        if (!cb_agree.isChecked()) {
            ToastUtil.show("请同意《用户协议》和《隐私政策》！");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Default back handling first, then the global callback is told the login was cancelled.
        super.onBackPressed();
        if (myGlobalLoginCall != null){
            myGlobalLoginCall.onCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not update views after the screen is destroyed.
        if (myTimer != null) {
            myTimer.cancel();
        }
        // Clears the flag shared through BaseLoginActivity.
        loginActivityCreated = false;
    }

    public static void goMsgCodeLoginActivity(Context context){
        // Starts this screen with no extras or flags, so an Activity context is expected.
        Intent intent = new Intent();
        intent.setClass(context, MsgCodeLoginActivity.class);
        context.startActivity(intent);
    }

    private void initLocation() {
    }

    private void reqPermissions() {
    }
}
