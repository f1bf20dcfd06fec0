/*
 * Binds game cards for a reservation list, each showing icon, name, reservation count, category,
 * server opening text, tags and a reserve button. Holder creation and binding go through the
 * onCreateItemHolder and onBindItemHolder hooks of BottomAdapter, which also supplies getItem and
 * mContext. Tapping the card opens the game detail screen. Tapping the button opens
 * ReservationTipsDialog, and its callback marks the item as reserved in memory and redraws the
 * button.
 */
package com.valvonor.bizhewan.ui.home.tab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.dialog.ReservationTipsDialog;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

public class ReservationTabAdapter extends BottomAdapter<HomeTabGameBean, ReservationTabAdapter.GameItemHolder> {


    public ReservationTabAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    protected GameItemHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservation_tab, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    protected void onBindItemHolder(@NonNull GameItemHolder holder, int position) {
        HomeTabGameBean item = getItem(position);
        holder.tv_game_type.setVisibility(View.VISIBLE);
        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(16), holder.iv_game);
        holder.tv_game_name.setText(item.getName());
        // Formats the count with %d, so a count of 12 becomes "12人已预约".
        holder.tv_online_play_num.setText(String.format("%d人已预约", item.getSubscribe_num()));
        holder.tv_game_type.setText(item.getCategory_name_text());
        holder.tv_start_server_time.setText(item.getServer_time_text());
        holder.tv_start_server_type.setText(item.getServer_type_text());
        List<String> tags = item.getTags();
        // Tags are removed and inflated again on every bind because holders are recycled; a null
        // tag list leaves the row without tags.
        holder.flow_tag.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                View tagView = LayoutInflater.from(holder.flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, holder.flow_tag, false);
                TextView text = tagView.findViewById(R.id.tag_text);
                text.setText(tag);
                holder.flow_tag.addView(tagView);
            }
        }
        // Sets the button from the item's current state before listeners are attached, so a
        // recycled holder never shows the previous item's state.
        checkButtonState(item, holder);
        holder.tv_reservation.setFocusable(false);
        holder.rootView.setOnClickListener(view -> {
            GameDetailActivity.goGameDetails(holder.rootView.getContext(), item.getId());
        });
        holder.tv_reservation.setOnClickListener(view -> {
            // The callback changes only the in-memory item and redraws this holder's button
            // directly, without notifying the adapter.
            new ReservationTipsDialog(mContext, item.getId()).setCallback(() -> {
                item.setHad_subscribe(1);
                checkButtonState(item, holder);
            }).showDialog();
        });
    }

    /**
     * A reserved item shows "已预约" and disables the button so it cannot be tapped again; any other
     * value shows "预约" and keeps it enabled.
     */
    private void checkButtonState(HomeTabGameBean item, GameItemHolder holder) {
        if (item.getHad_subscribe() == 1) {
            holder.tv_reservation.setText("已预约");
            holder.tv_reservation.setEnabled(false);
        } else {
            holder.tv_reservation.setText("预约");
            holder.tv_reservation.setEnabled(true);
        }
    }


    /**
     * Holds the views of one reservation card, looked up once when the holder is created.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        TextView tv_start_server_type;
        private FlowTagLayout flow_tag;
        TextView tv_reservation;

        public GameItemHolder(View v) {
            super(v);
            rootView = v;
            iv_game = v.findViewById(R.id.iv_game);
            tv_game_name = v.findViewById(R.id.tv_game_name);
            tv_game_type = v.findViewById(R.id.tv_game_type);
            tv_online_play_num = v.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = v.findViewById(R.id.tv_start_server_time);
            tv_start_server_type = v.findViewById(R.id.tv_start_server_type);
            flow_tag = v.findViewById(R.id.flow_tag);
            tv_reservation = v.findViewById(R.id.tv_reservation);
        }
    }
}
