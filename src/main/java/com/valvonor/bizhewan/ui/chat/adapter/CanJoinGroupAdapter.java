/*
 * Recycler adapter that shows groups the user may join, each row with an icon, a name and a join
 * button. Items and holder creation go through BaseAdapter, which calls the create and bind hooks
 * here. A tap on the join button hands that row's ChatGroupBean to whichever ItemClickCallback was
 * set last.
 */
package com.valvonor.bizhewan.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.chat.ChatGroupBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.utils.GlideUtil;

public class CanJoinGroupAdapter  extends BaseAdapter<ChatGroupBean,CanJoinGroupAdapter.MyHolder> {

    private ItemClickCallback callback;
    public void setCallback(ItemClickCallback callback){
        this.callback=callback;
    }

    public CanJoinGroupAdapter(FragmentActivity activity){
        super(activity);
    }

    @Override
    protected MyHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_can_join_group, parent, false);
        return new MyHolder(view);
    }

    @Override
    protected void onBindItemHolder(MyHolder holder, int position) {
        ChatGroupBean item = getItem(position);
        // A null item returns early, leaving the recycled views and their old click listener
        // unchanged.
        if(item==null){
            return;
        }
        GlideUtil.loadImg(holder.iv_group_icon.getContext(), item.getIcon(), holder.iv_group_icon);
        holder.tv_group_name.setText(item.getName());

        // The listener reads callback at tap time, so a callback set after binding still receives
        // the click; with none set, the tap does nothing.
        holder.tv_join_team.setOnClickListener(view -> {
            if(callback!=null){
                callback.onItemClick(item);
            }
        });
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_group_icon;
        TextView tv_group_name;
        TextView tv_join_team;

        public MyHolder(View view) {
            super(view);
            iv_group_icon = view.findViewById(R.id.iv_group_icon);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            tv_join_team = view.findViewById(R.id.tv_join_team);
        }
    }

    public interface ItemClickCallback{
        void onItemClick(ChatGroupBean item);
    }
}
