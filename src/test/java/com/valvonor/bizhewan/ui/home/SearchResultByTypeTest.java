/*
 * Opens the by-type results screen directly with the extras a type chip would pass. It checks the
 * title, one game from the test backend, and that the empty hint stays hidden.
 */
package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The games of one type, as a type chip opens them. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultByTypeTest {

    @Test
    public void listsGamesOfType() {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultByTypeActivity.class);
        // The type id is passed as a String extra, not an int.
        intent.putExtra("type_id", "12");
        intent.putExtra("type_name", "卡牌");
        SearchResultByTypeActivity activity = Robolectric.buildActivity(SearchResultByTypeActivity.class, intent).setup().get();
        // The title is read without waiting, because it comes from the intent extra rather than
        // from the network.
        assertEquals("卡牌", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View root = activity.getWindow().getDecorView();
        assertTrue(HomeScreens.waitText(root, "幻域传说"));
        // This is checked after a game has shown, so the answer has arrived and the empty hint
        // should stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());
    }
}
