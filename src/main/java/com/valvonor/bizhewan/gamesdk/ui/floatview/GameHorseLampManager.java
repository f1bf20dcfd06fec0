/*
 * Keeps one banner window, shared by the whole process, laid over the current Activity and fills
 * it with scrolling content from a payment-success payload. createFloatView must run first. It
 * builds the view, the delayed-add runnable and the rotation listener once. attach then moves that
 * view onto the given Activity's WindowManager with layout params sized by getScreenInfo, and
 * detach or remove take it off again. setData wires the click and close handlers and picks
 * visibility from a close timestamp kept in preferences per activity id. The WindowManager and
 * layout params are static, and both helper runnables post to the main looper.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.valvonor.bizhewan.gamesdk.bean.GameTopRunBean;
import com.valvonor.bizhewan.gamesdk.bean.GameTopRunContentBean;
import com.valvonor.bizhewan.gamesdk.bean.PaySuccessActiveBean;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkCommonWebActivity;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.compat.NavigationUtils;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.List;

public class GameHorseLampManager {


    /**
     * The Activity last passed to createFloatView or attach; detach acts only when handed this
     * same instance, and the click and close handlers read it when they fire.
     */
    private Activity mActivity;

    private static final String TAG = "GameHorseLamp";

    public static String float_ball_url = "https://www.sdk-host.example/sdk/float_window/";

    private static volatile GameHorseLampManager instance = null;

    /**
     * attach compares the new Activity's WindowManager with this one to decide between simply
     * re-adding the view and removing it and rebuilding wmParams.
     */
    private static WindowManager mWindowManager;

    //小悬浮窗View的参数
    private static WindowManager.LayoutParams wmParams;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private int mNavigationHeight;
    private int currAngle = 0;
    private int currOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Created without a Looper argument, so it binds to the creating thread's looper;
     * handleMessage adds nothing beyond the superclass.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private GameHorseLampManager() {

    }

    /**
     * 获取对象
     *
     * @return 对对象
     */
    public static GameHorseLampManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating one;
        // volatile publishes the finished reference.
        if (instance == null) {
            synchronized (GameHorseLampManager.class) {
                if (instance == null) {
                    instance = new GameHorseLampManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built once and reused across Activities; while it is null, attach, detach and remove return
     * early.
     */
    private GameHorseLampView mGameHorseLampView;

    public GameHorseLampManager createFloatView(Activity activity) {
        LogUtils.i(TAG + " GameHorseLampManager createFloatView");
        ensureFloatingView(activity);
        return this;
    }

    /**
     * Runs under the manager's lock and only once: later calls return immediately, and later
     * Activities reach the view through updateContext in attach. The orientation callback
     * recomputes screen size for mActivity but does not re-layout the window.
     */
    private void ensureFloatingView(Activity activity) {
        synchronized (this) {
            if (mGameHorseLampView != null) {
                return;
            }
            mActivity = activity;
            mGameHorseLampView = new GameHorseLampView(activity);

            LogUtils.i(TAG + " GameHorseLampManager ensureFloatingView");
            mMoveAnimator = new MoveAnimator();
            mAddViewDelayedRunnable = new AddViewDelayedRunnable();
            // The application context keeps the Activity out of the listener's own context field.
            mScreenOrientationListener = new ScreenOrientationListener(activity.getApplicationContext());
            mScreenOrientationListener.setOnOrientationChangedListener(new OnOrientationChangedListener() {
                @Override
                public void onOrientationChanged(int orientation) {
                    LogUtils.i(TAG + " onOrientationChanged:" + orientation);
                    getScreenInfo(mActivity);
                    if (mGameHorseLampView != null) {
                        ViewCompat.isAttachedToWindow(mGameHorseLampView);
                    }
                }
            });
        }
    }


    /**
     * Returns unchanged for a BZSdkBaseActivity that refuses floating views, with no logged-in
     * user, or before createFloatView. Otherwise, on the first attach it stores the manager. With
     * the same manager as before it only calls addView with the existing params, which does
     * nothing if the view is already attached. With a different manager it resets the saved
     * position and falls through to rebuild the params.
     */
    public GameHorseLampManager attach(Activity activity) {
        LogUtils.i(TAG + " GameHorseLampManager attach " + activity.getClass().getName());
        if (activity != null && activity instanceof BZSdkBaseActivity){
            if (!((BZSdkBaseActivity) activity).getCanAddFloatingView()) {
                LogUtils.e(TAG + " 无法attach，该页面不可添加跑马灯！！！");
                return this;
            }
        }

        if (UserManager.getInstance().getCurrentUser(activity) == null){
            LogUtils.e(TAG + " 没有登录不可添加跑马灯！！！");
            return this;
        }

        if (mGameHorseLampView == null) {
            LogUtils.e(TAG + " 请先创建跑马灯！！！");
            return this;
        }
        this.mActivity = activity;

        mGameHorseLampView.updateContext(activity);
        getScreenInfo(activity);
        mScreenOrientationListener.enable();
        // Cancels any pending delayed add, so a retry scheduled for an earlier Activity cannot
        // fire after the switch.
        mAddViewDelayedRunnable.stop();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager previousWindowManager = mWindowManager;
        if (previousWindowManager == null) {
            mWindowManager = windowManager;
            LogUtils.i(TAG + " GameHorseLampManager attach2");
        } else {
            if (previousWindowManager == windowManager) {
                LogUtils.i(TAG + " GameHorseLampManager attach3");
                addView();
                return this;
            }
            mPrevX = 0;
            mPrevY = 0;
            isNearestLeft = true;
        }
        LogUtils.i(TAG + " GameHorseLampManager attach方法里面移除上一个  removeView");
        // When switching managers, mWindowManager still holds the previous one here, so the view
        // is taken off the window it was actually added to; on a first attach it is the new
        // manager and nothing is attached yet.
        removeView();
        mWindowManager = null;
        mWindowManager = windowManager;

        // New params replace the shared static ones each time, so any earlier position is dropped.
        wmParams = new WindowManager.LayoutParams();

        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        LogUtils.i(TAG + " mPrevX:" + mPrevX + "mPrevY:" + mPrevY);

        // Width is the shorter screen side, raised to at least 280dp, so the banner keeps one
        // width in both orientations. Example: on 1080x2340 at density 3, 280dp is 840px, so 1080
        // is kept; at density 2 on a 480px-wide screen, 560 is used.
        int tempWidth = Math.min(mScreenWidth,mScreenHeight);
        if (tempWidth < Utils.dip2px(mActivity,280)){
            tempWidth = Utils.dip2px(mActivity,280);
        }

        wmParams.width = tempWidth;
        wmParams.height = Utils.dip2px(mActivity,40);

        wmParams.y = Utils.dip2px(mActivity,36);
        // The decor view has no token until the Activity's window is attached, for example when
        // attach is called from onCreate. In that case one retry is scheduled 500ms later instead
        // of adding now.
        IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();

        LogUtils.i(TAG + " GameHorseLampManager windowToken：" + windowToken);
        if (windowToken == null) {
            mAddViewDelayedRunnable.startDelayed(activity, 500);
        } else {
            addView();
        }

        return this;
    }

    /**
     * Acts only for the Activity currently held, so a page that pauses after another has already
     * attached does not pull the banner off the newer page. mWindowManager is kept, so a later
     * attach with the same manager takes the quick re-add path.
     */
    public GameHorseLampManager detach(Activity activity) {
        LogUtils.i(TAG + " GameHorseLampManager detach " + activity.getClass().getName());
        if (activity != null && activity instanceof BZSdkBaseActivity){
            if (!((BZSdkBaseActivity) activity).getCanAddFloatingView()) {
                LogUtils.e(TAG + " 无法detach，该页面不可添加跑马灯！！！");
                return this;
            }
        }
        if (mGameHorseLampView == null) {
            LogUtils.e(TAG + " 请先创建跑马灯！！！");
            return this;
        }
        if (activity != mActivity) {
            LogUtils.i(TAG + " GameHorseLampManager detach skipped, not the current page");
            return this;
        }
        mScreenOrientationListener.disable();
        mAddViewDelayedRunnable.stop();
        LogUtils.i(TAG + " GameHorseLampManager detach2");
        removeView();

        return this;
    }

    /**
     * Same teardown as detach, without the page or Activity checks.
     */
    public GameHorseLampManager remove() {
        LogUtils.i(TAG + " GameHorseLampManager remove");
        if (mGameHorseLampView == null) {
            LogUtils.e(TAG + " 请先创建跑马灯！！！");
            return this;
        }
        mScreenOrientationListener.disable();
        mAddViewDelayedRunnable.stop();
        removeView();

        return this;
    }

    /**
     * Adds only when the view is not attached. A view that still has a parent is first removed
     * immediately, because WindowManager will not add a view that already has one. Any
     * WindowManager failure, such as a token that is no longer valid, is printed and ignored.
     */
    private void addView() {
        try {
            if (mWindowManager != null && mGameHorseLampView != null) {
                if (!ViewCompat.isAttachedToWindow(mGameHorseLampView)) {
                    if (mGameHorseLampView.getParent() != null) {
                        mWindowManager.removeViewImmediate(mGameHorseLampView);
                    }
                    mWindowManager.addView(mGameHorseLampView, wmParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes when the view is attached or still has a parent; errors are printed and swallowed,
     * like in addView.
     */
    private void removeView() {
        try {
            if (mWindowManager != null && mGameHorseLampView != null) {
                if (ViewCompat.isAttachedToWindow(mGameHorseLampView) ||
                        mGameHorseLampView.getParent() != null) {
                    LogUtils.i(TAG + " GameHorseLampManager real remove");
                    mWindowManager.removeView(mGameHorseLampView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes visibility; the view stays in the window and keeps its place.
     */
    public GameHorseLampManager hide() {
        if (mGameHorseLampView != null) {
            mGameHorseLampView.setVisibility(View.GONE);
        }
        return this;
    }

    public GameHorseLampManager show() {
        if (mGameHorseLampView != null) {
            mGameHorseLampView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Does nothing if the view or data is null. The click handler opens the payload's url in
     * BZSdkCommonWebActivity, ignoring fast repeat taps and a null or empty url. Content is set
     * and scrolling starts before visibility is decided.
     */
    public GameHorseLampManager setData(final PaySuccessActiveBean data) {
        if (mGameHorseLampView != null && data != null) {
            mGameHorseLampView.setmOnHorseLampClickListener(new GameHorseLampView.OnHorseLampClickListener() {
                @Override
                public void onHorseLampClick() {
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        if (data.getUrl() != null && data.getUrl().length() > 0) {
                            BZSdkCommonWebActivity.jump(mActivity,data.getUrl());
                        }
                    }
                }
            });

            if (data.getGame_top_run() != null) {
                List<GameTopRunContentBean> run_content_info = data.getGame_top_run().getRun_content_info();
                mGameHorseLampView.setData(run_content_info);
                mGameHorseLampView.startScroll();
            }
            boolean showLamps = false;
            GameTopRunBean game_top_run = data.getGame_top_run();
            if (game_top_run == null) {
                return this;
            }
            final String activity_id = game_top_run.getActivity_id();
            // The close time is stored per activity_id; 0 means never closed, or that the close
            // period has already run out.
            long horseLampCloseTime = CommonPreferences.getInstance(mActivity).getHorseLampCloseTime(activity_id);
            long now = System.currentTimeMillis();
            // Closing hides the banner, stores the current time for this activity_id and stops
            // scrolling; that timestamp keeps it hidden until close_period passes.
            mGameHorseLampView.setOnHorseCloseClickListener(new GameHorseLampView.OnHorseCloseListener() {
                @Override
                public void onHorseClosedClick() {
                    GameHorseLampManager.getInstance().hide();
                    CommonPreferences.getInstance(mActivity).putHorseLampCloseTime(activity_id, System.currentTimeMillis());
                    mGameHorseLampView.stopScroll();
                }
            });
            // Elapsed time is compared in seconds. Example: closed 7,200,000ms ago gives
            // from_close 7200. With close_period 3600 the banner shows again and the stored time
            // is cleared to 0; with 86400 it stays hidden. An exact match also stays hidden, since
            // the test is strict.
            if (horseLampCloseTime > 0) {
                long from_close = (now - horseLampCloseTime) / 1000;
                if (from_close > game_top_run.getClose_period()) {
                    showLamps = true;
                    CommonPreferences.getInstance(mActivity).putHorseLampCloseTime(activity_id, 0);
                }
            } else {
                //没有关闭过.
                showLamps = true;
            }
            // show_window must be 1 for the banner to appear at all; any other value hides it
            // whatever the close state.
            if (game_top_run.getShow_window() == 1) {
                if (showLamps) {
                    GameHorseLampManager.getInstance().show();
                } else {
                    GameHorseLampManager.getInstance().hide();
                }
            } else {
                GameHorseLampManager.getInstance().hide();
            }
        }
        return this;
    }

    private AddViewDelayedRunnable mAddViewDelayedRunnable;

    private MoveAnimator mMoveAnimator;

    /**
     * Last window position written by MoveAnimator; attach zeroes it when switching
     * WindowManagers.
     */
    private float mPrevX = 0;
    private float mPrevY = 0;

    private float mPrevRawX;
    private float mPrevRawY;
    private boolean isNearestLeft = true;

    /**
     * Eases the window's x toward destinationX over 150ms on the main looper. Each frame moves a
     * fraction, equal to progress, of the remaining distance, while y jumps straight to
     * destinationY. Example, 0 to 300: at 50ms progress is 0.333 and x is 100; at 100ms x = 100 +
     * 200 * 0.667, which truncates to 233; from 150ms progress is 1 and x lands on 300.
     */
    protected class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y,boolean isToHalf) {
            destinationX = x;
            destinationY = y;
            this.isToHalf = isToHalf;
            startingTime = System.currentTimeMillis();
            handler.post(this);
            LogUtils.d(TAG + " destinationX：" + destinationX + "----destinationY：" + destinationY);
        }

        private boolean isToHalf = false;

        @Override
        public void run() {
            // Stops the animation silently once the view is gone or detached, so updateViewLayout
            // is never called on a removed view.
            if (mGameHorseLampView == null || !ViewCompat.isAttachedToWindow(mGameHorseLampView))
                return;
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 150f);
            float deltaX = (destinationX - wmParams.x) * progress;
            wmParams.x = (int) (wmParams.x + deltaX);
            wmParams.y = (int) destinationY;
            if (null != mGameHorseLampView) {
                if (mGameHorseLampView != null) {
                    if (ViewCompat.isAttachedToWindow(mGameHorseLampView)) {
                        mWindowManager.updateViewLayout(mGameHorseLampView, wmParams);
                    }
                }
            }
            mPrevX = wmParams.x;
            mPrevY = wmParams.y;
            // Reposts itself until progress reaches 1; isToHalf only chooses which log line ends
            // the run.
            if (progress < 1) {
                handler.post(this);
            } else {

                LogUtils.d(TAG +" isToHalf:"+isToHalf);
                if (isToHalf) {
                    LogUtils.d(TAG +" setViewAlpha:0.6");
                }else{
                    LogUtils.d(TAG +" setViewAlpha:1");
                }
            }
        }

        /**
         * Drops a pending frame so a new start or a teardown does not race an old animation.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }

    }

    /**
     * 是否在左边
     *
     * @return
     */
    private boolean isNearestLeft() {
        // Compares the last raw x with half the screen width and caches the answer. Example: width
        // 1080 gives a middle of 540, so a raw x of 300 means left.
        int middle = mScreenWidth / 2;
        isNearestLeft = mPrevRawX < middle;
        return isNearestLeft;
    }

    /**
     * One-shot retry of addView for an Activity whose window had no token yet; stop cancels it. It
     * keeps the given Activity until the next startDelayed.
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
            IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
            LogUtils.i(TAG + " GameHorseLampManager postDelayed 500 windowToken：" + windowToken);
            // If the token is still null the add is abandoned; nothing reschedules it, so a later
            // attach is needed.
            if (windowToken != null) {
                addView();
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * 手机旋转监听Listener
     */
    private ScreenOrientationListener mScreenOrientationListener;


    /**
     * 手机旋转监听工具类
     */
    public class ScreenOrientationListener extends OrientationEventListener {

        private final String TAG = ScreenOrientationListener.class.getSimpleName();

        private OnOrientationChangedListener mOnOrientationChangedListener;

        private Context mContext;
        /**
         * Starts at 0, the value of Surface.ROTATION_0, so the first event in the natural rotation
         * does not trigger the callback.
         */
        private int mOrientation;

        public ScreenOrientationListener(Context context) {
            super(context);
            mContext = context;
        }

        public void setOnOrientationChangedListener(OnOrientationChangedListener listener) {
            this.mOnOrientationChangedListener = listener;
        }

        public int getOrientation() {
            return ((WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        }

        /**
         * The sensor angle is used only to drop ORIENTATION_UNKNOWN events, such as a device lying
         * flat. The change test uses the display rotation, so the callback fires on real rotation
         * changes, not on every degree of tilt.
         */
        @Override
        public void onOrientationChanged(int rotation) {
            if (rotation == ORIENTATION_UNKNOWN)
                return;
            int newOrientation = getOrientation();
            // 当上一次的方向和当前方向不是同一方向的时候,触发回调监听
            if (mOrientation != newOrientation) {
                mOrientation = newOrientation;
                if (mOnOrientationChangedListener != null) {
                    mOnOrientationChangedListener.onOrientationChanged(newOrientation);
                    LogUtils.d(TAG + " " + "ScreenOrientationListener onOrientationChanged orientation=" + mOrientation);
                }
            }
        }
    }

    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientation);
    }

    /**
     * Reads the configuration orientation, pixel size and display rotation, and lets rotation win
     * when they disagree by swapping width and height. Example: the configuration says landscape
     * with 2340x1080 but rotation is ROTATION_0, so the values become portrait 1080x2340. Status
     * bar and navigation heights are stored as well.
     */
    public void getScreenInfo(Context context) {
        boolean isLandscape = ((currOrientation = context.getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE);
        LogUtils.i(TAG + " isLandscape:" + isLandscape);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        LogUtils.i(TAG + " mScreenWidth:" + mScreenWidth);
        LogUtils.i(TAG + " mScreenHeight:" + mScreenHeight);

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        currAngle = rotation;

        switch (rotation) {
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


        // 配置方向与实际旋转角度不一致时，交换宽高
        if (isLandscape && (currAngle == Surface.ROTATION_0 || currAngle == Surface.ROTATION_180)) {
            currOrientation = Configuration.ORIENTATION_PORTRAIT;
            isLandscape = false;
            int tempLength = mScreenWidth;
            mScreenWidth = mScreenHeight;
            mScreenHeight = tempLength;
            LogUtils.i(TAG + " correct isLandscape:" + isLandscape);
            LogUtils.i(TAG + " correct mScreenWidth:" + mScreenWidth);
            LogUtils.i(TAG + " correct mScreenHeight:" + mScreenHeight);
        }
        if (!isLandscape && (currAngle == Surface.ROTATION_90 || currAngle == Surface.ROTATION_270)) {
            currOrientation = Configuration.ORIENTATION_LANDSCAPE;
            isLandscape = true;
            int tempLength = mScreenWidth;
            mScreenWidth = mScreenHeight;
            mScreenHeight = tempLength;
            LogUtils.i(TAG + " correct isLandscape:" + isLandscape);
            LogUtils.i(TAG + " correct mScreenWidth:" + mScreenWidth);
            LogUtils.i(TAG + " correct mScreenHeight:" + mScreenHeight);
        }

        mStatusBarHeight = NavigationUtils.getStatusBarHeight(context);
        mNavigationHeight = NavigationUtils.getNavigationHeight(context);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point mScreenSize = new Point();
        Point mRealScreenSize = new Point();

        // The visible and real size points are local and only logged, on API 23 and above.
        if (manager != null && Build.VERSION.SDK_INT >= 23) {
            manager.getDefaultDisplay().getSize(mScreenSize);
            manager.getDefaultDisplay().getRealSize(mRealScreenSize);
            LogUtils.i(TAG + " point mRealScreenWidth:" + mRealScreenSize.x);
            LogUtils.i(TAG + " point mRealScreenHeight:" + mRealScreenSize.y);
        }

        LogUtils.i(TAG + " mStatusBarHeight:" + mStatusBarHeight);
        LogUtils.i(TAG + " mNavigationHeight:" + mNavigationHeight);
    }
}
