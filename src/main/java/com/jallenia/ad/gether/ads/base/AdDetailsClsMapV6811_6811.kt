/*
 * Reads ad details from one fixed class, taking title, description, app JSON, source and a single
 * web URL from no-argument public methods found once at construction. The list getters wrap single
 * values. getWebUrls and getAdImgUrls each return a one-element list, or null when the value is
 * empty. The image list holds only the app icon, which is read through a field path given to
 * BaseAdParser.getObject. Video URLs and toJson are not resolved here and always return null and
 * an empty string.
 */
package com.jallenia.ad.gether.ads.base

private const val TAG = "AdDetailsClsMapV6811_68"

class AdDetailsClsMapV6811_6811(loader: ClassLoader) : BaseAdDetailsClsMap("com.bytedance.sdk.openadsdk.core.k.f", loader) {

    private val getTitleMethod = try {
        clz?.getMethod("cb")
    } catch (e: Throwable) {
        null
    }
    private val getDescMethod = try {
        clz?.getMethod("yt")
    } catch (e: Throwable) {
        null
    }
    private val getAppJsonMethod = try {
        clz?.getMethod("xp")
    } catch (e: Throwable) {
        null
    }
    private val getSourceMethod = try {
        clz?.getMethod("dc")
    } catch (e: Throwable) {
        null
    }

    private val getWebUrlMethod = try {
        clz?.getMethod("ui")
    } catch (e: Throwable) {
        null
    }


    override fun getRefClz(): Class<*>? {
        return this.clz
    }

    override fun getTitle(obj: Any): String {
        try {
            // The empty catch falls through to the final return, so a failed invoke or a
            // non-String result yields an empty string.
            return getTitleMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
        }
        return ""
    }

    override fun getDesc(obj: Any): String {
        try {
            return getDescMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
        }
        return ""
    }

    override fun getSource(obj: Any): String {
        try {
            return getSourceMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
        }
        return ""
    }

    fun getWebUrl(obj: Any): String {
        return try {
            getWebUrlMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getWebUrls(obj: Any): List<String>? {
        val webUrl = getWebUrl(obj)
        // An empty string from getWebUrl, whether the value is absent or the call failed, becomes
        // null, so callers never get a list holding an empty entry.
        if (webUrl.isEmpty()) {
            return null
        }

        return listOf(webUrl)
    }

    override fun getAdImgUrls(obj: Any): List<String>? {
        val appIcon = getAppIcon(obj)
        if (appIcon.isEmpty()) return null

        val list = mutableListOf<String>()
        list.add(appIcon)
        return list
    }

    override fun getAdVideoUrls(obj: Any): List<String>? {
        return null
    }

    override fun getAppJson(obj: Any): String {
        return try {
            getAppJsonMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun toJson(obj: Any): String {
        return ""
    }

    fun getAppIcon(obj: Any): String{
        return try {
            // This path is read from obj directly rather than through a Method found on clz, so it
            // does not depend on the lookups made at construction.
            BaseAdParser.getObject(obj, "b.v") as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }


}
