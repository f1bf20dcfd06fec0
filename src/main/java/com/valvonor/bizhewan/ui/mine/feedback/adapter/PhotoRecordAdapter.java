/*
 * Shows the pictures of one feedback entry as a read-only grid, where each string is a path or
 * address handed to GlideUtil. The adapter owns its list and setData refills it. The delete icon
 * from the shared item layout is always hidden. A long press on any picture calls one callback
 * that takes no arguments, so the code that sets the callback decides which entry the press
 * applies to.
 */
package com.valvonor.bizhewan.ui.mine.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoRecordAdapter extends RecyclerView.Adapter<PhotoRecordAdapter.MyHolder> {

    List<String> dataList = new ArrayList<>();

    /**
     * Holds the single long-press listener, replaced on every bind by FeedbackRecordAdapter when
     * the grid is used there.
     */
    private OnLongClickPhoto onLongClickCallBack;

    public void setOnLongClickCallBack(OnLongClickPhoto onLongClickCallBack) {
        this.onLongClickCallBack = onLongClickCallBack;
    }

    /**
     * 传入新的数据 刷新UI的方法
     */
    public void setData(List<String> list) {
        // A null list keeps the current pictures. Otherwise the list is replaced and the whole
        // grid is redrawn.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_pic, parent, false);
        return new MyHolder(rootView);
    }

    /**
     * 绑定数据，并设置长按事件
     *
     * @param viewholder 布局文件的抽象容器
     * @param position   当前item的位置，从0开始
     */
    @Override
    public void onBindViewHolder(@NonNull final MyHolder viewholder, final int position) {
        final String item = dataList.get(position);
        // The item layout includes a delete icon, but this grid never allows deletion, so the icon
        // is hidden on every bind.
        viewholder.image_delete.setVisibility(View.GONE);
        //图片加载
        GlideUtil.loadImg(viewholder.image_photo.getContext(), item, viewholder.image_photo);
        viewholder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The press is consumed only when a callback exists. Returning false otherwise
                // leaves the long press for other handlers.
                if (onLongClickCallBack != null) {
                    onLongClickCallBack.onLongClick();
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * 告诉 RecyclerView 有多少条数据
     */
    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 持有item布局中的控件
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView image_photo;
        ImageView image_delete;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            image_photo = rootView.findViewById(R.id.image_photo);
            image_delete = rootView.findViewById(R.id.image_delete);
        }
    }

    /**
     * 获取指定位置的数据
     */
    public String getItemData(int position) {
        // Throws IndexOutOfBoundsException for positions outside the current list.
        return dataList.get(position);
    }

    public interface OnLongClickPhoto {
        void onLongClick();
    }
}
