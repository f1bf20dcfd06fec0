/*
 * Checks the recharge record screen for a logged-in user. The list loads two records, a game name
 * opens game details, a returned order shows its remark, and buying again starts payment for that
 * record's package. A long press on the title toggles a per-user switch that hides the list, and
 * its state carries into a fresh instance of the screen. The started-activity queue is read right
 * after each action, so each read returns the start that action made.
 */
package com.valvonor.bizhewan.ui.mine.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.pay.PayActivity;
import com.valvonor.bizhewan.ui.mine.refund.ApplyRefundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recharge records: list, per-user hide switch, pay again. */
@RunWith(RobolectricTestRunner.class)
public class RechargeRecordTest {

    @Before
    public void setUp() {
        TestLogin.login();
    }

    @Test
    public void recordsListHideAndPayAgain() {
        MyRechargeRecordActivity page = Robolectric.buildActivity(MyRechargeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRechargeRecordActivity.class)).setup().get();
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 2, 5000));
        // Rows exist as view holders only once the list has laid them out, so the test waits for
        // row 0's holder before tapping inside it.
        assertTrue(TestBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null, 5000));
        TestBackend.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_game_name));
        // Reading the start here also takes it off the queue, so the later read after the buy tap
        // sees the pay screen and not game details.
        assertEquals(GameDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A fixed 1000 by 4000 frame lets the list lay out and bind its second row; without it,
        // position 1 can come back null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        // a returned order shows the server's remark
        assertEquals("渠道维护，款项已退回钱包", ((TextView) second.findViewById(R.id.tv_back_status)).getText().toString());
        second.findViewById(R.id.tv_one_key_buy).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The extras tell the pay screen where it was opened from and which package to buy, here
        // 10021 from the second record.
        assertEquals("recharge_record", pay.getStringExtra("from_page"));
        assertEquals(10021, pay.getIntExtra("intent_package_id", 0));

        // a long press on the title hides the list (and the refund entry) for this user
        page.findViewById(R.id.tv_top_title).performLongClick();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_hide_record_no_data).getVisibility());
        // A new instance starts with the list hidden, so the switch is stored for the user and not
        // only in the first page's views.
        MyRechargeRecordActivity again = Robolectric.buildActivity(MyRechargeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRechargeRecordActivity.class)).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.recycler_view).getVisibility());
        // A second long press on the new instance shows the refund entry again, and tapping that
        // entry opens the refund application.
        again.findViewById(R.id.tv_top_title).performLongClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_apply_refund).getVisibility());
        again.findViewById(R.id.tv_apply_refund).performClick();
        assertEquals(ApplyRefundActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
