/*
 * Shows updates for followed circles or people in a pager, one page for each FollowObjectBean in
 * the launch intent, starting at the given position. The same list feeds both the pager adapter
 * and the icon tab strip, so their positions line up. The top bar and the pager slide in on open;
 * Back plays the opposite animations and finishes the activity after a fixed 300 ms delay.
 */
package com.valvonor.bizhewan.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.community.adapter.CirclePersonUpdatesPagerAdapter;
import com.valvonor.bizhewan.ui.community.widget.CustomIconTabLayout;

import java.io.Serializable;
import java.util.List;

public class CirclePersonUpdatesActivity extends BaseActivity {
    private RelativeLayout rl_top;
    private CustomIconTabLayout tab_layout;
    private ViewPager view_pager;


    private CirclePersonUpdatesPagerAdapter mCirclePersonUpdatesPagerAdapter;


    private int currPosition;
    private List<FollowObjectBean> listCirclePerson;

    private Animation animationIn;
    private Animation animationOut;

    private Animation animationTabIn;
    private Animation animationTabOut;

    private Handler mHandler = new Handler();


    /**
     * The list travels as a Serializable extra, so the caller's List and its elements have to be
     * serializable.
     */
    public static void goCirclePersonUpdatesActivity(Context context, int currPosition, List<FollowObjectBean> listCirclePerson) {
        Intent intent = new Intent();
        intent.putExtra("currPosition", currPosition);
        intent.putExtra("listCirclePerson", (Serializable) listCirclePerson);
        intent.setClass(context, CirclePersonUpdatesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_circle_person_updates);

        currPosition = getIntent().getIntExtra("currPosition", 0);
        // Unchecked cast; it is null when the extra is absent, and that null then goes to the
        // adapter and the tab strip.
        listCirclePerson = (List<FollowObjectBean>) getIntent().getSerializableExtra("listCirclePerson");

        initView();
    }

    private void initView() {
        rl_top = findViewById(R.id.rl_top);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        animationIn = AnimationUtils.loadAnimation(this, R.anim.view_bottom_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.view_bottom_out);

        animationTabIn = AnimationUtils.loadAnimation(this, R.anim.view_top_in);
        animationTabOut = AnimationUtils.loadAnimation(this, R.anim.view_top_out);


        mCirclePersonUpdatesPagerAdapter = new CirclePersonUpdatesPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mCirclePersonUpdatesPagerAdapter);

        // Keeps up to three pages on each side of the current one alive.
        view_pager.setOffscreenPageLimit(3);

        // The adapter is filled before the tab strip is bound so the strip sees the pages, and the
        // starting tab is set only after binding.
        mCirclePersonUpdatesPagerAdapter.setData(listCirclePerson);
        tab_layout.setViewPager(view_pager, listCirclePerson);
        tab_layout.setCurrentTab(currPosition);
        openPage();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish at once; closePage plays the exit animations first.
        closePage();
    }


    public void openPage(){
        rl_top.clearAnimation();
        rl_top.setAnimation(animationTabIn);
        rl_top.startAnimation(animationTabIn);

        view_pager.clearAnimation();
        view_pager.setAnimation(animationIn);
        view_pager.startAnimation(animationIn);
    }

    public void closePage() {
        // Each exit animation is cancelled and cleared before it starts, so another Back press
        // starts it again from the beginning.
        animationTabOut.cancel();
        rl_top.clearAnimation();
        rl_top.setAnimation(animationTabOut);
        rl_top.startAnimation(animationTabOut);

        animationOut.cancel();
        view_pager.clearAnimation();
        view_pager.setAnimation(animationOut);
        view_pager.startAnimation(animationOut);

        // finish once the exit animation has played
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 300 ms wait is a fixed number, separate from the animation durations in the
                // anim resources, and each Back press posts another finish.
                finish();

            }
        }, 300);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
