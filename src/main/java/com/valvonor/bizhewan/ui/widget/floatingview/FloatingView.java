/*
 * Keeps one app-wide draggable floating button and a bottom "remove" strip inside an activity's
 * content FrameLayout. get() returns the lazily created singleton. Callers set the icon, layout,
 * params and listener, then call add() to build the two views and attach()/detach() to move them
 * between content roots, which are held only through a WeakReference. ensureFloatingView() links
 * the floating view's delete callbacks to the strip's text, background and visibility. remove()
 * clears both fields at once, but takes the views out of their container later, on the main
 * thread.
 */
package com.valvonor.bizhewan.ui.widget.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.floatingview.utils.EnContext;

import java.lang.ref.WeakReference;

public class FloatingView implements IFloatingView {
    private volatile static FloatingView mInstance;

    private DeleteEnFloatingView mDeleteEnFloatingView;
    private FloatingMagnetView mEnFloatingView;
    /**
     * A weak reference, so the static singleton does not keep an activity's view tree reachable;
     * getContainer() returns null once the container is collected or was never set.
     */
    private WeakReference<FrameLayout> mContainer;

    //私有构造阻止new
    private FloatingView() {
    }

    /**
     * Double-checked locking; the volatile field makes the second null check see a fully built
     * instance.
     */
    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }

        return mInstance;
    }


    /**
     * Read only when ensureFloatingView() builds the view, so icon() and customView(int) must be
     * called before add() to have any effect.
     */
    private int mLayoutId = R.layout.kefu_en_floating_view;
    private int mIconRes = R.drawable.ic_float_kefu;
    /**
     * Pixel margins read by getParams() when the singleton's fields initialise, so changing them
     * after the first get() does not move the button.
     */
    public static int MARGIN_EDGE = 13;
    public static int BOTTOM_MARGIN = 500;

    /**
     * With the default statics this gives bottom-right gravity, a right margin of 13 px and a
     * bottom margin of 500 px.
     */
    private ViewGroup.LayoutParams mLayoutParams = getParams();

    /***
     * 删除悬浮窗口
     */
    @Override
    public FloatingView remove() {
        // The views are copied to locals so the posted task still removes these views even if a
        // later add() has already replaced the fields.
        final FloatingMagnetView floatingView = mEnFloatingView;
        final DeleteEnFloatingView deleteView = mDeleteEnFloatingView;
        // Clearing both fields now lets the next add() build fresh views.
        mEnFloatingView = null;
        mDeleteEnFloatingView = null;
        // The removal runs on the UI thread after the current message, and it looks up the
        // container at that time rather than when remove() was called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //悬浮窗已经销毁
                if (floatingView == null) {
                    return;
                }
                //删除悬浮窗 从容器中删除
                if (ViewCompat.isAttachedToWindow(floatingView) && getContainer() != null) {
                    getContainer().removeView(floatingView);
                }
                //删除去删除提示窗
                if (deleteView != null) {
                    if (getContainer() != null && ViewCompat.isAttachedToWindow(deleteView)) {
                        getContainer().removeView(deleteView);
                    }
                }
            }
        });
        return this;
    }

    /**
     * 添加删除悬浮窗口
     */
    private void ensureFloatingView() {
        // Synchronized on the singleton so that concurrent add() calls cannot build two pairs. The
        // only guard is mEnFloatingView, so a view set through customView(view) skips building
        // entirely, including the delete strip.
        synchronized (this) {
            //已经添加了悬浮窗口
            if (mEnFloatingView != null) {
                return;
            }
            //添加删除的悬浮窗口
            mDeleteEnFloatingView = new DeleteEnFloatingView(EnContext.get());
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteParams.gravity = Gravity.BOTTOM;
            mDeleteEnFloatingView.setLayoutParams(deleteParams);
            // The strip stays hidden until the show() callback below makes it visible.
            mDeleteEnFloatingView.setVisibility(View.GONE);
            //添加到窗口;
            addViewToWindow(mDeleteEnFloatingView);
            // 添加悬浮窗口.
            FloatingMagnetView floatingCenterView = new EnFloatingView(EnContext.get(), mLayoutId);
            // The strip was added first, so the FrameLayout draws this view on top of it. If no
            // container is set yet, neither view is added here, and a later attach() adds them in
            // the same order.
            mEnFloatingView = floatingCenterView;
            mEnFloatingView.setLayoutParams(mLayoutParams);
            ((EnFloatingView) floatingCenterView).setIconImage(mIconRes);
            //添加到窗口
            addViewToWindow(mEnFloatingView);

            mEnFloatingView.setDeleteFloatingHeight(mDeleteEnFloatingView.getDeleteContainerHeight());

            // Each callback re-reads mDeleteEnFloatingView because remove() sets it to null; after
            // that the callbacks do nothing.
            mEnFloatingView.setDeleteFloatingListener(new DeleteFloatingListener() {
                @Override
                public void show() {
                    if (mDeleteEnFloatingView != null) {
                        mDeleteEnFloatingView.setDeleteText("移除");
                        mDeleteEnFloatingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void halfIn() {
                    if (mDeleteEnFloatingView != null) {
                        mDeleteEnFloatingView.setDeleteText("松开即可移除");
                        mDeleteEnFloatingView.setRlDeleteContainerBg(R.drawable.delete_float_deep_top_corner_bg);
                    }
                }

                @Override
                public void halfOut() {
                    if (mDeleteEnFloatingView != null) {
                        mDeleteEnFloatingView.setDeleteText("移除");
                        mDeleteEnFloatingView.setRlDeleteContainerBg(R.drawable.delete_float_light_top_corner_bg);
                    }
                }

                @Override
                public void hide() {
                    if (mDeleteEnFloatingView != null) {
                        mDeleteEnFloatingView.setVisibility(View.GONE);
                    }
                }


            });
        }
    }


    /***
     * 增加一个悬浮窗口
     */
    @Override
    public FloatingView add() {
        ensureFloatingView();
        return this;
    }


    @Override
    public FloatingView attach(@NonNull Activity activity) {
        // The activity resolves to its android.R.id.content FrameLayout; a null result takes the
        // else branch of attach(FrameLayout).
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(@Nullable FrameLayout container) {
        //如果新目标FrameLayout 是之前的容器 则直接返回
        if (container != null && mEnFloatingView != null) {
            //如果以前已经添加到这个容器了
            if (mEnFloatingView.getParent() == container) {
                return this;
            }
            // Each view leaves its old parent first, because a View can have only one parent and
            // addView would throw otherwise.
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            if (mDeleteEnFloatingView != null && mDeleteEnFloatingView.getParent() != null) {
                ((ViewGroup) mDeleteEnFloatingView.getParent()).removeView(mDeleteEnFloatingView);
            }

            // The strip is re-added before the floating view so the floating view stays drawn on
            // top.
            mContainer = new WeakReference<>(container);
            if (mDeleteEnFloatingView != null) {
                container.addView(mDeleteEnFloatingView);
            }
            container.addView(mEnFloatingView);

        } else {
            // With a null container or no view yet, only the reference is stored. A null container
            // makes getContainer() return null, so a later add() builds the views without placing
            // them.
            mContainer = new WeakReference<>(container);
        }
        return this;
    }

    @Override
    public FloatingView detach(@NonNull Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(@NonNull FrameLayout container) {
        if (mDeleteEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mDeleteEnFloatingView)) {
            container.removeView(mDeleteEnFloatingView);
        }
        if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
        }
        // The reference is cleared only if it points at this container. For example, after
        // attach(B) and then detach(A), B stays stored.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView icon(@DrawableRes int res) {
        mIconRes = res;
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView view) {
        // A view set here makes ensureFloatingView() return early, so add() builds neither this
        // view nor the delete strip; attach() still adds this view to the container.
        mEnFloatingView = view;
        return this;
    }

    @Override
    public FloatingView customView(@LayoutRes int resource) {
        mLayoutId = resource;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        // Kept for views built later, and applied at once to the current view.
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        // The listener is not stored, so calling this before add() or customView(view) has no
        // effect.
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    private void addViewToWindow(View view) {
        // Before any attach(), the views are built but not placed in any container.
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    /**
     * the container of floatView.
     *
     * @return container
     */
    private FrameLayout getContainer() {
        if (mContainer == null) {
            return null;
        }
        return mContainer.get();
    }

    private FrameLayout.LayoutParams getParams(){
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(params.leftMargin, params.topMargin, MARGIN_EDGE, BOTTOM_MARGIN);
        return params;
    }


    private FrameLayout getActivityRoot(@NonNull Activity activity) {
        // Failures while reading the window are printed, and the method returns null.
        if (activity == null) return null;
        try {
            View view = activity.getWindow().getDecorView();
            return view.findViewById(android.R.id.content);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only the floating view is hidden; the strip's visibility is left as it is.
     */
    public FloatingView hide() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(View.GONE);
        }
        return this;
    }

    public FloatingView show() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Only drops the listener; the views stay where they are.
     */
    public void clear() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(null);
        }
    }

    /**
     * 设置消息气泡
     */
    public void setMsgCount(int msgCount) {
        // The count reaches only the built-in EnFloatingView; custom views ignore it.
        if (mEnFloatingView != null && mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setMsgCount(msgCount);
        }
    }

    public String getMsgTextCount() {
        if (mEnFloatingView != null && mEnFloatingView instanceof EnFloatingView) {
            return ((EnFloatingView) mEnFloatingView).getMsgTextCount();
        }
        // Null when there is no view or when the view is a custom one.
        return null;
    }
}
