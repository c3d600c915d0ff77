/*
 * Implements IAdInterface on top of the table-driven lookup in AdClsMapCompat, reading eCPM,
 * network name, slot id, title and description by their constant keys. Each getter takes the first
 * resolved value and falls back to a default on any failure.
 */
package com.jallenia.ad.gether.ads.base

import com.jallenia.ad.net.RefItem

class AdClsMapSdk6811(classLoader: ClassLoader, clsName: String, map: Map<String, List<RefItem>>) :
    AdClsMapCompat(classLoader, clsName, map), IAdInterface {
    companion object {
        private const val TAG = "AdClsMapV6811_6818"
    }
    override fun getRefClz(): Class<*>? {
        return this.clz
    }

    override fun getEcpm(obj: Any): Double {
        return try {
            // A missing value or a non-Double result makes the cast throw, so the result is 0.0;
            // an integer result is not converted.
            getValue(obj, GET_ECPM) as Double
        } catch (e: Throwable) {
            0.0
        }

    }

    override fun getAdnName(obj: Any): String {
        return try {
            // A non-String value makes the cast throw and gives an empty string, the same result
            // the elvis gives for null.
            getValue(obj, GET_ADN_NAME) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getSlotID(obj: Any): String {
        return try {
            getValue(obj, GET_SLOT_ID) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getTitle(obj: Any): String {
        return try {
            getValue(obj, GET_TITLE) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getDesc(obj: Any): String {
        return try {
            getValue(obj, GET_DESC) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }
}
