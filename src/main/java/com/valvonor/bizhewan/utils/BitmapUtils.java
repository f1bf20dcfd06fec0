package com.valvonor.bizhewan.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * Side of the square the danmaku avatars are drawn from, the size GlideUtil loads them at.
     */
    private static final int SHOW_PICTURE_SIZE = 140;

    /**
     * Saves to the gallery the same way as the SDK does.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        return com.valvonor.bizhewan.gamesdk.utils.BitmapUtils.saveBitmap(context, bitmap);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, until its JPEG at quality 100 is at most
     * maxSize KB, e.g. 1536 for 1.5 MB. A bitmap already small enough comes back unchanged.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        double currentSize = jpegSizeKb(bitmap);
        while (currentSize > maxSize) {
            // The byte size goes with the area, so each side shrinks by the square root.
            double scale = Math.sqrt(maxSize / currentSize);
            int width = Math.max(1, (int) (bitmap.getWidth() * scale));
            int height = Math.max(1, (int) (bitmap.getHeight() * scale));
            if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                break;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            currentSize = jpegSizeKb(bitmap);
        }
        return bitmap;
    }

    /**
     * The bitmap as a square of SHOW_PICTURE_SIZE pixels, cropped from its centre, for drawing as
     * a danmaku avatar.
     */
    public static Bitmap getShowPicture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, SHOW_PICTURE_SIZE, SHOW_PICTURE_SIZE, true);
    }

    private static double jpegSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size() / 1024.0;
    }
}
