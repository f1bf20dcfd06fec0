/*
 * An ImageView that passes each size change on to one optional listener. It also holds an image
 * URL string, which it only stores and returns, so a caller can keep that URL with the view.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SizeChangedImageView extends ImageView {

    /**
     * Holds at most one listener; while it is null, size changes are handled by the superclass
     * alone.
     */
    private OnSizeChangeListener mListener;

    private String mImageUrl;

    public SizeChangedImageView(Context context) {
        super(context);
    }

    public SizeChangedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangedImageView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The superclass runs first, so the view's own size handling is finished before the listener
     * receives the new and old dimensions.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * A later call replaces the earlier listener, and passing null detaches it.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener mListener) {
        this.mListener = mListener;
    }

    // 定义一个接口
    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

}
