package com.valvonor.bizhewan.ui.widget.floatingview;

/**
 * Callbacks raised by the dragged FloatingMagnetView. Each one receives the view that raised the
 * event.
 */
public interface MagnetViewListener {
    /**
     * 移除悬浮窗口回调
     *
     * @param magnetView 拖动的对象
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * 拖动对象点击事件回调
     *
     * @param magnetView 拖动的对象
     */
    void onClick(FloatingMagnetView magnetView);
    /**
     * 隐藏悬浮窗口回调
     *
     * @param magnetView 拖动的对象
     */
    void onHide(FloatingMagnetView magnetView);
}
