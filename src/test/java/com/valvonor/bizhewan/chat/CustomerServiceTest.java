/*
 * Follows the customer-service entry points from their static starters to the screens they open,
 * with the Unicorn and NIMClient SDKs running inside Robolectric. Most tests call a starter on a
 * plain Activity, take the intent it recorded with shadowOf(...).getNextStartedActivity, and build
 * that screen through start, which first asserts the target class. Shared static state (the login,
 * the cached game, the unread count and the global login callback) is cleared both before and
 * after each test. Tests that wait for SDK or backend work either poll with TestBackend.waitFor or
 * advance time with MainShellTest.run.
 */
package com.valvonor.bizhewan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.NIMClient;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.preferences.SendGameInfoCache;
import com.valvonor.bizhewan.preferences.SendGameInfoPreferences;
import com.valvonor.bizhewan.sdkextend.VIPKeFuActivity;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.MainShellTest;
import com.valvonor.bizhewan.ui.customer.service.CustomerServiceActivity;
import com.valvonor.bizhewan.ui.mine.MineFragment;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Customer service: Qiyu (stand-in) service screen, game discount shortcut, VIP group, NIM entrance. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * Runs both before and after each test, so every test starts and ends with no user, no cached
     * game, no unread messages and no pending login callback.
     */
    @Before
    @After
    public void tearDown() {
        // A callback left by an earlier login screen would otherwise fire during this test's
        // logins.
        BaseLoginActivity.myGlobalLoginCall = null;
        UserManager.getInstance().clearLoginData();
        SendGameInfoPreferences.getInstance().clearAll();
        // Zero keeps the Mine badge hidden at the start of the badge test.
        Unicorn.setUnreadCount(0);
    }

    /**
     * Starts TestBackend before building the plain Activity that the starters launch from.
     */
    private static Activity from() {
        TestBackend.start();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fails clearly when nothing or the wrong screen was started, then runs the full lifecycle
     * through setup.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> cls) {
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void contactServiceWhileLoggedInOpensTheServiceScreen() {
        TestLogin.login();
        Activity from = from();
        QiYuUserUtils.contactKeFu(from);
        // A condition that is never true makes waitFor simply spend 200 ms; its result is ignored.
        TestBackend.waitFor(() -> false, 200); // the SDK answers setUserInfo on the main looper
        // The intent recorded on the launching Activity is what this builds; a second call to
        // getNextStartedActivity would return the next intent, not this one.
        CustomerServiceActivity screen = start(shadowOf(from).getNextStartedActivity(), CustomerServiceActivity.class);
        TestBackend.waitFor(() -> false, 200);
        assertEquals("联系客服", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof ServiceMessageFragment);
    }

    @Test
    public void contactServiceLoggedOutStillOpensTheServiceScreen() {
        Activity from = from();
        QiYuUserUtils.contactKeFu(from);
        TestBackend.waitFor(() -> false, 200);
        start(shadowOf(from).getNextStartedActivity(), CustomerServiceActivity.class);
    }

    @Test
    public void cachedGameGoesStraightToDiscountApplication() {
        Activity from = from();
        QiYuUserUtils.contactKeFuWithGameInfo(from);
        // With nothing cached the starter opens no screen at all.
        assertNull("no cached game: nothing opens", shadowOf(from).getNextStartedActivity());

        // Caches game 1001; the starter must then pass that id as INTENT_GAME_ID, and the default
        // 0 shows when the extra is missing.
        SendGameInfoPreferences.getInstance().putSendGameInfoKefuMessage(new SendGameInfoCache(1001, "星海远征", 0L, 1));
        QiYuUserUtils.contactKeFuWithGameInfo(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ApplyDiscountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra(ApplyDiscountActivity.INTENT_GAME_ID, 0));
    }

    @Test
    public void vipServicePageShowsItsTipsAndNeedsWeChat() {
        TestLogin.login();
        Activity from = from();
        VIPKeFuActivity.goVIPKeFuActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<VIPKeFuActivity> controller =
                Robolectric.buildActivity(VIPKeFuActivity.class, intent).setup();
        VIPKeFuActivity screen = controller.get();
        RecyclerView intro = screen.findViewById(R.id.rv_intro);
        // The three tips come from the backend, so the list is polled for up to 8000 ms.
        assertTrue(TestBackend.waitFor(() -> intro.getAdapter().getItemCount() == 3, 8000));
        // not bound to WeChat and WeChat is not installed here
        screen.findViewById(R.id.tv_add).performClick();
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy(); // ends the join poll the click started
    }

    /** NIM, initialised by the application with its options, opens a message notification on 社区. */
    @Test
    public void imNotificationOpensMainOnCommunity() {
        TestBackend.start();
        // the tap on NIM's notification opens its entrance with the messages in NIM's extra
        Class<? extends Activity> entrance = NIMClient.options.statusBarNotificationConfig.notificationEntrance;
        // The entrance is read from the options the application set at startup.
        assertEquals(MainActivity.class, entrance);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), entrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new java.util.ArrayList<String>());
        Activity main = Robolectric.buildActivity(entrance, tap).setup().get();
        MainShellTest.run(1400); // Main reads its intent 1.3 s after it opens
        // Page 1 of the main pager is 社区.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.act_main_pager)).getCurrentItem());
    }

    /** Main built anew in one step, as on a configuration change, keeps its service bubble. */
    @Test
    public void recreatedMainKeepsTheServiceBubble() {
        TestBackend.start();
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup().recreate();
        MainShellTest.run(100);
        assertNotNull(FloatingView.get().getView());
        assertEquals(main.get().findViewById(android.R.id.content), FloatingView.get().getView().getParent());
    }

    @Test
    public void unreadServiceMessagesShowAsABadgeOnMine() {
        TestLogin.login();
        org.robolectric.android.controller.ActivityController<FragmentActivity> host =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment mine = new MineFragment();
        // commitNow runs the transaction synchronously, so getView is non-null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TextView badge = mine.getView().findViewById(R.id.mine_middle_customer_service).findViewById(R.id.tv_msg_count);
        assertEquals(View.GONE, badge.getVisibility());
        Unicorn.setUnreadCount(3); // as the SDK tells its listeners when service messages arrive
        // getText returns a CharSequence, hence contentEquals rather than equals.
        assertTrue(TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()), 2000));
        Unicorn.setUnreadCount(0);
        // Dropping the count back to 0 must hide the badge again.
        assertTrue(TestBackend.waitFor(() -> badge.getVisibility() == View.GONE, 2000));
        host.pause().stop().destroy(); // the page leaves the SDK's listeners
    }
}
