/*
 * Binds GameHotExplodeBean rows to a RecyclerView. Each row shows an icon, name, discount or bonus
 * tag, player count, category, server opening text, tag chips and a cover image, and tapping the
 * row opens GameDetailActivity for that game's id. setData copies the given rows into the
 * adapter's own list, so later edits to the caller's list appear only after setData is called
 * again. GameItemHolder looks up its child views once, and onBindViewHolder resets the shown views
 * on every bind because holders are reused for other positions.
 */
package com.valvonor.bizhewan.ui.home.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameHotExplodeBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HotExplodeGameAdapter extends RecyclerView.Adapter<HotExplodeGameAdapter.GameItemHolder> {

    List<GameHotExplodeBean> dataList = new ArrayList<>();

    /**
     * A null argument is ignored and keeps the current rows. Any other list, even an empty one,
     * replaces every row and triggers a full redraw.
     */
    public void setData(List<GameHotExplodeBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }

    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row view itself.
     */
    @Override


    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_explode_game, parent, false);
        return new GameItemHolder(convertView);

    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        final GameHotExplodeBean item = dataList.get(position);
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon()
                , DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(item.getName());
        // Concatenating with an empty string turns the discount into a String, so it is always
        // shown as text.
        holder.tv_game_discount.setText(item.getDiscount() + "");
        // Only the exact string "1" counts as a bonus game, which shows the bonus tag and removes
        // the discount block. Any other value, including null, falls through to the discount
        // branch.
        if ("1".equals(item.getIs_bonus())) {
            holder.tv_fuli_tag.setVisibility(View.VISIBLE);
            holder.ll_zhekou.setVisibility(View.GONE);
        } else {
            holder.tv_fuli_tag.setVisibility(View.GONE);
            if (item.getShow_discount() == 1) {
                holder.ll_zhekou.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the discount block's space, so the neighbouring
                // views do not shift when the discount is hidden.
                holder.ll_zhekou.setVisibility(View.INVISIBLE);
            }

        }

        // A new listener is set on every bind and captures this position's item, so a recycled
        // holder opens the newly bound game rather than the previous one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getId());
            }
        });

        holder.tv_online_play_num.setText(item.getOnline_user_num() + "人在玩");
        holder.tv_game_type.setText(item.getCategory_name_text());

        holder.tv_start_server_time.setText(item.getServer_time_text());
        holder.tv_start_server_type.setText(item.getServer_type_text());

        List<String> labels = item.getTags();
        // A recycled holder still carries the previous item's chips, so they are removed before
        // one chip is inflated per tag. A null tag list leaves the row with no chips.
        holder.flow_tag.removeAllViews();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                String tagText = labels.get(i);

                View childView = LayoutInflater.from(holder.flow_tag.getContext())
                        .inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tag_name = (TextView) childView.findViewById(R.id.tag_text);
                tag_name.setText(tagText);
                holder.flow_tag.addView(childView);
            }
        }
        GlideUtil.loadImg(holder.iv_cover_img.getContext(), item.getPic(), holder.iv_cover_img, R.drawable.def_image_big);

    }
    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * No bounds check is done, so position must lie in 0..getItemCount()-1, or List.get throws
     * IndexOutOfBoundsException.
     */
    public GameHotExplodeBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy. Editing it changes what gets bound without
     * notifying the RecyclerView.
     */
    public List<GameHotExplodeBean> getList() {
        return dataList;
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated, so binding does not
     * repeat findViewById calls.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {

        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        LinearLayout ll_zhekou;
        TextView tv_game_decs;

        RoundedImageView iv_cover_img;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        TextView tv_start_server_type;
        private FlowTagLayout flow_tag;
        TextView tv_fuli_tag;

        View rootView;

        public GameItemHolder(View view) {
            super(view);
            rootView = view;
            iv_game = (ImageView) view.findViewById(R.id.iv_game);
            tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
            tv_game_type = (TextView) view.findViewById(R.id.tv_game_type);
            tv_game_discount = (TextView) view.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = (TextView) view.findViewById(R.id.tv_game_discount_unit);
            ll_zhekou = (LinearLayout) view.findViewById(R.id.ll_zhekou);
            tv_game_decs = (TextView) view.findViewById(R.id.tv_game_decs);
            iv_cover_img = (RoundedImageView) view.findViewById(R.id.iv_cover_img);
            tv_online_play_num = (TextView) view.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = (TextView) view.findViewById(R.id.tv_start_server_time);
            tv_start_server_type = (TextView) view.findViewById(R.id.tv_start_server_type);
            flow_tag = view.findViewById(R.id.flow_tag);
            tv_fuli_tag = view.findViewById(R.id.tv_fuli_tag);
        }
    }


}
