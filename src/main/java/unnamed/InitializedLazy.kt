package unnamed

import java.io.Serializable

/**
 * An instance of [Lazy] which holds the given [value].
 */
public class InitializedLazy<T>(override val value: T): Lazy<T>, Serializable {
    /**
     * Always true, since the value is supplied at construction.
     */
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
