/*
 * Declares a holder with a mutable integer state and a mutable ItemData item.
 */
package unnamed

interface ItemHolder {

    var state: Int

    var item: ItemData<*>

}
