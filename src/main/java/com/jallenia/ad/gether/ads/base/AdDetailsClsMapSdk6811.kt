/*
 * Implements IAdDetailsInterface through the table-driven lookup in AdClsMapCompat, so the
 * reflection path for each detail comes from the supplied map. Single-value fields take the first
 * resolved value and fall back to an empty string. URL lists come from getStringsNotEmpty and are
 * null when nothing non-empty was found. Each getter catches any exception, including a failed
 * cast.
 */
package com.jallenia.ad.gether.ads.base

import com.jallenia.ad.net.RefItem

class AdDetailsClsMapSdk6811(classLoader: ClassLoader, clsName: String, map: Map<String, List<RefItem>>) :
    AdClsMapCompat(classLoader, clsName, map), IAdDetailsInterface {
    companion object {
        private const val TAG = "AdClsMapV6811_6818"
    }

    override fun getRefClz(): Class<*>? {
        return this.clz
    }

    override fun getTitle(obj: Any): String {
        return try {
            (getValue(obj, GET_TITLE) as String?) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getDesc(obj: Any): String {
        return try {
            (getValue(obj, GET_DESC) as String?) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getSource(obj: Any): String {
        return try {
            (getValue(obj, GET_SOURCE) as String?) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getWebUrls(obj: Any): List<String>? {
        return try {
            // Non-String entries are dropped, so a reference that resolves to a collection
            // contributes nothing to this list.
            getStringsNotEmpty(obj, GET_WEB_URLS)
        } catch (e: Throwable) {
            null
        }
    }

    override fun getAdImgUrls(obj: Any): List<String>? {
        return try {
            getStringsNotEmpty(obj, GET_AD_IMG_URLS)
        } catch (e: Throwable) {
            null
        }
    }

    override fun getAdVideoUrls(obj: Any): List<String>? {
        return try {
            getStringsNotEmpty(obj, GET_AD_VIDEO_URLS)
        } catch (e: Throwable) {
            null
        }
    }

    override fun getAppJson(obj: Any): String {
        return try {
            (getValue(obj, GET_APP_JSON) as String?) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun toJson(obj: Any): String {
        // TO_JSON is resolved like any other key, so a value comes back only if the table maps it
        // to a reference.
        return try {
            (getValue(obj, TO_JSON) as String?) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

}
