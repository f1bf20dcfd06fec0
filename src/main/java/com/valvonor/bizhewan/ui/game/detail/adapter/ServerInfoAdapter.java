/*
 * Binds server opening entries, each row showing a date, a time, a title and a server name. Rows
 * whose is_start is "1" are drawn in grey with a grey line and background; the rest use the normal
 * text colour, a green line and the regular background. Both branches set every styled view, so a
 * recycled row never keeps colours from the other state. start_time is split into the date and
 * time views.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.ServerInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ServerInfoAdapter extends RecyclerView.Adapter<ServerInfoAdapter.MyHolder> {
    List<ServerInfoBean> dataList = new ArrayList<>();

    public void setData(List<ServerInfoBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ServerInfoAdapter.MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_info, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        ServerInfoBean item = dataList.get(position);

        // Compared as a string from the literal side, so a null or any value other than "1" counts
        // as not started.
        if ("1".equals(item.getIs_start())) {  //is_start 为 1 表示已开始
            // 说明已经开测
            holder.tv_start_date.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_grey_decs));
            holder.tv_start_time.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_grey_decs));
            holder.tv_state.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_grey_decs));
            holder.tv_server_name.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_grey_decs));
            holder.iv_dot.setImageResource(R.drawable.ic_start_server_dot);
            holder.view_line.setBackgroundColor(holder.view_line.getContext().getResources().getColor(R.color.line_common));
            holder.ll_container.setBackgroundResource(R.drawable.server_info_gray_corner_bg);

        } else { //说明没有开测
            holder.tv_start_date.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_common));
            holder.tv_start_time.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_common));
            holder.tv_state.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_common));
            holder.tv_server_name.setTextColor(holder.iv_dot.getContext().getResources().getColor(R.color.text_common));
            holder.iv_dot.setImageResource(R.drawable.ic_start_server_soon_dot);
            holder.view_line.setBackgroundColor(holder.view_line.getContext().getResources().getColor(R.color.green_common));
            holder.ll_container.setBackgroundResource(R.drawable.server_info_corner_bg);
        }


        // A value containing a space fills the date with the part before it and the time with the
        // part after, and any further parts are dropped. Without a space the last two characters
        // become the time, so "abcd" gives date "ab" and time "cd". Values of two characters or
        // fewer set neither view.
        String start_time = item.getStart_time();
        if (start_time != null) {
            String[] s = start_time.split(" ");
            if (s.length == 1) {
                String s1 = s[0];
                if (s1.length() > 2) {
                    String date = s1.substring(0, s1.length() - 2); //截取末两位之前的部分
                    holder.tv_start_date.setText(date);
                    String time = s1.substring(s1.length() - 2); //截取末两位
                    holder.tv_start_time.setText(time);
                }
            }
            if (s.length > 1) {
                holder.tv_start_date.setText(s[0]);
                holder.tv_start_time.setText(s[1]);
            }
        }
        // Title and name are set on every bind whatever start_time holds.
        holder.tv_state.setText(item.getTitle());
        holder.tv_server_name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Throws for a position outside dataList, as getItemCount bounds what the list can request.
     */
    public ServerInfoBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Caches the row's views once; iv_dot and view_line draw the started or upcoming marker.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_start_date;
        TextView tv_start_time;
        ImageView iv_dot;
        LinearLayout ll_container;
        TextView tv_state;
        TextView tv_server_name;
        TextView tv_remind_btn;
        View view_line;

        public MyHolder(View view) {
            super(view);
            tv_start_date = view.findViewById(R.id.tv_start_date);
            tv_start_time = view.findViewById(R.id.tv_start_time);
            iv_dot = view.findViewById(R.id.iv_dot);
            ll_container = view.findViewById(R.id.ll_container);
            tv_state = view.findViewById(R.id.tv_state);
            tv_server_name = view.findViewById(R.id.tv_server_name);
            tv_remind_btn = view.findViewById(R.id.tv_remind_btn);
            view_line = view.findViewById(R.id.view_line);
        }
    }
}
