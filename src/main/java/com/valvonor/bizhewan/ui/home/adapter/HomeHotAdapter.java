/*
 * Shows hot games in cells each one third of the screen width left after margins, with a discount
 * badge, rounded cover, name, discount value and brief text. setData copies the given list in and
 * redraws, onBindViewHolder styles the badge by position and visibility flag, and a tap opens
 * GameDetailActivity with the game's id.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameHotBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeHotAdapter extends RecyclerView.Adapter<HomeHotAdapter.MyHolder> {
    /**
     * Adapter-owned copy of the games; getList returns this same list, so edits through it are not
     * announced to the RecyclerView.
     */
    List<GameHotBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current games stay; otherwise they are replaced and every
     * visible cell is rebound.
     */
    public void setData(List<GameHotBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // After inflation the cell width is overwritten: dp2px(16 * 3) is taken from the screen
        // width and the rest is split in three with integer division, so a screen width of 1080
        // and a dp2px result of 144 give (1080 - 144) / 3 = 312. Inflating against parent with
        // attachToRoot false is what gives the view layout params to change.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot, parent, false);
        // 一个条目的宽是屏幕宽度减去边距后的 3分之一
        view.getLayoutParams().width = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(16 * 3)) / 3;
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        GameHotBean itemData = dataList.get(position);

        // The badge background depends only on position: index 0 and index 1 each get their own
        // drawable, and every later index shares the third.
        if (position == 0){
            holder.ll_hot_discount.setBackgroundResource(R.drawable.ic_hot_discount_one);
        }else if(position == 1){
            holder.ll_hot_discount.setBackgroundResource(R.drawable.ic_hot_discount_two);
        }else{
            holder.ll_hot_discount.setBackgroundResource(R.drawable.ic_hot_discount_three);
        }

        // Any show_discount other than 1 hides the badge with GONE, so it takes no space in the
        // cell.
        if (itemData.getShow_discount() == 1){
            holder.ll_hot_discount.setVisibility(View.VISIBLE);
        }else{
            holder.ll_hot_discount.setVisibility(View.GONE);
        }

        // Cover corners are rounded by dp2px(14), with def_image_big as the placeholder drawable.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), itemData.getPic(), DisplayUtils.dp2px(14), holder.iv_game, R.drawable.def_image_big);
        holder.tv_game_name.setText(itemData.getName());
        // Appending an empty string turns the discount into text; if the value is an int,
        // setText(int) would otherwise look it up as a string resource id.
        holder.tv_game_discount.setText(itemData.getDiscount()+"");
        holder.tv_brief.setText(itemData.getBrief());
        // Set on every bind with this position's item, so a recycled cell opens the game it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.itemView.getContext(),itemData.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    public GameHotBean getItemData(int position){
        return dataList.get(position);
    }

    public List<GameHotBean> getList(){
        return dataList;
    }

    /**
     * Holds the views of one hot-game cell, looked up once when the cell is created.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        View itemView;

        LinearLayout ll_hot_discount;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_discount;
        TextView tv_brief;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ll_hot_discount = itemView.findViewById(R.id.ll_hot_discount);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_brief = itemView.findViewById(R.id.tv_brief);
        }
    }
}
