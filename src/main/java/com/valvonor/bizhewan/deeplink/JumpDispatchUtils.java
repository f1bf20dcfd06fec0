/*
 * Turns a JSON jump command into navigation. The JUMP_CMD_INFO extra is parsed, and its target
 * string selects one branch of a long if-else chain. The optional params object supplies the ids
 * or URLs for the screen that branch opens. Many branches first check UserManager and open the
 * login screen when no user is logged in. Missing numeric params read as 0 through optInt, so
 * several branches use 0 to mean absent. The static jump-source fields are shared with
 * DeepLinkActivity, which writes CURR_JUMP_FROM and stamps SELF_PARAM_JUMP_FROM_KEY into
 * sdk_params.
 */
package com.valvonor.bizhewan.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valvonor.bizhewan.model.game.ChannelGameBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.sdkextend.VIPKeFuActivity;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.circle.goldshop.GoldShopActivity;
import com.valvonor.bizhewan.ui.circle.task.TaskActivity;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.fuli.douyin.DouyinActivity;
import com.valvonor.bizhewan.ui.fuli.douyin.KWaiActivity;
import com.valvonor.bizhewan.ui.fuli.exchange.ExchangeCodeActivity;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardGoodsActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatMpActivity;
import com.valvonor.bizhewan.ui.game.detail.ActivityNoticeDetailActivity;
import com.valvonor.bizhewan.ui.game.detail.GameCouponNewActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.detail.GameGiftPackageActivity;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountActivity;
import com.valvonor.bizhewan.ui.game.pay.PayActivity;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity;
import com.valvonor.bizhewan.ui.mine.coupon.MyCouponActivity;
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity;
import com.valvonor.bizhewan.ui.mine.message.MyMessageCenterNewActivity;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.mine.userinfo.BindPhoneActivity;
import com.valvonor.bizhewan.ui.mine.wallet.MyWalletActivity;
import com.valvonor.bizhewan.ui.mine.wallet.WalletMoneyRecordActivity;
import com.valvonor.bizhewan.ui.mine.wallet.WalletRechargeActivity;
import com.valvonor.bizhewan.ui.mine.welfare.MyWelfareMoneyActivity;
import com.valvonor.bizhewan.ui.talk.TalkActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewHolder;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity1;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpDispatchUtils {


    private static final String TAG = JumpDispatchUtils.class.getSimpleName();


    /**
     * Jump-source codes, compared as strings against the value stored under
     * SELF_PARAM_JUMP_FROM_KEY in sdk_params.
     */
    public static final String JUMP_FROM_SDK = "1";//游戏内sdk跳转
    public static final String JUMP_FROM_WX = "2";//微信登录+sdk跳转
    public static final String JUMP_FROM_OUT_WEB = "3";//外链页面跳转
    /**
     * Mutable global holding the latest jump source; "0" until DeepLinkActivity sets it, and
     * nothing in this class resets it.
     */
    public static String CURR_JUMP_FROM = "0";
    /**
     * Key under which DeepLinkActivity stores the jump source inside sdk_params; static but not
     * final, so any code can reassign it.
     */
    public static String SELF_PARAM_JUMP_FROM_KEY = "self_param_jump_from";


    /**
     * The command string is read before the intent reset below, so that reset does not change what
     * this call handles. A null intent or an empty command does nothing.
     */
    public static void jump(final Activity activity, Intent intent) {

        if (intent == null) {
            return;
        }

        String jumpCmdInfo = intent.getStringExtra(DeepLinkActivity.JUMP_CMD_INFO);
        // The customer-service notification extra opens customer service. The activity's intent is
        // then swapped for an empty one so a later getIntent() cannot trigger it again; the
        // command read above is still processed.
        if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            QiYuUserUtils.contactKeFu(activity);
            activity.setIntent(new Intent());
        }
        if (jumpCmdInfo != null && jumpCmdInfo.length() > 0) {

            try {
                JSONObject jsonObject = new JSONObject(jumpCmdInfo);
                // optString gives "" for a missing target, which matches no branch and ends in the
                // toast; paramsJson is null when params is missing or not an object.
                String target = jsonObject.optString("target");
                JSONObject paramsJson = jsonObject.optJSONObject("params");
                LogUtils.i(TAG + " target:" + target);
                LogUtils.i(TAG + " paramsJson:" + paramsJson);

                if ("kefu".equals(target)) {//客服
                    QiYuUserUtils.contactKeFu(activity);
                } else if ("game_detail".equals(target)) {//游戏详情页
                    if (paramsJson != null) {
                        // optInt yields 0 for a missing or non-numeric gid, so such commands open
                        // nothing.
                        if (paramsJson.optInt("gid") != 0) {
                            GameDetailActivity.goGameDetails(activity, paramsJson.optInt("gid"));
                        }
                    }
                } else if ("h5_activity".equals(target)) {//打开回收App活动ulr,全屏
                    if (paramsJson != null) {
                        String urlValue = paramsJson.optString("url");
                        if (urlValue != null && urlValue.length() > 0) {
                            // Opens the URL in a full-screen web view; an empty url does nothing.
                            WebViewSampleActivity.goWebViewSampleFullscreen(activity, urlValue);
                        }
                    }
                } else if ("apply_discount".equals(target)) {//申请解除优惠
                    if (paramsJson != null) {
                        // A nonzero gid opens the discount application for that game. Otherwise,
                        // including when params is absent, customer service opens with game info.
                        if (paramsJson.optInt("gid") != 0) {
                            ApplyDiscountActivity.goApplyDiscountActivity(activity, paramsJson.getInt("gid"));
                        } else {
                            QiYuUserUtils.contactKeFuWithGameInfo(activity);
                        }
                    } else {
                        QiYuUserUtils.contactKeFuWithGameInfo(activity);
                    }
                } else if ("try_play".equals(target)) {//试玩游戏
                    // These three targets open their screens with no params and no login check.
                    TryPlayGameActivity.goTryPlayGameActivity(activity);
                } else if ("cdk".equals(target)) {//cdk兑换码
                    ExchangeCodeActivity.goExchangeCodeActivity(activity);
                } else if ("month_card".equals(target)) {//购卡
                    MonthCardGoodsActivity.goMonthCardBuyActivity(activity);
                } else if ("invite".equals(target)) {//邀请有奖
                    // Login gate reused by many targets below: when logged out only the login
                    // screen opens, and nothing here keeps the original target for after login.
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        InviteFriendsActivity.goInviteFriendsActivity(activity);
                    }
                } else if ("main".equals(target)) {//回到首页
                    // Reads sdk_params from the top-level command, not from params. Only sdk_type
                    // "2" restarts MainActivity with CLEAR_TOP; any other value does nothing.
                    JSONObject sdkParamsJson = jsonObject.optJSONObject("sdk_params");
                    if (sdkParamsJson != null) {
                        String sdkType = sdkParamsJson.optString("sdk_type");
                        if (TextUtils.equals(sdkType, "2")) {
                            Intent mainIntent = new Intent(activity, MainActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(mainIntent);
                        }
                    }
                } else if ("recharge".equals(target)) { // 打开充值入口，游戏id
                    if (paramsJson != null) {
                        int packageId = paramsJson.optInt("package_id");
                        int gameId = paramsJson.optInt("gid");
                        // package_id wins over gid, which wins over quick recharge. Example:
                        // {"package_id":5,"gid":9} calls goPay(activity, "out_jump", 0, 5);
                        // {"gid":9} calls goPay(activity, "game_details", 9); empty or missing
                        // params fall to "quick_recharge" with 0.
                        if (packageId != 0) {
                            // 跟进页面参数jump_from打开充值页面,跳转页面加包id
                            PayActivity.goPay(activity, "out_jump", 0, packageId);
                        } else if (gameId != 0) {
                            PayActivity.goPay(activity, "game_details", gameId);
                        } else {
                            PayActivity.goPay(activity, "quick_recharge", 0);
                        }
                    } else {
                        PayActivity.goPay(activity, "quick_recharge", 0);
                    }
                } else if ("give_648_gift".equals(target)) {//活动界面，打开一个网页，跳转回游戏用接口
                    if (paramsJson != null) {
                        String urlValue = paramsJson.optString("url");
                        if (urlValue != null && urlValue.length() > 0) {
                            // Needs only a non-empty url; the page opens in the 648-gift web mode.
                            WebViewSampleActivity.goWebViewSample648Gift(activity, urlValue);
                        }
                    }
                } else if ("movegame_goods_detail".equals(target)) {//打开炫耀时刻页面，详情界面展示(携带游戏名、gid，和活动id)web枚举里加一个参数，记录来源
                    if (paramsJson != null) {
                        String urlValue = paramsJson.optString("url");
                        if (urlValue != null && urlValue.length() > 0) {
                            // gid and active default to 0 when absent; only url is required, and
                            // the trailing 1 is passed unchanged.
                            WebViewSampleActivity.goWebViewRecycleChangeGameDetail(activity, urlValue, paramsJson.optInt("gid"), paramsJson.optInt("active"), 1);
                        }
                    }
                } else if ("issue".equals(target)) {//打开问题交流,重要开启直接进入，没有开启先登录
                    if (paramsJson != null) {
                        String issueId = paramsJson.optString("issue_id");
                        // A non-empty issue_id is checked before login, so a missing id does
                        // nothing even for a logged-out user.
                        if (issueId != null && issueId.length() > 0) {
                            if (UserManager.getInstance().isNotLogin()) {
                                LoginActivity.goLoginActivity(activity);
                            } else {
                                TalkActivity.goTalkActivity(activity, issueId);
                            }
                        }
                    }
                } else if ("trade_goods_detail".equals(target)) {//打开交易，id
                    if (paramsJson != null) {
                        String urlValue = paramsJson.optString("url");
                        if (urlValue != null && urlValue.length() > 0) {
                            // Same web entry as vue_common below; only the url is used.
                            WebViewSampleActivity.goWebViewSampleCommonFromH5App(activity, urlValue);
                        }
                    }
                } else if ("team_chat".equals(target)) {//组队模式统一联系接口，主要特殊处理登出
                    if (paramsJson != null) {
                        String inviteId = paramsJson.optString("invite_id");
                        String teamId = paramsJson.optString("teamid");
                        // teamid is required and invite_id may be empty. Inside MainActivity the
                        // join is handled directly; elsewhere it goes through the static
                        // MainActivity.mGlobalJoinTeamCall. When that callback is null the command
                        // is dropped without setting the reload flag.
                        if (!TextUtils.isEmpty(teamId)) {
                            if (activity instanceof MainActivity) {
                                // The web-view reload flag is set before the join call in both
                                // paths.
                                WebViewHolder.needReloadWebViewByClearLogin = true;
                                ((MainActivity) activity).handleOutLinkJoinTeam(teamId, inviteId);
                            } else {
                                if (MainActivity.mGlobalJoinTeamCall != null) {
                                    WebViewHolder.needReloadWebViewByClearLogin = true;
                                    MainActivity.mGlobalJoinTeamCall.onJoinTeam(teamId, inviteId);
                                }
                            }
                        }
                    }
                } else if ("add_vip_kefu".equals(target)) {//打开VIP客服,下载游戏互传
                    // Opens without a login check or params.
                    VIPKeFuActivity.goVIPKeFuActivity(activity);
                } else if ("my_wallet".equals(target)) {//钱包
                    // The wallet, recharge, coupon, task, shop, welfare and mp targets that follow
                    // all use the same login gate with no params.
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        MyWalletActivity.goMyWalletActivity(activity);
                    }
                } else if ("wallet_recharge".equals(target)) {//钱包充值入口
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        WalletRechargeActivity.goWalletRechargeActivity(activity);
                    }
                } else if ("my_coupon".equals(target)) {//我的优惠券
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        MyCouponActivity.goMyCouponActivity(activity);
                    }
                } else if ("task_hall".equals(target)) {//任务大厅
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        TaskActivity.goTaskActivity(activity);
                    }
                } else if ("gold_shop".equals(target)) {//金币商城
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        GoldShopActivity.goGoldShopActivity(activity);
                    }
                } else if ("welfare_money".equals(target)) {//我的福利金
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        MyWelfareMoneyActivity.goMyWelfareMoneyActivity(activity);
                    }
                } else if ("wechat_mp".equals(target)) {//微信公众号
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        WechatMpActivity.goWechatMpActivity(activity);
                    }
                } else if ("user_home".equals(target)) {//个人主页,uid
                    if (paramsJson != null) {
                        String userId = paramsJson.optString("uid");
                        if (userId != null && userId.length() > 0) {
                            // Opens a user's home page with no login check; an empty uid does
                            // nothing.
                            UserHomePageActivity.startActivity(activity, userId);
                        }
                    }
                } else if ("douyin".equals(target)) {//抖音
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        DouyinActivity.goDouyinActivity(activity);
                    }
                } else if ("kwai".equals(target)) {//快手
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        KWaiActivity.goKwaiActivity(activity);
                    }
                } else if ("game_coupon".equals(target)) {//游戏优惠
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        // Login is checked before params here, and a missing gid is passed through
                        // as 0 rather than skipped; the trailing 0 is a fixed argument.
                        if (paramsJson != null) {
                            GameCouponNewActivity.goGameCouponNewActivity(activity, paramsJson.optInt("gid"), 0);
                        }
                    }
                } else if ("gift_package".equals(target)) {//游戏礼包
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        if (paramsJson != null) {
                            // As with game_coupon, a missing gid reaches the gift screen as 0.
                            GameGiftPackageActivity.goGameGiftPackageActivity(activity, paramsJson.optInt("gid"));
                        }
                    }
                } else if ("post_detail".equals(target)) {//贴子详情
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        if (paramsJson != null) {
                            // post_id is passed as a string, empty when absent.
                            PostDetailActivity.goPostDetailActivity(activity, paramsJson.optString("post_id"));
                        }
                    }
                } else if ("message_center".equals(target)) {//我的消息,打开对应的全部消息界面
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        MyMessageCenterNewActivity.goMyMessageCenterNewActivity(activity);
                    }
                } else if ("broadcast_detail".equals(target)) {//广播详情,content_type、notice_id
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        if (paramsJson != null) {
                            // Both ids are passed as strings and become empty when absent.
                            ActivityNoticeDetailActivity.goActivityNoticeDetailActivity(activity, paramsJson.optString("content_type"), paramsJson.optString("notice_id"));
                        }
                    }
                } else if ("bind_phone".equals(target)) {//绑定手机
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        BindPhoneActivity.goBindPhoneActivity(activity);
                    }
                } else if ("vue_common".equals(target)) {//跳转动态的WebUrl地方+ url
                    if (paramsJson != null) {
                        String urlValue = paramsJson.optString("url");
                        if (urlValue != null && urlValue.length() > 0) {
                            // Opens any non-empty url in the common web view; no login check.
                            WebViewSampleActivity.goWebViewSampleCommonFromH5App(activity, urlValue);
                        }
                    }
                } else if ("wallet_record".equals(target)) {//钱包记录
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(activity);
                    } else {
                        WalletMoneyRecordActivity.goWalletMoneyRecordActivity(activity);
                    }
                } else if ("h5_game".equals(target)) {//游戏玩
                    if (paramsJson != null) {
                        int gid = paramsJson.optInt("gid");
                        String icon = paramsJson.optString("icon");
                        String gamename = paramsJson.optString("gamename");

                        int rawGameId = paramsJson.optInt("gid_8u");
                        int appid = paramsJson.optInt("bz_appid");
                        int orientation = paramsJson.optInt("orientation");
                        // gid, gid_8u and bz_appid must all be nonzero. bz_appid becomes the
                        // package id of the nested ChannelGameBean, and orientation defaults to 0.
                        // Example: gid 12, gid_8u 340, bz_appid 7 opens the H5 game with package
                        // id 7.
                        if (gid != 0 && rawGameId != 0 && appid != 0) {
                            GameDetailBean gameDetailBean = new GameDetailBean();

                            gameDetailBean.setId(gid);
                            gameDetailBean.setIcon(icon);
                            gameDetailBean.setName(gamename);

                            ChannelGameBean channelGameBean = new ChannelGameBean();
                            channelGameBean.setPackage_id(appid);
                            channelGameBean.setGid_8u(rawGameId);
                            channelGameBean.setOrientation(orientation);
                            gameDetailBean.setPackage_info(channelGameBean);
                            H5GameActivity1.goH5GameActivity1(activity, gameDetailBean);
                        }
                    }
                } else if ("circle".equals(target)) {//圈子
                    if (paramsJson != null) {
                        // circle_id must be nonzero; tab_id defaults to 0 when absent.
                        if (paramsJson.optInt("circle_id") != 0) {
                            CircleDetailActivity.goCircleDetailActivity(activity, paramsJson.optInt("circle_id"), paramsJson.optInt("tab_id"));
                        }
                    }
                } else {
                    // Reached for any unrecognized target, including the empty string from a
                    // missing target.
                    ToastUtil.show("\u8bf7\u5347\u7ea7\u7248\u672c\uff01");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
