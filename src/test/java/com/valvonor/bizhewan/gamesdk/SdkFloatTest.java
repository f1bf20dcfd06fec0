package com.valvonor.bizhewan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkCommonWebActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkFloatingDetailActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkLoginAnimActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.floatview.GameHorseLampManager;
import com.valvonor.bizhewan.gamesdk.ui.floatview.view.SizeChangedImageView;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.PeriodHorseLampUtils;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Over the game after the SDK login: the float ball and the marquee. The login
 * screen creates both views; the SDK's resume callback attaches them to the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkFloatTest {
    private Activity game;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(BZSDKManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GameHorseLampManager.class, "instance", null);
        TestBackend.start();
        UserManager.getInstance().clearLoginData(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // as the login screens store the user after the server's answer
        UserInfo user = new UserInfo();
        user.setUid("52001");
        user.setUsername("bz52001");
        user.setToken("token-52001");
        UserManager.getInstance().setUser(game, user);
        ReflectionHelpers.setStaticField(DoubleClickCheck.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        PeriodHorseLampUtils.stopPollExecutor();
    }

    @Test
    public void tappingTheFloatBallOpensThePanelOnItsRedDot() {
        // the float ball: created after login, attached on resume; the red dot info says type 1
        FloatManager.getInstance().createFloatView(game);
        FloatManager.getInstance().attach(game);
        // the window lays the ball out at the next frame, as on a device well before the red dot
        // info comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View ball = ReflectionHelpers.getField(FloatManager.getInstance(), "mGameFloatingView");
        assertTrue(TestBackend.waitFor(() -> ReflectionHelpers.<Boolean>getField(FloatManager.getInstance(),
                "currDotInfoLoadSucc"), 5000));
        // the red dot shows its title beside the ball, which then moves to its edge
        TextView dot = ball.findViewById(SdkPagesTest.id("tv_msg_count"));
        assertEquals("新礼包可领取", dot.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ball.performClick();
        Intent panel = shadowOf(game).getNextStartedActivity();
        assertEquals(BZSdkFloatingDetailActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(1, panel.getIntExtra("floatDotType", 0));
        Robolectric.buildActivity(BZSdkFloatingDetailActivity.class, panel).setup();
    }

    @Test
    public void theSubAccountLoginPointsThePanelAtThisMachine() {
        // the panel's address comes with the sub-account login's answer (sent after a 1 s wait)
        BZSdkLoginAnimActivity.jump(game, "g-52001-1", false);
        Robolectric.buildActivity(BZSdkLoginAnimActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        String base = TestBackend.start();
        assertTrue(TestBackend.waitFor(() -> FloatManager.float_ball_url.startsWith(base + "/h5/"), 5000));
        BZSdkFloatingDetailActivity panel = Robolectric.buildActivity(BZSdkFloatingDetailActivity.class).setup().get();
        WebView page = ReflectionHelpers.getField(panel, "floating_webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(base + "/h5/float_window.html?appid="));
    }

    @Test
    public void tappingTheMarqueeOpensItsWebPage() {
        // the marquee is created hidden; the poll brings its campaign; a tap opens the page
        GameHorseLampManager.getInstance().createFloatView(game);
        GameHorseLampManager.getInstance().hide();
        GameHorseLampManager.getInstance().attach(game);
        PeriodHorseLampUtils.startPollExecutor(300);
        View lamp = ReflectionHelpers.getField(GameHorseLampManager.getInstance(), "mGameHorseLampView");
        View tapArea = lamp.findViewById(SdkPagesTest.id("bzsdk_horse_lamp_empty"));
        assertTrue(TestBackend.waitFor(() -> ReflectionHelpers.getField(lamp, "mOnHorseLampClickListener") != null, 5000));
        // its items: a text and a picture, shown
        ViewGroup items = lamp.findViewById(SdkPagesTest.id("bzsdk_horse_lamp_container"));
        assertEquals("首充双倍，限时三天", ((TextView) items.getChildAt(0)).getText().toString());
        assertTrue(items.getChildAt(1) instanceof SizeChangedImageView);
        assertEquals(View.VISIBLE, lamp.getVisibility());
        tapArea.performClick();
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(BZSdkCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("key_url").endsWith("/h5/activity.html"));
        Robolectric.buildActivity(BZSdkCommonWebActivity.class, web).setup();
    }
}
