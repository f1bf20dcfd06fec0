/*
 * Drives the 我的 page and the screens reached from its settings as Robolectric activities on the
 * test backend. Each test starts logged out, logs in where it needs a user, and checks what the
 * server's answers put on screen and into UserManager. A screen opened by a tap is rebuilt from
 * the captured Intent with open or next, because Robolectric only records the start. Results
 * flowing back are handed in with receiveResult. The offline case points the environment URL at an
 * unreachable local port and calls TestBackend.start() again before the server is needed.
 */
package com.valvonor.bizhewan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.UMShareAPI;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.kotiln.ui.account.SetPasswordActivityNew;
import com.valvonor.bizhewan.kotiln.ui.login.RandomLoginActivity;
import com.valvonor.bizhewan.kotiln.util.UserHistoryManager;
import com.valvonor.bizhewan.kotiln.util.UserHistoryPreferences;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.mine.credit.adapter.CreditCardAdapter;
import com.valvonor.bizhewan.ui.mine.userinfo.BindPhoneActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.BindPhoneInfoActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.EditHeaderActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.EditNickNameActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.SetWechatActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.VerifyOldPhoneActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.UserInfoActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The one application is used to build intents, to read starts made from the fragment host, to
     * grant permissions and to install a package.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Login and history stores outlive a single test, so each test begins with no user and no
     * saved accounts. Tests that need a user call TestLogin.login() themselves.
     */
    @Before
    public void loggedOut() {
        TestBackend.start();
        // Logout runs only when someone is logged in. Calling clearLoginData with no user is
        // avoided.
        if (!UserManager.getInstance().isNotLogin()) {
            UserManager.getInstance().clearLoginData();
        }
        UserHistoryPreferences.Companion.getInstance(app).clearAll();
        // After the preferences are cleared, the history manager is told the user is gone so it
        // drops anything it already holds in memory.
        UserHistoryManager.Companion.getInstance().onUserManagerClearUser(app);
    }

    /**
     * The fragment is hosted on its own in a plain FragmentActivity, and commitNow makes its view
     * exist on return.
     */
    private MineFragment showMine() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // No pager hosts the fragment, so it is marked visible by hand, as a pager would mark its
        // current page.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView, which fails the test at the
     * wrong id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each top tile reuses the same number id, so the lookup is scoped to the tile first.
     * Searching from root would always find the first tile's number.
     */
    private static String top(View root, int id) {
        return ((TextView) root.findViewById(id).findViewById(R.id.tv_mine_center_num)).getText().toString();
    }

    /** Logged out the page asks to log in and its entries open login. */
    @Test
    public void mineLoggedOut() {
        View view = showMine().getView();
        assertEquals("登录/注册", text(view, R.id.tv_user_nickname));
        // Logged out, the balance shows the dash placeholder instead of a number.
        assertEquals("- -", top(view, R.id.mine_center_wallet));
        // The settings icon sends a logged-out user to login. The start is read from the
        // application's record.
        view.findViewById(R.id.iv_top_set).performClick();
        assertEquals(RandomLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged in the page shows profile, balances, VIP state and both game lists. */
    @Test
    public void mineLoggedIn() {
        TestLogin.login();
        View view = showMine().getView();
        // The nickname is the signal that the server's user has arrived. The balances and VIP
        // state below are then read without waiting.
        assertTrue(TestBackend.waitFor(() -> "星海旅人".equals(text(view, R.id.tv_user_nickname)), 5000));
        assertEquals("36.50", top(view, R.id.mine_center_wallet));
        assertEquals("1280", top(view, R.id.mine_center_gold_money));
        assertEquals("3", top(view, R.id.mine_center_coupon_count));
        assertEquals("12.80", top(view, R.id.mine_center_welfare_money));
        assertEquals("620", text(view, R.id.tv_credit_score));
        assertEquals("去续费", text(view, R.id.tv_mine_buy_vip_btn));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_is_vip).getVisibility());
        View pager = view.findViewById(R.id.vp_content);
        // count gives -1 until a page's view and adapter exist. Both lists must be created and
        // filled with at least two and one games.
        assertTrue(TestBackend.waitFor(() -> count(pager, 0) > 1 && count(pager, 1) > 0, 5000));
    }

    /**
     * -1 means "not created yet", so it is never mistaken for an empty list's 0.
     */
    private static int count(View pager, int page) {
        androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) pager;
        androidx.fragment.app.Fragment f = ((com.valvonor.bizhewan.ui.mine.adapter.FmPagerAdapter) vp.getAdapter()).getItem(page);
        if (f.getView() == null) {
            return -1;
        }
        RecyclerView rv = f.getView().findViewById(page == 0 ? R.id.rv_games : R.id.rv_games);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** An empty nickname is refused; a random one is suggested and saved. */
    @Test
    public void editNickname() {
        // The logged-in user is passed in as the editor's starting data.
        User user = TestLogin.login();
        Intent intent = new Intent(app, EditNickNameActivity.class).putExtra("user", user);
        Activity activity = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        // Saving with the field still empty is refused locally with a toast.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_refresh_nick).performClick();
        EditText nick = activity.findViewById(R.id.ed_nick_name);
        // The suggested name arrives from the server, so the field is polled until it is
        // non-empty.
        assertTrue(TestBackend.waitFor(() -> nick.length() > 0, 5000));
        String suggested = nick.getText().toString();
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(TestBackend.waitFor(activity::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both the result code and the stored user must show the suggested name was saved, not
        // just that the screen closed.
        assertEquals(suggested, UserManager.getInstance().getCurrentUser().getNickname());
    }

    /** Logs in and opens 设置 as 我的 does; its rows answer once the server's user arrived. */
    private Activity settings() {
        User user = TestLogin.login();
        Activity activity = open(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("user", user));
        View logout = activity.findViewById(R.id.tv_logout);
        // The logout row gets its listener only once the server's user has arrived, so waiting for
        // it makes every row ready.
        assertTrue(TestBackend.waitFor(logout::hasOnClickListeners, 5000));
        return activity;
    }

    /** 设置 titles each row and shows the server's user: avatar, name, account, real-name state, birthday, gender. */
    @Test
    public void settingsRows() {
        Activity activity = settings();
        // rows and titles are parallel arrays of 13. values covers only the first nine rows; null
        // marks a row with no text value, such as the avatar or password.
        int[] rows = {R.id.view_header, R.id.view_nick_name, R.id.view_account, R.id.view_modify_password,
                R.id.view_change_phone, R.id.view_money_account, R.id.view_real_name, R.id.view_birthday,
                R.id.view_gender, R.id.view_wechat_account, R.id.view_friends, R.id.view_wish_list, R.id.view_about};
        String[] titles = {"头像", "昵称", "账号", "修改密码", "绑定手机", "支付宝账号", "实名认证", "生日", "性别",
                "绑定微信", "我的好友", "我的心愿", "关于我们"};
        String[] values = {null, "星海旅人", "bz90001", null, null, null, "未认证", "1995-06-18", "男"};
        for (int i = 0; i < rows.length; i++) {
            View row = activity.findViewById(rows[i]);
            assertEquals(titles[i], text(row, R.id.tv_title));
            // The length guard lets rows past the ninth be checked only for their title.
            if (i < values.length && values[i] != null) {
                assertTrue(row.findViewById(R.id.tv_desc).isShown());
                assertEquals(values[i], text(row, R.id.tv_desc));
            }
        }
        // The avatar row shows an image instead of a text value.
        assertTrue(activity.findViewById(R.id.view_header).findViewById(R.id.iv_header).isShown());
    }

    /** Opens the screen that the given one started last. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // The same intent is reused, so extras put by the previous screen reach the new one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Settings shows the account; log out asks, then clears the login and closes. */
    @Test
    public void logoutFromSettings() {
        Activity activity = settings();
        activity.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Checked straight after the confirm click with no wait, so logging out clears UserManager
        // and finishes the screen synchronously.
        assertTrue(UserManager.getInstance().isNotLogin());
        assertTrue(activity.isFinishing());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The payout account needs a name, then is saved for the user and returned. */
    @Test
    public void saveAlipay() {
        TestLogin.login();
        Activity activity = open(com.valvonor.bizhewan.ui.mine.userinfo.SaveAlipayActivity.class,
                new Intent(app, com.valvonor.bizhewan.ui.mine.userinfo.SaveAlipayActivity.class));
        // With every field empty, the name is the first check, so its message is the toast shown.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入真实姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_alipay_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_alipay_account)).setText("zs@example.com");
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(TestBackend.waitFor(activity::isFinishing, 5000));
        // The account is read back from UserManager, and the name from the result intent returned
        // to the caller.
        assertEquals("zs@example.com", UserManager.getInstance().getCurrentUser().getAlipay_account());
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("intent_data_alipay_name"));
    }

    /** An unverified user submits name and ID number; the server's pass closes the screen. */
    @Test
    public void realNameSubmit() {
        TestLogin.login();
        // An empty name with status "0" is the unverified state. For it the button reads 提交 rather
        // than a modify label.
        com.valvonor.bizhewan.model.user.RealNameBean none = new com.valvonor.bizhewan.model.user.RealNameBean();
        none.setRealname("");
        none.setStatus("0");
        Activity activity = open(com.valvonor.bizhewan.ui.mine.userinfo.UserIdentifyActivity.class,
                new Intent(app, com.valvonor.bizhewan.ui.mine.userinfo.UserIdentifyActivity.class).putExtra("realName", none));
        assertEquals("提交", text(activity.getWindow().getDecorView(), R.id.tv_modify));
        ((EditText) activity.findViewById(R.id.et_username)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_identify)).setText("110101199001011234");
        TestLogin.tapReady();
        activity.findViewById(R.id.tv_modify).performClick();
        assertTrue(TestBackend.waitFor(activity::isFinishing, 5000));
        // The toast is read after the screen finishes, so it is the success message rather than an
        // earlier validation toast.
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
    }

    /** The credit page shows the user's score out of the maximum. */
    @Test
    public void creditScore() {
        User user = TestLogin.login();
        Activity activity = open(com.valvonor.bizhewan.ui.mine.credit.MyCreditActivity.class,
                new Intent(app, com.valvonor.bizhewan.ui.mine.credit.MyCreditActivity.class).putExtra("user", user));
        View root = activity.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> "620".equals(text(root, R.id.tv_my_score)), 5000));
        // The maximum shown is fixed text next to the server's score of 620.
        assertEquals("最高信用分1000", text(root, R.id.tv_total_score));
    }

    /** Account info without its real-name part still binds the account card. */
    @Test
    public void creditCardWithoutRealName() {
        User user = TestLogin.login();
        // The adapter is fed by hand: positions 0 and 1, and a JSON credit info whose account_info
        // has no real-name part.
        CreditCardAdapter cards = new CreditCardAdapter();
        cards.setData(java.util.Arrays.asList(0, 1), new com.google.gson.Gson().fromJson(
                "{\"credit_details\":{\"account_info\":{\"text\":\"账号信息\",\"avatar_nickname\":1}}}",
                com.valvonor.bizhewan.model.user.CreditInfoBean.class), user);
        // The parent takes its context from a started activity, so inflating the card gets a
        // themed activity context.
        ViewGroup parent = new android.widget.FrameLayout(open(FragmentActivity.class, new Intent()));
        CreditCardAdapter.CreditCardHolder card = cards.onCreateViewHolder(parent, 0);
        // Position 1 is bound. Its description must still come from account_info even though
        // real-name data is missing.
        cards.onBindViewHolder(card, 1);
        assertEquals("账号信息", text(card.itemView, R.id.tv_back_desc));
    }

    /** About us shows the service contacts from the server. */
    @Test
    public void aboutUs() {
        Activity activity = open(com.valvonor.bizhewan.ui.mine.about.AboutUsActivity.class,
                new Intent(app, com.valvonor.bizhewan.ui.mine.about.AboutUsActivity.class));
        View root = activity.getWindow().getDecorView();
        // The contact is polled because it comes from the server. The version label is local and
        // is read without waiting.
        assertTrue(TestBackend.waitFor(() -> text(root, R.id.tv_kefu_wx).length() > 0, 5000));
        assertEquals("game_service_demo", text(root, R.id.tv_kefu_wx));
        assertTrue(text(root, R.id.tv_bizhewan).startsWith("当前版本："));
        // Storage permissions are granted before the version tap, so the update check runs and
        // reports that there is no newer version.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestBackend.tap(root.findViewById(R.id.tv_bizhewan));
        assertTrue(TestBackend.waitFor(() -> "暂无新版本！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** A short password is refused; code + password set it and mark the user as having one. */
    @Test
    public void setPassword() {
        TestLogin.login();
        Class<com.valvonor.bizhewan.kotiln.ui.account.SetPasswordActivityNew> cls = com.valvonor.bizhewan.kotiln.ui.account.SetPasswordActivityNew.class;
        Activity activity = open(cls, new Intent(app, cls));
        activity.findViewById(R.id.tv_set_psw_code_get).performClick();
        assertTrue(TestBackend.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) activity.findViewById(R.id.tv_set_psw_code)).setText("1357");
        ((EditText) activity.findViewById(R.id.tv_set_psw_input_psw)).setText("abc");
        TestLogin.tapReady();
        activity.findViewById(R.id.tv_set_psw_next).performClick();
        // This is read straight after the click, so the length check is local and sends no
        // request.
        assertEquals("密码长度6-15", ShadowToast.getTextOfLatestToast());
        // Resetting the flag to "0" before the valid attempt proves that the final "1" comes from
        // this save and not from a leftover state.
        UserManager.getInstance().upDateHasPassword("0");
        ((EditText) activity.findViewById(R.id.tv_set_psw_input_psw)).setText("abc123456");
        TestLogin.tapReady();
        activity.findViewById(R.id.tv_set_psw_next).performClick();
        assertTrue(TestBackend.waitFor(activity::isFinishing, 5000));
        assertEquals("1", UserManager.getInstance().getCurrentUser().getHas_password());
    }

    /** Offline, 设置 answers with the user it was given; without a password its row sets one, then reads 修改密码. */
    @Test
    public void setPasswordFromOfflineSettings() {
        User user = TestLogin.login();
        // With has_password "0" and no reachable server, the settings screen can only use the user
        // passed in.
        UserManager.getInstance().upDateHasPassword("0");
        EnvironmentUtils.getInstance().setEnvUrl("http://127.0.0.1:1");
        Activity settings = open(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("user", user));
        View row = settings.findViewById(R.id.view_modify_password);
        // The row gets its listener once the screen has given up on the network and bound the
        // given user.
        assertTrue(TestBackend.waitFor(row::hasOnClickListeners, 5000));
        // A user without a password sees the 设置密码 label. The same row reads 修改密码 once a password
        // exists.
        assertEquals("设置密码", text(row, R.id.tv_title));
        // The backend is restored before the tap, so the set-password requests below reach it.
        TestBackend.start();
        row.performClick();
        // The row starts the editor for a result, so the record for results is read, not the plain
        // one.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity set = open(SetPasswordActivityNew.class, intent);
        ((EditText) set.findViewById(R.id.tv_set_psw_code)).setText("1357");
        ((EditText) set.findViewById(R.id.tv_set_psw_input_psw)).setText("abc123456");
        TestLogin.tapReady();
        set.findViewById(R.id.tv_set_psw_next).performClick();
        assertTrue(TestBackend.waitFor(set::isFinishing, 5000));
        // Robolectric does not route results between separately built activities, so the editor's
        // result code is handed back by hand.
        shadowOf(settings).receiveResult(intent, shadowOf(set).getResultCode(), null);
        // The label changes only after the result arrives, so it depends on the receiveResult call
        // above.
        assertEquals("修改密码", text(row, R.id.tv_title));
    }

    /** The camera closed without a shot while the editor was recreated: the editor still saves. */
    @Test
    public void cameraCancelledWhileEditorRecreated() {
        User user = TestLogin.login();
        // Camera and storage permissions are granted so the camera intent is started instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<EditHeaderActivity> editor = Robolectric.buildActivity(EditHeaderActivity.class,
                new Intent(app, EditHeaderActivity.class).putExtra("user", user)).setup();
        editor.get().findViewById(R.id.tv_select_pic).performClick();
        // The first menu item starts the camera; the second is the album, as changeAvatar shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_tv1).performClick();
        Intent camera = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        // recreate destroys the editor and builds a new instance, as a configuration change would
        // while the camera is open.
        Activity again = editor.recreate().get();
        // The cancel is delivered to the new instance, which must cope with a camera result and no
        // picture.
        shadowOf(again).receiveResult(camera, Activity.RESULT_CANCELED, null);
        again.findViewById(R.id.tv_save).performClick();
        // Finishing shows the save went through with the user's existing avatar despite the
        // cancelled camera.
        assertTrue(TestBackend.waitFor(again::isFinishing, 5000));
    }

    /** The avatar editor names the day limit; with no avatar a save is refused until a random one is fetched. */
    @Test
    public void changeAvatar() {
        settings().findViewById(R.id.view_header).performClick();
        // The header row's start is read from the application's record, and its user extra is
        // modified before the editor opens.
        Intent intent = shadowOf(app).getNextStartedActivity();
        User user = (User) intent.getSerializableExtra("user");
        // An empty avatar URL puts the editor into its no-avatar state, where saving is refused.
        user.setAvatar_url("");
        Activity activity = open(EditHeaderActivity.class, intent.putExtra("user", user));
        View root = activity.getWindow().getDecorView();
        assertEquals("头像30天修改一次，请谨慎修改", text(root, R.id.tv_tips));
        activity.findViewById(R.id.tv_select_pic).performClick();
        assertEquals("相册选择", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_menu_tv2));
        // With no avatar picked or fetched, save is refused locally.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择头像！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_refresh_header).performClick();
        // the fetched URL shows only in the image: save until it is taken
        assertTrue(TestBackend.waitFor(() -> {
            // A refused click just shows the toast again, so clicking on every poll is harmless
            // until the fetched URL is accepted.
            activity.findViewById(R.id.tv_save).performClick();
            return activity.isFinishing();
        }, 5000));
        // The result carries the fetched URL. The check uses only its path end, since the host is
        // the backend's.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("header").endsWith("/img/avatar_2.png"));
    }

    /** The gender dialog saves 女; the birthday picker saves the year turned on its wheel. */
    @Test
    public void genderAndBirthday() {
        Activity activity = settings();
        View gender = activity.findViewById(R.id.view_gender);
        assertEquals("男", text(gender, R.id.tv_desc));
        gender.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        // The label updates after the server confirms, so it is polled.
        assertTrue(TestBackend.waitFor(() -> "女".equals(text(gender, R.id.tv_desc)), 5000));
        View birthday = activity.findViewById(R.id.view_birthday);
        assertEquals("1995-06-18", text(birthday, R.id.tv_desc));
        birthday.performClick();
        View finish = ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish);
        // The finish button's grandparent is the dialog's page. Its second child holds the wheels,
        // and the year wheel is the first of them.
        ViewGroup page = (ViewGroup) finish.getParent().getParent();
        ((NumberPicker) ((ViewGroup) page.getChildAt(1)).getChildAt(0)).setValue(2000);
        finish.performClick();
        // Only the year is changed, so the saved date keeps the month and day of the old one.
        assertTrue(TestBackend.waitFor(() -> "2000-06-18".equals(text(birthday, R.id.tv_desc)), 5000));
    }

    /** The bound number is changed: verify the old one by code (too short refused), then bind the new one. */
    @Test
    public void changePhone() {
        Activity settings = settings();
        settings.findViewById(R.id.view_change_phone).performClick();
        // The bound number shown comes from the logged-in user.
        Activity info = next(settings, BindPhoneInfoActivity.class);
        assertEquals("13800000001", text(info.getWindow().getDecorView(), R.id.tv_mobile));
        info.findViewById(R.id.tv_change_btn).performClick();
        Activity verify = next(info, VerifyOldPhoneActivity.class);
        verify.findViewById(R.id.tv_get_code_btn).performClick();
        ((EditText) verify.findViewById(R.id.ed_msg_code)).setText("135");
        verify.findViewById(R.id.tv_verify_btn).performClick();
        // A three-digit code is refused locally before any request is sent.
        assertEquals("请输入有效的验证码！", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.ed_msg_code)).setText("1357");
        verify.findViewById(R.id.tv_verify_btn).performClick();
        assertTrue(TestBackend.waitFor(verify::isFinishing, 5000));
        // The verify screen starts the bind screen as it finishes, so that start is read from
        // verify's record.
        Activity bind = next(verify, BindPhoneActivity.class);
        // The bind screen opened after verification uses the change title instead of a first-time
        // bind title.
        assertEquals("换绑手机", text(bind.getWindow().getDecorView(), R.id.tv_top_title));
        ((EditText) bind.findViewById(R.id.ed_phone)).setText("13912345678");
        ((EditText) bind.findViewById(R.id.ed_msg_code)).setText("2468");
        bind.findViewById(R.id.tv_verify_btn).performClick();
        assertTrue(TestBackend.waitFor(bind::isFinishing, 5000));
        assertEquals("换绑成功！", ShadowToast.getTextOfLatestToast());
        // The stored user must carry the new number, not only the success toast.
        assertEquals("13912345678", UserManager.getInstance().getCurrentUser().getMobile());
    }

    /** Binding needs WeChat installed; bound, the notice switch is set and unbinding asks first. */
    @Test
    public void bindWechat() {
        Activity settings = settings();
        settings.findViewById(R.id.view_wechat_account).performClick();
        Activity activity = next(settings, SetWechatActivity.class);
        View bind = activity.findViewById(R.id.tv_bind_btn);
        View bound = activity.findViewById(R.id.ll_bound_container);
        // The bind button shows once the screen has learned the account is unbound.
        assertTrue(TestBackend.waitFor(() -> bind.getVisibility() == View.VISIBLE, 5000));
        bind.performClick();
        // The first tap fails because no package with the checked name is installed yet.
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a bare PackageInfo with that name is enough for the installed check to pass.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        UMShareAPI.account = new java.util.HashMap<>();
        UMShareAPI.account.put("name", "星海旅人");
        try {
            bind.performClick();
        } finally {
            // The static account is reset in finally so no other test sees it, even if the click
            // throws.
            UMShareAPI.account = null;
        }
        assertTrue(TestBackend.waitFor(() -> bound.getVisibility() == View.VISIBLE, 5000));
        assertEquals("已绑定微信：星海旅人", text(bound, R.id.tv_wx_name));
        CheckBox notice = activity.findViewById(R.id.cb_switch);
        // Right after binding, the notice switch is on.
        assertTrue(notice.isChecked());
        // The switch is flipped before unbinding. Afterwards it must read unchecked, as the state
        // is reset when the account is unbound.
        notice.performClick();
        activity.findViewById(R.id.tv_cancel_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After the confirmed unbind, the bind button returns and the bound panel hides.
        assertTrue(TestBackend.waitFor(() -> bind.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, bound.getVisibility());
        assertFalse(notice.isChecked());
    }
}
