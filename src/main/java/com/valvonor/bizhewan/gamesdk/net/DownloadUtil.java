/*
 * Downloads a URL into a file asynchronously with OkHttp and reports progress, success or failure
 * to a listener through a main-looper Handler. download enqueues the request. Its callback runs on
 * an OkHttp worker thread, creates the folder and streams the body to disk in 2048-byte reads.
 * After each read it posts the progress fraction, and at the end it posts success. Any error,
 * including a non-2xx status, goes through failed, which posts onDownloadFailed. Every download
 * shares the singleton's one client and handler.
 */
package com.valvonor.bizhewan.gamesdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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
 * Downloads one file into a folder. Every listener call is made on the main thread.
 */
public class DownloadUtil {
    /**
     * Created on the first get call and then reused, so every download shares one OkHttpClient and
     * one Handler.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      file address
     * @param saveDir  folder to save into, created when missing
     * @param fileName name to save under; null takes the last segment of the url's path
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL. That happens on
        // the caller's thread before anything is enqueued, so the listener is not called.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The call failed before any response arrived, so no file was opened and null is
                // reported as the partial file.
                failed(listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                // TextUtils.isEmpty also treats "" as missing, so an empty fileName falls back to
                // the URL's name just as null does.
                String name = TextUtils.isEmpty(fileName) ? getNameFromUrl(url) : fileName;
                File file = new File(dir, name);
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                try {
                    // The status check sits inside the try. A 404 becomes an IOException such as
                    // "404:Not Found" and reaches onDownloadFailed with file null, because fos is
                    // still null.
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + ":" + response.message());
                    }
                    if (!dir.exists()) {
                        // The result of mkdirs is not checked. If the folder cannot be made, the
                        // FileOutputStream constructor throws and the failure path runs instead.
                        dir.mkdirs();
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // An unknown length (-1) reports no progress until the end.
                        if (total > 0) {
                            // For example, after reads totalling 2048 bytes of an 8192-byte body,
                            // progress is 2048 / 8192 = 0.25. The value is copied into a final
                            // local because the Runnable runs later on the main thread.
                            final float progress = sum * 1.0f / total;
                            // One Runnable is posted per read, so a large file queues many
                            // main-thread messages.
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    fos.flush();
                    final File done = file;
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(done);
                        }
                    });
                } catch (Exception e) {
                    // A non-null fos means the output file was opened, so the partial file is
                    // reported; otherwise null is passed.
                    failed(listener, fos != null ? file : null, e);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Closing the response in finally releases the connection on every path,
                    // including the non-success throw.
                    response.close();
                }
            }
        });
    }

    /**
     * Every failure path goes through here, so onDownloadFailed always runs on the main thread.
     */
    private void failed(final OnDownloadListener listener, final File file, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(file, e);
            }
        });
    }

    /**
     * E.g. "http://h/files/app.apk?v=2" gives "app.apk".
     */
    private String getNameFromUrl(String url) {
        // Only the query is stripped. A '#' fragment stays in the name, and a URL ending in '/'
        // yields an empty name.
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度，0 到 1
         */
        void onDownloading(float progress);

        /**
         * 下载失败；file 为已写入的部分文件，尚未创建时为 null
         */
        void onDownloadFailed(File file, Exception e);
    }
}
