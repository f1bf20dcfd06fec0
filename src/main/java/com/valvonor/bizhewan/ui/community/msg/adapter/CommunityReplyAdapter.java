/*
 * Adapts reply and praise message entries into list rows on top of BottomAdapter, which supplies
 * getItem and the end-of-list footer that this class fills through getLoadFinishHolder.
 * onCreateItemHolder inflates a row and MsgItemHolder caches its views, then onBindItemHolder
 * copies the entry's avatar, nickname, action text, time, content, original content and circle
 * title into them. Taps lead out of the list: the row and the original content open the post
 * detail screen, while the avatar and nickname open the sender's home page.
 */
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
 * 社群-消息-收到的/发出的回复和点赞
 */
public class CommunityReplyAdapter extends BottomAdapter<CommunityReplyPraiseInfoBean, CommunityReplyAdapter.MsgItemHolder> {
    /**
     * Listener stored by setmItemClickCallback; it stays null until that setter is called.
     */
    private ItemClickCallback mItemClickCallback;
    public CommunityReplyAdapter(FragmentActivity activity){
        super(activity);
    }

    public void setmItemClickCallback(ItemClickCallback socialMsgItemClickCallback) {
        this.mItemClickCallback = socialMsgItemClickCallback;
    }

    @Override
    protected MsgItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the XML layout params while leaving the
        // attach step to RecyclerView.
        View inflate = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.item_community_reply_view, parent, false);
        MsgItemHolder itemHolder = new MsgItemHolder(inflate);
        return itemHolder;
    }

    @Override
    protected void onBindItemHolder(final MsgItemHolder holder, final int position) {
        // Position indexes BottomAdapter's data list, so only item rows reach this method, not the
        // footer.
        final CommunityReplyPraiseInfoBean item = getItem(position);
        GlideUtil.loadImg(holder.iv_icon.getContext(),item.getIcon(),holder.iv_icon);
        holder.tv_nick_name.setText(item.getFrom_nickname());
        holder.tv_action.setText(item.getAction_text());
        holder.tv_time.setText(item.getReply_time());
        holder.tv_content.setText(item.getContent());
        holder.tv_origin_content.setText(item.getOrigin_content());
        holder.tv_circle_title.setText(item.getCircle_title());

        // Listeners are set again on every bind, and each captures the final item, so a recycled
        // holder always opens the entry it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post id becomes a String by concatenation with "", and the third argument
                // true selects the same detail variant as the single-reply branch below.
                PostDetailActivity.goPostDetailActivity(
                        holder.rootView.getContext()
                        ,""+item.getPost_id(),true);
            }
        });
        // The avatar and the nickname both open the sender's home page, keyed by from_uid.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserHomePageActivity.startActivity(holder.rootView.getContext(),""+item.getFrom_uid());
            }
        });
        holder.tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserHomePageActivity.startActivity(holder.rootView.getContext(),""+item.getFrom_uid());
            }
        });
        holder.tv_origin_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An origin_type of 1 uses the two-argument call; every other value, including 0,
                // takes the three-argument call with true, the same as a tap on the row.
                if (item.getOrigin_type() == 1){//全部回复跳转列表界面
                    PostDetailActivity.goPostDetailActivity(
                            holder.rootView.getContext()
                            ,""+item.getPost_id());
                }else{                          //单独回复跳转详情
                    PostDetailActivity.goPostDetailActivity(
                            holder.rootView.getContext()
                            ,""+item.getPost_id(),true);
                }
            }
        });

    }

    @Override
    protected RecyclerView.ViewHolder getLoadFinishHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.item_no_more_data_big_layout, parent, false);
        TextView tv_load_finish = inflate.findViewById(R.id.tv_load_finish);
        tv_load_finish.setText("暂无更多");
        return new LoadFinishHolder(inflate);
    }

    /**
     * Each view is looked up by id once per holder, so binding a recycled row does no view search.
     */
    public class MsgItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_icon;
        TextView tv_nick_name;
        TextView tv_action;
        TextView tv_time;
        TextView tv_content;
        TextView tv_origin_content;
        TextView tv_circle_title;
        public MsgItemHolder(View itemView) {
            super(itemView);
            // rootView is the view with id item_root, which gets the whole-row click listener.
            rootView = itemView.findViewById(R.id.item_root);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_origin_content = itemView.findViewById(R.id.tv_origin_content);
            tv_circle_title = itemView.findViewById(R.id.tv_circle_title);
        }
    }
    /**
     * A callback that receives the position of the row involved.
     */
    public interface ItemClickCallback {
        void onItemClick(int position);
    }
}
