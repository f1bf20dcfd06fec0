/*
 * Binds video rows for a RecyclerView from its own list, which setData refills by copying the
 * given entries before redrawing every row. Each row loads a cover image through GlideUtil and
 * shows a toast when tapped. getItemData and getList expose the stored entries.
 */
package com.valvonor.bizhewan.ui.mine.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.video.VideoBean;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.GameItemHolder> {

    /**
     * Owned by the adapter; setData replaces its contents rather than the reference, so getList
     * returns the same object each time.
     */
    List<VideoBean> dataList = new ArrayList<>();

    public void setData(List<VideoBean> data) {
        // A null argument is ignored and the current rows stay on screen.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            // Redraws all rows, since the whole list may have changed.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videos, viewGroup, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder gameItemHolder, int position) {
        VideoBean videoBean = dataList.get(position);
        String coverImg = "https://www.app.example/uploads/images/20210826/cd79fc3f0a74dfe1d1b83440db84fd84.jpg";
        GlideUtil.loadImg(gameItemHolder.iv_cover_img.getContext(),coverImg, gameItemHolder.iv_cover_img, R.drawable.def_image_big);
        gameItemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("去播放");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public VideoBean getItemData(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one, as List.get
        // does.
        return dataList.get(position);
    }


    /**
     * Looks up the row's views once at creation so each bind reuses them instead of searching the
     * layout again.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_title;
        ImageView tv_play_btn;
        RoundedImageView iv_cover_img;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_play_btn = itemView.findViewById(R.id.tv_play_btn);
            iv_cover_img = itemView.findViewById(R.id.iv_cover_img);
        }
    }

    /**
     * Returns the live internal list, so edits made through it appear only after
     * notifyDataSetChanged or another setData call.
     */
    public List<VideoBean> getList() {
        return dataList;
    }

}
