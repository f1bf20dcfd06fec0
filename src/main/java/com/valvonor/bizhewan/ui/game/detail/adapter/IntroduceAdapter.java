/*
 * Feeds the game introduction list of media items, where the bean's type doubles as the view type:
 * 1 builds a video row and any other value builds an image row. setData copies the items and also
 * collects the pictures of type 2 items into picList, so tapping an image opens a preview of all
 * of them starting at the tapped one. Video rows play through JzvdStdRound with JZMediaExo, carry
 * a mute toggle, and move the volume icon up while the player's bottom bar is shown.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.BottomShownListener;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameMediaBean;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.widget.video.CustomMedia.JZMediaExo;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRound;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏介绍  落地页
 */
public class IntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row source; positions here are the adapter positions used by getItemViewType and
     * onBindViewHolder.
     */
    List<GameMediaBean> dataList = new ArrayList<>();

    /**
     * 专门保存所有图片
     */
    List<String> picList = new ArrayList<>();

    private boolean isMute = true;

    public void setData(List<GameMediaBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);

            // Cleared first so pictures from an earlier list don't remain in the preview.
            picList.clear();
            for (int i = 0; i < list.size(); i++) {
                GameMediaBean item = list.get(i);
                if (item.getType() == 2) {
                    picList.add(item.getPic());
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Width is the screen minus 53dp and height is 16:9 of that, in integer math: at density 3
        // on a 1080px screen this is 1080 - 159 = 921px wide and 921 * 9 / 16 = 518px high.
        int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(53);
        int itemHeight = screenWidth * 9 / 16;
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduce_video, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = itemHeight;
            return new MyVideoHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduce_img, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Image rows share the video height but are 3/5 as wide, so a 518px height gives 518 * 3 /
        // 5 = 310px.
        layoutParams.width = itemHeight * 3 / 5;
        layoutParams.height = itemHeight;
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder inHolder, int position) {
        final GameMediaBean item = dataList.get(position);
        if (inHolder instanceof MyHolder) {
            final MyHolder holder = (MyHolder) inHolder;
            // def_image_big stands in until the picture loads.
            GlideUtil.loadImg(holder.iv_intro_img.getContext(), item.getPic(), holder.iv_intro_img, R.drawable.def_image_big);
            holder.iv_intro_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is found by URL, so if one picture appears twice the preview
                    // opens at its first copy.
                    int index = picList.indexOf(item.getPic());
                    BasePhotoPreviewActivity.goBasePhotoPreviewActivity(holder.iv_intro_img.getContext(), picList, index);

                }
            });
        } else if (inHolder instanceof MyVideoHolder) {
            final MyVideoHolder holder = (MyVideoHolder) inHolder;
            // The icon follows the player's own mute state on each bind, because a recycled holder
            // keeps its player and that player's state.
            if (holder.jz_intro_video.isMute()) {
                holder.introduce_item_volume.setImageResource(R.drawable.icon_ranking_video_mute);
            } else {
                holder.introduce_item_volume.setImageResource(R.drawable.icon_ranking_video_);
            }
            holder.introduce_item_volume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the player's mute flag, applies the matching volume call and swaps the
                    // icon, so the icon and the sound stay in step.
                    if (holder.jz_intro_video.isMute()) {
                        holder.jz_intro_video.setMute(false);
                        holder.jz_intro_video.setVolume();
                        holder.introduce_item_volume.setImageResource(R.drawable.icon_ranking_video_);
                    } else {
                        holder.jz_intro_video.setMute(true);
                        holder.jz_intro_video.mute();
                        holder.introduce_item_volume.setImageResource(R.drawable.icon_ranking_video_mute);
                    }
                }
            });
            // Right margin stays 10dp and bottom margin is 20dp, or 40dp while the bottom bar is
            // shown, keeping the icon above it; this only applies when the icon sits in a
            // RelativeLayout.
            holder.jz_intro_video.setBottomShownListener(new BottomShownListener() {
                @Override
                public void onChanged(boolean isShow) {
                    ViewGroup.LayoutParams layoutParams = holder.introduce_item_volume.getLayoutParams();
                    if (layoutParams != null) {
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            int bottom = 20;
                            if(isShow){
                                bottom = 40;
                            }
                            ((RelativeLayout.LayoutParams) layoutParams)
                                    .setMargins(0, 0, JZUtils.dip2px(MyApplication.getApp(), 10),
                                            JZUtils.dip2px(MyApplication.getApp(), bottom));
                            holder.introduce_item_volume.setLayoutParams(layoutParams);
                        }
                    }
                }
            });
            // When all five hold, the player is already set up, so rebinding the row does not
            // restart the video.
            if (item.getVideo() != null &&//当前视频不为空
                    Jzvd.CURRENT_JZVD != null &&//视频正在播放
                    holder.jz_intro_video.jzDataSource != null &&//视频数据不为空
                    item.getVideo().equals(holder.jz_intro_video.jzDataSource.getCurrentUrl()) &&
                    holder.jz_intro_video.mediaInterface != null//播放器在播放视频
            ) {
                // 数据没变，不做操作
            } else {//视频准备开始播放
                // The source is set first, then the media engine, and the poster is loaded before
                // startVideo, so the cover shows until playback begins.
                holder.jz_intro_video.setUp(item.getVideo(), "");
                holder.jz_intro_video.setMediaInterface(JZMediaExo.class);
                // The thin bottom progress bar is hidden on every fresh setup.
                holder.jz_intro_video.bottomProgressBar.setVisibility(View.GONE);
                //封面图
                GlideUtil.loadImg(holder.jz_intro_video.getContext(), item.getVideo_pic(), holder.jz_intro_video.posterImageView, R.drawable.def_image_big);
                holder.jz_intro_video.startVideo();
            }
        }


    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the image type 2 is returned instead of reading position from an empty
        // list.
        if (dataList.size() > 0) {
            return dataList.get(position).getType();
        }
        return 2;
    }

    public GameMediaBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_intro_img;

        public MyHolder(View view) {
            super(view);
            iv_intro_img = view.findViewById(R.id.iv_intro_img);
        }
    }

    public class MyVideoHolder extends RecyclerView.ViewHolder {
        JzvdStdRound jz_intro_video;
        ImageView introduce_item_volume;

        public MyVideoHolder(View view) {
            super(view);
            jz_intro_video = view.findViewById(R.id.jz_intro_video);
            // Lets the parent keep intercepting touches, so a drag that starts on the player can
            // still scroll the list.
            jz_intro_video.getParent().requestDisallowInterceptTouchEvent(false);
            introduce_item_volume = view.findViewById(R.id.introduce_item_volume);
        }
    }

}
