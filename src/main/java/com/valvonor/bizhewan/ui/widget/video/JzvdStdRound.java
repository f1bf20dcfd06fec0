/*
 * Rounded video player built on JzvdStd, which owns playback and the controls, with three
 * additions hooked into its callbacks. The mute wish lives in mMute and reaches the media engine
 * through applyVolume, either at once or from onPrepared once the source is ready. Progress
 * callbacks are forwarded to OnProgressListener, and both control-visibility hooks funnel into
 * notifyBottomShown, which reports the bottom bar only when its visibility flips.
 */
package com.valvonor.bizhewan.ui.widget.video;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import cn.jzvd.BottomShownListener;
import cn.jzvd.JzvdStd;

/**
 * 圆角视频播放器。在 JzvdStd 上增加：静音开关（isMute/setMute 记状态，mute/setVolume 立即生效，
 * 开播时按状态设置音量）、播放进度回调 OnProgressListener、底部控制栏显示/隐藏回调 BottomShownListener。
 */
public class JzvdStdRound extends JzvdStd {

    private static final int CORNER_DP = 10;

    public interface OnProgressListener {
        void onProgress(int progress, long position, long duration);
    }

    private OnProgressListener mOnProgressListener;
    private BottomShownListener mBottomShownListener;
    private boolean mMute;
    private boolean mBottomShown;

    public JzvdStdRound(Context context) {
        super(context);
        initRound(context);
    }

    public JzvdStdRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRound(context);
    }

    private void initRound(Context context) {
        // 10dp in pixels; at density 3 the corners are 30px.
        final float radius = CORNER_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads width and height each time the outline is built rather than at
                // construction, when they are still 0.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow; clipping rounds the drawn content too.
        setClipToOutline(true);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    public void setBottomShownListener(BottomShownListener bottomShownListener) {
        mBottomShownListener = bottomShownListener;
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Only records the wish; it takes effect when playback is prepared, or through mute/setVolume.
     */
    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * 静音
     */
    public void mute() {
        mMute = true;
        applyVolume();
    }

    /**
     * 恢复音量
     */
    public void setVolume() {
        mMute = false;
        applyVolume();
    }

    private void applyVolume() {
        // The media engine only accepts a volume once it has prepared the source.
        if (mediaInterface != null && (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSE)) {
            // Same level on both channels: 0 when muted, full volume otherwise.
            float volume = mMute ? 0f : 1f;
            mediaInterface.setVolume(volume, volume);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Applies a setMute choice made before the source was ready.
        applyVolume();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (mOnProgressListener != null) {
            mOnProgressListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        notifyBottomShown();
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // The player hides its controls in a posted task; this one runs after it.
        post(this::notifyBottomShown);
    }

    private void notifyBottomShown() {
        // A missing bottom container counts as hidden.
        boolean shown = bottomContainer != null && bottomContainer.getVisibility() == VISIBLE;
        // Only changes are reported; mBottomShown starts false, so nothing is reported until the
        // bar is first actually visible.
        if (shown != mBottomShown) {
            mBottomShown = shown;
            if (mBottomShownListener != null) {
                mBottomShownListener.onChanged(shown);
            }
        }
    }
}
