/*
 * Feeds a RecyclerView with game tasks grouped by task type and draws each group as one rounded
 * card. setData copies the list, records the first adapter position of each of three task types,
 * and stores a corner style on every row based on whether its neighbours share its task type.
 * onBindViewHolder reads those stored styles and first positions to pick the row background and to
 * show the type header only on the first row of each type. It also fills the reward, coupon and
 * button views. Tapping the row or its button opens TryPlayTaskDetailsActivity with the row's task
 * id and gid.
 */
package com.valvonor.bizhewan.ui.home.tryplay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameTaskBean;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayTaskDetailsActivity;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TryPlayGameAdapter extends RecyclerView.Adapter<TryPlayGameAdapter.GameItemHolder> {


    /**
     * The only backing list; setData clears it and refills it in place. getList hands out this
     * same object, so edits made through it show up on the next bind without any notify call.
     */
    List<GameTaskBean> dataList = new ArrayList<>();

    private Context context;


    /**
     * Adapter position of the first row of each task type, or -1 when none has been
     * recorded yet. They are filled in from the list in setData, and are cleared only when
     * setData runs with refreshType 1.
     */
    private int typeChongLiangFirstPosition = -1;
    private int typeJingPinFirstPosition = -1;
    private int typeXianLiangFirstPosition = -1;

    private LoadingProgressDialog loadingProgressDialog;
    private boolean canShowLoadingProgress = true;
    private Handler handler = new Handler();


    public TryPlayGameAdapter(Context context) {
        this.context = context;
        loadingProgressDialog = new LoadingProgressDialog(context);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * A null list is ignored: nothing is cleared and no refresh happens. Only refreshType 1 resets
     * the stored first positions. With any other value, a type recorded from an earlier list keeps
     * its old index. For example, if an earlier list had its first chongliang row at 0 and the new
     * list's first chongliang row is at 3, the value stays 0.
     */
    public void setData(List<GameTaskBean> list, int refreshType) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);


            // 1 = initial load: reset the first positions of each task type
            if (refreshType == 1) {
                typeChongLiangFirstPosition = -1;
                typeJingPinFirstPosition = -1;
                typeXianLiangFirstPosition = -1;
            }


            // One pass both records first positions and computes each row's corner style. The
            // style depends only on the row's immediate neighbours in the new list.
            for (int i = 0; i < dataList.size(); i++) {
                // Resets the row to no corners first; the chain below then overwrites it with the
                // real style.
                dataList.get(i).setView_bg_type(GameTaskBean.VIEW_BG_NO_CORNER);
                GameTaskBean gameTaskBean = dataList.get(i);
                // The else-if chain lets a row count for at most one type, and a position is taken
                // only while the stored value is still -1. So only the earliest row of each type
                // is kept.
                if (GameTaskBean.TASK_CHONGLIANG_TYPE == gameTaskBean.getTask_type() && typeChongLiangFirstPosition == -1) {
                    typeChongLiangFirstPosition = i;
                } else if (GameTaskBean.TASK_JINGPIN_TYPE == gameTaskBean.getTask_type() && typeJingPinFirstPosition == -1) {
                    typeJingPinFirstPosition = i;
                } else if (GameTaskBean.TASK_XIANLIANG_TYPE == gameTaskBean.getTask_type() && typeXianLiangFirstPosition == -1) {
                    typeXianLiangFirstPosition = i;
                }

                // A neighbour is kept only when it has the same task type, so null here means
                // "this side is a group boundary" or "list edge".
                GameTaskBean perGameTaskBean = null;
                GameTaskBean nextGameTaskBean = null;

                int perPos = i - 1;
                int nextPos = i + 1;

                // Row 0 has no previous row, and the last row has no next row. Both edges are
                // treated as boundaries.
                if (perPos >= 0) {
                    perGameTaskBean = dataList.get(perPos);
                    if (null != perGameTaskBean && gameTaskBean.getTask_type() != perGameTaskBean.getTask_type()) {
                        perGameTaskBean = null;
                    }
                }
                if (nextPos < dataList.size()) {
                    nextGameTaskBean = dataList.get(nextPos);
                    if (null != nextGameTaskBean && gameTaskBean.getTask_type() != nextGameTaskBean.getTask_type()) {
                        nextGameTaskBean = null;
                    }
                }
                // Worked example for types [A, A, A, B]. Row 0 gets TOP (no previous row, next is
                // A). Row 1 gets NO_CORNER (both neighbours A). Row 2 gets BOTTOM (next is B). Row
                // 3 gets ALL (alone).
                if (null != perGameTaskBean && null != nextGameTaskBean) {
                    //中间,无圆角
                    dataList.get(i).setView_bg_type(GameTaskBean.VIEW_BG_NO_CORNER);
                } else if (null == perGameTaskBean && null != nextGameTaskBean) {
                    //头部,有上圆角
                    dataList.get(i).setView_bg_type(GameTaskBean.VIEW_BG_TOP_CORNER);
                } else if (null != perGameTaskBean && null == nextGameTaskBean) {
                    //底部,有下圆角
                    dataList.get(i).setView_bg_type(GameTaskBean.VIEW_BG_BOTTOM_CORNER);
                } else if (null == perGameTaskBean && null == nextGameTaskBean) {
                    //独立,有上下圆角
                    dataList.get(i).setView_bg_type(GameTaskBean.VIEW_BG_ALL_CORNER);
                } else {
                    dataList.get(i).setView_bg_type(GameTaskBean.VIEW_BG_NO_CORNER);
                }
                LogUtils.i("try", "pos:" + i + "   view_bg_type:" + dataList.get(i).getView_bg_type());
            }
            // A full refresh is used because any row's corner style or header may have changed.
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_try_play_game, parent, false);
        return new GameItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {
        GameTaskBean gameTaskBean = dataList.get(position);
        // Turns the stored corner style into a background. Any unknown style falls back to plain
        // white, the same as NO_CORNER.
        if (GameTaskBean.VIEW_BG_NO_CORNER == gameTaskBean.getView_bg_type()) {
            holder.ll_task_container.setBackgroundResource(R.color.white);
        } else if (GameTaskBean.VIEW_BG_TOP_CORNER == gameTaskBean.getView_bg_type()) {
            holder.ll_task_container.setBackgroundResource(R.drawable.white_common_top_corner_8_bg);
        } else if (GameTaskBean.VIEW_BG_BOTTOM_CORNER == gameTaskBean.getView_bg_type()) {
            holder.ll_task_container.setBackgroundResource(R.drawable.white_common_bottom_corner_8_bg);
        } else if (GameTaskBean.VIEW_BG_ALL_CORNER == gameTaskBean.getView_bg_type()) {
            holder.ll_task_container.setBackgroundResource(R.drawable.white_common_corner_8_bg);
        } else {
            holder.ll_task_container.setBackgroundResource(R.color.white);
        }

        // Besides choosing the type badge, this records the position when setData left a type's
        // first position at -1, for example when rows were added through getList. The header row
        // then depends on which row of that type is bound first. An unknown task type uses the
        // xianliang badge.
        if (GameTaskBean.TASK_CHONGLIANG_TYPE == gameTaskBean.getTask_type()) {
            if (typeChongLiangFirstPosition == -1) {
                //充量赛firstPos
                typeChongLiangFirstPosition = position;
            }
            holder.tv_game_task_name.setBackgroundResource(R.drawable.try_play_type_chongliang_ic);
        } else if (GameTaskBean.TASK_JINGPIN_TYPE == gameTaskBean.getTask_type()) {
            if (typeJingPinFirstPosition == -1) {
                typeJingPinFirstPosition = position;
            }
            holder.tv_game_task_name.setBackgroundResource(R.drawable.try_play_type_jingpin_ic);
        } else if (GameTaskBean.TASK_XIANLIANG_TYPE == gameTaskBean.getTask_type()) {
            if (typeXianLiangFirstPosition == -1) {
                typeXianLiangFirstPosition = position;
            }
            holder.tv_game_task_name.setBackgroundResource(R.drawable.try_play_type_xianliang_ic);
        } else {
            holder.tv_game_task_name.setBackgroundResource(R.drawable.try_play_type_xianliang_ic);
        }

        holder.tv_game_task_name.setText(gameTaskBean.getTask_type_name());


        // Only the first row of a type shows the type name and the white line. The gray separator
        // above it is hidden at position 0, so the list starts with no gap.
        if (typeChongLiangFirstPosition == position || typeJingPinFirstPosition == position || typeXianLiangFirstPosition == position) {
            holder.tv_game_task_name.setVisibility(View.VISIBLE);
            holder.view_top_white_line.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.rl_top_gray_line.setVisibility(View.GONE);
            } else {
                holder.rl_top_gray_line.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tv_game_task_name.setVisibility(View.GONE);
            holder.view_top_white_line.setVisibility(View.GONE);
            holder.rl_top_gray_line.setVisibility(View.GONE);

        }

        holder.tv_try_game_tag.setText(gameTaskBean.getTag());


        // INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not they
        // have a tag.
        if (null != gameTaskBean.getTag() && gameTaskBean.getTag().length() > 0) {
            holder.tv_try_game_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_try_game_tag.setVisibility(View.INVISIBLE);
        }

        GlideUtil.loadCornerImg(holder.iv_game.getContext(), gameTaskBean.getGame_icon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(gameTaskBean.getGame_name());

        String fuLiBi = gameTaskBean.getReward_money();
        // The reward amount shows only when it is non-empty and not exactly "0" or "0.0". A string
        // such as "0.00" would still be shown. The same test applies to the coupon amount below.
        if (null != fuLiBi && fuLiBi.length() > 0 && !"0".equals(fuLiBi) && !"0.0".equals(fuLiBi)) {
            holder.tv_fulibi.setText(fuLiBi);
            holder.tv_fulibi.setVisibility(View.VISIBLE);
        } else {
            holder.tv_fulibi.setText("0");
            holder.tv_fulibi.setVisibility(View.GONE);
        }
        String quan = gameTaskBean.getCoupon_money();
        if (null != quan && quan.length() > 0 && !"0".equals(quan) && !"0.0".equals(quan)) {
            holder.tv_quan.setText(quan);
            holder.tv_quan.setVisibility(View.VISIBLE);
        } else {
            holder.tv_quan.setText("0");
            holder.tv_quan.setVisibility(View.GONE);
        }


        holder.tv_time_limit.setText(gameTaskBean.getTime_limit_text());


        // btn_type sets the button's label, background and text colour together. Background 0
        // clears the drawable a recycled holder may still carry from another row. An unknown
        // btn_type looks the same as BTN_BAOMING_TYPE.
        if (GameTaskBean.BTN_TIJIAO_TYPE == gameTaskBean.getBtn_type()) {//已报名
            holder.tv_go_task.setBackgroundResource(R.drawable.try_play_task_btn_red_round_bg);
            holder.tv_go_task.setText("已报名");
            holder.tv_go_task.setTextColor(holder.tv_go_task.getResources().getColor(R.color.white));
        } else if (GameTaskBean.BTN_JIJIANG_TYPE == gameTaskBean.getBtn_type()) {//即将开始
            holder.tv_go_task.setBackgroundResource(0);
            holder.tv_go_task.setText("即将开始");
            holder.tv_go_task.setTextColor(holder.tv_go_task.getResources().getColor(R.color.bool_blue_two));
        } else if (GameTaskBean.BTN_BAOMING_TYPE == gameTaskBean.getBtn_type()) {//报名前往
            holder.tv_go_task.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
            holder.tv_go_task.setText("前往");
            holder.tv_go_task.setTextColor(holder.tv_go_task.getResources().getColor(R.color.white));
        } else if (GameTaskBean.BTN_MINGEYIMAN_TYPE == gameTaskBean.getBtn_type()) {//名额已满
            holder.tv_go_task.setBackgroundResource(0);
            holder.tv_go_task.setText("名额已满");
            holder.tv_go_task.setTextColor(holder.tv_go_task.getResources().getColor(R.color.text_gray_8e));
        } else {
            holder.tv_go_task.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
            holder.tv_go_task.setText("前往");
            holder.tv_go_task.setTextColor(holder.tv_go_task.getResources().getColor(R.color.white));
        }

        // Both listeners are replaced on every bind and capture this row's bean, so a recycled
        // holder always opens the task it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TryPlayTaskDetailsActivity.goTryPlayTaskDetailsActivity(holder.rootView.getContext(), gameTaskBean.getTask_id(), gameTaskBean.getGid());
            }
        });
        holder.tv_go_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TryPlayTaskDetailsActivity.goTryPlayTaskDetailsActivity(holder.rootView.getContext(), gameTaskBean.getTask_id(), gameTaskBean.getGid());
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Uses List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public GameTaskBean getItemData(int pos) {
        return dataList.get(pos);
    }


    /**
     * Returns the live backing list, not a copy.
     */
    public List<GameTaskBean> getList() {
        return dataList;
    }


    /**
     * Looks up every child view once per inflated item so that bind does no findViewById calls.
     */
    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;
        RelativeLayout rl_top_gray_line;
        LinearLayout ll_task_container;
        TextView tv_game_task_name;
        View view_top_white_line;

        TextView tv_try_game_tag;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_task_status;

        LinearLayout ll_award_container;
        TextView tv_award_money;
        TextView tv_time_limit;
        TextView tv_platform_name;
        TextView tv_server_name;
        TextView tv_target;
        TextView tv_task_small_account;
        TextView tv_fulibi;
        TextView tv_quan;

        TextView tv_go_task;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            rl_top_gray_line = itemView.findViewById(R.id.rl_top_gray_line);
            ll_task_container = itemView.findViewById(R.id.ll_task_container);
            tv_game_task_name = itemView.findViewById(R.id.tv_game_task_name);
            view_top_white_line = itemView.findViewById(R.id.view_top_white_line);

            tv_try_game_tag = itemView.findViewById(R.id.tv_try_game_tag);
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_task_status = itemView.findViewById(R.id.tv_task_status);

            ll_award_container = itemView.findViewById(R.id.ll_award_container);
            tv_award_money = itemView.findViewById(R.id.tv_award_money);
            tv_time_limit = itemView.findViewById(R.id.tv_time_limit);
            tv_platform_name = itemView.findViewById(R.id.tv_platform_name);
            tv_server_name = itemView.findViewById(R.id.tv_server_name);
            tv_target = itemView.findViewById(R.id.tv_target);
            tv_task_small_account = itemView.findViewById(R.id.tv_task_small_account);
            tv_fulibi = itemView.findViewById(R.id.tv_fulibi);
            tv_quan = itemView.findViewById(R.id.tv_quan);
            tv_go_task = itemView.findViewById(R.id.tv_go_task);
        }
    }
}
