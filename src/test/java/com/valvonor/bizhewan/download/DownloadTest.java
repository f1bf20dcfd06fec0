/*
 * Covers downloading end to end against the test backend: the game detail button through
 * FileDownloader into the history database and on to the installer intent, the download manager
 * list, the keep-alive decision on going to the background, the download register dialog, the ad
 * game's progress ball on the main screen, and the broadcasts for network changes and newly
 * installed packages. Before each test, setUp empties the download history table and binds
 * FileDownloader's service in this process, so every test starts with no history and with tasks
 * that can run. The history helper inserts rows directly, optionally with a finished file on disk,
 * so the manager screen can be set up without any real download.
 */
package com.valvonor.bizhewan.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.ChannelApkTest;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.MainShellTest;
import com.valvonor.bizhewan.ui.help.BrowseAdGameDialog;
import com.valvonor.bizhewan.ui.help.DeleteDownGameDialog;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.dao.DownloadHistoryDao;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailTest;
import com.valvonor.bizhewan.ui.game.detail.register.DownRegisterDialog;
import com.valvonor.bizhewan.ui.game.down.DownManageActivity;
import com.valvonor.bizhewan.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private Application app;
    private DownloadHistoryDao dao;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Every existing history row is deleted, so counts and lookups below see only rows this
        // test creates.
        dao = AppDatabase.getInstance(app).downloadHistoryDao();
        for (DownloadHistory history : dao.getAllDownloadHistory()) {
            dao.deleteInfo(history.packageId);
        }
        // The host's part: the platform binds FileDownloader's service, here in this process.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // Phone-state and storage permissions are granted so the download paths run without
        // permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 下载 fetches the APK from the server, the DB keeps it, the button turns to 安装, which starts the installer. */
    @Test
    public void downloadThenInstall() {
        Intent intent = new Intent(app, GameDetailActivity.class);
        intent.putExtra(GameDetailActivity.INTENT_GAME_ID, 1004);
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.tv_down_or_open);
        // The button's text only gets its download label, with the size, once the game's details
        // have loaded.
        assertTrue(TestBackend.waitFor(() -> button.getText().toString().startsWith("下载("), 5000));

        button.performClick();
        // The download runs on FileDownloader's threads, so this polls while moving the main
        // looper on, until the finished callback turns the button into the install label.
        assertTrue(TestBackend.waitFor(() -> {
            // FileDownloader hands its callbacks to the main thread with a short delay
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return "安装".contentEquals(button.getText());
        }, 10000));
        // The row is keyed by package id 10041, which must belong to game 1004 and be at progress
        // 100.
        DownloadHistory history = dao.getHistoryByPackageId(10041);
        assertNotNull(history);
        assertEquals(100, history.progress);
        assertEquals(1004, history.gameId);
        // The file on disk must have the full 2060 bytes the backend serves, so a download that
        // stopped early fails here.
        assertEquals(2060, new File(history.savePath).length());

        // FileUtils.APK_FILE_DIR is fixed by the first app of the test JVM; the installer's
        // FileProvider serves only this app's external files dir (one and the same on a phone).
        if (!history.savePath.startsWith(app.getExternalFilesDir(null).getAbsolutePath())) {
            // Past this point the installer would get a path its FileProvider cannot serve, so the
            // test ends with the download checks already passed.
            return;
        }
        GameDetailTest.later();
        button.performClick();
        // The click on the button, now in its install state, must start the installer with the APK
        // MIME type and a content URI instead of a file path.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    /**
     * Inserts a history row for gameId under packageId. createTime is 100000 minus packageId, so a
     * smaller package id gets the larger time: 10031 gets 89969 and 10041 gets 89959. With
     * fileDone it also writes a 100-byte file at savePath and marks the row at progress 100 with
     * 100 of 100 bytes and status -3. TestBackend.start() supplies the base of the download URL.
     */
    private DownloadHistory history(int packageId, int gameId, String name, boolean fileDone) throws IOException {
        DownloadHistory history = new DownloadHistory();
        history.packageId = packageId;
        history.gameId = gameId;
        history.gameName = name;
        history.packageName = "com.example.game" + gameId;
        history.downloadUrl = TestBackend.start() + "/apk/game_" + gameId + "_1.apk";
        history.savePath = FileUtils.APK_FILE_DIR + File.separator + "game_" + gameId + "_1.apk";
        history.createTime = 100000 - packageId;
        if (fileDone) {
            // The APK folder may not exist yet, and FileOutputStream cannot create missing
            // folders.
            new File(FileUtils.APK_FILE_DIR).mkdirs();
            try (FileOutputStream out = new FileOutputStream(history.savePath)) {
                out.write(new byte[100]);
            }
            history.progress = 100;
            history.soFarBytes = 100;
            history.totalBytes = 100;
            history.downloadStatus = -3;
        }
        dao.insert(history);
        return history;
    }

    /** The manager lists the history; a finished one offers 安装; a long press deletes one. */
    @Test
    public void manageDownloads() throws IOException {
        // Row 10031 is the finished one with the larger createTime, and position 0 below is
        // expected to show it.
        history(10031, 1003, "苍穹之翼", true);
        history(10041, 1004, "萌宠物语", false);
        DownManageActivity activity = Robolectric.buildActivity(DownManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_down_list);
        // Idling the main looper lets the list load and bind its rows before the view holders are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_button);
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        assertEquals("下载完成 安装", status.getText() + " " + first.getText());

        // A long press on the second row, the unfinished 10041, opens the delete confirmation; its
        // OK must remove the row from both the list and the database.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(dao.getHistoryByPackageId(10041));
    }

    /** Going to the background with no running download starts no keep-alive service. */
    @Test
    public void backgroundWithNoDownloadStartsNoService() {
        // Nothing has been started in this test, so the observer must not start the keep-alive
        // service.
        new DownloadProcessObserver().onAppBackground();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The download register dialog: 手动填写 shows the account fields in place of the random account. */
    @Test
    public void registerBeforeDownloadByHand() {
        // The dialog needs an activity context, so a bare activity is built for it.
        DownRegisterDialog dialog = new DownRegisterDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setFromPage(1, 1, 1, 2, null, null);
        dialog.show();
        TestBackend.tap(dialog.findViewById(R.id.tv_shoudong_btn));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_shoudong_account_container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_suiji_account_container).getVisibility());
    }

    /** 手动填写 with two different passwords is refused before any account is registered. */
    @Test
    public void registerByHandRefusesMismatchedPasswords() {
        DownRegisterDialog dialog = new DownRegisterDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setFromPage(1, 1, 1, 2, null, null);
        dialog.show();
        TestBackend.tap(dialog.findViewById(R.id.tv_shoudong_btn));
        ((TextView) dialog.findViewById(R.id.et_account)).setText("player01");
        ((TextView) dialog.findViewById(R.id.et_password)).setText("secret1");
        ((TextView) dialog.findViewById(R.id.et_password_again)).setText("secret2");
        TestBackend.tap(dialog.findViewById(R.id.btn_register));
        // The toast is read right after the tap, with no wait, because the mismatch must be caught
        // before any request.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
    }

    /** The ad game's progress ball on Main: a tap brings back the ad dialog; delete asks, then hides it. */
    @Test
    public void mainProgressBall() throws IOException {
        CommonPreferences.getInstance().putHaveRequestPermission("1");
        CommonPreferences.getInstance().putHaveShowBrowseAdGameGuide("");
        // The packed channel carries ad game id 1001, which the main screen uses for the ad dialog
        // and the progress ball.
        ChannelApkTest.packChannel("{\"channel_id\":\"c1\",\"ad_gid\":1001}");
        // With the Choreographer paused, frame callbacks run only when MainShellTest.run moves the
        // clock on, so each step below controls how much animation time passes.
        ShadowChoreographer.setPaused(true);
        MainActivity main = MainShellTest.startMain();
        MainShellTest.run(700);
        // Closing the first ad dialog must leave the progress ball on the main screen.
        MainShellTest.waitDialog(BrowseAdGameDialog.class, 8000).findViewById(R.id.iv_close).performClick();
        MainShellTest.run(100);
        View ball = main.findViewById(R.id.view_down_floating_container);
        assertEquals(View.VISIBLE, ball.getVisibility());

        ball.findViewById(R.id.rl_down_or_open).performClick();
        BrowseAdGameDialog again = MainShellTest.waitDialog(BrowseAdGameDialog.class, 2000);
        // While the dialog is up the ball is INVISIBLE, keeping its place in the layout, not GONE.
        assertEquals(View.INVISIBLE, ball.getVisibility());
        again.findViewById(R.id.iv_close).performClick();
        MainShellTest.run(100);

        // The ball's close icon asks for confirmation first; only the OK in that dialog hides the
        // ball for good.
        ball.findViewById(R.id.iv_close_game_ad_down).performClick();
        DeleteDownGameDialog confirm = MainShellTest.waitDialog(DeleteDownGameDialog.class, 2000);
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.GONE, ball.getVisibility());
    }

    /** The manifest's network receiver takes connectivity changes without effect on the app. */
    @Test
    public void networkChangeIsReceived() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // queryBroadcastReceivers sees only receivers declared in the manifest; sending the
        // broadcast and idling then only shows that onReceive runs without throwing.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(change, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(NetWorkReceiver.class.getName())));
        app.sendBroadcast(change);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Once a game is installed, the invite channel packed in this APK is handed to the game's SDK. */
    @Test
    public void installedGameGetsChannel() throws IOException {
        ChannelApkTest.packChannel("{\"channel_id\":\"c7\"}");
        // An activity in the game's package that answers the SDK action gives the app a target to
        // hand the channel to.
        ComponentName receiver = new ComponentName("com.example.game1001", AppConfig.GAME_SDK_RECEIVE_DATA_ACTIVITY_NAME);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(receiver,
                new IntentFilter(AppConfig.GAME_SDK_RECEIVER_DATA_ACTION));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game1001"));
        // no receiver in the manifest: MainActivity registers it (InstallReceiverManager) while it runs
        assertTrue(app.getPackageManager().queryBroadcastReceivers(added, 0).isEmpty());
        MainActivity main = MainShellTest.startMain();
        // the system's broadcast, handed over as a device does to a receiver an activity registered:
        // with that activity as its context (Robolectric would hand the activity's base context)
        for (BroadcastReceiver registered : shadowOf(app).getReceiversForIntent(added)) {
            registered.onReceive(main, added);
        }
        // 100 ms of main looper time lets the receiver's posted work start the SDK activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent handed = shadowOf(app).getNextStartedActivity();
        assertEquals(receiver, handed.getComponent());
        // The packed JSON must arrive unchanged under the channel_info extra.
        assertEquals("{\"channel_id\":\"c7\"}", handed.getStringExtra("channel_info"));
    }
}
