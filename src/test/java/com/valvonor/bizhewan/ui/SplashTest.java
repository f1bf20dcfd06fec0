/*
 * Robolectric tests that drive SplashActivity through the first-run privacy consent and its
 * clickable links, the later-launch splash ad and its countdown, and GuideActivity's last page.
 * Time moves only through MainShellTest.run, which idles the main looper in 100 ms steps, so each
 * delay in the app happens inside such a call. Activities the screen starts are read back from its
 * shadow's queue of started intents rather than really launched. The failing-picture test swaps
 * the backend for a temporary StubServer and restores the usual one in its finally block.
 */
package com.valvonor.bizhewan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.guide.GuideActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;

/** Privacy consent with its links, the splash ad, the guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Every launch in this class sees the sync-from-apk flag already set to "1"; the privacy
        // and first-open flags are set by each test instead.
        CommonPreferences.getInstance().putHaveSyncUserFromApk("1");
    }

    /**
     * The intent imitates a home-screen launch (ACTION_MAIN plus LAUNCHER category) but names the
     * class explicitly; setup() runs the lifecycle up to resume so the views exist when the test
     * reads them.
     */
    static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** First run: the consent shows after 900 ms; its 《隐私政策》 link opens the policy page. */
    @Test
    public void consentLinkOpensThePolicyPage() {
        // Clearing both flags gives the first-run path that the test's description names.
        CommonPreferences.getInstance().putPrivacyPopShow("");
        CommonPreferences.getInstance().putFirstOpenFlag("");
        SplashActivity splash = launch();
        // The consent container starts hidden and appears only once the clock has passed 900 ms.
        assertEquals(View.GONE, splash.findViewById(R.id.rl_privacy_container).getVisibility());
        MainShellTest.run(900);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_privacy_container).getVisibility());
        // without consent the splash stays
        MainShellTest.run(3000);
        // After 3 more seconds nothing has been started and the consent button is still there, so
        // the splash is waiting on the user.
        assertNotNull(splash.findViewById(R.id.tv_ok));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        TextView content = splash.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // at is where the link text begins; getSpans(at, at + 1) returns every clickable span that
        // covers its first character.
        int at = text.toString().indexOf("《隐私政策》");
        for (ClickableSpan span : text.getSpans(at, at + 1, ClickableSpan.class)) {
            // A URLSpan's onClick fires an ACTION_VIEW intent for its URL, so only the other spans
            // are clicked here and the started intent is the app's own.
            if (!(span instanceof URLSpan)) {
                span.onClick(content); // the app's own span over the link
            }
        }
        // The web page is opened with extras title and url; only the url's ending is checked, so
        // the host may differ.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewSampleActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("user_privacy.html"));
    }

    /** Whichever span over 《用户协议》 a tap meets, the agreement opens in the app's web page. */
    @Test
    public void consentLinkOpensInsideTheApp() {
        CommonPreferences.getInstance().putPrivacyPopShow("");
        SplashActivity splash = launch();
        TextView content = splash.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("《用户协议》");
        for (ClickableSpan span : text.getSpans(at, at + 1, ClickableSpan.class)) {
            // Unlike the test above, every span over the link is clicked, URLSpan included, and
            // each click must start WebViewSampleActivity.
            span.onClick(content);
            Intent web = shadowOf(splash).getNextStartedActivity();
            // An implicit intent has no component, so the null check turns that case into a failed
            // comparison rather than a NullPointerException.
            assertEquals(WebViewSampleActivity.class.getName(), web.getComponent() == null ? null : web.getComponent().getClassName());
        }
    }

    /** A later launch shows the server's ad; a tap on it opens Main and then the game's detail. */
    @Test
    public void laterLaunchAdTapOpensGameDetail() {
        CommonPreferences.getInstance().putPrivacyPopShow("1");
        CommonPreferences.getInstance().putFirstOpenFlag("1");
        SplashActivity splash = launch();
        View ad = splash.findViewById(R.id.iv_ad);
        // The ad's click listener being set is the sign that the ad answer has been handled.
        assertTrue(TestBackend.waitFor(() -> shadowOf(ad).getOnClickListener() != null, 5000));
        // 600 more ms let the ad view become visible before it is tapped.
        MainShellTest.run(600);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        // started together, Main below the detail (the last started comes first)
        Intent detail = shadowOf(splash).getNextStartedActivity();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 1001 is the game id in the backend's ad; the failing-picture test below writes the same
        // gid.
        assertEquals(1001, detail.getIntExtra("intent_game_id", 0));
        assertTrue(splash.isFinishing());
    }

    /** A later launch whose ad picture does not load still goes on to Main once the countdown ends. */
    @Test
    public void adPictureFailingStillGoesToMain() throws Exception {
        // a server whose ad names a picture it does not have
        File data = Files.createTempDirectory("splash").toFile();
        new File(data, "api/index").mkdirs();
        // The ad names type 1 and game 1001, and both picture fields point at img/none.png, a file
        // the data directory never gets.
        Files.write(new File(data, "api/index/get_splash_ad.json").toPath(),
                "{\"type\": 1, \"gid\": 1001, \"pic_1280\": \"${base}/img/none.png\", \"pic_1560\": \"${base}/img/none.png\"}".getBytes());
        StubServer server = new StubServer(data);
        server.start(0);
        // Points the app's requests at this server for the rest of the test.
        EnvironmentUtils.getInstance().setEnvUrl(server.getBaseUrl());
        try {
            CommonPreferences.getInstance().putPrivacyPopShow("1");
            CommonPreferences.getInstance().putFirstOpenFlag("1");
            SplashActivity splash = launch();
            // The skip view becoming visible marks the start of the countdown, even though the
            // picture never loads.
            assertTrue(TestBackend.waitFor(() -> splash.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE, 5000));
            // 3.5 s is long enough for the countdown to end and start Main.
            MainShellTest.run(3500);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
            // Runs even when an assertion fails, so later tests go back to the usual backend and
            // not a stopped server.
            TestBackend.start();
        }
    }

    /** The guide's last page has the button that goes on to Main. */
    @Test
    public void guideLastPageGoesToMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Jumps to the last page without animation; the 100 ms run lets the pager lay it out.
        pager.setCurrentItem(1, false);
        MainShellTest.run(100);
        View go = null;
        // The pager can keep more than one page attached, so the button is picked by visibility;
        // every attached page must contain tv_go or findViewById returns null and the loop throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.tv_go);
            if (v.getVisibility() == View.VISIBLE) {
                go = v;
            }
        }
        assertNotNull(go);
        go.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Going on from the guide stores a non-empty guide-shown flag.
        assertFalse(CommonPreferences.getInstance().getGuideHaveShow().isEmpty());
    }
}
