/*
 * Builds a game screen in code: a vertical column of buttons, the amount field and a log view.
 * Each button calls one method of the BZSDKManager singleton, and each listener turns its result
 * into a line through show. State passes between taps only through fields: the guid from a
 * successful login, the amount text read at pay time, and the static app id copied into ConfigInfo
 * at init. role() builds the same fixed role for both the role report and the order.
 */
package com.valvonor.bizhewan.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.BzOrderInfo;
import com.valvonor.bizhewan.gamesdk.bean.BzRoleInfo;
import com.valvonor.bizhewan.gamesdk.callback.BaseCallBackError;
import com.valvonor.bizhewan.gamesdk.callback.ExitCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.InitCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.LoginCallBackInfo;
import com.valvonor.bizhewan.gamesdk.callback.LoginCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.PayCallBackInfo;
import com.valvonor.bizhewan.gamesdk.callback.PayCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.ReportRoleCallbackListener;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;

/**
 * A game's part, as a game calls the in-game SDK: set its app id, then sdkInit, sdkLogin,
 * setRoleInfo, sdkPay and sdkExit in that order (one button each, plus sdkLogout); sdkPay orders the
 * amount in the field above it (6 unless changed). Every callback appends one line to the log on
 * screen, e.g. "login: token=... guid=..." or "pay error: 2000 没有登录".
 * Declared for the tests only (built with Robolectric.buildActivity); see ExampleGameActivityTest.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Copied into the SDK's static ConfigInfo.appid on every sdkInit tap, just before the init
     * call.
     */
    public static final String APP_ID = "1001";

    /**
     * Package-private so that tests can read the accumulated lines; only show writes to it.
     */
    TextView log;
    /**
     * Null until a login succeeds; each later login overwrites it, and logout leaves it as it is.
     */
    String guid;
    /**
     * Read only when sdkPay is tapped, so an amount set before the tap, such as "60", goes into
     * that order as text.
     */
    EditText money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, "sdkInit", new Runnable() {
            @Override
            public void run() {
                ConfigInfo.appid = APP_ID;
                BZSDKManager.getInstance().sdkInit(ExampleGameActivity.this, new InitCallbackListener() {
                    @Override
                    public void onInitSuccess() {
                        show("init: ok");
                    }

                    @Override
                    public void onInitError() {
                        show("init: error");
                    }
                });
            }
        });
        addButton(root, "sdkLogin", new Runnable() {
            @Override
            public void run() {
                BZSDKManager.getInstance().sdkLogin(ExampleGameActivity.this, new LoginCallbackListener() {
                    @Override
                    public void onLoginSuccess(LoginCallBackInfo info) {
                        guid = info.guid;
                        show("login: token=" + info.token + " guid=" + info.guid);
                    }

                    @Override
                    public void onLoginError(BaseCallBackError e) {
                        show("login error: " + e.code + " " + e.msg);
                    }

                    @Override
                    public void onLogoutSuccess() {
                        show("logout: ok");
                    }
                });
            }
        });
        addButton(root, "setRoleInfo", new Runnable() {
            @Override
            public void run() {
                // Reports the fixed role from role(), the same values every order carries.
                BZSDKManager.getInstance().setRoleInfo(ExampleGameActivity.this, 1, role(), new ReportRoleCallbackListener() {
                    @Override
                    public void onReportRoleSuccess() {
                        show("role: ok");
                    }

                    @Override
                    public void onReportRoleError(BaseCallBackError e) {
                        show("role error: " + e.code + " " + e.msg);
                    }
                });
            }
        });
        money = new EditText(this);
        money.setText("6");
        money.setHint("金额");
        root.addView(money);
        addButton(root, "sdkPay", new Runnable() {
            @Override
            public void run() {
                BzOrderInfo order = new BzOrderInfo();
                // The current time in milliseconds gives each tap a distinct order number, such as
                // "cp" followed by the millis, as long as the taps fall in different milliseconds.
                order.setCp_order_no("cp" + System.currentTimeMillis());
                order.setMoney(money.getText().toString());
                order.setGoods_id("gem_60");
                order.setGoods_name("60钻石");
                order.setGoods_desc("60钻石");
                order.setGoods_count("1");
                order.setExtra_params("example");
                BZSDKManager.getInstance().sdkPay(ExampleGameActivity.this, order, role(), new PayCallbackListener() {
                    @Override
                    public void onPaySuccess(PayCallBackInfo info) {
                        show("pay: order_no=" + info.getOrder_no() + " " + info.getMsg());
                    }

                    @Override
                    public void onPayError(BaseCallBackError e) {
                        show("pay error: " + e.code + " " + e.msg);
                    }
                });
            }
        });
        addButton(root, "sdkExit", new Runnable() {
            @Override
            public void run() {
                BZSDKManager.getInstance().sdkExit(ExampleGameActivity.this, new ExitCallbackListener() {
                    @Override
                    public void onExitSuccess() {
                        show("exit: ok");
                    }
                });
            }
        });
        addButton(root, "sdkLogout", new Runnable() {
            @Override
            public void run() {
                // This call takes no listener, so in this activity the "logout: ok" line can only
                // come from onLogoutSuccess of the listener passed to sdkLogin.
                BZSDKManager.getInstance().sdkLogout(ExampleGameActivity.this);
            }
        });
        // Added after every button, so the log sits at the bottom of the column.
        log = new TextView(this);
        root.addView(log);
        setContentView(root);
    }

    /**
     * Returns a new role object on each call, with the same server and role values every time.
     */
    static BzRoleInfo role() {
        BzRoleInfo role = new BzRoleInfo();
        role.setServer_id("s1");
        role.setServer_name("一区");
        role.setRole_id("r100");
        role.setRole_name("剑客");
        role.setRole_level("10");
        return role;
    }

    /**
     * Needs log, which onCreate creates. Each line ends with a newline, so the text keeps
     * callbacks in arrival order and tests can check the last one with endsWith.
     */
    void show(String line) {
        log.append(line + "\n");
    }

    /**
     * The tag equals the label, which lets a lookup by tag find a button by its text. Buttons
     * stack in the order they are added.
     */
    private void addButton(LinearLayout root, String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(text);
        // performClick runs the action at once on the calling thread, so any callback the SDK
        // delivers synchronously has already logged before the click returns.
        button.setOnClickListener(v -> action.run());
        root.addView(button);
    }
}
