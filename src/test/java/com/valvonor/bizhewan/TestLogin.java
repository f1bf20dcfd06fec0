package com.valvonor.bizhewan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valvonor.bizhewan.kotiln.ui.login.LoginInputPwdActivity;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.DoubleClickCheck;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Logs in for a test through the app's own account + password screen (LoginInputPwdActivity) against
 * the backend stand-in (api/loginv1/login_with_pwd.json): the screen's login button, the server's
 * answer and BaseLoginActivity.onLoginSuccess store the user in UserManager as a real login does.
 */
public final class TestLogin {
    public static final String ACCOUNT = "bz90001";
    public static final String PASSWORD = "k7m2q9";

    private TestLogin() {
    }

    /** Starts the stand-in, logs in and returns the logged-in user (the one UserManager holds). */
    public static User login() {
        TestBackend.start();
        if (UserManager.getInstance().getCurrentUser() != null) {
            return UserManager.getInstance().getCurrentUser();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginInputPwdActivity.class);
        intent.putExtra("KEY_ACCOUNT", ACCOUNT);
        ActivityController<LoginInputPwdActivity> controller =
                Robolectric.buildActivity(LoginInputPwdActivity.class, intent).setup();
        LoginInputPwdActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(PASSWORD);
        tapReady();
        activity.findViewById(R.id.tv_login_btn).performClick();
        if (!TestBackend.waitFor(() -> UserManager.getInstance().getCurrentUser() != null, 10000)) {
            throw new IllegalStateException("login did not complete");
        }
        // the login screens finish themselves on success; destroy it as the system would
        if (activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        return UserManager.getInstance().getCurrentUser();
    }

    /**
     * Login buttons ignore a click within 800 ms of the last one (DoubleClickCheck keeps the time in
     * a static, which outlives a test while the clock starts again with each test): forget the last
     * click and let the clock run past the window.
     */
    public static void tapReady() {
        ReflectionHelpers.setStaticField(DoubleClickCheck.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
