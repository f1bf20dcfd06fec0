/*
 * Shows the user's gift packages as tabbed pages. A SlidingTabLayout is bound to a ViewPager that
 * gets its pages from MyGiftBagPagerAdapter. Other screens open it through goMyGiftBagActivity,
 * and the back image closes it.
 */
package com.valvonor.bizhewan.ui.mine.mygift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.mygift.adapter.MyGiftBagPagerAdapter;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;

public class MyGiftBagActivity extends BaseActivity {
    private SlidingTabLayout tab_layout_my_gift;
    private ViewPager view_pager_gift;
    private MyGiftBagPagerAdapter myGiftBagPagerAdapter;

    /**
     * The intent carries no extras, since the screen needs no input.
     */
    public static void goMyGiftBagActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyGiftBagActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_bag);
        initView();
    }

    private void loadData() {

    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab_layout_my_gift = findViewById(R.id.tab_layout_my_gift);
        view_pager_gift = findViewById(R.id.view_pager_gift);

        // Uses the activity's own fragment manager because the activity hosts the pager directly.
        myGiftBagPagerAdapter = new MyGiftBagPagerAdapter(getSupportFragmentManager());
        view_pager_gift.setAdapter(myGiftBagPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, instead of the default one,
        // so switching back doesn't rebuild their views.
        view_pager_gift.setOffscreenPageLimit(2);
        // Done after setAdapter, so the pager already has its pages when the tab layout is
        // attached.
        tab_layout_my_gift.setViewPager(view_pager_gift);
    }
}
