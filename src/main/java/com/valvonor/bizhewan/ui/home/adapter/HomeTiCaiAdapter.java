/*
 * Shows HomeTabBean titles as single-text rows and reports taps by the item's id through an
 * optional ItemClickCallback. setData copies the given list into the adapter's own list and
 * redraws. The callback is read at click time, so it can be set or replaced after the rows are
 * bound.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.tab.HomeTabBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTiCaiAdapter extends RecyclerView.Adapter<HomeTiCaiAdapter.MyHolder> {

    /**
     * Null means taps on titles are ignored.
     */
    private ItemClickCallback callback;

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * setData copies elements into this list, so later changes to the caller's list do not affect
     * what the adapter shows until setData is called again.
     */
    List<HomeTabBean> dataList = new ArrayList<HomeTabBean>();

    public void setData(List<HomeTabBean> dataList) {
        // A null argument leaves the current rows untouched, while an empty list clears them.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ti_cai, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final HomeTabBean item = dataList.get(position);

        holder.tv_ticai.setText(item.getTitle());

        // The listener is set on the title text rather than the whole row, so only taps on the
        // text are reported.
        holder.tv_ticai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Reports the bean's id, not the adapter position.
                    callback.onItemClick(item.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * There is no bounds check; position must be between 0 and getItemCount() - 1, or ArrayList
     * throws IndexOutOfBoundsException.
     */
    public HomeTabBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_ticai;
        ImageView image_delete;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tv_ticai = (TextView) itemView.findViewById(R.id.tv_ticai);
        }
    }

    public interface ItemClickCallback {
        void onItemClick(int id);
    }

}
