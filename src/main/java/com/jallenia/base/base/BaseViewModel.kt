package com.jallenia.base.base

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * A view model whose repository is made from its type argument R (a class with a no-arg
 * constructor); view models launch their calls in viewModelScope.
 */
open class BaseViewModel<R> : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        val type = generateSequence<Class<*>>(javaClass) { it.superclass }
            .map { it.genericSuperclass }
            .filterIsInstance<ParameterizedType>()
            .first { it.rawType == BaseViewModel::class.java }
        val arg = type.actualTypeArguments[0]
        val repositoryClass = (if (arg is ParameterizedType) arg.rawType else arg) as Class<*>
        repositoryClass.getDeclaredConstructor().newInstance() as R
    }
}
