package com.valvonor.bizhewan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkCommonWebActivity;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkFloatingDetailActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.floatview.GameHorseLampManager;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.PeriodHorseLampUtils;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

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
        View ball = ReflectionHelpers.getField(FloatManager.getInstance(), "mGameFloatingView");
        assertTrue(TestBackend.waitFor(() -> ReflectionHelpers.<Boolean>getField(FloatManager.getInstance(),
                "currDotInfoLoadSucc"), 5000));
        ball.performClick();
        Intent panel = shadowOf(game).getNextStartedActivity();
        assertEquals(BZSdkFloatingDetailActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(1, panel.getIntExtra("floatDotType", 0));
        Robolectric.buildActivity(BZSdkFloatingDetailActivity.class, panel).setup();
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
        tapArea.performClick();
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(BZSdkCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("key_url").endsWith("/h5/activity.html"));
        Robolectric.buildActivity(BZSdkCommonWebActivity.class, web).setup();
    }
}
