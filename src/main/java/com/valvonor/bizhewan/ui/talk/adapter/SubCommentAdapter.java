/*
 * Lists second-level comments, each with avatar, nickname, VIP badge, text, time and a praise
 * counter. Tapping the comment body reports the comment's id and sender nickname through
 * SelectCommentCallback, and tapping the avatar opens the sender's home page. Tapping the counter
 * sends a praise request through TalkRepository. On success the bean itself is updated, then its
 * current index is looked up so that only that row is rebound, even if the list changed while the
 * request was pending.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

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
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.talk.repository.TalkRepository;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.TalkCommentHolder> {

    private SelectCommentCallback selectCommentCallback;
    private Handler mHandler = new Handler();
    /**
     * The adapter's own copy of the comments; praiseOperation searches it to find the row to
     * refresh.
     */
    private List<TalkCommentBean> dataList = new ArrayList<>();

    public void setSelectCommentCallback(SelectCommentCallback selectCommentCallback) {
        this.selectCommentCallback = selectCommentCallback;
    }

    /**
     * A null list is ignored; otherwise the copy is replaced and every row is rebound.
     */
    public void setData(List<TalkCommentBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TalkCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_comment, parent, false);
        return new TalkCommentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull TalkCommentHolder holder, int position) {
        final TalkCommentBean item = dataList.get(position);
        // A null entry returns before any view is touched, so the row keeps what it showed from
        // its previous bind.
        if(item == null){
            return;
        }

        // Loads the avatar clipped to a circle, passing def_image as the default drawable.
        GlideUtil.loadCircleImg(holder.iv_header.getContext(), item.getAvatar_url(), holder.iv_header, null, R.drawable.def_image);
        holder.tv_nickname.setText(item.getFrom_nickname());
        // Only an is_vip of exactly 1 shows the badge; any other value hides it, which also resets
        // a badge left on a recycled row.
        if(item.getIs_vip() == 1){
            holder.iv_header_vip_tag.setVisibility(View.VISIBLE);
        }else{
            holder.iv_header_vip_tag.setVisibility(View.GONE);
        }

        holder.rl_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectCommentCallback != null){
                    selectCommentCallback.onSelectComment(item.getComment_id(), item.getFrom_nickname());
                }
            }
        });

        // The uid is concatenated with an empty string so that a String is passed whatever type
        // the getter returns.
        holder.iv_header.setOnClickListener(v-> UserHomePageActivity.startActivity(v.getContext(), "" + item.getFrom_uid()));

        // A to_uid of "0" means the comment has no recipient, so the content is shown as plain
        // text; otherwise it is prefixed with "回复" and the recipient's nickname in grey, with both
        // parts HTML-escaped before Html.fromHtml parses them.
        if("0".equals(item.getTo_uid())){
            holder.tv_comment_content.setText(item.getContent_text());
        }else{
            holder.tv_comment_content.setText(Html.fromHtml("回复 <font color='#8e8e8e'>" + TextUtils.htmlEncode(String.valueOf(item.getTo_nickname())) + "：</font>" + TextUtils.htmlEncode(String.valueOf(item.getContent_text()))));
        }

        holder.tv_date_time.setText(item.getCreate_time());
        holder.tv_praise_num.setText("" + item.getUp_num());

        // A had_up of 1 means the current user has already praised this comment. Each branch sets
        // both the icon and the text colour, so a recycled row is fully reset.
        if(item.getHad_up() == 1){
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked,0,0,0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
        }else{
            holder.tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked,0,0,0);
            holder.tv_praise_num.setTextColor(holder.tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
        }
        holder.tv_praise_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOperation(position, item);
            }
        });
    }

    /**
     * 点赞操作
     */
    private void praiseOperation(final int position, final TalkCommentBean item) {
        // The response status decides the new state. Status 1 marks the comment as praised and
        // adds one to the count; any other status marks it as not praised and subtracts one.
        // Example: up_num 5 with status 1 becomes 6 with had_up 1, and a later response with
        // status 0 turns it back to 5 with had_up 0.
        TalkRepository.getInstance().praiseComment(item.getComment_id(), new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean data) {
                if(data != null){
                    if(data.getStatus() == 1){
                        item.setHad_up(1);
                        item.setUp_num(item.getUp_num() + 1);
                    }else{
                        item.setHad_up(0);
                        item.setUp_num(item.getUp_num() - 1);
                    }
                }
                // The row is found through the bean's equals at the time of the response, not
                // through the position captured at bind time. If the bean is no longer in the
                // list, indexOf returns -1 and nothing is refreshed.
                int currentPosition = dataList.indexOf(item);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition);
                }
            }

            // On failure the bean and the row are left unchanged.
            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public TalkCommentBean getItemData(int position){
        return dataList.get(position);
    }

    public List<TalkCommentBean> getList(){
        return dataList;
    }

    public class TalkCommentHolder extends RecyclerView.ViewHolder{
        ImageView iv_header;
        TextView tv_nickname;
        ImageView iv_header_vip_tag;
        RelativeLayout rl_comment_container;
        LinearLayout ll_show_comment;
        TextView tv_comment_content;
        RelativeLayout rl_pic_container;
        CornersGifView iv_horizontal_pic;
        CornersGifView iv_vertical_pic;
        RecyclerView recycler_pic;
        TextView tv_floor;
        TextView tv_date_time;
        TextView tv_praise_num;
        RelativeLayout rl_reply;
        RecyclerView rv_reply;
        TextView tv_more_reply;
        LinearLayout ll_not_show_comment;
        TextView tv_comment_hide;
        TextView tv_floor_hide_comment;
        TextView tv_date_time_hide_comment;

        public TalkCommentHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            iv_header_vip_tag = itemView.findViewById(R.id.iv_header_vip_tag);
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
     * Receives the id and sender nickname of the comment whose body was tapped.
     */
    public interface SelectCommentCallback{
        void onSelectComment(String commentId, String nickName);
    }
}
