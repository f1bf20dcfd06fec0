/*
 * Pull-to-refresh header that behaves like MRefreshHeader but uses the white icon and the
 * ref_white animation. It inflates the same m_refresh_header layout and looks up the same
 * lav_refresh_header view. onMoving scales the view with the pull percent, capped at 1.
 * onStateChanged swaps between the static icon and the animation, which plays at 1.1x speed after
 * release. The header moves with the content and does not support horizontal drags.
 */
package com.valvonor.bizhewan.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.valvonor.bizhewan.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MRefreshHeaderWhite extends SimpleComponent implements RefreshHeader {
    private LottieAnimationView lav_refresh_header;

    public MRefreshHeaderWhite(Context context) {
        this(context, null, 0);
    }

    public MRefreshHeaderWhite(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRefreshHeaderWhite(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shared layout must contain lav_refresh_header, or the field stays null and the later
        // scale calls fail.
        View view = View.inflate(context, R.layout.m_refresh_header, this);
        lav_refresh_header = view.findViewById(R.id.lav_refresh_header);
    }

    /**
     * 坐标转换,水平和斜向支持不是很好，水平的话，建议使用 Scale 和 FixedBehind ,或者固定拉伸倍数
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // 根据下拉的比例，缩放刷新动画
        if (percent <= 1) {
            // Example: percent 0.25 shows the icon at a quarter of its size, and anything above 1
            // keeps it at full size.
            lav_refresh_header.setScaleX(percent);
            lav_refresh_header.setScaleY(percent);
        } else {
            lav_refresh_header.setScaleX(1);
            lav_refresh_header.setScaleY(1);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed leave the view unchanged, so the scale and image carry over from the
        // last listed state.
        switch (newState) {
            case PullDownToRefresh:
                // Brings the icon back to full size in case an earlier drag left it scaled down.
                lav_refresh_header.setScaleX(1);
                lav_refresh_header.setScaleY(1);
                lav_refresh_header.setImageResource(R.drawable.icon_refresh_header_white);
                break;
            case RefreshFinish:
                // Shows the white static icon again so the next pull does not start on the last
                // animation frame.
                lav_refresh_header.setImageResource(R.drawable.icon_refresh_header_white);
                break;
            case RefreshReleased://触发刷新
                lav_refresh_header.setScaleX(1);
                lav_refresh_header.setScaleY(1);
                // The white animation loads only when release starts a refresh, and the 1.1x speed
                // makes it play slightly faster than its authored rate.
                lav_refresh_header.setAnimation(R.raw.ref_white);
                lav_refresh_header.setSpeed(1.1f);
                lav_refresh_header.playAnimation();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Returns 0 ms as the delay before the header closes, so it closes at once whether or not the
     * refresh succeeded.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // 这里可以根据下拉刷新的结果更新内容或显示其他信息
        return 0; // 完成刷新
    }
}
