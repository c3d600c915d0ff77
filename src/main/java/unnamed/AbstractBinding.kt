/*
 * Declares a sealed type with no members that extends e80 and implements gk.
 */
package unnamed

sealed class AbstractBinding  :
    e80(), gk
