/*
 * Draws a row of sign-in day cells, each with a coin amount and a day label. The cells and the
 * lines between them are lit up to the current streak held in continueDays. setContinueDays does
 * not redraw by itself; the new value shows on the next bind, such as the full redraw that setData
 * triggers.
 */
package com.valvonor.bizhewan.ui.circle.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.SigninBean;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.MyHolder> {
    List<SigninBean> dataList = new ArrayList<>();

    /**
     * Streak length compared against each cell's day: coins light up for days from 1 up to this
     * value, and the connector lines follow it.
     */
    private int continueDays;

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public void setData(List<SigninBean> data){
        if(data != null){
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SignInAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in, parent,false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Each cell takes one seventh of the screen width less 34 dp. For example, if dp2px(34)
        // returned 102 on a 1080-pixel screen, the width would be 978 / 7 = 139.7, cast down to
        // 139.
        lp.width = (int)(((double) (DisplayUtils.getScreenWidth()-DisplayUtils.dp2px(34)))/7);
        SignInAdapter.MyHolder viewHolder = new SignInAdapter.MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SignInAdapter.MyHolder holder, int position) {
        SigninBean bean = dataList.get(position);

        holder.tv_sign_in_coin.setText(bean.getCoin()+"");
        // Only day 7 gets the plus suffix after its day label.
        if(bean.getDay() == 7){
            holder.tv_day.setText(bean.getDay()+"天+");
        }else{
            holder.tv_day.setText(bean.getDay()+"天");
        }

        // The first cell hides its left line and the last hides its right line; with a single cell
        // the first branch wins, so that cell keeps its right line.
        if(position == 0){
            holder.iv_left_line.setVisibility(View.GONE);
            holder.tv_right_line.setVisibility(View.VISIBLE);
        }else if(position == dataList.size() - 1){
            holder.iv_left_line.setVisibility(View.VISIBLE);
            holder.tv_right_line.setVisibility(View.GONE);
        }else{
            holder.iv_left_line.setVisibility(View.VISIBLE);
            holder.tv_right_line.setVisibility(View.VISIBLE);
        }

        //已完成任务
        if(continueDays > 0 && bean.getDay() <= continueDays){
            // This branch needs continueDays above zero, so a streak of 0 leaves every coin dark.
            holder.tv_sign_in_coin.setBackgroundResource(R.drawable.sign_gold_light);
            holder.tv_day.setTextColor(holder.tv_day.getResources().getColor(R.color.text_common));
            holder.iv_sign_in_coin.setImageResource(R.drawable.sign_gold_light);
        }else{
            holder.tv_sign_in_coin.setBackgroundResource(R.drawable.sign_gold_dark);
            holder.tv_day.setTextColor(holder.tv_day.getResources().getColor(R.color.text_hint));
            holder.iv_sign_in_coin.setImageResource(R.drawable.sign_gold_dark);
        }

        // The lines trace the streak. With continueDays 3, days 1 and 2 get light lines on both
        // sides, day 3 gets a light left line and a dark right line, and later days are dark on
        // both sides.
        if(bean.getDay() < continueDays){
            holder.iv_left_line.setBackgroundResource(R.drawable.sign_line_light_bg);
            holder.tv_right_line.setBackgroundResource(R.drawable.sign_line_light_bg);
        }else if(bean.getDay() == continueDays){
            holder.iv_left_line.setBackgroundResource(R.drawable.sign_line_light_bg);
            holder.tv_right_line.setBackgroundResource(R.drawable.sign_line_dark_bg);
        }else{
            holder.iv_left_line.setBackgroundResource(R.drawable.sign_line_dark_bg);
            holder.tv_right_line.setBackgroundResource(R.drawable.sign_line_dark_bg);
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

        TextView tv_sign_in_coin;
        TextView iv_left_line;
        TextView tv_right_line;
        ImageView iv_sign_in_coin;
        TextView tv_day;

        public MyHolder(@NonNull View view) {
            super(view);
            tv_sign_in_coin = view.findViewById(R.id.tv_sign_in_coin);
            iv_left_line = view.findViewById(R.id.iv_left_line);
            tv_right_line = view.findViewById(R.id.tv_right_line);
            iv_sign_in_coin = view.findViewById(R.id.iv_sign_in_coin);
            tv_day = view.findViewById(R.id.tv_day);
        }
    }

    public SigninBean getItemData(int position){
        return dataList.get(position);
    }
}
