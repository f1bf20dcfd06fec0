/*
 * Drives the coupon screen under Robolectric for a logged-in user. It opens the coupon activity,
 * checks that the pager has three tabs and that the first tab's list fills with two coupons, then
 * follows the instructions link into the instruction activity. List contents and instruction text
 * appear only after setup, so each is polled with a time limit instead of being read at once.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons in three tabs, and how to use them. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    @Before
    public void setUp() {
        TestLogin.login();
    }

    @Test
    public void couponTabsAndInstructions() {
        MyCouponActivity page = Robolectric.buildActivity(MyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager_coupon);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(TestBackend.waitFor(() -> {
            // The pager may not have attached its first page yet, so a missing child or adapter
            // counts as not ready rather than failing.
            RecyclerView rv = pager.getChildAt(0) == null ? null : pager.getChildAt(0).findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
        }, 5000));
        page.findViewById(R.id.tv_coupon_instruction).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The instruction activity is built here from the intent the click queued, so the test
        // also proves that this intent alone is enough to open it.
        CouponUseInstructionActivity instruction = Robolectric.buildActivity(CouponUseInstructionActivity.class, next).setup().get();
        TextView text = instruction.findViewById(R.id.tv_coupon_instruction);
        assertTrue(TestBackend.waitFor(() -> text.getText().toString().contains("每笔订单限用一张代金券"), 5000));
    }
}
