/*
 * Emits the strings of a list one at a time to a listener every 2.5 seconds, using a Handler on
 * the thread that created the component. start posts a runnable that reschedules itself after each
 * tick. pause removes the runnable and sets a flag, and reStart clears the flag and posts it
 * again. stop only removes the runnable. currentIndex survives pauses, so emission resumes with
 * the next string.
 */
package com.valvonor.bizhewan.ui.home;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class PeriodDataComponent {
    // 时间间隔
    private static final long INTERVAL = 2500;
    private int currentIndex = 0;
    private boolean isPause = false;
    private boolean isStart = false;
    private List<String> data = new ArrayList<>();
    private Handler mHandler = new Handler();
    private PeriodDataListener mPeriodDataListener;
    private Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            // While the list is empty or paused, nothing is emitted but the runnable keeps
            // rescheduling, so a list set later starts showing on a later tick.
            if (!data.isEmpty() && !isPause) {
                // the list may have been replaced by a shorter one
                if (currentIndex >= data.size()) {
                    currentIndex = 0;
                }
                String curData = data.get(currentIndex);
                if (mPeriodDataListener != null) {
                    mPeriodDataListener.onPeriodDataCallback(curData);
                }
                currentIndex++;
                // Example with three strings: the emitted indexes run 0, 1, 2, then wrap back to
                // 0.
                if (currentIndex >= data.size()) {
                    currentIndex = 0;
                }
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public void setmPeriodDataListener(PeriodDataListener mPeriodDataListener) {
        this.mPeriodDataListener = mPeriodDataListener;
    }

    public void setData(List<String> data) {
        if (data != null) {
            // The given list is kept by reference; a null argument keeps the previous list.
            this.data = data;
        }
    }

    public void start() {
        isStart = true;
        mHandler.post(mCycleRunnable);
    }

    public void pause() {
        // pause and reStart do nothing until start has been called at least once.
        if (!isStart) {
            return;
        }
        isPause = true;
        if (mHandler != null && mCycleRunnable != null) {
            mHandler.removeCallbacks(mCycleRunnable);
        }
    }

    public void reStart() {
        if (!isStart) {
            return;
        }
        isPause = false;
        mHandler.post(mCycleRunnable);
    }

    /**
     * isStart and isPause are left unchanged, so a later reStart posts the runnable again.
     */
    public void stop() {
        if (mHandler != null && mCycleRunnable != null) {
            mHandler.removeCallbacks(mCycleRunnable);
        }
    }

    public interface PeriodDataListener {
        void onPeriodDataCallback(String content);
    }
}
