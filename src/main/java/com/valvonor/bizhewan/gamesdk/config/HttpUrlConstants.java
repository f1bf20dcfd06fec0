/*
 * Lazily created singleton whose instance fields hold full API endpoint URLs, each formed by
 * appending a path to the static URL_BASE when the instance is constructed. setBaseURL only
 * rewrites URL_BASE, so it affects the endpoints only if it is called before the first
 * getInstance. After that, the cached instance keeps the old base. The static agreement and
 * privacy page URLs sit outside the base and are not affected.
 */
package com.valvonor.bizhewan.gamesdk.config;

import android.content.Context;

public class HttpUrlConstants {
    public static String URL_BASE = "https://sdk.platform.example";//正式地址

    /**
     * Because these are instance fields, they are evaluated from URL_BASE when the constructor
     * runs, and callers reach them through getInstance().
     */
    public final String CHECK_VERSION = URL_BASE + "/sdk/common/check_version_status";
    public final String SEND_MSG_CODE = URL_BASE + "/sdk/common/send_msg";//发送验证码
    public final String SDK_LOGIN = URL_BASE + "/sdk/login/login";
    public final String SDK_LOGIN_REPORT = URL_BASE + "/sdk/login/login_callback";

    public final String SET_REALNAME_INFO = URL_BASE + "/sdk/fcm/set_realname_info";//实名口
    public final String GET_REALNAME_INFO = URL_BASE + "/sdk/fcm/get_realname_info";//实名信息

    public final String GET_USER_SUB_ACCOUNT = URL_BASE + "/sdk/gameuser/get_game_user_list";//获取小号账号列表
    public final String ADD_USER_SUB_ACCOUNT = URL_BASE + "/sdk/gameuser/add_game_user";//添加小号
    public final String SUB_ACCOUNT_LOGIN = URL_BASE + "/sdk/gameuser/login";//登录

    public final String GET_ACTIVITY_NOTICE = URL_BASE + "/sdk/common/get_notice";//获取活动公告列表
    public final String GET_WX_NOTICE = URL_BASE + "/sdk/common/get_qw_info";//获取QQ和微信群
    public final String GET_PAY_INFO = URL_BASE + "/sdk/pay/get_pay_info";//获得充值套餐
    public final String GET_PAY_COUPON = URL_BASE + "/sdk/pay/get_coupon";//获取充值优惠券
    public final String CREATE_ORDER = URL_BASE + "/sdk/pay/create_order_v1";//创建充值订单号
    public final String CHECK_ORDER_STATUS = URL_BASE + "/sdk/pay/check_order_status";//充值状态结果
    public final String REPORT_ROLE = URL_BASE + "/sdk/role/report_role";//上报角色信息

    public final String GET_PRIVACY_AGREEMENT = URL_BASE + "/sdk/common/get_privacy_agreement";//隐私条款url
    public final String UNLOCK_ZHEKOU = URL_BASE + "/sdk/game/open_discount";//解锁
    public final String GET_VIP_KEFU_INFO = URL_BASE + "/sdk/user/get_vip_info";//会员客服信息

    public final String UPLOAD_DATA = URL_BASE + "/sdk/game/upload_data";//上传参数，和调度
    public final String GET_APP_DOWNLOAD_INFO = URL_BASE + "/sdk/common/get_app_download_url";//获取下载地址
    public final String GET_BALL_REDDOT_INFO = URL_BASE + "/sdk/common/get_ball_reddot_info";//获取悬浮球红点信息
    public final String GET_POPUP_INFO = URL_BASE + "/sdk/user/get_popup_info";//获取弹窗信息
    public final String COMMON_UPLOAD_ACTION = URL_BASE + "/sdk/user/upload_action";//行为上报

    //新登录相关接口
    public final String GET_LOGIN_RANDOM_ACCOUNT = URL_BASE + "/sdk/login/get_random_username";//随机获取账号
    public final String GET_LOGIN_QUICK = URL_BASE + "/sdk/login/quick_reg";//快速登录接口
    public final String GET_LOGIN_BY_TOKEN = URL_BASE + "/sdk/login/next_step";//获取令牌登录接口
    public final String GET_LOGIN_BY_SMS = URL_BASE + "/sdk/login/login_with_sms_code";//手机验证码登录接口
    public final String GET_LOGIN_BY_PWD = URL_BASE + "/sdk/login/login_with_pwd";//账号密码登录接口
    public final String GET_USER_INFO = URL_BASE + "/sdk/common/get_user_info";//获取用户信息，手机号登录

    public final String BIND_MOBILE = URL_BASE + "/sdk/common/bind_new_mobile";//绑定手机号

    public final String GET_CONFIG = URL_BASE + "/sdk/common/get_config";//获取游戏通用配置

    public final String WALLET_RECHARGE_INFO = URL_BASE + "/sdk/pay_wallet/get_wallet_recharge_info";//获取钱包充值信息
    public final String WALLET_RECHARGE_CREATE_ORDER = URL_BASE + "/sdk/pay_wallet/create_order";//创建订单号 （钱包充值）
    /**
     * Unlike the other endpoints, this path sits under /sdkapp rather than /sdk.
     */
    public final String COMMON_CHECK_ORDER_STATUS = URL_BASE + "/sdkapp/pay/check_order_status";//通用充值查询订单状态

    public final String GET_ACTIVE_H5_URL = URL_BASE + "/sdk/h5/get_h5_activity_url";//获取H5地址


    /**
     * These absolute URLs do not use URL_BASE, so setBaseURL leaves them unchanged.
     * URL_USER_AGREMENT is mutable, while the privacy URL is final.
     */
    public static final String YIN_SI_ZHENG_CE_URL = "https://www.platform.example/html/app/user_privacy.html";
    public static String URL_USER_AGREMENT =  "https://www.platform.example/html/app/protocol.html";



    /**
     * Only URL_BASE is replaced. An instance that already exists keeps endpoint strings built from
     * the previous base; for example, SDK_LOGIN still starts with the old host.
     */
    public static void setBaseURL(Context context, String baseUrl) {
        URL_BASE = baseUrl;
    }

    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * locking below.
     */
    private static volatile HttpUrlConstants mHttpUrlConstants;

    /**
     * The private constructor forces all access through getInstance().
     */
    private HttpUrlConstants() {
    }

    public static HttpUrlConstants getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (mHttpUrlConstants == null) {
            synchronized (HttpUrlConstants.class) {
                if (mHttpUrlConstants == null)
                    mHttpUrlConstants = new HttpUrlConstants();
            }
        }
        return mHttpUrlConstants;
    }

}
