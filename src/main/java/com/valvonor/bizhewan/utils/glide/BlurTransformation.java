/*
 * Blurs images loaded through Glide. transform draws the source at one third of its size into a
 * pooled bitmap, then runs three rounds of a horizontal and a vertical boxBlur over its pixel
 * array and writes the result back. boxBlur keeps a running sum per channel, so each pass costs
 * the same whatever the radius. equals, hashCode and updateDiskCacheKey all rest on the fixed ID,
 * so every instance counts as one and the same transformation for Glide's caches.
 */
package com.valvonor.bizhewan.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by SAMPLING, box-blurred three times
 * (close to a Gaussian blur) with RADIUS, and drawn back at the small size; the view scales it up.
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * The cache key comes from ID alone. If RADIUS or SAMPLING change while ID stays the same,
     * results cached under the old values can be reused.
     */
    private static final String ID = "com.valvonor.bizhewan.utils.glide.BlurTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int RADIUS = 25;
    private static final int SAMPLING = 3;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1000x600 source gives 333x200, and a 2-pixel-wide
        // source still gives width 1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale maps the full-size source onto the small bitmap, and FILTER_BITMAP_FLAG
        // smooths the downscale.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The radius shrinks along with the image: 25 / 3 = 8 pixels on the small bitmap.
        int radius = Math.max(1, RADIUS / SAMPLING);
        // Each round blurs pixels into buffer along rows, then buffer back into pixels along
        // columns. The finished result therefore always ends up in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst. Each channel becomes
     * the mean of the pixels within radius, the edges repeating the border pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        // A radius of 8 gives a window of 17 pixels, which is the divisor for each mean.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Seeds the sums for position 0. Indices before the start of the line clamp to its
                // first pixel, so with radius 8 that pixel counts 9 times.
                int p = src[base + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the mean, then slides the window one step: the pixel at i - radius
                // leaves, and the one at i + radius + 1 enters, both clamped to the line.
                dst[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[base + clamp(i - radius, length) * step];
                int in = src[base + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
