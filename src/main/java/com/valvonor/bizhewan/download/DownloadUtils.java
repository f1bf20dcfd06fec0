/*
 * Static wrappers around FileDownloader that look up a download by the id it derives from the URL
 * and save path, so a given pair maps to one id. getDownloadStatus passes the URL and path
 * directly instead of the id.
 */
package com.valvonor.bizhewan.download;

import com.valvonor.bizhewan.db.table.DownloadHistory;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class DownloadUtils {

    private static int generateId(final String url, final String path) {
        return FileDownloadUtils.generateId(url, path);
    }

    public static long getSoFar(String downloadUrl, String savePath) {
        return FileDownloader.getImpl().getSoFar(generateId(downloadUrl, savePath));
    }

    public static long getTotal(String downloadUrl, String savePath) {
        return FileDownloader.getImpl().getTotal(generateId(downloadUrl, savePath));
    }

    public static int getDownloadStatus(String downloadUrl, String savePath) {
        return FileDownloader.getImpl().getStatus(downloadUrl, savePath);
    }

    /**
     * Clears the downloader's record for the history's URL and path, passing the save path along.
     */
    public static void clear(DownloadHistory history) {
        FileDownloader.getImpl().clear(generateId(history.downloadUrl, history.savePath), history.savePath);
    }

}
