/*
 * Stores a single SendGameInfoCache as a JSON string under one fixed key, so each put replaces the
 * previous one. Reads return the raw JSON and leave the parsing to the caller.
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valvonor.bizhewan.MyApplication;

/**
 * 最近发送给客服的游戏，以 SendGameInfoCache 的 JSON 保存
 */
public final class SendGameInfoPreferences {

    private static final String SEND_GAME_INFO_PREFERENCES_NAME = "send_game_info_preferences";
    private static final String SEND_GAME_INFO_KEFU_MESSAGE = "send_game_info_kefu_message";

    private static SharedPreferences mSP;
    private static volatile SendGameInfoPreferences instance;

    private SendGameInfoPreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(SEND_GAME_INFO_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SendGameInfoPreferences getInstance() {
        if (instance == null) {
            synchronized (SendGameInfoPreferences.class) {
                if (instance == null) {
                    instance = new SendGameInfoPreferences();
                }
            }
        }
        return instance;
    }

    public void putSendGameInfoKefuMessage(SendGameInfoCache cache) {
        SharedPreferences.Editor editor = mSP.edit();
        // Gson writes the object's fields (gameId, gameName, sendTime, type) by name, and a new
        // Gson is created on each call.
        editor.putString(SEND_GAME_INFO_KEFU_MESSAGE, new Gson().toJson(cache));
        editor.apply();
    }

    public String getSendGameInfoKefuMessage() {
        // Returns an empty string when nothing has been stored or after clearAll, and callers must
        // check for this before they parse the JSON.
        return mSP.getString(SEND_GAME_INFO_KEFU_MESSAGE, "");
    }

    public void clearAll() {
        // Removes the stored entry; because apply() updates memory at once, reads made straight
        // after this return the empty default.
        SharedPreferences.Editor editor = mSP.edit();
        editor.clear();
        editor.apply();
    }
}
