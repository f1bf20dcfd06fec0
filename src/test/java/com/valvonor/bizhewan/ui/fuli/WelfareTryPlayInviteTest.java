/*
 * Robolectric tests drive the welfare screens for the try-play list and task detail, the invite
 * page and exchange codes against TestBackend, with TestLogin logging a user in before each test.
 * Each test starts an activity with WelfareTaskTest's start helper and polls with
 * TestBackend.waitFor until server data has reached the views. It then clicks views and checks the
 * next started intent, the latest toast, the latest dialog or a text. later() from the same helper
 * class is called before most follow-up clicks on a screen that has already been clicked.
 */
package com.valvonor.bizhewan.ui.fuli;

import static com.valvonor.bizhewan.ui.fuli.WelfareTaskTest.later;
import static com.valvonor.bizhewan.ui.fuli.WelfareTaskTest.row;
import static com.valvonor.bizhewan.ui.fuli.WelfareTaskTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayTaskDetailsActivity;
import com.valvonor.bizhewan.ui.mine.invite.FaceToFaceActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteUserActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Welfare: the try-play list and task detail, invite friends, exchange codes. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTryPlayInviteTest {

    @Before
    public void setUp() {
        // Runs before every test, so screens that need an account load as that user.
        TestLogin.login();
    }

    /** The try-play list shows each task, its rules page and opens a task's detail. */
    @Test
    public void tryPlayList() {
        TryPlayGameActivity activity = start(TryPlayGameActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // waitFor's boolean is asserted, so three rows not appearing within 5000 ms fails the test
        // instead of hanging it.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        activity.findViewById(R.id.tv_rule).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so the detail intent read
        // next belongs to the row click alone.
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewSampleActivity.class.getName(), rules.getComponent().getClassName());
        row(rv, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryPlayTaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; 801 is the same id
        // tryPlayTaskSignUpAndClaim passes in by hand.
        assertEquals(801, detail.getIntExtra("task_id", 0));
    }

    /** A load-more that fails is asked for again by the next one; no page is skipped. */
    @Test
    public void tryPlayFailedLoadMoreRetriesPage() {
        TryPlayGameActivity activity = start(TryPlayGameActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_Layout);
        // no network now
        EnvironmentUtils.getInstance().setEnvUrl("http://127.0.0.1:1");
        // The finally block runs TestBackend.start() even when the failed load-more never settles,
        // so the second load-more gets an answering backend.
        try {
            refresh.autoLoadMore();
            // The failed request has to run its course too, or the next autoLoadMore would find
            // the layout still busy.
            assertTrue(settle(refresh));
        } finally {
            TestBackend.start();
        }
        // page 2 is the end of the list; a skipped page would bring page 1's tasks again
        refresh.autoLoadMore();
        assertTrue(settle(refresh));
        // With page 2 empty, a correct retry adds nothing: the count stays 3, while a skipped page
        // would bring page 1's three tasks again and give 6.
        later();
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /** Lets the clock run, 100 ms a step, until the load-more has finished. */
    private static boolean settle(SmartRefreshLayout refresh) {
        // Each poll moves the main looper on by 100 ms and always yields true, so it can sit in
        // front of the state check with && and run on every poll.
        BooleanSupplier step = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return true;
        };
        // Waiting for a finishing state first matters. Checking for None alone could pass at once,
        // before the layout has left None to start loading; the second wait then sees it return to
        // idle.
        return TestBackend.waitFor(() -> step.getAsBoolean() && refresh.getState().isFinishing, 20000)
                && TestBackend.waitFor(() -> step.getAsBoolean() && refresh.getState() == RefreshState.None, 20000);
    }

    /** Playing before signing up is refused; signing up gives the account; a reward is claimed; an invite sub-task shares. */
    @Test
    public void tryPlayTaskSignUpAndClaim() {
        // Granted before the activity is built, so these permissions are already held when the
        // task flow reaches code that checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TryPlayTaskDetailsActivity.class);
        intent.putExtra("task_id", 801);
        intent.putExtra("gid", 1001);
        TryPlayTaskDetailsActivity activity = start(intent, TryPlayTaskDetailsActivity.class);
        TextView status = activity.findViewById(R.id.tv_task_status);
        // "报名任务" is the status a task shows before sign-up. Waiting for it confirms the detail
        // request has been applied.
        assertTrue(TestBackend.waitFor(() -> "报名任务".contentEquals(status.getText()), 5000));
        TestBackend.tap(activity.findViewById(R.id.tv_game_name));
        assertEquals(GameDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_try_now).performClick();
        // Asserted right after the click with no wait, so the refusal toast comes from the click
        // itself and needs no server round trip.
        assertEquals("请报名任务后试玩！", ShadowToast.getTextOfLatestToast());

        later();
        status.performClick();
        // The sign-up confirmation is kept as signUp so the later wait can tell the reward dialog
        // apart from it.
        Dialog signUp = ShadowDialog.getLatestDialog();
        signUp.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestBackend.waitFor(() -> "已报名".contentEquals(status.getText()), 5000));
        // The small account shown after sign-up comes from the backend's sign-up answer. It is
        // read only after the status has changed.
        assertEquals("bz90001_02", ((TextView) activity.findViewById(R.id.tv_task_small_account)).getText().toString());

        RecyclerView subTasks = activity.findViewById(R.id.recycler_view);
        assertEquals(3, subTasks.getAdapter().getItemCount());
        later();
        row(subTasks, 0).findViewById(R.id.tv_get_btn).performClick();
        // Waits for a showing dialog that is not the sign-up one, meaning the claim request came
        // back with its reward dialog.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != signUp && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().dismiss();
        // row() is looked up again on every poll because the adapter may rebind row 0 after the
        // claim. A view held from before could miss the new text.
        assertTrue(TestBackend.waitFor(() -> "已领取".contentEquals(((TextView) row(subTasks, 0).findViewById(R.id.tv_get_btn)).getText()), 5000));

        View invite = row(subTasks, 2).findViewById(R.id.tv_invite_btn);
        assertEquals(View.VISIBLE, invite.getVisibility());
        // The latest dialog before the click is captured, so the wait passes only if the invite
        // button opens a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        invite.performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000));
    }

    /** The invite page shows the earnings; copy link, face-to-face QR and the invited-user list. */
    @Test
    public void inviteFriends() {
        InviteFriendsActivity activity = start(InviteFriendsActivity.class);
        TextView count = activity.findViewById(R.id.tv_invite_count);
        // The count of 5 shows the invite summary has loaded. The profit text below is read only
        // after that.
        assertTrue(TestBackend.waitFor(() -> "5".contentEquals(count.getText()), 5000));
        assertEquals("累计获得收益15.70元", ((TextView) activity.findViewById(R.id.tv_profit)).getText().toString());

        activity.findViewById(R.id.tv_invite_link).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the suffix is compared, because the link's start depends on the environment's base
        // URL. The code is the logged-in account.
        assertTrue(cm.getText().toString().endsWith("/h5/invite.html?code=bz90001"));

        activity.findViewById(R.id.tv_invite_face).performClick();
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceToFaceActivity.class.getName(), face.getComponent().getClassName());
        // Building the face-to-face screen from the captured intent checks that the intent is
        // enough to create it.
        start(face, FaceToFaceActivity.class);

        activity.findViewById(R.id.tv_invite_list).performClick();
        // The invited-user screen is started from the intent the list button queued; its list must
        // then load three users.
        InviteUserActivity users = start(shadowOf(activity).getNextStartedActivity(), InviteUserActivity.class);
        RecyclerView rv = users.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
    }

    /** An empty code is refused, an unknown one shows the server's message, a valid one its reward; a game reward offers the game. */
    @Test
    public void exchangeCode() {
        ExchangeCodeActivity activity = start(ExchangeCodeActivity.class);
        RecyclerView rules = activity.findViewById(R.id.rv_exchange_illustration);
        assertTrue(TestBackend.waitFor(() -> rules.getAdapter().getItemCount() == 3, 5000));
        EditText code = activity.findViewById(R.id.ed_exchange_code);
        activity.findViewById(R.id.tv_exchange_btn).performClick();
        // An empty code is refused locally; the toast is there immediately after the click.
        assertEquals("请输入兑换码！", ShadowToast.getTextOfLatestToast());

        code.setText("NOSUCHCODE");
        later();
        activity.findViewById(R.id.tv_exchange_btn).performClick();
        // Only the start of the toast is matched, since the server's message follows that prefix.
        assertTrue(TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("接口暂无数据"), 5000));

        code.setText("BZVIP2024");
        later();
        activity.findViewById(R.id.tv_exchange_btn).performClick();
        // A known code brings a showing dialog. It is kept as common so the game reward's dialog
        // can be told apart from it.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog common = ShadowDialog.getLatestDialog();
        common.dismiss();

        code.setText("XHYZGIFT");
        later();
        activity.findViewById(R.id.tv_exchange_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != common, 5000));
        Dialog game = ShadowDialog.getLatestDialog();
        assertNotSame(common, game);
        // The game reward dialog carries the game's name and the gift title from the server's
        // answer.
        assertEquals("星海远征", ((TextView) game.findViewById(R.id.exchange_game_name)).getText().toString());
        assertEquals("星海远征独家礼包", ((TextView) game.findViewById(R.id.exchange_dialog_title)).getText().toString());
    }
}
