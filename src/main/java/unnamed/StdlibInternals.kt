package unnamed

import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.KType

// The Kotlin standard library internals (no public counterpart) that the stdlib fragments of this
// package call, with only the members they call.

// Reflection: KotlinReflection's factory is the stdlib's; these are the calls it names otherwise.

/** The property of [reference], seen as a [PropertyAccessor]. */
@Suppress("UNCHECKED_CAST")
internal fun ReflectionFactory.mutablePropertyReference1(reference: ReflectivePropertyReference): PropertyAccessor<*, *> {
    val property = property1(reference) as KProperty1<Any?, Any?>
    return object : PropertyAccessor<Any?, Any?>, KProperty<Any?> by property {
        override fun get(receiver: Any?): Any? = property.get(receiver)
        override fun invoke(receiver: Any?): Any? = property.get(receiver)
        override val getter: PropertyAccessor.Getter<Any?, Any?>
            get() = object : PropertyAccessor.Getter<Any?, Any?>, KProperty.Getter<Any?> by property.getter {
                override fun invoke(receiver: Any?): Any? = property.get(receiver)
            }
    }
}

internal fun ReflectionFactory.renderTypeOf(type: KType): String = type.toString()

// Lazy

internal class SynchronizedLazy<T>(initializer: () -> T) : Lazy<T> by lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

internal class PublicationLazy<T>(initializer: () -> T) : Lazy<T> by lazy(LazyThreadSafetyMode.PUBLICATION, initializer)

internal class UnsafeLazy<T>(initializer: () -> T) : Lazy<T> by lazy(LazyThreadSafetyMode.NONE, initializer)

// Platform

/** Makes the dispatcher PriorityDispatcher's companion forwards to: the priority of the calling thread. */
internal object DispatcherProvider {
    fun createDispatcher(): PriorityDispatcher = object : PriorityDispatcher() {
        override val priority: Int get() = Thread.currentThread().priority
    }
}

/** The stdlib's PlatformImplementations, as far as ReflectionThrowableStrategy calls it. */
internal open class ThrowableStrategy {
    open fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)
}
