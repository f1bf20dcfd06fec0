/*
 * Shows information articles, each with a picture, title, subtitle and update time, and tapping a
 * row opens the article's URL in WebViewSampleActivity with the article title; setData replaces
 * the rows with a copy of the given list.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.InformationBean;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.MyHolder> {
    List<InformationBean> dataList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<InformationBean> list){
        if(list != null){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public InformationAdapter.MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Held final so the tap listener opens this bind's article even after the holder has been
        // recycled for another one.
        final InformationBean item = dataList.get(position);
        GlideUtil.loadImg(holder.iv_pic.getContext(), item.getPic(), holder.iv_pic);
        holder.tv_title.setText(item.getTitle());
        holder.tv_sub_title.setText(item.getSub_title());
        holder.tv_update_time.setText(item.getUpdate_time());

        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture view's context is used to start the page; the title is passed along
                // with the URL.
                WebViewSampleActivity.goWebViewSample(holder.iv_pic.getContext(),item.getUrl(),item.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 :dataList.size();
    }

    public InformationBean getItemData(int position){
        return dataList.get(position);
    }
    /**
     * Caches the row's views once; root_view is the whole row, which is what receives the tap.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        View root_view;
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_update_time;

        public MyHolder(View view) {
            super(view);
            root_view = view;
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_title = view.findViewById(R.id.tv_title);
            tv_sub_title = view.findViewById(R.id.tv_sub_title);
            tv_update_time = view.findViewById(R.id.tv_update_time);
        }
    }

}
