/*
 * Exercises the app's externally reachable components with intents, provider calls and library
 * calls shaped the way outside callers send them, then reads what the app hands back through
 * Robolectric shadows: result codes and extras, the next started activity, cursor contents and
 * content URIs. Work that finishes later is awaited inside TestBackend.waitFor polls that advance
 * the main looper. The two ticket tests depend on TestLogin.login having put a user in UserManager
 * first, and every test relies on TestBackend being started before the component under test makes
 * its network calls.
 */
package com.valvonor.bizhewan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.event.EventReporter;
import com.iqiyi.qilin.trans.storage.ConfStore;
import com.iqiyi.qilin.trans.transport.protocol.RequestBuilder2;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.authsdk.AuthSDKTransActivity;
import com.valvonor.bizhewan.deeplink.DeepLinkActivity;
import com.valvonor.bizhewan.provider.BZAppDataContentProvider;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Entry points that other programs use, sent the way they send them: a game's SDK asking for a
 * login ticket, a URL and a game's jump, the invite-channel provider, and the QiLin conversion
 * upload on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideEntryTest {

    @Before
    public void setUp() {
        // Started before each test so any request a component sends during setup already has a
        // server to answer it.
        TestBackend.start();
    }

    @Test
    public void aGameGetsALoginTicketForTheLoggedInUser() {
        // A logged-in user is required; AuthSDKTransActivity fetches the ticket for whoever
        // UserManager holds.
        TestLogin.login();
        // as BZSdkLoginByAppActivity.doAuth sends it
        Intent it = new Intent();
        it.putExtra("appid", "1001");
        it.putExtra("isapp", "1");
        // Set as the SDK sets it; the second ticket test builds the same screen without a
        // component, so the activity does not rely on it here.
        it.setComponent(new ComponentName("com.valvonor.bizhewan", "com.valvonor.bizhewan.authsdk.AuthSDKTransActivity"));
        ActivityController<AuthSDKTransActivity> auth = Robolectric.buildActivity(AuthSDKTransActivity.class, it).setup();
        // the answer goes back 1 s after the ticket arrives: let the clock run
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return auth.get().isFinishing();
        }, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        Intent result = shadowOf(auth.get()).getResultIntent();
        // A default of -1 makes a missing code fail instead of matching some other value.
        assertEquals(1, result.getIntExtra("code", -1));
        assertEquals("app-ticket-auth-1", result.getStringExtra("ticket"));
    }

    @Test
    public void theTicketStillGoesBackWhenTheScreenPausesBeforeIt() {
        TestLogin.login();
        Intent it = new Intent();
        it.putExtra("appid", "1001");
        it.putExtra("isapp", "1");
        ActivityController<AuthSDKTransActivity> auth = Robolectric.buildActivity(AuthSDKTransActivity.class, it).setup();
        // the ticket has arrived once its answer is queued 1 s ahead (the 6 s close is further off)
        assertTrue(TestBackend.waitFor(() -> {
            // idle runs everything already due. A result of 0 means nothing is queued, hence next
            // > 0. The condition then holds only for a task due within one second: with uptime at
            // 10000, an answer posted for 11000 passes, while a lone close queued for 16000 does
            // not.
            shadowOf(Looper.getMainLooper()).idle();
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            return next > 0 && next <= android.os.SystemClock.uptimeMillis() + 1000;
        }, 5000));
        // Pauses and resumes after the answer is queued but before it runs; seven seconds then
        // covers both the one-second answer and the six-second close.
        auth.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(auth.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        assertEquals("app-ticket-auth-1", shadowOf(auth.get()).getResultIntent().getStringExtra("ticket"));
    }

    @Test
    public void aUrlOpensTheAppAndHandsTheJumpToMain() {
        // Uri.encode keeps the braces, quotes and colons of the JSON intact inside the query
        // parameter.
        String jumpInfo = "{\"target\":\"game_detail\",\"params\":{\"gid\":\"1001\"}}";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bizhe://jump?jumpInfo=" + Uri.encode(jumpInfo)));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving against the manifest proves the browsable scheme filter routes this URL to
        // DeepLinkActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);

        // buildActivity uses the intent as given, so the resolved class is set on it explicitly.
        view.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        // Only create is run: the forwarding to MainActivity and the finish must already have
        // happened by then.
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        Intent main = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(jumpInfo, main.getStringExtra(DeepLinkActivity.JUMP_CMD_INFO));
        // Type 0 for a plain URL jump; the next test expects 1 for the login hand-over. The
        // default -1 flags a missing extra.
        assertEquals(0, main.getIntExtra(DeepLinkActivity.JUMP_SDK2APP_TYPE, -1));
        assertTrue(link.isFinishing());
    }

    @Test
    public void aGameJumpWithATicketAndNoUserAsksForTheLoginHandOver() {
        // No stored user; together with the ticket in sdk_params this selects hand-over type 1.
        UserManager.getInstance().clearLoginData();
        String jumpInfo = "{\"target\":\"kefu\",\"sdk_params\":{\"bz_app_ticket\":\"t-1\",\"uid\":\"52001\",\"game_pkg_name\":\"com.example.game\"}}";
        // as the SDK sends it (JumpUtils: action com.bizhe.jump.inner, extra jump_cmd_info)
        Intent jump = new Intent("com.bizhe.jump.inner");
        jump.putExtra("jump_cmd_info", jumpInfo);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(jump, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);

        jump.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, jump).create().get();
        Intent main = shadowOf(link).getNextStartedActivity();
        assertEquals(1, main.getIntExtra(DeepLinkActivity.JUMP_SDK2APP_TYPE, -1));
    }

    @Test
    public void theChannelProviderAnswersEmptyWithoutInviteInfo() {
        // Registers the provider under its authority so ContentResolver calls reach it.
        Robolectric.setupContentProvider(BZAppDataContentProvider.class, BZAppDataContentProvider.AUTHORITY);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BZAppDataContentProvider.CONTENT_URI, null, null, null, null);
        // The cursor still declares its channel column when it has no rows.
        assertEquals("channel", cursor.getColumnName(0));
        assertEquals(0, cursor.getCount());
        // The call path answers with a Bundle that simply lacks channel_info rather than holding
        // an empty value.
        assertFalse(RuntimeEnvironment.getApplication().getContentResolver()
                .call(BZAppDataContentProvider.CONTENT_URI, "getChannel", null, null).containsKey("channel_info"));
    }

    @Test
    public void theFileProvidersHandApksToTheInstaller() throws Exception {
        // the SDK's and the app's APK installs go through their manifest file providers
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each expected URI is the provider authority followed by the same relative path, so each
        // provider's path mapping must cover its own directory under the external files dir.
        java.io.File apk = new java.io.File(activity.getExternalFilesDir(null), "bizhesdk/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        com.valvonor.bizhewan.gamesdk.utils.ApkUtils.installApk(activity, apk);
        assertEquals("content://com.valvonor.bizhewan.bzsdk.fileProvider/bizhesdk/game.apk",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        java.io.File appApk = new java.io.File(activity.getExternalFilesDir(null), "bizhewan/app.apk");
        appApk.getParentFile().mkdirs();
        appApk.createNewFile();
        // The app's own ApkUtils, which uses a different authority from the SDK's.
        com.valvonor.bizhewan.utils.ApkUtils.installApk(activity, appApk);
        assertEquals("content://com.valvonor.bizhewan.fileProvider/bizhewan/app.apk",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // ApkUtils.install, from any context, hands over the same content URI with read access
        com.valvonor.bizhewan.utils.ApkUtils.install(RuntimeEnvironment.getApplication(), appApk);
        // A start made from the application context is recorded on the application's shadow, not
        // on the activity.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content://com.valvonor.bizhewan.fileProvider/bizhewan/app.apk", install.getData().toString());
        // The install intent must carry read permission, or the installer could not open the
        // content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theSdkAsksTheAppForItsChannelAndGetsAnAnswerAtOnce() {
        // the SDK starts HelpReportActivity by component; without invite info the channel is empty
        Intent it = new Intent().setComponent(new ComponentName("com.valvonor.bizhewan",
                "com.valvonor.bizhewan.sdkextend.HelpReportActivity"));
        it.putExtra("sdk_call_type", "sdk_call_channel_type");
        // The channel request is answered during setup, so the screen is already finishing once it
        // returns.
        Activity report = Robolectric.buildActivity(com.valvonor.bizhewan.sdkextend.HelpReportActivity.class, it).setup().get();
        assertTrue(report.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        // An empty string, not a missing extra, when there is no invite info.
        assertEquals("", shadowOf(report).getResultIntent().getStringExtra("channel_info"));
    }

    @Test
    public void qilinFetchesItsConfigAndUploadsALogin() throws Exception {
        QiLinTrans.init(RuntimeEnvironment.getApplication());
        // init fetches the cloud config in the background; wait until it has been stored.
        assertTrue(TestBackend.waitFor(() -> ConfStore.getInstance().getCloudConfig().length() > 0, 5000));
        assertTrue(EventReporter.getInstance().report("login", null, false));
        // The sdp value is stored only once the login upload has been answered.
        assertTrue(TestBackend.waitFor(() -> "sdp-stub-1".equals(ConfStore.getInstance().getSdp()), 5000));
        // each upload carries the app's name, the manifest's label
        assertEquals("bizhewan", RequestBuilder2.build("login", null, null).getString("an"));
        // the cloud config (stubs/server/data/trans/conf.raw.json) blocks this type
        assertFalse(EventReporter.getInstance().report("blocked_type", null, false));
    }
}
