/*
 * Carries out each DownloadHistoryDao operation against a RoomDatabase using parameterized SQLite
 * statements. The constructor builds one insertion adapter and five reusable statements, each
 * holding the SQL text for one method. Each write method acquires its statement, binds arguments
 * in the order of the '?' markers, runs it inside a transaction and releases it afterward. The two
 * reads each build a one-off RoomSQLiteQuery, walk the returned Cursor and copy each column into a
 * DownloadHistory by name. They then close the cursor and release the query.
 */
package com.valvonor.bizhewan.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvonor.bizhewan.db.table.DownloadHistory;

import java.util.ArrayList;
import java.util.List;

public final class DownloadHistoryDao_Impl implements DownloadHistoryDao {
   /**
    * Every statement and query below is bound to this database, and each write opens and ends its
    * own transaction on it.
    */
   private final RoomDatabase __db;
   /**
    * Turns a DownloadHistory into one INSERT OR REPLACE row, binding its thirteen fields by
    * position.
    */
   private final EntityInsertionAdapter __insertionAdapterOfDownloadHistory;
   /**
    * Each SharedSQLiteStatement is acquired for one call and handed back in a finally block, so
    * the next call can reuse the compiled statement.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateStatusAndProgress;
   private final SharedSQLiteStatement __preparedStmtOfUpdateStatusAndProgress_1;
   private final SharedSQLiteStatement __preparedStmtOfUpdateStatusAndProgress_2;
   private final SharedSQLiteStatement __preparedStmtOfDeleteInfo;
   private final SharedSQLiteStatement __preparedStmtOfResetDownData;

   public DownloadHistoryDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // The column list and the bind positions must stay in the same order: position 3 is
      // downloadUrl and 13 is soFarBytes, so adding a column means renumbering in both places.
      this.__insertionAdapterOfDownloadHistory = new EntityInsertionAdapter<DownloadHistory>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `download_history`(`packageId`,`gameId`,`downloadUrl`,`icon`,`packageName`,`gameName`,`savePath`,`downloadStatus`,`progress`,`apkSize`,`createTime`,`totalBytes`,`soFarBytes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Nullable string fields bind SQL NULL when null, since bindString does not accept a null
         // value.
         public void bind(SupportSQLiteStatement stmt, DownloadHistory value) {
            stmt.bindLong(1, value.packageId);
            stmt.bindLong(2, value.gameId);
            if (value.downloadUrl == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.downloadUrl);
            }

            if (value.icon == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.icon);
            }

            if (value.packageName == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.packageName);
            }

            if (value.gameName == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.gameName);
            }

            if (value.savePath == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.savePath);
            }

            // Numeric fields are all bound through bindLong; int fields such as downloadStatus are
            // widened without loss.
            stmt.bindLong(8, value.downloadStatus);
            stmt.bindLong(9, value.progress);
            stmt.bindLong(10, value.apkSize);
            stmt.bindLong(11, value.createTime);
            stmt.bindLong(12, value.totalBytes);
            stmt.bindLong(13, value.soFarBytes);
         }
      };
      // Each of these statements matches one interface method by its SQL text. The suffix only
      // tells apart the three updateStatusAndProgress overloads: none for status and progress, _1
      // for status only, _2 for status, progress and byte counts.
      this.__preparedStmtOfUpdateStatusAndProgress = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE download_history SET downloadStatus = ?, progress = ? WHERE downloadUrl = ?";
         }
      };
      this.__preparedStmtOfUpdateStatusAndProgress_1 = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE download_history SET downloadStatus = ? WHERE downloadUrl = ?";
         }
      };
      this.__preparedStmtOfUpdateStatusAndProgress_2 = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE download_history SET downloadStatus = ?, progress = ?,soFarBytes =?,totalBytes = ? WHERE downloadUrl = ?";
         }
      };
      this.__preparedStmtOfDeleteInfo = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM download_history WHERE packageId = ?";
         }
      };
      this.__preparedStmtOfResetDownData = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE download_history SET savePath = ?, downloadStatus = ?, progress = ?,soFarBytes =? WHERE downloadUrl = ?";
         }
      };
   }

   /**
    * Runs the insert in its own transaction. It is marked successful only after the insert
    * returns, so an exception skips that step and endTransaction rolls the write back.
    */
   public void insert(DownloadHistory downloadHistory) {
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfDownloadHistory.insert(downloadHistory);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Binds status to position 1, progress to 2 and url to 3, matching the order of '?' in the
    * UPDATE text.
    */
   public void updateStatusAndProgress(String url, int status, int progress) {
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatusAndProgress.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.bindLong(1, status);
         _stmt.bindLong(2, progress);
         // A null url binds NULL, and since downloadUrl = NULL is never true in SQL, the update
         // then touches no rows.
         if (url == null) {
            _stmt.bindNull(3);
         } else {
            _stmt.bindString(3, url);
         }

         // Affects every row with this downloadUrl; zero matches is not an error.
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // The release sits in the finally block after endTransaction, so the statement is
         // returned even when binding or execution throws.
         this.__preparedStmtOfUpdateStatusAndProgress.release(_stmt);
      }

   }

   /**
    * Same pattern with two parameters: status at 1, url at 2; progress keeps its stored value.
    */
   public void updateStatusAndProgress(String url, int status) {
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatusAndProgress_1.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.bindLong(1, status);
         if (url == null) {
            _stmt.bindNull(2);
         } else {
            _stmt.bindString(2, url);
         }

         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfUpdateStatusAndProgress_1.release(_stmt);
      }

   }

   /**
    * soFarBytes and totalBytes arrive as int while the entity holds them as long; they are widened
    * when bound to positions 3 and 4.
    */
   public void updateStatusAndProgress(String url, int status, int progress, int soFarBytes, int totalBytes) {
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatusAndProgress_2.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.bindLong(1, status);
         _stmt.bindLong(2, progress);
         _stmt.bindLong(3, soFarBytes);
         _stmt.bindLong(4, totalBytes);
         if (url == null) {
            _stmt.bindNull(5);
         } else {
            _stmt.bindString(5, url);
         }

         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfUpdateStatusAndProgress_2.release(_stmt);
      }

   }

   /**
    * Removes every row with this packageId; a packageId with no row leaves the table unchanged.
    */
   public void deleteInfo(int packageId) {
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteInfo.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.bindLong(1, packageId);
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteInfo.release(_stmt);
      }

   }

   /**
    * Parameter order differs from the SQL: savePath binds first and url last, at position 5.
    * totalBytes is not in the SET list, so a reset keeps the previous total.
    */
   public void resetDownData(String url, String savePath, int status, int progress, long soFarBytes) {
      SupportSQLiteStatement _stmt = this.__preparedStmtOfResetDownData.acquire();
      this.__db.beginTransaction();

      try {
         if (savePath == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindString(1, savePath);
         }

         _stmt.bindLong(2, status);
         _stmt.bindLong(3, progress);
         _stmt.bindLong(4, soFarBytes);
         if (url == null) {
            _stmt.bindNull(5);
         } else {
            _stmt.bindString(5, url);
         }

         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfResetDownData.release(_stmt);
      }

   }

   /**
    * The query takes no arguments, hence the 0 passed to acquire.
    */
   public List<DownloadHistory> getAllDownloadHistory() {
      String _sql = "SELECT * FROM download_history ORDER BY createTime DESC";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      Cursor _cursor = this.__db.query(_statement);

      List<DownloadHistory> _list;
      try {
         // Column indexes are looked up once by name before the loop, so the mapping does not
         // depend on the table's column order. A missing column makes getColumnIndexOrThrow throw
         // IllegalArgumentException.
         int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
         int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
         int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
         int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
         int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
         int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
         int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("savePath");
         int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
         int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
         int _cursorIndexOfApkSize = _cursor.getColumnIndexOrThrow("apkSize");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfTotalBytes = _cursor.getColumnIndexOrThrow("totalBytes");
         int _cursorIndexOfSoFarBytes = _cursor.getColumnIndexOrThrow("soFarBytes");
         // Sized to the row count up front; an empty table yields an empty list, never null.
         List<DownloadHistory> _result = new ArrayList<>(_cursor.getCount());

         // Rows arrive newest createTime first, and the list keeps that order.
         while(_cursor.moveToNext()) {
            DownloadHistory _item = new DownloadHistory();
            _item.packageId = _cursor.getInt(_cursorIndexOfPackageId);
            _item.gameId = _cursor.getInt(_cursorIndexOfGameId);
            _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.icon = _cursor.getString(_cursorIndexOfIcon);
            _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.gameName = _cursor.getString(_cursorIndexOfGameName);
            _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
            _item.downloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.progress = _cursor.getInt(_cursorIndexOfProgress);
            _item.apkSize = _cursor.getInt(_cursorIndexOfApkSize);
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
            _item.soFarBytes = _cursor.getLong(_cursorIndexOfSoFarBytes);
            _result.add(_item);
         }

         _list = _result;
      } finally {
         // The cursor is closed and the query released even if reading a column throws, so the
         // pooled query object is returned in every case.
         _cursor.close();
         _statement.release();
      }

      return _list;
   }

   /**
    * Binds packageId as the single argument; the SQL compares it with the column in reversed
    * order, which matches the same rows as packageId = ?.
    */
   public DownloadHistory getHistoryByPackageId(int packageId) {
      String _sql = "SELECT * FROM download_history WHERE ? = packageId";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, packageId);
      Cursor _cursor = this.__db.query(_statement);

      DownloadHistory _history;
      try {
         int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
         int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
         int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
         int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
         int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
         int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
         int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("savePath");
         int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
         int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
         int _cursorIndexOfApkSize = _cursor.getColumnIndexOrThrow("apkSize");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfTotalBytes = _cursor.getColumnIndexOrThrow("totalBytes");
         int _cursorIndexOfSoFarBytes = _cursor.getColumnIndexOrThrow("soFarBytes");
         DownloadHistory _result;
         // Only the first row is read. If several rows share the packageId, which one comes first
         // is not fixed, because the query has no ORDER BY.
         if (_cursor.moveToFirst()) {
            _result = new DownloadHistory();
            _result.packageId = _cursor.getInt(_cursorIndexOfPackageId);
            _result.gameId = _cursor.getInt(_cursorIndexOfGameId);
            _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            _result.icon = _cursor.getString(_cursorIndexOfIcon);
            _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
            _result.gameName = _cursor.getString(_cursorIndexOfGameName);
            _result.savePath = _cursor.getString(_cursorIndexOfSavePath);
            _result.downloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _result.progress = _cursor.getInt(_cursorIndexOfProgress);
            _result.apkSize = _cursor.getInt(_cursorIndexOfApkSize);
            _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
            _result.soFarBytes = _cursor.getLong(_cursorIndexOfSoFarBytes);
         } else {
            // No matching row gives null, so callers must check the result before using it.
            _result = null;
         }

         _history = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _history;
   }
}
