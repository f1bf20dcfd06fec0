/*
 * Password login screen for an existing account, plus static entry points that pick which login
 * screen to open. goLoginActivity sends the user to one of two other login screens depending on
 * saved account history, while goPSWLoginActivity opens this screen directly. Fields are prefilled
 * from UserCachePreferences, and that cache is wiped once both fields are emptied. Submitting
 * validates input, calls UserRepository.login with type "1", and on success stores the user,
 * updates the cache, starts profile and real-name requests, and reports analytics. It then
 * finishes and notifies the inherited loginCall and myGlobalLoginCall callbacks; the inherited
 * loginActivityCreated flag is true between onCreate and onDestroy.
 */
package com.valvonor.bizhewan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.ui.login.LoginCenterActivity;
import com.valvonor.bizhewan.kotiln.ui.login.RandomLoginActivity;
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.reyun.tracking.sdk.Tracking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends BaseLoginActivity {
    /**
     * View references bound in initView; the EditTexts are read again by checkLogin and
     * loginSubmit, so both must run after onCreate.
     */
    private TextView tv_one_key_btn, tv_go_register, tv_forget_password, tv_login_btn;
    private EditText ed_user_name, ed_password;

    /**
     * Same routing as the two-argument form, with no source tag.
     */
    public static void goLoginActivity(Context context) {
        goLoginActivity(context, null);
    }

    /**
     * A null or empty history list opens RandomLoginActivity, and any saved user opens
     * LoginCenterActivity; from is passed on unchanged in both cases.
     */
    public static void goLoginActivity(Context context, String from) {
        List<User> list = UserHistoryManager.Companion.getInstance().getHistories(context);
        if (list == null || list.size() <= 0) {
            RandomLoginActivity.Companion.jump(context, from);
        } else {
            LoginCenterActivity.Companion.jump(context, from);

        }
    }

    /**
     * 跳转到密码登录页面
     */
    public static void goPSWLoginActivity(Context context) {
        // No new-task flag is added, so callers are expected to pass an Activity context.
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inherited flag that stays true until onDestroy resets it; it is set before the layout is
        // inflated.
        loginActivityCreated = true;
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        // The close button finishes first, then reports a cancel to the global callback if one is
        // registered; back presses do the same in onBackPressed.
        img_right_back.setOnClickListener(v -> {
            finish();
            if (myGlobalLoginCall != null){
                myGlobalLoginCall.onCancel();
            }
        });
        tv_go_register = findViewById(R.id.tv_go_register);
        tv_go_register.setOnClickListener(v -> RegisterActivity.goRegisterActivity(this));
        tv_forget_password = findViewById(R.id.tv_forget_password);
        // There is no reset flow here; forgetting the password opens the customer-service chat
        // with "我的" as its source label.
        tv_forget_password.setOnClickListener(v -> QiYuUserUtils.contactKeFu(mActivity, "我的"));
        ed_user_name = findViewById(R.id.ed_user_name);
        ed_password = findViewById(R.id.ed_password);
        tv_one_key_btn = findViewById(R.id.tv_one_key_btn);
        tv_login_btn = findViewById(R.id.tv_login_btn);
        tv_login_btn.setOnClickListener(v -> {
            // Rapid repeated taps are dropped so one tap sends only one login request.
            if (DoubleClickCheck.isFastDoubleClick()) return;
            if (checkLogin()) {
                loginSubmit();
            }
        });
        // The button always shows the enabled background, and invalid input is rejected on tap by
        // checkLogin rather than by disabling the button.
        tv_login_btn.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
        // The cached account, password and real account are cleared only when the username becomes
        // empty while the trimmed password is also empty. Example: delete the password, then the
        // username, and the cache is cleared on the second deletion; clearing only the username
        // leaves it intact.
        ed_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    String psw = ed_password.getText().toString().trim();
                    if (psw == null || psw.length() <= 0) {
                        UserCachePreferences.getInstance().putUserCacheAccount("");
                        UserCachePreferences.getInstance().putUserCachePsw("");
                        UserCachePreferences.getInstance().putUserCacheRealAccount("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the username watcher: emptying the password clears the cache only if the
        // trimmed username is already empty.
        ed_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    String name = ed_user_name.getText().toString().trim();
                    if (name == null || name.length() <= 0) {
                        UserCachePreferences.getInstance().putUserCacheAccount("");
                        UserCachePreferences.getInstance().putUserCachePsw("");
                        UserCachePreferences.getInstance().putUserCacheRealAccount("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Switches to SMS code login and finishes this screen so it does not stay under it on the
        // back stack.
        tv_one_key_btn.setOnClickListener(v -> {
            MsgCodeLoginActivity.goMsgCodeLoginActivity(this);
            finish();
        });
        // setText fires the watchers above; if the cached name is an empty string, the password is
        // still empty at that moment, so the watcher just rewrites the cache with empty values.
        String name = UserCachePreferences.getInstance().getUserCacheAccount();
        String realName = UserCachePreferences.getInstance().getUserCacheRealAccount();
        String psw = UserCachePreferences.getInstance().getUserCachePsw();
        if (name != null) {
            ed_user_name.setText(name);
        }
        if (psw != null) {
            ed_password.setText(psw);
        }
    }

    /**
     * 检测登录输入
     */
    private boolean checkLogin() {
        // Checks run in order and the first failure shows its toast and returns false. Accepted
        // input is a trimmed name of at least 4 characters and a trimmed password of 6 to 12
        // characters. Example: name "abc" fails at length 3, and a 13-character password fails the
        // upper bound.
        String name = ed_user_name.getText().toString().trim();
        String psw = ed_password.getText().toString().trim();
        if (Utils.isNull(name)) {
            ToastUtil.show("请输入手机号或账号！");
            return false;
        }
        if (name.length() < 4) {
            ToastUtil.show("请输入有效的手机号或账号！");
            return false;
        }
        if (Utils.isNull(psw)) {
            ToastUtil.show("请输入密码！");
            return false;
        }
        if (psw.length() < 6) {
            ToastUtil.show("密码至少6位！");
            return false;
        }
        if (psw.length() > 12) {
            ToastUtil.show("密码最多12位！");
            return false;
        }
        return true;
    }

    private void loginSubmit() {
        String name = ed_user_name.getText().toString().trim();
        String psw = ed_password.getText().toString().trim();
        // Login type "1" sends the typed name and password; the five empty strings fill parameters
        // this screen does not use. Location, invite, channel and referer values are inherited
        // from BaseLoginActivity.
        UserRepository.getInstance().login("1", name, psw, "", "", "", "", "", addressLine, lat_lng, invite_id, channel_id, referer, new ResultCallback<User>() {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                // Server-reported errors are shown centred, and an empty message shows nothing;
                // onFailure below is left empty, so that path shows nothing either.
                if (errorMsg != null && errorMsg.length() > 0) {
                    ToastUtil.showCenter(errorMsg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(User user) {
                ToastUtil.show(user.getNickname() + "登录成功！");
                UserManager.getInstance().setUser(user);
                // A mobile-number login caches the number as the account and blanks the cached
                // password and real account. Any other account name keeps the previous account and
                // password cache and only records the server's account string as the real account.
                if (Utils.checkMobile(name)) {
                    UserCachePreferences.getInstance().putUserCacheAccount(name);
                    UserCachePreferences.getInstance().putUserCachePsw("");
                    UserCachePreferences.getInstance().putUserCacheRealAccount("");
                } else {
                    UserCachePreferences.getInstance().putUserCacheRealAccount(user.getAccount());
                }
                // Both follow-up requests are asynchronous and not awaited, so the screen finishes
                // before they return; their results go only to UserManager and UserPreferences.
                getUserInfo();
                getRealNameInfo();
                user.getEase_username();
                // Marks in the cache that a login has happened on this device, with value "1".
                UserCachePreferences.getInstance().putUserHaveLogin("1");
                // Each analytics SDK enabled by its AppConfig flag gets a login event with type
                // "1". A JSONException skips the remaining reports but not the steps after the
                // catch.
                try {
                    if (AppConfig.canBaiduAction) {
                        JSONObject obj = new JSONObject();
                        obj.put("login_type", "1");
                        BaiduAction.logAction("LOGIN", obj);
                    }
                    if (AppConfig.canDouYinAction) {
                    }
                    if (AppConfig.canQiLinAction) {
                        JSONObject obj = new JSONObject();
                        obj.put("login_type", "1");
                        QiLinTrans.uploadTrans("login", obj);
                    }
                    if (AppConfig.canTrackingAction) {
                        Tracking.setLoginSuccessBusiness(user.getUid());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loginQiYuKeFu(user);
                // The screen finishes before the callbacks run; loginCall is notified first, then
                // myGlobalLoginCall, each only if set.
                finish();
                if (loginCall != null) {
                    loginCall.onSuccess();
                }
                if (myGlobalLoginCall != null) {
                    myGlobalLoginCall.onSuccess();
                }
            }
        });
    }


    private void loginQiYuKeFu(User user) {
        QiYuUserUtils.setUserInfo(user);
    }


    /**
     * Refreshes the full profile after login and merges it into the current user; on failure the
     * user stays as set from the login response.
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
     * Stores the real-name status and the over-18 flag under the current user id, read from
     * UserManager when the response arrives; a null response or a failure stores nothing.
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

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the global callback is told the login was
        // cancelled.
        super.onBackPressed();
        if (myGlobalLoginCall != null){
            myGlobalLoginCall.onCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the inherited flag that onCreate set.
        loginActivityCreated = false;
    }
}
