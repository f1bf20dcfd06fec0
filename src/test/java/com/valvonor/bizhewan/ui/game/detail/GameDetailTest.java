/*
 * Robolectric tests drive GameDetailActivity against TestBackend. The backend is started and the
 * UserManager login is cleared before each test, and login is cleared again after it, so a test is
 * logged out unless it calls login(). open() builds the detail for a game id and returns only once
 * the game name is filled, so callers can read server data straight away. The tests cover the
 * header and pictures, layout checks on FolderTextView and the entry rows, reservation through a
 * stub calendar provider, the server-time dialog, login redirects, sharing, discount unlock, the
 * package list with download and launch, recharge and the circle and feedback links.
 */
package com.valvonor.bizhewan.ui.game.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.game.down.DownManageActivity;
import com.valvonor.bizhewan.ui.mine.feedback.FeedbackActivity;
import com.valvonor.bizhewan.ui.game.pay.PayActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.FolderTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Clearing the login here keeps a user set by another test class from turning logged-out
        // checks into logged-in ones.
        UserManager.getInstance().clearLoginData();
    }

    @After
    public void tearDown() {
        // Clearing again after the test keeps this class's login() out of whichever test runs
        // next.
        UserManager.getInstance().clearLoginData();
    }

    /** Logs in the way the login flow does once the server has answered. */
    static void login() {
        // Only uid, token, account and nickname are set. The token is a fixed value the test
        // backend gets sent; no login request is made.
        User user = new User();
        user.setUid("90001");
        user.setToken("tk_90001_stub");
        user.setAccount("bz90001");
        user.setNickname("星海旅人");
        UserManager.getInstance().setUser(user);
    }

    static GameDetailActivity open(int gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
        intent.putExtra(GameDetailActivity.INTENT_GAME_ID, gameId);
        // setup() runs the activity through create, start and resume, so the detail request has
        // been sent when it returns.
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_game_name);
        // A non-empty name means the detail answer has been applied. waitFor's timeout turns a
        // missing answer into a failed assertion.
        assertTrue(TestBackend.waitFor(() -> name.getText().length() > 0, 5000));
        return activity;
    }

    /** Waits out DoubleClickCheck's window (it reads the wall clock; its last click may come from another test). */
    public static void later() {
        try {
            // A real 900 ms sleep, because idling the Robolectric looper does not move the wall
            // clock that DoubleClickCheck reads.
            Thread.sleep(900);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the interruption stays visible to the caller.
            Thread.currentThread().interrupt();
        }
    }

    static String text(View root, int id) {
        // The id must name a TextView under root; otherwise the cast or the null view throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Header, pictures (tap opens the preview), discount and similar games. */
    @Test
    public void openDetailShowsGame() {
        GameDetailActivity activity = open(1001);
        assertEquals("星海远征", text(activity.getWindow().getDecorView(), R.id.tv_game_name));
        assertEquals("1.5", text(activity.getWindow().getDecorView(), R.id.tv_game_discount));
        // The loading cover is gone once the detail has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
        RecyclerView similar = activity.findViewById(R.id.rv_similar_game);
        assertTrue(TestBackend.waitFor(() -> similar.getAdapter().getItemCount() > 1, 5000));

        RecyclerView intro = activity.findViewById(R.id.rv_game_intro);
        assertEquals(2, intro.getAdapter().getItemCount());
        // Position 1 is the second intro item. Clicking its image queues the preview intent
        // checked next.
        intro.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_intro_img).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasePhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    /** A folded text (the game's other names) measures to its two lines on the first pass, padded or not. */
    @Test
    public void foldedTextMeasuresToItsLines() {
        GameDetailActivity activity = open(1001);
        int[] heights = new int[2];
        // Runs twice: padding 0, then 20 on each side, which adds 40 to the height.
        for (int padding = 0; padding < 2; padding++) {
            FolderTextView folded = new FolderTextView(activity);
            folded.setPadding(20 * padding, 20 * padding, 20 * padding, 20 * padding);
            folded.setText("星海远征H5\n星海远征满V版\n星海远征折扣版\n星海远征GM版");
            // Exactly 300 px wide with an unspecified height, so the view decides its own height
            // from its folded lines.
            folded.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The measured height must stay below the full text layout's height plus the vertical
            // padding, so the view is measured shorter than all four lines.
            assertTrue(folded.getMeasuredHeight() < folded.getLayout().getHeight() + 40 * padding);
            // Taking off the 40 px padding on the second pass leaves the content height. If the
            // two passes agree, padding did not change the number of lines shown.
            heights[padding] = folded.getMeasuredHeight() - 40 * padding;
        }
        assertEquals(heights[0], heights[1]);
    }

    /** At phone size 反馈, 全部公告, 代金券, 礼包 and 社区 are shown each on its own spot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void entriesApart() {
        GameDetailActivity activity = open(1001);
        View posts = activity.findViewById(R.id.ll_post_container);
        // The post container becoming visible is taken as the sign that the rows below have their
        // data and their final place.
        assertTrue(TestBackend.waitFor(() -> posts.getVisibility() == View.VISIBLE, 5000));
        int[] ids = {R.id.tv_feedback, R.id.tv_all_notice, R.id.tv_coupon, R.id.tv_gift_package, R.id.tv_bottom_go_community};
        Rect[] spots = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View v = activity.findViewById(ids[i]);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            spots[i] = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            // Each entry must be shown and have a non-empty box on screen; an empty rectangle
            // never intersects anything, so the overlap check alone would not catch it.
            assertTrue(v.isShown() && !spots[i].isEmpty());
            // Compares every new box with all earlier ones, ten pairs for the five entries.
            for (int j = 0; j < i; j++) {
                assertTrue(!Rect.intersects(spots[i], spots[j]));
            }
        }
    }

    /** An unreleased game is reserved after the tips dialog; the button then counts the user. */
    @Test
    public void reserveGame() {
        // Reserving needs a logged-in user, and the calendar permissions let the reminder be
        // written without a request.
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The host's part: the device's calendar provider
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // Game 1005 is the unreleased one in the backend; its button shows the reservation count
        // of 1286.
        GameDetailActivity activity = open(1005);
        TextView button = activity.findViewById(R.id.btn_game_reservation);
        assertEquals("预约（1286）", button.getText().toString());
        // the reservation group stands where the coupon and gift group is hidden
        assertTrue(button.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_coupon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gift_package).getVisibility());
        assertEquals("即将上线", text(activity.getWindow().getDecorView(), R.id.tv_down_or_open));
        button.performClick();
        // Idling lets the tips dialog appear before it is read as the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The button is disabled once the reservation succeeds, and its count goes up by one to
        // 1287.
        assertTrue(TestBackend.waitFor(() -> !button.isEnabled(), 5000));
        assertEquals("已预约（1287）", button.getText().toString());
    }

    /** Stands in for the device's calendar: stores nothing, answers each insert with a new row id. */
    public static class CalendarProvider extends android.content.ContentProvider {
        /**
         * Row-id counter for inserts; it starts at 0 and is pre-incremented, so the first insert
         * gets 1.
         */
        private long id;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // Returns no cursor, so nothing can be read back from the stub.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Any query part of the URI is dropped before the new id is appended; each insert gets
            // the next id, 1, 2, 3 and so on.
            return android.content.ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), ++id);
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            // Reports zero rows affected, since nothing is stored.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The server row opens the list of server-opening times. */
    @Test
    public void serverTimes() {
        GameDetailActivity activity = open(1001);
        assertEquals("双线1服", text(activity.getWindow().getDecorView(), R.id.tv_server_name));
        activity.findViewById(R.id.view_start_server_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server row opens a GameStartServerTimeDialog, which must list more than one server
        // time.
        assertTrue(dialog instanceof GameStartServerTimeDialog);
        RecyclerView servers = dialog.findViewById(R.id.rv_server);
        assertTrue(servers.getAdapter().getItemCount() > 1);
    }

    /** Login-gated rows send a logged-out user to login. */
    @Test
    public void couponWithoutLoginGoesToLogin() {
        GameDetailActivity activity = open(1001);
        activity.findViewById(R.id.tv_coupon).performClick();
        // LoginActivity.goLoginActivity hands on to the login centre
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains(".login."));
    }

    /** Share to WeChat with the game's share data. */
    @Test
    public void shareGame() {
        login();
        GameDetailActivity activity = open(1001);
        // ShareAction.shared is a static list, so it is emptied first. A count of one then means
        // this click made exactly one share.
        ShareAction.shared.clear();
        activity.findViewById(R.id.iv_share_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        RecyclerView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        assertEquals(4, tiles.getAdapter().getItemCount());
        // The first of the four tiles shares to the WEIXIN platform; the share must carry media
        // built from the game's share data.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TestBackend.waitFor(() -> ShareAction.shared.size() == 1, 5000));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shared.get(0).getPlatform());
        assertNotNull(ShareAction.shared.get(0).getMedia());
    }

    /** Unlocking the member discount warns first, then shows the discount. */
    @Test
    public void unlockDiscount() {
        login();
        GameDetailActivity activity = open(1001);
        // The unlock row is shown to a logged-in user whose discount is still locked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_unlock).getVisibility());
        later();
        activity.findViewById(R.id.rl_unlock).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        // Only the warning dialog's text is checked here; pressing its OK button sends the unlock
        // request.
        assertEquals("请勿向他人泄露折扣，否则会被封号。是否立即解锁？", text(warn.getWindow().getDecorView(), R.id.tv_content));
        warn.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestBackend.waitFor(() -> {
            // Each poll idles the looper 100 ms, so delayed UI work after the unlock answer runs
            // before the row is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return activity.findViewById(R.id.ll_zhekou).getVisibility() == View.VISIBLE;
        }, 5000));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_unlock).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.valvonor.bizhewan.ui.game.detail.unlock.UnlockZheKouSuccDialog);
    }

    /** A game with several packages opens the package list from the download area. */
    @Test
    public void severalPackagesOpenChannelList() {
        GameDetailActivity activity = open(1001);
        // The charge row is shown because game 1001 has several packages.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_down_charge).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        later();
        activity.findViewById(R.id.tv_down).performClick();
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda store the intent it takes off the queue. A lambda can
        // only capture effectively final locals, and the intent can be read only once.
        assertTrue(TestBackend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000));
        Intent next = started[0];
        assertEquals(GameChargeSelectActivity.class.getName(), next.getComponent().getClassName());

        GameChargeSelectActivity select = Robolectric.buildActivity(GameChargeSelectActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_channel);
        // The package list holds three channels for this game.
        assertEquals(3, list.getAdapter().getItemCount());
        // 联系客服 sends a logged-out user to login; 下载管理 opens the download list
        TestBackend.tap(select.findViewById(R.id.tv_contact_kefu));
        // The user is logged out here, so customer service leads to login.
        assertTrue(shadowOf(select).getNextStartedActivity().getComponent().getClassName().contains(".login."));
        // The first child of the download-manager group is tapped; it opens the download list.
        TestBackend.tap(((android.view.ViewGroup) select.findViewById(R.id.ll_down_manager)).getChildAt(0));
        assertEquals(DownManageActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // 下载 on the first package fetches it; once the game is installed the button opens it
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920); // the rows arrive after the first layout pass
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_down_or_open);
        // The first package is not downloaded yet, so its button says 下载.
        assertEquals("下载", button.getText().toString());
        later();
        button.performClick();
        // Each poll idles 20 ms. The download gets up to 10 s to finish and turn the button to 安装.
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return "安装".contentEquals(button.getText());
        }, 10000));
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = "com.example.game1001";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Installs a package under the name the first channel refers to, so the app now finds the
        // game on the device.
        shadowOf(select.getPackageManager()).installPackage(game);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName);
        // Without a launcher entry for the package, a launch-intent lookup for it finds nothing.
        // This adds one, so pressing the button can open the game.
        shadowOf(select.getPackageManager()).addResolveInfoForIntent(launch, resolve(game.packageName));
        later();
        button.performClick();
        // Only the started activity's package is compared, since the activity name comes from the
        // stub resolve info.
        assertEquals(game.packageName, shadowOf(select).getNextStartedActivity().getComponent().getPackageName());
    }

    private static android.content.pm.ResolveInfo resolve(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity name is the package plus ".MainActivity"; only a non-empty launcher
        // component is needed.
        info.activityInfo.name = packageName + ".MainActivity";
        return info;
    }

    /** Recharge goes to the pay screen for this game. */
    @Test
    public void rechargeOpensPay() {
        login();
        GameDetailActivity activity = open(1001);
        activity.findViewById(R.id.tv_recharge).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Recharge for a logged-in user goes straight to the pay screen.
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The game's circle and the problem report open from the detail. */
    @Test
    public void circleAndProblemReport() {
        login();
        GameDetailActivity activity = open(1001);
        activity.findViewById(R.id.rl_go_community).performClick();
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), circle.getComponent().getClassName());
        // 2001 is the circle id in the game's detail answer; a missing extra gives 0 and fails.
        assertEquals(2001, circle.getIntExtra("cId", 0));
        activity.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
