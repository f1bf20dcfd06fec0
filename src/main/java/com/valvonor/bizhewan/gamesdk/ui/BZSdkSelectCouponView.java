/*
 * Horizontal-scrolling coupon picker embedded as a view rather than shown as a screen. Every
 * constructor inflates the layout and attaches empty adapters to a usable list and a disabled
 * list. The host must then call onCreate to supply the lists, the game id and an Activity for the
 * download dialog. Selection and claim callbacks are forwarded to the usable-list adapter only.
 * The private helpers for the companion app mirror the activity's flow: check that the app is
 * installed, verify the user, then show download info.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvonor.bizhewan.gamesdk.bean.CouponBean;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.adapter.BZSdkSelectCouponAdapterNew;
import com.valvonor.bizhewan.gamesdk.ui.pay.HorizontalListView;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.utils.JumpUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择优惠券view（横向滑动）
 */
public class BZSdkSelectCouponView extends RelativeLayout {

    /**
     * Context from the constructor, used for resources, the app-installed check and toasts.
     */
    private Context mContext;
    private HorizontalListView rv_coupon, rv_coupon_disable;
    private BZSdkDownAppDialog bZSdkDownAppDialog;
    List<CouponBean> dataList;
    List<CouponBean> couponListDisable;

    private BZSdkSelectCouponAdapterNew disableCouponAdapter;
    private BZSdkSelectCouponAdapterNew selectCouponAdapter;

    /**
     * Game id passed to JumpUtils.jumpToGetCoupon; it stays 0 until onCreate sets it.
     */
    private int gid;

    public BZSdkSelectCouponView(Context context) {
        super(context);
        initView(context);
    }

    public BZSdkSelectCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BZSdkSelectCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run after construction and before the lists are expected to show data. Null lists leave
     * their adapter empty. Only the usable list's visibility is toggled here.
     */
    public void onCreate(Activity activity, List<CouponBean> dataList, List<CouponBean> couponListDisable, int gid) {
        this.dataList = dataList;
        this.couponListDisable = couponListDisable;
        this.gid = gid;

        // The dialog needs an Activity, not just a Context, which is why onCreate takes one; until
        // onCreate runs, the dialog is null.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(activity);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);

        if (dataList != null) {
            // The second argument marks the list as usable (true) or disabled (false) for the
            // adapter.
            selectCouponAdapter.setData(dataList, true);
        }

        if (couponListDisable != null) {
            disableCouponAdapter.setData(couponListDisable, false);
        }

        if (dataList != null && dataList.size() > 0) {
            rv_coupon.setVisibility(VISIBLE);
        } else {
            rv_coupon.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        this.mContext = context;
        // With attachToRoot set to true, the inflated layout becomes this RelativeLayout's child,
        // so findViewById below searches it.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "view_bzsdk_select_coupon"), this, true);

        rv_coupon = (HorizontalListView) findViewById(ResourceUtil.getIdResIDByName(context, "rv_coupon"));
        rv_coupon_disable = (HorizontalListView) findViewById(ResourceUtil.getIdResIDByName(context, "rv_coupon_disable"));

        // Both adapters exist from construction, so the listener setters work even before onCreate
        // supplies data.
        selectCouponAdapter = new BZSdkSelectCouponAdapterNew(mContext);
        rv_coupon.setAdapter(selectCouponAdapter);
        disableCouponAdapter = new BZSdkSelectCouponAdapterNew(mContext);
        rv_coupon_disable.setAdapter(disableCouponAdapter);
    }


    /**
     * 点击跳转到比折app领优惠券
     */
    private void jumpToAppGetCoupon(CouponBean bean) {
        //检查是否安装了比折app
        if (!Utils.checkAppExist(mContext, "com.valvonor.bizhewan")) {
            // As in the activity, the download dialog is reached only after the user check
            // succeeds.
            UserInfoFetcher.getInstance().checkUser(mContext, new UserInfoFetcher.OnCheckListener() {
                @Override
                public void onCheckedSuccess() {
                    getAppDownloadInfo(5);

                }
            });
            return;
        }

        // The jump result is ignored; this view stays visible whether or not the jump succeeded.
        JumpUtils.jumpToGetCoupon(mContext, gid);
    }

    /**
     * @param type 5:从比折APP领券  6:比折APP月卡专享
     */
    private void getAppDownloadInfo(int type) {
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(mContext, "请安装比折APP！");
            }

            @Override
            public void onSuccess(DownAppInfo info) {
                // The check matters because the dialog is null until onCreate has run.
                if (bZSdkDownAppDialog != null) {
                    bZSdkDownAppDialog.setDownAppInfo(info);
                    bZSdkDownAppDialog.show();
                }
            }
        });
    }

    /**
     * 购买月卡
     */
    private void goBuyMonthCard() {
        // Builds the month_card JSON payload with the SDK params and only logs it; any exception
        // is printed and not rethrown.
        try {
            JSONObject object = new JSONObject();
            object.put("target", "month_card");
            object.put("sdk_params", BZSDKUtils.getSDKParams(mContext));
            String jumpCmdInfo = object.toString();

            LogUtils.i("jumpCmdInfo:" + jumpCmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中&获取优惠券回调
     */
    public void setOnCouponSelectListener(BZSdkSelectCouponAdapterNew.SelectedCouponCallback selectedCouponCallback) {
        // Only the usable-list adapter receives this callback; the disabled adapter never gets
        // one.
        selectCouponAdapter.setSelectedCouponCallback(selectedCouponCallback);
    }

    /**
     * Claim events, also on the usable-list adapter only, go straight to the host's callback;
     * unlike the activity, nothing is recorded here.
     */
    public void setOnGetCouponCallback(BZSdkSelectCouponAdapterNew.GetCouponCallback getCouponCallback) {
        selectCouponAdapter.setGetCouponCallback(getCouponCallback);
    }
}
