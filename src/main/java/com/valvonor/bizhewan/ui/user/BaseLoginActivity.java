/*
 * Base for login screens. onCreate copies location strings from the application and parses invite
 * JSON from the installed APK into invite_id, channel_id and referer. Subclasses call
 * onLoginSuccess once a login returns a user. That method stores the user, starts background
 * fetches of the profile and real-name status, and reports a login or registration event to the ad
 * and attribution SDKs that AppConfig enables. It then notifies the static callbacks and leaves
 * through the activity stack. For a new registration, the server decides per platform whether and
 * how to report, with a local fallback when the request fails or returns nothing.
 */
package com.valvonor.bizhewan.ui.user;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.game.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.kotiln.util.ActivityStackRecord;
import com.valvonor.bizhewan.model.common.UploadTuiInfoBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.common.repository.CommonRepository;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoginActivity extends BaseActivity {
    
    /**
     * Static, so it is shared by every instance of this class and its subclasses. It is set from
     * outside and is called in onLoginSuccess after the user has been stored.
     */
    public static LoginCall loginCall;
    /**
     * Set to true in onCreate; nothing in this class sets it back to false.
     */
    public static boolean loginActivityCreated;// 登录界面是否已创建
    
    /**
     * Copied from MyApplication in onCreate; it holds the empty string until then.
     */
    protected String lat_lng = "";
    protected String addressLine = "";
    
    protected Activity mActivity;
    /**
     * Second static listener, notified after loginCall on a successful login; only its onSuccess
     * is called here.
     */
    public static GlobalLoginCall myGlobalLoginCall;
    //邀请信息中的参数
    protected String inviteApkInfo;
    /**
     * Keeps its empty default when the invite info is null, is not valid JSON, or lacks this key.
     */
    protected String invite_id = "";
    protected String channel_id = "";
    protected String referer = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginActivityCreated = true;
        mActivity = this;
        lat_lng = MyApplication.app_lat_lng;
        addressLine = MyApplication.app_addressLine;
        // When this returns null, all three invite fields keep their empty defaults.
        inviteApkInfo = ApkUtils.getInviteApkInfo(this);
        if (inviteApkInfo != null) {
            try {
                // Each key is read only if present, so a partial object still fills the fields it
                // does contain.
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                if (jsonObject.has("invite_id")) {
                    invite_id = jsonObject.getString("invite_id");
                }
                if (jsonObject.has("channel_id")) {
                    channel_id = jsonObject.getString("channel_id");
                }
                // This runs even when the object has no channel_id, in which case the empty
                // default is saved. A JSON failure before this point skips the save.
                FileUtils.saveChannelInfo(this, channel_id);
                if (jsonObject.has("referer")) {
                    referer = jsonObject.getString("referer");
                }
            } catch (JSONException e) {
                // Fields assigned before the exception keep their values; the later ones keep
                // their defaults.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 登录成功
     *
     * @param user         用户信息
     * @param login_method 登录方式
     */
    protected void onLoginSuccess(User user, String login_method) {
        ToastUtil.show(user.getNickname() + "登录成功！");
        user.setAccount(user.getAccount());
        // The user must be current before the follow-up requests, because getRealNameInfo reads
        // the current user id when its answer arrives.
        UserManager.getInstance()
                .setUser(user);
        UserCachePreferences.getInstance()
                .putUserCacheAccount(user.getMobile());
        // Both calls go through repository callbacks, so this method carries on without waiting
        // for their results.
        getUserInfo();
        getRealNameInfo();
        try {
            // An is_reg value of 1 means a new registration: the server is asked which platforms
            // to report to. Any other value counts as a plain login and is reported to each SDK
            // enabled in AppConfig.
            if (user.getIs_reg() == 1) {
                //通知后台注册状态
                getCommonRegisterUploadMediumInfo(user, login_method);
                //登录埋点已注册
                UserCachePreferences.getInstance()
                        .putUserHaveRegister("1");
            } else {
                //登录埋点已登录
                UserCachePreferences.getInstance()
                        .putUserHaveLogin("1");
                if (AppConfig.canBaiduAction) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("login_type", login_method);
                    BaiduAction.logAction("LOGIN", jsonObject);
                }
                if (AppConfig.canDouYinAction) {
        
                }
                if (AppConfig.canQiLinAction) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("login_type", login_method);
                    QiLinTrans.uploadTrans("login", jsonObject);
                }
                if (AppConfig.canTrackingAction) {
                    Tracking.setLoginSuccessBusiness(user.getUid());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so a JSON error in the reporting does not stop the
        // customer-service login, the callbacks or the exit.
        loginQiYuKeFu(user);
        // The callbacks fire in order, loginCall first and then myGlobalLoginCall, both before
        // backToHome.
        if (loginCall != null)
            loginCall.onSuccess();
        if (myGlobalLoginCall != null)
            myGlobalLoginCall.onSuccess();
        backToHome();
    }
    
    
    /**
     * 通知后台上传注册信息
     */
    private void getCommonRegisterUploadMediumInfo(User user, String register_type) {
        // Passes 1 and gets back a list of report rules. In each bean, plt_type picks the platform
        // and need_upload of 1 turns reporting on. An upload_platform_type of 0 reports through
        // that platform's own SDK, if AppConfig enables it, and then calls reportTuiStatusCommon
        // with the uid and status 2. A value of 1 routes the report through
        // upLoadRegisterByTracking instead. For example, plt_type 6 with need_upload 1, type 0 and
        // canGDTAction true calls ActionUtils.onRegister and then reports status 2.
        CommonRepository.getInstance()
                .getCommonRegisterUploadMediumInfo(1, new ResultCallback<List<UploadTuiInfoBean>>() {
                    @Override
                    public void onSuccess(List<UploadTuiInfoBean> data) {
                        // A null or empty list falls back to reportRegisterByLocal, the same as a
                        // failed request.
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                UploadTuiInfoBean bean = data.get(i);
                                if (bean != null) {
                                    // Each bean has its own try, so an exception skips only the
                                    // rest of that bean; later beans are still handled.
                                    try {
                                        // For plt_type 0 only the Tracking route, type 1, does
                                        // anything. Plt_type values outside 0 to 6 match no branch
                                        // and are ignored.
                                        if (0 == bean.getPlt_type()) {
                                            if (1 == bean.getNeed_upload()) {
                                                if (1 == bean.getUpload_platform_type()) {
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                        // This branch logs both a REGISTER and a LOGIN action, so
                                        // on this platform a new user is also counted as logged
                                        // in.
                                        if (1 == bean.getPlt_type()) {//百度
                                            if (1 == bean.getNeed_upload()) {
                                                if (bean.getUpload_platform_type() == 0) {
                                                    if (AppConfig.canBaiduAction) {
                                                        if (AppConfig.canBaiduAction) {
                                                            JSONObject jsonObject = new JSONObject();
                                                            jsonObject.put("register_type", register_type);
                                                            BaiduAction.logAction("REGISTER", jsonObject);
                                                            JSONObject jsonLogin = new JSONObject();
                                                            jsonLogin.put("login_type", register_type);
                                                            BaiduAction.logAction("LOGIN", jsonLogin);
                                                            CommonRepository.getInstance()
                                                                    .reportTuiStatusCommon(null,
                                                                            user.getUid(),
                                                                            2);
                                                        }
                                                    }
                                                } else if (bean.getUpload_platform_type() == 1) {
                                                    // Several beans with type 1 each call
                                                    // upLoadRegisterByTracking, so Tracking can receive
                                                    // the register event more than once in one login.
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                        if (2 == bean.getPlt_type()) {//抖音
                                            if (1 == bean.getNeed_upload()) {
                                                if (bean.getUpload_platform_type() == 0) {
                                                    if (AppConfig.canDouYinAction) {
                                                        GameReportHelper.onEventRegister(register_type,
                                                                true);
                                                        CommonRepository.getInstance()
                                                                .reportTuiStatusCommon(null, user.getUid(), 2);
                                                    }
                                                } else if (bean.getUpload_platform_type() == 1) {
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                        if (3 == bean.getPlt_type()) {//快手
                                            if (1 == bean.getNeed_upload()) {
                                                if (bean.getUpload_platform_type() == 0) {
                                                    if (AppConfig.canKuaiShouAction) {
                                                        TurboAgent.onRegister();
                                                        CommonRepository.getInstance()
                                                                .reportTuiStatusCommon(null,
                                                                        user.getUid(),
                                                                        2);
                                                    }
                                                } else if (bean.getUpload_platform_type() == 1) {
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                        if (4 == bean.getPlt_type()) {
                                            if (1 == bean.getNeed_upload()) {
                                                if (bean.getUpload_platform_type() == 0) {//UC
                                                    if (AppConfig.canUCAction) {
                                                        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                                                .isRegisterSuccess(true)
                                                                .registerType(register_type)
                                                                .build());
                                                        CommonRepository.getInstance()
                                                                .reportTuiStatusCommon(null,
                                                                        user.getUid(),
                                                                        2);
                                                    }
                                                } else if (bean.getUpload_platform_type() == 1) {
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                        if (5 == bean.getPlt_type()) {//奇麟
                                            if (1 == bean.getNeed_upload()) {
                                                if (bean.getUpload_platform_type() == 0) {
                                                    if (AppConfig.canQiLinAction) {
                                                        // An exception here is caught and ignored. The
                                                        // status report is skipped, but the outer loop
                                                        // continues with the next bean.
                                                        try {
                                                            JSONObject jsonObject = new JSONObject();
                                                            jsonObject.put("register_type",
                                                                    register_type);
                                                            QiLinTrans.uploadTrans(
                                                                    "register",
                                                                    jsonObject);
                                                            CommonRepository.getInstance()
                                                                    .reportTuiStatusCommon(null,
                                                                            user.getUid(),
                                                                            2);
                                                        } catch (Exception e) {
                                                        
                                                        }
                                                    }
                                                } else if (bean.getUpload_platform_type() == 1) {
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                        if (6 == bean.getPlt_type()) {//广点通
                                            if (1 == bean.getNeed_upload()) {
                                                if (bean.getUpload_platform_type() == 0) {
                                                    if (AppConfig.canGDTAction) {
                                                        ActionUtils.onRegister(register_type, true);
                                                        CommonRepository.getInstance()
                                                                .reportTuiStatusCommon(null,
                                                                        user.getUid(),
                                                                        2);
                                                    }
                                                } else if (bean.getUpload_platform_type() == 1) {
                                                    upLoadRegisterByTracking(user);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            reportRegisterByLocal(user, register_type);
                        }
                    }
                    
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failed request reports through every enabled SDK locally; handleError
                        // takes no action.
                        reportRegisterByLocal(user, register_type);
                    }
                    
                    @Override
                    public void handleError(int errorCode, String msg) {
                    
                    }
                });
    }
    
    /**
     * 本地直接上报注册
     *
     * @param user
     * @param register_type
     */
    private void reportRegisterByLocal(User user, String register_type) {
        // With no server rules, every SDK that AppConfig enables gets a register event, and no
        // reportTuiStatusCommon call follows. Baidu also gets a LOGIN action and Tracking a login
        // event. A single try covers all of them, so a JSONException skips every SDK after the
        // failing one.
        try {
            if (AppConfig.canBaiduAction) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("register_type", register_type);
                BaiduAction.logAction("REGISTER", jsonObject);
                JSONObject jsonLogin = new JSONObject();
                jsonLogin.put("login_type", register_type);
                BaiduAction.logAction("LOGIN", jsonLogin);
            }
            if (AppConfig.canDouYinAction) {
                GameReportHelper.onEventRegister(register_type,
                        true);
            }
            if (AppConfig.canQiLinAction) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("register_type", register_type);
                QiLinTrans.uploadTrans("register", jsonObject);
            }
            if (AppConfig.canTrackingAction) {
                Tracking.setRegisterWithAccountID(user.getUid());
                Tracking.setLoginSuccessBusiness(user.getUid());
            }
            if (AppConfig.canKuaiShouAction) {
                TurboAgent.onRegister();
            }
            if (AppConfig.canUCAction) {
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType(register_type)
                        .build());
            }
            if (AppConfig.canGDTAction) {
                ActionUtils.onRegister(register_type, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 通过 Tracking 上报注册
     */
    private void upLoadRegisterByTracking(User user) {
        // Does nothing unless Tracking is enabled. Otherwise it records the registration and login
        // for the uid, then reports status 2 to the server.
        if (AppConfig.canTrackingAction) {
            Tracking.setRegisterWithAccountID(user.getUid());
            Tracking.setLoginSuccessBusiness(user.getUid());
            CommonRepository.getInstance()
                    .reportTuiStatusCommon(null, user.getUid(), 2);
        }
    }
    
    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // On success the current user is replaced by the profile the server returns. A failure is
        // ignored, leaving the user object from the login response in place.
        UserRepository.getInstance()
                .getUserInfo(new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        UserManager.getInstance()
                                .upDateCurrentUserUser(data);
                    }
                    
                    @Override
                    public void onFailure(int errorType, String msg) {
                    
                    }
                });
    }
    
    /**
     * 存储实名认证信息
     */
    private void getRealNameInfo() {
        UserRepository.getInstance()
                .getRealNameInfo(new ResultCallback<RealNameBean>() {
                    @Override
                    public void onSuccess(RealNameBean data) {
                        if (data != null) {
                            // The id is read when the answer arrives, so the status and over-18
                            // flag are stored under whichever user is current at that moment.
                            String userId = UserManager.getInstance()
                                    .getCurrentUserId();
                            UserPreferences.getInstance()
                                    .putUserIdentify(userId, data.getStatus());
                            UserPreferences.getInstance()
                                    .putUserAgeOver18(userId, data.getIs_over_18());
                        }
                    }
                    
                    @Override
                    public void onFailure(int errorType, String msg) {
                    
                    }
                });
    }
    
    /**
     * 七鱼客服登录
     *
     * @param user
     */
    private void loginQiYuKeFu(User user) {
        QiYuUserUtils.setUserInfo(user);
    }
    
    protected void backToHome() {
        // Exit goes through the ActivityStackRecord singleton rather than a call to finish() on
        // this activity.
        ActivityStackRecord.INSTANCE.finish();
    }
}
