/*
 * Binds GameBean rows to item_category_game_item views for the subscribe list. setData copies the
 * given list into dataList and redraws all rows. GameItemHolder looks up each child view once.
 * onBindViewHolder sets icon, name, category and brief, and makes a tap open the game's detail
 * screen.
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

public class NewGameSubscribeAdapter extends RecyclerView.Adapter<NewGameSubscribeAdapter.GameItemHolder> {
    /**
     * A private copy of the rows, so the caller's list can change without affecting what is shown
     * until setData runs again.
     */
    List<GameBean> dataList = new ArrayList<>();


    public void setData(List<GameBean> data) {
        // Passing null keeps the rows already shown.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            // All rows are rebound, with no per-item change events.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_game_item, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {
        GameBean item = dataList.get(position);
        // The icon is loaded with 8dp rounded corners, converted to pixels for the screen density.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(),item.getIcon(),DisplayUtils.dp2px(8),holder.iv_game);
        holder.tv_game_name.setText(item.getName());
        holder.tv_game_type.setText(item.getCategory_name());
        holder.tv_game_decs.setText(item.getBrief());
        // The listener is replaced on every bind so a recycled holder opens the item it now shows.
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
     * Direct list access: position must lie within 0 to getItemCount() - 1.
     */
    public GameBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Gives out the live internal list; edits through it are not followed by a notify call.
     */
    public List<GameBean> getList() {
        return dataList;
    }

    /**
     * Finds the row's child views once so each bind only sets values.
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
