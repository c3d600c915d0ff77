/*
 * Declares an open, memberless marker class for subclassing within the module.
 */
package unnamed

internal open class PlaceholderHolder
