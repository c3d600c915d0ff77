/*
 * Room entity for one download row in download_table; status, sizes and speed are vars so a stored
 * row can be updated as the download runs.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id sits outside the constructor, so equals, hashCode and copy ignore it; its default 0 lets Room
 * generate the key on insert.
 */
@Entity(tableName = "download_table")
// 文件下载数据库对象
data class DownloadEntity(
    // 文件名称
    @ColumnInfo(name = "file_name") val fileName: String,

    // 文件路径
    @ColumnInfo(name = "file_path") val filePath: String,

    // 创建日期
    @ColumnInfo(name = "created_time") val createdTime: Long,

    // 下载状态
    @ColumnInfo(name = "status") var status: Int,

    // 已下载大小
    @ColumnInfo(name = "current_size") var currentSize: Long,

    // 总下载大小
    @ColumnInfo(name = "total_size") var totalSize: Long,

    // 文件大小
    @ColumnInfo(name = "file_size") val fileSize: Long,

    // 下载链接
    @ColumnInfo(name = "url") val url: String,

    // 下载速度
    @ColumnInfo(name = "speed_mb") var speedMB: Double,

    ) {
    // 主键自增字段
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
}
