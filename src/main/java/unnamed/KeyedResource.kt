/*
 * Resource type and element that also exposes a string key.
 */
package unnamed

interface KeyedResource<T> : ResourceType, ResourceElement {
    fun getKey(): String
}
