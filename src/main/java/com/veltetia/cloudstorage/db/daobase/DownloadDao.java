package com.veltetia.cloudstorage.db.daobase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import java.util.List;
import unnamed.DownloadEntity;

/** Download records, keyed by url; status 1 is finished. */
@Dao
public interface DownloadDao {
    @Query("SELECT * FROM download_table WHERE url = :url LIMIT 1")
    DownloadEntity findByUrl(String url);

    @Insert
    void insert(DownloadEntity entity);

    @Update
    void update(DownloadEntity entity);

    @Delete
    void delete(DownloadEntity entity);

    @Query("SELECT * FROM download_table WHERE status = :status ORDER BY created_time DESC")
    List<DownloadEntity> queryByStatus(int status);

    @Query("DELETE FROM download_table WHERE status = :status")
    void deleteByStatus(int status);

    default void deleteDownloaded() {
        deleteByStatus(1);
    }

    @Query("DELETE FROM download_table")
    void deleteAll();
}
