/*
 * Adapts one channel's game SDK, reached through BZSDKManager, to the MultiSDK framework: each
 * public method turns the framework's beans into the channel's order and role objects, calls the
 * channel SDK and forwards its callbacks to MultiSDK. init stores the activity, turns on
 * MultiSDK's exit-dialog support and loads the channel config before starting the channel SDK. A
 * channel login is not final by itself: its token and guid pass through MultiSdkChannel.sdkLogin,
 * and only that result reaches MultiSDK as a UserInfo. Logout and account switching report back
 * through the logout handler registered during login.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.BzOrderInfo;
import com.valvonor.bizhewan.gamesdk.bean.BzRoleInfo;
import com.valvonor.bizhewan.gamesdk.callback.BaseCallBackError;
import com.valvonor.bizhewan.gamesdk.callback.ExitCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.InitCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.LoginCallBackInfo;
import com.valvonor.bizhewan.gamesdk.callback.LoginCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.PayCallBackInfo;
import com.valvonor.bizhewan.gamesdk.callback.PayCallbackListener;
import com.valvonor.bizhewan.gamesdk.callback.ReportRoleCallbackListener;
import com.dralevex.sdk.beans.FcmInfo;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IApiCallback;
import com.dralevex.sdk.interfaces.IFcmCallback;
import com.dralevex.sdk.utils.ChannelConfigInfo;
import com.dralevex.sdk.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

public class SDKAdpater {
	private static SDKAdpater adpater;
	Activity mContext;
	private ChannelConfigInfo configInfo;
	private String orderId;
	private String cpOredrId;
	private String ext;

	public SDKAdpater() {

	}

	/**
	 * Creates the adapter on the first call and returns that same instance on every later call.
	 */
	public static SDKAdpater getInstance() {
		if (adpater == null) {
			adpater = new SDKAdpater();
		}
		return adpater;
	}

	public void init(Activity mActivity) {
		Log.i("MultiSDK", "外部调用初始化====");
		mContext = mActivity;
		// Tells MultiSDK that this channel supports an exit dialog, which exit() shows through
		// sdkExit.
		MultiSDK.getInstance().setIsSupportExitDialog(true);
		configInfo = SDKUtils.getChannelConfigInfo(mActivity);
		BZSDKManager.getInstance().sdkInit(mActivity, new InitCallbackListener() {
			@Override
			public void onInitSuccess() {
				MultiSDK.getInstance().onInitSuccess();
			}

			@Override
			public void onInitError() {
				MultiSDK.getInstance().onInitFailed("初始化失败！");
			}
		});
	}

	/**
	 * 调用SDK登陆接口
	 * 
	 * @param activity
	 */
	public void login(final Activity activity) {
		Log.i("MultiSDK", "外部调用登录====");
		// One listener handles login success, login failure and logout; logout() and
		// switchAccount() register no listener of their own, so their results arrive through
		// onLogoutSuccess here.
		BZSDKManager.getInstance().sdkLogin(activity, new LoginCallbackListener() {
			@Override
			public void onLoginSuccess(LoginCallBackInfo info) {
				String token = info.token;
				String guid = info.guid;
				Log.i("MultiSDK", "登陆成功：guid:" + guid);
				// The channel's token and guid are sent on for verification rather than reported
				// directly, so MultiSDK learns of the login only after sdkLogin's callback.
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("guid", guid);
				sdkLogin(map, activity);
			}

			// 登录失败回调
			@Override
			public void onLoginError(BaseCallBackError e) {
				int code = e.code;
				String msg = e.msg;
				Log.i("MultiSDK", "登陆失败：code：" + code + ",msg:" + msg);
				MultiSDK.getInstance().onLoginFailed(msg);
			}

			// 注销登录账号回调
			@Override
			public void onLogoutSuccess() {
				Log.i("MultiSDK", "注销登录：onLogoutSuccess");
				MultiSDK.getInstance().onLogoutSuccess();
			}
		});

	}

	/**
	 * 支付
	 * 
	 * @param orderInfo
	 * @param mActivity
	 */
	public void pay(final OrderInfo orderInfo, final Activity mActivity) {
		// Float.parseFloat throws if the money string is null or not a number, so such an order
		// fails here before anything reaches the channel. Because the division is between ints,
		// the fraction is dropped: "6.5" becomes round(650.0) = 650, then 650 / 100 = 6.
		int price = Math.round(Float.parseFloat(orderInfo.getMoney()) * 100) / 100; // 支付金额
		String productName = orderInfo.getProductName(); // 商品名称
		String serverId = orderInfo.getServerId(); // 区服ID
		String serverName = orderInfo.getServerName(); // 区服名称
		String roleId = orderInfo.getRoleId(); // 角色ID
		final String userId = orderInfo.getUid(); // 用户ID
		// These fields are overwritten on every pay call; the callbacks below read from the
		// captured orderInfo instead, so a later order does not change what an earlier one
		// reports.
		orderId = orderInfo.getOrderId(); // 订单号
		String productId = orderInfo.getProductId(); // 商品编号
		// Missing description or level is replaced by a placeholder ("无" or "0") so the channel
		// always receives a value.
		String goodsDesc = orderInfo.getProductDesc() != null ? orderInfo.getProductDesc() : "无"; // 商品描述
		String roleName = orderInfo.getRoleName(); // 角色名称
		String level = orderInfo.getRoleLevel() != null ? orderInfo.getRoleLevel() : "0"; // 角色等级
		cpOredrId = orderInfo.getCpOrderId(); // cp订单号

		// Kept in a field rather than a local; the success callback reads the extra string from
		// orderInfo, so it matches this order.
		ext = orderInfo.getExtString();
		
		BzOrderInfo bzOrderInfo = new BzOrderInfo();
		// The channel gets the original money string, not the rounded price above.
		bzOrderInfo.setMoney(orderInfo.getMoney());
		bzOrderInfo.setCp_order_no(orderId);
		bzOrderInfo.setGoods_id(productId);
		bzOrderInfo.setGoods_name(productName);
		bzOrderInfo.setGoods_desc(goodsDesc);
		bzOrderInfo.setGoods_count(orderInfo.getCount());
		bzOrderInfo.setExtra_params(ext);

		BzRoleInfo bzRoleInfo = new BzRoleInfo();
		bzRoleInfo.setRole_id(roleId);
		bzRoleInfo.setRole_name(roleName);
		bzRoleInfo.setRole_level(level);
		bzRoleInfo.setServer_id(serverId);
		bzRoleInfo.setServer_name(serverName);

		BZSDKManager.getInstance().sdkPay(mActivity, bzOrderInfo, bzRoleInfo, new PayCallbackListener() {

			@Override
			public void onPaySuccess(PayCallBackInfo info) {
				// Success is reported with the game's order id, CP order id and extra string from
				// orderInfo; the platform order number is only logged.
				Log.i("MultiSDK", "充值成功：money：" + orderInfo.getMoney() + ",平台订单号:" + info.getOrder_no() + ",msg:" + info.getMsg());
				MultiSDK.getInstance().onPaySuccess(orderInfo.getOrderId(), orderInfo.getCpOrderId(), orderInfo.getExtString());
			}

			@Override
			public void onPayError(BaseCallBackError e) {
				// Failure is reported with the CP order id and the channel's error message.
				MultiSDK.getInstance().onPayFailed(orderInfo.getCpOrderId(), e.msg);
			}

		});
	}

	/**
	 * 角色上报
	 */
	public void setRoleInfo(final RoleInfo roleInfo, int type, final Activity mActivity) {
		String serverId = roleInfo.getServerId();
		String serverName = roleInfo.getServerName();
		String roleId = roleInfo.getRoleId();
		String roleName = roleInfo.getRoleName();
		// Each optional role field that is null gets a default: "0" for numeric fields and "无" for
		// text fields.
		String roleLevel = roleInfo.getRoleLevel() != null ? roleInfo.getRoleLevel() : "0";
		String vipLevel = roleInfo.getVip() != null ? roleInfo.getVip() : "0";
		String genger = roleInfo.getGender() != null ? roleInfo.getGender() : "0";
		String career = roleInfo.getProfessionId() != null ? roleInfo.getProfessionId() : "0";
		String occupation = roleInfo.getProfession() != null ? roleInfo.getProfession() : "无";
		String guildId = roleInfo.getPartyId() != null ? roleInfo.getPartyId() : "0";
		String guildName = roleInfo.getPartyName() != null ? roleInfo.getPartyName() : "无";
		String userMoney = roleInfo.getMoneyNum() != null ? roleInfo.getMoneyNum() : "0";
		// Missing creation and level-up times default to the current Unix time in seconds, for
		// example 1700000000123 ms becomes "1700000000".
		String rolstCreatetTime = roleInfo.getRoleCreateTime() != null ? roleInfo.getRoleCreateTime()
				: String.valueOf((System.currentTimeMillis() / 1000));
		String rolstLevelTime = roleInfo.getRoleLevelTime() != null ? roleInfo.getRoleLevelTime()
				: String.valueOf((System.currentTimeMillis() / 1000));
		String battleValue = roleInfo.getFightValue() != null ? roleInfo.getFightValue() : "0";

		BzRoleInfo bzRoleInfo = new BzRoleInfo();
		bzRoleInfo.setRole_id(roleId);
		bzRoleInfo.setRole_name(roleName);
		bzRoleInfo.setRole_level(roleLevel);
		bzRoleInfo.setServer_id(serverId);
		bzRoleInfo.setServer_name(serverName);
		bzRoleInfo.setRole_create_time(rolstCreatetTime);
		bzRoleInfo.setRole_upgrade_time(rolstLevelTime);
		bzRoleInfo.setPower(battleValue);
		bzRoleInfo.setMoney_num(userMoney);
		bzRoleInfo.setVip(vipLevel);
		bzRoleInfo.setParty_id(guildId);
		bzRoleInfo.setParty_name(guildName);
		// Party role id and name, friend list and attach are passed through as given, without
		// defaults.
		bzRoleInfo.setParty_role_id(roleInfo.getPartyRoleId());
		bzRoleInfo.setParty_role_name(roleInfo.getPartyRoleName());
		bzRoleInfo.setGender(genger);
		bzRoleInfo.setProfession_id(career);
		bzRoleInfo.setProfession(occupation);
		bzRoleInfo.setFriendlist(roleInfo.getFriendList());
		bzRoleInfo.setAttach(roleInfo.getAttach());
		// 将上报类型转换为渠道SDK的类型
		int new_type = 0;
		// Framework types 2, 3 and 4 map to channel types 1, 2 and 3; any other type, including 1,
		// is sent as 0. For example type 3 is reported as 2.
		if (type == 2) {
			new_type = 1;
		} else if (type == 3) {
			new_type = 2;
		} else if (type == 4) {
			new_type = 3;
		}
		BZSDKManager.getInstance().setRoleInfo(mActivity, new_type, bzRoleInfo, new ReportRoleCallbackListener() {
			@Override
			public void onReportRoleSuccess() {
				MultiSDK.getInstance().onSetRoleInfoSuccess();
			}

			@Override
			public void onReportRoleError(BaseCallBackError e) {
				MultiSDK.getInstance().onSetRoleInfoFailed(e.msg);
			}

		});

	}

	/**
	 * SDK退出登录
	 */
	public void logout(final Activity mActivity) {
		Log.i("MultiSDK", "外部调用登出====");
		// No callback is passed here; the result comes back through onLogoutSuccess on the login
		// listener.
		BZSDKManager.getInstance().sdkLogout(mActivity);
	}

	// 显示浮标
	public void showFloatWindow(final Activity mActivity) {}

	// 隐藏浮标
	public void hideFloatWindow(Activity mActivity) {}

	/**
	 * 切换账号
	 * 
	 * @param mActivity
	 */
	public void switchAccount(final Activity mActivity) {
		// 采用登出的方法来实现切换账号
		BZSDKManager.getInstance().sdkLogout(mActivity);
	}

	/**
	 * 退出游戏时调用
	 * 
	 * @param mActivity
	 */
	public void exit(final Activity mActivity) {
		// The channel SDK decides whether to quit; MultiSDK hears only of a successful exit.
		Log.i("MultiSDK", "调用退出接口====");
		BZSDKManager.getInstance().sdkExit(mActivity, new ExitCallbackListener() {
			@Override
			public void onExitSuccess() {
				MultiSDK.getInstance().onExitSuccess();
			}
		});
	}

	public void fcm(IFcmCallback mFcmCallback, Activity mActivity) {
		// Answers at once with fixed values (age 20, real-name verified, game may resume) and the
		// current user's uid, without asking the channel SDK.
		FcmInfo fcmInfo = new FcmInfo();
		fcmInfo.setAge(20);
		fcmInfo.setExt("");
		fcmInfo.setRealName(true);
		fcmInfo.setResumeGame(true);
		fcmInfo.setUid(MultiSDK.getInstance().getUserInfo().getUid());
		mFcmCallback.onSuccess(fcmInfo);
	}

	/**
	 * 以下为渠道扩展接口
	 */
	// 调用渠道扩展接口
	protected void extendFunction(Activity mActivity, int functionCode, Object params, Object callback) {
		// Any function code shows the same "not supported" toast; params and callback are ignored.
		Toast.makeText(mActivity, "不支持该功能", Toast.LENGTH_SHORT).show();
	}

	private void sdkLogin(Map<String, String> params, final Activity mActivity) {
		// The result is cast to UserInfo, so MultiSdkChannel must pass a UserInfo to doSucess or
		// the cast throws ClassCastException.
		MultiSdkChannel.getInstance().sdkLogin(params, mActivity, new IApiCallback() {
			@Override
			public void doSucess(Object result) {
				MultiSDK.getInstance().onLoginSuccess((UserInfo) result);
			}
		});
	}

	/**
	 * Logs under the same "MultiSDK" tag as the rest of this adapter.
	 */
	private void showLog(String msg) {
		Log.i("MultiSDK", msg);
	}

}
