package com.veltetia.cloudstorage.db.daobase;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import com.jallenia.base.util.Utils;
import unnamed.DownloadEntity;
import unnamed.UploadRecord;

/** The app's one Room database: the upload and download records. */
@Database(entities = {UploadRecord.class, DownloadEntity.class}, version = 1, exportSchema = false)
public abstract class DatabaseHolder extends RoomDatabase {
    private static DatabaseHolder database;

    public abstract UploadDao uploadDao();

    public abstract DownloadDao downloadDao();

    public static synchronized DatabaseHolder getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(Utils.INSTANCE.getApp(), DatabaseHolder.class, "cloud_storage.db").build();
        }
        return database;
    }
}
