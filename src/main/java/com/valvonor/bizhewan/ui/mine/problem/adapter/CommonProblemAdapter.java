/*
 * Lists FAQ titles, one row per CommonProblemBean. Tapping a row opens WebViewSampleActivity with
 * that item's URL and title. setData copies the given list into the adapter's own list and
 * refreshes every row; a null argument is ignored and keeps the current rows.
 */
package com.valvonor.bizhewan.ui.mine.problem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.CommonProblemBean;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemAdapter extends RecyclerView.Adapter<CommonProblemAdapter.MyHolder> {
    /**
     * Package-private, so code in this package can edit it directly; any such change needs its own
     * notify call to reach the screen.
     */
    List<CommonProblemBean> dataList = new ArrayList<>();

    public void setData(List<CommonProblemBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_problem, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final CommonProblemBean item = dataList.get(position);
        holder.tv_name.setText(item.getTitle());
        // Rebound on every bind so that a recycled row opens the page of the item it currently
        // shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转WebView
                WebViewSampleActivity.goWebViewSample(holder.rootView.getContext(), item.getUrl(), item.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_name;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public CommonProblemBean getItemData(int position) {
        // No range check; a position outside the list throws IndexOutOfBoundsException.
        return dataList.get(position);
    }
}
