/*
 * Covers the wallet screens for a logged-in user: the balance page and its three links, and top-up
 * by a chosen or typed amount. Top-up takes a pay method through a real-name dialog to a QR
 * payment dialog. Withdrawal checks, withdrawal records and the income and expense records are
 * covered as well. Each test opens its activity straight from an intent and reads results from
 * toasts, dialogs and started intents. Before each test the user's identify value is set to "3",
 * and taps that closely follow other taps are spaced with pastDoubleClick.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.game.pay.QrcodePayDialog;
import com.valvonor.bizhewan.ui.widget.EmptyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet: balance, top-up, withdrawal and the money records, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        // The login returns the user so that its uid can key the identify value stored on the next
        // line.
        User user = TestLogin.login();
        UserPreferences.getInstance().putUserIdentify(user.getUid(), "3");
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the color of the drawable the background currently shows, so a state-dependent
     * background is compared by its present state; the cast fails if that drawable is not a plain
     * color.
     */
    static int tileColor(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground().getCurrent()).getColor();
    }

    /**
     * Sleeps 850 ms before a tap that comes soon after another; if the sleep is interrupted, the
     * thread's interrupt flag is set again instead of being lost.
     */
    static void pastDoubleClick() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Removes the next started intent from the queue, so two calls in a row return two different
     * starts.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The wallet shows total and unavailable money and leads to top-up, records, withdrawal. */
    @Test
    public void walletShowsBalanceAndLinks() {
        MyWalletActivity wallet = open(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        // The balance is filled after setup, so the total is polled; the unavailable amount is
        // then read without waiting, on the expectation that it fills at the same time.
        assertTrue(TestBackend.waitFor(() -> "36.50".equals(text(wallet, R.id.tv_total_money)), 5000));
        assertEquals("6.20", text(wallet, R.id.tv_unavailable_money));
        wallet.findViewById(R.id.tv_recharge_btn).performClick();
        assertEquals(WalletRechargeActivity.class.getName(), next(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.tv_money_detail).performClick();
        assertEquals(WalletMoneyRecordActivity.class.getName(), next(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.tv_withdraw_btn).performClick();
        Intent withdraw = next(wallet);
        // The withdraw intent carries the withdrawable amount as a float extra equal to the
        // displayed total, 36.5 for "36.50", compared with a tolerance of 0.001.
        assertEquals(36.5f, withdraw.getFloatExtra("can_money", 0), 0.001f);
    }

    /** Top up by WeChat QR code: after the real-name check the QR dialog polls the unpaid order. */
    @Test
    public void topUpByQrCodeStaysUnpaid() {
        WalletRechargeActivity page = open(WalletRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletRechargeActivity.class));
        RecyclerView rv = page.findViewById(R.id.rv_pay_way);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // the first tile, chosen at start, is labelled with the amount it charges
        assertEquals(text(page, R.id.tv_money_one), text(page, R.id.tv_pay_money).replace(".00", "元"));
        page.findViewById(R.id.tv_money_two).performClick();
        assertEquals("500.00", text(page, R.id.tv_pay_money));
        // the chosen tile looks different from the others
        assertNotEquals(tileColor(page, R.id.tv_money_one), tileColor(page, R.id.tv_money_two));
        // A 1000 by 1000 frame binds the pay method rows so that the third row's select icon can
        // be tapped.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_select).performClick();
        pastDoubleClick();
        page.findViewById(R.id.tv_pay_btn).performClick();
        // The real-name dialog is recognised by having an identity field rather than by its class.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_identify) != null, 5000));
        Dialog identify = ShadowDialog.getLatestDialog();
        ((EditText) identify.findViewById(R.id.et_username)).setText("张三");
        ((EditText) identify.findViewById(R.id.et_identify)).setText("110101199001011234");
        pastDoubleClick();
        identify.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QrcodePayDialog, 5000));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("500.00", ((TextView) qr.findViewById(R.id.tv_qrcode_pay_money)).getText().toString());
        // the server keeps answering pay_status 0: the dialog stays and the page stays open
        TestBackend.waitFor(() -> false, 3500);
        assertTrue(qr.isShowing());
        assertTrue(!page.isFinishing());
        // The QR dialog is closed so the test does not end with it still showing.
        qr.findViewById(R.id.iv_close).performClick();
    }

    /** Nothing chosen or typed is refused. */
    @Test
    public void topUpWithoutAmountIsRefused() {
        WalletRechargeActivity page = open(WalletRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletRechargeActivity.class));
        RecyclerView rv = page.findViewById(R.id.rv_pay_way);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // With the custom tile chosen and nothing typed there is no amount, so paying is refused
        // with a toast.
        page.findViewById(R.id.tv_money_custom).performClick();
        page.findViewById(R.id.tv_pay_btn).performClick();
        assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
    }

    /** A lone point typed as the amount is no amount yet, not a crash. */
    @Test
    public void topUpLonePointIsNoAmount() {
        WalletRechargeActivity page = open(WalletRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletRechargeActivity.class));
        page.findViewById(R.id.tv_money_custom).performClick();
        ((EditText) page.findViewById(R.id.et_input)).setText(".");
        assertEquals("0", text(page, R.id.tv_pay_money));
    }

    /** Below the minimum is refused; a user without an Alipay account is asked for one. */
    @Test
    public void withdrawChecksMinimumAndAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        intent.putExtra("can_money", 36.5f);
        WithdrawActivity page = open(WithdrawActivity.class, intent);
        // The withdrawable amount from the extra is shown with two decimals, so 36.5 appears as
        // "36.50".
        assertEquals("36.50", text(page, R.id.tv_can_withdraw_money));
        // The tips text is filled after setup, so the test waits for it before entering any
        // amounts.
        assertTrue(TestBackend.waitFor(() -> text(page, R.id.tv_withdraw_tips).length() > 0, 5000));
        ((EditText) page.findViewById(R.id.et_input)).setText("5");
        page.findViewById(R.id.tv_withdraw_submit_btn).performClick();
        // An amount of 5 is below the minimum of 10.0 that the toast states.
        assertEquals("最低提现金额：10.0", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_input)).setText("20");
        pastDoubleClick();
        page.findViewById(R.id.tv_withdraw_submit_btn).performClick();
        // An amount of 20 lies between the minimum and 36.5, so the next check concerns the
        // account, and this user has none set.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawNoAccountDialog);
        assertEquals("去设置", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_in)).getText().toString());
    }

    /** Withdrawal records; a row opens its details. */
    @Test
    public void withdrawRecordsList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        // No can_money extra is given here; only the records link is used.
        WithdrawActivity withdraw = open(WithdrawActivity.class, intent);
        withdraw.findViewById(R.id.tv_withdraw_record).performClick();
        WithdrawRecordActivity page = open(WithdrawRecordActivity.class, next(withdraw));
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        // A null adapter counts as not ready instead of throwing.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 5000));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawRecordDetailsDialog);
    }

    /** Income and expense tabs, each its own list. */
    @Test
    public void moneyRecordsIncomeAndExpense() {
        WalletMoneyRecordActivity page = open(WalletMoneyRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletMoneyRecordActivity.class));
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(TestBackend.waitFor(() -> {
            // The pager's first page may not be attached yet, so a missing child, list or adapter
            // counts as not ready.
            RecyclerView rv = pager.getChildAt(0) == null ? null : pager.getChildAt(0).findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
        }, 5000));
    }

    /** A records list built in code has no empty view; its empty-view setters then do nothing. */
    @Test
    public void recordsListBuiltInCodeTakesTheEmptySetters() {
        // The test has no assertions; it passes as long as both setters return without throwing on
        // a list created from a context alone.
        EmptyRecyclerView rv = new EmptyRecyclerView(RuntimeEnvironment.getApplication());
        rv.setEmptyText("暂无收入");
        rv.setEmptyVisibility(View.GONE);
    }
}
