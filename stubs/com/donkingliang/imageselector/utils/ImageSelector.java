// Stand-in for ImageSelector (com.donkingliang.imageselector, not on Maven Central): collects the
// options and opens ImageSelectorActivity, which returns the chosen image paths in the result
// extra SELECT_RESULT. The camera, preview and pre-selected images are not offered.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelector {

    /** Key of the ArrayList<String> of chosen image paths in the result Intent. */
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private boolean single;
        private int maxSelectCount;
        private boolean crop;
        private float cropRatio = 1f;

        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** 0 or less: no limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            return this;
        }

        /** Crops a single chosen image to the ratio (width / height), centred. */
        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, single ? 1 : maxSelectCount);
            intent.putExtra(ImageSelectorActivity.EXTRA_CROP_RATIO, crop && single ? cropRatio : 0f);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
