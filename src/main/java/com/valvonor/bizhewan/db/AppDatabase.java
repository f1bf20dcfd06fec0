/*
 * Process-wide Room database for download history, built once from the application context, which
 * exposes its single DAO.
 */
package com.valvonor.bizhewan.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valvonor.bizhewan.db.dao.DownloadHistoryDao;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public abstract DownloadHistoryDao downloadHistoryDao();

    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps no activity alive, and queries are allowed on
                    // the main thread. On a version change, tables are dropped and recreated
                    // instead of migrated, so any stored history is lost.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                            "download_history_db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
