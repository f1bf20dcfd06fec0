/*
 * Renders game search results like the plain search adapter but on BottomAdapter, which also shows
 * a load-finish footer. This class supplies both holder types, and binding checks the holder's
 * class with instanceof because the base works with RecyclerView.ViewHolder. finishStyle decides
 * which footer content is visible when the footer is bound. The footer's guide text forwards taps
 * to an optional OnNoMoreDataGuideListener. Row taps open game details by gid.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.List;

/**
 * 通用的
 * 搜索游戏结果适配器
 */

public class SearchCommonAdapter extends BottomAdapter<GameBean, RecyclerView.ViewHolder> {


    /**
     * Starts at 0, which equals NO_MORE_STYLE, so the footer shows the guide layout until the
     * style is changed.
     */
    private int finishStyle = 0;
    public static int NO_MORE_STYLE = 0;
    /**
     * Only this value shows the plain finished text; any other value, 0 included, shows the guide
     * layout.
     */
    public static int ALL_FINISH_STYLE = 1;


    /**
     * Nothing is redrawn here; the new style appears the next time the footer holder is bound.
     */
    public void setFinishStyle(int finishStyle) {
        this.finishStyle = finishStyle;
    }

    public SearchCommonAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected MyHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new MyHolder(view);
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int i) {
        // A null item leaves the holder as it was last bound.
        final GameBean item = getItem(i);
        if (item == null) {
            return;
        }
        // Holders of any other class are skipped, so this branch only runs for rows created by
        // onCreateItemHolder.
        if (holder instanceof MyHolder) {
            final MyHolder finalHolder = (MyHolder) holder;

            GlideUtil.loadCornerImg(finalHolder.iv_game.getContext(), item.getIcon(), DisplayUtils.dp2px(16), finalHolder.iv_game);
            finalHolder.tv_game_name.setText(item.getName());
            // Prefers the server's discount text; when it is null or empty, the raw getDiscount()
            // value is shown converted to a string by concatenation with "".
            if (item.getDiscount_text() != null && item.getDiscount_text().length() > 0) {
                finalHolder.tv_game_discount.setText(item.getDiscount_text());
            } else {
                finalHolder.tv_game_discount.setText("" + item.getDiscount() );
            }

            // Same badge priority as the plain search adapter: free, then bonus, then a discount
            // block that stays INVISIBLE to keep its space when show_discount is not 1.
            if ("1".equals(item.getIs_free())) {
                finalHolder.iv_free.setVisibility(View.VISIBLE);
                finalHolder.tv_fuli_tag.setVisibility(View.GONE);
                finalHolder.ll_zhekou.setVisibility(View.GONE);
            } else if ("1".equals(item.getIs_bonus())) {
                finalHolder.iv_free.setVisibility(View.GONE);
                finalHolder.tv_fuli_tag.setVisibility(View.VISIBLE);
                finalHolder.ll_zhekou.setVisibility(View.GONE);
            } else {
                finalHolder.iv_free.setVisibility(View.GONE);
                finalHolder.tv_fuli_tag.setVisibility(View.GONE);
                if (item.getShow_discount() == 1) {
                    finalHolder.ll_zhekou.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.ll_zhekou.setVisibility(View.INVISIBLE);
                }
            }

            String user_num_text = item.getUser_num_text();
            if (TextUtils.isEmpty(user_num_text)) {
                // Without a count text, the label is built from the numeric online count, for
                // example 120 becomes "120人在玩".
                finalHolder.tv_online_play_num.setText(item.getOnline_user_num() + "人在玩");
            } else {
                finalHolder.tv_online_play_num.setText(user_num_text);
            }
            finalHolder.tv_game_type.setText(item.getCategory_name_text());
            finalHolder.tv_start_server_time.setText(item.getServer_time_text());
            finalHolder.tv_start_server_type.setText(item.getServer_type_text());

            List<String> tags = item.getTags();
            // Old tags are cleared before rebuilding because the holder may be recycled from
            // another game.
            finalHolder.flow_tag.removeAllViews();
            if (tags != null) {
                for (int m = 0; m < tags.size(); m++) {
                    String tag = tags.get(m);
                    View tagView = LayoutInflater.from(finalHolder.flow_tag.getContext()).inflate(R.layout.game_fuli_tag_item, finalHolder.flow_tag, false);
                    TextView tv_tag = (TextView) tagView.findViewById(R.id.tag_text);
                    tv_tag.setText(tag);
                    finalHolder.flow_tag.addView(tagView);
                }
            }

            finalHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigates with item.getGid(), not item.getId().
                    GameDetailActivity.goGameDetails(finalHolder.rootView.getContext(), item.getGid());
                }
            });

        }
    }

    @Override
    protected void onBindFinishItemHolder(RecyclerView.ViewHolder holder, int i) {
        // Only a MyLoadFinishHolder is bound; any other footer holder type is left unchanged.
        if (holder instanceof MyLoadFinishHolder) {
            MyLoadFinishHolder holder2 = (MyLoadFinishHolder) holder;
            holder2.bindData();
        }
    }

    @Override
    protected RecyclerView.ViewHolder getLoadFinishHolder(ViewGroup parent, int viewType) {
        // The footer uses the item_no_more_data_search layout, which contains both the finished
        // text and the guide layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data_search, parent, false);
        return new MyLoadFinishHolder(view);
    }

    public class MyLoadFinishHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_load_finish;
        LinearLayout ll_no_more_guide_layout;
        TextView tv_no_more_guide;

        public MyLoadFinishHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_load_finish = (TextView) itemView.findViewById(R.id.tv_load_finish);
            ll_no_more_guide_layout = (LinearLayout) itemView.findViewById(R.id.ll_no_more_guide_layout);
            tv_no_more_guide = (TextView) itemView.findViewById(R.id.tv_no_more_guide);
        }

        /**
         * Reads finishStyle at bind time and shows exactly one of the two footer parts.
         */
        public void bindData() {

            if (finishStyle == ALL_FINISH_STYLE) {
                tv_load_finish.setVisibility(View.VISIBLE);
                ll_no_more_guide_layout.setVisibility(View.GONE);
            } else {
                tv_load_finish.setVisibility(View.GONE);
                ll_no_more_guide_layout.setVisibility(View.VISIBLE);
            }

            // The listener field is checked on each tap, so setting it after the footer is bound
            // still takes effect; null means taps are ignored.
            tv_no_more_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (noMoreDataGuideListener != null) {
                        noMoreDataGuideListener.onNoMoreDataGuide();
                    }
                }
            });

        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_game_discount;
        TextView tv_game_discount_unit;
        ImageView iv_free;
        LinearLayout ll_zhekou;
        FlowTagLayout flow_tag;
        TextView tv_online_play_num;
        TextView tv_start_server_time;
        TextView tv_start_server_type;
        TextView tv_fuli_tag;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            iv_game = (ImageView) itemView.findViewById(R.id.iv_game);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_game_type = (TextView) itemView.findViewById(R.id.tv_game_type);
            tv_game_discount = (TextView) itemView.findViewById(R.id.tv_game_discount);
            tv_game_discount_unit = (TextView) itemView.findViewById(R.id.tv_game_discount_unit);
            iv_free = (ImageView) itemView.findViewById(R.id.iv_free);
            ll_zhekou = (LinearLayout) itemView.findViewById(R.id.ll_zhekou);
            flow_tag = (FlowTagLayout) itemView.findViewById(R.id.flow_tag);
            tv_online_play_num = (TextView) itemView.findViewById(R.id.tv_online_play_num);
            tv_start_server_time = (TextView) itemView.findViewById(R.id.tv_start_server_time);
            tv_start_server_type = (TextView) itemView.findViewById(R.id.tv_start_server_type);
            tv_fuli_tag = (TextView) itemView.findViewById(R.id.tv_fuli_tag);
        }
    }

    /**
     * Declared on the outer adapter so every footer holder shares one listener.
     */
    private OnNoMoreDataGuideListener noMoreDataGuideListener;

    public void setNoMoreDataGuideListener(OnNoMoreDataGuideListener noMoreDataGuideListener) {
        this.noMoreDataGuideListener = noMoreDataGuideListener;
    }

    public interface OnNoMoreDataGuideListener {
        void onNoMoreDataGuide();
    }

}
