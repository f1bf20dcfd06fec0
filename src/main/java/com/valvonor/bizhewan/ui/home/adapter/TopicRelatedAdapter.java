/*
 * Lists related topics as rows with a picture, title, subtitle and an elapsed-time label derived
 * from create_time. setData copies the topics in. Taps are not handled here; they are handed to an
 * optional OnRelatedTopicClickCallback set through setCallback.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.TopicBean;
import com.valvonor.bizhewan.utils.DateUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicRelatedAdapter extends RecyclerView.Adapter<TopicRelatedAdapter.GameItemHolder> {
    List<TopicBean> dataList = new ArrayList<>();

    /**
     * A null list keeps the current rows and skips the refresh.
     */
    public void setData(List<TopicBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * May stay null, in which case taps on rows do nothing.
     */
    private OnRelatedTopicClickCallback callback;

    public void setCallback(OnRelatedTopicClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by whoever calls setCallback, and receives the TopicBean bound to the tapped
     * row.
     */
    public interface OnRelatedTopicClickCallback {

        void OnRelatedTopicClick(TopicBean item);
    }

    @Override
    public GameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_related, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GameItemHolder holder, int position) {
        TopicBean item = dataList.get(position);

        GlideUtil.loadImg(holder.iv_topic.getContext(), item.getPic(), holder.iv_topic);
        holder.tv_title.setText(item.getTitle());
        holder.tv_sub_title.setText(item.getSub_title());

        long time;
        // A space in create_time means it holds a time as well as a date, so it goes to the full
        // time parser; otherwise it is parsed as a date only. The resulting long is turned into
        // elapsed text by getElapsedDateTimeString.
        if(item.getCreate_time().contains(" ")){
            time = DateUtils.parseStandardFullTimeString(item.getCreate_time());
        }else{
            time = DateUtils.parseStandardDateString(item.getCreate_time());
        }
        holder.tv_date.setText(DateUtils.getElapsedDateTimeString(time));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is checked at tap time, so one set after binding still receives
                // clicks.
                if (callback != null) {
                    callback.OnRelatedTopicClick(item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Reads the same list the rows are bound from, so the position must be below getItemCount.
     */
    public TopicBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<TopicBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_topic;
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_date;

        public GameItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_topic = itemView.findViewById(R.id.iv_topic);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
