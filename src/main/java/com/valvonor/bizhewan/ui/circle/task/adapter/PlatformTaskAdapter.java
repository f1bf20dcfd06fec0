/*
 * Lists task categories, and draws each one either expanded or collapsed. An expanded category
 * shows its tasks in a nested list run by PlatformItemTaskAdapter. A collapsed category shows a
 * title row that opens TaskSameCategoryActivity for that category. show_item decides the form of
 * each row, and the ClickTaskCallback set here is handed to each nested adapter when it is
 * created, so task taps inside a category reach the same callback.
 */
package com.valvonor.bizhewan.ui.circle.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskUIBean;
import com.valvonor.bizhewan.ui.circle.task.TaskSameCategoryActivity;
import com.valvonor.bizhewan.ui.circle.task.callback.ClickTaskCallback;

import java.util.ArrayList;
import java.util.List;

public class PlatformTaskAdapter extends RecyclerView.Adapter<PlatformTaskAdapter.MyHolder> {

    List<PlatformTaskUIBean> dataList = new ArrayList<>();

    private ClickTaskCallback callback;

    public void setCallback(ClickTaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Null input is ignored; otherwise every category row is redrawn, which also refills each
     * visible nested task list.
     */
    public void setData(List<PlatformTaskUIBean> data){
        if(data != null){
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform_task_category_view, parent,false);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {

        final PlatformTaskUIBean item = dataList.get(position);
        // Only show_item equal to 1 expands; every other value draws the collapsed header.
        if(item.getShow_item() == 1){
            holder.tv_title_open_type.setText(item.getTitle());
            holder.rl_title_open_type.setVisibility(View.VISIBLE);
            holder.rl_title_close_type.setVisibility(View.GONE);

            holder.category_recycler_view.setVisibility(View.VISIBLE);
            holder.view_take_place.setVisibility(View.VISIBLE);
            // A new vertical LinearLayoutManager is made on each bind, replacing any manager a
            // recycled holder already had.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.category_recycler_view.getContext(),RecyclerView.VERTICAL,false);
            holder.category_recycler_view.setLayoutManager(linearLayoutManager);
            // With nested scrolling disabled, the inner list does not run its own nested scroll
            // with the enclosing scroller.
            holder.category_recycler_view.setNestedScrollingEnabled(false);

            // A recycled holder keeps its nested adapter, which is reused and only given the new
            // task list. The callback is set only when the nested adapter is created, so a later
            // setCallback here does not reach nested adapters that already exist.
            if(holder.category_recycler_view.getAdapter() == null || !(holder.category_recycler_view.getAdapter() instanceof PlatformItemTaskAdapter)){
                PlatformItemTaskAdapter adapter = new PlatformItemTaskAdapter();
                adapter.setCallback(callback);
                holder.category_recycler_view.setAdapter(adapter);
                adapter.setData(item.getList());
            }else{
                ((PlatformItemTaskAdapter)holder.category_recycler_view.getAdapter()).setData(item.getList());
            }

        }else{
            holder.tv_title_close_type.setText(item.getTitle());
            holder.rl_title_open_type.setVisibility(View.GONE);
            holder.rl_title_close_type.setVisibility(View.VISIBLE);
            holder.category_recycler_view.setVisibility(View.GONE);
            holder.view_take_place.setVisibility(View.GONE);

            // The dot shows only when can_get equals 1.
            if(item.getCan_get() == 1){
                holder.tv_task_dot.setVisibility(View.VISIBLE);
            }else{
                holder.tv_task_dot.setVisibility(View.GONE);
            }

            // The listener is set only in the collapsed branch; it opens the category screen with
            // this row's type_id and title.
            holder.rl_title_close_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskSameCategoryActivity.goTaskSameCategoryActivity(holder.rl_title_close_type.getContext(), item.getType_id(), item.getTitle());
                }
            });
        }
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
        RelativeLayout rl_title_open_type;
        TextView tv_title_open_type;
        RelativeLayout rl_title_close_type;
        TextView tv_title_close_type;
        TextView tv_task_dot;

        RecyclerView category_recycler_view;
        View view_take_place;

        public MyHolder(@NonNull View view) {
            super(view);
            rl_title_open_type = view.findViewById(R.id.rl_title_open_type);
            tv_title_open_type = view.findViewById(R.id.tv_title_open_type);

            rl_title_close_type = view.findViewById(R.id.rl_title_close_type);
            tv_title_close_type = view.findViewById(R.id.tv_title_close_type);
            tv_task_dot = view.findViewById(R.id.tv_task_dot);

            category_recycler_view = view.findViewById(R.id.category_recycler_view);
            view_take_place = view.findViewById(R.id.view_take_place);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current rows.
     */
    public PlatformTaskUIBean getItemData(int position){
        return dataList.get(position);
    }
}
