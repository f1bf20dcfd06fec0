/*
 * Runs the whole app start under Robolectric. It starts the test backend, resolves the launcher
 * activity from the manifest and builds it, then for 150 steps advances the main looper's clock by
 * 100 ms. On each step it acts as the user on a consent or guide screen and follows any activity
 * the current one starts. At the end it prints the visible texts of the final screen and of each
 * showing dialog, and fails unless that screen is MainActivity.
 */
package com.valvonor.bizhewan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The program's start under Robolectric (the host): the backend stand-in on 127.0.0.1, the
 * manifest's launcher activity started as a launcher does, with the real MyApplication; a
 * first-time user accepts the privacy consent and goes through the guide if one shows; then what
 * the screen shows is printed. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + TestBackend.start());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity finds the activity the manifest declares for MAIN with LAUNCHER in this
        // package, so the test follows the manifest rather than naming a class.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity current = run(launch);
        // 15 s of the app's clock: splash → consent → (guide) → MainActivity and its start-up pop-ups
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives replies handled on other threads time to post their work
            // to the main looper before the next idle.
            Thread.sleep(10);
            View privacy = current.findViewById(R.id.rl_privacy_container);
            // Checked on every step, so the consent is accepted whenever its container is shown,
            // on whichever activity is current.
            if (privacy != null && privacy.isShown()) {
                System.out.println("user: 同意 (privacy consent)");
                current.findViewById(R.id.tv_ok).performClick();
            }
            ViewPager guide = current.findViewById(R.id.view_pager);
            if (current.getClass().getSimpleName().equals("GuideActivity") && guide != null) {
                System.out.println("user: goes through the guide");
                // Jumps straight to the last guide page without animation and idles so that page
                // is laid out before tv_go is clicked on it.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                click(guide, R.id.tv_go);
            }
            // getNextStartedActivity takes the recorded intent off the queue, so each start is
            // followed once and the new activity becomes current.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = run(next);
            }
        }
        System.out.println("== screen: " + current.getClass().getName());
        print(current.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView());
            }
        }
        if (!(current instanceof MainActivity)) {
            throw new AssertionError("the start did not reach MainActivity");
        }
    }

    /**
     * Loads the class named in the intent's component and takes it through setup, with that
     * intent, so it is created, resumed and visible. asSubclass throws if the class is not an
     * Activity.
     */
    private static Activity run(Intent intent) throws ClassNotFoundException {
        System.out.println("-> " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Looks for the id inside each page the pager holds and clicks every match that is shown, so
     * copies on pages that are not shown are passed over.
     */
    private static void click(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                v.performClick();
            }
        }
    }

    /** The texts of a view tree that are on screen, one a line. */
    private static void print(View view) {
        // A view that is hidden or wholly off screen is skipped together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
