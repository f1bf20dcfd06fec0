/*
 * Shows coupons in a list view and lets the user claim or pick one from each row. Each row shows
 * the amount, the spending threshold, the validity period or a hidden name, a deadline and the
 * games it is limited to. The canUse flag switches every row between enabled styling with an
 * action button and grey styling without one. Tapping the button on a claimed coupon passes it to
 * SelectedCouponCallback. On an unclaimed coupon it asks BZSdkCommonRepository to claim it. On
 * success the same CouponBean is updated in place, GetCouponCallback is told and the list is
 * redrawn. A failure with code 0 is routed by the coupon's get_pop_type.
 */
package com.valvonor.bizhewan.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.CouponBean;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BZSdkSelectCouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's CouponBean objects themselves, so the claim flow's setters change the
     * same objects the caller passed in.
     */
    public List<CouponBean> mdatas = new ArrayList<>();
    private SelectedCouponCallback selectedCouponCallback;

    private GetCouponCallback getCouponCallback;

    /**
     * setCanUse does not redraw, so a new value takes effect on the next bind, for example after
     * setData or notifyDataSetChanged.
     */
    private boolean canUse = true;

    public BZSdkSelectCouponAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<CouponBean> couponList) {
        mdatas.clear();
        mdatas.addAll(couponList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the CouponBean; read mdatas to get the coupon.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CouponBean item = mdatas.get(position);
        final ViewHolder viewHolder;
        // A null convertView means a fresh row is inflated and its views are cached in a
        // ViewHolder tag. Recycled rows reuse that tag, so every field below is set again on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "bzsdk_item_select_coupon"), viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.tv_reduce_money = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_reduce_money"));
            viewHolder.tv_require_money = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_require_money"));
            viewHolder.tv_coupon_period = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_coupon_period"));
            viewHolder.tv_limit_date = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_limit_date"));
            viewHolder.rl_coupon = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "rl_coupon"));
            viewHolder.rl_coupon_left = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "rl_coupon_left"));
            viewHolder.tv_get_or_use_coupon = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_get_or_use_coupon"));
            viewHolder.tv_limit_games = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_limit_games"));


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Enabled styling. is_got 1 means the coupon is already claimed, so the row shows its end
        // time with "截止" and the use button. Otherwise it shows the claim deadline and the claim
        // button.
        if (canUse){ // 1. 券信息使用背景色
            viewHolder.rl_coupon_left.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bz_sdk_coupon_enable_left_pic_bg"));
            if (item.getIs_got() == 1){
                viewHolder.tv_limit_date.setText(item.getEnd_time() + "截止");
                viewHolder.tv_get_or_use_coupon.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bz_sdk_use_coupon"));
            }else {
                viewHolder.tv_limit_date.setText("领取期限:" + item.getDispatch_end_time());
                viewHolder.tv_get_or_use_coupon.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bz_sdk_get_coupon"));
            }
            viewHolder.tv_get_or_use_coupon.setVisibility(View.VISIBLE);
            viewHolder.tv_coupon_period.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_black_text_01")));
        }else {
            // Disabled styling hides the action button but keeps the same deadline text rules as
            // the enabled branch.
            viewHolder.rl_coupon_left.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bz_sdk_coupon_disable_left_pic_bg"));
            viewHolder.tv_get_or_use_coupon.setVisibility(View.GONE);
            if (item.getIs_got() == 1){// 已经获得
                viewHolder.tv_limit_date.setText(item.getEnd_time() + "截止");
            }else {
                viewHolder.tv_limit_date.setText("领取期限:" + item.getDispatch_end_time());
            }
            viewHolder.tv_coupon_period.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_gray_b2")));
        }

        viewHolder.tv_reduce_money.setText(item.getMoney() + "");
        // A threshold of 0 shows "无门槛"; a threshold of 50 shows "满50可用".
        if (item.getRequire_money() == 0) {
            viewHolder.tv_require_money.setText("无门槛");
        } else {
            viewHolder.tv_require_money.setText("满" + item.getRequire_money() + "可用");
        }
        // 有期限显示 tv_coupon_period
        String validity_period = item.getValidity_period();
        // When a validity period is present it is shown. Otherwise the name is set but the view is
        // INVISIBLE, so it keeps its layout space without showing text.
        if (validity_period != null && validity_period.length()>0){
            viewHolder.tv_coupon_period.setText(validity_period);
            viewHolder.tv_coupon_period.setVisibility(View.VISIBLE);
        }else { // 名字显示 tv_coupon_period
            viewHolder.tv_coupon_period.setText(item.getName());
            viewHolder.tv_coupon_period.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_limit_games.setText(item.getLimit_games());

        // Re-attached on each bind so the click acts on this row's coupon, not on the coupon a
        // recycled view showed before.
        viewHolder.tv_get_or_use_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickCheck counts as a fast repeat are dropped.
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                // For a claimed coupon with no selection callback set, the tap does nothing,
                // because the claim branch is not taken.
                if (item.getIs_got() == 1){
                    if (selectedCouponCallback != null) {
                        selectedCouponCallback.onSelected(item);
                        return;
                    }
                }else { // 领取优惠券接口
                    // Claims by coupon_id. Both results act on the coupon captured when this view
                    // was bound.
                    BZSdkCommonRepository.getInstance().getPayCoupon(item.getCoupon_id(), new ResultCallback<CouponBean>() {

                        @Override
                        public void onFailure(int code, String msg) {
                            // Falls back to "领取失败！" when the server message is null or empty.
                            if (msg == null || msg.length() <= 0) {
                                msg = "领取失败！";
                            }
                            // Code 0 is routed by get_pop_type: 2 asks for a month card, 3 asks
                            // for an app jump with this coupon, and any other value shows the
                            // message. Every non-zero code shows the message.
                            if (code == 0) {
                                if (item.getGet_pop_type() == 2) { // 月卡会员
                                    if (getCouponCallback != null) {
                                        getCouponCallback.onNeedMonthCard();
                                    }
                                } else if (item.getGet_pop_type() == 3) {// 跳转 app
                                    if (getCouponCallback != null) {
                                        getCouponCallback.onNeedAppJump(item);
                                    }
                                } else {
                                    ToastUtil.showCenter(context, msg);
                                }
                                return;
                            } else {
                                ToastUtil.showCenter(context, msg);
                            }
                        }

                        @Override
                        public void onSuccess(CouponBean data) {
                            ToastUtil.showCenter(context, " 领取成功！");
                            // The coupon is marked as claimed even when data is null. The time and
                            // id fields are copied only when a response object is present.
                            item.setIs_got(1);
                            if (data != null) {
                                item.setUser_coupon_id(data.getUser_coupon_id());
                                item.setStart_time(data.getStart_time());
                                item.setEnd_time(data.getEnd_time());
                                item.setValidity_period(data.getValidity_period());
                                item.setDispatch_end_time(data.getDispatch_end_time());
                            }
                            if (getCouponCallback != null) {
                                // The callback receives the updated coupon item, not the response
                                // object.
                                getCouponCallback.onGetCouponBean(item);
                            }
                            // Redrawing rebinds this row with is_got 1, which switches it to the
                            // end-time text and the use button.
                            notifyDataSetChanged();
                        }
                    });
                }
                
            }
        });
        return convertView;
    }

    public void setSelectedCouponCallback(SelectedCouponCallback selectedCouponCallback) {
        this.selectedCouponCallback = selectedCouponCallback;
    }

    public void setGetCouponCallback(GetCouponCallback getCouponCallback) {
        this.getCouponCallback = getCouponCallback;
    }

    public void setCanUse(boolean flag){
        canUse = flag;

    }

    class ViewHolder {
        TextView tv_reduce_money, tv_require_money, tv_limit_date, tv_coupon_period, tv_get_or_use_coupon, tv_limit_games;
        RelativeLayout rl_coupon_left, rl_coupon;

    }

    public interface SelectedCouponCallback {
        void onSelected(CouponBean couponBean);
    }

    /**
     * Receives the claim outcomes: the updated coupon after a claim succeeds, or a request for a
     * month card or an app jump after a failure with code 0.
     */
    public interface GetCouponCallback {
        void onGetCouponBean(CouponBean couponBean);

        void onNeedMonthCard();

        void onNeedAppJump(CouponBean couponBean);
    }


}
