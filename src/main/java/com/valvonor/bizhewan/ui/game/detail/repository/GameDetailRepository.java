/*
 * Builds the form parameters for each game-detail request and hands them, with the caller's
 * callback, to OkHttpClientManager.postAsyn against a fixed HttpUrl endpoint. Every method returns
 * void, so results reach the caller only through that callback. Each call builds a new HashMap, so
 * no request state is shared between calls; the only shared object is the lazily created
 * singleton. Numeric ids are sent as decimal text made by joining them with an empty string.
 * applyDiscount alone uses the multipart overload of postAsyn, which uploads files along with the
 * fields.
 */
package com.valvonor.bizhewan.ui.game.detail.repository;

import com.valvonor.bizhewan.model.game.ChannelApkExplainBean;
import com.valvonor.bizhewan.model.game.ChannelExplainBean;
import com.valvonor.bizhewan.model.game.ChannelGameUIBean;
import com.valvonor.bizhewan.model.game.CheckDiscountBean;
import com.valvonor.bizhewan.model.game.GameActivityNoticeBean;
import com.valvonor.bizhewan.model.game.GameDetailActivityBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.model.game.GiftPackageBean;
import com.valvonor.bizhewan.model.game.GiftPackageUIBean;
import com.valvonor.bizhewan.model.game.InformationBean;
import com.valvonor.bizhewan.model.game.PlatformAccountBean;
import com.valvonor.bizhewan.model.game.PrePlatformAccountBean;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.model.game.ReservationBean;
import com.valvonor.bizhewan.model.game.ServerInfoBean;
import com.valvonor.bizhewan.model.game.UnlockDiscountResBean;
import com.valvonor.bizhewan.model.game.VipPriceBean;
import com.valvonor.bizhewan.model.game.unlock.ApplyDiscountRecordUIBean;
import com.valvonor.bizhewan.model.game.unlock.ApplyDiscountUIBean;
import com.valvonor.bizhewan.model.game.unlock.UrgeApplyDiscountBean;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.pay.ChannelAccountCheckBean;
import com.valvonor.bizhewan.model.pay.CouponBean;
import com.valvonor.bizhewan.model.transaction.ShareInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailRepository {
    /**
     * volatile means a thread that reads a non-null reference also sees a fully built instance,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile GameDetailRepository gameDetailRepository = null;

    public static GameDetailRepository getInstance() {
        if (gameDetailRepository == null) {
            // The outer check skips locking once the instance exists. The inner check, taken under
            // the class lock, stops two threads that both passed the outer check from each
            // creating an instance.
            synchronized (GameDetailRepository.class) {
                if (gameDetailRepository == null) {
                    gameDetailRepository = new GameDetailRepository();
                }
            }
        }
        return gameDetailRepository;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private GameDetailRepository() {
    }

    public void getGameDetails(int gid, ResultCallback<GameDetailBean> callback) {
        Map<String, String> params = new HashMap<>();
        // gid is sent as decimal text, for example 1024 becomes "1024".
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAILS, callback, params);
    }

    public void subscribeGame(int gid, ResultCallback<ReservationBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_SUBSCRIBE, callback, params);
    }

    public void subscribeGameCancel(int gid, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_SUBSCRIBE_CANCEL, callback, params);
    }

    public void doCollect(int gid, int type, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        // type is passed through as text; this method does not check its value.
        params.put("type", type + "");
        OkHttpClientManager.postAsyn(HttpUrl.COLLECT_GAME, callback, params);
    }

    public void getVipPrice(int gid, ResultCallback<List<VipPriceBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAIL_VIP_INFO, callback, params);
    }

    public void getServerInfo(int gid, ResultCallback<List<ServerInfoBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAIL_SERVER_INFO, callback, params);
    }

    public void getGiftInfo(int gid, ResultCallback<List<GiftPackageBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAIL_GIFT_INFO, callback, params);
    }

    public void receiveGift(int giftId, ResultCallback<GiftPackageBean> callback) {
        Map<String, String> params = new HashMap<>();
        // This call is keyed by gift_id rather than gid.
        params.put("gift_id", giftId + "");
        OkHttpClientManager.postAsyn(HttpUrl.DO_GET_GIFT, callback, params);
    }

    public void getInformation(int gid, ResultCallback<List<InformationBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAIL_NEWS_INFO, callback, params);
    }

    public void loadGameChargeChannels(int gid, ResultCallback<ChannelGameUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_CHARGE_CHANNELS, callback, params);
    }

    public void loadApkRechargeExplain(int packageId, ResultCallback<ChannelExplainBean> callback) {
        Map<String, String> params = new HashMap<>();
        // The id goes under package_id here; other calls send the same kind of id under
        // platform_id.
        params.put("package_id", packageId + "");
        OkHttpClientManager.postAsyn(HttpUrl.CHANNELS_RECHARGE_ILLUSTRATION, callback, params);
    }

    public void loadApkBeforeRechargeExplain(String fromTag,boolean isRemember,int packageId,int gameId,ResultCallback<ChannelApkExplainBean> callback) {
        Map<String, String> params = new HashMap<>();
        // A remembered choice always sends package_id. Without one, game_details sends gid,
        // recharge_record and out_jump send package_id, and any other tag sends no id.
        if (isRemember){
            params.put("package_id", packageId + "");
        }else {
            if ("game_details".equals(fromTag)){
                params.put("gid", gameId + "");
            }else if ("recharge_record".equals(fromTag)){
                params.put("package_id", packageId + "");
            }else if ("out_jump".equals(fromTag)){
                params.put("package_id", packageId + "");
            }
        }
        // The source is 2, 3 or 4 for the three named tags. It is 1 for quick_recharge and for any
        // other tag, including null, which is safe because the literal is the receiver of equals.
        // Example: fromTag "game_details", isRemember false and gameId 57 give gid=57, source=2.
        // With isRemember true and packageId 9, the same tag gives package_id=9, source=2.
        if ("game_details".equals(fromTag)){
            params.put("source", "2");
        }else if ("recharge_record".equals(fromTag)){
            params.put("source", "3");
        }else if ("out_jump".equals(fromTag)){
            params.put("source", "4");
        }else if ("quick_recharge".equals(fromTag)){
            params.put("source", "1");
        }else {
            params.put("source", "1");
        }

        OkHttpClientManager.postAsyn(HttpUrl.CHANNELS_BEFORE_RECHARGE_ILLUSTRATION, callback, params);
    }

    public void loadHistoryRechargeAccount(int packageId, ResultCallback<List<String>> callback) {
        Map<String, String> params = new HashMap<>();
        // The package id is sent under the key platform_id, not package_id.
        params.put("platform_id", packageId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_ACCOUNT_LIST_WITH_ORDER, callback, params);
    }

    public void getRecentGameApk(int gameId, ResultCallback<List<RecentGameBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // Only a positive id is sent. For example, 12 sends gid=12, while 0 or a negative id
        // leaves the parameter map empty.
        if (gameId > 0) {
            params.put("gid", gameId + "");
        }
        OkHttpClientManager.postAsyn(HttpUrl.GET_PACKAGE_LIST_RECENTLY, callback, params);
    }

    public void checkChannelAccount(int packageId, String account, ResultCallback<ChannelAccountCheckBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId + "");
        // The account string is placed in the map exactly as given, with no trimming or checks.
        params.put("account", account);
        OkHttpClientManager.postAsyn(HttpUrl.CHECK_CHANNELS_ACCOUNT, callback, params);
    }

    public void loadCouponList(int gameId, int page, int PageNum, ResultCallback<List<CouponBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        params.put("page", page + "");
        // The page size is sent under page_num next to the page index; both are decimal text.
        params.put("page_num", PageNum + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAIL_COUPON_LIST, callback, params);
    }

    public void receiveCoupon(String couponId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", couponId);
        // The coupon id is sent under coupon_id as given, to the DO_RECEIVE_GIFT endpoint.
        OkHttpClientManager.postAsyn(HttpUrl.DO_RECEIVE_GIFT, callback, params);
    }

    public void loadActivities(int gameId, ResultCallback<GameDetailActivityBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_DETAIL_ACTIVITIES, callback, params);
    }

    public void checkZheKou(int gameId, ResultCallback<CheckDiscountBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        // ali_sdk_version is "professional" when Utils.isDangerous() returns true and "normal"
        // otherwise. It is worked out afresh on every call, so it can differ between calls.
        params.put("ali_sdk_version", Utils.isDangerous() ? "professional" : "normal");
        OkHttpClientManager.postAsyn(HttpUrl.CHECK_USER_ZHEKOU, callback, params);
    }

    public void unlockZheKou(int gameId, ResultCallback<UnlockDiscountResBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        // This uses the same ali_sdk_version rule as checkZheKou, so the check and the unlock send
        // the same value whenever Utils.isDangerous() returns the same result.
        params.put("ali_sdk_version", Utils.isDangerous() ? "professional" : "normal");
        OkHttpClientManager.postAsyn(HttpUrl.UNLOCK_ZHEKOU, callback, params);
    }

    public void platformRegister(int packageId, String account, String password, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId + "");
        params.put("account", account);
        // The password is sent as an ordinary form field, exactly as the caller passed it.
        params.put("password", password);
        OkHttpClientManager.postAsyn(HttpUrl.PLATFORM_REGISTER, callback, params);
    }

    public void getAccountList(int packageId, ResultCallback<PlatformAccountBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_ACCOUNT_LIST, callback, params);
    }

    public void getPreregisterAccount(int packageId, ResultCallback<PrePlatformAccountBean> callback) {
        Map<String, String> params = new HashMap<>();
        // As in loadHistoryRechargeAccount, the package id goes under platform_id.
        params.put("platform_id", packageId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_PREREGISTER_ACCOUNT, callback, params);
    }

    public void getXianRandomAccount(int packageId, ResultCallback<PrePlatformAccountBean> callback) {
        Map<String, String> params = new HashMap<>();
        // This uses the same platform_id key as getPreregisterAccount but a different endpoint,
        // and both return a PrePlatformAccountBean.
        params.put("platform_id", packageId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_RANDOM_ACCOUNT, callback, params);
    }

    public void getActivityNotice(int platformId, int gameId, ResultCallback<List<GameActivityNoticeBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_ACTIVITY_NOTICE, callback, params);
    }

    public void getDiscountPageInfo(int gameId, ResultCallback<ApplyDiscountUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_DISCOUNT_PAGE_INFO, callback, params);
    }

    public void applyDiscount(int gameId, int smsNotice, File[] files, String[] fileKeys, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        // smsNotice is sent as decimal text under sms_notice. For example, 1 becomes "1".
        params.put("sms_notice", "" + smsNotice);
        try {
            // files and fileKeys go to the multipart overload as given; this method does not
            // compare their lengths or check for nulls.
            OkHttpClientManager.postAsyn(HttpUrl.APPLY_DISCOUNT, callback, files, fileKeys, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getDiscountApplyRecord(int page, ResultCallback<ApplyDiscountRecordUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_DISCOUNT_APPLY_LIST, callback, params);
    }

    public void urgeApplyDiscount(int discountId, ResultCallback<UrgeApplyDiscountBean> callback) {
        Map<String, String> params = new HashMap<>();
        // The id is sent under discount_apply_id as decimal text.
        params.put("discount_apply_id", "" + discountId);
        OkHttpClientManager.postAsyn(HttpUrl.URGE_APPLY_DISCOUNT, callback, params);
    }

    public void applyDiscountWithoutPics(int gameId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Sends only gid, with no files, to its own endpoint, unlike the multipart applyDiscount.
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.APPLY_DISCOUNT_WITHOUT_PICS, callback, params);
    }

    public void loadGameCoupons(int gameId, ResultCallback<List<CouponBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_DETAIL_COUPON_NEW, callback, params);
    }

    public void receiveGameCoupon(String couponId, int gameId,ResultCallback<CouponBean> callback) {
        Map<String, String> params = new HashMap<>();
        // The id is joined to an empty string, so a null couponId is sent as the text "null".
        params.put("coupon_id", "" + couponId);
        params.put("gid", "" + gameId);
        OkHttpClientManager.postAsyn(HttpUrl.RECEIVE_COUPON_NEW, callback, params);
    }

    public void getTopTitlePic(ResultCallback<List<String>> callback) {
        Map<String, String> params = new HashMap<>();
        // The map stays empty, so this request carries no fields of its own.
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_TITLE_PICS, callback, params);
    }

    public void getGameGiftList(int gameId,ResultCallback<List<GiftPackageUIBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_GIFT_LIST, callback, params);
    }

    public void getGameGiftCode(String giftId, ResultCallback<GiftPackageBean> callback) {
        Map<String, String> params = new HashMap<>();
        // giftId is already a String, so adding an empty string only changes a null id into the
        // text "null".
        params.put("gift_id", giftId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_GIFT, callback, params);
    }

    public void getServerList(int gameId,ResultCallback<List<ServerInfoBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gameId + "");
        // This takes the same gid as getServerInfo but posts to a different endpoint.
        OkHttpClientManager.postAsyn(HttpUrl.GET_SERVER_LIST, callback, params);
    }

    public void getNoticeDetail(String contentType,String id,ResultCallback<GameActivityNoticeBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Both values are put in the map as given; a null value is allowed by HashMap.
        params.put("content_type", contentType);
        params.put("notice_id", id);
        OkHttpClientManager.postAsyn(HttpUrl.GET_NOTICE_DETAIL, callback, params);
    }

    public void getDetailShareData(int gameId,ResultCallback<ShareInfoBean> callback) {
        Map<String, String> params = new HashMap<>();
        // gid is the only field; the shared data comes back as a ShareInfoBean through the
        // callback.
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_DETAIL_SHARE_DATA, callback, params);
    }

    public void getSimilarGames(int gameId,ResultCallback<List<GameBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // The response is a list of GameBean, the type used by the home module rather than a
        // game-detail type.
        params.put("gid", gameId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_SIMILAR_GAMES, callback, params);
    }
}
