/*
 * Click handler whose invoke has no effect and simply returns Unit.
 */
package com.veltetia.cloudstorage.ui.vip

object NoOpClickB : () -> Unit {
    override fun invoke() = Unit
}
