/*
 * Wraps the download table's DAO in suspend functions that each switch to the kotlinx IO
 * dispatcher before touching the database. Rows carry a status where 0 is queried as in progress
 * and 1 as finished; updateDownload moves a row to 1 once its sizes match. insertDownload is the
 * only call that takes DatabaseLock.lock, so its find-then-replace sequence cannot interleave with
 * another insert that uses the same lock.
 */
package unnamed

import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.db.daobase.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 存储操作
 */
object DownloadRepository  {

    suspend fun clearAllDownloaded(){
         withContext(Dispatchers.IO){
            DatabaseHolder.getDatabase().downloadDao().deleteDownloaded()
         }
    }

    suspend fun clearAll(){
        withContext(Dispatchers.IO){
            DatabaseHolder.getDatabase().downloadDao().deleteAll()
        }
    }

    /**
     * Returns null when no row matches the URL. Otherwise it copies the progress onto the stored
     * row and writes it back. For example, currentSize 500 and totalSize 500 set status to 1,
     * while 400 of 500 leaves the status unchanged.
     */
    suspend fun updateDownload(url: String, currentSize: Long, totalSize: Long, speedMB: Double): Unit? {
        return withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().downloadDao().findByUrl(url)?.let {
                it.currentSize = currentSize
                it.totalSize = totalSize
                it.speedMB = speedMB
                if(currentSize == totalSize){
                    it.status = 1
                }
                // Logs every progress write at error level under the DownloadRepository tag.
                LogUtil.e(
                    "DownloadRepository",
                    "url =$url currentSize=$currentSize totalSize=$totalSize speedMB=$speedMB"
                )
                DatabaseHolder.getDatabase().downloadDao().update(it)
            }
        }
    }

    /**
     * Replaces any row found by the entity's URL: it deletes the existing row and then inserts the
     * new one. The lock keeps a concurrent insert from running between the lookup and the insert.
     */
    suspend fun insertDownload(entity: DownloadEntity) {
        return withContext(Dispatchers.IO) {
            synchronized(DatabaseLock.lock) {
                val existing = DatabaseHolder.getDatabase().downloadDao()
                    .findByUrl(entity.url)
                if (existing != null) {
                    DatabaseHolder.getDatabase().downloadDao().delete(existing)
                }
                DatabaseHolder.getDatabase().downloadDao().insert(entity)
            }
        }
    }




    suspend fun queryDownloading(): List<DownloadEntity> {
        return withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().downloadDao().queryByStatus(0)
        }
    }

    suspend fun queryDownloaded(): List<DownloadEntity> {
        return withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().downloadDao().queryByStatus(1)
        }
    }
}
