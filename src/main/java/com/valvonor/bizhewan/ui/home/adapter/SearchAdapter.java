/*
 * Renders game search results, one GameBean per row, on top of MoreRecyclerViewAdapter, which
 * supplies items by position through getData. Binding fills the icon, name and discount text,
 * chooses one badge (free, bonus or discount), and sets the player count, category and server
 * text. It then rebuilds the tag strip from the item's tag list. Tapping a row opens the game
 * detail screen with the item's id.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.base.adapter.MoreRecyclerViewAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

/**
 * 搜索游戏结果适配器
 */
public class SearchAdapter extends MoreRecyclerViewAdapter<GameBean, SearchAdapter.MyHolder> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected SearchAdapter.MyHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Inflates the item_search row layout without attaching it; RecyclerView adds it to the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new MyHolder(view);
    }

    @Override
    protected void onBindItemHolder(final SearchAdapter.MyHolder holder, int i) {
        final GameBean item = getData(i);
        // When no item exists at this position, the holder keeps whatever it showed before.
        if (item == null) {
            return;
        }
        // The icon gets rounded corners of 16dp, converted to pixels.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(16), holder.iv_game);
        holder.tv_game_name.setText(item.getName());
        holder.tv_game_discount.setText(item.getDiscount_text());

        // Badge priority is free, then bonus, then discount: an item with both is_free and
        // is_bonus set to "1" shows only the free image. Comparing as "1".equals(...) treats null
        // as not set.
        if ("1".equals(item.getIs_free())) {
            holder.iv_free.setVisibility(View.VISIBLE);
            holder.tv_fuli_tag.setVisibility(View.GONE);
            holder.ll_zhekou.setVisibility(View.GONE);
        } else if ("1".equals(item.getIs_bonus())) {
            holder.iv_free.setVisibility(View.GONE);
            holder.tv_fuli_tag.setVisibility(View.VISIBLE);
            holder.ll_zhekou.setVisibility(View.GONE);
        } else {
            holder.iv_free.setVisibility(View.GONE);
            holder.tv_fuli_tag.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE in the other branches, keeps the discount block's space, so
            // the row layout stays the same width when show_discount is not 1.
            if (item.getShow_discount() == 1) {
                holder.ll_zhekou.setVisibility(View.VISIBLE);
            } else {
                holder.ll_zhekou.setVisibility(View.INVISIBLE);
            }
        }

        String user_num_text = item.getUser_num_text();
        // An empty or null count is set explicitly to blank text so a recycled row does not keep
        // the previous game's count.
        if (TextUtils.isEmpty(user_num_text)) {
            holder.tv_online_play_num.setText("");
        } else {
            holder.tv_online_play_num.setText(user_num_text);
        }
        holder.tv_game_type.setText(item.getCategory_name_text());
        holder.tv_start_server_time.setText(item.getServer_time_text());
        holder.tv_start_server_type.setText(item.getServer_type_text());
        List<String> tags = item.getTags();
        // Old tag views are removed first because holders are reused; without this, tags from
        // earlier bindings would pile up in the strip.
        holder.flow_tag.removeAllViews();
        if (tags != null) {
            for (int m = 0; m < tags.size(); m++) {
                String tag = tags.get(m);
                // Each tag gets a fresh game_fuli_tag_item view, inflated against the strip for
                // layout params but added by addView.
                View tagView = LayoutInflater.from(holder.flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tv_tag = (TextView) tagView.findViewById(R.id.tag_text);
                tv_tag.setText(tag);
                holder.flow_tag.addView(tagView);
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates with item.getId(); the captured final item keeps the tap tied to this
                // binding.
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getId());
            }
        });

    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        ImageView iv_free;
        LinearLayout ll_zhekou;
        FlowTagLayout flow_tag;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        TextView tv_start_server_type;
        TextView tv_fuli_tag;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            iv_game = (ImageView) itemView.findViewById(R.id.iv_game);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_game_type = (TextView) itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = (TextView) itemView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = (TextView) itemView.findViewById(R.id.tv_game_discount_unit);
            iv_free = (ImageView) itemView.findViewById(R.id.iv_free);
            ll_zhekou = (LinearLayout) itemView.findViewById(R.id.ll_zhekou);
            flow_tag = (FlowTagLayout) itemView.findViewById(R.id.flow_tag);
            tv_online_play_num = (TextView) itemView.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = (TextView) itemView.findViewById(R.id.tv_start_server_time);
            tv_start_server_type = (TextView) itemView.findViewById(R.id.tv_start_server_type);
            tv_fuli_tag = (TextView) itemView.findViewById(R.id.tv_fuli_tag);
        }
    }

}
