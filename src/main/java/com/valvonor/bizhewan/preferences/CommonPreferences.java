/*
 * Keeps the app's small persistent settings in one private SharedPreferences file, reached through
 * a lazily created singleton. Most entries are string flags or dates, and many keys get a game or
 * user id appended after an underscore, so each id has its own value. The can... checks read a
 * value back and compare it with "1", so a prompt is shown once and never again, or with
 * DateUtils.getCurrentDate(), so it comes back once per day. Whole objects are stored as Gson
 * JSON, and two one-time migrations set boolean flags so that later calls return early. Every
 * write goes through apply(), so reads see the new value at once while the disk write happens in
 * the background.
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.db.AppDatabase;
import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabUIBean;
import com.valvonor.bizhewan.utils.DateUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The constructor is private, so getInstance() is the only way to get an object, and every method
 * relies on the static mSP that the constructor sets.
 */
public final class CommonPreferences {

    /**
     * This name is passed to getSharedPreferences. Renaming it would leave every value already
     * stored under the old file unreadable through this class.
     */
    private static final String COMMON_PREFERENCES_NAME = "common_preferences";
    /**
     * This key has no id suffix, so only one home notice id is remembered and each put replaces
     * the previous one.
     */
    private static final String HOME_NOTICE = "home_notice";

    //********************************************************************************

    private static final String CHARGE_TIP_DATE = "charge_tip_date";

    /**
     * 设置充值提示时间
     */
    public void putChargeTipDate(String gmId, String date) {
        // The key is "charge_tip_date_" + gmId, so gmId "42" writes "charge_tip_date_42" and each
        // game keeps its own last tip date.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(CHARGE_TIP_DATE + "_" + gmId, date);
        editor.apply();
    }

    /**
     * 获取上次充值提示的时间
     */
    public String getChargeTipDate(String gmId) {
        // Returns "" when nothing has been stored for this game. That differs from any non-empty
        // current date, so canShowChargeTip is true the first time.
        return mSP.getString(CHARGE_TIP_DATE + "_" + gmId, "");
    }

    /**
     * 根据本次时间与上次提示的时间对比，
     * 判断今天是否需要显示充值提示
     */
    public boolean canShowChargeTip(String gmId) {
        // This is a once-per-day check. It only works if callers store today's date with
        // putChargeTipDate after showing the tip. The stored string must have exactly the format
        // DateUtils.getCurrentDate() returns, because equals compares character by character.
        String lastDate = getChargeTipDate(gmId);
        String currentDate = DateUtils.getCurrentDate();
        return !currentDate.equals(lastDate);
    }

    /**
     * 首页浮窗公告id
     */
    public void putHomeNoticeId(String id) {
        // A single global value that replaces the previous notice id.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HOME_NOTICE, id);
        editor.apply();
    }

    public String getHomeNoticeId() {
        return mSP.getString(HOME_NOTICE, "");
    }
    // **********************************************************************************

    private static final String FIRST_OPEN = "first_open";

    /**
     * 是否首次打开app
     */
    public void putFirstOpenFlag(String value) {
        // Only the exact string "1" marks the app as already opened. Storing "true", "0" or
        // anything else leaves isFirstOpen() returning true.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(FIRST_OPEN, value);
        editor.apply();
    }

    public String getFirstOpenFlag() {
        return mSP.getString(FIRST_OPEN, "");
    }

    public boolean isFirstOpen() {
        // The constant comes first in the equals call, so a null or missing value still counts as
        // a first open.
        return !"1".equals(getFirstOpenFlag());
    }

    // **********************************************************************************

    private static final String HAVE_SHOW_GUIDE = "have_show_guide";

    //引导界面是否展示过
    public void putGuideHaveShow(String str) {
        SharedPreferences.Editor editor = mSP.edit();
        // The key includes Utils.getVersionCode(), so each app version has its own guide flag.
        // After an update the getter returns "" again until the new version stores a value.
        editor.putString(HAVE_SHOW_GUIDE + "_" + Utils.getVersionCode(), str);
        editor.apply();
    }

    public String getGuideHaveShow() {
        return mSP.getString(HAVE_SHOW_GUIDE + "_" + Utils.getVersionCode(), "");
    }

    public boolean canShowGuide() {
        return false;
    }

    // **********************************************************************************

    /**
     * 搜索历史
     */
    private static final String SEARCH_HISTORY_DATA = "search_history_data";

    /**
     * The whole search history is one string whose format is chosen by callers, and each put
     * replaces it entirely.
     */
    public void putSearchHistory(String str) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(SEARCH_HISTORY_DATA, str);
        editor.apply();
    }

    public String getSearchHistory() {
        return mSP.getString(SEARCH_HISTORY_DATA, "");
    }

    // **********************************************************************************

    /**
     * 今日是否上传过激活信息
     */
    private static final String ACTIVE_UPLOAD = "active_upload";

    /**
     * Same per-game, once-per-day pattern as the charge tip, under the key "active_upload_" +
     * gmId.
     */
    public void putActiveUploadDate(String gmId, String date) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(ACTIVE_UPLOAD + "_" + gmId, date);
        editor.apply();
    }

    public String getActiveUploadDate(String gmId) {
        return mSP.getString(ACTIVE_UPLOAD + "_" + gmId, "");
    }

    /**
     * 根据本次时间与上次上传的时间对比，
     * 判断今日是否需要上传激活信息
     */
    public boolean canUploadActive(String gmId) {
        // True whenever the stored date is missing or differs from today's string. Callers must
        // store today's date after a successful upload to suppress further uploads that day.
        String oldDate = getActiveUploadDate(gmId);
        String currentDate = DateUtils.getCurrentDate();
        return !currentDate.equals(oldDate);
    }

    // **********************************************************************************

    /**
     * 今日是否上传地址信息
     */
    private static final String UPLOAD_LOCATION = "upload_location";

    /**
     * Per-game date key "upload_location_" + gmId, used by canUploadLocation.
     */
    public void putUploadLocationDate(String gmId, String date) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(UPLOAD_LOCATION + "_" + gmId, date);
        editor.apply();
    }

    public String getUploadLocationDate(String gmId) {
        return mSP.getString(UPLOAD_LOCATION + "_" + gmId, "");
    }

    /**
     * 根据本次时间与上次上传的时间对比，
     * 判断今日是否需要上传地址信息
     */
    public boolean canUploadLocation(String gmId) {
        // Same comparison as canUploadActive, but it reads the separate upload_location key, so
        // the two daily uploads are tracked independently.
        String oldDate = getUploadLocationDate(gmId);
        String currentDate = DateUtils.getCurrentDate();
        return !currentDate.equals(oldDate);
    }

    // **********************************************************************************

    /**
     * 账号帮助dialog显示过
     */
    private static final String ACCOUNT_HELP_DIALOG = "account_help_dialog";

    /**
     * Always writes "1", so once it is called for a game, canAccountHelp stays false for that game
     * until the key is removed or clearAll() runs.
     */
    public void putAccountHelpCheck(String gmId) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(ACCOUNT_HELP_DIALOG + "_" + gmId, "1");
        editor.apply();
    }

    public String getAccountHelpCheck(String gmId) {
        return mSP.getString(ACCOUNT_HELP_DIALOG + "_" + gmId, "");
    }

    /**
     * True for any stored value other than "1", including the "" default.
     */
    public boolean canAccountHelp(String gmId) {
        String stauts = getAccountHelpCheck(gmId);
        return !("1".equals(stauts));
    }

    // **********************************************************************************

    private static final String HOME_FRAGMENT_TABS = "home_fragment_tabs";

    /**
     * Stores the whole HomeTabUIBean as one JSON string through GsonUtils. Renaming or retyping
     * its fields changes how JSON saved earlier is read back.
     */
    public void putHomeFragmentTabs(HomeTabUIBean data) {
        SharedPreferences.Editor editor = mSP.edit();
        String json = GsonUtils.toJson(data);
        editor.putString(HOME_FRAGMENT_TABS, json);
        editor.apply();
    }

    public HomeTabUIBean getHomeFragmentTabs() {
        String str = mSP.getString(HOME_FRAGMENT_TABS, "");
        // An empty or missing value returns null rather than a default bean, so callers must
        // null-check.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return GsonUtils.fromJson(str, HomeTabUIBean.class);
    }

    // **********************************************************************************

    /**
     * 优惠券使用提示
     */
    private static final String APK_DISCOUNT_TIPS_CHECKED = "apk_discount_tips_checked";

    /**
     * Stamps today's date itself, keyed by both ids: gmId "7" and discountGmId 12 write
     * "apk_discount_tips_checked_7_12".
     */
    public void putApkDiscountTipsChecked(String gmId, int discountGmId) {
        String date = DateUtils.getCurrentDate();
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(APK_DISCOUNT_TIPS_CHECKED + "_" + gmId + "_" + discountGmId, date);
        editor.apply();
    }

    public String getApkDiscountTipsChecked(String gmId, int discountGmId) {
        return mSP.getString(APK_DISCOUNT_TIPS_CHECKED + "_" + gmId + "_" + discountGmId, "");
    }

    /**
     * False for the rest of the day on which putApkDiscountTipsChecked ran for this id pair, and
     * true again once the current date string changes.
     */
    public boolean canApkDiscountTips(String gmId, int discountGmId) {
        String lastData = getApkDiscountTipsChecked(gmId, discountGmId);
        String currentDate = DateUtils.getCurrentDate();
        return !currentDate.equals(lastData);
    }

    // **********************************************************************************

    private static final String HAVE_SHOW_HOME_GUIDE = "have_show_home_guide";

    //首页引导是否展示
    public void putHomeGuideHaveShow(String str) {
        // A global flag with no id or version suffix, so it survives app updates.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_SHOW_HOME_GUIDE, str);
        editor.apply();
    }

    public String getHomeGuideHaveShow() {
        return mSP.getString(HAVE_SHOW_HOME_GUIDE, "");
    }

    // **********************************************************************************

    /**
     * 首页弹窗引导是否展示过
     */
    private static final String HAVE_SHOW_HOME_POP_MENU = "have_show_home_pop_menu";


    /**
     * A global flag whose meaning is left to the callers' stored value.
     */
    public void putHomePopMenuShow(String isShow) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_SHOW_HOME_POP_MENU, isShow);
        editor.apply();
    }

    public String getHomePopMenuShow() {
        return mSP.getString(HAVE_SHOW_HOME_POP_MENU, "");
    }

    // **********************************************************************************

    /**
     * 历史游戏界面是否展示过
     */
    private static final String HISTORY_OPEN = "history_open";


    /**
     * Stores the current version code as a string: version code 35 becomes "35". Readers can then
     * compare it with the running version.
     */
    public void putHistoryOpen() {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HISTORY_OPEN, Utils.getVersionCode() + "");
        editor.apply();
    }

    // **********************************************************************************

    /**
     * 游戏详情页账号复制提示
     */
    private static final String HAVE_SHOW_ACCOUNT_COPY_TIPS = "have_show_account_copy_tips";

    /**
     * Per-game flag. canShowAccountCopyTips turns false only when exactly "1" is stored for that
     * gmId.
     */
    public void putShowAccountCopyTips(String gmId, String str) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_SHOW_ACCOUNT_COPY_TIPS + "_" + gmId, str);
        editor.apply();
    }

    public String getShowAccountCopyTips(String gmId) {
        return mSP.getString(HAVE_SHOW_ACCOUNT_COPY_TIPS + "_" + gmId, "");
    }

    public boolean canShowAccountCopyTips(String gmId) {
        String flag = getShowAccountCopyTips(gmId);
        return !("1".equals(flag));
    }

    // **********************************************************************************

    /**
     * 下载游戏提示弹框
     */
    private static final String APK_INSTALL_POPUP_TEXT = "apk_install_popup_text";

    /**
     * The key combines both ids. canShowApkInstallPopupText hides the popup only when the stored
     * value is exactly "1", so the string passed as time decides whether this pair counts as
     * shown.
     */
    public void putShowApkInstallPopupText(String gmId, int newGmId, String time) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(APK_INSTALL_POPUP_TEXT + "_" + gmId + "_" + newGmId, time);
        editor.apply();
    }

    public String getShowApkInstallPopupText(String gmId, int newGmId) {
        return mSP.getString(APK_INSTALL_POPUP_TEXT + "_" + gmId + "_" + newGmId, "");
    }

    public boolean canShowApkInstallPopupText(String gmId, int newGmId) {
        String flag = getShowApkInstallPopupText(gmId, newGmId);
        return !("1".equals(flag));
    }

    // **********************************************************************************

    private static final String HAVE_SHOW_HELP_SEARCH_GUIDE = "have_show_help_search_guide";

    //搜索界面引导是否展示
    public void putHaveShowHelpSearchGuide(String str) {
        // A global flag, stored as given.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_SHOW_HELP_SEARCH_GUIDE, str);
        editor.apply();
    }

    public String getHaveShowHelpSearchGuide() {
        return mSP.getString(HAVE_SHOW_HELP_SEARCH_GUIDE, "");
    }

    // **********************************************************************************

    private static final String HAVE_SHOW_BROWSE_AD_GAME_GUIDE = "have_show_browse_ad_game_guide";

    //广告详情界面游戏引导是否展示
    public void putHaveShowBrowseAdGameGuide(String str) {
        // A global flag, stored as given.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_SHOW_BROWSE_AD_GAME_GUIDE, str);
        editor.apply();
    }

    public String getHaveShowBrowseAdGameGuide() {
        return mSP.getString(HAVE_SHOW_BROWSE_AD_GAME_GUIDE, "");
    }

    // **********************************************************************************

    private static final String HAVE_AD_SHOW_ANIM = "have_ad_show_anim";

    //广告动画是否展示过
    public void putHaveAdShowAnim(String str) {
        // A global flag, stored as given.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_AD_SHOW_ANIM, str);
        editor.apply();
    }

    public String getHaveAdShowAnim() {
        return mSP.getString(HAVE_AD_SHOW_ANIM, "");
    }

    // **********************************************************************************

    private static final String HAVE_SHOW_QUICK_RECHARGE_DIALOG = "have_show_quick_recharge_dialog";

    //快捷充值弹窗提示是否展示过
    public void putHaveShowQuickRechargeTipsDialog(String str) {
        // A global flag, stored as given.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_SHOW_QUICK_RECHARGE_DIALOG, str);
        editor.apply();
    }

    public String getHaveShowQuickRechargeTipsDialog() {
        return mSP.getString(HAVE_SHOW_QUICK_RECHARGE_DIALOG, "");
    }

    // **********************************************************************************

    private static final String HAVE_FROM_HOME_QUICK_RECHARGE = "have_from_home_quick_recharge";

    /**
     * A global flag, stored as given.
     */
    public void putHaveFromHomeQuickRecharge(String str) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(HAVE_FROM_HOME_QUICK_RECHARGE, str);
        editor.apply();
    }

    public String getHaveFromHomeQuickRecharge() {
        return mSP.getString(HAVE_FROM_HOME_QUICK_RECHARGE, "");
    }

    // **********************************************************************************

    /**
     * 想玩款游戏添加成功后，弹框只显示过一次
     */
    private static final String ADD_WISH_GAME_TIPS = "add_wish_game_tips";

    //弹框只显示过一次
    public void putAddWishGameTips(String str) {
        // A global flag, so after it is set the prompt is suppressed for every game, not only one.
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(ADD_WISH_GAME_TIPS, str);
        editor.apply();
    }

    public String getAddWishGameTips() {
        return mSP.getString(ADD_WISH_GAME_TIPS, "");
    }

    // **********************************************************************************

    private static final String GAME_TASK_DOWNING_RECORD_TEMP = "game_task_downing_record_temp";

    /**
     * Holds a JSON string built by callers. This class never parses it, so its shape is defined
     * entirely by whoever writes it.
     */
    public void putGameTaskDowningRecordTemp(String json) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(GAME_TASK_DOWNING_RECORD_TEMP, json);
        editor.apply();
    }

    public String getGameTaskDowningRecordTemp() {
        return mSP.getString(GAME_TASK_DOWNING_RECORD_TEMP, "");
    }

    // **********************************************************************************

    private static final String HAVE_REQUEST_PERMISSION = "have_request_permission";

    /**
     * 储存权限申请记录
     */
    public void putHaveRequestPermission(String str) {
        // A free-form string record, replaced on each put.
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(HAVE_REQUEST_PERMISSION, str);
        edit.apply();
    }

    public String getHaveRequestPermission() {
        return mSP.getString(HAVE_REQUEST_PERMISSION, "");
    }

    // **********************************************************************************

    private static final String HAVE_SAVE_CHANNEL_INFO_FILE = "have_save_channel_info_file";

    /**
     *  是否已经把渠道信息记录文件保存到公共目录下
     */
    public void putHaveSaveChannelInfoFile(String str) {
        // Read back as a string. Interpreting it as "already saved" is up to the caller.
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(HAVE_SAVE_CHANNEL_INFO_FILE, str);
        edit.apply();
    }

    public String getHaveSaveChannelInfoFile() {
        return mSP.getString(HAVE_SAVE_CHANNEL_INFO_FILE, "");
    }

    // **********************************************************************************

    private static final String GAME_DETAIL_COUPON_POP_TIPS = "game_detail_coupon_pop_tips";

    /**
     * 储存是否已经弹出
     */
    public void putGameDetailCouponPopTips(String str) {
        // A single global value, not tied to any game id.
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(GAME_DETAIL_COUPON_POP_TIPS, str);
        edit.apply();
    }

    public String getGameDetailCouponPopTips() {
        return mSP.getString(GAME_DETAIL_COUPON_POP_TIPS, "");
    }

    // **********************************************************************************

    private static final String PRIVACY_POP_SHOW = "privacy_pop_show";

    /**
     * 储存是否已经弹出隐私显示框
     */
    public void putPrivacyPopShow(String str) {
        // canPrivacyPopShow treats only "1" as shown, so callers must write "1" to stop the
        // privacy prompt.
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(PRIVACY_POP_SHOW, str);
        edit.apply();
    }

    public String getPrivacyPopShow() {
        return mSP.getString(PRIVACY_POP_SHOW, "");
    }

    /**
     * True on a fresh install or after clearAll(), because the default "" is not "1".
     */
    public boolean canPrivacyPopShow() {
        return !"1".equals(getPrivacyPopShow());
    }

    // **********************************************************************************

    private static final String RECENTLY_EMOJI_DATA = "recently_emoji_data";
    /**
     * One string holding the recent emoji list in a caller-defined format.
     */
    public void putRecentlyEmoji(String str) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(RECENTLY_EMOJI_DATA, str);
        edit.apply();
    }

    public String getRecentlyEmoji() {
        return mSP.getString(RECENTLY_EMOJI_DATA, "");
    }

    // **********************************************************************************

    private static final String HIDE_RECHARGE_RECORD = "hide_recharge_record";
    /**
     * The key is per user: "hide_recharge_record_" + userId.
     */
    public void putHideRechargeRecord(String userId,String str) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(HIDE_RECHARGE_RECORD +"_"+ userId, str);
        edit.apply();
    }
    public String getHideRechargeRecord(String userId) {
        return mSP.getString(HIDE_RECHARGE_RECORD +"_"+ userId, "");
    }

    /**
     * The opposite sense to the other can... checks. It is true only when "1" is stored, so
     * records are shown by default.
     */
    public boolean canHideRechargeRecord(String userId){
        return "1".equals(getHideRechargeRecord(userId));
    }

    // **********************************************************************************

    /**
     * 充值记录是否已经显示过提醒
     */
    private static final String SHOW_RECHARGE_RECORD_TIPS = "show_recharge_record_tips";
    /**
     * Always writes "1" for this user, which makes canShowRechargeRecordTips false from then on.
     */
    public void putShowRechargeRecordTips(String userId) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(SHOW_RECHARGE_RECORD_TIPS +"_"+ userId, "1");
        edit.apply();
    }

    /**
     * 获取充值记录是否已经显示
     */
    public String getShowRechargeRecordTips(String userId){
        return mSP.getString(SHOW_RECHARGE_RECORD_TIPS+"_"+userId,"");
    }

    /**
     * True until putShowRechargeRecordTips has been called for this userId.
     */
    public boolean canShowRechargeRecordTips(String userId){
        return !"1".equals(getShowRechargeRecordTips(userId));
    }

    // **********************************************************************************

    /**
     * 今日免打扰时间
     */
    private static final String RESERVATION_TODAY_IGNORE = "reservation_today_ignore";

    /**
     * Stores today's date string from DateUtils.getCurrentDate(), so the value is compared against
     * the same format later.
     */
    public void putReservationTodayTime() {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(RESERVATION_TODAY_IGNORE, DateUtils.getCurrentDate());
        edit.apply();
    }

    public String getReservationTodayTime() {
        return mSP.getString(RESERVATION_TODAY_IGNORE, "");
    }
    /**
     * True only when the stored date equals today's string, that is, after
     * putReservationTodayTime() ran today. On a fresh install the "" default gives false.
     * Objects.equals also tolerates a null on either side.
     */
    public boolean canShowReservationDialog() {
        return Objects.equals(getReservationTodayTime(), DateUtils.getCurrentDate());
    }
    // **********************************************************************************

    /**
     * MSA OAID
     */
    private static final String MSA_OAID = "msa_oaid";
    /**
     * Caches the identifier string as given. The getter returns "" when none has been stored.
     */
    public void putMsaOaid(String oaid) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(MSA_OAID, oaid);
        edit.apply();
    }

    public String getMsaOaid() {
        return mSP.getString(MSA_OAID, "");
    }
    // **********************************************************************************

    private static final String NIM_NOTIFY_TOGGLE = "nim_notify_toggle";
    /**
     * Stored as a real boolean, unlike most flags in this class.
     */
    public void putNimNotifyToggle(boolean isNotify) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putBoolean(NIM_NOTIFY_TOGGLE, isNotify);
        edit.apply();
    }

    public boolean getNimNotifyToggle() {
        // Defaults to true, so notifications count as enabled until false is explicitly stored.
        return mSP.getBoolean(NIM_NOTIFY_TOGGLE, true);
    }

    /** 提示微信推荐 弹框 HomeRecommendWxDialog */
    private static final String SHOW_HOME_WX_POP = "show_home_wx_pop"; // 可以弹框
    /**
     * A boolean flag that defaults to true in getCanHomeWxPop, so the popup is allowed until false
     * is stored.
     */
    public void putCanHomeWxPop(boolean canShow) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(SHOW_HOME_WX_POP, canShow);
        editor.apply();
    }
    public boolean getCanHomeWxPop() {
        return mSP.getBoolean(SHOW_HOME_WX_POP, true);
    }


    private static final String LATER_HOME_WX_POP = "later_home_wx_pop"; //正常弹出----稍后拉起
    /**
     * A string flag whose values are defined by callers. It returns "" when unset.
     */
    public void putClickLaterHomeWxPop(String isLater) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(LATER_HOME_WX_POP, isLater);
        editor.apply();
    }

    public String getClickLaterHomeWxPop() {
        return mSP.getString(LATER_HOME_WX_POP, "");
    }

    /**
     * 包从游戏盒子同步角色数据
     */
    private static final String HAVE_SYNC_USER_FROM_APK = "have_sync_user_from_apk";
    /**
     * Stores a package name rather than "1". Only the last synced package is remembered, and each
     * call overwrites it.
     */
    public void putHaveSyncUserFromApk(String apkPkgName) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putString(HAVE_SYNC_USER_FROM_APK, apkPkgName);
        edit.apply();
    }
    /**
     * Returns the stored package name, or "" if no sync has been recorded.
     */
    public String haveSyncUserFromApk() {
        return mSP.getString(HAVE_SYNC_USER_FROM_APK, "");
    }

    /**
     * Static and shared by all code paths. It is set once, on the first constructor call, and
     * every instance method dereferences it.
     */
    private static SharedPreferences mSP;
    /**
     * volatile lets the double-checked locking in getInstance() publish a fully constructed object
     * to other threads.
     */
    private static volatile CommonPreferences instance;

    /**
     * Needs MyApplication.getApp() to return the application, so getInstance() must not be called
     * before the application exists.
     */
    private CommonPreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(COMMON_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock on every call after
     * creation, and the second check inside the lock stops two threads both constructing.
     */
    public static CommonPreferences getInstance() {
        if (instance == null) {
            synchronized (CommonPreferences.class) {
                if (instance == null) {
                    instance = new CommonPreferences();
                }
            }
        }
        return instance;
    }
    /**
     * 按值的类型存储，其他类型存为字符串
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mSP.edit();
        // A null value returns before apply(), so nothing is written and any existing value under
        // the key is kept.
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types other than the five handled ones are stored through toString(). A Double 1.5
            // is saved as "1.5" and must be read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Picks the getter from the runtime type of defaultObj, so the default's type must match the
     * stored type, or SharedPreferences throws ClassCastException. A null default or any other
     * type returns null. For example, put("k", 3.0) stores "3.0", and get("k", 0.0) returns null.
     */
    public Object get(String key, Object defaultObj) {
        if (defaultObj instanceof String) {
            return mSP.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return mSP.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return mSP.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return mSP.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return mSP.getLong(key, (Long) defaultObj);
        } else {
            return null;
        }
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Clears every key in this file, including the migration flags, so both migrations would run
     * again on their next call.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = mSP.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存最近玩的H5游戏
     *
     * @param gameDetailInfo 游戏详情
     */
    public void saveLatestH5Game(GameDetailBean gameDetailInfo) {
        // Sets the local-record flag on the caller's own object before serializing, so the caller
        // sees that change too.
        gameDetailInfo.setLocalH5Record(true);
        mSP.edit().putString("record_game_info", new Gson().toJson(gameDetailInfo)).apply();
    }

    /**
     * 获取最近玩的H5游戏
     *
     * @return 游戏详情
     */
    public GameDetailBean getLatestH5Game() {
        // An empty stored string makes Gson return null, and malformed JSON throws and is caught
        // here, so callers get null in both cases.
        try {
            String s = mSP.getString("record_game_info", "");
            return new Gson().fromJson(s, GameDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }
    private static final String KEY_PUT_LATEST_PLAY_GAME = "latest_play_game";

    /**
     * 把游戏移到快玩列表最前面，列表最多保留3个
     */
    public synchronized void saveQuickH5Game(GameDetailBean gameDetailInfo) {
        gameDetailInfo.setLocalH5Record(true);
        List<GameDetailBean> quickH5Game = getQuickH5Game();
        if (quickH5Game == null) {
            quickH5Game = new ArrayList<>();
        }
        int needRemoveIndex = -1;
        // The loop keeps the index of the last entry with the same id, and only that one entry is
        // removed before the game is reinserted at the front.
        for (int i = 0; i < quickH5Game.size(); i++) {
            if (quickH5Game.get(i).getId() == gameDetailInfo.getId()) {
                needRemoveIndex = i;
            }
        }
        if (needRemoveIndex != -1) {
            quickH5Game.remove(needRemoveIndex);
        }
        quickH5Game.add(0, gameDetailInfo);
        if (quickH5Game.size() > 3) {
            // subList returns a view, which is safe here because the list is serialized
            // immediately and not kept.
            quickH5Game = quickH5Game.subList(0, 3);
        }
        // The whole list is rewritten as JSON under the quick_play_game key, and apply() persists
        // it asynchronously.
        mSP.edit().putString(KEY_QUICK_PLAY_GAME, new Gson().toJson(quickH5Game)).apply();
    }

    /**
     * Returns null, not an empty list, for a missing, empty or unparseable value. saveQuickH5Game
     * replaces that null with a new list.
     */
    public List<GameDetailBean> getQuickH5Game() {
        try {
            String result = mSP.getString(KEY_QUICK_PLAY_GAME, "");
            if (result != null && result.length() > 0) {
                return new Gson().fromJson(result, new TypeToken<List<GameDetailBean>>() {
                }.getType());
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static final String KEY_QUICK_PLAY_GAME = "quick_play_game";

    /**
     * Copies the older single "record_game_info" entry into the quick-play list once. The flag is
     * set before copying, so an exception during the copy is swallowed and the migration is not
     * retried.
     */
    public void migrateQuickH5Game() {
        try {
            if (!getHaveMigrateQuickH5Game()) {
                putHaveMigrateQuickH5Game(true);
                GameDetailBean latestH5Game = getLatestH5Game();
                if (latestH5Game != null) {
                    saveQuickH5Game(latestH5Game);
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void putHaveMigrateQuickH5Game(boolean haveDo) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putBoolean(KEY_HAVE_MIGRATE_QUICK_PLAY_GAME, haveDo);
        edit.apply();
    }

    public boolean getHaveMigrateQuickH5Game() {
        return mSP.getBoolean(KEY_HAVE_MIGRATE_QUICK_PLAY_GAME, false);
    }

    private static final String KEY_HAVE_MIGRATE_QUICK_PLAY_GAME = "have_migrate_quick_play_game";

    /**
     * Returns at once if the flag is set. Otherwise it rewrites every download history row that
     * has a non-empty URL. The flag is stored only after the loop, so an exception partway leaves
     * it unset and the whole pass runs again on the next call.
     */
    public void adaptAnd11UpdateDownloadHistory(Context context) {
        if (getHaveUpdateDownloadHistoryByAnd11()) return;

        List<DownloadHistory> allDownloadHistory = AppDatabase.getInstance(context).downloadHistoryDao().getAllDownloadHistory();
        for (DownloadHistory download : allDownloadHistory) {
            if (download != null && download.downloadUrl != null && download.downloadUrl.length() > 0) {
                Uri apkUri = Uri.parse(download.downloadUrl);
                // The new path is FileUtils.APK_FILE_DIR plus the URL's last path segment: a URL
                // ending in "/files/game.apk" maps to APK_FILE_DIR + "/game.apk". Any query string
                // is not part of that segment.
                String savePath = FileUtils.APK_FILE_DIR + File.separator + apkUri.getLastPathSegment();
                // Each row is reset through the DAO with the new path and the fixed values -2, 0
                // and 0L, keyed by its download URL.
                AppDatabase.getInstance(context).downloadHistoryDao().resetDownData(download.downloadUrl, savePath, -2, 0, 0L);
            }
        }
        putHaveUpdateDownloadHistoryByAnd11(true);
    }

    public void putHaveUpdateDownloadHistoryByAnd11(boolean haveDo) {
        SharedPreferences.Editor edit = mSP.edit();
        edit.putBoolean(HAVE_UPDATE_DOWNLOAD_HISTORY_BY_AND11, haveDo);
        edit.apply();
    }

    public boolean getHaveUpdateDownloadHistoryByAnd11() {
        return mSP.getBoolean(HAVE_UPDATE_DOWNLOAD_HISTORY_BY_AND11, false);
    }

    private static final String HAVE_UPDATE_DOWNLOAD_HISTORY_BY_AND11 = "have_update_download_history_by_and11";


}
