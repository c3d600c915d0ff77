package unnamed

import kotlin.reflect.KProperty

/**
 * Readable both through get(receiver) and by invoking it as a function of R.
 */
public interface PropertyAccessor<R, out V> : KProperty<V>, (R) -> V {

    public fun get(receiver: R): V

    override val getter: Getter<R, V>

    public interface Getter<R, out V> : KProperty.Getter<V>, (R) -> V
}
