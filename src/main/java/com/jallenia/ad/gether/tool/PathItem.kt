/*
 * Describes one step of a reference path from obj to a value. The step is either a reflected Field
 * or a map key, map value or index held in field, and each getter renders it as a text segment.
 */
package com.jallenia.ad.gether.tool

import java.lang.reflect.Field

data class PathItem(val field: Any, val obj: Any, val type: RefType) {
    val clzName: String = obj.javaClass.name
    val simplePath: String?
        get() {
            return when (type) {
                RefType.FIELD -> {
                    val field = this.field as Field
                    field.name
                }

                RefType.MAP_KEY -> "[k:${this.field}]"
                RefType.MAP_VAL -> "[v:${this.field}]"
                RefType.INDEX -> "[${this.field}]"

                else -> null
            }
        }
    val pathWithDeclaringCls: String?
        get() {
            return when (type) {
                RefType.FIELD -> {
                    val field = this.field as Field
                    // An inherited field is qualified with its declaring class, so id declared in
                    // Base and read on a Sub instance renders as "(Base's name)id".
                    if (field.declaringClass != obj.javaClass) {
                        return "(" + field.declaringClass.name + ")" + field.name
                    } else {
                        return field.name
                    }
                }

                RefType.MAP_KEY -> "[k:${this.field}]"
                RefType.MAP_VAL -> "[v:${this.field}]"
                RefType.INDEX -> "[${this.field}]"

                else -> null
            }
        }
}
