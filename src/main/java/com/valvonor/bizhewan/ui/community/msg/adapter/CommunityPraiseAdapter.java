package com.valvonor.bizhewan.ui.community.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CommunityReplyPraiseInfoBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

/**
 * Reply and like notification rows showing the sender, the content and the post they refer to.
 */
public class CommunityPraiseAdapter extends BottomAdapter<CommunityReplyPraiseInfoBean, CommunityPraiseAdapter.MsgItemHolder> {

    private ItemClickCallback mItemClickCallback;

    public CommunityPraiseAdapter(FragmentActivity activity) {
        super(activity);
    }

    public void setmItemClickCallback(ItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    @Override
    protected MsgItemHolder onCreateItemHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_community_praise_view, viewGroup, false);
        return new MsgItemHolder(view);
    }

    @Override
    protected void onBindItemHolder(MsgItemHolder holder, int position) {
        CommunityReplyPraiseInfoBean item = getItem(position);
        GlideUtil.loadImg(holder.iv_icon.getContext(), item.getIcon(), holder.iv_icon);
        holder.tv_nick_name.setText(item.getFrom_nickname());
        holder.tv_time.setText(item.getUp_time());
        holder.tv_content.setText(item.getContent());
        holder.tv_origin_content.setText(item.getOrigin_content());
        holder.tv_circle_title.setText(item.getCircle_title());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // origin_type 2 opens the post with the extra flag set to true. Type 1 and any
                // other value open it without the flag.
                if (item.getOrigin_type() == 1) {
                    PostDetailActivity.goPostDetailActivity(holder.rootView.getContext(), item.getPost_id() + "");
                } else if (item.getOrigin_type() == 2) {
                    PostDetailActivity.goPostDetailActivity(holder.rootView.getContext(), item.getPost_id() + "", true);
                } else {
                    PostDetailActivity.goPostDetailActivity(holder.rootView.getContext(), item.getPost_id() + "");
                }
            }
        });

        // The avatar and nickname both open the sender's home page by from_uid. Taps on them are
        // handled here, not by the row listener.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.startActivity(holder.rootView.getContext(), "" + item.getFrom_uid());
            }
        });

        holder.tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.startActivity(holder.rootView.getContext(), "" + item.getFrom_uid());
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
        TextView tv_time, tv_content, tv_origin_content, tv_circle_title;
        View rootView;

        public MsgItemHolder(View itemView) {
            super(itemView);
            // The row listener sits on item_root, not on the whole item view.
            rootView = itemView.findViewById(R.id.item_root);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_nick_name = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_origin_content = (TextView) itemView.findViewById(R.id.tv_origin_content);
            tv_circle_title = (TextView) itemView.findViewById(R.id.tv_circle_title);
        }
    }

    public interface ItemClickCallback {
        public void onItemClick(int msgType);
    }
}
