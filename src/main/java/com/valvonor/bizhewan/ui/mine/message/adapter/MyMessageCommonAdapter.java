/*
 * Lists the messages of one category. Each row shows an icon, a title styled by read state, a
 * subtitle and a date. The caller sets the category with setMsgType, and the rows with setData.
 * Tapping a row sends a read request for that category through MessageCenterRepository and opens
 * the message's URL in WebViewSampleActivity straight away. Once the request succeeds, the item is
 * marked read, MyMessageActivity.isNeedReload is raised and the row is redrawn in its read style.
 */
package com.valvonor.bizhewan.ui.mine.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.MessageCommonBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.mine.message.MyMessageActivity;
import com.valvonor.bizhewan.ui.mine.message.repository.MessageCenterRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageCommonAdapter extends RecyclerView.Adapter<MyMessageCommonAdapter.MyHolder> {
    private List<MessageCommonBean> dataList;
    /**
     * Sent as the message category with every read request. It stays null until setMsgType is
     * called.
     */
    private String msgType;

    public MyMessageCommonAdapter() {
        this.dataList = new ArrayList<>();
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Null input keeps the current rows. Any other list replaces them and redraws every row.
     */
    public void setData(List<MessageCommonBean> data) {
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
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_commom, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final MessageCommonBean item = dataList.get(position);
        //加载icon
        GlideUtil.loadCircleImg(holder.iv_message.getContext(), item.getIcon(), holder.iv_message);
        holder.tv_title.setText(item.getTitle());

        // Both branches set the colour and the dot, so a recycled row never keeps the previous
        // item's read styling. Only the value 1 counts as read.
        if (item.getIs_read() == 1) {
            holder.tv_title.setTextColor(holder.tv_title.getContext().getResources().getColor(R.color.text_grey_decs));
            holder.msg_count.setVisibility(View.GONE);
        } else {
            holder.tv_title.setTextColor(holder.tv_title.getContext().getResources().getColor(R.color.text_common));
            holder.msg_count.setVisibility(View.VISIBLE);
        }

        holder.tv_content.setText(item.getSub_title());
        holder.tv_date.setText(item.getCreate_time());

        //跳转
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, while the web page below opens without waiting
                // for it.
                MessageCenterRepository.getInstance().readMessage(item.getMessage_id(), msgType, item.getNotice_type(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The static flag is set only after a successful request, so a failed one
                        // leaves it unchanged.
                        MyMessageActivity.isNeedReload = true;

                        item.setIs_read(1);
                        // The item is looked up again by equals because the list may have been
                        // replaced or reordered since bind. A result of -1 skips the redraw.
                        int index = dataList.indexOf(item);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    }

                    // A failure is ignored, so the row keeps its unread styling.
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
                // 跳webview
                WebViewSampleActivity.goWebViewSample(holder.rootView.getContext(), item.getUrl(), item.getTitle());
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public MessageCommonBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_message;
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;
        TextView msg_count;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            iv_message = itemView.findViewById(R.id.iv_message);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_date = itemView.findViewById(R.id.tv_date);
            msg_count = itemView.findViewById(R.id.msg_count);

        }
    }
}
