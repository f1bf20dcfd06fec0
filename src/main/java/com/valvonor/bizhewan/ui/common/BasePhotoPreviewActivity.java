/*
 * Shows a full-screen, swipeable gallery of image paths passed in the launching Intent, starting
 * at a chosen index. The static launcher packs the list and the index as extras. onCreate reads
 * them back and wires up the pager and dot indicator, then bindData attaches an adapter that
 * builds one PhotoPreview per page. Each page change stores the new index in `current` and calls
 * updatePercent, an empty hook that subclasses can override. Tapping any photo closes the screen.
 */
package com.valvonor.bizhewan.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.photo.PhotoPreview;
import com.valvonor.bizhewan.ui.widget.viewpager.CirclePageIndicator;

import java.io.Serializable;
import java.util.List;

public class BasePhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View mViewStatusBg;

    private ViewPager mViewPager;
    private CirclePageIndicator indicator;
    protected List<String> photos;
    protected int current;
    protected boolean isUp;

    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as ArrayList
     * or the cast throws ClassCastException.
     */
    public static void goBasePhotoPreviewActivity(Context context, List<String> photos, int current) {
        Intent intent = new Intent();
        intent.putExtra("photos", (Serializable) photos);
        intent.putExtra("current", current);
        intent.setClass(context, BasePhotoPreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, which is why this
        // runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorNavigationBar) //导航栏颜色，不写默认黑色
                .init();
        setContentView(R.layout.activity_photopreview);
        // Unchecked cast back from the extra. If the extra is absent, photos stays null and the
        // adapter shows zero pages.
        photos = (List<String>) getIntent().getSerializableExtra("photos");
        // Falls back to the first page when no index was given.
        current = getIntent().getIntExtra("current", 0);
        mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mViewPager.addOnPageChangeListener(this);

        // Fades this screen in, with no exit animation for the screen behind it.
        overridePendingTransition(R.anim.activity_fade_in, 0);
        bindData();
    }

    /**
     * The adapter must be set before the indicator binds to the pager and before setCurrentItem,
     * because both read the pager's adapter. For example, current 2 with three photos opens on the
     * last one.
     */
    protected void bindData() {
        mViewPager.setAdapter(mPagerAdapter);
        indicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(current);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int current) {
        // Stores the selected index so that subclasses see it when updatePercent runs.
        this.current = current;
        updatePercent();
    }

    protected void updatePercent() {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * ViewPager creates pages on demand. Each page's view is also its key object, so
     * isViewFromObject compares by identity.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoPreview photoPreview = new PhotoPreview(BasePhotoPreviewActivity.this);
            container.addView(photoPreview);
            photoPreview.loadImage(photos.get(position));
            // Tapping a photo fires photoItemClickListener, which finishes the activity.
            photoPreview.setOnClickListener(photoItemClickListener);
            return photoPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private View.OnClickListener photoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


}
