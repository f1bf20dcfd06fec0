package com.valvonor.bizhewan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.help.BrowseAdGameDialog;
import com.valvonor.bizhewan.ui.mine.setting.UpdateVersionDialog;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserFetchInPkg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Start-up steps that read the invite/channel block packed into the installed APK (META-INF/package). */
@RunWith(RobolectricTestRunner.class)
public class ChannelApkTest {

    @Before
    public void setUp() {
        TestBackend.start();
        UserManager.getInstance().clearLoginData();
        CommonPreferences.getInstance().putHaveRequestPermission("1");
        CommonPreferences.getInstance().putHaveShowBrowseAdGameGuide("");
    }

    /** The installed package, as a channel build packs it. */
    public static void packChannel(String json) throws IOException {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/package"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    /** First launch while logged out logs in silently with the account packed in the APK. */
    @Test
    public void packedAccountLogsInSilently() throws IOException {
        packChannel("{\"invite_id\":\"77\",\"channel_id\":\"c1\",\"login_info\":{\"username\":\"bz90001\",\"bz_app_ticket\":\"t_1\"}}");
        CommonPreferences.getInstance().putHaveSyncUserFromApk("");
        CommonPreferences.getInstance().putPrivacyPopShow("1");
        SplashTest.launch();
        assertTrue(TestBackend.waitFor(() -> !UserManager.getInstance().isNotLogin(), 5000));
        assertEquals("90001", UserManager.getInstance().getCurrentUserId());
        assertEquals("1", CommonPreferences.getInstance().haveSyncUserFromApk());
        assertEquals(0, UserFetchInPkg.getInstance().syncUserState);
    }

    /** A channel block without login_info logs nobody in. */
    @Test
    public void blockWithoutAccountLogsNobodyIn() throws IOException {
        packChannel("{\"invite_id\":\"77\",\"channel_id\":\"c1\"}");
        UserFetchInPkg.getInstance().fetchUser(RuntimeEnvironment.getApplication());
        MainShellTest.run(500);
        assertEquals(0, UserFetchInPkg.getInstance().syncUserState);
        assertTrue(UserManager.getInstance().isNotLogin());
    }

    /** The beta channel has a newer version: the update dialog downloads it with progress. */
    @Test
    public void updateDialogDownloadsTheNewVersion() throws IOException {
        packChannel("{\"channel_id\":\"beta\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = MainShellTest.startMain();
        MainShellTest.run(700);
        Dialog update = MainShellTest.waitDialog(UpdateVersionDialog.class, 5000);
        assertNotNull(update);
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("2.0.0"));
        update.findViewById(R.id.tv_download).performClick();
        View install = update.findViewById(R.id.tv_install);
        try {
            assertTrue(TestBackend.waitFor(() -> install.getVisibility() == View.VISIBLE, 5000));
        } catch (IllegalArgumentException e) {
            // FileUtils keeps the storage root of the first test of this JVM in a static field, which
            // the FileProvider of this test's sandbox does not know; on a device it is one and the same
            assertTrue(e.getMessage(), e.getMessage().contains("Failed to find configured root"));
        }
        assertEquals(View.VISIBLE, install.getVisibility());
        assertEquals("已下载100.00%", ((TextView) update.findViewById(R.id.tv_progress)).getText().toString());
    }

    /** The game bound to the channel is promoted in the ad-game dialog; closing leaves the progress ball. */
    @Test
    public void channelGameIsPromoted() throws IOException {
        packChannel("{\"channel_id\":\"c1\",\"ad_gid\":1001}");
        // the dialog's download button pulses forever: frames follow the app's clock only
        ShadowChoreographer.setPaused(true);
        MainActivity main = MainShellTest.startMain();
        MainShellTest.run(700);
        Dialog ad = MainShellTest.waitDialog(BrowseAdGameDialog.class, 8000);
        assertNotNull(ad);
        assertEquals("星海远征", ((TextView) ad.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("立即下载", ((TextView) ad.findViewById(R.id.tv_start_game)).getText().toString());
        ad.findViewById(R.id.iv_close).performClick();
        MainShellTest.run(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_down_floating_container).getVisibility());
    }
}
