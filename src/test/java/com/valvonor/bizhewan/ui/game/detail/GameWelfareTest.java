/*
 * Drives the game detail's welfare screens under Robolectric against TestBackend: notices,
 * claiming a coupon, a coupon row's limits, gift codes and discount applications. Each test starts
 * the backend and logs in through GameDetailTest first, then clears the login data afterwards, so
 * no session carries from one test to the next. Navigation is followed step by step. A click
 * leaves a started intent, `next` waits for it, and `start` builds the target activity from that
 * same intent. `list` waits for a RecyclerView to have rows and drains the main looper, so view
 * holders exist before a test reads them.
 */
package com.valvonor.bizhewan.ui.game.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.ui.game.detail.adapter.GetCouponAdapter;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountActivity;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountFailDialog;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountRecordActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The game's notices, coupons, gifts and discount applications. */
@RunWith(RobolectricTestRunner.class)
public class GameWelfareTest {

    /**
     * Runs before every test, so each one begins with the backend started and a user logged in.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        GameDetailTest.login();
    }

    @After
    public void tearDown() {
        // UserManager is reached through getInstance, so its login data would otherwise still be
        // there when the next test's setup runs.
        UserManager.getInstance().clearLoginData();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and adapters are in
     * place before the caller reads them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // A one-element array lets the lambda store what it finds, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent off the shadow, and the first non-null one is
        // kept. The assert fails if nothing is started before waitFor's 5000 limit.
        assertTrue(TestBackend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000));
        return started[0];
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A row count above zero only shows that the data has arrived.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        // Idling the main looper runs the pending layout, so findViewHolderForAdapterPosition
        // returns holders rather than null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    /** The detail's notice row lists the game's notices; one opens its detail. */
    @Test
    public void noticesAndOneNotice() {
        GameDetailActivity detail = GameDetailTest.open(1001);
        detail.findViewById(R.id.tv_all_notice).performClick();
        // The notice list is built from the intent the row click started, so it receives whatever
        // extras the detail put on it.
        ActivityNoticeActivity notices = start(ActivityNoticeActivity.class, next(detail));
        RecyclerView list = list(notices, R.id.recycler_view);
        // Game 1001 must have exactly three notices, and the click below opens the middle one, at
        // position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        ActivityNoticeDetailActivity one = start(ActivityNoticeDetailActivity.class, next(notices));
        TextView title = one.findViewById(R.id.tv_notice_title);
        // The title is filled in after loading, so the test waits for any non-empty text before it
        // checks that the scroll container is visible.
        assertTrue(TestBackend.waitFor(() -> title.getText().length() > 0, 5000));
        assertEquals(View.VISIBLE, one.findViewById(R.id.nested_scrollview).getVisibility());
    }

    /** Claiming a coupon turns its button into 已领取. */
    @Test
    public void claimCoupon() {
        GameDetailActivity detail = GameDetailTest.open(1001);
        detail.findViewById(R.id.tv_coupon).performClick();
        GameCouponNewActivity coupons = start(GameCouponNewActivity.class, next(detail));
        RecyclerView list = list(coupons, R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 1);
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_receive_btn);
        assertEquals("领取", button.getText().toString());
        GameDetailTest.later();
        button.performClick();
        // Success is seen through the toast text. Idling the looper afterwards lets the adapter
        // rebind the row before it is read again.
        assertTrue(TestBackend.waitFor(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The holder is looked up again rather than reusing `button`, because the rebind may have
        // put a different view at position 0.
        TextView again = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_receive_btn);
        assertEquals("已领取", again.getText().toString());
    }

    /** A coupon row's 使用限制 unfolds the platforms and games the coupon is limited to. */
    @Test
    public void couponLimitsUnfold() {
        // A bare host activity carries the adapter by itself, so the row is bound from a default
        // CouponBean without any backend data.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        GetCouponAdapter adapter = new GetCouponAdapter();
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.setData(Collections.singletonList(new CouponBean()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The tap goes to the first child of the limit row. isShown then needs both limit texts
        // and every one of their ancestors to be visible.
        TestBackend.tap(((ViewGroup) row.findViewById(R.id.rl_use_limit)).getChildAt(0));
        assertTrue(row.findViewById(R.id.tv_coupon_limit_platform).isShown());
        assertTrue(row.findViewById(R.id.tv_coupon_limit_game).isShown());
    }

    /** Getting a gift code shows the code; copying puts it on the clipboard. */
    @Test
    public void getAndCopyGiftCode() {
        GameDetailActivity detail = GameDetailTest.open(1001);
        detail.findViewById(R.id.tv_gift_package).performClick();
        GameGiftPackageActivity gifts = start(GameGiftPackageActivity.class, next(detail));
        RecyclerView groups = list(gifts, R.id.rv_gift);
        assertTrue(groups.getAdapter().getItemCount() > 1);
        // Gifts are nested: each row of rv_gift holds its own rv_type_gift list, and position 0 of
        // the first group is the gift under test.
        RecyclerView first = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_type_gift);
        View row = first.findViewHolderForAdapterPosition(0).itemView;
        TextView button = row.findViewById(R.id.tv_receive_btn);
        assertEquals("领取", button.getText().toString());
        GameDetailTest.later();
        button.performClick();
        // Each poll fetches the holder afresh because the claim rebinds the row. The button
        // reading 复制 shows that the code has arrived.
        assertTrue(TestBackend.waitFor(() -> {
            View r = first.findViewHolderForAdapterPosition(0).itemView;
            return "复制".equals(((TextView) r.findViewById(R.id.tv_receive_btn)).getText().toString());
        }, 5000));
        View done = first.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the code after a 礼包码： prefix, while the clipboard below must hold only the
        // bare code.
        assertEquals("礼包码：NEW8F3K9Q", ((TextView) done.findViewById(R.id.tv_gift_code)).getText().toString());
        done.findViewById(R.id.tv_receive_btn).performClick();
        // The copied text is read back through the application's clipboard system service.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NEW8F3K9Q", clipboard.getText().toString());
    }

    /** Submitting without a screenshot is refused; the record lists applications and tells why one failed. */
    @Test
    public void applyDiscountNeedsPicturesAndRecordShowsReason() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyDiscountActivity.class);
        // The apply screen is started directly for game 1001. The game name reading 星海远征 marks
        // that its data has loaded.
        intent.putExtra(ApplyDiscountActivity.INTENT_GAME_ID, 1001);
        ApplyDiscountActivity apply = start(ApplyDiscountActivity.class, intent);
        TextView name = apply.findViewById(R.id.tv_game_name);
        assertTrue(TestBackend.waitFor(() -> "星海远征".equals(name.getText().toString()), 5000));
        apply.findViewById(R.id.tv_submit).performClick();
        // With no screenshot added, submit is refused by this toast.
        assertEquals("请添加充值截图", ShadowToast.getTextOfLatestToast());
        // The tap lands on the container, not on the checkbox itself, yet cb_know must end up
        // ticked.
        TestBackend.tap(apply.findViewById(R.id.ll_cb_container));
        assertTrue(((CheckBox) apply.findViewById(R.id.cb_know)).isChecked());

        apply.findViewById(R.id.tv_record).performClick();
        ApplyDiscountRecordActivity record = start(ApplyDiscountRecordActivity.class, next(apply));
        RecyclerView list = list(record, R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        list.scrollToPosition(2); // rows with their game icons: the third is below a small screen
        // Looper time is advanced by 100 ms, so the scroll and its layout pass finish before
        // holder 2 is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TextView look = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_look);
        assertEquals("查看原因", look.getText().toString());
        look.performClick();
        // Clicking 查看原因 must leave an ApplyDiscountFailDialog as the latest dialog Robolectric
        // recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApplyDiscountFailDialog);
    }

    /** A game that needs no pictures is applied for at once and the record opens. */
    @Test
    public void applyDiscountWithoutPictures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyDiscountActivity.class);
        // For game 1008 the test makes no click at all. Once loaded, the screen must start the
        // record screen and finish by itself.
        intent.putExtra(ApplyDiscountActivity.INTENT_GAME_ID, 1008);
        ApplyDiscountActivity apply = start(ApplyDiscountActivity.class, intent);
        Intent[] started = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> {
            // Each poll advances the main looper by 100 ms. Without that, work posted to the
            // looper would not run while the test only polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return (started[0] = shadowOf(apply).getNextStartedActivity()) != null;
        }, 5000));
        assertEquals(ApplyDiscountRecordActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(apply.isFinishing());
    }
}
