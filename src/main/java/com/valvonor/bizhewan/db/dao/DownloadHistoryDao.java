/*
 * Declares the SQL operations on the download_history table: an insert that replaces on conflict,
 * three status updates and a reset keyed by downloadUrl, a delete keyed by packageId, a list of
 * all rows and a lookup of one row by packageId.
 */
package com.valvonor.bizhewan.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valvonor.bizhewan.db.table.DownloadHistory;

import java.util.List;

@Dao
public interface DownloadHistoryDao {
    /**
     * On a constraint conflict the existing row is replaced by this one, so inserting the same key
     * again overwrites it rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadHistory downloadHistory);


    /**
     * Changes every row whose downloadUrl equals url; an unknown url changes nothing.
     */
    @Query("UPDATE download_history SET downloadStatus = :status, progress = :progress WHERE downloadUrl = :url")
    void updateStatusAndProgress(String url, int status, int progress);

    @Query("UPDATE download_history SET downloadStatus = :status WHERE downloadUrl = :url")
    void updateStatusAndProgress(String url, int status);

    @Query("UPDATE download_history SET downloadStatus = :status, progress = :progress,soFarBytes =:soFarBytes,totalBytes = :totalBytes WHERE downloadUrl = :url")
    void updateStatusAndProgress(String url, int status, int progress, int soFarBytes, int totalBytes);

    @Query("DELETE FROM download_history WHERE packageId = :packageId")
    void deleteInfo(int packageId);

    /**
     * Leaves totalBytes untouched, unlike the five-argument update.
     */
    @Query("UPDATE download_history SET savePath = :savePath, downloadStatus = :status, progress = :progress,soFarBytes =:soFarBytes WHERE downloadUrl = :url")
    void resetDownData(String url, String savePath, int status, int progress, long soFarBytes);


    @Query("SELECT * FROM download_history ORDER BY createTime DESC")
    List<DownloadHistory> getAllDownloadHistory();

    /**
     * Returns a single row, or null when none match.
     */
    @Query("SELECT * FROM download_history WHERE :packageId = packageId")
    DownloadHistory getHistoryByPackageId(int packageId);
}
