/*
 * Builds directory paths under the app-specific external files directory, plus a channel-info
 * directory under shared external storage. Each getter creates its directory on demand. The class
 * also moves files, deletes files or temp files, saves bitmaps as JPEG, and writes the install
 * channel ID once to a JSON file, guarded by a preference flag. The paths are computed in static
 * initializers, so the application object must exist and offer external files when the class first
 * loads.
 */
package com.valvonor.bizhewan.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.preferences.CommonPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    private static final String SD_PATH = MyApplication.getApp().getExternalFilesDir(null).getAbsolutePath();

    private static final String IMAGE_FILE_DIR = SD_PATH + File.separator + "bizhewan" + File.separator  + "image";
    private static final String TEMP_FILE_DIR = SD_PATH + File.separator + "bizhewan" + File.separator  + "temp";
    public static final String APK_FILE_DIR = SD_PATH + File.separator + "bizhewan" + File.separator + "apk";
    public static final String APK_UPDATE_FILE_DIR = SD_PATH + File.separator + "bizhewan" + File.separator  + "update";
    /**
     * Unlike the others, this path is in shared external storage, which is why saveChannelInfo
     * checks the storage-management permission before writing there.
     */
    public static final String APK_CHANNEL_INFO_DIR = Environment.getExternalStorageDirectory().getPath() +  File.separator + "bizhewan" + File.separator  + "channelInfo";

    public static String getPath() {
        String imageFilePath = IMAGE_FILE_DIR;
        File file = new File(imageFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imageFilePath;
    }
    public static String getTempPath() {
        String tempFilePath = TEMP_FILE_DIR;
        File file = new File(tempFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return tempFilePath;
    }
    public static String getUpdatePath() {
        String updateFilePath = APK_UPDATE_FILE_DIR;
        File file = new File(updateFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return updateFilePath;
    }
    public static String getChannelPath() {
        String channelFilePath = APK_CHANNEL_INFO_DIR;
        File file = new File(channelFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return channelFilePath;
    }

    public static void scanFile(Context context, File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Moves rather than copies: the file goes into toPath under its own name, overwriting a
     * same-named file, and then the source is deleted. Returns null on I/O errors, and the source
     * is left in place because the delete comes after the transfer.
     */
    public static File copyFile(File fromFile, String toPath) {
        if (fromFile == null || toPath == null) {
            return null;
        }
        File toFile = new File(toPath, fromFile.getName());
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        FileChannel fromChannel = null, toChannel = null;
        try {
            fromChannel = new FileInputStream(fromFile).getChannel();
            toChannel = new FileOutputStream(toFile).getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
            // The result of delete is not checked.
            fromFile.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
                if (toChannel != null) {
                    toChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return toFile;
    }

    /**
     * Deletes only the regular files directly inside the directory; subdirectories and their
     * contents stay. listFiles returns null for a non-directory, and then nothing happens.
     */
    public static void deleteFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                } else {
                    if (f.exists()) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void deleteTempFiles(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                deleteTempFile(files[i]);
            }
        }
    }

    public static void deleteTempFile(File file) {
        try {
            if (file != null && file.exists()) {
                String path = file.getParent();
                // Only deletes a file whose parent path string exactly matches the temp directory;
                // files elsewhere are left alone. Calling getTempPath also creates that directory.
                if (getTempPath().equals(path)) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves as JPEG at quality 100. When isFullSize is false, the bitmap is recycled after saving,
     * so the caller must not draw it again. The bitmap is not recycled if the stream fails to
     * open.
     */
    public static void saveBitmap(Bitmap bm, File f, boolean isFullSize) {
        if (bm != null) {
            try (FileOutputStream out1 = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                if (!isFullSize) {
                    bm.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveChannelInfo(Context context, String channel_id) {
        LogUtils.i("channel_info channel_id：" + channel_id);
        if (AndroidVersionAdaptationUtil.checkHaveStorageManagePermission(context)) {
            if (channel_id != null && channel_id.length() > 0) {
                String haveSaveChannelInfoFile = CommonPreferences.getInstance().getHaveSaveChannelInfoFile();
                File file = new File(FileUtils.getChannelPath(), "channel_info.json");
                // The write is skipped only when the flag is "1" and the file still exists, so a
                // deleted file gets written again.
                if ("1".equals(haveSaveChannelInfoFile) && file.exists()) {
                    LogUtils.i("已经存过：channel_info");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Map<String, String> channelInfo = new HashMap<>();
                    channelInfo.put("channel_id", channel_id);
                    String channel_info = gson.toJson(channelInfo);
                    LogUtils.i("channel_info:" + channel_info);
                    String channelPath = FileUtils.getChannelPath();
                    File file1 = new File(channelPath, "channel_info.json");
                    try (FileOutputStream fos = new FileOutputStream(file1)) {
                        // The bytes use the platform default charset. The flag is set only if the
                        // write did not throw.
                        fos.write(channel_info.getBytes());
                        CommonPreferences.getInstance().putHaveSaveChannelInfoFile("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
