/*
 * Sorts a URL into a MediaCategory by sending a HEAD request and reading the response's
 * Content-Type, with a guess from the file extension as a fallback. detectMediaType runs on the IO
 * dispatcher. A malformed URL or a failed call returns ERROR with the exception class and message.
 * A successful response with a usable type is mapped by mimeToMediaInfo, and any other response
 * goes to guessBySuffix. detectMediaTypes runs one detection per URL at the same time, and every
 * call shares a single client with fixed timeouts.
 */
package com.jallenia.ad.gether.tool

import java.net.URLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object MediaDetector {
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .build()

    private const val TAG = "MediaCategory"

    /** 用 HEAD 请求检测 URL 的媒体类型，出错时返回 ERROR 类型 */
    suspend fun detectMediaType(url: String): MediaInfo = withContext(Dispatchers.IO) {
        // Long URLs are logged as their first 100 characters, then "***", then their last 100
        // characters, so a 300-character URL is logged as 203 characters.
        val logDebugUrl = if (url.length > 200) url.substring(0, 100)+"***"+url.substring(url.length - 100) else url
        AdParserLog.logDebug("detectMediaType: url:$logDebugUrl")

        val request = try {
            // OkHttp's url() throws on malformed or non-http(s) URLs, so the build is guarded and
            // the method returns ERROR without making any request.
            Request.Builder().url(url).head().build()
        } catch (e: Throwable) {
            AdParserLog.logDebug("detectMediaType:$logDebugUrl err", e)
           return@withContext MediaInfo(MediaCategory.ERROR,"err:${e::class.java.name} msg:${e.message}","")
        }
        val mimeFromHeader = try {
            // An error answer's type is its error page's, so only a successful one is read.
            client.newCall(request).execute().use { resp -> if (resp.isSuccessful) extractMime(resp) else null }
        } catch (e: Exception) {
            // Timeouts and connection failures end here with ERROR, and the suffix fallback is
            // skipped.
            AdParserLog.logDebug("detectMediaType:$logDebugUrl err", e)
            return@withContext MediaInfo(MediaCategory.ERROR,"err:${e::class.java.name} msg:${e.message}","")
        }
        if (mimeFromHeader != null) {
            AdParserLog.logDebug("detectMediaType: url:$logDebugUrl mimeFromHeader:$mimeFromHeader")
            return@withContext mimeToMediaInfo(mimeFromHeader)
        }
        // 后备：根据文件后缀猜
        guessBySuffix(url)
    }

    /** 批量并发检测 */
    suspend fun detectMediaTypes(urls: List<String>): List<MediaInfo> = coroutineScope {
        // awaitAll returns the results in the same order as the input URLs, and an empty list
        // gives an empty result.
        urls.map { url -> async(Dispatchers.IO) { detectMediaType(url) } }.awaitAll()
    }

    /** 从响应头提取纯 MIME，去掉 ;charset=.. 等参数 */
    private fun extractMime(response: Response): String? {
        val ct = response.header("Content-Type") ?: return null
        // For example, "Text/HTML; charset=UTF-8" becomes "text/html". A value with no slash gives
        // null, so the suffix guess runs instead.
        val base = ct.substringBefore(";").lowercase()
        return base.takeIf { "/" in it }
    }

    /** 根据 MIME 分类 */
    private fun mimeToMediaInfo(mime: String): MediaInfo {
        // For example, "application/json" splits into "application" and "json" and ends up as
        // WEB_PAGE.
        val (type, subtype) = mime.split("/", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        return when (type) {
            "text"        -> MediaInfo(MediaCategory.WEB_PAGE, mime, subtype)
            "image"       -> MediaInfo(MediaCategory.IMAGE,    mime, subtype)
            "video"       -> MediaInfo(MediaCategory.VIDEO,    mime, subtype)
            "audio"       -> MediaInfo(MediaCategory.AUDIO,    mime, subtype)
            "application" -> {
                // 一些常见非网页但基于文本的格式也算网页类
                if (subtype == "xml" || subtype == "json" || subtype == "javascript")
                    MediaInfo(MediaCategory.WEB_PAGE, mime, subtype)
                else MediaInfo(MediaCategory.OTHER, mime, subtype)
            }
            else -> MediaInfo(MediaCategory.OTHER, mime, subtype)
        }
    }

    /** 当下载头里没有可靠 Content-Type 时，用后缀猜一下 */
    private fun guessBySuffix(url: String): MediaInfo {
        AdParserLog.logDebug("guessBySuffix: $url")
        // The fragment and query are cut off first, so "a/b.mp4?x=1#t" becomes "a/b.mp4".
        val path = url.substringBefore('#').substringBefore('?')
        // When the JDK's name table knows the extension, its MIME type decides the category.
        val guess = URLConnection.guessContentTypeFromName(path)?.lowercase()
        if (guess != null) return mimeToMediaInfo(guess)
        // 简单后缀映射兜底
        val ext = path.substringAfterLast('/', "").substringAfterLast('.', "").lowercase()
        val web = setOf("html","htm","php","asp","aspx","jsp")
        val image = setOf("png","jpg","jpeg","gif","bmp","webp","svg")
        val video = setOf("mp4","avi","mkv","mov","flv","wmv","webm")
        val audio = setOf("mp3","wav","ogg","aac","flac","m4a")
        return when {
            ext in web   -> MediaInfo(MediaCategory.WEB_PAGE, "text/html", ext)
            // The MIME type is built from the extension, so "jpg" gives "image/jpg".
            ext in image -> MediaInfo(MediaCategory.IMAGE,    "image/$ext", ext)
            ext in video -> MediaInfo(MediaCategory.VIDEO,    "video/$ext", ext)
            ext in audio -> MediaInfo(MediaCategory.AUDIO,    "audio/$ext", ext)
            // For an unknown extension, the JDK lookup is tried again, and if that fails the
            // result is "application/" plus the extension.
            ext.isNotEmpty() -> MediaInfo(
                MediaCategory.OTHER,
                URLConnection.guessContentTypeFromName("file.$ext") ?: "application/$ext",
                ext
            )
            else -> MediaInfo(MediaCategory.OTHER, "application/octet-stream", "")
        }
    }
}
