/*
 * Renders a list of payment-way keys as rows in a list view. Each row has an icon, a label, a
 * selection indicator and a divider. The adapter keeps one selected index, which changes when the
 * indicator is tapped; getSelectedPayWay reads the key at that index. The "wallet" row shows the
 * balance with a clickable "充值" span, and both the span and the label text call the recharge
 * listener. setData replaces the keys and the balance together, while updateWalletMoney only
 * refreshes the balance shown in the wallet row.
 */
package com.valvonor.bizhewan.gamesdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @des: 支付方式适配器
 */
public class BZSdkPayWayAdapter extends BaseAdapter
{

    private Context context;
    public List<String> mdatas = new ArrayList<>();
    /**
     * Starts at 0, so the first row is selected by default. setData does not reset it, so after a
     * shorter list is set it can point past the end; getSelectedPayWay checks for that.
     */
    private int selectedPosition = 0;
    /**
     * Joined into the wallet label with float-to-string conversion, so 12.5f shows as "12.5" and
     * 10f shows as "10.0".
     */
    private float mWalletMoney;

    /**
     * May be null; both recharge paths check it before calling.
     */
    private final OnRechargeClickListener mListener;

    public interface OnRechargeClickListener {
        void onRechargeClick();
    }

    public BZSdkPayWayAdapter(Context context, OnRechargeClickListener listener)
    {
        this.context = context;
        this.mListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until setData is called again.
     */
    public void setData(List<String> payWayList, float balance) {
        mdatas.clear();
        mdatas.addAll(payWayList);
        mWalletMoney = balance;
        notifyDataSetChanged();
    }

    public void updateWalletMoney(float balance) {
        this.mWalletMoney = balance;
        notifyDataSetChanged();
    }

    /**
     * Returns null when the list is empty or the kept selection index is not below the current
     * size.
     */
    public String getSelectedPayWay() {
        if (mdatas.size() > 0 && selectedPosition < mdatas.size()) {
            return mdatas.get(selectedPosition);
        }
        return null;
    }

    @Override
    public int getCount()
    {
        return mdatas.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position itself rather than the pay-way key; read mdatas or
        // getSelectedPayWay to get the key.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        final String item = mdatas.get(position);
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row: it is inflated, its views are looked up by
        // resource name, and they are cached in a ViewHolder tag. Recycled rows reuse that tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context)
                    .inflate(ResourceUtil.getLayoutResIDByName(context,
                            "bzsdk_item_pay_way_list"), viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_payicon = convertView.findViewById(
                    ResourceUtil.getIdResIDByName(context, "iv_payicon"));
            viewHolder.tv_paymethod = convertView.findViewById(
                    ResourceUtil.getIdResIDByName(context, "tv_paymethod"));
            viewHolder.iv_select = convertView.findViewById(
                    ResourceUtil.getIdResIDByName(context, "iv_select"));
            viewHolder.view_line = convertView.findViewById(
                    ResourceUtil.getIdResIDByName(context, "view_line"));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Redrawn on every bind so a recycled row never keeps the selected icon of the position it
        // showed before.
        if (selectedPosition == position)
        {
            viewHolder.iv_select.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_way_selected"));
        }
        else
        {
            viewHolder.iv_select.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_way_nor"));
        }
        // Hides the divider only under the last row.
        if (position == mdatas.size() - 1)
        {
            viewHolder.view_line.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }

        // Re-attached on each bind so the click captures this row's position and not that of a
        // recycled row. Tapping updates the selection and redraws all rows, which moves the
        // selected icon.
        viewHolder.iv_select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        // Known keys map to a fixed label and icon. Any other key shows its raw text with the
        // alipay icon.
        if ("alipay".equals(item))
        {
            viewHolder.tv_paymethod.setText("支付宝支付");
            viewHolder.iv_payicon.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_alipay"));
        }
        else if ("wechat".equals(item))
        {
            viewHolder.tv_paymethod.setText("微信支付");
            viewHolder.iv_payicon.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_wechat"));
        }
        else if ("wx_qrcode".equals(item))
        {
            viewHolder.tv_paymethod.setText("二维码支付");
            viewHolder.iv_payicon.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_wx_qrcode"));
        }
        else if ("wallet".equals(item))
        {
            setWalletDesc(viewHolder.tv_paymethod);
            viewHolder.iv_payicon.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_wallet"));
        }
		 else
        {
            viewHolder.tv_paymethod.setText(item);
            viewHolder.iv_payicon.setImageResource(ResourceUtil.getDrawableResIDByName(context,
                    "bz_sdk_pay_alipay"));
        }

        // 点击支付方式文字，触发充值按钮事件
        viewHolder.tv_paymethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only wallet rows react to a label tap; on other rows the listener still replaces
                // any wallet listener left on a recycled view.
                if ("wallet".equals(item) && mListener != null) {
                    // 钱包支付时点击文字触发充值
                    mListener.onRechargeClick();
                }
            }
        });

        return convertView;
    }

    class ViewHolder
    {
        ImageView iv_payicon, iv_select;
        TextView tv_paymethod;
        View view_line;
    }

    /**
     * 钱包支付方式描述
     *
     * @param tv_paymethod
     */
    private void setWalletDesc(TextView tv_paymethod)
    {

        // With a balance of 20.0 the label becomes "钱包支付(余额:20.0 充值)".
        String desc = "余额:" + mWalletMoney;
        String desc1 = "钱包支付(" + desc + " 充值)";

        SpannableString spanStr = new SpannableString(desc1);
        ClickableSpan clickableSpan = new ClickableSpan()
        {

            @Override
            public void onClick(View view)
            {
                // 触发充值
                if (mListener != null) {
                    mListener.onRechargeClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // Draws the span in a fixed orange with no underline, so it reads as a link
                // without the default link style.
                ds.setColor(Color.parseColor("#DC6138"));
                ds.setUnderlineText(false);
            }
        };
        // Start length-3 is the index of "充" and end length-1 is the exclusive index of the
        // closing ")", so only the two characters "充值" are clickable.
        spanStr.setSpan(clickableSpan, desc1.length() - 3, desc1.length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_paymethod.setText(spanStr);
        // A ClickableSpan gets taps only when LinkMovementMethod is set; the transparent highlight
        // hides the press background.
        tv_paymethod.setMovementMethod(LinkMovementMethod.getInstance());
        tv_paymethod.setHighlightColor(context.getResources()
                .getColor(android.R.color.transparent));
    }


}
