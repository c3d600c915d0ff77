/*
 * Span styler that only attaches a click handler and leaves the colour alone, so a tap reaches the
 * fragment's onSpanClick.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import unnamed.SpanScope

class SpanClickBuilder(
    private val fragment: FileFragment,
) : (SpanScope) -> Unit {
    override fun invoke(span: SpanScope) {
        applyClickSpan(span)
    }

    private fun applyClickSpan(span: SpanScope) {
        span.onClick(SpanClickAction(fragment))
    }
}
