/*
 * Shows the second-level comments under a post as a RecyclerView list, each row filled from a
 * PostCommentBean. setData copies the caller's beans into the adapter's own list. onBindViewHolder
 * fills each row and wires its taps: the avatar opens the user's home page, the row reports the
 * comment id and nickname through SelectCommentCallback, and the praise count sends a praise
 * request through GamePostRepository. When that request returns, the bean is changed in place and
 * its row is redrawn at the bean's current index, so the request is tied to the bean object rather
 * than to the bound position.
 */
package com.valvonor.bizhewan.ui.game.zone.adapter;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子二级评论列表
 */

public class PostSubCommentAdapter extends RecyclerView.Adapter<PostSubCommentAdapter.PostCommentHolder> {


    private Handler mHandler = new Handler();
    private List<PostCommentBean> dataList = new ArrayList<>();

    public PostSubCommentAdapter() {
    }

    /**
     * Stays null until setSelectCommentCallback is called; row taps before then do nothing.
     */
    private PostSubCommentAdapter.SelectCommentCallback selectCommentCallback;

    public void setSelectCommentCallback(PostSubCommentAdapter.SelectCommentCallback selectCommentCallback) {
        this.selectCommentCallback = selectCommentCallback;
    }


    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The beans are
     * copied into the adapter's own list, so later changes to the caller's list are not seen here.
     */
    public void setData(List<PostCommentBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PostSubCommentAdapter.PostCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_sub_comment, parent, false);
        return new PostSubCommentAdapter.PostCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostSubCommentAdapter.PostCommentHolder holder, final int position) {
        final PostCommentBean item = dataList.get(position);
        if (item == null) {
            return;
        }
        GlideUtil.loadCircleImg(holder.iv_header.getContext(), item.getAvatar_url(), holder.iv_header, null, R.drawable.def_image);
        // Each bind sets a new listener on the recycled view, so it opens the page of the user now
        // bound rather than of a row that used this holder earlier.
        holder.iv_header.setOnClickListener(view -> {
            UserHomePageActivity.startActivity(view.getContext(), item.getUid());
        });
        holder.tv_nickname.setText(item.getFrom_nickname());
        // When the user is both admin and VIP, only the admin tag shows; otherwise each tag
        // follows its own flag. For example, admin 1 and VIP 1 shows admin only, and admin 0 and
        // VIP 1 shows VIP only.
        if (item.getIs_admin() == 1 && item.getIs_vip() == 1) {
            holder.iv_header_admin_tag.setVisibility(View.VISIBLE);
            holder.iv_header_vip_tag.setVisibility(View.GONE);
        } else {
            if (item.getIs_admin() == 1) {
                holder.iv_header_admin_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_header_admin_tag.setVisibility(View.GONE);
            }
            if (item.getIs_vip() == 1) {
                holder.iv_header_vip_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_header_vip_tag.setVisibility(View.GONE);
            }
        }
        if (item.getIs_author() == 1) {
            holder.tv_author_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_author_tag.setVisibility(View.GONE);
        }
        String onlineTimeText = item.getOnline_time_text();
        holder.tv_play_duration.setText(onlineTimeText);
        //在线时长为空时隐藏
        if (onlineTimeText != null && onlineTimeText.length() > 0) {
            holder.tv_play_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_play_duration.setVisibility(View.GONE);

        }

        // Replacing the listener on every bind keeps the reported comment id and nickname those of
        // the row now shown.
        holder.rl_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCommentCallback != null) {
                    selectCommentCallback.onSelectComment(item.getComment_id(), item.getFrom_nickname());
                }
            }
        });
        //回复的评论(to_uid为0，则没有)
        if ("0".equals(item.getTo_uid())) {
            holder.tv_comment_content.setText(item.getContent_text());
        } else {
            // Reply form: both the nickname and the content are HTML-escaped before they go into
            // the markup, so a < or & typed by a user shows as text. String.valueOf turns a null
            // into the text "null". A to_uid that is null also ends up here, because only the
            // exact string "0" selects the plain form. Example: nickname abc and content hi give
            // "回复 abc：hi", with "abc：" in gray.
            holder.tv_comment_content.setText(Html.fromHtml("回复 <font color='#8e8e8e'>" + TextUtils.htmlEncode(String.valueOf(item.getTo_nickname())) + "：</font>" + TextUtils.htmlEncode(String.valueOf(item.getContent_text()))));
        }

        holder.tv_date_time.setText(item.getCreate_time());
        // Joining the count to an empty string passes text to setText. An int passed directly
        // would be read as a string resource id.
        holder.tv_praise_num.setText("" + item.getUp_num());
        // A had_up of 1 gives the checked icon and blue text. Any other value gives the unchecked
        // icon and gray text.
        if ((item.getHad_up()) == 1) {
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
        } else {
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
        }
        //评论点赞
        holder.tv_praise_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped comment is the one updated when the request returns.
                praiseOperation(position, item);
            }
        });

    }

    //评论点赞
    private void praiseOperation(int position, PostCommentBean item) {
        // The server's returned status sets the new state instead of a local toggle. Status 1
        // marks the comment praised and adds one to the count. Any other status marks it not
        // praised and subtracts one, with a floor at zero. Example: a count of 3 with status 0
        // becomes 2, and a count of 0 with status 0 stays 0. The position argument is not used;
        // the row is found again by indexOf.
        GamePostRepository.getInstance().praisePostComment("comment", item.getComment_id(), null, new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean data) {
                // A null response leaves the bean unchanged, but the row is still redrawn below.
                if (data != null) {
                    if (data.getStatus() == 1) {
                        item.setHad_up(1);
                        item.setUp_num(item.getUp_num() + 1);
                    } else {
                        item.setHad_up(0);
                        if (item.getUp_num() - 1 <= 0) {
                            item.setUp_num(0);
                        } else {
                            item.setUp_num(item.getUp_num() - 1);
                        }
                    }
                }
                // The bean's index can differ from the position it was bound at if the list
                // changed while the request was pending. It is -1 once setData has replaced the
                // list, and then no row is redrawn.
                int current = dataList.indexOf(item);
                if (current >= 0) {
                    notifyItemChanged(current);
                }
            }

            // A failed request leaves the praise state and the row as they were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * The position must be in range, or the list's get throws.
     */
    public PostCommentBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it reach the RecyclerView
     * only if the caller sends the matching notify call.
     */
    public List<PostCommentBean> getList() {
        return dataList;
    }

    /**
     * Looks up every child view once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class PostCommentHolder extends RecyclerView.ViewHolder {

        //--------评论头部-----
        ImageView iv_header;//头像
        TextView tv_nickname;//昵称
        ImageView iv_header_vip_tag;//头像标签
        ImageView iv_header_admin_tag;//头像标签
        TextView tv_author_tag;//作者
        TextView tv_play_duration;//在线时长
        //-------评论文本--------
        RelativeLayout rl_comment_container;
        LinearLayout ll_show_comment;
        TextView tv_comment_content;//评论内容
        RelativeLayout rl_pic_container;//图片容器
        CornersGifView iv_horizontal_pic;//横图
        CornersGifView iv_vertical_pic;//竖图
        RecyclerView recycler_pic;//图片列表
        TextView tv_floor;//楼层
        TextView tv_date_time;//时间
        TextView tv_praise_num;//点赞数
        //------回复-------
        RelativeLayout rl_reply;//回复容器
        RecyclerView rv_reply;//回复列表
        TextView tv_more_reply;//更多回复

        //--------评论隐藏------
        LinearLayout ll_not_show_comment;//评论隐藏容器
        TextView tv_comment_hide;//评论隐藏
        TextView tv_floor_hide_comment;//楼层隐藏
        TextView tv_date_time_hide_comment;//时间


        public PostCommentHolder(@NonNull View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            iv_header_vip_tag = itemView.findViewById(R.id.iv_header_vip_tag);
            iv_header_admin_tag = itemView.findViewById(R.id.iv_header_admin_tag);
            tv_author_tag = itemView.findViewById(R.id.tv_author_tag);
            tv_play_duration = itemView.findViewById(R.id.tv_play_duration);

            rl_comment_container = itemView.findViewById(R.id.rl_comment_container);
            ll_show_comment = itemView.findViewById(R.id.ll_show_comment);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
            rl_pic_container = itemView.findViewById(R.id.rl_pic_container);
            iv_horizontal_pic = itemView.findViewById(R.id.iv_horizontal_pic);
            iv_vertical_pic = itemView.findViewById(R.id.iv_vertical_pic);
            recycler_pic = itemView.findViewById(R.id.recycler_pic);
            tv_floor = itemView.findViewById(R.id.tv_floor);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_praise_num = itemView.findViewById(R.id.tv_praise_num);

            rl_reply = itemView.findViewById(R.id.rl_reply);
            rv_reply = itemView.findViewById(R.id.rv_reply);
            tv_more_reply = itemView.findViewById(R.id.tv_more_reply);

            ll_not_show_comment = itemView.findViewById(R.id.ll_not_show_comment);
            tv_comment_hide = itemView.findViewById(R.id.tv_comment_hide);
            tv_floor_hide_comment = itemView.findViewById(R.id.tv_floor_hide_comment);
            tv_date_time_hide_comment = itemView.findViewById(R.id.tv_date_time_hide_comment);
        }
    }


    /**
     * Receives the id and sender nickname of the tapped sub-comment.
     */
    public interface SelectCommentCallback {
        void onSelectComment(String comment_id, String nickname);
    }
}
