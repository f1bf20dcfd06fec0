/*
 * Binds topic game rows, one per GameBean, from a list that setData copies. Each row shows the
 * icon, a width-capped name, the category name and the brief text. It also shows a discount
 * together with its unit label, plus four flags (activity, gift, server and vip), each visible
 * only when its value is 1. Tapping a row opens GameDetailActivity with the game's id field, not
 * gid.
 */
package com.valvonor.bizhewan.ui.home.adapter;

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

public class TopicGamesAdapter extends RecyclerView.Adapter<TopicGamesAdapter.GameItemHolder> {
    List<GameBean> dataList = new ArrayList<>();

    private boolean isFromHome =false;

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }

    /**
     * A null list keeps the current rows and skips the refresh.
     */
    public void setData(List<GameBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_game_item, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        GameBean item = dataList.get(position);

        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        // Caps the name at the screen width minus 188 dp. On a 1080 px screen where dp2px(188)
        // gives 564, the cap is 516 px.
        holder.tv_game_name.setMaxWidth(DisplayUtils.getScreenWidth()- DisplayUtils.dp2px(188));
        holder.tv_game_name.setText(item.getName());
        holder.tv_game_type.setText(item.getCategory_name());
        // The text is set even when hidden, and concatenating with "" turns the getDiscount value
        // into a string.
        holder.tv_game_discount.setText(item.getDiscount() + "");
        // The value and its unit share one condition, so they appear and vanish together, and GONE
        // removes their space.
        if (item.getShow_discount()==1){
            holder.tv_game_discount.setVisibility(View.VISIBLE);
            holder.tv_game_discount_unit.setVisibility(View.VISIBLE);
        }else {
            holder.tv_game_discount.setVisibility(View.GONE);
            holder.tv_game_discount_unit.setVisibility(View.GONE);
        }

        // Each flag is set to VISIBLE or GONE on every bind, so a recycled row never keeps a
        // previous game's badges. Only 1 shows a flag, and any other value hides it.
        if (item.getHas_activity()==1){
            holder.tv_game_activity.setVisibility(View.VISIBLE);
        }else {
            holder.tv_game_activity.setVisibility(View.GONE);
        }

        if (item.getHas_gift()==1){
            holder.tv_game_gift.setVisibility(View.VISIBLE);
        }else {
            holder.tv_game_gift.setVisibility(View.GONE);
        }

        if (item.getHas_server()==1){
            holder.tv_game_server.setVisibility(View.VISIBLE);
        }else {
            holder.tv_game_server.setVisibility(View.GONE);
        }

        if (item.getHas_vip()==1){
            holder.tv_game_vip.setVisibility(View.VISIBLE);
        }else {
            holder.tv_game_vip.setVisibility(View.GONE);
        }

        holder.tv_game_decs.setText(item.getBrief());

        // Passes getId here, while both search adapters pass getGid.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getId());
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
     * Returns the live internal list, so changes made through it show only after the caller
     * triggers a notify.
     */
    public List<GameBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        TextView tv_game_gift;
        TextView tv_game_activity;
        TextView tv_game_server;
        TextView tv_game_vip;
        TextView tv_game_decs;
        View view_line;

        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = itemView.findViewById(R.id.tv_game_discount_unit);
            tv_game_gift = itemView.findViewById(R.id.tv_game_gift);
            tv_game_activity = itemView.findViewById(R.id.tv_game_activity);
            tv_game_server = itemView.findViewById(R.id.tv_game_server);
            tv_game_vip = itemView.findViewById(R.id.tv_game_vip);
            tv_game_decs = itemView.findViewById(R.id.tv_game_decs);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
