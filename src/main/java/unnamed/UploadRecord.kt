package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps this class to upload_table, built like DownloadEntity; filePath holds the picked
 * file's uri string and is the record's key. Status 0 is uploading, 1 finished.
 */
@Entity(tableName = "upload_table")
data class UploadRecord(
    @ColumnInfo(name = "file_name") val fileName: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "created_time") val createdTime: Long,
    @ColumnInfo(name = "status") var status: Int,
    @ColumnInfo(name = "current_size") var currentSize: Long,
    @ColumnInfo(name = "total_size") var totalSize: Long,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "speed_mb") var speedMb: Double,
    @ColumnInfo(name = "object_key") var objectKey: String,
    @ColumnInfo(name = "oss_path") val ossPath: String,
    @ColumnInfo(name = "paused") var paused: Boolean,
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    val isFinished: Boolean
        get() = status == 1
}
