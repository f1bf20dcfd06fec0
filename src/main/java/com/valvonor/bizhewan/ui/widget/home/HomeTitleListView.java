/*
 * Shows a titled section of games: a title with an optional right arrow, a subtitle, and a
 * vertical RecyclerView fed by HomeCommonTitleListAdapter. setViewActivity() must run first,
 * because setCanOrder(), setReservation(), setData() and notifyReservationChanged() use the
 * adapter it creates without a null check. setData() fills or hides the texts, and hides the whole
 * section when the data is null or has no games. notifyReservationChanged() marks games as
 * subscribed in place once reservation mode is on.
 */
package com.valvonor.bizhewan.ui.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.HomeTitleGameBean;
import com.valvonor.bizhewan.ui.home.adapter.HomeCommonTitleListAdapter;

import java.util.List;

public class HomeTitleListView extends HomeTitleListViewBase {


    private HomeCommonTitleListAdapter homeCommonTitleListAdapter;

    private boolean canRightArrow = true;
    private boolean canOrder = false;
    private boolean isReservation = false;

    public HomeTitleListView(Context context) {
        super(context);
    }

    public HomeTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HomeTitleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setViewActivity(FragmentActivity activity) {
        homeCommonTitleListAdapter = new HomeCommonTitleListAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(homeCommonTitleListAdapter);
    }


    public void setCanRightArrow(boolean canRightArrow) {
        this.canRightArrow = canRightArrow;
        // Passing 0 for a position clears that drawable; the arrow goes in the right-hand slot.
        if (this.canRightArrow) {
            // 修改Textview的右侧图标
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_black_right_arrow, 0);

        } else {
            // 去掉Textview的图标
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
        // Passed straight to the adapter, which must already exist.
        homeCommonTitleListAdapter.setCanOrder(this.canOrder);
    }

    public void setReservation(boolean reservation) {
        isReservation = reservation;
        homeCommonTitleListAdapter.setReservation(reservation);
    }

    public void setData(HomeTitleGameBean data) {

        if (data != null) {
            String title = data.getName();
            String subTitle = data.getSub_title();
            List<GameBean> list = data.getList();
            // An empty string is treated the same as null and hides the text view.
            if (title != null && title.length() > 0) {
                tv_title.setText(title);
                tv_title.setVisibility(VISIBLE);
            } else {
                tv_title.setVisibility(GONE);
            }
            if (subTitle != null && subTitle.length() > 0) {
                tv_sub_title.setText(subTitle);
                tv_sub_title.setVisibility(VISIBLE);
            } else {
                tv_sub_title.setVisibility(GONE);
            }

            // A null or empty list hides the whole section, even when a title is present.
            if (list == null || list.size() <= 0) {
                this.setVisibility(View.GONE);
            } else {
                homeCommonTitleListAdapter.setData(list);
                this.setVisibility(View.VISIBLE);
            }

            // The listener reads titleOnClickListener at click time, so setTitleOnClickListener()
            // works whether it is called before or after setData().
            tv_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleOnClickListener != null) {
                        titleOnClickListener.onClick();
                    }
                }
            });
        } else {
            this.setVisibility(View.GONE);
        }

    }

    /**
     * 预约状态刷新，将对应游戏标记为已预约(had_subscribe 为1)
     *
     * @param gid 游戏id
     */
    public void notifyReservationChanged(int gid) {
        // Does nothing unless setReservation(true) was called. Every item is checked, so several
        // beans sharing the gid are all updated. Example: gid 42 sits at position 3 with
        // had_subscribe 0; it is set to 1 and only item 3 is redrawn. An item already at 1 is not
        // redrawn.
        if (isReservation) {
            List<GameBean> lists = homeCommonTitleListAdapter.getLists();
            for (int i = 0; i < lists.size(); i++) {
                GameBean gameBean = lists.get(i);
                if (gameBean.getGid() == gid) {
                    if (gameBean.getHad_subscribe() != 1) {
                        gameBean.setHad_subscribe(1);
                        homeCommonTitleListAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

}
