/*
 * Recycler adapter for the user's own groups, joining two sources per row: the team looked up by
 * tid in a map supplied through setCachedTeams, and the bean's RecentContact. The team gives the
 * icon, the name and the badge color; the recent contact gives the last-message line and the
 * unread count. setCachedTeams must be called before any row binds. setData replaces the rows and
 * redraws them, and taps pass the row bean to the ItemClickCallback.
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
import com.valvonor.bizhewan.model.chat.MyTeamWithRecentContactBean;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGroupAdapter extends RecyclerView.Adapter<MyGroupAdapter.MyHolder> {

    List<MyTeamWithRecentContactBean> dataList= new ArrayList<>();

    private ItemClickCallback callback;
    /**
     * The map is held by reference and not copied, so later changes to the caller's map show up on
     * the next bind.
     */
    private Map<String, Team> cachedTeams;

    public void setCachedTeams(Map<String, Team> cachedTeams) {
        this.cachedTeams = cachedTeams;
    }

    public void setCallback(ItemClickCallback callback){
        this.callback=callback;
    }

    /**
     * A null list leaves the rows unchanged; any other list replaces them.
     */
    public void setData(List<MyTeamWithRecentContactBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_group, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MyTeamWithRecentContactBean item=dataList.get(position);
        if(item==null){
            return;
        }
        String cid=item.getTid();
        // cachedTeams must be set first, because binding while it is still null throws
        // NullPointerException here. A tid missing from the map yields null and takes the
        // team-less branch.
        Team team=cachedTeams.get(cid);
        RecentContact recentContact=item.getRecentContact();

        if (team != null) {
            holder.iv_group_icon.setVisibility(View.VISIBLE);
            holder.tv_group_name.setVisibility(View.VISIBLE);

            GlideUtil.loadImg(holder.iv_group_icon.getContext(),team.getIcon(),holder.iv_group_icon);
            holder.tv_group_name.setText(team.getName());
            // The Mute and Manager notify types get the blue badge background; any other type gets
            // red.
            if(team.getMessageNotifyType()== TeamMessageNotifyTypeEnum.Mute||team.getMessageNotifyType()== TeamMessageNotifyTypeEnum.Manager){
                holder.tv_msg_count.setBackgroundResource(R.drawable.ic_chat_blue_msg_big);
            }else{
                holder.tv_msg_count.setBackgroundResource(R.drawable.ic_chat_red_msg_big);
            }
        }else{
            // Without a cached team, the icon and name are hidden but keep their space
            // (INVISIBLE), so the row layout does not shift.
            holder.iv_group_icon.setVisibility(View.INVISIBLE);
            holder.tv_group_name.setVisibility(View.INVISIBLE);
            holder.tv_msg_count.setBackgroundResource(R.drawable.ic_chat_red_msg_big);
        }
        if (recentContact != null) {
            holder.tv_last_msg.setVisibility(View.VISIBLE);
            // Shows the sender nickname and the content joined by a full-width colon, for example
            // nick：hello.
            holder.tv_last_msg.setText(recentContact.getFromNick()+"："+recentContact.getContent());

            // A zero or negative unread count hides the badge. Counts from 1 to 99 show the
            // number, and 100 or more show 99+, so 150 becomes 99+.
            if(recentContact.getUnreadCount()<=0){
                holder.tv_msg_count.setVisibility(View.GONE);
                holder.tv_msg_count.setText(""+recentContact.getUnreadCount());
            }else{
                holder.tv_msg_count.setVisibility(View.VISIBLE);
                if(recentContact.getUnreadCount()>99){
                    holder.tv_msg_count.setText("99+");
                }else{
                    holder.tv_msg_count.setText(""+recentContact.getUnreadCount());
                }
            }
        } else {
            // With no recent contact, the last message and the badge are both hidden but still
            // take up space.
            holder.tv_last_msg.setVisibility(View.INVISIBLE);
            holder.tv_msg_count.setVisibility(View.INVISIBLE);
        }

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
        TextView tv_last_msg;
        TextView tv_msg_count;

        public MyHolder(View view) {
            super(view);
            this.rootView=view;
            iv_group_icon = view.findViewById(R.id.iv_group_icon);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            tv_last_msg=view.findViewById(R.id.tv_last_msg);
            tv_msg_count=view.findViewById(R.id.tv_msg_count);
        }
    }

    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    /**
     * Throws for positions outside 0..getItemCount()-1.
     */
    public MyTeamWithRecentContactBean getItemData(int position) {
        return dataList.get(position);
    }

    public interface ItemClickCallback{
        void onItemClick(MyTeamWithRecentContactBean item);
    }
}
