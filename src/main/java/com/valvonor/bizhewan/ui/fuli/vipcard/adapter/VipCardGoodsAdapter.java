/*
 * Shows VIP card goods as read-only tiles, three per row, each with its name, price and day count.
 * There is no selection or click handling. setData replaces the rows with a copy of the given list
 * and redraws them.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.VipCardGoodsBean;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class VipCardGoodsAdapter extends RecyclerView.Adapter<VipCardGoodsAdapter.MyHolder> {

    List<VipCardGoodsBean> dataList=new ArrayList<>();
    /**
     * A null list is ignored and the current rows are kept.
     */
    public void setData(List<VipCardGoodsBean> list){
        if(list!=null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_card_goods,parent,false);
        // Three tiles share the screen width minus 48dp. For example, if dp2px(48) is 144 on a
        // 1080px-wide screen, each tile is (1080-144)/3 = 312px, and any remainder is dropped.
        int margin = DisplayUtils.dp2px(48);
        int screenWidth = DisplayUtils.getScreenWidth();
        int itemWidth = (screenWidth - margin) / 3;
        view.getLayoutParams().width = itemWidth;

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        VipCardGoodsBean goodsBean = dataList.get(position);
        holder.tv_name.setText(goodsBean.getName());
        holder.tv_price.setText(goodsBean.getPrice());
        // The day count gets a "天" (day) suffix, so 30 shows as "30天". Despite its name,
        // tv_original holds this day text.
        holder.tv_original.setText(goodsBean.getDays()+"天");
    }
    public VipCardGoodsBean getItemData(int position){
        return dataList.get(position);
    }
    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_name;
        TextView tv_price;
        TextView tv_original;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_original=itemView.findViewById(R.id.tv_original);
        }
    }

}
