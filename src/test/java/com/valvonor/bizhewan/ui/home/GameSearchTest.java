/*
 * Opens GameSearchActivity the way its callers do, with fromPage and searchContent extras, then
 * checks the start page, searching, history and the no-result path. searchContent becomes the
 * box's hint, and an empty box searches that hint when there is one. Start-page words and results
 * arrive after setup, so HomeScreens.waitText or waitFor runs before the asserts on them. History
 * is read from flow_search_history, newest first and without repeats.
 */
package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search page as the home search bar opens it — hints, 大家都在搜, ranks, history, results, wish. */
@RunWith(RobolectricTestRunner.class)
public class GameSearchTest {

    private static GameSearchActivity open(String fromPage, String searchContent) {
        // The backend is started on every open, because this class has no setup method.
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameSearchActivity.class);
        intent.putExtra("fromPage", fromPage);
        // searchContent is passed as given; the pop-up test passes null.
        intent.putExtra("searchContent", searchContent);
        return Robolectric.buildActivity(GameSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchWithHintShowsResultsAndHistory() {
        GameSearchActivity search = open(GameSearchActivity.PAGE_HOME_SEARCH_BAR, "星海远征");
        View root = search.getWindow().getDecorView();
        assertEquals("星海远征", ((EditText) search.findViewById(R.id.ed_search)).getHint().toString());
        // The 大家都在搜 block loads after setup, so the test waits for its heading before looking for
        // one of its words.
        assertTrue(HomeScreens.waitText(root, "大家都在搜"));
        assertNotNull(HomeScreens.findText(root, "烽火列国"));   // a 大家都在搜 word
        // empty box: the hint is searched
        search.findViewById(R.id.tv_search_btn).performClick();
        // Searching the hint also writes it into the box.
        assertEquals("星海远征", ((EditText) search.findViewById(R.id.ed_search)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_result).getVisibility());
        assertTrue(HomeScreens.waitText(search.findViewById(R.id.rl_search_result), "青云剑录"));
        // back returns to the start page, where the word is now in the history
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.nsv_common_page).getVisibility());
        assertNotNull(HomeScreens.findText(search.findViewById(R.id.flow_search_history), "星海远征"));
    }

    @Test
    public void noResultLeadsToWish() {
        GameSearchActivity search = open(GameSearchActivity.PAGE_HOME_SEARCH_BAR, "");
        ((EditText) search.findViewById(R.id.ed_search)).setText("none");
        // The word none must find nothing, which brings up the no-data layout.
        search.findViewById(R.id.tv_search_btn).performClick();
        View noData = search.findViewById(R.id.ll_no_data_layout);
        assertTrue(HomeScreens.waitFor(() -> noData.getVisibility() == View.VISIBLE));
        // The guide link must start an activity whose class name ends with AddWishGameActivity.
        // The assert uses the class name as its message, so a failure shows what was started
        // instead.
        search.findViewById(R.id.tv_no_data_guide).performClick();
        Intent wish = shadowOf(search).getNextStartedActivity();
        assertTrue(wish.getComponent().getClassName(), wish.getComponent().getClassName().endsWith("AddWishGameActivity"));
    }

    @Test
    public void emptyBoxWithoutHintAsksForKeyword() {
        // from a pop-up: no hint words are fetched
        GameSearchActivity search = open(GameSearchActivity.PAGE_DIALOG, null);
        // With no hint and an empty box, the click only shows a toast, and the result area stays
        // GONE.
        search.findViewById(R.id.tv_search_btn).performClick();
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_result).getVisibility());
    }

    @Test
    public void typeWordOpensTypeList() {
        GameSearchActivity search = open(GameSearchActivity.PAGE_HOME_SEARCH_BAR, "星海远征");
        View root = search.getWindow().getDecorView();
        assertTrue(HomeScreens.waitText(root, "卡牌"));
        // 卡牌 is a type word on the start page. Its click must pass type id "12" as a string extra
        // to SearchResultByTypeActivity.
        HomeScreens.findText(root, "卡牌").performClick();
        Intent type = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultByTypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("12", type.getStringExtra("type_id"));
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeats() {
        GameSearchActivity search = open(GameSearchActivity.PAGE_HOME_SEARCH_BAR, "");
        EditText box = search.findViewById(R.id.ed_search);
        // Searching alpha, then beta, then alpha again moves alpha back to the front instead of
        // adding a third tag, which leaves alpha and beta.
        for (String word : new String[]{"alpha", "beta", "alpha"}) {
            box.setText(word);
            search.findViewById(R.id.tv_search_btn).performClick();
        }
        ViewGroup history = search.findViewById(R.id.flow_search_history);
        assertEquals("alpha", ((TextView) history.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
        assertEquals("beta", ((TextView) history.getChildAt(1).findViewById(R.id.tag_text)).getText().toString());
        assertEquals(2, history.getChildCount());
    }
}
