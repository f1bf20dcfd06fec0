/*
 * One shared instance holds an OkHttpClient and a Handler on the main looper. download resolves
 * the target file, then enqueues the request so the transfer runs on OkHttp's thread. The body is
 * streamed in 2048-byte chunks, with each progress step posted to the Handler, and one final
 * success or failure call follows.
 */
package com.valvonor.bizhewan.net.down;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL to a file over OkHttp. The listener is called on the main thread: progress
 * as a fraction 0..1, then success with the file, or failure with the (possibly partial) file.
 */
public class DownloadUtil {

    /**
     * volatile with double-checked locking in get means only one instance, with one client, is
     * ever built.
     */
    private static volatile DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    private final Handler mDelivery;

    private DownloadUtil() {
        // A plain client with default settings, created for this class alone.
        okHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            synchronized (DownloadUtil.class) {
                if (downloadUtil == null) {
                    downloadUtil = new DownloadUtil();
                }
            }
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存目录
     * @param fileName 文件名，为空时取 url 的最后一段
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, String fileName, final OnDownloadListener listener) {
        if (fileName == null || fileName.length() == 0) {
            fileName = Uri.parse(url).getLastPathSegment();
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // If the directory still does not exist after this, opening the output stream fails
            // and the listener gets onDownloadFailed.
            dir.mkdirs();
        }
        final File file = new File(dir, fileName);
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and every listener call arrives later through mDelivery.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(listener, file, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The body is never read on this path, so the response is closed here to free
                    // the connection.
                    response.close();
                    sendFailed(listener, file, new IOException("HTTP " + response.code()));
                    return;
                }
                byte[] buf = new byte[2048];
                int len;
                // contentLength is -1 when the server sends no length; in that case no progress is
                // posted, only the final result.
                long total = response.body().contentLength();
                long sum = 0;
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // This is the fraction of bytes received so far; for example, 512000
                            // of 2048000 gives 0.25. It is held in a final local so the posted
                            // Runnable can capture it.
                            final float progress = sum * 1.0f / total;
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    // The file may already hold part of the body, and it is passed as it is to
                    // onDownloadFailed.
                    sendFailed(listener, file, e);
                    return;
                } finally {
                    // finally closes the response on both paths, after try-with-resources has
                    // already closed the two streams.
                    response.close();
                }
                // This is posted after every progress post, so the Handler's queue delivers
                // success last.
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file);
                    }
                });
            }
        });
    }

    private void sendFailed(final OnDownloadListener listener, final File file, final Exception e) {
        // Failure is also delivered on the main thread, like the other two callbacks.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(file, e);
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度 0..1
         */
        void onDownloading(float progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(File file, Exception e);
    }
}
