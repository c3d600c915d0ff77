package com.jallenia.ad.net

/**
 * 反射引用: 按 [type] 取 [path] (字段路径、字段名或无参方法名)
 */
data class RefItem(val type: ReflectType, val path: String) {
    enum class ReflectType {
        REF_PATH,
        FIELD,
        METHOD,
    }
}
