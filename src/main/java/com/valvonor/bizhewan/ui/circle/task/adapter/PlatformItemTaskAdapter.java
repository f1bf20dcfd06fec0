/*
 * Shows one row per platform task, with a title, coin text and a status button, and handles taps
 * on that button by status code. Only codes 2 and 4 react to a tap. Code 2 claims the prize
 * through TaskRepository in takeTaskPrize. Code 4 either shows a FinishGoldGuideTipsDialog with
 * the task tips or hands the task to the ClickTaskCallback, depending on go_type. After a
 * successful claim the item is changed in place to code 3, its row is redrawn, and the callback
 * receives the new coin count.
 */
package com.valvonor.bizhewan.ui.circle.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskInfoBean;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskPrizeBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.circle.repository.TaskRepository;
import com.valvonor.bizhewan.ui.circle.task.FinishGoldGuideTipsDialog;
import com.valvonor.bizhewan.ui.circle.task.callback.ClickTaskCallback;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatformItemTaskAdapter extends RecyclerView.Adapter<PlatformItemTaskAdapter.MyHolder> {
    /**
     * Holds the adapter's own list of rows; setData refills this list instead of keeping the
     * caller's, so later changes to the caller's list do not change what is shown.
     */
    List<PlatformTaskInfoBean> dataList = new ArrayList<>();

    private ClickTaskCallback callback;

    public void setCallback(ClickTaskCallback callback) {
        this.callback = callback;
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears every row and
     * redraws.
     */
    public void setData(List<PlatformTaskInfoBean> data){
        if(data != null){
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform_task_item, parent,false);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final PlatformTaskInfoBean item = dataList.get(position);
        holder.tv_task_name.setText(item.getTitle());
        holder.tv_task_gold.setText(item.getCoin_text());
        holder.tv_task_btn.setText(item.getStatus_text());
        // Any code other than 1, 2 and 4 gets the gray received style; a row lands there after
        // takeTaskPrize sets code 3, so a claimed row rebinds as gray text on
        // task_received_corner_bg.
        if(item.getStatus_code() ==  1){
            holder.tv_task_btn.setBackgroundResource(R.drawable.task_not_reached_corner_bg);
            holder.tv_task_btn.setTextColor(holder.tv_task_btn.getContext().getResources().getColor(R.color.blue_common));
        }else if(item.getStatus_code() ==  2){
            holder.tv_task_btn.setBackgroundResource(R.drawable.task_receive_corner_bg);
            holder.tv_task_btn.setTextColor(holder.tv_task_btn.getContext().getResources().getColor(R.color.white));
        }else if(item.getStatus_code() ==  4){
            holder.tv_task_btn.setBackgroundResource(R.drawable.task_go_finish_corner_bg);
            holder.tv_task_btn.setTextColor(holder.tv_task_btn.getContext().getResources().getColor(R.color.white));
        }else{
            holder.tv_task_btn.setBackgroundResource(R.drawable.task_received_corner_bg);
            holder.tv_task_btn.setTextColor(holder.tv_task_btn.getContext().getResources().getColor(R.color.text_gray_8e));
        }

        // The listener reads the status from the bound item at tap time, not at bind time, so a
        // code changed by takeTaskPrize is seen on the next tap even before the row is rebound.
        holder.tv_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getStatus_code() == 1){

                }else if(item.getStatus_code() == 2){
                    // The claim request goes out only when DoubleClickCheck.isFastDoubleClick()
                    // returns false.
                    if(!DoubleClickCheck.isFastDoubleClick()){
                        takeTaskPrize(item, position);
                    }
                }else if(item.getStatus_code() == 4){
                    // Any go_type other than 1 or 2 does nothing on tap.
                    if(item.getGo_type() == 1){
                        FinishGoldGuideTipsDialog dialog = new FinishGoldGuideTipsDialog(holder.tv_task_btn.getContext());
                        dialog.setMsg(item.getTips());
                        dialog.show();
                    }else if(item.getGo_type() == 2){
                        if(callback != null){
                            // Passing false with a null coin count separates this go-to-task tap
                            // from the call after a claim, which passes true and the current coin
                            // count.
                            callback.onTaskClick(item, false,null);
                        }
                    }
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
        TextView tv_task_name;
        TextView tv_task_gold;
        TextView tv_task_btn;

        public MyHolder(@NonNull View view) {
            super(view);
            tv_task_name = view.findViewById(R.id.tv_task_name);
            tv_task_gold = view.findViewById(R.id.tv_task_gold);
            tv_task_btn = view.findViewById(R.id.tv_task_btn);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current rows.
     */
    public PlatformTaskInfoBean getItemData(int position){
        return dataList.get(position);
    }


    /**
     * 领取平台任务的奖励
     */
    public void takeTaskPrize(final PlatformTaskInfoBean item, final int position){
        // Only the success path changes state; the failure handler leaves the item and its row as
        // they were.
        TaskRepository.getInstance().takeTaskPrize(item.getTask_item_id(), new ResultCallback<PlatformTaskPrizeBean>() {
            @Override
            public void onSuccess(PlatformTaskPrizeBean result) {
                item.setStatus_code(3);
                item.setStatus_text("已领取");
                // The index is looked up again because the list may have been replaced or
                // reordered while the request was running; -1 means the item is no longer in the
                // list, so only the object is updated and no row is notified.
                int index = dataList.indexOf(item);
                if(index >= 0){
                    notifyItemChanged(index);
                }
                // The toast shows the task's coin text.
                ToastUtil.showCenter(item.getCoin_text());
                if(callback != null){
                    // Passes true together with the current coin count from the response.
                    callback.onTaskClick(item, true, result.getCurrent_coin_num());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
