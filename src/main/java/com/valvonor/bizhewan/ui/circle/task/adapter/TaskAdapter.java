/*
 * Shows daily tasks as rows with a title, progress in parentheses, a done or not-done icon and a
 * description that a tap on the row hides or shows. The open or closed state lives only in the
 * views. Each bind resets the description to visible with the down arrow, so a collapsed row opens
 * again after it is rebound or setData runs.
 */
package com.valvonor.bizhewan.ui.circle.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.DailyTaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyHolder> {

    List<DailyTaskBean> dataList = new ArrayList<>();

    public void setData(List<DailyTaskBean> data){
        if(data != null){
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TaskAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent,false);
        TaskAdapter.MyHolder viewHolder = new TaskAdapter.MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskAdapter.MyHolder holder, int position) {
        DailyTaskBean bean = dataList.get(position);
        holder.tv_title.setText(bean.getTitle());
        // The parentheses are full-width characters wrapped around the raw progress value.
        holder.tv_progress.setText("（"+bean.getProgress()+"）");
        holder.tv_desc.setText(bean.getDesc());
        holder.tv_desc.setVisibility(View.VISIBLE);
        holder.iv_task_arrow.setImageResource(R.drawable.ic_task_arrow_down);

        // The row counts as done only when has_done is exactly the string "1"; null or any other
        // value shows the not-finished icon.
        if("1".equals(bean.getHas_done())){
            holder.iv_task_state.setImageResource(R.drawable.ic_task_finish);
        }else{
            holder.iv_task_state.setImageResource(R.drawable.ic_task_not_finish);
        }

        holder.rl_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the description's current visibility, so each tap flips it and
                // swaps the arrow to match: right when hidden, down when shown.
                if(holder.tv_desc.getVisibility() == View.VISIBLE){
                    holder.tv_desc.setVisibility(View.GONE);
                    holder.iv_task_arrow.setImageResource(R.drawable.ic_task_arrow_right);
                }else{
                    holder.tv_desc.setVisibility(View.VISIBLE);
                    holder.iv_task_arrow.setImageResource(R.drawable.ic_task_arrow_down);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if(dataList != null) {
            return dataList.size();
        }else{
            return 0;
        }
    }

    public  class MyHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_task;
        ImageView iv_task_arrow;
        TextView tv_title;
        TextView tv_progress;
        ImageView iv_task_state;
        TextView tv_desc;

        public MyHolder(@NonNull View view) {
            super(view);
            rl_task = view.findViewById(R.id.rl_task);
            iv_task_arrow = view.findViewById(R.id.iv_task_arrow);
            tv_title = view.findViewById(R.id.tv_title);
            tv_progress = view.findViewById(R.id.tv_progress);
            iv_task_state = view.findViewById(R.id.iv_task_state);
            tv_desc = view.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current rows.
     */
    public DailyTaskBean getItemData(int position){
        return dataList.get(position);
    }
}
