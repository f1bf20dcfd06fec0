/*
 * Builds a horizontal bottom tab bar and keeps it in step with a ViewPager. Each addTab call
 * inflates one tab view. It appends the fragment, its TabParam and the tab's image, text, dot and
 * count views to parallel lists, so index i means the same tab in every list. Spacer tabs take
 * room but stay out of the lists. Tabs must be added before setViewPager, which hands the fragment
 * list to an adapter and selects tab 0. Every selection, whether by tap, swipe or the initial
 * call, goes through setCurrItem, where OnSelectTabListener can refuse it.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * description : 自定义的tabbar控件
 */
public class MainNavTabBar extends LinearLayout {

    //普通字体颜色
    private int normalColor = 0xff999999;
    //选中字体颜色
    private int selectColor = 0xFF000000;

    private ViewPager mViewPager;

    private List<Fragment> mFragment = new ArrayList<>();          //碎片列表
    private List<TabParam> mTabParam = new ArrayList<>();          //tab属性列表
    private List<ImageView> mTabImg = new ArrayList<>();           //tab图片组件
    private List<TextView> mTabText = new ArrayList<>();           //tab字体组件
    private List<TextView> mTabDot = new ArrayList<>();            //tab 小圆点
    private List<TextView> mTabMsgCount = new ArrayList<>();            //tab 消息数量


    private OnSelectTabListener onSelectTabListener;

    private int mIndex = -1;                            //已经选中的标签

    private BaseFragmentAdapter adapter;

    private View.OnClickListener mTabClick;

    public MainNavTabBar(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        super.setOrientation(LinearLayout.HORIZONTAL);            //设置水平显示
    }

    //设置字体颜色
    public void setTextColor(int normal, int select) {
        // Both arguments go through ContextCompat.getColor, so they must be color resource IDs,
        // not ARGB values; the new colors show only on the next selection refresh.
        this.normalColor = ContextCompat.getColor(super.getContext(), normal);
        this.selectColor = ContextCompat.getColor(super.getContext(), select);
    }

    //添加一个空格
    public void addTabSpace() {
        // A spacer gets a weighted slot like a real tab but no tag, no click handler and no list
        // entries. It still counts as a child view: with tabs A, spacer, B, tab B has list index 1
        // but child index 2, which matters for setTabVisibility.
        addTab(null, null);
    }

    public void addTab(Fragment paramFragment, String text, int normalImg, int selectImg) {
        addTab(paramFragment, new TabParam(text, normalImg, selectImg));
    }


    private void addTab(Fragment paramFragment, TabParam paramTabParam) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.act_main_tab, null);
        ImageView mTab_imgView = layout.findViewById(R.id.act_main_tab_img);
        TextView mTab_textView = layout.findViewById(R.id.act_main_tab_text);
        TextView tv_dot = layout.findViewById(R.id.act_main_tab_dot);
        TextView tv_msg_count = layout.findViewById(R.id.act_main_tab_msg_count);
        if (paramFragment == null || paramTabParam == null) {
            mTab_imgView.setVisibility(View.GONE);
            mTab_textView.setVisibility(View.GONE);
            tv_dot.setVisibility(View.GONE);
            tv_msg_count.setVisibility(View.GONE);
        } else {
            // The tag is the index the tab is about to get in mFragment, and the click listener
            // reads it back; it must be set before the add below, while size still equals that
            // index.
            layout.setTag(mFragment.size());
            layout.setOnClickListener(getTabClick());
            mTab_textView.setText(paramTabParam.text);
            //设置数据
            mFragment.add(paramFragment);
            mTabParam.add(paramTabParam);
            mTabImg.add(mTab_imgView);
            mTabText.add(mTab_textView);
            mTabDot.add(tv_dot);
            mTabMsgCount.add(tv_msg_count);
        }
        //设置布局参数
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        layout.setLayoutParams(layoutParams);
        //添加到布局中
        addView(layout);
    }


    /**
     * One listener is created lazily and shared by all tabs; it reads the Integer tag to find
     * which tab was tapped.
     */
    private View.OnClickListener getTabClick() {
        if (mTabClick == null) {
            mTabClick = new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    Object obj = paramView.getTag();
                    if (obj instanceof Integer) {
                        // Taps go through setCurrItem, so the select listener can still refuse
                        // them.
                        setCurrItem((Integer) obj);
                    }
                }
            };
        }
        return mTabClick;
    }

    /**
     * 设置tabbar对应的
     *
     * @param paramFragmentManager 碎片管理类
     * @param paramViewPager       viewpager
     */
    public void setViewPager(FragmentManager paramFragmentManager, ViewPager paramViewPager, OnSelectTabListener onSelectTabListener) {
        mViewPager = paramViewPager;
        this.onSelectTabListener = onSelectTabListener;
        // The adapter receives mFragment itself rather than a copy made here.
        adapter = new BaseFragmentAdapter(paramFragmentManager, null, mFragment);
        // The limit uses the tab count at this moment, so all current pages are kept alive; tabs
        // added later are not covered by it.
        paramViewPager.setOffscreenPageLimit(mFragment.size());                         //设置缓存个数
        paramViewPager.setAdapter(adapter);
        paramViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // If the listener refused the swiped-to page, mIndex still holds the old tab and
                // the pager is pushed back to it. For example, on tab 0 a refused swipe to tab 1
                // resets the pager to 0. Before any tab is accepted mIndex is -1 and no reset
                // happens.
                setCurrItem(arg0);
                if (mIndex >= 0 && mIndex != arg0) {
                    mViewPager.setCurrentItem(mIndex);
                }
            }
        });
        // Selects tab 0 at startup; if the listener refuses it, mIndex stays -1 and nothing is
        // highlighted.
        setCurrItem(0);
    }

    //设置选中项
    public void setCurrItem(int index) {
        // Re-selecting the current tab does nothing, which also stops the pager callback from
        // re-entering.
        if (mIndex == index) {
            return;
        }
        // Without a listener no tab can be selected. The listener is set in setViewPager, so calls
        // made before it return here and never touch the still-null mViewPager.
        if (onSelectTabListener == null || !onSelectTabListener.isSelectTab(index)) {
            return;
        }
        // mIndex is updated before moving the pager, so the onPageSelected callback that
        // setCurrentItem can trigger sees the same index and returns at once.
        mIndex = index;
        mViewPager.setCurrentItem(index);
        if (mFragment != null && mFragment.size() > 0) {
            for (int i = 0; i < mFragment.size(); i++) {
                TabParam tabParam = mTabParam.get(i);
                ImageView imageView = mTabImg.get(i);
                TextView textView = mTabText.get(i);
                textView.setText(tabParam.text);
                if (i != index) {
                    imageView.setImageResource(tabParam.normalImg);
                    textView.setTextColor(this.normalColor);
                } else {
                    imageView.setImageResource(tabParam.selectImg);
                    textView.setTextColor(this.selectColor);
                }
            }
        }
    }

    /**
     * Shows every tab as unselected but leaves mIndex alone, so choosing the same tab again
     * afterwards returns early and does not re-highlight it.
     */
    public void setTabNormal() {
        if (mFragment != null && mFragment.size() > 0) {
            for (int i = 0; i < mFragment.size(); i++) {
                TabParam tabParam = mTabParam.get(i);
                ImageView imageView = mTabImg.get(i);
                TextView textView = mTabText.get(i);
                textView.setText(tabParam.text);
                imageView.setImageResource(tabParam.normalImg);
                textView.setTextColor(this.normalColor);
            }
        }

    }

    //设置小圆点
    public void setDot(int index, int dot) {
        // Indexes count real tabs only, not spacers; indexes at or past the tab count are ignored,
        // and any dot value above zero shows the dot.
        if (index < mTabDot.size()) {
            if (dot > 0) {
                mTabDot.get(index).setVisibility(VISIBLE);
            } else {
                mTabDot.get(index).setVisibility(GONE);
            }
        }
    }

    //设置数字红点
    public void setTabMsgCount(int index, int msg_count) {
        if (index < mTabMsgCount.size()) {
            String count;
            // Counts above 99 read as 99+, so 100 shows 99+ and 99 shows 99; zero or less still
            // sets the text but hides the badge.
            if (msg_count > 99) {
                count = "99+";
            } else {
                count = "" + msg_count;
            }
            mTabMsgCount.get(index).setText(count);
            if (msg_count > 0) {
                mTabMsgCount.get(index).setVisibility(VISIBLE);
            } else {
                mTabMsgCount.get(index).setVisibility(GONE);
            }
        }
    }


    /**
     * 设置tab的显隐藏
     *
     * @param position   第一个tab位置为0
     * @param visibility true 显示
     */
    public void setTabVisibility(int position, boolean visibility) {
        // Position is a child index, so spacers count here, unlike in setDot or setTabMsgCount.
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            if (position == i) {
                if (visibility) {
                    childView.setVisibility(VISIBLE);
                } else {
                    childView.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * 清空tab数据
     */
    public void clearViewAndData() {
        //删除view
        this.removeAllViews();
        //清空数据
        mFragment.clear();
        // The lists are cleared in place, so an adapter from setViewPager still holds the same,
        // now empty, list. mIndex goes back to -1, so the next setViewPager selects tab 0 again.
        mTabParam.clear();
        mTabImg.clear();
        mTabText.clear();
        mTabDot.clear();
        mTabMsgCount.clear();
        mIndex = -1;
    }


    /**
     * 刷新数据
     *
     * @param position 变动位置
     */
    public void notifyDataSetChanged(int position) {
        if (adapter != null) {
            adapter.setData(mFragment);
            // Keeps the same tab selected after a change at position. A change after the selection
            // leaves it in place, and one at or before it moves it right by one. With mIndex 2,
            // position 3 keeps 2 and position 1 gives 3. Unlike setCurrItem, this skips the
            // listener.
            int index = position > mIndex ? mIndex : mIndex + 1;
            if (mFragment != null && mFragment.size() > 0) {
                for (int i = 0; i < mFragment.size(); i++) {
                    TabParam tabParam = mTabParam.get(i);
                    ImageView imageView = mTabImg.get(i);
                    TextView textView = mTabText.get(i);
                    textView.setText(tabParam.text);
                    if (i != index) {
                        imageView.setImageResource(tabParam.normalImg);
                        textView.setTextColor(this.normalColor);
                    } else {
                        imageView.setImageResource(tabParam.selectImg);
                        textView.setTextColor(this.selectColor);
                    }
                }
            }
            // Set before setCurrentItem so the page callback finds the index already current and
            // does nothing.
            mIndex = index;
            mViewPager.setCurrentItem(index);
        }
    }

    //---------------------------------------数据类--------------------------------------

    private static class TabParam {

        /**
         * Holds one tab's label and the drawable resource IDs for its unselected and selected
         * icons.
         */
        private TabParam(String text, int normalImg, int selectImg) {
            this.text = text;
            this.normalImg = normalImg;
            this.selectImg = selectImg;
        }

        private String text;           //显示文字
        private int normalImg;          //正常图片
        private int selectImg;          //选中图片
    }


    /**
     * Returning false refuses selection of that index; it is asked for taps, swipes and the
     * initial tab 0.
     */
    public interface OnSelectTabListener {
        boolean isSelectTab(int index);
    }


}
