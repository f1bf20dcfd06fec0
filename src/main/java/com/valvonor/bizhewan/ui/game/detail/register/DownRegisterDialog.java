/*
 * Shows a game account registration dialog whose mode comes from register_type, set through
 * setFromPage before the dialog first shows. Type 2 offers a tab for a server-generated random
 * account and a tab for a typed account and password. Type 3 shows a preregistration account and
 * password fetched from the server. onCreate binds the views, starts the matching fetch and wires
 * the buttons. The register click collects credentials for the current mode and passes them to
 * platformRegister, which calls the repository and finishes differently per type. Back and success
 * results are reported through DownRegisterCallback.
 */
package com.valvonor.bizhewan.ui.game.detail.register;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.PrePlatformAccountBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

/**
 * @desc 游戏下载注册弹框
 *
 */
public class DownRegisterDialog extends Dialog {

    private TextView titleTv;
    private EditText et_account;
    private EditText et_password;
    private EditText et_password_again;
    private Button btn_register;
    private Button btn_back;
    private String title;
    /**
     * Passed back unchanged to backClick so the caller can tell which page opened the dialog.
     */
    private int fromPage = 1;

    // 游戏通用信息参数
    private int package_id = 0;
    private int platform_id = 0;
    private int register_type = 2;//注册类型（2:游戏通用注册类型，3:预注册类型）
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Read by the delayed runnable in platformRegister; each server reply clears it so a late
     * runnable shows nothing.
     */
    private boolean canShowLoadingProgress = true;
    private RelativeLayout rl_reg_container;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the dialog.
     */
    private Handler handler = new Handler();
    private LinearLayout ll_pre_register_input_container;
    private LinearLayout ll_common_register_input_container;
    private TextView tv_pre_account;
    private TextView tv_pre_psw;
    private LinearLayout ll_enable_register_container;
    private LinearLayout ll_disable_register_container;
    private ImageView iv_switch;
    private TextView tv_disable_register_back;
    /**
     * Built once in onCreate and shown only after a successful type 3 registration.
     */
    private RegisterAccountShotCutTipsDialog registerAccountShotCutTipsDialog;
    private String accountHint;
    private String passwordHint;
    private LinearLayout ll_suiji_btn;
    private TextView tv_suiji_btn;
    private TextView tv_suiji_line;
    private LinearLayout ll_suiji_account_container;
    private TextView tv_suiji_account;
    private ImageView iv_suiji_switch;
    private LinearLayout ll_shoudong_btn;
    private TextView tv_shoudong_btn;
    private TextView tv_shoudong_line;
    private LinearLayout ll_shoudong_account_container;
    //下载注册的类型  1:随机生成账号  2:手动填写
    private int register_xianzhuce_type = 1;
    private int REGISTER_XIANZHUCE_SUIJI_TYPE = 1;
    private int REGISTER_XIANZHUCE_SHOUDONG_TYPE = 2;
    /**
     * May stay null; every call site checks it before use.
     */
    private DownRegisterCallback downRegisterCallback;


    public void setDownRegisterCallback(DownRegisterCallback downRegisterCallback) {
        this.downRegisterCallback = downRegisterCallback;

    }


    /**
     * onCreate reads register_type and both hints to choose the layout, so call this before the
     * first show. register_type and platform_id are read again on later clicks and fetches, so
     * changes after that take effect only partly.
     */
    public void setFromPage(int platform_id, int fromPage, int package_id, int register_type, String accountHint, String passwordHint) {
        this.platform_id = platform_id;
        this.fromPage = fromPage;
        this.package_id = package_id;
        this.register_type = register_type;
        this.accountHint = accountHint;
        this.passwordHint = passwordHint;
    }

    /**
     * All constructors apply the same no-title style.
     */
    public DownRegisterDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }


    public DownRegisterDialog(Context context, int i) {
        super(context, R.style.common_no_title_dialog);

    }


    protected DownRegisterDialog(Context context, boolean b, OnCancelListener onCancelListener) {
        super(context, R.style.common_no_title_dialog);
    }


    /**
     * Stores the title so onCreate can apply it if views do not exist yet; a null or empty title
     * leaves the layout's own text.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleTv != null && title != null && title.length() > 0) {
            this.titleTv.setText(title);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_register);
        titleTv = (TextView) findViewById(R.id.tv_title);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_back = (Button) findViewById(R.id.btn_back);
        rl_reg_container = (RelativeLayout) findViewById(R.id.rl_reg_container);

        ll_pre_register_input_container = (LinearLayout) findViewById(R.id.ll_pre_register_input_container);
        ll_common_register_input_container = (LinearLayout) findViewById(R.id.ll_common_register_input_container);
        ll_enable_register_container = (LinearLayout) findViewById(R.id.ll_enable_register_container);
        ll_disable_register_container = (LinearLayout) findViewById(R.id.ll_disable_register_container);
        tv_pre_account = (TextView) findViewById(R.id.tv_pre_account);
        tv_pre_psw = (TextView) findViewById(R.id.tv_pre_psw);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        tv_disable_register_back = (TextView) findViewById(R.id.tv_disable_register_back);
        //下载注册新增
        ll_suiji_btn = (LinearLayout) findViewById(R.id.ll_suiji_btn);
        tv_suiji_btn = (TextView) findViewById(R.id.tv_suiji_btn);
        tv_suiji_line = (TextView) findViewById(R.id.tv_suiji_line);
        ll_suiji_account_container = (LinearLayout) findViewById(R.id.ll_suiji_account_container);
        tv_suiji_account = (TextView) findViewById(R.id.tv_suiji_account);
        iv_suiji_switch = (ImageView) findViewById(R.id.iv_suiji_switch);
        ll_shoudong_btn = (LinearLayout) findViewById(R.id.ll_shoudong_btn);
        tv_shoudong_btn = (TextView) findViewById(R.id.tv_shoudong_btn);
        tv_shoudong_line = (TextView) findViewById(R.id.tv_shoudong_line);
        ll_shoudong_account_container = (LinearLayout) findViewById(R.id.ll_shoudong_account_container);

        // Created up front so the type 3 success path can show it without building it inside the
        // network callback.
        registerAccountShotCutTipsDialog = new RegisterAccountShotCutTipsDialog(getContext());

        // Both back controls dismiss first and then report fromPage, so the callback runs with
        // this dialog already closed.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownRegisterDialog.this.dismiss();
                if (downRegisterCallback != null) {
                    downRegisterCallback.backClick(fromPage);
                }
            }
        });
        tv_disable_register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownRegisterDialog.this.dismiss();
                if (downRegisterCallback != null) {
                    downRegisterCallback.backClick(fromPage);
                }
            }
        });


        // Neither the loader nor this dialog can be closed by touching outside, so a request in
        // flight cannot be abandoned that way.
        loadingProgressDialog = new LoadingProgressDialog(getContext());
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        setCanceledOnTouchOutside(false);

        if (title != null && title.length() > 0) {
            this.titleTv.setText(title);
        }

        // Any register_type other than 2 or 3 shows neither input container. The register button
        // is still wired, but its click does nothing.
        if (register_type == 2) {//普通注册
            ll_common_register_input_container.setVisibility(View.VISIBLE);
            ll_pre_register_input_container.setVisibility(View.GONE);
            if (accountHint != null && accountHint.length() > 0) {
                et_account.setHint(accountHint);
            }
            if (passwordHint != null && passwordHint.length() > 0) {
                et_password.setHint(passwordHint);
            }
            btn_register.setText("注册并复制账号");

            // The fetch runs at once so an account is usually ready before the random tab is used.
            // Until it arrives, the random field is empty and register is refused.
            getXianRandomAccount();

            setXianZhuCeViewState(REGISTER_XIANZHUCE_SUIJI_TYPE);

            ll_suiji_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    register_xianzhuce_type = REGISTER_XIANZHUCE_SUIJI_TYPE;
                    setXianZhuCeViewState(REGISTER_XIANZHUCE_SUIJI_TYPE);
                }
            });
            ll_shoudong_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    register_xianzhuce_type = REGISTER_XIANZHUCE_SHOUDONG_TYPE;
                    setXianZhuCeViewState(REGISTER_XIANZHUCE_SHOUDONG_TYPE);
                }
            });
            // Asks for a fresh random account; if the request fails, the previous text stays.
            iv_suiji_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getXianRandomAccount();
                }
            });
        } else if (register_type == 3) {//预注册
            // INVISIBLE rather than GONE keeps the layout space until getPreregisterAccount fills
            // the fields and makes the container visible.
            ll_pre_register_input_container.setVisibility(View.INVISIBLE);
            ll_common_register_input_container.setVisibility(View.GONE);
            btn_register.setText("注册");
            getPreregisterAccount(false);
        }


        // Wired for every register type. It passes true, so a failed refresh keeps the current
        // account on screen instead of switching to the disabled view.
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreregisterAccount(true);

            }
        });


        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that DoubleClickCheck reports as a fast double click are dropped, which
                // keeps repeated taps from sending duplicate register requests.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    if (2 == register_type) {//普通注册
                        if (register_xianzhuce_type == REGISTER_XIANZHUCE_SUIJI_TYPE) {
                            String account = tv_suiji_account.getText().toString().trim();
                            // Empty text means the random account fetch has not succeeded yet.
                            if (account == null || account.length() < 1) {
                                ToastUtil.show("账号随机生成中，请稍等");
                                return;
                            }
                            // In random mode, the generated account is also sent as its password.
                            String psw = account;
                            platformRegister(account, psw);
                        } else {
                            if (checkRegister()) {

                                String account = et_account.getText().toString().trim();
                                String psw = et_password.getText().toString().trim();
                                platformRegister(account, psw);
                            }

                        }


                    } else if (3 == register_type) {//预注册

                        String account = tv_pre_account.getText().toString().trim();
                        String psw = tv_pre_psw.getText().toString().trim();
                        // Both fields must be non-empty. They stay empty until
                        // getPreregisterAccount succeeds.
                        if (account == null || account.length() < 1 || psw == null || psw.length() < 1) {
                            ToastUtil.show("账号生成中，请稍等");
                            return;
                        }
                        platformRegister(account, psw);
                    }
                }

            }
        });

    }

    /**
     * Delays the loading dialog by 1500 ms and cancels it through canShowLoadingProgress when the
     * reply arrives. For example, a reply at 400 ms sets the flag false, so the runnable does
     * nothing at 1500 ms. A reply at 3000 ms finds the loader already shown and dismisses it.
     */
    private void platformRegister(String account, String psw) {
        canShowLoadingProgress = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingProgress) {
                    loadingProgressDialog.show();
                }
            }
        }, 1500);
        GameDetailRepository.getInstance().platformRegister(package_id, account, psw, new ResultCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                // No message is shown here and this dialog stays open, so the user can try again.
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                loadingProgressDialog.dismiss();

            }

            @Override
            public void onSuccess(String data) {
                canShowLoadingProgress = false;
                handler.removeCallbacks(null);
                loadingProgressDialog.dismiss();

                // The finish depends on register_type as it stands when the reply arrives, not
                // when the request was sent.
                if (2 == register_type) {
                    DownRegisterDialog.this.dismiss();
                    // Only the account is copied; in random mode it is also the password.
                    ClipboardManager cmb = (ClipboardManager) getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(account);
                    ToastUtil.show(account + "复制成功！");

                    if (downRegisterCallback != null) {
                        downRegisterCallback.registerSuccess();
                    }
                } else if (3 == register_type) {//预注册情况下保存账号截图，并弹出提示框
                    // Captures the form container, including the shown account and password, as a
                    // bitmap and saves it. The cache is disabled again afterwards.
                    rl_reg_container.setDrawingCacheEnabled(true);
                    rl_reg_container.buildDrawingCache();
                    Bitmap bitmap = rl_reg_container.getDrawingCache();
                    BitmapUtils.saveBitmap(getContext(), bitmap);
                    rl_reg_container.setDrawingCacheEnabled(false);
                    // The listener is set before show, so closing the tips dialog by any means
                    // dismisses this dialog and reports success.
                    registerAccountShotCutTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DownRegisterDialog.this.dismiss();
                            if (downRegisterCallback != null) {
                                downRegisterCallback.registerSuccess();
                            }
                        }
                    });
                    registerAccountShotCutTipsDialog.show();
                } else {
                    DownRegisterDialog.this.dismiss();
                    if (downRegisterCallback != null) {
                        downRegisterCallback.registerSuccess();
                    }
                }

            }
        });

    }



    /**
     * isClickRtn is true for a refresh from the switch icon. Only the initial load, with false,
     * replaces the form with the disabled view on failure or null data.
     */
    private void getPreregisterAccount(final boolean isClickRtn) {
        GameDetailRepository.getInstance().getPreregisterAccount(platform_id, new ResultCallback<PrePlatformAccountBean>() {
            @Override
            public void onFailure(int code, String msg) {
                if (!isClickRtn) {
                    ll_enable_register_container.setVisibility(View.GONE);
                    ll_disable_register_container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(PrePlatformAccountBean data) {

                // Success also forces the preregistration container visible and the common one
                // hidden, whatever the initial type.
                if (data != null) {
                    ll_enable_register_container.setVisibility(View.VISIBLE);
                    ll_disable_register_container.setVisibility(View.GONE);
                    ll_pre_register_input_container.setVisibility(View.VISIBLE);
                    ll_common_register_input_container.setVisibility(View.GONE);
                    tv_pre_account.setText(data.getAccount());
                    tv_pre_psw.setText(data.getPassword());

                } else {
                    if (!isClickRtn) {
                        ll_enable_register_container.setVisibility(View.GONE);
                        ll_disable_register_container.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Checks run in order: empty account, account under 6 characters, empty password, password
     * under 6 characters, mismatch. Only the first failure is shown. For example, "abc12" fails on
     * length before the password is looked at.
     */
    private boolean checkRegister() {
        String account = et_account.getText().toString().trim();
        String psw = et_password.getText().toString().trim();
        String pswAgain = et_password_again.getText().toString().trim();
        if (Utils.isNull(account)) {
            ToastUtil.show("请输入账号！");
            return false;
        }
        if (account != null && account.length() < 6) {
            ToastUtil.show("账号至少6位！");
            return false;
        }
        if (Utils.isNull(psw)) {
            ToastUtil.show("请输入密码！");
            return false;
        }
        if (psw != null && psw.length() < 6) {
            ToastUtil.show("密码至少6位！");
            return false;
        }
        // Both values are trimmed, so "secret1 " and "secret1" count as the same.
        if (!psw.equals(pswAgain)) {
            ToastUtil.show("两次输入的密码不一致！");
            return false;
        }
        return true;
    }


    //获取随机的下载注册账号
    private void getXianRandomAccount() {
        // Failures are ignored, so the field keeps its previous text; an empty field blocks
        // registration.
        GameDetailRepository.getInstance().getXianRandomAccount(platform_id, new ResultCallback<PrePlatformAccountBean>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(PrePlatformAccountBean data) {

                if (data != null) {
                    tv_suiji_account.setText(data.getAccount());
                }


            }
        });

    }

    /**
     * Only changes the tab visuals. Callers must set register_xianzhuce_type themselves. The
     * unselected underline becomes INVISIBLE so the tab row keeps its height, while the unselected
     * input area becomes GONE.
     */
    private void setXianZhuCeViewState(int type) {
        if (type == REGISTER_XIANZHUCE_SUIJI_TYPE) {
            tv_suiji_btn.setTypeface(Typeface.DEFAULT_BOLD);
            tv_suiji_line.setVisibility(View.VISIBLE);
            ll_suiji_account_container.setVisibility(View.VISIBLE);

            tv_shoudong_btn.setTypeface(Typeface.DEFAULT);
            tv_shoudong_line.setVisibility(View.INVISIBLE);
            ll_shoudong_account_container.setVisibility(View.GONE);
        } else {
            tv_suiji_btn.setTypeface(Typeface.DEFAULT);
            tv_suiji_line.setVisibility(View.INVISIBLE);
            ll_suiji_account_container.setVisibility(View.GONE);

            tv_shoudong_btn.setTypeface(Typeface.DEFAULT_BOLD);
            tv_shoudong_line.setVisibility(View.VISIBLE);
            ll_shoudong_account_container.setVisibility(View.VISIBLE);
        }
    }


    /**
     * backClick receives the fromPage given to setFromPage. registerSuccess is called after this
     * dialog has been dismissed.
     */
    public interface DownRegisterCallback {
        void backClick(int fromPage);

        void registerSuccess();
    }

}
