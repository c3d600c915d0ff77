package com.veltetia.cloudstorage.ui.vip

import unnamed.DisplayMetricsUtil
import unnamed.SpanBuilder

object SpacingSmallSpan : (SpanBuilder) -> Unit {
    override fun invoke(builder: SpanBuilder) {
        applySpacing(builder)
    }

    /**
     * Only the text size changes: 10sp, converted to pixels for the current display.
     */
    private fun applySpacing(builder: SpanBuilder) {
        builder.setTextSize(DisplayMetricsUtil.spToPx(10))
    }
}
