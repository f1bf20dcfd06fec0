/*
 * Robolectric tests of how an H5 game gets a process slot and how its page behaves. The first test
 * starts TestBackend, sets preferences and a packed channel, runs Main, and waits until Main's
 * pop-up chain starts H5GameActivity1 with slot 1 and the game's detail bean. It then builds that
 * activity from the same intent, checks the Game8UAPP bridge and the loaded URL, and leaves
 * through the back tips dialog. The second test asks H5GameServiceController directly for two
 * slots and checks that they differ.
 */
package com.valvonor.bizhewan.ui.web.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameService1;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameService2;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameService3;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameServiceController;
import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.ChannelApkTest;
import com.valvonor.bizhewan.ui.MainShellTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An H5 game in its process slot, its bridge to the 8U aggregation, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class H5GameTest {

    @Test
    public void channelH5GamePlaysInItsSlot() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.bindService(H5GameService1.class);
        TestBackend.bindService(H5GameService2.class);
        TestBackend.bindService(H5GameService3.class);
        CommonPreferences.getInstance().putHaveRequestPermission("1");
        // The browse-ad guide flag starts empty, so the later check for "1" shows that the pop-up
        // chain wrote it.
        CommonPreferences.getInstance().putHaveShowBrowseAdGameGuide("");
        // ad_gid 1009 names the game the chain should open; its 8U id 8009, checked below, does
        // not appear in this JSON.
        ChannelApkTest.packChannel("{\"channel_id\":\"c1\",\"ad_gid\":1009}");

        // Main's pop-up chain finds the channel's H5 game and starts it in slot 1
        MainShellTest.startMain();
        MainShellTest.run(700);
        // Only the head of the started-activity queue is checked, so if any other activity is
        // started first, this wait runs out after 8000 ms.
        boolean started = TestBackend.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(H5GameActivity1.class.getName());
        }, 8000);
        // Peeking does not consume the intent; this second peek only feeds the failure message,
        // and getNextStartedActivity takes the intent afterwards.
        Intent last = shadowOf(app).peekNextStartedActivity();
        assertTrue("last started: " + (last == null ? null : last.getComponent()), started);
        Intent game = shadowOf(app).getNextStartedActivity();
        // A missing extra reads as the default 0, which also fails this check.
        assertEquals(1, game.getIntExtra(BaseH5GameActivity.KEY_EXTRA_TARGET_PROCESS_ID, 0));
        GameDetailBean bean = (GameDetailBean) game.getSerializableExtra(BaseH5GameActivity.KEY_EXTRA_GAME_INFO);
        assertEquals(8009, bean.getPackage_info().getGid_8u());
        assertEquals("1", CommonPreferences.getInstance().getHaveShowBrowseAdGameGuide());

        // the game page opens the 8U login page and offers the bridge to the game's script
        H5GameActivity1 page = Robolectric.buildActivity(H5GameActivity1.class, game).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The bridge is not necessarily added by the time setup() returns, so this polls for up to
        // 3000 ms.
        assertTrue(TestBackend.waitFor(() -> shadowOf(webView).getJavascriptInterface("Game8UAPP") != null, 3000));
        // The 8U id 8009 from the bean appears in the login URL's path.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/8u_gid/8009/"));
        JSInterface bridge = (JSInterface) shadowOf(webView).getJavascriptInterface("Game8UAPP");
        // a role report missing its keys is dropped without harm
        bridge.uploadGameRoleInfo("{\"roleid\":\"1\"}");

        // leaving asks first (the app's own tips dialog); 退出游戏 closes the game's task
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        H5GameBackTipsDialog tips = MainShellTest.waitDialog(H5GameBackTipsDialog.class, 500);
        assertNotNull(tips);
        // tv_left is the button labelled 退出游戏; clicking it must finish the page.
        TextView leave = tips.findViewById(R.id.tv_left);
        assertEquals("退出游戏", leave.getText().toString());
        leave.performClick();
        assertTrue(page.isFinishing());
    }

    /** Two games started before either service connects take two slots. */
    @Test
    public void twoGamesStartedAtOnceTakeTwoSlots() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.bindService(H5GameService1.class);
        TestBackend.bindService(H5GameService2.class);
        TestBackend.bindService(H5GameService3.class);
        // Each bean carries only its 8U id, which is the key that onGamePageDestroy takes back as
        // a string.
        for (int gid : new int[]{8001, 8002}) {
            ChannelGameBean channel = new ChannelGameBean();
            channel.setGid_8u(gid);
            GameDetailBean bean = new GameDetailBean();
            bean.setPackage_info(channel);
            H5GameServiceController.INSTANCE.allocService(app, bean);
        }
        // Runs any main-looper work queued by the two allocations before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Intents come out in start order; if fewer than two were started, one of these reads gets
        // null and throws.
        int first = shadowOf(app).getNextStartedActivity().getIntExtra(BaseH5GameActivity.KEY_EXTRA_TARGET_PROCESS_ID, 0);
        int second = shadowOf(app).getNextStartedActivity().getIntExtra(BaseH5GameActivity.KEY_EXTRA_TARGET_PROCESS_ID, 0);
        // Both slots in the shared INSTANCE are freed before the assertion, so a failed check does
        // not leave them held.
        H5GameServiceController.INSTANCE.onGamePageDestroy(null, "8001");
        H5GameServiceController.INSTANCE.onGamePageDestroy(null, "8002");
        assertNotEquals(first, second);
    }
}
