/*
 * Shows a list of GameBean items as rows with a rounded icon, name and short description, and
 * opens a game's detail screen when its row is tapped. setData copies the given list into the
 * adapter's own list and redraws every row. getItemData and getList read from that same list. Rows
 * come from item_rechaeged_game, and GameItemHolder finds their three views once, so binding only
 * sets content.
 */
package com.valvonor.bizhewan.ui.mine.mygame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargedGameAdapter extends RecyclerView.Adapter<RechargedGameAdapter.GameItemHolder> {

    /**
     * Owned by the adapter and filled only by copying in setData, so the caller's list isn't kept.
     */
    List<GameBean> dataList = new ArrayList<>();

    public void setData(List<GameBean> dataList) {
        // A null list leaves the current rows in place; an empty list clears them.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rechaeged_game, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        GameBean gameBean = dataList.get(position);
        // Rounds the icon's corners by 8dp, converted to pixels for the current screen density.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), gameBean.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(gameBean.getName());
        holder.tv_game_decs.setText(gameBean.getBrief());
        // Rebinding replaces the listener, so a recycled row opens the game now bound to it, not
        // an earlier one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), gameBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public GameBean getItemData(int position) {
        // A position outside the current list throws IndexOutOfBoundsException.
        return dataList.get(position);
    }

    public List<GameBean> getList() {
        // Returns the live list. Edits made through it need a notify call before they appear on
        // screen.
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView iv_game;
        TextView tv_game_name, tv_game_decs;

        public GameItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            iv_game = rootView.findViewById(R.id.iv_game);
            tv_game_name = rootView.findViewById(R.id.tv_game_name);
            tv_game_decs = rootView.findViewById(R.id.tv_game_decs);
        }
    }
}
