/*
 * Keeps SDK switches that are not tied to a login session in one private SharedPreferences file,
 * reached through a lazily created process-wide instance. Per-user entries add "_" and the uid to
 * a base key, while the float-ball tip, privacy, sub-account tip and speed panel entries each use
 * one global key. Every write goes through edit() and apply(), so later reads see the value at
 * once while the disk write finishes in the background. The two static speed helpers turn stored
 * slider positions into speed factors.
 */
package com.valvonor.bizhewan.gamesdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvonor.bizhewan.gamesdk.utils.DateUtils;

/**
 * SDK settings that outlive a logout: tip switches, marquee close times and the game speed panel.
 */
public final class CommonPreferences {

    private static final String COMMON_PREFERENCES_NAME = "bzsdk_common_preferences";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile CommonPreferences instance;
    private SharedPreferences mSP;

    private CommonPreferences(Context context) {
        // The application context is kept, so the singleton holds no Activity or Service; the
        // Context passed on later getInstance calls is ignored.
        mSP = context.getApplicationContext().getSharedPreferences(COMMON_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static CommonPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonPreferences.class) {
                // Checked again under the lock, so two threads racing on first use still create
                // only one instance.
                if (instance == null) {
                    instance = new CommonPreferences(context);
                }
            }
        }
        return instance;
    }

    // **********************************************************************************

    private static final String SHOW_ACTIVITY_NOTICE = "show_activity_notice";

    /**
     * 活动公告今日不再显示，按用户保存当天日期
     */
    public void putShowActivityNotice(String uid) {
        // Key example: uid "42" writes "show_activity_notice_42"; a null uid becomes the suffix
        // "null" through string concatenation.
        mSP.edit().putString(SHOW_ACTIVITY_NOTICE + "_" + uid, DateUtils.getCurrentDate()).apply();
    }

    /**
     * The notice shows again on the next day.
     */
    public boolean canShowActivityNotice(String uid) {
        String lastDate = mSP.getString(SHOW_ACTIVITY_NOTICE + "_" + uid, "");
        // True unless the stored date equals today's, so a key never written, or written on an
        // earlier day, lets the notice show.
        return !DateUtils.getCurrentDate().equals(lastDate);
    }

    // **********************************************************************************

    private static final String SHOW_DISCOUNT_STATEMENT = "show_discount_statement";

    /**
     * 折扣声明已知晓，按用户保存
     */
    public void putShowDiscountStatement(String uid) {
        mSP.edit().putString(SHOW_DISCOUNT_STATEMENT + "_" + uid, "1").apply();
    }

    public boolean canShowDiscountStatement(String uid) {
        // Only the exact value "1" hides the statement; an unknown uid reads the empty default, so
        // it shows.
        return !"1".equals(mSP.getString(SHOW_DISCOUNT_STATEMENT + "_" + uid, ""));
    }

    // **********************************************************************************

    private static final String SHOW_REMOVE_FLOAT_TIPS = "show_remove_float_tips";

    /**
     * 隐藏浮动球前是否弹出确认框
     */
    public void setShowRemoveFloatTips(boolean show) {
        mSP.edit().putBoolean(SHOW_REMOVE_FLOAT_TIPS, show).apply();
    }

    public boolean canShowRemoveFloatTips() {
        // Defaults to true, so the confirmation shows until it is switched off once.
        return mSP.getBoolean(SHOW_REMOVE_FLOAT_TIPS, true);
    }

    // **********************************************************************************

    private static final String HAVE_SHOW_SUB_DEFAULT_TIPS = "have_show_sub_default_tips";

    /**
     * 小号默认登录提示是否已关闭，"1" 为已关闭
     */
    public void putHaveShowSubDefaultTips(String value) {
        mSP.edit().putString(HAVE_SHOW_SUB_DEFAULT_TIPS, value).apply();
    }

    public String getHaveShowSubDefaultTips() {
        return mSP.getString(HAVE_SHOW_SUB_DEFAULT_TIPS, "");
    }

    // **********************************************************************************

    private static final String HAVE_AGREE_PRIVACY = "have_agree_privacy";

    /**
     * 是否同意隐私协议，"1" 为已同意
     */
    public void putHaveAgreePrivacy(String value) {
        // Stored under one global key with no uid, so every account on the device shares the
        // answer.
        mSP.edit().putString(HAVE_AGREE_PRIVACY, value).apply();
    }

    // **********************************************************************************

    private static final String HORSE_LAMP_CLOSE_TIME = "horse_lamp_close_time";

    /**
     * 跑马灯关闭时间（毫秒），按活动保存；0 表示未关闭
     */
    public void putHorseLampCloseTime(String activityId, long time) {
        // Base name plus "_" and the activity id, so each marquee keeps its own close time.
        mSP.edit().putLong(HORSE_LAMP_CLOSE_TIME + "_" + activityId, time).apply();
    }

    public long getHorseLampCloseTime(String activityId) {
        return mSP.getLong(HORSE_LAMP_CLOSE_TIME + "_" + activityId, 0);
    }

    // **********************************************************************************

    private static final String SPEED_START = "speed_start";
    /**
     * The four speed keys carry no uid suffix, so every account shares the speed panel state.
     */
    private static final String SWITCH_ADD_SUB_STATE = "switch_add_sub_state";
    private static final String ADD_SPEED_PROGRESS = "add_speed_progress";
    private static final String SUB_SPEED_PROGRESS = "sub_speed_progress";

    /**
     * 加速是否开启，"1" 为开启
     */
    public void putSpeedStart(String value) {
        mSP.edit().putString(SPEED_START, value).apply();
    }

    public String getSpeedStart() {
        return mSP.getString(SPEED_START, "");
    }

    /**
     * "1" 加速，"2" 减速
     */
    public void putSwitchAddSubState(String value) {
        mSP.edit().putString(SWITCH_ADD_SUB_STATE, value).apply();
    }

    public String getSwitchAddSubState() {
        return mSP.getString(SWITCH_ADD_SUB_STATE, "");
    }

    public void putAddSpeedProgress(int progress) {
        mSP.edit().putInt(ADD_SPEED_PROGRESS, progress).apply();
    }

    public int getAddSpeedProgress() {
        // 0 when never saved, which getRealAddSpeed turns into factor 1.
        return mSP.getInt(ADD_SPEED_PROGRESS, 0);
    }

    public void putSubSpeedProgress(int progress) {
        mSP.edit().putInt(SUB_SPEED_PROGRESS, progress).apply();
    }

    public int getSubSpeedProgress() {
        // 0 when never saved, which getRealSubSpeed turns into factor 1.0.
        return mSP.getInt(SUB_SPEED_PROGRESS, 0);
    }

    /**
     * Slider position to speed-up factor: 0 is normal speed 1, each step adds 1 (0 gives 1, 9
     * gives 10).
     */
    public static int getRealAddSpeed(int progress) {
        return progress + 1;
    }

    /**
     * Slider position to slow-down factor: 0 is normal speed 1.0, each step takes 0.1 off, down to
     * 0.1 (5 gives 0.5, 9 and above give 0.1).
     */
    public static float getRealSubSpeed(int progress) {
        // Dividing by 10f keeps the result fractional, and Math.max holds the numerator at 1 or
        // more, so the factor never reaches 0.
        return Math.max(10 - progress, 1) / 10f;
    }
}
