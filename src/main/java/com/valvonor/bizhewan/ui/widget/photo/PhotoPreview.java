/*
 * Shows one picture with a spinner centred on top while it loads. loadImage makes the spinner
 * visible and hands the url to GlideUtil together with a listener. That listener hides the spinner
 * whether the request succeeds or fails. The image view is added before the spinner, so the
 * spinner is drawn above the picture.
 */
package com.valvonor.bizhewan.ui.widget.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.utils.GlideUtil;

/**
 * 图片预览页的一页：居中完整显示一张图片，加载时显示转圈。
 * The image view is not clickable, so a tap reaches this view's own click listener.
 */
public class PhotoPreview extends FrameLayout {

    private ImageView iv_photo;
    private ProgressBar pb_loading;

    public PhotoPreview(Context context) {
        this(context, null);
    }

    public PhotoPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iv_photo = new ImageView(context);
        // FIT_CENTER keeps the whole picture visible, with blank bands when its aspect ratio
        // differs from the view's.
        iv_photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iv_photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pb_loading = new ProgressBar(context);
        // Both children are built in code, so the view needs no layout file; the spinner wraps its
        // own size and sits in the middle of the frame.
        addView(pb_loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * url may be a web address or a local file path.
     */
    public void loadImage(String url) {
        // The spinner is shown again on every call, so a page reused for a new url shows loading
        // until that request ends.
        pb_loading.setVisibility(VISIBLE);
        GlideUtil.loadImgNoDefCommon(getContext(), url, iv_photo, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                pb_loading.setVisibility(GONE);
                // Returning false lets Glide carry on as usual and pass the failure to the target;
                // only the spinner is changed here.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                pb_loading.setVisibility(GONE);
                // Returning false leaves Glide to set the drawable into iv_photo itself.
                return false;
            }
        });
    }
}
