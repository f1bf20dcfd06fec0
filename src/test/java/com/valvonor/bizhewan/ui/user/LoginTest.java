/*
 * Covers sign-in and account handling. Routing goes to quick register or to the login centre
 * according to saved history. Quick register has a privacy check and a save dialog, and token,
 * phone code and password login are each tested. The tests also cover removing a remembered
 * account, the logout broadcast, switching accounts, and keeping one history entry per account.
 * Every test starts logged out with an empty history, and the static login callback and created
 * flag of BaseLoginActivity are cleared because static fields outlive a single test.
 */
package com.valvonor.bizhewan.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.kotiln.ui.account.AccountListActivity;
import com.valvonor.bizhewan.kotiln.ui.login.LoginByPhoneActivity;
import com.valvonor.bizhewan.kotiln.ui.login.LoginCenterActivity;
import com.valvonor.bizhewan.kotiln.ui.login.LoginInputVerCodeActivity;
import com.valvonor.bizhewan.kotiln.ui.login.RandomLoginActivity;
import com.valvonor.bizhewan.kotiln.ui.view.UserPrivacyView;
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager;
import com.valvonor.bizhewan.kotiln.util.UserHistoryPreferences;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.receiver.LogoutReceiver;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOutWithoutHistory() {
        TestBackend.start();
        // Login data is cleared only when someone is actually logged in.
        if (!UserManager.getInstance().isNotLogin()) {
            UserManager.getInstance().clearLoginData();
        }
        UserHistoryPreferences.Companion.getInstance(app).clearAll();
        UserHistoryManager.Companion.getInstance().onUserManagerClearUser(app);
        // Static fields keep their values from one test to the next in the same run, so the
        // callback and the created flag are reset by hand.
        BaseLoginActivity.loginCall = null;
        BaseLoginActivity.loginActivityCreated = false;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads and removes the next start recorded on the application.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** No saved account opens the quick register; after a login the login centre opens. */
    @Test
    public void routerFollowsHistory() {
        LoginActivity.goLoginActivity(app);
        // With the history cleared in setUp there is no saved account, so the router opens quick
        // register.
        assertEquals(RandomLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestLogin.login();
        // Clearing the login leaves the account in history, which is why the second call routes to
        // the login centre.
        UserManager.getInstance().clearLoginData();
        LoginActivity.goLoginActivity(app);
        assertEquals(LoginCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Quick register fills a server-made account; login needs the privacy box, then the save dialog. */
    @Test
    public void quickRegister() {
        RandomLoginActivity activity = start(RandomLoginActivity.class, new Intent(app, RandomLoginActivity.class));
        EditText account = activity.findViewById(R.id.ed_login_account);
        // Account and password are filled from the server after setup; once the account field has
        // text, both fields are checked against the backend's values.
        assertTrue(TestBackend.waitFor(() -> account.length() > 0, 5000));
        assertEquals("bz583021", account.getText().toString());
        assertEquals("k7m2q9", ((EditText) activity.findViewById(R.id.et_login_password)).getText().toString());

        TestLogin.tapReady();
        activity.findViewById(R.id.tv_login_btn).performClick();
        // The privacy box is not ticked yet, so the first tap is refused with a toast.
        assertEquals("请同意隐私协议和隐私政策！", ShadowToast.getTextOfLatestToast());

        ((UserPrivacyView) activity.findViewById(R.id.user_privacy_view)).setChecked(true);
        TestLogin.tapReady();
        activity.findViewById(R.id.tv_login_btn).performClick();
        // After the tap a dialog appears while the user is still logged out; the user is stored
        // only after that dialog is dismissed.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        assertTrue(UserManager.getInstance().isNotLogin());
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        saveDialog.dismiss();
        // The condition never holds, so this only waits 200 ms after the dismiss before the user
        // id and register flag are read.
        TestBackend.waitFor(() -> false, 200);
        assertEquals("90002", UserManager.getInstance().getCurrentUserId());
        assertTrue(com.valvonor.bizhewan.preferences.UserCachePreferences.getInstance().getUserHaveRegister());
        assertTrue(activity.isFinishing());
    }

    /** A remembered account with a ticket logs in by token from the login centre. */
    @Test
    public void loginCentreTokenLogin() {
        TestLogin.login();
        UserManager.getInstance().clearLoginData();
        LoginCenterActivity activity = start(LoginCenterActivity.class, new Intent(app, LoginCenterActivity.class));
        // The account remembered from the earlier login fills the field when the login centre
        // opens.
        assertEquals(TestLogin.ACCOUNT, ((EditText) activity.findViewById(R.id.ed_login_account)).getText().toString());
        TestLogin.tapReady();
        activity.findViewById(R.id.tv_login_btn).performClick();
        // The token login finishes later than the tap, so the test polls until a user is logged
        // in.
        assertTrue(TestBackend.waitFor(() -> !UserManager.getInstance().isNotLogin(), 5000));
        assertEquals("90001", UserManager.getInstance().getCurrentUserId());
    }

    /** Deleting the only remembered account from the drop-down empties the field. */
    @Test
    public void loginCentreDeleteHistory() {
        TestLogin.login();
        UserManager.getInstance().clearLoginData();
        LoginCenterActivity activity = start(LoginCenterActivity.class, new Intent(app, LoginCenterActivity.class));
        activity.findViewById(R.id.login_refresh_ac_pwd_layout).performClick();
        // The drop-down is read by reflection from the private field accountSelectView, so
        // renaming that field breaks this test.
        ListView list = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(activity, "accountSelectView")).getListView();
        // getView builds row 0 outside any layout, and that is enough to click its delete icon.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bzsdk_view_account_delete).performClick();
        // Deleting asks for confirmation first, and the history size is checked after confirming.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(0, UserHistoryManager.Companion.getInstance().size(app));
        // With the only account gone, the account field is emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.ed_login_account)).getText().toString());
    }

    /** Phone number (checked), then the SMS code screen logs in when 4 digits are typed. */
    @Test
    public void phoneCodeLogin() {
        LoginByPhoneActivity phone = start(LoginByPhoneActivity.class, new Intent(app, LoginByPhoneActivity.class));
        // the agreement box that must be ticked is on the screen
        shadowOf(Looper.getMainLooper()).idle();
        View agree = phone.findViewById(R.id.cb_agree);
        int[] at = new int[2];
        agree.getLocationInWindow(at);
        // The box must be shown, have a height and end within the window's decor view, so a tick
        // box pushed off screen fails here.
        assertTrue(agree.isShown() && agree.getHeight() > 0
                && at[1] + agree.getHeight() <= phone.getWindow().getDecorView().getHeight());
        ((TextView) phone.findViewById(R.id.ed_login_account)).setText("1380000");
        ((UserPrivacyView) phone.findViewById(R.id.user_privacy_view)).setChecked(true);
        TestLogin.tapReady();
        phone.findViewById(R.id.tv_login_btn).performClick();
        // Seven digits are not a valid phone number, so the tap is refused with a toast.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.findViewById(R.id.ed_login_account)).setText("13800000001");
        ((UserPrivacyView) phone.findViewById(R.id.user_privacy_view)).setChecked(true);
        TestLogin.tapReady();
        phone.findViewById(R.id.tv_login_btn).performClick();
        // An eleven-digit number passes and opens the code screen, whose intent carries the number
        // shown there.
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(LoginInputVerCodeActivity.class.getName(), next.getComponent().getClassName());

        LoginInputVerCodeActivity code = start(LoginInputVerCodeActivity.class, next);
        TextView shown = code.findViewById(R.id.login_input_vercode_phone);
        assertTrue(TestBackend.waitFor(() -> shown.getText().toString().startsWith("已发送"), 5000));
        assertEquals("已发送验证码至13800000001", shown.getText().toString());
        ((EditText) code.findViewById(R.id.login_input_vercode)).setText("2468");
        // Typing four digits logs in without any submit tap, so the test polls for the login.
        assertTrue(TestBackend.waitFor(() -> !UserManager.getInstance().isNotLogin(), 5000));
        assertEquals("90003", UserManager.getInstance().getCurrentUserId());
    }

    /** Password login stores the user, loads real-name state and calls the waiting caller. */
    @Test
    public void passwordLoginNotifiesCaller() {
        boolean[] called = new boolean[1];
        // The lambda writes into a one-element array, which lets the callback record that it ran.
        BaseLoginActivity.loginCall = () -> called[0] = true;
        User user = TestLogin.login();
        assertTrue(called[0]);
        assertEquals("90001", user.getUid());
        assertEquals("tk_90001_stub", UserPreferences.getInstance().getUserToken());
        // The identify value for user 90001 is filled after login, so it is polled.
        assertTrue(TestBackend.waitFor(() -> "3".equals(UserPreferences.getInstance().getUserIdentify("90001")), 5000));
        // A single login leaves exactly one remembered account.
        assertEquals(1, UserHistoryManager.Companion.getInstance().size(app));
    }

    /** An empty password is refused before any request. */
    @Test
    public void emptyPasswordRefused() {
        Intent intent = new Intent(app, com.valvonor.bizhewan.kotiln.ui.login.LoginInputPwdActivity.class);
        // The account arrives as the KEY_ACCOUNT extra, and the password field is left empty.
        intent.putExtra("KEY_ACCOUNT", TestLogin.ACCOUNT);
        Activity activity = start(com.valvonor.bizhewan.kotiln.ui.login.LoginInputPwdActivity.class, intent);
        TestLogin.tapReady();
        activity.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isNotLogin());
    }

    /** A logout broadcast clears the login and reopens login once within 5 s. */
    @Test
    public void logoutBroadcast() {
        TestLogin.login();
        // Drains one queued start, if any, so the read after the broadcast sees only what the
        // broadcast starts.
        nextStarted();
        LogoutReceiver.sendLogoutBroadcast();
        // The condition never holds, so this waits 100 ms to let the broadcast be handled before
        // the login state is read.
        TestBackend.waitFor(() -> false, 100);
        assertTrue(UserManager.getInstance().isNotLogin());
        assertEquals("", UserPreferences.getInstance().getUserToken());
        assertEquals(LoginCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        LogoutReceiver.sendLogoutBroadcast();
        TestBackend.waitFor(() -> false, 100);
        // A second broadcast within five seconds starts no login screen, so the queue stays empty.
        assertNull(nextStarted());
    }

    /** The account list shows the user's accounts; switching asks, then logs out with 129. */
    @Test
    public void switchAccount() {
        TestLogin.login();
        AccountListActivity activity = start(AccountListActivity.class, new Intent(app, AccountListActivity.class));
        ListView list = activity.findViewById(R.id.bz_account_list_listView);
        // The backend lists two accounts for this user.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        android.view.View other = list.getAdapter().getView(1, null, list);
        // Row 1 is the other account, labelled with its name followed by a bracketed note.
        assertEquals("bz90004(小号·海岛岛主)", ((TextView) other.findViewById(R.id.bzsdk_view_account_name)).getText().toString());
        other.findViewById(R.id.bzsdk_view_account_change).performClick();
        // Switching asks for confirmation first; confirming logs out, stores the chosen account
        // name on the application and finishes with result code 129.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(UserManager.getInstance().isNotLogin());
        assertEquals("bz90004", com.valvonor.bizhewan.MyApplication.getApp().specify_username);
        assertEquals(129, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** An account that joins a non-empty history is listed once. */
    @Test
    public void newAccountListedOnce() {
        // Setting a user adds it to the history, so after 90001 the history holds one entry and
        // after 90002 two, with no account listed twice.
        for (String uid : new String[]{"90001", "90002"}) {
            User user = new User();
            user.setUid(uid);
            user.setUsername("bz" + uid);
            UserManager.getInstance().setUser(user);
        }
        assertEquals(2, UserHistoryManager.Companion.getInstance().size(app));
    }
}
