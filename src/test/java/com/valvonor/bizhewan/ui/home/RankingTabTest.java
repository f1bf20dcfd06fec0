/*
 * Checks the 排行 tab and its nested pager of categories against the test backend. Each test waits
 * for the nested adapter to hold "全部" plus the server's categories, then checks titles, ranked
 * games, the first row's video, or the jump from the 精选 block.
 */
package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayoutWithPadding;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRoundWithoutUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 首页 ▸ 排行 — "全部" + the server's categories, each a ranked list; 精选's rank block jumps there. */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

    @Test
    public void rankingTabShowsCategoriesAndRanks() {
        // the platform's player knows the first game's video
        String video = TestBackend.start() + "/video/rank_1006.mp4";
        // Robolectric's media player fails unknown sources. Registering this URL with a 15000 ms
        // duration and no preparation delay lets the row's player prepare the first game's video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MainActivity main = HomeScreens.startMain();
        Fragment ranking = HomeScreens.selectTab(main, "排行");
        View root = ranking.getView();
        ViewPager sub = root.findViewById(R.id.viewPager);
        // Five pages are "全部" plus the server's categories. The count is polled because the
        // categories arrive after the tab is created.
        assertTrue(HomeScreens.waitFor(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 5));
        SlidingTabLayoutWithPadding tabs = root.findViewById(R.id.tabLayout);
        assertEquals("全部", tabs.getTitleView(0).getText().toString());
        assertEquals("角色扮演", tabs.getTitleView(1).getText().toString());
        assertTrue(HomeScreens.waitText(root, "烽火列国"));
        // row 1 carries the game's video
        assertTrue(HomeScreens.waitFor(() -> root.findViewById(R.id.jzvd_video) != null
                && root.findViewById(R.id.jzvd_video).getVisibility() == View.VISIBLE));
        // The URL must equal the one built from the backend's address above, not just be
        // non-empty.
        assertEquals(video, ((JzvdStdRoundWithoutUi) root.findViewById(R.id.jzvd_video)).jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void rankBlockTitleJumpsToItsCategory() {
        MainActivity main = HomeScreens.startMain();
        View jingXuan = HomeScreens.selectTab(main, "精选").getView();
        assertTrue(HomeScreens.waitText(jingXuan, "角色扮演榜"));
        // the ranking tab loads its categories once created
        Fragment ranking = HomeScreens.selectTab(main, "排行");
        ViewPager sub = ranking.getView().findViewById(R.id.viewPager);
        assertTrue(HomeScreens.waitFor(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 5));
        // Switching back to 精选 leaves the ranking fragment and its nested pager alive, so sub
        // stays usable after the jump.
        HomeScreens.selectTab(main, "精选");

        // The block title is looked up in the 精选 view captured earlier, and it must still be shown
        // there.
        HomeScreens.findText(jingXuan, "角色扮演榜").performClick();
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        assertEquals("排行", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        // Index 1 is "角色扮演", as the first test checks, so the 角色扮演榜 block lands on its own
        // category and not on "全部".
        assertEquals(1, sub.getCurrentItem());
    }
}
