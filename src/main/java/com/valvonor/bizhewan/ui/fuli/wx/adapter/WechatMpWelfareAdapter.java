/*
 * Binds WechatWelfareBean rows into a RecyclerView using the item_wechat_mp_welfare layout, with
 * an icon and an HTML-rendered title per row. Rows enter only through setData, which refills the
 * adapter's own list and refreshes the whole view, and binding and getItemData index into that
 * list.
 */
package com.valvonor.bizhewan.ui.fuli.wx.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.WechatWelfareBean;

import java.util.ArrayList;
import java.util.List;

public class WechatMpWelfareAdapter extends RecyclerView.Adapter<WechatMpWelfareAdapter.MyHolder> {

    List<WechatWelfareBean> dataList = new ArrayList<>();

    public WechatMpWelfareAdapter() {

    }

    /**
     * Null input leaves the displayed rows unchanged, while an empty list removes them all. The
     * adapter keeps its own copy, so the passed list can be reused by the caller without affecting
     * what is shown.
     */
    public void setData(List<WechatWelfareBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wechat_mp_welfare, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        WechatWelfareBean bean = dataList.get(position);
        // Title markup is parsed as HTML, and the icon value must be a drawable resource id.
        holder.tv_fuli.setText(Html.fromHtml(bean.getTitle()));
        holder.iv_fuli.setImageResource(bean.getIcon());
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= position < getItemCount().
     */
    public WechatWelfareBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_fuli;
        TextView tv_fuli;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_fuli = itemView.findViewById(R.id.iv_fuli);
            tv_fuli = itemView.findViewById(R.id.tv_fuli);
        }
    }
}
