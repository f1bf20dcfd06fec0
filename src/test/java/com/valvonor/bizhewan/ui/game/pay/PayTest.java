/*
 * Exercises PayActivity as game detail opens it, under Robolectric: the amount breakdown, pay
 * ways, the real-name dialog, wallet top-up, the success page, off-shelf packages, switching
 * packages and picking coupons. Before each test a user logs in through TestLogin and a real-name
 * status is stored for that user. The static helpers open the activity with from_page and gameId
 * extras and wait for the game name to load. They also force a layout so pay-way rows exist, and
 * sleep past the click debounce before each pay or submit click. Picker screens are built from the
 * intent PayActivity started for a result, and their result is handed back with receiveResult.
 */
package com.valvonor.bizhewan.ui.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.reyun.tracking.sdk.Tracking;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.mine.recharge.MyRechargeRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Recharging a game package from game detail (from_page game_details), on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        User user = TestLogin.login();
        // as a fresh login leaves it: the server's real-name status (not verified), so each order
        // meets the real-name check
        UserPreferences.getInstance().putUserIdentify(user.getUid(), "3");
    }

    /**
     * gameId picks the package. 1001 loads a normal package, and 1002 is the one off the shelf.
     */
    static PayActivity open(int gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("from_page", PayActivity.FROM_PAGE_GAME_DETAILS);
        intent.putExtra("gameId", gameId);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    static PayActivity openLoaded() {
        PayActivity activity = open(1001);
        TextView name = activity.findViewById(R.id.tv_game_name);
        // The game name arrives after loading. The helper fails the test if the name is still
        // empty at waitFor's 5000 limit.
        assertTrue(TestBackend.waitFor(() -> name.getText().length() > 0, 5000));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void choosePayWay(PayActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_pay_way);
        // Forcing a measure and a 1000 by 1000 layout gives the pay-way rows view holders. The
        // tests pass 1 for the way that needs the WEIXIN app and 2 for wallet pay.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select).performClick();
    }

    /** DoubleClickCheck drops a click within 800 ms (wall clock) of the last accepted one. */
    static void pastDoubleClick() {
        try {
            // 850 ms leaves a 50 ms margin over the 800 ms window.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than swallowed, so the caller can still see
            // the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    static void clickPay(PayActivity activity) {
        pastDoubleClick();
        activity.findViewById(R.id.tv_pay_btn).performClick();
    }

    /** The real-name dialog that comes before every order: fill it in and submit. */
    static void passRealName() {
        // The latest dialog must both carry et_identify and be showing, because another dialog may
        // have been shown just before this one.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_identify) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_username)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_identify)).setText("110101199001011234");
        // The pause keeps this submit click outside the debounce window of the pay click that came
        // just before it.
        pastDoubleClick();
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    /** The amount is discounted, then split over welfare coins, wallet and cash. */
    @Test
    public void amountSplitsOverCoinsWalletAndCash() {
        PayActivity activity = openLoaded();
        assertEquals("星海远征-官方版", text(activity, R.id.tv_game_name));
        ((EditText) activity.findViewById(R.id.et_money)).setText("400");
        // 400 at 2.5 折 = 100.00; 12.80 welfare coins, 36.50 wallet, 50.70 cash
        assertEquals("100.00", text(activity, R.id.tv_pay_money));
        // Check: 12.80 + 36.50 + 50.70 = 100.00, so the three parts add up to the discounted
        // amount.
        assertEquals("12.80", text(activity, R.id.tv_fulibi_deduction));
        assertEquals("36.50", text(activity, R.id.tv_wallet_deduction));
        assertEquals("50.70", text(activity, R.id.tv_need_pay_money));
        assertEquals("有2张代金券可用", text(activity, R.id.tv_coupon_name));
        // below a coupon's threshold only the no-threshold coupon is usable
        ((EditText) activity.findViewById(R.id.et_money)).setText("100");
        assertEquals("有1张代金券可用", text(activity, R.id.tv_coupon_name));
    }

    /** WeChat pay with no WeChat app installed stays unpaid. */
    @Test
    public void wechatPayWithoutWechatStaysUnpaid() {
        PayActivity activity = openLoaded();
        ((EditText) activity.findViewById(R.id.et_money)).setText("400");
        choosePayWay(activity, 1);
        clickPay(activity);
        passRealName();
        // With no app to hand the order to, the flow stops at this toast, and no activity may
        // start afterwards.
        assertTrue(TestBackend.waitFor(() -> "请安装微信!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Wallet pay: a balance below the cash part offers a wallet top-up instead of an order. */
    @Test
    public void walletBelowCashOffersTopUp() {
        PayActivity activity = openLoaded();
        ((EditText) activity.findViewById(R.id.et_money)).setText("400");
        // At 400 the cash part is 50.70. Wallet pay must therefore show 您的余额不足 before any order,
        // and its OK leads to WalletRechargeActivity.
        choosePayWay(activity, 2);
        clickPay(activity);
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的余额不足", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("com.valvonor.bizhewan.ui.mine.wallet.WalletRechargeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Wallet pay, conversion report from the server's instructions, success page. */
    @Test
    public void walletPayReportsAndShowsSuccess() {
        // Tracking.events is cleared first so that the contains check sees only what this test
        // reports.
        Tracking.events.clear();
        PayActivity activity = openLoaded();
        ((EditText) activity.findViewById(R.id.et_money)).setText("200");
        // 200 at 2.5 折 is 50.00. Taking off 12.80 in coins and 36.50 from the wallet leaves 0.70
        // in cash.
        assertEquals("0.70", text(activity, R.id.tv_need_pay_money));
        choosePayWay(activity, 2);
        clickPay(activity);
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        // A dialog still comes first here, and its OK must be pressed before the real-name dialog
        // is reached.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        passRealName();
        // The reported amount, 50.7, is not the 0.70 shown on the form. The event string must
        // match exactly, order number and currency included.
        assertTrue(TestBackend.waitFor(() -> Tracking.events.contains("payment:BZ2026060500001,wallet,CNY,50.7"), 5000));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("充值成功，游戏内5分钟内到账", success.getStringExtra("successText"));

        // the success page offers VIP customer service, then leads to the records
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("充值成功，游戏内5分钟内到账", text(page, R.id.tv_pay_success_tips));
        // The VIP dialog opens on its own once the page starts. The test waits for it and cancels
        // it before tapping the order button.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddVipKeFuDialog, 5000));
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertEquals("添加VIP专属客服", ((TextView) kefu.findViewById(R.id.tv_title)).getText().toString());
        kefu.findViewById(R.id.tv_cancel).performClick();
        page.findViewById(R.id.tv_go_order_btn).performClick();
        assertEquals(MyRechargeRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A package taken off the shelf shows the notice, not the form. */
    @Test
    public void offShelfPackageShowsNotice() {
        PayActivity activity = open(1002);
        View offShelf = activity.findViewById(R.id.tv_off_shelf);
        // Once the off-shelf notice is visible, both the form's scroll content and the pay button
        // must be GONE.
        assertTrue(TestBackend.waitFor(() -> offShelf.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_btn).getVisibility());
    }

    /** The account help that opens by itself: a tap on its 不再提示 row ticks the box. */
    @Test
    public void accountHelpDontShowAgain() {
        // The dialog is shown directly over a PayActivity for game 1001, instead of waiting for it
        // to open by itself.
        AccountHelpDialog dialog = new AccountHelpDialog(open(1001));
        dialog.show();
        TestBackend.tap(dialog.findViewById(R.id.ll_cb_container));
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_know)).isChecked());
    }

    /** Switch to another recently played package; the form reloads for it. */
    @Test
    public void switchGameReloadsPackage() {
        PayActivity activity = openLoaded();
        activity.findViewById(R.id.tv_switch_game).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is started for a result and is given the current package id, 1001.
        assertEquals(1001, pick.getIntExtra(SelectRecentGameActivity.INTENT_GAMEID, 0));
        SelectRecentGameActivity picker = Robolectric.buildActivity(SelectRecentGameActivity.class, pick).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_games);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        rv.measure(0, 0);
        // The 3000 height leaves room for all three rows to get view holders.
        rv.layout(0, 0, 1000, 3000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result by itself, so the picker's result intent is
        // passed to PayActivity here. The form then reloads, and the name must change to 星海远征-渠道版.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView name = activity.findViewById(R.id.tv_game_name);
        assertTrue(TestBackend.waitFor(() -> "星海远征-渠道版".equals(name.getText().toString()), 5000));
    }

    /** Pick a coupon: it comes off the amount before the discount. */
    @Test
    public void couponComesOffBeforeDiscount() {
        PayActivity activity = openLoaded();
        ((EditText) activity.findViewById(R.id.et_money)).setText("400");
        activity.findViewById(R.id.view_coupon_bg).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectCouponActivity picker = Robolectric.buildActivity(SelectCouponActivity.class, pick).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_coupon);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        // At an amount of 400 the picker lists exactly two coupons.
        assertEquals(2, rv.getAdapter().getItemCount());
        // the second coupon is not claimed yet: claim it, then it can be used
        TextView claim = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_receive_btn);
        assertEquals("领取", claim.getText().toString());
        pastDoubleClick();
        claim.performClick();
        // gotCouponList is static, so the claim shows up as its size reaching 1. It is cleared at
        // the end of the test.
        assertTrue(TestBackend.waitFor(() -> SelectCouponActivity.gotCouponList.size() == 1, 5000));
        // use the 满300减40 coupon
        pastDoubleClick();
        // Tapping row 0's button selects that coupon. The result must carry it with user coupon id
        // u10013.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_receive_btn).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("u10013", ((CouponBean) result.getSerializableExtra(SelectCouponActivity.SELECTED_COUPON)).getUser_coupon_id());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        // (400 - 40) at 2.5 折 = 90.00
        assertEquals("90.00", text(activity, R.id.tv_pay_money));
        assertNotNull(text(activity, R.id.tv_coupon_name));
        SelectCouponActivity.gotCouponList.clear();
    }

    /** The coupon list heads its first row with the coupon type's group title. */
    @Test
    public void couponListShowsGroupTitle() {
        PayActivity activity = openLoaded();
        ((EditText) activity.findViewById(R.id.et_money)).setText("400");
        activity.findViewById(R.id.view_coupon_bg).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectCouponActivity picker = Robolectric.buildActivity(SelectCouponActivity.class, pick).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_coupon);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        // Only row 0 shows the 代金券 group title, and row 1 hides it, so the title heads the group
        // just once.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_coupon_title).getVisibility());
        assertEquals("代金券", ((TextView) first.findViewById(R.id.tv_coupon_title)).getText().toString());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_coupon_title).getVisibility());
    }
}
