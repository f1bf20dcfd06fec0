/*
 * Shows a full-screen paged walkthrough and leaves for the main screen when the adapter reports
 * that the last page's button was tapped. onCreate hides the system bars, connects the pager to
 * the adapter and the page indicator, and records in preferences that the guide has been shown.
 * goMain starts MainActivity and finishes this activity.
 */
package com.valvonor.bizhewan.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.guide.adapter.GuidePagerAdapter;
import com.valvonor.bizhewan.ui.widget.viewpager.CirclePageIndicator;

public class GuideActivity extends Activity {

    //当前版本是否需要显示引导页
    public static final boolean CURR_VERSION_NEED_SHOW_GUIDE = false;

    private ViewPager view_pager;
    private CirclePageIndicator guide_indicator;
    private GuidePagerAdapter guidePagerAdapter;

    /**
     * Starts the guide from any context. The caller decides whether it should appear.
     */
    public static void goGuideActivity(Context context){
        Intent intent=new Intent();
        intent.setClass(context,GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_BAR).init();
        setContentView(R.layout.activity_guide);
        view_pager=findViewById(R.id.view_pager);
        guide_indicator=findViewById(R.id.guide_indicator);
        guidePagerAdapter=new GuidePagerAdapter();
        // The adapter calls onNext only from the button on the last page, so this is the single
        // way forward out of the guide.
        guidePagerAdapter.setCallback(new GuidePagerAdapter.OnNextBtnCallback() {
            @Override
            public void onNext() {
                goMain();
            }
        });
        view_pager.setAdapter(guidePagerAdapter);
        // The indicator is bound after the adapter is set, so it tracks the pages the adapter
        // supplies.
        guide_indicator.setViewPager(view_pager);
        //保存本版本已显示过引导页的标识
        CommonPreferences.getInstance().putGuideHaveShow("1");
    }

    private void goMain(){
        Intent intent=new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }


}
