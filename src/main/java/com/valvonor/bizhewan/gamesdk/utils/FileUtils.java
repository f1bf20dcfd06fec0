/*
 * Provides file helpers: copying a file into a folder and then deleting the source, deleting the
 * plain files in a folder, saving a bitmap as JPEG, and asking the media scanner to index a file.
 * getPath and getUpdatePath build fixed subfolders under getBasePath and create them when missing.
 * getChannelIdFromFile reads a channel id from a JSON file in shared storage, but only when the
 * needed storage permission is already granted. All members are static and share no mutable state.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.json.JSONObject;

/**
 * 文件操作工具类
 */

public class FileUtils {
    // 通知媒体库扫描该文件
    public static void scanFile(Context context, File file) {
        // Broadcasts a scan request for the file's URI and returns without waiting for the scan.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 复制一个文件得到一个新的文件，复制后删除旧的文件
     *
     * @param oldfile 旧的文件
     * @param newPath 新的文件存放的文件夹
     * @return 新的文件，失败返回null
     */
    public static File copyFile(File oldfile, String newPath) {
        // Null input returns null before touching disk. The copy keeps the old name, so copying
        // /a/x.jpg into /b gives /b/x.jpg and overwrites any file already there.
        if (oldfile == null || newPath == null) {
            return null;
        }
        File newFile = new File(newPath, oldfile.getName());
        // Missing parent folders are created first, because opening the output stream in a missing
        // folder throws FileNotFoundException.
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(oldfile).getChannel();
            out = new FileOutputStream(newFile).getChannel();
            // The copy runs from offset 0 for the channel's size. The source is deleted only after
            // transferTo returns without exception, so on an IOException the old file remains and
            // null is returned.
            in.transferTo(0, in.size(), out);
            oldfile.delete();
            return newFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each channel is null-checked here because either open may have failed before it was
            // assigned.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除目录下的所有文件
     */
    public static void deleteFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only plain files directly inside the folder are removed; subfolders and their
                // contents are skipped. A null listFiles result, for a non-folder or an unreadable
                // one, does nothing.
                if (f.isDirectory() || !f.exists()) {
                } else {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * @param recycled 保存后是否保留bitmap，false则被回收
     */
    public static void saveBitmap(Bitmap bitmap, File file, boolean recycled) {
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The bitmap is recycled when the flag is false and kept when it is true. It is
                // written at JPEG quality 100, and try-with-resources closes the stream.
                if (!recycled) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取图片下载保存地址
     */
    private static final String IMAGE_FILE_DIR = "bizhesdk" + File.separator + "image";

    public static String getPath(Context context) {
        // Builds <base>/bizhesdk/image, creating it if absent, and returns it without a trailing
        // separator.
        String filePath = getBasePath(context) + File.separator + IMAGE_FILE_DIR;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    public static String getBasePath(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    /**
     * 获取apk下载保存地址
     */
    public static final String APK_SDK_UPDATE_FILE_DIR = "bizhesdk" + File.separator + "update";

    public static String getUpdatePath(Context context) {
        String apkPath = getBasePath(context) + File.separator + APK_SDK_UPDATE_FILE_DIR;
        File file = new File(apkPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return apkPath;
    }

    /**
     * Computed once at class load from the shared external storage root, outside the app's own
     * folders, which is why the reader below checks storage permission.
     */
    public static final String APK_CHANNEL_INFO_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "bizhewan" + File.separator + "channelInfo";

    public static String getChannelIdFromFile(Context mContext) {
        String channelId = "";
        int sdkTarget = mContext.getApplicationInfo().targetSdkVersion;
        String[] perssions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Apps targeting API 30 (R) or later check all-files access. Lower targets check both
        // legacy read and write permissions, and isGranted must report the whole set as granted.
        if (sdkTarget >= Build.VERSION_CODES.R) {
            perssions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        }
        boolean perm = XXPermissions.isGranted(mContext, perssions);
        if (perm) {
            try {
                File file = new File(APK_CHANNEL_INFO_DIR + File.separator + "channel_info.json");
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    StringBuffer fileContent = new StringBuffer("");
                    byte[] buffer = new byte[1024];
                    int n = 0;
                    // Reads in 1024-byte chunks until read returns -1, decoding each chunk with
                    // the platform default charset.
                    while ((n = fis.read(buffer)) > 0) {
                        fileContent.append(new String(buffer, 0, n));
                    }
                    fis.close();

                    String json = fileContent.toString();
                    if (json != null) {
                        JSONObject object = new JSONObject(json);
                        // Only a top-level channel_id key is used, so {"channel_id":"42"} yields
                        // "42". A missing permission, a missing file, an absent key or any
                        // exception leaves the empty string.
                        if (object.has("channel_id")) {
                            channelId = object.getString("channel_id");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("channel_info from file --> channel_id:" + channelId);
        return channelId;
    }
}
