/*
 * Recycler adapter for the hot-groups grid. setData copies a list into the adapter's own backing
 * list and redraws everything. Each bound cell shows an icon, a name and a member count, and a tap
 * anywhere on the cell passes its ChatGroupBean to the registered ItemClickCallback.
 */
package com.valvonor.bizhewan.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.chat.ChatGroupBean;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HotChatGroupAdapter extends RecyclerView.Adapter<HotChatGroupAdapter.MyHolder> {
    List<ChatGroupBean> dataList= new ArrayList<>();

    private ItemClickCallback callback;
    public void setCallback(ItemClickCallback callback){
        this.callback=callback;
    }

    /**
     * A null list is ignored and keeps the current cells; any other list, even an empty one,
     * replaces them and refreshes the whole grid.
     */
    public void setData(List<ChatGroupBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_hot_chat_group, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ChatGroupBean item=dataList.get(position);
        GlideUtil.loadImg(holder.iv_group_icon.getContext(),item.getIcon(),holder.iv_group_icon);
        holder.tv_group_name.setText(item.getName());
        holder.tv_member_num.setText(item.getMembers_num());
        // The click reads callback when tapped, so setting it after binding still works; with none
        // set, the tap is dropped.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onItemClick(item);
                }
            }
        });
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_group_icon;
        TextView tv_group_name;
        TextView tv_member_num;

        public MyHolder(View view) {
            super(view);
            this.rootView=view;
            iv_group_icon = view.findViewById(R.id.iv_group_icon);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            tv_member_num=view.findViewById(R.id.tv_member_num);
        }
    }

    @Override
    public int getItemCount() {
        // In this class dataList is only cleared and refilled, never replaced, so the count is
        // simply its size.
        return dataList!=null?dataList.size():0;
    }

    /**
     * There is no bounds check: a position outside 0..getItemCount()-1 throws from List.get.
     */
    public ChatGroupBean getItemData(int position) {
        return dataList.get(position);
    }

    public interface ItemClickCallback{
        void onItemClick(ChatGroupBean item);
    }
}
