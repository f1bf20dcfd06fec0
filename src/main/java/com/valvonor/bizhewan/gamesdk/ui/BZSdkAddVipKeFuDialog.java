/*
 * Shows VIP customer-service tips from a VipKeFuInfo: a title plus one inflated row per content
 * line. The add button does one of three things. If the box app's version code is above 51, it
 * sends that app an add_vip_kefu jump command. If the app is older, it asks the user to upgrade.
 * If the app is missing, it checks the user and shows a download dialog for type 2. setVipKeFuInfo
 * must come before the first show() because onCreate reads the info once. The host must call
 * onDismiss and onPageResume itself; nothing in this class wires them to dialog events.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.VipKeFuInfo;
import com.valvonor.bizhewan.gamesdk.bean.VipKeFuTips;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.preferences.BZSdkPopPreferences;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * 添加会员客服Dialog
 */
public class BZSdkAddVipKeFuDialog extends Dialog {

    private Activity mActivity;
    private TextView tv_vip_title;
    private LinearLayout ll_vip_intro_container;
    private TextView tv_add_vip_kefu;
    private TextView tv_cancel_vip_kefu;
    private VipKeFuInfo vipKeFuInfo;
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    /**
     * Shown only when is_show_iam_vip is 1. If it is ticked, onDismiss turns off the VIP pop-up
     * preference.
     */
    private CheckBox notPopCheckbox;

    public BZSdkAddVipKeFuDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleResIDByName(activity, "BZSDKinsideDialog"));
        mActivity = activity;
    }

    /**
     * onCreate reads this value only once, so setting it after the first show changes nothing on
     * screen.
     */
    public void setVipKeFuInfo(VipKeFuInfo vipKeFuInfo) {
        this.vipKeFuInfo = vipKeFuInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_add_vip_kefu"));
        tv_vip_title = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_vip_title"));
        ll_vip_intro_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "ll_vip_intro_container"));
        tv_add_vip_kefu = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_add_vip_kefu"));
        tv_cancel_vip_kefu = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_cancel_vip_kefu"));
        notPopCheckbox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "notPopCheckbox"));

        if (vipKeFuInfo != null && vipKeFuInfo.getIs_show_iam_vip() == 1) {
            notPopCheckbox.setVisibility(View.VISIBLE);
        } else {
            notPopCheckbox.setVisibility(View.GONE);
        }
        Window window = getWindow();
        if (window != null) {
            // Darkens the area behind the dialog to 80% dim.
            window.setDimAmount(0.8f);
        }
        bZSdkDownAppDialog = new BZSdkDownAppDialog(mActivity);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);
        tv_cancel_vip_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_add_vip_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddVipKeFu();
            }
        });
        if (vipKeFuInfo != null) {
            VipKeFuTips vipKeFuTips = vipKeFuInfo.getTips();
            if (vipKeFuTips != null) {
                tv_vip_title.setText(vipKeFuTips.getTitle());
                // Old rows are cleared before inflating, so the list is not duplicated.
                ll_vip_intro_container.removeAllViews();
                List<String> contentList = vipKeFuTips.getContent_list();
                for (int i = 0; i < contentList.size(); i++) {
                    String str = contentList.get(i);
                    // With attachToRoot set to false, the row gets the container's layout params
                    // but is added explicitly by the next lines.
                    View vipIntroView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutResIDByName(getContext(), "item_bzsdk_vip_kefu_intro"), ll_vip_intro_container, false);
                    ((TextView) vipIntroView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_vip_kefu_intro"))).setText(str);
                    ll_vip_intro_container.addView(vipIntroView);
                }
            }
        }
    }


    private void goAddVipKeFu() {
        try {
            if (Utils.checkAppExist(getContext(), "com.valvonor.bizhewan")) {
                int versionCode = ApkUtils.getVersionCode(getContext(), "com.valvonor.bizhewan");
                LogUtils.i("比折玩versionCode：" + versionCode);
                // Example: version code 51 shows the upgrade toast, while 52 sends the jump
                // intent.
                if(versionCode>51){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("target", "add_vip_kefu");
                    jsonObject.put("sdk_params", BZSDKUtils.getSDKParams(getContext()));
                    String jumpCmdStr = jsonObject.toString();
                    LogUtils.i("jumpCmdInfo:" + jumpCmdStr);
                    Intent intent = new Intent();
                    intent.setAction("com.bizhe.jump.inner");
                    intent.setPackage("com.valvonor.bizhewan");
                    intent.putExtra("jump_cmd_info", jumpCmdStr);
                    // The intent is started from the host activity, and the dialog is not
                    // dismissed afterwards.
                    mActivity.startActivity(intent);
                    return;
                }else{
                    ToastUtil.show(getContext(),"请升级比折APP！");
                    return;
                }
            } else {
                // When the app is missing, download info is fetched only after the user check
                // succeeds.
                UserInfoFetcher.getInstance().checkUser(getContext(), new UserInfoFetcher.OnCheckListener() {
                    @Override
                    public void onCheckedSuccess() {
                        getAppDownloadInfo(2);
                    }
                });
            }
        } catch (Exception e) {
            // A JSON error or a failed startActivity is only printed; the user gets no feedback.
            e.printStackTrace();
        }
    }

    /**
     * Fetches download info for type 2 and shows the download dialog, or an install toast on
     * failure.
     */
    private void getAppDownloadInfo(int type) {
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int code, String error) {
                ToastUtil.show(getContext(), "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo data) {
                bZSdkDownAppDialog.setDownAppInfo(data);
                if (bZSdkDownAppDialog != null && !mActivity.isFinishing()) {
                    bZSdkDownAppDialog.show();
                }
            }
        });
    }

    /**
     * A plain public method, not a Dialog override. The host calls it after dismissal so that a
     * ticked checkbox turns off the VIP pop-up.
     */
    public void onDismiss() {
        if (notPopCheckbox.isChecked()) {
            BZSdkPopPreferences.getInstance(getContext()).putVipPop(false);
        }
    }
    /**
     * The host calls this on resume. It closes the download dialog once the box app is installed.
     */
    public void onPageResume() {
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing() && Utils.checkAppExist(getContext(),"com.valvonor.bizhewan")) {
            bZSdkDownAppDialog.dismiss();
        }
    }
}
