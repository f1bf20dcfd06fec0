/*
 * Shows a ranked list of games in a RecyclerView, one item_ranking_common row per GameBean.
 * setData copies a new list into the adapter's own list and redraws every row. onBindViewHolder
 * works out the rank label, its colour and its weight from the row position, then fills in icon,
 * name, category, discount and brief. Tapping a row opens the detail screen for that game's id.
 * GameItemHolder looks up the row's views once, and every later bind reuses them.
 */
package com.valvonor.bizhewan.ui.home.ranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingCommonAdapter extends RecyclerView.Adapter<RankingCommonAdapter.GameItemHolder> {

    /**
     * Owned by the adapter; getList returns this same list, so changes made through it are not
     * announced with notifyDataSetChanged.
     */
    List<GameBean> dataList = new ArrayList<>();

    public RankingCommonAdapter() {
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears every row.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_common, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {

        GameBean itemBean = dataList.get(position);
        // Positions are zero-based, so position 0 shows "1" and position 98 shows "99"; from
        // position 99 (the 100th row) on, the label is "...".
        if(position < 99){
            holder.tv_ranking.setText(String.valueOf(position + 1));
        }else {
            holder.tv_ranking.setText("...");
        }

        // Positions 0 to 2 (ranks 1 to 3) get the highlight colour. Both branches set a value
        // because holders are recycled, and a reused row would otherwise keep a colour from its
        // last use.
        if(position<=2){
            holder.tv_ranking.setTextColor(holder.tv_ranking.getContext().getResources().getColor(R.color.color_zhekou));
        }else {
            holder.tv_ranking.setTextColor(holder.tv_ranking.getContext().getResources().getColor(R.color.text_common));
        }

        // Ranks 1 to 50 (positions 0 to 49) are bold and later ranks are normal; setting both
        // again resets recycled rows.
        if(position<50){
            holder.tv_ranking.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            holder.tv_ranking.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // The icon is drawn with an 8dp corner radius, converted to pixels for the current screen.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), itemBean.getIcon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(itemBean.getName());
        holder.tv_game_type.setText(itemBean.getCategory_name());
        // Appending to an empty string turns the discount value into its text form before it is
        // shown.
        holder.tv_game_discount.setText(itemBean.getDiscount() + "");
        // Only a show_discount value of exactly 1 shows the discount and its unit together; any
        // other value hides both.
        if(itemBean.getShow_discount()==1){
            holder.tv_game_discount.setVisibility(View.VISIBLE);
            holder.tv_game_discount_unit.setVisibility(View.VISIBLE);
        }else {
            holder.tv_game_discount.setVisibility(View.GONE);
            holder.tv_game_discount_unit.setVisibility(View.GONE);
        }
        holder.tv_game_decs.setText(itemBean.getBrief());

        // A new listener is set on every bind, replacing the old one, and it holds the game bound
        // at this moment, so a recycled row opens the right game.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.goGameDetails(holder.rootView.getContext(), itemBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Reads straight from the backing list, so a position outside 0 to getItemCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public GameBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<GameBean> getList() {
        return dataList;
    }


    /**
     * Looks up each child view once when the row is created, so binds do no view lookups.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {

        TextView tv_ranking;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        TextView tv_game_decs;

        View rootView;

        public GameItemHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            tv_ranking = itemView.findViewById(R.id.tv_ranking);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = itemView.findViewById(R.id.tv_game_discount_unit);
            tv_game_decs = itemView.findViewById(R.id.tv_game_decs);
        }
    }
}
