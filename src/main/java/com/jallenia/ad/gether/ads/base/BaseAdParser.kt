package com.jallenia.ad.gether.ads.base

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.util.LogUtil
import java.net.URI
import org.json.JSONObject

/**
 * 各平台广告解析的基类, 按广告类型分发到对应的解析方法
 * @param bestPrice 聚合内 ecpm 最高的广告对象
 * @param realAdObj 该广告所属平台的真实广告对象, 穿山甲时为 null
 */
abstract class BaseAdParser(
    val adType: AdType,
    val ttClientBidding: TTClientBidding,
    val bestPrice: MUtils.AdObjectWithEcpm,
    val realAdObj: Any? = null
) {
    companion object {
        private const val TAG = "BaseAdParser"

        /**
         * 按路径取对象: 以 "." 分隔的字段名 (可含父类字段), 可以 "." 开头, 字段名后可跟 "[n]" 取列表或数组的元素
         * @return 路径上任一处取不到时返回 null
         */
        fun getObject(obj: Any, path: String): Any? {
            var current: Any? = obj
            for (step in path.removePrefix(".").split(".")) {
                val name = step.substringBefore("[")
                if (name.isNotEmpty()) {
                    current = getField(current ?: return null, name)
                }
                for (index in Regex("\\[(\\d+)]").findAll(step).map { it.groupValues[1].toInt() }) {
                    current = when (current) {
                        is List<*> -> current.getOrNull(index)
                        is Array<*> -> current.getOrNull(index)
                        else -> null
                    }
                }
            }
            return current
        }

        /**
         * 按路径取对象, 不是 [clz] 类型时返回 null (基本类型按其包装类判断)
         */
        fun <T : Any> getObject(obj: Any, path: String, clz: Class<T>?): T? {
            val value = getObject(obj, path) ?: return null
            if (clz == null) return null
            val boxed = clz.kotlin.javaObjectType
            return if (boxed.isInstance(value)) boxed.cast(value) else null
        }

        fun getJsonObject(obj: Any, path: String): JSONObject? {
            return getObject(obj, path, JSONObject::class.java)
        }

        private fun getField(obj: Any, name: String): Any? {
            var c: Class<*>? = obj.javaClass
            while (c != null) {
                val field = c.declaredFields.firstOrNull { it.name == name }
                if (field != null) {
                    return try {
                        field.isAccessible = true
                        field.get(obj)
                    } catch (e: Throwable) {
                        null
                    }
                }
                c = c.superclass
            }
            return null
        }
    }

    fun parseAd(): AdContent? {
        return when (adType) {
            AdType.FEED -> parseFeed()
            AdType.SPLASH -> parseSplash()
            AdType.INTERSTITIAL -> parseInterstitial()
            AdType.REWARD -> parseReward()
            else -> null
        }
    }

    abstract fun parseFeed(): AdContent?
    abstract fun parseSplash(): AdContent?
    abstract fun parseInterstitial(): AdContent?
    abstract fun parseReward(): AdContent?

    protected fun String.logW(tag: String) {
        LogUtil.w(tag, this)
    }

    /** http(s) 链接本身, 不是链接时为 null */
    protected val String.url: String?
        get() = trim().takeIf { it.startsWith("http://") || it.startsWith("https://") }

    /** 是 http(s) 链接时加入列表 */
    protected fun MutableList<CharSequence>.addUrlOrNull(url: String) {
        url.url?.let { add(it) }
    }

    /** 链接的域名, 解析不出时为 "" */
    protected fun String.parseHost(): String {
        return try {
            URI(trim()).host ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
