/*
 * Feeds a RecyclerView of game rows from one mixed list of beans. setData replaces the list with
 * hot-game beans and flags a refresh, while addData appends reservation beans and asks for a
 * section title. getItemViewType picks the big card for position 0, a reservation row for
 * AdvanceGameBean entries and a normal row otherwise, and all three holders share BaseHolder's
 * binding of icon, name, free badge, discount, tags and click-to-detail. Each reservation row view
 * is mapped to a VideoItem in allItemViews; the caller picks one view through refreshBySelectView,
 * and rebinding starts only the selected row while the screen is visible, pausing the others.
 * onProgress keeps the playing row's position so a later rebind can seek back to it.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ColorUtils;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.AdvanceGameBean;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.GameHotExplodeBean;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.ui.widget.video.CustomMedia.JZMediaExo;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRound;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRoundWithoutUi;
import com.valvonor.bizhewan.utils.CustomVerticalCenterSpan;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself as the progress listener of each reservation video it starts, so onProgress
 * hears from the row that is playing.
 */
public class HomeItemJingPinAdapter extends RecyclerView.Adapter<HomeItemJingPinAdapter.BaseHolder> implements JzvdStdRound.OnProgressListener {
    /**
     * Holds both hot-game and reservation beans; list order is adapter position order.
     */
    List<GameBean> dataList = new ArrayList<>();

    private JoinGroupCallback joinGroupCallback;

    /**
     * Set by addData and cleared by the first reservation row bound afterwards.
     */
    private boolean showAdvanceTitle = false;
    /**
     * Gates playback: a selected row only starts its video while this is true.
     */
    private boolean isVisible = true;
    /**
     * Set by setData so the next started video skips the seek back to a stored position; that
     * start clears it.
     */
    private boolean isRefresh = false;
    /**
     * VideoItem of the row last started; onProgress writes its playback position.
     */
    private VideoItem mPlayingItem;

    /**
     * Filled only for reservation row views at creation; LinkedHashMap keeps creation order for
     * callers iterating getVideoItemViews.
     */
    private LinkedHashMap<View, VideoItem> allItemViews = new LinkedHashMap<>();
    /**
     * Adapter position of the selected reservation row, or -1 for none.
     */
    private int mSelectIndex = -1;
    /**
     * One mute state for all rows, starting muted, so a toggle in one row carries to rows bound
     * later.
     */
    private boolean isMute = true;

    public HomeItemJingPinAdapter() {
    }

    public void setJoinGroupCallback(JoinGroupCallback joinGroupCallback) {
        this.joinGroupCallback = joinGroupCallback;
    }

    /**
     * A null list leaves the current rows in place; otherwise every row is replaced and redrawn.
     */
    public void setData(List<GameHotExplodeBean> data) {
        if (data == null) return;
        dataList.clear();
        dataList.addAll(data);
        isRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current end, e.g. 5 rows plus 3 beans inserts positions 5 to 7, and asks
     * the next reservation row bound to show the title.
     */
    public void addData(List<AdvanceGameBean> data) {
        int oldSize = getItemCount();
        dataList.addAll(data);
        showAdvanceTitle = true;
        notifyItemRangeInserted(oldSize, data.size());
    }

    private static final int BIG_CARD_TYPE = 1;
    private static final int NORMAL_TYPE = 2;
    private static final int ADVANCE_TYPE = 3;

    /**
     * Counts every holder created so far, of any type. A reservation holder's VideoItem.index
     * starts as this count at its creation. For example, one created after the big card and two
     * normal holders gets index 3. Each bind then sets the index to the row's adapter position,
     * which refreshBySelectView stores in mSelectIndex and refreshes.
     */
    int tempIndex = 0;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the reservation branch registers its view in allItemViews, so refreshBySelectView
        // ignores views of the other two types.
        if (viewType == BIG_CARD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_today_recommend, parent, false);
            tempIndex++;
            return new BigItemHolder(view);
        } else if (ADVANCE_TYPE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type_reservation, parent, false);
            allItemViews.put(view, new VideoItem(tempIndex));
            tempIndex++;
            return new ReservationHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_jing_pin, parent, false);
            tempIndex++;
            return new GameItemHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reservation beans are always reservation rows; otherwise position 0 is the big card,
        // which onBindViewHolder casts to GameHotExplodeBean.
        Object obj = getItemData(position);
        if (obj instanceof AdvanceGameBean) {
            return ADVANCE_TYPE;
        }
        if (position == 0) {
            return BIG_CARD_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The big card is told apart by holder class, a reservation row by re-querying the view
        // type, and anything else is bound as a hot-game bean.
        GameBean data = dataList.get(position);
        if (holder instanceof BigItemHolder) {
            ((BigItemHolder) holder).bindBigData((GameHotExplodeBean) data, joinGroupCallback);
        } else if (getItemViewType(position) == ADVANCE_TYPE){
            ((ReservationHolder)holder).bindGameData((AdvanceGameBean) data, position);
        } else {
            ((GameItemHolder) holder).bindGameData((GameHotExplodeBean) data);
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public GameBean getItemData(int position) {
        return dataList.get(position);
    }

    public List<GameBean> getList() {
        return dataList;
    }

    public class GameItemHolder extends BaseHolder {

        TextView tv_online_play_num;
        TextView tv_game_type;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_online_play_num = itemView.findViewById(R.id.tv_online_play_num);
        }

        /**
         * After the shared bind, adds the player count with its suffix, the category text, and
         * server time and server type text joined by the Spans builder with a gray color.
         */
        public void bindGameData(GameHotExplodeBean data) {
            super.bindData(data);
            tv_online_play_num.setText(data.getOnline_user_num() + "人在玩");
            tv_game_type.setText(data.getCategory_name_text());
            tv_start_server_time.setText( new Spans.Builder()
                    .text(data.getServer_time_text())
                    .text(data.getServer_type_text())
                    .color(ColorUtils.getColor(R.color.color_FF7B7B7B))
                    .build());
        }
    }

    public class BigItemHolder extends BaseHolder {

        LinearLayout ll_play_num_container;
        LinearLayout ll_join;
        TextView tv_join_btn;

        public BigItemHolder(@NonNull View itemView) {
            super(itemView);
            ll_play_num_container = itemView.findViewById(R.id.ll_play_num_container);
            ll_join = itemView.findViewById(R.id.ll_join);
            tv_join_btn = itemView.findViewById(R.id.tv_join_btn);
        }

        public void bindBigData(GameHotExplodeBean data, JoinGroupCallback callback) {
            bindData(data);
            // Digit tags from an earlier bind are removed first; then each character of the online
            // count gets its own tag view, e.g. 1203 gives four tags "1", "2", "0", "3".
            ll_play_num_container.removeAllViews();
            String playNum = data.getOnline_user_num() + "";
            for (int i = 0; i < playNum.length(); i++) {
                String text = String.valueOf(playNum.charAt(i));
                View childView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_home_today_play_num_tag, ll_play_num_container, false);
                TextView tv_text = childView.findViewById(R.id.tag_text);
                tv_text.setText(text);
                ll_play_num_container.addView(childView);
            }

            // With a team id the button reports it to the callback; without one the text changes
            // and the listener is cleared, so a recycled card does not keep an earlier team's
            // click.
            if (!TextUtils.isEmpty(data.getTeamid())) {
                tv_join_btn.setText("加入群聊");
                ll_join.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.joinClick(data.getTeamid());
                    }
                });
            } else {
                tv_join_btn.setText("进入游戏");
                ll_join.setOnClickListener(null);
            }
        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        ImageView iv_game;
        TextView tv_game_name;
        ImageView iv_free;
        TextView tv_game_discount;
        TextView tv_start_server_time;
        FlowTagLayout flow_tag;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            iv_free = itemView.findViewById(R.id.iv_free);
            tv_game_discount = itemView.findViewById(R.id.tv_game_discount);
            tv_start_server_time = itemView.findViewById(R.id.tv_start_server_time);
            flow_tag = itemView.findViewById(R.id.flow_tag);
        }

        /**
         * A free game shows the badge and hides the discount; otherwise show_discount 1 shows it
         * and any other value hides it with INVISIBLE, which keeps its layout space.
         */
        public void bindData(GameBean data) {
            if ("1".equals(data.getIs_free())) {
                // 表示免费
                iv_free.setVisibility(View.VISIBLE);
                tv_game_discount.setVisibility(View.GONE);
            } else {
                iv_free.setVisibility(View.GONE);
                // 显示折扣
                if (data.getShow_discount() == 1) {
                    tv_game_discount.setVisibility(View.VISIBLE);
                } else {
                    tv_game_discount.setVisibility(View.INVISIBLE);
                }
            }

            // Reservation icons get a smaller corner radius than the other rows.
            int radius = data instanceof AdvanceGameBean ? 8 : 16 ;
            GlideUtil.loadCornerImg(
                    iv_game.getContext(),
                    data.getIcon(),
                    DisplayUtils.dp2px(radius),
                    iv_game);

            tv_game_name.setText(data.getName());
            // The span covers only the appended suffix: a discount of 5 gives "5折" with the span
            // on index 1 to 2.
            SpannableStringBuilder builder = new SpannableStringBuilder(data.getDiscount() + "折");
            builder.setSpan(new CustomVerticalCenterSpan(10), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_game_discount.setText(builder);

            // Tapping the row opens the game detail for this bean's gid.
            itemView.setOnClickListener(v -> GameDetailActivity.goGameDetails(itemView.getContext(), data.getGid(), "1"));

            List<String> tags = data.getTags();
            // flow_tag is null when the inflated layout has no such id. Earlier tag views are
            // removed first, also for null tags, because the holder may be recycled.
            if (flow_tag != null) {
                flow_tag.removeAllViews();
            }
            if (tags != null && flow_tag != null) {
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.get(i);
                    View childView = LayoutInflater.from(flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, flow_tag, false);
                    TextView mMaterialTextView = childView.findViewById(R.id.tag_text);
                    mMaterialTextView.setText(tag);
                    flow_tag.addView(childView);
                }
            }
        }
    }

    /**
     * Per-row video state: index is the row's current adapter position, position the last playback
     * position reported through onProgress.
     */
    public static class VideoItem {
        public long position;
        public int index;

        public VideoItem(int index) {
            this.index = index;
        }
    }

    /**
     * Only position is stored; progress and duration are not used.
     */
    @Override
    public void onProgress(int progress, long position, long duration) {
        if (mPlayingItem != null) {
            mPlayingItem.position = position;
        }
    }

    /**
     * Returns the adapter's own map, so callers see views as they are registered.
     */
    public LinkedHashMap<View, VideoItem> getVideoItemViews() {
        return allItemViews;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * Rebinds the selected row so its video starts or pauses to match visibility. The >= 0 check
     * skips -1 (no selection).
     */
    public void onVisibleChanged(boolean b) {
        isVisible = b;
        if (mSelectIndex >= 0) {
            notifyItemChanged(mSelectIndex);
        }
    }

    /**
     * A registered view that differs from the selection becomes selected and both rows are
     * rebound, e.g. selection 4 and a view with index 7 rebinds 7, which starts, and 4, which
     * pauses. A null view clears the selection and rebinds the old row; with nothing selected it
     * releases all Jzvd players. Views not in the map are ignored.
     */
    public void refreshBySelectView(View selectView) {
        if (selectView != null) {
            VideoItem item = allItemViews.get(selectView);
            if (item != null && mSelectIndex != item.index) {
                int preSelectIndex = mSelectIndex;
                mSelectIndex = item.index;
                notifyItemChanged(mSelectIndex);
                notifyItemChanged(preSelectIndex);
            }
        } else {
            if (mSelectIndex != -1) {
                int preSelectIndex = mSelectIndex;
                mSelectIndex = -1;
                notifyItemChanged(preSelectIndex);
            } else {
                Jzvd.releaseAllVideos();
            }
        }

    }

    /**
     * Reservation row: icon and text like the others, plus a large picture or a looping video
     * player.
     */
    public class ReservationHolder extends BaseHolder {
        private final JzvdStdRoundWithoutUi video;
        private final View ll_video;
        private final ImageView iv_large_pic;
        private final TextView tv_title;
        private final ImageView video_volume;

        public ReservationHolder(@NonNull View itemView) {
            super(itemView);
            iv_large_pic = itemView.findViewById(R.id.iv_large_pic);
            tv_title = itemView.findViewById(R.id.tv_title);
            video = itemView.findViewById(R.id.video);
            ll_video = itemView.findViewById(R.id.ll_video);
            video_volume = itemView.findViewById(R.id.video_volume);
        }

        public void bindGameData(AdvanceGameBean data, int position) {
            super.bindData(data);
            // The index is updated on every bind because a recycled view can sit at a different
            // position than before.
            HomeItemJingPinAdapter.this.allItemViews.get(itemView).index = position;
            // The first reservation row bound after addData shows the title; the flag is cleared
            // here. A rebind of the first reservation row keeps it.
            if (showAdvanceTitle || position == 0 || !(getItemData(position - 1) instanceof AdvanceGameBean)) {
                tv_title.setVisibility(View.VISIBLE);
                showAdvanceTitle = false;
            } else {
                tv_title.setVisibility(View.GONE);
            }

            // Colors the first occurrence of the replace string, e.g. text "Opens 10:00" with
            // "10:00" colors index 6 to 11.
            SpannableStringBuilder builder = new SpannableStringBuilder(data.getGame_start_server_text());
            String replaceStr = data.getGame_start_server_replace();
            if (!TextUtils.isEmpty(replaceStr)) {
                int index = data.getGame_start_server_text().indexOf(replaceStr);
                builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_verify)),
                        index,
                        index + replaceStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Overrides the base bind: the free badge is hidden and the discount view becomes an
            // always-visible "预约" label at 12sp.
            iv_free.setVisibility(View.GONE);
            tv_game_discount.setText("预约");
            tv_game_discount.setTextSize(12f);
            tv_game_discount.setVisibility(View.VISIBLE);
            tv_start_server_time.setText(builder);
            // Without a video, any player left from an earlier bind is paused and the large
            // picture is shown.
            if (TextUtils.isEmpty(data.getVideo())) {
                if (video.mediaInterface != null) video.mediaInterface.pause();
                iv_large_pic.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.GONE);
                GlideUtil.displayImage(iv_large_pic.getContext(), iv_large_pic, data.getGame_large_pic());
            } else {
                if (video.mediaInterface != null) video.mediaInterface.pause();
                // INVISIBLE keeps the picture's layout space while the video covers it.
                iv_large_pic.setVisibility(View.INVISIBLE);
                ll_video.setVisibility(View.VISIBLE);
                // Taps on the video area are forwarded to the row's own click, which opens the
                // detail.
                ll_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemView.performClick();
                    }
                });
                // The volume button appears only on the row that will play.
                if (isVisible && position == mSelectIndex) {
                    video_volume.setVisibility(View.VISIBLE);
                } else {
                    video_volume.setVisibility(View.GONE);
                }
                // Applies the shared mute state on each bind so reused players match it.
                video.setMute(isMute());
                if (isMute()) {
                    video_volume.setImageResource(R.drawable.icon_ranking_video_mute);
                } else {
                    video_volume.setImageResource(R.drawable.icon_ranking_video_);
                }
                // Toggles the shared flag, this player's volume and the icon together; other rows
                // pick up the flag on their next bind.
                video_volume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMute()) {
                            setMute(false);
                            video.setVolume();
                            video_volume.setImageResource(R.drawable.icon_ranking_video_);
                        } else {
                            setMute(true);
                            video.mute();
                            video_volume.setImageResource(R.drawable.icon_ranking_video_mute);
                        }
                    }
                });
                GlideUtil.loadImg(video.getContext(), data.getVideo_pic(), video.posterImageView, R.drawable.def_image_big);
                // Only the selected visible row becomes mPlayingItem, so onProgress writes into
                // the row that is playing.
                if (isVisible && position == mSelectIndex) {
                    mPlayingItem = HomeItemJingPinAdapter.this.allItemViews.get(itemView);
                }
                // The holder was already set up for this video by an earlier bind, so the player
                // is only started or paused, without calling setUp again.
                if (data.getVideo() != null && video != null && video.jzDataSource != null && video.mediaInterface != null
                        && data.getVideo().equals(video.jzDataSource.getCurrentUrl())) {
                    if (isVisible && position == mSelectIndex) {
                        video.startVideo();
                        // Seeks back only when a position was recorded and no refresh is pending.
                        if (mPlayingItem != null && mPlayingItem.position > 0 && !isRefresh) {
                            ((JZMediaExo) video.mediaInterface).preSeekTo(mPlayingItem.position);
                        }
                        isRefresh = false;
                        video.setOnProgressListener(HomeItemJingPinAdapter.this);
                    } else {
                        video.mediaInterface.pause();
                    }
                } else {
                    // A new or changed URL: reset the UI, set up a looping player with the Exo
                    // media interface and reload the poster before starting or pausing it.
                    video.changeUiToNormal();
                    video.setUp(data.getVideo(), "");
                    video.jzDataSource.looping = true;
                    video.setMediaInterface(JZMediaExo.class);
                    GlideUtil.loadImg(video.getContext(), data.getVideo_pic(), video.posterImageView, R.drawable.def_image_big);

                    if (isVisible && position == mSelectIndex) {
                        video.startVideo();
                        if (mPlayingItem != null && mPlayingItem.position > 0 && !isRefresh) {
                            ((JZMediaExo) video.mediaInterface).preSeekTo(mPlayingItem.position);
                        }
                        isRefresh = false;
                        video.setOnProgressListener(HomeItemJingPinAdapter.this);
                    } else {
                        if (video.mediaInterface != null) video.mediaInterface.pause();
                    }
                }
            }
        }
    }

    public interface JoinGroupCallback {
        void joinClick(String teamId);
    }
}
