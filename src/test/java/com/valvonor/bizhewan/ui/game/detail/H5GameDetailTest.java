/*
 * Checks the game detail for game 1010 under Robolectric: its gift list, where one row offers a
 * month card and the next offers a share, and its 在线玩 button. Each test starts TestBackend and
 * logs in through GameDetailTest, and clears the login data afterwards. Shares are observed
 * through the ShareAction.shared list. Play is observed through the service connections
 * Robolectric records on the application.
 */
package com.valvonor.bizhewan.ui.game.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameServiceConnection;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Share-to-unlock and month-card gifts and H5 play from the detail, on game 1010 (H5 only). */
@RunWith(RobolectricTestRunner.class)
public class H5GameDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
        GameDetailTest.login();
    }

    @After
    public void tearDown() {
        // Clearing the login here keeps the logged-in user from carrying over into the next test.
        UserManager.getInstance().clearLoginData();
    }

    /** A month-card gift offers the card; a share gift opens the share dialog and shares to WeChat. */
    @Test
    public void monthCardAndShareGifts() {
        GameDetailActivity detail = GameDetailTest.open(1010);
        detail.findViewById(R.id.tv_gift_package).performClick();
        Intent[] started = new Intent[1];
        // The array slot stores the first intent the gift click started, and the gift page is then
        // built from it.
        assertTrue(TestBackend.waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null, 5000));
        GameGiftPackageActivity gifts = Robolectric.buildActivity(GameGiftPackageActivity.class, started[0]).setup().get();
        RecyclerView groups = gifts.findViewById(R.id.rv_gift);
        assertTrue(TestBackend.waitFor(() -> groups.getAdapter().getItemCount() > 0, 5000));
        // Idling lays out the group rows so their nested rv_type_gift lists can be reached through
        // view holders.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rows = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_type_gift);

        // Row 0's button must open a GameMonthCardGiftDialog. The dialog is dismissed before the
        // share row is used.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_receive_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameMonthCardGiftDialog);
        ShadowDialog.getLatestDialog().dismiss();

        TextView share = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_receive_btn);
        assertEquals("分享", share.getText().toString());
        // The list is emptied first so that the size check below counts only the share made by
        // this click.
        ShareAction.shared.clear();
        share.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The share dialog's rv_share tiles are read from the latest dialog. Tile 0 must record
        // exactly one share, to SHARE_MEDIA.WEIXIN.
        RecyclerView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TestBackend.waitFor(() -> ShareAction.shared.size() == 1, 5000));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shared.get(0).getPlatform());
    }

    /** An H5-only game shows only 在线玩; tapping it binds an H5 game service, which launches the game once it connects. */
    @Test
    public void playH5Online() {
        GameDetailActivity detail = GameDetailTest.open(1010);
        View online = detail.findViewById(R.id.rl_play_online);
        // The play-online row only turns visible once the detail has loaded. The download and
        // progress area must then be GONE.
        assertTrue(TestBackend.waitFor(() -> online.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_down_and_progress_container).getVisibility());
        GameDetailTest.later();
        online.performClick();
        // The click is checked only through a bound H5GameServiceConnection, not through any
        // started activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().stream()
                .anyMatch(c -> c instanceof H5GameServiceConnection));
    }
}
