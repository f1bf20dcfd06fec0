/*
 * Lists payment method keys as rows, each with an icon, a label and a select image, and tracks one
 * selected index. Tapping a row's select image stores its position and redraws all rows.
 * getSelectedPayWay returns the key at that index. setData and clearData replace or empty the rows
 * but leave the index as it is. getList returns the adapter's own list, so a caller changing it
 * alters the data without any notify call.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;

import java.util.ArrayList;
import java.util.List;

public class VipPayWayAdapter extends RecyclerView.Adapter<VipPayWayAdapter.PayWayHolder> {

    private List<String> dataList=new ArrayList<>();
    /**
     * Starts at 0, so the first row is preselected. Neither setData nor clearData resets it, which
     * is why getSelectedPayWay checks its range.
     */
    private int selectedPosition=0;

    public void setData(List<String> list){
        if(list!=null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Empties the rows but keeps selectedPosition, so after a later setData the same index is
     * selected again.
     */
    public void clearData(){
        if(dataList!=null){
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_pay_way,parent,false);
        return new PayWayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        String payway = dataList.get(position);
        // Both branches set the image because holders are recycled.
        if(selectedPosition==position){
            holder.iv_select.setImageResource(R.drawable.ic_vip_pay_select_selected);
        }else {
            holder.iv_select.setImageResource(R.drawable.ic_vip_pay_select_normal);
        }
        // Only the last row hides its divider. With three keys, index 2 hides the line while
        // indexes 0 and 1 show it. The full rebind on each notify keeps this correct when the list
        // length changes.
        if(position==dataList.size()-1){
            holder.view_line.setVisibility(View.GONE);
        }else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // Only the select image reacts to taps, not the whole row.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The full redraw rebinds every row, so
                // the old selection loses its selected image.
                selectedPosition=position;
                notifyDataSetChanged();
            }
        });
        // Maps each known key to its label and icon. Any other key shows the alipay icon and
        // the key itself as its label.
        if("alipay".equals(payway)){
            holder.tv_paymethod.setText("支付宝支付");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_alipay);
        }else if("wechat".equals(payway)){
            holder.tv_paymethod.setText("微信支付");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_wechat);
        }else if("wallet".equals(payway)){
            holder.tv_paymethod.setText("我的钱包");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_wallet);
        }else if("wx_qrcode".equals(payway)){
            holder.tv_paymethod.setText("二维码支付");
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_wx_qrcode);
        }else {
            // For an unknown key, the raw key itself is shown as the label.
            holder.tv_paymethod.setText(payway);
            holder.iv_payicon.setImageResource(R.drawable.ic_pay_alipay);
        }

    }

    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    /**
     * Returns null when the list is empty or the index is past the end, for example after
     * clearData.
     */
    public String getSelectedPayWay(){
        if (dataList.size() > 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        }else {
            return null;
        }
    }
    public String getItemData(int position){
        return dataList.get(position);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<String> getList(){
        return dataList;
    }

    public class PayWayHolder extends RecyclerView.ViewHolder{
        ImageView iv_payicon;
        TextView tv_paymethod;
        TextView tv_balance;
        ImageView iv_select;
        View view_line;
        public PayWayHolder(@NonNull View itemView) {
            super(itemView);
            iv_payicon=itemView.findViewById(R.id.iv_payicon);
            tv_paymethod=itemView.findViewById(R.id.tv_paymethod);
            // tv_balance is looked up but is never given text or visibility by this adapter.
            tv_balance=itemView.findViewById(R.id.tv_balance);
            iv_select=itemView.findViewById(R.id.iv_select);
            view_line=itemView.findViewById(R.id.view_line);
        }
    }
}
