/*
 * Robolectric tests that drive the wish, friend, QR-card and awarded-activities screens, each
 * starting from the state TestLogin.login sets up. Each test builds an activity through start,
 * performs clicks, and checks which screen would open next by reading the intent the activity
 * recorded, using intentOf. Server replies arrive asynchronously, so the tests poll with
 * TestBackend.waitFor for up to 5000 ms instead of asserting right after a click. later() has to
 * run before a click that could land inside the double-click window left by an earlier click or an
 * earlier test. Rows are fetched with MineMessageFeedbackTest.row, and friend-list fragments are
 * found with activityFragment.
 */
package com.valvonor.bizhewan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.model.mine.wish.WishGameBean;
import com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatMpActivity;
import com.valvonor.bizhewan.ui.mine.awarded.AwardedActivitiesActivity;
import com.google.gson.Gson;
import com.valvonor.bizhewan.model.mine.friend.FriendBean;
import com.valvonor.bizhewan.ui.mine.friend.AddFriendActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvonor.bizhewan.ui.mine.friend.MyFriendActivity;
import com.valvonor.bizhewan.ui.mine.friend.MyQrCodeActivity;
import com.valvonor.bizhewan.ui.mine.friend.ScanActivity;
import com.valvonor.bizhewan.ui.mine.friend.adapter.MyFriendListAdapter;
import com.valvonor.bizhewan.ui.mine.wish.AddWishGameActivity;
import com.valvonor.bizhewan.ui.mine.wish.FailWishGameDetailsActivity;
import com.valvonor.bizhewan.ui.mine.wish.FindingWishGameDetailsActivity;
import com.valvonor.bizhewan.ui.mine.wish.FinishWishGameDetailsActivity;
import com.valvonor.bizhewan.ui.mine.wish.MyWishGamesActivity;
import com.valvonor.bizhewan.ui.mine.wish.adapter.MyWishGamesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Wishes, friends, scanning a friend's code, my QR card. */
@RunWith(RobolectricTestRunner.class)
public class MineWishFriendTest {

    /**
     * Runs before every test. awardedActivitiesMenu clears the login data partway through, so each
     * test depends on this call and not on whatever state an earlier test left.
     */
    @Before
    public void setUp() {
        TestLogin.login();
    }

    /**
     * Robolectric's setup() moves the activity through create, start and resume and makes it
     * visible. Only the instance is returned and the controller is dropped, so the lifecycle
     * cannot be driven any further from here. That is why friendsOverlappingReloads builds its own
     * controller.
     */
    static <T extends Activity> T start(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the recorded intent as it returns it, so a second call
     * returns the next recorded intent or null. The tests call this once after each click so that
     * the check reads the intent from that click.
     */
    static Intent intentOf(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Waits out DoubleClickCheck's window: its last click lives in statics that outlive a test while the
     * clock starts again with each test, so forget it and let the clock run a second.
     */
    static void later() {
        // Both click-check classes are reset, because a screen may use either one.
        for (Class<?> check : new Class<?>[]{com.valvonor.bizhewan.utils.DoubleClickCheck.class,
                com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck.class}) {
            // ReflectionHelpers throws if a named static field does not exist, so a renamed field
            // fails here rather than silently leaving the window in place.
            org.robolectric.util.ReflectionHelpers.setStaticField(check, "lastClickTime", 0L);
            org.robolectric.util.ReflectionHelpers.setStaticField(check, "lastClickTime2", 0L);
        }
        // Advances the main looper's clock by one second and runs any tasks that fall due in that
        // time, including work the screen posted while it was opening.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** From a search with no result: an empty name is refused; a wish with a screenshot is sent and the wish list opens. */
    @Test
    public void makeAWish() throws Exception {
        // An empty inputString means the name field starts blank, which the first submit below
        // depends on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWishGameActivity.class);
        intent.putExtra("inputString", "");
        intent.putExtra("fromPage", AddWishGameActivity.PAGE_GAME_SEARCH);
        AddWishGameActivity activity = start(intent, AddWishGameActivity.class);
        // Runs before the first click so that a click left over from another test cannot swallow
        // it.
        later();
        // Takes the dialog the page showed on start and closes it with tv_ok, so the later clicks
        // reach the page itself.
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.tv_ok).performClick();
        // The checkbox is toggled through its container, and the assertion confirms the tap
        // reached the checkbox.
        TestBackend.tap(activity.findViewById(R.id.ll_cb_container));
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_know)).isChecked());
        // With the agreement box ticked and the name still empty, submitting is refused with a
        // toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写游戏名称", ShadowToast.getTextOfLatestToast());

        // a screenshot chosen in the picker
        RecyclerView photos = activity.findViewById(R.id.recycler_photo);
        // The file only has to exist at a real path, since the picker result below carries just
        // the path. The three bytes are not a valid image.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(shot.getPath());
        // Tapping the first photo row starts the picker for a result, and
        // getNextStartedActivityForResult reads that request back.
        MineMessageFeedbackTest.row(photos, 0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult matches the reply to the picker intent it was given and hands the page the
        // chosen paths under "select_result".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // One chosen path yields two rows, so the list always keeps one more row than the number
        // of pictures.
        assertEquals(2, photos.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.ed_game_name)).setText("山海奇缘");
        // The earlier refused submit started a click window, and without this wait the second
        // submit could be ignored.
        later();
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting opens a confirm dialog, and the wish is sent only after its tv_ok is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The page finishes after the server replies, then opens the wish list.
        assertTrue(TestBackend.waitFor(activity::isFinishing, 5000));
        assertEquals(MyWishGamesActivity.class.getName(), intentOf(activity).getComponent().getClassName());
    }

    /** The wish list shows every wish; each status opens its own page with the server's details. */
    @Test
    public void followMyWishes() {
        MyWishGamesActivity list = start(new Intent(RuntimeEnvironment.getApplication(), MyWishGamesActivity.class), MyWishGamesActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The backend's wish list has three entries, so the check waits until all three rows are
        // present.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // Rows 0, 1 and 2 carry three different statuses. Each row opens its own details page, and
        // each intent is kept so it can be started later with the extras the list put in it.
        MineMessageFeedbackTest.row(rv, 0).performClick();
        Intent finding = intentOf(list);
        assertEquals(FindingWishGameDetailsActivity.class.getName(), finding.getComponent().getClassName());
        MineMessageFeedbackTest.row(rv, 1).performClick();
        Intent finish = intentOf(list);
        assertEquals(FinishWishGameDetailsActivity.class.getName(), finish.getComponent().getClassName());
        MineMessageFeedbackTest.row(rv, 2).performClick();
        Intent fail = intentOf(list);
        assertEquals(FailWishGameDetailsActivity.class.getName(), fail.getComponent().getClassName());
        // The add button is the first child of rl_add and is tapped through TestBackend.tap.
        TestBackend.tap(((ViewGroup) list.findViewById(R.id.rl_add)).getChildAt(0));
        assertEquals(AddWishGameActivity.class.getName(), intentOf(list).getComponent().getClassName());

        // Each details page is started from the captured intent, so it asks the server about the
        // wish that was tapped.
        FindingWishGameDetailsActivity findingPage = start(finding, FindingWishGameDetailsActivity.class);
        TextView tips = findingPage.findViewById(R.id.tv_tips);
        assertTrue(TestBackend.waitFor(() -> tips.getText().length() > 0, 5000));
        RecyclerView pics = findingPage.findViewById(R.id.recycler_photo);
        // The finding page shows the two screenshots from the server reply.
        assertEquals(2, pics.getAdapter().getItemCount());

        FinishWishGameDetailsActivity finishPage = start(finish, FinishWishGameDetailsActivity.class);
        RecyclerView games = finishPage.findViewById(R.id.recycler_view);
        // The adapter can still be null until the reply arrives, so the null check guards the
        // count.
        assertTrue(TestBackend.waitFor(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 2, 5000));

        FailWishGameDetailsActivity failPage = start(fail, FailWishGameDetailsActivity.class);
        TextView reason = failPage.findViewById(R.id.tv_fail_reason);
        assertTrue(TestBackend.waitFor(() -> reason.getText().toString().equals("游戏名称不明确，请补充游戏截图"), 5000));
    }

    /** A wish tapped just before the list reloads shorter: its read answer marks that wish and breaks no row. */
    @Test
    public void readWishAfterReload() {
        MyWishGamesActivity list = start(new Intent(RuntimeEnvironment.getApplication(), MyWishGamesActivity.class), MyWishGamesActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // getOriginAdapter unwraps SwipeRecyclerView's wrapping adapter, giving access to the
        // list's own data.
        MyWishGamesAdapter adapter = (MyWishGamesAdapter) ((SwipeRecyclerView) rv).getOriginAdapter();
        // The bean is kept before the list shrinks, so the check at the end does not depend on its
        // position.
        WishGameBean tapped = adapter.getItemData(2);
        MineMessageFeedbackTest.row(rv, 2).performClick();
        // The list is cut to its first row while the read request for row 2 is still in flight.
        // When the answer arrives, position 2 no longer exists. The sublist is copied because
        // subList is only a view of the adapter's own list.
        adapter.setData(new ArrayList<>(adapter.getList().subList(0, 1)));
        assertTrue(TestBackend.waitFor(() -> tapped.getRead_status() == 1, 5000));
    }

    /** The friend list holds requests and friends; accepting a request moves it among the friends. */
    @Test
    public void friendsAcceptRequest() {
        MyFriendActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class), MyFriendActivity.class);
        // activityFragment(…, 0) returns the friend list tab.
        Fragment list = activityFragment(activity, 0);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // The first row is of view type 1, a pending request. Agreeing turns it into type 2, a
        // friend, and the row count stays at three.
        assertEquals(1, rv.getAdapter().getItemViewType(0));
        MineMessageFeedbackTest.row(rv, 0).findViewById(R.id.tv_agree_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemViewType(0) == 2, 5000));
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /** After one request is rejected, agreeing to the one below it accepts that one. */
    @Test
    public void friendsRejectThenAccept() {
        MyFriendActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class), MyFriendActivity.class);
        RecyclerView rv = activityFragment(activity, 0).getView().findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        MyFriendListAdapter adapter = (MyFriendListAdapter) ((SwipeRecyclerView) rv).getOriginAdapter();
        // The rows are copied before a second request is inserted at position 1, right below the
        // first, which makes four rows.
        List<FriendBean> rows = new ArrayList<>(adapter.getList());
        FriendBean second = new Gson().fromJson("{\"friend_id\":\"90016\",\"nickname\":\"风起青萍\",\"type\":1}", FriendBean.class);
        rows.add(1, second);
        adapter.setData(rows);
        // Rejecting the first request takes the list back to three rows, and the inserted request
        // moves up to row 0.
        MineMessageFeedbackTest.row(rv, 0).findViewById(R.id.tv_reject_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // The agree button now sits on row 0, which must be the inserted request, so the check
        // reads that bean's type.
        MineMessageFeedbackTest.row(rv, 0).findViewById(R.id.tv_agree_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> second.getType() == 2, 5000));
    }

    /** Two reloads at once (the tab shown again, the screen resumed) list each friend once. */
    @Test
    public void friendsOverlappingReloads() {
        // The controller is kept so the screen can be paused and resumed after setup.
        ActivityController<MyFriendActivity> controller = Robolectric.buildActivity(MyFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class)).setup();
        Fragment list = activityFragment(controller.get(), 0);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // A one-element array holds the counter, because the anonymous observer can only capture
        // effectively final locals.
        int[] replies = {0};
        ((SwipeRecyclerView) rv).getOriginAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        // Showing the tab again starts one reload, and pause followed by resume starts a second
        // one before the first has returned.
        list.setUserVisibleHint(true);
        controller.pause().resume();
        assertTrue(TestBackend.waitFor(() -> replies[0] == 2, 5000));
        // After both replies the list still holds three rows, not six.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /** A scanned code is looked up and opens the add page; sending the request leaves it waiting. */
    @Test
    public void scanAndAddFriend() {
        // Permissions are granted in advance so that the scan screen can open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the "from" extra set, the friends screen builds both tabs, and index 1 is the
        // add-friend tab.
        MyFriendActivity friends = start(new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class).putExtra("from", true), MyFriendActivity.class);
        Fragment add = activityFragment(friends, 1);
        // Tapping the first child of rl_my_qr_code opens the QR card, and tapping the first child
        // of rl_sao opens the scanner.
        TestBackend.tap(((ViewGroup) add.getView().findViewById(R.id.rl_my_qr_code)).getChildAt(0));
        assertEquals(MyQrCodeActivity.class.getName(), intentOf(friends).getComponent().getClassName());
        TestBackend.tap(((ViewGroup) add.getView().findViewById(R.id.rl_sao)).getChildAt(0));
        Intent scanIntent = intentOf(friends);
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        ScanActivity scan = start(scanIntent, ScanActivity.class);
        // The scan callback is called directly with text carrying uid 90015, which skips the
        // camera.
        scan.onScanQRCodeSuccess("${base}/friend?uid=90015");
        // peekNextStartedActivity checks for the intent without removing it, so intentOf can still
        // read it afterwards.
        assertTrue(TestBackend.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null, 5000));
        Intent addIntent = intentOf(scan);
        AddFriendActivity page = start(addIntent, AddFriendActivity.class);
        TextView btn = page.findViewById(R.id.tv_add_or_wait_btn);
        assertEquals("风起青萍", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // Waits out the click window before sending the friend request.
        later();
        btn.performClick();
        // After the request is sent, the button reads 等待验证 and can no longer be clicked.
        assertTrue(TestBackend.waitFor(() -> "等待验证".contentEquals(btn.getText()), 5000));
        assertTrue(!btn.isClickable());
    }

    /** My QR card shows my name from the server, and 保存 on a phone's screen under the loaded avatar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myQrCode() {
        MyQrCodeActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MyQrCodeActivity.class), MyQrCodeActivity.class);
        TextView name = activity.findViewById(R.id.tv_name);
        assertTrue(TestBackend.waitFor(() -> "星海旅人".contentEquals(name.getText()), 5000));
        View save = activity.findViewById(R.id.tv_save_pic_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        ImageView avatar = activity.findViewById(R.id.iv_qr_header);
        assertTrue(TestBackend.waitFor(() -> avatar.getDrawable() != null, 5000));
        // getLocationInWindow writes x and y into the array. The bottom edge of the save button, y
        // plus height, must not pass the window height. For example, y = 1100 with height 96 gives
        // a bottom of 1196, which is within 1280.
        int[] at = new int[2];
        save.getLocationInWindow(at);
        assertTrue(save.getHeight() > 0 && at[1] + save.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    /** The activities menu opens the exchange-code page; logged out, the invite entry asks for login first. */
    @Test
    public void awardedActivitiesMenu() {
        AwardedActivitiesActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AwardedActivitiesActivity.class), AwardedActivitiesActivity.class);
        activity.findViewById(R.id.view_exchange_code).performClick();
        assertEquals(ExchangeCodeActivity.class.getName(), intentOf(activity).getComponent().getClassName());
        activity.findViewById(R.id.view_mp_wechat).performClick();
        assertEquals(WechatMpActivity.class.getName(), intentOf(activity).getComponent().getClassName());

        // Login data is cleared only after the first two entries have been checked, so only the
        // invite entry runs while logged out.
        UserManager.getInstance().clearLoginData();
        activity.findViewById(R.id.view_invite_player).performClick();
        String next = intentOf(activity).getComponent().getClassName();
        // The class name is used as the failure message, and any class whose name contains "Login"
        // passes.
        assertTrue(next, next.contains("Login"));
    }

    /**
     * Index 1 finds the AddFriendFragment and any other index finds the MyFriendListFragment,
     * taking the first match in the fragment manager's order. If no fragment matches, an
     * AssertionError naming the index fails the test.
     */
    static Fragment activityFragment(MyFriendActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (index == 1 ? f instanceof com.valvonor.bizhewan.ui.mine.friend.AddFriendFragment
                    : f instanceof com.valvonor.bizhewan.ui.mine.friend.MyFriendListFragment) {
                return f;
            }
        }
        throw new AssertionError("no fragment " + index);
    }
}
