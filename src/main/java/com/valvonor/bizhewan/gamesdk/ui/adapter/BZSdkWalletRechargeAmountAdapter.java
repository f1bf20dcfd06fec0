/*
 * Shows preset recharge amounts as tappable labels, with one label highlighted as the current
 * choice. When isInput is on, meaning the host is in typed-amount mode, every label is drawn
 * unselected, but selectedPosition is still remembered. Tapping a label selects it, turns input
 * mode off, reports the amount string through SelectAmountCallback and redraws. getSelectedAmount
 * reads back the remembered choice.
 */
package com.valvonor.bizhewan.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BZSdkWalletRechargeAmountAdapter extends BaseAdapter {

    private Context context;

    public List<String> mdatas = new ArrayList<String>();

    /**
     * Starts at 0, so the first amount is highlighted once data arrives; setData does not reset
     * it.
     */
    private int selectedPosition = 0;

    /**
     * When true, labels are drawn with no highlight; only setInput and a label tap change it.
     */
    private boolean isInput = false;

    // 自己选择金额的
    private SelectAmountCallback mSelectAmountCallback;

    public BZSdkWalletRechargeAmountAdapter(Context context) {
        this.context = context;
    }

    /**
     * datas must not be null, because addAll throws on null.
     */
    public void setData(List<String> datas) {
        mdatas.clear();
        mdatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setmSelectAmountCallback(SelectAmountCallback selectAmountCallback) {
        mSelectAmountCallback = selectAmountCallback;
    }

    public void setInput(boolean input) {
        isInput = input;
        notifyDataSetChanged();
    }

    public boolean isInput() {
        return isInput;
    }

    /**
     * Returns null when the list is empty or the old position is beyond a shorter new list; for
     * example, position 5 with 3 amounts gives null. It ignores isInput, so callers check
     * isInput() to know whether this preset applies.
     */
    public String getSelectedAmount() {
        if (mdatas.size() > 0 && selectedPosition < mdatas.size()) {
            return mdatas.get(selectedPosition);
        }
        return null;
    }


    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv_amount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = mdatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "item_bzsdk_wallet_recharge_amount"), parent, false);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_amount"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_amount.setText(item);
        // Input mode overrides the selection, giving every label the unselected style.
        if (isInput) {
            holder.tv_amount.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_recharge_amount_corner_8_bg"));
            holder.tv_amount.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_black_text_99_transparent_01")));
        } else {
            if (selectedPosition == position) {
                holder.tv_amount.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_blue_common_corner_8_bg"));
                holder.tv_amount.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_white")));
            } else {
                holder.tv_amount.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_recharge_amount_corner_8_bg"));
                holder.tv_amount.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_black_text_99_transparent_01")));
            }
        }
        holder.tv_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap also leaves input mode, so the highlight comes back for the tapped amount.
                selectedPosition = position;
                isInput = false;
                if (mSelectAmountCallback != null) {
                    mSelectAmountCallback.onSelect(item);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public interface SelectAmountCallback {
        void onSelect(String selectAmount);
    }
}
