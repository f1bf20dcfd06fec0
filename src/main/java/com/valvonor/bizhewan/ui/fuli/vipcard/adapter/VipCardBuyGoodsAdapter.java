/*
 * Shows VIP card goods as three-per-row tiles and tracks one selected tile by index. setData
 * copies the caller's list and selects the first item whose default flag is "1". If no item has
 * that flag, the previous index is kept. Tapping a tile moves the index, sets the tapped item's
 * flag to "1" and every other flag to "0", redraws all rows and passes the item to the optional
 * callback. getSelectedVipCardGoods reads the same index that the bind step uses for styling.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.VipCardGoodsBean;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class VipCardBuyGoodsAdapter extends RecyclerView.Adapter<VipCardBuyGoodsAdapter.MyHolder> {

    /**
     * Index into dataList of the highlighted tile. It starts at 0, so the first tile shows as
     * selected until setData finds a default or the user taps. setData does not reset it when no
     * item is flagged, so an index from an earlier list carries over.
     */
    private int selectedPosition=0;
    private SelectedVipCardCallback cardCallback;

    public interface SelectedVipCardCallback{
        void onSelectedVipCard(VipCardGoodsBean goodsBean);
    }
    /**
     * The callback may stay null; taps then only move the highlight.
     */
    public void setCardCallback(SelectedVipCardCallback callback){
        cardCallback=callback;
    }
    List<VipCardGoodsBean> dataList=new ArrayList<>();
    /**
     * A null list is ignored and keeps the current data and selection. The loop stops at the first
     * match, so flags ["0","1","1"] select index 1.
     */
    public void setData(List<VipCardGoodsBean> list){
        if(list!=null){
            for (int i = 0; i < list.size(); i++) {
                if("1".equals(list.get(i).getIs_default())){
                    selectedPosition=i;
                    break;
                }
            }
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_card_buy_goods,parent,false);
        // Three tiles share the screen width minus 60dp. For example, if dp2px(60) is 180 on a
        // 1080px-wide screen, each tile is (1080-180)/3 = 300px, and integer division drops any
        // remainder.
        int margin = DisplayUtils.dp2px(60);
        int screenWidth = DisplayUtils.getScreenWidth();
        int itemWidth = (screenWidth - margin) / 3;
        // Inflating with the parent and attachToRoot false gives the view layout params, which
        // this line then edits.
        view.getLayoutParams().width = itemWidth;
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        VipCardGoodsBean goodsBean = dataList.get(position);
        // Both branches set every color and background because holders are recycled. Without this,
        // a row last bound as selected would keep that style.
        if(selectedPosition==position){
            holder.rl_container.setBackgroundResource(R.drawable.vip_buy_goods_selected_bg);
            holder.tv_name.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.vip_goods_selected));
            holder.tv_price.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.vip_goods_selected));
            holder.tv_price_unit.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.vip_goods_selected));
            holder.tv_day.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.vip_goods_selected));
            holder.tv_day.setBackgroundResource(R.drawable.vip_day_selected_bg);
        }else {
            holder.rl_container.setBackgroundResource(R.drawable.vip_buy_goods_normal_bg);
            holder.tv_name.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.text_common));
            holder.tv_price.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.red_text));
            holder.tv_price_unit.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.red_text));
            holder.tv_day.setTextColor(holder.tv_name.getContext().getResources().getColor(R.color.text_common));
            holder.tv_day.setBackgroundResource(R.drawable.vip_day_normal_bg);
        }
        holder.tv_name.setText(goodsBean.getName());
        holder.tv_price.setText(goodsBean.getPrice());
        holder.tv_day.setText(goodsBean.getDays());
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used. notifyDataSetChanged rebinds every
                // row, so each listener is replaced with a current position.
                selectedPosition=position;
                // Keeps the beans' default flags in step with selectedPosition. Passing these same
                // beans to setData again therefore restores this selection.
                for (VipCardGoodsBean bean : dataList) {
                    bean.setIs_default("0");
                }
                dataList.get(position).setIs_default("1");
                // A full refresh is needed so that the previously selected tile also loses its
                // highlight.
                notifyDataSetChanged();
                if(cardCallback!=null){
                    cardCallback.onSelectedVipCard(goodsBean);
                }
            }
        });
    }
    public VipCardGoodsBean getItemData(int position){
        return dataList.get(position);
    }
    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout  rl_container;
        TextView tv_name;
        TextView tv_price;
        TextView tv_price_unit;
        TextView tv_day;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rl_container=itemView.findViewById(R.id.rl_container);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_price_unit=itemView.findViewById(R.id.tv_price_unit);
            tv_day=itemView.findViewById(R.id.tv_day);
        }
    }

    /**
     * Returns null when the list is empty or the index is past the end, for example after a
     * shorter list replaced a longer one.
     */
    public VipCardGoodsBean getSelectedVipCardGoods(){
        if(dataList.size()>0&&selectedPosition<dataList.size()){
            return dataList.get(selectedPosition);
        }
        return null;
    }
}
