/*
 * Opens pages of the box app from inside a game. Each public method puts its page's fields into a
 * params object and hands it to jump. jump wraps the target name, the params and the SDK
 * parameters into one JSON envelope, logs it and starts the activity. goBuyMonthCard builds the
 * same envelope itself, with no params key. The coupon jump picks its target from the installed
 * box app's version code.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.content.Context;
import android.content.Intent;

import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every jump is sent as one JSON string in the "jump_cmd_info" extra of an intent with action
 * "com.bizhe.jump.inner" for the box app's package; the "target" key names the page to open.
 */
public class JumpUtils {

    /**
     * Values for the envelope's "target" key; each public jump method uses one of them, and
     * jumpToGetCoupon chooses between the coupon and game detail targets.
     */
    private static final String target_gift_package = "gift_package";
    private static final String target_bind_phone = "bind_phone";
    private static final String target_game_coupon = "game_coupon";
    private static final String target_game_detail = "game_detail";
    private static final String target_message_center = "message_center";
    private static final String target_broadcast_detail = "broadcast_detail";
    private static final String target_post_detail = "post_detail";

    // To bind mobile phone.
    public static void jumpToBindMobile(Context context) {
        try {
            // An empty object still gives the envelope a "params" key.
            jump(context, target_bind_phone, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Open message center.
    public static void jumpToMessageCenter(Context context) {
        try {
            jump(context, target_message_center, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Jump to game broadcast details.
    public static void jumpToGameBroadcast(Context context, String content_type,
                                           String notice_id) {
        try {
            JSONObject object = new JSONObject();
            object.put("content_type", content_type);
            object.put("notice_id", notice_id);
            jump(context, target_broadcast_detail, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Jump to the page of gift bag details.
    public static void jumpToGift(Context context, String gid) {
        try {
            JSONObject object = new JSONObject();
            // gid goes in as a JSON string here, while jumpToGetCoupon stores its gid as a number.
            object.put("gid", gid);
            jump(context, target_gift_package, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Jump to the page of getting a game coupon.
    public static boolean jumpToGetCoupon(Context context, int gid) {
        // The box app's version code decides the target below: 57 or lower opens the game detail
        // page, 58 or higher opens the coupon page, both with the same params.
        int vn = ApkUtils.getVersionCode(context, "com.valvonor.bizhewan");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid", gid);
            // If either put throws, the exception is dropped and the jump still goes ahead with
            // whatever keys were added.
            jsonObject.put("has_movegame_coupon", 0);
        } catch (Exception e) {

        }
        if (vn <= 57) {
            return jump(context, target_game_detail, jsonObject);
        } else {
            return jump(context, target_game_coupon, jsonObject);
        }
    }

    /**
     * Returns true once startActivity returns without throwing. Returns false if building the
     * JSON, reading the SDK parameters or starting the activity throws, for example
     * ActivityNotFoundException when nothing in the box app handles the action.
     */
    public static boolean jump(Context context, String target, JSONObject params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("target", target);
            jsonObject.put("params", params);
            jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(context));
            String jumpCmdInfo = jsonObject.toString();
            LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
            Intent intent = new Intent();
            intent.setAction("com.bizhe.jump.inner");
            // Setting the package makes the intent resolve only within the box app, even if
            // another app declares the same action.
            intent.setPackage("com.valvonor.bizhewan");
            intent.putExtra("jump_cmd_info", jumpCmdInfo);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the envelope directly with target "month_card" and no "params" key, and unlike jump
     * reports no result to the caller; failures are only printed.
     */
    public static void goBuyMonthCard(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("target", "month_card");
            jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(context));
            String jumpCmdInfo = jsonObject.toString();
            LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);
            Intent intent = new Intent();
            intent.setAction("com.bizhe.jump.inner");
            intent.setPackage("com.valvonor.bizhewan");
            intent.putExtra("jump_cmd_info", jumpCmdInfo);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Jump to post detail.
    public static void jumpToPost(Context context, String postId) {
        try {
            JSONObject object = new JSONObject();
            object.put("post_id", postId);
            JumpUtils.jump(context, target_post_detail, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
