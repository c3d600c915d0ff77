package com.jallenia.base.base

import java.lang.reflect.ParameterizedType

/** The class given as the first type argument nearest to cls in its chain of superclasses. */
internal fun firstTypeArgument(cls: Class<*>): Class<*> {
    val type = generateSequence(cls) { it.superclass }
        .map { it.genericSuperclass }
        .filterIsInstance<ParameterizedType>()
        .first { it.actualTypeArguments[0] !is java.lang.reflect.TypeVariable<*> }
    val arg = type.actualTypeArguments[0]
    return (if (arg is ParameterizedType) arg.rawType else arg) as Class<*>
}
