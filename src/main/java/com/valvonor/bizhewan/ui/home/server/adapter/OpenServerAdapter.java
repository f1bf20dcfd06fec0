/*
 * Binds games opening servers to rows of item_open_server: icon, name, category, an optional
 * discount, start time and server name, with a tap opening the game's detail screen. setData
 * replaces the adapter's own list with the caller's items and redraws everything. The bind step
 * then reads rows from that list by position.
 */
package com.valvonor.bizhewan.ui.home.server.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.OpenServerGameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenServerAdapter extends RecyclerView.Adapter<OpenServerAdapter.GameItemHolder> {


    /**
     * Owned by the adapter; setData refills it instead of keeping the caller's list, so later
     * changes to the caller's list are not shown until setData runs again.
     */
    List<OpenServerGameBean> dataList = new ArrayList<>();

    public void setData(List<OpenServerGameBean> dataList) {
        // A null argument is ignored and the current rows stay on screen.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_server, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        OpenServerGameBean bean = dataList.get(position);
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), bean.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(bean.getGame_name());
        holder.tv_game_type.setText(bean.getCategory_name());
        holder.tv_game_discount.setText(bean.getDiscount() + "");
        // Visibility is set in both branches because holders are recycled; a row without
        // show_discount == 1 must hide views that a previous row may have shown.
        if (bean.getShow_discount() == 1) {
            holder.tv_game_discount.setVisibility(View.VISIBLE);
            holder.tv_game_discount_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_game_discount.setVisibility(View.GONE);
            holder.tv_game_discount_unit.setVisibility(View.GONE);
        }
        String startTime = bean.getStart_time();
        if (startTime != null) {
            // Shows the second space-separated token when there is one, so a value like "day time"
            // shows "time"; a value without a space is shown whole.
            String[] split = startTime.split(" ");
            if (split.length > 1) {
                holder.tv_date.setText(split[1]);
            } else {
                holder.tv_date.setText(split[0]);
            }
        } else {
            holder.tv_date.setText("");
        }
        holder.tv_server_name.setText(bean.getServer_name());

        // A new listener is set on every bind so a recycled row opens the detail page, by gid, for
        // the game it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), bean.getGid());
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public OpenServerGameBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live backing list, so callers that change it alter what the adapter shows
     * without any change notification.
     */
    public List<OpenServerGameBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        TextView tv_date;
        TextView tv_server_name;

        public GameItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            iv_game = rootView.findViewById(R.id.iv_game);
            tv_game_name = rootView.findViewById(R.id.tv_game_name);
            tv_game_type = rootView.findViewById(R.id.tv_game_type);
            tv_game_discount = rootView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = rootView.findViewById(R.id.tv_game_discount_unit);
            tv_date = rootView.findViewById(R.id.tv_date);
            tv_server_name = rootView.findViewById(R.id.tv_server_name);
        }
    }

}
