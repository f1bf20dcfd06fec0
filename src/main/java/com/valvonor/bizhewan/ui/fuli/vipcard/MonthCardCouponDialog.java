/*
 * Shows a bottom sheet of month-card coupons and reports the user's choice through
 * SelectCouponCallback. The caller supplies a MonthCardCouponListBean with setDataList and a
 * callback with setmSelectCouponCallback. Both must be set before the dialog is first shown,
 * because onCreate is where they are read. onCreate flags usable coupons with can_use 1 and
 * unusable ones with 0, then joins them into one list with usable coupons first. It hands that
 * list to VipCardCouponAdapter, which receives the same callback, while the not-use button sends
 * null to the callback.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.MonthCardCouponBean;
import com.valvonor.bizhewan.model.fuli.MonthCardCouponListBean;
import com.valvonor.bizhewan.ui.fuli.vipcard.adapter.VipCardCouponAdapter;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthCardCouponDialog extends Dialog {

    private RecyclerView rv_coupon;
    private TextView     tv_not_use;
    private ImageView    iv_close;
    private LinearLayout ll_coupon;
    private TextView     tv_no_data;

    private VipCardCouponAdapter              mVipCardCouponAdapter;
    /**
     * Combined list given to the adapter; it is filled only in onCreate and never cleared.
     */
    private List<MonthCardCouponBean>         dataList           = new ArrayList<>();
    /**
     * Coupons from getMatch; this stays null until setDataList receives a non-null bean.
     */
    private List<MonthCardCouponBean>         couponListEnable;
    private List<MonthCardCouponBean>         couponListDisable;
    /**
     * 选择代金券回调
     */
    private SelectCouponCallback              mSelectCouponCallback;

    /**
     * All three constructors use bottom_dialog_style as the dialog theme.
     */
    public MonthCardCouponDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
    }

    public MonthCardCouponDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.bottom_dialog_style);
    }

    protected MonthCardCouponDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.bottom_dialog_style);
    }

    /**
     * A null bean leaves any earlier lists in place. Calling this after the dialog has been
     * created does not change the shown rows, since the lists are copied into dataList only in
     * onCreate.
     */
    public void setDataList(MonthCardCouponListBean infoBean) {
        if (infoBean != null) {
            couponListEnable = infoBean.getMatch();
            couponListDisable = infoBean.getMismatch();
        }
    }


    public void setmSelectCouponCallback(SelectCouponCallback mSelectCouponCallback) {
        this.mSelectCouponCallback = mSelectCouponCallback;
    }

    /**
     * 选择代金券回调接口
     */
    public interface SelectCouponCallback {
        void onSelectCoupon(@Nullable MonthCardCouponBean mCoupon);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month_card_coupon);
        //设置位置
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置宽、高
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The sheet spans the full width with a fixed 440dp height.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = DisplayUtils.dp2px(440);
        window.setAttributes(attributes);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        tv_not_use = (TextView) findViewById(R.id.tv_not_use);
        rv_coupon = (RecyclerView) findViewById(R.id.rv_coupon);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_not_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null to mean no coupon is chosen. The dialog is not dismissed here, so
                // closing it is up to the callback.
                if (mSelectCouponCallback != null) {
                    mSelectCouponCallback.onSelectCoupon(null);
                }
            }
        });

        // The not-use option appears only when at least one usable coupon exists.
        if (couponListEnable != null && couponListEnable.size() > 0) {
            tv_not_use.setVisibility(View.VISIBLE);
            for (int i = 0; i < couponListEnable.size(); i++) {
                MonthCardCouponBean bean = couponListEnable.get(i);
                // Marks the caller's bean objects in place so the adapter can tell usable rows
                // from unusable ones. For example, 2 matched and 3 mismatched coupons give a
                // five-row list whose first two rows have can_use 1.
                bean.setCan_use(1);
                dataList.add(bean);
            }
        } else {
            tv_not_use.setVisibility(View.GONE);
        }
        if (couponListDisable != null) {
            for (int i = 0; i < couponListDisable.size(); i++) {
                MonthCardCouponBean bean = couponListDisable.get(i);
                bean.setCan_use(0);
                dataList.add(bean);
            }
        }

        // When both lists are empty or null, the list container is hidden and the empty-state text
        // is shown instead.
        if (dataList != null && dataList.size() > 0) {
            ll_coupon.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            ll_coupon.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_coupon.setLayoutManager(linearLayoutManager);
        rv_coupon.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(11), 1));
        //初始化页面
        mVipCardCouponAdapter = new VipCardCouponAdapter();
        rv_coupon.setAdapter(mVipCardCouponAdapter);
        // The adapter keeps the callback as it is at this moment. A callback set later reaches
        // only the not-use button, whose listener reads the field when it is clicked.
        mVipCardCouponAdapter.setData(dataList);
        //添加监听
        mVipCardCouponAdapter.setmSelectCouponCallback(mSelectCouponCallback);

    }


}
