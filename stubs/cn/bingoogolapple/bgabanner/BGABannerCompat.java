// Bridge over the served bga-banner 2.1.7 (cn.bingoogolapple:bga-banner): that version lacks
// setIndicatorVisibility(boolean), which HomeFragment and LevelIntroActivity call on their banners.
// Everything else is the served BGABanner.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BGABannerCompat extends BGABanner {

    public BGABannerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABannerCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows or hides the indicator bar (the container of the points / number indicator). */
    public void setIndicatorVisibility(boolean visible) {
        View indicator = findViewById(R.id.banner_indicatorId);
        if (indicator != null) {
            ((View) indicator.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
