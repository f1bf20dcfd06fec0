/*
 * Shows rush-buy goods as list rows, each with a title, a price, a struck-through second amount
 * and a picture. setData copies a non-null list into the adapter's own list and redraws all rows.
 * Rows only display data and have no click handling of their own.
 */
package com.valvonor.bizhewan.ui.circle.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.RushBuyGoodsBean;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RushBuyAdapter extends RecyclerView.Adapter<RushBuyAdapter.RushBuyHolder> {

    /**
     * Filled only by setData, which copies the caller's list, so the caller may reuse its list
     * afterwards.
     */
    List<RushBuyGoodsBean> dataList = new ArrayList<>();

    public void setData(List<RushBuyGoodsBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RushBuyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rush_buy, parent, false);
        return new RushBuyHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RushBuyHolder holder, int position) {
        RushBuyGoodsBean item = dataList.get(position);
        holder.title.setText(item.getTitle());
        holder.tv_money.setText(item.getPrice());
        // setFlags replaces the paint's whole flag set with strike-through alone, which is why
        // anti-aliasing is turned back on by the next line. Both run on every bind so recycled
        // views keep the style.
        holder.tv_consume.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线并加清晰
        holder.tv_consume.getPaint().setAntiAlias(true);
        holder.tv_consume.setText(item.getConsume());
        GlideUtil.loadImg(holder.iv_game_pic.getContext(), item.getPicUrl(), holder.iv_game_pic);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public RushBuyGoodsBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live list itself. Edits made through it need a notify call to show.
     */
    public List<RushBuyGoodsBean> getList() {
        return dataList;
    }


    /**
     * Looks each view up once when a row is inflated, so binding only sets values.
     */
    public class RushBuyHolder extends RecyclerView.ViewHolder {
        ImageView iv_game_pic;
        TextView title;
        TextView tv_money;
        TextView tv_consume;
        TextView tv_tag1;
        TextView tv_tag2;

        public RushBuyHolder(@NonNull View itemView) {
            super(itemView);
            iv_game_pic = itemView.findViewById(R.id.iv_game_pic);
            title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_consume = itemView.findViewById(R.id.tv_consume);
            tv_tag1 = itemView.findViewById(R.id.tv_tag1);
            tv_tag2 = itemView.findViewById(R.id.tv_tag2);
        }
    }
}
