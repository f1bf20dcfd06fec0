package com.valvonor.bizhewan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.ui.help.ExpectGameDialog;
import com.valvonor.bizhewan.ui.mine.setting.HomeAddWxDialog;
import com.valvonor.bizhewan.ui.mine.setting.HomeCouponDialog;
import com.valvonor.bizhewan.ui.mine.setting.HomeNoticeDialog;
import com.valvonor.bizhewan.ui.mine.setting.HomeReceiveCouponSuccDialog;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.MainNavTabBar;
import com.valvonor.bizhewan.ui.widget.dialog.CommonTipsDialog;
import com.valvonor.bizhewan.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** MainActivity, its tabs, back key and the start-up pop-up chain. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // a user who has answered the permission request and seen no guide pop-up yet
        CommonPreferences.getInstance().putHaveRequestPermission("1");
        CommonPreferences.getInstance().putHaveShowBrowseAdGameGuide("");
        CommonPreferences.getInstance().putHaveShowHelpSearchGuide("");
        CommonPreferences.getInstance().putCanHomeWxPop(true);
        UserCachePreferences.getInstance().putUserHaveLogin("");
        UserCachePreferences.getInstance().putUserHaveRegister("");
        UserManager.getInstance().clearLoginData();
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Advances the app's clock, letting network answers arrive on the way. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for a showing dialog of this type (network answers and the app's clock run meanwhile). */
    public static <T extends Dialog> T waitDialog(Class<T> type, long ms) {
        for (long t = 0; t < ms; t += 50) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return type.cast(dialog);
                }
            }
            run(50);
        }
        return null;
    }

    /** The tabs switch the pager; a second back within 2 s leaves the app. */
    @Test
    public void tabsSwitchAndDoubleBackExits() {
        MainActivity main = startMain();
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        ViewPager pager = main.findViewById(R.id.act_main_pager);
        bar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Tabs cleared and added again start on the first one, shown selected. */
    @Test
    public void tabsAddedAgainSelectTheFirst() {
        MainActivity main = startMain();
        MainNavTabBar bar = main.findViewById(R.id.bottom_bar);
        bar.clearViewAndData();
        bar.addTab(new Fragment(), "首页", R.drawable.icon_home_unselected, R.drawable.icon_home_selected);
        bar.addTab(new Fragment(), "我的", R.drawable.icon_mine_2_unselected, R.drawable.icon_mine_2_selected);
        bar.setViewPager(main.getSupportFragmentManager(), main.findViewById(R.id.act_main_pager), index -> true);
        TextView first = bar.getChildAt(0).findViewById(R.id.act_main_tab_text);
        assertEquals(ContextCompat.getColor(main, R.color.menu_new_selected_color), first.getCurrentTextColor());
    }

    /** With the download ball showing, leaving asks first; 取消 stays. */
    @Test
    public void doubleBackWarnsWhileADownloadRuns() {
        MainActivity main = startMain();
        main.findViewById(R.id.view_down_floating_container).setVisibility(View.VISIBLE);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonTipsDialog);
        assertEquals("你有正在下载的游戏，确定要退出吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(main.isFinishing());
    }

    /** On the first start the permission explanation shows 600 ms after Main opens; 取消 goes on. */
    @Test
    public void firstStartExplainsThePermissionRequest() {
        CommonPreferences.getInstance().putHaveRequestPermission("");
        // builds with Kuaishou tracking skip the explanation; this one is a build without it
        boolean kuaiShou = AppConfig.canKuaiShouAction;
        AppConfig.canKuaiShouAction = false;
        try {
            startMain();
            run(700);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CommonTipsDialog);
            assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith("为了检测程序版本"));
            assertEquals("1", CommonPreferences.getInstance().getHaveRequestPermission());
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertFalse(dialog.isShowing());
            // checkVersion (no update) leads on to the next pop-up of the chain
            assertNotNull(waitDialog(ExpectGameDialog.class, 8000));
        } finally {
            AppConfig.canKuaiShouAction = kuaiShou;
        }
    }

    /** A new user gets the WeChat ball on 首页 and the "which game" dialog with rank tags. */
    @Test
    public void startChainShowsWxBallAndExpectGameDialog() {
        MainActivity main = startMain();
        run(700);
        Dialog expect = waitDialog(ExpectGameDialog.class, 8000);
        assertNotNull(expect);
        ViewGroup tags = expect.findViewById(R.id.dialog_flowTag);
        assertEquals(4, tags.getChildCount());
        assertEquals("角色扮演", ((TextView) tags.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
        // an empty search is refused and the dialog stays
        expect.findViewById(R.id.tv_help_search_btn).performClick();
        assertEquals("请输入游戏名字", ShadowToast.getTextOfLatestToast());
        assertTrue(expect.isShowing());
        expect.findViewById(R.id.tv_just_see).performClick();
        run(100);
        assertFalse(expect.isShowing());
        assertEquals("1", CommonPreferences.getInstance().getHaveShowHelpSearchGuide());

        View ball = main.findViewById(R.id.iv_home_wx_small_ball);
        assertEquals("login " + UserCachePreferences.getInstance().getUserHaveLogin() + " reg "
                + UserCachePreferences.getInstance().getUserHaveRegister() + " pop " + CommonPreferences.getInstance().getCanHomeWxPop()
                + " notLogin " + UserManager.getInstance().isNotLogin(), View.VISIBLE, ball.getVisibility());
        ball.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeAddWxDialog);
        assertEquals(View.GONE, ball.getVisibility());
        // 稍后 (close, not ticked) puts the ball back
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    /** A user who has logged in before gets no WeChat ball. */
    @Test
    public void returningUserGetsNoWxBall() {
        UserCachePreferences.getInstance().putUserHaveLogin("1");
        MainActivity main = startMain();
        run(700);
        assertNotNull(waitDialog(ExpectGameDialog.class, 8000));
        assertEquals(View.GONE, main.findViewById(R.id.iv_home_wx_small_ball).getVisibility());
    }

    /** The notice shows with its title and text, and an id already seen does not show again. */
    @Test
    public void importantNoticeShowsOncePerId() throws Exception {
        CommonPreferences.getInstance().putHomeNoticeId("");
        MainActivity main = startMain();
        Method getHomeNotice = MainActivity.class.getDeclaredMethod("getHomeNotice");
        getHomeNotice.setAccessible(true);
        getHomeNotice.invoke(main);
        Dialog notice = waitDialog(HomeNoticeDialog.class, 5000);
        assertNotNull(notice);
        assertEquals("服务公告", ((TextView) notice.findViewById(R.id.dialog_title)).getText().toString());
        notice.findViewById(R.id.tv_close).performClick();
        run(100);
        assertEquals("3", CommonPreferences.getInstance().getHomeNoticeId());

        getHomeNotice.invoke(main);
        run(1000);
        assertNull(waitDialog(HomeNoticeDialog.class, 500));
    }

    /** 稍后 leaves the red-packet ball on 首页; its tap reopens the pop-up; 领取 gives the coupon. */
    @Test
    public void newUserCouponLaterThenReceive() {
        MainActivity main = startMain();
        main.showHomeCouponDialog("", "");
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof HomeCouponDialog);
        coupon.findViewById(R.id.tv_later).performClick();
        View ball = main.findViewById(R.id.iv_new_user_coupon_ball);
        assertEquals(View.VISIBLE, ball.getVisibility());

        User user = new User();
        user.setUid("90001");
        user.setToken("tk_90001_stub");
        UserManager.getInstance().setUser(user);
        ball.performClick();
        assertTrue(coupon.isShowing());
        coupon.findViewById(R.id.tv_receive).performClick();
        assertNotNull(waitDialog(HomeReceiveCouponSuccDialog.class, 5000));
        assertFalse(coupon.isShowing());
    }
}
