/*
 * Feeds a ranked list of games into a RecyclerView, drawing every row as a game card and, when the
 * first entry carries a video link, adding an inline video player to that first card. The hosting
 * screen pushes data through setData and play permission through onSelect; both store flags and
 * call notifyDataSetChanged, and the next bind of row 0 reads those flags to choose between
 * resuming its existing player and setting it up again. The playback position comes back through
 * onProgress. The mute choice lives in a static field on MyApplication, so any other code reading
 * that field shares it.
 */
package com.valvonor.bizhewan.ui.home.tab.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.model.rank.GameSubRankBean;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.ui.widget.video.CustomMedia.JZMediaExo;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRound;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRoundWithoutUi;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the player's progress callback so the last reported position can be used to seek back
 * after a rebind.
 */
public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements JzvdStdRound.OnProgressListener {
    /**
     * Only row 0 can use the video type; every other row, and row 0 without a video link, uses the
     * game type.
     */
    private static final int ITEM_VIDEO_TYPE = 1;
    private static final int ITEM_GAME_TYPE = 2;
    private final FragmentActivity mContext;
    private final OnItemClickListener mListener;
    private List<GameSubRankBean> mDataList = new ArrayList<>();
    /**
     * Last playback position reported by onProgress; row 0 passes it to preSeekTo when it resumes
     * or sets up again with a seek.
     */
    private long mCurrentPosition;
    /**
     * Set by setData; while true, row 0 skips the resume branch and sets its player up again
     * without seeking.
     */
    private boolean isRefresh;
    /**
     * Set by onSelect; forces a fresh player setup and, when a saved position exists and no
     * refresh is pending, a seek back to it.
     */
    private boolean isDoSeek;
    /**
     * When true, the last row shows its no-more-data footer.
     */
    private boolean showEndFinish;
    /**
     * Gates starting playback; when false, row 0 still gets its source and poster but stays idle.
     */
    private boolean isCanPlay;

    public RankingAdapter(FragmentActivity context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the game type gets the video layout, whose holder subclasses the
        // game holder so the shared binding step can cast either one.
        if (viewType == ITEM_GAME_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_new_game, parent, false);
            return new GameItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_new, parent, false);
            return new GameItemVideoHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; mDataList is only ever cleared and refilled, so in practice
        // this is its size.
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is checked, so a video link on any later item is ignored.
        if (position == 0) {
            if (null != getItem(position)) {
                String video = getItem(position).getVideo();
                if (!TextUtils.isEmpty(video)) {
                    return ITEM_VIDEO_TYPE;
                }
            }
        }
        return ITEM_GAME_TYPE;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Every row, including the video row, gets the game card bound first; the player setup is
        // added on top for row 0 only.
        onGameDetailShow(holder, position);
        if (itemViewType == ITEM_VIDEO_TYPE) {
            onGameVideoShow(holder, position);
        }
    }

    private void onGameVideoShow(RecyclerView.ViewHolder holder, int position) {
        GameItemVideoHolder lholder = (GameItemVideoHolder) holder;
        lholder.video.setVisibility(View.VISIBLE);
        lholder.ll_video.setVisibility(View.VISIBLE);
        // The icon follows the shared mute flag, so a change made elsewhere shows up on the next
        // bind.
        if (isMute()) {
            lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_mute);
        } else {
            lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_);
        }
        // Taps on the player area are forwarded to the row root, whose listener from
        // onGameDetailShow reports the item.
        lholder.ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lholder.rootView.performClick();
            }
        });
        // Toggles the shared mute flag and applies it to the player and icon at once, without a
        // rebind.
        lholder.ranking_item_volume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isMute()) {
                    setMute(false);
                    lholder.video.setVolume();
                    lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_);
                } else {
                    setMute(true);
                    lholder.video.mute();
                    lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_mute);
                }
            }
        });
        lholder.ll_game_layout.setBackgroundResource(R.drawable.white_common_bottom_corner_10);

        //设置封面宽高为 16:9
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(20);
        // For a 1080 px wide screen where 20 dp is 60 px, width is 1020 and height is 1020 * 9 /
        // 16 = 573 after integer division.
        int height = (width * 9) / 16;
        ViewGroup.LayoutParams videoLayout = lholder.video.getLayoutParams();
        // A view without layout params gets fresh ones; otherwise the existing object is edited so
        // its other settings are kept.
        if (videoLayout == null) {
            videoLayout = new ViewGroup.LayoutParams(width, height);
        } else {
            videoLayout.width = width;
            videoLayout.height = height;
        }
        lholder.video.setLayoutParams(videoLayout);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        GameSubRankBean mVideoBean = getItem(position);
        // Local copy of the last reported position, taken before the player can report a new one
        // during this bind.
        long mCurrentPosition = this.mCurrentPosition;

        // 重新播放
        if (mVideoBean.getVideo() != null && (!isRefresh && !isDoSeek) && (Jzvd.CURRENT_JZVD != null && lholder.video != null) && (lholder.video.jzDataSource != null && lholder.video.mediaInterface != null)) {
            if (isCanPlay && !lholder.video.mediaInterface.isPlaying()) {
                lholder.video.mediaInterface.start();
                // A position of 0 means there is nothing to seek back to.
                if (mCurrentPosition > 0) {
                    ((JZMediaExo) lholder.video.mediaInterface).preSeekTo(mCurrentPosition);
                }
                // Re-registers this adapter so later progress keeps mCurrentPosition current.
                lholder.video.setOnProgressListener(this);
                // Reapplies the shared mute flag to the player and icon; the setMute calls write
                // back the value just read.
                if (isMute()) {
                    lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_mute);
                    lholder.video.mute();
                    setMute(true);
                } else {
                    lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_);
                    lholder.video.setVolume();
                    setMute(false);
                }
                lholder.video.setMute(isMute());
            }
        } else {
            // Fresh setup path: resets the player UI, loads the source with looping on, selects
            // the JZMediaExo media interface and loads the poster, even when playback is not
            // allowed.
            lholder.video.changeUiToNormal();
            lholder.video.setUp(mVideoBean.getVideo(), "");
            lholder.video.jzDataSource.looping = true;
            lholder.video.setMediaInterface(JZMediaExo.class);
            GlideUtil.loadImg(lholder.video.getContext(), mVideoBean.getVideo_pic(), lholder.video.posterImageView, R.drawable.def_image_big);
            if (isCanPlay) {
                lholder.video.startVideo();
                if (isMute()) {
                    lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_mute);
                    lholder.video.mute();
                    setMute(true);
                } else {
                    lholder.ranking_item_volume.setImageResource(R.drawable.icon_ranking_video_);
                    lholder.video.setVolume();
                    setMute(false);
                }
                lholder.video.setMute(isMute());
                // No seek is made while a refresh is pending, even if isDoSeek is also set.
                if (isDoSeek && mCurrentPosition > 0 && !isRefresh) {
                    ((JZMediaExo) lholder.video.mediaInterface).preSeekTo(mCurrentPosition);
                }
                // Both flags are cleared only after playback starts, so a bind with playback
                // blocked leaves them pending for the next bind.
                isRefresh = false;
                isDoSeek = false;
                lholder.video.setOnProgressListener(this);
            }
        }
    }

    private void onGameDetailShow(RecyclerView.ViewHolder holder, int position) {
        GameItemHolder lholder = (GameItemHolder) holder;
        // Reset first because holders are recycled; only the last row shows the footer, and only
        // while showEndFinish is set.
        lholder.noMoreDataLayout.setVisibility(View.GONE);
        if (showEndFinish && position == mDataList.size() - 1) {
            lholder.noMoreDataLayout.setVisibility(View.VISIBLE);
        }
        // Row 0 gets a different card background from the other rows.
        if (position == 0) {
            lholder.bg_change.setBackgroundResource(R.drawable.white_common_corner_blue_bg);
        } else {
            lholder.bg_change.setBackgroundResource(R.drawable.white_common_corner_10_bg);
        }
        GameSubRankBean item = getItem(position);
        GlideUtil.loadCornerImg(lholder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(15), lholder.iv_game);
        lholder.tv_game_name.setText(item.getName());
        String typeName = item.getType_name_text();
        lholder.tv_game_type.setText(typeName);
        lholder.tv_game_discount.setText(item.getDiscount() + "");
        lholder.tv_fuli_tag.setVisibility(View.GONE);
        // Free games remove the discount block entirely with GONE. Paid games without a shown
        // discount use INVISIBLE, which keeps its space so the row layout does not shift.
        if ("1".equals(item.getIs_free())) {
            lholder.iv_free.setVisibility(View.VISIBLE);
            lholder.ll_game_discount.setVisibility(View.GONE);
            lholder.tv_game_discount.setVisibility(View.GONE);
            lholder.tv_game_discount_unit.setVisibility(View.GONE);
        } else {
            lholder.iv_free.setVisibility(View.GONE);
            if (item.getShow_discount() == 1) {
                lholder.ll_game_discount.setVisibility(View.VISIBLE);
                lholder.tv_game_discount.setVisibility(View.VISIBLE);
                lholder.tv_game_discount_unit.setVisibility(View.VISIBLE);
            } else {
                lholder.ll_game_discount.setVisibility(View.INVISIBLE);
                lholder.tv_game_discount.setVisibility(View.INVISIBLE);
                lholder.tv_game_discount_unit.setVisibility(View.INVISIBLE);
            }
        }
        // The count with "人" uses the default text colour, and "在玩" is drawn in grey.
        lholder.tv_play_user_num.setText(new Spans.Builder()
                .text(item.getOnline_user_num() + "人")
                .text("在玩").color(ColorUtils.getColor(R.color.color_FF7B7B7B))
                .build());
        lholder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item captured here is the one bound now, so a recycled holder reports its
                // latest item.
                mListener.onItemClick(item);
            }
        });
        lholder.iv_ranking_head_bg.setVisibility(View.VISIBLE);
        // Fixes the rank text's width to that of "88" before the real text is set, so one- and
        // two-digit ranks line up across rows.
        lholder.tv_ranking.setWidth(calTextMaxWidth(lholder.tv_ranking));
        // The first three rows get a badge image; later rows hide it with INVISIBLE so its space
        // stays.
        if (position == 0) {
            lholder.iv_ranking_head_bg.setImageResource(R.drawable.ranking_head_icon_first);
        } else if (position == 1) {
            lholder.iv_ranking_head_bg.setImageResource(R.drawable.ranking_head_icon_second);
        } else if (position == 2) {
            lholder.iv_ranking_head_bg.setImageResource(R.drawable.ranking_head_icon_third);
        } else {
            lholder.iv_ranking_head_bg.setVisibility(View.INVISIBLE);
        }
        lholder.tv_ranking.setVisibility(View.VISIBLE);
        // Positions 0 to 98 show ranks 1 to 99; from position 99 on, ".." is shown, which fits the
        // width measured for two digits.
        if (position < 99) {
            lholder.tv_ranking.setText(String.valueOf(position + 1));
        } else {
            lholder.tv_ranking.setText("..");
        }
    }

    private GameSubRankBean getItem(int position) {
        // Throws if the position is outside the list; callers here pass only adapter positions.
        return mDataList.get(position);
    }

    /**
     * Replaces all rows and the flags read by the next bind. When playback is allowed, every Jzvd
     * player is released before the list is replaced.
     */
    public void setData(List<GameSubRankBean> data, boolean showEndFinish, boolean canPlay, boolean isRefresh) {
        this.isCanPlay = canPlay;
        if (canPlay) {
            Jzvd.releaseAllVideos();
        }
        // The list is emptied and refilled rather than replaced, so a null argument leaves an
        // empty list and mDataList itself never becomes null.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        this.showEndFinish = showEndFinish;
        this.isRefresh = isRefresh;
        this.notifyDataSetChanged();
    }

    /**
     * Stores new play permission and seek request; the full rebind lets row 0 start, resume or set
     * up again with a seek.
     */
    public void onSelect(boolean canPlay, boolean isDoSeek) {
        this.isCanPlay = canPlay;
        this.isDoSeek = isDoSeek;
        this.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        mCurrentPosition = position;
    }

    /**
     * Mute state is a static field on MyApplication, so every adapter instance reads and writes
     * the same value.
     */
    public boolean isMute() {
        return MyApplication.isMute;
    }

    public void setMute(boolean isMute) {
        MyApplication.isMute = isMute;
    }

    public interface OnItemClickListener {
        void onItemClick(GameSubRankBean data);
    }

    /**
     * Measures tv with the text "88" and no size limits and returns the measured width; the text
     * stays "88" until the caller replaces it.
     */
    public int calTextMaxWidth(TextView tv) {
        tv.setText("88");
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(widthSpec, heightSpec);
        int textWidth = tv.getMeasuredWidth();
        return textWidth;
    }

    /**
     * Looks up the same ids as its parent and stores them in its own fields, which onGameVideoShow
     * reads through this type.
     */
    public class GameItemVideoHolder extends GameItemHolder {
        ImageView iv_ranking_head_bg;
        View bg_change;
        ImageView ranking_item_volume;
        JzvdStdRoundWithoutUi video;
        View ll_video;

        public GameItemVideoHolder(View v) {
            super(v);
            iv_ranking_head_bg = v.findViewById(R.id.iv_ranking_head_bg);
            bg_change = v.findViewById(R.id.rootView);
            ranking_item_volume = v.findViewById(R.id.ranking_item_volume);
            video = v.findViewById(R.id.jzvd_video);
            ll_video = v.findViewById(R.id.ll_video);
        }
    }

    /**
     * Holds the views of one game card; the video layout and the game layout both bind through it.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        FlowTagLayout flow_tag;
        TextView tv_game_type;
        TextView tv_play_user_num;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        LinearLayout ll_game_discount;
        ImageView iv_free;
        TextView tv_ranking;
        TextView tv_fuli_tag;
        ImageView iv_ranking_head_bg;
        View bg_change;
        View ll_game_layout;
        ImageView ranking_item_volume;
        JzvdStdRoundWithoutUi video;
        View ll_video;
        View noMoreDataLayout;


        public GameItemHolder(View v) {
            super(v);
            rootView = v;
            iv_game = v.findViewById(R.id.iv_game);
            tv_game_name = v.findViewById(R.id.tv_game_name);
            flow_tag = v.findViewById(R.id.flow_tag);
            tv_game_type = v.findViewById(R.id.tv_game_type);
            tv_play_user_num = v.findViewById(R.id.tv_play_user_num);
            tv_game_discount = v.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = v.findViewById(R.id.tv_game_discount_unit);
            ll_game_discount = v.findViewById(R.id.ll_game_discount);
            iv_free = v.findViewById(R.id.iv_free);
            tv_ranking = v.findViewById(R.id.item_ranking_number);
            tv_fuli_tag = v.findViewById(R.id.tv_fuli_tag);
            iv_ranking_head_bg = v.findViewById(R.id.iv_ranking_head_bg);
            // bg_change is found by the id rootView, while the rootView field is the inflated item
            // view itself.
            bg_change = v.findViewById(R.id.rootView);
            ll_game_layout = v.findViewById(R.id.ll_game_layout);
            ranking_item_volume = v.findViewById(R.id.ranking_item_volume);
            video = v.findViewById(R.id.jzvd_video);
            ll_video = v.findViewById(R.id.ll_video);
            noMoreDataLayout = v.findViewById(R.id.noMoreDataLayout);

        }
    }

}
