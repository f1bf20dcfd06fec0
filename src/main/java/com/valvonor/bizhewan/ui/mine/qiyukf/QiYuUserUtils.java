/*
 * Links the app's logged-in user to the support-chat SDK and opens the support screen.
 * getQiYuUserId and the userInfoData builders turn a user, and optionally a game, into the SDK's
 * JSON array of key/value items. contactKeFu registers that data through Unicorn.setUserInfo and
 * opens CustomerServiceActivity only after the SDK reports success, while guests go straight to
 * the screen. setUserInfo refreshes the SDK identity and avatar settings when the user changes,
 * and contactKeFuWithGameInfo opens the discount application for the game last stored in
 * preferences.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.preferences.SendGameInfoCache;
import com.valvonor.bizhewan.preferences.SendGameInfoPreferences;
import com.valvonor.bizhewan.ui.customer.service.CustomerServiceActivity;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiYuUserUtils {

    /**
     * 返回七鱼用户id如 bzw_123
     */
    public static String getQiYuUserId(String userId) {
        // Plain string concatenation: "123" gives "bzw_123", and a null id gives "bzw_null".
        return "bzw_" + userId;
    }


    /**
     * The array always starts with a real_name item, and an avatar item is added only when
     * userAvatar is non-empty. Both callers in this class pass the prefixed SDK user id as
     * userName.
     */
    public static JSONArray userInfoData(String userName, String userAvatar) {
        JSONArray array = new JSONArray();
        JSONObject item = userInfoDataItem("real_name", userName, false,
                -1, null, null);
        array.put(item);
        if (!TextUtils.isEmpty(userAvatar)) {
            item = userInfoDataItem("avatar", userAvatar, false,
                    -1, null, null);
            array.put(item);
        }
        return array;
    }

    /**
     * 覆盖七鱼的用户信息
     *
     * @param userName 用户名
     * @param userAvatar 用户头像
     * @param gameId 游戏id
     * @param gameName 游戏名称
     */
    public static JSONArray userInfoData(String userName, String userAvatar,int gameId,String gameName) {
        JSONArray array = userInfoData(userName,userAvatar);
        // The value -1, which the shorter contactKeFu overloads pass, means no game, so only the
        // name and avatar items are sent. For gameId 7, two more items follow, with the labels gid
        // and game_name.
        if (gameId > -1) {
            JSONObject item = userInfoDataItem("game_id", gameId, false,
                    -1, "gid", null);
            array.put(item);

            item = userInfoDataItem("game_name", gameName, false,
                    -1, "game_name", null);
            array.put(item);
        }
        return array;
    }

    /**
     * Optional fields are added only when set: hidden when true, index when non-negative, and
     * label and href when non-empty. For example, ("game_id", 7, false, -1, "gid", null) yields
     * {"key":"game_id","value":7,"label":"gid"}. A null value leaves out "value", because
     * org.json's put removes a key that is given null.
     */
    public static JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject item = new JSONObject();
        try {
            // 基本字段
            item.put("key", key);
            item.put("value", value);

            // 可选字段
            if (hidden) {
                item.put("hidden", true);
            }
            if (index >= 0) {
                item.put("index", index);
            }
            if (!TextUtils.isEmpty(label)) {
                item.put("label", label);
            }
            if (!TextUtils.isEmpty(href)) {
                item.put("href", href);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Uses the tag "float", which ends up as the middle argument of the ConsultSource that opens
     * the chat.
     */
    public static void contactKeFu(Context context){
        contactKeFu(context,"float");
    }

    public static void contactKeFu(Context context,String tag){
        contactKeFu(context,tag,-1,null);
    }

    public static void contactKeFu(Context context,String tag,int sendGameId,String sendGameName){
        // Nothing happens at all if Unicorn.initSdk returns false.
        if (Unicorn.initSdk()) {
            // Guests skip user registration and open the screen directly, but only when
            // Unicorn.isInit is true; in either case the method returns here.
            if (UserManager.getInstance().isNotLogin()) {
                if (Unicorn.isInit()) {
                    ConsultSource source = new ConsultSource("tag", tag, "");
                    CustomerServiceActivity.openServiceActivity(context, "比折玩", source);
                }
                return;
            }

            // This point is reached only when isNotLogin is false.
            String userId = QiYuUserUtils.getQiYuUserId(UserManager.getInstance().getCurrentUserId());
            String avatarUrl  = UserManager.getInstance().getCurrentUser().getAvatar_url();
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = userId;
            userInfo.data = QiYuUserUtils.userInfoData(userId, avatarUrl,sendGameId,sendGameName).toString();
            // A false return means the SDK rejected the user info before sending any request.
            // Otherwise the callbacks run later, and only onSuccess opens the chat screen.
            if (!Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Log.d("bizheLog", "qi yu ke fu  login success!" + userInfo.userId);
                    ConsultSource source = new ConsultSource("tag", tag, "");
                    CustomerServiceActivity.openServiceActivity(context, "比折玩", source);
                }

                @Override
                public void onFailed(int code) {
                    // 七鱼用户登录失败
                    Log.e("bizheLog", " qi yu ke fu login fail,code:" + code);
                    ToastUtil.show("连接客服失败！");
                }

                @Override
                public void onException(Throwable exception) {
                    // Exceptions go through the same failure path, using code 0.
                    onFailed(0);
                }
            })) {
                // 七鱼用户信息构造出错，需要检查用户信息格式
                Log.e("bizheLog", " qi yu ke fu login fail ：用户资料格式不对");
                ToastUtil.show("连接客服失败！");
            }
        }
    }

    /**
     * Reads the game stored in preferences and opens ApplyDiscountActivity only when the cache has
     * a non-zero gameId and a non-null name. A missing or empty stored string skips parsing, and
     * in every other case the method does nothing.
     */
    public static void contactKeFuWithGameInfo(Context context){
        String kefuMessage = SendGameInfoPreferences.getInstance().getSendGameInfoKefuMessage();
        int gameId = 0;
        String sendGameName = null;
        SendGameInfoCache cache = null;
        if (kefuMessage!=null&&kefuMessage.length()>0){
            cache = new Gson().fromJson(kefuMessage,SendGameInfoCache.class);
            if (cache!=null){
                gameId = cache.getGameId();
                sendGameName = cache.getGameName();
            }
        }
        if (gameId!=0&&sendGameName!=null){
            ApplyDiscountActivity.goApplyDiscountActivity(context,gameId);
        }
    }


    /**
     * A null user clears the SDK identity. Otherwise the avatar customisation is rebuilt first,
     * and then the user is registered with name and avatar items only, without any game items.
     */
    public static void setUserInfo(User currentUser) {
        if (currentUser==null){
            Unicorn.setUserInfo(null);
            return;
        }
        String userId = QiYuUserUtils.getQiYuUserId(currentUser.getUid());
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = userId;
        userInfo.data = QiYuUserUtils.userInfoData(userId, currentUser.getAvatar_url()).toString();

        QiYuKeFuCache.ysfOptions.uiCustomization = QiYuKeFuCache.uiCustomization(currentUser.getAvatar_url());

        // Unlike contactKeFu, a failure here is only logged: no toast is shown and no screen is
        // opened.
        if (!Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("bizheLog", "qi yu ke fu  login success!" + userInfo.userId);
            }

            @Override
            public void onFailed(int code) {
                // 七鱼用户登录失败
                Log.e("bizheLog", " qi yu ke fu login fail,code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                onFailed(0);
            }
        })) {
            // 七鱼用户信息构造出错，需要检查用户信息格式
            Log.e("bizheLog", " qi yu ke fu login fail ：用户资料格式不对");
        }
    }

}
