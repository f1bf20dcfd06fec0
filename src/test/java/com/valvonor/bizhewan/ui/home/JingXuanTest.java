package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 首页 ▸ 精选 — the feed's blocks from the server, theme chips, hot shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class JingXuanTest {

    @Test
    public void feedShowsServerBlocks() {
        MainActivity main = HomeScreens.startMain();
        Fragment jingXuan = HomeScreens.selectTab(main, "精选");
        View root = jingXuan.getView();
        assertTrue(HomeScreens.waitText(root, "烽火列国"));     // recommended cards
        assertTrue(HomeScreens.waitText(root, "新游预约"));     // reservation preview
        assertTrue(HomeScreens.waitText(root, "试玩有奖"));
        assertTrue(HomeScreens.waitText(root, "新游首发"));
        assertTrue(HomeScreens.waitText(root, "角色扮演榜"));   // ranking blocks
        assertTrue(HomeScreens.waitText(root, "猜你喜欢"));
        // the loading placeholder of the home page goes once the feed is there
        View placeholder = main.findViewById(R.id.rl_loading_placeholder);
        assertTrue(HomeScreens.waitFor(() -> placeholder.getVisibility() == View.GONE));

        // the top image opens its game (type 1, gid 1006)
        while (shadowOf(main).getNextStartedActivity() != null) {
            // start-up pages of MainActivity
        }
        root.findViewById(R.id.iv_home_top_img).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1006, game.getIntExtra(GameDetailActivity.INTENT_GAME_ID, 0));

        // a theme chip jumps to its tab (角色扮演 → tab id 11, "角色")
        View chips = root.findViewById(R.id.rv_ticai);
        assertTrue(HomeScreens.waitText(chips, "角色扮演"));
        HomeScreens.findText(chips, "角色扮演").performClick();
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        assertEquals("角色", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    public void hotShortcuts() {
        HomeScreens.logout();
        MainActivity main = HomeScreens.startMain();
        View root = HomeScreens.selectTab(main, "精选").getView();
        GridView hot = root.findViewById(R.id.gv_hot_region);
        assertTrue(HomeScreens.waitFor(() -> hot.getChildCount() == 4));
        // 送648: the page URL comes from the app config when not yet known
        hot.getChildAt(1).performClick();
        Intent[] page = new Intent[1];
        assertTrue(HomeScreens.waitFor(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null
                && page[0].getComponent().getClassName().equals(WebViewSampleActivity.class.getName())));
        assertTrue(page[0].getStringExtra("url"), page[0].getStringExtra("url").contains("/h5/gift648.html"));
        // 任务大厅 needs a login
        hot.getChildAt(3).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
