/*
 * Lists payment method keys as rows with a label, an icon and a radio-style select image, and
 * tracks which row is chosen. The chosen index starts at 0 and changes when a select icon is
 * tapped. getSelectedPayWay turns that index back into a key for the caller. The four known keys
 * map to fixed Chinese labels and icons.
 */
package com.valvonor.bizhewan.ui.game.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.ArrayList;
import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayHolder>{
    private List<String> dataList = new ArrayList<>();
    /**
     * Index into dataList, not a key; it is kept across setData calls and is not range-checked
     * when set.
     */
    private int selectedPosition = 0; // 默认选中第一项

    /**
     * A null list is ignored; otherwise the keys are copied in and the current selection index is
     * left as it was.
     */
    public void setData(List<String> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public PayWayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way, parent, false);
        return new PayWayHolder(root);
    }

    @Override
    public void onBindViewHolder(PayWayHolder holder, int position) {
        String item = dataList.get(position);

        if (selectedPosition == position) {
            holder.iv_select.setImageResource(R.drawable.ic_pay_select_checked);
        }
        else {
            holder.iv_select.setImageResource(R.drawable.ic_pay_select_normal);
        }
        // Only the select icon takes the tap; the new index is stored and every row is rebound so
        // the old check mark is cleared.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // 根据支付方式类型设置不同的文本和图标
        if ("alipay".equals(item)) {
            // Keys are matched exactly, case included. A key outside these four sets the
            // alipay icon, and the label shows the key itself.
            holder.tv_paymethod.setText("支付宝支付");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_alipay);
        }
        else if ("wechat".equals(item)) {
            holder.tv_paymethod.setText("微信支付");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_wechat);
        }
        else if ("wallet".equals(item)) {
            holder.tv_paymethod.setText("我的钱包");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_wallet);
        } else if ("wx_qrcode".equals(item)) {
            holder.tv_paymethod.setText("二维码支付");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_wx_qrcode);
        }else {
            //默认显示支付宝图标
            holder.tv_paymethod.setText(item);
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_alipay);
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 获取当前选中的支付方式
     *
     * @return 选中支付方式类型 (alipay, wechat, wallet, wx_qrcode)，无数据时返回 null
     */
    public String getSelectedPayWay() {
        // Guards against an index left beyond a shorter list: with index 3 and a new list of two
        // keys the result is null rather than an exception.
        if (dataList.size() > 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        }
        return null;
    }

    /**
     * Throws for an index outside the list.
     */
    public String getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's own list, so changes through it bypass setData and its refresh.
     */
    public List<String> getList() {
        return dataList;
    }

    public class PayWayHolder extends RecyclerView.ViewHolder {
        ImageView iv_payicon;
        TextView tv_paymethod;
        /**
         * Looked up here but not written by this adapter.
         */
        TextView tv_balance;
        ImageView iv_select;

        public PayWayHolder(View view) {
            super(view);
            iv_payicon = view.findViewById(R.id.iv_payicon);
            tv_paymethod = view.findViewById(R.id.tv_paymethod);
            tv_balance = view.findViewById(R.id.tv_balance);
            iv_select = view.findViewById(R.id.iv_select);
        }
    }
}
