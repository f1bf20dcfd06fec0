/*
 * Checks the home tab strip against what the test backend sends, using a real MainActivity. The
 * tests select a tab through HomeScreens, wait for text, visibility or item counts to settle, and
 * then inspect the views or the started-activity record. Each test starts from
 * HomeScreens.startMain(), which brings up the backend first. There are two exceptions: the
 * fallback test first loads once and then swaps the environment URL for an address where no server
 * answers, and the guide test hosts HomeFragment by itself, with no MainActivity.
 */
package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingIconTabLayout;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Main ▸ 首页 — the tabs the server sends, a generic tab's games, the shared search bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void homeShowsServerTabsAndTabGames() {
        // startMain returns only once the pager's adapter holds at least one page, so the tab
        // layout's titles can be read without waiting.
        MainActivity main = HomeScreens.startMain();
        SlidingIconTabLayout tabs = main.findViewById(R.id.home_tab_layout);
        assertEquals("精选", tabs.getTitleView(0).getText().toString());
        // Index 4 is the fifth tab. These two positions pin the order the server sends, not just
        // the set of titles.
        assertEquals("角色", tabs.getTitleView(4).getText().toString());

        // selectTab returns only once the fragment's view exists, so role.getView() below is
        // non-null.
        Fragment role = HomeScreens.selectTab(main, "角色");
        assertTrue(HomeScreens.waitText(role.getView(), "青云剑录"));
        assertTrue(HomeScreens.waitText(role.getView(), "幻域传说"));

        // the rolling hint word of the server shows in the tab's search bar and goes to the search page
        assertTrue(HomeScreens.waitFor(() -> "星海远征".contentEquals(
                ((android.widget.TextView) role.getView().findViewById(R.id.tv_search)).getText())));
        // The click goes to the container rather than to the text view, so the container must own
        // the listener.
        role.getView().findViewById(R.id.ll_search_container).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // The extra is read under the key the search page expects, and it must equal the hint word
        // shown at that moment.
        assertEquals(GameSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("星海远征", search.getStringExtra("searchContent"));
    }

    @Test
    public void emptyTabShowsNoData() {
        MainActivity main = HomeScreens.startMain();
        // The backend answers this tab with no games, so the list is expected to be replaced by
        // the empty hint.
        Fragment indie = HomeScreens.selectTab(main, "独立");
        View noData = indie.getView().findViewById(R.id.tv_no_data);
        assertTrue(HomeScreens.waitFor(() -> noData.getVisibility() == View.VISIBLE));
        // This is checked only after the empty hint is visible, because both switch on the same
        // empty answer.
        assertEquals(View.GONE, indie.getView().findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void hotTabLoadsNextPage() {
        MainActivity main = HomeScreens.startMain();
        Fragment hot = HomeScreens.selectTab(main, "热门");
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        assertTrue(HomeScreens.waitFor(() -> list.getAdapter().getItemCount() > 0));
        // The first page's size is taken only after it has arrived. The load-more check below
        // compares against it, so it proves a second page was appended rather than the first one
        // reloaded.
        int firstPage = list.getAdapter().getItemCount();
        SmartRefreshLayout refresh = hot.getView().findViewById(R.id.refresh_Layout);
        // autoLoadMore triggers the layout's load-more callback as a user's upward drag would,
        // with no touch events.
        refresh.autoLoadMore();
        assertTrue(HomeScreens.waitFor(() -> list.getAdapter().getItemCount() > firstPage));
        // findText skips views that are not shown, and RecyclerView binds only rows in view. The
        // list is scrolled to its end so that a game from the second page has a bound, shown row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(HomeScreens.waitText(hot.getView(), "海岛物语"));
    }

    @Test
    public void failedTabsFallBackToLastTabs() {
        // The first, successful start lets the app keep its tab list before the network is cut.
        HomeScreens.startMain();   // the tabs arrive and are kept
        // no network now
        EnvironmentUtils.getInstance().setEnvUrl("http://127.0.0.1:1");
        try {
            // The activity is built directly rather than through startMain, because startMain
            // would call TestBackend.start() and restore the working address.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = main.findViewById(R.id.home_view_pager);
            // The fallback may only be applied after the failed request returns, so this polls.
            // The first title must match the tabs kept from the earlier run.
            assertTrue(HomeScreens.waitFor(() -> pager.getAdapter().getCount() == 8));
            assertEquals("精选", pager.getAdapter().getPageTitle(0).toString());
        } finally {
            // This runs even when an assertion fails, so the unreachable address set above is not
            // left to later tests through the app's persisted state.
            TestBackend.start();
        }
    }

    /** The new-user guide, once closed, stays closed when the home page opens again. */
    @Test
    public void closedGuideStaysClosed() {
        TestBackend.start();
        View guide = showHome().getView().findViewById(R.id.rl_new_user_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.findViewById(R.id.iv_close_guide).performClick();
        // Closing the guide asks for confirmation. The guide hides only after the dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A second, fresh HomeFragment proves that the closed state was stored outside the first
        // fragment instance.
        assertEquals(View.GONE, showHome().getView().findViewById(R.id.rl_new_user_guide).getVisibility());
    }

    /**
     * commitNow runs the transaction synchronously, so the fragment's view exists when this
     * returns.
     */
    private static HomeFragment showHome() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }
}
