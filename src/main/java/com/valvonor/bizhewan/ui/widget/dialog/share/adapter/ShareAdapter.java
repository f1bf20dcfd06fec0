package com.valvonor.bizhewan.ui.widget.dialog.share.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 分享内容的adapter
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyHolder> {
    /**
     * The constructor swaps this list for the caller's own list. After that, setData clears and
     * refills that same list object.
     */
    List<ShareListBean> dataList = new ArrayList<>();

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    public ShareAdapter(List<ShareListBean> data) {
        dataList = data;
    }

    /**
     * Null is ignored. Otherwise the contents are replaced and the whole grid is rebound.
     */
    public void setData(List<ShareListBean> data) {
        if (data != null) {
            List<ShareListBean> copy = new ArrayList<>(data);
            dataList.clear();
            dataList.addAll(copy);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ShareAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareAdapter.MyHolder holder, final int position) {
        // The item and position are captured when the row is bound. notifyDataSetChanged rebinds
        // every row, so they stay current after setData.
        final ShareListBean item = dataList.get(position);
        holder.tv_share.setText(item.getShareName());
        holder.iv_share.setImageResource(item.getShareIcon());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int pos = position;
                    listener.onItemClick(item, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return dataList != null ? dataList.size() : 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_share;
        TextView tv_share;
        View rootView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iv_share = itemView.findViewById(R.id.iv_share);
            tv_share = itemView.findViewById(R.id.tv_share);
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public ShareListBean getItemData(int position) {
        return dataList.get(position);
    }

    public interface ItemClickListener {
        public void onItemClick(ShareListBean data, int pos);
    }
}
