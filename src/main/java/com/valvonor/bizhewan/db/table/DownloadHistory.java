/*
 * Plain record of one download: game and package ids, creation time, status, progress and byte
 * counts, display data, URL and save path.
 */
package com.valvonor.bizhewan.db.table;

public class DownloadHistory {

    public int gameId;
    public int packageId;
    public long createTime;
    public int downloadStatus;
    public int progress;
    public long soFarBytes;
    public long totalBytes;
    public String gameName;
    public String packageName;
    public String icon;
    public String downloadUrl;
    public String savePath;
    public int apkSize;

}
