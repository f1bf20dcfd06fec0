/*
 * Shows message-category rows in a RecyclerView. setData copies the caller's list into the
 * adapter's own list and redraws every row. onBindViewHolder fills each recycled row from the
 * entry at its position. Tapping a row opens MyMessageCommonActivity with that entry's type and
 * title. MyHolder looks up the row's views once, so binding only has to set values.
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
import com.valvonor.bizhewan.model.mine.MessageCenterBean;
import com.valvonor.bizhewan.ui.mine.message.MyMessageCommonActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.MyHolder> {
    /**
     * Starts as an empty list, so the adapter can be attached and show zero rows before any data
     * arrives.
     */
    List<MessageCenterBean> dataList;

    public MyMessageAdapter() {
        this.dataList = new ArrayList<>();
    }


    /**
     * A null argument is ignored and the current rows stay. An empty list clears them. The rows
     * are copied, so later changes to the caller's list don't show until setData is called again.
     */
    public void setData(List<MessageCenterBean> data) {
        if (data != null) {
            this.dataList.clear();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params, while leaving
        // RecyclerView to attach the row itself.
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final MessageCenterBean item = dataList.get(position);
        //加载icon
        GlideUtil.loadCircleImg(holder.iv_message.getContext(), item.getIcon(), holder.iv_message);
        holder.tv_title.setText(item.getName());
        holder.tv_content.setText(item.getTitle());
        int msgCount = item.getUnread_count();
        //消息数
        if (msgCount > 0) {
            holder.msg_count.setVisibility(View.VISIBLE);
        } else {
            holder.msg_count.setVisibility(View.GONE);
        }
        // Concatenating with "" turns the int into a String. setText(int) would instead treat the
        // number as a string resource id.
        holder.msg_count.setText("" + msgCount);
        holder.tv_date.setText(item.getCreate_time());

        //跳转
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMessageCommonActivity.goMyMessageCommonActivity(holder.rootView.getContext(), item.getType(),
                        item.getTitle());
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Uses the same bounds as List.get, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public MessageCenterBean getItemData(int position) {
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
