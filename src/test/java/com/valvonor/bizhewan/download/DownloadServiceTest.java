/*
 * Checks that moving to the background while a download is running starts the download keep-alive
 * service, which posts a foreground notification. setUp binds FileDownloader's service inside this
 * process so that tasks can run. The test serves the APK from a local HTTP server that streams
 * slowly enough for the task to still be running when the background event fires. The finally
 * block pauses the task, lets its callbacks run and stops the server.
 */
package com.valvonor.bizhewan.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.ui.MainShellTest;
import com.valvonor.bizhewan.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/** The download keep-alive service, in a JVM of its own: FileDownloader keeps its state in statics across the tests of a JVM. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services by itself, so the service is created here and its
        // binder is registered under the component FileDownloader binds to; bindService then
        // connects straight to it.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // Storage permissions are granted so the task may write into the APK folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** With a download running, going to the background starts the foreground service. */
    @Test
    public void backgroundWithRunningDownloadStartsService() throws IOException {
        // a server that sends the APK slowly, so the download is still running
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // The declared length is 1,000,000 bytes, but the loop sends at most 300 chunks of
            // 1000 bytes, 300,000 in all, with 100 ms between chunks, about 30 s, so the download
            // never completes during the test.
            exchange.sendResponseHeaders(200, 1_000_000);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 300; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // the test paused the download
            }
        });
        // A cached pool runs each exchange on its own thread, so one slow response does not hold
        // up another connection.
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.start();
        DownloadHistory history = new DownloadHistory();
        history.packageId = 10071;
        // The URL uses the port the system picked for the server, which bound to port 0.
        history.downloadUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/apk/game_1007_1.apk";
        history.savePath = FileUtils.APK_FILE_DIR + File.separator + "game_1007_1.apk";
        BaseDownloadTask task = DownloadManager.getInstance().getTask(history, null);
        task.start();
        try {
            // The background event is only simulated once the manager lists the task as running,
            // so the observer has a running download to see.
            assertTrue(TestBackend.waitFor(() -> DownloadManager.getInstance().getAllRunningTask().contains(task), 10000));
            new DownloadProcessObserver().onAppBackground();
            Intent started = shadowOf(app).getNextStartedService();
            // Started services are taken from the shadow's queue one at a time until the
            // keep-alive service appears; if the queue runs out, started is null and the test
            // fails on the next line.
            while (started != null && !DownloadManagerService.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(app).getNextStartedService(); // FileDownloader's own service comes first
            }
            assertEquals(DownloadManagerService.class.getName(), started.getComponent().getClassName());
            // startCommand(0, 1) calls onStartCommand with no flags and start id 1, which is where
            // the service must go to the foreground.
            DownloadManagerService service = Robolectric.buildService(DownloadManagerService.class, started).create().startCommand(0, 1).get();
            assertEquals("正在下载中...", shadowOf(service).getLastForegroundNotification()
                    .extras.getString(android.app.Notification.EXTRA_TEXT));
        } finally {
            task.pause();
            // Gives the pause 500 ms of work time on the main looper before the server is stopped.
            MainShellTest.run(500);
            // stop(0) closes the server at once; a handler still writing then fails and ends in
            // its empty catch.
            slow.stop(0);
        }
    }

}
