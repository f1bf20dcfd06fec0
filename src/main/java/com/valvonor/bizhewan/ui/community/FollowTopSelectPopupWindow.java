/*
 * Drop-down popup offering three follow filters (all, people, games) over a tappable mask. Tapping
 * an option stores it in curType, restyles the three options through setViewByType, reports the
 * type and a display label to the registered callback, then dismisses. Tapping the mask only
 * dismisses. setCurType does not restyle, so a caller restoring a selection must also call
 * setViewByType to make the highlight match.
 */
package com.valvonor.bizhewan.ui.community;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

/**
 * Holds the current filter type and forwards option taps to FollowDropSelectCallBack.
 */
public class FollowTopSelectPopupWindow extends PopupWindow {
    //界面交互变量
    private Context mContext;
    private TextView tv_follow_all;
    private TextView tv_follow_person;
    private TextView tv_follow_game;
    /**
     * May stay null; each option tap checks it before calling.
     */
    private FollowDropSelectCallBack mFollowDropSelectCallBack;
    private RelativeLayout rl_mask;

    //界面控制变量。默认全部
    public static final int FOLLOW_ALL_TYPE = 0;
    /**
     * These type values are what the callback receives as tabType and what FollowTabFragment falls
     * back to.
     */
    public static final int FOLLOW_PERSON_TYPE = 1;
    public static final int FOLLOW_GAME_TYPE = 2;
    /**
     * Starts at the all type until an option is tapped or setCurType is called.
     */
    private int curType = FOLLOW_ALL_TYPE;

    /**
     * The popup spans the full width and wraps its height. Being focusable, with a background
     * drawable and outside touch enabled, lets touches outside the popup and the back key dismiss
     * it.
     */
    public FollowTopSelectPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null root means the layout's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_community_follow_top_select_view, null);
        setContentView(view);
        mContext = context;
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.FadeAnimStyle);

        tv_follow_all = (TextView) view.findViewById(R.id.tv_follow_all);
        tv_follow_person = (TextView) view.findViewById(R.id.tv_follow_person);
        tv_follow_game = (TextView) view.findViewById(R.id.tv_follow_game);
        rl_mask = (RelativeLayout) view.findViewById(R.id.rl_mask);

        // Dismisses without changing curType or notifying the callback.
        rl_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each option follows the same order: store the type, restyle, notify, dismiss. The
        // callback therefore runs while the popup is still showing.
        tv_follow_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curType = FOLLOW_ALL_TYPE;
                setViewByType();
                if (mFollowDropSelectCallBack != null) {
                    // The label sent with the type is the display name for that choice.
                    mFollowDropSelectCallBack.onFollowDropItemSelected(curType, "关注");
                }
                dismiss();
            }
        });
        tv_follow_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curType = FOLLOW_PERSON_TYPE;
                setViewByType();
                if (mFollowDropSelectCallBack != null) {
                    mFollowDropSelectCallBack.onFollowDropItemSelected(curType, "关注的人");
                }
                dismiss();
            }
        });
        tv_follow_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curType = FOLLOW_GAME_TYPE;
                setViewByType();
                if (mFollowDropSelectCallBack != null) {
                    mFollowDropSelectCallBack.onFollowDropItemSelected(curType, "关注的游戏");
                }
                dismiss();
            }
        });
    }

    //选择回调联动
    public interface FollowDropSelectCallBack {
        void onFollowDropItemSelected(int tabType, String tabName);
    }

    public void setmFollowDropSelectCallBack(FollowDropSelectCallBack callBack) {
        this.mFollowDropSelectCallBack = callBack;
    }

    /**
     * Only stores the value. The option styles change when setViewByType is called.
     */
    public void setCurType(int type) {
        this.curType = type;
    }

    public int getCurType() {
        return this.curType;
    }

    /**
     * The selected option gets white text on the blue rounded background, and the other two get
     * grey text on the white background. A curType outside the three known values changes nothing.
     */
    public void setViewByType() {
        if (curType == FOLLOW_ALL_TYPE) {
            tv_follow_all.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_follow_all.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
            tv_follow_person.setTextColor(mContext.getResources().getColor(R.color.text_content_5f));
            tv_follow_person.setBackgroundResource(R.drawable.white_common_corner_360_bg);
            tv_follow_game.setTextColor(mContext.getResources().getColor(R.color.text_content_5f));
            tv_follow_game.setBackgroundResource(R.drawable.white_common_corner_360_bg);
        } else if (curType == FOLLOW_PERSON_TYPE) {
            tv_follow_all.setTextColor(mContext.getResources().getColor(R.color.text_content_5f));
            tv_follow_all.setBackgroundResource(R.drawable.white_common_corner_360_bg);
            tv_follow_person.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_follow_person.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
            tv_follow_game.setTextColor(mContext.getResources().getColor(R.color.text_content_5f));
            tv_follow_game.setBackgroundResource(R.drawable.white_common_corner_360_bg);
        } else if (curType == FOLLOW_GAME_TYPE) {
            tv_follow_all.setTextColor(mContext.getResources().getColor(R.color.text_content_5f));
            tv_follow_all.setBackgroundResource(R.drawable.white_common_corner_360_bg);
            tv_follow_person.setTextColor(mContext.getResources().getColor(R.color.text_content_5f));
            tv_follow_person.setBackgroundResource(R.drawable.white_common_corner_360_bg);
            tv_follow_game.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_follow_game.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
        }
    }
}
