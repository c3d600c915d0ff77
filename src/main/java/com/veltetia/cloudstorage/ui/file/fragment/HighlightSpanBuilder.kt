/*
 * Styles one breadcrumb segment in the highlight colour and makes tapping it navigate back to the
 * given folder through NavigateFolderAction.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import com.veltetia.cloudstorage.repository.bean.FileListBean
import unnamed.SpanScope
import unnamed.toColor

class HighlightSpanBuilder(
    private val fragment: FileFragment,
    private val bean: FileListBean,
) : (SpanScope) -> Unit {
    override fun invoke(span: SpanScope) {
        applyHighlightSpan(span)
    }

    private fun applyHighlightSpan(span: SpanScope) {
        span.foregroundColor("#28B3FF".toColor())
        span.onClick(NavigateFolderAction(fragment, bean))
    }
}
