/*
 * One detection result: category, MIME type, and subtype or extension.
 */
package com.jallenia.ad.gether.tool

data class MediaInfo(
    val category: MediaCategory, // 主要类型
    val mimeType:String, // MIME类型
    val format:String // 具体格式
)
