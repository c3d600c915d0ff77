package com.jallenia.ad.gether.ads.pangle.gather

import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.jallenia.ad.gether.tool.Utils
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Locale

object MUtils {
    private const val TAG = "MUtils"
    var ylhBiddingNetworkName: String = ""

    class AdObjectWithEcpm(val adObject: Any, val ecpm: Double, val platform: String, val slotId: String? = null) {
        override fun toString(): String {
            return "AdObjectWithEcpm{" +
                    "platform='" + platform + '\'' +
                    ", adObject=" + adObject +
                    ", ecpm=" + ecpm +
                    '}'
        }
    }

    /**
     * 获取最佳价格广告所属的平台类型
     * @param mbIds SDK返回的广告对象实例
     * @param adType 广告类型，目前只支持信息流，其他类型将抛出异常
     * @return 返回最佳价格广告的平台类型，无法识别时返回UNKNOWN
     */
    fun getBestMatchAdType(mbIds: Any?, adType: AdType): AdnType {
        if (adType != AdType.FEED) {
            throw IllegalArgumentException("getBestMatchAdType failed, adType must be FEED")
        }
        var maxEcpm = 0.0
        var adMaxObj: Any? = null
        var platform: String? = null

        var zqListObj = BaseAdParser.getObject(mbIds!!, "a.t.ea.zq.ab.ea", MutableList::class.java)

        if (zqListObj != null) {
            for (zq in zqListObj) {
                var ecpm = BaseAdParser.getObject(zq!!, "yp", Double::class.javaPrimitiveType)
                if (ecpm != null && maxEcpm < ecpm) {
                    maxEcpm = ecpm
                    adMaxObj = zq
                }
            }
        }
        var zqObj = BaseAdParser.getObject(mbIds, "a.t.zq")
        if (zqObj != null) {
            var ecpm = BaseAdParser.getObject(zqObj, "x", Double::class.javaPrimitiveType)
            if (ecpm != null && adMaxObj == null && maxEcpm < ecpm) {
                adMaxObj = zqObj
                maxEcpm = ecpm
            }
        }

        if (adMaxObj != null) {
            platform = BaseAdParser.getObject(adMaxObj, "zr", String::class.java)
        }

        if (platform != null) {
            if (platform == "ks") {
                return AdnType.KS
            } else if (platform == "baidu") {
                return AdnType.BAIDU
            } else if (platform == "gdt") {
                return AdnType.GDT
            } else if (platform == "pangle") {
                return AdnType.PANGLE
            }
        }
        return AdnType.UNKNOWN
    }

    /**
     * 适配6709~6811版本SDK，获取最佳价格，其他版本SDK不保证正确
     *
     * @param mbIds SDK返回的广告对象实例
     * @param adType 广告类型，目前只支持信息流，其他类型将抛出异常
     * @return 返回最佳价格的adObject、ecpm、平台名与slotId
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun getBestMatchAdObjectV6709_6811(mbIds: Any?, adType: AdType): AdObjectWithEcpm? {
        if (adType != AdType.FEED) {
            throw IllegalArgumentException("getBestMatchAdType failed, adType must be FEED")
        }
        var maxEcpm = 0.0
        var adMaxObj: Any? = null

        val sdkObj = BaseAdParser.getObject(mbIds!!, "a") ?: return null

        // 通过SDK对象所在的ClassLoader加载广告数据类
        var normalClz: Class<*>? = null
        try {
            normalClz = sdkObj.javaClass.classLoader!!.loadClass("com.bytedance.msdk.t.h")
        } catch (e: ClassNotFoundException) {
        }

        if (normalClz == null) {
            return null
        }

        val getEcpmMethod = normalClz.getMethod("ya")
        val getSlotIdMethod = normalClz.getMethod("xv")
        val getNameMethod = normalClz.getMethod("oy")

        var zqListObj = BaseAdParser.getObject(mbIds, "a.t.ea.zq.ab.ea", MutableList::class.java)
        if (zqListObj == null) {
            zqListObj = BaseAdParser.getObject(
                mbIds,
                "a.t.ea.zq.l",
                MutableList::class.java
            )
        }
        if (zqListObj != null) {
            for (zq in zqListObj) {
                if (zq == null) {
                    continue
                }
                if (normalClz.isAssignableFrom(zq.javaClass)) {
                    var ecpm: Double
                    try {
                        ecpm = (getEcpmMethod.invoke(zq) as Double)
                    } catch (t: Throwable) {
                        ecpm = 0.0
                    }
                    if (maxEcpm < ecpm) {
                        maxEcpm = ecpm
                        adMaxObj = zq
                    }
                }
            }
        }
        val zqObj = BaseAdParser.getObject(mbIds, "a.t.zq")

        var ecpm: Double
        if (zqObj != null) {
            if (normalClz.isAssignableFrom(zqObj.javaClass)) {
                try {
                    ecpm = (getEcpmMethod.invoke(zqObj) as Double)
                } catch (t: Throwable) {
                    ecpm = 0.0
                }
                if (maxEcpm < ecpm) {
                    maxEcpm = ecpm
                    adMaxObj = zqObj
                }
            }
        }

        if (adMaxObj == null) {
            return null
        }

        val platform = getNameMethod.invoke(adMaxObj) as String? ?: return null

        val slotId = getSlotIdMethod.invoke(adMaxObj) as String?

        return AdObjectWithEcpm(adMaxObj, maxEcpm, platform, slotId)

    }

    /**
     * 获取指定对象各字段缓存中父类是直接继承Object类对象中最佳价格的对象
     * @param obj 指定的对象，内部不做class检查
     * @return 返回最佳的AdObjectWithEcpm混合数据
     */
    fun getBestPriceCacheObject(obj: Any): AdObjectWithEcpm? {
        var baseAdObjectWithEcpm: AdObjectWithEcpm? = null
        try {
            val fields = obj.javaClass.declaredFields
            for (field in fields) {
                field.isAccessible = true
                val cacheObj = field[obj]
                if (cacheObj != null) {
                    val currentBestEcpm = getBestPriceObjectInCache(cacheObj)
                    if (currentBestEcpm != null) {
                        if (baseAdObjectWithEcpm == null || baseAdObjectWithEcpm.ecpm < currentBestEcpm.ecpm) {
                            baseAdObjectWithEcpm = currentBestEcpm
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return baseAdObjectWithEcpm
    }

    /**
     * 获取指定对象下的嵌套对象
     * @param obj 指定的对象
     * @return 返回该对象的字段值，以及这些字段值中直接继承Object的父类的字段值
     */
    private fun getMBCoreObject(obj: Any): MutableList<Any?> {
        val mbCoreObjList: MutableList<Any?> = mutableListOf<Any?>()
        try {
            val fields = obj.javaClass.declaredFields
            for (field in fields) {
                field.isAccessible = true
                val mbObj = field[obj]
                if (mbObj != null) {
                    if (!mbCoreObjList.contains(mbObj)) {
                        mbCoreObjList.add(mbObj)
                    }
                    var clz: Class<*>? = mbObj.javaClass
                    var parentClz: Class<*>? = null
                    while (clz != null && clz.name != "java.lang.Object" && clz.superclass != null) {
                        if (clz.superclass.name == "java.lang.Object") {
                            parentClz = clz
                        }
                        clz = clz.superclass
                    }
                    if (parentClz != null) {
                        val parentFields = parentClz.declaredFields
                        for (parentField in parentFields) {
                            parentField.isAccessible = true
                            val childObj = parentField[mbObj]
                            if (!mbCoreObjList.contains(childObj)) {
                                mbCoreObjList.add(childObj)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mbCoreObjList
    }

    /**
     * 获取缓存中父类是直接继承Object类中最佳价格的对象
     * @param obj 指定的对象
     * @return 缓存中父类是直接继承Object类对象中最佳价格的对象
     */
    private fun getBestPriceObjectInCache(obj: Any?): AdObjectWithEcpm? {
        if (obj == null) {
            return null
        }
        var baseAdObjectWithEcpm: AdObjectWithEcpm? = null
        try {
            val mbCoreObjList: MutableList<*> = getMBCoreObject(obj)
            if (mbCoreObjList.isEmpty()) {
                return null
            }
            for (mbCoreObj in mbCoreObjList) {
                if (mbCoreObj == null) {
                    continue
                }
                var clz: Class<*>? = mbCoreObj.javaClass
                var parentClz: Class<*>? = null
                while (clz != null && clz.name != "java.lang.Object" && clz.superclass != null) {
                    if (clz.superclass.name == "java.lang.Object") {
                        parentClz = clz
                    }
                    clz = clz.superclass
                }
                if (parentClz == null) {
                    continue
                }
                val currentMaxLoadOrCacheAdEcpm: AdObjectWithEcpm? = fetchBestPriceObjectByCacheList(parentClz, mbCoreObj)
                if (currentMaxLoadOrCacheAdEcpm != null) {
                    if (baseAdObjectWithEcpm == null || currentMaxLoadOrCacheAdEcpm.ecpm > baseAdObjectWithEcpm.ecpm) {
                        baseAdObjectWithEcpm = currentMaxLoadOrCacheAdEcpm
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return baseAdObjectWithEcpm
    }

    /**
     * 在指定对象的列表字段中获取最大价格
     * @param clz 父类class
     * @param cc 对象
     * @return 最大价格的对象与名称信息
     */
    private fun fetchBestPriceObjectByCacheList(clz: Class<*>, cc: Any?): AdObjectWithEcpm? {
        var maxEcpm: Double? = null
        var maxAdObj: Any? = null
        var platform: String? = null
        try {
            val field = Utils.getAllFields(clz)
            val fieldSize = field.size
            var i = 0
            outer@ while (i < fieldSize) {
                var adObjListObj: Any? = null
                try {
                    field[i].isAccessible = true
                    adObjListObj = field[i][cc]
                } catch (e: Throwable) {
                    break
                }
                if (adObjListObj is MutableList<*>) {
                    val objList = adObjListObj
                    if (objList.size > 0) {
                        for (obj in objList) {
                            try {
                                if (obj == null) {
                                    continue
                                } else {
                                    val pkg: Package?
                                    val curPlatform: String?
                                    try {
                                        pkg = obj.javaClass.getPackage()
                                        curPlatform = if (checkStringFieldsValue(obj, "pangle")) {
                                            "pangle"
                                        } else if (checkStringFieldsValue(obj, "gdt")) {
                                            "gdt"
                                        } else if (ylhBiddingNetworkName.length > 0 && checkStringFieldsValue(obj, ylhBiddingNetworkName)) {
                                            "gdt_custom"
                                        } else if (checkStringFieldsValue(obj, "baidu")) {
                                            "baidu"
                                        } else if (checkStringFieldsValue(obj, "ks")) {
                                            "ks"
                                        } else {
                                            ""
                                        }
                                        // 未识别出平台标识的对象不参与比较
                                        if (curPlatform == "") {
                                            continue
                                        }
                                    } catch (e: Exception) {
                                        continue
                                    }
                                    if (pkg != null) {
                                        val packageName: String
                                        try {
                                            packageName = pkg.name
                                        } catch (e: Exception) {
                                            continue
                                        }
                                        try {
                                            // 排除adapter包下的对象
                                            if (packageName.contains("adapter")) {
                                                continue
                                            } else {
                                                val currentEcpm = findEcpm(obj)
                                                if (maxEcpm == null || maxEcpm < currentEcpm) {
                                                    maxEcpm = currentEcpm
                                                    maxAdObj = obj
                                                    platform = curPlatform
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                continue
                            } catch (t: Throwable) {
                                break@outer
                            }
                        }
                    }
                }
                i++
            }
        } catch (t: Throwable) {
        }
        return if (maxEcpm != null) {
            AdObjectWithEcpm(maxAdObj!!, maxEcpm, platform!!)
        } else {
            null
        }
    }

    /**
     * 获取指定类及其父类的所有字段
     * @param clz 需要获取所有字段的类
     * @param superClzList 接收所有字段的列表
     */
    private fun fillObjectField(clz: Class<*>?, superClzList: MutableList<Field>) {
        if (clz == null) {
            return
        }
        try {
            if (clz.name != Any::class.java.name) {
                val fields = clz.declaredFields
                if (fields != null && fields.isNotEmpty()) {
                    superClzList.addAll(Arrays.asList(*fields))
                }
            }
        } catch (e: Exception) {
        }
        fillObjectField(clz.superclass, superClzList)
    }

    private fun findEcpm(obj: Any?): Double {
        val defaultVal = 0.0
        if (obj == null) {
            return defaultVal
        }
        var maxEcpm: Double? = null
        try {
            val getCpm = obj.javaClass.getMethod("getCpm")
            getCpm.isAccessible = true
            val res = getCpm.invoke(obj)
            if (res != null) {
                val ecpm = res as Double
                maxEcpm = ecpm
                if (ecpm > 0) {
                    return ecpm
                }
            }
        } catch (e: Exception) {
        }
        // 查找所有double字段并选择最大值
        val allField: MutableList<Field> = mutableListOf<Field>()
        fillObjectField(obj.javaClass, allField)
        if (allField.isNotEmpty()) {
            for (field in allField) {
                if (field.type === java.lang.Double.TYPE) {
                    field.isAccessible = true
                    val param: Any?
                    try {
                        param = field[obj]
                        if (param == null) {
                            continue
                        }
                        val value = param as Double
                        if (maxEcpm == null || value > maxEcpm) {
                            maxEcpm = value
                        }
                    } catch (e: Exception) {
                        continue
                    }
                }
            }
        }
        return maxEcpm ?: defaultVal
    }

    /**
     * 校验对象下的字符串字段值是否存在平台名
     * @param obj 指定对象
     * @param platform 指定平台名
     * @return 是否存在指定的平台标识
     */
    private fun checkStringFieldsValue(obj: Any, platform: String): Boolean {
        val allField: MutableList<Field> = mutableListOf<Field>()
        fillObjectField(obj.javaClass, allField)
        for (field in allField) {
            field.isAccessible = true
            try {
                val temp = field[obj]
                if (temp is String) {
                    if (containsIgnoreCase(temp, platform)) {
                        return true
                    }
                }
            } catch (ignore: IllegalAccessException) {

            }
        }
        return false
    }

    /**
     * 不区分大小写判断字符串haystack是否包含指定字符串needle
     * @param haystack
     * @param needle
     * @return 当haystack包含needle并且都不为null时才返回true，任意一个为null都会返回false
     */
    fun containsIgnoreCase(haystack: String?, needle: String?): Boolean {
        return haystack != null && needle != null && haystack.lowercase(Locale.getDefault()).contains(needle.lowercase(Locale.getDefault()))
    }

}
