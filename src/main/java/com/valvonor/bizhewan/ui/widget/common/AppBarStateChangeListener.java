/*
 * Turns AppBarLayout offset updates into three coarse states and calls onStateChanged only when
 * the state differs from the last one seen.
 */
package com.valvonor.bizhewan.ui.widget.common;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,   //展开状态
        COLLAPSED,  //折叠状态
        IDLE    //中间状态
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means fully expanded; with a total scroll range of 300, offsets of -300 or
        // lower give COLLAPSED and -120 gives IDLE. Because the stored state starts as IDLE, a
        // first offset in the middle fires no callback.
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED,i);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED,i);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE,i);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state,int i);


}
