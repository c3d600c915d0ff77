/*
 * Resolves named values from an ad object through a table that maps each getter name to a list of
 * reflection references. getValues walks every reference for a name in order, either reading a
 * field path through BaseAdParser.getObject or calling a no-argument public method, and collects
 * each non-null result. getValue keeps only the first of these, and getStringsNotEmpty keeps only
 * the non-empty strings. Subclasses pass the constants declared here as table keys, so a key
 * absent from the map yields null.
 */
package com.jallenia.ad.gether.ads.base

import com.jallenia.ad.net.RefItem

open class AdClsMapCompat(classLoader: ClassLoader, clsName: String, val map: Map<String, List<RefItem>>) : BaseClsMap(clsName, classLoader) {
    companion object {
        /**
         * These names are looked up as keys in map, so they must match the keys used by whoever
         * builds the table.
         */
        const val GET_SLOT_ID = "getSlotId"
        const val GET_ADN_NAME = "getAdnName"
        const val GET_ECPM = "getEcpm"
        const val GET_TITLE = "getTitle"
        const val GET_DESC = "getDesc"

        const val GET_APP_JSON = "getAppJson"
        const val GET_SOURCE = "getSource"
        const val GET_WEB_URLS = "getWebUrls"
        const val GET_AD_IMG_URLS = "getAdImgUrls"
        const val GET_AD_VIDEO_URLS = "getAdVideoUrls"
        const val TO_JSON = "toJson"

        private const val TAG = "AdClsMapCompat"
    }
    /**
     * 返回非空String字符串数组
     */
    fun getStringsNotEmpty(obj: Any, methodName: String): List<String>? {
        val values = getValues(obj, methodName) ?: return null
        val list = mutableListOf<String>()
        values.forEach { value ->
            if (value is String) {
                if (value.isNotEmpty()) {
                    list.add(value)
                }
            }
        }
        // A result holding no non-empty strings becomes null, so callers never get an empty list.
        return list.takeIf { list.isNotEmpty() }
    }

    /**
     * 返回第一个
     */
    fun getValue(obj: Any, methodName: String): Any? {
        return getValues(obj, methodName)?.firstOrNull()
    }

    fun getValues(obj: Any, methodName: String): MutableList<Any>? {
        val list = map[methodName]
        // A missing or empty reference list gives null, while a list whose references all fail
        // gives an empty list, which getValue then turns into null.
        if (list == null) {
            return null
        }
        if (list.isEmpty()) {
            return null
        }

        val values = mutableListOf<Any>()
        for (ref in list) {
            when(ref.type) {
                RefItem.ReflectType.REF_PATH,
                RefItem.ReflectType.FIELD -> {
                    BaseAdParser.getObject(obj, ref.path)?.apply {
                        values.add(this)
                    }
                }
                RefItem.ReflectType.METHOD -> {
                    try {
                        // getMethod finds only public methods, inherited ones included, and the
                        // target must take no arguments because invoke passes none.
                        val method = obj.javaClass.getMethod(ref.path)
                        method.isAccessible = true
                        val result = method.invoke(obj)
                        result?.apply { values.add(result) }
                    } catch (e: Throwable) {
                        // a reference that cannot be resolved is skipped
                    }
                }
                else -> {

                }
            }
        }

        return values
    }

}
