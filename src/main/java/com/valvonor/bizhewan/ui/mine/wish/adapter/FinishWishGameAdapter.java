/*
 * Shows a list of games, each row with a rounded icon, a name and a button that opens that game's
 * detail screen by its id. setData copies the caller's list into the adapter's own list and
 * redraws every row; passing null keeps the current rows. Each bind reads its GameBean fresh from
 * that list.
 */
package com.valvonor.bizhewan.ui.mine.wish.adapter;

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

public class FinishWishGameAdapter extends RecyclerView.Adapter<FinishWishGameAdapter.FinishWishGameHolder> {
    /**
     * The adapter owns this list. setData swaps its contents but keeps the same object, so a list
     * returned by getList sees later setData calls.
     */
    private List<GameBean> dataList = new ArrayList<>();

    public void setData(List<GameBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public FinishWishGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_wish_game, parent, false);
        return new FinishWishGameAdapter.FinishWishGameHolder(view);
    }

    @Override
    public void onBindViewHolder(FinishWishGameHolder holder, int position) {
        GameBean gameBean = dataList.get(position);
        // The corner radius is 8dp, converted to pixels before it is passed to the image loader.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), gameBean.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(gameBean.getName());
        // The listener is set again on every bind, so a recycled holder always opens the game of
        // the row it now shows.
        holder.tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.tv_look.getContext(), gameBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public GameBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<GameBean> getList() {
        return dataList;
    }

    /**
     * Holds the three views, looked up once when the row is inflated, so binding does no further
     * view lookups.
     */
    public class FinishWishGameHolder extends RecyclerView.ViewHolder {
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_look;

        public FinishWishGameHolder(View itemView) {
            super(itemView);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_look = itemView.findViewById(R.id.tv_look);
        }
    }
}
