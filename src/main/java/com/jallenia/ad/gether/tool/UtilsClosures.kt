package com.jallenia.ad.gether.tool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/*
 * Utils 各查找使用的判断: Predict 判断对象是否命中, NeedStepClass 判断是否展开对象的字段,
 * 其余 (广度优先时) 判断对象是否放入查询队列
 */

/** 可能包含目标的对象: 集合、数组、Map, 或需要展开字段的对象 */
private fun mayHold(v: Any): Boolean {
    return v is Collection<*> || v is Array<*> || v is Map<*, *> || v is android.util.SparseArray<*> || Utils.needStepClass(v)
}

class UtilsFindAdObjFromGromore2PredictClosure(private val keyClass: List<Class<*>>) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = keyClass.any { it.isInstance(v) }
}

object UtilsFindAdObjFromGromore2NeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}

/** 与 findAdObjFromGromore 一致, 只放入非系统类的对象 */
object UtilsFindAdObjFromGromore2RetClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.usefulClass(v.javaClass)
}

class UtilsGetClzPathPredictClosure(private val cls: Class<*>) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = cls.isInstance(v)
}

object UtilsGetClzPathNeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}

class UtilsGetClzPathClosure(private val cls: Class<*>) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = cls.isInstance(v) || mayHold(v)
}

/** 按引用判断是否为目标对象 */
class UtilsGetObjectPathPredictClosure(private val target: Any) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = v === target
}

object UtilsGetObjectPathNeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}

class UtilsGetObjectPathClosure(private val target: Any) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = v === target || mayHold(v)
}

/** 对象的类由 [cls] 类型的 ClassLoader 加载 */
class UtilsGetClassLoaderPathPredictClosure(private val cls: Class<*>) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = cls.isInstance(v.javaClass.classLoader)
}

object UtilsGetClassLoaderPathNeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}

object UtilsGetClassLoaderPathClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = mayHold(v)
}

/** 包含关键字的字符串 */
class UtilsGetStringPathPredictClosure(private val keyword: String, private val ignoreCase: Boolean) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = v is String && v.contains(keyword, ignoreCase)
}

object UtilsGetStringPathNeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}

/** 包含关键字的 http(s) 链接 */
class UtilsGetUrlPathsPredictClosure(private val keyword: String, private val ignoreCase: Boolean) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean =
        v is String && (v.startsWith("http://") || v.startsWith("https://")) && v.contains(keyword, ignoreCase)
}

object UtilsGetUrlPathsNeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}

/** 并发检测各链接的媒体类型, 填入 mediaInfo */
class UtilsGetUrlPathsMediaInfoClosure(private val items: List<FindItem>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        items.map { scope.async(Dispatchers.IO) { it.asyncGetUrlMediaCategory() } }.awaitAll()
    }
}

/** 含有该名称方法的对象 (useEquals 时名称须相等, 否则包含即可) */
class UtilsGetMethodPathPredictClosure(
    private val useEquals: Boolean,
    private val methodName: String,
    private val ignoreCase: Boolean,
) : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.getAllMethods(v.javaClass).any {
        if (useEquals) it.name.equals(methodName, ignoreCase) else it.name.contains(methodName, ignoreCase)
    }
}

object UtilsGetMethodPathNeedStepClassClosure : (Any) -> Boolean {
    override fun invoke(v: Any): Boolean = Utils.needStepClass(v)
}
