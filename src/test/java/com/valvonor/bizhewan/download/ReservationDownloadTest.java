/*
 * Starts the test backend, routes FileDownloader's bind call to a service built in this process,
 * logs in, and shows MineFragment in a bare activity. It then polls the download history until the
 * row for package 10031 is complete and checks that it belongs to game 1003. The steps run in a
 * fixed order: the service binder and permissions are in place before the fragment exists, because
 * opening the fragment is what starts the download.
 */
package com.valvonor.bizhewan.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.dao.DownloadHistoryDao;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.ui.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads of released reservations, in a JVM of its own: FileDownloader keeps its state in statics across the tests of a JVM. */
@RunWith(RobolectricTestRunner.class)
public class ReservationDownloadTest {

    /** Opening 我的 downloads the reserved games that have been released. */
    @Test
    public void releasedReservationsDownload() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric connects a bindService call only to a binder registered for its component.
        // So the service is created by hand, and the binder from its onBind is registered under
        // the SeparateProcessService component name.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This is the same database singleton the app writes to, and the poll below reads it
        // directly.
        DownloadHistoryDao dao = AppDatabase.getInstance(app).downloadHistoryDao();
        TestLogin.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        assertTrue(TestBackend.waitFor(() -> {
            // Each poll lets 20 ms of main-looper time pass so that posted callbacks run, and
            // waitFor keeps polling for up to 10000 ms.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            DownloadHistory history = dao.getHistoryByPackageId(10031);
            // -3 is written by the completed callback, which FileDownloader hands to the main thread
            return history != null && history.downloadStatus == -3;
        }, 10000));
        assertEquals(1003, dao.getHistoryByPackageId(10031).gameId);
    }
}
