/*
 * Shows a confirmation screen that offers to log in, or switch, to an account passed from the SDK
 * as a JSON string. The type extra chooses the title wording, the JSON fills in the account card
 * and supplies the username and ticket used for login. When the user confirms, the login request
 * runs through UserRepository. On success it stores the user, starts background refreshes of
 * profile and real-name data, closes the screen and notifies both the inherited global callback
 * and the static SDK callback. Cancel notifies the SDK callback. The close icon only finishes the
 * screen, and the back key does nothing.
 */
package com.valvonor.bizhewan.sdkextend.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.sdkextend.account.callback.Sdk2AppLoginCall;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Sdk2AppLoginActivity  extends BaseLoginActivity {
    /**
     * Values for the "jump_sdk2app_type" extra; they only change the title, subtitle and button
     * texts and the success toast.
     */
    public static final int LOGIN_TYPE = 1;
    public static final int CHANGE_TYPE = 2;
    /**
     * Static flag that this class only ever writes, setting it back to true when the screen is
     * destroyed.
     */
    public static boolean canSendLogoutBroadcast = true;
    /**
     * Static listener that outlives the screen; this class never clears it, so the caller must
     * replace or null it.
     */
    public static Sdk2AppLoginCall mSdk2AppLoginCall;
    private int curr_type;
    /**
     * Stays null when the JSON string fails to parse; the account card then stays empty and the
     * login button gets no click listener.
     */
    private JSONObject sdk_params;


    /**
     * Packs the type and the raw JSON string into extras that onCreate reads back.
     */
    public static void goSdk2AppLoginActivity(Context context, int type, String sdk_params_str) {
        Intent intent = new Intent();
        intent.putExtra("jump_sdk2app_type", type);
        intent.putExtra("sdk_params_str", sdk_params_str);
        intent.setClass(context, Sdk2AppLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inherited flag: set true here and false in onDestroy, so it holds only while this screen
        // exists.
        this.loginActivityCreated = true;
        // A missing extra gives 0, which matches neither type, so the texts keep their layout
        // defaults.
        this.curr_type = getIntent().getIntExtra("jump_sdk2app_type", 0);
        String sdk_params_str = getIntent().getStringExtra("sdk_params_str");
        try {
            this.sdk_params = new JSONObject(sdk_params_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //  沉浸式状态栏(适配全面屏手机)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(
                true).navigationBarColor(R.color.colorNavigationBar).init();
        // The layout must be set before initView, because initView looks up every view in it.
        setContentView(R.layout.activity_sdk2app_login);
        initView();
    }

    private ImageView iv_close;
    private TextView tv_title;
    private TextView tv_sub_title;
    private ImageView iv_login_header;
    private TextView tv_nick_name;
    private TextView tv_account;
    private TextView tv_login;
    private TextView tv_cancel;
    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        iv_login_header = findViewById(R.id.iv_login_header);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_account = findViewById(R.id.tv_account);
        tv_login = findViewById(R.id.tv_login);
        tv_cancel = findViewById(R.id.tv_cancel);

        //退出
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancel reports back to the SDK; the close icon at the top finishes without
                // any callback.
                if(mSdk2AppLoginCall != null)
                {
                    mSdk2AppLoginCall.onCancel();
                }
                finish();
            }
        });

        if (curr_type == LOGIN_TYPE) {
            tv_title.setText("是否登录至以下账号");
            tv_sub_title.setText("系统检测到你当前未登录");
            tv_login.setText("登录");
        } else if (curr_type == CHANGE_TYPE) {
            tv_title.setText("是否切换至以下账号");
            tv_sub_title.setText("系统检测到你当前登录账号不一致");
            tv_login.setText("切换");
        }

        if (sdk_params != null) {
            // optString returns an empty string for a missing key, so absent fields show as blank
            // text instead of failing.
            String nickname = sdk_params.optString("nickname");
            String username = sdk_params.optString("username");
            String real_username = sdk_params.optString("real_username");
            String avatar = sdk_params.optString("avatar");
            String bz_app_ticket = sdk_params.optString("bz_app_ticket");
            tv_nick_name.setText(nickname);
            // The card shows real_username, while the login request sends username.
            tv_account.setText(real_username);
            GlideUtil.loadCircleImg(this, avatar, iv_login_header, null, R.drawable.def_image);
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickCheck.isFastDoubleClick()) { // 防快速点击
                        // Values are captured when the listener is created, so later edits to
                        // sdk_params do not affect the request.
                        loginSubmit(username, bz_app_ticket);
                    }
                }
            });
        }

    }

    /*
     使用SDK传来的票据登录
    */
    private void loginSubmit(String username, String bz_app_ticket) {
        // Ticket login: the username and bz_app_ticket are sent, password-style fields stay empty,
        // and the location and referral fields are inherited from BaseLoginActivity.
        UserRepository.getInstance().login(
                "4", username, "", "",
                "",  "",
                "", bz_app_ticket, addressLine, lat_lng,
                invite_id, channel_id, referer, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        // Old login data is cleared before the new user is stored, so nothing from
                        // the previous account survives a switch.
                        UserManager.getInstance().clearLoginData();
                        if (curr_type == LOGIN_TYPE) {
                            ToastUtil.show(data.getNickname() + "登录成功！");
                        } else if (curr_type == CHANGE_TYPE) {
                            ToastUtil.show(data.getNickname() + "切换成功！");
                        }

                        UserManager.getInstance().setUser(data);

                        // These run after setUser because getRealNameInfo reads the current user
                        // id when its response arrives.
                        Sdk2AppLoginActivity.this.getUserInfo();
                        Sdk2AppLoginActivity.this.getRealNameInfo();
                        Sdk2AppLoginActivity.this.loginQiYuKeFu(data);

                        // 关闭当前Activity
                        finish();
                        // finish only schedules closing, so both callbacks still run after it.
                        if(myGlobalLoginCall != null)
                        {
                            myGlobalLoginCall.onSuccess();
                        }
                        if(mSdk2AppLoginCall != null)
                        {
                            mSdk2AppLoginCall.onSuccess();
                        }

                    }

                    // On failure the screen stays open and shows the error message (handleError),
                    // with no callback, so the user can retry or cancel.
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    private void loginQiYuKeFu(User user) {
        QiYuUserUtils.setUserInfo(user);
    }

    /**
     * Replaces the stored user with the fuller profile from the server; a failure keeps the user
     * from the login response.
     */
    private void getUserInfo() {
        UserRepository.getInstance().getUserInfo( new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                UserManager.getInstance().upDateCurrentUserUser(data);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Saves the real-name status and the over-18 flag, keyed by whoever is the current user when
     * the response arrives; a null body or a failure saves nothing.
     */
    private void getRealNameInfo() {
        // 处理实名信息
        UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean data) {
                // 保存用户是否已实名信息
                if (data != null) {
                    String userId = UserManager.getInstance().getCurrentUserId();
                    UserPreferences.getInstance().putUserIdentify(userId, data.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(userId, data.getIs_over_18());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected boolean canShowBackGameFloat() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.loginActivityCreated = false;
        this.canSendLogoutBroadcast = true;
    }

    /**
     * super is not called, so the screen can only be left through close, cancel or a successful
     * login.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
