/*
 * Renders each post in the user's dynamic list: author avatar and nickname, title, body, like and
 * comment counts, an image grid, a clickable time-and-game line, and, on the reply tab, the latest
 * of the user's own replies. type comes from the fragment and decides whether the reply block may
 * show. A tap on the row opens the post detail, the avatar opens a user home page, and the game
 * name opens the game detail. The image grid is a nested RecyclerView that gets a fresh
 * DynamicPicAdapter on every bind.
 */
package com.valvonor.bizhewan.ui.user.homepage.fragment.adapter;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.BaseCommentBean;
import com.valvonor.bizhewan.model.game.post.PostAuthorBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class UserDynamicAdapter extends BottomAdapter<PostBean, UserDynamicAdapter.DynamicHolder> {

    /**
     * Tab code passed from UserDynamicFragment; only "3" is checked here, to allow the reply
     * block.
     */
    private String type;

    public UserDynamicAdapter(FragmentActivity context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected DynamicHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic_layout, parent, false);
        return new DynamicHolder(view);
    }

    @Override
    protected void onBindItemHolder(DynamicHolder holder, int position) {
        // Only type "3" shows the reply block; later in this method it is hidden again when the
        // post has no reply to show.
        if (TextUtils.equals("3", type)) {
            holder.groupDynamicReply.setVisibility(View.VISIBLE);
        } else {
            holder.groupDynamicReply.setVisibility(View.GONE);
        }

        // When endFlag is 1, the row at getItemCount() - 2 hides its divider. Every other row
        // resets the divider to visible, which recycled holders need.
        if (endFlag == 1 && position == getItemCount() - 2) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);

        }

        PostBean postBean = getItemData(position);
        PostAuthorBean postAuthorBean = postBean.getAuthor_info();
        GlideUtil.loadCircleImg(mContext, postAuthorBean.getAvatar_url(), holder.ivUserHeader);
        // The avatar opens the home page for the post's uid.
        holder.ivUserHeader.setOnClickListener(view -> {
            UserHomePageActivity.startActivity(mContext, postBean.getUid());
        });
        holder.tvNickName.setText(postAuthorBean.getNickname());
        String onlineTimeText = postAuthorBean.getOnline_time_text();
        holder.tvPlayDuration.setText(onlineTimeText);
        // Play duration is hidden on null or empty text so that no blank gap remains.
        if (onlineTimeText != null && onlineTimeText.length() > 0) {
            holder.tvPlayDuration.setVisibility(View.VISIBLE);
        } else {
            holder.tvPlayDuration.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(postBean.getTitle());
        holder.tvDesc.setText(postBean.getContent_text());
        // An empty body collapses its view, while the title view stays shown.
        if (TextUtils.isEmpty(postBean.getContent_text())) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
        }


        if (postBean.getHad_up() == 1) {
            holder.ivLike.setImageResource(R.drawable.icon_user_dynamic_like);
        } else {
            holder.ivLike.setImageResource(R.drawable.icon_user_dynamic_like);
        }
        holder.tvLikeNum.setText(String.valueOf(postBean.getUp_num()));
        holder.tvCommentNum.setText(String.valueOf(postBean.getComment_num()));

        // A null or empty picture list hides the grid. Otherwise the column count is min(count,
        // 3), which matches DynamicPicAdapter's cap, so two pictures, for example, lay out in two
        // columns.
        if (postBean.getContent_pics() != null && !postBean.getContent_pics().isEmpty()) {
            holder.rvImages.setVisibility(View.VISIBLE);
            DynamicPicAdapter dynamicPicAdapter = new DynamicPicAdapter(mContext);
            dynamicPicAdapter.setData(postBean.getContent_pics());
            int spanCount = Math.min(postBean.getContent_pics().size(), 3);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
            // recycled holders already carry the divider
            if (holder.rvImages.getItemDecorationCount() == 0) {
                holder.rvImages.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(7)));
            }
            // The layout manager and adapter are replaced on every bind, so a recycled row never
            // shows the previous post's pictures.
            holder.rvImages.setLayoutManager(gridLayoutManager);
            holder.rvImages.setAdapter(dynamicPicAdapter);
        } else {
            holder.rvImages.setVisibility(View.GONE);
        }
        // Time and game name are joined with " · ". The click span opens the game detail for gid,
        // and updateDrawState removes the underline while keeping the span's other drawing.
        holder.tvDynamicTime.setText(Spans.builder().
                text(postBean.getCreate_time()).
                text(" · ").
                text(postBean.getGamename())
                .click(holder.tvDynamicTime, new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        GameDetailActivity.goGameDetails(mContext, postBean.getGid());
                    }
                })
                .color(ColorUtils.getColor(R.color.color_FF2195F2)).build());
        holder.rootView.setOnClickListener(view -> {
            PostDetailActivity.goPostDetailActivity(mContext, postBean.getPost_id());
        });
        // A null or empty my_comment_list hides the reply block and returns early, even for type
        // "3"; otherwise the last entry in the list is the one shown.
        List<BaseCommentBean> commentBeans = postBean.getMy_comment_list();
        if (commentBeans == null || commentBeans.isEmpty()) {
            holder.groupDynamicReply.setVisibility(View.GONE);
            return;
        }
        BaseCommentBean commentBean = commentBeans.get(commentBeans.size() - 1);
        holder.tvReplyTime.setText(commentBean.getCreate_time());

        //回复谁:某个人     引用
        holder.tvReply.setText(Spans.builder()
                .text(commentBean.getFrom_nickname())
                .color(ColorUtils.getColor(R.color.color_FF313131))
                .style(Typeface.BOLD).build());
        // The reply text is a bold sender, then " 回复 " and a bold recipient only when a recipient
        // nickname exists, then " : " and the reply content. For example, A replying to B reads "A
        // 回复 B : text".
        if (!TextUtils.isEmpty(commentBean.getTo_nickname())) {
            holder.tvReply.append(Spans.builder().text(" 回复 ").color(ColorUtils.getColor(R.color.color_FF494A4A))
                    .text(commentBean.getTo_nickname())
                    .color(ColorUtils.getColor(R.color.color_FF313131))
                    .style(Typeface.BOLD).build());
        }
        holder.tvReply.append(" : ");
        holder.tvReply.append(commentBean.getContent_text());


    }

    /**
     * Each child view is looked up once when the holder is created, so onBindItemHolder only sets
     * values.
     */
    public class DynamicHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView ivUserHeader, ivLike;
        TextView tvNickName, tvPlayDuration, tvTitle, tvDesc, tvDynamicTime, tvReplyTime, tvReply, tvLikeNum, tvCommentNum;
        RecyclerView rvImages;
        Group groupDynamicReply;
        View view_line;

        public DynamicHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            ivUserHeader = rootView.findViewById(R.id.iv_user_header);
            tvNickName = rootView.findViewById(R.id.tv_nickname);
            tvTitle = rootView.findViewById(R.id.tv_user_dynamic_title);
            tvDesc = rootView.findViewById(R.id.tv_user_dynamic_desc);
            rvImages = rootView.findViewById(R.id.rv_image);
            tvLikeNum = rootView.findViewById(R.id.tv_user_dynamic_like);
            tvDynamicTime = rootView.findViewById(R.id.tv_user_dynamic_time);
            tvCommentNum = rootView.findViewById(R.id.tv_user_dynamic_comment_num);
            tvReply = rootView.findViewById(R.id.tv_user_dynamic_reply);
            tvReplyTime = rootView.findViewById(R.id.tv_user_dynamic_reply_time);
            tvPlayDuration = rootView.findViewById(R.id.tv_play_duration);
            groupDynamicReply = rootView.findViewById(R.id.group_dynamic_reply);
            ivLike = rootView.findViewById(R.id.iv_user_dynamic_like);
            view_line = rootView.findViewById(R.id.view_line);
        }
    }

}
