/*
 * Span style that only sets the text size to 10sp, converted to pixels through DisplayMetricsUtil.
 */
package com.veltetia.cloudstorage.ui.vip

import unnamed.DisplayMetricsUtil
import unnamed.SpanScope

object SpacingSmallSpan : (SpanScope) -> Unit {
    override fun invoke(builder: SpanScope) {
        applySpacing(builder)
    }

    private fun applySpacing(builder: SpanScope) {
        builder.setTextSize(DisplayMetricsUtil.spToPx(10))
    }
}
