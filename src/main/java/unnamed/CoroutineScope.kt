/*
 * Declares a type exposing one CoroutineContext through its coroutineContext property.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface CoroutineScope {
    public val coroutineContext: CoroutineContext

}
