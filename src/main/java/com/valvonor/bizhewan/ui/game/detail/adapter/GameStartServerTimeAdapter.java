/*
 * Lists a game's servers with their start times. Each row shows a ServerInfoBean's server_time
 * text in the day view, next to its server_name. Rows only display data; no click handling is
 * attached.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.ServerInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GameStartServerTimeAdapter extends RecyclerView.Adapter<GameStartServerTimeAdapter.MyHolder> {

    public class MyHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView tv_day;
        TextView tv_time;
        TextView tv_server_name;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_server_name = itemView.findViewById(R.id.tv_server_name);
        }
    }

    /**
     * Backing list filled by setData; a null list leaves the previous rows in place.
     */
    List<ServerInfoBean> dataList = new ArrayList<>();

    public void setData(List<ServerInfoBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without being attached to the parent, because RecyclerView adds them
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_start_server_time, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ServerInfoBean item = dataList.get(position);

        // server_time is shown as received, with no date parsing or formatting.
        holder.tv_day.setText(item.getServer_time());
        holder.tv_server_name.setText(item.getServer_name());
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Returns the live entry at position; an out-of-range position makes List.get throw.
     */
    public ServerInfoBean getItemData(int position) {
        return dataList.get(position);
    }

}
