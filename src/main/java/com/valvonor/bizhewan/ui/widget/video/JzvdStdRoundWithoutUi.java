package com.valvonor.bizhewan.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 无控制界面的圆角视频（列表里自动播放的预览）：不显示标题栏、控制栏、播放按钮和进度条，
 * 只保留封面和加载圈；点击交给父 View 处理。
 */
public class JzvdStdRoundWithoutUi extends JzvdStdRound {

    public JzvdStdRoundWithoutUi(Context context) {
        super(context);
    }

    public JzvdStdRoundWithoutUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, loadingPro, posterImg, INVISIBLE, INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Not handled here, so the parent row receives the tap as its own click.
        return false;
    }
}
