/*
 * Wraps Glide image loading behind a guard that drops each request unless the context leads to a
 * live Activity. findActivity unwraps ContextWrapper layers and isDestroy tests the Activity it
 * finds; every loader calls isDestroy before building its request. Public loaders choose the GIF
 * pipeline when the source's string form ends in .gif, and otherwise the standard one. They
 * delegate to private overloads that substitute a default drawable when errorRes is 0 and apply
 * caching and crop options. getBitMap and getSmallRadiusBitMap fetch bitmaps without a view and
 * hand them only to the passed listener.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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

/**
 * 图片加载工具
 */

public final class GlideUtil {
    private GlideUtil() {
    }

    /**
     * 获取圆角图片位图
     */
    public static void getSmallRadiusBitMap(Context context, String imgUrl, int res,
                                            RequestListener<Bitmap> listener) {
        if (isDestroy(context)) return;

        // The default drawable is both placeholder and error image. The bitmap is center-cropped,
        // then given corners of radius res pixels. submit(140, 140) requests a 140 by 140 result
        // that reaches the caller only through the listener, since the returned future is dropped.
        int defResImg = ResourceUtil.getDrawableResIDByName(context, "bz_sdk_def_image");
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new CenterCrop(), new RoundedCorners(res))
                .placeholder(defResImg).error(defResImg);
        Glide.with(context).asBitmap()
                .load(imgUrl)
                .apply(options)
                .listener(listener)
                .submit(140, 140);
    }

    /**
     * 获取位图
     */
    public static void getBitMap(Context context, String imgUrl,
                                 RequestListener<Bitmap> listener) {
        if (isDestroy(context)) return;

        // submit() with no size asks for the original dimensions. DiskCacheStrategy.RESOURCE keeps
        // the decoded result on disk rather than the raw download.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).asBitmap()
                .load(imgUrl)
                .apply(options)
                .listener(listener)
                .submit();
    }

    /**
     * Used by loadImgNoDef to report only whether the load finished or failed, without passing the
     * resource or error.
     */
    public interface OnImageLoadListener {
        void onResourceReady();

        void onLoadFailed();
    }

    /**
     * 图片加载选项，无默认图片
     */
    public static void loadImgNoDef(Context context, Object imgUrl, ImageView view, OnImageLoadListener listener) {
        LogUtils.i(imgUrl == null ? "图片url:null" : imgUrl.toString());
        // The .gif test runs on toString and is case-sensitive. So a.gif takes the GIF pipeline,
        // while a.GIF or a URL with a query after .gif takes the standard one. A null source also
        // takes the standard branch.
        if (imgUrl != null && imgUrl.toString().endsWith(".gif")) {
            if (isDestroy(context)) return;

            // GIF loads here skip the memory cache and set no placeholder or error drawable.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context)
                    .asGif()
                    .load(imgUrl)
                    .apply(options)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                            if (listener != null) {
                                listener.onLoadFailed();
                            }
                            // Returning false lets Glide still put the result or error into the
                            // view after the caller is notified; returning true would leave the
                            // view to the listener.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                            if (listener != null) {
                                listener.onResourceReady();
                            }
                            return false;
                        }
                    })
                    .into(view);
        } else {
            if (isDestroy(context)) return;

            Glide.with(context)
                    .load(imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o,
                                                    Target<Drawable> target, boolean b) {
                            if (listener != null) {
                                listener.onLoadFailed();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> target, DataSource dataSource, boolean b) {
                            if (listener != null) {
                                listener.onResourceReady();
                            }
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * 加载带圆形的图片
     */
    public static void loadCircleImg(Context context, Object imgUrl, ImageView view, RequestListener<Drawable> listener, int errorRes) {
        LogUtils.i(imgUrl == null ? "图片url:null" : imgUrl.toString());
        if (isDestroy(context)) return;

        // An errorRes of 0 means the SDK default drawable, which then serves as placeholder and
        // error image for the circle-cropped load.
        if (errorRes == 0) {
            errorRes = ResourceUtil.getDrawableResIDByName(context, "bz_sdk_def_image");
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        options = options.transform(new CircleCrop())
                .placeholder(errorRes).error(errorRes);

        Glide.with(context)
                .load(imgUrl)
                .apply(options).listener(listener)
                .into(view);
    }

    /**
     * 加载图片
     */
    public static void loadImg(Context context, Object imgUrl, ImageView view, int errorRes) {
        // GIF sources go to loadGifImg with a listener that only returns false. Other sources go
        // to the private five-argument loadImg with a null listener.
        if (imgUrl != null && imgUrl.toString().endsWith(".gif")) {
            loadGifImg(context, imgUrl, view, new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            }, errorRes);
        } else {
            loadImg(context, imgUrl, view, null, errorRes);
        }
    }

    /**
     * 加载GIF图片
     */
    private static void loadGifImg(Context context, Object imgUrl, ImageView view, RequestListener<GifDrawable> listener, int errorRes) {
        LogUtils.i(imgUrl == null ? "图片url:null" : imgUrl.toString());
        if (isDestroy(context)) return;

        if (errorRes == 0) {
            errorRes = ResourceUtil.getDrawableResIDByName(context, "bz_sdk_def_image");
        }
        // GIF loads bypass the memory cache but still store the decoded resource on disk.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(errorRes).error(errorRes);
        Glide.with(context)
                .asGif()
                .load(imgUrl)
                .apply(options)
                .listener(listener)
                .into(view);
    }

    /**
     * 图片加载选项
     */
    private static void loadImg(Context context, Object imgUrl, ImageView view, RequestListener<Drawable> requestListener, int errorRes) {
        LogUtils.i(imgUrl == null ? "图片url:null" : imgUrl.toString());
        if (isDestroy(context)) return;

        if (errorRes == 0) {
            errorRes = ResourceUtil.getDrawableResIDByName(context, "bz_sdk_def_image");
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(errorRes).error(errorRes);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .listener(requestListener)
                .into(view);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadCornerImg(Context context, Object imgUrl, int res, ImageView view, int errorRes) {
        // Both branches pass a null listener, and res is the corner radius applied after
        // center-crop.
        if (imgUrl != null && imgUrl.toString().endsWith(".gif")) {
            loadCornerGifImg(context, imgUrl, res, view, null, errorRes);
        } else {
            loadCornerImg(context, imgUrl, res, view, null, errorRes);
        }
    }

    /**
     * 加载带圆角的图片
     */
    private static void loadCornerGifImg(Context context, Object imgUrl, int res, ImageView view, RequestListener<GifDrawable> listener, int errorRes) {
        // Applies the same center-crop and rounded-corner transforms as the static variant and,
        // unlike loadGifImg, leaves the memory cache on.
        if (isDestroy(context)) return;

        if (errorRes == 0) {
            errorRes = ResourceUtil.getDrawableResIDByName(context, "bz_sdk_def_image");
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new CenterCrop(), new RoundedCorners(res))
                .placeholder(errorRes).error(errorRes);
        Glide.with(context)
                .asGif()
                .load(imgUrl)
                .apply(options)
                .listener(listener)
                .into(view);
    }

    /**
     * 加载带圆角的图片
     */
    private static void loadCornerImg(Context context, Object imgUrl, int res, ImageView view, RequestListener<Drawable> listener, int errorRes) {
        if (isDestroy(context)) return;

        if (errorRes == 0) {
            errorRes = ResourceUtil.getDrawableResIDByName(context, "bz_sdk_def_image");
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new CenterCrop(), new RoundedCorners(res))
                .placeholder(errorRes).error(errorRes);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .listener(listener)
                .into(view);
    }

    /**
     * 图片加载选项，无默认图片
     */
    public static void loadImgNoDefCommon(Context context, Object imgUrl, ImageView view,
                                          RequestListener<Drawable> listener) {
        // Unlike loadImgNoDef, this takes a Glide listener directly and skips the memory cache for
        // every format, while still setting no placeholder or error image.
        LogUtils.i(imgUrl == null ? "图片url:null" : imgUrl.toString());
        if (isDestroy(context)) return;

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .listener(listener)
                .into(view);
    }

    public static Activity findActivity(Context context) {
        // Walks the getBaseContext chain until an Activity appears. A base context that is neither
        // an Activity nor a ContextWrapper ends the walk with null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static boolean isDestroy(Context mContext) {
        Activity activity = findActivity(mContext);
        // A null Activity counts as destroyed, so a load started with a context that wraps no
        // Activity is always skipped. isDestroyed exists only from API 17, so older devices rely
        // on isFinishing alone.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            LogUtils.i("Activity isDestroy, image can not load .....");
            return true;
        }

        return false;
    }
}
