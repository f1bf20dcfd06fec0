package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home top bar's sign-in icon — red dot when not signed today, sign-in page when logged in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInOpensSignInPage() {
        TestLogin.login();
        MainActivity main = HomeScreens.startMain();
        View dot = main.findViewById(R.id.tv_sign_dot);
        assertTrue(HomeScreens.waitFor(() -> dot.getVisibility() == View.VISIBLE));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // start-up pages of MainActivity
        }
        main.findViewById(R.id.iv_top_sign).performClick();
        Intent[] page = new Intent[1];
        // the sign-in page's intent: another start, with no component, can come before it
        assertTrue(HomeScreens.waitFor(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null
                && page[0].getComponent() != null
                && WebViewSampleActivity.class.getName().equals(page[0].getComponent().getClassName())));
        assertTrue(page[0].getStringExtra("url"), page[0].getStringExtra("url").contains("/h5/signin.html"));
    }

    @Test
    public void signInNeedsLogin() {
        HomeScreens.logout();
        MainActivity main = HomeScreens.startMain();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // start-up pages of MainActivity
        }
        main.findViewById(R.id.iv_top_sign).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
