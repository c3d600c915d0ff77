package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that fails when the property is read before a value has been set.
 */
internal class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    /**
     * Null means unset. Since T : Any, a set value is never null, so reads fail only before the
     * first set.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
