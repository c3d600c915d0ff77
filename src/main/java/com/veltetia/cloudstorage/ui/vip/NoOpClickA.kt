/*
 * A click handler that does nothing when invoked, returning Unit.
 */
package com.veltetia.cloudstorage.ui.vip

object NoOpClickA : () -> Unit {
    override fun invoke() = Unit
}
