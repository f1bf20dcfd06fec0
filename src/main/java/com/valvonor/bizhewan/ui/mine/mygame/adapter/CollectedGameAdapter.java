/*
 * Shows a list of GameBean items as rows with a rounded icon, name, category and discount, and
 * opens a game's detail screen when its row is tapped. Callers pass a new list through setData,
 * which copies its elements into the adapter's own list and redraws every row. getItemData and
 * getList read from that same list. Rows are inflated from item_collected_game, and GameItemHolder
 * looks up their views once, so binding only fills them in.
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

public class CollectedGameAdapter extends RecyclerView.Adapter<CollectedGameAdapter.GameItemHolder> {

    /**
     * The adapter owns this list. setData copies elements into it, so a caller's later changes to
     * its own list show only after setData is called again.
     */
    List<GameBean> dataList = new ArrayList<>();

    public void setData(List<GameBean> dataList) {
        // A null list is ignored and the current rows stay on screen; an empty list clears all
        // rows.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collected_game, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        GameBean gameBean = dataList.get(position);
        // The icon's corners are rounded by 8dp, converted to pixels for the device's screen
        // density.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), gameBean.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(gameBean.getName());
        holder.tv_game_type.setText(gameBean.getCategory_name());
        // Appending an empty string turns the discount into a String, so setText shows the value
        // as text.
        holder.tv_game_discount.setText(gameBean.getDiscount() + "");
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the game it now shows.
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
        // Reads the adapter's own list, so a position outside the current rows throws
        // IndexOutOfBoundsException.
        return dataList.get(position);
    }

    public List<GameBean> getList() {
        // Returns the live list, not a copy. Changing it without a notify call leaves the shown
        // rows out of step with the data.
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView iv_game;
        TextView tv_game_name, tv_game_discount_unit, tv_game_type, tv_game_discount;

        public GameItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            iv_game = rootView.findViewById(R.id.iv_game);
            tv_game_name = rootView.findViewById(R.id.tv_game_name);
            tv_game_type = rootView.findViewById(R.id.tv_game_type);
            tv_game_discount = rootView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = rootView.findViewById(R.id.tv_game_discount_unit);
        }
    }
}
