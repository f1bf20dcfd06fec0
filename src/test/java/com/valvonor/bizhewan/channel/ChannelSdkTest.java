/*
 * Drives the game-facing SDK through a session inside Robolectric. Each test first nulls the SDK
 * singletons, registers a Recorder that writes every callback as a short token into one shared
 * StringBuilder, then calls Game8USDK and polls that text with TestBackend.waitFor until the
 * expected token appears. SDKUtils.putConfigInfo has to run before ReflectFactory.init, because
 * the agent passed to it decides which channel createChannel builds: the debug agent gives
 * DebugChannel. The splash test instead advances the main looper's clock to check the timer of a
 * ChannelSplashActivity subclass.
 */
package com.valvonor.bizhewan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dralevex.sdk.ChannelSplashActivity;
import com.dralevex.sdk.Game8USDK;
import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.MultiSdkChannel;
import com.dralevex.sdk.ReflectFactory;
import com.dralevex.sdk.beans.FcmInfo;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.debug.DebugChannel;
import com.dralevex.sdk.debug.DebugConfigInfo;
import com.dralevex.sdk.interfaces.ISdkResultListener;
import com.dralevex.sdk.utils.SDKUtils;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkExitActivity;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A game (or the H5 game page) calls Game8USDK; MultiSdkChannel builds the channel by
 * name (BiZheChannel, or DebugChannel for the debug agent), which goes through SDKAdpater to
 * BZSDKManager; the results come back through MultiSDK to the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * Every Recorder callback appends a token ending in ';' here. Tests search it with contains,
     * so the order of callbacks is not checked, and a token once written stays for the rest of the
     * test.
     */
    private final StringBuilder results = new StringBuilder();
    /**
     * A plain Activity used as the game's screen; pay and exit start their screens from it, and
     * shadowOf(game) reads what was started.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // a fresh game process: no SDK or channel yet
        reset(BZSDKManager.class, "instance");
        reset(MultiSDK.class, "sdk");
        reset(MultiSdkChannel.class, "instance");
        // With no stored login, the pay call further down must fail with the SDK's not-logged-in
        // message.
        UserManager.getInstance().clearLoginData(RuntimeEnvironment.getApplication());
        // Same app id as passed to putConfigInfo and init, so every layer sees one game.
        ConfigInfo.appid = "1001";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before init so the init callback cannot arrive before anyone records
        // it.
        Game8USDK.getInstance().setSDKListener(new Recorder());
    }

    @Test
    public void bizheChannelCarriesInitRolePayAndExit() {
        // Must precede ReflectFactory.init, which reads this config to pick the channel.
        SDKUtils.putConfigInfo("1001", "bz001", "265", "1");
        ReflectFactory.getInstance().init(game);
        Game8USDK.getInstance().init("1001", game);
        // Init answers asynchronously; waitFor polls the recorded text for up to 3000 ms.
        assertTrue(TestBackend.waitFor(() -> results.toString().contains("init;"), 3000));

        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r100");
        role.setRoleName("剑客");
        Game8USDK.getInstance().setRoleInfo(role, 2, game);
        assertTrue(TestBackend.waitFor(() -> results.toString().contains("role;"), 5000));

        // no player logged in yet: the pay fails with the SDK's message, under the game's order id
        OrderInfo order = new OrderInfo();
        order.setCpOrderId("cp-1");
        order.setMoney("6");
        order.setProductName("60钻石");
        Game8USDK.getInstance().pay(order, game);
        // The expected token is built exactly as Recorder.onPayFailed writes it: "payFailed ", the
        // game's order id, a space, the message, then ';'.
        assertTrue(TestBackend.waitFor(() -> results.toString().contains("payFailed cp-1 没有登录;"), 3000));

        // fcm answers adult and real-named for the aggregation user
        UserInfo user = new UserInfo();
        user.setUid("g-1");
        // The aggregation user must be set before fcm, which answers for that user.
        MultiSDK.getInstance().setUserInfo(user);
        final FcmInfo[] fcm = new FcmInfo[1];
        // A one-element array lets the lambda store the result; the assertions read it right after
        // the call, so the answer must come back synchronously or fcm[0] is still null.
        MultiSdkChannel.getInstance().getChannel().fcm(info -> fcm[0] = info, game);
        assertTrue(fcm[0].isRealName());
        assertEquals(20, fcm[0].getAge());

        // An extension type the channel does not handle answers only with a toast, read back
        // through ShadowToast.
        MultiSdkChannel.getInstance().getChannel().extendFunction(game, 1, null, null);
        assertEquals("不支持该功能", ShadowToast.getTextOfLatestToast());

        // the channel has its own exit dialog
        assertTrue(Game8USDK.getInstance().isSupportExitDialog());
        Game8USDK.getInstance().exit(game);
        // Exit is checked by the next activity started from the game screen, not by an exit
        // callback.
        assertEquals(BZSdkExitActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDebugAgentGetsTheDebugChannel() {
        // Only the agent differs from the other test; no Game8USDK.init is needed to build the
        // channel.
        SDKUtils.putConfigInfo("1001", DebugConfigInfo.getInstance().getAgent(), "265", "1");
        ReflectFactory.getInstance().init(game);
        assertTrue(ReflectFactory.getInstance().createChannel(game) instanceof DebugChannel);
    }

    @Test
    public void aGameSplashEndsAfterThreeSeconds() {
        // the game's launcher subclasses ChannelSplashActivity
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        // 2900 ms is just under the three-second timer, so no stop yet; the further 200 ms brings
        // the total to 3100 ms, past it, and exactly one stop must follow.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900));
        assertEquals(0, splash.stops);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, splash.stops);
    }

    /**
     * Counts onSplashStop calls so the test can see when and how often the splash ends; the
     * background is opaque white.
     */
    public static class GameSplash extends ChannelSplashActivity {
        int stops;
        public int getBackgroundColor() { return 0xffffffff; }
        public void onSplashStop() { stops++; }
    }

    /**
     * Works on private fields through setAccessible; passing null as the target only works for
     * static fields.
     */
    private static void reset(Class<?> clazz, String field) throws Exception {
        java.lang.reflect.Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * A non-static inner class so it can append to this test's results; cancel, switch-account and
     * failure callbacks that write nothing cannot be waited for.
     */
    private class Recorder implements ISdkResultListener {
        public void onInitSuccess() { results.append("init;"); }
        public void onInitFailed(String errMsg) { results.append("initFailed ").append(errMsg).append(';'); }
        public void onLoginSuccess(UserInfo userInfo) { results.append("login ").append(userInfo.getUid()).append(';'); }
        public void onLoginCancel() { }
        public void onLoginFailed(String errMsg) { results.append("loginFailed ").append(errMsg).append(';'); }
        public void onSetRoleInfoSuccess() { results.append("role;"); }
        public void onSetRoleInfoFailed(String errMsg) { results.append("roleFailed ").append(errMsg).append(';'); }
        public void onPaySuccess(String orderId, String cpOrderId, String extString) { results.append("pay;"); }
        public void onPayCancel(String cpOrderId) { }
        public void onPayFailed(String cpOrderId, String errMsg) { results.append("payFailed ").append(cpOrderId).append(' ').append(errMsg).append(';'); }
        public void onSwitchAccountSuccess(UserInfo userInfo) { }
        public void onSwitchAccountCancel() { }
        public void onSwitchAccountFailed(String errMsg) { }
        public void onLogoutSuccess() { results.append("logout;"); }
        public void onLogoutFailed(String errMsg) { }
        public void onExitSuccess() { results.append("exit;"); }
        public void onExitFailed(String errMsg) { }
    }
}
