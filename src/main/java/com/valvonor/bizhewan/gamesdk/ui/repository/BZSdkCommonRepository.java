/*
 * Client side of the SDK's HTTP endpoints. Each public method packs its arguments into a new
 * string map. It passes that map, an endpoint address from HttpUrlConstants and the caller's typed
 * callback to OkHttpClientManager.postAsyn. No method returns a value or waits; results and errors
 * arrive only through the callback. The class keeps no request state of its own, except that login
 * consumes the specified user name held by UserManager. One lazily created instance is shared
 * through getInstance.
 */
package com.valvonor.bizhewan.gamesdk.ui.repository;

import com.valvonor.bizhewan.gamesdk.bean.BzOrderInfo;
import com.valvonor.bizhewan.gamesdk.bean.BzRoleInfo;
import com.valvonor.bizhewan.gamesdk.bean.CommonConfig;
import com.valvonor.bizhewan.gamesdk.bean.CouponBean;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.FloatDotInfo;
import com.valvonor.bizhewan.gamesdk.bean.OrderPayStatusResult;
import com.valvonor.bizhewan.gamesdk.bean.PayInfo;
import com.valvonor.bizhewan.gamesdk.bean.PaySuccessActiveBean;
import com.valvonor.bizhewan.gamesdk.bean.PopupInfo;
import com.valvonor.bizhewan.gamesdk.bean.PrivacyAgreement;
import com.valvonor.bizhewan.gamesdk.bean.RealNameInfo;
import com.valvonor.bizhewan.gamesdk.bean.SubAccount;
import com.valvonor.bizhewan.gamesdk.bean.UpdateVersionInfo;
import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.bean.VipKeFuInfo;
import com.valvonor.bizhewan.gamesdk.bean.WalletRechargeInfo;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.config.HttpUrlConstants;
import com.valvonor.bizhewan.gamesdk.net.OkHttpClientManager;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.utils.DeviceUuidFactory;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BZSdkCommonRepository {

    public static final String VERIFICATION_LOGIN_TYPE = "1";

    /**
     * volatile makes a thread that sees a non-null reference also see a fully constructed object,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile BZSdkCommonRepository bzSDKCommonRepository;

    private BZSdkCommonRepository() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static BZSdkCommonRepository getInstance() {
        if (bzSDKCommonRepository == null) {
            synchronized (BZSdkCommonRepository.class) {
                if (bzSDKCommonRepository == null)
                    bzSDKCommonRepository = new BZSdkCommonRepository();
            }
        }
        return bzSDKCommonRepository;
    }

    /**
     * Sends only the game package name; the callback receives an UpdateVersionInfo.
     */
    public void checkVersion(String game_pkg_name, ResultCallback<UpdateVersionInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_pkg_name", game_pkg_name);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().CHECK_VERSION, callback, params);
    }

    /**
     * Both values are passed through as given; nothing here checks the phone format.
     */
    public void getMsgCode(String phone, String verification_type, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verification_type", verification_type);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().SEND_MSG_CODE, callback, params);
    }

    /**
     * Builds the login request from the caller's values, the one-time specified user name and
     * device details. The token goes under the key "ticket" and the username under "account".
     */
    public void login(String login_type, String username, String phone_code, String token, ResultCallback<UserInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("login_type", login_type);
        params.put("account", username);
        params.put("msg_code", phone_code);
        params.put("ticket", token);
        // The specified user name is read and then reset straight away, so it applies to this one
        // login request only. A second login sends whatever UserManager returns after the reset.
        params.put("specify_username", UserManager.getInstance().getSpecUserName());
        UserManager.getInstance().setSpecUserName("", false, null);

        // The device fields start empty so that a failing lookup still leaves strings to send. The
        // lookups run in order: if the model lookup throws, the brand is kept and the rest stay
        // empty, giving phone_type "brand@" and an empty system_version.
        String brand = "";
        String model = "";
        String androidVersion = "";
        try {
            brand = DeviceUuidFactory.getDeviceBrand();
            model = DeviceUuidFactory.getDeviceModel();
            androidVersion = DeviceUuidFactory.getDeviceAndroidVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null identifier becomes an empty string, so the map never carries null for oaid or
        // imei.
        String real_oaid = ConfigInfo.oaid != null ? ConfigInfo.oaid : "";
        String real_imei = ConfigInfo.imei != null ? ConfigInfo.imei : "";
        params.put("oaid", real_oaid);
        params.put("imei", real_imei);
        // Brand and model are joined with "@"; for example, brand "X" and model "Y10" give
        // "X@Y10".
        String phone_type = brand + "@" + model;
        params.put("phone_type", phone_type);
        params.put("system_version", androidVersion);

        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().SDK_LOGIN, callback, params);
    }

    /**
     * Posts an empty parameter map; only the endpoint sets this request apart.
     */
    public void reportLogin(ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().SDK_LOGIN_REPORT, callback, params);
    }

    /**
     * The real name and ID number are sent as given, with no local checks.
     */
    public void setRealNameInfo(String realname, String id_card_no, ResultCallback<RealNameInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("realname", realname);
        params.put("id_card_no", id_card_no);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().SET_REALNAME_INFO, callback, params);
    }

    /**
     * Empty map; the callback receives a RealNameInfo.
     */
    public void getRealNameInfo(ResultCallback<RealNameInfo> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_REALNAME_INFO, callback, params);
    }

    /**
     * Empty map; the callback receives a list of SubAccount.
     */
    public void getUserSubAccount(ResultCallback<List<SubAccount>> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_USER_SUB_ACCOUNT, callback, params);
    }

    /**
     * The nickname is the only field sent; the callback receives a String.
     */
    public void addUserSubAccount(String nickname, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().ADD_USER_SUB_ACCOUNT, callback, params);
    }

    /**
     * Identifies the sub-account by guid alone; the callback receives that SubAccount.
     */
    public void loginSubAccount(String guid, ResultCallback<SubAccount> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("guid", guid);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().SUB_ACCOUNT_LOGIN, callback, params);
    }

    public void getActivityNotice(ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_ACTIVITY_NOTICE, callback, params);
    }

    /**
     * money is a string sent unchanged, so its format, such as "6" or "6.00", is left to the
     * caller.
     */
    public void getPayInfo(String money, ResultCallback<PayInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_PAY_INFO, callback, params);
    }

    /**
     * Empty map; the callback receives a PayInfo, the same type that getPayInfo returns.
     */
    public void unLockZheKou(ResultCallback<PayInfo> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().UNLOCK_ZHEKOU, callback, params);
    }

    public void getVipKeFuInfo(ResultCallback<VipKeFuInfo> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_VIP_KEFU_INFO, callback, params);
    }

    /**
     * Builds one map from three sources: the product fields of the order info, the pricing values
     * the caller has already worked out, and the role fields. Both objects are dereferenced
     * directly, so neither may be null. Nothing is recomputed here; for example, real_money is
     * sent exactly as passed, whatever discount and coupon_money hold.
     */
    public void createOrder(BzOrderInfo bizhewanProductInfo,
                            String discount_type,
                            String bind_money,
                            String discount,
                            String pay_money,
                            String reward_money,
                            String vip_card_id,
                            String real_money,
                            String use_coupon,
                            String user_coupon_id,
                            String coupon_money,
                            String pay_type,
                            BzRoleInfo bizhewanRoleInfo,
                            ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("money", bizhewanProductInfo.getMoney());
        params.put("cp_order_no", bizhewanProductInfo.getCp_order_no());
        params.put("goods_id", bizhewanProductInfo.getGoods_id());
        params.put("goods_name", bizhewanProductInfo.getGoods_name());
        params.put("goods_desc", bizhewanProductInfo.getGoods_desc());
        params.put("goods_count", bizhewanProductInfo.getGoods_count());
        params.put("extra_params", bizhewanProductInfo.getExtra_params());

        // The pricing values are forwarded as strings, and nothing here checks that they agree
        // with one another.
        params.put("discount_type", discount_type);
        params.put("bind_money", bind_money);
        params.put("discount", discount);
        params.put("pay_money", pay_money);
        params.put("reward_money", reward_money);
        params.put("real_money", real_money);
        params.put("use_coupon", use_coupon);
        params.put("user_coupon_id", user_coupon_id);
        params.put("coupon_money", coupon_money);

        params.put("pay_type", pay_type);

        // These are the same eight role fields that reportRoleInfo sends first, so an order and a
        // role report describe the role with the same keys.
        params.put("role_id", bizhewanRoleInfo.getRole_id());
        params.put("role_name", bizhewanRoleInfo.getRole_name());
        params.put("role_level", bizhewanRoleInfo.getRole_level());
        params.put("server_id", bizhewanRoleInfo.getServer_id());
        params.put("server_name", bizhewanRoleInfo.getServer_name());
        params.put("power", bizhewanRoleInfo.getPower());
        params.put("money_num", bizhewanRoleInfo.getMoney_num());
        params.put("vip", bizhewanRoleInfo.getVip());

        params.put("vip_card_id", vip_card_id);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().CREATE_ORDER, callback, params);
    }

    /**
     * The event type becomes text under the key "type"; for example, 2 is sent as "2". Every other
     * field is copied from the role object, which must be non-null.
     */
    public void reportRoleInfo(int event_type, BzRoleInfo bizhewanRoleInfo, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", event_type + "");
        params.put("role_id", bizhewanRoleInfo.getRole_id());
        params.put("role_name", bizhewanRoleInfo.getRole_name());
        params.put("role_level", bizhewanRoleInfo.getRole_level());
        params.put("server_id", bizhewanRoleInfo.getServer_id());
        params.put("server_name", bizhewanRoleInfo.getServer_name());
        params.put("power", bizhewanRoleInfo.getPower());
        params.put("money_num", bizhewanRoleInfo.getMoney_num());
        params.put("vip", bizhewanRoleInfo.getVip());

        params.put("role_create_time", bizhewanRoleInfo.getRole_create_time());
        params.put("role_upgrade_time", bizhewanRoleInfo.getRole_upgrade_time());

        params.put("party_id", bizhewanRoleInfo.getParty_id());
        params.put("party_name", bizhewanRoleInfo.getParty_name());
        params.put("party_role_id", bizhewanRoleInfo.getParty_role_id());
        params.put("party_role_name", bizhewanRoleInfo.getParty_role_name());

        params.put("gender", bizhewanRoleInfo.getGender());
        params.put("profession_id", bizhewanRoleInfo.getProfession_id());
        params.put("profession", bizhewanRoleInfo.getProfession());

        params.put("friendlist", bizhewanRoleInfo.getFriendlist());
        params.put("attach", bizhewanRoleInfo.getAttach());

        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().REPORT_ROLE, callback, params);
    }

    /**
     * orderId goes under the key "order_no", the same key that commonCheckOrderStatus uses.
     */
    public void checkOrderStatus(String orderId, ResultCallback<OrderPayStatusResult> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderId);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().CHECK_ORDER_STATUS, resultCallback, params);
    }

    /**
     * Only the coupon id is sent; the callback receives a CouponBean.
     */
    public void getPayCoupon(String couponId, ResultCallback<CouponBean> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", couponId);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_PAY_COUPON, resultCallback, params);
    }

    public void getPrivacyAgreement(ResultCallback<PrivacyAgreement> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_PRIVACY_AGREEMENT, resultCallback, params);
    }

    /**
     * The int is sent as text under "upload_period"; for example, 1 becomes "1".
     */
    public void uploadData(int type, ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("upload_period", "" + type);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().UPLOAD_DATA, resultCallback, params);
    }

    /**
     * The int source is sent as text, while getPopupInfo takes source already as a string.
     */
    public void getAppDownloadInfo(int source, ResultCallback<DownAppInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "" + source);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_APP_DOWNLOAD_INFO, resultCallback, params);
    }

    public void getWxMonitor(ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_WX_NOTICE, resultCallback, params);
    }

    public void getBallReddotInfo(ResultCallback<FloatDotInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_BALL_REDDOT_INFO, resultCallback, params);
    }

    /**
     * source is sent as given; the callback receives a PopupInfo.
     */
    public void getPopupInfo(String source, ResultCallback<PopupInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_POPUP_INFO, resultCallback, params);
    }

    /**
     * Sends source and action under keys of the same names.
     */
    public void commonUploadAction(String source, String action, String param1, ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("action", action);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().COMMON_UPLOAD_ACTION, resultCallback, params);
    }

    /**
     * Empty map; the callback receives a UserInfo.
     */
    public void generateAccount(ResultCallback<UserInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_LOGIN_RANDOM_ACCOUNT, resultCallback, params);
    }

    /**
     * The username and password are posted as given.
     */
    public void loginQuick(String username, String password, ResultCallback<UserInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_LOGIN_QUICK, resultCallback, params);
    }

    /**
     * Joining with "" turns type_username into text and turns a null specify_username into the
     * text "null" rather than leaving it out. The token goes under "ticket", as in login.
     */
    public void loginByToken(String username, String uid, String token, int type_username, String specify_username, ResultCallback<UserInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("uid", uid);
        params.put("ticket", token);
        params.put("username_type", "" + type_username);
        params.put("specify_username", "" + specify_username);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_LOGIN_BY_TOKEN, resultCallback, params);
    }

    /**
     * Each value is joined with "", so a null argument is sent as the text "null".
     */
    public void loginBySmsCode(String mobile, String code, String specify_username, ResultCallback<UserInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "" + mobile);
        params.put("sms_code", "" + code);
        params.put("specify_username", "" + specify_username);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_LOGIN_BY_SMS, resultCallback, params);
    }

    /**
     * As in loginBySmsCode, a null username or password is sent as "null".
     */
    public void loginBySmsPwd(String username, String password, ResultCallback<UserInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", "" + username);
        params.put("password", "" + password);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_LOGIN_BY_PWD, resultCallback, params);
    }

    public void getUserInfo(ResultCallback<UserInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_USER_INFO, resultCallback, params);
    }

    /**
     * The phone goes under the key "mobile" and the code under "sms_code".
     */
    public void bindMobile(String phone, String sms_code, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sms_code", sms_code);
        params.put("mobile", phone);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().BIND_MOBILE, callback, params);
    }

    /**
     * Empty map; the callback receives a CommonConfig.
     */
    public void getCommonConfig(ResultCallback<CommonConfig> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_CONFIG, resultCallback, params);
    }

    public void getWalletRechargeInfo(ResultCallback<WalletRechargeInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().WALLET_RECHARGE_INFO, resultCallback, params);
    }

    /**
     * pay_type and money are sent as given; the callback receives a String.
     */
    public void getWalletRechargeCreateOrder(String pay_type, String money, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", pay_type);
        params.put("money", money);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().WALLET_RECHARGE_CREATE_ORDER, callback, params);
    }

    /**
     * payfrom is sent as text under "type" along with order_no, whereas checkOrderStatus sends
     * order_no alone.
     */
    public void commonCheckOrderStatus(String order_no, int payfrom, ResultCallback<OrderPayStatusResult> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order_no);
        params.put("type", "" + payfrom);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().COMMON_CHECK_ORDER_STATUS, resultCallback, params);
    }

    /**
     * Sends source and order_no; the callback receives a PaySuccessActiveBean.
     */
    public void getActivityUrl(String source, String order_no, ResultCallback<PaySuccessActiveBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("order_no", order_no);
        OkHttpClientManager.postAsyn(HttpUrlConstants.getInstance().GET_ACTIVE_H5_URL, callback, params);
    }
}
