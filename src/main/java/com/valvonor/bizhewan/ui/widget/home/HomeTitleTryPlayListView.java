/*
 * Shows a titled section of try-play tasks using HomeTayPlayTitleListAdapter in a vertical
 * RecyclerView. setViewActivity() must run before setData() or notifyTryChanged(), which use the
 * adapter without a null check. setData() sets or hides the title and subtitle, and hides the
 * whole section when the data is null or has no tasks. notifyTryChanged() switches a task's button
 * to the submit state in place.
 */
package com.valvonor.bizhewan.ui.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameTaskBean;
import com.valvonor.bizhewan.model.home.HomeTitleTryPlayBean;
import com.valvonor.bizhewan.ui.home.adapter.HomeTayPlayTitleListAdapter;

import java.util.List;

public class HomeTitleTryPlayListView extends HomeTitleListViewBase {


    private HomeTayPlayTitleListAdapter homeTayPlayTitleListAdapter;

    public HomeTitleTryPlayListView(Context context) {
        super(context);
    }

    public HomeTitleTryPlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HomeTitleTryPlayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setViewActivity(FragmentActivity activity) {
        homeTayPlayTitleListAdapter = new HomeTayPlayTitleListAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(homeTayPlayTitleListAdapter);
    }


    /**
     * Only the drawable changes; the choice is not stored anywhere.
     */
    public void setCanRightArrow(boolean canRightArrow) {
        if (canRightArrow) {
            // 修改Textview的右侧图标
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_black_right_arrow, 0);

        }else{
            // 去掉Textview的图标
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setData(HomeTitleTryPlayBean data){
        if (data != null) {
            String title = data.getName();
            String subTitle = data.getSub_title();
            List<GameTaskBean> list = data.getList();
            // An empty string is treated the same as null and hides the text view.
            if (title != null && title.length() > 0){
                tv_title.setText(title);
                tv_title.setVisibility(VISIBLE);
            }else{
                tv_title.setVisibility(GONE);
            }
            if (subTitle != null && subTitle.length() > 0){
                tv_sub_title.setText(subTitle);
                tv_sub_title.setVisibility(VISIBLE);
            }else{
                tv_sub_title.setVisibility(GONE);
            }
            // Only a non-empty list is handed to the adapter; otherwise the adapter keeps its
            // previous items while the section is hidden.
            if (list != null && list.size() > 0) {
                homeTayPlayTitleListAdapter.setData(list);
                this.setVisibility(View.VISIBLE);
            }else{
                this.setVisibility(View.GONE);
            }

            // The listener reads titleOnClickListener at click time, so it can be set before or
            // after setData().
            tv_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleOnClickListener != null){
                        titleOnClickListener.onClick();
                    }
                }
            });
        }else{
            this.setVisibility(View.GONE);
        }

    }

    /**
     * 试玩任务刷新，将对应任务的按钮状态改为提交状态
     * @param taskId
     */
    public void notifyTryChanged(int taskId){
        // Unlike reservation refresh, there is no mode flag here; this always scans the list.
        // Example: taskId 7 at position 2 with another button type is set to BTN_TIJIAO_TYPE and
        // only item 2 is redrawn. A task already in that state is skipped.
        List<GameTaskBean> lists = homeTayPlayTitleListAdapter.getLists();
        for (int i=0;i<lists.size();i++){
            GameTaskBean gameTaskBean = lists.get(i);
            if (gameTaskBean.getTask_id() == taskId){
                if (gameTaskBean.getBtn_type() != GameTaskBean.BTN_TIJIAO_TYPE){
                    gameTaskBean.setBtn_type(GameTaskBean.BTN_TIJIAO_TYPE);
                    homeTayPlayTitleListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

}
