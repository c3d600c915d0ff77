package com.jallenia.ad.gether.ads.base

/**
 * 聚合广告对象的取值接口
 */
interface IAdInterface {
    fun getRefClz(): Class<*>?
    fun getEcpm(obj: Any): Double
    fun getAdnName(obj: Any): String
    fun getSlotID(obj: Any): String
    fun getTitle(obj: Any): String
    fun getDesc(obj: Any): String
}
