/*
 * Shows VIP levels as rows of name and price, built from a copy of the list given to setData,
 * where a null list leaves the rows unchanged.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.VipPriceBean;

import java.util.ArrayList;
import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.MyHolder> {
    /**
     * Copied into by setData and never exposed as a whole, only one bean at a time through
     * getItemData.
     */
    List<VipPriceBean> dataList = new ArrayList<>();

    public void setData(List<VipPriceBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_price, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final VipPriceBean item = dataList.get(position);
        // Each bind fills only these two views from the bean at this position.
        holder.tv_vip_name.setText(item.getName());
        holder.tv_vip_price.setText(item.getMoney());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 :dataList.size();
    }

    public VipPriceBean getItemData(int position){
        return dataList.get(position);
    }
    /**
     * Caches the name and price views once per row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_vip_name;
        TextView tv_vip_price;
        public MyHolder(View view) {
            super(view);
            tv_vip_name = view.findViewById(R.id.tv_vip_name);
            tv_vip_price = view.findViewById(R.id.tv_vip_price);
        }
    }

}
