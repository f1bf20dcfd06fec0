/*
 * Renders a grid of emoji cells, each showing the text from its EmojiBean, and hands the tapped
 * bean to a SelectEmojiCallback registered through setSelectEmojiCallback. setData replaces the
 * whole list and refreshes the grid; a null list is ignored.
 */
package com.valvonor.bizhewan.ui.talk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.talk.EmojiBean;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends RecyclerView.Adapter<EmojiGridAdapter.MyHolder> {
    List<EmojiBean> dataList = new ArrayList<>();
    private SelectEmojiCallback selectEmojiCallback;

    public void setData(List<EmojiBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setSelectEmojiCallback(SelectEmojiCallback selectEmojiCallback) {
        this.selectEmojiCallback = selectEmojiCallback;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_emoji, parent, false);
        return new MyHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Captured as final so the click listener reports the bean bound here, even after the
        // holder is reused for other rows.
        final EmojiBean item = dataList.get(position);
        holder.tv_emoji.setText(item.getShow());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read when the click happens, so a callback set after binding
                // still works for cells already on screen, and clicks do nothing while none is
                // set.
                if(selectEmojiCallback != null){
                    selectEmojiCallback.onSelectEmoji(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public EmojiBean getItemData(int position){
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView tv_emoji;
        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_emoji = itemView.findViewById(R.id.tv_emoji);
        }
    }

    /**
     * Implemented by the host to receive the bean of the tapped cell, called from the cell's click
     * handler.
     */
    public interface SelectEmojiCallback{
        void onSelectEmoji(EmojiBean emojiBean);
    }
}
