/*
 * Fills a vertical list of game cards for one home module: icon, name, discount label, online
 * player count, category, server start text and a row of tag chips. setData copies the given games
 * in and redraws. HomeGameAdapter keeps one instance per game row and calls setFromHome and
 * setData on each bind. Each card opens GameDetailActivity with the game's id when tapped.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.CustomVerticalCenterSpan;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

public class HomeItemGameAdapter extends RecyclerView.Adapter<HomeItemGameAdapter.GameItemHolder> {
    /**
     * Adapter-owned copy of the games; getList returns this same list, so edits through it are not
     * announced to the RecyclerView.
     */
    List<GameBean> dataList = new ArrayList<>();

    private boolean isFromHome = false;

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }

    /**
     * A null list is ignored and the current games stay; otherwise they are replaced and every
     * visible card is rebound.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_item_game, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {
        GameBean itemData = dataList.get(position);

        // Icon corners are rounded by dp2px(16); unlike the hot list, no placeholder drawable is
        // passed.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), itemData.getIcon(), DisplayUtils.dp2px(16), holder.iv_game);
        holder.tv_game_name.setText(itemData.getName());
        // INVISIBLE rather than GONE keeps the discount label's space, so neighbouring views keep
        // their positions whether or not a discount shows.
        if (itemData.getShow_discount() == 1){
            holder.tv_game_discount.setVisibility(View.VISIBLE);
        }else{
            holder.tv_game_discount.setVisibility(View.INVISIBLE);
        }

        // The unit character 折 is appended, and only that last character gets
        // CustomVerticalCenterSpan(10): for a discount of 5.5 the text is "5.5折", of length 4, and
        // the span covers index 3 to 4.
        SpannableStringBuilder style = new SpannableStringBuilder(itemData.getDiscount() + "折");
        style.setSpan(new CustomVerticalCenterSpan(10), style.length() - 1, style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        holder.tv_game_discount.setText(style);

        // The count is followed directly by the suffix 人在玩, with no separator.
        holder.tv_online_play_num.setText(itemData.getOnline_user_num() + "人在玩");
        holder.tv_game_type.setText(itemData.getCategory_name_text());
        // Builds one styled string from the server time text followed by the server type text,
        // with color_FF7B7B7B applied through the span builder.
        holder.tv_start_server_time.setText(
                new Spans.Builder().text(itemData.getServer_time_text())
                        .text(itemData.getServer_type_text())
                        .color(ColorUtils.getColor(R.color.color_FF7B7B7B))
                        .build());

        List<String> tags = itemData.getTags();
        // Holders are recycled, so old chips are cleared first; without this a rebound card would
        // show the previous game's tags plus the new ones.
        holder.flow_tag.removeAllViews();
        // A null tag list leaves the chip row empty; otherwise each tag gets its own inflated
        // chip, in list order.
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                // Inflating with the flow layout as parent but attachToRoot false gives the chip
                // layout params from that parent, and addView then attaches it once.
                View batchView = LayoutInflater.from(holder.flow_tag.getContext())
                        .inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView tagText = batchView.findViewById(R.id.tag_text);
                tagText.setText(tag);
                holder.flow_tag.addView(batchView);
            }
        }

        // The listener captures this bind's item, so a recycled card opens the game it currently
        // shows.
        holder.rootView.setOnClickListener(v -> GameDetailActivity.goGameDetails(holder.rootView.getContext(), itemData.getId()));
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    public GameBean getItemData(int position){
        return dataList.get(position);
    }

    public List<GameBean> getList(){
        return dataList;
    }

    /**
     * Holds the views of one game card; flow_tag is private, yet the outer adapter can read it
     * because Java lets an enclosing class reach its inner class's private members.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        private FlowTagLayout flow_tag;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            flow_tag = itemView.findViewById(R.id.flow_tag);
        }
    }
}
