package com.valvonor.bizhewan.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.home.adapter.HomeFragmentAdapter;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import org.robolectric.Robolectric;

/** Reaches the home screens as a user does: MainActivity on the backend stand-in, 首页 first. */
final class HomeScreens {
    private HomeScreens() {
    }

    /** Starts MainActivity and waits for the server's home tabs. */
    static MainActivity startMain() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        if (!waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0)) {
            throw new AssertionError("no home tabs");
        }
        return main;
    }

    /** A user who is not logged in (the app's own logout; the app's state lives on between tests). */
    static void logout() {
        TestBackend.start();
        if (!UserManager.getInstance().isNotLogin()) {
            UserManager.getInstance().clearLoginData();
        }
    }

    /** Selects the home tab with this title and returns its fragment once its view exists. */
    static Fragment selectTab(MainActivity main, String title) {
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        HomeFragmentAdapter adapter = (HomeFragmentAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.contentEquals(adapter.getPageTitle(i))) {
                pager.setCurrentItem(i, false);
                int position = i;
                waitFor(() -> adapter.getFragmentByPosition(position) != null
                        && adapter.getFragmentByPosition(position).getView() != null);
                return adapter.getFragmentByPosition(position);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The first shown TextView under root whose text equals text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean waitText(View root, String text) {
        return waitFor(() -> findText(root, text) != null);
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a round (delayed tasks, frames), until the
     * condition holds or 10 s of real time pass (network answers arrive on other threads).
     */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
