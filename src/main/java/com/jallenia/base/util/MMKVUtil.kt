package com.jallenia.base.util

import com.tencent.mmkv.MMKV

/** Saved settings over MMKV's default store; get reads the type of the default it is given. */
object MMKVUtil {

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        val kv = MMKV.defaultMMKV()
        return when (default) {
            is String -> kv.decodeString(key, default)
            is Int -> kv.decodeInt(key, default)
            is Long -> kv.decodeLong(key, default)
            is Boolean -> kv.decodeBool(key, default)
            is Float -> kv.decodeFloat(key, default)
            is Double -> kv.decodeDouble(key, default)
            else -> default
        } as T
    }

    fun save(key: String, value: Any) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is String -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            is Double -> kv.encode(key, value)
            else -> kv.encode(key, value.toString())
        }
    }

    fun delete(key: String) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }
}
