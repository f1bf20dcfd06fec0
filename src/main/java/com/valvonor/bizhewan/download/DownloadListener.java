/*
 * Callbacks for UI observers of a download: byte progress and completion.
 */
package com.valvonor.bizhewan.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadListener {

    void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void completed(BaseDownloadTask task);
}
