/*
 * Robolectric tests, each run as a user logged in through TestLogin, for the welfare tab in
 * MainActivity, the task centre and its category page, the gold records, the gold shop, and the H5
 * page that the welfare tab opens. Screens are built with start, their lists are forced into
 * layout with row, and the activities they launch are read back one at a time with next or the
 * activity's shadow. Server answers are awaited with TestBackend.waitFor. Because DoubleClickCheck
 * keeps the time of the last click in statics, later is called between clicks that would otherwise
 * fall inside its window. remindOffOffersToTurnItOn points the app at its own StubServer and
 * restores the usual backend afterwards.
 */
package com.valvonor.bizhewan.ui.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.circle.goldshop.GoldShopActivity;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.circle.task.TaskSameCategoryActivity;
import com.valvonor.bizhewan.ui.mine.gold.GoldDetailsActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** The welfare tab, the task centre, gold records, the gold shop, an H5 welfare page. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTaskTest {

    @Before
    public void setUp() {
        TestLogin.login();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and first requests
     * exist before the test looks at them.
     */
    static <T extends Activity> T start(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The intent names only the class and carries no extras.
     */
    static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    /**
     * Waits out DoubleClickCheck's window: its last click lives in statics that outlive a test while the
     * clock starts again with each test, so forget it and let the clock run a second.
     */
    static void later() {
        // Both DoubleClickCheck classes are reset because the screens under test may use either
        // one; the field names must match the statics exactly, or setStaticField fails.
        for (Class<?> check : new Class<?>[]{com.valvonor.bizhewan.utils.DoubleClickCheck.class,
                com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(check, "lastClickTime", 0L);
            org.robolectric.util.ReflectionHelpers.setStaticField(check, "lastClickTime2", 0L);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static View row(RecyclerView rv, int position) {
        // An exact 1080 x 6000 px measure and layout makes the RecyclerView bind its rows; a
        // position it does not lay out has no holder, and the call then throws a
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String next(Activity activity) {
        // Each call removes one queued intent and returns null when the queue is empty; an
        // implicit intent becomes its action, and a null action becomes "null".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return intent.getComponent() == null ? String.valueOf(intent.getAction()) : intent.getComponent().getClassName();
    }

    /** The 交易 tab (shown when the server says show_trade) leads to the task hall and the H5 recycle page. */
    @Test
    public void welfareTabOpensEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.act_main_pager);
        // The pager is read only after its adapter reaches four pages, so index 2 points at the
        // welfare page.
        assertTrue(TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 5000));
        pager.setCurrentItem(2, false);
        WelfareFragment welfare = null;
        // The last WelfareFragment found wins; if there is none, welfare stays null and getView()
        // throws.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareFragment) {
                welfare = (WelfareFragment) f;
            }
        }
        // Running the queued looper tasks lets the fragment create its view after the page switch.
        shadowOf(Looper.getMainLooper()).idle();
        View root = welfare.getView();
        // Each call removes one intent, so when the loop ends the next() calls below see only what
        // the clicks start.
        while (next(main) != null) {
            // the start-up screens MainActivity may open
        }
        root.findViewById(R.id.rl_task_hall).performClick();
        assertEquals(TaskActivity.class.getName(), next(main));
        root.findViewById(R.id.rl_exchange_code).performClick();
        assertEquals(com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity.class.getName(), next(main));
        // The two clicks above were just made, so the third one would fall inside the double-click
        // window.
        later();
        root.findViewById(R.id.rl_recycle_change).performClick();
        // peek leaves the intent queued; the recycle page is started only after a server answer,
        // so the test polls for it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewSampleActivity.class.getName(), page.getComponent().getClassName());

        // Starting the web activity from the same intent checks that it loads the recycle page's
        // URL.
        WebViewSampleActivity web = start(page, WebViewSampleActivity.class);
        WebView webView = findWebView(web.getWindow().getDecorView());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/recycle.html"));
    }

    /**
     * Searches depth-first and returns the first WebView it finds, or null if the tree has none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The task centre shows coins, the 7 sign-in days and the tasks; signing in and claiming a task reward work. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the daily tasks on a phone's screen
    public void taskCentreSignInAndClaim() {
        TaskActivity activity = start(TaskActivity.class);
        TextView coin = activity.findViewById(R.id.tv_coin);
        // 1280 is the coin count the backend's task info gives; contentEquals compares it with the
        // TextView's CharSequence.
        assertTrue(TestBackend.waitFor(() -> "1280".contentEquals(coin.getText()), 5000));
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.rv_sign_in)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_task)).getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which is position 0 here because the list
        // starts unscrolled.
        View task = ((RecyclerView) activity.findViewById(R.id.rv_task)).getChildAt(0);
        TestBackend.tap(task.findViewById(R.id.tv_title)); // a task's name folds its description
        assertEquals(View.GONE, task.findViewById(R.id.tv_desc).getVisibility());
        RecyclerView all = activity.findViewById(R.id.rv_all_task);
        assertTrue(TestBackend.waitFor(() -> all.getAdapter().getItemCount() == 2, 5000));
        // The outer list is laid out first so its first row exists; its nested category list is
        // then laid out by row(items, 0).
        RecyclerView items = row(all, 0).findViewById(R.id.category_recycler_view);
        TextView claim = row(items, 0).findViewById(R.id.tv_task_btn);
        assertEquals("领取", claim.getText().toString());
        // The click on the task title above still counts as recent, so the window is waited out
        // before claiming.
        later();
        claim.performClick();
        // Claiming adds 50 coins: 1330 - 1280.
        assertTrue(TestBackend.waitFor(() -> "1330".contentEquals(coin.getText()), 5000));
        // the task list is asked again (source 1) and shows the reward taken
        assertTrue(TestBackend.waitFor(() -> "已领取".contentEquals(((TextView) row(row(all, 0)
                .<RecyclerView>findViewById(R.id.category_recycler_view), 0).findViewById(R.id.tv_task_btn)).getText()), 5000));
        // a "go finish" task of go_type 1 explains itself in a dialog
        row(row(all, 0).<RecyclerView>findViewById(R.id.category_recycler_view), 1).findViewById(R.id.tv_task_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is closed so the sign-in toast and the later clicks are not covered by it.
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.iv_sign_in_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> "签到成功 +20金币".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // a closed category opens its own page
        row(all, 1).findViewById(R.id.rl_title_close_type).performClick();
        // Closed categories start their own page; the intent is started here with start() to check
        // that page's two tasks and its title.
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskSameCategoryActivity.class.getName(), category.getComponent().getClassName());
        TaskSameCategoryActivity same = start(category, TaskSameCategoryActivity.class);
        RecyclerView list = same.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("社区任务", ((TextView) same.findViewById(R.id.tv_top_title)).getText().toString());
    }

    /** A user whose gold reminder is off is offered to turn it on (开启) in the reminder dialog. */
    @Test
    public void remindOffOffersToTurnItOn() throws Exception {
        // a server answering the shipped task info with the reminder off
        File data = Files.createTempDirectory("task").toFile();
        new File(data, "api/task").mkdirs();
        // The shipped answer is read relative to project.basedir, or the working directory when
        // that property is missing.
        String info = new String(Files.readAllBytes(new File(System.getProperty("project.basedir", "."),
                "stubs/server/data/api/task/get_task_info.json").toPath()), StandardCharsets.UTF_8);
        // replace matches the exact text "remind_status": 0, so a change in the file's spacing
        // would leave it unchanged and this test would see the shipped reminder state.
        Files.write(new File(data, "api/task/get_task_info.json").toPath(),
                info.replace("\"remind_status\": 0", "\"remind_status\": 1").getBytes(StandardCharsets.UTF_8));
        StubServer server = new StubServer(data);
        server.start(0);
        EnvironmentUtils.getInstance().setEnvUrl(server.getBaseUrl());
        try {
            TaskActivity activity = start(TaskActivity.class);
            TextView coin = activity.findViewById(R.id.tv_coin);
            assertTrue(TestBackend.waitFor(() -> "1280".contentEquals(coin.getText()), 5000));
            // With remind_status 1, the reminder dialog's button offers 开启.
            activity.findViewById(R.id.tv_remind).performClick();
            assertEquals("开启", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_in)).getText().toString());
        } finally {
            server.stop();
            // The usual backend is restored even when the test fails, so later tests do not reach
            // a stopped server.
            TestBackend.start();
        }
    }

    /** Gold records from the task centre. */
    @Test
    public void goldRecords() {
        TaskActivity task = start(TaskActivity.class);
        // The gold records page is opened from the task centre, and the exact intent it starts is
        // used to launch it.
        task.findViewById(R.id.tv_gold_detail).performClick();
        Intent intent = shadowOf(task).getNextStartedActivity();
        GoldDetailsActivity activity = start(intent, GoldDetailsActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // With three records loaded, the no-data view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** Pulling the gold records up past their end loads the next page below them. */
    @Test
    public void goldRecordsLoadNextPage() {
        // Started directly, without the task centre's intent, this page still loads the same three
        // records.
        GoldDetailsActivity activity = start(GoldDetailsActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        // a finger drags up over the list, from near its bottom to near its top
        int[] at = new int[2];
        rv.getLocationInWindow(at);
        // The drag runs at mid-width from 90% to 10% of the list's height; for a 1000 px tall list
        // that means y from at[1] + 900 to at[1] + 100, in ten moves of 80 px.
        float x = at[0] + rv.getWidth() / 2f;
        float top = at[1] + rv.getHeight() / 10f;
        float bottom = at[1] + rv.getHeight() * 9 / 10f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int step = 1; step <= 10; step++) {
            // Each move follows 16 ms of clock, so the drag has a speed and lasts about 160 ms.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, bottom - (bottom - top) * step / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, top, 0));
        // Each poll idles the looper another 100 ms so the load callback can run; 4 items means
        // the three rows plus one from the next page.
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return rv.getAdapter().getItemCount() == 4;
        }, 5000));
        assertEquals("邀请好友", ((TextView) row(rv, 3).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The gold shop lists goods; exchanging one through its dialog succeeds. */
    @Test
    public void goldShopExchange() {
        GoldShopActivity activity = start(GoldShopActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 2, 5000));
        // Waits out the double-click window before tapping the exchange button.
        later();
        row(rv, 0).findViewById(R.id.tv_exchange_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10元代金券", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString());
        // The two add taps were just made, so the window is waited out again before confirming.
        later();
        dialog.findViewById(R.id.tv_ok_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
