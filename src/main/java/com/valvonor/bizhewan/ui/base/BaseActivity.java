/*
 * Base for the app's activities. onCreate registers the activity, caches the screen size, and
 * styles the system bars. For a positive getLayoutId it then sets that layout and runs the
 * initViews and initListener hooks. Every setContentView overload puts the given view inside the
 * template's layout_root frame and shows the template root instead. Resume and pause attach and
 * detach the shared back floating view and report to analytics; destroy unregisters the activity
 * and empties the template.
 */
package com.valvonor.bizhewan.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.valvonor.bizhewan.Common;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.gamesdk.ui.base.BzActivityRecord;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.sdkextend.backfloat.BackFloatingView;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public AppCompatActivity mActivity;
    private FrameLayout contentView;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses whose addToRecord returns false are kept out of BzActivityRecord here and in
        // onDestroy.
        if (addToRecord())
            BzActivityRecord.add(this);

        LogUtils.i("krj-h5game", getClass().getSimpleName() + " TaskId：" + getTaskId() + " ，processId : " + android.os.Process.myPid());

        // The static screen size is measured only while screen_height is still 0, so the first
        // activity created fills it for all later ones.
        if (Common.screen_height == 0) {
            Common.screen_height = ScreenUtils.getAppScreenHeight();
            Common.screen_width = ScreenUtils.getAppScreenWidth();
        }
        mActivity = this;

        initImmersionBar();

        // Must run before setContentView below, because wrapContentView adds into contentView,
        // which is null until this inflation.
        initView();

        // The default -1 skips this block, so initViews and initListener are not called here and a
        // subclass may call setContentView itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initViews();
            initListener();
        }

        createBackFloatingView();
    }

    private void initView() {
        mRootView = getLayoutInflater().inflate(R.layout.activity_template, null, false);
        contentView = mRootView.findViewById(R.id.layout_root);
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    private View wrapContentView(View childView) {
        contentView.addView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return mRootView;
    }

    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's own root layout attributes are dropped;
        // wrapContentView then gives it MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContentView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContentView(view), params);
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimaryDark)//状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)//状态栏字体是深色或亮色
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
    }

    protected boolean addToRecord() {
        return true;
    }

    protected boolean canShowBackGameFloat() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume and detached on every pause, so the floating view follows
        // whichever activity is in front.
        if (canShowBackGameFloat())
            BackFloatingView.get().attach(this);

        MobclickAgent.onResume(this);
        if (AppConfig.canQiLinAction)
            QiLinTrans.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (canShowBackGameFloat())
            BackFloatingView.get().detach(this);

        MobclickAgent.onPause(this);
    }

    public void setMarginStatusBarHeight(View view) {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(mActivity);
        // A reported status bar height of 0 falls back to 26dp. The view's LayoutParams must be
        // MarginLayoutParams or the cast throws.
        if (statusBarHeight == 0)
            statusBarHeight = DisplayUtils.dp2px(26);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        if (addToRecord())
            BzActivityRecord.remove(this);

        super.onDestroy();

        // Detaches the subclass layout from the template frame and drops the root reference.
        contentView.removeAllViews();
        mRootView = null;

        LogUtils.i("krj-h5game", getClass().getSimpleName() + " onDestroy TaskId：" + getTaskId() + " ，processId : " + android.os.Process.myPid());

    }

    protected void createBackFloatingView() {
        // Only MainActivity creates the shared floating view: it sets the static bottom margin to
        // 160dp, adds the view and keeps it hidden until showBackFloatingView is called.
        if (this instanceof MainActivity){
            BackFloatingView.BOTTOM_MARGIN = DisplayUtils.dp2px(160);
            BackFloatingView.get().add();
            BackFloatingView.get().hide();
        }
    }

    protected void showBackFloatingView(Drawable drawableLeft, String name) {
        BackFloatingView.get().setBackFloatingView(drawableLeft, name);
        BackFloatingView.get().show();
    }
}
