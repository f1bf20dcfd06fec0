/*
 * Saves bitmaps as full-quality JPEG, either to a file the caller gives or into the shared image
 * collection through MediaStore. The Context overload picks a path by API level. From Q on, a row
 * with no preset values is inserted and the provider places the image. Below Q, the row names an
 * explicit file under the public Pictures directory and a scan broadcast follows. Failures are
 * printed and turned into false rather than thrown.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * The stream is closed by try-with-resources. When isCompress is false the bitmap is recycled
     * after writing, so the caller must not draw or reuse it afterwards. Returns true whenever no
     * exception is thrown.
     */
    public static boolean saveBitmap(Bitmap bitmap, File mImgFile, boolean isCompress) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(mImgFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (!isCompress) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        boolean saveSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSuccess = saveImage29(context, bitmap);
        } else {
            saveSuccess = saveImage(context, bitmap);
        }
        return saveSuccess;
    }


    private static boolean saveImage(Context context, Bitmap bitmap) {
        // The name is IMG_ followed by the current epoch milliseconds and .jpg. The same path
        // string is reused for the DATA column and for the scan broadcast.
        String filename = "IMG_" + System.currentTimeMillis() + ".jpg";
        String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATA, imagePath + File.separator + filename);
        // DATE_ADDED and DATE_MODIFIED are stored in seconds, hence the division by 1000, while
        // DATE_TAKEN stays in milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream fos = context.getContentResolver().openOutputStream(uri, "rw")) {
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (success) {
                // The media scanner is told about the file path only after a successful compress,
                // so gallery apps can pick it up.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(imagePath + File.separator + filename))));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean saveImage29(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream fos = context.getContentResolver().openOutputStream(uri, "rw")) {
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (success) {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                // The scan is requested for the Pictures directory path rather than for the
                // inserted item, with a callback that does nothing.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
