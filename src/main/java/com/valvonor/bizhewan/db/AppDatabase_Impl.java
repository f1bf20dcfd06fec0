/*
 * Implements AppDatabase for Room. createOpenHelper wires a RoomOpenHelper whose delegate creates,
 * drops and validates the single download_history table at schema version 1, then passes that
 * callback to the configured SQLite helper factory. The invalidation tracker observes that table.
 * clearAllTables empties it, and downloadHistoryDao lazily builds one DownloadHistoryDao_Impl
 * bound to this database.
 */
package com.valvonor.bizhewan.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valvonor.bizhewan.db.dao.DownloadHistoryDao;
import com.valvonor.bizhewan.db.dao.DownloadHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile DownloadHistoryDao _downloadHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) gives the schema version. The two strings after the delegate are the identity
    // hash and the legacy hash, which RoomOpenHelper compares with room_master_table on open to
    // detect a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // packageId is the primary key, so a second row with the same packageId conflicts with the
        // first. Integer columns are NOT NULL, and text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_history` (`packageId` INTEGER NOT NULL, `gameId` INTEGER NOT NULL, `downloadUrl` TEXT, `icon` TEXT, `packageName` TEXT, `gameName` TEXT, `savePath` TEXT, `downloadStatus` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `apkSize` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `soFarBytes` INTEGER NOT NULL, PRIMARY KEY(`packageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity so that a later open can compare it with the hash given to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"397d4762210ea949fd070cb108a45688\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `download_history`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds any callbacks added through the database builder and may be null when
        // none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker works on the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape mirrors the CREATE TABLE statement: the boolean means NOT NULL, and
        // the last argument is the primary-key position, which is 1 for packageId and 0 for every
        // other column.
        final HashMap<String, TableInfo.Column> _columnsDownloadHistory = new HashMap<String, TableInfo.Column>(13);
        _columnsDownloadHistory.put("packageId", new TableInfo.Column("packageId", "INTEGER", true, 1));
        _columnsDownloadHistory.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0));
        _columnsDownloadHistory.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
        _columnsDownloadHistory.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsDownloadHistory.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsDownloadHistory.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0));
        _columnsDownloadHistory.put("savePath", new TableInfo.Column("savePath", "TEXT", false, 0));
        _columnsDownloadHistory.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0));
        _columnsDownloadHistory.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsDownloadHistory.put("apkSize", new TableInfo.Column("apkSize", "INTEGER", true, 0));
        _columnsDownloadHistory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsDownloadHistory.put("totalBytes", new TableInfo.Column("totalBytes", "INTEGER", true, 0));
        _columnsDownloadHistory.put("soFarBytes", new TableInfo.Column("soFarBytes", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadHistory = new TableInfo("download_history", _columnsDownloadHistory, _foreignKeysDownloadHistory, _indicesDownloadHistory);
        final TableInfo _existingDownloadHistory = TableInfo.read(_db, "download_history");
        // Any difference in columns, types, nullability, foreign keys or indices fails the open,
        // and the message prints both the expected and the found schema.
        if (!_infoDownloadHistory.equals(_existingDownloadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle download_history(com.valvonor.bizhewan.db.table.DownloadHistory).\n"
                  + " Expected:\n" + _infoDownloadHistory + "\n"
                  + " Found:\n" + _existingDownloadHistory);
        }
      }
    }, "397d4762210ea949fd070cb108a45688", "0897500aa84f650f94e143dfbee1eb6a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the table names whose changes the tracker reports to observers.
    return new InvalidationTracker(this, "download_history");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though this database otherwise allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM reclaim the freed space.
      // VACUUM runs only outside a transaction, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadHistoryDao downloadHistoryDao() {
    // Lazy double-checked creation on this database's monitor, so concurrent callers share a
    // single DAO instance.
    if (_downloadHistoryDao != null) {
      return _downloadHistoryDao;
    } else {
      synchronized(this) {
        if(_downloadHistoryDao == null) {
          _downloadHistoryDao = new DownloadHistoryDao_Impl(this);
        }
        return _downloadHistoryDao;
      }
    }
  }
}
