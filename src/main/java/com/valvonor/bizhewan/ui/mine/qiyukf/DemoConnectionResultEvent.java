/*
 * Handles the SDK's result event for connecting to a staff member and, on success, sends any
 * pending opening messages into the support session. Other code stores the request in the static
 * fields gameId, sendGameName and needSendCommon before the chat opens. onEvent sends the matching
 * messages through MessageService and then resets those fields, so a later connection does not
 * resend them. A result code other than 200 discards whatever was pending.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import android.content.Context;
import android.os.Handler;

import com.valvonor.bizhewan.preferences.SendGameInfoCache;
import com.valvonor.bizhewan.preferences.SendGameInfoPreferences;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

public class DemoConnectionResultEvent implements UnicornEventBase<ConnectionStaffResultEntry> {

    /**
     * These static fields are a hand-off: callers set them before the chat opens, and this handler
     * reads them and resets them.
     */
    public static int gameId;
    public static String sendGameName;
    public static String needSendCommon;
    /**
     * The Handler is created on the constructing thread and is used only to delay the game-name
     * message.
     */
    private Handler mQiYuHandler = new Handler();
    public static final String QIYU_USER_ID_PREFIX = "您好，我想申请游戏折扣";

    @Override
    public void onEvent(ConnectionStaffResultEntry connectionStaffResultEntry, Context context,
                        EventCallback<ConnectionStaffResultEntry> eventCallback) {
        // Only code 200 counts as a successful connection; any other code drops both pending
        // requests in the else branch.
        if (connectionStaffResultEntry.getCode() == 200) {
            if (sendGameName != null && sendGameName.length() > 0) {
                MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), QIYU_USER_ID_PREFIX));
                // The game name is posted 60 ms after the greeting so that it is queued behind it.
                // The send, the preference update and the reset of sendGameName all happen inside
                // this delayed runnable.
                mQiYuHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), sendGameName));
                        // 更新最近发送的游戏
                        SendGameInfoPreferences.getInstance().clearAll();
                        // The type 2 cache stores this game with the current time and replaces
                        // everything cleared above. QiYuUserUtils.contactKeFuWithGameInfo later
                        // reads a SendGameInfoCache back through getSendGameInfoKefuMessage.
                        SendGameInfoCache cache = new SendGameInfoCache(gameId,sendGameName,System.currentTimeMillis(), 2);
                        SendGameInfoPreferences.getInstance().putSendGameInfoKefuMessage(cache);

                        sendGameName = null;
                    }
                }, 60);
            }

            // Only the exact string "1" triggers this greeting-only message, and the flag is
            // cleared straight after sending.
            if (needSendCommon!=null&&"1".equals(needSendCommon)){
                MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), QIYU_USER_ID_PREFIX));
                needSendCommon = null;
            }
        }else {
            sendGameName = null;
            needSendCommon = null;
        }
    }

}
