/*
 * Empty click action: invoking it changes nothing and returns Unit.
 */
package com.veltetia.cloudstorage.ui.vip

object NoOpClickC : () -> Unit {
    override fun invoke() = Unit
}
