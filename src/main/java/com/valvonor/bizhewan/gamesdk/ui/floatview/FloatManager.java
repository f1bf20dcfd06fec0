/*
 * Shows one draggable floating ball and a drop-to-close target as panel windows over the current
 * Activity, and snaps the ball to a screen edge. createFloatView must run first: it builds the
 * views once and wires the touch, click, shake and rotation listeners. attach then adds both views
 * to that activity's WindowManager, and detach or remove take them off again. On release the ball
 * animates to the nearest side through MoveAnimator, and a handler message 3000 ms later slides it
 * half off-screen at reduced alpha. The static wmParams and mWindowManager, plus the screen
 * metrics that getScreenInfo fills, are shared by every positioning path and must be current
 * before any x or y is computed.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.valvonor.bizhewan.gamesdk.bean.FloatDotInfo;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.net.UrlUtils;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkCancelFloatViewDialog;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkFloatingDetailActivity;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.compat.NavigationUtils;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.widget.FloatingDetailWebView;
import com.valvonor.bizhewan.gamesdk.utils.DeviceInfo;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

/**
 * Process-wide singleton holding all floating-ball state. Most methods touch views and window
 * layout, so they expect the main thread.
 */
public class FloatManager {

    private static final String TAG = "floatview";

    /**
     * volatile lets getInstance's double-checked locking publish a fully constructed instance to
     * other threads.
     */
    private static volatile FloatManager instance;

    /**
     * Window layout of the ball, shared by the touch listener, MoveAnimator and setFloatMsg. It is
     * null until an attach reaches createParam, and ACTION_DOWN reads it directly.
     */
    private static WindowManager.LayoutParams wmParams;

    private GameFloatingView mGameFloatingView;
    /**
     * The window manager that currently owns both views. attach compares it by identity with the
     * new activity's manager to tell a new page from a re-attach.
     */
    private static WindowManager mWindowManager;

    /**
     * Raw screen coordinates of the last touch event. isNearestLeft decides the snap side from
     * mPrevRawX, so the finger position drives it, not the ball's.
     */
    private float mPrevRawX, mPrevRawY; //上一次手指触摸的实时坐标
    //当前view被拖动的坐标（view的左上角开始后的坐标）
    private float mPrevX, mPrevY;

    private AddViewDelayedRunnable mAddViewDelayedRunnable;
    private MoveAnimator mMoveAnimator;

    /**
     * Cached result of the last isNearestLeft call, reused by the rotation callback without a new
     * touch.
     */
    private boolean isNearestLeft = true; //移动到边缘
    /**
     * Gates the shake gesture: show() is called on shake only while this is true, and it is set
     * from outside through setHasActivityResumed.
     */
    private boolean hasActivityResumed = false; //界面活跃标志

    private ShakeListener shakeListener;
    private ScreenOrientationListener mScreenOrientationListener;

    private View cancelIconLayout;
    private View cancelLayout;
    private ImageView cancelIcon;
    private TextView cancelText;
    private WindowManager.LayoutParams cancelWmParam;

    /**
     * Width and height after getScreenInfo has swapped them to match the display rotation. The
     * other three values are status bar, navigation bar and a portrait y that nothing shown
     * assigns.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mPortraitY;
    private int mStatusBarHeight;
    private int mNavigationHeight;

    /**
     * Reset to false at the start of every red-dot request and set true only in onSuccess. A click
     * opens the detail page directly only when it is true.
     */
    private boolean currDotInfoLoadSucc = false;
    private int currDotType;

    /**
     * Holds a Surface.ROTATION_* constant. Only ROTATION_90 and ROTATION_270 get their own
     * landscape offsets.
     */
    private int currAngle = 0;
    private int currOrientation = Configuration.ORIENTATION_PORTRAIT;

    private Activity mActivity;

    //边缘值
    private EdgeMode mTouchEdgeMode = EdgeMode.DEFAULT_SCREEN;

    /**
     * Message what == 1 means "slide to half": startMoveToHalfDelayed queues it and stopDoneHalf
     * removes it. new Handler() binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                moveToHalf();
            }
        }
    };

    private FloatManager() {

    }

    // 单例模式
    public static FloatManager getInstance() {
        // Double-checked locking: the unsynchronized read avoids locking once the instance exists,
        // and the second check inside the lock stops two threads both constructing one.
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建悬浮球
     * @param activity
     * @return
     */
    public FloatManager createFloatView(Activity activity) {
        // Idempotent: once the ball exists, later calls, even with another activity, keep the
        // first views and only return this.
        LogUtils.i(TAG + " FloatManager createFloatView");
        ensureFloatingView(activity);
        return this;
    }

    /**
     * Builds the views and listeners once under the instance lock. mActivity is assigned before
     * initCancelView because that method inflates the layout and starts the shake listener from
     * it.
     */
    private void ensureFloatingView(final Activity activity) {
        synchronized (this) {
            if (mGameFloatingView != null) {
                return;
            }
            mActivity = activity;
            mGameFloatingView = new GameFloatingView(activity);
            LogUtils.i(TAG + " FloatManager ensureFloatingView");

            // The cancel views must be inflated here, since changeCancelResource and
            // hideCancelLayoutView dereference them and the touch path uses them on every move.
            initCancelView();
            changeCancelResource(false);
            hideCancelLayoutView();

            //移动动画类
            mMoveAnimator = new MoveAnimator();

            //显示延迟
            mAddViewDelayedRunnable = new AddViewDelayedRunnable();

            //监听屏幕旋转
            mScreenOrientationListener = new ScreenOrientationListener(activity.getApplicationContext());
            // On a rotation change, screen metrics are re-read first so moveToEdge works with
            // swapped width and height. The ball keeps its cached side rather than recomputing it
            // from a touch.
            mScreenOrientationListener.setOnOrientationChangedListener(new OnOrientationChangedListener() {
                @Override
                public void onOrientationChanged(int orientation) {
                    LogUtils.i(TAG + " onOrientationChanged:" + orientation);
                    getScreenInfo(mActivity);
                    //移动球的位置到最近的边缘
                    if (mGameFloatingView != null && ViewCompat.isAttachedToWindow(mGameFloatingView)) {
                        moveToEdge(isNearestLeft);
                    }
                }
            });

            // Returns false so each event still reaches the view's own touch handling, which is
            // what lets the click listener below fire on a tap.
            mGameFloatingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        // Cancels the pending half-slide and any running snap animation, so the
                        // drag starts at full alpha from the current wmParams position.
                        case MotionEvent.ACTION_DOWN:
                            stopDoneHalf();
                            mMoveAnimator.stop();
                            mPrevX = wmParams.x;
                            mPrevY = wmParams.y;
                            mPrevRawX = event.getRawX();
                            mPrevRawY = event.getRawY();
                            break;
                        // Moves by the raw delta since the previous event; for example raw x 300
                        // then 320 gives x += 20. The compound assignment narrows to int, so a
                        // fractional delta is truncated each time.
                        case MotionEvent.ACTION_MOVE:
                            //view移动到手指触摸的坐标位置
                            float dx = event.getRawX() - mPrevRawX;
                            float dy = event.getRawY() - mPrevRawY;
                            wmParams.x += dx; //更新ViewX坐标
                            wmParams.y += dy; //更新ViewY坐标
                            mPrevRawX = event.getRawX();
                            mPrevRawY = event.getRawY();
                            if (mWindowManager != null && mGameFloatingView != null && ViewCompat.isAttachedToWindow(mGameFloatingView)) {
                                mWindowManager.updateViewLayout(mGameFloatingView, wmParams);
                            }
                            mPrevX = wmParams.x;
                            mPrevY = wmParams.y;
                            // Called on every move so the cancel target stays visible and its
                            // highlight follows whether the ball currently overlaps it.
                            onFloatViewTouched(true);
                            break;
                        // Up and cancel share one path: hide the cancel target, act on a drop over
                        // it, then snap to the nearest edge.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            onFloatViewTouched(false);
                            //view切换到最近边界的坐标
                            moveToEdge();
                            break;
                    }
                    return false;
                }
            });

            mGameFloatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DoubleClickCheck drops taps that come too close together, so a burst of taps
                    // opens the detail page or request at most once.
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        goWebFloatDetail(mActivity);
                    }
                }

            });

        }

    }

    /**
     * Starts shake detection as a side effect, so shaking can re-show the ball even before the
     * first attach.
     */
    private void initCancelView() {
        initShark(mActivity.getApplicationContext());
        cancelLayout = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutResIDByName(mActivity, "view_bzsdk_float_cancel_icon"), null);
        cancelIconLayout = cancelLayout.findViewById(ResourceUtil.getIdResIDByName(mActivity, "float_cancel_img_layout"));
        cancelIcon = cancelLayout.findViewById(ResourceUtil.getIdResIDByName(mActivity, "float_cancel_img"));
        cancelText = cancelLayout.findViewById(ResourceUtil.getIdResIDByName(mActivity, "float_cancel_text"));
    }

    /**
     * On release with overlap, a false canShowRemoveFloatTips hides the ball at once; otherwise
     * the dialog decides. The cancel target is hidden before that check.
     */
    private synchronized void onFloatViewTouched(boolean touched) {
        boolean intersects = checkCollision();
        if (touched) {
            showCancelIconView();
            changeCancelResource(intersects);
        } else {
            hideCancelLayoutView();
            // Collision was computed before the cancel layout was hidden, so the result reflects
            // where the icon was during the drag.
            if (intersects) {
                //不再提示时直接隐藏，否则弹出确认框
                if (!CommonPreferences.getInstance(mActivity).canShowRemoveFloatTips()) {
                    hide();
                } else {
                    showDialogLayoutView();
                }
            }
        }
    }

    /**
     * Switches the cancel icon and label between a normal state and a selected state, the latter
     * shown while the ball overlaps the icon.
     */
    void changeCancelResource(boolean intersects) {
        if (!intersects) {
            cancelIcon.setImageResource(ResourceUtil.getDrawableResIDByName(mActivity, "bzsdk_icon_float_cancel_normal"));
            cancelText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            cancelIcon.setImageResource(ResourceUtil.getDrawableResIDByName(mActivity, "bzsdk_icon_float_cancel_selected"));
            cancelText.setTextColor(Color.parseColor("#218AE7"));
        }
    }

    void hideCancelLayoutView() {
        cancelLayout.setVisibility(View.GONE);
        cancelIconLayout.setVisibility(View.GONE);
    }

    void showCancelIconView() {
        cancelLayout.setVisibility(View.VISIBLE);
        cancelIconLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog hides the ball only when its close callback reports notShow as true; any other
     * close leaves the ball visible.
     */
    void showDialogLayoutView() {
        BZSdkCancelFloatViewDialog cancelFloatViewDialog = new BZSdkCancelFloatViewDialog(mActivity, new BZSdkCancelFloatView.OnClosedListener() {
            @Override
            public void onClosed(boolean notShow) {
                if (notShow) {
                    hide();
                }
            }
        });
        cancelFloatViewDialog.show();
    }

    /**
     * Scratch rectangles and location arrays reused by checkCollision on every move event instead
     * of allocating new ones each time.
     */
    Rect floatRect = new Rect();
    Rect iconRect = new Rect();
    int[] iconLocation = new int[2];
    int[] floatLocation = new int[2];

    /**
     * Compares screen-space bounds of the ball and the cancel icon. Rect.intersects needs strict
     * overlap, so a ball at x 0..100 only touching an icon starting at 100 does not count.
     */
    private boolean checkCollision() {

        fillRect(mGameFloatingView, floatRect, floatLocation);
        fillRect(cancelIcon, iconRect, iconLocation);

        return Rect.intersects(floatRect, iconRect);

    }

    /**
     * Bounds come from getLocationOnScreen plus measured size; for example location (40, 500) and
     * size 120x120 give left 40, right 160, top 500, bottom 620.
     */
    void fillRect(View view, Rect rect, int[] location) {
        view.getLocationOnScreen(location);
        rect.left = location[0];
        rect.right = location[0] + view.getMeasuredWidth();
        rect.top = location[1];
        rect.bottom = location[1] + view.getMeasuredHeight();
    }

    /**
     * 在 activity 上显示悬浮窗
     *
     * @param activity 悬浮窗所在的 activity
     */
    public FloatManager attach(final Activity activity) {
        // Checks run in order: the page must allow the ball, a user must be logged in, and the
        // ball must already exist. Only then are metrics read and listeners restarted.
        LogUtils.i(TAG + " FloatManager attach " + activity.getClass().getName());
        this.mActivity = activity;

        if (activity != null && activity instanceof BZSdkBaseActivity) {
            if (!((BZSdkBaseActivity) activity).getCanAddFloatingView()) {
                LogUtils.e(TAG + " 无法attach，该页面不可添加悬浮窗！！！");
                return this;
            }
        }
        //未登录，不能显示悬浮窗
        if (UserManager.getInstance().getCurrentUser(activity) == null) {
            LogUtils.e(TAG + " 没有登录不可添加悬浮窗！！！");
            return this;
        }

        if (mGameFloatingView == null) {
            LogUtils.e(TAG + " 请先创建悬浮窗！！！");
            return this;
        }

        this.mActivity = activity;

        //获取屏幕信息
        getScreenInfo(activity);
        //开启屏幕旋转监听
        mScreenOrientationListener.enable();
        // remove() stops the shake listener, so it is started again here.
        shakeListener.start();

        //移除view的runnable
        mAddViewDelayedRunnable.stop();

        // Refreshes red-dot text on every successful attach, without opening the detail page.
        getBallReddotInfo(activity, false);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // First attach ever: the manager is stored and control falls through to create fresh
        // params below.
        if (mWindowManager == null) {
            mWindowManager = windowManager;
            LogUtils.i(TAG + " FloatManager attach2");
        } else if (mWindowManager != windowManager) {
            //需要移除原来的
            mPrevX = 0;
            // A different window manager means a new page: zeroing the saved position makes the
            // code below use the default left-centred placement.
            mPrevY = 0;
            isNearestLeft = true;
        } else {
            LogUtils.i(TAG + " FloatManager attach3");

            //移动到最近的边缘
            stopDoneHalf();

            // Recomputes the side from the last touch; for example width 1080 gives middle 540, so
            // a last raw x of 200 means left.
            boolean rtl = isNearestLeft();
            // The x computed just below is used only if the angle is neither 90 nor 270;
            // getScreenInfo makes landscape pair with those two angles.
            if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                int x = mStatusBarHeight;
                if (!rtl) {
                    x += mScreenWidth - mGameFloatingView.getIconHeight();
                }
                // Rotation 90, right edge: width minus icon plus status bar, plus navigation
                // height when a bar exists, unless NAVIGATION mode takes it back. For example 2340
                // - 120 + 80 + 130 = 2430.
                if (currAngle == Surface.ROTATION_90) {

                    if (rtl) {
                        x = 0;
                    } else {
                        x = mScreenWidth - mGameFloatingView.getIconWidth();
                    }

                    if (rtl) {
                        x += mStatusBarHeight;
                    } else {
                        if (!Utils.navigationBarExist2(mActivity)) {
                            x += mStatusBarHeight;
                        } else {
                            x += mStatusBarHeight + mNavigationHeight;
                            if (mTouchEdgeMode == EdgeMode.NAVIGATION) {
                                x -= mNavigationHeight;
                            }
                        }

                        // Text wider than half the icon pulls x left by the overflow; for example
                        // message 200 and icon 120 subtract 200 - 60 = 140.
                        if (mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                            x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                        }
                    }
                } else if (currAngle == Surface.ROTATION_270) {

                    // Rotation 270 adds the navigation height on the right when a bar exists; on
                    // the left it adds it only in NAVIGATION mode.
                    if (rtl) {
                        x = 0;
                    } else {
                        x = mScreenWidth - mGameFloatingView.getIconWidth();
                    }

                    if (rtl) {
                        if (mTouchEdgeMode == EdgeMode.NAVIGATION && Utils.navigationBarExist2(mActivity)) {
                            x += mNavigationHeight;
                        }
                    } else {
                        if (Utils.navigationBarExist2(mActivity)) {
                            x += mNavigationHeight;
                        }
                        if (mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                            x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                        }
                    }

                }

                wmParams.x = x;

                // Clamps y into [0, height - iconHeight]; for example with height 1080 and icon
                // 120, y 1000 becomes 960 and y -30 becomes 0.
                int finalY = wmParams.y < 0 ? 0 : wmParams.y;
                if (finalY > mScreenHeight - mGameFloatingView.getIconHeight()) {
                    finalY = mScreenHeight - mGameFloatingView.getIconHeight();
                }
                wmParams.y = finalY;
            } else {
                // Portrait: left edge is 0 and right edge is width minus icon width; y is left as
                // it is.
                int x = 0;
                if (rtl) {
                    x = 0;
                } else {
                    x = mScreenWidth - mGameFloatingView.getIconWidth();
                }

                // 有文字时向左偏移，避免文字超出屏幕
                if (!rtl && mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                    x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                }

                wmParams.x = x;

                int y = wmParams.y;
            }


            // addView only adds views that are not attached, then the half-slide is queued 3000 ms
            // out.
            addView();

            startMoveToHalfDelayed();

            return this;
        }


        //先移除原来的
        LogUtils.i(TAG + " FloatManager attach方法里面移除上一个  removeView");
        // Removal must happen while mWindowManager still refers to the old manager; it is swapped
        // only afterwards.
        removeView();

        mWindowManager = null;

        mWindowManager = windowManager;

        //初始化 LayoutParams 参数
        wmParams = createParam();
        // Fresh params on every page change. Left-top gravity makes x and y plain offsets from the
        // top-left corner, matching the raw touch deltas.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The cancel window gets its own params with the same type and flags, keeping the
        // constructor's default size and gravity.
        cancelWmParam = createParam();

        LogUtils.i(TAG + " mPrevX:" + mPrevX + "mPrevY:" + mPrevY);

        // Default placement is the vertical middle. Portrait example: (2200 + 80 + 130 - 120) / 2
        // = 1145. Landscape example at rotation 90: x = status bar and y = (1080 - 120) / 2 = 480.
        if (mPrevX == 0 && mPrevY == 0) {
            //默认左侧居中位置
            if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (currAngle == Surface.ROTATION_90) {
                    wmParams.x = 0 + mStatusBarHeight;
                    wmParams.y = (mScreenHeight - mGameFloatingView.getIconHeight()) / 2;
                } else if (currAngle == Surface.ROTATION_270) {
                    wmParams.x = 0;
                    wmParams.y = (mScreenHeight - mGameFloatingView.getIconHeight()) / 2;
                }

            } else {
                wmParams.x = 0;
                wmParams.y = (mScreenHeight + mStatusBarHeight + mNavigationHeight - mGameFloatingView.getIconHeight()) / 2;
            }

        } else {
            // A position saved from the previous page is reused as it stands, truncated to int.
            wmParams.x = (int) mPrevX;
            wmParams.y = (int) mPrevY;
        }

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Restores full alpha and drops any queued half-slide before the views are re-added.
        stopDoneHalf();

        // A null window token means the activity's decor view is not attached yet, so adding now
        // would fail.
        IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
        LogUtils.i(TAG + " FloatManager windowToken：" + windowToken);
        if (windowToken == null) {
            // Only one retry: if the token is still null after 500 ms, AddViewDelayedRunnable does
            // nothing and the ball waits for the next attach.
            mAddViewDelayedRunnable.startDelayed(activity, 500);
        } else {
            addView();

            // The half-slide is queued only while the ball is visible, so a hidden ball is not
            // given a timer here.
            if (mGameFloatingView != null && mGameFloatingView.getVisibility() == View.VISIBLE) {
                startMoveToHalfDelayed();
            }
        }

        return this;
    }

    /**
     * Builds panel-type params. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let touches outside
     * the ball reach the activity, and FLAG_LAYOUT_NO_LIMITS allows the negative x used by the
     * half-hidden position.
     */
    private WindowManager.LayoutParams createParam() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        //设置window type
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.format = PixelFormat.RGBA_8888;
        //注嘞:FLAG_NOT_FOCUSABLE\FLAG_NOT_TOUCH_MODAL这个两个属性必须有，
        //意思:不影响后面的事件响应，并且不阻断后面的事件分
        lp.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        return lp;
    }

    /**
     * 从 activity 上移除悬浮窗
     *
     * @param activity 悬浮窗所在的 activity
     */
    public FloatManager detach(final Activity activity) {
        // Removes the views only when the page being detached is the one last attached. It stops
        // rotation tracking and any delayed add, but, unlike remove, leaves shake detection
        // running.
        LogUtils.i(TAG + " FloatManager detach " + activity.getClass().getName());
        if (activity != null && activity instanceof BZSdkBaseActivity) {
            if (!((BZSdkBaseActivity) activity).getCanAddFloatingView()) {
                LogUtils.e(TAG + " 无法detach，该页面不可添加悬浮窗！！！");
                return this;
            }
        }

        if (mGameFloatingView == null) {
            LogUtils.e(TAG + " 请先创建悬浮窗！！！");
            return this;
        }

        // A page paused after a newer page attached leaves the views on the newer page.
        if (activity != mActivity) {
            return this;
        }
        // Disables sensor callbacks while no page shows the ball; attach enables them again.
        mScreenOrientationListener.disable();

        mAddViewDelayedRunnable.stop();
        LogUtils.i(TAG + " FloatManager detach2");
        removeView();
        return this;
    }

    /**
     * 移除悬浮窗并销毁详情页
     */
    public FloatManager remove() {
        // Full teardown: views, rotation listener, delayed add and shake listener, plus the detail
        // web view. attach restarts only the shake listener and the rotation listener.
        LogUtils.i(TAG + " FloatManager remove");
        if (mGameFloatingView == null) {
            LogUtils.e(TAG + " 请先创建悬浮窗！！！");
            return this;
        }

        mScreenOrientationListener.disable();

        mAddViewDelayedRunnable.stop();

        removeView();

        removeShake();

        FloatingDetailWebView.destroyView();

        return this;
    }

    /**
     * The cancel layout is handled before the ball. A view that still has a parent but is not
     * attached is removed immediately first, so the following addView does not see it as already
     * added.
     */
    private void addView() {
        try {
            if (mWindowManager != null && cancelLayout != null && !ViewCompat.isAttachedToWindow(cancelLayout)) {
                if (cancelLayout.getParent() != null) {
                    mWindowManager.removeViewImmediate(cancelLayout);
                }
                mWindowManager.addView(cancelLayout, cancelWmParam);
            }
            if (mWindowManager != null && mGameFloatingView != null && !ViewCompat.isAttachedToWindow(mGameFloatingView)) {
                if (mGameFloatingView.getParent() != null) {
                    mWindowManager.removeViewImmediate(mGameFloatingView);
                }
                mWindowManager.addView(mGameFloatingView, wmParams);
            }

            // 重新刷新文本内容
            if (pendingTask != null) {
                // The pending text is replayed after a delay so the ball has been added before
                // setFloatMsg checks for that.
                mHandler.postDelayed(pendingTask, 200);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A view counts as present if it is attached or still has a parent, so partly added views are
     * removed too.
     */
    private void removeView() {
        try {
            if (mWindowManager != null && mGameFloatingView != null && (ViewCompat.isAttachedToWindow(mGameFloatingView) || mGameFloatingView.getParent() != null)) {
                LogUtils.i(TAG + " FloatManager real remove");
                mWindowManager.removeView(mGameFloatingView);
            }
            if (mWindowManager != null && cancelLayout != null && (ViewCompat.isAttachedToWindow(cancelLayout) || cancelLayout.getParent() != null)) {
                LogUtils.i(TAG + " FloatManager real remove");
                mWindowManager.removeView(cancelLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开启摇晃监听
    public void initShark(Context mContext) {

        // A new listener is created on each call and started immediately. remove stops it and
        // attach starts it again.
        shakeListener = new ShakeListener(mContext);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListenerCallBack() {
            @Override
            public void onShake() {

                LogUtils.e("floatview onShake invoked ... hasActivityResumed :" + hasActivityResumed);
                if (hasActivityResumed) {
                    show();
                }
            }
        }).start();
    }

    /**
     * Guards against remove running before any listener exists.
     */
    private void removeShake() {
        if (shakeListener != null) {
            shakeListener.stop();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public FloatManager hide() {
        // Only the visibility changes: the window stays added, so shake or show() can bring the
        // ball back without an attach.
        if (mGameFloatingView != null) {
            mGameFloatingView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 显示悬浮窗
     */
    public FloatManager show() {
        if (mGameFloatingView != null) {
            mGameFloatingView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 滑动到边缘
     */
    private void moveToEdge() {
        // Re-derives the side from the last touch position before snapping.
        moveToEdge(isNearestLeft());
    }

    /**
     * 滑动到边缘
     *
     * @param isToLeft 最近的边缘是否在左边
     */
    private void moveToEdge(boolean isToLeft) {

        // The view is told the side before the window moves, so it can lay itself out for that
        // edge.
        if (mGameFloatingView != null) {
            mGameFloatingView.onTouchUp(isToLeft);
        }

        // Snapping cancels the queued half-slide; a new one is queued at the end of this method.
        stopDoneHalf();

        // The same landscape x rules as the same-manager branch of attach, but the result is
        // animated rather than applied directly.
        if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            int x;
            if (isToLeft) {
                x = mStatusBarHeight;
            } else {
                x = mScreenWidth + mNavigationHeight - mGameFloatingView.getIconWidth();
            }

            if (currAngle == Surface.ROTATION_90) {

                if (isToLeft) {
                    x = 0;
                } else {
                    x = mScreenWidth - mGameFloatingView.getIconWidth();
                }

                if (isToLeft) {
                    x += mStatusBarHeight;
                } else {
                    if (!Utils.navigationBarExist2(mActivity)) {
                        x += mStatusBarHeight;
                    } else {
                        x += mStatusBarHeight + mNavigationHeight;
                        if (mTouchEdgeMode == EdgeMode.NAVIGATION) {
                            x -= mNavigationHeight;
                        }
                    }
                    if (mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                        x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                    }
                }
            } else if (currAngle == Surface.ROTATION_270) {

                if (isToLeft) {
                    x = 0;
                } else {
                    x = mScreenWidth - mGameFloatingView.getIconWidth();
                }

                if (isToLeft) {
                    if (mTouchEdgeMode == EdgeMode.NAVIGATION && Utils.navigationBarExist2(mActivity)) {
                        x += mNavigationHeight;
                    }
                } else {

                    if (Utils.navigationBarExist2(mActivity)) {
                        x += mNavigationHeight;
                    }
                    if (mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                        x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                    }
                }

            }
            // Same clamp as in attach: y is kept within [0, height - iconHeight] so the ball never
            // leaves the screen vertically.
            int finalY = wmParams.y < 0 ? 0 : wmParams.y;
            if (finalY > mScreenHeight - mGameFloatingView.getIconHeight()) {
                finalY = mScreenHeight - mGameFloatingView.getIconHeight();
            }
            mMoveAnimator.start(x, finalY, false);
        } else {
            // Portrait edge x; for example width 1080 and icon 120 give 0 on the left and 960 on
            // the right, before any text shift.
            int x = 0;
            if (isToLeft) {
                x = 0;
            } else {
                x = mScreenWidth - mGameFloatingView.getIconWidth();
            }

            // 有文字时向左偏移，避免文字超出屏幕
            if (!isToLeft && mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
            }

            int y = wmParams.y;
            // Portrait y is clamped to [status, status + height - icon]; for example status 80,
            // height 2200 and icon 120 turn y 30 into 80 and y 2300 into 2160.
            mMoveAnimator.start(x, Math.min(Math.max(mStatusBarHeight, y), mStatusBarHeight + mScreenHeight - mGameFloatingView.getIconHeight()), false);
        }


        // Every snap queues another half-slide 3000 ms later.
        startMoveToHalfDelayed();
    }

    /**
     * 最近的边缘是否在左边
     */
    private boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        //触摸点在屏幕左侧
        isNearestLeft = mPrevRawX < middle;
        // Caches the result. Before any touch mPrevRawX is 0, so the default side is left.
        return isNearestLeft;
    }

    /**
     * Alpha is 1 after a snap and 0.6 after a half-slide, so any other value means the ball is
     * half-hidden.
     */
    private boolean isHalf() {
        return mGameFloatingView.getViewAlpha() != 1.0f;
    }

    private void moveToHalf() {
        // Runs from the what == 1 message, recomputing the side from the last touch.
        moveToHalf(isNearestLeft());
    }

    private void moveToHalf(boolean isToLeft) {
        // Same structure as moveToEdge, but each edge moves by half the icon width so half the
        // ball sits off-screen. For example an icon of 120 gives x -60 on the left.
        if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            int x = 0;
            if (isToLeft) {
                x = mStatusBarHeight - mGameFloatingView.getIconWidth() / 2;
            } else {
                x = mStatusBarHeight + mScreenWidth - mGameFloatingView.getIconHeight() / 2;
            }

            if (currAngle == Surface.ROTATION_90) {

                if (isToLeft) {
                    x = -mGameFloatingView.getIconWidth() / 2;
                } else {
                    x = mScreenWidth - mGameFloatingView.getIconWidth() / 2;
                }

                if (isToLeft) {
                    x += mStatusBarHeight;
                } else {
                    if (!Utils.navigationBarExist2(mActivity)) {
                        x += mStatusBarHeight;
                    } else {
                        x += mStatusBarHeight + mNavigationHeight;
                        if (mTouchEdgeMode == EdgeMode.NAVIGATION) {
                            x -= mNavigationHeight;
                        }
                    }
                    if (mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                        x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                    }
                }
            } else if (currAngle == Surface.ROTATION_270) {

                if (isToLeft) {
                    x = -mGameFloatingView.getIconWidth() / 2;
                } else {
                    x = mScreenWidth - mGameFloatingView.getIconWidth() / 2;
                }

                if (isToLeft) {
                    if (mTouchEdgeMode == EdgeMode.NAVIGATION && Utils.navigationBarExist2(mActivity)) {
                        x += mNavigationHeight;
                    }
                } else {

                    if (Utils.navigationBarExist2(mActivity)) {
                        x += mNavigationHeight;
                    }

                    if (mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                        x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
                    }
                }

            }
            int finalY = wmParams.y < 0 ? 0 : wmParams.y;
            if (finalY > mScreenHeight - mGameFloatingView.getIconHeight()) {
                finalY = mScreenHeight - mGameFloatingView.getIconHeight();
            }
            // The true flag makes MoveAnimator drop the alpha to 0.6 when the slide ends.
            mMoveAnimator.start(x, finalY, true);
        } else {
            int x = 0;
            if (isToLeft) {
                x = -mGameFloatingView.getIconWidth() / 2;
            } else {
                // Portrait example: width 1080 and icon 120 give x 1020 on the right, and a
                // 200-wide message then shifts it to 880.
                x = mScreenWidth - mGameFloatingView.getIconWidth() / 2;
            }

            if (!isToLeft && mGameFloatingView.hasText() && mGameFloatingView.getMsgWidth() > mGameFloatingView.getIconWidth() / 2) {
                x -= (mGameFloatingView.getMsgWidth() - mGameFloatingView.getIconWidth() / 2);
            }
            // Portrait y is reused as it stands, unlike the clamped landscape path.
            int y = wmParams.y;
            mMoveAnimator.start(x, y, true);
        }
    }

    /**
     * Each call queues another what == 1 message. Several can be pending until stopDoneHalf
     * removes them all at once.
     */
    private void startMoveToHalfDelayed() {
        LogUtils.d("floatview startMoveToHalfDelayed...");
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Needs the ball to exist, since it sets its alpha before touching the handler.
     */
    private void stopDoneHalf() {
        LogUtils.d("floatview stopDoneHalf...");
        mGameFloatingView.setViewAlpha(1);
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Text waiting for the ball to be added. Set while the ball is off the window, cleared when
     * setFloatMsg runs against an added ball.
     */
    private SetMsgTask pendingTask = null;

    /**
     * Replays the stored text through the singleton, so it reaches whichever views the manager
     * holds when it runs.
     */
    static class SetMsgTask implements Runnable {
        private final String mMsg;

        public SetMsgTask(String msg) {
            this.mMsg = msg;
        }

        @Override
        public void run() {
            FloatManager.getInstance().setFloatMsg(mMsg);
        }
    }

    public void getScreenInfo(Context context) {

        boolean isLandscape = false;
        // Orientation is taken from the configuration first and may be overridden below by the
        // display rotation.
        currOrientation = context.getResources().getConfiguration().orientation;
        if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }

        LogUtils.i(TAG + " isLandscape:" + isLandscape);

        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;

        LogUtils.i(TAG + " mScreenWidth:" + mScreenWidth);
        LogUtils.i(TAG + " mScreenHeight:" + mScreenHeight);

        // This local shadows the static field, so reading the rotation never changes which manager
        // holds the views.
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        currAngle = mWindowManager.getDefaultDisplay().getRotation();

        switch (currAngle) {
            case Surface.ROTATION_0:
                LogUtils.d(TAG + " 0 Rotation_0");
                break;
            case Surface.ROTATION_90:
                LogUtils.d(TAG + " 1 ROTATION_90");
                break;
            case Surface.ROTATION_180:
                LogUtils.d(TAG + " 2 ROTATION_180");
                break;
            case Surface.ROTATION_270:
                LogUtils.d(TAG + " 3 ROTATION_270");
                break;
            default:
                LogUtils.d(TAG + " Default Rotation!");
                break;
        }

        // 横竖屏配置与旋转角度不一致时，按旋转角度修正方向并交换宽高
        if ((isLandscape && (currAngle == Surface.ROTATION_0 || currAngle == Surface.ROTATION_180))
                || (!isLandscape && (currAngle == Surface.ROTATION_90 || currAngle == Surface.ROTATION_270))) {

            if (!isLandscape) {
                currOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                currOrientation = Configuration.ORIENTATION_PORTRAIT;
            }

            int tmpValue = mScreenWidth;
            mScreenWidth = mScreenHeight;
            mScreenHeight = tmpValue;

            LogUtils.i(TAG + " correct isLandscape:" + !isLandscape);
            LogUtils.i(TAG + " correct mScreenWidth:" + mScreenWidth);
            LogUtils.i(TAG + " correct mScreenHeight:" + mScreenHeight);
        }

        // Bar heights are read after the swap and are not swapped themselves.
        mStatusBarHeight = NavigationUtils.getStatusBarHeight(context);
        mNavigationHeight = NavigationUtils.getNavigationHeight(context);

        int mRealScreenWidth = 0, mRealScreenHeight = 0;
        // 获取筛选后的尺寸
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        Point realPoint = new Point();
        if (windowManager != null) {
            // 低版本可能不支持
            if (Build.VERSION.SDK_INT >= 23) {
                //获取屏幕的宽度 、高度
                windowManager.getDefaultDisplay().getSize(point);
                windowManager.getDefaultDisplay().getRealSize(realPoint);

                mRealScreenWidth = realPoint.x;
                mRealScreenHeight = realPoint.y;

                LogUtils.i(TAG + " point mRealScreenWidth:" + mRealScreenWidth);
                LogUtils.i(TAG + " point mRealScreenHeight:" + mRealScreenHeight);

            }
        }

        LogUtils.i(TAG + " mStatusBarHeight:" + mStatusBarHeight);
        LogUtils.i(TAG + " mNavigationHeight:" + mNavigationHeight);

    }


    /**
     * Appends the session, app and device parameters to the given URL as query parameters. The
     * values are joined as they are, with no encoding applied here.
     */
    public String getRealDetailUrl(String url) {
        String appid = UrlUtils.getAppid();
        String userId = UrlUtils.getUserId();
        String guidId = UrlUtils.getUserSubId();
        int deviceType = 1;
        String token = UrlUtils.getUserToken();
        String channelId = UrlUtils.getChannelId();
        String sdkVersion = "2.5";
        String sdkType = ConfigInfo.SDK_TYPE;
        int game_version = ConfigInfo.game_version;
        String oaid = UrlUtils.getOaid();
        String imei = UrlUtils.getImei();
        // '?' starts a new query and '&' extends an existing one; for example page becomes
        // page?appid=… while page?x=1 becomes page?x=1&appid=….
        char firstString = '?';
        int index = url.indexOf(firstString);
        if (index >= 0) {
            firstString = '&';
        }
        // firstString is a char, but adding it to a String produces string concatenation, not a
        // numeric sum.
        url += firstString + "appid=" + appid
                + "&uid=" + userId
                + "&guid=" + guidId
                + "&token=" + token
                + "&channel-id=" + channelId
                + "&device-type=" + deviceType
                + "&sdk-version=" + sdkVersion
                + "&game-version=" + game_version
                + "&sdk-type=" + sdkType
                + "&oaid=" + oaid
                + "&imei=" + imei + "&androidid=" + DeviceInfo.getInstance().getAndroidID() +
                "&deviceid=" + DeviceInfo.getInstance().getDeviceID() +
                "&meid=" + DeviceInfo.getInstance().getMEID() +
                "&bzid=" + DeviceInfo.getInstance().getBzDeviceId();
        return url;
    }

    public static String float_ball_url = "https://www.sdk-host.example/sdk/float_window/";

    private void goWebFloatDetail(final Activity mActivity) {
        LogUtils.i("点击悬浮球！");
        // With dot info already loaded, the detail page opens with the current type. Otherwise the
        // info is fetched and the page opens only if that fetch succeeds.
        if (currDotInfoLoadSucc) {
            BZSdkFloatingDetailActivity.jump(mActivity, currDotType);
        } else {
            getBallReddotInfo(mActivity, true);
        }


    }

    /**
     * When the ball is not added to the window, the text is kept in pendingTask and replayed by
     * addView() 200 ms after the next add. A later call replaces an earlier pending text.
     */
    public void setFloatMsg(final String mMsg) {
        // The ball counts as added if it is attached or still has a parent; otherwise the text is
        // stored for addView to replay.
        if (mGameFloatingView != null && (ViewCompat.isAttachedToWindow(mGameFloatingView) || mGameFloatingView.getParent() != null)) {
            pendingTask = null;
            mGameFloatingView.setMsg(mMsg);
            // After a 200 ms wait the window is resized to fit the text and re-snapped, which also
            // queues a new half-slide.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mGameFloatingView.hasText()) {
                        // Width is message plus half the icon, kept between icon width and screen
                        // width; for example 200 + 60 = 260, which lies within 120..1080.
                        int width = Math.min(Math.max(mGameFloatingView.getMsgWidth() + mGameFloatingView.getIconWidth() / 2, mGameFloatingView.getIconWidth()), mScreenWidth);
                        wmParams.width = width;
                    } else {
                        // Empty text narrows the window back to the icon width alone.
                        wmParams.width = mGameFloatingView.getIconWidth();
                    }
                    wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    if (mWindowManager != null && mGameFloatingView != null && ViewCompat.isAttachedToWindow(mGameFloatingView)) {
                        mWindowManager.updateViewLayout(mGameFloatingView, wmParams);
                    }
                    moveToEdge();
                }
            }, 200);
        } else {
            // Only the latest text is kept; an earlier pending text is dropped.
            pendingTask = new SetMsgTask(mMsg);
        }
    }

    /**
     * 设置是否可以被拖动到导航栏位置
     *
     * @param touchCanMoveThroughNavigation
     */
    public void setFloatTouchMode(EdgeMode touchCanMoveThroughNavigation) {
        // Null falls back to DEFAULT_SCREEN, so the mode is never null for the edge calculations.
        mTouchEdgeMode = touchCanMoveThroughNavigation == null ? EdgeMode.DEFAULT_SCREEN : touchCanMoveThroughNavigation;
    }

    public void setFloatIcon(final int mResId) {
        if (mGameFloatingView != null) {
            mGameFloatingView.setFloatIcon(mResId);
        }
    }

    /**
     * 监听横竖屏切换的接口
     */
    public interface OnOrientationChangedListener {
        /**
         * 监听当前手机的方向
         */
        void onOrientationChanged(int orientation);
    }

    /**
     * Turns raw sensor callbacks into display-rotation changes. The listener receives a Surface
     * rotation constant, not degrees.
     */
    public class ScreenOrientationListener extends OrientationEventListener {

        private final String TAG = ScreenOrientationListener.class.getSimpleName();

        /**
         * Starts at 0, the same value as ROTATION_0, so callbacks while the display is unrotated
         * do not fire until the rotation first differs.
         */
        private int mOrientation;
        private OnOrientationChangedListener mOnOrientationChangedListener;
        private Context mContext;

        public ScreenOrientationListener(Context context) {
            super(context);
            mContext = context;
        }

        public void setOnOrientationChangedListener(OnOrientationChangedListener onOrientationChangedListener) {
            mOnOrientationChangedListener = onOrientationChangedListener;
        }

        public int getOrientation() {

            WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int angle = mWindowManager.getDefaultDisplay().getRotation();
            //屏幕旋转角度
            return angle;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Skips readings taken while the device lies flat, when no orientation can be
            // determined.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            // Fires only when the display rotation differs from the last reported one, not on
            // every sensor tick.
            int currentOrientation = getOrientation();
            //当旋转角度发生变化的时候
            if (mOrientation != currentOrientation) {
                mOrientation = currentOrientation;

                if (mOnOrientationChangedListener != null) {
                    mOnOrientationChangedListener.onOrientationChanged(currentOrientation);
                    LogUtils.d(TAG + " ScreenOrientationListener onOrientationChanged orientation=" + mOrientation);
                }
            }
        }

    }

    public enum EdgeMode {
        DEFAULT_SCREEN, // 默认屏幕边缘
        NAVIGATION      // 允许移动到导航栏区域
    }

    /**
     * Slides the ball toward a target on the main looper, reposting itself each frame until 150 ms
     * have passed since start.
     */
    protected class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;
        private boolean isToHalf = false;

        /**
         * Overwrites the target on each call, so a run already queued moves toward the newest
         * destination.
         */
        void start(float x, float y, boolean isToHalf) {
            this.destinationX = x;
            this.destinationY = y;
            this.isToHalf = isToHalf;
            startingTime = System.currentTimeMillis();
            handler.post(this);

            LogUtils.d(TAG + " destinationX：" + destinationX + "----destinationY：" + destinationY);
        }

        @Override
        public void run() {
            // Stops the loop once the ball has left the window, because updateViewLayout would
            // fail on a detached view.
            if (mGameFloatingView == null || !ViewCompat.isAttachedToWindow(mGameFloatingView)) {
                return;
            }

            // Each step covers a time-based fraction of the remaining distance; for example 0 to
            // 900 at progress 0.2 gives 180, then at 0.5 it gives 540, and at 1 it lands exactly
            // on 900.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 150f);
            float deltaX = (destinationX - wmParams.x) * progress;
            wmParams.x += deltaX; //更新ViewX坐标
            // y jumps straight to the target; only x is animated.
            wmParams.y = (int) destinationY; //更新ViewY坐标
            if (mGameFloatingView != null && ViewCompat.isAttachedToWindow(mGameFloatingView)) {
                mWindowManager.updateViewLayout(mGameFloatingView, wmParams);
            }
            // Keeps the saved position current, so a later attach on a new page starts from where
            // the ball ended.
            mPrevX = wmParams.x;
            mPrevY = wmParams.y;
            if (progress < 1) {
                handler.post(this);
            } else {
                LogUtils.d(TAG + " isToHalf:" + isToHalf);
                // The final alpha marks the state: 0.6 after a half-slide and 1 after an edge
                // snap, which isHalf reads.
                if (isToHalf) {
                    LogUtils.d(TAG + " setViewAlpha:" + 0.6f);
                    mGameFloatingView.setViewAlpha(0.6f);
                } else {
                    LogUtils.d(TAG + " setViewAlpha:" + 1);
                    mGameFloatingView.setViewAlpha(1);
                }
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }

    }

    /**
     * Adds the views once the activity's window token exists, retrying just once after the given
     * delay.
     */
    protected class AddViewDelayedRunnable implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private Activity activity;

        void startDelayed(Activity activity, long delayMillis) {
            this.activity = activity;
            handler.postDelayed(this, delayMillis);
        }

        @Override
        public void run() {
            // If the token is still null, nothing is added and no new retry is scheduled.
            IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();

            LogUtils.i(TAG + " FloatManager postDelayed 500 windowToken：" + windowToken);
            if (windowToken != null) {
                addView();

                if (mGameFloatingView != null && mGameFloatingView.getVisibility() == View.VISIBLE) {
                    startMoveToHalfDelayed();
                }

            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * Set from outside to report whether the host page is in the foreground; the shake callback
     * reads it.
     */
    public void setHasActivityResumed(boolean hasActivityResumed) {
        this.hasActivityResumed = hasActivityResumed;
    }

    /**
     * Fetches the red-dot info. On success it sets the ball text from the title when show_reddot
     * is 1, otherwise clears the text and sets type 0, and opens the detail page when isGoDetail
     * is true.
     */
    private void getBallReddotInfo(final android.content.Context mContext, final boolean isGoDetail) {

        // Clearing the flag first makes a click during the request fetch again rather than open a
        // stale type.
        currDotInfoLoadSucc = false;
        BZSdkCommonRepository.getInstance().getBallReddotInfo(new ResultCallback<FloatDotInfo>() {
            @Override
            public void onSuccess(FloatDotInfo ballReddotInfo) {
                currDotInfoLoadSucc = true;
                if (ballReddotInfo != null && ballReddotInfo.getShow_reddot() == 1) {
                    currDotType = ballReddotInfo.getType();
                    setFloatMsg(ballReddotInfo.getTitle());
                } else {
                    currDotType = 0;
                    // Empty text still goes through setFloatMsg, so the window shrinks back to
                    // icon width.
                    setFloatMsg("");
                }

                if (isGoDetail) {
                    BZSdkFloatingDetailActivity.jump(mContext, currDotType);
                }
            }

            // A failure leaves currDotInfoLoadSucc false, so the next click retries the request
            // and nothing else happens.
            @Override
            public void onFailure(int code, String errorMessage) {

            }
        });

    }


}
