/*
 * Tap handler that just calls the fragment's onSpanClick.
 */
package com.veltetia.cloudstorage.ui.file.fragment

class SpanClickAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onSpanClick()
    }
}
