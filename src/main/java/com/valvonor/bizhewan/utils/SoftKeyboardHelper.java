/*
 * Detects the soft keyboard appearing and disappearing by listening to global layouts of the
 * window's root view. On each layout it compares the bottom of the visible display frame with the
 * screen height. While the keyboard is hidden, it stores the leftover gap as a baseline and
 * subtracts it from later heights. The constructor registers the listener and clear must be called
 * to remove it. A job given to postKeyboardHidden runs once, on the next change from shown to
 * hidden.
 */
package com.valvonor.bizhewan.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/***********************************************
 * 键盘工作辅助类
 **********************************************/
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "SoftKeyboardHelper";
    private View mRootView;
    private int mStatusBarHeight;
    private int mScreenHeight;
    /**
     * Gap between screen height and visible bottom seen while the keyboard is hidden, such as a
     * navigation bar, removed from reported heights.
     */
    private int mScreenHeightDelta = 0;
    private ShowKeyboardListener mShowKeyboardListener;
    private boolean mIsShowKeyboard;
    private int mKeyboardHeight;
    private Runnable mPostKeyboardHiddenJob;

    /**
     * Gaps at or below this are treated as no keyboard.
     */
    private static final int KEYBOARD_THREHOLD = 150; // 键盘高度阈值

    public SoftKeyboardHelper(View rootView, ShowKeyboardListener showKeyboardListener) {
        // Uses the window's root so the listener and visible frame cover the whole window, not
        // just the passed view.
        mRootView = rootView.getRootView();
        mShowKeyboardListener = showKeyboardListener;
        mStatusBarHeight = DisplayUtils.getStatusBarHeight(rootView.getContext());
        mScreenHeight = DisplayUtils.getScreenHeight();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeightRaw = getWindowVisibleDisplayHeight();
        // Example: screen 2340 and visible bottom 2214 give 126, which is under the threshold and
        // becomes the baseline; a later bottom of 1400 gives 940, reported as 940 - 126 = 814.
        int keyboardHeight = mScreenHeight - keyboardHeightRaw;
        LogUtils.i(TAG, " mStatusBarHeight " + mStatusBarHeight + " mScreenHeight "
                + mScreenHeight + " heightDiff " + keyboardHeight + " rootViewHeight: " + mRootView.getHeight());
        if (keyboardHeight > KEYBOARD_THREHOLD) { // 两次高度相差超过阈值，可视高度变小，判定软键盘显示
            mIsShowKeyboard = true;
            int realKbHeight = keyboardHeight - mScreenHeightDelta;
            // Equal heights on repeated layouts do not notify again, while switching to a panel of
            // another height does.
            if (realKbHeight != mKeyboardHeight) { // 高度有变化，首次为软键盘高度，再次为emoji高度，过滤掉其它高度变化
                mKeyboardHeight = realKbHeight;
                mShowKeyboardListener.onShowKeyboard(mKeyboardHeight);
            }

        } else {
            // The baseline is refreshed on every layout while hidden, so it follows changes such
            // as rotation.
            mScreenHeightDelta = keyboardHeight;
            if (mIsShowKeyboard) { // 软键盘由显示到隐藏
                mIsShowKeyboard = false;
                mKeyboardHeight = 0;
                mShowKeyboardListener.onHideKeyboard();
                // The job is cleared after running so it fires only once; one set while hidden
                // waits for the next hide.
                if(mPostKeyboardHiddenJob != null){
                    mPostKeyboardHiddenJob.run();
                    mPostKeyboardHiddenJob = null;
                }
            }
        }
    }

    /**
     * 可视区域底部位置（可视高度加上顶部偏移）
     */
    private int getWindowVisibleDisplayHeight() {
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);
        LogUtils.i(TAG, "getWindowVisibleDisplayHeight " + rect.height());
        // Adds the top offset so the value is the frame's bottom edge, comparable with the full
        // screen height.
        return rect.height() + rect.top;
    }

    /**
     * 键盘显示高度，通过此方法可以获取键盘高度，并根据高度改变其它view的高度
     */
    public interface ShowKeyboardListener {
        public void onShowKeyboard(int keyboardHeight);

        public void onHideKeyboard();
    }

    public boolean isShowKeyboard() {
        return mIsShowKeyboard;
    }

    @SuppressWarnings("deprecation")
    public void clear() {
        mShowKeyboardListener = null;
        // API 16 renamed the removal method; the old name is kept for older devices.
        if (Build.VERSION.SDK_INT >= 16) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    public void postKeyboardHidden(Runnable job){
        // Only one job is held; a later call replaces an earlier one that has not yet run.
        mPostKeyboardHiddenJob = job;
    }
}
