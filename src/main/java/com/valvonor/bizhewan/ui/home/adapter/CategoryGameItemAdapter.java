/*
 * Binds a list of game cards, each with a rounded icon, name, player-count text, category, server
 * time and type, a bonus tag or discount box, tag chips and a brief. Tapping a card opens the game
 * detail screen for that game's id. setData replaces the whole list and redraws every row.
 * getItemData and getList give direct access to the backing list.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.TextUtils;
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

public class CategoryGameItemAdapter extends RecyclerView.Adapter<CategoryGameItemAdapter.GameItemHolder> {
    List<GameBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay. A non-null list, even an empty one,
     * replaces the contents of the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    public void setData(List<GameBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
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
        GameBean bean = dataList.get(position);
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), bean.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(bean.getName());
        String online_play_num = bean.getUser_num_text();
        // Null or empty player-count text is shown as blank, so a reused holder does not keep the
        // previous card's value.
        if (TextUtils.isEmpty(online_play_num)) {
            holder.tv_online_play_num.setText("");
        } else {
            holder.tv_online_play_num.setText(online_play_num);
        }
        holder.tv_game_type.setText(bean.getCategory_name_text());
        holder.tv_start_server_time.setText(bean.getServer_time_text());
        holder.tv_start_server_type.setText(bean.getServer_type_text());
        // When is_bonus is "1", the bonus tag shows and the discount box is removed entirely.
        // Otherwise the tag is hidden, and the discount box shows only when show_discount is 1; if
        // not, it is INVISIBLE and still keeps its space in the layout.
        if ("1".equals(bean.getIs_bonus())) {
            holder.tv_fuli_tag.setVisibility(View.VISIBLE);
            holder.ll_zhekou.setVisibility(View.GONE);
        } else {
            holder.tv_fuli_tag.setVisibility(View.GONE);
            if (bean.getShow_discount() == 1) {
                holder.ll_zhekou.setVisibility(View.VISIBLE);
            } else {
                holder.ll_zhekou.setVisibility(View.INVISIBLE);
            }
        }
        // The discount text is set whatever the box's visibility, so it is ready if the box is
        // shown.
        holder.tv_game_discount.setText("" + bean.getDiscount());
        List<String> tagList = bean.getTags();
        // A recycled holder still carries the previous game's tag chips, so they are removed
        // before this game's tags are inflated.
        holder.flow_tag.removeAllViews();
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                String tagStr = tagList.get(i);
                View inflate = LayoutInflater.from(holder.flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tag_text = inflate.findViewById(R.id.tag_text);
                tag_text.setText(tagStr);
                holder.flow_tag.addView(inflate);
            }

        }
        holder.tv_game_decs.setText(bean.getBrief());
        // The listener is replaced on every bind, so it captures the bean of the current position
        // and not that of an earlier item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), bean.getId());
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
     * Holds the views looked up once from item_category_game_item, so each bind avoids repeated
     * findViewById calls.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_online_play_num;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        TextView tv_start_server_time;
        TextView tv_start_server_type;
        FlowTagLayout flow_tag;
        LinearLayout ll_zhekou;
        TextView tv_game_decs;
        TextView tv_fuli_tag;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = itemView.findViewById(R.id.tv_game_discount_unit);
            tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            tv_start_server_type = itemView.findViewById(R.id.tv_start_server_type);
            flow_tag = itemView.findViewById(R.id.flow_tag);
            ll_zhekou = itemView.findViewById(R.id.ll_zhekou);
            tv_game_decs = itemView.findViewById(R.id.tv_game_decs);
            tv_fuli_tag = itemView.findViewById(R.id.tv_fuli_tag);
        }
    }
}
