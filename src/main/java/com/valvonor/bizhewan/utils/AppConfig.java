/*
 * Holds process-wide constants and mutable static settings that other classes read and write
 * directly, with no locking. setCommonConfig copies URL fields and two follow-popup flags from a
 * CommonConfigBean; until it runs, those fields keep their defaults of empty strings or false.
 * AndroidVersionAdaptationUtil reads canDouYinAction and the two GAME_SDK_ names, and ApkUtils
 * compares channel IDs against DOUYIN_CHANNEL_ID.
 */
package com.valvonor.bizhewan.utils;

import com.valvonor.bizhewan.model.common.CommonConfigBean;

public class AppConfig {

    /**
     * A compile-time constant, so code branching on it is fixed at build time.
     */
    public static final boolean isDebug = true;

    /**
     * 金币商城地址，取自通用配置
     */
    public static String GOLD_SHOP_URL;


    /**
     * 是否允许Baidu上报行为数据
     */
    public static boolean canBaiduAction = true;

    /**
     * 是否允许Tracking上报行为数据
     */
    public static boolean canTrackingAction = true;

    /**
     * 是否允许QiLin上报行为数据
     */
    public static boolean canQiLinAction = true;

    /**
     * 是否允许KuaiShou上报行为数据
     */
    public static boolean canKuaiShouAction = true;

    /**
     * 是否允许GDT上报行为数据
     */
    public static boolean canGDTAction = true;

    /**
     * 是否允许UC上报行为数据
     */
    public static boolean canUCAction = true;

    /**
     * 是否允许抖音上报行为数据
     */
    public static boolean canDouYinAction = true;


    /**
     * 抖音渠道号
     */
    public static final String DOUYIN_CHANNEL_ID = "18376";

    /**
     * 快手渠道号
     */
    public static final String KUAISHOU_CHANNEL_ID = "18455";


    public static final String LOG_TAG = "bizheLog";

    //设备类型 1：安卓设备
    public static final String DEVICE_TYPE = "1";
    //Asset目录下证书文件名称
    public static final String ASSET_FILE_NAME_CERT = "com.valvonor.bizhewan.cert.pem";

    public static final String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";

    //行为记录setID
    public static final long USER_ACTION_SET_ID = 14269;

    //启动读取App数据的ACTION
    public static final String GAME_SDK_RECEIVER_DATA_ACTION = "com.valvonor.bizhewan.receive.appdata";
    /**
     * setChannelToGameSdk pairs this class name with each package it finds, so a receiving app's
     * activity must use exactly this name and must declare the action above in order to be found.
     */
    public static final String GAME_SDK_RECEIVE_DATA_ACTIVITY_NAME = "com.valvonor.bizhewan.gamesdk.ui.BZSdkReceiveDataActivity";

    public static final String OAID_LIBRARY_STRING = "msaoaidsec";

    /**
     * 七鱼客服AppKey
     */
    public static final String QIYU_YSF_APPKEY = "YOUR_QIYU_APPKEY";
    public static final String QIYU_USER_ID_PREFIX = "bzw_";

    /**
     * 是否已经签到提醒标识
     */
    public static boolean HAS_RESERVATION ;

    /**
     * 是否有抖音关注提醒弹窗显示行为
     */
    public static boolean HAS_DOUYIN_SHOW;

    /**
     * 是否有快手关注提醒弹窗显示行为
     */
    public static boolean HAS_KWAI_SHOW;

    //GDT用户行为集设置ID
    public static final String GDT_USER_ACTION_SET_ID = "YOUR_GDT_USER_ACTION_SET_ID";
    public static final String GDT_APP_SECRET_KEY = "YOUR_GDT_APP_SECRET_KEY";

    /**
     * 渠道ID
     */
    public static String APP_CHANNEL_ID = "";

    /**
     * 广告参数gid
     */
    public static String AD_GID = "";

    /**
     * 高价回收换游戏地址
     */
    public static String RECYCLE_CHANGE_GAME_URL = "";

    /**
     * 648大礼包链接
     */
    public static String GIVE_648_GIFT_URL = "";

    /**
     * 当前立即转游福利页跳到福利中心页的指定福利TAB的ID
     */
    public static int RAKING_JUMP_TAB_ID;

    /**
     * 转游福利接口地址转游福利地址
     */
    public static String CHANGE_GAME_WELFARE_URL = "";

    /**
     * 转游福利详情接口地址转游福利详情地址
     */
    public static String CHANGE_GAME_WELFARE_DETAIL_URL = "";
    /**
     * 购买角色福利接口地址
     */
    public static String BUY_ROLE_WELFARE_URL = "";
    /**
     * 出售角色/小号福利接口地址
     */
    public static String SELL_SUB_ACCOUNT_WELFARE_URL = "";

    /**
     * 游戏社区房间地址
     */
    public static String TEAMCHAT_ROOM_URL = "";

    public static String CURR_SHOW_TRADE = "";
    public static String SHOW_TRADE = "";

    public static String SIGNIN_URL = "";

    public static String SERVER_TRANSFER = "";


    /**
     * configBean must not be null. Each call overwrites every field it sets, while fields it does
     * not touch, such as GOLD_SHOP_URL, APP_CHANNEL_ID, AD_GID and CURR_SHOW_TRADE, keep their
     * values.
     */
    public static void setCommonConfig(CommonConfigBean configBean) {
        AppConfig.RECYCLE_CHANGE_GAME_URL = configBean.getRecycle_url();
        AppConfig.GIVE_648_GIFT_URL = configBean.getX648_gift_url();
        AppConfig.CHANGE_GAME_WELFARE_URL = configBean.getMovegame_goods_list_url();
        AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = configBean.getMovegame_goods_detail_url();
        AppConfig.BUY_ROLE_WELFARE_URL = configBean.getBuy_game_user();
        AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = configBean.getSale_game_user();
        AppConfig.TEAMCHAT_ROOM_URL = configBean.getTeamchat_room();
        // Concatenation with an empty string stores the getter's value as text.
        AppConfig.SHOW_TRADE = configBean.getShow_trade() + "";
        // A missing sign-in URL is stored empty, not as the text "null".
        AppConfig.SIGNIN_URL = configBean.getSignin_url() != null ? configBean.getSignin_url() : "";
        // Only the exact value 1 turns a flag on; 0 or any other number turns it off.
        HAS_DOUYIN_SHOW = configBean.getShow_douyin_follow() == 1;
        HAS_KWAI_SHOW = configBean.getShow_kuaishou_follow() == 1;
    }

}
