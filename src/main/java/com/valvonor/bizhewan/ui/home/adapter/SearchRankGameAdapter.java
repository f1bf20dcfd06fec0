/*
 * Shows one ranked list of games as RecyclerView rows, one per GameBean. setData stores a type
 * string with a copy of the games and refreshes every row. onBindViewHolder reads both: the type
 * decides whether the rank area shows, and the row position picks a medal drawable or a plain
 * number. Each row shows the icon, the name, the category text, and either a free marker or a
 * discount label. Tapping a row opens GameDetailActivity for the game's gid.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRankGameAdapter extends RecyclerView.Adapter<SearchRankGameAdapter.GameItemHolder> {
    /**
     * setData copies into this list and does not keep the caller's list, so later changes to that
     * list do not reach the rows.
     */
    List<GameBean> dataList = new ArrayList<>();
    /**
     * Read on every bind, and setData replaces it even when the list argument is null.
     */
    String type;

    /**
     * A null list keeps the old rows and skips the refresh, but type is still replaced, so rows
     * already on screen pick up the new type only when they are next rebound.
     */
    public void setData(String type, List<GameBean> data) {
        this.type = type;
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_rank_game, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        GameBean item = dataList.get(position);
        // Type "1" hides the rank area, while "2" and "3" show it.
        if("1".equals(type)){//喜欢
            holder.rl_order.setVisibility(View.GONE);
        }else if("2".equals(type)){//最热
            holder.rl_order.setVisibility(View.VISIBLE);
        }else if("3".equals(type)){//最新
            holder.rl_order.setVisibility(View.VISIBLE);
        }

        // The first three positions get medal drawables with empty text, so a number left on a
        // recycled holder does not show over the medal.
        if (position == 0) {
            holder.tv_order.setText("");
            holder.tv_order.setBackgroundResource(R.drawable.ic_search_page_rank_one);
        } else if (position == 1) {
            holder.tv_order.setText("");
            holder.tv_order.setBackgroundResource(R.drawable.ic_search_page_rank_two);

        } else if (position == 2) {
            holder.tv_order.setText("");
            holder.tv_order.setBackgroundResource(R.drawable.ic_search_page_rank_three);
        } else {
            // From position 3 on, the label shows the 1-based rank, so position 3 shows "4".
            // Background 0 removes any medal left on a recycled holder.
            holder.tv_order.setText(position + 1 + "");
            holder.tv_order.setBackgroundResource(0);
        }
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);

        holder.tv_game_name.setText(item.getName());
        // A free game hides the discount label entirely. Otherwise show_discount 1 shows the
        // label, and any other value makes it INVISIBLE, which keeps its space in the row.
        if ("1".equals(item.getIs_free())) {
            //是否免费 1是 0否
            holder.iv_free.setVisibility(View.VISIBLE);
            holder.tv_game_discount.setVisibility(View.GONE);
        } else {
            holder.iv_free.setVisibility(View.GONE);
            if (item.getShow_discount() == 1) {
                holder.tv_game_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_game_discount.setVisibility(View.INVISIBLE);
            }
        }
        // Set on every row, hidden ones included, as the discount value followed by the unit
        // character.
        holder.tv_game_discount.setText(item.getDiscount() + "折");

        holder.tv_game_type.setText(item.getType_name_text());
        // Set again on each bind, so a click always uses the item currently bound to this holder.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getGid());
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

    /**
     * Returns the adapter's own list, so edits made through it change the rows without any notify
     * call.
     */
    public List<GameBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        ImageView iv_free;
        RelativeLayout rl_order;
        TextView tv_order;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;


        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            rl_order = itemView.findViewById(R.id.rl_order);
            tv_order = itemView.findViewById(R.id.tv_order);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            iv_free = itemView.findViewById(R.id.iv_free);
        }
    }
}
