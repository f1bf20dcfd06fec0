package com.valvonor.bizhewan.ui.widget.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Contract for the floating view manager. Every call returns the FloatingView so calls can be
 * chained. Set the layout, icon and custom view before add(); the listener, after a view exists.
 */
public interface IFloatingView {

    /***
     * Add a suspended window
     *
     * @return {@link FloatingView}
     */
    FloatingView add();


    /**
     * set the root viewGroup
     */
    FloatingView attach(@NonNull Activity activity);
    /**
     * set the root viewGroup
     */
    FloatingView attach(@Nullable FrameLayout container);

    /**
     * detach root ViewGroup
     */
    FloatingView detach(@NonNull Activity activity);
    /**
     * detach root ViewGroup
     */
    FloatingView detach(@Nullable FrameLayout container);


    /**
     * get the floatView
     *
     * @return FloatingMagnetView
     */
    FloatingMagnetView getView();


    /**
     * 设置内置悬浮窗图标
     *
     * @param res drawable resource id
     */
    FloatingView icon(@DrawableRes int res);

    /**
     * 设置自定义悬浮窗
     */
    FloatingView customView(FloatingMagnetView view);


    /**
     * 设置自定义悬浮窗
     */
    FloatingView customView(@LayoutRes int resource);

    /**
     * 自定义悬浮窗口显示尺寸
     */
    FloatingView layoutParams(ViewGroup.LayoutParams params);

    /***
     * 悬浮窗口的事件监听
     */
    FloatingView listener(MagnetViewListener magnetViewListener);


    /***
     * 移除悬浮窗口
     */
    FloatingView remove();

}
