/*
 * Builds intents the way WeChat delivers them to WXEntryActivity and checks what the entry screen
 * does with each. A mini-game message carrying a login ticket is turned into a jump to
 * MainActivity, with its trace id and jump origin stored on the way, while an auth response only
 * finishes the screen. Each request or response is serialised with toBundle, and fromWeChat wraps
 * it in the fixed envelope extras and the command type that tells WXEntryActivity which kind of
 * intent it got.
 */
package com.valvonor.bizhewan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.kotiln.util.TraceUtil;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat opens the app from a mini-game message, and answers an auth request; the intents
 * are built the way WeChat sends them to <package>.wxapi.WXEntryActivity (token, checksum, command).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Before
    public void setUp() {
        // Started before each test so the launch stat sent by the entry screen has somewhere to
        // go.
        TestBackend.start();
    }

    /**
     * Puts the serialised message first, then the fixed envelope extras, so the envelope keys
     * always hold these values whatever the bundle contains.
     */
    private static Intent fromWeChat(int command, Bundle extras) {
        Intent it = new Intent();
        it.setClassName("com.valvonor.bizhewan", WXEntryActivity.class.getName());
        it.putExtras(extras);
        it.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        it.putExtra("_mmessage_sdkVersion", 0x28000000);
        it.putExtra("_mmessage_appPackage", "com.tencent.mm");
        it.putExtra("_mmessage_content", "weixin://sendreq?appid=");
        it.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a("weixin://sendreq?appid=", 0x28000000, "com.tencent.mm"));
        // The command type selects the branch: COMMAND_SHOWMESSAGE_FROM_WX for a message,
        // COMMAND_SENDAUTH for an auth answer.
        it.putExtra("_wxapi_command_type", command);
        return it;
    }

    @Test
    public void aMiniGameMessageHandsTheAccountSyncToMain() throws Exception {
        // Nobody logged in, so the ticket in the message leads to the login hand-over instead of a
        // plain jump.
        UserManager.getInstance().clearLoginData();
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "mini";
        WXMediaMessage msg = new WXMediaMessage(app);
        // The ext object carries the ticket, uid and trace id that show up in the jump info, in
        // sdk_params and in TraceUtil.
        msg.messageExt = "{\"ext\":{\"bz_app_ticket\":\"t-wx\",\"uid\":\"52001\",\"traceid\":\"wx-trace-1\"}}";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = msg;
        Bundle b = new Bundle();
        req.toBundle(b);

        // Only create is run; the screen forwards and finishes within onCreate.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX, b)).create().get();

        assertTrue(entry.isFinishing());
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // a ticket and nobody logged in: the login hand-over
        assertEquals(1, main.getIntExtra("jump_sdk2app_type", -1));
        JSONObject cmd = new JSONObject(main.getStringExtra("jump_cmd_info"));
        assertEquals("t-wx", cmd.getJSONObject("sdk_params").getString("bz_app_ticket"));
        // The same jump-origin value is written into sdk_params and kept in the static
        // CURR_JUMP_FROM; that static outlives this test.
        assertEquals("2", cmd.getJSONObject("sdk_params").getString(JumpDispatchUtils.SELF_PARAM_JUMP_FROM_KEY));
        assertEquals("2", JumpDispatchUtils.CURR_JUMP_FROM);
        assertEquals("wx-trace-1", TraceUtil.INSTANCE.getTraceId());
        // the launch stat goes to the backend stand-in
        assertTrue(TestBackend.waitFor(() -> TraceUtil.INSTANCE.isUpload(), 5000));
    }

    @Test
    public void anAuthAnswerOnlyClosesTheCallback() {
        // errCode 0 with a code is a successful auth answer, which still must start nothing.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code";
        Bundle b = new Bundle();
        resp.toBundle(b);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(ConstantsAPI.COMMAND_SENDAUTH, b)).create().get();

        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
