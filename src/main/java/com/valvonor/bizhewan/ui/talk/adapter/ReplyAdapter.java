/*
 * Lists the replies under a comment as single lines of styled text. Each line shows the sender's
 * nickname in a dark colour and then the reply text. When the reply is addressed to another user,
 * the line reads "sender 回复 recipient" before the text. Every user-supplied string is HTML-escaped
 * before Html.fromHtml parses it, so markup inside nicknames or content is shown as literal
 * characters.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {
    private List<TalkCommentBean> dataList = new ArrayList<>();

    private int type;

    public ReplyAdapter() {
        this.type = type;
    }

    public void setData(List<TalkCommentBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply, parent, false);
        return new ReplyHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHolder holder, int position) {
        final TalkCommentBean item = dataList.get(position);

        // A to_uid of "0" marks a reply with no recipient; any other value, including null, takes
        // the "回复" branch.
        if("0".equals(item.getTo_uid())){
            // String.valueOf turns a null nickname or null content into the text "null" instead of
            // passing null to htmlEncode.
            holder.tv_user_and_content.setText(Html.fromHtml("<font color='#2b2b2b'>" + TextUtils.htmlEncode(String.valueOf(item.getFrom_nickname())) + "：</font>" + TextUtils.htmlEncode(String.valueOf(item.getContent_text()))));
        }else{
            holder.tv_user_and_content.setText(Html.fromHtml("<font color='#2b2b2b'>" + TextUtils.htmlEncode(String.valueOf(item.getFrom_nickname())) + "</font> 回复 <font color='#2b2b2b'>" + TextUtils.htmlEncode(String.valueOf(item.getTo_nickname())) + "：</font>" + TextUtils.htmlEncode(String.valueOf(item.getContent_text()))));
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public TalkCommentBean getItemData(int position){
        return dataList.get(position);
    }

    /**
     * Returns the live backing list, so changes made through it bypass setData and need a separate
     * notify call to show up.
     */
    public List<TalkCommentBean> getList(){
        return dataList;
    }

    public class ReplyHolder extends RecyclerView.ViewHolder{
        TextView tv_user_and_content;
        public ReplyHolder(View itemView) {
            super(itemView);
            tv_user_and_content = itemView.findViewById(R.id.tv_user_and_content);
        }
    }
}
