/*
 * Lists hot-search games in a RecyclerView, keeping its own copy of the items. setData copies a
 * non-null list in and redraws everything. onBindViewHolder fills each row and decides whether to
 * show a welfare badge or the discount block, and how wide the name may grow. A tap opens the game
 * detail page by id. getItemData lets callers read the game behind a position.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.MyHolder> {

    /**
     * Holds the adapter's own references, so later changes to the caller's list don't reach this
     * adapter until setData is called again.
     */
    List<GameBean> dataList = new ArrayList<>();

    public void setData(List<GameBean> gameBeans) {
        // A null argument keeps the current items and skips the redraw.
        if (gameBeans != null) {
            dataList.clear();
            this.dataList.addAll(gameBeans);
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final GameBean item = dataList.get(position);
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(item.getName());
        // Only the number is set here; unlike the suggest list, no 折 is appended to this text.
        holder.tv_game_discount.setText(item.getDiscount() + "");

        // There are three cases. is_bonus "1" shows the badge, removes the discount block and caps
        // the name at 110dp. show_discount 1 shows the discount with the same cap. Anything else
        // hides the discount but keeps its space and allows 150dp. Each branch sets all three
        // properties, so recycled rows keep no stale state.
        if ("1".equals(item.getIs_bonus())) {
            holder.tv_game_name.setMaxWidth(DisplayUtils.dp2px(110));
            holder.tv_fuli_tag.setVisibility(View.VISIBLE);
            holder.ll_zhekou.setVisibility(View.GONE);
        } else {
            holder.tv_fuli_tag.setVisibility(View.GONE);
            if (item.getShow_discount()==1) {
                holder.tv_game_name.setMaxWidth(DisplayUtils.dp2px(110));
                holder.ll_zhekou.setVisibility(View.VISIBLE);
            } else {
                holder.tv_game_name.setMaxWidth(DisplayUtils.dp2px(150));
                holder.ll_zhekou.setVisibility(View.INVISIBLE);
            }
        }

        // 游戏福利标签
        final List<String> tags = item.getTags();
        // Holders are recycled, so old tag views are removed before this game's tags are added.
        holder.flow_tag.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                final String tip = tags.get(i);
                final View button = LayoutInflater.from(holder.flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tag_text = button.findViewById(R.id.tag_text);
                // The tags are forced to 8sp here, whatever size the shared tag layout declares.
                tag_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                tag_text.setText(tip);
                holder.flow_tag.addView(button);
            }
        }
        holder.tv_online_play_num.setText(item.getOnline_user_num() + "人在玩");
        holder.tv_game_type.setText(item.getCategory_name_text());
        holder.tv_start_server_time.setText(item.getServer_time_text());
        holder.tv_start_server_type.setText(item.getServer_type_text());

        // A fresh listener captures this position's item. Note that it uses getId, while the
        // suggest adapter uses getGid.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so the RecyclerView shows no rows.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Reads the list directly, so a position outside 0..size-1 throws the usual ArrayList index
     * exception.
     */
    public GameBean getItemData(int position) {

        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that onBindViewHolder can attach the click listener to the whole row.
         */
        View rootView;// 根布局

        ImageView iv_game;// 游戏icon

        TextView tv_game_name;// 游戏名称

        TextView tv_game_type;// 游戏类型名称

        TextView tv_game_discount;// 游戏折扣

        // 游戏福利标识
        TextView tv_fuli_tag;
        // 游戏折扣单位
        TextView tv_game_discount_unit;
        // 游戏折扣父类
        LinearLayout ll_zhekou;

        FlowTagLayout flow_tag;// 游戏福利标签

        TextView tv_online_play_num;// 在线游玩人数

        TextView tv_start_server_time;// 开始服务的时间

        TextView tv_start_server_type;// 开启服务的类型


        /**
         * Each view is looked up once per holder, so repeated binds reuse these references instead
         * of searching the tree again.
         */
        public MyHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            iv_game = (ImageView) rootView.findViewById(R.id.iv_game);
            tv_game_name = (TextView) rootView.findViewById(R.id.tv_game_name);
            tv_game_type = (TextView) rootView.findViewById(R.id.tv_game_type);
            tv_game_discount = (TextView) rootView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = (TextView) rootView.findViewById(R.id.tv_game_discount_unit);
            ll_zhekou = (LinearLayout) rootView.findViewById(R.id.ll_zhekou);
            flow_tag = (FlowTagLayout) rootView.findViewById(R.id.flow_tag);
            tv_online_play_num = (TextView) rootView.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = (TextView) rootView.findViewById(R.id.tv_start_server_time);
            tv_start_server_type = (TextView) rootView.findViewById(R.id.tv_start_server_type);
            tv_fuli_tag = (TextView) rootView.findViewById(R.id.tv_fuli_tag);
        }
    }
}
