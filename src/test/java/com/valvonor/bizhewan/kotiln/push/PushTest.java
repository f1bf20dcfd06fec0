/*
 * Robolectric tests for the push service and the push alias. One test feeds a custom message to
 * BzMessageService and checks the posted notification, then opens notifications with and without
 * the app's bz_message extra and checks the Main intent that results. The other test follows
 * JPushInterface.alias through clearing the login, setting a user and unbinding.
 */
package com.valvonor.bizhewan.kotiln.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/** Push messages and the alias bound to the user. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A custom message becomes a local notification; opening a push opens Main with its jump command. */
    @Test
    public void customMessageNotifiesAndOpeningJumps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created through Robolectric so its lifecycle has run before its callbacks
        // are called directly.
        BzMessageService service = Robolectric.buildService(BzMessageService.class).create().get();
        CustomMessage custom = new CustomMessage();
        custom.message = "新游上线";
        service.onMessage(service, custom);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The custom message is expected as a notification with id 1.
        assertNotNull(shadowOf(manager).getNotification(1));

        NotificationMessage opened = new NotificationMessage();
        // The bz_message extra is itself a JSON string, and its content string is expected
        // verbatim as jump_cmd_info.
        JSONObject message = new JSONObject().put("type", 1).put("content", "{\"cmd\":\"game_detail\"}");
        opened.notificationExtras = new JSONObject().put("bz_message", message.toString()).toString();
        service.onNotifyMessageOpened(app, opened);
        // The service starts Main with the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"cmd\":\"game_detail\"}", intent.getStringExtra("jump_cmd_info"));

        // extras that are not the app's message still open Main, with no command
        opened.notificationExtras = "{}";
        // With "{}" there is no bz_message key, so Main is started with no command extra.
        service.onNotifyMessageOpened(app, opened);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("jump_cmd_info"));
    }

    /** Login binds the alias to the user id; logout unbinds it. */
    @Test
    public void aliasFollowsTheUser() {
        // The login is cleared first, so bind finds no user and leaves the alias null.
        UserManager.getInstance().clearLoginData();
        BzPushManager.INSTANCE.bind();
        assertNull(JPushInterface.alias);
        User user = new User();
        user.setUid("90001");
        user.setToken("tk_90001_stub");
        // Storing a user sets the alias to its uid, with no further call to bind.
        UserManager.getInstance().setUser(user);
        assertEquals("90001", JPushInterface.alias);
        // unBind clears the alias while the user is still stored.
        BzPushManager.INSTANCE.unBind();
        assertNull(JPushInterface.alias);
    }
}
