/*
 * Fluent contract for the back floating view controller: every method returns BackFloatingView, so
 * calls chain, e.g. get().attach(activity).add().
 */
package com.valvonor.bizhewan.sdkextend.backfloat;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IBackFloatingView {

    BackFloatingView remove();

    BackFloatingView add();

    /**
     * The Activity overloads resolve the activity's content frame and delegate to the FrameLayout
     * versions.
     */
    BackFloatingView attach(Activity activity);

    BackFloatingView attach(FrameLayout container);

    BackFloatingView detach(Activity activity);

    /**
     * 移除FloatView view
     *
     * @param container 容器
     */
    BackFloatingView detach(FrameLayout container);

    /**
     * 获取FloatView
     */
    BackFloatingMagnetView getView();

    /**
     * 设置浮动视图的icon
     *
     * @param resId 资源id
     */
    BackFloatingView icon(int resId);

    /**
     * 设置自定义的 EnFloatingMagnetView
     */
    BackFloatingView customView(BackFloatingMagnetView customView);

    /**
     * 设置布局id
     */
    BackFloatingView customView(int id);

    /**
     * 设置窗口宽高
     */
    BackFloatingView layoutParams(ViewGroup.LayoutParams params);

    /**
     * 设置点击监听
     */
    BackFloatingView listener(BackMagnetViewListener listener);

}
