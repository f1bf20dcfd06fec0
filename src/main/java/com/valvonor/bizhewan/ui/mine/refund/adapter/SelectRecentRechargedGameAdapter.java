/*
 * Binds recently recharged games to item_select_recent_recharged_game rows. Each row shows a game
 * icon with rounded corners, a package name, a platform name and a platform icon, with images
 * loaded through GlideUtil. The adapter keeps its own copy of the list, which setData replaces. A
 * row click hands that row's RecentGameBean to the SelectedGameCallback given to the constructor.
 */
package com.valvonor.bizhewan.ui.mine.refund.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectRecentRechargedGameAdapter extends RecyclerView.Adapter<SelectRecentRechargedGameAdapter.PayWayHolder> {

    private List<RecentGameBean> dataList = new ArrayList<RecentGameBean>();
    private TranslateAnimation ta;
    private TranslateAnimation ta2;
    private int selectedPosition = 0;
    /**
     * Receives every row click. Clicks call it directly, so it must not be null.
     */
    private SelectedGameCallback callback;

    public SelectRecentRechargedGameAdapter(SelectedGameCallback callback) {
        this.callback = callback;
    }

    /**
     * A null list is ignored and keeps the current rows, while any other list replaces them and
     * redraws every row.
     */
    public void setData(List<RecentGameBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_recent_recharged_game, viewGroup, false);
        return new PayWayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        final RecentGameBean item = dataList.get(position);
        // The game icon gets an 8 dp corner radius, converted to pixels first. The platform icon
        // below is loaded without rounding.
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getGame_icon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(item.getPackage_name());
        holder.tv_platform_name.setText(item.getPlatform_name());
        GlideUtil.loadImg(holder.iv_platform_icon.getContext(), item.getPlatform_icon(), holder.iv_platform_icon);
        // The listener is set again on each bind and captures this row's final item, so a recycled
        // row reports the game it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelected(item);
            }
        });
    }

    public class PayWayHolder extends RecyclerView.ViewHolder {
        ImageView iv_game;
        TextView tv_game_name;
        ImageView iv_platform_icon;
        TextView tv_platform_name;
        LinearLayout ll_zhekou;
        TextView tv_first_discount;
        TextView tv_continue_discount;

        View rootView;

        public PayWayHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            iv_platform_icon = itemView.findViewById(R.id.iv_platform_icon);
            tv_platform_name = itemView.findViewById(R.id.tv_platform_name);
            ll_zhekou = itemView.findViewById(R.id.ll_zhekou);
            tv_first_discount = itemView.findViewById(R.id.tv_first_discount);
            tv_continue_discount = itemView.findViewById(R.id.tv_continue_discount);
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Returns the row at position straight from the list, and throws IndexOutOfBoundsException
     * outside 0 to getItemCount() minus 1.
     */
    public RecentGameBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the internal list itself rather than a copy. Changes made through it alter the
     * adapter's rows without notifying the RecyclerView.
     */
    public List<RecentGameBean> getList() {
        return dataList;
    }

    /**
     * Called once per row click, on the main thread where click listeners run, with the bean bound
     * to that row.
     */
    public interface SelectedGameCallback {
        void onSelected(RecentGameBean game);
    }

}
