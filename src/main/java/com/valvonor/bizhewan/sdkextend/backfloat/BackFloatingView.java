/*
 * Keeps one process-wide floating back button and moves it between activity content frames. get()
 * lazily builds the singleton. attach() records a container weakly and moves any existing view
 * into it. add() builds the view once from the stored layout id, icon and layout params, then adds
 * it to the recorded container. Either order works: attach then add inserts the view on creation,
 * and add then attach inserts it on attach. detach() takes the view out and forgets the container;
 * remove() drops the view reference at once and takes it off screen on the main thread.
 */
package com.valvonor.bizhewan.sdkextend.backfloat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.floatingview.utils.EnContext;

import java.lang.ref.WeakReference;

public class BackFloatingView implements IBackFloatingView {

    private int mLayoutId = R.layout.floating_back_game_layout;
    private int mIconRes = R.drawable.ic_bz_launcher;
    /**
     * Held weakly so an activity's content frame can still be collected after the activity is
     * gone; a cleared reference reads as no container.
     */
    private WeakReference<FrameLayout> mContainer;
    private BackFloatingMagnetView mEnFloatingView;
    /**
     * Read only when the constructor builds the layout params, so changing these static margins
     * later does not alter the default params.
     */
    public static int BOTTOM_MARGIN = 500;
    public static int MARGIN_EDGE = 0;
    private ViewGroup.LayoutParams mLayoutParams;

    /**
     * Volatile so the double-checked creation in get() publishes a fully constructed instance to
     * other threads.
     */
    private static volatile BackFloatingView mInstance;

    private BackFloatingView() {
        mLayoutParams = getParams();
    }

    public static BackFloatingView get() {
        if (mInstance == null) {
            synchronized (BackFloatingView.class) {
                if (mInstance == null) {
                    mInstance = new BackFloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public BackFloatingView remove() {
        final BackFloatingMagnetView floatingView = mEnFloatingView;
        // Cleared now, so an add() right after remove() builds a fresh view.
        mEnFloatingView = null;
        // Posted to the main looper so the removal runs on the UI thread wherever remove() is
        // called; it uses the container recorded at run time and skips a view that is no longer
        // attached.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (floatingView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(floatingView) && getContainer() != null) {
                    getContainer().removeView(floatingView);
                }
            }
        });
        return this;
    }

    private void ensureFloatingView() {
        synchronized (this) {
            // A view that already exists, whether built earlier or supplied through customView, is
            // kept as is, so icon or layout id changes apply only to the next build.
            if (mEnFloatingView != null) {
                return;
            }
            BackEnFloatingView floatingView = new BackEnFloatingView(EnContext.get(), mLayoutId);
            mEnFloatingView = floatingView;
            floatingView.setLayoutParams(mLayoutParams);
            floatingView.setIconImage(mIconRes);
            // With no recorded container, addViewToWindow returns without adding, and the built
            // view stays detached until attach() inserts it.
            addViewToWindow(floatingView);
        }
    }

    @Override
    public BackFloatingView add() {
        ensureFloatingView();
        return this;
    }

    @Override
    public BackFloatingView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public BackFloatingView attach(FrameLayout container) {
        // A null container or absent view only records the container; otherwise the view leaves
        // its old parent first, because a View can have only one parent.
        if (container != null && mEnFloatingView != null) {
            if (mEnFloatingView.getParent() == container) {
                return this;
            }
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            mContainer = new WeakReference<>(container);
            container.addView(mEnFloatingView);
        } else {
            mContainer = new WeakReference<>(container);
        }
        return this;
    }

    @Override
    public BackFloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public BackFloatingView detach(FrameLayout container) {
        if (mEnFloatingView != null) {
            if (container != null) {
                if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
                    container.removeView(mEnFloatingView);
                }
            }
        }
        // The recorded container is forgotten only when it is the one being detached, so detaching
        // a stale activity leaves the current one recorded.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public BackFloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public BackFloatingView icon(int resId) {
        this.mIconRes = resId;
        return this;
    }

    @Override
    public BackFloatingView customView(BackFloatingMagnetView customView) {
        this.mEnFloatingView = customView;
        return this;
    }

    @Override
    public BackFloatingView customView(int id) {
        this.mLayoutId = id;
        return this;
    }

    @Override
    public BackFloatingView layoutParams(ViewGroup.LayoutParams params) {
        this.mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public BackFloatingView listener(BackMagnetViewListener listener) {
        // With no view yet, the listener is dropped, so this must follow add() or customView().
        if (mEnFloatingView != null) {
            mEnFloatingView.setBackMagnetViewListener(listener);
        }
        return this;
    }

    private void addViewToWindow(View view) {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    private FrameLayout getContainer() {
        if (mContainer == null) {
            return null;
        }
        if (mContainer.get() != null) {
            return mContainer.get();
        }
        return null;
    }

    private FrameLayout.LayoutParams getParams() {
        // -2 is WRAP_CONTENT in both directions; with BOTTOM gravity the bottom margin lifts the
        // view BOTTOM_MARGIN pixels, 500 by default, above the container's bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM;
        //left,top,right,bottom
        params.setMargins(params.leftMargin, params.topMargin, MARGIN_EDGE, BOTTOM_MARGIN);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // The content frame is cast to FrameLayout; any failure, such as a cast error, is
            // printed and yields null, which attach and detach treat as no container.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public BackFloatingView hide() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(View.GONE);
        }
        return this;
    }

    public BackFloatingView setBackFloatingView(Drawable drawable, String text) {
        if (mEnFloatingView != null) {
            if (mEnFloatingView instanceof BackEnFloatingView) {
                ((BackEnFloatingView) mEnFloatingView).setViewData(drawable, text);
            }
        }
        return this;
    }

    public BackFloatingView show() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(View.VISIBLE);
        }
        return this;
    }
    public void clear(){
        // Only the listener is cleared; the view stays in its container and in mEnFloatingView.
        if (mEnFloatingView != null) {
            mEnFloatingView.setBackMagnetViewListener(null);
        }
    }


}
