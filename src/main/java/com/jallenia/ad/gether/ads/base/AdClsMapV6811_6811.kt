/*
 * Reads eCPM, network name, slot id, title and description from instances of one fixed class,
 * using no-argument public methods looked up by name when the object is built. A lookup that fails
 * leaves its Method null, and every getter then returns its default of 0.0 or an empty string
 * instead of throwing, so a missing class or method degrades to empty data.
 */
package com.jallenia.ad.gether.ads.base

private val TAG = AdClsMapV6811_6811::class.java.simpleName

class AdClsMapV6811_6811(classLoader: ClassLoader) : BaseAdClsMap("com.bytedance.msdk.ci.b", classLoader) {

    /**
     * clz comes from BaseAdClsMap, and a null clz makes this lookup null without throwing.
     */
    private val getEcpmMethod = try {
        clz?.getMethod("nj")
    } catch (e: Throwable) {
        null
    }

    private val getSlotIdMethod = try {
        clz?.getMethod("n")
    } catch (e: Throwable) {
        null
    }

    private val getAdnNameMethod = try {
        clz?.getMethod("o")
    } catch (e: Throwable) {
        null
    }

    private val getTitleMethod = try {
        clz?.getMethod("cf")
    } catch (e: Throwable) {
        null
    }

    private val getDescMethod = try {
        clz?.getMethod("cb")
    } catch (e: Throwable) {
        null
    }

    override fun getRefClz(): Class<*>? {
        return this.clz
    }

    override fun getEcpm(obj: Any): Double {
        return try {
            // When the Method is null, casting the null result to Double throws, so the result
            // becomes 0.0.
            getEcpmMethod?.invoke(obj) as Double
        } catch (e: Throwable) {
            0.0
        }

    }

    override fun getAdnName(obj: Any): String {
        return try {
            getAdnNameMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getSlotID(obj: Any): String {
        return try {
            getSlotIdMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getTitle(obj: Any): String {
        return try {
            getTitleMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getDesc(obj: Any): String {
        return try {
            getDescMethod?.invoke(obj) as String? ?: ""
        } catch (e: Throwable) {
            ""
        }
    }


}
