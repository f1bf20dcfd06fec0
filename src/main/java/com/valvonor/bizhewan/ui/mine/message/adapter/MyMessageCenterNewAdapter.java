/*
 * Lists individual notices in a RecyclerView. Each row shows a title, an unread dot, an optional
 * subtitle and an optional gift code that is copied to the clipboard on tap. Tapping the row does
 * two things at once: it asks MessageCenterRepository to mark the notice read, and it opens a web
 * page, a chat or a post, chosen by the notice's type. When the read request succeeds, the notice
 * is flagged read and only its row is redrawn, so the dot disappears.
 */
package com.valvonor.bizhewan.ui.mine.message.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.MessageCenterNewBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.mine.message.repository.MessageCenterRepository;
import com.valvonor.bizhewan.ui.talk.TalkActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageCenterNewAdapter extends RecyclerView.Adapter<MyMessageCenterNewAdapter.MyHolder> {
    /**
     * Owned by the adapter. It is refilled in place by setData, and the read callback searches it
     * later.
     */
    private List<MessageCenterNewBean> dataList;
    private String msgType;

    public MyMessageCenterNewAdapter() {
        this.dataList = new ArrayList<>();
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * A null argument leaves the current rows unchanged. Otherwise the list is copied and every
     * row is redrawn.
     */
    public void setData(List<MessageCenterNewBean> data) {
        if (data != null) {
            this.dataList.clear();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message_center_new, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        final MessageCenterNewBean item = dataList.get(position);
        holder.tv_title.setText(item.getTitle());

        // Only the value 1 counts as read. Any other value shows the unread dot.
        if (item.getIs_read() == 1) {
            holder.msg_count.setVisibility(View.GONE);
        } else {
            holder.msg_count.setVisibility(View.VISIBLE);
        }

        holder.tv_content.setText(item.getSub_title());
        // A null or empty subtitle hides the view, so the row has no blank gap under the title.
        if (item.getSub_title() != null && item.getSub_title().length() > 0) {
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // Clearing the text in the else branch stops a recycled row from keeping the previous
        // item's code.
        if (item.getGift_code() != null && item.getGift_code().length() > 0) {
            holder.ll_gift_code.setVisibility(View.VISIBLE);
            holder.tv_gift_code.setText(item.getGift_code());
        } else {
            holder.ll_gift_code.setVisibility(View.GONE);
            holder.tv_gift_code.setText("");
        }
        holder.ll_gift_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-empty check is repeated at tap time, so an empty code is never copied.
                if (item.getGift_code() != null && item.getGift_code().length() > 0) {
                    // The clipboard service is taken from the application context, and setText
                    // stores the code as plain text.
                    ClipboardManager cm = (ClipboardManager) holder.ll_gift_code.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(item.getGift_code());
                    ToastUtil.show("复制成功！");
                }
            }
        });

        holder.tv_date.setText(item.getCreate_time());

        //跳转
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The read request is sent on every tap, even for notices already read. Navigation
                // below doesn't wait for its result.
                MessageCenterRepository.getInstance().readMessageCenterNew(item.getMessage_id(), item.getNotice_type(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The captured item is changed directly. indexOf (which uses equals) finds
                        // it again because its position may have moved, or setData may have
                        // replaced the list, since the row was bound. A result of -1 means it is
                        // gone, so no row is redrawn.
                        item.setIs_read(1);
                        int index = dataList.indexOf(item);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    }

                    // A failed request is ignored, so the unread dot stays until a later tap
                    // succeeds.
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });

                //item.getType() 1 打开网页 2 打开对话 3 打开帖子详情
                if(item.getType() == 1) {
                    WebViewSampleActivity.goWebViewSample(holder.rootView.getContext(), item.getUrl(), item.getTitle());
                } else if(item.getType() == 2) {
                    TalkActivity.goTalkActivity(holder.rootView.getContext(), item.getIssue_id());
                } else if(item.getType() == 3) {
                    PostDetailActivity.goPostDetailActivity(holder.rootView.getContext(), item.getPost_id());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public MessageCenterNewBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;


        TextView msg_count;
        RelativeLayout rl_top_content;
        TextView tv_title;
        TextView tv_content;

        LinearLayout ll_gift_code;
        TextView tv_gift_code;
        TextView tv_date;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            msg_count = itemView.findViewById(R.id.msg_count);
            rl_top_content = itemView.findViewById(R.id.rl_top_content);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            ll_gift_code = itemView.findViewById(R.id.ll_gift_code);
            tv_gift_code = itemView.findViewById(R.id.tv_gift_code);
            tv_date = itemView.findViewById(R.id.tv_date);

        }
    }
}
