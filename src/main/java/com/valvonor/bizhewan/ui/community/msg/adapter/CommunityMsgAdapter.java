package com.valvonor.bizhewan.ui.community.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CommunityMsgInfoBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

/**
 * Message category list. A row tap reports that row's msg_type to the callback, and read_status
 * drives the unread dot.
 */
public class CommunityMsgAdapter extends BottomAdapter<CommunityMsgInfoBean, CommunityMsgAdapter.MsgItemHolder> {

    private ItemClickCallback mItemClickCallback;

    public CommunityMsgAdapter(FragmentActivity activity) {
        super(activity);
    }

    public void setmItemClickCallback(ItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    @Override
    protected MsgItemHolder onCreateItemHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_community_all_msg_view, viewGroup, false);
        return new MsgItemHolder(view);
    }

    @Override
    protected void onBindItemHolder(MsgItemHolder holder, int position) {
        CommunityMsgInfoBean item = getItem(position);
        GlideUtil.loadImg(holder.iv_icon.getContext(), item.getIcon(), holder.iv_icon);
        holder.tv_title.setText(item.getTitle());
        holder.tv_sub_title.setText(item.getSub_title());
        holder.tv_time.setText(item.getMsg_time());

            // Only read_status 1 hides the dot. Any other value shows it.
            if (item.getRead_status() == 1) {
                holder.tv_msg_dot.setVisibility(View.GONE);
            } else {
                holder.tv_msg_dot.setVisibility(View.VISIBLE);
            }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap does nothing.
                if (null != mItemClickCallback) {
                    mItemClickCallback.onItemClick(item.getMsg_type());
                }
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder getLoadFinishHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data_big_layout, parent, false);
        return new LoadFinishHolder(view);
    }

    public class MsgItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title, tv_sub_title, tv_time;
        TextView tv_msg_dot;
        View rootView;

        public MsgItemHolder(View itemView) {
            super(itemView);
            // Here the whole item view is the click target.
            rootView = itemView;
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_msg_dot = (TextView) itemView.findViewById(R.id.tv_msg_dot);
        }
    }

    public interface ItemClickCallback {
        public void onItemClick(int msgType);
    }

    /**
     * Marks every entry with the given msgType as read (read_status 1) and redraws, so their dots
     * hide. A type not in the list changes nothing.
     */
    public void notifyMsgReadState(int msgType){
        List<CommunityMsgInfoBean> lists = getLists();
        for (int i=0;i<lists.size();i++){
            Object object = lists.get(i);
            // This also skips null entries, since instanceof is false for null.
            if (object instanceof CommunityMsgInfoBean) {
                CommunityMsgInfoBean info = (CommunityMsgInfoBean) object;
                if (info.getMsg_type() == msgType){
                    info.setRead_status(1);
                }
            }
        }
        notifyDataSetChanged();
    }
}
