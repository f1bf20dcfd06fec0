/*
 * Exercises the coin refund flow for a logged-in user. The main test picks an account from a
 * history popup and is refused for lacking a balance screenshot. It then switches game through a
 * picker activity whose result is handed back by hand, and submits through an agreement dialog,
 * after which the page finishes and opens the refund records. Other tests check that the picker is
 * launched for a result, that the account popup opens again after a pick, and that each record row
 * opens the matching detail dialog or offers none. Two static helpers read a view's text and lay
 * out a list so its rows exist.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply for a coin refund, then the refund records. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Before
    public void setUp() {
        TestLogin.login();
    }

    /**
     * The view is cast to TextView, so an id that names any other kind of view throws
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * An unspecified measure followed by a fixed 1000 by 4000 layout makes the RecyclerView bind
     * its rows; without it, findViewHolderForAdapterPosition returns null for rows not yet laid
     * out.
     */
    static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
    }

    /** A screenshot is required for this package; another recharged game needs none and is sent. */
    @Test
    public void applyRefundPickGameAccountAndSubmit() {
        ApplyRefundActivity page = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class)).setup().get();
        assertTrue(TestBackend.waitFor(() -> "星海远征-官方版".equals(text(page, R.id.tv_game_name)), 5000));
        // The test waits until the account container has a click listener, so the history tap
        // below does not run before the screen has wired its account controls.
        assertTrue(TestBackend.waitFor(page.findViewById(R.id.ll_account_container)::hasOnClickListeners, 5000));
        TestBackend.tap(page.findViewById(R.id.iv_history));
        // The history list lives in a popup window rather than in the activity's views, so it is
        // reached through the latest popup Robolectric recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView accounts = popup.getContentView().findViewById(R.id.rv_account_history);
        layout(accounts);
        // Picking the first history entry fills the account field, which is then checked against
        // the first account the backend returns.
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_name).performClick();
        assertEquals("bz90001", text(page, R.id.tv_account));
        ((EditText) page.findViewById(R.id.ed_amount)).setText("30");
        ((EditText) page.findViewById(R.id.ed_reason)).setText("不想玩了");
        page.findViewById(R.id.tv_submit).performClick();
        // The first game needs a balance screenshot, so a submit that has account, amount and
        // reason but no picture is stopped with a toast.
        assertEquals("请添加余额截图", ShadowToast.getTextOfLatestToast());

        // switch to the other recharged game (no screenshot needed)
        page.findViewById(R.id.tv_switch_game).performClick();
        // The switch opens the picker for a result; that intent is taken from the for-result queue
        // and used to build the picker activity directly.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        SelectRechargedGameActivity picker = Robolectric.buildActivity(SelectRechargedGameActivity.class, pick).setup().get();
        RecyclerView games = picker.findViewById(R.id.rv_games);
        assertTrue(TestBackend.waitFor(() -> games.getAdapter().getItemCount() == 2, 5000));
        layout(games);
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is delivered to the page by hand under the original request.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(TestBackend.waitFor(() -> "青云剑录-官方版".equals(text(page, R.id.tv_game_name)), 5000));
        // For the second game the screenshot area is hidden, so the submit below needs no picture.
        assertEquals(View.GONE, page.findViewById(R.id.ll_photo_container).getVisibility());
        TestBackend.tap(page.findViewById(R.id.iv_history));
        // The list is looked up again from the latest popup instead of reusing the earlier
        // reference, which belongs to the first popup.
        accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_account_history);
        layout(accounts);
        accounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_account_name).performClick();
        ((EditText) page.findViewById(R.id.ed_amount)).setText("12");
        ((EditText) page.findViewById(R.id.ed_reason)).setText("充错区服");
        page.findViewById(R.id.tv_submit).performClick();
        // A submit that passes the checks shows the agreement dialog first; after its confirm
        // button the page finishes and starts the refund records.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof RefundAgreementDialog);
        agreement.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestBackend.waitFor(() -> page.isFinishing(), 5000));
        assertEquals(RefundRecordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The game picker's launcher asks for a result, so the chosen game comes back to the screen that opened it. */
    @Test
    public void pickerLauncherAsksForResult() {
        // A bare Activity serves as caller, so the check depends only on the launcher and not on
        // the refund screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectRechargedGameActivity.goSelectRechargedGameActivity(caller, 1001, 7);
        // The last argument, 7, must come back as the request code of the queued start.
        assertEquals(7, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }

    /** After an account is picked from the list, the next tap opens the list again. */
    @Test
    public void accountListReopensAfterPick() {
        ApplyRefundActivity page = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class)).setup().get();
        assertTrue(TestBackend.waitFor(() -> "星海远征-官方版".equals(text(page, R.id.tv_game_name)), 5000));
        assertTrue(TestBackend.waitFor(page.findViewById(R.id.ll_account_container)::hasOnClickListeners, 5000));
        TestBackend.tap(page.findViewById(R.id.iv_history));
        RecyclerView accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_account_history);
        layout(accounts);
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_name).performClick();
        // After a pick, the next tap on the icon must leave the latest popup showing, so a pick
        // must not stop the icon from opening the list.
        TestBackend.tap(page.findViewById(R.id.iv_history));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Records with success and failure details. */
    @Test
    public void refundRecordsShowDetails() {
        RefundRecordActivity page = Robolectric.buildActivity(RefundRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundRecordActivity.class)).setup().get();
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        // The backend returns three records, and each has a different detail state.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        layout(rv);
        // Row 0 opens the success details dialog, row 1 opens the failure details dialog, and row
        // 2 has its details button hidden.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_look).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RefundSuccDetailsDialog);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_look).performClick();
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof RefundFailDetailsDialog);
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_look).getVisibility());
    }
}
