/*
 * Wraps the upload DAO from DatabaseHolder and moves each call onto Dispatchers.IO. Records are
 * looked up by filePath. queryUploading reads status 0 and queryUploaded reads status 1, and the
 * progress update sets status 1 once the current size equals the total size. Only insertUpload
 * takes the shared lock, and it deletes any row for the path before inserting.
 */
package unnamed

import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.db.daobase.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UploadRepository {
    /**
     * Only insertUpload synchronizes on this object.
     */
    @Volatile
    private var lock: Any = Any()
    fun getLock() = lock

    suspend fun insertUpload(uploadRecord: UploadRecord) {
        withContext(Dispatchers.IO) {
            // Holding the lock across query, delete and insert keeps two concurrent inserts for
            // one path from both finding no row and inserting twice.
            synchronized(getLock()) {
                val existing = DatabaseHolder.getDatabase().uploadDao().queryUploadByFilePath(uploadRecord.filePath)
                if (existing!=null){
                    DatabaseHolder.getDatabase().uploadDao().delete(existing)
                }
                DatabaseHolder.getDatabase().uploadDao().insert(uploadRecord)
            }
        }
    }

    /**
     * Returns null when no record has filePath; otherwise it returns Unit, including when an
     * already finished record is left untouched.
     */
    suspend fun updateUpload(filePath: String,
                             currentSize: Long,
                             totalSize: Long,
                             speedMB:Double,
                             objectKey:String): Unit? {
        return withContext(Dispatchers.IO) {
            val record = DatabaseHolder.getDatabase().uploadDao().queryUploadByFilePath(filePath)
            if (record!=null){
                if (!record.isFinished){
                    record.currentSize = currentSize
                    record.totalSize = totalSize
                    record.speedMb = speedMB
                    record.objectKey = objectKey
                    // For example, currentSize 500 and totalSize 500 set status 1, which moves the
                    // record from queryUploading's results to queryUploaded's.
                    if (currentSize == totalSize){
                        record.status = 1
                    }
                    LogUtil.e("UploadRepository","filePath = $filePath currentSize=$currentSize totalSize=$totalSize speedMB=$speedMB")
                    DatabaseHolder.getDatabase().uploadDao().update(record)
                }
                Unit
            } else {
                null
            }
        }
    }

    suspend fun queryUploadByFilePath(filePath: String): UploadRecord? {
        return withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().queryUploadByFilePath(filePath)
        }
    }

    suspend fun deleteByFilePath(filePath: String){
        withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().deleteByFilePath(filePath)
        }
    }

    /**
     * Writes the given record as is, with no isFinished check and without the lock.
     */
    suspend fun updateUpload(uploadRecord: UploadRecord){
        withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().update(uploadRecord)
        }
    }

    suspend fun queryUploading(): List<UploadRecord> {
        return withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().queryByStatus(0)
        }
    }

    suspend fun queryUploaded(): List<UploadRecord> {
        return withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().queryByStatus(1)
        }
    }

    suspend fun clearAll() {
        withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().clearAll()
        }
    }

    suspend fun clearAllUploaded() {
        withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().uploadDao().clearAllUploaded()
        }
    }
}
