package com.valvonor.bizhewan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 首页 ▸ 预约 — upcoming games; reserving one (login-gated, calendar permission). */
@RunWith(RobolectricTestRunner.class)
public class ReservationTabTest {

    @Test
    public void reserveGame() {
        TestLogin.login();
        // the device's calendar
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // Granting both permissions up front means the app writes the reminder straight away
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        MainActivity main = HomeScreens.startMain();
        View root = HomeScreens.selectTab(main, "预约").getView();
        assertTrue(HomeScreens.waitText(root, "机甲风暴"));
        // The reservation count is checked once the game name has shown, because both belong to
        // the same loaded row.
        assertTrue(HomeScreens.findText(root, "1286人已预约") != null);
        TextView button = firstRowButton(root);
        assertEquals("预约", button.getText().toString());

        button.performClick();
        // the tips dialog asks first (unless "don't ask today" was ticked before)
        assertTrue(HomeScreens.waitFor(() -> dialogConfirm() != null || "已预约".contentEquals(firstRowButton(root).getText())));
        if (dialogConfirm() != null) {
            dialogConfirm().performClick();
        }
        assertTrue(HomeScreens.waitFor(() -> "已预约".contentEquals(firstRowButton(root).getText())));
        // A reserved row's button is disabled, so a second tap cannot reserve again.
        assertTrue(!firstRowButton(root).isEnabled());
        // a reminder for the game's opening is in the calendar
        assertEquals("预约成功，开服前将通过短信提醒你", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // The start time must equal the game's opening time exactly, as a long in milliseconds.
        assertEquals(1784340000000L, (long) calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
    }

    @Test
    public void reserveNeedsLogin() {
        HomeScreens.logout();
        MainActivity main = HomeScreens.startMain();
        View root = HomeScreens.selectTab(main, "预约").getView();
        assertTrue(HomeScreens.waitText(root, "机甲风暴"));
        // Each call pops one recorded start. The loop empties the record, so the next read sees
        // only the intent caused by the tap below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // start-up pages of MainActivity
        }
        firstRowButton(root).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }

    /**
     * The row is looked up afresh on each call, because the adapter may rebind and replace the
     * first child after a reservation.
     */
    private static TextView firstRowButton(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        return list.getChildAt(0).findViewById(R.id.tv_reservation);
    }

    /**
     * Only a showing dialog that has both the confirm button and the tips checkbox counts. This
     * tells the tips dialog apart from other dialogs the screen may have shown; when none is
     * showing, the result is null.
     */
    private static View dialogConfirm() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_confirm) != null && d.findViewById(R.id.cb_tips) != null) {
                return d.findViewById(R.id.tv_confirm);
            }
        }
        return null;
    }

    /** The platform's calendar provider: one calendar; keeps the events inserted. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Inserted values are kept in order, so the first event the app writes is at index 0.
         */
        final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any query, whatever its uri or selection, answers one calendar row with _ID 1, so
            // the app always finds a calendar to write into.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only inserts under /events are recorded. Other inserts still get a uri back but
            // leave the list unchanged.
            if (uri.getPath().startsWith("/events")) {
                events.add(values);
            }
            // The returned uri ends in the current list size. For the first event that is 1; for a
            // non-event insert it is the size left unchanged.
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
