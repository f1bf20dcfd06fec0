package com.valvonor.bizhewan.ui.community.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowStatusBean;
import com.valvonor.bizhewan.model.community.FollowUserBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

/**
 * Follower and following rows. Each row has a follow button whose label and style come from the
 * item's status.
 */
public class CommunityFollowFansAdapter extends BottomAdapter<FollowUserBean, CommunityFollowFansAdapter.MsgItemHolder> {

    private ItemClickCallback mItemClickCallback;

    public CommunityFollowFansAdapter(FragmentActivity activity) {
        super(activity);
    }

    public void setmItemClickCallback(ItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    @Override
    protected MsgItemHolder onCreateItemHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_community_follow_fans_view, viewGroup, false);
        return new MsgItemHolder(view);
    }

    @Override
    protected void onBindItemHolder(MsgItemHolder holder, int position) {
        FollowUserBean item = getItem(position);
        GlideUtil.loadImg(holder.iv_icon.getContext(), item.getIcon(), holder.iv_icon);
        holder.tv_nick_name.setText(item.getNickname());
        // Status 1 and 3 share the gray outline style and differ only in label. Status 2 and any
        // other value, including 0, get the same blue "关注" button.
        if (item.getStatus() == 1) {
            holder.tv_follow_btn.setText("已关注");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF010101));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_text_thin_line_gray_btn_corner_bg);
        } else if (item.getStatus() == 3) {
            holder.tv_follow_btn.setText("互关");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF010101));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_text_thin_line_gray_btn_corner_bg);
        } else if (item.getStatus() == 2) {
            holder.tv_follow_btn.setText("关注");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF2195F2));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_baby_blue_big_corner_bg);
        } else {
            holder.tv_follow_btn.setText("关注");
            holder.tv_follow_btn.setTextColor(holder.tv_follow_btn.getResources().getColor(R.color.color_FF2195F2));
            holder.tv_follow_btn.setBackgroundResource(R.drawable.common_baby_blue_big_corner_bg);
        }

        // Listeners are set on every bind, replacing those of the previous item this recycled
        // holder showed.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is turned into a string because the activity takes the id as text.
                UserHomePageActivity.startActivity(holder.rootView.getContext(), "" + item.getUid());
            }
        });

        holder.tv_follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only sends the request. The button keeps its look until the server
                // answers.
                followOperate(position, item);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder getLoadFinishHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data_big_layout, parent, false);
        TextView tv_load_finish = (TextView) view.findViewById(R.id.tv_load_finish);
        tv_load_finish.setText("暂无更多");
        return new LoadFinishHolder(view);
    }

    public class MsgItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_nick_name;
        View rootView;
        TextView tv_follow_btn;

        public MsgItemHolder(View itemView) {
            super(itemView);
            // The row click target is the item_root child, not the whole item view.
            rootView = itemView.findViewById(R.id.item_root);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_nick_name = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tv_follow_btn = (TextView) itemView.findViewById(R.id.tv_follow_btn);
        }
    }

    /**
     * Applies the status returned by the server to the item. A null model leaves the status as it
     * was, but the list is still redrawn. On failure nothing changes.
     */
    private void followOperate(int position, FollowUserBean item) {
        CommunityRepository.getInstance().followPersonOperate(item.getUid(), new ResultCallback<FollowStatusBean>() {
            @Override
            public void onSuccess(FollowStatusBean model) {
                if (null != model) {
                    item.setStatus(model.getFollow_status());
                }
                // The whole list is redrawn so the button on this row picks up the new status.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public interface ItemClickCallback {
        public void onItemClick(int msgType);
    }
}
