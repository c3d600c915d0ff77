/*
 * Single-receiver property reference that resolves its reflected KProperty1 through
 * Reflection.property1.
 */
package unnamed

import kotlin.reflect.KCallable
import kotlin.reflect.KProperty1

public abstract class ReflectivePropertyReference : kotlin.jvm.internal.PropertyReference1 {
    public constructor() : super()

    public constructor(receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
        super(receiver, owner, name, signature, flags)

    /**
     * Resolved through Reflection. Both getter and invoke go through this reflected
     * property.
     */
    override fun computeReflected(): KCallable<*> {
        return kotlin.jvm.internal.Reflection.property1(this)
    }

    @Suppress("UNCHECKED_CAST")
    override val getter: KProperty1.Getter<Any?, Any?>
        get() = (reflected as KProperty1<Any?, Any?>).getter

    /**
     * Calling the reference as a function forwards to get, so ref(x) reads the property on x.
     */
    override fun invoke(receiver: Any?): Any? {
        return get(receiver)
    }
}
