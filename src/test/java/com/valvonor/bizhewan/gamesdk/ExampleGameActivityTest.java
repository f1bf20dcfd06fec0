package com.valvonor.bizhewan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkAddSubAccountActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkBindMobileActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkExitActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginAnimActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginByAppActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginQuickActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkPayActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkPayLoadingActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkRealNameActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkSubAccountActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkWalletRechargeActivity;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's part (ExampleGameActivity) through the SDK on the backend stand-in: init, login by
 * phone code and sub-account (also one just added), role report, the pay screen (Alipay, WeChat H5,
 * coupon, unlock, phone binding, top-up, cancel), quick login, the exit dialog and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameActivityTest {
    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        // every test is a fresh game process: the SDK singleton starts uninitialised
        java.lang.reflect.Field instance = BZSDKManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        forgetLastClick();
        TestBackend.start();
        UserManager.getInstance().clearLoginData(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGameInitsLogsInReportsRolePaysAndExits() throws Exception {
        click(game, "sdkInit");
        assertEquals("init: ok\n", game.log.getText().toString());

        // sdkLogin: the app environment opens the authorise-in-app screen; the player takes the
        // phone login instead
        click(game, "sdkLogin");
        BZSdkLoginByAppActivity byApp = start(game, BZSdkLoginByAppActivity.class);
        byApp.findViewById(id("other_login")).performClick();
        BZSdkLoginActivity login = start(byApp, BZSdkLoginActivity.class);
        ((EditText) login.findViewById(id("ed_phone"))).setText("13912345678");
        login.findViewById(id("tv_login_btn")).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        login.findViewById(id("tv_code_btn")).performClick();
        ((EditText) login.findViewById(id("et_msg_code"))).setText("123456");
        login.findViewById(id("tv_login_btn")).performClick();
        assertTrue(TestBackend.waitFor(() -> login.isFinishing(), 5000));

        // the sub-accounts of the user, under the phone he logged in with; the first is picked
        BZSdkSubAccountActivity sub = start(login, BZSdkSubAccountActivity.class);
        assertEquals("13912345678", text(sub, "tv_account"));
        // before them, the app's version passed the SDK's check: the login was reported to the app
        Intent report = next(login, com.valvonor.bizhewan.sdkextend.HelpReportActivity.class);
        assertEquals("sdk_report_login", report.getStringExtra("sdk_report_type"));
        ListView list = sub.findViewById(id("lv_sub_account"));
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.tap(list.getChildAt(0).findViewById(id("tv_sub_nick")));
        Robolectric.buildActivity(BZSdkLoginAnimActivity.class, shadowOf(sub).getNextStartedActivity()).setup();
        // the screen waits 1 s before the request and 0.4 s after it: let the clock run
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return game.log.getText().toString().contains("login:");
        }, 8000));
        assertEquals("g-52001-1", game.guid);
        assertTrue(game.log.getText().toString().contains("login: token=sub-token-g-52001-1 guid=g-52001-1"));

        click(game, "setRoleInfo");
        assertTrue(TestBackend.waitFor(() -> game.log.getText().toString().contains("role: ok"), 5000));

        // pay: the pay screen shows the order, 6 less the coupon of 1 at 8折 = 4.00, less 3
        // welfare coins = 1.00 to pay
        click(game, "sdkPay");
        BZSdkPayLoadingActivity loading = start(game, BZSdkPayLoadingActivity.class);
        assertTrue(TestBackend.waitFor(() -> loading.isFinishing(), 5000));
        ActivityController<BZSdkPayActivity> payScreen = Robolectric.buildActivity(BZSdkPayActivity.class,
                next(loading, BZSdkPayActivity.class)).setup();
        BZSdkPayActivity pay = payScreen.get();
        assertEquals("6", text(pay, "tv_money"));
        assertEquals("-¥1", text(pay, "tv_coupon"));
        assertEquals("4.00", text(pay, "tv_pay_money"));
        assertEquals("1.00", text(pay, "tv_need_pay_money"));
        // at phone size the order, coupon, discount, pay ways, prices and 支付 are all on the screen
        shadowOf(Looper.getMainLooper()).idle();
        int screen = pay.getWindow().getDecorView().getHeight();
        for (String shown : new String[] {"tv_goods_name", "tv_money", "tv_coupon", "tv_discount", "lv_pay_way",
                "tv_pay_money", "tv_need_pay_money", "tv_pay_btn"}) {
            View view = pay.findViewById(id(shown));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(shown + " at " + at[1], view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= screen);
        }
        // 钱包充值 in the wallet row opens the top-up
        ListView payWays = pay.findViewById(id("lv_pay_way"));
        payWays.getAdapter().getView(2, null, payWays).findViewById(id("tv_paymethod")).performClick();
        start(pay, BZSdkWalletRechargeActivity.class);
        // WeChat stays unpaid; closing the screen gives the game its cancel
        payWays.getAdapter().getView(1, null, payWays).findViewById(id("iv_select")).performClick();
        forgetLastClick();
        pay.findViewById(id("tv_pay_btn")).performClick();
        assertEquals("请安装微信后再付款！", ShadowToast.getTextOfLatestToast());
        pay.findViewById(id("iv_back")).performClick();
        payScreen.pause().stop().destroy();
        assertTrue(game.log.getText().toString().contains("pay error: 500 取消支付！"));

        // exit: the dialog with the web page; "cancel" keeps the game running
        click(game, "sdkExit");
        BZSdkExitActivity exit = start(game, BZSdkExitActivity.class);
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("tv_cancel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(!game.log.getText().toString().contains("exit:"));

        click(game, "sdkLogout");
        assertTrue(game.log.getText().toString().endsWith("logout: ok\n"));
    }

    @Test
    public void aSubAccountAddedAtLoginLogsIn() throws Exception {
        // at the sub-account list: 添加小号, a name, 添加; the list reloads and the new row is picked
        BZSdkSubAccountActivity sub = loginByPhone("13912345678");
        sub.findViewById(id("tv_add_sub")).performClick();
        BZSdkAddSubAccountActivity add = start(sub, BZSdkAddSubAccountActivity.class);
        ((EditText) add.findViewById(id("ed_sub_account"))).setText("青锋");
        forgetLastClick();
        add.findViewById(id("tv_add_btn")).performClick();
        assertTrue(TestBackend.waitFor(add::isFinishing, 5000));
        shadowOf(sub).receiveResult(new Intent(sub, BZSdkAddSubAccountActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = sub.findViewById(id("lv_sub_account"));
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        // 默认登录 ticks the row's box
        TestBackend.tap(list.getChildAt(2).findViewById(id("tv_check")));
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(id("checkbox"))).isChecked());
        TestBackend.tap(list.getChildAt(2).findViewById(id("tv_sub_nick")));
        Robolectric.buildActivity(BZSdkLoginAnimActivity.class, shadowOf(sub).getNextStartedActivity()).setup();
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return game.log.getText().toString().contains("login:");
        }, 8000));
        assertTrue(game.log.getText().toString().contains("login: token=sub-token-g-52001-add1 guid=g-52001-add1"));
    }

    @Test
    public void aPlayerAuthorisesInTheAppThenGivesHisRealName() throws Exception {
        // the ticket from the app (AuthSDKTransActivity) is exchanged for an SDK user
        click(game, "sdkInit");
        click(game, "sdkLogin");
        BZSdkLoginByAppActivity byApp = start(game, BZSdkLoginByAppActivity.class);
        byApp.findViewById(id("tv_auth")).performClick();
        Intent auth = shadowOf(byApp).getNextStartedActivityForResult().intent;
        assertEquals("com.valvonor.bizhewan.authsdk.AuthSDKTransActivity", auth.getComponent().getClassName());
        assertEquals(ConfigInfo.appid, auth.getStringExtra("appid"));
        shadowOf(byApp).receiveResult(auth, Activity.RESULT_OK,
                new Intent().putExtra("code", 1).putExtra("ticket", "app-ticket-auth-1"));
        assertTrue(TestBackend.waitFor(() -> byApp.isFinishing(), 5000));
        assertEquals("sdk-token-52002", UserManager.getInstance().getCurrentUser(game).getToken());

        // not real-named yet (status 3): the form must be filled before it is sent
        BZSdkRealNameActivity realName = start(byApp, BZSdkRealNameActivity.class);
        forgetLastClick();
        realName.findViewById(id("tv_identify")).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) realName.findViewById(id("ed_name"))).setText("李四");
        ((EditText) realName.findViewById(id("ed_card_num"))).setText("110101199001010022");
        forgetLastClick();
        realName.findViewById(id("tv_identify")).performClick();
        assertTrue(TestBackend.waitFor(() -> realName.isFinishing(), 5000));
        start(realName, BZSdkSubAccountActivity.class);
    }

    @Test
    public void quickLoginAsksTheAppToAuthorise() {
        // the phone login's 快速登录 asks the app, whose version passes the SDK's check
        click(game, "sdkInit");
        click(game, "sdkLogin");
        BZSdkLoginByAppActivity byApp = start(game, BZSdkLoginByAppActivity.class);
        byApp.findViewById(id("other_login")).performClick();
        BZSdkLoginActivity login = start(byApp, BZSdkLoginActivity.class);
        login.findViewById(id("tv_quick_login")).performClick();
        BZSdkLoginQuickActivity quick = start(login, BZSdkLoginQuickActivity.class);
        quick.findViewById(id("tv_auth")).performClick();
        Intent auth = shadowOf(quick).getNextStartedActivityForResult().intent;
        assertEquals("com.valvonor.bizhewan.authsdk.AuthSDKActivity", auth.getComponent().getClassName());
        assertEquals(ConfigInfo.appid, auth.getStringExtra("appid"));
    }

    @Test
    public void theWalletTopUpShowsBalanceAmountsAndPayWays() throws Exception {
        // the wallet top-up, as the pay screen's "钱包充值" opens it
        BZSdkWalletRechargeActivity.jump(game);
        BZSdkWalletRechargeActivity wallet = start(game, BZSdkWalletRechargeActivity.class);
        TextView balance = wallet.findViewById(id("tv_wallet_balance"));
        assertTrue(TestBackend.waitFor(() -> "12.50".equals(balance.getText().toString()), 5000));
        assertEquals(3, ((GridView) wallet.findViewById(id("gv_money"))).getAdapter().getCount());
        assertEquals(2, ((ListView) wallet.findViewById(id("lv_pay_way"))).getAdapter().getCount());
        // 充值 with the first amount and 支付宝: the order, then the served PayTask answers unpaid
        forgetLastClick();
        wallet.findViewById(id("tv_recharge_btn")).performClick();
        assertTrue(TestBackend.waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void alipayEndsUnpaidAndWeChatOpensItsH5PayPage() throws Exception {
        loginWithTheAppsTicket();
        BZSdkPayActivity pay = openPayScreen("6");
        // 支付宝, the first way: the order, then the served PayTask (no Alipay app, no network) answers unpaid
        pay.findViewById(id("tv_pay_btn")).performClick();
        assertTrue(TestBackend.waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // 微信 with WeChat installed: the order's H5 pay page, on the stand-in
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(pay.getPackageManager()).installPackage(wechat);
        ListView payWays = pay.findViewById(id("lv_pay_way"));
        payWays.getAdapter().getView(1, null, payWays).findViewById(id("iv_select")).performClick();
        forgetLastClick();
        pay.findViewById(id("tv_pay_btn")).performClick();
        WebView page = pay.findViewById(id("wv_content"));
        assertTrue(TestBackend.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(page).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/h5/wxpay\\.html\\?order_no=SDK2026060500001"));
        assertEquals(View.VISIBLE, pay.findViewById(id("rl_pay_web_container")).getVisibility());
    }

    @Test
    public void aLockedDiscountIsUnlockedAndStaysUnlocked() throws Exception {
        // the stand-in's locked amount (60): the unlock box instead of the pay info
        loginWithTheAppsTicket();
        BZSdkPayActivity pay = openPayScreen("60");
        assertEquals(View.VISIBLE, pay.findViewById(id("rl_need_unlock_container")).getVisibility());
        // 解锁折扣: the stand-in opens the discount and the reloaded pay info shows it
        pay.findViewById(id("tv_unlock_btn")).performClick();
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pay.findViewById(id("rl_pay_info_container")).getVisibility() == View.VISIBLE;
        }, 5000));
        assertEquals(View.GONE, pay.findViewById(id("rl_need_unlock_container")).getVisibility());
        assertEquals("8", text(pay, "tv_discount"));

        // a later order of the same amount is unlocked
        BZSdkPayActivity again = openPayScreen("60");
        assertEquals(View.GONE, again.findViewById(id("rl_need_unlock_container")).getVisibility());
        assertEquals("8", text(again, "tv_discount"));
    }

    @Test
    public void aCouponIsClaimedAndUsed() throws Exception {
        loginWithTheAppsTicket();
        BZSdkPayActivity pay = openPayScreen("6");
        // every row says its dates; 领取 on the second coupon (not yet got): claimed, and used at once
        ViewGroup coupons = pay.findViewById(id("rv_coupon")).findViewById(id("coupon_pay_scroll"));
        for (int i = 0; i < coupons.getChildCount(); i++) {
            String date = ((TextView) coupons.getChildAt(i).findViewById(id("tv_limit_date"))).getText().toString();
            assertTrue(date, !date.contains("null"));
        }
        coupons.getChildAt(1).findViewById(id("tv_get_or_use_coupon")).performClick();
        assertTrue(TestBackend.waitFor(() -> "-¥2".equals(text(pay, "tv_coupon")), 5000));
        assertEquals(" 领取成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneBoundFromThePayPopUpIsNotAskedForAgain() throws Exception {
        // the stand-in's amount for a player with no phone bound (98): 支付 asks to bind one first
        loginWithTheAppsTicket();
        BZSdkPayActivity pay = openPayScreen("98");
        pay.findViewById(id("tv_pay_btn")).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertTrue(((TextView) pop.findViewById(id("tv_content"))).getText().toString().contains("绑定手机号"));
        pop.findViewById(id("tv_ok")).performClick();
        ShadowActivity.IntentForResult bindIntent = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(BZSdkBindMobileActivity.class.getName(), bindIntent.intent.getComponent().getClassName());
        BZSdkBindMobileActivity bind = Robolectric.buildActivity(BZSdkBindMobileActivity.class, bindIntent.intent).setup().get();
        ((EditText) bind.findViewById(id("et_bind_mobile_"))).setText("13800138000");
        ((EditText) bind.findViewById(id("et_bind_mobile_sms"))).setText("123456");
        forgetLastClick();
        bind.findViewById(id("et_bind_mobile_next")).performClick();
        assertTrue(TestBackend.waitFor(() -> bind.isFinishing(), 5000));
        shadowOf(pay).receiveResult(bindIntent.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        // a later order of the same amount goes straight on to the pay way (WeChat, not installed here)
        BZSdkPayActivity again = openPayScreen("98");
        ListView payWays = again.findViewById(id("lv_pay_way"));
        payWays.getAdapter().getView(1, null, payWays).findViewById(id("iv_select")).performClick();
        again.findViewById(id("tv_pay_btn")).performClick();
        assertEquals("请安装微信后再付款！", ShadowToast.getTextOfLatestToast());
        assertTrue(pop == ShadowDialog.getLatestDialog() && !pop.isShowing());
    }

    @Test
    public void callsBeforeInitOrLoginAreRefusedWithTheirCodes() {
        click(game, "setRoleInfo");
        assertTrue(game.log.getText().toString().contains("role error: 1500 没有初始化"));
        click(game, "sdkInit");
        click(game, "sdkPay");
        assertTrue(game.log.getText().toString().contains("pay error: 2000 没有登录"));
    }

    /** Inits and logs in by phone and SMS code, up to the sub-account list the login opens. */
    private BZSdkSubAccountActivity loginByPhone(String phone) throws Exception {
        click(game, "sdkInit");
        click(game, "sdkLogin");
        BZSdkLoginByAppActivity byApp = start(game, BZSdkLoginByAppActivity.class);
        byApp.findViewById(id("other_login")).performClick();
        BZSdkLoginActivity login = start(byApp, BZSdkLoginActivity.class);
        ((EditText) login.findViewById(id("ed_phone"))).setText(phone);
        login.findViewById(id("tv_code_btn")).performClick();
        ((EditText) login.findViewById(id("et_msg_code"))).setText("123456");
        login.findViewById(id("tv_login_btn")).performClick();
        assertTrue(TestBackend.waitFor(() -> login.isFinishing(), 5000));
        return start(login, BZSdkSubAccountActivity.class);
    }

    /** Inits and logs in with the app's ticket. */
    private void loginWithTheAppsTicket() {
        click(game, "sdkInit");
        click(game, "sdkLogin");
        BZSdkLoginByAppActivity byApp = start(game, BZSdkLoginByAppActivity.class);
        byApp.findViewById(id("tv_auth")).performClick();
        Intent auth = shadowOf(byApp).getNextStartedActivityForResult().intent;
        shadowOf(byApp).receiveResult(auth, Activity.RESULT_OK,
                new Intent().putExtra("code", 1).putExtra("ticket", "app-ticket-auth-1"));
        assertTrue(TestBackend.waitFor(() -> byApp.isFinishing(), 5000));
    }

    /** The game orders this amount: the pay screen with the pay info that the stand-in gave. */
    private BZSdkPayActivity openPayScreen(String money) throws Exception {
        game.money.setText(money);
        click(game, "sdkPay");
        BZSdkPayLoadingActivity loading = start(game, BZSdkPayLoadingActivity.class);
        assertTrue(TestBackend.waitFor(() -> loading.isFinishing(), 5000));
        forgetLastClick();
        return start(loading, BZSdkPayActivity.class);
    }

    /** The SDK's DoubleClickCheck keeps the last tap in a static field, across tests and taps. */
    private static void forgetLastClick() throws Exception {
        java.lang.reflect.Field last = com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1_000_000_000L);
    }

    private static void click(Activity activity, String button) {
        activity.getWindow().getDecorView().findViewWithTag(button).performClick();
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(id(id))).getText().toString();
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }
}
