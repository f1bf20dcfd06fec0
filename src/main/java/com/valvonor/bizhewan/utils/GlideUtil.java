/*
 * Loads images into ImageViews, or into Bitmaps handed to a listener, through Glide, with
 * R.drawable.def_image as the usual placeholder and error image. Most loaders first call
 * isDestroy, which follows ContextWrapper base contexts to an Activity and skips the request when
 * none is found or it is finishing or destroyed. The three- and four-argument entry points pick a
 * GIF request when the model's toString ends with ".gif" and a Drawable request otherwise, then
 * delegate to the overloads that log the model, build the request and start it. Overloads taking
 * drawableId use that resource instead of def_image when it is non-zero.
 */
package com.valvonor.bizhewan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.glide.BlurTransformation;

public final class GlideUtil {
    /**
     * Tag passed to LogUtils.i(tag, msg) for the model logs here, kept apart from LogUtils' own
     * default tag.
     */
    private static final String TAG = "bizheLog-glide";

    /**
     * Shared option set: def_image on error, no transition animation, memory cache bypassed, and
     * only the transformed resource kept on disk.
     */
    private static RequestOptions normalOptions = new RequestOptions()
            .error(R.drawable.def_image).dontAnimate()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    private static RequestOptions errorOptions = new RequestOptions()
            .error(R.drawable.def_image).dontAnimate()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


    private GlideUtil() {
    }

    /**
     * Suffix test is exact and case-sensitive: "x/a.gif" goes to loadGifImg, while "x/a.GIF" or
     * "x/a.gif?s=1" take the Drawable path.
     */
    public static void loadImg(Context c, Object url, ImageView iv) {
        if (url != null && url.toString().endsWith(".gif")) {
            // Both callbacks return false, so Glide still puts the resource or error drawable into
            // the view; the listener adds nothing beyond that.
            loadGifImg(c, url, iv, new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            loadImg(c, url, iv, null);
        }
    }

   /**
    * Drawable path with the caller's listener; unlike loadGifImg it keeps the memory cache, so a
    * repeat load of the same model can be served from memory.
    */
   public static void loadImg(Context c, Object url, ImageView iv, RequestListener<Drawable> l) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        // Runs only after isDestroy, because Glide.with on a destroyed Activity throws instead of
        // loading.
        Glide.with(c).load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .addListener(l)
                .into(iv);
    }

    /**
     * asGif decodes an animated GifDrawable, so non-GIF data fails and shows def_image.
     * skipMemoryCache(true) makes each call decode again from the disk cache or the source.
     */
    public static void loadGifImg(Context c, Object url, ImageView iv, RequestListener<GifDrawable> l) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.def_image)
                .error(R.drawable.def_image);
        Glide.with(c).asGif().load(url).apply(options).addListener(l).into(iv);
    }


    /**
     * Only the error image is the caller's res; the placeholder stays def_image. The log comes
     * after the activity check, so skipped loads are not logged here.
     */
    public static void loadImg(Context c, Object url, int res,ImageView iv,RequestListener<Drawable> l){
        if (isDestroy(c)) {
            return;
        }
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        Glide.with(c)
                .load(url).placeholder(R.drawable.def_image)
                .error(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).addListener(l).into(iv);
    }

    public static void loadCircleImg(Context c, Object url, ImageView iv) {
        loadCircleImg(c, url, iv, null);
    }

    /**
     * CircleCrop is applied as a bitmap transform, so the loaded image is cropped to a circle
     * before it reaches the view.
     */
    public static void loadCircleImg(Context c, Object url, ImageView iv, RequestListener<Drawable> l) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(RequestOptions.bitmapTransform(new CircleCrop())).addListener(l).into(iv);
    }


    /**
     * Same ".gif" suffix dispatch as loadImg, with no listener on either path.
     */
    public static void loadCornerImg(Context c, Object url, int cornerRadius, ImageView iv) {

        if (url != null && url.toString().endsWith(".gif")) {
            loadCornerGifImg(c, url, cornerRadius, iv, null);
        } else {
            loadCornerImg(c, url, cornerRadius, iv, null);
        }
    }

    /**
     * CenterCrop runs before RoundedCorners, so the image is first cut to the target's size and
     * aspect and the corners, in pixels, are rounded on that result.
     */
    public static void loadCornerGifImg(Context c, Object url, int cornerRadius, ImageView iv, RequestListener<GifDrawable> l) {
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).asGif().load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(cornerRadius))).addListener(l).into(iv);

    }

    public static void loadCornerImg(Context c, Object url, int cornerRadius, ImageView iv, RequestListener<Drawable> l) {
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(cornerRadius))).addListener(l).into(iv);

    }

    /**
     * No CenterCrop here: corners are rounded on the decoded image as it is, and the view's own
     * scale type decides how it fills the view. No listener is attached.
     */
    public static void loadCornerImgFitXY(Context c, Object url, int cornerRadius, ImageView iv) {
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new RoundedCorners(cornerRadius))).into(iv);

    }

    /**
     * submit(140, 140) asks for a 140 by 140 pixel Bitmap with no view; the result reaches the
     * caller only through the listener, since the returned future is dropped.
     */
    public static void getSmallRadiusBitMap(Context c, String url, int cornerRadius, RequestListener<Bitmap> l) {
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).asBitmap().load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(cornerRadius))).addListener(l).submit(140,140);

    }

    /**
     * submit() with no size loads at the source's original size, so the same cornerRadius looks
     * smaller on a large image than on a small one.
     */
    public static void getBitMap(Context c, String url, int cornerRadius, RequestListener<Bitmap> l) {
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).asBitmap().load(url).placeholder(R.drawable.def_image)
                .error(R.drawable.def_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(cornerRadius))).addListener(l).submit();

    }

    /**
     * Plain Bitmap at original size; listener() sets the only listener on this fresh request, so
     * it acts like addListener here.
     */
    public static void getBitMap(Context c, String url, RequestListener<Bitmap> l) {
        if (isDestroy(c)) {
            return;
        }
        RequestOptions options  = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(c).asBitmap().load(url).apply(options).listener(l).submit();

    }

    /**
     * No placeholder or error drawable is set, so the view is empty while loading and after a
     * failure. Glide's callbacks are reduced to the argument-free OnImageLoadListener, which may
     * be null.
     */
    public static void loadImgNoDef(Context c, Object url
            , ImageView iv
            , final OnImageLoadListener listener) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (url != null && url.toString().endsWith(".gif")) {
            if (isDestroy(c)) {
                return;
            }

            // The GIF branch bypasses the memory cache; the Drawable branch below keeps it.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(c).asGif().load(url).apply(options).addListener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    // Returning false after notifying lets Glide go on and apply its default
                    // failure handling to the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onResourceReady();
                    }
                    return false;
                }
            }).into(iv);
        } else {
            if (isDestroy(c)) {
                return;
            }
            // Same adaptation as the GIF branch, for Drawable results.
            Glide.with(c).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onResourceReady();
                    }
                    return false;
                }
            }).into(iv);
        }
    }


    /**
     * Only an error image is set, no placeholder, so the view is empty until the circle-cropped
     * image or the error drawable arrives.
     */
    public static void loadCircleImg(Context c, Object url, ImageView iv, RequestListener<Drawable> l,int drawableId) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        int defId = R.drawable.def_image;
        if (drawableId != 0) {//传0则使用默认图片
            defId =  drawableId;
        }
        Glide.with(c).load(url).error(defId).
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .addListener(l).into(iv);
    }

    /**
     * drawableId replaces def_image as both placeholder and error on either path; the empty GIF
     * listener returns false so the view still updates.
     */
    public static void loadImg(Context c, Object url, ImageView iv,int drawableId) {
        if (url != null && url.toString().endsWith(".gif")) {
            loadGifImg(c, url, iv, new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }, drawableId);
        } else {
            loadImg(c, url, iv, null, drawableId);
        }
    }

    /**
     * One resource serves as placeholder and error, so a failed load looks the same as a pending
     * one.
     */
    private static void loadImg(Context c, Object url, ImageView iv, RequestListener<Drawable> l,int drawableId) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        int defId = R.drawable.def_image;
        if (drawableId != 0) {//传0则使用默认图片
            defId =  drawableId;
        }
        Glide.with(c).load(url).placeholder(defId)
                .error(defId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).addListener(l).into(iv);
    }

    /**
     * Same as loadGifImg but with the chosen resource, and memory cache still bypassed.
     */
    private static void loadGifImg(Context c, Object url, ImageView iv, RequestListener<GifDrawable> l,int drawableId) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        int defId = R.drawable.def_image;
        if (drawableId != 0) {//传0则使用默认图片
            defId =  drawableId;
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defId)
                .error(defId);
        Glide.with(c).asGif().load(url).apply(options).addListener(l).into(iv);
    }

    /**
     * Unlike the other loadCornerImg overloads, these paths apply RoundedCorners without
     * CenterCrop, so with a centre-crop scale type the view may cut off some of the rounding.
     */
    public static void loadCornerImg(Context c, Object url, int cornerRadius, ImageView iv,int drawableId) {
        if (url != null && url.toString().endsWith(".gif")) {
            loadCornerGifImg(c, url, cornerRadius, iv, null,drawableId);
        } else {
            loadCornerImg(c, url, cornerRadius, iv, null,drawableId);
        }
    }


    private static void loadCornerGifImg(Context c, Object url, int cornerRadius, ImageView iv, RequestListener<GifDrawable> l,int drawableId) {
        if (isDestroy(c)) {
            return;
        }
        int defId = R.drawable.def_image;
        if (drawableId != 0) {//传0则使用默认图片
            defId =  drawableId;
        }
        Glide.with(c).asGif().load(url)
                .placeholder(defId).error(defId).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new RoundedCorners(cornerRadius))).addListener(l).into(iv);

    }

    /**
     * Rounded corners only; placeholder and error both use the resolved defId.
     */
    private static void loadCornerImg(Context c, Object url, int cornerRadius, ImageView iv, RequestListener<Drawable> l,int drawableId) {
        if (isDestroy(c)) {
            return;
        }
        int defId = R.drawable.def_image;
        if (drawableId != 0) {//传0则使用默认图片
            defId =  drawableId;
        }
        Glide.with(c).load(url).placeholder(defId)
                .error(defId).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new RoundedCorners(cornerRadius))).addListener(l).into(iv);

    }

    /**
     * Caller supplies the Glide listener directly; no placeholder or error drawable is set.
     */
    public static void loadImgNoDefCommon(Context c, Object url, ImageView iv, RequestListener<Drawable> listener) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url.toString());
        if (isDestroy(c)) {
            return;
        }
        Glide.with(c).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).addListener(listener).into(iv);
    }

    /**
     * Recurses through getBaseContext: a ContextThemeWrapper around an Activity returns that
     * Activity, while an Application context ends at a base that is not a ContextWrapper and gives
     * null, as does a null argument.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return findActivity(wrapper.getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Treats "no Activity found" as destroyed, so loads with an Application context are always
     * skipped.
     */
    public static boolean isDestroy(Context activity) {
        Activity tempActivity = findActivity(activity);
        // && binds tighter than ||; the SDK check guards isDestroyed, which exists only from API
        // 17.
        boolean isDestroy = tempActivity == null || tempActivity.isFinishing() || Build.VERSION.SDK_INT >= 17 && tempActivity.isDestroyed();
        if (isDestroy) {
            LogUtils.i(TAG, "Activity isDestroy, image can not load .....");
            return true;
        }
        return false;
    }

    /**
     * Blurs through BlurTransformation built from the same context, with no placeholder, error
     * image or cache setting.
     */
    public static void loadBurlImage(Context context, String url, ImageView iv) {
        if (isDestroy(context)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(context))).into(iv);
    }

    /**
     * displayImage does no activity check and no logging before calling Glide.
     */
    public static void displayImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url, R.drawable.def_image);
    }

    public static void displayImage(Context context, ImageView imageView, String url, int defImageRes) {
        displayImage(context, imageView, url, defImageRes, defImageRes);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk, unlike
     * RESOURCE used elsewhere.
     */
    private static void displayImage(Context context, ImageView imageView, String url, int defImageRes, int errorImageRes) {
        RequestOptions options = new RequestOptions()
                .error(errorImageRes)
                .placeholder(defImageRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        getManager(context).load(url).apply(options).into(imageView);
    }

    private static RequestManager getManager(Context context) {
        return Glide.with(context);
    }

    /**
     * resId is both the GIF to load and the placeholder, so its first frame shows as a still image
     * until the animation is ready.
     */
    public static void loadLocalGifImg(Context c,int resId,ImageView iv){
        if (isDestroy(c)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(resId).error(R.drawable.def_image);
        Glide.with(c).asGif().load(resId).apply(requestOptions).into(iv);
    }

    /**
     * Context comes from the view itself. An empty or null url returns after the log without
     * touching the view, so whatever it showed before stays.
     */
    public static void loadCircleImg(ImageView iv, String url, int errorResId) {
        LogUtils.i(TAG, url == null ? "图片url:null" : url);
        if (isDestroy(iv.getContext())) {
            return;
        }
        if (TextUtils.isEmpty(url)) return;
        Glide.with(iv.getContext()).load(url).placeholder(errorResId)
                .error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv);
    }

    /**
     * Argument-free callbacks used by loadImgNoDef, so callers need no Glide types.
     */
    public interface OnImageLoadListener {
        void onLoadFailed();


        void onResourceReady();

    }

}
