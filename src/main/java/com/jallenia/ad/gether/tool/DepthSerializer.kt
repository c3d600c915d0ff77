/*
 * A Gson JsonSerializer that turns an arbitrary object graph into JSON by reflection. The public
 * serialize starts a private recursive pass at depth 0 with an identity map. That pass handles
 * null, primitives and text, org.json values, iterables, arrays and maps. It reduces
 * java/android/androidx/javax classes to their class name and toString, and otherwise walks every
 * declared field up the class chain. Values whose class or any superclass is on blackList are
 * omitted, and most nested objects carry their class name under "__obj_cls_0x92".
 */
package com.jallenia.ad.gether.tool

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.WindowManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.IdentityHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Names passed in are merged with the built-in blacklist in init. Passing null keeps only the
 * built-in names.
 */
class DepthSerializer(blackList: Set<String>? = null) : JsonSerializer<Any?> {
    companion object {
        private const val TAG = "DepthSerializer"
        /**
         * Past 200 levels an object becomes an error stub, and fields are expanded only while
         * depth is below 200.
         */
        private const val MAX_DEPTH = 200 // 最大深度限制
    }

    private val blackList = hashSetOf<String>()

    /**
     * Collects declared fields from clazz and each superclass, stopping before Object. Static and
     * private fields are included, and subclass fields come first.
     */
    private fun getAllFields(clazz: Class<*>?): Array<Field> {
        val fields = mutableListOf<Field>()
        var currentClass = clazz
        while (currentClass != null && currentClass != Any::class.java) {
            val declaredFields = currentClass.declaredFields.toList() // 获取当前类中声明的字段
            fields.addAll(declaredFields)
            currentClass = currentClass.superclass // 向上查找父类
        }
        return fields.toTypedArray()
    }

    // 判断是否为基本数据类型或包装类
    private fun isBasicTypeOrWrapper(obj: Any?): Boolean {
        // Callers always pass a non-null src, so the !! holds. Boxed values match through the is
        // checks, and text types match through the class comparisons.
        val clazz = obj!!::class.java
        if (clazz.isPrimitive ||
            (obj is Boolean || obj is Int || obj is Short || obj is Long || obj is Float || obj is Double || obj is Char)
            || clazz == java.lang.Byte.TYPE ||
            clazz == java.lang.Short.TYPE ||
            clazz == java.lang.Integer.TYPE ||
            clazz == java.lang.Long.TYPE ||
            clazz == java.lang.Float.TYPE ||
            clazz == java.lang.Double.TYPE ||
            clazz == java.lang.Boolean.TYPE ||
            clazz == java.lang.Character.TYPE ||
            clazz == String::class.java ||
            clazz == SpannableString::class.java ||
            clazz == StringBuilder::class.java ||
            clazz == StringBuffer::class.java ||
            clazz == SpannableStringBuilder::class.java
        ) {
            if (clazz != CharSequence::class.java) {
                return true
            }
        }
        return false

    }

    /**
     * Matching is by name prefix only. A class in another package that extends a java or android
     * class is not treated as a system class.
     */
    private fun isSystemClass(clazz:Class<*>): Boolean {
        val className = clazz.name
        return className.startsWith("java.") ||
                className.startsWith("android.") ||
                className.startsWith("androidx.") ||
                className.startsWith("javax.")
    }

    init {
        this.blackList.addAll(
            listOf(
                Context::class.java.name,
                Activity::class.java.name,
                Service::class.java.name,
                BroadcastReceiver::class.java.name,
                ContentProvider::class.java.name,
                Application::class.java.name,
                Intent::class.java.name,
                WindowManager::class.java.name,
                SharedPreferences::class.java.name,
                "java.lang.Class",
                "com.bytedance.sdk.openadsdk.core.dislike.v.v"
            )
        )
        // Inside init, blackList refers to the constructor parameter, which shadows the property.
        // Caller-supplied names are therefore added on top of the defaults.
        blackList?.let {
            this.blackList.addAll(it)
        }
    }

    override fun serialize(
        src: Any?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Each top-level call gets a fresh identity map, so no cycle marks carry over between
        // separate Gson serializations.
        return serialize(src, typeOfSrc, context, 0, IdentityHashMap<Any,Boolean>())
    }

    // 递归序列化方法，带深度计数和去重集合
    private fun serialize(
        src: Any?,
        typeOfSrc: Type,
        context: JsonSerializationContext,
        depth: Int,
        serializedSet: IdentityHashMap<Any,Boolean>
    ): JsonElement {

        if(src == null) return JsonNull.INSTANCE

        val clz = src::class.java
        // 碰到循环引用
        val mark = serializedSet.get(src)
        // The lookup is by identity, so equal but distinct objects are still serialized. Only the
        // same instance already on the current path returns null.
        if (mark==true) {
            return JsonNull.INSTANCE

        }
        serializedSet[src] = true
        try {


            // This check runs after the cycle mark is set, so the finally block still clears the
            // mark when the stub is returned.
            if (depth > MAX_DEPTH) { // 可根据需要调整深度限制
                return JsonObject().apply {
                    addProperty("class", clz.name)
                    addProperty("err", "serialize err:  exceed max_depth, depth:${depth}")
                }

            }

            // 如果是基本类型或包装类型，直接序列化
            if (isBasicTypeOrWrapper(src)) {
                return when (src) {
                    is Boolean -> JsonPrimitive(src)
                    is Int -> JsonPrimitive(src)
                    is Long -> JsonPrimitive(src)
                    is Float -> JsonPrimitive(src)
                    is Double -> JsonPrimitive(src)
                    is Char -> JsonPrimitive(src)
                    is String -> JsonPrimitive(src)
                    else -> JsonPrimitive(src.toString())
                }
            }

            // 处理集合类型，递归序列化其中的每个元素
            if (src is JSONObject) {
                // A JSONObject is round-tripped through its string form into a Gson JsonObject,
                // then tagged with its class name. A JSONArray below gets no tag.
                val retObj = Gson().fromJson(src.toString(), JsonObject::class.java)
                retObj.addProperty("__obj_cls_0x92", clz.name)
                return retObj
            }

            if (src is JSONArray) {
                return Gson().fromJson(src.toString(), JsonArray::class.java)
            }

            // java.util collections are caught here, before isSystemClass, so their elements are
            // expanded rather than reduced to toString.
            if (src is Iterable<*>) {
                val jsonArray = JsonArray()
                for (item in src) {
                    jsonArray.add(serialize(item, typeOfSrc, context, depth + 1, serializedSet))
                }
                return jsonArray
            }

            if (src is Array<*>) {
                val jsonArray = JsonArray()
                for (item in src) {
                    jsonArray.add(serialize(item, typeOfSrc, context, depth + 1, serializedSet))
                }
                return jsonArray
            }

            if (src is List<*>) {
                val jsonArray = JsonArray()
                for (item in src) {
                    jsonArray.add(serialize(item, typeOfSrc, context, depth + 1, serializedSet))
                }
                return jsonArray
            }

            // 处理 Map 类型
            if (src is Map<*, *>) {
                return JsonObject().apply {
                    addProperty("__obj_cls_0x92", clz.name)
                    // Keys become strings through toString, so a null key becomes "null". Two keys
                    // with the same string collapse to the later value.
                    for ((key, value) in src) {
                        add(
                            key.toString(),
                            serialize(value, typeOfSrc, context, depth + 1, serializedSet)
                        )
                    }
                }
            }

            // 其他系统类、不再递归序列化，直接转 toString
            if (isSystemClass(clz)) {
                return JsonObject().apply {
                    addProperty("__obj_cls_0x92", clz.name)
                    addProperty("toString", src.toString())
                }
            }

            val ret = JsonObject()


            // Field-by-field walk for every object not handled above, such as application and SDK
            // objects.
            val fields = getAllFields(src.javaClass)
            ret.addProperty("__obj_cls_0x92", clz.name)
            // 可以递归序列化的对象类型，遍历对象的字段
            for (field in fields) {
                field.setAccessible(true)
                try {
                    // Null fields are skipped entirely rather than written as JSON null.
                    val fieldValue = field.get(src) ?: continue
                    if (depth < MAX_DEPTH) {
                        // A blacklisted class's subclasses (an app's Activity, say) are skipped too.
                        if (generateSequence<Class<*>>(fieldValue::class.java) { it.superclass }.none { blackList.contains(it.name) }) {
                            // 嵌套对象的递归序列化
                            if (field.declaringClass != src.javaClass) {
                                ret.add(
                                    "(${field.declaringClass.name})${field.name}",
                                    serialize(
                                        fieldValue,
                                        field.type,
                                        context,
                                        depth + 1,
                                        serializedSet
                                    )
                                )
                            } else {
                                ret.add(
                                    field.name,
                                    serialize(fieldValue, field.type, context, depth + 1, serializedSet)
                                )
                            }
                        }
                    }

                } catch (e: Throwable) {
                    // 无法读取或序列化的字段直接跳过
                }
            }
            return ret
        } finally {
            // Resetting the mark when this call ends means the map holds only ancestors on the
            // current path. With A→B→A the inner A becomes null, but an object reached along two
            // separate branches is serialized both times.
            serializedSet[src] = false
        }

    }
}
