package com.jallenia.ad.gether.ads.base

/**
 * 广告详情对象的取值接口
 */
interface IAdDetailsInterface {
    fun getRefClz(): Class<*>?
    fun getTitle(obj: Any): String
    fun getDesc(obj: Any): String
    fun getSource(obj: Any): String
    fun getAppJson(obj: Any): String
    fun toJson(obj: Any): String
    fun getWebUrls(obj: Any): List<String>?
    fun getAdImgUrls(obj: Any): List<String>?
    fun getAdVideoUrls(obj: Any): List<String>?
}
