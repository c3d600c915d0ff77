package com.jallenia.ad.gether.ads.base

/**
 * 由 [loader] 加载的类 [clsName], 加载失败时 [clz] 为 null
 */
open class BaseClsMap(val clsName: String, loader: ClassLoader) {
    val clz: Class<*>? = try {
        loader.loadClass(clsName)
    } catch (e: Throwable) {
        null
    }
}

abstract class BaseAdClsMap(clsName: String, loader: ClassLoader) : BaseClsMap(clsName, loader), IAdInterface

abstract class BaseAdDetailsClsMap(clsName: String, loader: ClassLoader) : BaseClsMap(clsName, loader), IAdDetailsInterface
