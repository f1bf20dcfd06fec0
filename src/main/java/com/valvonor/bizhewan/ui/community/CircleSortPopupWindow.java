/*
 * A drop-down with three sort options that remembers the chosen sort key for each tab id. The
 * caller sets the current tab with setCurTabId. Clicking an option stores its key under that tab,
 * recolors the three options with setViewByTab, reports the option's label through the callback,
 * and dismisses the popup. getTabCurType returns a tab's stored key; when none is stored it saves
 * and returns "hot", so each read also fills in the default.
 */
package com.valvonor.bizhewan.ui.community;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

import java.util.HashMap;
import java.util.Map;

public class CircleSortPopupWindow extends PopupWindow {

    /**
     * Used only to resolve color resources in setViewByTab.
     */
    private Context mContext;

    private TextView tv_def, tv_reply_time, tv_publish_time;

    //默认的类型 默认排序
    public static final String DEF_SORT_TYPE = "hot";
    //回复时间排序
    public static final String REPLY_TIME_SORT_TYPE = "reply_new";
    //发帖时间排序
    public static final String DEF_PUBLISH_TIME_SORT_TYPE = "publish_new";

    /**
     * Key into curInfo for the tab the popup currently acts on; it starts empty until setCurTabId
     * is called.
     */
    private String tabId = "";

    /**
     * Maps tab id to sort key; the shown code only ever stores one of the three constants.
     */
    private Map<String, String> curInfo = new HashMap<>();

    public CircleSortPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_circle_sort_view, null);
        setContentView(view);
        this.mContext = context;
        setFocusable(true);
        // The background, together with focus and outside-touchable, lets a touch outside the
        // popup dismiss it.
        BitmapDrawable drawable = new BitmapDrawable();
        setBackgroundDrawable(drawable);
        setOutsideTouchable(true);
        tv_def = view.findViewById(R.id.tv_def);
        tv_reply_time = view.findViewById(R.id.tv_reply_time);
        tv_publish_time = view.findViewById(R.id.tv_publish_time);
        tv_def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key goes under whatever tab id is current at click time, so the caller must
                // set the tab before showing the popup.
                curInfo.put(tabId,DEF_SORT_TYPE);//默认排序
                setViewByTab();
                if (mCircleSortSelectCallBack != null) {
                    mCircleSortSelectCallBack.onCircleSortItemSelected("默认排序");
                }
                dismiss();
            }
        });
        tv_reply_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curInfo.put(tabId,REPLY_TIME_SORT_TYPE);//回复时间，最新回复
                setViewByTab();
                if (mCircleSortSelectCallBack != null) {
                    mCircleSortSelectCallBack.onCircleSortItemSelected("回复时间");
                }
                dismiss();
            }
        });
        tv_publish_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curInfo.put(tabId,DEF_PUBLISH_TIME_SORT_TYPE);//发帖时间，最新发布
                setViewByTab();
                if (mCircleSortSelectCallBack != null) {
                    mCircleSortSelectCallBack.onCircleSortItemSelected("发布时间");
                }
                dismiss();
            }
        });
        // The option colors start as the layout defines them; they follow the stored key only once
        // setViewByTab runs.
        if (tabId != null && tabId.length() > 0) {
            setViewByTab();
        }
    }

    private CircleSortSelectCallBack mCircleSortSelectCallBack;

    public void setmCircleSortSelectCallBack(CircleSortSelectCallBack mCircleSortSelectCallBack) {
        this.mCircleSortSelectCallBack = mCircleSortSelectCallBack;
    }

    public interface CircleSortSelectCallBack {
        /**
         * Receives the display label ("默认排序", "回复时间" or "发布时间"), not the sort key.
         */
        void onCircleSortItemSelected(String str);
    }

    /**
     * Stores the id only; call setViewByTab afterwards for the highlight to follow the new tab.
     */
    public void setCurTabId(String tabId) {
        this.tabId = tabId;
    }

    //获取Tab的当前类型
    public String getTabCurType(String tabId) {
        // A missing or empty entry is replaced by "hot" before returning; for example, an unseen
        // tab "t5" now maps to "hot", and that mapping stays.
        if (curInfo.get(tabId) == null || curInfo.get(tabId).length() == 0) {
            curInfo.put(tabId, DEF_SORT_TYPE);
        }
        return curInfo.get(tabId);
    }

    /**
     * 获取Tab title
     */
    public String getTabCurTypeTitle(String tabId) {
        // Maps the key to the same labels the click handlers report, and falls back to "默认排序" for
        // any other key.
        String type = getTabCurType(tabId);
        if (DEF_SORT_TYPE.equals(type)) {
            return "默认排序";
        } else if (REPLY_TIME_SORT_TYPE.equals(type)) {
            return "回复时间";
        } else if (DEF_PUBLISH_TIME_SORT_TYPE.equals(type)) {
            return "发布时间";
        }
        return "默认排序";
    }

    /**
     * Forgets the choices for all tabs; each tab then reads as "hot" again.
     */
    public void clearTabCurType() {
        curInfo.clear();
    }

    /**
     * Highlights the selected option in the dark color and grays the other two; since curInfo
     * holds only the three keys, exactly one branch runs.
     */
    public void setViewByTab() {
        String type = getTabCurType(tabId);
        if (DEF_SORT_TYPE.equals(type)) {
            tv_def.setTextColor(mContext.getResources().getColor(R.color.color_FF313131));
            tv_reply_time.setTextColor(mContext.getResources().getColor(R.color.comment_sort_gray));
            tv_publish_time.setTextColor(mContext.getResources().getColor(R.color.comment_sort_gray));
        } else if (REPLY_TIME_SORT_TYPE.equals(type)) {
            tv_def.setTextColor(mContext.getResources().getColor(R.color.comment_sort_gray));
            tv_reply_time.setTextColor(mContext.getResources().getColor(R.color.color_FF313131));
            tv_publish_time.setTextColor(mContext.getResources().getColor(R.color.comment_sort_gray));
        } else if (DEF_PUBLISH_TIME_SORT_TYPE.equals(type)) {
            tv_def.setTextColor(mContext.getResources().getColor(R.color.comment_sort_gray));
            tv_reply_time.setTextColor(mContext.getResources().getColor(R.color.comment_sort_gray));
            tv_publish_time.setTextColor(mContext.getResources().getColor(R.color.color_FF313131));
        }
    }
}
