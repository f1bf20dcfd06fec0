/*
 * Robolectric tests that drive the SDK's pages and the app's handling of a game's jump, checking
 * them through the activities, dialogs and toasts they produce. Each test begins in setUp with the
 * SDK singleton cleared, the test backend running, no SDK user stored and a new plain Activity as
 * the game. A page is opened by pulling the next started Intent off the launching activity's
 * shadow with start(), which checks its target class and builds it. Results that arrive after
 * network work are awaited with TestBackend.waitFor and a 5000 ms limit. id() finds SDK view ids
 * by name.
 */
package com.valvonor.bizhewan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.deeplink.DeepLinkActivity;
import com.valvonor.bizhewan.sdkextend.account.Sdk2AppLoginActivity;
import com.valvonor.bizhewan.sdkextend.backfloat.BackFloatingView;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.MainShellTest;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkPaySuccessResultActivity;
import com.valvonor.bizhewan.gamesdk.bean.ActivityNotice;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkAddSubAccountActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkDownAppDialog;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkExitActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkExitDialog;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkGameSpeedActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkSubAccountActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkWxServiceDialog;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * SDK pages after login and pay: the pay result page, adding a sub-account, the exit page's
 * contact, the WeChat-service notice; the app opened from a game: the switch-account confirmation
 * and the back-to-game button.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPagesTest {
    /**
     * The game's activity that SDK pages are launched from; setUp rebuilds it for each test, so
     * its queue of started activities begins empty.
     */
    private Activity game;

    /**
     * The order matters: the singleton is cleared and the backend started before anything builds
     * SDK pages, and the stored login is cleared before the game activity exists, so no user
     * carries over from an earlier test.
     */
    @Before
    public void setUp() {
        // a fresh game process: the SDK singleton starts uninitialised
        ReflectionHelpers.setStaticField(BZSDKManager.class, "instance", null);
        TestBackend.start();
        UserManager.getInstance().clearLoginData(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void thePayResultPageShowsItsPageThenOffersTheVipService() {
        // after a paid order the SDK opens the result page (source=pay)
        BZSdkPaySuccessResultActivity.jump(game, "order-1");
        // Takes the Intent that jump queued on the game and builds the page from it.
        BZSdkPaySuccessResultActivity result = start(game, BZSdkPaySuccessResultActivity.class);
        // The web view field being non-null is the sign that the page has finished setting up its
        // content.
        assertTrue(TestBackend.waitFor(() -> ReflectionHelpers.getField(result, "floating_webview") != null, 5000));
        // back: the follow-up pop-up (type 1) is the VIP customer service dialog
        result.findViewById(id("bzsdk_pay_success_back")).performClick();
        // Both checks are needed: an earlier dialog could still be the latest one, and the
        // follow-up dialog is only of use once it is on screen.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("添加VIP专属客服", ((TextView) dialog.findViewById(id("tv_vip_title"))).getText().toString());
        assertEquals(2, ((LinearLayout) dialog.findViewById(id("ll_vip_intro_container"))).getChildCount());
        dialog.findViewById(id("tv_cancel_vip_kefu")).performClick();
        // Runs the main looper's queued work so that whatever the cancel click posted has happened
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aGameJumpWithAnotherAccountAsksToSwitchAndLogsIn() {
        // another app user is logged in; the game's jump carries its own account's ticket
        TestLogin.login();
        // The page logs in with the ticket and uid from sdk_params; the nickname is what it shows
        // and what the success toast names.
        String jumpInfo = "{\"target\":\"kefu\",\"sdk_params\":{\"bz_app_ticket\":\"t-52001\",\"uid\":\"52001\","
                + "\"username\":\"bz52001\",\"nickname\":\"青山剑客\",\"real_username\":\"bz52001\"}}";
        MainActivity main = startMainFromGame(jumpInfo);
        // Advances 1500 ms of app time so Main can act on the jump before the next started
        // activity is read from it.
        MainShellTest.run(1500);
        Sdk2AppLoginActivity confirm = start(main, Sdk2AppLoginActivity.class);
        assertEquals("是否切换至以下账号", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("青山剑客", ((TextView) confirm.findViewById(R.id.tv_nick_name)).getText().toString());
        TestLogin.tapReady();
        confirm.findViewById(R.id.tv_login).performClick();
        // The toast and the current user id are checked only after the page has finished, since
        // both follow the login answer.
        assertTrue(TestBackend.waitFor(confirm::isFinishing, 5000));
        assertEquals("青山剑客切换成功！", ShadowToast.getTextOfLatestToast());
        // Written fully qualified because this file imports the SDK's UserManager; this is the
        // app's own user manager.
        assertEquals("52001", com.valvonor.bizhewan.ui.user.manager.UserManager.getInstance().getCurrentUserId());
    }

    @Test
    public void aGameJumpShowsTheBackToGameButton() {
        // the app opened from a game (sdk_params.game_pkg_name) offers the way back
        ReflectionHelpers.setStaticField(BackFloatingView.class, "mInstance", null);
        // The package manager has to know the game's package and a MAIN/LAUNCHER activity in it,
        // or there is no start intent for the back button to open; gameStart is the component the
        // test later expects to be opened.
        PackageInfo gamePkg = new PackageInfo();
        gamePkg.packageName = "com.example.game";
        gamePkg.applicationInfo = new ApplicationInfo();
        gamePkg.applicationInfo.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gamePkg);
        ComponentName gameStart = new ComponentName("com.example.game", "com.example.game.StartActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gameStart);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gameStart, launcher);
        MainActivity main = startMainFromGame("{\"target\":\"kefu\",\"sdk_params\":{\"game_pkg_name\":\"com.example.game\"}}");
        MainShellTest.run(1500);
        View back = BackFloatingView.get().getView();
        assertEquals(View.VISIBLE, back.getVisibility());
        // The button sits directly in the activity's content frame, not in a separate window.
        assertTrue(back.getParent() == main.findViewById(android.R.id.content));
        // 返回游戏 opens the game and hides the button
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the jump itself opened
        }
        // The loop above drained every activity the jump itself started, so the next started
        // activity read after this tap is the one the button opened.
        TestBackend.tap(back.findViewById(R.id.iv_back_game));
        assertEquals(View.GONE, back.getVisibility());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the game was not opened", opened);
        assertEquals(gameStart, opened.getComponent());
        // shown again (the next jump from the game) and dragged higher, 关闭 hides it and puts it back
        BackFloatingView.get().show();
        MainShellTest.run(500);
        float homeY = back.getY();
        // The touch lands at the view's centre, for example getX 20 and width 100 give x = 70.
        float x = back.getX() + back.getWidth() / 2f;
        float y = homeY + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A drag of 100 px upward: down at (x, y), a move to y - 100 at 50 ms, and release there
        // at 100 ms.
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
        MainShellTest.run(500);
        // A tolerance of 1 px; with homeY 800 the button must end near 700.
        assertEquals(homeY - 100, back.getY(), 1);
        // Close hides the button at once, and after 500 ms it is back at homeY, 100 px lower than
        // where it was dragged.
        TestBackend.tap(back.findViewById(R.id.iv_close));
        assertEquals(View.GONE, back.getVisibility());
        MainShellTest.run(500);
        assertEquals(homeY, back.getY(), 1);
    }

    @Test
    public void addingASubAccountAddsItsRowToTheList() {
        // the account logged in, its sub-account list: 添加小号, a name, 添加; RESULT_OK reloads the list
        UserInfo user = new UserInfo();
        // The user is stored through the SDK's UserManager before the list page is built, so the
        // page loads this account's sub-accounts.
        user.setUid("52001");
        user.setUsername("13800138000");
        UserManager.getInstance().setUser(game, user);
        BZSdkSubAccountActivity list = Robolectric.buildActivity(BZSdkSubAccountActivity.class).setup().get();
        // The click queues the add page on the list, which start(list, ...) then consumes.
        list.findViewById(id("tv_add_sub")).performClick();
        BZSdkAddSubAccountActivity add = start(list, BZSdkAddSubAccountActivity.class);
        ((EditText) add.findViewById(id("ed_sub_account"))).setText("小号三");
        add.findViewById(id("tv_add_btn")).performClick();
        assertTrue(TestBackend.waitFor(add::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // the list reloads with the new row
        shadowOf(list).receiveResult(new Intent(list, BZSdkAddSubAccountActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The two activities were built separately, so receiveResult above is what delivers add's
        // result to list. The wait then lasts until the adapter holds three rows, and the new
        // sub-account is expected in the third (position 2).
        ListView rows = list.findViewById(id("lv_sub_account"));
        assertTrue(TestBackend.waitFor(() -> rows.getAdapter().getCount() == 3, 5000));
        // getView with a null convertView inflates a row view for position 2, so its text can be
        // read without laying out the list.
        assertEquals("小号三", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(id("tv_sub_nick")))
                .getText().toString());
    }

    @Test
    public void theExitPagesContactOffersTheAppWhenItIsNotInstalled() {
        // on a device without the app, the page's 联系客服 checks the user's phone, then offers the app
        BZSdkExitActivity.jump(game, null);
        // The exit page shows its content in a Dialog held in the exitDialog field, not in the
        // activity's own layout.
        BZSdkExitActivity exit = start(game, BZSdkExitActivity.class);
        Dialog page = ReflectionHelpers.getField(exit, "exitDialog");
        assertTrue(TestBackend.waitFor(page::isShowing, 5000));
        // The SDK runs inside the app's own process here, so removing the app's own package makes
        // the app look not installed to the contact check.
        shadowOf(exit.getPackageManager()).removePackage(exit.getPackageName());
        WebView web = page.findViewById(id("web_content"));
        ((BZSdkExitDialog.BZSdkJSInterface) shadowOf(web).getJavascriptInterface("BzSdkCallNative")).contact();
        // The download dialog appears only after the phone check has answered.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BZSdkDownAppDialog, 5000));
        assertEquals("下载游戏盒子，领取更多福利", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(id("tv_down_info"))).getText().toString());
    }

    @Test
    public void theExitPagesLinkToAnotherSiteOpensOutside() {
        // a link to the page's own site loads in the page; one to another site opens outside
        BZSdkExitActivity.jump(game, null);
        BZSdkExitActivity exit = start(game, BZSdkExitActivity.class);
        Dialog page = ReflectionHelpers.getField(exit, "exitDialog");
        assertTrue(TestBackend.waitFor(page::isShowing, 5000));
        WebView web = page.findViewById(id("web_content"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Swapping only the page name keeps the loaded page's host, so this URL counts as the
        // page's own site.
        String own = shadowOf(web).getLastLoadedUrl().replace("quit_game.html", "rules.html");
        client.shouldOverrideUrlLoading(web, own);
        // The own-site link was loaded in the web view itself, so it is now the last loaded URL.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://other.example/logout.html");
        // The last loaded URL is unchanged, which shows the foreign link was not loaded in the
        // page.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // The outside view is started on the application, so it is read from the application's
        // shadow.
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/logout.html", outside.getDataString());
    }

    @Test
    public void theWeChatServiceNoticeClosesOnceTheServiceIsAdded() {
        // as the login screen shows a notice of type 2: 添加 opens the add page and polls until added
        ActivityNotice notice = new ActivityNotice();
        notice.setNotice_type("2");
        // TestBackend.start() returns the backend's base URL, and the add page lives under its /h5
        // path.
        notice.setQw_add_url(TestBackend.start() + "/h5/qw_add.html");
        BZSdkWxServiceDialog dialog = new BZSdkWxServiceDialog(game);
        dialog.setActivityNoticeJson(game, 1, "1", notice);
        boolean[] closed = new boolean[1];
        // A one-element array lets the lambda record the dismissal, since it cannot assign a local
        // variable.
        dialog.setMyDismissListener(() -> closed[0] = true);
        dialog.show();
        // The dialog must close by itself once the backend reports the service added, within 5000
        // ms.
        TestBackend.tap(dialog.findViewById(id("bzsdk_wx_dialog_click_icon")));
        assertTrue(TestBackend.waitFor(() -> closed[0], 5000));
    }

    /**
     * This test alone runs with a 360 by 640 dp, xhdpi screen configuration.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSpeedScreenSwitchesShowTheirSlider() {
        // 减速 shows the slow-down slider instead of the speed-up one, 加速 turns back
        BZSdkGameSpeedActivity speed = Robolectric.buildActivity(BZSdkGameSpeedActivity.class).setup().get();
        // isShown is true only when a view and all of its ancestors are visible, so each check
        // covers the slider's whole branch of the layout.
        TestBackend.tap(((ViewGroup) speed.findViewById(id("rl_switch_sub_btn"))).getChildAt(0));
        assertTrue(speed.findViewById(id("seekbar_sub_speed")).isShown() && !speed.findViewById(id("seekbar_add_speed")).isShown());
        TestBackend.tap(((ViewGroup) speed.findViewById(id("rl_switch_add_btn"))).getChildAt(0));
        assertTrue(speed.findViewById(id("seekbar_add_speed")).isShown() && !speed.findViewById(id("seekbar_sub_speed")).isShown());
    }

    /** As a game's SDK sends it (action com.bizhe.jump.inner), through DeepLinkActivity to Main. */
    private static MainActivity startMainFromGame(String jumpInfo) {
        // The action and the jump_cmd_info extra are the form the game's SDK sends; setClass
        // points the Intent at DeepLinkActivity explicitly.
        Intent jump = new Intent("com.bizhe.jump.inner");
        jump.putExtra("jump_cmd_info", jumpInfo);
        jump.setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        // Only create() is run; the Main start that DeepLinkActivity queues is then read and built
        // by start().
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, jump).create().get();
        return start(link, MainActivity.class);
    }

    /**
     * Looks up a view id by name in the app package's resources so the SDK's views are reached
     * without their R class; getIdentifier returns 0 for an unknown name.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Fails with a message naming the launching activity when nothing was started, and on a class
     * mismatch; otherwise builds the target from the same Intent and runs it through setup().
     */
    static <T extends Activity> T start(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
