/*
 * Shows pinned posts as a list of titles, and tapping a row opens the post's detail screen by its
 * post id. setData copies the given posts into the adapter's own list. setFromCircle picks the
 * pinned tag icon, but the flag is read only when a row is inflated. It must therefore be set
 * before rows are created, and rows that already exist keep the icon they got.
 */
package com.valvonor.bizhewan.ui.game.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶贴子列表
 */

public class TopPostAdapter extends RecyclerView.Adapter<TopPostAdapter.MyHolder> {

    List<PostBean> dataList = new ArrayList<>();
    boolean isFromCircle = false;

    public TopPostAdapter() {
    }

    public void setFromCircle(boolean fromCircle) {
        isFromCircle = fromCircle;
    }

    /**
     * A null list is ignored; an empty list clears the rows.
     */
    public void setData(List<PostBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_post, parent, false);
        ImageView iv_top_tag = view.findViewById(R.id.iv_top_tag);
        // When the flag is false, the tag keeps the image set in the layout.
        if (isFromCircle) {
            iv_top_tag.setImageResource(R.drawable.ic_circle_top_post_tag);
        }
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        PostBean item = dataList.get(position);
        holder.tv_post_title.setText(item.getTitle());
        // The listener captures this bind's item, so a recycled row opens the post it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostDetailActivity.goPostDetailActivity(holder.rootView.getContext(), item.getPost_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * The position must be in range, or the list's get throws.
     */
    public PostBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_top_tag;
        TextView tv_post_title;

        public MyHolder(View view) {
            super(view);
            rootView = view;
            iv_top_tag = view.findViewById(R.id.iv_top_tag);
            tv_post_title = view.findViewById(R.id.tv_post_title);
        }
    }
}
