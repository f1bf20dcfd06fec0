/*
 * Builds string parameter maps for account, login, profile, feedback, social-binding and personal
 * game-list endpoints, and passes each map to OkHttpClientManager.postAsyn together with the
 * caller's ResultCallback, which receives the typed result. The single instance comes from
 * getInstance. The class holds no other state, so its methods can be called in any order.
 * register, login, activeUpload and the five newer login variants attach a device profile:
 * brand@model, width*height, Android version and the ad_info value. The newer variants get that
 * profile from addCommonParams. Methods that post files print any IOException and do not rethrow
 * it.
 */
package com.valvonor.bizhewan.ui.user.repository;

import android.text.TextUtils;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.model.fuli.BindWXResultBean;
import com.valvonor.bizhewan.model.fuli.DouKaiDataBean;
import com.valvonor.bizhewan.model.fuli.WechatWelfareInfoBean;
import com.valvonor.bizhewan.model.game.post.PostListBean;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;
import com.valvonor.bizhewan.model.homepage.HomePageBean;
import com.valvonor.bizhewan.model.mine.FeedbackBean;
import com.valvonor.bizhewan.model.mine.LevelPrivilegeBean;
import com.valvonor.bizhewan.model.mine.MineGameBean;
import com.valvonor.bizhewan.model.mine.MyGameList;
import com.valvonor.bizhewan.model.pay.VipKeFuInfoBean;
import com.valvonor.bizhewan.model.user.CreditInfoBean;
import com.valvonor.bizhewan.model.user.MessageCountBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.RegCouponPopBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DeviceUuidFactory;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRepository {
    /**
     * Lazily created shared instance. volatile makes a thread that skips the lock in getInstance
     * see a fully constructed object, not one whose creation is still being published.
     */
    private static volatile UserRepository userRepository;

    /**
     * A private constructor leaves getInstance as the only way to get an instance.
     */
    private UserRepository() {
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static UserRepository getInstance() {
        if (userRepository == null) {
            synchronized (UserRepository.class) {
                if (userRepository == null) {
                    userRepository = new UserRepository();
                }
            }
        }
        return userRepository;
    }

    /**
     * Both values go out unchanged. verificationType is passed as verification_type without any
     * checking here.
     */
    public void getMsgCode(String phone, String verificationType, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("verification_type", verificationType);
        OkHttpClientManager.postAsyn(HttpUrl.SEND_MSG_CODE, callback, paramsMap);
    }

    /**
     * Longitude goes under "gps" and latitude under "gps_num", the same keys that login and
     * uploadLocation use. The three device strings start as "" so the request can still be built
     * if the lookups below fail.
     */
    public void register(String phone, String password, String verificationCode, String inviteId, String channelId, String lon, String lat, String referer, ResultCallback<User> callback) {
        String osVersion = "";
        String phoneMode = "";
        String phoneVendor = "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("password", password);
        paramsMap.put("verification_code", verificationCode);
        paramsMap.put("invite_id", inviteId);
        paramsMap.put("channel_id", channelId);
        paramsMap.put("referer", referer);

        paramsMap.put("gps", lon);
        paramsMap.put("gps_num", lat);

        // The device lookups run in order inside one try block. If getDeviceModel throws, the
        // brand is already set, so phone_type becomes "Brand@" and system_version stays "".
        try {
            phoneVendor = DeviceUuidFactory.getDeviceBrand();
            phoneMode = DeviceUuidFactory.getDeviceModel();
            osVersion = DeviceUuidFactory.getDeviceAndroidVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // imei and oaid are read from static fields on MyApplication at the moment of the call, so
        // whatever they hold then is what gets sent.
        paramsMap.put("imei", MyApplication.imei);
        paramsMap.put("oaid", MyApplication.oaid);

        paramsMap.put("phone_type", phoneVendor + "@" + phoneMode);
        // Width and height are joined with "*". For example, a 1080 by 2340 display gives
        // "1080*2340".
        paramsMap.put("screen", "" + DisplayUtils.getScreenWidth() + "*" + DisplayUtils.getScreenHeight());
        paramsMap.put("system_version", osVersion);
        // Only two values are possible here: "professional" when Utils.isDangerous() returns true,
        // otherwise "normal".
        paramsMap.put("ali_sdk_version", Utils.isDangerous() ? "professional" : "normal");
        // AppConfig.SERVER_TRANSFER is read at call time and sent as ad_info. The other
        // device-profile requests in this class send it the same way.
        paramsMap.put("ad_info", AppConfig.SERVER_TRANSFER);
        OkHttpClientManager.postAsyn(HttpUrl.USER_REGISTER, callback, paramsMap);
    }

    /**
     * The new password is sent under new_password, not password as in register and setPassword.
     */
    public void findPassword(String phone, String password, String verificationCode, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("new_password", password);
        paramsMap.put("verification_code", verificationCode);
        OkHttpClientManager.postAsyn(HttpUrl.FIND_PASSWORD, callback, paramsMap);
    }

    /**
     * One endpoint serves several kinds of login, told apart by loginType. Every credential field
     * is put into the map whether or not this login kind uses it, so unused ones go out with
     * whatever the caller passed.
     */
    public void login(String loginType, String account, String password, String msgCode, String getuiToken, String getuiUid, String aliToken, String ticket, String gps, String gps_num, String invitedId, String channelId, String referer, ResultCallback<User> callback) {
        String osVersion = "";
        String phoneMode = "";
        String phoneVendor = "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("login_type", loginType);
        paramsMap.put("account", account);
        paramsMap.put("password", password);
        paramsMap.put("msg_code", msgCode);
        paramsMap.put("getui_token", getuiToken);
        paramsMap.put("getui_uid", getuiUid);
        paramsMap.put("alimobile_token", aliToken);
        paramsMap.put("ticket", ticket);
        try {
            phoneVendor = DeviceUuidFactory.getDeviceBrand();
            phoneMode = DeviceUuidFactory.getDeviceModel();
            osVersion = DeviceUuidFactory.getDeviceAndroidVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("phone_type", phoneVendor + "@" + phoneMode);
        paramsMap.put("imei", MyApplication.imei);
        paramsMap.put("oaid", MyApplication.oaid);
        paramsMap.put("gps", gps);
        paramsMap.put("gps_num", gps_num);
        paramsMap.put("screen", "" + DisplayUtils.getScreenWidth() + "*" + DisplayUtils.getScreenHeight());
        paramsMap.put("system_version", osVersion);
        paramsMap.put("ali_sdk_version", Utils.isDangerous() ? "professional" : "normal");
        paramsMap.put("invite_id", invitedId);
        paramsMap.put("channel_id", channelId);
        paramsMap.put("referer", referer);
        // specify_username is added only when the app-wide value is neither null nor empty. The
        // newer login variants put the parameter unconditionally.
        if (!TextUtils.isEmpty(MyApplication.getApp().specify_username)) {
            paramsMap.put("specify_username", MyApplication.getApp().specify_username);
        }
        paramsMap.put("ad_info", AppConfig.SERVER_TRANSFER);
        OkHttpClientManager.postAsyn(HttpUrl.USER_LOGIN, callback, paramsMap);
    }

    /**
     * No parameters of its own. The request sends an empty map.
     */
    public void getUserInfo(ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.USER_INFO, callback, paramsMap);
    }

    /**
     * type selects the upload form. Type 1 sends only a URL, and any other type sends the given
     * file under fileName. Both go to UPLOAD_AVATAR with "type" included.
     */
    public void uploadHeader(int type, String imageUrl, File file, String fileName, ResultCallback<Map<String, String>> callback) {
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("type", "" + type);
            // For example, type 1 with imageUrl set posts type="1" and random_avatar_url, and the
            // file and fileName arguments are ignored.
            if (type == 1) {
                paramsMap.put("random_avatar_url", imageUrl);
                OkHttpClientManager.postAsyn(HttpUrl.UPLOAD_AVATAR, callback, paramsMap);
            } else {
                // If type is not 1 and file is null, no request is made and the callback is never
                // used.
                if (file != null) {
                    OkHttpClientManager.postAsyn(HttpUrl.UPLOAD_AVATAR, callback, file, fileName, paramsMap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveNickname(String nickname, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nickname", nickname);
        OkHttpClientManager.postAsyn(HttpUrl.MODIFY_NICKNAME, callback, paramsMap);
    }

    public void modifyPassword(String oldPassword, String newPassword, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("old_password", oldPassword);
        paramsMap.put("new_password", newPassword);
        OkHttpClientManager.postAsyn(HttpUrl.MODIFY_PASSWORD, callback, paramsMap);
    }

    /**
     * Uses the key "mobile", not "phone". bindNewPhone builds the same two keys but posts them to
     * a different endpoint.
     */
    public void verifyOldPhone(String phone, String code, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("code", code);
        OkHttpClientManager.postAsyn(HttpUrl.VERIFY_OLD_MOBILE, callback, paramsMap);
    }

    public void bindNewPhone(String phone, String code, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("code", code);
        OkHttpClientManager.postAsyn(HttpUrl.BIND_NEW_MOBILE, callback, paramsMap);
    }

    public void saveAlipayAccount(String name, String account, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("alipay_name", name);
        paramsMap.put("alipay_account", account);
        OkHttpClientManager.postAsyn(HttpUrl.MODIFY_ALIPAY_ACCOUNT, callback, paramsMap);
    }

    /**
     * gid is turned into text, so 0 is sent as "0". The files and fileNames arrays are handed to
     * the multi-file postAsyn overload as they are. An IOException from that call is printed only.
     */
    public void submitFeedback(String feedbackTypeS, String feedbackContent, int gid, File[] files, String[] fileNames, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", feedbackTypeS);
        paramsMap.put("content", feedbackContent);
        paramsMap.put("gid", "" + gid);
        try {
            OkHttpClientManager.postAsyn(HttpUrl.USER_FEEDBACK, callback, files, fileNames, paramsMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getFeedbackLog(ResultCallback<List<FeedbackBean>> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_FEEDBACK_LOG, callback, paramsMap);
    }

    /**
     * The caller's log id is sent unchanged as feedback_log_id.
     */
    public void deleteFeedbackLog(String feedback_log_id, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("feedback_log_id", feedback_log_id);
        OkHttpClientManager.postAsyn(HttpUrl.DEL_FEEDBACK_LOG, callback, paramsMap);
    }

    public void getLevelPrivilege(ResultCallback<LevelPrivilegeBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_LEVEL_INFO, callback, paramsMap);
    }

    /**
     * Sends the same device profile as register, but without imei, oaid, location or
     * ali_sdk_version.
     */
    public void activeUpload(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        String osVersion = "";
        String phoneMode = "";
        String phoneVendor = "";
        try {
            phoneVendor = DeviceUuidFactory.getDeviceBrand();
            phoneMode = DeviceUuidFactory.getDeviceModel();
            osVersion = DeviceUuidFactory.getDeviceAndroidVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("phone_type", phoneVendor + "@" + phoneMode);
        paramsMap.put("screen", "" + DisplayUtils.getScreenWidth() + "*" + DisplayUtils.getScreenHeight());
        paramsMap.put("system_version", osVersion);
        paramsMap.put("ad_info", AppConfig.SERVER_TRANSFER);
        OkHttpClientManager.postAsyn(HttpUrl.ACTIVE_UPLOAD, callback, paramsMap);
    }

    public void showCouponPop(ResultCallback<RegCouponPopBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.SHOW_HOME_POPUP, callback, paramsMap);
    }

    /**
     * gid is converted to text, for example 42 becomes "42".
     */
    public void GetGameDetailHomePop(int gid, ResultCallback<BrowseAdGameBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("gid", "" + gid);
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_DETAIL_HOME_POP, callback, paramsMap);
    }

    /**
     * Uses the same gps and gps_num keys as register and login, but takes the values from its own
     * arguments.
     */
    public void uploadLocation(String gps, String gpsNum, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("gps", gps);
        paramsMap.put("gps_num", gpsNum);
        OkHttpClientManager.postAsyn(HttpUrl.LOCATION_UPLOAD, callback, paramsMap);
    }

    public void getRealNameInfo(ResultCallback<RealNameBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.REAL_NAME_INFO, callback, paramsMap);
    }

    /**
     * The name and ID number are sent as given. This class does not check their format.
     */
    public void setRealNameInfo(String realName, String idCardNo, ResultCallback<RealNameBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("realname", realName);
        paramsMap.put("id_card_no", idCardNo);
        OkHttpClientManager.postAsyn(HttpUrl.SET_REALNAME_INFO, callback, paramsMap);
    }

    /**
     * Unlike findPassword, the code goes under "code" and the password under "password".
     */
    public void setPassword(String phone, String password, String code, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("password", password);
        paramsMap.put("code", code);
        OkHttpClientManager.postAsyn(HttpUrl.SET_PASSWORD, callback, paramsMap);
    }

    /**
     * Calls setCanShowError(false) on the caller's callback object before posting. The change is
     * made on that object, so a callback reused elsewhere carries it along.
     */
    public void getMessageCount(ResultCallback<MessageCountBean> callback) {
        callback.setCanShowError(false);
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_USER_MESSAGE, callback, paramsMap);
    }

    public void getCreditInfo(ResultCallback<CreditInfoBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_USER_CREDIT_INFO, callback, paramsMap);
    }

    public void getRandomNickname(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_RANDOM_NICKNAME, callback, paramsMap);
    }

    public void getRandomAvatar(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_RANDOM_AVATAR, callback, paramsMap);
    }

    /**
     * A gender of 0 leaves the gender key out entirely, while any other value is sent as text, for
     * example 2 becomes "2". birthday is always put, even when gender is omitted.
     */
    public void modifyBirthdayGender(int gender, String birthday, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        if (gender != 0) {
            paramsMap.put("gender", "" + gender);
        }
        paramsMap.put("birthday", birthday);
        OkHttpClientManager.postAsyn(HttpUrl.MODIFY_BIRTHDAY_GENDER, callback, paramsMap);
    }

    public void getPopupCoupon(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_POPUP_COUPON, callback, paramsMap);
    }

    public void getKefuPics(ResultCallback<List<String>> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_KEFU_PICS, callback, paramsMap);
    }

    public void getBindWXInfo(ResultCallback<BindWXResultBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_USER_WX_INFO, callback, paramsMap);
    }

    /**
     * wx_data is forwarded as an opaque string, and the callback expects a BindWXResultBean.
     */
    public void bindWX(String wx_data, ResultCallback<BindWXResultBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("wx_data", wx_data);
        OkHttpClientManager.postAsyn(HttpUrl.BIND_WX, callback, paramsMap);
    }

    public void unBindWX(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.UNBIND_WX, callback, paramsMap);
    }

    /**
     * The int is sent as text, for example 1 becomes "1". This class does not check its range.
     */
    public void setWXNotice(int isNotice, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_notice", "" + isNotice);
        OkHttpClientManager.postAsyn(HttpUrl.SET_WX_NOTICE, callback, paramsMap);
    }

    public void getWechatMpInfo(ResultCallback<WechatWelfareInfoBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_WECHAT_MP_INFO, callback, paramsMap);
    }

    public void getWechatEnterpriseInfo(ResultCallback<WechatWelfareInfoBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_WECHAT_ENTERPRISE_INFO, callback, paramsMap);
    }

    public void getVipWechatEnterpriseKeFuPageInfo(ResultCallback<VipKeFuInfoBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_VIP_KEFU_PAGE_INFO, callback, paramsMap);
    }

    /**
     * page is passed as a String and type as an int converted to text. getSubscribeList builds
     * identical keys and differs only in its endpoint.
     */
    public void getGameList(String uid, int type, String page, ResultCallback<MyGameList> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("type", "" + type);
        paramsMap.put("page", page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_PLAY_LIST, callback, paramsMap);
    }

    /**
     * Same uid/type/page keys as getGameList, but posted to GET_SUBSCRIBE_LIST.
     */
    public void getSubscribeList(String uid, int type, String page, ResultCallback<MyGameList> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("type", "" + type);
        paramsMap.put("page", page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_SUBSCRIBE_LIST, callback, paramsMap);
    }

    /**
     * Uses the postAsyn overload that takes no parameter map, unlike every other request in this
     * class.
     */
    public void getSubscribeListDownload(ResultCallback<List<MineGameBean>> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.GET_SUBSCRIBE_DOWNLOAD_GAME, callback);
    }

    /**
     * Only uid is sent. It selects whose home page data comes back.
     */
    public void getHomePageInfo(String uid, ResultCallback<HomePageBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        OkHttpClientManager.postAsyn(HttpUrl.GET_HOME_PAGE_INFO, callback, paramsMap);
    }

    /**
     * All three values are sent as strings exactly as the caller passes them.
     */
    public void getPostData(String uid, String page, String type, ResultCallback<PostListBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("page", page);
        paramsMap.put("type", type);
        OkHttpClientManager.postAsyn(HttpUrl.GET_POST_DATA, callback, paramsMap);
    }

    /**
     * Posts the file with an empty parameter map. Unlike uploadHeader, file is not checked for
     * null before the call.
     */
    public void uploadUserCover(File file, String fileName, ResultCallback<Map<String, String>> callback) {
        try {
            Map<String, String> paramsMap = new HashMap<>();
            OkHttpClientManager.postAsyn(HttpUrl.UPLOAD_USER_COVER_BG, callback, file, fileName, paramsMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void getDouYinDataInfo(ResultCallback<DouKaiDataBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_DOUYIN_DATA, callback, paramsMap);
    }

    public void getKWaiDataInfo(ResultCallback<DouKaiDataBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_KWAI_DATA, callback, paramsMap);
    }

    /**
     * The authorization code from the caller is sent under auth_code.
     */
    public void bindUserToDouYin(String code, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("auth_code", code);
        OkHttpClientManager.postAsyn(HttpUrl.GET_DOUYIN_AUTH_UPLOAD, callback, paramsMap);
    }

    public void receiveDouYinReward(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_DOUYIN_RECEIVE_REWARD, callback, paramsMap);
    }

    /**
     * version is the fixed value "quick_reg" on every call.
     */
    public void getUserAccountList(ResultCallback<List<User>> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("version", "quick_reg");
        OkHttpClientManager.postAsyn(HttpUrl.GET_USER_ACCOUNT_LIST, callback, paramsMap);
    }

    /**
     * source is JumpDispatchUtils.CURR_JUMP_FROM read at call time, so it reflects whatever that
     * static field holds when the call is made.
     */
    public void sdkStat(ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("source", JumpDispatchUtils.CURR_JUMP_FROM);
        OkHttpClientManager.postAsyn(HttpUrl.SDK_STAT, callback, paramsMap);
    }

    /**
     * Sends the same source value as sdkStat, but expects a User back from LOGIN_GET_ACCOUNT.
     */
    public void generateAccount(ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("source", JumpDispatchUtils.CURR_JUMP_FROM);
        OkHttpClientManager.postAsyn(HttpUrl.LOGIN_GET_ACCOUNT, callback, paramsMap);
    }

    /**
     * Puts the credentials first, then the shared device profile. The keys do not overlap, so the
     * order does not change what is sent.
     */
    public void loginQuick(String username, String pwd, String invitedId, String channelId, String referer, ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", pwd);
        addCommonParams(paramsMap, invitedId, channelId, referer);
        OkHttpClientManager.postAsyn(HttpUrl.LOGIN_QUICK_REG, callback, paramsMap);
    }

    /**
     * specify_username is always put, even when null or empty. The older login method adds it only
     * when it is non-empty.
     */
    public void loginBySmsCode(String phone, String msgCode, String specifyUsername, String invitedId, String channelId, String referer, ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("sms_code", msgCode);
        paramsMap.put("specify_username", specifyUsername);
        addCommonParams(paramsMap, invitedId, channelId, referer);
        OkHttpClientManager.postAsyn(HttpUrl.LOGIN_BY_SMS_CODE, callback, paramsMap);
    }

    /**
     * The account argument is sent as uid and the password argument as ticket. usernameType is
     * turned into text, for example 1 becomes "1".
     */
    public void loginByToken(String username, String account, String password, int usernameType, String specifyUsername, String invitedId, String channelId, String referer, ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", account);
        paramsMap.put("ticket", password);
        paramsMap.put("username_type", "" + usernameType);
        paramsMap.put("username", username);
        paramsMap.put("specify_username", specifyUsername);
        addCommonParams(paramsMap, invitedId, channelId, referer);
        OkHttpClientManager.postAsyn(HttpUrl.LOGIN_BY_TOKEN, callback, paramsMap);
    }

    /**
     * Sends the same username and password keys as loginQuick, but to LOGIN_BY_PWD.
     */
    public void loginBySmsPwd(String username, String pwd, String invitedId, String channelId, String referer, ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", pwd);
        addCommonParams(paramsMap, invitedId, channelId, referer);
        OkHttpClientManager.postAsyn(HttpUrl.LOGIN_BY_PWD, callback, paramsMap);
    }

    /**
     * The token goes under alimobile_token, the same key the older login method uses for its
     * aliToken argument.
     */
    public void loginByAli(String token, String specifyUsername, String invitedId, String channelId, String referer, ResultCallback<User> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("alimobile_token", token);
        paramsMap.put("specify_username", specifyUsername);
        addCommonParams(paramsMap, invitedId, channelId, referer);
        OkHttpClientManager.postAsyn(HttpUrl.LOGIN_BY_ALI, callback, paramsMap);
    }

    /**
     * Adds the shared login fields to the caller's map in place and returns nothing. Callers
     * therefore build their own keys first and post the same map afterwards. Unlike login, it adds
     * no imei, oaid or location. Device lookups that fail leave their value as "".
     */
    private void addCommonParams(Map<String, String> paramsMap, String invitedId, String channelId, String referer) {
        String osVersion = "";
        String phoneMode = "";
        String phoneVendor = "";
        try {
            phoneVendor = DeviceUuidFactory.getDeviceBrand();
            phoneMode = DeviceUuidFactory.getDeviceModel();
            osVersion = DeviceUuidFactory.getDeviceAndroidVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, if the brand lookup throws, none of the three lookups completes and
        // phone_type is just "@".
        paramsMap.put("phone_type", phoneVendor + "@" + phoneMode);
        paramsMap.put("screen", "" + DisplayUtils.getScreenWidth() + "*" + DisplayUtils.getScreenHeight());
        paramsMap.put("system_version", osVersion);
        paramsMap.put("ali_sdk_version", Utils.isDangerous() ? "professional" : "normal");
        paramsMap.put("invite_id", invitedId);
        paramsMap.put("channel_id", channelId);
        paramsMap.put("referer", referer);
        paramsMap.put("ad_info", AppConfig.SERVER_TRANSFER);
    }
}
