/*
 * Lists the coupon lines of a VIP card payment, each row showing a description and a price string
 * from a PayCardCoupon. setData keeps the given list reference and redraws. A null list shows no
 * rows.
 */
package com.valvonor.bizhewan.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.PayCardCoupon;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

import java.util.List;

public class PayVipCardCouponInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<PayCardCoupon> mCoupons;
    private final Context mContext;

    public PayVipCardCouponInfoAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<PayCardCoupon> data) {
        // The list reference is kept as given, so later changes by the caller appear on the next
        // redraw.
        this.mCoupons = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before setData is called.
        return mCoupons == null ? 0 : mCoupons.size();
    }

    @Override
    public PayCardCoupon getItem(int position) {
        // Returns the coupon itself, unlike the other adapters here; the position must be within
        // the list.
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so there is no holder
        // state to reset.
        convertView = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "bzsdk_pay_item_coupon_info"), parent, false);
        TextView descView = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext, "pay_card_coupon_item_desc"));
        TextView priceView = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext, "pay_card_coupon_item_price"));
        PayCardCoupon item = mCoupons.get(position);

        descView.setText(item.getText());
        priceView.setText(item.getMoney());

        return convertView;
    }
}
