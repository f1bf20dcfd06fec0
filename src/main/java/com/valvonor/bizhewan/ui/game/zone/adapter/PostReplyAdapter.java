/*
 * Lists a comment's replies as single lines of styled text. onBindViewHolder builds an HTML string
 * from the reply's nicknames and content and renders it with Html.fromHtml, escaping every
 * inserted value first. PostCommentAdapter creates one instance per row and calls setData with
 * that comment's reply list.
 */
package com.valvonor.bizhewan.ui.game.zone.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;

import java.util.ArrayList;
import java.util.List;

public class PostReplyAdapter extends RecyclerView.Adapter<PostReplyAdapter.ReplyHolder> {

    private List<PostCommentBean> dataList = new ArrayList<>();
    private int type;

    public PostReplyAdapter() {

        this.type = type;
    }


    /**
     * A null list is ignored and the old replies stay; otherwise the entries are copied into this
     * adapter's own list.
     */
    public void setData(List<PostCommentBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment_reply, parent, false);
        return new ReplyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHolder holder, int position) {
        PostCommentBean bean = dataList.get(position);
        // to_uid "0" means the reply answers nobody in particular and is shown as "name：content";
        // any other value adds "回复" and the target's nickname before the content.
        if ("0".equals(bean.getTo_uid())) {
            //非回复其他人的评论
            holder.tv_user_and_content.setText(Html.fromHtml("<font color='#2b2b2b'>" + escape(bean.getFrom_nickname()) + "：</font>" + escape(bean.getContent_text())));
        } else {
            //回复其他人的评论
            holder.tv_user_and_content.setText(Html.fromHtml("<font color='#2b2b2b'>" + escape(bean.getFrom_nickname()) + "</font> 回复 <font color='#2b2b2b'>" + escape(bean.getTo_nickname()) + "：</font>" + escape(bean.getContent_text())));
        }
    }

    /**
     * Every inserted value goes through htmlEncode, so characters such as < and & appear as text
     * instead of being parsed as tags; a null value becomes the text "null".
     */
    private static String escape(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public PostCommentBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<PostCommentBean> getList() {
        return dataList;
    }

    public class ReplyHolder extends RecyclerView.ViewHolder {
       TextView tv_user_and_content;

        public ReplyHolder(View itemView) {
            super(itemView);
            tv_user_and_content=itemView.findViewById(R.id.tv_user_and_content);
        }
    }

}
