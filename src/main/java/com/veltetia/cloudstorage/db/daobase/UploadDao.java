package com.veltetia.cloudstorage.db.daobase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import java.util.List;
import unnamed.UploadRecord;

/** Upload records, keyed by filePath (the picked file's uri); status 1 is finished. */
@Dao
public interface UploadDao {
    @Query("SELECT * FROM upload_table WHERE file_path = :filePath LIMIT 1")
    UploadRecord queryUploadByFilePath(String filePath);

    @Insert
    void insert(UploadRecord record);

    @Update
    void update(UploadRecord record);

    @Delete
    void delete(UploadRecord record);

    @Query("DELETE FROM upload_table WHERE file_path = :filePath")
    void deleteByFilePath(String filePath);

    @Query("SELECT * FROM upload_table WHERE status = :status ORDER BY created_time DESC")
    List<UploadRecord> queryByStatus(int status);

    @Query("DELETE FROM upload_table")
    void clearAll();

    @Query("DELETE FROM upload_table WHERE status = :status")
    void deleteByStatus(int status);

    default void clearAllUploaded() {
        deleteByStatus(1);
    }
}
