/*
 * Binds GameBean rows to item_daily_new_game views in a RecyclerView. setData copies the caller's
 * list into dataList and redraws every row. onCreateViewHolder inflates a row whose child views
 * GameItemHolder finds once. onBindViewHolder fills icon, name, category, brief and an optional
 * discount, and sets a tap to open that game's detail screen.
 */
package com.valvonor.bizhewan.ui.home.newgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyNewGameAdapter extends RecyclerView.Adapter<DailyNewGameAdapter.GameItemHolder> {
    /**
     * The adapter's own copy of the rows, so later changes to the caller's list do not reach the
     * adapter until setData is called again.
     */
    List<GameBean> dataList = new ArrayList<>();


    public void setData(List<GameBean> data) {
        // A null argument leaves the current rows and display unchanged.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            // Every row is redrawn, with no per-item change notifications.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_new_game, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {
        GameBean item = dataList.get(position);
        // The icon is drawn with corners of 8dp, converted to pixels for the current screen
        // density.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(),item.getIcon(),DisplayUtils.dp2px(8),holder.iv_game);
        holder.tv_game_name.setText(item.getName());
        holder.tv_game_type.setText(item.getCategory_name());
        // String concatenation turns the discount into text before setText.
        holder.tv_game_discount.setText(""+item.getDiscount());
        // A show_discount of 1 shows the discount and its unit, and any other value hides both;
        // both branches set visibility because a recycled holder may carry the previous row's
        // state.
        if (item.getShow_discount() == 1) {
            holder.tv_game_discount.setVisibility(View.VISIBLE);
            holder.tv_game_discount_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_game_discount.setVisibility(View.GONE);
            holder.tv_game_discount_unit.setVisibility(View.GONE);
        }
        holder.tv_game_decs.setText(item.getBrief());
        // A new listener is set on each bind so the tap opens the id of the item now in this
        // holder, not of one bound earlier.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(),item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Indexes dataList directly, so position must be between 0 and getItemCount() - 1.
     */
    public GameBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's live list, not a copy, so changes made through it skip
     * notifyDataSetChanged.
     */
    public List<GameBean> getList() {
        return dataList;
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById for each position.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        TextView tv_game_decs;

        public GameItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            iv_game = rootView.findViewById(R.id.iv_game);
            tv_game_name = rootView.findViewById(R.id.tv_game_name);
            tv_game_type = rootView.findViewById(R.id.tv_game_type);
            tv_game_discount = rootView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = rootView.findViewById(R.id.tv_game_discount_unit);
            tv_game_decs = rootView.findViewById(R.id.tv_game_decs);
        }
    }
}
