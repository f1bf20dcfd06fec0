/*
 * Turns a brief touch gesture on this layout into a click, with timing state shared between events
 * through downTime. A down event records the time. A later ACTION_CANCEL compares against that
 * time to decide whether to fire the listener kept by the overridden setOnClickListener. The
 * superclass dispatch is never called, so the layout's own onTouchEvent is also skipped.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * @description: 按下时开始计时，若在200毫秒内收到ACTION_CANCEL则视为一次点击并回调点击监听；
 * 触摸事件本身不向子View分发，仅对ACTION_DOWN返回true，其余事件返回false。
 */
public class TouchableRelativeLayout extends RelativeLayout {

    /**
     * Wall-clock milliseconds of the most recent ACTION_DOWN; it stays zero until the first down,
     * so a cancel arriving first measures from the epoch and fires nothing.
     */
    private long downTime;
    private float x;
    private int scaledTouchSlop;
    private View.OnClickListener mClickListener;

    public TouchableRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reads the platform touch-slop distance for this context once per instance.
     */
    void init(Context context) {
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                x = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                // E.g. down at 1000 and cancel at 1150 gives 150, under 200, so the listener
                // fires; a cancel at 1250 does nothing. ACTION_UP and ACTION_MOVE match no case
                // and never trigger a click here.
                long xTime = System.currentTimeMillis() - downTime;

                if (xTime < 200) {
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                }
                break;
        }

        // Returns true only for the down, so later events, including cancel, are routed here;
        // every other event is reported as unhandled.
        return ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * The listener is kept only in mClickListener, so View's standard click handling never
     * receives it; the cancel branch above is its only caller, and passing null turns clicks off.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }
}
