/*
 * Wraps a found object together with the path that led to it, and precomputes a depth and two path
 * strings from that path. Both path strings start at "this" and append each PathItem's text,
 * putting a dot only before FIELD items. For http(s) string objects, mediaInfo is filled on its
 * first read through a blocking call into MediaDetector. A direct call to asyncGetUrlMediaCategory
 * also fills it, and it stores its result too.
 */
package com.jallenia.ad.gether.tool

import kotlinx.coroutines.runBlocking

data class FindItem(
    val obj:Any,
    val fieldPath: List<PathItem>?=null,
){
    // 首次读取且 obj 为 http(s) 链接时同步检测媒体类型
    var mediaInfo: MediaInfo? = null
        get() {
            // For non-URL objects the field stays null, so each read re-checks isHttpUrl and
            // returns null without any network access.
            if (field == null && isHttpUrl()) {
                // Blocks the reading thread until the HEAD request or the suffix fallback
                // finishes.
                field = syncGetUrlMediaCategory()
            }
            return field
        }
        private set

    /**
     * A null path gives depth 0, the same as an empty list.
     */
    val depth: Int = fieldPath?.size ?:0

    /**
     * Built from fieldPath, which is already set at this point because properties initialise in
     * declaration order. For example, a FIELD item "a" followed by an item "b" of another type
     * gives "this.ab".
     */
    val simplePath: String = getSimplePathInner()


    val pathWithDeclaringCls: String = getPathWithDeclaringClsInner()

    private fun getPathWithDeclaringClsInner(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("this")
        fieldPath?.forEach { item ->
            if(item.type == RefType.FIELD){
                stringBuilder.append(".")
            }
            stringBuilder.append(item.pathWithDeclaringCls)
        }
        return stringBuilder.toString()
    }

    private fun getSimplePathInner(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("this")
        fieldPath?.forEach { item ->
            if(item.type == RefType.FIELD){
                stringBuilder.append(".")
            }
            stringBuilder.append(item.simplePath)
        }
        return stringBuilder.toString()
    }

    fun isHttpUrl(): Boolean {
        return obj is String && (obj.startsWith("http://") || obj.startsWith("https://"))
    }

    fun syncGetUrlMediaCategory():MediaInfo{
        return runBlocking {
            asyncGetUrlMediaCategory()
        }
    }

    suspend fun asyncGetUrlMediaCategory(): MediaInfo {
        // A non-URL object gets an ERROR result instead of an exception, and that result is still
        // cached.
        val info:MediaInfo = if(!isHttpUrl()){
            AdParserLog.e("getUrlMediaCategory: obj is not String")
            MediaInfo(MediaCategory.ERROR,"Not url","")
        }else {
            MediaDetector.detectMediaType(obj as String)
        }
        // Storing the result here stops the getter from running detection again.
        mediaInfo = info
        return info
    }
}
