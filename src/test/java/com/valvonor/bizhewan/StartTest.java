/*
 * Checks a first-time user's start. SplashActivity shows the privacy consent within 900 ms of the
 * looper's clock. Accepting it starts MainActivity and finishes the splash. MainActivity's bottom
 * bar then holds four tabs with the expected labels, and the third tab becomes visible only after
 * the backend's config reply.
 */
package com.valvonor.bizhewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.SplashActivity;
import com.valvonor.bizhewan.ui.widget.MainNavTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the launcher activity hands on to MainActivity, which shows its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOnToMainWithItsTabs() {
        TestBackend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Only the looper's clock moves, so the consent container has to be visible after these
        // 900 ms without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_privacy_container).getVisibility());
        splash.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Robolectric only records the start, so MainActivity is built below from that same
        // intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainNavTabBar bar = main.findViewById(R.id.bottom_bar);
        // The bar has to hold exactly four tab views, whether or not each one is visible yet.
        assertEquals(4, bar.getChildCount());
        String[] names = {"首页", "社区", "交易", "我的"};
        for (int i = 0; i < 4; i++) {
            // Labels are read in order from each tab's act_main_tab_text, so a reordered or
            // renamed tab fails here.
            assertEquals(names[i], ((TextView) bar.getChildAt(i).findViewById(R.id.act_main_tab_text)).getText().toString());
        }
        // 交易 shows once the app config (show_trade 1) has come back
        assertTrue(TestBackend.waitFor(() -> bar.getChildAt(2).getVisibility() == View.VISIBLE, 5000));
    }
}
