/*
 * Lists month-card coupons, styling each row by its can_use value and filling in the amount, scope
 * and end time. Tapping a row's use button hands that coupon to a callback whose type is declared
 * in MonthCardCouponDialog. setData replaces the rows with a copy of the given list.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.MonthCardCouponBean;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardCouponDialog;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

public class VipCardCouponAdapter extends RecyclerView.Adapter<VipCardCouponAdapter.MyHolder> {

    List<MonthCardCouponBean> dataList=new ArrayList<>();
    /**
     * If this callback is null, taps on the use button do nothing.
     */
    private MonthCardCouponDialog.SelectCouponCallback mSelectCouponCallback;

    public void setmSelectCouponCallback(MonthCardCouponDialog.SelectCouponCallback callback){
        mSelectCouponCallback=callback;
    }

    /**
     * A null list is ignored. The adapter keeps its own list, so adding to or removing from the
     * caller's list later has no effect until setData is called again.
     */
    public void setData(List<MonthCardCouponBean> list){
        if(list!=null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_card_coupon,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MonthCardCouponBean couponBean = dataList.get(position);
        // Only the value 1 counts as usable; any other value, including 0, gets the disabled
        // colors and background. Both branches set all four colors because holders are recycled.
        // The button listener below is attached in both cases, so the callback also fires for
        // coupons whose can_use is not 1.
        if(couponBean.getCan_use()==1){
            holder.tv_money.setTextColor(holder.tv_money.getContext().getResources().getColor(R.color.vip_card_tag_text));
            // tv_label is recolored here but is never given text by this adapter.
            holder.tv_label.setTextColor(holder.tv_label.getContext().getResources().getColor(R.color.vip_card_tag_text));
            holder.tv_limit.setTextColor(holder.tv_limit.getContext().getResources().getColor(R.color.vip_card_tag_text));
            holder.tv_end_time.setTextColor(holder.tv_end_time.getContext().getResources().getColor(R.color.vip_card_tag_text));
            holder.tv_use_btn.setBackgroundResource(R.drawable.month_coupon_use_bg);
        }else {
            holder.tv_money.setTextColor(holder.tv_money.getContext().getResources().getColor(R.color.vip_card_coupon_disable_text));
            holder.tv_label.setTextColor(holder.tv_label.getContext().getResources().getColor(R.color.vip_card_coupon_disable_text));
            holder.tv_limit.setTextColor(holder.tv_limit.getContext().getResources().getColor(R.color.vip_card_coupon_disable_text));
            holder.tv_end_time.setTextColor(holder.tv_end_time.getContext().getResources().getColor(R.color.vip_card_coupon_disable_text));
            holder.tv_use_btn.setBackgroundResource(R.drawable.month_coupon_use_disable_bg);
        }
        // Builds a span with the amount in the larger bold size followed by a smaller bold "元"
        // unit. The +"" turns the amount into a string, so an amount of 5 reads as "5元".
        holder.tv_money.setText(
                Spans.builder()
                        .text(couponBean.getMoney()+"").size(24).style(Typeface.BOLD)
                        .text("元").size(12).style(Typeface.BOLD)
                        .build());
        // The fixed prefixes are Chinese labels for applicable scope and deadline.
        holder.tv_limit.setText("适用范围: "+couponBean.getUse_cards());
        holder.tv_end_time.setText("截止时间: "+couponBean.getEnd_time());
        holder.tv_use_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectCouponCallback!=null){
                    // Passes the coupon captured at bind time for this row.
                    mSelectCouponCallback.onSelectCoupon(couponBean);
                }
            }
        });
    }
    public MonthCardCouponBean getItemData(int position){
        return dataList.get(position);
    }
    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_money;
        TextView tv_label;
        TextView tv_limit;
        TextView tv_end_time;
        TextView tv_use_btn;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_label=itemView.findViewById(R.id.tv_label);
            tv_limit=itemView.findViewById(R.id.tv_limit);
            tv_end_time=itemView.findViewById(R.id.tv_end_time);
            tv_use_btn=itemView.findViewById(R.id.tv_use_btn);
        }
    }

}
